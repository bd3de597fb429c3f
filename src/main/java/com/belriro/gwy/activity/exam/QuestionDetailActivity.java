/*
 * Shows one question as a list whose header holds the question text, the questioner and the add
 * time, with pull-to-refresh, load-more and a back button. onCreate binds the views and then runs
 * initData, initViews, initEvent and initViewData in that order. Refresh and load-more share
 * pageIndex: refresh sets it back to 1, load-more adds one, and both then call getDataRequest.
 */
package com.belriro.gwy.activity.exam;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.view.RecycleViewDivider;

public class QuestionDetailActivity extends NewBaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private TextView mQuestionTitleTv, mQuestionerTv, mAddTimeTv;
    /**
     * One-based page number shared by refresh and load-more; for example, a refresh followed by
     * two load-mores leaves it at 3.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Incremented before the request so that the request reads the next page, not the one
            // already shown.
            pageIndex += 1;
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
        setContentView(R.layout.activity_question_detail);
        // Binding has to come before the init calls, because initViews and initEvent use
        // mRecyclerView and mRefreshLayout, which stay null until now.
        ButterKnife.bind(this);
        initData();
        initViews();
        initEvent();
        initViewData();
    }

    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.grayB)));
        mRecyclerView.useDefaultLoadMore();
        // Inflated against the list as parent but not attached, so it gets the list's layout
        // params; addHeaderView below does the actual adding.
        View headerView = getLayoutInflater().inflate(R.layout.layout_question, mRecyclerView, false);
        mQuestionTitleTv = headerView.findViewById(R.id.tv_question);
        mQuestionerTv = headerView.findViewById(R.id.tv_questioner);
        mAddTimeTv = headerView.findViewById(R.id.tv_add_time);
        // The header's three text views are kept in fields so they can be filled later without
        // searching the header again.
        mRecyclerView.addHeaderView(headerView);
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    private void initViewData() {
        tvTitle.setText("问题详情");
    }

    private void initData() {
    }

    private void loadData() {
        // Posted to the main looper rather than called inline, so the spinner is turned on after
        // the current message finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        // Going back to page 1 makes a refresh reload from the start instead of continuing from
        // the last loaded page.
        pageIndex = 1;
        getDataRequest();
    }

    private void getDataRequest() {
    }

    @OnClick({R.id.iv_back, R.id.ll_question, R.id.ll_answer})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; only iv_back acts, closing the screen, while
        // ll_question and ll_answer currently do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_question:
                break;
            case R.id.ll_answer:
                //回答
                break;
        }
    }
}
