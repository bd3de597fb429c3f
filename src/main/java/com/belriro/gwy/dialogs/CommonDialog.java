/*
 * Shows the dialog_mokao_toast layout in a centered window as wide as the screen, and its cancel
 * view closes it. The window size and the click handler are set in onCreate, which runs when the
 * dialog is first shown. Every dismiss goes through the overridden dismiss, including the one from
 * the cancel view. That override then notifies the optional listener held in mOnDismissListener.
 */
package com.belriro.gwy.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belriro.gwy.R;

public class CommonDialog extends Dialog {
    private Context mContext;
    private PagerPdfDialog.OnDismissListener mOnDismissListener;

    public CommonDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Uses the Theme_Dialog_From_Bottom style, and a touch outside the window closes the dialog.
     */
    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.Theme_Dialog_From_Bottom);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    public void setOnDismissListener(PagerPdfDialog.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    public CommonDialog(@NonNull Context context, PagerPdfDialog.OnDismissListener listener) {
        this(context);
        mOnDismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mokao_toast);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width comes from the current display in pixels, so on a screen 1080 pixels wide the
        // window is 1080 pixels wide.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        attributes.width = width;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        initView();
    }

    /**
     * This has to run after setContentView, because the cancel view is looked up in the inflated
     * layout.
     */
    private void initView() {
        View view = findViewById(R.id.cancle);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The window closes first and the listener runs afterwards, once for each call, when one
        // is set.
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
