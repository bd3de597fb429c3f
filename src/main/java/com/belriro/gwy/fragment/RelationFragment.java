/*
 * Shows a pull-to-refresh list of posts fetched from the server page by page. It also fetches a
 * subject list that reveals the create button and feeds a subject-picker dialog. onCreateView
 * builds the view once and starts loading. loadData resets to page 1 and sends both requests,
 * while load-more bumps pageIndex and appends the next page to the same shared list the adapter
 * renders. The adapter reports row actions as a numeric code plus a post id, and these are routed
 * to delete, subject detail, like toggle, comment or share. The delete, like and share paths find
 * the post by id in the shared list.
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
import com.android.volley.Request.Method;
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

public class RelationFragment extends ShareBaseFragment {

    private SwipeRefreshLayout mRefreshLayout;
    private SwipeRecyclerView mRecyclerView;
    private FriendCircleAdapter mFriendCircleAdapter;
    private Unbinder unbinder;
    private ImageView mCreateIv;
    private Dialog mChoiceSubjectDialog;

    /**
     * Filled only by the subject-list request. When it is not empty, the create button opens the
     * subject picker instead of going straight to the create screen, and the picker's returned
     * value is used as an index into it.
     */
    private List<SubjectInfo> subjectInfoList = new ArrayList<>();
    /**
     * Handed to the adapter by reference, so every change made here is followed by a notify call.
     * A page-1 response replaces its contents and later pages append to it.
     */
    private List<FriendCircleBean> friendCircleBeanList = new ArrayList<>();
    /**
     * One-based page number sent to the server. loadData resets it to 1, and load-more raises it
     * by one.
     */
    private int pageIndex = 1;
    /**
     * Also the end-of-data threshold: a response with fewer than 15 posts tells the recycler there
     * is nothing more to load.
     */
    private int pageSize = 15;

    /**
     * Cached across view re-creation so the inflated hierarchy, bindings and loaded posts are
     * reused instead of being rebuilt.
     */
    private View rootView = null;

    public static RelationFragment newInstance() {
        return new RelationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while no view is cached, so later calls reuse it without re-registering
        // listeners or reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_relation, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initEvent();
            initViewData();
        }
        // A reused view may still be attached to its previous container. Detaching it first avoids
        // the IllegalStateException ViewGroup throws when a child that already has a parent is
        // added again.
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
        // Stays hidden until the subject-list request succeeds with data.
        mCreateIv.setVisibility(View.GONE);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image requests are paused while the list is moving and resumed once it is
                // idle, so image work does not compete with scrolling.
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
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 10, getResources().getColor(R.color.grayB)));
        mRecyclerView.useDefaultLoadMore();
    }

    private void initViewData() {
        // The adapter reports row actions as a code and a post id: 1 deletes, 2 shows the subject
        // detail, 3 toggles the like, 4 opens comments and 5 shares. Any other code is ignored.
        mFriendCircleAdapter = new FriendCircleAdapter(friendCircleBeanList, new OnClickListenerUtils.OnItemCallbackListerner() {
            @Override
            public void onSubmit(int what, String value) {
                switch (what) {
                    case 1:
                        delTweetById(value);
                        break;
                    case 2:
                        getSubjectDetail(value);
                        break;
                    case 3:
                        userPraiseById(value);
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), TieziCommentActivity.class).putExtra("tweetId", value));
                        break;
                    case 5:
                        // Title and summary are fixed strings, and only the URL comes from the
                        // post. Nothing is shared if the id is no longer in the list.
                        shareTitle = "shareTitle";
                        shareResume = "shareResume";
                        int index = getTweetIndexById(value);
                        if (index >= 0) {
                            FriendCircleBean bean = friendCircleBeanList.get(index);
                            shareUrl = bean.getShareUrl();
                            doShare(getActivity());
                        }
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mFriendCircleAdapter);
        // The first load starts only after the adapter is attached, so the response always has an
        // adapter to notify.
        loadData();
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
        // Clicks on the create button reach onClick below, which passes every view to the base
        // class first.
        mCreateIv.setOnClickListener(this);
    }

    /**
     * 刷新监听。
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A pull reloads posts from page 1 and also re-fetches the subject list.
            loadData();
        }
    };

    /**
     * Item点击监听。
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View itemView, int position) {
            // The tapped position is used directly as an index into the shared list to read the
            // post id for the detail screen.
            startActivity(new Intent(getActivity(), TieziDetailActivity.class).putExtra("tweetId", friendCircleBeanList.get(position).getId()));
        }
    };

    /**
     * 加载更多。
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page is advanced before the request and rolled back if that request fails, so
            // the next load-more asks for the same page again.
            pageIndex++;
            getDataRequest();
        }
    };




    /**
     * Public entry point that forces a full reload from page 1, including the subject list.
     */
    public void updateData() {
        loadData();
    }

    private void loadData() {
        // The spinner is switched on through a posted runnable rather than directly. The null
        // check covers a call made before initViews has found the layout.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                }

            }
        });
        // Reset before getDataRequest runs, because that method captures pageIndex as the page to
        // ask for.
        pageIndex = 1;
        // Both requests are sent together and their responses are handled independently; neither
        // waits for the other.
        getSubjectListRequest();
        getDataRequest();
    }

    private void getSubjectListRequest() {
        HttpApiClient client = new HttpApiClient(getActivity());
        Map<String, Object> map = new HashMap<>();
        // Always asks for the first page of subjects, sorted by latest, using the same size as the
        // post pages.
        map.put("page", "1");
        map.put("size", pageSize);
        map.put("sort", "latest");

        client.sendNormalRequest(Method.GET, Urls.getSubjectListUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                // On a non-zero code or missing data, the previous subject list and the button
                // visibility are left unchanged.
                if (result.optInt("code") == 0) {
                    if (data != null) {
                        subjectInfoList.clear();
                        subjectInfoList.addAll(FriendCircleHandler.getSubjectList(data));
                        mCreateIv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 请求当前页的帖子列表。
     */
    private void getDataRequest() {

        HttpApiClient client = new HttpApiClient(getActivity());
        Map<String, Object> map = new HashMap<>();
        final int requestPage = pageIndex;
        map.put("page", requestPage);
        map.put("size", pageSize);

        client.sendNormalRequest(Method.GET, Urls.getMyTweetListUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                // The spinner is stopped on every response, before the code is checked.
                new Handler().post(new Runnable() {
                    @Override public void run() {
                        mRefreshLayout.setRefreshing(false);

                    }
                });
                if (result.optInt("code") == 0) {
                    if (data != null) {
                        List<FriendCircleBean> friendCircleList = FriendCircleHandler.getFriendCircleList(data);
                        // The page sent with the request decides whether the list is cleared, so
                        // a load-more that starts before this response returns cannot change
                        // which branch runs.
                        if (requestPage == 1) {
                            friendCircleBeanList.clear();
                        }
                        friendCircleBeanList.addAll(friendCircleList);

                        // A short page marks the end. For example, 9 posts with a size of 15
                        // reports no more data, while exactly 15 keeps load-more enabled even if
                        // the next page is empty.
                        if (friendCircleList.size() < pageSize) {
                            mRecyclerView.loadMoreFinish(false, false);
                        } else {
                            mRecyclerView.loadMoreFinish(false, true);
                        }
                        // The whole list is redrawn because a page-1 response may have replaced
                        // every row.
                        mFriendCircleAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                // Reached on a non-zero code or null data. Only a load-more page is rolled back,
                // and only if pageIndex has not moved on since the request was sent. For example,
                // a failed page 3 with pageIndex still 3 sets it to 2.
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex = requestPage - 1;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    /**
     * Fetches one subject and shows it in a dialog. The loading indicator is hidden on any
     * response, but nothing is shown for a non-zero code or null data.
     */
    private void getSubjectDetail(String id){
        HttpApiClient client = new HttpApiClient(getActivity());
        HashMap<String, Object> map = new HashMap<>();
        String actionUrl = Urls.getSubjectDetailUrl(id);
        client.sendNormalRequest(Method.GET, actionUrl, map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                if (response.optInt("code") == 0) {
                    if (data != null) {
                        SubjectInfo subjectInfo =FriendCircleHandler.getSubjectDetail(data);
                        DialogUtils.showSubjectDetailDialog(getActivity(), subjectInfo);
                    }
                }
            }
        });
        // Shown after the request is handed to the client; the response callback hides it.
        showLoading(getActivity());
    }

    private void userPraiseById(final String id) {
        // The index is taken before the request only to read the like state. The callbacks look
        // the id up again, since the list may change before the response arrives.
        final int index = getTweetIndexById(id);
        if (index < 0) {
            return;
        }
        FriendCircleBean bean = friendCircleBeanList.get(index);
        if (bean == null) {
            return;
        }
        // The stored flag picks the endpoint: "1" sends cancel-like, and any other value,
        // including null, sends like.
        if ("1".equals(bean.getIsLike())) {
            CustomRequest request = new CustomRequest(Request.Method.POST, Urls.getTweetCancelLikeUrl(id), new HashMap(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.LOGE("CustomRequest", response.toString());
                    hideLoading();
                    try {
                        if (response.getInt("code") == 0) {
                            ToastUtils.showLongToast(getContext(), "取消点赞成功！");
                            final int index = getTweetIndexById(id);
                            if (index < 0) {
                                return;
                            }
                            friendCircleBeanList.get(index).setIsLike( "0");
                            // Without a stored uid, the flag is cleared but the like list, the
                            // count and the row display are left as they were.
                            String uid = ExamApplication.getString("uid", "");
                            if (TextUtils.isEmpty(uid)) {
                                return;
                            }
                            if (friendCircleBeanList.get(index).getLikeUserList() != null) {
                                // Each removal of an entry whose id equals the current uid also
                                // lowers the like count by one.
                                for (int i = 0; i < friendCircleBeanList.get(index).getLikeUserList().size(); i++) {
                                    if (uid.equals(friendCircleBeanList.get(index).getLikeUserList().get(i).getId())) {
                                        friendCircleBeanList.get(index).getLikeUserList().remove(i);
                                        friendCircleBeanList.get(index).setLikeCount(friendCircleBeanList.get(index).getLikeCount() - 1);
                                    }
                                }
                                // Only this row is rebound. If the like list is null, no notify
                                // call is made even though the flag was changed.
                                mFriendCircleAdapter.notifyItemChanged(index);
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
            // executeRequest comes from the base class. The indicator is shown after queuing and
            // hidden in both the success and error callbacks.
            executeRequest(request);
            showLoading(getActivity());
        } else {
            CustomRequest request = new CustomRequest(Request.Method.POST, Urls.getTweetLikeUrl(id), new HashMap(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.LOGE("CustomRequest", response.toString());
                    hideLoading();
                    try {
                        if (response.getInt("code") == 0) {
                            ToastUtils.showLongToast(getContext(), "点赞成功！");
                            final int index = getTweetIndexById(id);
                            if (index < 0) {
                                return;
                            }
                            friendCircleBeanList.get(index).setIsLike("1");
                            // The current user is added to the post locally from the stored uid
                            // and nickname instead of reloading the post.
                            UserInfo userInfo = new UserInfo();
                            userInfo.setId(ExamApplication.getString("uid", ""));
                            userInfo.setNickname(ExamApplication.getString("nickname", ""));

                            friendCircleBeanList.get(index).getLikeUserList().add(userInfo);
                            friendCircleBeanList.get(index).setLikeCount(friendCircleBeanList.get(index).getLikeCount()+1);
                            mFriendCircleAdapter.notifyItemChanged(index);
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
            executeRequest(request);
            showLoading(getActivity());
        }
    }

    private void delTweetById(final String id) {
        // If the id is no longer in the list, nothing happens and no dialog is shown.
        final int index = getTweetIndexById(id);
        if (index < 0) {
            return;
        }
        FriendCircleBean bean = friendCircleBeanList.get(index);
        if (bean == null) {
            return;
        }
        // The DELETE request is sent only after the user confirms; cancelling does nothing.
        LikeIosDialog dialog = new LikeIosDialog(getActivity(), "是否确定删除该帖子", true);
        dialog.setOnCertainButtonClickListener(new LikeIosDialog.OnCertainButtonClickListener() {
            @Override
            public void onCertainButtonClick() {
                CustomRequest request = new CustomRequest(Request.Method.DELETE, Urls.getTweetDetailUrl(id), new HashMap(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.LOGE("CustomRequest", response.toString());
                        hideLoading();
                        try {
                            if (response.getInt("code") == 0) {
                                ToastUtils.showLongToast(getContext(), "删除成功！");
                                // The index is looked up again by id when the response arrives,
                                // and the adapter is told about that single position, so
                                // other rows keep their state.
                                final int index = getTweetIndexById(id);
                                if (index < 0) {
                                    return;
                                }
                                friendCircleBeanList.remove(index);
                                mFriendCircleAdapter.notifyItemRemoved(index);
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
                executeRequest(request);
                showLoading(getActivity());
            }

            @Override
            public void onCancleButtonClick() {

            }
        });
        dialog.show();
    }

    private int getTweetIndexById(String id) {
        // Returns -99 when the id is absent, and callers test for any negative value. The loop
        // always runs to the end, so with duplicate ids the last match wins. id must not be null.
        int index = -99;
        for (int i = 0; i < friendCircleBeanList.size(); i++) {
            if (id.equals(friendCircleBeanList.get(i).getId())) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mCreateIv) {
            // With no subjects loaded, the create screen opens directly without a subject.
            if (subjectInfoList.isEmpty()) {
                startActivity(new Intent(getActivity(), CreateTieziActivity.class));
            } else {
                // The picker is built on the first tap and reused on later taps.
                if (mChoiceSubjectDialog == null) {
                    mChoiceSubjectDialog = DialogUtils.getChoiceSubjectDialog(getActivity(), subjectInfoList, new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String value) {
                            // An empty value means no subject was chosen. Otherwise the value is
                            // parsed as an index into subjectInfoList, so "2" passes the third
                            // subject to the create screen.
                            if (TextUtils.isEmpty(value)) {
                                startActivity(new Intent(getActivity(), CreateTieziActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), CreateTieziActivity.class).putExtra("SubjectInfo", (Serializable) subjectInfoList.get(Integer.parseInt(value))));
                            }
                        }
                    });
                }
                // Avoids calling show again on a dialog that is already visible.
                if (!mChoiceSubjectDialog.isShowing()) {
                    mChoiceSubjectDialog.show();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in onDestroy rather than onDestroyView because the view and its bindings are
        // cached and reused while the fragment lives.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
