package com.belriro.gwy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriro.gwy.activity.BaseActivity;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;

/**
 * Polyv video player of the download screens: plays a vid (downloaded ones from local files, as
 * the Polyv client resolves them) at the speed it was saved with.
 */
public class IjkVideoActicity extends BaseActivity {

    public enum PlayMode {
        landScape, portrait
    }

    public enum PlayType {
        vid, url
    }

    private PolyvVideoView videoView;

    /**
     * Opens the player. startNow plays as soon as the video is prepared; isMustFromLocal and
     * isFullScreen are kept on the intent for the player.
     */
    public static void intentTo(Context context, PlayMode playMode, PlayType playType, String value, boolean startNow,
                                Video.HlsSpeedType speedType, boolean isMustFromLocal, boolean isFullScreen) {
        Intent intent = new Intent(context, IjkVideoActicity.class);
        intent.putExtra("playMode", playMode.name());
        intent.putExtra("playType", playType.name());
        intent.putExtra("value", value);
        intent.putExtra("startNow", startNow);
        intent.putExtra("speed", speedType.getName());
        intent.putExtra("isMustFromLocal", isMustFromLocal);
        intent.putExtra("isFullScreen", isFullScreen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijk_video);
        if (PlayMode.landScape.name().equals(getIntent().getStringExtra("playMode"))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        videoView = (PolyvVideoView) findViewById(R.id.polyv_video_view);
        final TextView stateTv = (TextView) findViewById(R.id.tv_state);
        final boolean startNow = getIntent().getBooleanExtra("startNow", true);
        videoView.setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                stateTv.setVisibility(View.GONE);
                if (startNow) {
                    videoView.start();
                }
            }
        });
        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(int errorReason) {
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText("视频无法播放");
                return true;
            }
        });
        videoView.setVid(getIntent().getStringExtra("value"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        videoView.destroy();
        super.onDestroy();
    }
}
