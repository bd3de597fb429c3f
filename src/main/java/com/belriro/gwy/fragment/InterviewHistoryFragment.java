/*
 * Lists interview history entries fifteen per page from the URL returned by
 * Urls.getInterviewHistoryUrl, sending "latest" as the sort parameter. Pull-to-refresh, updateData
 * and the first build all go through loadData, which resets pageIndex to 1 and increments
 * refreshCount, while load-more only increments pageIndex. getDataRequest captures both values,
 * and its callback drops any reply whose refreshCount no longer matches, then merges the page into
 * interviewInfoList for the adapter. Glide image loading is paused while the list scrolls.
 */
package com.belriro.gwy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.InterviewInfo;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.InterviewSimulationActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.InterviewHistoryAdapter;
import com.belriro.parse.InterviewHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewHistoryFragment extends BaseFragment {

    private InterviewHistoryAdapter mInterviewAdapter;
    private SwipeRecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private List<InterviewInfo> interviewInfoList = new ArrayList<InterviewInfo>();
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Generation counter for refreshes; each loadData increments it, and replies from an older
     * generation are discarded.
     */
    private int refreshCount = 0;

    private View rootView = null;
    private Unbinder unbinder;

    public InterviewHistoryFragment() {
        // Required empty public constructor
    }

    public static InterviewHistoryFragment newInstance() {
        return new InterviewHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once per fragment instance; later calls reuse rootView along with its loaded list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_interview_history, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initEvent();
            initViewData();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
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
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.useDefaultLoadMore();
    }

    private void initViewData() {
        mInterviewAdapter = new InterviewHistoryAdapter(interviewInfoList);
        mRecyclerView.setAdapter(mInterviewAdapter);
        loadData();
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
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
            // The page is advanced before the request; a failed response moves it back.
            pageIndex++;
            getDataRequest();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Opens the same screen for every row; position is not used.
            startActivity(new Intent(getActivity(), InterviewSimulationActivity.class));
        }
    };

    public void updateData() {
        loadData();
    }

    private void loadData() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                }
            }
        });
        pageIndex = 1;
        // Incremented before the request so this request carries the new generation; every earlier
        // request, whether page 1 or a later page, becomes stale.
        refreshCount++;
        getDataRequest();
    }

    private void getDataRequest() {
        // Both values are captured when the request is built, and the callback compares them with
        // the live fields.
        final int requestPage = pageIndex;
        final int requestRefresh = refreshCount;
        HttpApiClient httpClient = new HttpApiClient(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        params.put("sort", "latest");
        httpClient.sendNormalRequest(0, Urls.getInterviewHistoryUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                // Example: a load-more for page 2 is sent with generation 1, then a refresh raises
                // refreshCount to 2; the page-2 reply sees 1 != 2 and returns before touching the
                // spinner or the list. Unlike the page check in InterviewCorrectionFragment, this
                // drops stale replies for any page.
                if (requestRefresh != refreshCount) {
                    return;
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (jsonObject.optInt("code") == 0) {
                    if (data != null) {
                        // Only a page-1 reply replaces the list; later pages are appended.
                        if (requestPage == 1) {
                            interviewInfoList.clear();
                        }
                        List<InterviewInfo> list = InterviewHandler.getInterviewHistoryList(data);
                        // Unlike the other lists, loadMoreFinish is not called for a page that
                        // arrives, so a short page does not turn load-more off.
                        interviewInfoList.addAll(list);
                        mInterviewAdapter.notifyDataSetChanged();
                    }
                } else if (requestPage > 1) {
                    // Steps back to the page before the failed one without further checks, so a
                    // failed page 3 sets pageIndex to 2 and the next load-more retries page 3.
                    pageIndex = requestPage - 1;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after unbinding so a repeated onDestroy does not unbind again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
