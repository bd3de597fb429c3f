package com.belriro.intef;

import android.view.View;

/**
 * fragment接口
 */
public interface BaseFragmentInterface {

    /**
     * 初始化View的代码写在这个方法中
     */
    void initView(View view);

    /**
     * 初始化数据的代码写在这个方法中
     */
    void initData();
}
