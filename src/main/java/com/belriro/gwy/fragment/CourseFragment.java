/*
 * Builds the course tab of the main screen as one RecyclerView: a slide banner, category header
 * rows each followed by their course cards, and optional icon and invite rows, all driven by the
 * flat list cat_list whose entries carry a view type. Loading is a chain: loadAd requests the
 * slides, and on any answer calls getSchoolHome, which parses course
 * groups into school_cat_list and titleList, rebuilds the TabLayout and then calls renderCourse to
 * flatten the groups into cat_list. The TabLayout and the list are kept in step both ways: tapping
 * a tab scrolls to the header position stored in mIntegerList, and scrolling by hand moves the tab
 * indicator to the first visible header. onResume starts the chain again whenever the chosen
 * course area changes, and pull-to-refresh restarts it with the banner marked for rebuilding.
 */
package com.belriro.gwy.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belriro.entity.InviteBean;
import com.belriro.entity.News;
import com.belriro.entity.SchoolCat;
import com.belriro.entity.SchoolCourse;
import com.belriro.entity.SchoolIndexNew;
import com.belriro.global.Global;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.activity.course.CourseAreaActivity;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.activity.course.CourseListActivity;
import com.belriro.gwy.MyCourseActivity;
import com.belriro.gwy.activity.other.WebViewActivity;
import com.belriro.util.ConfigManager;
import com.belriro.util.SchoolUtils;
import com.belriro.util.SharedPreferencesUtils;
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

/**
 * 类注释： 课程
 *
 */

public class CourseFragment extends ShareBaseFragment {

    private static final String TAG = "CourseFragment";


    /**
     * Inflated once and kept across onCreateView calls so the list, the tabs and the loaded data
     * survive the view being detached and attached again.
     */
    private View mRootView;

    /**
     * Cast in onCreate and used as the context for the API clients, the layout manager and every
     * launched screen, so the fragment has to be hosted by MainActivity.
     */
    private MainActivity mainAct;

    /**
     * Assigned by ViewHeaderHolder's constructor, so it points at the slider of the most recently
     * created banner holder, which is the one the banner binding fills.
     */
    SliderLayout slider;


    /**
     * Slide entries read by the banner binding; each entry becomes one slider page carrying its
     * News in a bundle.
     */
    public ArrayList<News> ad_list;

    /**
     * Flat row list backing the adapter: a position in this list is an adapter position, and each
     * entry's view type picks the row layout (1 banner, 2 category header, 3 course, 4 icon, 5
     * invite). It is cleared by loadAd and refilled by the load chain.
     */
    public ArrayList<SchoolIndexNew> cat_list;

    /**
     * Parsed course groups; bound and clicked course rows look up their full SchoolCourse here by
     * category id, group title and course id.
     */
    public ArrayList<SchoolCat> school_cat_list;

    /**
     * Guards the banner binding so slider pages are built once; loadData resets it to false so a
     * pull-to-refresh rebuilds them.
     */
    private boolean hasInitAd = false;


    private RecyclerView mRecyclerView;

    private ImageView ask;

    private TabLayout category_layout;

    /**
     * True from a tab tap until the list stops scrolling; while set, the scroll listener leaves
     * the tab indicator alone, so the scroll caused by the tap does not fight the tab that was
     * tapped.
     */
    private boolean isClick;

    private RelativeLayout mHeaderLayout;

    /**
     * One entry per category in tab order, holding the category header's adapter position plus
     * one, which is the size of cat_list right after the header was appended.
     */
    private List<Integer> mIntegerList;

    /**
     * Category titles in group order; index i matches the i-th tab and the i-th entry of
     * mIntegerList.
     */
    private List<String> titleList;

    private PagerIndicator custom_indicator;

    /**
     * Four-column grid; the span lookup in initNewData decides which rows fill a whole line.
     */
    private GridLayoutManager layoutManager;

    private SchoolIndexAdapter adapter;

    private RelativeLayout adLayout;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Area id the current data was loaded for; null until the first onResume, so the first resume
     * always starts a load.
     */
    private String mAreaId;
    private TextView myAreaTv;


    /**
     * Filled from the invite object of the course home response.
     */
    private InviteBean mMInviteBean;
    private TextView myCoursesTv;


