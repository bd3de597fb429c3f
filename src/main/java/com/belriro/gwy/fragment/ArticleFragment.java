/*
 * Shows a paged, pull-to-refresh list of articles for one category id taken from the fragment
 * arguments. Pull-to-refresh calls loadData, which resets to page 1, and the load-more listener
 * advances pageIndex. Both then go through getDataRequest, which posts categoryId, page and size
 * to the article list endpoint. A successful response clears the shared articleInfoList on page 1,
 * appends the parsed items, tells the recycler view whether more pages may exist and refreshes
 * ArticleAdapter, which holds the same list instance. The first page is requested at the end of
 * initView.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.sdd.jss.swiperecyclerviewlib.widget.DefaultItemDecoration;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.ArticleInfo;
import com.belriro.gwy.R;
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
 * 功    能：资讯列表 fragment
 */

public class ArticleFragment extends NewBaseFragment {
    private String categoryId;
    private ArticleAdapter articleAdapter;

    /**
     * 1-based page number sent as "page". Refresh and load-more both change it, and the response
     * handler reads it to decide whether to clear the list first.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Passed by reference to ArticleAdapter, so it must be changed in place with clear and addAll.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private List<ArticleInfo> articleInfoList=new ArrayList<>();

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
            // Incremented before the request, so the call asks for the following page: after page
            // 1 this requests page 2.
            pageIndex++;
            getDataRequest();
        }
    };

    // Item点击监听。
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        // Empty body; opening an article is wired through the MyItemClickListener given to
        // ArticleAdapter in initView.
        @Override
        public void onItemClick(View view, int position) {

        }
    };

    public static ArticleFragment newInstance(String categoryId) {

        Bundle args = new Bundle();
        ArticleFragment fragment = new ArticleFragment();
        args.putString("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // getArguments() is null unless the fragment was built through newInstance, so creating it
        // with the plain constructor fails here.
        categoryId = getArguments().getString("categoryId");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_article;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DefaultItemDecoration mItemDecoration = new DefaultItemDecoration(
                ContextCompat.getColor(getActivity(), R.color.line),
                APPUtils.getScreenWidth(getActivity()),
                APPUtils.dp2px(  5));
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.useDefaultLoadMore();// 使用默认的加载更多view。

        mRefreshLayout.setOnRefreshListener(mRefreshListener);// 刷新监听。
        mRecyclerView.setOnItemClickListener(mItemClickListener);// 单击监听。
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);// 加载更多的监听。

        articleAdapter=new ArticleAdapter(articleInfoList,new MyItemClickListener(){

            @Override
            public void onItemClick(View v, int position) {
                //查看详情
                Bundle bundle=new Bundle();
                // position indexes articleInfoList directly, which matches the rows because the
                // adapter was built on this same list.
                bundle.putInt("news_id",articleInfoList.get(position).getId());
                SysUtils.startAct(getActivity(),new ArticleDetailActivity(),bundle);
            }
        });
        mRecyclerView.setAdapter(articleAdapter);
        
        
        // pageIndex is still 1 here, so this first response clears and then fills the list.
        getDataRequest();
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void loadData(){
        // Posting runs setRefreshing(true) on a later turn of this thread's looper instead of
        // inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        // Reset before the request so the handler treats the reply as page 1 and drops the old
        // items.
        pageIndex = 1;
        getDataRequest();
    }

    private void getDataRequest(){
        MobileApiClient client=new MobileApiClient(getActivity());

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("categoryId",categoryId);
        params.put("page",pageIndex);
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


                // Any reply other than code 0 with a data object leaves the list unchanged and, on
                // load-more, steps pageIndex back and ends the loading footer; the spinner is
                // still stopped above.
                if (jsonObject.optInt("code")==0 && dataObject!=null){
                    if (pageIndex==1){
                        articleInfoList.clear();
                    }


                    List<ArticleInfo> newList= RecommentHandler.getArticleList(dataObject,true);
                    articleInfoList.addAll(newList);
                    // A short page marks the end. With pageSize 20, a page of 12 passes hasMore
                    // false, while exactly 20 passes true; if the next page then returns 0 items,
                    // it flips to false.
                    if (newList.size()<pageSize){
                        mRecyclerView.loadMoreFinish(false,false);
                    }else{
                        mRecyclerView.loadMoreFinish(false, true);
                    }

                    articleAdapter.notifyDataSetChanged();

                } else if (pageIndex > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
