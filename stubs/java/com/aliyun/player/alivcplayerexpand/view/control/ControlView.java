// Stand-in for the Aliyun player SDK (player demo module): control bar of AliyunVodPlayerView (back, play/pause, time, more).
package com.aliyun.player.alivcplayerexpand.view.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.player.nativeclass.TrackInfo;

import java.util.List;
import java.util.Locale;

public class ControlView extends LinearLayout {

    public interface OnShowMoreClickListener {
        void showMore();
    }

    public interface OnTrackInfoClickListener {
        void onDefinitionClick(List<TrackInfo> trackInfos);

        void onAudioClick(List<TrackInfo> trackInfos);

        void onBitrateClick(List<TrackInfo> trackInfos);

        void onSubtitleClick(List<TrackInfo> trackInfos);
    }

    private final TextView backButton, playButton, timeText, moreButton;

    public ControlView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        backButton = addButton(context, "返回");
        playButton = addButton(context, "播放");
        timeText = addButton(context, "00:00/00:00");
        timeText.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreButton = addButton(context, "更多");
    }

    private TextView addButton(Context context, String text) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setTextColor(Color.WHITE);
        v.setPadding(16, 12, 16, 12);
        addView(v);
        return v;
    }

    public TextView getBackButton() {
        return backButton;
    }

    public TextView getPlayButton() {
        return playButton;
    }

    public TextView getMoreButton() {
        return moreButton;
    }

    public void setPlaying(boolean playing) {
        playButton.setText(playing ? "暂停" : "播放");
    }

    public void setTime(long positionMs, long durationMs) {
        timeText.setText(format(positionMs) + "/" + format(durationMs));
    }

    private static String format(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
