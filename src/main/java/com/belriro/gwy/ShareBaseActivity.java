package com.belriro.gwy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.belriro.gwy.activity.BaseActivity;

/**
 * Base of the screens with a share button: the subclass fills shareTitle, shareResume, shareUrl
 * and sharePicUrl, and doShare hands them to the system share sheet.
 */
public class ShareBaseActivity extends BaseActivity {

    protected String shareTitle = "";
    protected String shareResume = "";
    protected String shareUrl = "";
    protected String sharePicUrl = "";

    /** 分享: title, summary and link as text to the app the user picks. */
    public void doShare(Activity activity) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{shareTitle, shareResume, shareUrl}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, getString(R.string.share_title)));
    }
}
