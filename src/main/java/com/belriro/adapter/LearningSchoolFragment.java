/*
 * Shows the user's in-progress courses as a paged, swipeable list fetched from the
 * "course/learning" endpoint, twenty per page. The first load waits until the view exists and the
 * fragment is visible. Then loadFirst resets PAGE to 1, and loadData adds the parsed courses to
 * cat_list, advances PAGE and uses the page size to decide whether load-more stays on.
 * Pull-to-refresh, the no-network button and each pin or unpin action all lead back to loadFirst.
 * The adapter reads cat_list directly, and each row's stick value serves as its view type, which
 * picks both the swipe menu label and the pin endpoint that a menu tap calls.
 */
package com.belriro.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.R;
import com.belriro.gwy.SchoolDetailActivity;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.BaseLazyLoadFragment;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onRefresh and the SmartRefreshLayout listener set in onCreateView both end in loadFirst.
 */
public class LearningSchoolFragment extends BaseLazyLoadFragment
        implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * layout_err holds two panels that are never shown together: include_noresult for an empty
     * list and include_nowifi for a failed first load. setView and setNoNetwork switch them
     * against lv_content.
     */
    private View layout_err;
    private View include_noresult;
    private Button load_btn_retry;
    private TextView load_tv_noresult;
    private View include_nowifi;

    private Button load_btn_refresh_net;

    /**
     * cat_list backs the adapter; cat_list_save receives the same courses and is cleared at the
     * same moment, so both hold the loaded pages in order.
     */
    public ArrayList<SchoolCourse> cat_list;
    public ArrayList<SchoolCourse> cat_list_copy;
    public ArrayList<SchoolCourse> cat_list_save;
    private NewsAdapter adapter = null;
    private SwipeMenuRecyclerView lv_content;

    /**
     * Set only after the first response with code >= 0; until then each lazyLoad call made while
     * visible schedules another first-page load.
     */
    private boolean hasInit = false;

    /**
     * PAGE is the next page to request: loadFirst sets it to 1 and each code-0 response adds 1.
     * loadingMore is true only when the last page came back full.
     */
    int PAGE = 1;
    int NUM_PER_PAGE = 20;
    boolean loadingMore = false;

    private SmartRefreshLayout refresh_header;
    private Map<Integer, Boolean> mMap = new HashMap<Integer, Boolean>();


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    public static LearningSchoolFragment newInstance() {
        return new LearningSchoolFragment();
    }

    /**
     * Builds one right-side button per row from its view type, which NewsAdapter.getItemViewType
     * takes from the course's stick value: 0 gets a gray pin button, any other value gets a red
     * unpin button. The width reuses the del_item_height dimension.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);
            if (viewType == 0) {  //未置顶的item显示置顶，已置顶的显示取消置顶
                SwipeMenuItem zhiDing = new SwipeMenuItem(getContext()).setText("置顶")
                        .setBackgroundColor(Color.GRAY)
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(zhiDing);// 添加一个按钮到右侧菜单。
            } else {
                SwipeMenuItem zhiDing = new SwipeMenuItem(getContext()).setText("取消置顶")
                        .setBackgroundColor(Color.RED)
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(zhiDing);// 添加一个按钮到右侧菜单。
            }
        }
    };
    /**
     * Becomes true at the end of onCreateView, so lazyLoad does nothing until the views below are
     * bound.
     */
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_fav_school, container, false);

        layout_err = view.findViewById(R.id.layout_err);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
        // The empty-state panel offers no retry here; only the no-network panel has a button, and
        // it reloads page 1.
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("暂时还没有课程哦，快去添加吧！");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_result_melt, 0, 0);
        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        load_btn_refresh_net = (Button) include_nowifi.findViewById(R.id.load_btn_refresh_net);
        load_btn_refresh_net.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadFirst();
            }
        });

        // The lists are recreated with each view, so a rebuilt view starts empty until loadData
        // refills it.
        cat_list=new ArrayList<SchoolCourse>();
        cat_list_copy=new ArrayList<SchoolCourse>();
        cat_list_save=new ArrayList<SchoolCourse>();



        lv_content = view.findViewById(R.id.lv_content);

        lv_content.setSwipeMenuCreator(swipeMenuCreator);
        lv_content.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener()
        {
            @Override
            public void onItemClick(final Closeable closeable, int position, int menuPosition, int direction)
            {
                // The view type tells whether the row is pinned: 0 sends course/stick, and any
                // other value sends course/unstick, both with the id of the course at this
                // position. On response the indicator is hidden, the menu is closed and page 1 is
                // reloaded, so rows and menus reflect the new stick values.
                if(adapter.getItemViewType(position)==0)
                {
                    SchoolApiClient client = new SchoolApiClient(getContext());
                    Map<String, Object> map = new HashMap<>();
                    map.put("courseId", cat_list.get(position).getId());
                    client.sendNormalRequest("course/stick", map, new SchoolApiListener()
                    {
                        @Override
                        public void handleResponse(final JSONObject all, JSONObject data)
                                throws JSONException
                        {
                            hideLoading();
                            closeable.smoothCloseMenu();
                            loadFirst();

                        }
                    });
                    // The loading indicator stays up while the request is pending and is hidden in
                    // the response handler.
                    showLoading(getContext());
                }else
                {
                    SchoolApiClient client = new SchoolApiClient(getContext());
                    Map<String, Object> map = new HashMap<>();
                    map.put("courseId", cat_list.get(position).getId());
                    client.sendNormalRequest("course/unstick", map, new SchoolApiListener()
                    {
                        @Override
                        public void handleResponse(final JSONObject all, JSONObject data)
                                throws JSONException
                        {
                            hideLoading();
                            closeable.smoothCloseMenu();
                            loadFirst();

                        }
                    });
                    showLoading(getContext());
                }

            }
        });
        refresh_header = (SmartRefreshLayout)view.findViewById(R.id.refresh_header);
        refresh_header.setFooterHeight(0);
        // 设置刷新样式
        refresh_header.setRefreshHeader(new MaterialHeader(getContext()));
        refresh_header.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more fetches only when the last page was full; a pull-down refresh always
                // restarts from page 1.
                if(loadingMore){
                    loadData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadFirst();
            }
        });



        // The view is marked prepared before lazyLoad runs, so a fragment that is already visible
        // loads at once.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // The load needs both bound views and isVisible; lazyLoad is called here from onCreateView
        // and may be called again by the base class.
        if (!isPrepared || !isVisible) {
            return;
        }
        if(!hasInit) {
            // Posting to refresh_header queues loadFirst on the UI thread instead of running it
            // inside onCreateView.
            refresh_header.post(new Runnable() {
                @Override
                public void run() {
                    loadFirst();
                }
            });
        }
    }

    @Override
    public void onRefresh()
    {
        loadFirst();
    }
    /**
     * Setting PAGE back to 1 makes loadData clear both lists before it adds the response's
     * courses.
     */
    private void loadFirst(){
        PAGE = 1;
        loadData();
    }
    /**
     * Requests page PAGE with NUM_PER_PAGE items. In the reply, both the refresh and the load-more
     * animations are finished, whichever one started the request. A negative code goes to
     * setNoNetwork, code 0 parses courses, and a positive code skips parsing but still updates the
     * load-more state and the views.
     */
    private void loadData()
    {
        SchoolApiClient client = new SchoolApiClient(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("page", PAGE);
        map.put("size", NUM_PER_PAGE);
        client.sendNormalRequest("course/learning", map, new SchoolApiListener()
        {
            @Override
            public void handleResponse(final JSONObject all, JSONObject data)
                    throws JSONException
            {
                refresh_header.finishRefresh();
                refresh_header.finishLoadMore();
                int code = all.getInt("code");
                // 成功
                if (code >= 0)
                {
                    if (code == 0)
                    {
                        if (PAGE <= 1)
                        {
                            cat_list.clear();
                            cat_list_save.clear();

                        }
                        // org.json's getJSONArray, getInt, getString and getDouble throw
                        // JSONException when a key is missing, which leaves the handler before the
                        // views are updated.
                        JSONArray newsArray = data.getJSONArray("courses");

                        int num = 0;
                        if (newsArray != null && newsArray.length() > 0)
                        {

                            for (int i = 0; i < newsArray.length(); i++)
                            {
                                JSONObject news = newsArray.optJSONObject(i);
                                int id = news.getInt("id");
                                // The ninth argument is an empty string and the eleventh is zero,
                                // neither taken from the response. stick is passed through and
                                // later becomes the row's view type.
                                SchoolCourse sc = new SchoolCourse(id, news.getString("title"), news.getString("subtitle")
                                        , news.getDouble("price"), news.getInt("lessonNum"), news.getInt("rating")
                                        , news.getString("largePicture"), news.getInt("studentNum"), ""
                                        , news.getString("smallPicture"), 0
                                        , news.getString("middlePicture"), news.getInt("stick"));
                                cat_list.add(sc);
                                cat_list_save.add(sc);
                                num++;
                            }

                        }


                        // Example: page 1 with 20 courses leaves PAGE at 2 and loadingMore true; a
                        // later page with 7 courses leaves loadingMore false, which turns
                        // load-more off below.
                        PAGE += 1;
                        loadingMore = (num >= NUM_PER_PAGE);

                    }

                    // This runs for any non-negative code, so a non-zero code keeps the previous
                    // load-more state.
                    refresh_header.setEnableLoadMore(loadingMore);
                    if (!hasInit)
                        hasInit = true;

                    setView();
                    updateAdapter();

                }
                // 其他异常
                else
                {
                    setNoNetwork();
                }
            }
        });
    }


    /**
     * The adapter, divider and layout manager are attached only on the first call; later calls
     * just signal a full data change, because the list was edited in place.
     */
    private void updateAdapter()
    {


        if (adapter == null)
        {
            adapter = new NewsAdapter();
            lv_content.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            lv_content.setLayoutManager(new LinearLayoutManager(getContext()));
            lv_content.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else
        {
            adapter.notifyDataSetChanged();
        }



    }

    /**
     * PAGE <= 2 holds right after the first page is applied (PAGE moved from 1 to 2) or when a
     * non-zero code left PAGE at 1. In that case an empty list shows the no-result panel and a
     * non-empty one shows the list. Later pages leave visibility unchanged.
     */
    private void setView()
    {
        if (PAGE <= 2)
        {
            if (cat_list.size() < 1)
            {
                lv_content.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.GONE);
                include_noresult.setVisibility(View.VISIBLE);
                layout_err.setVisibility(View.VISIBLE);
            }
            else
            {
                include_noresult.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.GONE);
                layout_err.setVisibility(View.GONE);
                lv_content.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The no-network panel replaces the list only while nothing has been loaded, and isShown keeps
     * it from being applied twice. Otherwise the loaded rows stay and SysUtils.showNetworkError
     * reports the failure.
     */
    private void setNoNetwork()
    {
        if (PAGE <= 2 && cat_list.size() < 1)
        {
            if (!include_nowifi.isShown())
            {
                lv_content.setVisibility(View.GONE);
                include_noresult.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.VISIBLE);
                layout_err.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            SysUtils.showNetworkError();
        }
    }

    /**
     * Finds the row's views once for each created row; the lesson count goes into the view with id
     * textView3.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_thumbnail;
        public ImageView zhiding;
        public TextView due_time;
        public TextView tv_lesson_num;
        public TextView tv_title;
        public TextView tv_resume;

        public ViewHolder(View itemView)
        {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_resume = (TextView) itemView.findViewById(R.id.tv_resume);
            iv_thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            zhiding = (ImageView) itemView.findViewById(R.id.zhiding);
            tv_lesson_num = (TextView) itemView.findViewById(R.id.textView3);
            due_time = (TextView) itemView.findViewById(R.id.due_time);

        }
    }
    /**
     * Reads the fragment's cat_list directly, so changes there appear on the next
     * notifyDataSetChanged.
     */
    public class NewsAdapter extends SwipeMenuAdapter<ViewHolder>
    {
        private LayoutInflater inflater;
        private DisplayImageOptions options;

        public NewsAdapter()
        {
            this.inflater = LayoutInflater.from(getActivity());
            this.options = SysUtils.imageOption();
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position)  {
            // The click listener looks up the course at the bound position when tapped and passes
            // it to SchoolDetailActivity as the "course" parcelable.
            SchoolCourse item = cat_list.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    SchoolCourse s = cat_list.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("course", s);
                    SysUtils.startAct(getActivity(), new SchoolDetailActivity(), bundle);

                }
            });


            if (item != null)
            {
                holder.tv_title.setText(item.getTitle());
                // The price uses Java's default double-to-string formatting, so 9.9 shows as ￥9.9
                // and 10 as ￥10.0.
                holder.tv_resume.setText("￥"+item.getPrice());
                // An empty picture URL falls back to the bundled placeholder, which also replaces
                // the old image in a recycled row.
                if (!StringUtils.isEmpty(item.getPicUrl()))

                    imageLoader.displayImage(item.getPicUrl(), holder.iv_thumbnail, options);
                else
                    holder.iv_thumbnail.setImageResource(R.drawable.placeholder_default);
                holder.tv_lesson_num.setText(item.getLessonNum()+"课时");
            }
        }



        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // 这里加载侧滑菜单的ContentView。
            return inflater.inflate(R.layout.item_fav_school1, parent, false);
        }

        @Override
        public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new ViewHolder(realContentView);
        }

        /**
         * getCount and getItem give list-adapter style access to cat_list; RecyclerView itself
         * uses getItemCount.
         */
        public int getCount()
        {
            return cat_list.size();
        }

        public Object getItem(int position)
        {
            return cat_list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return cat_list.get(position).getStick();
        }

        @Override
        public int getItemCount()
        {
            return cat_list.size();
        }

    }







}
