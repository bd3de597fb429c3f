/*
 * Shows a pull-to-refresh, load-more list of posts fetched page by page over HTTP, plus a topic
 * list that controls the create-post button. loadData resets to page 1, increments
 * refreshGeneration and sends both requests. getDataRequest replaces the shared post list on page
 * 1, appends later pages, and drops any response whose generation is older than the current one.
 * The adapter is built over the same friendCircleBeanList, so action handlers change that list and
 * then notify the adapter, finding each post by id through getTweetIndexById. The root view is
 * inflated once and reused across onCreateView calls.
 */
package com.belriro.gwy.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.FriendCircleBean;
import com.belriro.entity.SubjectInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.CreateTieziActivity;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.fragment.ShareBaseFragment;
import com.belriro.gwy.TieziCommentActivity;
import com.belriro.gwy.TieziDetailActivity;
import com.belriro.gwy.adapter.FriendCircleAdapter;
import com.belriro.gwy.dialogs.LikeIosDialog;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.gwy.linstener.OnClickListenerUtils;
import com.belriro.parse.FriendCircleHandler;
import com.belriro.util.CustomRequest;
import com.belriro.util.DialogUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选
 */
public class HotFragment extends ShareBaseFragment {
    /**
     * Set when the cached root view is first bound and released in onDestroy.
     */
    private Unbinder unbinder;
    private SwipeRefreshLayout mRefreshLayout;
    private SwipeRecyclerView mRecyclerView;
    private ImageView mCreateIv;       // 发帖

    private FriendCircleAdapter mFriendCircleAdapter;
    /**
     * Filled only by a successful topic request; onClick uses its emptiness to choose between
     * opening the editor directly and showing the topic chooser, whose answer is an index into
     * this list.
     */
    private List<SubjectInfo> subjectInfoList = new ArrayList<>();  // 话题列表
    /**
     * Backing list shared with FriendCircleAdapter; every change here must be followed by a notify
     * call on the adapter for the screen to match.
     */
    private List<FriendCircleBean> friendCircleBeanList = new ArrayList<>();  // 帖子列表
    /**
     * Last page merged into the list; back to 1 on every refresh.
     */
    private int pageIndex = 1;
    /**
     * Page size for both requests, and the threshold for deciding whether more pages exist.
     */
    private int pageSize = 15;
    /**
     * Incremented by each loadData; a post-page response carrying an older value is discarded, so
     * a late page from before a refresh cannot append to the refreshed list.
     */
    private int refreshGeneration = 0;
    /**
     * Inflated once and reused, so the view hierarchy and list survive the fragment's view being
     * recreated.
     */
    private View rootView = null;
    /**
     * Built lazily on the first create-button click and then reused.
     */
    private Dialog mChoiceSubjectDialog;


    /**
     * 刷新监听。
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The pull gesture reloads posts from page 1 and refetches topics too.
            loadData();
        }
    };

    /**
     * 加载更多监听
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The request asks for the next page; pageIndex only advances when that page arrives.
            pageIndex++;
            // Example: with pageIndex 2 this sends page 3, and pageIndex is back to 2 right away;
            // only a successful page-3 response sets it to 3, so a failed load-more leaves it
            // untouched.
            getDataRequest();
            pageIndex--;
        }
    };

    /**
     * item 点击
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // The clicked position is used directly as an index into friendCircleBeanList, and
            // that post's id goes to the detail screen.
            startActivity(new Intent(getActivity(), TieziDetailActivity.class)
                    .putExtra("tweetId", friendCircleBeanList.get(position).getId()));
        }
    };

    /**
     * Takes no arguments; everything is loaded over the network after the view is created.
     */
    public static HotFragment newInstance() {
        return new HotFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup and the first load run only on the first call; later calls return the same view
        // with its adapter, listeners and data intact.
        if (rootView == null) {
            // Inflated without a parent, so it can be attached to whichever container the fragment
            // is given.
            rootView = inflater.inflate(R.layout.fragment_relation, null);
            unbinder = ButterKnife.bind(this, rootView);

            initViews();
            initEvent();
            initViewData();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initViews() {
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mCreateIv = rootView.findViewById(R.id.iv_create);

        // Hidden until the topic request succeeds, which makes it visible.
        mCreateIv.setVisibility(View.GONE);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // recyclerView滑动时暂停图片加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滚动
                    Glide.with(getActivity()).resumeRequests();
                } else {
                    //正在滚动
                    Glide.with(getActivity()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 设置recyclerview
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), 0, 10, getResources().getColor(R.color.grayB)));
        mRecyclerView.useDefaultLoadMore(); // 使用默认的加载更多的View。
    }

