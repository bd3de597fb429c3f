/*
 * Displays the dialog_nodata_toast layout in a centered window as wide as the screen, sized in
 * onCreate on the first show. It closes when the user touches outside it or when dismiss is
 * called. Each dismiss call notifies the optional OnDismissListener after the window has closed.
 */
package com.belriro.gwy.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.belriro.gwy.R;

public class CommonNoDataDialog extends Dialog {
    private Context mContext;
    private OnDismissListener mOnDismissListener;

    public CommonNoDataDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CommonNoDataDialog(@NonNull Context context, int themeResId) {
        // Uses Theme_Dialog_From_Bottom and lets a touch outside the window close the dialog.
        super(context, R.style.Theme_Dialog_From_Bottom);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * Delegates to the constructor that takes only a context, so the style and the outside-touch
     * setting apply before the listener is stored.
     */
    public CommonNoDataDialog(@NonNull Context context, OnDismissListener listener) {
        this(context);
        mOnDismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nodata_toast);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A display 1080 pixels wide gives a window 1080 pixels wide.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        attributes.width = width;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        initView();
    }

    private void initView() {
    }

    @Override
    public void dismiss() {
        // The window closes first; the listener, when present, is notified on each call.
        super.dismiss();
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnDismissListener {

        void onDismiss();
    }
}
