/*
 * Shows a paged list of courses for one category, fetched from the course/search endpoint in pages
 * of NUM_PER_PAGE rows into cat_list and drawn by SchoolAdapter inside a card animation adapter.
 * onCreate wires the views and posts the first load. Swipe refresh, the no-network retry button, a
 * category picked in the popup and a returned tag_id each restart at page 1 through loadFirst,
 * while the list footer asks for further pages through loadData. Each response either updates
 * PAGE, loadingMore and cat_list and then toggles between the list and the error panel, or is
 * dropped because a newer load began. A public-course launch fixes the title and disables the
 * category popup.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sobot.chat.utils.ScreenUtils;
import com.belriro.adapter.CardsAnimationAdapter;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.SchoolCat;
import com.belriro.entity.SchoolCourse;
import com.belriro.listview.PagingListView;
import com.belriro.util.SchoolUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseListActivity extends BaseActivity {
	private SwipeRefreshLayout refresh_header;
	private PagingListView lv_content;

	private SchoolAdapter adapter = null;
	/**
	 * Next page number to request: 1 after a restart, then raised by one after each successful
	 * page, so it is 2 once the first page has arrived.
	 */
	int PAGE = 1;
	/**
	 * Advanced by loadFirst so responses to requests made before the latest restart are dropped.
	 */
	private int loadGeneration = 0;
	int NUM_PER_PAGE = 20;
	/**
	 * Set only when the last parsed page was full (at least NUM_PER_PAGE rows), and the footer's
	 * paging callback requests another page only while it is set; loadFirst does not reset it.
	 */
	boolean loadingMore = false;
	private int tag_id = 0;// 当前列出的分类
	private int tag_id_save = 0;// 启动时传入的分类
	private View layout_err;
	private View include_noresult, include_nowifi;
	private Button load_btn_retry, load_btn_refresh_net;
	private TextView load_tv_noresult;
	private RelativeLayout totop;
	/**
	 * Rows behind SchoolAdapter; pages are appended in arrival order, and the list is cleared only
	 * when a page-1 response with code 0 arrives, so old rows stay visible during a refresh.
	 */
	public ArrayList<SchoolCourse> cat_list;
	/**
	 * With second_cat, holds the top-level and second-level ids resolved from tag_id each time the
	 * popup opens; second_cat is 0 when tag_id is itself top-level.
	 */
	private int first_cat;
	private int second_cat;
	/**
	 * Created on the first popup open and reused afterwards, with its content view replaced by a
	 * fresh inflation on every open.
	 */
	private PopupWindow mPopupWindow;

	/**
	 * Categories shown in the popup grid, looked up by the clicked grid position.
	 */
	private List<SchoolCat> sub_cat_list;
	static class ViewHolder {
		public TextView tv_content, tv_subtitle, tv_price, people, time;
		public ImageView ic_icon;
		public RoundAngleImageView iv_picture;
		/**
		 * Each holder builds its own image options for the picture loader.
		 */
		public DisplayImageOptions options = SysUtils.imageOption();
	}
	private ImageButton btn_expand;
	/**
	 * Set when the launch title equals the public-course string; it hides the expand button, makes
	 * showPopWindows return at once and fixes the toolbar title.
	 */
	private boolean isPulicCourse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list);
		initToolbar(this);
		Bundle bundle = getIntent().getExtras();
		if(null != bundle){//存在extra
			if(bundle.containsKey("tag_id"))//存在 tag_id
			{
				tag_id = bundle.getInt("tag_id");
				tag_id_save = tag_id;
			}
			if(bundle.containsKey("title"))//存在 标题
			{
				String title = bundle.getString("title");
				if(!TextUtils.isEmpty(title) && title.equalsIgnoreCase("公开课")){
					isPulicCourse = true;
				}
			}

		}
		updateTitle();
		totop = (RelativeLayout) findViewById(R.id.totop);
		totop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scrolls back to the first row below any header views.
				lv_content.setSelectionAfterHeaderView();
			}
		});
		LinearLayout toolbar_line = (LinearLayout) findViewById(R.id.toolbar_line);
		btn_expand = (ImageButton) findViewById(R.id.btn_expand);
		btn_expand.setVisibility(View.VISIBLE);
		if(isPulicCourse){
			btn_expand.setVisibility(View.GONE);
		}
		toolbar_line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopWindows();//显示CAT
			}
		});
		btn_expand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopWindows();
			}
		});
		layout_err = findViewById(R.id.layout_err);
		include_noresult = layout_err.findViewById(R.id.include_noresult);
		load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
		load_btn_retry.setVisibility(View.GONE);
		load_tv_noresult = (TextView) layout_err
				.findViewById(R.id.load_tv_noresult);
		load_tv_noresult.setText("啊哦，翻山越岭都没有找到数据");
		load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.icon_no_result_melt, 0, 0);
		include_nowifi = layout_err.findViewById(R.id.include_nowifi);
		load_btn_refresh_net = (Button) include_nowifi
				.findViewById(R.id.load_btn_refresh_net);
		load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The no-network panel retries from page 1.
				loadFirst();
			}
		});

		cat_list = new ArrayList<SchoolCourse>();

		lv_content = (PagingListView) findViewById(R.id.lv_content);
		lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The back-to-top button appears once the first visible index exceeds the visible
				// count: first 12 with 8 visible shows it, first 5 with 8 visible hides it.
				if (firstVisibleItem > visibleItemCount) {
					totop.setVisibility(View.VISIBLE);
				} else {
					totop.setVisibility(View.GONE);
				}
			}
		});
		// 分页接口的实现回调
		lv_content.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				// A full last page means more rows may exist, so the next PAGE is fetched;
				// otherwise updateAdapter just closes the footer's loading state.
				if (loadingMore) {
					loadData();
				} else {
					updateAdapter();
				}
			}
		});
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int clickedPosition,
					long id) {
				// Clicked positions include header views, so with one header a click at 3 maps to
				// cat_list index 2, and clicks outside the rows fail the bounds check.
				int position = clickedPosition - lv_content.getHeaderViewsCount();
				if (position >= 0 && position < cat_list.size()) {
					SchoolCourse data = cat_list.get(position);
					Bundle b = new Bundle();
					b.putParcelable("course", data);
					SysUtils.startAct(CourseListActivity.this,
							new SchoolDetailActivity(), b);
				}
			}

		});
		refresh_header = (SwipeRefreshLayout) findViewById(R.id.refresh_header);
		refresh_header.setColorSchemeResources(
				R.color.ptr_red, R.color.ptr_blue, R.color.ptr_green,
				R.color.ptr_yellow);
		refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadFirst();
			}
		});
		// Posted to the view's message queue, so the spinner and first load start after onCreate
		// returns.
		refresh_header.post(new Runnable() {
			public void run() {
				CourseListActivity.this.setRefreshing(true);
				loadFirst();
			}
		});

	}

	private void showPopWindows() {
		if(isPulicCourse)return;
		// Tapping while the popup is open works as a toggle and only closes it.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			return;
		}
		// A category with a parent is second-level: its parent becomes first_cat and it becomes
		// second_cat. Otherwise it is first_cat itself.
		SchoolCat cat = SchoolUtils.getCatInfo(this, tag_id);
		int pid = cat.getPid();
		if(pid > 0){
			SchoolCat parent_cat = SchoolUtils.getCatInfo(this, pid);
			first_cat = parent_cat.getCid();
			second_cat = tag_id;
		}else{
			first_cat = tag_id;
			second_cat = 0;
		}
		// Loads the children of the top-level category and flags the one whose id equals
		// second_cat as current, stopping at the first match.
		sub_cat_list = SchoolUtils.getCatList(this, first_cat, true);
		if(sub_cat_list != null && sub_cat_list.size()>0){
			for(int i=0;i<sub_cat_list.size();i++){
				SchoolCat school = sub_cat_list.get(i);
				if(school.getCid() == second_cat){
					school.setCurrent(true);
					sub_cat_list.set(i, school);
					break;
				}
			}
		}
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_cat_layout, null);
		RecyclerView recyclerView = (RecyclerView)contentView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		// Four columns with 6dp gaps, converted to pixels for this screen.
		GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(ScreenUtils.dip2px(this, 6), 4);
		recyclerView.addItemDecoration(itemDecoration);
		recyclerView.setHasFixedSize(true);
		PopAdapter popAdapter = new PopAdapter(this,sub_cat_list,tag_id);
		popAdapter.setOnItemClickListener(new PopAdapter.OnItemClick() {
			@Override
			public void onClick(int position,View convertView) {
				// Picking the entry titled 全部 returns to the category the activity was launched
				// with rather than using that entry's id.
				SchoolCat cat = sub_cat_list.get(position);
				tag_id = cat.getCid();
				String title = cat.getTitle();
				if(!TextUtils.isEmpty(title) && title.equalsIgnoreCase("全部")){
					tag_id = tag_id_save;
				}
				updateTitle();
				// The reload is posted like the first load so the spinner shows first, and the
				// popup is dismissed afterwards.
				refresh_header.post(new Runnable() {
					@Override
					public void run() {
						CourseListActivity.this.setRefreshing(true);
						loadFirst();
					}
				});
				if(mPopupWindow!=null)
					mPopupWindow.dismiss();
			}
		});
		recyclerView.setAdapter(popAdapter);

		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(contentView, android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, false);
		}
		// A background drawable together with outside touches lets a tap outside the popup dismiss
		// it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setContentView(contentView);
		mPopupWindow.showAsDropDown(toolbar);

	}

	private void loadFirst() {
		PAGE = 1;
		loadGeneration++;
		loadData();
	}

	private void setRefreshing(boolean refreshing) {
		refresh_header.setRefreshing(refreshing);
	}

	private void loadData() {
		SchoolApiClient api = new SchoolApiClient(this);
		// The generation is captured here and compared when the response arrives, so a restart in
		// between turns this response, including a load-more page, into a no-op.
		final int generation = loadGeneration;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tag", tag_id);
		params.put("page", PAGE);
		params.put("size", NUM_PER_PAGE);
		params.put("from", "android");
		api.sendNormalRequest("course/search", params, new SchoolApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject result)
					throws JSONException {
				if (generation != loadGeneration) {
					return;
				}
				setRefreshing(false);
				int code = response.getInt("code");
				// Negative codes leave the list and panels untouched and only end the footer's
				// loading state. Positive codes skip parsing but still refresh the views.
				if (code >= 0) {
					if (code == 0) {
						// Only a first-page success replaces the rows; later pages append.
						if (PAGE <= 1) {
							cat_list.clear();
						}
						JSONArray courses = result.getJSONArray("courses");
						if (null != courses && courses.length() > 0) {
							for (int i = 0; i < courses.length(); i++) {
								// Each listed field is read strictly, so a course missing one
								// throws JSONException out of handleResponse, keeping the rows
								// already added and leaving PAGE unchanged.
								JSONObject object = courses.optJSONObject(i);
								SchoolCourse data = new SchoolCourse(
										object.getInt("id"), object
												.getString("title"), object
												.getString("subtitle"), object
												.getDouble("price"), object
												.getInt("lessonNum"), 0, object
												.getString("largePicture"),
										object.getInt("studentNum"), "", object
												.getString("smallPicture"),
										0, object.getString("middlePicture"),
										0);
								data.setType(object.getString("type"));
								cat_list.add(data);
							}

						}
						result.getInt("count");
						PAGE = PAGE + 1;
						int size = courses.length();
						// With NUM_PER_PAGE at 20, a page of 20 keeps paging on and a page of 7
						// ends it; an exactly full last page costs one more request that returns
						// fewer rows.
						loadingMore = size < NUM_PER_PAGE ? false : true;
					}
					setView();
					updateAdapter();
				} else {
					updateAdapter();
				}
			}
		});
	}

	private void updateAdapter() {
		// Tells the footer whether more pages may follow before the data change is published.
		lv_content.onFinishLoading(loadingMore, null);

		// The adapter is created on the first response and wrapped once in the animation adapter;
		// later calls only notify it.
		if (adapter == null) {
			adapter = new SchoolAdapter();
			AnimationAdapter animAdapter = new CardsAnimationAdapter(adapter);
			animAdapter.setAbsListView(lv_content);
			lv_content.setAdapter(animAdapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void setView() {
		// PAGE is 2 right after a first-page success and still 1 after a first-page response with
		// a positive code, so only first-page responses switch between the list and the no-result
		// panel. Later pages leave the panels alone.
		if (PAGE <= 2) {
			if (cat_list.size() < 1) {
				lv_content.setVisibility(View.GONE);
				include_nowifi.setVisibility(View.GONE);
				include_noresult.setVisibility(View.VISIBLE);
				layout_err.setVisibility(View.VISIBLE);
			} else {
				include_noresult.setVisibility(View.GONE);
				include_nowifi.setVisibility(View.GONE);
				layout_err.setVisibility(View.GONE);
				lv_content.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setNoNetwork() {
		// Only an empty first page swaps in the no-network panel, and only when that panel is not
		// already showing; otherwise the list stays and a network error message is shown.
		if (PAGE <= 2 && cat_list.size() < 1) {
			if (!include_nowifi.isShown()) {
				lv_content.setVisibility(View.GONE);
				include_noresult.setVisibility(View.GONE);
				include_nowifi.setVisibility(View.VISIBLE);
				layout_err.setVisibility(View.VISIBLE);
			}
		} else {
			SysUtils.showNetworkError();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply carrying a tag_id switches the category and restarts from page 1,
		// and tag_id_save keeps its launch value.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (null != bundle) {
				if (bundle.containsKey("tag_id")) {
					tag_id = bundle.getInt("tag_id");
					updateTitle();
					refresh_header.post(new Runnable() {
						@Override
						public void run() {
							CourseListActivity.this.setRefreshing(true);
							loadFirst();
						}
					});
				}
			}
		}
	}

	private void updateTitle() {
		if(isPulicCourse){
			setToolbarTitle("公开课");
			return;
		}
		// A positive id uses the category's own title at either level, and 0 or below shows the
		// default title.
		if (tag_id > 0) {
			SchoolCat cat = SchoolUtils.getCatInfo(this, tag_id);
			int pid = cat.getPid();
			if(pid >0){
				SchoolUtils.getCatInfo(this, pid);
				setToolbarTitle(cat.getTitle());
			}else{
				setToolbarTitle(cat.getTitle());
			}
		} else {
			setToolbarTitle("课程中心");
		}
	}

	public class SchoolAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public SchoolAdapter() {
			inflater = LayoutInflater.from(CourseListActivity.this);
		}

		@Override
		public int getCount() {
			return cat_list.size();
		}

		@Override
		public Object getItem(int position) {
			return cat_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is given; their view lookups are cached
			// in a ViewHolder stored as the row's tag.
			ViewHolder holder = null;
			try {
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(
							R.layout.item_shcool_index_content_new, null);
					holder.tv_content = (TextView) convertView
							.findViewById(R.id.tv_content);
					holder.iv_picture = (RoundAngleImageView) convertView
							.findViewById(R.id.imageView1);
					holder.iv_picture.setIsOld(true);

					holder.ic_icon = (ImageView) convertView
							.findViewById(R.id.ic_icon);
					holder.tv_subtitle = (TextView) convertView
							.findViewById(R.id.textView2);
					holder.tv_price = (TextView) convertView
							.findViewById(R.id.textView3);
					holder.people = (TextView) convertView
							.findViewById(R.id.people);
					holder.time = (TextView) convertView
							.findViewById(R.id.time);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
			} catch (Exception e) {
			}
			SchoolCourse data = cat_list.get(position);
			if (null != data) {
				String type = data.getType();
				holder.ic_icon.setVisibility(View.GONE);
				// Only courses whose type is live, ignoring case, show the icon, and it is hidden
				// again on recycled rows.
				if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("live") ){
					holder.ic_icon.setVisibility(View.VISIBLE);
				}else{
					holder.ic_icon.setVisibility(View.GONE);
				}
				holder.tv_content.setText(data.getTitle());
				String url = data.getMiddlePicture();

				// Rows without a middle picture URL get the default placeholder, which also
				// replaces a recycled row's earlier image.
				if (!StringUtils.isEmpty(url)) {
					imageLoader.displayImage(url, holder.iv_picture,
							holder.options);
				} else {
					holder.iv_picture
							.setImageResource(R.drawable.placeholder_default);// 可以设置个默认的
				}
				holder.time.setText(data.getLessonNum() + "课时");
				holder.people.setText(data.getStudentNum() + "人已购买");
				holder.tv_subtitle.setText("" + data.getSubTitle());
				holder.tv_price.setText("￥" + data.getPrice());
			}

			return convertView;
		}
	}

}
