/*
 * Shows a paged list of interview records filtered by a type string passed through newInstance,
 * loading fifteen per page from the URL given by Urls.getFaceManageListUrl. onCreateView builds
 * the view once and reuses it, and initViews, initEvent and initViewData wire the refresh,
 * load-more and click listeners and start the first load. Pull-to-refresh and updateData go
 * through loadData, which resets to page 1, while load-more advances pageIndex; both end in
 * getDataRequest, whose callback merges each page into interviewInfoList, the list the adapter
 * shows. pageIndex is shared by these paths, so each reply checks the page it asked for against
 * the current one.
 */
package com.belriro.gwy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.InterviewInfo;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.InterviewDetailActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.InterviewCorrectionAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.InterviewHandler;
import com.belriro.util.Urls;
import com.belriro.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewCorrectionFragment extends BaseFragment {

    private InterviewCorrectionAdapter mInterviewAdapter;
    private SwipeRecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private List<InterviewInfo> interviewInfoList = new ArrayList<InterviewInfo>();
    private int pageIndex = 1;
    private int pageSize = 15;
    private String type;

    private View rootView = null;
    private Unbinder unbinder;

    public InterviewCorrectionFragment() {
        // Required empty public constructor
    }

    /**
     * The type is kept in the arguments bundle under "type" so it survives fragment re-creation;
     * initViewData reads it back and getDataRequest sends it as the "type" parameter.
     */
    public static InterviewCorrectionFragment newInstance(String type) {
        InterviewCorrectionFragment fragment = new InterviewCorrectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, listeners and the first load are set up only the first time; a later call returns
        // the same cached rootView with its list state intact.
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
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 0, 2, getResources().getColor(R.color.grayB)));
        mRecyclerView.useDefaultLoadMore();
    }

    private void initViewData() {
        Bundle bundle = getArguments();
        // If no type was supplied, type stays null and is still put into the request parameters.
        if (bundle != null && bundle.containsKey("type")) {
            type = (String) bundle.get("type");
        }
        // The adapter holds the same list object that getDataRequest clears and fills, so
        // notifyDataSetChanged is enough to show new pages. Both this listener and
        // mItemClickListener open the detail screen with the clicked item's id, using position
        // directly as an index into interviewInfoList.
        mInterviewAdapter = new InterviewCorrectionAdapter(interviewInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(getActivity(), InterviewDetailActivity.class).putExtra("ID", interviewInfoList.get(position).getId()));
            }
        });
        mRecyclerView.setAdapter(mInterviewAdapter);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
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
            // The page is advanced before the request; a non-zero or failed response steps it back.
            pageIndex++;
            getDataRequest();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            startActivity(new Intent(getActivity(), InterviewDetailActivity.class).putExtra("ID", interviewInfoList.get(position).getId()));
        }
    };

    public void updateData() {
        loadData();
    }

    private void loadData() {
        Handler handler = new Handler();
        // setRefreshing(true) is posted rather than called, so it runs on a later pass of the
        // current thread's message queue; the request below is sent without waiting for it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                }
            }
        });
        // Resetting to 1 makes the callback clear the list before adding, and makes any later-page
        // reply still in flight count as stale.
        pageIndex = 1;
        getDataRequest();
    }

    private void getDataRequest() {
        HttpApiClient httpClient = new HttpApiClient(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        // Captured so the callback knows which page this reply belongs to even if pageIndex has
        // changed by the time it arrives.
        final int requestPage = pageIndex;
        params.put("page", requestPage);
        params.put("size", pageSize);
        params.put("sort", "latest");
        params.put("type", type);
        httpClient.sendNormalRequest(0, Urls.getFaceManageListUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                // A later page answered after a refresh went back to page 1 is stale.
                if (requestPage > pageIndex) {
                    return;
                }
                // Placed after the stale check, so a dropped reply leaves the spinner running
                // until the page-1 reply arrives.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // When code is 0 but data is null, only the spinner stops; the list and load-more
                // state stay as they were.
                if (jsonObject.optInt("code") == 0) {
                    if (data != null) {
                        if (requestPage == 1) {
                            interviewInfoList.clear();
                        }
                        List<InterviewInfo> list = InterviewHandler.getInterviewHistoryList(data);
                        interviewInfoList.addAll(list);

                        // With pageSize 15, a page of 9 items passes false as the second argument
                        // and a page of 15 passes true, so only a full page leaves room for
                        // another load-more.
                        if (list.size() < pageSize) {
                            mRecyclerView.loadMoreFinish(false, false);
                        } else {
                            mRecyclerView.loadMoreFinish(false, true);
                        }
                        mInterviewAdapter.notifyDataSetChanged();
                    }
                } else if (requestPage > 1) {
                    // Only steps back when pageIndex still equals the failed page: a failed page 4
                    // with pageIndex 4 sets it to 3, but if a further load-more already moved it
                    // to 5 it is left alone. A failed page-1 request changes nothing in this
                    // branch.
                    if (pageIndex == requestPage) {
                        pageIndex = requestPage - 1;
                    }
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
