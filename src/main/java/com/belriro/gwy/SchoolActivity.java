/*
 * Shows a course home screen as one four-column grid: an optional slide carousel, category icons,
 * and for each course group a title row followed by its course cards. A pull-to-refresh, or the
 * first load posted from onCreate, clears the grid and requests the slides. The slide answer then
 * starts the request for the course home data. Both answers append SchoolIndex rows to the shared
 * cat_list, which the adapter, the span lookup and the spacing decoration all read by position,
 * each row's view type choosing its layout and width. Full course data is kept per group in
 * school_cat_list, where course rows find their course by group id and course id when bound or
 * tapped.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.belriro.util.SchoolUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolActivity extends BaseActivity {
	
	private RecyclerView lv_content;
	
	/**
	 * Rebuilt from each successful slide answer and read only when the carousel row is bound.
	 */
	public ArrayList<News> ad_list; // 轮播广告
	/**
	 * Flat list of grid rows in display order; every change to it is followed, in the same chain
	 * of calls, by notifyDataSetChanged so the adapter sees the new size.
	 */
	public ArrayList<SchoolIndex> cat_list; // 分类
	
	private SwipeRefreshLayout refresh_header;
	
	private GridLayoutManager layoutManager;
	
	private SchoolIndexAdapter adapter;
	
	/**
	 * Course groups from the last course home answer; course rows in cat_list hold only ids, and
	 * the full SchoolCourse is looked up here.
	 */
	public ArrayList<SchoolCat> school_cat_list;
	
	// 轮播广告
	SliderLayout slider;
	/**
	 * These carousel views are assigned by ViewHeaderHolder when the carousel row is first
	 * created, not in onCreate, so they stay null until then.
	 */
	private PagerIndicator custom_indicator;
	// 广告位
	private RelativeLayout rl_ad;
	
	/**
	 * Whether the current slides are already in the slider; loadData resets it so the next bind of
	 * the carousel row rebuilds them.
	 */
	private boolean hasInitAd = false;
	
	/**
	 * Incremented by each load; getSchoolHome compares its captured copy with it to drop course
	 * answers from an earlier load.
	 */
	private int loadSeq = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_school);
		
		this.initToolbar(this); // 初始化顶部toolbar
		this.setToolbarTitle("课程中心");
		
		lv_content = (RecyclerView) this.findViewById(R.id.lv_content);
		ad_list = new ArrayList<News>();
		cat_list = new ArrayList<SchoolIndex>();
		
		school_cat_list = new ArrayList<SchoolCat>();
		
		// The lookup reads adapter, which is assigned a few lines below; it is only called during
		// layout, after the adapter is set.
		layoutManager = new GridLayoutManager(this, 4);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

		    @Override
		    public int getSpanSize(int position) {
		        if (adapter.getItemViewType(position) == 3) {    // A course item spans 2 of the 4 columns
		            return 2;
		        } else if (adapter.getItemViewType(position) == 4) {    // An icon spans 1 column
		            return 1;
		        }

		        // Carousel and title rows, and any other type, fill the whole row.
		        return 4;
		    }
		});
		
		lv_content.setLayoutManager(layoutManager);
		// Adds gutters only around course cards; see GridSpacingItemDecoration.
		lv_content.addItemDecoration(new GridSpacingItemDecoration());
		
		
		adapter = new SchoolIndexAdapter();
		lv_content.setAdapter(adapter);
		
		this.refresh_header = (SwipeRefreshLayout)this.findViewById(R.id.refresh_header);
		
		this.refresh_header.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);
		this.refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {  
	        @Override  
	        public void onRefresh() {  
	        	// 重新加载数据
	        	loadData();
	        }  
	    });
		
		// Runs once the view's posted message is handled, showing the spinner and starting the
		// first load without a user pull.
		this.refresh_header.post(new Runnable() {  
	        @Override  
	        public void run() {  
	        	setRefreshing(true);
	        	loadData();
	        }  
	    });
	}

	/**
	 * Starts a fresh load: resets the carousel flag, empties the grid and notifies at once so the
	 * adapter holds no stale positions, bumps loadSeq, then requests slides; the course request
	 * follows from the slide answer.
	 */
	private void loadData() {
		
		hasInitAd = false;
		
		cat_list.clear();
		adapter.notifyDataSetChanged();
		
		loadSeq++;
		loadAd();
	}
	
	/**
	 * Requests slides with type=school. Because the handler starts the course request before
	 * parsing, course data is fetched even when the slide answer has a nonzero code or no items;
	 * then no carousel row is added and ad_list keeps its old content.
	 */
	private void loadAd() {
		MobileApiClient client = new MobileApiClient(this);
		
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", "school");
		
		client.sendNormalRequest("setting/slide", param, new MobileApiListener() {

			@Override
			public void handleResponse(JSONObject meta, JSONObject response)
					throws JSONException {
				
				setRefreshing(false);
				
				// The course section is fetched whatever the slide answer; its answer is handled
				// after this one, so a carousel row added below still comes first.
				getSchoolHome();
				
				int code = meta.getInt("code");
				if(code == 0) {
					
					JSONArray items = response.getJSONArray("items");
					if(items != null && items.length() > 0) {
						ad_list.clear();
						
						for(int i = 0; i < items.length(); i++) {
							JSONObject item = items.optJSONObject(i);
							
							// Each News takes the item's targetId, target, title, linkUrl and
							// imageUrl; getInt and getString throw JSONException if a key is
							// missing.
							News n = new News(item.getInt("targetId"), item.getInt("target"), 0, item.getString("title"), item.getString("linkUrl"), item.getString("imageUrl"), "", "");
							ad_list.add(n);
						}
						
						
						// One row of type 1 stands for the whole carousel; the binder does not
						// read its id or cid.
						SchoolIndex si = new SchoolIndex(0, "轮播", 1, 0);
						cat_list.add(si);
						
						adapter.notifyDataSetChanged();
					}
					
				}
			}
			
		});
	}
	
	private void getSchoolHome() {
		// Captures the load number at request time for the check in the handler.
		final int seq = loadSeq;
		new SchoolApiClient(this).sendNormalRequest("course/home", new HashMap<String, Object>(), new SchoolApiListener() {

			@Override
			public void handleResponse(JSONObject meta, JSONObject response)
					throws JSONException {
				// A later refresh has incremented loadSeq since this request, so the answer
				// belongs to an old load and is dropped, leaving cat_list to the newer one.
				if(seq != loadSeq) {
					return;
				}
				setRefreshing(false);
				
				int code = meta.getInt("code");
				
				if(code == 0) {
					
					JSONArray ctags = response.getJSONArray("ctags");
					SchoolUtils.setCatList(SchoolActivity.this, ctags); // 初始化课程分类
					
					// Rebuilt from scratch so course lookups by cid never see a previous load's
					// groups.
					school_cat_list.clear();
					
					JSONArray groups = response.getJSONArray("groups");
					
					for(int i = 0; i < groups.length(); i++) {
						JSONObject group = groups.optJSONObject(i);
						
						JSONArray courses = group.getJSONArray("courses");
						
						ArrayList<SchoolCourse> course_list = new ArrayList<SchoolCourse>();
						
						for(int j = 0; j < courses.length(); j++) {
							JSONObject course = courses.optJSONObject(j);
							
							// Course fields are read by name; the remaining positional arguments
							// are fixed as 0 or an empty string.
							course_list.add(new SchoolCourse(course.getInt("id"), course.getString("title"), course.getString("subtitle"), 
									course.getDouble("price"), course.getInt("lessonNum"), 0, course.getString("largePicture"), course.getInt("studentNum"), "", 
									course.getString("smallPicture"), 0, course.getString("middlePicture"), 0));
						}
						
						// 初始化课程栏目信息
						SchoolCat school_cat = new SchoolCat();
						school_cat.setCid(group.getInt("id"));
						school_cat.setTitle(group.getString("name"));
						school_cat.setCourseList(course_list);
						school_cat.setHasGet(true);
						
						school_cat_list.add(school_cat);
						
					}
					
					Resources resources = getResources();
					
					// 填充icon栏目
					JSONArray icons = response.getJSONArray("icons");
					for(int i = 0; i < icons.length(); i++) {
						JSONObject icon = icons.optJSONObject(i);
						
						// Looks up a drawable named icon_ plus the icon code in this package;
						// getIdentifier returns 0 when there is none, and that 0 becomes the row's
						// first argument.
						int resId = resources.getIdentifier("icon_" + icon.getString("code"), "drawable", getPackageName());
						// onBindViewHolder shows this row's id as the icon image, and the icon
						// click sends its cid as tag_id.
						SchoolIndex si = new SchoolIndex(resId, icon.getString("name"), 4, icon.getInt("id"));
						cat_list.add(si);
					}
					
					// Icons are appended before any group rows, so they precede all course
					// sections.
					renderCourse();
				}
			}
			
		});
	}

	/**
	 * Appends, for each group, a title row carrying the group id followed by one row per course
	 * carrying the course id and the group id, then refreshes the grid once. Example: groups A
	 * with 3 courses and B with 2 add 7 rows: title A, 3 cards, title B, 2 cards.
	 */
	private void renderCourse() {
		setRefreshing(false);
		
		for(int i = 0; i < this.school_cat_list.size(); i++) {
			SchoolCat sc = this.school_cat_list.get(i);
			
			SchoolIndex si = new SchoolIndex(sc.getCid(), sc.getTitle(), 2, 0);
			cat_list.add(si);
			
			ArrayList<SchoolCourse> courseList = sc.getCourseList();
			
			for(int j = 0; j < courseList.size(); j++) {
				SchoolCourse course = courseList.get(j);
				
				SchoolIndex s_i = new SchoolIndex(course.getId(), course.getTitle(), 3, sc.getCid());
				cat_list.add(s_i);
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	private void setRefreshing(boolean isRefreshing) {
		this.refresh_header.setRefreshing(isRefreshing);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		this.getMenuInflater().inflate(R.menu.menu_school, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Consumes the menu_school item by opening MyCourseActivity; other items fall through to
		// the base class.
		if(item.getItemId() == R.id.menu_school) {
			SysUtils.startAct(this, new MyCourseActivity());
			return true;
		}
	
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Gives course cards gutters by their place after the nearest title row: the first two cards
	 * form the upper pair with a full top gap, the next two the lower pair with a full bottom gap;
	 * left cards get a full left gap, right cards a full right gap, with half gaps toward
	 * neighbours.
	 */
	public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
		
	    @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
	        super.getItemOffsets(outRect, view, parent, state);
	        
	        // Indexes cat_list by adapter position, so the list and the adapter must agree at
	        // layout time.
	        int position = parent.getChildAdapterPosition(view);
	        
	        SchoolIndex si = cat_list.get(position);
	        if(si.getViewType() == 3) { // 只处理课程信息
	        	
	        	int offset = 0; // 偏移的位置
	        	// 获取当前元素偏移值
	        	if(cat_list.get(position - 1).getViewType() == 2) {
	        		offset = 1;
	        	} else if(cat_list.get(position - 2).getViewType() == 2) {
	    			offset = 2;
	        	} else if(cat_list.get(position - 3).getViewType() == 2) {
	        		offset = 3;
	        	} else {
	        		offset = 4;
	        	}
	        	
		        // 8 dp in pixels; at a density of 2.0 this is 16 px and inner_spacing 8 px, so
		        // neighbouring cards meet with 8 + 8 = 16 px between them, matching the outer
		        // edge.
		        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, view.getResources().getDisplayMetrics());
		        int inner_spacing = spacing / 2;
		        
		        if(offset == 1) { // 左边
		        	outRect.top = spacing;
		        	outRect.bottom = inner_spacing;
		        	
			        outRect.left = spacing;
			        outRect.right = inner_spacing;
		        } else if(offset == 2) { // 右边
		        	outRect.top = spacing;
		        	outRect.bottom = inner_spacing;
		        	
			        outRect.left = inner_spacing;
			        outRect.right = spacing;
		        } else if(offset == 3) { // 左边
		        	outRect.bottom = spacing;
		        	outRect.top = inner_spacing;
		        	
			        outRect.left = spacing;
			        outRect.right = inner_spacing;
		        } else if(offset == 4) { // 右边
		        	outRect.bottom = spacing;
		        	outRect.top = inner_spacing;
		        	
			        outRect.left = inner_spacing;
			        outRect.right = spacing;
		        }
		        
	        }
	        
	    }
	}

	/**
	 * Maps each cat_list row to a holder by its view type: 1 carousel, 2 group title, 3 course
	 * card, 4 icon.
	 */
	private class SchoolIndexAdapter extends RecyclerView.Adapter<SchoolIndexAdapter.ViewHolder> {

		public class ViewHolder extends RecyclerView.ViewHolder
		{
		    public ViewHolder(View itemView) 
		    {
		        super(itemView);
		    }
		};
		
		// 轮播
		public class ViewHeaderHolder extends ViewHolder
		{
		    /**
		     * Writes the found views into the activity's slider, custom_indicator and rl_ad
		     * fields, so onBindViewHolder fills whichever carousel holder was created last.
		     */
		    public ViewHeaderHolder(View itemView) 
		    {
		        super(itemView);
		        slider = (SliderLayout)itemView.findViewById(R.id.slider);
		        custom_indicator =(PagerIndicator)itemView.findViewById(R.id.custom_indicator);
		        
		        rl_ad = (RelativeLayout)itemView.findViewById(R.id.ad_layout);
		        
		        SysUtils.setAdHeight(rl_ad);
		        
		        slider.setPresetTransformer(SliderLayout.Transformer.Default);
		        slider.setDuration(5000);
		        slider.setCustomIndicator(custom_indicator);

		    }
		};
		
		// 标题
		public class ViewTitleHolder extends ViewHolder
		{
			public TextView tv_content;
			
		    public ViewTitleHolder(View itemView) 
		    {
		        super(itemView);
		        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
		        
		        itemView.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
		            	
		            	// getPosition gives this holder's current position, used as an index into
		            	// cat_list; a title row's id is the group id, sent as tag_id.
		            	SchoolIndex si = cat_list.get(getPosition());
		            	Bundle bundle = new Bundle();
						bundle.putInt("tag_id", si.getId()); // 跳转到新activity
						
						SysUtils.startAct(SchoolActivity.this, new CourseListActivity(), bundle, true);
		            }
		        });
		    }
		};
		
		// 图标
		public class ViewIconHolder extends ViewHolder
		{
			public TextView tv_content;
			public ImageView iv_pic;
			
			public DisplayImageOptions options; // 图片缓存
			
		    public ViewIconHolder(View itemView) 
		    {
		        super(itemView);
		        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
		        
		        iv_pic = (ImageView) itemView.findViewById(R.id.imageView1);
		        options = SysUtils.imageOption(); // 缓存图片
		        
		        itemView.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
		            	
		            	SchoolIndex si = cat_list.get(getPosition());
		            	Bundle bundle = new Bundle();
						// Unlike a title row, an icon sends its cid, which holds the icon id from
						// the answer.
						bundle.putInt("tag_id", si.getCid()); // 跳转到新activity
						
						SysUtils.startAct(SchoolActivity.this, new CourseListActivity(), bundle, true);
		            }
		        });
		    }
		};
		
		// 列表内容
		public class ViewContentHolder extends ViewHolder
		{
			public TextView tv_content;
			public ImageView iv_pic;
			public TextView tv_student_num;
			public TextView tv_price;
			
			public DisplayImageOptions options; // 图片缓存
			
		    public ViewContentHolder(View itemView) 
		    {
		        super(itemView);
		        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
		        
		        iv_pic = (ImageView) itemView.findViewById(R.id.imageView1);
		        tv_student_num = (TextView) itemView.findViewById(R.id.textView2);
		        tv_price = (TextView) itemView.findViewById(R.id.textView3);
		        
		        options = SysUtils.imageOption(); // 缓存图片
		        
		        itemView.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
		            	// The row holds only the group and course ids; the full course is found in
		            	// school_cat_list so it can be passed as a Parcelable.
		            	SchoolIndex si = cat_list.get(getPosition());
		            	
		            	int cid = si.getCid(); // 栏目cid
		            	int sid = si.getId(); // 课程ID
		            	
		            	for(int i = 0; i < school_cat_list.size(); i++) {
		            		SchoolCat sc = school_cat_list.get(i);
		            		
		            		if(sc.getCid() == cid) {
		            			ArrayList<SchoolCourse> sc_list = sc.getCourseList();
		            			
		            			for(int j = 0; j < sc_list.size(); j++) {
		            				SchoolCourse course = sc_list.get(j);
		            				
		            				if(course.getId() == sid) {
		            					
		            					Bundle bundle = new Bundle();
		        						bundle.putParcelable("course", course); // 跳转到新activity
		        						
		        						SysUtils.startAct(SchoolActivity.this, new SchoolDetailActivity(), bundle);
		            					break;
		            				}
		            			}
		            			
		            			// The first group with a matching cid ends the search, whether or
		            			// not a course in it matched.
		            			break;
		            		}
		            	}
		            }
		        });
		    }
		};
		
		public SchoolIndexAdapter() {

		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			
			// Chooses the layout by view type; type 4 uses item_exam_index_content, whose
			// imageView1 and tv_content the icon holder fills.
			if(viewType == 1) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad3, parent, false);
				return new ViewHeaderHolder(view);
			} else if(viewType == 2) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school_index_header, parent, false);
				return new ViewTitleHolder(view);
			} else if(viewType == 3) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school_index_content, parent, false);
				return new ViewContentHolder(view);
			} else if(viewType == 4) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_index_content, parent, false);
				return new ViewIconHolder(view);
			}
			
			return null;
		}

		@Override
		public int getItemViewType(int position) {
			// The type stored in the row drives both the layout here and the span size in the
			// lookup set in onCreate.
			return cat_list.get(position).getViewType();
		}
		
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			SchoolIndex si = cat_list.get(position);
			int itemType = this.getItemViewType(position);
			
			if (itemType == 1) {
				// Slides are built once per load: removeAllSliders drops any left from before, and
				// hasInitAd stays true until loadData resets it, so rebinding the row on scroll
				// leaves the carousel as it is.
				if (hasInitAd == false) {
					slider.removeAllSliders();
					for (int i = 0; i < ad_list.size(); i++) {
						News n = ad_list.get(i);

						DefaultSliderView textSliderView = new DefaultSliderView(
								SchoolActivity.this);
						textSliderView
								.description(n.getSubject())
								.image(n.getPic_url())
								.setScaleType(
										BaseSliderView.ScaleType.CenterCrop)
								.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

									@Override
									public void onSliderClick(
											BaseSliderView slider) {
										News tappedNews = (News) slider.getBundle().getParcelable("data");

										SysUtils.newsClick(SchoolActivity.this, tappedNews);
									}

								});

						// The News goes into the slide's own bundle under data; in the listener,
						// the parameter named slider shadows the field and is the tapped slide, so
						// each slide opens its own item.
						textSliderView.bundle(new Bundle());
						textSliderView.getBundle().putParcelable("data", n);
						slider.addSlider(textSliderView);
					}

					hasInitAd = true;
				}
			} else if(this.getItemViewType(position) == 2) {
				ViewTitleHolder vh = (ViewTitleHolder) holder;
				vh.tv_content.setText(si.getTitle());
			} else if(this.getItemViewType(position) == 3) {
				int cid = si.getCid(); // 栏目cid
				int sid = si.getId(); // 课程ID
				
				// Same lookup as the card click; if no group or course matches, the recycled
				// holder keeps whatever it showed before.
				for(int i = 0; i < school_cat_list.size(); i++) {
					SchoolCat sc = school_cat_list.get(i);
					
					if(sc.getCid() == cid) {
						ArrayList<SchoolCourse> sc_list = sc.getCourseList();
						
						for(int j = 0; j < sc_list.size(); j++) {
							SchoolCourse course = sc_list.get(j);
							
							if(course.getId() == sid) {
								ViewContentHolder vh = (ViewContentHolder) holder;
								vh.tv_content.setText(course.getTitle());
								
								String middlePicture_url = course.getMiddlePicture();
								// Courses without a middle picture show the bundled placeholder,
								// which also replaces any image left by a recycled holder.
								if(!StringUtils.isEmpty(middlePicture_url)) {
									imageLoader.displayImage(middlePicture_url, vh.iv_pic, vh.options);
				                } else {
				                	vh.iv_pic.setImageResource(R.drawable.placeholder_default);
				                }
								
								// Example: studentNum 120 shows as 120人听课; the price is appended
								// to ￥ as getPrice returns it, with no formatting.
								vh.tv_student_num.setText(course.getStudentNum() + "人听课");
								vh.tv_price.setText("￥" + course.getPrice());
								
								break;
							}
						}
						
						break;
					}
				}
			} else if(this.getItemViewType(position) == 4) {
				// For icon rows the id is the drawable resource resolved in getSchoolHome.
				int resId = si.getId();
				
				ViewIconHolder vh = (ViewIconHolder) holder;
				vh.iv_pic.setImageResource(resId);
				vh.tv_content.setText(si.getTitle());
			}
		}

		@Override
		public int getItemCount() {
			// Counts every row, including the single carousel row.
			return cat_list.size();
		}
		
	}
}
