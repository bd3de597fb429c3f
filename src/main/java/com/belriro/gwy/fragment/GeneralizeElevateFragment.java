/*
 * Shows one essay question chosen by the timuId argument, lets the user draft and submit an
 * answer, and reveals the model answer, an explanation video and other users' answers once the
 * user has answered or chosen to skip ahead. initView builds the list header, the player and the
 * adapter, then getTimuRequest loads the question. Its callback fills the header, asks for play
 * authorization when a video id exists and calls loadData, which pages through other answers with
 * getDataRequest. The header's answer text and the answerStatus field, shared by the request
 * callbacks and the click handler, decide which sections show and what the bottom button says.
 * Drafts are cached per timuId through ShenlunCacheManager and deleted after a successful submit.
 */
package com.belriro.gwy.fragment;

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
import butterknife.OnClick;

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
import com.belriro.db.dao.ShenlunCacheManager;
import com.belriro.entity.ExamCacheInfo;
import com.belriro.entity.ShenlunQuestionInfo;
import com.belriro.entity.UserCommentInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.activity.information.ArticleDetailActivity;
import com.belriro.gwy.adapter.GeneralizeCommentAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.ShenlunHandler;
import com.belriro.util.DialogUtils;
import com.belriro.util.ExamUtils;
import com.belriro.util.KeyboardUtils;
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
 * 申论 归纳概括页面
 */
