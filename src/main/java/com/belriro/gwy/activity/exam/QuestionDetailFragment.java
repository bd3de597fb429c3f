/*
 * Shows one essay-style question passed in the arguments: the question text, a model answer, the
 * user's own answer and an explanation video. initData reads the question, builds the player,
 * fills the text and tells the host ExpoundDetailActivity whether an answer exists. It then either
 * removes the trial-view overlay or installs VideoVipUtils, whose callbacks start playback or open
 * an article or course page. showAnswer reveals the answer section, fetches a play credential for
 * vid and hands it to the player, then scrolls to the answer. The player is released in
 * onDestroyView, and the auth callback checks for that.
 */
package com.belriro.gwy.activity.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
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
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.ShenlunQuestionInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.activity.information.ArticleDetailActivity;
import com.belriro.gwy.fragment.NewBaseFragment;
import com.belriro.util.ExamUtils;
import com.belriro.util.Urls;
import com.belriro.util.VideoVipUtils;
import com.belriro.util.video.VideoUtils;
import com.belriro.view.RoundAngleFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailFragment extends NewBaseFragment {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.video_line)
    View viewLine;
    @BindView(R.id.fl_video)
    RoundAngleFrameLayout mVideoLayout;
    @BindView(R.id.tv_example)
    TextView tvExample;
    @BindView(R.id.ll_example)
    LinearLayout llExample;
    @BindView(R.id.tv_my_answer)
    TextView tvMyAnswer;
    @BindView(R.id.ll_my_answer)
    LinearLayout llMyAnswer;
    @BindView(R.id.tv_show_answer)
    TextView tvShowAnswer;
    @BindView(R.id.main_scrollView)
    NestedScrollView mMainScrollView;


    private AliyunVodPlayerView mVideoPlayerView;
    /**
     * Set once in initData and read again later by the buyCourse callback for the article and
     * course ids.
     */
    private ShenlunQuestionInfo shenlunQuestionInfo;
    private AliyunVodUtils aliyunVodUtils;
    /**
     * Video id for the explanation; when it is empty, showAnswer hides the whole video section
     * instead of requesting a credential.
     */
    private String vid;
    private VideoVipUtils mVideoVipUtils;

    /**
     * The question goes into the arguments as a Serializable. The type string is checked only
     * against "type_shenlun_zhenti" to decide whether the show-answer button appears.
     */
    public static QuestionDetailFragment newInstance(ShenlunQuestionInfo shenlunQuestionInfo, String type) {
        QuestionDetailFragment f = new QuestionDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("question", shenlunQuestionInfo);
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initData() {
        shenlunQuestionInfo = (ShenlunQuestionInfo) getArguments().getSerializable("question");
        if (shenlunQuestionInfo != null) {
            // The player must exist before VideoVipUtils is set up below, because initVip uses
            // aliyunVodUtils.getVideoLayout().
            initVideoPlayer();
            vid = shenlunQuestionInfo.getShowVid();
            ExamUtils.setRichText(getActivity(), tvContent, shenlunQuestionInfo.getAsk());
            ExamUtils.setRichText(getActivity(), tvExample, shenlunQuestionInfo.getAnswer_txt());
            // With a saved answer, showAnswer runs at once, so the model answer and the video
            // request come without a tap, and the host gets status 1; otherwise it gets 0. The
            // host must be an ExpoundDetailActivity, or the cast throws.
            if (!TextUtils.isEmpty(shenlunQuestionInfo.getMy_answer())) {
                //如果自己写问了则展示 并且标识为答题
                tvMyAnswer.setText(shenlunQuestionInfo.getMy_answer());
                llMyAnswer.setVisibility(View.VISIBLE);
                showAnswer();
                ((ExpoundDetailActivity) getActivity()).setAnswerStatus(1);
            } else {
                ((ExpoundDetailActivity) getActivity()).setAnswerStatus(0);
            }

            //判断是否播放
            if (shenlunQuestionInfo.getIs_view() == 1) {
                //删除试看权限的View
                if (mVideoVipUtils != null) mVideoVipUtils.onRemoveVipView();
            } else {
                //设置播放权限和试看
                mVideoVipUtils = new VideoVipUtils(getActivity());
                // Reached for every is_view value other than 1. onStart starts the player only if
                // it has not been released yet.
                mVideoVipUtils.initVip(aliyunVodUtils.getVideoLayout(), 1, new VideoVipUtils.VideoPlayListener() {
                    @Override
                    public void onStart() {
                        if (mVideoPlayerView != null) mVideoPlayerView.start();
                    }

                    @Override
                    public void buyCourse() {
                        int newsId = shenlunQuestionInfo.getArticleid();
                        // A positive article id opens the article page; 0 or a negative id falls
                        // back to the course page with courseId. Both use request code 198, and
                        // onActivityResult only passes the result to super.
                        if (newsId > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("news_id", newsId);
                            startActivityForResult(new Intent(getActivity(), ArticleDetailActivity.class).putExtras(bundle), 198);
                        } else {
                            //跳转到课程详情
                            Bundle bundle = new Bundle();
                            bundle.putInt("course_id", shenlunQuestionInfo.getCourseId());
                            startActivityForResult(new Intent(getActivity(), CourseDetailActivity.class).putExtras(bundle), 198);
                        }
                    }
                });
            }
        }
        // A missing type gives null here, which fails the equals check and hides the button.
        if ("type_shenlun_zhenti".equals(getArguments().getString("type"))) {
            //真题
            tvShowAnswer.setVisibility(View.VISIBLE);
        } else {
            tvShowAnswer.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewData() {
    }

    /**
     * 初始化播放器
     */
    public void initVideoPlayer() {
        mVideoPlayerView = new AliyunVodPlayerView(getActivity());
        // The wrapper gets the player and the container mVideoLayout; VideoVipUtils and
        // onConfigurationChanged later work through this pair.
        aliyunVodUtils = new AliyunVodUtils(mVideoPlayerView, getActivity(), mVideoLayout);
        aliyunVodUtils.initVideoPlay();


    }

    /**
     * 从服务器请求播放凭证
     */
    public void getPlayAuth(final String vid) {
        SchoolApiClient schoolApiClient = new SchoolApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("vid", vid);
        // The vid is posted to the server. Only a response code of 0 is applied; any other code
        // leaves the player without a source.
        schoolApiClient.sendNormalRequest(Urls.getTimuAliyunPlayauthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.getInt("code") == 0) {
                    String playAuth = data.optString("playauth");
                    // The response can arrive after onDestroyView has released and nulled the
                    // player, so that case is skipped.
                    if (null != mVideoPlayerView) {
                        // Autoplay is off, so the video loads but waits for a play action instead
                        // of starting as the answer opens.
                        mVideoPlayerView.setAutoPlay(false);
                        mVideoPlayerView.setAuthInfo(getVidAuth(playAuth, vid));
                    }
                }
            }
        });


    }

    private VidAuth getVidAuth(String playAuth, String vid) {
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        // The region comes from the shared player config, not from the server response; only the
        // vid and the play credential vary per call.
        vidAuth.setRegion(GlobalPlayerConfig.mRegion);
        vidAuth.setPlayAuth(playAuth);
        return vidAuth;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_question_detail;
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onPause() {
        super.onPause();
        mVideoPlayerView.pause();
    }

    @Override
    public void onDestroyView() {
        // Nulling after release lets the pending auth callback and onStart see that the player is
        // gone.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
            mVideoPlayerView = null;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.tv_show_answer)
    public void onClick() {
        showAnswer();
    }

    public void showAnswer() {
        // The button hides itself once the answer section is visible, so it cannot be pressed
        // twice.
        tvShowAnswer.setVisibility(View.GONE);
        llExample.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(vid)) {
            getPlayAuth(vid);
        } else {
            tvVideo.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }

        //延迟后滚动到答案位置
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mMainScrollView.scrollTo(0, (int) llExample.getY());
            }

        }, 100);
    }


    public void onConfigurationChanged(Activity activity) {
        // The host activity has to call this on a configuration change, because the fragment does
        // not handle that itself.
        VideoUtils.updatePlayerViewMode(activity, mVideoPlayerView, mVideoLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
