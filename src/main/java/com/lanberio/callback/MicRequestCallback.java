package com.lanberio.callback;

//上麦的回调
public interface MicRequestCallback {

    void startSendMic();

    void closeMic();
}
