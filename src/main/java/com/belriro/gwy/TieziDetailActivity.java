/*
 * Shows one post, identified by the "tweetId" intent extra. The post's author, text, images, like
 * and share counts and teacher replies sit in a header row above a paged list of comments.
 * onCreate binds views, builds that header inside the SwipeRecyclerView and wires listeners, then
 * sends the detail request and the first comment request together while the refresh spinner shows.
 * Pull-to-refresh resets requestPage to 1 and repeats both requests, and load-more asks for
 * pageIndex + 1. A comment response is dropped unless its page still equals requestPage. Liking
 * toggles through POST requests and posts PraiseResultInfo events, and new comments arrive as
 * CommentInfo events and are inserted at the top.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.ShareBaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyf.barlibrary.ImmersionBar;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.CommentInfo;
import com.belriro.entity.FriendCircleBean;
import com.belriro.entity.PraiseResultInfo;
import com.belriro.entity.TeacherReplyInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.adapter.FriendCircleCommentAdapter;
import com.belriro.gwy.adapter.NineImageAdapter;
import com.belriro.gwy.adapter.TeacherReplyAdapter;
import com.belriro.gwy.dialogs.CommonImageShowDialog;
import com.belriro.parse.FriendCircleHandler;
import com.belriro.util.CustomRequest;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircleImageView;
import com.belriro.view.FullyLinearLayoutManager;
import com.belriro.view.NineGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TieziDetailActivity extends ShareBaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    private CircleImageView mUserHeadIv;
    private TextView mUserNameTv;
    private TextView mContentTv;
    private NineGridView mNineGridView;
    private TextView mTimeTv;
    private ImageView mPraiseIv;
    private TextView mPraiseCountTv;
    private ImageView mShareIv;
    private TextView mShareCountTv;
    private TextView mCommentCountTv;
    private RecyclerView mTeacherReplyRv;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Backing list shared with mFriendCircleCommentAdapter, so it must be changed in place and
     * never replaced. It is cleared only when page 1 arrives and is otherwise appended to.
     */
    private List<CommentInfo> commentInfoList = new ArrayList<>();

    /**
     * Last comment page that loaded successfully; load-more builds the next request from it, not
     * from requestPage.
     */
    private int pageIndex = 1;
    /**
     * Page most recently asked for. A response whose page differs is ignored: if refresh sets this
     * to 1 while page 3 is in flight, page 3's reply is dropped and cannot append to the fresh
     * list.
     */
    private int requestPage = 1;
    /**
     * Sent as "size" with each comment request; a page shorter than this tells the list there is
     * nothing more to load.
     */
    private int pageSize = 20;
    private Unbinder unbinder;
    private String tweetId;
    /**
     * Filled only by a successful detail response and null until then, so a like tap before that
     * does nothing.
     */
    private FriendCircleBean mFriendCircleBean;

    /**
     * Refresh reloads the header as well as the comments; pageIndex is not reset here but becomes
     * 1 once page 1 answers.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> {
        requestPage = 1;
        getDetailRequest();
        getCommentRequest();
    };

    private FriendCircleCommentAdapter mFriendCircleCommentAdapter;

    /**
     * The next page is requested, and pageIndex only advances once that page has loaded. A failed
     * or non-zero response leaves pageIndex as it was, so the next load-more asks for it again.
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = () -> {
        requestPage = pageIndex + 1;
        getCommentRequest();
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezi_detail);

        ImmersionBar.with(this)
                .navigationBarColor(R.color.line)
                .statusBarDarkFont(true)
                .init();

        // Binding must come before initView and initEvent, which use mRecyclerView and
        // mRefreshLayout. initData must run before initViewData because both requests read
        // tweetId.
        unbinder = ButterKnife.bind(this);
        initData();
        initView();
        initEvent();
        initViewData();
    }

    private void initData() {
        this.tweetId = getIntent().getStringExtra("tweetId");
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore(); // 使用默认的加载更多的View。

        // Inflated with the recycler view as parent but not attached, so the header gets layout
        // params for that parent; its child views are looked up by hand since the annotation
        // binding covers only the activity's own layout.
        View headView = getLayoutInflater().inflate(R.layout.layout_tiezi_top, mRecyclerView, false);
        mUserHeadIv = headView.findViewById(R.id.iv_user_pic);
        mUserNameTv = headView.findViewById(R.id.tv_userName);
        mContentTv = headView.findViewById(R.id.tv_content);
        mNineGridView = headView.findViewById(R.id.nine_grid_view);
        mTimeTv = headView.findViewById(R.id.tv_time);
        mPraiseIv = headView.findViewById(R.id.iv_praise);
        mPraiseCountTv = headView.findViewById(R.id.tv_praise_count);
        mShareIv = headView.findViewById(R.id.iv_share);
        mShareCountTv = headView.findViewById(R.id.tv_share_count);
        mCommentCountTv = headView.findViewById(R.id.tv_comment_count);
        mTeacherReplyRv = headView.findViewById(R.id.rv_teacher_reply);

        mRecyclerView.addHeaderView(headView);
    }

    private void initEvent() {
        mPraiseIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(mRefreshListener); // 刷新监听。
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    private void initViewData() {
        // Checked first because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvTitle.setText("帖子详情");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFriendCircleCommentAdapter = new FriendCircleCommentAdapter(commentInfoList, 1);
        mRecyclerView.setAdapter(mFriendCircleCommentAdapter);

        // Posted instead of called directly, so the spinner is turned on in a later turn of the
        // main loop, after onCreate returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        // Both requests run at once and each turns the spinner off when it answers, so whichever
        // returns first ends it.
        getDetailRequest();
        getCommentRequest();
    }

    /**
     * Fills the header from the detail endpoint. A non-zero code, null data or a null parsed bean
     * leaves the header as it was, apart from stopping the spinner.
     */
    private void getDetailRequest() {
        HttpApiClient httpApiClient = new HttpApiClient(this);
        Map<String, Object> map = new HashMap<>();
        httpApiClient.sendNormalRequest(Request.Method.GET, Urls.getTweetDetailUrl(tweetId), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Stopped before the code check so the spinner ends on a failed response too.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                if (response.optInt("code") == 0 && data != null) {
                    mFriendCircleBean = FriendCircleHandler.getTweetDetail(data);

                    if (mFriendCircleBean == null) {
                        return;
                    }
                    // These inherited share fields are what doShare uses when the share icon is
                    // tapped.
                    shareUrl = mFriendCircleBean.getShareUrl();
                    shareTitle = "职位分享";
                    shareResume = "国考职位新鲜出炉,这职位可能适合你";
                    UserInfo userInfo = mFriendCircleBean.getUserInfo();
                    List<String> imgList = mFriendCircleBean.getImages();

                    if (userInfo != null) {
                        GlideLoadUtils.getInstance().glideLoad(TieziDetailActivity.this, userInfo.getAvatar(), mUserHeadIv, R.drawable.image_placeholder_loading);
                        mUserNameTv.setText(userInfo.getNickname());

                    }
                    mContentTv.setText(mFriendCircleBean.getContent());
                    mTimeTv.setText(mFriendCircleBean.getSmartTimeFmt());
                    mPraiseCountTv.setText(mFriendCircleBean.getLikeCount() + "");
                    mShareCountTv.setText(mFriendCircleBean.getShareTimes() + "");
                    mCommentCountTv.setText("全部评论(" + mFriendCircleBean.getReviewCount() + ")");
                    // isLike is a string, and only "1" counts as liked; any other value, including
                    // null, shows the gray icon.
                    if ("1".equals(mFriendCircleBean.getIsLike())) {
                        mPraiseIv.setImageResource(R.drawable.ic_praise_red);
                    } else {
                        mPraiseIv.setImageResource(R.drawable.ic_praise_gray);
                    }
                    // The click handler captures imgList from this response and opens the
                    // full-screen dialog at the tapped image's position.
                    mNineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {
                        @Override
                        public void onImageClick(int position, View view) {
                            CommonImageShowDialog imageShowDialog = new CommonImageShowDialog(TieziDetailActivity.this, new CommonImageShowDialog.OnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }
                            }, imgList, position);
                            imageShowDialog.show();
                        }
                    });
                    mNineGridView.setAdapter(new NineImageAdapter(TieziDetailActivity.this, imgList));
                    // Visibility is only ever set to VISIBLE here; a null or empty list leaves the
                    // grid as the layout defined it.
                    if (imgList != null && !imgList.isEmpty()) {
                        mNineGridView.setVisibility(View.VISIBLE);
                    }
                    List<TeacherReplyInfo> teacherReplyInfoList = mFriendCircleBean.getTeacherReplyInfoList();
                    // Shown and filled only when replies exist, and hidden otherwise, so a refresh
                    // that returns no replies removes an earlier list.
                    if (teacherReplyInfoList != null && !teacherReplyInfoList.isEmpty()) {
                        mTeacherReplyRv.setVisibility(View.VISIBLE);
                        mTeacherReplyRv.setLayoutManager(new FullyLinearLayoutManager(TieziDetailActivity.this));
                        mTeacherReplyRv.setAdapter(new TeacherReplyAdapter(teacherReplyInfoList));
                    } else {
                        mTeacherReplyRv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Loads one page of comments for the current requestPage. The page number is copied into a
     * final local so the callback can compare it with requestPage as it stands when the reply
     * arrives.
     */
    private void getCommentRequest() {
        HttpApiClient httpApiClient = new HttpApiClient(this);
        Map<String, Object> map = new HashMap<>();
        final int page = requestPage;
        map.put("page", page);
        map.put("size", pageSize);
        map.put("tweetId", tweetId);
        httpApiClient.sendNormalRequest(Request.Method.GET, Urls.getSendCommentUrl(), map, new HttpApiListener() {

            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (page != requestPage) {
                    return;
                }
                // Reached only by the current request, so a stale reply never stops the spinner of
                // a newer one.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                if (response.optInt("code") == 0 && data != null) {
                    // pageIndex advances only here, on success, so a failed page is asked for
                    // again on the next load-more.
                    pageIndex = page;
                    // Page 1 replaces the list and later pages append: a full page 2 after a full
                    // page 1 leaves 40 rows.
                    if (page == 1) {
                        commentInfoList.clear();
                    }
                    List<CommentInfo> pageComments = FriendCircleHandler.getCommentList(data, tweetId);
                    commentInfoList.addAll(pageComments);
                    // A short page ends paging: 13 comments with pageSize 20 passes false as the
                    // second argument, while a full page of 20 passes true.
                    if (pageComments.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }

                    mFriendCircleCommentAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Back closes the screen; the comment bar opens TieziCommentActivity for the same tweetId.
     */
    @OnClick({R.id.iv_back, R.id.rl_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_comment:
                startActivity(new Intent(this, TieziCommentActivity.class).putExtra("tweetId", tweetId));
                break;

        }
    }

    /**
     * Handles taps on the like and share icons in the header.
     */
    @Override
    public void onClick(View view) {
        if (view == mPraiseIv) {
            if (mFriendCircleBean != null) {
                // The request is chosen from the current state: "1" sends the unlike request,
                // anything else sends the like request.
                if ("1".equals(mFriendCircleBean.getIsLike())) {
                    //  取消点赞请求
                    CustomRequest request = new CustomRequest(Request.Method.POST, Urls.getTweetCancelLikeUrl(mFriendCircleBean.getId()), new HashMap<String, String>(), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtils.LOGE("CustomRequest", response.toString());
                            hideLoading();
                            try {
                                if (response.getInt("code") == 0) {
                                    ToastUtils.showLongToast(TieziDetailActivity.this, "取消点赞成功！");
                                    mPraiseIv.setImageResource(R.drawable.ic_praise_gray);
                                    mFriendCircleBean.setIsLike("0");
                                    // The count is updated locally with no refetch: 5 likes shows
                                    // 4 and stores 4. The label is set from the old value before
                                    // it is stored.
                                    mPraiseCountTv.setText(String.valueOf(mFriendCircleBean.getLikeCount() - 1));
                                    mFriendCircleBean.setLikeCount(mFriendCircleBean.getLikeCount() - 1);
                                    // Tells other subscribers this post is now unliked ("0"),
                                    // keyed by tweetId.
                                    EventBus.getDefault().post(new PraiseResultInfo("0", tweetId));
                                } else {
                                    SysUtils.showError(response.optString("message"));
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
                    // The request is queued, then the loading indicator is shown; both the
                    // response and error callbacks hide it.
                    executeRequest(request);
                    showLoading(this);
                } else {
                    // 点赞请求
                    CustomRequest request = new CustomRequest(Request.Method.POST, Urls.getTweetLikeUrl(mFriendCircleBean.getId()), new HashMap<String, String>(), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtils.LOGE("CustomRequest", response.toString());
                            hideLoading();
                            try {
                                if (response.getInt("code") == 0) {
                                    ToastUtils.showLongToast(TieziDetailActivity.this, "点赞成功！");
                                    mPraiseIv.setImageResource(R.drawable.ic_praise_red);
                                    mFriendCircleBean.setIsLike("1");
                                    // Mirrors the unlike branch: 5 likes shows 6 and stores 6,
                                    // then "1" is posted for tweetId.
                                    mPraiseCountTv.setText(String.valueOf(mFriendCircleBean.getLikeCount() + 1));
                                    mFriendCircleBean.setLikeCount(mFriendCircleBean.getLikeCount() + 1);
                                    EventBus.getDefault().post(new PraiseResultInfo("1", tweetId));
                                } else {
                                    SysUtils.showError(response.optString("message"));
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
                    showLoading(this);
                }
            }


        } else if (view == mShareIv) {
            // Uses the shareUrl, shareTitle and shareResume set in getDetailRequest.
            doShare(this);
        }
    }

    /**
     * Runs on the main thread, so the list and adapter can be touched directly; events reach this
     * screen only while it is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateComment(CommentInfo commentInfo) {
        if (commentInfo != null) {
            // A new comment is inserted at the top. The insert is notified, so the rows below
            // move down one place.
            commentInfoList.add(0, commentInfo);
            mFriendCircleCommentAdapter.notifyItemInserted(0);
        }
    }


    /**
     * Clears the annotated bindings and unregisters from EventBus so events stop reaching a
     * destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }
}
