/*
 * Shows a list of MoodInfo entries fetched page by page from the tweet-list URL, with
 * pull-to-refresh and load-more, and opens MoodDetailActivity when a row is tapped. onCreateView
 * inflates and initialises the view only once, then reuses it. Pull-to-refresh and updateData go
 * through loadData, which resets to page 1. Load-more advances pageIndex. Both paths call
 * getDataRequest, whose callback either replaces or extends moodInfoList and refreshes the
 * adapter. pageIndex and moodInfoList are the state shared between the listeners and that
 * asynchronous callback.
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
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.MoodInfo;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.MoodDetailActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.MoodAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.RecommentHandler;
import com.belriro.util.Urls;
import com.belriro.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoodFragment extends BaseFragment {
    private SwipeRecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private ImageView mCreateIv;
    private MoodAdapter mMoodAdapter;
    /**
     * This is the same list instance handed to MoodAdapter. It is changed in place with clear and
     * addAll followed by notifyDataSetChanged, so replacing the reference would leave the adapter
     * showing the old list.
     */
    private List<MoodInfo> moodInfoList = new ArrayList<>();
    /**
     * One-based number of the most recently requested page. loadData resets it to 1, load-more
     * increments it, and a failed later page decrements it.
     */
    private int pageIndex = 1;
    /**
     * Sent as "size" with each request. A reply shorter than this is taken as the last page.
     */
    private int pageSize = 15;
    private Unbinder unbinder;
    /**
     * Kept across onCreateView calls so the inflated layout, bindings, adapter and listeners
     * survive view recreation without being rebuilt.
     */
    private View rootView = null;

    public static MoodFragment newInstance() {
        return new MoodFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order of the init calls matters: initViews must assign the view fields before
        // initEvent registers listeners on them, and initViewData sets the adapter on the same
        // RecyclerView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mood, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initEvent();
            initViewData();
        }
        // A reused rootView can still be attached to the previous container. A view may have only
        // one parent, so it is detached first; returning it attached would make adding it again
        // throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.recycler_view);
        mCreateIv = (ImageView) rootView.findViewById(R.id.iv_create);
        // The create button is hidden, but initEvent still registers a click listener on it.
        mCreateIv.setVisibility(View.GONE);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests are paused while the list is dragged or settling and resumed once
                // it is idle, so image decoding does not compete with scrolling.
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
        mRecyclerView.addItemDecoration(
                new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.grayB)));
        // Turns on the library's own load-more footer; reaching it calls mLoadMoreListener.
        mRecyclerView.useDefaultLoadMore();
    }

    private void initViewData() {
        // Fifteen default-constructed MoodInfo rows fill the list before any reply arrives. The
        // first successful page-1 response clears them.
        for (int i = 0; i < 15; i++) {
            moodInfoList.add(new MoodInfo());
        }

        // Both this adapter listener and mItemClickListener open MoodDetailActivity, and neither
        // passes the position or the tapped item.
        mMoodAdapter = new MoodAdapter(moodInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                startActivity(new Intent(getActivity(), MoodDetailActivity.class));
            }
        });
        mRecyclerView.setAdapter(mMoodAdapter);
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
        mCreateIv.setOnClickListener(this);
    }

    /**
     * Public way to reload from page 1, the same path pull-to-refresh takes.
     */
    public void updateData() {
        loadData();
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        public void onRefresh() {
            loadData();
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page is advanced before the request is sent, so getDataRequest reads the new
            // page number; a failed request steps pageIndex back.
            pageIndex++;
            getDataRequest();
        }
    };

    private OnItemClickListener mItemClickListener =
            new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // 处理RecyclerView的点击事件。
                    startActivity(new Intent(getActivity(), MoodDetailActivity.class));
                }
            };

    private void loadData() {
        // new Handler() binds to the calling thread's Looper, so loadData must run on a thread
        // that has one. The null check covers a call made before initViews has assigned
        // mRefreshLayout.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                }
            }
        });
        // Resetting the page here makes any load-more reply still in flight fail the requestPage
        // != pageIndex check, so it is dropped.
        pageIndex = 1;
        getDataRequest();
    }

    private void getDataRequest() {
        HttpApiClient httpApiClient = new HttpApiClient(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        // Captures the page at send time so the reply can be compared with the current pageIndex.
        // For example, load-more sends page 3, then a refresh sets pageIndex to 1; the page-3
        // reply sees 3 != 1 and returns without touching the list.
        final int requestPage = pageIndex;
        params.put("page", requestPage);
        params.put("size", pageSize);
        httpApiClient.sendNormalRequest(0, Urls.getMyTweetListUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject contentObj) throws JSONException {
                // Replies for page 1 always pass this check.
                if (requestPage > 1 && requestPage != pageIndex) {
                    return;
                }
                // The spinner is stopped for every reply that passes the check, whether it
                // succeeded or failed.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                if (response.optInt("code") == 0 && contentObj != null) {
                    List<MoodInfo> moods = RecommentHandler.getMoodList(contentObj);
                    // Page 1 replaces the list; later pages append. A load-more response whose
                    // page no longer matches pageIndex is ignored above.
                    if (requestPage == 1) {
                        moodInfoList.clear();
                    }
                    moodInfoList.addAll(moods);
                    // With pageSize 15, a reply of 9 moods calls loadMoreFinish(false, false),
                    // while a full reply of 15 passes true as the second argument.
                    if (moods.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    mMoodAdapter.notifyDataSetChanged();
                } else if (requestPage > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after unbinding because a binding unbound a second time throws
        // IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
