package com.belriro.gwy.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.belriro.gwy.fragment.ShareBaseFragment;

/**
 * 可分享内容的页面：子类填好 shareTitle / shareResume / shareUrl（及 sharePicUrl、bmp），
 * doShare 用系统分享面板把标题、简介和链接发出去。
 */
public class ShareBaseActivity extends BaseActivity {

    protected String shareTitle = "";
    protected String shareResume = "";
    protected String shareUrl = "";
    protected String sharePicUrl = "";
    protected Bitmap bmp;

    public void doShare(Activity activity) {
        doShare(activity, null);
    }

    /** dismissListener 在分享面板打开后调用（系统面板没有关闭回调） */
    public void doShare(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        activity.startActivity(Intent.createChooser(ShareBaseFragment.shareIntent(shareTitle, shareResume, shareUrl), "分享到"));
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }
}
