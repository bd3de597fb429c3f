/*
 * Shows a paged list of coupons for the course id and price passed in the launching intent, and
 * returns a usable coupon to the caller. onCreate binds the views, wires the listeners, reads the
 * extras and starts the first load. Pull-to-refresh restarts at page 1 through loadData, and
 * scrolling to the end moves to the next page; both paths go through getDataRequest. Its response
 * listener merges each page into couponInfoList, the list the adapter also holds, and switches
 * between the list and the empty layout. The isLoading flag keeps a new request from starting
 * while one is still pending.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.CouponInfo;
import com.belriro.gwy.adapter.OrderCouponAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.CourseHandler;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单选取优惠券页
 */

public class OrderCouponActivity extends NewBaseActivity {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_no_coupon)
    LinearLayout mNoCouponLayout;

    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.iv_back)
    ImageView mBackIv;

    private Unbinder unbinder;
    /**
     * The adapter keeps this same instance, so the list is only changed in place with clear and
     * addAll and never reassigned.
     */
    private List<CouponInfo> couponInfoList = new ArrayList<>(15);
    // 当前请求接口返回数据页索引
    private int pageIndex = 1;
    // 每页返回条数
    private int pageSize = 15;
    private OrderCouponAdapter mCouponAdapter;

    private String courseId;
    private String price;
    // 数据是否正在加载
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
            // The page index is advanced only when the request is actually sent.
            if (!isLoading){
                // If this page comes back with a non-zero code or no data, the response listener
                // rolls the index back by one.
                pageIndex ++;
                getDataRequest();
            }
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_coupon);
        // Binding must follow setContentView so the views exist; initView, initEvent and
        // initViewData all use the bound fields.
        unbinder = ButterKnife.bind(this);
        initView();
        initEvent();
        initViewData();
    }

    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
    }

    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    protected void initViewData() {
        Intent intent = getIntent();
        // Both extras go unchanged into the request as course_id and price, and are null when the
        // caller omits them.
        courseId = intent.getStringExtra("courseId");
        price = intent.getStringExtra("price");

        mTitleTv.setText("优惠券");
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCouponAdapter = new OrderCouponAdapter(couponInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                CouponInfo couponInfo = couponInfoList.get(position);
                // Only a coupon whose is_use is "ok" is returned; the caller gets it with
                // RESULT_OK under the extra key "CouponInfo". Any other coupon keeps the page open
                // and shows a toast.
                if ("ok".equals(couponInfo.getIs_use())){
                    Intent intent = new Intent();
                    intent.putExtra("CouponInfo", couponInfo);
                    OrderCouponActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtils.show(OrderCouponActivity.this, "此优惠券不符合使用条件");
                }
            }
        });

        mRecyclerView.setAdapter(mCouponAdapter); // 为RecyclerView指定Adapter

        loadData();

    }

    public void loadData(){
        if (!isLoading){
            // Posting shows the spinner on a later pass of the main looper, after the current call
            // such as onCreate has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(true);
                        // Passing true as the second argument, as after a full page, re-enables
                        // loading more once a refresh starts.
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                }
            });
            // Resetting to 1 before the request makes the listener clear the old list instead of
            // appending to it.
            pageIndex = 1;
            getDataRequest();
        }
    }


    /**
     * Marks loading until a response arrives; params carry the course id and price with the page
     * index and size.
     */
    private void getDataRequest() {
        // Set before sending and cleared only in the response listener, so both loadData and
        // onLoadMore ignore triggers until a response arrives.
        isLoading = true;
        int method = 1;
        MobileApiClient mobileApiClient = new MobileApiClient(OrderCouponActivity.this);
        Map<String, Object> params = new HashMap<>();
        params.put("course_id", courseId);
        params.put("price", price);
        params.put("page", pageIndex);
        params.put("size", pageSize);
        String url = Urls.getOrderCouponUrl();

        MobileApiListener listener = new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // The loading flag is cleared before the response is parsed.
                isLoading = false;
                // getInt throws JSONException when "code" is absent, and that exception leaves
                // this method.
                int code = response.getInt("code");
                // The null checks cover responses that arrive after onDestroy has unbound the
                // views.
                if (OrderCouponActivity.this.mRefreshLayout!= null) {
                    OrderCouponActivity.this.mRefreshLayout.setRefreshing(false);
                }
                if (code == 0 && data != null && mRecyclerView != null) {
                    // Page 1 replaces the list and later pages append. For example, page 2 adds
                    // its items after the first 15.
                    if (pageIndex == 1) {
                        couponInfoList.clear();
                    }
                    List<CouponInfo> couponList = CourseHandler.getCouponInfoList(data);
                    couponInfoList.addAll(couponList);
                    // With pageSize 15, a page of 9 coupons passes false to stop further loading,
                    // while a full page of 15 passes true to allow the next page.
                    if (couponList.size() < pageSize){
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }

                    mCouponAdapter.notifyDataSetChanged();
                    // Emptiness is checked after merging, so the empty layout appears only when no
                    // page has returned any coupon.
                    if (couponInfoList.isEmpty()){
                        mNoCouponLayout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mNoCouponLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else if (pageIndex > 1 && mRecyclerView != null) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        };

        mobileApiClient.sendNormalRequest(method, url, params, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null only if onCreate never reached bind; after unbinding, the view fields
        // are null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
