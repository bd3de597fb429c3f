/*
 * Callback receiving the Boolean favorite state that toggleCollect derives.
 */
package com.belriro.util;

public interface SchoolCollectCheckListener {
    void onFinish(Boolean status);
}
