package com.belriro.gwy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 可分享内容的 fragment：子类填好 shareTitle / shareResume / shareUrl，doShare 打开系统分享面板。
 */
public class ShareBaseFragment extends BaseFragment {

    protected String shareTitle = "";
    protected String shareResume = "";
    protected String shareUrl = "";
    protected String sharePicUrl = "";

    public void doShare(Activity activity) {
        activity.startActivity(Intent.createChooser(
                shareIntent(shareTitle, shareResume, shareUrl), "分享到"));
    }

    /** 分享文字：标题、简介、链接各占一行，空的省去 */
    public static Intent shareIntent(String title, String resume, String url) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, resume, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }
}
