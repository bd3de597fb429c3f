// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib): state changes and errors of the recorder, on the main thread.
package com.zlw.main.recorderlib.recorder.listener;

import com.zlw.main.recorderlib.recorder.RecordHelper;

public interface RecordStateListener {
    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
