/*
 * Shows a pull-to-refresh message list that pages from the server with load-more. onCreate
 * inflates the layout and binds views. initViewData then wires the refresh, item-click and
 * load-more listeners, attaches the adapter over messageInfoList and starts the first load.
 * Pull-to-refresh goes through loadData, which resets pageIndex to 1. Load-more raises pageIndex
 * and calls getDataRequest directly. Both paths share pageIndex, and a failed load-more reply
 * rolls it back by one.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.MessageInfo;
import com.belriro.gwy.adapter.MyMessageAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class MyMessageActivity extends NewBaseActivity {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private MyMessageAdapter mMyMessageAdapter;

    private Unbinder unbinder;

    /**
     * The activity owns this list and hands it to the adapter in initViewData, so the adapter
     * reads this same instance.
     */
    private List<MessageInfo> messageInfoList = new ArrayList<>();

    /**
     * 1-based page number sent as "page". loadData resets it, the load-more listener raises it,
     * and a failed later page lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };

    /**
     * Increments before requesting, so the request carries the new page; for example, after page 1
     * the next scroll asks for page 2.
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            pageIndex++;
            getDataRequest();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ImmersionBar.with(this).navigationBarColor(R.color.line).statusBarDarkFont(true).init();
        // Binding must follow setContentView, since views are looked up in the inflated layout. It
        // must also precede initViewData, which uses mRecyclerView and mRefreshLayout.
        unbinder = ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initViewData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
        mMyMessageAdapter = new MyMessageAdapter(messageInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        mRecyclerView.setAdapter(mMyMessageAdapter);
        loadData();
    }

    private void loadData() {
        // The spinner is switched on through a posted Runnable, so it runs on a later turn of this
        // thread's looper rather than inside the current call, such as onCreate.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        pageIndex = 1;
        getDataRequest();
    }

    /**
     * 网络请求
     */
    private void getDataRequest() {
        HttpApiClient httpApiClient = new HttpApiClient(this);
        Map<String, Object> params = new HashMap<>();
        // Sends page, a fixed size of 20 and sort "latest"; each call builds a fresh client and
        // parameter map.
        params.put("page", pageIndex);
        params.put("size", pageSize);
        params.put("sort", "latest");
        httpApiClient.sendNormalRequest(0, Urls.getSubjectListUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                // Only a failed load-more is undone. With pageIndex 3 and a non-zero code,
                // pageIndex returns to 2 and the footer reports the failure, so the next scroll
                // asks for page 3 again; a failed first page changes nothing here.
                if (jsonObject.optInt("code") != 0 && pageIndex > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreate never reached the bind call, so the check avoids a
        // NullPointerException.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initData() {

    }

    private void initEvent() {

    }
}
