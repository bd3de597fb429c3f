/*
 * Shows a dialog stretched to the full display width and closed by a cancel view in its layout or
 * by a touch outside. Every dismissal goes through the overridden dismiss, which notifies an
 * optional listener of the nested OnDismissListener type after the base dismiss has run.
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

public class PagerPdfDialog extends Dialog {
    /**
     * Of the nested interface type, not the platform DialogInterface one; set by a constructor or
     * the setter, and may stay null.
     */
    private OnDismissListener mOnDismissListener;

    private Context mContext;

    public PagerPdfDialog(@NonNull Context context) {
        this(context, 0);
    }

    public PagerPdfDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.Theme_Dialog_From_Bottom);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    public PagerPdfDialog(@NonNull Context context, OnDismissListener mOnDismissListener) {
        this(context, 0);
        this.mOnDismissListener = mOnDismissListener;
    }

    /**
     * Overloads rather than replaces Dialog's own setOnDismissListener, because its parameter is
     * the nested interface.
     */
    public void setOnDismissListener(OnDismissListener l) {
        mOnDismissListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pdf_toast);
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Width in pixels equals the display width, so the window spans the screen edge to edge.
        windowParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
        initView();
    }

    private void initView(){
        findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Reached on every dismissal, including a cancel from an outside touch, since
        // Dialog.cancel ends by calling dismiss.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnDismissListener {
        public void onDismiss();
    }
}
