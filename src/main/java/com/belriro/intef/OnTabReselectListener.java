/*
 * Callback with no arguments, raised when a tab is selected again.
 */
package com.belriro.intef;

/**
 * 重新选中tab接口
 */
public interface OnTabReselectListener {

    void onTabReselect();
}
