/*
 * Process-wide singleton that shows at most one "login expired" prompt at a time, and confirming
 * the prompt opens NewLoginActivity. The isDismiss flag gates creation, so repeated show calls
 * while a prompt is open do not stack dialogs. A dismiss listener reopens the gate.
 */
package com.belriro.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belriro.gwy.NewLoginActivity;

/**
 * 登录框
 */

public class LoginDialog {

    private MaterialDialog mMaterialDialog;
    /**
     * True while no prompt is showing. It is set false when a prompt is built and set back to true
     * when that prompt is dismissed.
     */
    private boolean isDismiss = true;

    private static LoginDialog sLoginDialog;

    /**
     * Lazily creates the single instance on the first call.
     */
    public static LoginDialog instance() {
        if (sLoginDialog == null) {
            sLoginDialog = new LoginDialog();
        }
        return sLoginDialog;
    }

    public void show(final Context context) {
        if (isDismiss) {
            mMaterialDialog = new MaterialDialog.Builder(context)
                    .theme(SysUtils.getDialogTheme())
                    .title("提示")
                    .content("登陆凭证已失效，请重新登录")
                    .positiveText("确定")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            context.startActivity(new Intent(context, NewLoginActivity.class));
                        }
                    }).show();
            isDismiss = false;
        }
        // Runs even when no new dialog was built, which re-attaches the same listener to the
        // current prompt.
        if (mMaterialDialog != null) {
            mMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isDismiss = true;
                }
            });
        }
    }
}
