// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib): the input level in dB (0 silence .. about 90), on the main thread.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {
    void onSoundSize(int soundSize);
}
