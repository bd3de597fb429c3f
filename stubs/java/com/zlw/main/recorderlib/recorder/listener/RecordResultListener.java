// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib): the finished recording file, on the main thread.
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
