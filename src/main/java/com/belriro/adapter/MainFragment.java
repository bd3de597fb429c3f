/*
 * Shows a home screen made of a header grid of shortcut tiles above a paged list of articles.
 * onCreateView builds the list and its empty and offline panels, then lazyLoad posts loadFirst,
 * which builds the header once through loadAd and requests page PAGE from "article/search". Each
 * response appends to cat_list, marks rows already read from the local has_read table, switches
 * between list and error panels, advances PAGE and refreshes NewsAdapter. Scrolling to the end
 * requests the next page only while loadingMore is true. A broadcast receiver registered in
 * onCreate and removed in onDestroy marks single articles read while the fragment lives.
 */
package com.belriro.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.db.DBHelper;
import com.belriro.entity.Article;
import com.belriro.entity.MainIndex;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.NewsActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.ZwActivity;
import com.belriro.listview.PagingListView;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.BaseLazyLoadFragment;
import com.belriro.widget.observablescrollview.ObservableRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseLazyLoadFragment implements
		SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * Read from the "cid" argument in onCreate, or "" when the fragment has no arguments.
	 */
	private String cid;
	/**
	 * Cast of the host activity; the header tiles call its switch methods on click.
	 */
	private MainActivity mainAct;
	private NewsAdapter adapter = null;
	/**
	 * Rows backing NewsAdapter, rebuilt empty in each onCreateView and filled by sendRequest.
	 */
	public ArrayList<Article> cat_list;
	private SwipeRefreshLayout refresh_header;
	/**
	 * Set after the first answered request, so later lazyLoad calls skip reloading.
	 */
	private boolean hasInit = false;
	/**
	 * Next page to request, starting at 1; loadFirst resets it and each code 0 response adds one.
	 */
	int PAGE = 1;
	/**
	 * Page size sent to the server, also the count that marks a page as full.
	 */
	int NUM_PER_PAGE = 20;
	/**
	 * True when the last page came back full, so another page may exist.
	 */
	boolean loadingMore = false;
	// no_result ui
	private PagingListView lv_content;
	private View layout_err;
	private View include_noresult;
	private Button load_btn_retry;
	private TextView load_tv_noresult;
	private View include_nowifi;
	private Button load_btn_refresh_net;

	private boolean isPrepared;//代表fragment是否被创建
	public MainFragment() {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cid = getArguments() != null ? getArguments().getString("cid") : "";
		hasInit = false;
		mainAct = (MainActivity) getActivity();
		// Registered once, so read events are picked up while other screens are in front too.
		getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.belriro.exam.receiver.news_read"));
	}

	/**
	 * Builds a NewsFragment with an empty argument bundle, so its cid would resolve to "".
	 */
	public static NewsFragment newInstance()
	{
		NewsFragment fragment = new NewsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_main, container, false);

		//未拥有有效数据时的View
		layout_err = v.findViewById(R.id.layout_err);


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
				loadFirst();
			}
		});

		//-------------------------------------

		cat_list = new ArrayList<>();

		// PagingListView calls onLoadMoreItems when the user reaches the end of the list; with
		// loadingMore true the next PAGE is fetched, otherwise updateAdapter only hands the flag
		// back to the list.
		lv_content = (PagingListView) v.findViewById(R.id.lv_content);
		lv_content.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				if (loadingMore)
				{
					sendRequest();
				} else
				{
					updateAdapter();
				}
			}
		});
		lv_content
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int position, long id) {

						// homeView is added as a list header by loadAd, so list positions are
						// shifted by the header count; with one header, position 3 is cat_list
						// index 2. The range check drops taps on the header itself.
						int real_pos =  position - lv_content.getHeaderViewsCount();
						if (real_pos >= 0 && real_pos < cat_list.size()) {
							Article obj = cat_list.get(real_pos);
							SysUtils.hitArticle(getActivity(), obj);
						}
					}
				});

		refresh_header = (SwipeRefreshLayout) v
				.findViewById(R.id.refresh_header);
		refresh_header.setColorSchemeResources(R.color.ptr_red,
				R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);
		refresh_header.setOnRefreshListener(this);
		// lazyLoad runs here while index_list is still unset; it only posts loadFirst, which runs
		// after onCreateView returns, so index_list exists before updateMainAdapter clears it.
		isPrepared = true;
		lazyLoad();

		index_list=new ArrayList<MainIndex>();


		return v;
	}



	@Override
	protected void lazyLoad() {
		// Once a response has set hasInit, repeated lazyLoad calls do nothing; until then each
		// call shows the spinner and reloads.
		if (!hasInit)
		{
			refresh_header.post(new Runnable() {
				@Override
				public void run() {
					setRefreshing(true);
					loadFirst();
				}
			});
		}

	}
	@Override
	public void onRefresh() {
		loadFirst();
	}

	/**
	 * Resets to page 1 before requesting, so the response handler clears cat_list and setView
	 * re-evaluates the empty state; loadAd builds the header only on its first call.
	 */
	private void loadFirst()
	{
		PAGE = 1;

		loadAd();

		sendRequest();
	}

	private void setRefreshing(boolean refreshing)
	{
		refresh_header.setRefreshing(refreshing);
	}

	/**
	 * Always asks for categoryId 1 with PAGE and NUM_PER_PAGE. A response code of 0 carries
	 * articles; a positive code still refreshes views but adds no rows and leaves PAGE unchanged;
	 * a negative code goes to setNoNetwork.
	 */
	private void sendRequest()
	{
		MobileApiClient client = new MobileApiClient(getActivity());

		Map<String, Object> params = new HashMap<>();
		params.put("page", PAGE);
		params.put("size", NUM_PER_PAGE);
		params.put("categoryId", 1);

		client.sendNormalRequest("article/search", params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject resp, JSONObject data) throws JSONException {
				setRefreshing(false);
				int code = resp.getInt("code");
				if (code >= 0)
				{
					int fetch_cnt = 0;
					if (code == 0)
					{
						// A page-1 response replaces the list instead of appending, which is what
						// makes pull-to-refresh start over.
						if (PAGE <= 1) {cat_list.clear();}
						JSONArray arrays = data.getJSONArray("articles");
						if (arrays != null && arrays.length() > 0)
						{
							for (int i = 0; i < arrays.length(); i++)
							{
								Article obj = Article.fromJsonObject(arrays.optJSONObject(i));
								cat_list.add(obj);
								fetch_cnt++;
							}
						}
						// Example: 20 articles back means a full page, so more may follow; 7 back
						// ends paging.
						loadingMore = (fetch_cnt == NUM_PER_PAGE);
					}

					if (!hasInit) { hasInit = true; }

					// Read state is re-queried for every row in cat_list, not only the new page,
					// so marks stored by other screens are picked up.
					getHasRead(getActivity());

					// setView runs before PAGE is incremented, so its PAGE <= 1 test still means
					// the page-1 response.
					setView();

					if (code == 0) { PAGE++; }

					updateAdapter();
				} else {
					lv_content.setIsLoading(false);
					setNoNetwork();
				}
			}
		});
	}

	/**
	 * The first call creates NewsAdapter and attaches it to lv_content; later calls only notify
	 * it, so the adapter always reads the live cat_list.
	 */
	private void updateAdapter() {
		lv_content.onFinishLoading(loadingMore, null);
		if (adapter == null) {
			adapter = new NewsAdapter();
			lv_content.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only a page-1 result decides the visible panel: no rows shows the no-result panel, any rows
	 * shows the list; later pages leave the panels as they are.
	 */
	private void setView()
	{
		if (PAGE <= 1) {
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

	/**
	 * With nothing loaded yet the offline panel replaces the list, and the isShown test skips
	 * redoing it if it is already up; once rows exist, SysUtils.showNetworkError reports the
	 * failure and the list stays.
	 */
	private void setNoNetwork() {
		if (PAGE <= 1 && cat_list.size() < 1) {
			//判断是否已经设置了"无网络时的布局
			if (include_nowifi.isShown() == false) {
				lv_content.setVisibility(View.GONE);
				include_noresult.setVisibility(View.GONE);
				include_nowifi.setVisibility(View.VISIBLE);
				layout_err.setVisibility(View.VISIBLE);
			}
		} else {
			SysUtils.showNetworkError();
		}
	}

	/**
	 * Per-row view cache stored in each row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public ImageView iv_thumbnail;
		public TextView tv_title;
		public RelativeLayout rl_pic;
		public TextView tv_resume;
		public LinearLayout tv_zhuanti;
		public TextView tv_time;
		public TextView tv_review;
	}

	/**
	 * Adapter over cat_list for the article rows; it is created lazily by updateAdapter.
	 */
	public class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Title colors resolved once here; read rows use the hint color, unread rows the normal
		 * text color.
		 */
		private int colorNoRead = 0;
		private int colorHasRead = 0;
		private DisplayImageOptions options;

		public NewsAdapter() {
			inflater = LayoutInflater.from(getActivity());

			colorNoRead = getActivity().getResources().getColor(R.color.text_color);
			colorHasRead = getActivity().getResources().getColor(R.color.text_hint_color);
			options = SysUtils.imageOption();
		}

		public int getCount() {
			return cat_list.size();
		}

		public Object getItem(int position) {
			return cat_list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A null convertView is inflated and given a new holder; otherwise the holder is read back
		 * from its tag. Exceptions during that step are swallowed, and the row then binds title,
		 * read color, cover image or placeholder, time and review count.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			try {
				if (null == convertView) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.item_news, null);
					holder.iv_thumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					holder.tv_review = (TextView) convertView.findViewById(R.id.tv_review);
					holder.tv_zhuanti = (LinearLayout) convertView.findViewById(R.id.tv_zhuanti);
					holder.rl_pic = (RelativeLayout) convertView.findViewById(R.id.rl_pic);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
			} catch (Exception e) {
			}
			Article obj = cat_list.get(position);
			if (obj != null) {
				holder.tv_title.setText(obj.title);
				if (obj.hasRead()) {
					holder.tv_title.setTextColor(colorHasRead);
				} else {
					holder.tv_title.setTextColor(colorNoRead);
				}

				// Rows without a cover URL get the placeholder; setting it explicitly also clears
				// an image left on a recycled row.
				if (!StringUtils.isEmpty(obj.coverUrl))
				{
					imageLoader.displayImage(obj.coverUrl, holder.iv_thumbnail, options);
				} else {
					holder.iv_thumbnail.setImageResource(R.drawable.placeholder_default);
				}

				holder.tv_time.setText(obj.smartTimeFmt);
				holder.tv_review.setText(String.valueOf(obj.reviewNum));
			}
			return convertView;
		}

	}
	// marks articles already recorded as read in the local database
	private boolean getHasRead(Context context) {
		boolean m_has=false;
		int cnt = cat_list.size();
		if (cnt > 0) {
			DBHelper dbHelper = DBHelper.getInstance(context);
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				Cursor cursor = null;
				for (int i = 0; i < cat_list.size(); i++) {
					Article obj = cat_list.get(i);
					cursor = db.rawQuery("SELECT 1 FROM has_read WHERE f_type = 1 AND f_tid = " + obj.id, null);
					if (cursor.getCount() > 0) {
						obj.setRead(true);
						cat_list.set(i, obj);
						if(!m_has){
							m_has=true;
						}
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
				{
					db.close();
				}
			}
		}
		return m_has;
	}

	/**
	 * On a read event carrying a positive int "tid", marks the first article with that id as read
	 * and refreshes the list; events without rows or without a tid are ignored.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (cat_list.size() > 0) {
				if (intent.hasExtra("tid")) {
					int tid = intent.getIntExtra("tid", 0);
					if (tid > 0) {
						for (int i = 0; i < cat_list.size(); i++) {
							Article obj = cat_list.get(i);
							if (obj.id == tid) {
								obj.setRead(true);
								cat_list.set(i, obj);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering is wrapped so a failure here does not interrupt teardown.
			getActivity().unregisterReceiver(broadcastReceiver);
		}catch (Exception ex) {}
	}

	/**
	 * Inflated once by loadAd; a non-null value means the header already sits in lv_content.
	 */
	private View homeView = null;

	private ObservableRecyclerView recyclerView;
	private GridLayoutManager layoutManager;

	/**
	 * Builds the header grid on a 2-span GridLayoutManager and adds it as a list header. The
	 * homeView guard stops refreshes from stacking a second header.
	 */
	private void loadAd() {

		if (homeView != null) return;

		homeView = LayoutInflater.from(getActivity()).inflate(
				R.layout.home, null);

		recyclerView = (ObservableRecyclerView) homeView
				.findViewById(R.id.recyclerView);
		recyclerView.addItemDecoration(new GridSpacingItemDecoration());
		recyclerView.setHasFixedSize(true);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		layoutManager = new GridLayoutManager(getActivity(), 2);
		// View type 2 tiles take one of the two spans, so two share a row; every other type fills
		// the whole row.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if (mainAdapter.getItemViewType(position) == 2)
					return 1;
				else
					return 2;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		lv_content.addHeaderView(homeView);

		mainAdapter = new MainIndexAdapter();
		recyclerView.setAdapter(mainAdapter);

		updateMainAdapter();
	}

	private MainIndexAdapter mainAdapter;

	public ArrayList<MainIndex> index_list;
	SliderLayout slider;
	private PagerIndicator custom_indicator;

	/**
	 * Replaces the header content with one fixed MainIndex entry and refreshes the grid; the
	 * decoration and span lookup read the same index_list.
	 */
	private void updateMainAdapter() {
		index_list.clear();
		MainIndex obj = new MainIndex(0, "", 3, 0);
		index_list.add(obj);

		mainAdapter.notifyDataSetChanged();
	}

	/**
	 * Computes tile margins from view types in index_list: type 1 rows get vertical spacing, type
	 * 2 tiles get split side gaps and a bottom gap, and other types get only the base offsets.
	 */
	public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
		public GridSpacingItemDecoration() {
		}

		public void getItemOffsets(Rect outRect, View view,
								   RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			int position = parent.getChildAdapterPosition(view);
			// 第一行 每行1个大的
			if (mainAdapter.getItemViewType(position) == 1)
			{
				// 8dp converted to pixels for the current screen; at density 2.0 this gives 16px.
				int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
						view.getResources().getDisplayMetrics());
				outRect.left = 0;
				outRect.right = 0;
				// Only the type 1 tile with cid 0 gets top spacing, so stacked rows keep one gap
				// between them.
				if(index_list.get(position).getCid()>0)
				{
					outRect.top =0;
				}else{
					outRect.top = spacing;
				}
				outRect.bottom = spacing;
			}

			// 2列网格
			if (mainAdapter.getItemViewType(position) == 2) {
				int viewType = mainAdapter.getItemViewType(position);
				// Walks back to the last index before the current run of type 2 tiles; the column
				// is then the distance from it modulo 2. Example with types [1,1,1,2,2]: position
				// 3 stops at 2 and gets column 1, position 4 stops at 2 and gets column 0.
				int leftColumnPosition = (position - 1 >= 0 ? position - 1 : 0);
				while (leftColumnPosition >= 0) {
					if (index_list.get(leftColumnPosition).getViewType() == viewType) {
						leftColumnPosition--;
					} else
						break;
				}
				if (leftColumnPosition < 0) {
					leftColumnPosition = 0;
				}
				int column = (position - leftColumnPosition) % 2;

				int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
						view.getResources().getDisplayMetrics());
				int spacing_left_right = spacing / 2;
				// Column 1 is the first tile of a pair and gets half the gap on its right, column
				// 0 gets half on its left, so the two halves meet as one 8dp gap and the outer
				// edges stay flush.
				if (column == 1) {
					outRect.left = 0;
					outRect.right = spacing_left_right;
				} else {
					outRect.left = spacing_left_right;
					outRect.right = 0;
				}

				int leftItemPosition = position - 1;
				int leftleftItemPosition = position - 2;

				if (leftItemPosition >= 0 && leftleftItemPosition >= 0) {
					MainIndex leftItem = index_list.get(leftItemPosition);
					MainIndex leftLeftItem = index_list
							.get(leftleftItemPosition);

					if (leftItem.getViewType() != viewType
							|| leftLeftItem.getViewType() != viewType)
					{
						// top
					}
				}

				int rightItemPosition = position + 1;
				int rightleftItemPosition = position + 2;
				// A tile counts as the bottom row unless the next two items are also type 2;
				// bottom tiles get the full spacing, others half. In [1,1,1,2,2] both tiles at 3
				// and 4 are bottom tiles.
				boolean isBottom = true;
				if (rightItemPosition < index_list.size()
						&& rightleftItemPosition < index_list.size()) {
					MainIndex rightItem = index_list.get(rightItemPosition);
					MainIndex rightLeftItem = index_list
							.get(rightleftItemPosition);

					if (rightItem.getViewType() == viewType
							&& rightLeftItem.getViewType() == viewType)
					{
						isBottom = false;
					}
				}

				if (isBottom) {
					outRect.bottom = spacing; // item bottom
				} else {
					outRect.bottom = spacing_left_right;
				}
			}
		}
	}

	private class MainIndexAdapter extends
			RecyclerView.Adapter<MainIndexAdapter.ViewHolder> {
		private Handler mHandler = new Handler();
		private boolean isCancel = true;
		private DisplayImageOptions imageOptions = SysUtils.imageOption();

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// Maps view types 1, 2 and 3 to their own layouts; any other type yields no holder.
			if (viewType == 1) {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_main_first, parent, false);
				return new ViewFirstHolder(view);
			} else if (viewType == 2) {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_main_second, parent, false);
				return new ViewSecondHolder(view);
			} else if (viewType == 3) {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_main_third, parent, false);
				return new ViewThirdHolder(view);//资讯
			}

			return null;
		}

		@Override
		public int getItemViewType(int position) {

			return index_list.get(position).getViewType();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {

			MainIndex obj = index_list.get(position);

			// Type 1 tiles get icon and texts chosen by cid 0, 1 or 2; type 2 tiles by cid 0 or 1.
			// Type 3 tiles are left as inflated and only react to clicks.
			if (getItemViewType(position) == 1) {
				int cid = obj.getCid();
				ViewFirstHolder m_holder = (ViewFirstHolder) holder;
				if(cid==0)
				{
					m_holder.iv_icon.setImageResource(R.drawable.home_icon_zx);
					m_holder.tv_title.setText("招考信息");
					m_holder.tv_subtitle.setText("公告发布 政策查询");
				}else
				if(cid==1)
				{
					m_holder.iv_icon.setImageResource(R.drawable.home_icon_tk);
					m_holder.tv_title.setText("在线题库");
					m_holder.tv_subtitle.setText("30000道题 想刷就刷");
				}else if(cid==2)
				{
					m_holder.iv_icon.setImageResource(R.drawable.home_icon_zw);
					m_holder.tv_title.setText("职位查询");
					m_holder.tv_subtitle.setText("职能筛选 寻找适合你的");
				}

			}
			else if (getItemViewType(position) == 2) {
				int cid = obj.getCid();
				ViewSecondHolder m_holder = (ViewSecondHolder) holder;
				if(cid==0)
				{
					m_holder.iv_icon.setImageResource(R.drawable.home_icon_wx);
					m_holder.tv_title.setText("课程·直播");
				}else if(cid==1)
				{
					m_holder.iv_icon.setImageResource(R.drawable.home_icon_shop);
					m_holder.tv_title.setText("教材·资料");
				}

			} else if (getItemViewType(position) == 3) {
				// 最新资讯
			}
		}

		@Override
		public int getItemCount() {
			return index_list.size();
		}

		// 网格项的 viewholder
		public class ViewSecondHolder extends ViewHolder {
			public ImageView iv_icon;
			public TextView tv_title;
			public TextView tv_subtitle;

			public ViewSecondHolder(View itemView) {
				super(itemView);
				iv_icon = (ImageView) itemView
						.findViewById(R.id.imageView1);
				tv_title = (TextView) itemView.findViewById(R.id.textView1);
				tv_subtitle = (TextView) itemView.findViewById(R.id.textView2);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Clicks are routed by adapter position, not by cid, so positions 3 and 4
						// only act while the list puts those tiles there.
						if (getAdapterPosition() == 3) {
							mainAct.switchCourse();
						} else if (getAdapterPosition() == 4) {
							mainAct.switchBook();
						}
					}
				});
			}
		}

		// 第一行的 viewholder
		public class ViewFirstHolder extends ViewHolder {
			public ImageView iv_icon;
			public TextView tv_title;
			public TextView tv_subtitle;

			public ViewFirstHolder(View itemView) {
				super(itemView);
				iv_icon = (ImageView) itemView
						.findViewById(R.id.imageView1);
				tv_title = (TextView) itemView.findViewById(R.id.textView1);
				tv_subtitle = (TextView) itemView.findViewById(R.id.textView2);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Positions 0, 1 and 2 open the news screen, the question bank tab, or a
						// ZwActivity loaded with the jobs page and navigation disabled.
						if (getAdapterPosition() == 0) // 资讯
						{
							startActivity(new Intent(getActivity(),
									NewsActivity.class));
						} else if (getAdapterPosition() == 1) {// 题库
							mainAct.switchTiku();
						} else if (getAdapterPosition() == 2) {// 职位

							Bundle extras = new Bundle();
							extras.putString("url",
									"http://jobs.portal.example");
							extras.putString("title", "职位表");
							extras.putString("pic_url", "");
							extras.putBoolean("disableNav", true);// disable nav
							SysUtils.startAct(getActivity(),
									new ZwActivity(), extras);
						}
					}
				});
			}
		}

		// 资讯入口的 viewholder
		public class ViewThirdHolder extends ViewHolder {

			public ImageView iv_icon;//资讯

			public ViewThirdHolder(View itemView) {
				super(itemView);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
									NewsActivity.class));
					}
				});
			}
		}

		/**
		 * Common base type so onCreateViewHolder can return any of the three tile holders.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {

			public ViewHolder(View itemView) {
				super(itemView);
			}

		}

	}
}
