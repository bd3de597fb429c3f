package com.lanberio.callback;

//网页课件的回调
public interface WebCallback {

    void loadslideurl(String uuid, String url, String subject);

    void sendclientRetrieveStatus(String retrieveStatus);

    void sendclientStatusSet(String statusSet);

    void sendclientBroadcastEvent(String event);

    void sendWebMessage(String type, String message);
}
