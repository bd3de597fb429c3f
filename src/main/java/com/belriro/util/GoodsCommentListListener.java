/*
 * Callbacks for loading product reviews: start, finish with list and total count, success and
 * network error.
 */
package com.belriro.util;

import com.belriro.entity.GoodsComment;

import java.util.ArrayList;

public interface GoodsCommentListListener {
    public void onFinish(ArrayList<GoodsComment> commentList, int count);

    public void onStart();

    public void onSuccess();

    public void onNetworkError();
}
