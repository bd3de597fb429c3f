/*
 * Shows whether the account is bound to each of the "weixin" and "qq" platforms and lets the user
 * bind or unbind them. The state comes from the stored JSON array "bindPlatforms". updateView
 * turns it into row labels, and setBind uses membership in it to choose a path. A bound platform
 * gets a confirmation dialog and the sso/unbind request. An unbound one goes to the inherited
 * ssoLogin. The refresh_bind broadcast and a successful unbind both end in updateView re-reading
 * the stored array.
 */
package com.belriro.gwy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.global.Global;
import com.belriro.util.LoginUtils;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileBindActivity extends BaseSsoActivity {


    private TextView wx_hint_text, qq_hint_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_bind);
        // Registered before the rows are built, and removed in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter("com.belriro.exam.receiver.refresh_bind"));
        initToolbar(this);

        // Set before any row can be tapped, so every ssoLogin started from this screen runs with
        // isBind true.
        isBind = true;

        //微信
        View setItem = findViewById(R.id.bind_wx_item);
        // Each row layout has its own ll_set_hint_text, so the lookup is scoped to setItem rather
        // than to the activity.
        wx_hint_text = (TextView) setItem.findViewById(R.id.ll_set_hint_text);
        wx_hint_text.setVisibility(View.VISIBLE);
        SysUtils.setLine(setItem, Global.SET_CELLUP, "微信", R.drawable.share_wx_friends, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBind("weixin");
            }
        });


        //QQ
        setItem = findViewById(R.id.bind_qq_item);
        qq_hint_text = (TextView) setItem.findViewById(R.id.ll_set_hint_text);
        qq_hint_text.setVisibility(View.VISIBLE);
        SysUtils.setLine(setItem, Global.SET_CELLWHITE, "QQ", R.drawable.share_qq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBind("qq");
            }
        });


        updateView();
    }


    /**
     * Labels for present platforms are set inside the loop. Any platform not found falls back to
     * the primary-colored "bind now" text afterwards. For example, ["qq"] gives the QQ row the
     * secondary-colored unbind text and the weixin row the bind text. Duplicate entries only set
     * the same text again, and unknown strings are ignored.
     */
    private void updateView() {
        JSONArray platforms = ExamApplication.getJsonArray("bindPlatforms", new JSONArray());
        boolean hasWX = false;
        boolean hasQQ = false;
        if (platforms.length() > 0) {
            for (int i=0; i <platforms.length(); i++) {
                String platform = platforms.optString(i);
                if (platform.equals("qq")) {
                    qq_hint_text.setText("取消绑定");
                    qq_hint_text.setTextColor(getResources().getColor(R.color.text_secondary_color));
                    hasQQ = true;
                }
                if (platform.equals("weixin")) {
                    wx_hint_text.setText("取消绑定");
                    wx_hint_text.setTextColor(getResources().getColor(R.color.text_secondary_color));
                    hasWX = true;
                }
            }
        }
        if (!hasQQ) {
            qq_hint_text.setText("立即绑定");
            qq_hint_text.setTextColor(getResources().getColor(R.color.primary_color));
        }

        if (!hasWX) {
            wx_hint_text.setText("立即绑定");
            wx_hint_text.setTextColor(getResources().getColor(R.color.primary_color));
        }
    }

    private void setBind(final String type) {
        JSONArray platforms = ExamApplication.getJsonArray("bindPlatforms", new JSONArray());
        boolean hasType = false;
        // Linear membership test that stops at the first entry equal to type.
        for (int i=0; i <platforms.length(); i++) {
            String platform = platforms.optString(i);
            if (platform.equals(type)) {
                hasType = true;
                break;
            }
        }

        if (hasType) {
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .content("确定取消绑定？")
                    .theme(SysUtils.getDialogTheme())
                    .positiveText("确定")
                    .negativeText("取消")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            MobileApiListener requestListener = new MobileApiListener() {
                                @Override
                                public void handleResponse(JSONObject dataObj, JSONObject result) throws JSONException {
                                    hideLoading();
                                    // Only code 0 updates state. The returned user goes through
                                    // LoginUtils.afterLogin before updateView re-reads
                                    // bindPlatforms from storage. For any other code only the
                                    // loading dialog is hidden.
                                    if (dataObj.getInt("code") == 0) {
                                        JSONObject user = result.getJSONObject("user");
                                        LoginUtils.afterLogin(ProfileBindActivity.this, user);
                                        updateView();
                                    }
                                }
                            };
                            MobileApiClient client = new MobileApiClient(ProfileBindActivity.this);
                            Map<String, Object> requestMap = new HashMap<String, Object>();
                            requestMap.put("platform", type);
                            client.sendNormalRequest("sso/unbind", requestMap, requestListener);
                            showLoading(ProfileBindActivity.this, "请稍等");
                        }
                }).show();

        } else {
            //绑定
            ssoLogin(type);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateView();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions from unregistering are logged rather than rethrown, so onDestroy always
            // completes.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
