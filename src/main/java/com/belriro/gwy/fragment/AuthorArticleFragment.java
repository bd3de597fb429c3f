/*
 * Lists the articles written by one author, taken from the "author" argument, with pull-to-refresh
 * and paging. loadData resets to page 1 and load-more advances pageIndex; both call
 * getDataRequest, which does nothing while author is empty and otherwise sends author, page and
 * size to the article list endpoint. A successful reply clears articleInfoList on page 1, sends
 * the reply's total to the hosting ArticleAuthorActivity, appends the parsed items and updates
 * load-more and the adapter. Listeners and the adapter are attached in initEvent. Nothing here
 * requests data, so the first page arrives only when loadData or load-more runs.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.sdd.jss.swiperecyclerviewlib.widget.DefaultItemDecoration;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.ArticleInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.information.ArticleAuthorActivity;
import com.belriro.gwy.activity.information.ArticleDetailActivity;
import com.belriro.gwy.adapter.ArticleAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.RecommentHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能：作家简介--资讯
 */

public class AuthorArticleFragment extends NewBaseFragment {
    /**
     * When this is null or empty, every request returns before sending, so the list stays empty.
     */
    private String author;
    private List<ArticleInfo> articleInfoList=new ArrayList<>();
    private ArticleAdapter articleAdapter;

    /**
     * 1-based page sent as "page"; the handler compares it with 1 to decide whether to replace or
     * append.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    // 刷新监听。
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };

    // 加载更多监听。
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Moves to the next page before requesting it: after page 1 this asks for page 2.
            pageIndex++;
            getDataRequest();
        }
    };

    // Item点击监听。
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }
    };

    public static AuthorArticleFragment newInstance(String author) {

        Bundle args = new Bundle();
        AuthorArticleFragment fragment = new AuthorArticleFragment();
        args.putString("author", author);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // Requires the fragment to have been made through newInstance; otherwise getArguments() is
        // null.
        author = getArguments().getString("author");
    }


    @Override
    protected int getLayoutRes() {
        // The same layout as AuthorCourseFragment, which binds the same refresh_layout and
        // recycler_view ids.
        return R.layout.fragment_authot_article;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DefaultItemDecoration mItemDecoration = new DefaultItemDecoration(
                ContextCompat.getColor(getActivity(), R.color.line),
                APPUtils.getScreenWidth(getActivity()),
                APPUtils.dp2px(  5));
        mRecyclerView.addItemDecoration(mItemDecoration);
        // Only the layout manager, divider and load-more view are set here; listeners and the
        // adapter are attached in initEvent.
        mRecyclerView.useDefaultLoadMore();// 使用默认的加载更多view。
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);// 刷新监听。
        mRecyclerView.setOnItemClickListener(mItemClickListener);// 单击监听。
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);// 加载更多的监听。

        // The adapter shares articleInfoList, so the in-place clear and addAll below are what it
        // displays, and position maps straight into the list.
        articleAdapter=new ArticleAdapter(articleInfoList,new MyItemClickListener(){

            @Override
            public void onItemClick(View v, int position) {
                //查看详情
                Bundle bundle=new Bundle();
                bundle.putInt("news_id",articleInfoList.get(position).getId());
                SysUtils.startAct(getActivity(),new ArticleDetailActivity(),bundle);
            }
        });
        mRecyclerView.setAdapter(articleAdapter);
    }

    @Override
    public void loadData(){
        // Posts setRefreshing(true) to this thread's looper to run later rather than inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        pageIndex = 1;
        getDataRequest();
    }

    private void getDataRequest(){
        // Guard for a missing author: no request is sent and the refresh spinner set by loadData
        // is left as is.
        if (TextUtils.isEmpty(author)){return;}

        MobileApiClient client=new MobileApiClient(getActivity());

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("author",author);
        final int requestPage = pageIndex;
        params.put("page",requestPage);
        params.put("size",pageSize);

        client.sendNormalRequest(1,Urls.getArticleList(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject dataObject) throws JSONException {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });


                if (jsonObject.optInt("code")==0 && dataObject!=null){
                    if (requestPage!=pageIndex){return;}
                    if (requestPage==1){
                        articleInfoList.clear();
                    }

                    // total is forwarded on every successful page, not only page 1. The cast below
                    // requires the host to be ArticleAuthorActivity; any other host throws
                    // ClassCastException here.
                    String total=dataObject.optString("total");
                    ((ArticleAuthorActivity)getActivity()).updateArticleCount(total);



                    // Passes false where ArticleFragment passes true to the same parser.
                    List<ArticleInfo> newList= RecommentHandler.getArticleList(dataObject,false);
                    articleInfoList.addAll(newList);
                    // Fewer than pageSize (20) items ends paging. A full page of 20 keeps
                    // load-more active until a later page comes back short.
                    if (newList.size()<pageSize){
                        mRecyclerView.loadMoreFinish(false,false);
                    }else{
                        mRecyclerView.loadMoreFinish(false, true);
                    }

                    articleAdapter.notifyDataSetChanged();

                } else if (requestPage > 1 && requestPage == pageIndex) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });

    }
}
