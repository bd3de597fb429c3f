/*
 * Shows a school home page as a two-column grid: a banner slider first, then category titles, each
 * followed by its courses. A pull-to-refresh, plus one automatic refresh when the view is created,
 * calls loadData. loadData resets the list and requests slides, and that reply's callback then
 * requests the course home data. Either reply may append entries to cat_list, the flat list that
 * the adapter, the span lookup and the spacing decoration all read by position. school_cat_list
 * keeps the parsed categories and courses, which binding and clicks look up by category id and
 * course id.
 */
package com.belriro.adapter;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.News;
import com.belriro.entity.SchoolCat;
import com.belriro.entity.SchoolCourse;
import com.belriro.entity.SchoolIndex;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.SchoolActivity;
import com.belriro.gwy.SchoolDetailActivity;
import com.belriro.util.SchoolUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting activity must be MainActivity, because onCreate casts to it and renderCourse writes
 * to its fields.
 */
public class SchoolFragment extends BaseFragment {
	
	private RecyclerView lv_content;
	
	private SchoolIndexAdapter adapter;
	
	private MainActivity mainAct;
	
	private RelativeLayout adLayout;
	
	/**
	 * Tells onBindViewHolder whether the slider already holds the current slides. loadData clears
	 * it so the next bind of the banner row rebuilds them from ad_list.
	 */
	private boolean hasInitAd = false;
	
	private SwipeRefreshLayout refresh_header;
	
	/**
	 * Assigned only when a banner view holder is created, so it stays null until the first banner
	 * row is inflated; onStart and onStop check for that.
	 */
	SliderLayout slider;
	
	private PagerIndicator custom_indicator;
	
	private GridLayoutManager layoutManager;
	
	public ArrayList<News> ad_list;
	
	/**
	 * The flat row model: view type 1 is the banner, 2 is a category title, 3 is a course.
	 * Position i here is adapter position i.
	 */
	public ArrayList<SchoolIndex> cat_list;
	
