/*
 * Builds an exam home screen as a three-column grid: one full-width ad carousel row followed by
 * five one-column entry tiles, each opening a different practice flow. onCreateView sets up the
 * grid and adapter, then initView fills cat_list with fixed rows and starts loadAd, whose response
 * fills ad_list and replaces the first row so the adapter rebuilds it. The carousel views are
 * assigned to fragment fields when the adapter creates the header holder, and onBindViewHolder
 * fills the slider only once, guarded by hasInitAd. onStart and onStop start and stop the
 * carousel's auto cycling once it exists.
 */
package com.belriro.adapter;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.belriro.common.ExamApiClient;
import com.belriro.common.ExamApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.News;
import com.belriro.entity.SchoolIndex;
import com.belriro.global.Global;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.ExerciseActivity;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.PaperListActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.ShenlunAreaActivity;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamFragment extends BaseFragment {
	private RecyclerView lv_content;
	private GridLayoutManager layoutManager;
	private RelativeLayout ad_layout; // 广告容器
	public ArrayList<News> ad_list; // 广告列表

	SliderLayout slider;
	private PagerIndicator custom_indicator;
	private MainActivity mainAct;

	public ArrayList<SchoolIndex> cat_list;
	private SchoolIndexAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the host activity is not a MainActivity.
		mainAct = (MainActivity) getActivity();
	}

	public static ExamFragment newInstance() {
		return new ExamFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_exam, container,
				false);
		// The lists and hasInitAd are reset on every view creation, so a recreated view gets fresh
		// rows and its new slider is filled again.
		cat_list = new ArrayList<SchoolIndex>();
		ad_list = new ArrayList<News>();
		hasInitAd = false;
		lv_content = (RecyclerView) rootView.findViewById(R.id.lv_content);

		layoutManager = new GridLayoutManager(getActivity(), 3);
		// Only view type 3 takes one of the three columns, giving three tiles per row; type 1, the
		// carousel, spans all three. The lookup reads the adapter field, which is assigned before
		// the grid first lays out.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// 内容项占一列，其余占满整行
				if (adapter.getItemViewType(position) == 3) {
					return 1;
				}
				return 3;
			}
		});

		lv_content.setLayoutManager(layoutManager);
		adapter = new SchoolIndexAdapter();
		lv_content.setAdapter(adapter);
		initView();
		return rootView;
	}

	private void initView() {
		// Placeholder header row. It carries 0 where loadAd's replacement carries 1, and
		// onBindViewHolder fills the slider only for a header whose cid is 1, so the carousel
		// stays empty until ads arrive.
		SchoolIndex slide = new SchoolIndex(1, "轮播", 1, 0);
		cat_list.add(slide);

		// The first argument is a drawable, because onBindViewHolder passes getId() to
		// setImageResource. The last argument is the cid the click handler dispatches on, which
		// runs from 1 to 5 across the tiles.
		SchoolIndex item1 = new SchoolIndex(R.drawable.exam1, "单题训练",
				3, 1);
		cat_list.add(item1);

		SchoolIndex item2 = new SchoolIndex(R.drawable.exam2, "专项练习",
				3, 2);
		cat_list.add(item2);

		SchoolIndex item3 = new SchoolIndex(R.drawable.exam3, "真题模考",
				3, 3);
		cat_list.add(item3);

		SchoolIndex item4 = new SchoolIndex(R.drawable.exam4, "随机组卷",
				3, 4);
		cat_list.add(item4);
		
		SchoolIndex item5 = new SchoolIndex(R.drawable.exam5, "申论",
                3, 5);
        cat_list.add(item5);

		// loadAd runs after the five tiles are in place, because its response replaces index 0 and
		// expects the header row to be there.
		adapter.notifyDataSetChanged();
		loadAd();
	}
	/**
	 * Set once the slider has been filled, so rebinding the header row, for example after
	 * scrolling back to it, does not rebuild the slides.
	 */
	private boolean hasInitAd = false;
	/**
	 * Keeps the 750:305 width-to-height ratio, or collapses the ad area to 0 when there are no
	 * ads; with magicWidth 1080 the height is 1080*305/750 = 439 by integer division. ad_layout
	 * must already be set by ViewHeaderHolder.
	 */
	private void setAdHeight() {
		int height = 0;
		if(ad_list.size() > 0){
			height = Global.magicWidth*305/750;
		}
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(Global.magicWidth, height);
		ad_layout.setLayoutParams(param);
	}
	/**
	 * 加载广告图片
	 */
	private void loadAd() {
		MobileApiClient client = new MobileApiClient(getActivity());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "exam");
		client.sendNormalRequest("setting/slide", params,
				new MobileApiListener() {

					@Override
					public void handleResponse(JSONObject status, JSONObject data)
							throws JSONException {
						int code = status.getInt("code");
						// Only code 0 with a non-empty items array changes anything, so an empty
						// list leaves the placeholder and the empty carousel. getJSONArray throws
						// JSONException when "items" is absent.
						if (code == 0) {
							JSONArray items = data.getJSONArray("items");
							if (items != null && items.length() > 0) {
								ad_list.clear();
								for (int i = 0; i < items.length(); i++) {
									JSONObject item = items.optJSONObject(i);
									// getInt and getString throw JSONException on a missing key,
									// which aborts the whole loop and leaves ad_list partly
									// filled.
									News news = new News(item.getInt("targetId"),
											item.getInt("target"), 0,
											item.getString("title"),
											item.getString("linkUrl"),
											item.getString("imageUrl"), "", "");
									ad_list.add(news);
								}

								// Swapping in a header with cid 1 and notifying lets the next bind
								// of row 0 fill the slider from ad_list.
								SchoolIndex slide = new SchoolIndex(1, "轮播",
										1, 1);
								cat_list.set(0, slide);
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	@Override
	public void onStart() {
		// slider is null until the header holder has been created, so an early onStart only skips
		// the carousel.
		if (slider != null)
			slider.startAutoCycle();
		super.onStart();
	}

	@Override
	public void onStop() {
		if (slider != null)
			slider.stopAutoCycle();
		super.onStop();
	}

	/**
	 * Binds cat_list rows, using each row's own view type: 1 is the carousel header and 3 is a
	 * tile.
	 */
	private class SchoolIndexAdapter extends
			RecyclerView.Adapter<SchoolIndexAdapter.ViewHolder> {

		public SchoolIndexAdapter() {
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// Any view type other than 1 or 3 returns null; cat_list only holds rows of these two
			// types.
			if (viewType == 1) {
				View view = LayoutInflater
						.from(viewGroup.getContext())
						.inflate(R.layout.ad3, viewGroup, false);
				return new ViewHeaderHolder(view);
			} else if (viewType == 3) {
				View view = LayoutInflater.from(viewGroup.getContext())
						.inflate(R.layout.item_exam_index_content, viewGroup, false);
				return new ViewContentHolder(view);
			}
			return null;
		}

		@Override
		public int getItemViewType(int position) {
			SchoolIndex item = cat_list.get(position);
			return item.getViewType();
		}

		@Override
		public void onBindViewHolder(ViewHolder viewholder, int position) {
			SchoolIndex item = cat_list.get(position);
			if (getItemViewType(position) == 1) {
				if (item.getCid() == 1 && !hasInitAd) {
					ExamFragment.this.setAdHeight();
					// Clears any slides before adding the current ads, so slides are not added
					// twice to the same slider.
					slider.removeAllSliders();
					if (ad_list.size() > 0) {
						for (int j = 0; j < ad_list.size(); j++) {
							final News adData = ad_list.get(j);
							DefaultSliderView sliderView = new DefaultSliderView(
									getActivity());
							sliderView
									.description(adData.getSubject())
									.image(adData.getPic_url())
									.setScaleType(BaseSliderView.ScaleType.CenterCrop)
									.setOnSliderClickListener(
											new BaseSliderView.OnSliderClickListener() {
												@Override
												public void onSliderClick(
														BaseSliderView slider) {
													News news = (News) slider
															.getBundle()
															.getParcelable(
																	"data");
													SysUtils.newsClick(getActivity(), news);
												}
											});
							// Each slide carries its News in a Bundle under "data", and the click
							// listener reads it back from the clicked slider view.
							sliderView.bundle(new Bundle());
							sliderView.getBundle().putParcelable("data", adData);
							slider.addSlider(sliderView);
						}
					}
					hasInitAd  = true;
				}
			} else if (getItemViewType(position) == 3) {
				int cid = item.getCid();
				// For tiles, the id holds a drawable resource rather than a record id.
				int imageResId = item.getId();
				ViewContentHolder holder = (ViewContentHolder)viewholder;
				holder.iv_content.setImageResource(imageResId);
				holder.tv_content.setText(item.getTitle());
			}
		}

		@Override
		public int getItemCount() {
			return cat_list.size();
		}

		/**
		 * Common base so the adapter's generic type covers both the header holder and the tile
		 * holder.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {

			public ViewHolder(View view) {
				super(view);
			}

		}

		/**
		 * 轮播图广告
		 * 
		 */
		public class ViewHeaderHolder extends ViewHolder {

			/**
			 * Besides binding the row, this assigns the fragment's slider, custom_indicator and
			 * ad_layout fields, so a newly created header holder replaces the fields used by
			 * setAdHeight, onStart and onStop. The slider cycles through slides with a 5000 ms
			 * duration.
			 */
			public ViewHeaderHolder(View itemView) {
				super(itemView);
				slider = (SliderLayout) itemView.findViewById(R.id.slider);
				custom_indicator = (PagerIndicator) itemView
						.findViewById(R.id.custom_indicator);
				ad_layout = (RelativeLayout) itemView.findViewById(R.id.ad_layout);
				slider.setPresetTransformer(SliderLayout.Transformer.Default);
				slider.setDuration(5000);
				slider.setCustomIndicator(custom_indicator);
			}
		}

		public class ViewContentHolder extends ViewHolder {
			public TextView tv_content;
			public ImageView iv_content;
			public DisplayImageOptions options;

			public ViewContentHolder(View itemView) {
				super(itemView);
				tv_content = (TextView) itemView.findViewById(R.id.tv_content);
				iv_content = (ImageView) itemView.findViewById(R.id.imageView1);
				options = SysUtils.imageOption();
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The holder's current position indexes cat_list; its cid chooses the
						// target: 1 opens ExerciseActivity, 2 opens it with isZx true, 3 opens the
						// paper list, 4 requests a generated paper, and 5 opens
						// ShenlunAreaActivity.
						int position = getPosition();
						SchoolIndex item = cat_list.get(position);
						int cid = item.getCid();
						int id = item.getId();
						if (cid == 1) {
							SysUtils.startAct(getActivity(),
									new ExerciseActivity());
						} else if (cid == 2) {
							Bundle bundle = new Bundle();
							bundle.putBoolean("isZx", true); //专项练习
							SysUtils.startAct(getActivity(),
									new ExerciseActivity(), bundle);
						} else if (cid == 3) {
							SysUtils.startAct(getActivity(),
									new PaperListActivity());
						} else if (cid == 4) {
							ExamApiClient client = new ExamApiClient(getActivity());
							Map<String, Object> params = new HashMap<String, Object>();
							// Posts empty params. On any response the loading dialog is hidden
							// first, so a non-zero code only dismisses it. On code 0, goToExercise
							// loads the questions, and onFinish opens ExerciseDoActivity with the
							// id, the exercise and its questions.
							client.sendNormalRequest("xingce/generate", params, new ExamApiListener() {
								
								@Override
								public void handleResponse(JSONObject status, JSONObject data)
										throws JSONException {
									ExamFragment.this.hideLoading();
									int code = status.getInt("code");
									if(code == 0){
										final Exercise exercise = Exercise.fromJsonObject(data.getJSONObject("exercise"));
										ExerciseUtils.goToExercise(ExamFragment.this.getActivity(), exercise, new ExerciseListener() {
											
											@Override
											public void onFinish(Exercise exercise,
													ArrayList<ExerciseTimu> timus) {
												Bundle bundle = new Bundle();
												bundle.putInt("exerciseId", exercise.getId());
												bundle.putParcelable("exercise", exercise);
												bundle.putParcelableArrayList("timus", timus);
												SysUtils.startAct(ExamFragment.this.getActivity(), new ExerciseDoActivity(), bundle);
											}
										});
										
									}
								}
							});
							// The dialog is shown right after the request is sent and is dismissed
							// inside handleResponse.
							ExamFragment.this.showLoading(ExamFragment.this.getActivity(), "请稍等");
						}else if(cid == 5){
						    SysUtils.startAct(getActivity(), new ShenlunAreaActivity());
						    
						}
					}
				});
			}

		}

	}

}
