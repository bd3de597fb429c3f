/*
 * Shows one mood post with its paged comments. onCreate reads the post id from the intent and
 * builds a list whose header holds the post. It then sends two requests: one fills the header, and
 * the other feeds the shared commentInfoList behind the adapter. Pull-to-refresh resets pageIndex
 * to 1 and reloads both, while load-more advances pageIndex and fetches the next page. Tapping the
 * praise icon sends a like or unlike POST whose success updates the header and posts a
 * PraiseResultInfo on EventBus. Comments arriving over EventBus are put at the top of the list.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.ShareBaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.belriro.entity.UserInfo;
import com.belriro.gwy.adapter.FriendCircleCommentAdapter;
import com.belriro.gwy.adapter.NineImageAdapter;
import com.belriro.gwy.dialogs.CommonImageShowDialog;
import com.belriro.parse.FriendCircleHandler;
import com.belriro.util.CustomRequest;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircleImageView;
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

/**
 * Acts as the click listener for the praise icon through onClick, while the back button and the
 * comment bar go through onViewClicked.
 */
public class MoodDetailActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * These three fields are filled by ButterKnife.bind in onCreate, so they are null before that
     * call and again after unbind.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private Unbinder unbinder;
    /**
     * Header views are looked up in initView from the inflated header rather than bound by
     * annotation, and the detail and like callbacks write to them.
     */
    private TextView mUserNameTv;
    private TextView mTimeTv;
    private TextView mContentTv;
    private NineGridView mNineGridView;
    private TextView mPraiseCountTv;
    private CircleImageView mUserHeadIv;
    private ImageView mPraiseIv;
    private TextView mCommentCountTv;
    /**
     * Null until a detail response parses; onClick ignores praise taps while it is null, and the
     * like callbacks change its isLike and likeCount so later toggles start from the shown state.
     */
    private FriendCircleBean mFriendCircleBean;
    /**
     * Read from the "tweetId" extra, then used in the detail URL, as a comment query parameter, in
     * PraiseResultInfo events and as the extra passed to TieziCommentActivity.
     */
    private String tweetId;
    private FriendCircleCommentAdapter mFriendCircleCommentAdapter;
    /**
     * The same list object is handed to the adapter, so it is changed in place: cleared on a
     * page-1 success, appended for later pages and prepended by onUpdateComment.
     */
    private List<CommentInfo> commentInfoList = new ArrayList<>();
    /**
     * 1-based number of the comment page most recently asked for; getCommentRequest snapshots it
     * so a response for an outdated page can be told apart.
     */
    private int pageIndex = 1;
    /**
     * A page returning fewer than this many comments is treated as the last one.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood_detail);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.line)
                .statusBarDarkFont(true).init();
        // Binding must come before initView, which calls methods on the bound mRecyclerView.
        unbinder = ButterKnife.bind(this);
        // initData runs first so tweetId is set before initViewData sends the requests.
        initData();
        initView();
        // initEvent depends on initView having assigned mPraiseIv; reversing the two would throw a
        // NullPointerException.
        initEvent();
        initViewData();
    }

    private void initData() {
        tweetId = getIntent().getStringExtra("tweetId");
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
        // The recycler view is passed as parent only for layout params, with attachToRoot false,
        // because addHeaderView attaches the header itself.
        View headerView = getLayoutInflater().inflate(R.layout.layout_mood_detail_top, mRecyclerView, false);
        mUserHeadIv = headerView.findViewById(R.id.iv_user_pic);
        mUserNameTv = headerView.findViewById(R.id.tv_userName);
        mContentTv = headerView.findViewById(R.id.tv_content);
        mNineGridView = (NineGridView) headerView.findViewById(R.id.nine_grid_view);
        mTimeTv = headerView.findViewById(R.id.tv_time);
        mPraiseIv = headerView.findViewById(R.id.iv_praise);
        mPraiseCountTv = headerView.findViewById(R.id.tv_praise_count);
        mCommentCountTv = headerView.findViewById(R.id.tv_comment_count);
        mRecyclerView.addHeaderView(headerView);
    }

    private void initEvent() {
        mPraiseIv.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    private void initViewData() {
        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvTitle.setText("心情");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFriendCircleCommentAdapter = new FriendCircleCommentAdapter(commentInfoList, 1);
        mRecyclerView.setAdapter(mFriendCircleCommentAdapter);
        // Deferred through a Handler on the main looper, so the spinner is turned on after
        // onCreate has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        // Both requests are in flight together, and whichever response is delivered first turns
        // the spinner off.
        getDetailRequest();
        getCommentRequest();
    }

    private void getDetailRequest() {
        HttpApiClient httpApiClient = new HttpApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        // The post id travels in the URL, so the parameter map stays empty.
        httpApiClient.sendNormalRequest(Request.Method.GET, Urls.getTweetDetailUrl(tweetId), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject dataObj) throws JSONException {
                // The spinner is stopped before the code is checked, so any delivered response
                // ends it, failures included.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                int resultCode = response.optInt("code");
                // A non-zero code or missing data leaves the header as it was.
                if (resultCode != 0 || dataObj == null) {
                    return;
                } else {
                    mFriendCircleBean = FriendCircleHandler.getTweetDetail(dataObj);
                    if (mFriendCircleBean == null) {
                        return;
                    }
                    UserInfo userInfo = mFriendCircleBean.getUserInfo();
                    final List<String> imgList = mFriendCircleBean.getImages();
                    if (userInfo != null) {
                        GlideLoadUtils.getInstance().glideLoad(MoodDetailActivity.this, userInfo.getAvatar(), mUserHeadIv, R.drawable.image_placeholder_loading);
                        mUserNameTv.setText(userInfo.getNickname());
                    }
                    mContentTv.setText(mFriendCircleBean.getContent());
                    mTimeTv.setText(mFriendCircleBean.getSmartTimeFmt());
                    // Appending an empty string hands the number to TextView as text; an int
                    // passed alone would pick the setText overload that expects a resource id.
                    mPraiseCountTv.setText(mFriendCircleBean.getLikeCount() + "");

                    mCommentCountTv.setText("全部评论(" + mFriendCircleBean.getReviewCount() + ")");
                    // A null or any value other than "1" shows the gray, not-liked icon.
                    if ("1".equals(mFriendCircleBean.getIsLike())) { // 已点赞
                        mPraiseIv.setImageResource(R.drawable.ic_praise_red);
                    } else {
                        mPraiseIv.setImageResource(R.drawable.ic_praise_gray);
                    }

                    // The listener captures imgList and opens the viewer at the tapped index
                    // within that list.
                    mNineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {
                        @Override
                        public void onImageClick(int position, View view) {
                            new CommonImageShowDialog(MoodDetailActivity.this, new CommonImageShowDialog.OnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }
                            }, imgList, position).show();
                        }
                    });
                    mNineGridView.setAdapter(new NineImageAdapter(MoodDetailActivity.this, imgList));
                    // The grid is made visible only when the post has images; otherwise its
                    // visibility is left untouched.
                    if (null != imgList && !imgList.isEmpty()) {
                        mNineGridView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void getCommentRequest() {
        // Snapshot of the page this call asks for. Example: load-more sets pageIndex to 2, then a
        // refresh resets it to 1; the late page-2 response sees 2 != 1 and is dropped.
        final int requestPage = pageIndex;
        HttpApiClient httpApiClient = new HttpApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        params.put("tweetId", tweetId);
        httpApiClient.sendNormalRequest(Request.Method.GET, Urls.getSendCommentUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject dataObj) throws JSONException {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                int resultCode = response.optInt("code");
                // A stale response is discarded before it can change pageIndex or the list.
                if (requestPage != pageIndex) {
                    return;
                }
                if (resultCode != 0 || dataObj == null) {
                    // A failed later page rolls pageIndex back so the next load-more asks for the
                    // same page again; for example, a failed page 3 leaves 2, and the retry
                    // requests 3. A failed page 1 keeps the current list.
                    if (requestPage > 1) {
                        pageIndex--;
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    return;
                } else {
                    // The list is cleared only when page 1 succeeds, so a refresh keeps old
                    // comments on screen until the new ones arrive.
                    if (pageIndex == 1) {
                        commentInfoList.clear();
                    }
                    List<CommentInfo> list = FriendCircleHandler.getCommentList(dataObj, tweetId);
                    commentInfoList.addAll(list);
                    // With pageSize 20, a page of 7 ends load-more while a page of 20 keeps it
                    // open. A final page of exactly 20 therefore needs one more, empty request to
                    // reach the end.
                    if (list.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    // A full refresh is used because page 1 may have replaced every row.
                    mFriendCircleCommentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 刷新监听。
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The reset comes before the requests so getCommentRequest sends page 1 and clears the
            // list on success.
            pageIndex = 1;
            getDetailRequest();
            getCommentRequest();
        }
    };
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // pageIndex is advanced before the request is sent, and a failed response rolls it
            // back.
            pageIndex++;
            getCommentRequest();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }
    };

    @OnClick({R.id.iv_back, R.id.rl_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_comment:
                // Opens the comment screen for the same post id.
                startActivity(new Intent(this, TieziCommentActivity.class).putExtra("tweetId", tweetId));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Taps before the detail has loaded do nothing.
        if (view == mPraiseIv && mFriendCircleBean != null) {
            // The current isLike decides the request: "1" sends cancel-like, and anything else
            // sends like.
            if ("1".equals(mFriendCircleBean.getIsLike())) {
                //取消点赞
                CustomRequest requestCustom = new CustomRequest(Request.Method.POST,
                        Urls.getTweetCancelLikeUrl(mFriendCircleBean.getId()), new HashMap(),
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                LogUtils.LOGE("CustomRequest", response.toString());
                                // The loading view is hidden before the code is read, so it closes
                                // for both success and error codes.
                                hideLoading();
                                try {
                                    if (response.getInt("code") == 0) {

                                        ToastUtils.showLongToast(MoodDetailActivity.this, "取消点赞成功！");
                                        mPraiseIv.setImageResource(R.drawable.ic_praise_gray);
                                        mFriendCircleBean.setIsLike("0");
                                        // The shown count is computed from the old value before it
                                        // is stored; for example, 5 becomes 4 both on screen and
                                        // in the bean.
                                        mPraiseCountTv.setText(String.valueOf(mFriendCircleBean.getLikeCount() - 1));
                                        mFriendCircleBean.setLikeCount(mFriendCircleBean.getLikeCount() - 1);
                                        // Tells other EventBus subscribers that this post is now
                                        // unliked, using state "0" and the post id.
                                        EventBus.getDefault().post(new PraiseResultInfo("0", tweetId));
                                    } else {
                                        SysUtils.showError(response.optString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        SysUtils.showNetworkError();
                    }
                });
                // showLoading runs right after the request is queued. Volley delivers callbacks on
                // the main thread, so hideLoading cannot run before this method returns.
                executeRequest(requestCustom);
                showLoading(MoodDetailActivity.this);
            } else {
                // Mirrors the cancel branch with the like URL, state "1" and a count raised by
                // one.
                CustomRequest requestCustom = new CustomRequest(Request.Method.POST, Urls.getTweetLikeUrl(mFriendCircleBean.getId()), new HashMap(),
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                LogUtils.LOGE("CustomRequest", response.toString());
                                hideLoading();
                                try {
                                    if (response.getInt("code") == 0) {
                                        ToastUtils.showLongToast(MoodDetailActivity.this, "点赞成功！");
                                        mPraiseIv.setImageResource(R.drawable.ic_praise_red);
                                        mFriendCircleBean.setIsLike("1");
                                        mPraiseCountTv.setText(String.valueOf(mFriendCircleBean.getLikeCount() + 1));
                                        // For example, a count of 5 becomes 6, and the bean is
                                        // updated so the next tap cancels from 6.
                                        mFriendCircleBean.setLikeCount(mFriendCircleBean.getLikeCount() + 1);
                                        EventBus.getDefault().post(new PraiseResultInfo("1", tweetId));
                                    } else {
                                        SysUtils.showError(response.optString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        SysUtils.showNetworkError();
                    }
                });
                executeRequest(requestCustom);
                showLoading(MoodDetailActivity.this);
            }
        }
    }

    /**
     * MAIN thread mode keeps the list and the adapter on the UI thread, whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateComment(CommentInfo commentInfo) {
        if (commentInfo != null) {
            // Index 0 places the new comment first, above the comments loaded from the server.
            commentInfoList.add(0, commentInfo);
            // The insert at position 0 is reported, and the review count in the header is
            // not updated.
            mFriendCircleCommentAdapter.notifyItemInserted(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreate never reached the bind call.
        if (null != unbinder) {
            unbinder.unbind();
        }
        // 反注册 EventBus
        EventBus.getDefault().unregister(this);
    }
}