	/**
	 * Parsed categories with their courses; the adapter rows for courses carry only ids, and their
	 * details are looked up here.
	 */
	public ArrayList<SchoolCat> school_cat_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A ClassCastException is thrown here if the fragment is attached to any other activity
		// type.
		mainAct  = (MainActivity) getActivity();
	}
	
	public SchoolFragment() {
		// Required empty public constructor
	}
	
	public static SchoolFragment newInstance() {
		return new SchoolFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_school, container, false);
		lv_content = (RecyclerView) rootView.findViewById(R.id.lv_content);
		ad_list = new ArrayList<News>();
		cat_list = new ArrayList<SchoolIndex>();
		school_cat_list = new ArrayList<SchoolCat>();
		layoutManager = new GridLayoutManager(getActivity(), 2);
		// With 2 spans, a course row takes one column and every other row fills the width. For
		// example, a category with three courses gives a full-width title, then two courses side
		// by side, then one course on the left.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// course items take one column, everything else the full row
				if(adapter.getItemViewType(position) == 3)
					return 1;
				return 2;
			}
		});
		lv_content.setLayoutManager(layoutManager);
		lv_content.addItemDecoration(new GridSpacingItemDecoration());
		adapter = new SchoolIndexAdapter();
		lv_content.setAdapter(adapter);
		refresh_header = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_header);
		refresh_header.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue,
			R.color.ptr_green, R.color.ptr_yellow);
		refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
		// Posted so the spinner is shown and the first load starts on the UI thread once the
		// layout is attached, rather than during inflation.
		refresh_header.post(new Runnable() {
			@Override
			public void run() {
				setRefreshing(true);
				loadData();
			}
		});
		return rootView;
	}
	
	private void loadData() {
		// Cleared before the list is emptied, so the slider is refilled from the new ad_list when
		// the banner row binds again.
		hasInitAd = false;
		cat_list.clear();
		// Notifying right after clearing keeps the RecyclerView from binding old positions against
		// the now empty list while both requests are pending.
		adapter.notifyDataSetChanged();
		loadAd();
	}
	
	private void loadAd() {
		MobileApiClient mobileClient = new MobileApiClient(getActivity());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "school");
		mobileClient.sendNormalRequest("setting/slide", params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject responseStatus, JSONObject responseResult) throws
				JSONException {
				// Course data is requested whatever the slide response, so the page still shows
				// courses when the banner call is empty or fails; its reply stops the spinner.
				getSchoolHome();
				// Slides are only replaced when the status code is 0 and the items array is
				// non-empty. Otherwise ad_list keeps its previous contents and no banner row is
				// added.
				int code = responseStatus.getInt("code");
				if(code == 0) {
					JSONArray ad_array = responseResult.getJSONArray("items");
					if(ad_array != null && ad_array.length() > 0) {
						ad_list.clear();
						for(int i = 0; i < ad_array.length(); i++) {
							JSONObject jsonObj = ad_array.optJSONObject(i);
							News news = new News(jsonObj.getInt("targetId"),
								jsonObj.getInt("target"),
								0,
								jsonObj.getString("title"),
								jsonObj.getString("linkUrl"),
								jsonObj.getString("imageUrl"),
								"",
								"");
							ad_list.add(news);
						}
						// A banner row with view type 1 and category id 0; only its type is used
						// when binding.
						SchoolIndex schoolIndex = new SchoolIndex(0, "\u8f6e\u64ad",
							1, 0);
						cat_list.add(schoolIndex);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	@Override
	public void onStart() {
		if(slider != null) {
			slider.startAutoCycle();
		}
		super.onStart();
	}
	
	@Override
	public void onStop() {
		if(slider != null) {
			slider.stopAutoCycle();
		}
		super.onStop();
	}
	
	private void getSchoolHome() {
		SchoolApiClient apiClient = new SchoolApiClient(getActivity());
		Map<String, Object> params = new HashMap<String, Object>();
		apiClient.sendNormalRequest("course/home", params, new SchoolApiListener() {
			@Override
			public void handleResponse(JSONObject responseStatus, JSONObject responseResult) throws
				JSONException {
				// Stopped before the status check, so the spinner also ends when the course reply
				// carries a non-zero code.
				setRefreshing(false);
				int code = responseStatus.getInt("code");
				if(code == 0) {
					JSONArray catArray = responseResult.getJSONArray("ctags");  //课程分类
					SchoolUtils.setCatList(getActivity(), catArray);
					// Cleared here and rebuilt in full from groups, so lookups by id never see
					// categories from an earlier load.
					school_cat_list.clear();
					JSONArray listArray = responseResult.getJSONArray("groups");
					for(int i = 0; i < listArray.length(); i++) {
						JSONObject catObj = listArray.optJSONObject(i);
						JSONArray courseArray = catObj.getJSONArray("courses");
						ArrayList<SchoolCourse> courseList = new ArrayList<SchoolCourse>();
						for(int j = 0; j < courseArray.length(); j++) {
							JSONObject jsonObj = courseArray.optJSONObject(j);
							SchoolCourse course = new SchoolCourse(jsonObj.getInt("id"),
								jsonObj.getString("title"),
								jsonObj.getString("subtitle"),
								jsonObj.getDouble("price"),
								jsonObj.getInt("lessonNum"),
								0,
								jsonObj.getString("largePicture"),
								jsonObj.getInt("studentNum"),
								"",
								jsonObj.getString("smallPicture"),
								0,
								jsonObj.getString("middlePicture"),
								0);
							courseList.add(course);
						}
						SchoolCat schoolCat = new SchoolCat();
						schoolCat.setCid(catObj.getInt("id"));
						schoolCat.setTitle(catObj.getString("name"));
						schoolCat.setCourseList(courseList);
						schoolCat.setHasGet(true);
						school_cat_list.add(schoolCat);
					}
					renderCourse();
				}
			}
		});
	}
	
	private void setRefreshing(boolean refreshing) {
		refresh_header.setRefreshing(refreshing);
	}
	
	/**
	 * Each category adds one title row, then one row per course, in server order. The title row
	 * carries the category id as its id. Each course row carries the course id as its id and the
	 * category id as its cid, which binding and clicks use to find the course.
	 */
	private void renderCourse() {
		setRefreshing(false);
		for(int i = 0; i < school_cat_list.size(); i++) {
			SchoolCat cat = school_cat_list.get(i);
			SchoolIndex catIndex = new SchoolIndex(cat.getCid(),
				cat.getTitle(),
				2,
				0);
			cat_list.add(catIndex);
			ArrayList<SchoolCourse> courseList = cat.getCourseList();
			for(int j = 0; j < courseList.size(); j++) {
				SchoolCourse course = courseList.get(j);
				SchoolIndex courseIndex = new SchoolIndex(course.getId(),
					course.getTitle(),
					3,
					cat.getCid());
				cat_list.add(courseIndex);
			}
		}
		adapter.notifyDataSetChanged();
		// invalidateOptionsMenu makes the activity rebuild its options menu, which can now read
		// the flag set just before it.
		mainAct.hasInitSchool = true;
		mainAct.invalidateOptionsMenu();
	}
	
	/**
	 * Spaces the course cells of the 2-column grid and leaves title and banner rows with no
	 * offsets. A cell's place in its category block is found by looking back for the nearest title
	 * row.
	 */
	public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
			state) {
			super.getItemOffsets(outRect, view, parent, state);
			// Reads cat_list directly, so the offsets depend on the same position-to-row mapping
			// the adapter uses.
			int position = parent.getChildAdapterPosition(view);
			SchoolIndex schoolIndex = cat_list.get(position);
			if(schoolIndex.getViewType() != 3)
				return;
			// spanIndex counts a course's place after its title, capped at 4. 1 is the first
			// course (top left) and 2 the second (top right). 3 is the third (next row, left), and
			// 4 stands for the fourth or any later course.
			int spanIndex = 0;
			if(cat_list.get(position - 1).getViewType() == 2) {
				spanIndex = 1;
			} else if(cat_list.get(position - 2).getViewType() == 2) {
				spanIndex = 2;
			} else if(cat_list.get(position - 3).getViewType() == 2) {
				spanIndex = 3;
			} else {
				spanIndex = 4;
			}
			// 8 dp turned into pixels and truncated; at a density of 2.0 this gives margin 16 and
			// other_margin 8.
			int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				8,
				view.getResources()
					.getDisplayMetrics());
			int other_margin = margin / 2;
			// The full margin goes on the outer edges and half on the inner edges. The top row
			// gets a full top and a half bottom, and the second row the reverse, so each gap
			// between two cells adds up to one full margin.
			if(spanIndex == 1) {
				outRect.top = margin;
				outRect.bottom = other_margin;
				outRect.left = margin;
				outRect.right = other_margin;
			} else if(spanIndex == 2) {
				outRect.top = margin;
				outRect.bottom = other_margin;
				outRect.left = other_margin;
				outRect.right = margin;
			} else if(spanIndex == 3) {
				outRect.top = other_margin;
				outRect.bottom = margin;
				outRect.left = margin;
				outRect.right = other_margin;
			} else if(spanIndex == 4) {
				outRect.top = other_margin;
				outRect.bottom = margin;
				outRect.left = other_margin;
				outRect.right = margin;
			}
		}
	}
	
	/**
	 * The row view type comes straight from each SchoolIndex. Course rows are filled by finding
	 * the matching SchoolCourse in school_cat_list.
	 */
	private class SchoolIndexAdapter extends RecyclerView.Adapter<SchoolIndexAdapter.ViewHolder> {
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = null;
			if(viewType == 1) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad3, parent, false);
				return new ViewHeaderHolder(view);
			} else if(viewType == 2) {
				view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_school_index_header, parent, false);
				return new ViewTitleHolder(view);
			} else if(viewType == 3) {
				view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_school_index_content, parent, false);
				return new ViewContentHolder(view);
			}
			// Any view type other than 1, 2 or 3 gets no holder.
			return null;
		}
		
		@Override
		public int getItemViewType(int position) {
			SchoolIndex schoolIndex = cat_list.get(position);
			return schoolIndex.getViewType();
		}
		
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			SchoolIndex schoolIndex = cat_list.get(position);
			int viewType = getItemViewType(position);
			if(viewType == 1) {
				// The slides are built at most once per load. Rebinding a recycled banner row
				// leaves the slider as it is until loadData clears the flag again.
				if(!hasInitAd) {
					slider.removeAllSliders();
					for(int i = 0; i < ad_list.size(); i++) {
						News news = ad_list.get(i);
						DefaultSliderView sliderView = new DefaultSliderView(getActivity());
						sliderView.description(news.getSubject())
							.image(news.getPic_url())
							.setScaleType(BaseSliderView.ScaleType.CenterCrop)
							.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
								@Override
								public void onSliderClick(BaseSliderView sliderView) {
									Bundle bundle = sliderView.getBundle();
									News news = (News) bundle.getParcelable("data");
									SysUtils.newsClick(getActivity(), news);
								}
							});
						// Each slide keeps its own News in its bundle under data, so the click
						// handler reads the item of the slide that was tapped.
						sliderView.bundle(new Bundle());
						sliderView.getBundle()
							.putParcelable("data", news);
						slider.addSlider(sliderView);
					}
					hasInitAd = true;
				}
			} else if(getItemViewType(position) == 2) {
				ViewTitleHolder titleHolder = (ViewTitleHolder) holder;
				titleHolder.tv_content.setText(schoolIndex.getTitle());
			} else if(getItemViewType(position) == 3) {
				// The first category with a matching cid is searched for the course id. If nothing
				// matches, the holder keeps whatever a recycled view last showed.
				int cid = schoolIndex.getCid();
				int courseid = schoolIndex.getId();
				for(int i = 0; i < school_cat_list.size(); i++) {
					SchoolCat schoolCat = school_cat_list.get(i);
					if(schoolCat.getCid() == cid) {
						ArrayList<SchoolCourse> courseList = schoolCat.getCourseList();
						for(int j = 0; j < courseList.size(); j++) {
							SchoolCourse course = courseList.get(j);
							if(course.getId() == courseid) {
								ViewContentHolder contentHolder = (ViewContentHolder) holder;
								contentHolder.tv_content.setText(course.getTitle());
								String picUrl = course.getMiddlePicture();
								if(!StringUtils.isEmpty(picUrl)) {
									imageLoader.displayImage(picUrl,
										contentHolder.iv_picture,
										contentHolder.options);
								} else {
									contentHolder.iv_picture.setImageResource(R.drawable.placeholder_default);
								}
								// Lesson count and price are joined with fixed text; the price is
								// printed as the double value from the server.
								contentHolder.tv_lesson_num.setText(course.getLessonNum() + "课时");
								contentHolder.tv_price.setText("￥" + course.getPrice());
								break;
							}
						}
						break;
					}
				}
			}
		}
		
		@Override
		public int getItemCount() {
			return cat_list.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			
			
			public ViewHolder(View itemView) {
				super(itemView);
			}
		}
		
		/**
		 * Creating this holder sets the fragment's slider and indicator fields and applies the
		 * banner height, a 5000 ms slide duration and the custom indicator.
		 */
		public class ViewHeaderHolder extends ViewHolder {
			public ViewHeaderHolder(View itemView) {
				super(itemView);
				slider = (SliderLayout) itemView.findViewById(R.id.slider);
				custom_indicator = (PagerIndicator) itemView.findViewById(R.id.custom_indicator);
				adLayout = (RelativeLayout) itemView.findViewById(R.id.ad_layout);
				SysUtils.setAdHeight(adLayout);
				slider.setPresetTransformer(SliderLayout.Transformer.Default);
				slider.setDuration(5000);
				slider.setCustomIndicator(custom_indicator);
			}
		}
		
		public class ViewContentHolder extends ViewHolder {
			
			public TextView tv_content;
			
			public ImageView iv_picture;
			
			public TextView tv_lesson_num;
			
			public TextView tv_price;
			
			public DisplayImageOptions options;
			
			public ViewContentHolder(View itemView) {
				super(itemView);
				tv_content = (TextView) itemView.findViewById(R.id.tv_content);
				iv_picture = (ImageView) itemView.findViewById(R.id.imageView1);
				tv_lesson_num = (TextView) itemView.findViewById(R.id.textView2);
				tv_price = (TextView) itemView.findViewById(R.id.textView3);
				options = SysUtils.imageOption();
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The clicked row is resolved through cat_list and then school_cat_list,
						// in the same way as binding, and the matching course is passed to the
						// detail screen under course.
						int position = getPosition();
						SchoolIndex schoolIndex = cat_list.get(position);
						int cid = schoolIndex.getCid();
						int courseid = schoolIndex.getId();
						for(int i = 0; i < school_cat_list.size(); i++) {
							SchoolCat schoolCat = school_cat_list.get(i);
							if(schoolCat.getCid() == cid) {
								ArrayList<SchoolCourse> courseList = schoolCat.getCourseList();
								for(int j = 0; j < courseList.size(); j++) {
									SchoolCourse course = courseList.get(j);
									if(course.getId() == courseid) {
										Bundle bundle = new Bundle();
										bundle.putParcelable("course", course);
										SysUtils.startAct(getActivity(),
											new SchoolDetailActivity(),
											bundle);
										break;
									}
								}
								break;
							}
						}
					}
				});
			}
		}
		
		public class ViewTitleHolder extends ViewHolder {
			
			public TextView tv_content;
			
			
			public ViewTitleHolder(View itemView) {
				super(itemView);
				tv_content = (TextView) itemView.findViewById(R.id.tv_content);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = getPosition();
						SchoolIndex schoolIndex = cat_list.get(position);
						Bundle bundle = new Bundle();
						// The title row's id is the category id, so the category list opens
						// filtered by that tag.
						bundle.putInt("tag_id", schoolIndex.getId());
						SysUtils.startAct(getActivity(), new SchoolActivity(), bundle, true);
					}
				});
			}
		}
	}
}
