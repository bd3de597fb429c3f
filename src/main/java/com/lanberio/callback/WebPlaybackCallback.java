package com.lanberio.callback;

//网页课件回放的回调
public interface WebPlaybackCallback {

    void loadSildUrl(String uuid, String url);

    void coursewareSeek(String ppt);

    void initClientStatusSet(String message);
}
