/*
 * Shows one article together with its paged comment thread. One request fills the article text,
 * the author fields and the share fields. A second, paged request fills a comment list that
 * CommentAdapter shares. The article sits in a header view added to the recycler view, so comment
 * rows come after it. Pull-to-refresh reloads page 1, scrolling to the end asks for the next page,
 * and isLoading keeps the paged requests from overlapping. A posted comment is either added to the
 * comment it answers (replyIndex 0 or more) or triggers a full reload (replyIndex -1).
 */
package com.belriro.gwy.activity.information;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.ArticleInfo;
import com.belriro.entity.ReplyCommentInfo;
import com.belriro.entity.UserCommentInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.ShareBaseActivity;
import com.belriro.gwy.adapter.CommentAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.RecommentHandler;
import com.belriro.util.DialogUtils;
import com.belriro.util.ExamUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircleImageView;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailActivity extends ShareBaseActivity {
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_img)
    ImageView ivShare;

    /**
     * Set before each comment request and cleared when its response arrives; while it is true,
     * loadData and load-more send nothing.
     */
    private boolean isLoading;
    /**
     * replyIndex is the row being answered, or -1 for a new top-level comment.
     */
    private int newsId, replyIndex;
    private String uid;
    private String author;
    private CommentAdapter commentAdapter;
    private TextView mContentTv, mUserNameTv, mTimeTv, mArticleTitleTv, mCommentCountTv;
    private CircleImageView mHeadIv;
    private ArticleInfo articleInfo;
    private RelativeLayout mAuthorLayout;
    /**
     * Page 1 replaces the list and later pages append; pageSize is also the threshold for
     * detecting the last page.
     */
    private int pageIndex = 1, pageSize = 15;
    /**
     * CommentAdapter holds this same list, so every change here needs a notify call.
     */
    private List<UserCommentInfo> commentInfoList = new ArrayList<>();//评论列表
    private String authorName, authorAvatar;
    private boolean reloadPending;

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh sets replyIndex to 0, not -1, so it skips the scroll that follows a new
            // top-level comment.
            replyIndex = 0;
            loadData();
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!isLoading) {
                pageIndex += 1;
                getDataRequest();
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);

        initView();
        initEvent();
        initViewData();
    }

    /**
     * Puts the body back into the text view on each resume; before the detail response arrives,
     * articleInfo is null and nothing happens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (articleInfo != null) {
            ExamUtils.setRichText(this, mContentTv, articleInfo.getBody());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
        ivShare.setImageResource(R.drawable.ic_share_grey);
        ivShare.setVisibility(View.VISIBLE);
        // Inflated with the recycler view as parent but not attached, so its layout params resolve
        // before addHeaderView places it at position 0.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_article_top, mRecyclerView, false);
        mContentTv = headerView.findViewById(R.id.tv_content);
        mUserNameTv = headerView.findViewById(R.id.tv_userName);
        mHeadIv = headerView.findViewById(R.id.iv_head);
        mTimeTv = headerView.findViewById(R.id.tv_time);
        mAuthorLayout = headerView.findViewById(R.id.rl_author);
        mArticleTitleTv = headerView.findViewById(R.id.tv_article_title);
        mCommentCountTv = headerView.findViewById(R.id.tv_comment_count);
        mRecyclerView.addHeaderView(headerView);
    }

    /**
     * Needs mAuthorLayout from initView, so it must run after initView.
     */
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
        // The author fields are set by the detail response. A tap before that passes a null uid,
        // and ArticleAuthorActivity then sends no request.
        mAuthorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ArticleDetailActivity.this, ArticleAuthorActivity.class)
                        .putExtra("uid", uid)
                        .putExtra("authorName", authorName)
                        .putExtra("authorAvatar", authorAvatar));
            }
        });
    }

    protected void initViewData() {
        // getInt gives 0 if the "news_id" key is missing.
        newsId = getIntent().getExtras().getInt("news_id");
        // A non-empty submission on a row saves that position in replyIndex and sends the reply
        // with the row's comment id.
        commentAdapter = new CommentAdapter(commentInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                DialogUtils.showCommentDialog(ArticleDetailActivity.this, new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            replyIndex = position;
                            sendComment(commentInfoList.get(position).getId(), content);
                        }
                    }
                }).show();
            }
        });
        mRecyclerView.setAdapter(commentAdapter);
        // The comment and detail requests run side by side; they write to different views, so
        // their order does not matter.
        loadData();
        getArticleDetail();
    }

    public void loadData() {
        if (!isLoading) {
            // The spinner is posted so it starts after the current work on the main thread; the
            // load-more footer is reset with the same call used when a full page arrives.
            new Handler().post(new Runnable() {
                public void run() {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(true);
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                }
            });
            // Going back to page 1 makes the response clear the list before adding to it.
            pageIndex = 1;
            getDataRequest();
        }
    }

    private void getArticleDetail() {
        MobileApiClient mApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", newsId);
        mApiClient.sendNormalRequest(Urls.getArticleDetail(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // The dialog is hidden before the code is checked, so failed responses also
                // dismiss it.
                hideLoading();
                int code = response.getInt("code");
                // Negative codes return early; positive non-zero codes also fall through and
                // change nothing.
                if (code < 0)
                    return;
                if (code == 0) {
                    String article = data.optString("article");
                    if (!TextUtils.isEmpty(article)) {
                        // The share fields set here are the ones doShare uses from the share
                        // button.
                        articleInfo = new Gson().fromJson(article, ArticleInfo.class);
                        if (articleInfo != null) {
                            shareTitle = articleInfo.getTitle();
                            shareResume = articleInfo.getAbout();
                            sharePicUrl = articleInfo.getCoverUrl();
                            shareUrl = articleInfo.getShareUrl();

                            mArticleTitleTv.setText(articleInfo.getTitle());
                            mTimeTv.setText(articleInfo.getSmartTimeFmt());
                            mUserNameTv.setText(articleInfo.getTruename());
                            uid = articleInfo.getAuthor_id();
                            author = articleInfo.getAuthor();
                            authorName = articleInfo.getTruename();
                            authorAvatar = articleInfo.getAvatar();
                            GlideLoadUtils.getInstance().glideLoad(ArticleDetailActivity.this, articleInfo.getAvatar(), mHeadIv, R.drawable.ic_app_logo);
                            String content = articleInfo.getBody();
                            ExamUtils.setRichText(ArticleDetailActivity.this, mContentTv, content);
                        }
                    }
                }
            }
        });
        // Requested after the request is sent; hideLoading in the callback closes the dialog.
        showLoading(this, "请稍等");
    }

    private void getDataRequest() {
        isLoading = true;
        MobileApiClient mApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        params.put("articleId", newsId);
        mApiClient.sendNormalRequest(Urls.getArticleComment(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Cleared for every response, failures included, so neither the flag nor the
                // spinner stays on.
                isLoading = false;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (reloadPending) {
                    reloadPending = false;
                    loadData();
                    return;
                }
                if (response.getInt("code") == 0 && data != null) {
                    if (pageIndex == 1) {
                        commentInfoList.clear();
                    }
                    List<UserCommentInfo> list = RecommentHandler.getCommentInfoList(data);
                    commentInfoList.addAll(list);
                    // A short page ends paging. With pageSize 15, a page of 9 stops further loads;
                    // exactly 15 allows another load, and if that next page is empty, 0 < 15 stops
                    // it.
                    if (list.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    commentAdapter.notifyDataSetChanged();
                    // The label changes only for a positive count; zero keeps the text it had.
                    int commentCount = data.optInt("count");
                    if (commentCount > 0) {
                        mCommentCountTv.setText("网友热议(" + commentCount + ")");
                    }
                    // After a new top-level comment, this scrolls to position 1, the first comment
                    // row after the header.
                    if (replyIndex == -1 && pageIndex == 1) {
                        mRecyclerView.scrollToPosition(1);
                    }
                } else if (pageIndex > 1) {
                    pageIndex -= 1;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases RichText's resources when the activity ends.
        RichText.recycle();
    }

    @OnClick({R.id.iv_back, R.id.tv_comment, R.id.iv_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_comment:
                DialogUtils.showCommentDialog(this, new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            // -1 marks a top-level comment; the empty id keeps "id" out of the
                            // request.
                            replyIndex = -1;
                            sendComment("", content);
                        }
                    }
                }).show();
                break;
            case R.id.iv_img:
                doShare(this);
                break;
        }
    }

    private void sendComment(String id, String content) {
        MobileApiClient mApiClient = new MobileApiClient(ArticleDetailActivity.this);
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("articleId", newsId);
        // The "id" parameter is sent only for replies.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        mApiClient.sendNormalRequest(1, Urls.getArticleSendComment(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                if (response.getInt("code") == 0) {
                    // A reply is parsed from the "review" field and added to the reply list of the
                    // comment at replyIndex, and only that row is redrawn.
                    if (replyIndex >= 0) {
                        ReplyCommentInfo replyCommentInfo = new Gson().fromJson(data.optString("review"), ReplyCommentInfo.class);
                        if (replyCommentInfo != null) {
                            commentInfoList.get(replyIndex).getReplyCommentInfoList().add(replyCommentInfo);
                            commentAdapter.notifyItemChanged(replyIndex);
                        }
                    } else {
                        // A top-level comment reloads from page 1; with replyIndex at -1, that
                        // reload scrolls to the first comment.
                        if (isLoading) {
                            reloadPending = true;
                        } else {
                            loadData();
                        }
                    }
                }
            }
        });
        // Shown after the request is sent and hidden in the callback for any response.
        showLoading(ArticleDetailActivity.this);
    }
}
