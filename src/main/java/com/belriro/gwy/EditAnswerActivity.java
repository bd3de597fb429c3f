/*
 * The activity is an answer editor: a text field, a two-page ViewPager with material and question
 * fragments opened from the header tabs, and a voice panel that records through RecordManager
 * while a WaveLineView follows the input volume. onCreate binds views with ButterKnife, then wires
 * listeners, then builds the adapter from the tab titles and configures the recorder singleton.
 * The shared isStartRecord flag lets each ll_record click alternate between starting and stopping
 * the recording and animation. The pager and the record panel are shown one at a time, and tapping
 * the text field hides both. Lifecycle callbacks forward resume and pause to the wave view, and
 * onDestroy releases it, unbinds and stops the recorder.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.gwy.fragment.ExpoundMaterialsFragment;
import com.belriro.gwy.fragment.ExpoundQuestionFragment;
import com.belriro.util.AnimationUtils;
import com.belriro.util.KeyboardUtils;
import com.belriro.util.MyFragmentAdapter;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jaygoo.widget.wlv.WaveLineView;

public class EditAnswerActivity extends NewBaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_answer)
    EditText etAnswer;
    @BindView(R.id.tv_words)
    TextView tvWords;
    @BindView(R.id.tv_material)
    TextView tvMaterial;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_completed)
    TextView tvCompleted;
    @BindView(R.id.iv_start_record)
    ImageView ivStartRecord;
    @BindView(R.id.waveLineView)
    WaveLineView waveLineView;
    @BindView(R.id.rl_record)
    RelativeLayout rlRecord;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    /**
     * Returned by ButterKnife.bind; onDestroy uses it to null the bound fields and remove their
     * click listeners.
     */
    private Unbinder unbinder;
    /**
     * fragments and tabTitles are parallel: index 0 is material, index 1 is question, and the
     * setCurrentItem(0/1) calls in onViewClicked depend on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private MyFragmentAdapter mMyFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_answer);
        // Binding must follow setContentView, because it looks the views up in the content, and
        // must precede the init calls, which use the bound fields.
        unbinder = ButterKnife.bind(this);
        // initData fills tabTitles before initViewData passes them to the adapter.
        initData();
        initEvent();
        initViewData();
    }

    private void initEvent() {
        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only logs the text before each change; the other two callbacks do nothing.
                LogUtil.e("TAG", "s==" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the answer field closes whichever panel is open so the field has the space.
        etAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setVisibility(View.GONE);
                rlRecord.setVisibility(View.GONE);
            }
        });

    }

    private void initData() {
        tabTitles.add("材料");
        tabTitles.add("问题");
    }

    private void initViewData() {
        fragments.add(ExpoundMaterialsFragment.newInstance("1"));
        fragments.add(ExpoundQuestionFragment.newInstance("1"));
        mMyFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(mMyFragmentAdapter);
        // mRecordManager must be set before initRecord, which configures it.
        mRecordManager = RecordManager.getInstance();
        initRecord();


    }

    @OnClick({R.id.iv_back, R.id.tv_material, R.id.tv_question, R.id.iv_voice, R.id.iv_camera, R.id.ll_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_voice:
                // Hides the keyboard and swaps the pager for the record panel, keeping only one
                // panel visible.
                KeyboardUtils.hideSoftInput(this, etAnswer);
                rlRecord.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                break;
            case R.id.ll_record:
                // isStartRecord defaults to false, so the first click starts recording and the
                // next one stops it.
                if (!isStartRecord) {
                    isStartRecord = true;
                    ivStartRecord.setVisibility(View.GONE);
                    tvCompleted.setVisibility(View.VISIBLE);
                    waveLineView.setVisibility(View.VISIBLE);
                    tvRecord.setText("语音输入中...");
                    // Defers the animation and recorder start to a later turn of the UI thread's
                    // queue, after this handler has made the wave view visible.
                    waveLineView.post(new Runnable() {
                        @Override
                        public void run() {
                            waveLineView.startAnim();
                            mRecordManager.start();
                        }
                    });

                } else {
                    // Stopping restores the idle controls; the recorded file is delivered through
                    // the RecordResultListener set in initRecord.
                    showRecordIdle();
                    mRecordManager.stop();
                }
                break;

            case R.id.tv_material:
                rlRecord.setVisibility(View.GONE);
                // If the pager is hidden, waits 500 ms, then plays the show animation (duration
                // 500) and selects page 0; if it is already visible, only the page changes.
                if (!viewPager.isShown()) {
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (viewPager == null) return;
                            AnimationUtils.showAndHiddenAnimation(viewPager, AnimationUtils.AnimationState.STATE_SHOW, 500);
                            viewPager.setCurrentItem(0);
                        }
                    }, 500);
                } else {
                    viewPager.setCurrentItem(0);
                }
                // Runs at once, while the delayed page switch may still be pending.
                KeyboardUtils.hideSoftInput(this, etAnswer);
                break;
            case R.id.tv_question:
                rlRecord.setVisibility(View.GONE);
                // Same flow as the material tab, but selects page 1.
                if (!viewPager.isShown()) {
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (viewPager == null) return;
                            AnimationUtils.showAndHiddenAnimation(viewPager, AnimationUtils.AnimationState.STATE_SHOW, 500);
                            viewPager.setCurrentItem(1);
                        }
                    }, 500);
                } else {
                    viewPager.setCurrentItem(1);
                }
                KeyboardUtils.hideSoftInput(this, etAnswer);
                break;
        }
    }

    /**
     * Recorder singleton; assigned in initViewData and checked for null in onDestroy.
     */
    private RecordManager mRecordManager;

    private void initRecord() {
        mRecordManager.init(getApplication(), false);
        // Recordings are written as MP3.
        mRecordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        // Sets a 16000 Hz sample rate; getRecordConfig returns the config, which is modified and
        // passed back.
        mRecordManager.changeRecordConfig(mRecordManager.getRecordConfig().setSampleRate(16000));
        // RecordManager.getInstance() is the same singleton as mRecordManager; this switches the
        // encoding to 8-bit PCM.
        RecordManager.getInstance().changeRecordConfig(mRecordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_8BIT));

        // Builds the output folder under external storage, e.g. a root of /storage/emulated/0
        // gives /storage/emulated/0/Record/com.belriro.gwy/; the locale does not affect a %s
        // argument.
        String rootPath = String.format(
                Locale.getDefault(),"%s/Record/com.belriro.gwy/",
                Environment.getExternalStorageDirectory().getAbsolutePath()
        );
        mRecordManager.changeRecordDir(rootPath);
        mRecordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                // Every state change is currently ignored.
                switch (state) {
                    case PAUSE:
                        break;
                    case IDLE:
                        break;
                    case RECORDING:
                        break;
                    case STOP:
                        break;
                    case FINISH:
                        break;
                }
            }

            @Override
            public void onError(String error) {
                LogUtil.e("Record", "onError ===" + error);
                showRecordIdle();
            }
        });

        mRecordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // The finished file's path is only logged.
                LogUtil.e("Record", "mRecordDirPath  ===" + result.getAbsolutePath());
            }
        });

        mRecordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int soundSize) {
                // Feeds each sound-size reading to the wave view so its amplitude follows the
                // microphone input.
                waveLineView.setVolume(soundSize);
            }
        });
    }

    /**
     * Puts the record panel back to idle: not recording, start icon shown, wave hidden and
     * stopped. A stop click and a recorder error both end here.
     */
    private void showRecordIdle() {
        isStartRecord = false;
        ivStartRecord.setVisibility(View.VISIBLE);
        tvCompleted.setVisibility(View.GONE);
        waveLineView.setVisibility(View.GONE);
        tvRecord.setText("点击按钮,输入语音");
        waveLineView.stopAnim();
    }

    /**
     * True while recording runs; it is toggled by ll_record clicks and cleared on a recorder error.
     */
    private boolean isStartRecord;

    @Override
    protected void onResume() {
        super.onResume();
        // The wave view is resumed and paused in step with the activity.
        waveLineView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        waveLineView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release before unbinding, which clears the bound views
        if (waveLineView != null) {
            waveLineView.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Stops a recording still running when the activity is destroyed, for example if the user
        // leaves mid-recording.
        if (mRecordManager != null) {
            mRecordManager.stop();
            mRecordManager.setRecordStateListener(null);
            mRecordManager.setRecordResultListener(null);
            mRecordManager.setRecordSoundSizeListener(null);
        }
    }

}
