/*
 * Shows a modal dialog with a message and a button that stays disabled while a random countdown
 * runs, then becomes enabled so the user can proceed. The constructor builds the dialog once,
 * sizes it to seven eighths of the screen width and makes the button dismiss the dialog and call
 * the listener. showDialog must be called to start each countdown. A Runnable posted on a Handler
 * created in showDialog updates the button once a second, and dismissal removes pending callbacks
 * so the countdown stops.
 */
package com.belriro.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyOnCallBackListener;

import java.util.Random;

/**
 * 带倒计时的弹窗
 */

public class CountDownDialog {
    private Dialog dialog;

    /**
     * Created anew in each showDialog call; the runnable and the dismiss listener both use it.
     */
    private Handler mHandler;

    //bottonCancel
    private TextView mCancelTv;

    /**
     * Background the button had when inflated, kept so showDialog can restore it after a finished
     * countdown set the red drawable.
     */
    private Drawable mCancelBg;

    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: with countDown 3 the button shows 3s, then 2s a second later, and the third
            // run takes the else branch, so the button unlocks after countDown minus one seconds.
            if (countDown > 1) {
                mCancelTv.setText(countDown +"s");
                countDown = countDown - 1;
                mHandler.postDelayed(this,1000);
            }else{
                // Ends the countdown by enabling the button with the red background and letting
                // the dialog be cancelled again.
                mHandler.removeCallbacks(countDownRunnable);
                mCancelTv.setEnabled(true);
                mCancelTv.setText("进入面试");
                mCancelTv.setBackgroundResource(R.drawable.common_red_bottom_10dp);
                dialog.setCancelable(true);
            }
        }
    };

    /**
     * Seconds left, set in showDialog and decremented by the runnable.
     */
    private int countDown;

    /**
     * 构造方法
     * @param context
     * @param content
     * @param listener
     */
    public CountDownDialog(Context context,String content,final MyOnCallBackListener listener) {
        dialog = new Dialog(context, R.style.dialogNoAnimation);
        // Not cancellable until the countdown finishes, so the user cannot back out early.
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_countdown, null);
        dialog.setContentView(view);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_content);
        mCancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        mCancelBg = mCancelTv.getBackground();
        contentTv.setText(content);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Dismissing first also fires the dismiss listener, which removes any pending
                // countdown tick.
                listener.onSubmit("");
            }
        });

        //设置dialog的大小和布局
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The cast below requires the context to be an Activity, or it throws ClassCastException.
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d);
        // 获取屏幕宽度
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        dialogWindow.setAttributes(lp);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the countdown if the dialog closes before it ends; a later showDialog
                // starts a fresh one.
                mHandler.removeCallbacks(countDownRunnable);
            }
        });
    }

    //显示弹窗
    public void showDialog() {
        if (dialog != null) {
            //倒计时
            mHandler = new Handler();
            // nextInt(20) gives 0 to 19, so the countdown starts between 10 and 29.
            countDown = new Random().nextInt(20)+10;
            mCancelTv.setEnabled(false);
            // Undoes the red background and the cancellable flag left by an earlier finished
            // countdown.
            mCancelTv.setBackgroundDrawable(mCancelBg);
            dialog.setCancelable(false);
            dialog.show();
            // Posts the first tick at once, so the first label appears without a one-second delay.
            mHandler.post(countDownRunnable);
        }
    }
}
