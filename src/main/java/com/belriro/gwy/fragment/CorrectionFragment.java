/*
 * Shows a paged feed of posts in a pull-to-refresh list, with a header row that shows up to two of
 * the latest subjects and a message banner. loadData resets pageIndex to 1 and sends the
 * subject-list and post-list requests side by side. Load-more raises pageIndex and fetches the
 * next page, which getDataRequest appends to friendCircleBeanList, the list the adapter was built
 * on. Row callbacks from the adapter dispatch by a numeric type to delete, subject detail, like
 * toggling, comments or sharing. EventBus events posted elsewhere patch single rows or trigger a
 * full reload.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.belriro.entity.CommentInfo;
import com.belriro.entity.FriendCircleBean;
import com.belriro.entity.PraiseResultInfo;
import com.belriro.entity.SubjectInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.CreateTieziActivity;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.fragment.ShareBaseFragment;
import com.belriro.gwy.SubjectDetailActivity;
import com.belriro.gwy.SubjectListActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The onClick override, the share fields, doShare, showLoading, hideLoading and executeRequest
 * used below are inherited rather than declared here.
 */
public class CorrectionFragment extends ShareBaseFragment {
    /**
     * Inflated on the first onCreateView and never reset, so initViews, initEvent and initViewData
     * run once per fragment instance.
     */
    private View rootView = null;
    private Unbinder unbinder;
    private SwipeRecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private ImageView mCreateIv;
    private FriendCircleAdapter mFriendCircleAdapter;
    /**
     * Built on the first click of the create button when the subject list is not empty, then
     * reused.
     */
    private Dialog mChoiceSubjectDialog;

    /**
     * Filled only by a successful subject-list response. Entries 0 and 1 back the two header rows,
     * and the create dialog's chosen text is parsed as an index into this list.
     */
    private List<SubjectInfo> subjectInfoList = new ArrayList<>();
    /**
     * Passed to the adapter at construction and changed in place here; changes are followed by a
     * notify call for the affected rows.
     */
    private List<FriendCircleBean> friendCircleBeanList = new ArrayList<>();
    private LinearLayout mSubjectOneLayout;
    private LinearLayout mSubjectTwoLayout;
    private RelativeLayout mMoreSubjectLayout;
    private TextView mSubjectTitleOneTv;
    private TextView mSubjectTitleTwoTv;
    private TextView mSubjectTimeOneTv;
    private TextView mSubjectTimeTwoTv;

    /**
     * One-based number of the highest page asked for. Reset to 1 by loadData and compared with
     * each response's own page to drop stale answers.
     */
    private int pageIndex = 1;
    /**
     * Used as the size parameter of both list requests and as the threshold for deciding whether a
     * page came back full.
     */
    private int pageSize = 15;
    private TextView mMessageTv;

