/*
 * Shows one question with the user's saved answer, a sample answer, an optional video and a paged
 * comment list, and lets the user type and submit an answer. onCreate binds views, reads the
 * question id and builds the list with a header view. getTimuRequest then fills the header, sets
 * up the video and its VIP overlay, requests a play auth and calls loadData, which fetches the
 * comments. The answerStatus field is recomputed on each list load and changed by the answer
 * dialog and the view-analysis choice. It decides what the bottom button shows and does, and a
 * successful submit reloads the question, which reloads the list in turn.
 */
package com.belriro.gwy.activity.exam;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.util.AliyunVodUtils;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.source.VidAuth;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.ShenlunQuestionInfo;
import com.belriro.entity.UserCommentInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.activity.information.ArticleDetailActivity;
import com.belriro.gwy.adapter.GeneralizeCommentAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.ShenlunHandler;
import com.belriro.util.DialogUtils;
import com.belriro.util.ExamUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.util.VideoVipUtils;
import com.belriro.util.video.VideoUtils;
import com.belriro.view.RoundAngleFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 概括提升页面
 */

public class GeneralizeElevateActivity extends NewBaseActivity {
    /**
     * Result of ButterKnife.bind, released in onDestroy.
     */
    private Unbinder unbinder;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_input_answer)
    TextView tvInputAnswer;
    @BindView(R.id.tv_submit_answer)
    TextView tvSubmitAnswer;

    /**
     * 1-based page number. loadData resets it to 1 and load-more increments it before each
     * request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private GeneralizeCommentAdapter commentAdapter;
    private TextView mSourceTv;
    private TextView mContentTv;
    private TextView mQuestionTv;
    private TextView mMyAnswerTv;
    private TextView mExampleTv;
    /**
     * Question id from the intent's "id" extra. It is sent as "id" to the detail request and as
     * "timuid" to the list and submit requests.
     */
    private String timuId;
    private LinearLayout mCommentLayout;
    private LinearLayout mExampleLayout;
    private LinearLayout mMyAnswerLayout;
    /**
     * limit_num from the question detail, handed to the answer dialog when that dialog is first
     * created.
     */
    private int maxWords;
    /**
     * Built on the first tap and reused afterwards, so the text and maxWords it was created with
     * are the ones it keeps.
     */
    private Dialog mAnswerDialog;
    private AliyunVodPlayerView mVideoPlayerView;
    private AliyunVodUtils aliyunVodUtils;
    // 底部点击状态，0-看解析，1-交卷,2-编辑状态,3-未作答查看解析
    private int answerStatus;
    private LinearLayout mLlVideoLayout;
    private RoundAngleFrameLayout mVideoLayout;
    /**
     * The question's show vid. When it is empty, no play auth is requested and the video row stays
     * hidden.
     */
    private String vid;
    private VideoVipUtils mVideoVipUtils;
    /**
     * Backing list shared with commentAdapter. It is only filled from userCommentInfoList once the
     * user has a saved answer or has chosen to view the analysis.
     */
    private List<UserCommentInfo> commentInfoList = new ArrayList<>();
    /**
     * Latest fetched comments, kept here even when they are not yet shown.
     */
    private List<UserCommentInfo> userCommentInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generalize_elevate);
        // Must run before initViewData, which uses the bound mRecyclerView and mRefreshLayout.
        unbinder = ButterKnife.bind(this);
        initData();
        initEvent();
        // initViewData sends the question request last, after the header views and player exist,
        // because the response writes into them.
        initViewData();
    }

    private void initData() {
        timuId = getIntent().getStringExtra("id");
    }

    private void initViewData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
        // 添加头部
        initHeadView();
        commentAdapter = new GeneralizeCommentAdapter(commentInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // The adapter holds commentInfoList itself, so later clear/addAll calls plus
        // notifyDataSetChanged refresh the rows.
        mRecyclerView.setAdapter(commentAdapter);

        //初始化视频播放器
        initVideoPlayer();

        //调用真题接口
        getTimuRequest();
    }

    private void initHeadView() {
        // Passing the list as parent without attaching gives the header proper layout params;
        // addHeaderView attaches it below.
        View view = getLayoutInflater().inflate(R.layout.layout_generalize_elevate, mRecyclerView, false);
        mSourceTv = view.findViewById(R.id.tv_source);
        mContentTv = view.findViewById(R.id.tv_content);
        mQuestionTv = view.findViewById(R.id.tv_question);
        mMyAnswerTv = view.findViewById(R.id.tv_my_answer);
        mExampleTv = view.findViewById(R.id.tv_example);
        mMyAnswerLayout = view.findViewById(R.id.ll_my_answer);
        mExampleLayout = view.findViewById(R.id.ll_example);
        mCommentLayout = view.findViewById(R.id.ll_comment);
        mLlVideoLayout = view.findViewById(R.id.ll_video);
        // fl_video must be found here, before initVideoPlayer hands it to AliyunVodUtils as the
        // player container.
        mVideoLayout = view.findViewById(R.id.fl_video);

        mRecyclerView.addHeaderView(view);
    }

    /***
     * 初始化视频播放器
     */
    public void initVideoPlayer() {
        // The player view is created in code rather than found in a layout, and AliyunVodUtils
        // places it inside mVideoLayout.
        mVideoPlayerView = new AliyunVodPlayerView(this);
        aliyunVodUtils = new AliyunVodUtils(mVideoPlayerView, this, mVideoLayout);
        aliyunVodUtils.initVideoPlay();
    }

    /**
     * Fetches a play auth for vid and gives it to the player with autoplay off. A non-zero code is
     * ignored. The null check covers a response arriving after onDestroy has cleared the player.
     */
    public void getPlayAuth(final String vid) {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("vid", vid);
        client.sendNormalRequest(Urls.getTimuAliyunPlayauthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                if (result.getInt("code") == 0) {
                    String playAuth = data.optString("playauth");
                    if (mVideoPlayerView != null) {
                        mVideoPlayerView.setAutoPlay(false);//是否自动播放
                        mVideoPlayerView.setAuthInfo(getVidAuth(playAuth, vid));
                    }
                }
            }
        });
    }

    /**
     * Combines the vid, the global region setting and the fetched play auth into the source object
     * the player expects.
     */
    private VidAuth getVidAuth(String playAuth, String vid) {
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        vidAuth.setRegion(GlobalPlayerConfig.mRegion);
        vidAuth.setPlayAuth(playAuth);
        return vidAuth;
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停播放
        mVideoPlayerView.pause();
    }

    /**
     * Pull-to-refresh always restarts from page 1 through loadData.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };

    /**
     * Advances the page before requesting. For example, after the first load pageIndex becomes 2
     * and page 2 is requested.
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            pageIndex++;
            getDataRequest();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int adapterPosition) {

        }
    };

    private void loadData() {
        // The spinner is turned on in a posted message rather than immediately.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        // pageIndex is reset after the spinner post is queued but before the request, so the
        // request always asks for page 1.
        pageIndex = 1;
        getDataRequest();
    }

    /**
     * Requests one page of comments for timuId. It stops the spinner on any response, then
     * stores the parsed page in userCommentInfoList (replacing it on page 1, appending otherwise)
     * and recomputes answerStatus.
     */
    private void getDataRequest() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("timuid", timuId);
        params.put("page", pageIndex);
        params.put("size", pageSize);
        client.sendNormalRequest(1, Urls.getShenlunAnswerList(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                // A non-zero code or null data leaves the lists, layout and answerStatus
                // unchanged; the spinner stops and, on load-more, a non-zero code steps
                // pageIndex back and ends the loading footer.
                if (result.optInt("code") == 0) {
                    if (data != null) {
                        if (pageIndex == 1) {
                            userCommentInfoList.clear();
                        }
                        userCommentInfoList.addAll(ShenlunHandler.getUserCommentInfoList(data));
                        // Comments are shown only when the user already has a saved answer in
                        // mMyAnswerTv or has chosen to view the analysis. Otherwise they stay in
                        // userCommentInfoList until the user chooses to view the analysis.
                        if (!userCommentInfoList.isEmpty() && (!TextUtils.isEmpty(mMyAnswerTv.getText().toString()) || mExampleLayout.getVisibility() == View.VISIBLE)) {
                            mCommentLayout.setVisibility(View.VISIBLE);
                            commentInfoList.clear();
                            commentInfoList.addAll(userCommentInfoList);
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            mCommentLayout.setVisibility(View.GONE);
                        }
                        // Status comes from the saved answer, then the input box, then whether
                        // the analysis has been revealed, so a list load keeps 2 or 3.
                        if (TextUtils.isEmpty(mMyAnswerTv.getText().toString())) {
                            //未作答
                            if (!TextUtils.isEmpty(tvInputAnswer.getText().toString())) {
                                answerStatus = 2;
                            } else if (mExampleLayout.getVisibility() == View.VISIBLE) {
                                answerStatus = 3;
                            } else {
                                answerStatus = 0;
                            }
                        } else {
                            //已作答
                            answerStatus = 1;
                        }
                        updateAnswerStatus();
                    }
                } else if (pageIndex > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    /**
     * Loads the question detail and uses only its first entry. If the parsed list is empty nothing
     * happens, so the comment list is never requested.
     */
    private void getTimuRequest() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", timuId);
        client.sendNormalRequest(1, Urls.getShenlunIntrodetail(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                // The response code is not checked here; the parsed list size alone decides
                // whether the header is filled.
                List<ShenlunQuestionInfo> shenlunQuestionInfoList = ShenlunHandler.getShenlunQuestionInfoList(data);
                if (shenlunQuestionInfoList.size() > 0) {
                    final ShenlunQuestionInfo questionInfo = shenlunQuestionInfoList.get(0);
                    ExamUtils.setRichText(GeneralizeElevateActivity.this, mQuestionTv, questionInfo.getAsk());

                    // Saved before the answer branch below, which reads it to decide on the video
                    // row.
                    vid = questionInfo.getShowVid();

                    if (TextUtils.isEmpty(questionInfo.getSource())) {
                        mSourceTv.setVisibility(View.GONE);
                    } else {
                        mSourceTv.setVisibility(View.VISIBLE);
                        mSourceTv.setText(questionInfo.getSource());
                    }

                    maxWords = questionInfo.getLimit_num();
                    String my_answer = questionInfo.getMy_answer();

                    //例文
                    String answer_txt = questionInfo.getAnswer_txt();
                    // An empty sample answer leaves mExampleTv as it was, so a reload never blanks
                    // previous text.
                    if (!TextUtils.isEmpty(answer_txt)) {
                        ExamUtils.setRichText(GeneralizeElevateActivity.this, mExampleTv, answer_txt);
                    }

                    //vip视频层
                    if (questionInfo.getIs_view() == 1) {
                        // When is_view is 1, any existing overlay is removed. Otherwise a new
                        // VideoVipUtils overlay replaces any existing one on the player layout
                        // each time this response arrives.
                        if (mVideoVipUtils != null) {
                            mVideoVipUtils.onRemoveVipView();
                        }
                    } else {
                        if (mVideoVipUtils != null) {
                            mVideoVipUtils.onRemoveVipView();
                        }
                        mVideoVipUtils = new VideoVipUtils(GeneralizeElevateActivity.this);
                        // The overlay's onStart plays the video. buyCourse opens an article or a
                        // course page, both with request code 198, which onActivityResult handles.
                        mVideoVipUtils.initVip(aliyunVodUtils.getVideoLayout(), 1, new VideoVipUtils.VideoPlayListener() {
                            @Override
                            public void onStart() {
                                if (mVideoPlayerView != null) {
                                    mVideoPlayerView.start();
                                }
                            }

                            @Override
                            public void buyCourse() {
                                int articleid = questionInfo.getArticleid();
                                // A positive articleid takes precedence; only otherwise is the
                                // course id used.
                                if (articleid > 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("news_id", articleid);
                                    Intent intent = new Intent(GeneralizeElevateActivity.this, ArticleDetailActivity.class)
                                            .putExtras(bundle);
                                    startActivityForResult(intent, 198);
                                } else {
                                    //去购买课程
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("course_id", questionInfo.getCourseId());
                                    Intent intent = new Intent(GeneralizeElevateActivity.this, CourseDetailActivity.class)
                                            .putExtras(bundle);
                                    startActivityForResult(intent, 198);
                                }

                            }
                        });
                    }

                    //我的答案
                    if (TextUtils.isEmpty(my_answer)) {
                        //没有作答
                        mMyAnswerLayout.setVisibility(View.GONE);
                        // With no saved answer, both the my-answer and sample sections are hidden,
                        // and the video row is left as it was.
                        mExampleLayout.setVisibility(View.GONE);
                    } else {
                        // Both sections are made visible here because a saved answer exists.
                        mExampleLayout.setVisibility(View.VISIBLE);
                        mMyAnswerLayout.setVisibility(View.VISIBLE);
                        mMyAnswerTv.setText(my_answer);
                        // The video row appears only when there is both a saved answer and a vid.
                        // Unanswered users reach it through view analysis.
                        if (!TextUtils.isEmpty(vid)) {
                            mLlVideoLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // The play auth is requested whether or not the user has answered, so the
                    // player is ready when the row is revealed.
                    if (!TextUtils.isEmpty(vid)) {
                        //请求视频播放的密钥
                        getPlayAuth(vid);
                    }

                    //点评列表
                    loadData();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-lays out the player for the new configuration inside mVideoLayout.
        VideoUtils.updatePlayerViewMode(this, mVideoPlayerView, mVideoLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a failed bind in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
            // Nulling the player makes the pending getPlayAuth and overlay callbacks skip it.
            mVideoPlayerView = null;
        }
    }


    private void initEvent() {

    }

    @OnClick({R.id.iv_back, R.id.ll_bottom_answer, R.id.tv_submit_answer})
    public void onClick(View view) {
        // ll_bottom_answer opens the answer dialog. tv_submit_answer either offers view analysis
        // (status 0) or submits.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_bottom_answer:
                if (mAnswerDialog == null) {
                    mAnswerDialog = DialogUtils.showGeneralizeDialog(this, tvInputAnswer.getText().toString(), maxWords, new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String code) {
                            // The dialog's text becomes the pending answer. Non-empty text moves
                            // status 0 or 3 to 2 and keeps 1. Empty text always gives 0, even
                            // after a saved answer, which turns the button back to view analysis.
                            tvInputAnswer.setText(code);

                            if (!TextUtils.isEmpty(code)) {
                                //开始编辑状态
                                if (answerStatus != 1) {
                                    //不是二次答题
                                    answerStatus = 2;
                                }
                            } else {
                                //清空答案了，变为未作答
                                answerStatus = 0;
                            }
                            //编辑状态切换
                            updateAnswerStatus();
                        }
                    });
                }

                // Reused dialogs are shown again as they are, without being rebuilt.
                mAnswerDialog.show();
                break;
            case R.id.tv_submit_answer:
                if (answerStatus == 0) {
                    //看解析
                    DialogUtils.showSubmitDialog(GeneralizeElevateActivity.this, "您还未作答，是否直接查看解析", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String code) {
                            // Only the "2" result from the dialog switches to status 3; any other
                            // result leaves the page as it is.
                            if ("2".equals(code)) {
                                // Reveals the sample, the video row when a vid exists, and the
                                // cached comments without a new request.
                                answerStatus = 3;
                                mExampleLayout.setVisibility(View.VISIBLE);
                                commentInfoList.clear();
                                commentInfoList.addAll(userCommentInfoList);
                                if (!TextUtils.isEmpty(vid)) {
                                    mLlVideoLayout.setVisibility(View.VISIBLE);
                                }
                                if (!commentInfoList.isEmpty()) {
                                    mCommentLayout.setVisibility(View.VISIBLE);
                                }
                                commentAdapter.notifyDataSetChanged();
                                // Scrolls to adapter position 1 so the content after the first row
                                // comes into view.
                                mRecyclerView.scrollToPosition(1);
                                updateAnswerStatus();
                            }
                        }
                    });
                } else {
                    //交卷
                    submitAnswer();
                }
                break;
        }
    }

    /****
     * 编辑状态切换
     */
    private void updateAnswerStatus() {
        // Only status 0 shows view analysis; 1 to 3 all show submit. Any other value leaves the
        // text unchanged.
        switch (answerStatus) {
            case 0:
                tvSubmitAnswer.setText("看解析");
                break;
            case 1:
            case 2:
            case 3:
                tvSubmitAnswer.setText("交卷");
                break;
        }
    }

    /**
     * 提交作答
     */
    private void submitAnswer() {
        // Submits the input-box text, not the saved answer. Empty text stops with a toast and
        // sends nothing.
        String answer = tvInputAnswer.getText().toString();
        if (TextUtils.isEmpty(answer)) {
            ToastUtils.show(this, "您还未作答哦~");
            return;
        }

        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("timuid", timuId);
        params.put("answer", answer);
        client.sendNormalRequest(1, Urls.getShenlunAnswer(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                // The loading indicator is dismissed only when a response arrives.
                hideLoading();
                // On success, getTimuRequest refreshes the saved answer, then the list load that
                // follows recomputes answerStatus as 1.
                if (result.optInt("code") == 0) {
                    ToastUtils.show(GeneralizeElevateActivity.this, "提交成功");
                    //刷新页面
                    getTimuRequest();
                }
            }
        });
        // The indicator is shown after the request has been handed to the client.
        showLoading(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the article and course pages use 198, and any result code triggers this step. It
        // removes the overlay and reloads comments from page 1.
        if (requestCode == 198) {
            // 移除vip视频层
            if (mVideoVipUtils != null) {
                mVideoVipUtils.onRemoveVipView();
            }

            loadData();
        }
    }
}