    /**
     * 初始化数据
     */
    private void initViewData() {
        // The adapter holds the same list instance that the request and action handlers change;
        // its callback passes an action code plus a string value, which each case hands to its
        // handler.
        mFriendCircleAdapter = new FriendCircleAdapter(friendCircleBeanList, new OnClickListenerUtils.OnItemCallbackListerner() {
            @Override
            public void onSubmit(int type, String value) {
                switch (type) {
                    case 1:     // 删除
                        delTweetById(value);
                        break;
                    case 2:     // 查看话题
                        getSubjectDetail(value);
                        break;
                    case 3:     // 点赞
                        userPraiseById(value);
                        break;
                    case 4:     // 评论
                        startActivity(new Intent(getActivity(), TieziCommentActivity.class)
                                .putExtra("tweetId", value));
                        break;
                    case 5:     // 分享
                        // Title and summary are fixed strings; only the URL comes from the post,
                        // and the inherited doShare runs only when the post is still in the list.
                        shareTitle = "shareTitle";
                        shareResume = "shareResume";
                        int tweetIndex = getTweetIndexById(value);
                        if (tweetIndex >= 0) {
                            FriendCircleBean tweetDetail = friendCircleBeanList.get(tweetIndex);
                            shareUrl = tweetDetail.getShareUrl();
                            doShare(getActivity());
                        }
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mFriendCircleAdapter);

        // Runs after setAdapter, so the first page response finds the adapter in place to notify.
        loadData();    // 加载数据
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);

        // Clicks on the create button are routed to this fragment's onClick.
        mCreateIv.setOnClickListener(this);
    }

    /**
     * Public entry point for a full reload from page 1, the same as a pull-to-refresh.
     */
    public void updateData() {
        loadData();
    }

    /**
     * The spinner is switched on through a posted task, so it is set after the current main-thread
     * work; then the generation and page are reset before both requests go out.
     */
    private void loadData() {
        // 主动去刷新。
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                }
            }
        });
        // Must come before getDataRequest, which captures this value; any page response still in
        // flight from before now fails the generation check and is ignored.
        refreshGeneration++;
        pageIndex = 1;
        getSubjectListRequest();
        getDataRequest();
    }

    /**
     * 获取话题列表请求
     */
    private void getSubjectListRequest() {
        // Topics are always fetched from page 1, newest first, with the same size as posts.
        HttpApiClient client = new HttpApiClient(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("page", "1");
        map.put("size", pageSize);
        map.put("sort", "latest");
        client.sendNormalRequest(Request.Method.GET, Urls.getSubjectListUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject responseData) throws JSONException {
                if (result.optInt("code") == 0 && responseData != null) {
                    // Replaced, not appended, so repeated refreshes don't duplicate topics; on
                    // failure the old list and button state stay as they were.
                    subjectInfoList.clear();
                    subjectInfoList.addAll(FriendCircleHandler.getSubjectList(responseData));
                    mCreateIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 获取列表数据请求
     */
    private void getDataRequest() {
        HttpApiClient client = new HttpApiClient(getActivity());
        Map<String, Object> map = new HashMap<>();
        // Page and generation are captured at send time because the fields can change before the
        // response arrives, for instance when onLoadMore restores pageIndex or another refresh
        // starts.
        final int requestPage = pageIndex;
        final int requestGeneration = refreshGeneration;
        map.put("page", requestPage);
        map.put("size", pageSize);
        client.sendNormalRequest(Request.Method.GET, Urls.getMyTweetListUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject responseData) throws JSONException {
                // Stale response from before the latest loadData; it neither stops the spinner nor
                // touches the list, leaving both to the newer request.
                if (requestGeneration != refreshGeneration)
                    return;
                // The spinner is stopped whenever a current response arrives, successful or not.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });

                // 获取成功
                if (result.optInt("code") == 0 && responseData != null) {
                    List<FriendCircleBean> itemList = FriendCircleHandler.getFriendCircleList(responseData);
                    // Page 1 replaces the list and later pages append, based on the page this
                    // request asked for.
                    pageIndex = requestPage;
                    if (requestPage == 1)
                        friendCircleBeanList.clear();
                    friendCircleBeanList.addAll(itemList);
                    // A short page ends paging: with size 15, a page of 15 items keeps load-more
                    // enabled and 14 or fewer disable it.
                    if (itemList.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        // 还有数据。
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    // Full notify because page 1 may have replaced every row.
                    mFriendCircleAdapter.notifyDataSetChanged();
                } else if (requestPage > 1) {
                    // A failed later page keeps load-more enabled so the user can retry; a failed
                    // page 1 leaves the existing list unchanged.
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    /**
     * 获取话题详情请求
     */
    private void getSubjectDetail(String tweetId) {
        HttpApiClient client = new HttpApiClient(getActivity());
        HashMap<String, Object> map = new HashMap<>();
        client.sendNormalRequest(Request.Method.GET, Urls.getTweetDetailUrl(tweetId), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject responseData) throws JSONException {
                // Hides the loading indicator shown after sending, whatever the code; a non-zero
                // code shows nothing else.
                hideLoading();
                // 获取成功
                if (result.optInt("code") == 0 && responseData != null) {
                    SubjectInfo subjectInfo = FriendCircleHandler.getSubjectDetail(responseData);
                    DialogUtils.showSubjectDetailDialog(getActivity(), subjectInfo);
                }
            }
        });
        showLoading(getActivity());
    }

    /**
     * 点赞/取消点赞
     */
    private void userPraiseById(String tweetId) {
        // The index is captured now and reused in the response callback to update that row.
        final int position = getTweetIndexById(tweetId);
        if (position < 0)
            return;

        FriendCircleBean tweetInfo = friendCircleBeanList.get(position);
        if (tweetInfo == null)
            return;

        // The post's isLike flag picks the endpoint: "1" sends cancel-like, and any other value,
        // including null, sends like.
        if ("1".equals(tweetInfo.getIsLike())) {  // 已点赞，取消点赞
            CustomRequest mRequest = new CustomRequest(Request.Method.POST, Urls.getTweetCancelLikeUrl(tweetId), new HashMap<String, String>(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.LOGE("CustomRequest", response.toString());
                    hideLoading();
                    try {
                        if (response.getInt("code") == 0) {
                            ToastUtils.showLongToast(getContext(), "取消点赞成功！");
                            friendCircleBeanList.get(position).setIsLike("0");
                            // Without a stored uid the flag is already cleared, but the like list,
                            // count and row are left unchanged.
                            String uid = ExamApplication.getString("uid", "");
                            if (TextUtils.isEmpty(uid))
                                return;
                            if (friendCircleBeanList.get(position).getLikeUserList() != null) {
                                // Each entry whose id equals the current user's id is removed and
                                // lowers the like count by one per removal.
                                for (int i = 0; i < friendCircleBeanList.get(position).getLikeUserList().size(); i++) {
                                    if (uid.equals(friendCircleBeanList.get(position).getLikeUserList().get(i).getId())) {
                                        friendCircleBeanList.get(position).getLikeUserList().remove(i);
                                        friendCircleBeanList.get(position).setLikeCount(friendCircleBeanList.get(position).getLikeCount() - 1);
                                    }
                                }
                                // The row is redrawn only when the post has a like list.
                                mFriendCircleAdapter.notifyItemChanged(position);
                            }
                        } else {
                            // For a non-zero code the data field is shown as the error text; JSON
                            // errors land in the catch and are only printed.
                            SysUtils.showError(response.getString("data"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    SysUtils.showNetworkError();
                }
            });
            // 把请求加入请求队列
            executeRequest(mRequest);
            // Loading is shown after queuing and is hidden by whichever listener fires.
            showLoading(getActivity());
        } else {  // 未点赞，点赞
            CustomRequest mRequest = new CustomRequest(Request.Method.POST, Urls.getTweetLikeUrl(tweetId), new HashMap<String, String>(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.LOGE("CustomRequest", response.toString());
                    hideLoading();
                    try {
                        if (response.getInt("code") == 0) {
                            ToastUtils.showLongToast(getContext(), "点赞成功！");
                            friendCircleBeanList.get(position).setIsLike("1");
                            // A minimal UserInfo with only the id and nickname from stored values
                            // represents the current user in the like list.
                            UserInfo userInfo = new UserInfo();
                            userInfo.setId(ExamApplication.getString("uid", ""));
                            userInfo.setNickname(ExamApplication.getString("nickname", ""));
                            friendCircleBeanList.get(position).getLikeUserList().add(userInfo);
                            friendCircleBeanList.get(position).setLikeCount(friendCircleBeanList.get(position).getLikeCount() + 1);
                            mFriendCircleAdapter.notifyItemChanged(position);
                        } else {
                            SysUtils.showError(response.getString("data"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    SysUtils.showNetworkError();
                }
            });
            // 把请求加入请求队列
            executeRequest(mRequest);
            showLoading(getActivity());
        }
    }


    /**
     * 删除帖子
     */
    private void delTweetById(final String tweetId) {
        // Checked before the dialog, so a post no longer in the list gets no confirmation.
        final int position = getTweetIndexById(tweetId);
        if (position < 0) {
            return;
        }

        FriendCircleBean tweetInfo = friendCircleBeanList.get(position);
        if (tweetInfo == null)
            return;


        // The request is sent only after the user confirms; cancelling does nothing.
        final LikeIosDialog iosDialog = new LikeIosDialog(getActivity(), "是否确定删除该帖子", true);
        iosDialog.setOnCertainButtonClickListener(new LikeIosDialog.OnCertainButtonClickListener() {
            @Override
            public void onCertainButtonClick() {
                // DELETE goes to the same post-detail URL used elsewhere, keyed by the post id.
                CustomRequest mRequest = new CustomRequest(Request.Method.DELETE, Urls.getTweetDetailUrl(tweetId), new HashMap<String, String>(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.LOGE("CustomRequest", response.toString());
                        hideLoading();
                        try {
                            if (response.getInt("code") == 0) {
                                ToastUtils.showLongToast(getContext(), "删除成功！");
                                // Looks the post up again by id, since the list may have been
                                // refreshed while the request was pending.
                                int current = getTweetIndexById(tweetId);
                                if (current >= 0) {
                                    friendCircleBeanList.remove(current);
                                    // notifyItemRemoved at the looked-up index keeps the adapter
                                    // in step with the removal.
                                    mFriendCircleAdapter.notifyItemRemoved(current);
                                }
                            } else {
                                SysUtils.showError(response.getString("data"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        SysUtils.showNetworkError();
                    }
                });

                executeRequest(mRequest);
                showLoading(getActivity());
            }


            @Override
            public void onCancleButtonClick() {
            }
        });
        iosDialog.show();
    }

    /**
     * 根据主题id获取索引
     */
    private int getTweetIndexById(String tweetId) {
        // -99 means not found, and callers test for a negative index. The loop doesn't stop early,
        // so with duplicate ids the last match wins: for ids [a, b, a] and "a" the result is 2.
        int index = -99;
        for (int i = 0; i < friendCircleBeanList.size(); i++) {
            if (tweetId.equals(friendCircleBeanList.get(i).getId())) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the create button is handled here.
        super.onClick(v);
        if (v == mCreateIv) {
            // With no topics loaded, the editor opens without one.
            if (subjectInfoList.isEmpty()) {
                // 跳转发帖页面（默认话题）
                startActivity(new Intent(getActivity(), CreateTieziActivity.class));
            } else {
                if (mChoiceSubjectDialog == null) {
                    // Created once with subjectInfoList and a callback that reads that list at the
                    // moment the user chooses.
                    mChoiceSubjectDialog = DialogUtils.getChoiceSubjectDialog(getActivity(), subjectInfoList, new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String value) {
                            // An empty answer means no topic; otherwise the answer is parsed as an
                            // index into subjectInfoList and that topic is passed to the editor.
                            if (TextUtils.isEmpty(value)) {
                                startActivity(new Intent(getActivity(), CreateTieziActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), CreateTieziActivity.class)
                                        .putExtra("SubjectInfo", (Serializable) subjectInfoList.get(Integer.parseInt(value))));
                            }
                        }
                    });
                }

                // Avoids showing the same dialog again on repeated taps.
                if (!mChoiceSubjectDialog.isShowing()) {
                    mChoiceSubjectDialog.show();     // 选择话题
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbound once and nulled, so a second onDestroy does nothing; the cached rootView itself
        // is not cleared here.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

}