    public static CorrectionFragment newInstance() {
        return new CorrectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds and binds the view. Later calls return the cached one, so the
        // listeners and the adapter are not set up twice.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_correction, null);
            unbinder = ButterKnife.bind(this, rootView);

            initViews();
            initEvent();
            initViewData();
        }
        // A cached view may still be attached to the container from an earlier view lifecycle.
        // Android throws IllegalStateException when a view that already has a parent is added
        // again, so it is detached before being returned.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (null != viewGroup)
            viewGroup.removeView(rootView);
        return rootView;
    }

    private void initViews() {
        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.recycler_view);
        mCreateIv = (ImageView) rootView.findViewById(R.id.iv_create);
        // Stays hidden until a subject-list response succeeds.
        mCreateIv.setVisibility(View.GONE);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image loads for the rows are paused while the list is dragged or flung,
                // and resumed once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //control glide onscroll pause and resume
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
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 0, 10, getResources().getColor(R.color.grayB)));
        mRecyclerView.useDefaultLoadMore();

        // The header is inflated against the recycler view without attaching it (false), then
        // handed to addHeaderView, which places it above the post rows.
        View view = getLayoutInflater().inflate(R.layout.layout_correction_top, mRecyclerView, false);
        mSubjectOneLayout = (LinearLayout) view.findViewById(R.id.ll_subject_one);
        mSubjectTwoLayout = (LinearLayout) view.findViewById(R.id.ll_subject_two);
        mSubjectTitleOneTv = (TextView) view.findViewById(R.id.tv_subject_one);
        mSubjectTitleTwoTv = (TextView) view.findViewById(R.id.tv_subject_two);
        mSubjectTimeOneTv = (TextView) view.findViewById(R.id.tv_time_one);
        mSubjectTimeTwoTv = (TextView) view.findViewById(R.id.tv_time_two);
        mMoreSubjectLayout = (RelativeLayout) view.findViewById(R.id.rl_more_subject);
        mMessageTv = (TextView) view.findViewById(R.id.tv_message);
        mRecyclerView.addHeaderView(view);
    }

    private void initViewData() {
        // EventBus throws when an already registered subscriber registers again, hence the check;
        // the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter reports row actions as a type code plus the post id: 1 delete, 2 subject
        // detail, 3 like toggle, 4 comments, 5 share. Other codes do nothing.
        mFriendCircleAdapter = new FriendCircleAdapter(friendCircleBeanList, new OnClickListenerUtils.OnItemCallbackListerner() {
            @Override
            public void onSubmit(int type, String ID) {
                switch (type) {
                    case 1:
                        delTweetById(ID);
                        break;
                    case 2:
                        getSubjectDetail(ID);
                        break;
                    case 3:
                        userPraiseById(ID);
                        break;
                    case 4:
                        // Opens the comment screen for the post, passing its id as the tweetId
                        // extra.
                        startActivity(new Intent(getActivity(), TieziCommentActivity.class).putExtra("tweetId", ID));
                        break;
                    case 5:
                        // The share title and summary are fixed strings; only the URL comes from
                        // the post. Sharing is skipped when the id is no longer in the list.
                        shareTitle = "shareTitle";
                        shareResume = "shareResume";
                        int index = getTweetIndexById(ID);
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

        // The adapter is attached before loadData runs, because the responses notify it.
        loadData();
    }

    private void initEvent() {
        // The create button, both subject rows, the more-subjects row and the message banner all
        // route to this fragment's onClick.
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
        mCreateIv.setOnClickListener(this);
        mMoreSubjectLayout.setOnClickListener(this);
        mSubjectOneLayout.setOnClickListener(this);
        mSubjectTwoLayout.setOnClickListener(this);

        mMessageTv.setOnClickListener(this);
    }

    private void loadData() {
        // Posted rather than set directly, so the spinner is switched on after the current
        // main-thread message finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        // The two requests do not depend on each other; the spinner is cleared only by the
        // post-list response.
        pageIndex = 1;
        getSubjectListRequest();
        getDataRequest();
    }

    private void getSubjectListRequest() {
        HttpApiClient apiClient = new HttpApiClient(getActivity());
        Map<String, Object> map = new HashMap<>();
        // Always asks for the first page of subjects, latest first; the header shows at most the
        // first two entries.
        map.put("page", "1");
        map.put("size", pageSize);
        map.put("sort", "latest");
        apiClient.sendNormalRequest(0, Urls.getSubjectListUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // A failed response or one without data leaves the subject list, the header rows
                // and the create button as they were.
                if (response.optInt("code") == 0 && data != null) {
                    subjectInfoList.clear();
                    subjectInfoList.addAll(FriendCircleHandler.getSubjectList(data));
                    mCreateIv.setVisibility(View.VISIBLE);
                    mSubjectOneLayout.setVisibility(View.GONE);
                    mSubjectTwoLayout.setVisibility(View.GONE);
                    if (!subjectInfoList.isEmpty()) {
                        SubjectInfo subjectInfo = subjectInfoList.get(0);
                        if (subjectInfo != null) {
                            // The two subject rows are hidden above and shown again here only for
                            // the subjects this response returned.
                            mSubjectOneLayout.setVisibility(View.VISIBLE);
                            mSubjectTitleOneTv.setText(subjectInfo.getTitle());
                            mSubjectTimeOneTv.setText(subjectInfo.getCreateTimeFmt());
                        }
                        if (subjectInfoList.size() > 1) {
                            SubjectInfo subjectInfo_other = subjectInfoList.get(1);
                            if (subjectInfo_other != null) {
                                mSubjectTwoLayout.setVisibility(View.VISIBLE);
                                mSubjectTitleTwoTv.setText(subjectInfo_other.getTitle());
                                mSubjectTimeTwoTv.setText(subjectInfo_other.getCreateTimeFmt());
                            }
                        }
                    }
                }
            }
        });
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads both the subjects and page 1 of the posts.
            loadData();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The click position is used directly as an index into friendCircleBeanList to pick
            // the post whose detail screen opens.
            startActivity(new Intent(getActivity(), TieziDetailActivity.class).putExtra("tweetId", friendCircleBeanList.get(position).getId()));
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Advances the page before the request. A request answered with an error code rolls
            // pageIndex back in getDataRequest.
            pageIndex++;
            getDataRequest();
        }
    };

    private void getDataRequest() {
        HttpApiClient apiClient = new HttpApiClient(getActivity());
        Map<String, Object> map = new HashMap<>();
        // The page is captured at send time because pageIndex can change before the response
        // arrives, through load-more or a refresh.
        final int page = pageIndex;
        map.put("page", page);
        map.put("size", pageSize);
        apiClient.sendNormalRequest(0, Urls.getTweetListUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Example: pages 1 to 2 are loaded and the request for page 3 is pending when a
                // refresh resets pageIndex to 1. Its response has 3 > 1 and returns here without
                // touching the list or the spinner. A response whose page is lower than pageIndex
                // is still processed.
                if (page > pageIndex) {
                    return;
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Reached for success and error alike, so a current answer always stops
                        // the spinner.
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                if (response.optInt("code") == 0 && data != null) {
                    // The banner is shown only when the response's message value is the string
                    // "1".
                    if ("1".equals(FriendCircleHandler.getFriendCircleMessage(data))) {
                        mMessageTv.setVisibility(View.VISIBLE);
                    } else {
                        mMessageTv.setVisibility(View.GONE);
                    }
                    List<FriendCircleBean> dataList = FriendCircleHandler.getFriendCircleList(data);
                    // Page 1 replaces the list and any later page is appended. The page is the one
                    // this request asked for; a later page answered after a refresh is dropped.
                    if (page == 1) {
                        friendCircleBeanList.clear();
                    }
                    friendCircleBeanList.addAll(dataList);
                    // Example with pageSize 15: a page of 9 posts passes false as the second flag,
                    // and a page of 15 passes true.
                    if (dataList.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    mFriendCircleAdapter.notifyDataSetChanged();
                } else if (page > 1) {
                    pageIndex = page - 1;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mCreateIv) {
            // With no subjects loaded, the editor opens straight away without the subject picker.
            if (subjectInfoList.isEmpty()) {
                startActivity(new Intent(getActivity(), CreateTieziActivity.class));
            } else {
                if (mChoiceSubjectDialog == null) {
                    // The callback text is a list index in string form; for example "1" attaches
                    // the second subject. Empty text opens the editor without a subject.
                    mChoiceSubjectDialog = DialogUtils.getChoiceSubjectDialog(getActivity(), subjectInfoList, new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String courseText) {
                            if (TextUtils.isEmpty(courseText)) {
                                startActivity(new Intent(getActivity(), CreateTieziActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), CreateTieziActivity.class).putExtra("SubjectInfo", (Serializable) subjectInfoList.get(Integer.parseInt(courseText))));
                            }
                        }
                    });
                }
                // Pressing the button again while the dialog is on screen does not call show a
                // second time.
                if (!mChoiceSubjectDialog.isShowing()) {
                    mChoiceSubjectDialog.show();
                }
            }
        } else if (view == mMoreSubjectLayout) {
            startActivity(new Intent(getActivity(), SubjectListActivity.class));
        } else if (view == mSubjectOneLayout) {
            // The header rows map to the fixed positions 0 and 1, matching what the subject
            // response filled into them.
            if (!subjectInfoList.isEmpty()) {
                SubjectInfo subjectInfo = subjectInfoList.get(0);
                if (subjectInfo != null) {
                    startActivity(new Intent(getActivity(), SubjectDetailActivity.class).putExtra("ID", subjectInfo.getId()));
                }
            }
        } else if (view == mSubjectTwoLayout) {
            if (!subjectInfoList.isEmpty()) {
                if (subjectInfoList.size() > 1) {
                    SubjectInfo subjectInfo = subjectInfoList.get(1);
                    if (subjectInfo != null) {
                        startActivity(new Intent(getActivity(), SubjectDetailActivity.class).putExtra("ID", subjectInfo.getId()));
                    }
                }
            }
        } else if (view == mMessageTv) {
            // Hides the banner locally, then asks the parent to switch tabs. This requires the
            // fragment to be a child of an ExpoundingFragment; otherwise the cast throws.
            mMessageTv.setVisibility(View.GONE);
            ((ExpoundingFragment) getParentFragment()).tabToRelation();
        }
    }

    private void getSubjectDetail(String ID) {
        HttpApiClient apiClient = new HttpApiClient(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        // No query parameters are sent; the subject id is part of the URL. A success opens the
        // detail dialog, and the loading indicator is dismissed whatever the response code.
        apiClient.sendNormalRequest(0, Urls.getSubjectDetailUrl(ID), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                if (response.optInt("code") == 0 && data != null) {
                    SubjectInfo subjectInfo = FriendCircleHandler.getSubjectDetail(data);
                    DialogUtils.showSubjectDetailDialog(getActivity(), subjectInfo);
                }
            }
        });
        // The loading indicator is shown after the request is sent, and the handler above hides
        // it.
        showLoading(getActivity());
    }

    private void userPraiseById(final String ID) {
        // A post id not found in the list, for example after a refresh removed the post, makes the
        // tap do nothing.
        final int index = getTweetIndexById(ID);
        if (index < 0) return;
        final FriendCircleBean bean = friendCircleBeanList.get(index);
        if (bean == null)
            return;
        // The current like flag decides which endpoint is called: "1" cancels the like, and any
        // other value likes the post.
        if ("1".equals(bean.getIsLike())) {  // cancle praise
            HashMap<String, Object> params = new HashMap<>();
            CustomRequest request = new CustomRequest(Request.Method.POST, Urls.getTweetCancelLikeUrl(ID), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.LOGE("CustomRequest", response.toString());
                    hideLoading();
                    try {
                        // getInt throws JSONException when code is missing or not numeric. The
                        // catch below swallows it, so neither the toast nor the status update
                        // happens in that case.
                        if (response.getInt("code") == 0) {
                            ToastUtils.showLongToast(getContext(), "取消点赞成功！");
                            // On success the local row is changed through updatePraiseStatus to
                            // match, without reloading the list.
                            updatePraiseStatus("0", index);
                        } else {
                            String errorMsg = response.optString("message");
                            SysUtils.showError(errorMsg);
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
            // Both the success listener and the error listener hide the loading indicator.
            executeRequest(request);
            showLoading(getActivity());
        } else { // praise
            HashMap<String, Object> params = new HashMap<>();
            // Same flow as the cancel branch but with the like endpoint, and the row is set to "1"
            // on success.
            CustomRequest request = new CustomRequest(Request.Method.POST, Urls.getTweetLikeUrl(ID), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.LOGE("CustomRequest", response.toString());
                    hideLoading();
                    try {
                        if (response.getInt("code") == 0) {
                            ToastUtils.showLongToast(getContext(), "点赞成功！");
                            updatePraiseStatus("1", index);
                        } else {
                            String errorMsg = response.optString("message");
                            SysUtils.showError(errorMsg);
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

    /**
     * delete tweet by id
     */
    private void delTweetById(final String ID) {
        final int index = getTweetIndexById(ID);
        if (index < 0) return;
        final FriendCircleBean tweetInfo = friendCircleBeanList.get(index);
        if (tweetInfo == null) return;
        // Nothing is sent until the user confirms; cancelling leaves the list untouched.
        final LikeIosDialog dialog = new LikeIosDialog(getActivity(), "是否确定删除该帖子", true);
        dialog.setOnCertainButtonClickListener(new LikeIosDialog.OnCertainButtonClickListener() {
            @Override
            public void onCertainButtonClick() {
                HashMap<String, Object> params = new HashMap<>();
                // Sends DELETE to the post's detail URL with an empty parameter map.
                CustomRequest request = new CustomRequest(Request.Method.DELETE, Urls.getTweetDetailUrl(ID), params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.LOGE("CustomRequest", response.toString());
                        hideLoading();
                        try {
                            if (response.getInt("code") == 0) {
                                ToastUtils.showLongToast(getContext(), "删除成功！");
                                // Looks the tweet up again by id, since the list may have been
                                // refreshed or reordered while the request was pending.
                                int current = getTweetIndexById(ID);
                                if (current >= 0) {
                                    friendCircleBeanList.remove(current);
                                    // Only the removed row is reported to the adapter, so the rest
                                    // of the list is not rebound.
                                    mFriendCircleAdapter.notifyItemRemoved(current);
                                }
                            } else {
                                String errorMsg = response.optString("message");
                                SysUtils.showError(errorMsg);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting unbinder to null makes a later call skip unbinding.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Registration happened once in initViewData, which matches this once-per-instance
        // teardown.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A linear scan with no early exit, so with duplicate ids the last match wins. -99 means not
     * found, and callers test for a negative index.
     */
    private int getTweetIndexById(String ID) {
        int index = -99;
        for (int i = 0; i < friendCircleBeanList.size(); i++) {
            if (ID.equals(friendCircleBeanList.get(i).getId())) {
                index = i;
            }
        }
        return index;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateComment(CommentInfo info) {
        // Delivered on the main thread. Puts the new comment first in the post's comment list and
        // adds one to its review count (7 becomes 8), then redraws only that row. Comments for
        // posts not in the list are ignored.
        if (info != null) {
            int index = getTweetIndexById(info.getTweetId());
            if (index >= 0) {
                friendCircleBeanList.get(index).getCommentInfoList().add(0, info);
                friendCircleBeanList.get(index).setReviewCount(friendCircleBeanList.get(index).getReviewCount() + 1);
                mFriendCircleAdapter.notifyItemChanged(index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTweet(FriendCircleBean bean) {
        // The bean's content is not used. Any non-null post event scrolls to the top and reloads
        // the subjects and page 1.
        if (bean != null) {
            mRecyclerView.scrollToPosition(0);
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePraise(PraiseResultInfo info) {
        // Like changes made on other screens update this list through the same path as likes made
        // here.
        if (info != null) {
            int index = getTweetIndexById(info.getTweetId());
            if (index >= 0) {
                updatePraiseStatus(info.getType(), index);
            }
        }
    }

    private void updatePraiseStatus(String type, int index) {
        // "1" appends the current user, built from the stored uid and nickname, and adds one to
        // the count. There is no check for an existing entry, so two "1" updates add two entries.
        if ("1".equals(type)) {
            friendCircleBeanList.get(index).setIsLike("1");
            UserInfo userInfo = new UserInfo();
            userInfo.setId(ExamApplication.getString("uid", ""));
            userInfo.setNickname(ExamApplication.getString("nickname", ""));
            friendCircleBeanList.get(index).getLikeUserList().add(userInfo);
            friendCircleBeanList.get(index).setLikeCount(friendCircleBeanList.get(index).getLikeCount() + 1);
            mFriendCircleAdapter.notifyItemChanged(index);
        } else {
            friendCircleBeanList.get(index).setIsLike("0");
            // With no stored uid, only the flag changes; the like list, the count and the row are
            // left as they were.
            String myUserId = ExamApplication.getString("uid", "");
            if (TextUtils.isEmpty(myUserId))
                return;
            // If the like list is null, only the flag changes and the row is not redrawn.
            if (friendCircleBeanList.get(index).getLikeUserList() != null) {
                for (int i = 0; i < friendCircleBeanList.get(index).getLikeUserList().size(); i++) {
                    // Each entry with the user's id is removed, and the count drops by one per
                    // removal; for example 5 with one match becomes 4.
                    if (myUserId.equals(friendCircleBeanList.get(index).getLikeUserList().get(i).getId())) {
                        friendCircleBeanList.get(index).getLikeUserList().remove(i);
                        friendCircleBeanList.get(index).setLikeCount(friendCircleBeanList.get(index).getLikeCount() - 1);
                    }
                }
                mFriendCircleAdapter.notifyItemChanged(index);
            }
        }
    }
}
