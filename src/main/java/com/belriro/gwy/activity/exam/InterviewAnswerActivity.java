/*
 * Shows one interview question with its rich-text prompt, a hidden analysis section, one Aliyun
 * video player and two voice players. onCreate binds the views and then runs three steps. initView
 * hides the answer block; initData builds the video player, renders both texts and requests a play
 * authorization for each of the three media ids; initEvent links the players so starting one
 * pauses the others. Each authorization arrives asynchronously in getPlayAuth's callback and is
 * routed by VidSource to its player, and onDestroy releases all three players.
 */
package com.belriro.gwy.activity.exam;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.util.AliyunVodUtils;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.source.VidAuth;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.activity.other.FileDisplayActivity;
import com.belriro.util.StringUtils;
import com.belriro.util.Urls;
import com.belriro.util.video.VideoUtils;
import com.belriro.view.RoundAngleFrameLayout;
import com.belriro.view.VoicePlayerView;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;
import com.zzhoujay.richtext.callback.OnUrlLongClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewAnswerActivity extends NewBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_img)
    ImageView ivCollection;
    @BindView(R.id.tv_interview_title)
    TextView tvInterviewTitle;
    @BindView(R.id.tv_interview_index)
    TextView tvInterviewIndex;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_parse)
    TextView tvParseContent;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    @BindView(R.id.tv_show_parse)
    TextView tvShowParse;
    @BindView(R.id.fl_video)
    RoundAngleFrameLayout mVideoLayout;
    @BindView(R.id.ex_player)
    VoicePlayerView exPlayer;
    @BindView(R.id.user_player)
    VoicePlayerView userPlayer;

    // 阿里云视频播放
    private AliyunVodPlayerView mVideoPlayerView;

    // 视频播放key
    private static final int VIDEO_VID = 1;
    private static final int EX_VID = 2;
    private static final int USER_VID = 3;
    /**
     * Tags a play-auth request with the player that should receive its result; the response
     * callback compares against it to pick the target.
     */
    private enum VidSource {
        VIDEO_VID,
        EX_VID,
        USER_VID
    }

    /**
     * Media id requested in initData whose authorization is handed to exPlayer.
     */
    private String exVid = "ccc7d8724ad14654a21ce836ba15bb37";
    /**
     * Media id requested in initData whose authorization is handed to userPlayer.
     */
    private String userVid = "407ed696600e4e67af62ae4c1a68c647";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_answer);
        // Binding must come before initView, initData and initEvent, because all three dereference
        // the bound view fields.
        ButterKnife.bind(this);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        ivCollection.setImageResource(R.drawable.ic_black_collection_unselect);
        ivBack.setImageResource(R.drawable.ic_black_back);
        // The answer block starts hidden, and only a click on tv_show_parse reveals it.
        llAnswer.setVisibility(View.GONE);
    }

    private void initData() {
        // The player is created before any play-auth request, because the video callback only
        // applies the auth when mVideoPlayerView is non-null.
        initVideoPlayer();
        // 题目内容
        setRichText(tvContent,
                "国际在线消息：近日，意大利特别新闻网（www.adhocnews.it）发表文章表示，中国国家主席习近平正在带领中国人民为实现中华民族伟大复兴的中国梦而不懈努力，是中国新时代的伟大掌舵人");
        // 解析
        setRichText(tvParseContent, "当前，世界百年未有之大变局加速演进，中华民族伟大复兴进入关键时期，我们面临的风险挑战明显增多，总想过太平日子、不想斗争是不切实际的。要丢掉幻想、勇于斗争，在原则问题上寸步不让、寸土不让，以前所未有的意志品质维护国家主权、安全、发展利益。共产党人任何时候都要有不信邪、不怕鬼、不当软骨头的风骨、气节、胆魄。\n" +
                "——2021年9月1日，习近平在中央党校（国家行政学院）中青年干部培训班开班式上的讲话");


        // The three requests are independent and their responses may arrive in any order; each one
        // reaches the right player through its VidSource tag.
        getPlayAuth("037df34e424f4588ab7a9178bbfa9700", VidSource.VIDEO_VID);

        getPlayAuth(exVid, VidSource.EX_VID);
        getPlayAuth(userVid, VidSource.USER_VID);
    }

    private void initEvent() {
        // Together with the listener below and the video button listener, this keeps one medium
        // playing at a time: starting the example voice pauses the video and the user recording.
        exPlayer.setOnStartClickListener(new VoicePlayerView.OnStartClickListener() {
            @Override
            public void onStartClick() {
                // mVideoPlayerView is set to null in onDestroy, so the check keeps a late click
                // from touching a released player.
                if (mVideoPlayerView != null && mVideoPlayerView.isPlaying()) {
                    mVideoPlayerView.pause();
                }
                userPlayer.onPause();
            }
        });

        userPlayer.setOnStartClickListener(new VoicePlayerView.OnStartClickListener() {
            @Override
            public void onStartClick() {
                if (mVideoPlayerView != null && mVideoPlayerView.isPlaying()) {
                    mVideoPlayerView.pause();
                }
                exPlayer.onPause();
            }
        });
    }

    public void initVideoPlayer() {
        mVideoPlayerView = new AliyunVodPlayerView(this);
        // The helper receives the player, this activity and mVideoLayout to set up playback inside
        // that layout.
        AliyunVodUtils aliyunVodUtils = new AliyunVodUtils(mVideoPlayerView,this,mVideoLayout);
        aliyunVodUtils.initVideoPlay();

        // Pressing the video's play button pauses both voice players, completing the three-way
        // exclusion.
        mVideoPlayerView.setOnPlayStateBtnClickListener(new AliyunVodPlayerView.OnPlayStateBtnClickListener() {
            @Override
            public void onPlayBtnClick(int playerState) {
                exPlayer.onPause();
                userPlayer.onPause();
            }
        });
    }

    /**
     * Posts the vid to the play-auth URL and, when the response code is 0, reads "playauth" and
     * passes it with the same vid to the player chosen by source. A non-zero code is ignored, so
     * that player gets no authorization, and a missing "playauth" yields an empty string through
     * optString.
     */
    public void getPlayAuth(final String vid, final VidSource source) {
        final SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("vid", vid);
        client.sendNormalRequest(Urls.getTimuAliyunPlayauthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject fjson) throws JSONException {
                // getInt throws JSONException if "code" is absent, which handleResponse declares
                // rather than catches.
                if (response.getInt("code") == 0) {
                    String playAuth = fjson.optString("playauth");

                    if (source == VidSource.VIDEO_VID) {
                        if (mVideoPlayerView != null) {
                            mVideoPlayerView.setAuthInfo(getVidAuth(playAuth, vid));
                        }
                    } else if (source == VidSource.EX_VID) {

                        exPlayer.setAuthInfo(playAuth, vid);
                    } else if (source == VidSource.USER_VID) {
                        userPlayer.setAuthInfo(playAuth, vid);
                    }
                }
            }
        });
    }

    /**
     * Only the video player takes a VidAuth object built from the vid, the auth string and the
     * global region; the voice players take the raw strings.
     */
    private VidAuth getVidAuth(String playauth, String vid) {
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        vidAuth.setRegion(GlobalPlayerConfig.mRegion);
        vidAuth.setPlayAuth(playauth);
        return vidAuth;
    }


    /**
     * The url parameter holds the text or markup to render, not a link.
     */
    private void  setRichText(TextView textView, String url){
        RichText.from(url)
                .autoFix(true)
                .autoPlay(true)
                .showBorder(true)
                .scaleType(3)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .resetSize(false)
                .clickable(true)
                .imageClick(new OnImageClickListener() {
                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {
                        //图片点击回调
                    }
                })
                .urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        // Office-file links open in FileDisplayActivity, and returning true marks
                        // the click handled; any other link returns false and is left to the
                        // library.
                        if (StringUtils.isOfficeFile(url)) {
                            FileDisplayActivity.actionStart(InterviewAnswerActivity.this, url, "查看文件");
                            return true;
                        }
                        return false;
                    }
                })
                .urlLongClick(new OnUrlLongClickListener() {
                    @Override
                    public boolean urlLongClick(String url) {
                        // Long presses follow the same rule as plain clicks.
                        if (StringUtils.isOfficeFile(url)) {
                            FileDisplayActivity.actionStart(InterviewAnswerActivity.this, url, "查看文件");
                            return true;
                        }
                        return false;
                    }
                })
                .into(textView);
    }

    @OnClick({R.id.iv_back, R.id.iv_img, R.id.tv_show_parse})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_show_parse:
                // 显示解析
                tvShowParse.setVisibility(View.GONE);
                llAnswer.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the layout, so the player's display mode is recomputed against
        // mVideoLayout.
        VideoUtils.updatePlayerViewMode(this, mVideoPlayerView, mVideoLayout);
    }

    @Override
    public void onDestroy() {
        // Players are released before super.onDestroy. Nulling the field makes the voice listeners
        // skip the video afterwards.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
            mVideoPlayerView = null;
        }

        exPlayer.onDestroy();
        userPlayer.onDestroy();

        super.onDestroy();
    }
}
