/*
 * Builds the interview tab's home screen. It shows a top carousel and a four-column grid of
 * banners from the slide endpoint, plus an expandable list of interview entries from the interview
 * tree endpoint. onCreateView inflates and binds the layout once and wires the adapters and
 * listeners. onResume and pull-to-refresh both fire loadAd and getInterviewTree, whose callbacks
 * refill the shared lists and update the adapters. Pull-to-refresh is allowed only while the app
 * bar is fully expanded, the list shows its top and the carousel is not being dragged; all three
 * listeners toggle the same enabled flag.
 */
package com.belriro.gwy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.donkingliang.banner.CustomBanner;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.BannerInfo;
import com.belriro.global.Global;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.ExamMiddleBannerAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExamHandler;
import com.belriro.parse.InterviewHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.RoundAngleImageView;
import com.belriro.view.VpSwipeRefreshLayout;
import com.belriro.view.expandablerecycler.AbstractAdapterItem;
import com.belriro.view.expandablerecycler.BaseExpandableAdapter;
import com.belriro.view.expandablerecycler.interview.Employee;
import com.belriro.view.expandablerecycler.interview.EmployeeItem;
import com.belriro.view.expandablerecycler.interview.InterviewChild;
import com.belriro.view.expandablerecycler.interview.InterviewChildItem;
import com.belriro.view.expandablerecycler.interview.InterviewExam;
import com.belriro.view.expandablerecycler.interview.InterviewExamItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterviewIndexFragment extends BaseFragment {
    @BindView(R.id.banner)
    CustomBanner mTopBanner;
    @BindView(R.id.rv_middle)
    RecyclerView mMiddleRv;
    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.swipe_refresh_layout)
    VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list for the carousel. initAd hands it to the banner and loadAd replaces its
     * contents in place.
     */
    private List<BannerInfo> mTopBannerList = new ArrayList<>();
    /**
     * The grid adapter holds this same list object, so loadAd refills it in place and calls
     * notifyDataSetChanged instead of passing a new list.
     */
    private List<BannerInfo> mMidBannerList = new ArrayList<>();
    private ExamMiddleBannerAdapter mExamMiddleBannerAdapter;
    private String tabId = "5"; // 面试tabId = 5;
    @BindView(R.id.rv_interview)
    RecyclerView mInterviewRv;
    private BaseExpandableAdapter mBaseExpandableAdapter;
    /**
     * Raw list handed to the expandable adapter. getInterviewTree clears and refills it.
     */
    private List mExamlist;
    private Unbinder unbinder;
    private View rootView = null;
    /**
     * Type codes that the expandable adapter uses to map a data object to an item view.
     * getItemViewType and getItemView must agree on them.
     */
    private final int ITEM_INTERVIEW_EXAM = 1;
    private final int ITEM_INTERVIEW_CHILD = 2;
    private final int ITEM_TYPE_EMPLOYEE = 3;

    public InterviewIndexFragment() {
    }

    public static InterviewIndexFragment newInstance() {
        return new InterviewIndexFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, bound and set up only once. Later calls reuse it for as long as
        // rootView is kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_interview_index, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initEvent();
            initViewData();
        }
        // A view can have only one parent, so a reused root is removed from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        // Banner height is the width times 7/18. Multiplying first keeps the integer result exact:
        // a width of 1080 gives 7560 / 18 = 420 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Global.magicWidth, Global.magicWidth * 7 / 18);
        mTopBanner.setLayoutParams(layoutParams);

        mExamMiddleBannerAdapter = new ExamMiddleBannerAdapter(mMidBannerList, tabId, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tags the tapped grid banner with this tab and exam type 3 before passing it to
                // bannerClick, the same as the carousel click.
                BannerInfo info = mMidBannerList.get(position);
                info.setTabId(tabId);
                info.setExamType(3);
                SysUtils.bannerClick(getActivity(), info);
            }
        });
        // 中间FourItemView
        mMiddleRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mMiddleRv.setAdapter(mExamMiddleBannerAdapter);

        mExamlist = new ArrayList();
        mBaseExpandableAdapter = new BaseExpandableAdapter(mExamlist) {
            //根据不同的itemViewType设置显示item view.
            @Override
            public AbstractAdapterItem<Object> getItemView(Object type) {
                // The type arrives boxed, and this cast unboxes it. The -1 returned for an unknown
                // data class falls to default and yields a null item view.
                int intType = (int) type;
                switch (intType) {
                    case ITEM_INTERVIEW_EXAM:
                        return new InterviewExamItem();
                    case ITEM_INTERVIEW_CHILD:
                        return new InterviewChildItem();
                    case ITEM_TYPE_EMPLOYEE:
                        return new EmployeeItem();
                    default:
                        break;
                }
                return null;
            }

            @Override
            public Object getItemViewType(Object t) {
                //按数据类型返回对应的itemViewType，未知类型返回-1
                if (t instanceof InterviewExam) {
                    return ITEM_INTERVIEW_EXAM;
                } else if (t instanceof InterviewChild) {
                    return ITEM_INTERVIEW_CHILD;
                } else if (t instanceof Employee) {
                    return ITEM_TYPE_EMPLOYEE;
                }
                return -1;
            }
        };

        mInterviewRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mInterviewRv.setAdapter(mBaseExpandableAdapter);

        mBaseExpandableAdapter.setExpandCollapseListener(new BaseExpandableAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {
            }

            @Override
            public void onListItemCollapsed(int position) {
            }
        });
    }

    private void initEvent() {
        // The offset is 0 when the app bar is fully expanded and negative once it starts to
        // collapse, so refresh is enabled only at full expansion.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        mInterviewRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first visible child's top is at or below the list's top edge (value 0 or
                // more) only when the list shows its start. An empty or null list gives 0, so it
                // counts as being at the top.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // This listener and the app bar listener write the same flag, so whichever fires
                // last decides whether refresh is enabled.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both requests start together, but only loadAd's reply turns the spinner off.
                loadAd();
                getInterviewTree();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this tab refreshes both the banners and the
        // tree.
        loadAd();
        getInterviewTree();
    }

    /**
     * Runs each time new top banners arrive. Every call sets visibility, listeners, pages and the
     * timer again from mTopBannerList.
     */
    private void initAd() {
        if (!mTopBannerList.isEmpty()) {
            mTopBanner.setVisibility(View.VISIBLE);
        } else {
            mTopBanner.setVisibility(View.GONE);
        }

        // 拖动轮播图时禁用下拉刷新
        mTopBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The callback can fire after onDestroyView has unbound the views, when this field
                // is null.
                if (swipeRefreshLayout == null) {
                    return;
                }
                // Dragging disables refresh and settling or idle enables it again.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    swipeRefreshLayout.setEnabled(false);
                } else if (state == ViewPager.SCROLL_STATE_SETTLING || state == ViewPager.SCROLL_STATE_IDLE) {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
        mTopBanner.setPages(new CustomBanner.ViewCreator<BannerInfo>() {
            @Override
            public View createView(Context context, int position) {
                RoundAngleImageView roundAngleImageView = new RoundAngleImageView(context);
                roundAngleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return roundAngleImageView;
            }

            @Override
            public void updateUI(Context context, View view, int position, BannerInfo data) {
                // Each page is a RoundAngleImageView, whose image is loaded from the banner's URL
                // with a placeholder shown meanwhile.
                GlideLoadUtils.getInstance().glideLoad(getActivity(), data.getImageUrl(), (ImageView) view, R.drawable.placeholder_default);
            }
        }, mTopBannerList);

        mTopBanner.setIndicatorStyle(CustomBanner.IndicatorStyle.ORDINARY);
        mTopBanner.setIndicatorInterval(20);
        // 启动循环轮播 - 开启定时器
        mTopBanner.startTurning(10000);
        // 如果只有一张图，取消轮播
        if (mTopBannerList.size() == 1) {
            mTopBanner.stopTurning();
        }

        // 设置广告条目点击事件
        mTopBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener<BannerInfo>() {
            @Override
            public void onPageClick(int position, BannerInfo bannerInfo) {
                // Skips the click when the banner passes no data for the page.
                if (bannerInfo != null) {
                    bannerInfo.setTabId(tabId);
                    bannerInfo.setExamType(3);
                    SysUtils.bannerClick(getActivity(), bannerInfo);
                }
            }
        });
    }

    /**
     * 请求请求广告
     */
    private void loadAd() {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("type", "school");
        params.put("tab", tabId);
        // The request carries the area id held by ConfigManager together with this tab id.
        params.put("city_id", ConfigManager.instance().getLearnAreaId());
        client.sendNormalRequest("setting/slide", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // The spinner is stopped before the code is checked, so an error reply also stops
                // it. The null check covers a reply that arrives after unbinding.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // getInt throws JSONException when the reply has no "code".
                int code = response.getInt("code");
                if (code == 0) {
                    JSONArray topBannerArray = data.optJSONArray("mianshi_top");
                    JSONArray midBannerArray = data.optJSONArray("banner_mid_mianshi");

                    // A missing array leaves the previous banners in place, while an empty array
                    // clears them.
                    if (topBannerArray != null) {
                        mTopBannerList.clear();
                        mTopBannerList.addAll(ExamHandler.getBannerList(topBannerArray));
                        // initAd runs again on every load so the carousel reflects the new list.
                        if (mTopBanner != null) {
                            initAd();
                        }
                    }
                    if (midBannerArray != null) {
                        mMidBannerList.clear();
                        mMidBannerList.addAll(ExamHandler.getBannerList(midBannerArray));
                        mExamMiddleBannerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 请求面试的数据
     */
    private void getInterviewTree() {
        MobileApiClient mApiClient = new MobileApiClient(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        // Sends no parameters.
        mApiClient.sendNormalRequest(1, Urls.getInterviewTree(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Clearing and refilling keeps the same list object that the adapter was built
                // with.
                mExamlist.clear();
                mExamlist.addAll(InterviewHandler.getInterviewExamList(data));
                mBaseExpandableAdapter.updateData(mExamlist);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. Clearing rootView then makes the next onCreateView
        // inflate and bind a fresh view instead of reusing the unbound one.
        unbinder.unbind();
        rootView = null;
    }

    private void initViewData() {
    }
}