    /**
     * 获取实例
     */
    public static CourseFragment newInstance() {
        // Always returns the same fragment: the holder class is initialised on first access, so
        // the instance is created lazily and only once.
        return CourseFragmentInstance.instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is kept for the whole fragment life; a host that is not MainActivity fails here
        // with a ClassCastException.
        mainAct = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, adapter and listeners are set up only on the first call; later calls hand back
        // the same view tree with its data.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_course_back, container, false);

            titleList = new ArrayList<>();
            mIntegerList = new ArrayList<>();
            initView();
            initNewData();
            initListeners();
        }
        // A reused root may still be attached to the previous container; detaching it avoids the
        // IllegalStateException thrown when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void initListeners() {
        // Keeps the tab indicator in step with manual scrolling of the list.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 如果停止滚动了，设置点击事件为false
                    isClick = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 设置是否被点击监听，防止滚动冲突
                if (!isClick) {
                    // GridLayoutManager extends LinearLayoutManager, so this cast holds for the
                    // manager installed in initNewData.
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    View stickyView = manager.findViewByPosition(manager.findFirstVisibleItemPosition());
                    if (stickyView == null) {
                        return;
                    }
                    // Only when the top visible row is a category header does the indicator move;
                    // course or banner rows at the top leave the current tab as it is.
                    RecyclerView.ViewHolder stickyViewHolder = recyclerView.getChildViewHolder(stickyView);
                    if (stickyViewHolder instanceof SchoolIndexAdapter.ViewTitleHolder) {
                        String headTag = ((SchoolIndexAdapter.ViewTitleHolder) stickyViewHolder).tv_content.getText().toString().trim();
                        if (TextUtils.isEmpty(headTag)) {
                            return;
                        }
                        // The header text is looked up in titleList, whose index equals the tab
                        // index; e.g. titles [A, B, C] with header B at the top moves the
                        // indicator to tab 1, and setScrollPosition only moves the indicator
                        // without selecting, so onTabSelected and its scroll are not triggered.
                        if (titleList.contains(headTag)) {
                            category_layout.setScrollPosition(titleList.indexOf(headTag), 0f,
                                    true);
                        }
                    }

                }
            }
        });
    }

    /**
     * Called after each course home response, once titleList has been rebuilt.
     */
    private void initHeaderTitle() {
        if (titleList == null) {
            return;
        }

        // Tabs are rebuilt from scratch on every load so categories from a previous area do not
        // remain.
        category_layout.setOnTabSelectedListener(null);
        category_layout.removeAllTabs();
        for (int i = 0; i < titleList.size(); i++) {
            String tagString = titleList.get(i);
            if (TextUtils.isEmpty(tagString)) {
                continue;
            }
            TabLayout.Tab tab = category_layout.newTab().setText(tagString + "").setTag(tagString + "");
            category_layout.addTab(tab);
        }

        // setOnTabSelectedListener replaces the listener set by an earlier load, so repeated loads
        // do not stack handlers.
        category_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Set before anything else so the scroll listener ignores the scroll this tap
                // causes, until the list goes idle.
                isClick = true;
                if (category_layout.getVisibility() == View.GONE) {
                    return;
                }
                int currentPosition = tab.getPosition();
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // Converts the stored value back to a header position; e.g. the first group's
                // header at index 0 is stored as 1 and scrollTo becomes 0, while a second group
                // after three courses sits at index 4, stored as 5.
                Integer storedPosition = mIntegerList.get(currentPosition);
                int scrollTo = storedPosition - 1;
                // A header outside the visible range is jumped to directly and placed flush with
                // the top (offset 0).
                if (scrollTo > lastVisibleItemPosition) {
                    layoutManager.scrollToPositionWithOffset(scrollTo, 0);
                } else if (scrollTo < firstVisibleItemPosition) {
                    layoutManager.scrollToPositionWithOffset(scrollTo, 0);
                } else {
                    // A header already on screen is found among the attached children by its
                    // distance from the first visible position, and the list smooth-scrolls by
                    // that child's top so the header ends at the top edge; e.g. first visible 2
                    // and target 4 gives child index 2.
                    View childAt = mRecyclerView.getChildAt(scrollTo - firstVisibleItemPosition);
                    int top = childAt.getTop();
                    mRecyclerView.smoothScrollBy(0, top);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Must run after initView, since it uses mRecyclerView and mSwipeRefreshLayout found there.
     */
    private void initNewData() {

        // 初始化主页"轮播"、"热门课程"、 "考试分类"数据
        ad_list = new ArrayList<>();
        cat_list = new ArrayList<>();
        school_cat_list = new ArrayList<SchoolCat>();

        // 对GridView做处理
        layoutManager = new GridLayoutManager(mainAct, 4);
        // The lookup reads view types from cat_list through the adapter, so it is only valid for
        // positions inside that list.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                // 图标占一格，其他类型占一整行
                if (adapter.getItemViewType(position) == 3) {
                    return 4;
                } else if (adapter.getItemViewType(position) == 4) {
                    return 1;
                }
                return 4;

            }
        });

        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new SchoolIndexAdapter();
        mRecyclerView.setAdapter(adapter);
        // A pull-down restarts the whole load chain through loadData.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }


    /**
     * Finds the header views, tab strip, refresh layout and list, and wires the area and
     * my-courses buttons.
     */
    private void initView() {
        myAreaTv = (TextView) mRootView.findViewById(R.id.tv_area);
        myCoursesTv = (TextView) mRootView.findViewById(R.id.tv_my_courses);
        mHeaderLayout = (RelativeLayout) mRootView.findViewById(R.id.header_layout);

        category_layout = (TabLayout) mRootView.findViewById(R.id.tab_layout);

        ask = (ImageView) mRootView.findViewById(R.id.ask);
        ask.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refresh_header);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ptr_red,
                R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.lv_content);

        ask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ExamApplication.getString("uid", "");
            }
        });

        // On return from the area screen, onResume reloads if the area id held by ConfigManager no
        // longer equals mAreaId.
        myAreaTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CourseAreaActivity.class));
            }
        });

        myCoursesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SysUtils.startAct(mainAct, new MyCourseActivity());
            }
        });


    }




    private void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Resetting hasInitAd before the request makes the next banner bind rebuild the slider pages
     * from ad_list.
     */
    private void loadData() {
        hasInitAd = false;
        loadAd();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Compares against the area the data was loaded for; on the first resume mAreaId is null,
        // equals returns false and the load runs, while returning with an unchanged area skips the
        // request and keeps the current list.
        if (!ConfigManager.instance().getCourseAreaId().equals(mAreaId)) {
            mAreaId = ConfigManager.instance().getCourseAreaId();
            // The area label is updated together with the id so the header names the area being
            // loaded.
            myAreaTv.setText(ConfigManager.instance().getCourseAreaName());

            loadAd();
        }

    }

    /**
     * Fills the inherited share fields from saved preferences, keeping each existing value when
     * its saved counterpart is empty, then hands off to doShare with the host activity.
     */
    private void shareMessage() {
        String share_info_resume = SharedPreferencesUtils.getInstance(getActivity()).get("resume");
        String share_info_url = SharedPreferencesUtils.getInstance(getActivity()).get("resume_url");
        String share_info_title = SharedPreferencesUtils.getInstance(getActivity()).get("resume_title");
        String share_info_icon = SharedPreferencesUtils.getInstance(getActivity()).get("resume_icon");
        if (!TextUtils.isEmpty(share_info_resume)) {
            shareResume = share_info_resume;
        }

        if (!TextUtils.isEmpty(share_info_url)) {
            shareUrl = share_info_url;
        }
        if (!TextUtils.isEmpty(share_info_title)) {
            shareTitle = share_info_title;
        }
        if (!TextUtils.isEmpty(share_info_icon)) {
            sharePicUrl = share_info_icon;
        }

        doShare(mainAct);
    }

    /**
     * First step of the load chain: requests the slide list of type school.
     */
    private void loadAd() {
        MobileApiClient client = new MobileApiClient(mainAct);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "school");
        client.sendNormalRequest("setting/slide", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject statusObj, JSONObject headObj) throws JSONException {
                // The spinner stops as soon as any response arrives, whatever its code.
                setRefreshing(false);

                // cat_list is emptied on every response, so rows only come back once the load chain
                // refills them; the course home is asked for whatever the slide answer, and its
                // answer is handled after this one, so a banner row added below still comes first.
                cat_list.clear();
                getSchoolHome();
                int code = statusObj.getInt("code");
                if (code == 0) {
                    // 首页轮播图
                    JSONArray ad_array = headObj.getJSONArray("items");
                    if (ad_array != null && ad_array.length() > 0) {
                        ad_list.clear();
                        for (int i = 0; i < ad_array.length(); i++) {
                            JSONObject obj = ad_array.optJSONObject(i);
                            News news = new News(obj.getInt("targetId"), obj.getInt("target"), 0, obj.getString("title"), obj.getString("linkUrl"), obj.getString("imageUrl"), "", "");
                            ad_list.add(news);
                        }
                        // 首页的"广告"位置
                        SchoolIndexNew ad_new = new SchoolIndexNew(0, "轮播", 1, 0);
                        cat_list.add(ad_new);

                        // Refreshes the list right away, which at this point shows only the
                        // banner row until renderCourse runs.
                        adapter.notifyDataSetChanged();

                    }
                }
            }
        });
    }


    /**
     * 获取课程中心首页
     */
    private void getSchoolHome() {
        // Second step: requests the course home for the current area id, sent as tag.
        SchoolApiClient client = new SchoolApiClient(mainAct);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tag", ConfigManager.instance().getCourseAreaId());
        client.sendNormalRequest("course/home", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject statusObj, JSONObject headObj) throws JSONException {
                setRefreshing(false);

                int code = statusObj.getInt("code");
                if (code == 0) {

                    JSONObject inviteObj = headObj.optJSONObject("invite");
                    if (inviteObj != null) {
                        // Invite fields are read with optString, so a missing key becomes an empty
                        // string rather than an error.
                        mMInviteBean = new InviteBean();
                        mMInviteBean.setUrl(inviteObj.optString("url"));
                        mMInviteBean.setTitle(inviteObj.optString("title"));
                        mMInviteBean.setResume(inviteObj.optString("resume"));
                        mMInviteBean.setIcon(inviteObj.optString("icon"));
                    }

                    JSONArray ctagsArr = headObj.optJSONArray("ctags");
                    SchoolUtils.setCatList(mainAct, ctagsArr);

                    // The three lists are cleared together because they are index-aligned: tab i,
                    // title i and header position i must describe the same group.
                    school_cat_list.clear();
                    titleList.clear();
                    mIntegerList.clear();
                    JSONArray groupsArr = headObj.optJSONArray("groups");
                    for (int i = 0; i < groupsArr.length(); i++) {

                        JSONObject groupObj = groupsArr.optJSONObject(i);

                        JSONArray coursesArr = groupObj.optJSONArray("courses");

                        ArrayList<SchoolCourse> course_list = new ArrayList<SchoolCourse>();

                        for (int j = 0; j < coursesArr.length(); j++) {

                            JSONObject courseObj = coursesArr.optJSONObject(j);

                            // Missing course fields fall back to the opt defaults: 0 for numbers,
                            // an empty string for text and NaN for the price.
                            SchoolCourse course = new SchoolCourse(courseObj.optInt("id"), courseObj.optString("title"), courseObj.optString("subtitle"), courseObj.optDouble("price"), courseObj.optInt("lessonNum"), 0, courseObj.optString("largePicture"), courseObj.optInt("studentNum"), "", courseObj.optString("smallPicture"), 0, courseObj.optString("middlePicture"), 0);
                            // Type is kept on the course; binding shows the live badge when it
                            // equals live, ignoring case.
                            course.setType(courseObj.optString("type"));
                            course_list.add(course);
                        }

                        SchoolCat schoolCat = new SchoolCat();
                        schoolCat.setCid(groupObj.optInt("targetId"));
                        schoolCat.setTitle(groupObj.optString("name"));
                        schoolCat.setCourseList(course_list);
                        schoolCat.setHasGet(true);

                        // Titles are added in group order, which is also the order renderCourse
                        // emits headers, keeping tabs and header positions aligned.
                        if (!TextUtils.isEmpty(schoolCat.getTitle())) {
                            titleList.add(schoolCat.getTitle());
                        }
                        school_cat_list.add(schoolCat);
                    }
                    // Tabs are rebuilt before the rows are flattened; mIntegerList is still empty
                    // here and is filled by renderCourse.
                    initHeaderTitle();
                    Resources res = getResources();

                    JSONArray iconsArr = headObj.optJSONArray("icons");
                    if (iconsArr != null) {
                        for (int i = 0; i < iconsArr.length(); i++) {
                            JSONObject iconObj = iconsArr.optJSONObject(i);

                            //获取图片的资源id
                            int iconResId = res.getIdentifier("icon_" + iconObj.optString("code"), "drawable", mainAct.getPackageName());
                            //绑定数据
                            SchoolIndexNew newIcon = new SchoolIndexNew(iconResId, iconObj.optString("name"), 4, iconObj.optInt("id"));
                            cat_list.add(newIcon);
                        }
                    }

                    // Last step of the chain: turns the parsed groups into list rows.
                    renderCourse();
                }
            }
        });
    }



    /**
     * 渲染课程
     */
    private void renderCourse() {
        setRefreshing(false);
        for (int i = 0; i < school_cat_list.size(); i++) {
            SchoolCat schoolCat = school_cat_list.get(i);
            // Header row: id holds the group's pid and cid the group's target id, which header
            // clicks pass on as tag_id.
            SchoolIndexNew newSchoolCat = new SchoolIndexNew(schoolCat.getPid(), schoolCat.getTitle(), 2, schoolCat.getCid());
            newSchoolCat.setParentName(schoolCat.getTitle());
            cat_list.add(newSchoolCat);
            // Stores header index plus one; e.g. groups of 3 and 2 courses give headers at 0 and
            // 4, stored as 1 and 5.
            if (!TextUtils.isEmpty(schoolCat.getTitle())) {
                mIntegerList.add(cat_list.size());
            }

            ArrayList<SchoolCourse> courseList = schoolCat.getCourseList();
            for (int j = 0; j < courseList.size(); j++) {
                SchoolCourse schoolCourse = courseList.get(j);
                // Course rows keep only id, title, category id and parent title; binding and
                // clicks find the full SchoolCourse again in school_cat_list from these.
                SchoolIndexNew newSchoolCourse = new SchoolIndexNew(schoolCourse.getId(), schoolCourse.getTitle(), 3, schoolCat.getCid());
                newSchoolCourse.setParentName(schoolCat.getTitle());
                cat_list.add(newSchoolCourse);
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }



    /**
     * Adapter over cat_list; view types 1 to 5 select the row holders defined below, and every
     * holder reads the shared outer lists instead of keeping its own data.
     */
    private class SchoolIndexAdapter extends RecyclerView.Adapter<SchoolIndexAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // 轮播
            if (viewType == 1) {
                View AdView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad3_new_height, parent, false);
                return new ViewHeaderHolder(AdView);
                // 课程分类
            } else if (viewType == 2) {
                View CatView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school_index_header, parent, false);
                return new ViewTitleHolder(CatView);
                // 课程
            } else if (viewType == 3) {
                View CourseView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shcool_index_content_new, parent, false);
                return new ViewContentHolder(CourseView);
                // Icon
            } else if (viewType == 4) {

                View IconView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_index_content, parent, false);

                return new ViewIconHolder(IconView);
                // 邀请好友
            } else if (viewType == 5) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad3_new, parent, false);
                return new ViewInviteHolder(view);
            } else {
                // Unknown view types get no holder; RecyclerView does not accept a null holder, so
                // cat_list must only hold types 1 to 5.
                return null;

            }

        }

        @Override
        public int getItemViewType(int position) {
            // The type is stored on each SchoolIndexNew entry, so the span lookup, holder creation
            // and binding agree as long as cat_list only changes before a notify.
            SchoolIndexNew newIndex = cat_list.get(position);
            return newIndex.getViewType();
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // The position is also stored as a view tag under viewholder_postion.
            holder.itemView.setTag(R.id.viewholder_postion, position);

            final SchoolIndexNew newIndex = cat_list.get(position);

            final int viewType = getItemViewType(position);

            // 轮播
            if (viewType == 1) {
                // Pages are built only once per load; later rebinds of the banner row leave the
                // slider untouched.
                if (!hasInitAd) {
                    slider.removeAllSliders();
                    for (int i = 0; i < (ad_list.size()); i++) {

                        final News news = ad_list.get(i);
                        DefaultSliderView textSliderView = new DefaultSliderView(mainAct);
                        textSliderView.description(news.getSubject()).image(news.getPic_url()).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

                            @Override
                            public void onSliderClick(BaseSliderView slider) {

                                // The page's own News is read back from its bundle rather than
                                // captured, so each click acts on the slide it was attached to.
                                News news = slider.getBundle().getParcelable("data");
                                SysUtils.newsClick(mainAct, news);

                            }
                        });
                        // The bundle is attached first, because getBundle on the next line returns
                        // the bundle set here.
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle().putParcelable("data", news);
                        slider.addSlider(textSliderView);


                    }
                    hasInitAd = true;
                }
                // 邀请好友
            } else if (getItemViewType(position) == 5) {
                if (holder instanceof ViewInviteHolder) {
                    ViewInviteHolder inviteHolder = (ViewInviteHolder) holder;

                    // The display name falls back to the username when no nickname is stored.
                    String nickname = ExamApplication.getString("nickname", "");
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = ExamApplication.getString("username", "");
                    }
                    inviteHolder.name.setText(nickname);
                    inviteHolder.invite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareMessage();

                        }
                    });


                    inviteHolder.btn_my_course.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //我的课程
                            SysUtils.startAct(mainAct, new MyCourseActivity());

                        }
                    });

                }
                // 课程标题
            } else if (getItemViewType(position) == 2) {

                ViewTitleHolder titleHolder = (ViewTitleHolder) holder;
                titleHolder.ll_set_line2.setVisibility(View.VISIBLE);

                // Category id 0 hides the second line; the same value also makes a header click do
                // nothing.
                if (newIndex.getCid() == 0) {
                    titleHolder.ll_set_line2.setVisibility(View.GONE);
                } else {
                    titleHolder.ll_set_line2.setVisibility(View.VISIBLE);
                }

                titleHolder.tv_content.setText(newIndex.getTitle());

                // 课程
            } else if (getItemViewType(position) == 3) {
                if (holder instanceof ViewContentHolder) {
                    ViewContentHolder contentHolder = (ViewContentHolder) holder;
                    // A course row is matched back to its SchoolCourse in two steps: first the
                    // group whose cid and title both equal the row's, then the course with the
                    // row's id inside that group.
                    int cid = newIndex.getCid();
                    int id = newIndex.getId();
                    String parentName = newIndex.getParentName();
                    if (TextUtils.isEmpty(parentName)) {
                        return;
                    }

                    ArrayList<SchoolCourse> courseList;
                    for (int i = 0; i < school_cat_list.size(); i++) {
                        SchoolCat schoolCat = school_cat_list.get(i);
                        String schoolCatName = schoolCat.getTitle();
                        // An empty group title met before the match ends binding for this row
                        // without setting any of its views.
                        if (TextUtils.isEmpty(schoolCatName)) {
                            return;
                        }
                        if (schoolCat.getCid() == cid && parentName.equalsIgnoreCase(schoolCatName)) {
                            courseList = schoolCat.getCourseList();
                            for (int j = 0; j < courseList.size(); j++) {
                                SchoolCourse schoolCourse = courseList.get(j);
                                if (schoolCourse.getId() == id) {
                                    String courseType = schoolCourse.getType();
                                    // The badge is reset first so a recycled view that showed a
                                    // live course does not keep it.
                                    contentHolder.ic_icon.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(courseType) && courseType.equalsIgnoreCase("live")) {
                                        contentHolder.ic_icon.setVisibility(View.VISIBLE);
                                    } else {
                                        contentHolder.ic_icon.setVisibility(View.GONE);
                                    }

                                    contentHolder.tv_content.setText(schoolCourse.getTitle());

                                    String pictureUrl = schoolCourse.getMiddlePicture();
                                    // The remote middle picture is loaded through the inherited
                                    // imageLoader; an empty url shows the local placeholder
                                    // instead.
                                    if (!StringUtils.isEmpty(pictureUrl)) {
                                        imageLoader.displayImage(pictureUrl, contentHolder.iv_cover, contentHolder.options);
                                    } else {
                                        contentHolder.iv_cover.setImageResource(R.drawable.placeholder_default);
                                    }

                                    // Example: lessonNum 12 and studentNum 340 render as 12课时 and
                                    // 340人已购买.
                                    contentHolder.time.setText("" + schoolCourse.getLessonNum() + "课时");
                                    contentHolder.people.setText("" + schoolCourse.getStudentNum() + "人已购买");
                                    contentHolder.tv_sub_title.setText("" + schoolCourse.getSubTitle());
                                    // The price is printed as the parsed double, so 99 shows as
                                    // ￥99.0.
                                    contentHolder.tv_price.setText("￥" + schoolCourse.getPrice());
                                    // Both breaks stop at the first match; later groups with the
                                    // same cid and title are not searched.
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                //Icon
            } else if (getItemViewType(position) == 4) {
                String title = newIndex.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // Four known titles get fixed bundled icons; 我的课程 is labelled 书店 on screen,
                    // while its click handler still tests the original title.
                    if (title.equalsIgnoreCase("公务员")) {
                        ViewIconHolder iconHolder = (ViewIconHolder) holder;
                        iconHolder.tv_content.setText(newIndex.getTitle());
                        iconHolder.iv_icon.setImageResource(R.mipmap.ic_worker);
                    } else if (title.equalsIgnoreCase("事业单位")) {
                        ViewIconHolder iconHolder = (ViewIconHolder) holder;
                        iconHolder.tv_content.setText(newIndex.getTitle());
                        iconHolder.iv_icon.setImageResource(R.mipmap.ic_shiye_danwei);

                        //公开课显示
                    } else if (title.equalsIgnoreCase("公开课")) {
                        ViewIconHolder iconHolder = (ViewIconHolder) holder;
                        iconHolder.tv_content.setText("公开课");
                        iconHolder.iv_icon.setImageResource(R.mipmap.ic_pulick_work);

                        //我的课程显示为书店
                    } else if (title.equalsIgnoreCase("我的课程")) {
                        ViewIconHolder iconHolder = (ViewIconHolder) holder;
                        iconHolder.tv_content.setText("书店");
                        iconHolder.iv_icon.setImageResource(R.mipmap.ic_my_work);

                    } else {
                        // For other titles the row's id is used directly as a drawable resource
                        // id.
                        int imageResId = newIndex.getId();
                        ViewIconHolder iconHolder = (ViewIconHolder) holder;
                        iconHolder.iv_icon.setImageResource(imageResId);
                        iconHolder.tv_content.setText(newIndex.getTitle());
                    }
                } else {
                    int imageResId = newIndex.getId();
                    ViewIconHolder iconHolder = (ViewIconHolder) holder;
                    iconHolder.iv_icon.setImageResource(imageResId);
                    iconHolder.tv_content.setText(newIndex.getTitle());
                }

            }

        }

        @Override
        public int getItemCount() {
            return cat_list.size();
        }




        // 课程分类
        public class ViewTitleHolder extends ViewHolder {

            public TextView tv_content;
            public LinearLayout ll_set_line2;

            public ViewTitleHolder(View itemView) {
                super(itemView);

                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                ll_set_line2 = (LinearLayout) itemView.findViewById(R.id.ll_set_line2);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // getPosition gives this holder's position in cat_list; a header whose
                            // cid is 0 ignores the click.
                            int position = getPosition();
                            SchoolIndexNew newIndex = cat_list.get(position);
                            int cid = newIndex.getCid();
                            if (cid == 0) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("tag_id", cid);
                            bundle.putString("title", newIndex.getTitle());
                            // Opens the course list for this category; any exception, such as a
                            // stale position, is printed and the click is ignored.
                            SysUtils.startAct(mainAct, new CourseListActivity(), bundle, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        }


        // 分类课程
        public class ViewContentHolder extends ViewHolder {

            public TextView tv_content;

            public RoundAngleImageView iv_cover;//后台取

            public ImageView ic_icon;//图标

            public TextView tv_sub_title;

            public TextView tv_price;

            public TextView people;//人数

            public TextView time;//时间

            public DisplayImageOptions options;


            public ViewContentHolder(View itemView) {
                super(itemView);


                tv_content = (TextView) itemView.findViewById(R.id.tv_content);

                iv_cover = (RoundAngleImageView) itemView.findViewById(R.id.imageView1);
                iv_cover.setIsOld(true);

                ic_icon = (ImageView) itemView.findViewById(R.id.ic_icon);

                tv_sub_title = (TextView) itemView.findViewById(R.id.textView2);

                tv_price = (TextView) itemView.findViewById(R.id.textView3);

                people = (TextView) itemView.findViewById(R.id.people);

                time = (TextView) itemView.findViewById(R.id.time);

                // Image options are created once per holder and reused on every bind.
                options = SysUtils.imageOption();

                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Uses the same group-then-course lookup as binding; the detail screen
                        // opens only when a course with the row's id exists in the matching group,
                        // and the handler returns after the first matching group whether or not
                        // the course was found.
                        int pos = getPosition();

                        SchoolIndexNew newIndex = cat_list.get(pos);
                        int cid = newIndex.getCid();
                        int id = newIndex.getId();
                        String parentName = newIndex.getParentName();
                        if (TextUtils.isEmpty(parentName)) {
                            return;
                        }

                        ArrayList<SchoolCourse> courseList;
                        for (int i = 0; i < school_cat_list.size(); i++) {
                            SchoolCat schoolCat = school_cat_list.get(i);
                            String schoolCatName = schoolCat.getTitle();
                            if (TextUtils.isEmpty(schoolCatName)) {
                                return;
                            }

                            if (schoolCat.getCid() == cid && schoolCatName.equalsIgnoreCase(parentName)) {
                                courseList = schoolCat.getCourseList();
                                for (int j = 0; j < courseList.size(); j++) {
                                    SchoolCourse schoolCourse = courseList.get(j);
                                    if (schoolCourse.getId() == id) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("course_id", id);
                                        SysUtils.startAct(getActivity(), new CourseDetailActivity(), bundle);
                                        break;
                                    }

                                }

                                return;
                            }
                        }


                    }
                });
            }
        }


        // icon
        public class ViewIconHolder extends ViewHolder {
            public TextView tv_content;

            public ImageView iv_icon;//后台取

            public DisplayImageOptions options;

            public ViewIconHolder(View itemView) {
                super(itemView);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);

                iv_icon = (ImageView) itemView.findViewById(R.id.imageView1);


                options = SysUtils.imageOption();

                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The title 我的课程 opens a web page instead of a course list; the test uses
                        // the stored title, not the 书店 label shown.
                        SchoolIndexNew newIndex = cat_list.get(getPosition());
                        String title = newIndex.getTitle();
                        if (!TextUtils.isEmpty(title) && title.equalsIgnoreCase("我的课程")) {
                            Intent intent = new Intent(mainAct, WebViewActivity.class);
                            intent.putExtra("extra_url", "https://store.example/v2/feature/page?redirect_count=1");
                            startActivity(intent);
                            return;
                        }

                        // Other icons open the course list filtered by the row's cid and titled
                        // with its name.
                        Bundle bundle = new Bundle();
                        bundle.putInt("tag_id", newIndex.getCid());
                        bundle.putString("title", newIndex.getTitle());
                        SysUtils.startAct(mainAct, new CourseListActivity(), bundle, true);


                    }
                });
            }
        }


        // 轮播图
        public class ViewHeaderHolder extends ViewHolder {

            public ViewHeaderHolder(View itemView) {
                super(itemView);
                // Writes the outer slider, custom_indicator and adLayout fields, which the banner
                // binding and setAdHeight then use.
                slider = (SliderLayout) itemView.findViewById(R.id.slider);
                custom_indicator = (PagerIndicator) itemView.findViewById(R.id.custom_indicator);
                adLayout = (RelativeLayout) itemView.findViewById(R.id.ad_layout);
                setAdHeight(adLayout);
                slider.setPresetTransformer(SliderLayout.Transformer.Default);
                slider.setDuration(5000);
                slider.setCustomIndicator(custom_indicator);

            }

            public void setAdHeight(RelativeLayout adLayout) {

                // Height is magicWidth scaled by 233/750, multiplied before dividing so integer
                // division does not collapse the ratio to 0; e.g. 1080 gives 1080*233/750 = 335.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Global.magicWidth, Global.magicWidth * 233 / 750);
                adLayout.setLayoutParams(lp);

            }

        }

        // 邀请好友
        public class ViewInviteHolder extends ViewHolder {
            private TextView welcome;
            private TextView invite;
            private TextView name;
            private TextView btn_my_course;


            public ViewInviteHolder(View itemView) {
                super(itemView);

                // Views are looked up once here; the type 5 bind sets the name and both click
                // handlers.
                welcome = (TextView) itemView.findViewById(R.id.tv_welcome);
                invite = (TextView) itemView.findViewById(R.id.invite_friend);
                name = (TextView) itemView.findViewById(R.id.name);
                btn_my_course = (TextView) itemView.findViewById(R.id.btn_my_course);


            }

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);

            }
        }
    }


    /**
     * Spacing for course cards based on how far behind the nearest header row they sit: one, two
     * or three rows back give cases 1 to 3, anything further gives case 4.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemposition = parent.getChildAdapterPosition(view);
            SchoolIndexNew newIndex = cat_list.get(itemposition);
            // Only course rows (type 3) get insets; other rows keep the offsets left by super.
            if (newIndex.getViewType() != 3) {
                return;
            }
            int top = 4;
            if (cat_list.get(itemposition - 1).getViewType() == 2) {
                top = 1;
            } else if (cat_list.get(itemposition - 2).getViewType() == 2) {
                top = 2;
            } else if (cat_list.get(itemposition - 3).getViewType() == 2) {
                top = 3;
            }

            //需要对不同位置的间隔进行调整
            int topInsert = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, view.getResources().getDisplayMetrics());
            int bottomInsert = topInsert / 2;
            int leftInsert = topInsert;
            int rightInsert = topInsert / 2;

            // Cases 2 and 4 swap left and right, and cases 3 and 4 swap top and bottom, so
            // neighbouring cards get mirrored padding.
            if (top == 1) {
                outRect.top = topInsert;
                outRect.bottom = bottomInsert;
                outRect.left = leftInsert;
                outRect.right = rightInsert;
            } else if (top == 2) {
                outRect.top = topInsert;
                outRect.bottom = bottomInsert;
                outRect.left = rightInsert;   //互换
                outRect.right = leftInsert;
            } else if (top == 3) {
                outRect.top = rightInsert;    //互换
                outRect.bottom = topInsert;
                outRect.left = leftInsert;
                outRect.right = rightInsert;
            } else if (top == 4) {
                outRect.top = rightInsert;    //互换
                outRect.bottom = topInsert;
                outRect.left = rightInsert;   //互换
                outRect.right = leftInsert;
            }

        }
    }


    /**
     * Holder class: it is initialised, and so the fragment constructed, only when newInstance
     * first reads instance.
     */
    private static class CourseFragmentInstance {
        private static final CourseFragment instance = new CourseFragment();
    }


}
