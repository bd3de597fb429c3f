// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib): the shared recorder the app configures and drives.
package com.zlw.main.recorderlib;

import android.content.Context;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;

public class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();

    private final RecordHelper helper = new RecordHelper();
    private RecordConfig config = new RecordConfig();
    private Context context;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context; the default folder is the app's files folder. */
    public void init(Context context, boolean showLog) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (config.getRecordDir() == null) {
            config.setRecordDir(new File(this.context.getFilesDir(), "record").getAbsolutePath());
        }
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        if (recordConfig != null) {
            if (recordConfig.getRecordDir() == null) {
                recordConfig.setRecordDir(config.getRecordDir());
            }
            config = recordConfig;
        }
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordDir(String recordDir) {
        config.setRecordDir(recordDir);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        helper.setRecordStateListener(listener);
    }

    public void setRecordResultListener(RecordResultListener listener) {
        helper.setRecordResultListener(listener);
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        helper.setRecordSoundSizeListener(listener);
    }

    public void start() {
        helper.start(config);
    }

    public void stop() {
        helper.stop();
    }

    public void pause() {
        helper.pause();
    }

    public void resume() {
        helper.resume();
    }

    public RecordHelper.RecordState getState() {
        return helper.getState();
    }
}
