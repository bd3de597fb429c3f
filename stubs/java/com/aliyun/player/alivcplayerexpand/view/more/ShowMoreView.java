// Stand-in for the Aliyun player SDK (player demo module): the "more" panel (speed, scale mode, loop, brightness, volume, cast, barrage).
package com.aliyun.player.alivcplayerexpand.view.more;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.R;

public class ShowMoreView extends LinearLayout {

    public interface OnScreenCastButtonClickListener {
        void onScreenCastClick();
    }

    public interface OnBarrageButtonClickListener {
        void onBarrageClick();
    }

    public interface OnSpeedCheckedChangedListener {
        void onSpeedChanged(RadioGroup group, int checkedId);
    }

    public interface OnScaleModeCheckedChangedListener {
        void onScaleModeChanged(RadioGroup group, int checkedId);
    }

    public interface OnLoopCheckedChangedListener {
        void onLoopChanged(RadioGroup group, int checkedId);
    }

    public interface OnLightSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    public interface OnVoiceSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    private final Button castButton, barrageButton;
    private final RadioGroup speedGroup, scaleGroup, loopGroup;
    private final SeekBar lightBar, voiceBar;

    public ShowMoreView(Context context, AliyunShowMoreValue value) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(24, 24, 24, 24);
        LinearLayout buttons = new LinearLayout(context);
        castButton = new Button(context);
        castButton.setText("投屏");
        barrageButton = new Button(context);
        barrageButton.setText("弹幕");
        buttons.addView(castButton);
        buttons.addView(barrageButton);
        addView(buttons);

        speedGroup = group(context, "倍速");
        radio(context, speedGroup, R.id.rb_speed_fourths_times, "0.75X", value.getSpeed() == SpeedValue.ThreeFourths);
        radio(context, speedGroup, R.id.rb_speed_normal, "正常", value.getSpeed() == SpeedValue.One);
        radio(context, speedGroup, R.id.rb_speed_onequartern, "1.25X", value.getSpeed() == SpeedValue.OneQuartern);
        radio(context, speedGroup, R.id.rb_speed_onehalf, "1.5X", value.getSpeed() == SpeedValue.OneHalf);
        radio(context, speedGroup, R.id.rb_speed_twice, "2X", value.getSpeed() == SpeedValue.Twice);

        scaleGroup = group(context, "画面");
        radio(context, scaleGroup, R.id.rb_scale_aspect_fit, "适应", value.getScaleMode() == IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        radio(context, scaleGroup, R.id.rb_scale_aspect_fill, "填充", value.getScaleMode() == IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        radio(context, scaleGroup, R.id.rb_scale_to_fill, "拉伸", value.getScaleMode() == IPlayer.ScaleMode.SCALE_TO_FILL);

        loopGroup = group(context, "循环");
        radio(context, loopGroup, R.id.rb_loop_open, "开", value.isLoop());
        radio(context, loopGroup, View.generateViewId(), "关", !value.isLoop());

        lightBar = seekBar(context, "亮度", 0);
        voiceBar = seekBar(context, "音量", value.getVolume());
    }

    private RadioGroup group(Context context, String label) {
        TextView title = new TextView(context);
        title.setText(label);
        addView(title);
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(HORIZONTAL);
        addView(group);
        return group;
    }

    private void radio(Context context, RadioGroup group, int id, String text, boolean checked) {
        RadioButton b = new RadioButton(context);
        b.setId(id);
        b.setText(text);
        group.addView(b);
        if (checked) group.check(id);
    }

    private SeekBar seekBar(Context context, String label, int progress) {
        TextView title = new TextView(context);
        title.setText(label);
        addView(title);
        SeekBar bar = new SeekBar(context);
        bar.setMax(100);
        bar.setProgress(progress);
        addView(bar);
        return bar;
    }

    public void setOnScreenCastButtonClickListener(final OnScreenCastButtonClickListener l) {
        castButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) l.onScreenCastClick();
            }
        });
    }

    public void setOnBarrageButtonClickListener(final OnBarrageButtonClickListener l) {
        barrageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) l.onBarrageClick();
            }
        });
    }

    public void setOnSpeedCheckedChangedListener(final OnSpeedCheckedChangedListener l) {
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (l != null) l.onSpeedChanged(group, checkedId);
            }
        });
    }

    public void setOnScaleModeCheckedChangedListener(final OnScaleModeCheckedChangedListener l) {
        scaleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (l != null) l.onScaleModeChanged(group, checkedId);
            }
        });
    }

    public void setOnLoopCheckedChangedListener(final OnLoopCheckedChangedListener l) {
        loopGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (l != null) l.onLoopChanged(group, checkedId);
            }
        });
    }

    /** 0..100 */
    public void setBrightness(int brightness) {
        lightBar.setProgress(brightness);
    }

    public void setOnLightSeekChangeListener(final OnLightSeekChangeListener l) {
        lightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (l != null) l.onProgress(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (l != null) l.onStart(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (l != null) l.onStop(seekBar);
            }
        });
    }

    /** 0..1 (the player's volume), shown as 0..100. */
    public void setVoiceVolume(float volume) {
        voiceBar.setProgress((int) (volume * 100));
    }

    public void setOnVoiceSeekChangeListener(final OnVoiceSeekChangeListener l) {
        voiceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (l != null) l.onProgress(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (l != null) l.onStart(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (l != null) l.onStop(seekBar);
            }
        });
    }
}
