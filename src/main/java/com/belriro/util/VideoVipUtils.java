/*
 * Places a trial-or-buy overlay over a video container and tracks how many free views remain for
 * one of two exam types. initVip inflates the overlay into the given container, connects its two
 * buttons to the caller's VideoPlayListener, and fetches the free view count for the chosen type.
 * That count later decides whether tapping it starts a trial or opens the purchase path. Starting
 * a trial removes the overlay, calls onStart and sends the matching trial request. onRemoveVipView
 * lets the caller drop the overlay at any time.
 */
package com.belriro.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.gwy.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoVipUtils {

    /**
     * Any examType other than EXAM_TYPE_MIANSHI takes the EXAM_TYPE_SHENLUN path, both in initVip
     * and in the click handler.
     */
    public static final int EXAM_TYPE_MIANSHI = 0;
    public static final int EXAM_TYPE_SHENLUN = 1;

    private Context context;
    private View contentView;
    private ViewGroup rootView;
    private TextView mPlayCountTv;
    /**
     * Starts at 0 and is set only by the info responses, so a tap that comes before a response
     * arrives goes to buyCourse.
     */
    private int free_view_num;

    public static final int BU_COURSE_CODE = 198;

    public VideoVipUtils(Context context) {
        this.context = context;
    }

    /**
     * 初始化VIP视图
     */
    public void initVip(final ViewGroup rootView, final int examType, final VideoPlayListener listener) {
        this.rootView = rootView;
        // rootView is stored before this check, so with a null container onRemoveVipView later
        // sees null and does nothing.
        if (rootView == null) return;
        // Inflated with a null parent, so the layout's root layout attributes are dropped and the
        // container's default parameters apply when addView attaches it.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_video_no_vip, null);
        mPlayCountTv = contentView.findViewById(R.id.tv_play_count);
        TextView tvBuyMember = contentView.findViewById(R.id.tv_buy_member);
        rootView.addView(contentView);
        tvBuyMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.buyCourse();
            }
        });
        mPlayCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With free_view_num at 2, for example, a tap removes the overlay and starts a
                // trial; at 0 it calls buyCourse instead. The count is not decremented here.
                if (free_view_num > 0) {
                    rootView.removeView(contentView);
                    // Cleared so that a later onRemoveVipView call finds nothing to remove.
                    contentView = null;
                    listener.onStart();
                    if (examType == EXAM_TYPE_MIANSHI)
                        getFaceviewTimu();
                    else getShenlunviewtimu();
                } else {
                    listener.buyCourse();
                }
            }
        });
        if (examType == EXAM_TYPE_MIANSHI) {
            getFaceInfo();
        } else {
            getshenlunInfo();
        }
    }

    /**
     * 移除VIP视图
     */
    public void onRemoveVipView() {
        // Both must be set, because contentView is null before initVip inflates it and after a
        // trial has started.
        if (rootView != null && contentView != null) {
            rootView.removeView(contentView);
            contentView = null;
        }
    }

    public interface VideoPlayListener {
        void onStart();

        void buyCourse();
    }

    /**
     * 获取免费试听次数
     */
    private void getFaceInfo() {
        MobileApiClient apiClient = new MobileApiClient(context);
        HashMap<String, Object> params = new HashMap<>();
        apiClient.sendNormalRequest(1, Urls.getFaceInfo(), params,
                new MobileApiListener() {

                    @Override
                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                        if (data != null) {
                            JSONObject info = data.optJSONObject("info");
                            if (info != null) {
                                // optInt returns 0 when the key is missing or not numeric, which
                                // keeps taps on the count going to buyCourse.
                                free_view_num = info.optInt("free_view_num");
                                // The label shows the raw count, so a value of 3 is displayed as
                                // 3次试听.
                                mPlayCountTv.setText(free_view_num + "次试听");
                            }
                        }
                    }
                });
    }

    /**
     * 获取免费试听次数
     */
    private void getshenlunInfo() {
        MobileApiClient apiClient = new MobileApiClient(context);
        HashMap<String, Object> params = new HashMap<>();
        apiClient.sendNormalRequest(1, Urls.getshenlunInfo(), params,
                new MobileApiListener() {

                    @Override
                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                        if (data != null) {
                            JSONObject info = data.optJSONObject("info");
                            if (info != null) {
                                // Reads a different key from the same info object than the
                                // interview-type request, so each exam type keeps its own count.
                                free_view_num = info.optInt("shenlun_free_view_num");
                                mPlayCountTv.setText(free_view_num + "次试听");
                            }
                        }
                    }
                });
    }

    /**
     * 面试试听
     */
    private void getFaceviewTimu() {
        MobileApiClient apiClient = new MobileApiClient(context);
        HashMap<String, Object> params = new HashMap<>();
        apiClient.sendNormalRequest(1, Urls.getFaceviewTimu(), params,
                new MobileApiListener() {

                    @Override
                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {


                    }
                });
    }

    /**
     * 申论试听
     */
    private void getShenlunviewtimu() {
        MobileApiClient apiClient = new MobileApiClient(context);
        HashMap<String, Object> params = new HashMap<>();
        apiClient.sendNormalRequest(1, Urls.getShenlunviewtimu(), params,
                new MobileApiListener() {

                    @Override
                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {

                    }
                });
    }
}
