package com.belriro.gwy.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.belriro.gwy.fragment.ShareBaseFragment;

/**
 * 可分享内容的页面：子类填好 shareTitle / shareResume / shareUrl（sharePicUrl、bmp 为配图），
 * doShare 打开系统分享面板（同 ShareBaseFragment）。
 */
public class ShareBaseActivity extends BaseActivity {

    protected String shareTitle = "";
    protected String shareResume = "";
    protected String shareUrl = "";
    protected String sharePicUrl = "";
    protected Bitmap bmp;

    public void doShare(Activity activity) {
        activity.startActivity(Intent.createChooser(
                ShareBaseFragment.shareIntent(shareTitle, shareResume, shareUrl), "分享到"));
    }

    /** The listener runs at once: the system share sheet belongs to the app the user picks. */
    public void doShare(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        doShare(activity);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(null);
        }
    }
}
