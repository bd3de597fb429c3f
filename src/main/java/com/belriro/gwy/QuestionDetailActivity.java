/*
 * Sets up the question detail screen. ButterKnife fills the title, list and refresh views, and a
 * header inflated from layout_question is added above a divided list with load-more enabled.
 * Pull-to-refresh resets pageIndex to 1 and load-more increments it, and both then call
 * getDataRequest for that page. Clicks on the three bound views arrive at onViewClicked, which
 * acts only on the back button.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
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
import com.belriro.view.RecycleViewDivider;

/**
 * 问题详情
 */
public class QuestionDetailActivity extends NewBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * A 1-based page number. loadData sets it back to 1 and each load-more adds one, so two
     * load-mores after a refresh leave it at 3.
     */
    private int pageIndex = 1;

    private int pageSize = 15;

    private TextView mQuestionTitleTv;

    private TextView mQuestionerTv;

    private TextView mAddTimeTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        // Binding must come before initViews and initEvent, since both use the fields ButterKnife
        // fills; calling them earlier would hit null views.
        ButterKnife.bind(this);

        initData();

        initViews();

        initEvent();

        initViewData();
    }

    private void initData() {

    }

    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL,
                2, getResources().getColor(R.color.grayB)));
        mRecyclerView.useDefaultLoadMore();

        // Inflated with the list as parent but not attached (false), so the list's layout params
        // apply while addHeaderView does the attaching.
        View headerView = getLayoutInflater().inflate(R.layout.layout_question, mRecyclerView, false);

        mQuestionTitleTv = (TextView) headerView.findViewById(R.id.tv_question);

        mQuestionerTv = (TextView) headerView.findViewById(R.id.tv_questioner);

        mAddTimeTv = (TextView) headerView.findViewById(R.id.tv_add_time);

        mRecyclerView.addHeaderView(headerView);
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    private void initViewData() {
        tvTitle.setText("\u95ee\u9898\u8be6\u60c5");
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            pageIndex += 1;
            getDataRequest();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
    };

    private void loadData() {
        // Posting setRefreshing(true) runs it on a later pass of this thread's looper, after the
        // current callback returns, rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        // Reset before the request so a refresh always fetches the first page, however far
        // load-more had gone.
        pageIndex = 1;
        getDataRequest();
    }

    @OnClick({R.id.iv_back, R.id.ll_question, R.id.ll_answer})
    public void onViewClicked(View view) {
        // ll_question and ll_answer are routed here too but match no case, so their clicks do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getDataRequest() {
    }
}