public class GeneralizeElevateFragment extends NewBaseFragment {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_submit_answer)
    TextView tvSubmitAnswer;
    @BindView(R.id.tv_input_answer)
    TextView tvInputAnswer;
    /**
     * Created in initVideoPlayer and destroyed and nulled in onDestroyView, so the null checks in
     * network callbacks skip the player once the view is gone.
     */
    private AliyunVodPlayerView mVideoPlayerView;
    private RoundAngleFrameLayout mVideoLayout;
    private LinearLayout mLlVideoLayout;
    private TextView mSourceTv;
    private TextView mQuestionTv;
    /**
     * Video id taken from the question's show vid; when empty the video section is never revealed
     * and no play authorization is requested.
     */
    private String vid;
    private TextView mContentTv;
    private TextView mMyAnswerTv;
    private TextView mExampleTv;

    private LinearLayout mMyAnswerLayout;
    private LinearLayout mExampleLayout;
    private LinearLayout mCommentLayout;
    /**
     * Created only when the question's is_view is not 1, so it stays null for viewable questions
     * and every use is null-checked.
     */
    private VideoVipUtils mVideoVipUtils;
    private AliyunVodUtils aliyunVodUtils;
    /**
     * Built on the first tap of the bottom answer area and then reused, so its starting text is
     * fixed at that first tap.
     */
    private Dialog mAnswerDialog;

    /**
     * One-based page number: loadData resets it to 1 and each load-more increments it before
     * requesting.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * List handed to the adapter; refilled from userCommentInfoList only when the comment section
     * may be shown.
     */
    private List<UserCommentInfo> commentInfoList = new ArrayList<>();
    private GeneralizeCommentAdapter commentAdapter;
    /**
     * Accumulates every fetched page of other answers and is cleared when page 1 arrives.
     */
    private List<UserCommentInfo> userCommentInfoList = new ArrayList<>();
    private String timuId;
    /**
     * 0 means nothing answered, 1 means the server already holds the user's answer, 2 means a
     * local draft exists but is unsubmitted, 3 means the user chose to view the analysis without
     * answering; it drives the button label and whether a tap submits.
     */
    private int answerStatus;
    /**
     * Word limit from the question, handed to the answer dialog; stays 0 until the question has
     * loaded.
     */
    private int maxWords;

    /**
     * Stores the question id under "timuId", the key initData reads back.
     */
    public static GeneralizeElevateFragment newInstance(String timuid) {
        GeneralizeElevateFragment fragment = new GeneralizeElevateFragment();
        Bundle args = new Bundle();
        args.putString("timuId", timuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // Every request sends timuId, so it has to be read here before initView starts them.
        timuId = getArguments().getString("timuId");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_generalize_elevate;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.useDefaultLoadMore();
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);

        // Assigns the header views that the request callbacks write to, including mVideoLayout,
        // which initVideoPlayer needs; the header therefore has to come before the player and the
        // question request.
        initHeadView();

        commentInfoList.clear();
        // Taps on answer items are ignored.
        commentAdapter = new GeneralizeCommentAdapter(commentInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        mRecyclerView.setAdapter(commentAdapter);

        // Order matters: the player must exist before getTimuRequest, whose callback uses
        // aliyunVodUtils and mVideoPlayerView.
        initVideoPlayer();
        getTimuRequest();
        // Restores a cached draft straight away, without waiting for the network.
        initCacheAnswer();
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void loadData() {
        // Posting to the Handler runs the spinner change after the current message, so it shows
        // even when loadData is called while the view is still being set up.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        // Going back to page 1 makes the response handler clear the accumulated answers instead of
        // appending to them.
        pageIndex = 1;
        getDataRequest();
    }

    private void initHeadView() {
        // Inflated against the list so it gets fitting layout params, but not attached;
        // addHeaderView attaches it below.
        View headView = getLayoutInflater().inflate(R.layout.layout_generalize_elevate, mRecyclerView, false);
        mSourceTv = (TextView) headView.findViewById(R.id.tv_source);
        mContentTv = (TextView) headView.findViewById(R.id.tv_content);
        mQuestionTv = (TextView) headView.findViewById(R.id.tv_question);
        mMyAnswerTv = (TextView) headView.findViewById(R.id.tv_my_answer);
        mExampleTv = (TextView) headView.findViewById(R.id.tv_example);

        mMyAnswerLayout = (LinearLayout) headView.findViewById(R.id.ll_my_answer);
        mExampleLayout = (LinearLayout) headView.findViewById(R.id.ll_example);
        mCommentLayout = (LinearLayout) headView.findViewById(R.id.ll_comment);
        mLlVideoLayout = (LinearLayout) headView.findViewById(R.id.ll_video);
        mVideoLayout = (RoundAngleFrameLayout) headView.findViewById(R.id.fl_video);

        mRecyclerView.addHeaderView(headView);
    }

    /**
     * Binds a new player and its helper to mVideoLayout, which initHeadView must already have
     * assigned.
     */
    public void initVideoPlayer() {
        mVideoPlayerView = new AliyunVodPlayerView(getActivity());
        aliyunVodUtils = new AliyunVodUtils(mVideoPlayerView, getActivity(), mVideoLayout);
        aliyunVodUtils.initVideoPlay();
    }

    /**
     * Fetches a play auth for vid; on code 0 the player gets the source with autoplay off, so
     * playback waits for a start call; any other code leaves the player without a source.
     */
    public void getPlayAuth(String vid) {
        SchoolApiClient client = new SchoolApiClient(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("vid", vid);

        client.sendNormalRequest(Urls.getTimuAliyunPlayauthUrl(), map, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                if (result.getInt("code") == 0) {
                    String playAuth = data.optString("playauth");
                    if (mVideoPlayerView != null) {
                        mVideoPlayerView.setAutoPlay(false);
                        mVideoPlayerView.setAuthInfo(getVidAuth(playAuth, vid));
                    }
                }
            }
        });
    }

    /**
     * Bundles the video id, the configured player region and the auth string into the source
     * object the player accepts.
     */
    private VidAuth getVidAuth(String playAuth, String vid) {
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        vidAuth.setRegion(GlobalPlayerConfig.mRegion);
        vidAuth.setPlayAuth(playAuth);
        return vidAuth;
    }

    /**
     * Pull-to-refresh simply restarts from page 1 through loadData.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        // Increments first, so after page 1 a load-more requests page 2 and its results are
        // appended.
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

    /**
     * Fetches one page of other users' answers for this question, using the current pageIndex and
     * a page size of 20.
     */
    private void getDataRequest() {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("timuid", timuId);
        params.put("page", pageIndex);
        params.put("size", pageSize);
        client.sendNormalRequest(1, Urls.getShenlunAnswerList(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                // The spinner is stopped for every response, whether or not it succeeded.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });

                if (result.optInt("code") == 0 && data != null) {
                    // Clearing on page 1 keeps a refresh from duplicating answers already held.
                    if (pageIndex == 1) {
                        userCommentInfoList.clear();
                    }

                    List<UserCommentInfo> userCommentInfos = ShenlunHandler.getUserCommentInfoList(data);
                    userCommentInfoList.addAll(userCommentInfos);

                    // A full page of 20 keeps load-more open; a short page, for example 7 items,
                    // is treated as the last one.
                    if (userCommentInfos.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }

                    // Other answers stay hidden until the user has an answer in the header, which
                    // getTimuRequest fills from the server, or has revealed the analysis.
                    if (!userCommentInfoList.isEmpty() && (!TextUtils.isEmpty(mMyAnswerTv.getText().toString()) || mExampleLayout.getVisibility() == View.VISIBLE)) {
                        mCommentLayout.setVisibility(View.VISIBLE);
                        commentInfoList.clear();
                        commentInfoList.addAll(userCommentInfoList);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        mCommentLayout.setVisibility(View.GONE);
                    }

                    // Each successful page sets answerStatus from the header answer, the draft in
                    // the bottom field and whether the analysis has been revealed.
                    if (TextUtils.isEmpty(mMyAnswerTv.getText().toString())) {
                        if (!TextUtils.isEmpty(tvInputAnswer.getText().toString())) {
                            answerStatus = 2;
                        } else if (mExampleLayout.getVisibility() == View.VISIBLE) {
                            answerStatus = 3;
                        } else {
                            answerStatus = 0;
                            mExampleLayout.setVisibility(View.GONE);
                        }
                    } else {
                        answerStatus = 1;
                    }
                    updateAnswerStatus();
                } else if (pageIndex > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    /**
     * Loads the question details and uses only the first entry; an empty list leaves the screen
     * unchanged and does not load answers.
     */
    private void getTimuRequest() {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("id", timuId);
        client.sendNormalRequest(1, Urls.getShenlunIntrodetail(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                List<ShenlunQuestionInfo> questionInfoList = ShenlunHandler.getShenlunQuestionInfoList(data);
                if (questionInfoList.size() > 0) {
                    final ShenlunQuestionInfo questionInfo = questionInfoList.get(0);
                    ExamUtils.setRichText(getActivity(), mQuestionTv, questionInfo.getAsk());
                    vid = questionInfo.getShowVid();
                    if (TextUtils.isEmpty(questionInfo.getSource())) {
                        mSourceTv.setVisibility(View.GONE);
                    } else {
                        mSourceTv.setVisibility(View.VISIBLE);
                        mSourceTv.setText(questionInfo.getSource());
                    }
                    // Limit copied for the answer dialog, which reads it only when first built.
                    maxWords = questionInfo.getLimit_num();
                    String myAnswer = questionInfo.getMy_answer();
                    String answerTxt = questionInfo.getAnswer_txt();
                    // The example text is only filled here; its visibility is decided below and by
                    // the click and page handlers.
                    if (!TextUtils.isEmpty(answerTxt)) {
                        ExamUtils.setRichText(getActivity(), mExampleTv, answerTxt);
                    }

                    // An is_view of 1 removes any existing overlay; any other value replaces it
                    // with a new overlay over the video layout whose callbacks start the player or
                    // open the article or course page.
                    if (questionInfo.getIs_view() == 1) {
                        if (mVideoVipUtils != null) {
                            mVideoVipUtils.onRemoveVipView();
                        }
                    } else {
                        if (mVideoVipUtils != null) {
                            mVideoVipUtils.onRemoveVipView();
                        }
                        mVideoVipUtils = new VideoVipUtils(getActivity());
                        mVideoVipUtils.initVip(aliyunVodUtils.getVideoLayout(), 1, new VideoVipUtils.VideoPlayListener() {
                            @Override
                            public void onStart() {
                                if (mVideoPlayerView != null) {
                                    mVideoPlayerView.start();
                                }
                            }

                            @Override
                            public void buyCourse() {
                                // A positive article id opens the article page; otherwise the
                                // course page opens with the question's course id. Both use
                                // request code 198, which onActivityResult matches to reload.
                                int article_id = questionInfo.getArticleid();
                                if (article_id > 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("news_id", article_id);
                                    startActivityForResult(new Intent(getActivity(), ArticleDetailActivity.class).putExtras(bundle), 198);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("course_id", questionInfo.getCourseId());
                                    startActivityForResult(new Intent(getActivity(), CourseDetailActivity.class).putExtras(bundle), 198);
                                }
                            }
                        });
                    }

                    // With no submitted answer the answer, example and comment sections are
                    // hidden; otherwise the answer and example show, and the video section shows
                    // only when a video id exists.
                    if (TextUtils.isEmpty(myAnswer)) {
                        mMyAnswerLayout.setVisibility(View.GONE);
                        mExampleLayout.setVisibility(View.GONE);
                        mCommentLayout.setVisibility(View.GONE);
                    } else {
                        // 开始解析页面
                        mExampleLayout.setVisibility(View.VISIBLE);
                        // 显示我的回答
                        mMyAnswerLayout.setVisibility(View.VISIBLE);
                        mMyAnswerTv.setText(myAnswer);
                        if (!TextUtils.isEmpty(vid)) {
                            mLlVideoLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Authorization is requested whenever a video id exists, even while the video
                    // section is hidden, so the player already has its source when revealed.
                    if (!TextUtils.isEmpty(vid)) {
                        getPlayAuth(vid);
                    }

                    // Called only after the header answer is set, so getDataRequest's check of
                    // mMyAnswerTv sees the current answer.
                    loadData();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes the player layout to match the new orientation.
        VideoUtils.updatePlayerViewMode(getActivity(), mVideoPlayerView, mVideoLayout);
    }

    @OnClick({R.id.tv_submit_answer, R.id.ll_bottom_answer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_answer:
                // With nothing answered, a tap asks for confirmation instead of submitting; only
                // the "2" result from that dialog reveals the analysis.
                if (answerStatus == 0) {
                    DialogUtils.showSubmitDialog(getActivity(), "您还未作答，是否直接查看解析", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String content) {
                            if ("2".equals(content)) {
                                // Status 3 turns the button into submit, and the example, video
                                // and comment sections are revealed without an answer.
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
                                mRecyclerView.scrollToPosition(1);
                                updateAnswerStatus();
                            }
                        }
                    });
                } else {
                    // 提交答案
                    submitAnswer();
                }
                break;
            case R.id.ll_bottom_answer:
                // The dialog starts from the typed or cached draft, falling back to the submitted
                // answer shown in the header.
                if (mAnswerDialog == null) {
                    String oldAnswer = tvInputAnswer.getText().toString();
                    mAnswerDialog = DialogUtils.showGeneralizeDialog(getActivity(), TextUtils.isEmpty(oldAnswer) ? mMyAnswerTv.getText().toString() : oldAnswer, maxWords, new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String content) {
                            // Each confirm writes the draft to the bottom field and the cache;
                            // non-empty text sets status 2 unless it is already 1, and empty text
                            // resets it to 0 from any status.
                            tvInputAnswer.setText(content);
                            ShenlunCacheManager.instance().saveShenlunElevateAnswer(2, timuId, content);
                            if (!TextUtils.isEmpty(content)) {
                                if (answerStatus != 1) {
                                    answerStatus = 2;
                                }
                            } else {
                                answerStatus = 0;
                            }
                            updateAnswerStatus();
                        }
                    });
                }
                mAnswerDialog.show();
                // The keyboard is requested 200 ms later, giving the dialog time to appear first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(getActivity());
                    }
                }, 200);
                break;
            default:
                break;
        }
    }

    /**
     * Maps status 0 to the view-analysis label and 1 to 3 to the submit label; any other value
     * leaves the text as it is.
     */
    private void updateAnswerStatus() {
        switch (answerStatus) {
            case 0:
                tvSubmitAnswer.setText("看解析");
                break;
            case 1:
                tvSubmitAnswer.setText("交卷");
                break;
            case 2:
                tvSubmitAnswer.setText("交卷");
                break;
            case 3:
                tvSubmitAnswer.setText("交卷");
                break;
            default:
                break;
        }
    }

    /**
     * Sends the bottom field's text; on success it reloads the question, which refreshes the
     * header answer and the answer list, then deletes the cached draft, while a failure keeps the
     * draft.
     */
    private void submitAnswer() {
        String answer = tvInputAnswer.getText().toString();
        if (TextUtils.isEmpty(answer)) {
            ToastUtils.show(getActivity(), "您还未作答哦~");
            return;
        }
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("timuid", timuId);
        params.put("answer", answer);
        client.sendNormalRequest(1, Urls.getShenlunAnswer(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                if (result.optInt("code") == 0) {
                    ToastUtils.show(getActivity(), "提交成功");
                    getTimuRequest();
                    ShenlunCacheManager.instance().delCache(timuId);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result code from the article or course page triggers the reload, so access is
        // checked again even if the user just backs out.
        if (requestCode == 198) {
            if (mVideoVipUtils != null) {
                mVideoVipUtils.onRemoveVipView();
            }
            getTimuRequest();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling after destroy makes the later null checks skip the player.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
            mVideoPlayerView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here keeps the video from playing while the fragment is not in the foreground.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.pause();
        }
    }

    /**
     * Restores a cached draft into the bottom field; answerStatus is left unchanged here.
     */
    private void initCacheAnswer() {
        ExamCacheInfo examCacheInfo = ShenlunCacheManager.instance().getCacheAnswer(timuId);
        if (examCacheInfo != null) {
            tvInputAnswer.setText(examCacheInfo.getContent());
        }
    }

}
