package com.lanberio.callback;

//断线重连的回调
public interface ReconnectionCallback {

    void netIsPoor();

    void netIsFine();

    void reconnecting();

    void reconnectError();

    void reconnectedSuccess();
}
