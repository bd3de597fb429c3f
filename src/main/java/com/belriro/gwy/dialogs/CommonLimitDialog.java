/*
 * Presents the dialog_limit_toast layout in a centered window as wide as the screen. It closes
 * when the user taps its cancel view or touches outside it. The layout and the click handler are
 * set up in onCreate on the first show. Closing always passes through the dismiss override, which
 * reports to an optional PagerPdfDialog.OnDismissListener after the window has gone.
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

public class CommonLimitDialog extends Dialog {
    private Context mContext;
    private PagerPdfDialog.OnDismissListener mOnDismissListener;

    public CommonLimitDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Uses the Theme_Dialog_From_Bottom style and allows a touch outside the window to close it.
     */
    public CommonLimitDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.Theme_Dialog_From_Bottom);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    public void setOnDismissListener(PagerPdfDialog.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    public CommonLimitDialog(@NonNull Context context, PagerPdfDialog.OnDismissListener listener) {
        this(context);
        mOnDismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_limit_toast);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window takes the display width in pixels, for example 720 on a screen 720 pixels
        // wide, and is centered.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        attributes.width = width;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        initView();
    }

    /**
     * Must come after setContentView, since the cancel view belongs to the inflated layout.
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
        // The listener is told only after super.dismiss has closed the window, and it is told on
        // each call.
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
