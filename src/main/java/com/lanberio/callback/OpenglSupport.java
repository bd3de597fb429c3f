package com.lanberio.callback;

//opengl初始化结果的回调
public interface OpenglSupport {

    void openglSupport(boolean isSupport);
}
