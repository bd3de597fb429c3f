package com.belriro.gwy.activity.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.source.VidAuth;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.LessonInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.DialogUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播课时: plays the lesson's Aliyun vid with its play auth (from "lesson/enter" or, for a trial
 * lesson, "lesson/playauth") and shows the course, teacher and lesson names. Students may rate the
 * course from here.
 */
public class AliVideoPlayActivity extends BaseActivity {

    @BindView(R.id.video_view)
    AliyunVodPlayerView mAliyunVodPlayerView;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_lesson)
    TextView tvLesson;
    @BindView(R.id.rv_homework)
    RecyclerView rvHomework;
    @BindView(R.id.tv_comment)
    TextView tvComment;

    private Unbinder mUnbinder;
    private LessonInfo mLessonInfo;
    private boolean isStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_video_play);
        mUnbinder = ButterKnife.bind(this);
        mLessonInfo = (LessonInfo) getIntent().getSerializableExtra("lesson");
        isStudent = getIntent().getBooleanExtra("isStudent", false);
        if (mLessonInfo == null) {
            finish();
            return;
        }
        tvCourseName.setText(getIntent().getStringExtra("course_title"));
        tvTeacherName.setText("主讲：" + mLessonInfo.getSpeaker());
        tvLesson.setText(mLessonInfo.getTitle());
        rvHomework.setLayoutManager(new LinearLayoutManager(this));
        tvComment.setVisibility(isStudent ? View.VISIBLE : View.GONE);
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showCommentDialog(AliVideoPlayActivity.this, new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            sendComment(content);
                        }
                    }
                }).show();
            }
        });

        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(mLessonInfo.getAlivid());
        vidAuth.setPlayAuth(mLessonInfo.getPlayauth());
        mAliyunVodPlayerView.setAutoPlay(true);
        mAliyunVodPlayerView.setAuthInfo(vidAuth);
    }

    private void sendComment(String content) {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", mLessonInfo.getCourseId());
        params.put("data", content);
        params.put("id", "");
        client.sendNormalRequest(Urls.sendCourseCommentUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject statusInfo, JSONObject resultInfo) throws JSONException {
                hideLoading();
                if (statusInfo.getInt("code") == 0) {
                    SysUtils.showSuccess("评价成功");
                }
            }
        });
        showLoading(this, "请稍等");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
        }
        super.onDestroy();
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
