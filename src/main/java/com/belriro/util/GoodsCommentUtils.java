/*
 * Fetches one page of a product's reviews from "product.reviews". Each entry becomes a
 * GoodsComment, and the list goes to the listener with the server's total count. This code calls
 * onStart after the request is handed off, and onFinish only on code 0. It never calls onSuccess
 * or onNetworkError.
 */
package com.belriro.util;

import android.content.Context;

import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.GoodsComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCommentUtils {
    public static void getCommentList(Context ctx, int productId, int page, int pageSize, String star, final GoodsCommentListListener listener) {
        ShopApiClient req = new ShopApiClient(ctx);
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("product_id", productId);
        params.put("page", page);
        params.put("size", pageSize);
        // The star filter is sent as given, even when null.
        params.put("star", star);
        req.sendNormalRequest("product.reviews", params, new ShopApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                int code = response.getInt("code");
                if (code == 0) {
                    // getJSONArray throws when "reviews" is missing, so onFinish is not reached in
                    // that case.
                    JSONArray list = data.getJSONArray("reviews");
                    // count comes from the response, separate from this page's length; a page of
                    // 10 can carry a count of 57.
                    int count = data.getInt("count");
                    ArrayList<GoodsComment> commentList = new ArrayList<GoodsComment>();
                    if (list != null && list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            // A non-object element gives null and the getInt below throws, so one
                            // bad entry drops the whole page.
                            JSONObject comment = list.optJSONObject(i);
                            int id = comment.getInt("id");
                            String userName = comment.getString("user_name");
                            String text = comment.getString("text");
                            int star = comment.getInt("star");
                            String createdTime = comment.getString("created_time");

                            GoodsComment goodsComment = new GoodsComment();
                            goodsComment.setId(id);
                            goodsComment.setUsername(userName);
                            goodsComment.setText(text);
                            goodsComment.setStar(star);
                            goodsComment.setCreatedTime(createdTime);
                            commentList.add(goodsComment);
                        }


                    }
                    // An empty reviews array still calls onFinish with an empty list.
                    listener.onFinish(commentList, count);
                }
            }
        });
        // onStart runs after sendNormalRequest returns.
        listener.onStart();
    }
}
