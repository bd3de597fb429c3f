/*
 * Shows one tab of coupons as a paged list fetched from the mobile API, where pull-to-refresh
 * reloads from page 1 and scrolling to the end fetches the next page. Both paths go through
 * getDataRequest, and they share pageIndex and the isLoading flag, which getDataRequest sets and
 * its response handler clears. The handler rebuilds or extends couponInfoList, which the adapter
 * displays, switches between the list and an empty-state layout, and reports the count to the host
 * CouponActivity. Tapping any coupon posts an event and closes the activity.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.CouponInfo;
import com.belriro.entity.EventBusInfo;
import com.belriro.gwy.CouponActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.CouponAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.CourseHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragment extends NewBaseFragment {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_no_coupon)
    LinearLayout mNoCouponLayout;

    private CouponAdapter mCouponAdapter;

    /**
     * Sent as the "tab" parameter and also picks the title index reported to the activity: "valid"
     * gives 0, any other value, null included, gives 1.
     */
    private String type;
    /**
     * The adapter is built over this same list instance, so it is always changed in place and
     * never reassigned; the capacity of 15 matches pageSize.
     */
    private List<CouponInfo> couponInfoList = new ArrayList<>(15);
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * True from the moment a request is sent until its response is handled; while it is set, both
     * refresh and load-more calls are dropped, not queued.
     */
    private boolean isLoading;

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            loadData();
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            // The page is advanced only when no request is already running, so no page is skipped.
            if (!isLoading) {
                pageIndex = pageIndex + 1;
                getDataRequest();
            }
        }
    };

    /**
     * The tapped position is ignored: every row posts an EventBusInfo with code 6 and then
     * finishes the hosting activity.
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View itemView, int position) {
            EventBus.getDefault().post(new EventBusInfo(6));
            getActivity().finish();
        }
    };

    /**
     * The tab value travels in the arguments bundle under "type" so that the framework can restore
     * it when it re-creates the fragment, and initData reads it back from there.
     */
    public static CouponFragment newInstance(String type) {
        CouponFragment fragment = new CouponFragment();

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void initData() {

        // With no arguments, type stays null and null is what gets sent as the tab.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }

    @Override
    protected void initView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.useDefaultLoadMore();
        // Glide image requests are paused while the list is dragging or settling and resumed once
        // it goes idle, so images do not load during a fling.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(getActivity()).resumeRequests();
                } else {
                    Glide.with(getActivity()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void initEvent() {

        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    @Override
    protected void initViewData() {

        // The adapter's own click callback does the same as mItemClickListener, so either click
        // path posts the event and finishes the activity.
        mCouponAdapter = new CouponAdapter(couponInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                EventBus.getDefault().post(new EventBusInfo(6));
                getActivity().finish();
            }
        });
        mRecyclerView.setAdapter(mCouponAdapter);
    }

    @Override
    public void loadData() {

        if (!isLoading) {

            // The spinner update is posted to the current thread's looper and not run at once; the
            // null check covers a view that was unbound before the post runs, and loadMoreFinish
            // with true re-arms the load-more footer for the fresh list.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(true);
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                }
            });

            // Resetting to 1 makes the response handler clear the list before appending.
            pageIndex = 1;
            getDataRequest();
        }
    }

    private void getDataRequest() {

        isLoading = true;
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("tab", type);
        params.put("page", pageIndex);
        params.put("size", pageSize);
        client.sendNormalRequest(1, Urls.getCouponListUrl(), params, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {

                int code = response.getInt("code");
                isLoading = false;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }

                if (code == 0 && data != null) {

                    // Page 1 replaces the contents and later pages append to them.
                    if (pageIndex == 1) {
                        couponInfoList.clear();
                    }

                    List<CouponInfo> list = CourseHandler.getCouponInfoList(data);
                    couponInfoList.addAll(list);

                    // A short batch marks the last page: with pageSize 15, a batch of 9 switches
                    // load-more off, and a full batch of 15 keeps it on, so an exact multiple
                    // costs one more request that returns fewer items.
                    if (list.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }

                    mCouponAdapter.notifyDataSetChanged();

                    // The empty layout replaces the list only when nothing has been loaded at all,
                    // and then the activity is told the tab's current item count.
                    if (couponInfoList.isEmpty()) {
                        mNoCouponLayout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mNoCouponLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                    ((CouponActivity) getActivity()).updateTabTitle("valid".equals(type)?0:1, couponInfoList.size());
                } else if (pageIndex > 1) {
                    // A failed later page rolls pageIndex back so that the next load-more asks for
                    // the same page again; a failed first page leaves the list and the footer
                    // unchanged.
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the refresh spinner as the view is torn down.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
