/*
 * Builds the app's pop-up dialogs: loading spinners, a version-update prompt, group-buy
 * countdowns, a customer-service contact card, pickers, copy-to-clipboard prompts, text-input,
 * confirmation, score, tip and launch-ad dialogs. Each static method inflates its own layout,
 * wires click listeners that usually dismiss the dialog first and then report the user's choice
 * through the callback it was given, and often sizes the window from the screen metrics of the
 * Activity behind the Context. Calls share no state, and each makes a fresh Dialog; only the two
 * group-buy dialogs hold a CountDownTimer, started on show and cancelled on dismiss. Some methods
 * return the dialog unshown, so the caller must call show(); the rest show it themselves. Many
 * methods cast the Context to Activity, so they must be given an Activity.
 */
package com.belriro.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.entity.AssembleRollBean;
import com.belriro.entity.AssembleSearchBean;
import com.belriro.entity.SubjectInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.SubjectAdapter;
import com.belriro.gwy.dialogs.LikeIosDialog;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.gwy.linstener.OnClickListenerUtils;
import com.belriro.view.CircleImageView;
import com.belriro.view.ClearEditText;
import com.belriro.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A holder of static factory methods with no fields; nothing is kept between calls, so callers
 * keep the returned Dialog if they need to dismiss it later.
 */
public class DialogUtils {

    /**
     * 加载对话框
     *
     * @param context
     * @param msg
     * @return
     */
    public static Dialog createLoadingDialog(final Context context, String msg, boolean openCancel) {

        // The layout is inflated with no parent, so the size comes from the MyDialog style and the
        // dialog window rather than from the layout's root parameters.
        View v = LayoutInflater.from(context).inflate(R.layout.progress_bar, null);// 得到加载view
        final Dialog dialog = new Dialog(context, R.style.MyDialog);// 创建自定义样式dialog
        dialog.setContentView(v);// 设置布局
        // The back key cannot close this dialog, so it stays up until the caller dismisses it or,
        // when openCancel is true, the user taps the close button.
        dialog.setCancelable(false);
        ImageButton cancelBtn = (ImageButton) v.findViewById(R.id.imgbtn_guanbi);
        // When openCancel is false the close button gets no listener, so tapping it does nothing.
        if (openCancel) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        TextView tipTextView = (TextView) v.findViewById(R.id.top_process_promot);// 提示文字
        tipTextView.setText(msg);// 设置加载信息
        // Returned unshown; the caller is responsible for both show() and dismiss().
        return dialog;
    }


    /**
     * The cancelable flag selects between an optional update (true) and a forced one (false); each
     * of the three buttons cancels the dialog before calling its matching UpdateOnClick method,
     * and a null updateOnClick makes them plain close buttons. Returned unshown, with its width
     * already set.
     */
    public static Dialog createUpdateVersionDialog(final Context context, String content, boolean cancelable, final DialogOnClickListener.UpdateOnClick updateOnClick) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.update_version, null);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.alertDialogTheme).
                setView(dialogView).setCancelable(cancelable).create();
        // Touch-outside follows the same flag, so a forced update can only be left through the
        // submit or other-update buttons.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setContentView(dialogView);

        TextView submit = (TextView) dialogView.findViewById(R.id.dialog_update_submit);
        TextView cancel = (TextView) dialogView.findViewById(R.id.dialog_update_cancel);
        TextView contentText = (TextView) dialogView.findViewById(R.id.dialog_update_content);
        // GONE, not INVISIBLE, removes the cancel button from the layout entirely, so in a forced
        // update it takes no space.
        if (cancelable) {
            //非强制更新
            cancel.setVisibility(View.VISIBLE);
        } else {
            //强制更新
            cancel.setVisibility(View.GONE);
        }

        contentText.setText(content);

        final TextView otherUpdate = (TextView) dialogView.findViewById(R.id.tv_other_update);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the callback runs, so the callback never sees it
                // still on screen.
                dialog.cancel();
                if (updateOnClick != null) {
                    updateOnClick.cancel();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (updateOnClick != null) {
                    updateOnClick.submit();
                }
            }
        });

        otherUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (updateOnClick != null) {
                    updateOnClick.otherUpdate();
                }
            }
        });

        // The screen width is read through the Activity's WindowManager, so a non-Activity Context
        // throws ClassCastException here.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用

        // The cast truncates: on a 1080 px wide screen 1080 × 0.75 gives 810 px; on 1081 px it
        // gives 810.75, which becomes 810.
        lp.width = (int) (d.widthPixels * 0.75); // 宽度设置为屏幕的3/4
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    /**
     * 拼购对话框
     */
    public static AlertDialog createAssBuyDialog(final Context context, final AssembleSearchBean info, final DialogOnClickListener.AssbuyOnclick assbuyOnclick) {
        // Shows the dialog itself and returns it. The root gets a fixed width of 520, which
        // LayoutParams reads as pixels, so it does not scale with screen density.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_assbuy, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(520, ViewGroup.LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.alertDialogTheme)
                .setView(view)
                .setCancelable(false)
                .create();

        dialog.setCanceledOnTouchOutside(false);

        final TextView assbuyHour = (TextView) view.findViewById(R.id.assbuy_hour);
        final TextView assbuyMin = (TextView) view.findViewById(R.id.assbuy_min);
        final TextView assbuySecond = (TextView) view.findViewById(R.id.assbuy_second);
        CircleImageView avatar3 = (CircleImageView) view.findViewById(R.id.assbuy_avatar3);
        CircleImageView avatar2 = (CircleImageView) view.findViewById(R.id.assbuy_avatar2);
        CircleImageView avatar1 = (CircleImageView) view.findViewById(R.id.assbuy_avatar1);
        TextView remainingNumber = (TextView) view.findViewById(R.id.assbuy_remaining_number);
        TextView invite = (TextView) view.findViewById(R.id.assbuy_invite);
        ImageView assbuy_close = (ImageView) view.findViewById(R.id.assbuy_close);

        // Up to three avatars are filled from the first three entries of getAllAssemble(), with
        // each entry's getTitle() used as the image address; with fewer entries the remaining
        // avatars keep their layout default. The list must not be null.
        if (info.getAllAssemble().size() > 0) {
            ImageLoader.getInstance().displayImage(info.getAllAssemble().get(0).getTitle(), avatar1);
        }

        if (info.getAllAssemble().size() > 1) {
            ImageLoader.getInstance().displayImage(info.getAllAssemble().get(1).getTitle(), avatar2);
        }

        if (info.getAllAssemble().size() > 2) {
            ImageLoader.getInstance().displayImage(info.getAllAssemble().get(2).getTitle(), avatar3);
        }

        // getPersonNumber() fills the count of people still to be invited.
        remainingNumber.setText("再邀请 " + info.getPersonNumber() + " 人，超值商品马上到手");

        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inviting does not close the dialog, so the countdown keeps running while the
                // caller acts.
                assbuyOnclick.invite();
            }
        });

        assbuy_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing triggers the dismiss listener below, which stops the timer.
                dialog.dismiss();
                dialog.cancel();
            }
        });

        Log.e("TAG", "info.getSurplusTime=" + info.getSurplusTime());
        // Remaining time arrives in seconds; the long literal keeps the multiplication in long
        // arithmetic, so 3600 s becomes 3,600,000 ms.
        long between = info.getSurplusTime() * 1000L;//剩余时间差值
        /** 第一个参数：长度
         * 第二个参数：间隔时间
         * cdt.start()开始倒计时
         * cdt.cancel取消倒计时
         * cdt.onFinish(){执行时间}计时结束
         **/
        final CountDownTimer cdTimer = new CountDownTimer(between, 1000) {
            // Ticks once a second; CountDownTimer passes the milliseconds left, and the display is
            // refreshed from that value on each tick.
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("TAG", "millisUntilFinished=" + millisUntilFinished);
                // The cast binds before the division, so millis are first narrowed to int and then
                // divided: 3,599,400 ms gives 3599 s. The code expects Second2Time to return at
                // least three colon-separated fields, which it reads as hour, minute and second;
                // fewer fields would throw ArrayIndexOutOfBoundsException.
                String Second2Time = TimeZoneUtil.Second2Time((int) millisUntilFinished / 1000);
                String[] split = Second2Time.split(":");
                /**此处为页面时间赋值**/
                assbuyHour.setText(split[0]);
                assbuyMin.setText(split[1]);
                assbuySecond.setText(split[2]);
            }

            // Runs only if the timer reaches zero without being cancelled; it reports completion
            // but leaves the dialog open, so assSuccess must close it if needed.
            @Override
            public void onFinish() {
                //倒计时结束
                assbuyOnclick.assSuccess();
            }
        };
        // Cancelling on dismiss stops the ticks from writing to views that are gone and keeps
        // assSuccess from firing after the user has closed the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cdTimer.cancel();
            }
        });
        // The countdown starts when the dialog appears rather than when it is built, so the
        // displayed time matches what the user sees; the show() call just below triggers it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                cdTimer.start();
            }
        });
        // Shown here and also returned, so the caller can dismiss it early, which also stops the
        // timer.
        dialog.show();

        return dialog;
    }

    /**
     * 拼购参与
     */
    public static void createJoinAssBuyDialog(final Context context, final AssembleRollBean info, final DialogOnClickListener.AssbuyJoinOnclick joinOnclick) {
        // Shows a join prompt with its own countdown and returns nothing, so the dialog can only
        // close through its buttons. The fixed 520 width is in pixels, as in the group-buy dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_join_assbuy, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(520, ViewGroup.LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.alertDialogTheme)
                .setView(view)
                .setCancelable(false)
                .create();

        dialog.setCanceledOnTouchOutside(false);

        TextView assbuy_name = (TextView) view.findViewById(R.id.assbuy_name);
        TextView number = (TextView) view.findViewById(R.id.assbuy_remaining_number);
        TextView join = (TextView) view.findViewById(R.id.assbuy_join);
        ImageView assbuy_close = (ImageView) view.findViewById(R.id.assbuy_close);
        CircleImageView avatar1 = (CircleImageView) view.findViewById(R.id.assbuy_avatar1);
        CircleImageView avatar2 = (CircleImageView) view.findViewById(R.id.assbuy_avatar2);

        // The group owner's name from getName() fills the heading.
        assbuy_name.setText("参与" + info.getName() + "的拼单");

        // Only the first avatar receives an image, loaded from info.getTitle().
        ImageLoader.getInstance().displayImage(info.getTitle(), avatar1);

        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // join() is called while the dialog is still showing; dismissing afterwards also
                // cancels the timer through the listener below.
                joinOnclick.join();
                dialog.dismiss();
            }
        });

        assbuy_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        Log.e("TAG", "info.getSurplusTime=" + info.getSurplusTime());
        // The remaining seconds are scaled to milliseconds for the timer.
        long between = info.getSurplusTime() * 1000;//剩余时间差值
        //倒计时
        final CountDownTimer cdTimer = new CountDownTimer(between, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick rebuilds the whole sentence, reading getSurplusPerson() again, so it
                // shows the value held at that moment together with the formatted time left; the
                // cast binds before the division, as in the group-buy dialog.
                number.setText("仅剩 " + info.getSurplusPerson() + " 个名额，" + TimeZoneUtil.Second2Time((int) millisUntilFinished / 1000) + "后结束");
            }

            // When the time runs out nothing happens: the text keeps its last tick and the dialog
            // stays open.
            @Override
            public void onFinish() {

            }
        };
        // Same pairing as the group-buy dialog: the timer is stopped whenever the dialog goes
        // away.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cdTimer.cancel();
            }
        });
        // Starting on show lines the countdown up with the moment the dialog appears.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                cdTimer.start();
            }
        });
        dialog.show();
    }

    /**
     * 联系客服
     */
    public static void createLianxiKefuDialog(final Context context, final DialogOnClickListener.LianxiKefuOnClick lianxiKefuOnClick) {
        // Shows a contact card that copies the service numbers to the clipboard or places a call;
        // the fixed 520 width is in pixels, as in the group-buy dialogs.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lianxi_kefu, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(520, ViewGroup.LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.alertDialogTheme)
                .setView(view)
                .setCancelable(false)
                .create();

        dialog.setCanceledOnTouchOutside(false);

        // Both numbers are read once when the dialog is built; later changes in ConfigManager do
        // not reach a dialog that is already open.
        final String qq = ConfigManager.instance().getKefuQq();
        final String wx = ConfigManager.instance().getKefuWx();

        TextView btn_qq = (TextView) view.findViewById(R.id.btn_qq);
        TextView btn_wechat = (TextView) view.findViewById(R.id.btn_wechat);
        TextView btn_call = (TextView) view.findViewById(R.id.btn_call);
        ImageView btn_close = (ImageView) view.findViewById(R.id.btn_cloase);

        // The labels wrap the numbers in extra text, but the click handlers copy the bare qq and
        // wx values, not the label.
        btn_qq.setText("QQ : " + qq + " (点击复制) ");
        btn_wechat.setText("微信 : " + wx + " (点击复制) ");

        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获得ClipboardManager服务
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                //将文本内容放到系统剪贴板里
                cm.setPrimaryClip(ClipData.newPlainText("Label", qq));
                // The clipboard is set before copyNum is called, and the dialog stays open so the
                // user can copy the other number too.
                lianxiKefuOnClick.copyNum(qq);
                SysUtils.showError("复制成功");
            }
        });

        btn_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获得ClipboardManager服务
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                //将文本内容放到系统剪贴板里
                cm.setPrimaryClip(ClipData.newPlainText("Label", wx));
                lianxiKefuOnClick.copyNum(wx);
                SysUtils.showError("复制成功");
            }
        });

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number dialled is the button's own displayed text, so whatever text the
                // layout gives btn_call is what SysUtils.callTel receives; changing that label
                // changes the number.
                SysUtils.callTel(context, btn_call.getText().toString());
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the dialog; lianxiKefuOnClick is not notified here.
                dialog.dismiss();
                dialog.cancel();
            }
        });

        dialog.show();
    }




    // 无开放地区弹窗
    // v.getId() == R.id.tv_back || v.getId() == R.id.iv_closed
    public static void showPositionNoOPen(Context context,View.OnClickListener listener) {
        // Both the close icon and the back text dismiss the dialog and then pass the tapped view
        // to the listener, so the listener can tell them apart by view id. Back key and outside
        // taps are disabled, so one of these two is the only way out.
        View layout;
        //填充布局
        layout = LayoutInflater.from(context).inflate(R.layout.dialog_no_open, null);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.alertDialogTheme)
                .setView(layout)
                .setCancelable(false)
                .create();

        dialog.setCanceledOnTouchOutside(false);

        ImageView closedIv = layout.findViewById(R.id.iv_closed);
        TextView backTv = layout.findViewById(R.id.tv_back);

        closedIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        dialog.show();
    }

    //练习模式
    public static void showExerciseModeDialog(Context context, final MyOnCallBackListener listener) {
        // Inflation uses the application context, so the layout is styled with the application
        // theme rather than the calling Activity's theme.
        View layout;
        //填充布局
        layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_exercise_mode, null);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.alertDialogTheme)
                .setView(layout)
                .setCancelable(true)
                .create();

        dialog.setCanceledOnTouchOutside(true);
        RelativeLayout modeOneLayout = layout.findViewById(R.id.rl_mode_one);
        RelativeLayout modeTwoLayout = layout.findViewById(R.id.rl_mode_two);

        ImageView modeOneIv = layout.findViewById(R.id.iv_mode_one);
        ImageView modeTwoIv = layout.findViewById(R.id.iv_mode_two);

        // Mode 0 marks the first row as selected; any other stored value marks the second.
        if (ConfigManager.instance().getExerciseMode() == 0) {
            modeOneIv.setImageResource(R.drawable.radiobtn_common_selected);
            modeTwoIv.setImageResource(R.drawable.radiobtn_common_rest);
        } else {
            modeOneIv.setImageResource(R.drawable.radiobtn_common_rest);
            modeTwoIv.setImageResource(R.drawable.radiobtn_common_selected);
        }

        modeOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is reported as the string "0" or "1" and is not saved here; since the
                // next opening reads ConfigManager.getExerciseMode(), the listener has to store it
                // for the selection to show next time.
                listener.onSubmit("0");
                dialog.dismiss();
            }
        });
        modeTwoLayout.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
               listener.onSubmit("1");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //首页选择科目

    /**
     * @param context
     * @param subjectCallBackListener
     * @return
     */
    public static Dialog getChoiceSubjectDialog(Context context, List<SubjectInfo> list, final MyOnCallBackListener subjectCallBackListener) {
        // Returns an unshown bottom sheet listing the given subjects; the caller calls show().
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialogNoAnimation);
        dialog.setCancelable(true);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_choice_subject, null);
        dialog.setContentView(view);
        ImageView closedIv = view.findViewById(R.id.iv_closed);
        TextView skipTv = view.findViewById(R.id.tv_skip);
        RecyclerView subjectRv = view.findViewById(R.id.rv_subject);
        subjectRv.setLayoutManager(new LinearLayoutManager(context));
        closedIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A tapped row reports its position as a string index into list, the skip text reports an
        // empty string, and the close icon reports nothing, so a listener can tell "0" (first
        // subject) apart from "" (skipped).
        SubjectAdapter subjectAdapter = new SubjectAdapter(list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dismissed before the callback, so the listener may open another dialog without
                // this one still on top.
                dialog.dismiss();
                subjectCallBackListener.onSubmit(String.valueOf(position));
            }
        });
        subjectRv.setAdapter(subjectAdapter);

        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                subjectCallBackListener.onSubmit("");
            }
        });
        // The Context must be an Activity for the cast below.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = d.widthPixels; // 宽度设置为屏幕宽度
        // Integer division: a 1920 px tall screen gives a 640 px sheet, pinned to the bottom by
        // the gravity below.
        lp.height = d.heightPixels / 3; // 高度设置为屏幕的1/3
        //dialog界面在底部
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);

        return dialog;
    }

    //练一练试题内容
    public static void showSubjectDetailDialog(Context context, SubjectInfo subjectInfo) {
        // Shows an exercise item's author, time, view count and HTML body in a WebView; with a
        // null subjectInfo the dialog still opens with the layout's default texts and a working
        // close icon.
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialogNoAnimation);
        dialog.setCancelable(true);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_subject_detail, null);
        dialog.setContentView(view);
        ImageView closeIv = view.findViewById(R.id.iv_closed);
        TextView subjectTitleTv = view.findViewById(R.id.tv_subject_title);
        CircleImageView userHeadIv = view.findViewById(R.id.iv_user_head);
        TextView userNameTv = view.findViewById(R.id.tv_userName);
        TextView timeTv = view.findViewById(R.id.tv_time);
        TextView reviewCountTv = view.findViewById(R.id.tv_review_count);
        WebView detailWv = view.findViewById(R.id.webview);
        if (subjectInfo != null) {
            UserInfo userInfo = subjectInfo.getUserInfo();
            // Without user info the name and avatar keep their layout defaults.
            if (userInfo != null) {
                userNameTv.setText(userInfo.getUsername());
                GlideLoadUtils.getInstance().glideLoad(context, userInfo.getAvatar(), userHeadIv, R.drawable.ic_head_default);
            }
            subjectTitleTv.setText(subjectInfo.getTitle());
            timeTv.setText(subjectInfo.getCreateTimeFmt());
            reviewCountTv.setText("阅读" + subjectInfo.getHits());
            // The page is assembled from getGdcl() and getZdyq(), each placed in a div whose class
            // is styled by the bundled detail.css asset; both values are inserted as HTML, so any
            // markup they contain is rendered.
            String content = "<link href=\"file:///android_asset/www/css/detail.css\" rel=\"stylesheet\" /><div class=\"article-body\">"
                    + subjectInfo.getGdcl() + "</div>\n";
            content += "<div class=\"question\">" + subjectInfo.getZdyq() + "</div>\n";
            // The content string and the mode value 1 go to WebViewUtils; its callback is a no-op
            // here.
            WebViewUtils webViewUtils = new WebViewUtils(context, detailWv, content, 1, new MyOnCallBackListener() {
                @Override
                public void onSubmit(String content) {

                }
            });

            webViewUtils.setCanNewWindow(false);
            // Every listener method is empty, so page progress, errors and link clicks cause
            // nothing visible in this dialog.
            webViewUtils.setChangedListener(new WebViewChangedListener() {
                @Override
                public void onProgressFinished(String url) {

                }

                @Override
                public void onProgressChanged(int progress) {

                }

                @Override
                public void onError() {

                }

                @Override
                public void setCommentNum(String count) {

                }

                @Override
                public void onOverideUrlLoading(String url) {

                }

                @Override
                public void onStarted() {

                }
            });

            // Loading happens after the helper is configured; the two focus requests give the
            // WebView touch focus.
            webViewUtils.load();
            detailWv.requestFocusFromTouch();
            detailWv.requestFocus(View.FOCUS_DOWN);
        }

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        // Multiplying before dividing keeps precision in integer math: 1080 × 7 = 7560, and 7560 /
        // 8 = 945 px.
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        window.setAttributes(lp);
        dialog.show();
    }

    //显示复制微信号，跳转微信弹窗
    public static void showCopyWxDialog(Context context) {
        // Shows the teacher's WeChat id from ConfigManager and offers to copy it; the Context must
        // be an Activity for the width calculation below.
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialogNoAnimation);
        dialog.setCancelable(true);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_copy_wx, null);
        dialog.setContentView(view);
        ImageView closeIv = view.findViewById(R.id.iv_closed);
        Button copyBtn = view.findViewById(R.id.btn_copy);
        TextView wxTv = view.findViewById(R.id.tv_wx);
        wxTv.setText("微信:" + ConfigManager.instance().getTeacherWx());
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog closes first; the id is then read from ConfigManager again, copied,
                // and a second confirmation dialog takes its place.
                dialog.dismiss();
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", ConfigManager.instance().getTeacherWx());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // The confirmation dialog is shown before its listener is set; the listener is
                // still in place before the user can tap.
                LikeIosDialog iosDialog = new LikeIosDialog(context, "微信号复制成功 打开微信 粘贴添加好友");
                iosDialog.show();
                iosDialog.setOnCertainButtonClickListener(new LikeIosDialog.OnCertainButtonClickListener() {

                    // The confirm button does nothing; opening the app is wired to the other
                    // button.
                    @Override
                    public void onCertainButtonClick() {

                    }

                    @Override
                    public void onCancleButtonClick() {
                        // If APPUtils reports the app as installed, its package launch intent is
                        // started; otherwise the user only gets a toast.
                        if (APPUtils.isWeixinAvilible(context)) {
                            Intent weixinIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                            context.startActivity(weixinIntent);
                        } else {
                            ToastUtil.showToast(context, "请先安装微信APP");
                        }
                    }
                });
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        window.setAttributes(lp);
        dialog.show();
    }

    //显示课程助教微信号（复制）弹窗
    public static void showCopyWxDialog(final Context context, String title, String content, final String weixin) {
        // Overload for a given id: null or empty title and content leave the layout's default
        // texts, while the id both fills the label and is what gets copied.
        final Dialog dialog = new Dialog(context, R.style.dialogNoAnimation);
        dialog.setCancelable(true);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_copy_wx, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_wx)).setText("微信:" + weixin);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        }
        view.findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other overload, this one copies and shows a toast but offers no jump
                // to another app.
                dialog.dismiss();
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label", weixin));
                ToastUtils.show(context, "微信号复制成功");
            }
        });
        view.findViewById(R.id.iv_closed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        window.setAttributes(lp);
        dialog.show();
    }

    //课程评价输入弹窗（未显示，由调用方 show）
    public static Dialog showCommentDialog(Context context, final MyOnCallBackListener listener) {
        // The entered text is trimmed and reported with no check, so an empty answer is passed on
        // as "". The dialog has no close icon; the back key or an outside tap closes it without a
        // callback.
        final Dialog dialog = new Dialog(context, R.style.dialogNoAnimation);
        dialog.setCancelable(true);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_course_comment, null);
        dialog.setContentView(view);
        final EditText contentEt = view.findViewById(R.id.et_content);
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onSubmit(contentEt.getText().toString().trim());
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        window.setAttributes(lp);
        return dialog;
    }

    //申论作答输入弹窗（未显示，由调用方 show）：带入已有的答案，maxWords 大于 0 时限制字数
    public static Dialog showGeneralizeDialog(Context context, String answer, int maxWords, final MyOnCallBackListener listener) {
        // The length filter is installed before setText, and TextView runs input filters on
        // setText too, so with maxWords 500 a 520-character saved answer is cut to its first 500
        // characters; LengthFilter counts characters. Unlike the comment dialog, the window width
        // is not set here.
        final Dialog dialog = new Dialog(context, R.style.dialogNoAnimation);
        dialog.setCancelable(true);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_generalize_answer, null);
        dialog.setContentView(view);
        final EditText contentEt = view.findViewById(R.id.et_content);
        if (maxWords > 0) {
            contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxWords)});
            contentEt.setHint("请输入答案，不超过" + maxWords + "字");
        }
        contentEt.setText(answer);
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onSubmit(contentEt.getText().toString().trim());
            }
        });
        return dialog;
    }

    //显示复制qq号，跳转QQ弹窗
    public static void showCopyQQDialog(Context context) {
        // The QQ id is fixed both in the label and in the chat URI below, so changing it means
        // changing both. The copy button puts nothing on the clipboard; it only opens a chat.
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialogNoAnimation);
        dialog.setCancelable(true);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_copy_qq, null);
        dialog.setContentView(view);
        ImageView closeIv = view.findViewById(R.id.iv_closed);
        Button copyBtn = view.findViewById(R.id.btn_copy);
        TextView wxTv = view.findViewById(R.id.tv_wx);
        wxTv.setText("QQ号:100000001");
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // When APPUtils finds the app, an ACTION_VIEW intent with the custom chat URI
                // opens it; otherwise a toast asks the user to install it.
                if (APPUtils.isQQAvilible(context)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1"));
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "请先安装QQ");
                }
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        window.setAttributes(lp);
        dialog.show();
    }


    /**
     *
     * @param context
     * @param content
     */
    public static void showInterViewQuestion(Context context, String content) {
        // Plain text viewer with a close icon only; the dialogNoBg style is used and the width is
        // 7/8 of the screen.
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setCancelable(true);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_interview_question, null);
        dialog.setContentView(view);
        ImageView closeIv = view.findViewById(R.id.iv_closed);
        TextView contentTv = view.findViewById(R.id.tv_content);
        contentTv.setText(content);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 面授提交答案
     */
    public static void showSubmitDialog(Context context, String content, final MyOnCallBackListener submitListener) {
        // Uses a default title and the labels "取消"/"确定" for the two buttons.
        showSubmitDialog(context, "温馨提示", content, "取消", "确定", submitListener);
    }

    /**
     * 面授提交答案
     */
    public static void showSubmitDialog(Context context, String title, String content, String leftBtn, String rightBtn, final MyOnCallBackListener submitListener) {
        // The Context must be an Activity; if it is already finishing, nothing is shown and the
        // callback is never called, which avoids attaching a window to an Activity that is going
        // away.
        Activity activity = (Activity) context;
        if(activity.isFinishing()){
            return;
        }
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setCancelable(true);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_interview_end, null);
        Button againBtn = view.findViewById(R.id.btn_again);
        Button submitBtn = view.findViewById(R.id.btn_submit);
        TextView contentTv = view.findViewById(R.id.tv_content);
        TextView titleTv = view.findViewById(R.id.tv_title);
        dialog.setContentView(view);
        contentTv.setText(content);
        titleTv.setText(title);
        // Null or empty labels leave the layout's default button texts.
        if (!TextUtils.isEmpty(leftBtn)) {
            againBtn.setText(leftBtn);
        }
        if (!TextUtils.isEmpty(rightBtn)) {
            submitBtn.setText(rightBtn);
        }
        againBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The left button reports "1" and the right "2"; closing with the back key or an
                // outside tap reports nothing.
                submitListener.onSubmit("1");
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitListener.onSubmit("2");
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        window.setAttributes(lp);

        dialog.show();
    }

    /**
     * 确认框：左键取消（关闭），右键确定时回调 onSubmit。
     */
    public static void showSubmitAndCancelDialog(Context context, String title, String content,
                                                 final OnClickListenerUtils.OnSubmitBtnClickListerner listener) {
        // Only the right-hand "2" result is forwarded, so the left button simply closes the dialog
        // without notifying the listener.
        showSubmitDialog(context, title, content, "取消", "确定", new MyOnCallBackListener() {
            @Override
            public void onSubmit(String result) {
                if ("2".equals(result)) {
                    listener.onSubmit(result);
                }
            }
        });
    }

    /**
     * A score-entry dialog that cannot be cancelled: the only way out is a non-empty score, which
     * is passed on as raw text without parsing.
     */
    public static void showMarkScore(Context context, String totalScore, final MyOnCallBackListener callBackListener) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setCancelable(false);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_interview_score, null);
        Button submitBtn = view.findViewById(R.id.btn_submit);
        TextView contentTv = view.findViewById(R.id.tv_content);
        final EditText mScoreEt = view.findViewById(R.id.et_score);
        contentTv.setText(totalScore);
        dialog.setContentView(view);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String score = mScoreEt.getText().toString();
                // An empty field shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(score)) {
                    ToastUtils.show(context, "请输入分数");
                    return;
                }
                dialog.dismiss();
                callBackListener.onSubmit(score);
            }
        });


        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 首次启动的用户协议与隐私政策确认。"同意" 回调 "1"；"不同意" 关闭页面退出，不回调。
     */
    public static void showAgreementDialog(final Activity activity, final OnClickListenerUtils.OnSubmitBtnClickListerner listener) {
        // Showing on a finishing Activity is skipped, so no window is attached to it and the
        // listener is not called.
        if (activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialogNoBg);
        // Not cancelable, so the back key cannot skip the decision.
        dialog.setCancelable(false);
        // Reuses the two-button layout of the submit dialog: btn_again becomes "disagree" and
        // btn_submit becomes "agree".
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_interview_end, null);
        Button disagreeBtn = view.findViewById(R.id.btn_again);
        Button agreeBtn = view.findViewById(R.id.btn_submit);
        ((TextView) view.findViewById(R.id.tv_title)).setText("用户协议与隐私政策");
        ((TextView) view.findViewById(R.id.tv_content)).setText("欢迎使用！在使用前请您仔细阅读《用户协议》与《隐私政策》。"
                + "我们会按照其中的约定收集和使用必要的信息，用于为您提供题库、课程等服务。点击“同意”即表示您已阅读并同意上述内容。");
        disagreeBtn.setText("不同意");
        agreeBtn.setText("同意");
        dialog.setContentView(view);
        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Disagreeing finishes the Activity and does not call the listener.
                activity.finish();
            }
        });
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onSubmit("1");
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * The launch ad cannot be dismissed with the back key; tapping the image dismisses it and
     * forwards the click, while the close icon only dismisses it. default_avatar serves as the
     * placeholder while the image loads. No window width is set.
     */
    public static void showLaunchDialog(Context context, String adImgUrl, View.OnClickListener listener) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setCancelable(false);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_launch, null);
        RoundAngleImageView adIv = view.findViewById(R.id.iv_ad);
        ImageView closeIv = view.findViewById(R.id.iv_closed);
        dialog.setContentView(view);
        GlideLoadUtils.getInstance().glideLoad(context, adImgUrl, adIv, R.drawable.default_avatar);
        adIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Name entry: the submit button closes the dialog only for valid input; the close icon and
     * back key close it with no callback.
     */
    public static void showEditNameDialog(Context context, final MyOnCallBackListener listener) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialogNoAnimation);
        dialog.setCancelable(true);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_name, null);
        dialog.setContentView(view);
        Button submitBtn = view.findViewById(R.id.btn_submit);
        ImageView closeIv = view.findViewById(R.id.iv_closed);
        final ClearEditText mNameEt = view.findViewById(R.id.et_name);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mNameEt.getText().toString();
                // The check counts raw characters, untrimmed: "李" (length 1) is rejected with a
                // toast, "张三" (length 2) passes.
                if (TextUtils.isEmpty(name) || name.length() < 2) {
                    ToastUtils.show(context, "请输入正确的姓名");
                    return;
                }
                dialog.dismiss();
                listener.onSubmit(name);
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Feedback form returned unshown: a category picker, a problem text and optional contact
     * details. The Context must be an Activity for the width step.
     */
    public static Dialog showSuggestionDialog(Context context, final OnClickListenerUtils.OnSubmitCallBackListerner listener) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialogNoAnimation);
        dialog.setCancelable(true);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_suggestion, null);
        dialog.setContentView(view);
        // The exam_error_type array must hold at least four entries, since indices 0 to 3 are read
        // below.
        final String[] typeArr = context.getResources().getStringArray(R.array.exam_error_type);

        final LinearLayout mTypeLayout = view.findViewById(R.id.ll_type);
        final TextView typeTv1 = view.findViewById(R.id.tv_type1);
        final TextView typeTv2 = view.findViewById(R.id.tv_type2);
        final TextView typeTv3 = view.findViewById(R.id.tv_type3);
        final TextView typeTv4 = view.findViewById(R.id.tv_type4);


        LinearLayout contentLayout = view.findViewById(R.id.ll_content);
        final TextView mTypeTv = view.findViewById(R.id.tv_type);
        final EditText mContentEt = view.findViewById(R.id.et_content);
        final EditText mContactEt = view.findViewById(R.id.et_contact);
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        TextView submitTv = view.findViewById(R.id.tv_submit);

        // The category tag starts as "2", so a form sent without a pick reports category 2
        // whatever mTypeTv shows.
        mTypeTv.setTag("2");
        // Tapping the form area hides the picker without changing the selection.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeLayout.setVisibility(View.GONE);
            }
        });

        mTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeLayout.setVisibility(View.VISIBLE);
            }
        });

        typeTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeTv.setText(typeArr[0]);
                // Tags are one-based: entry i of typeArr is stored as tag i + 1.
                mTypeTv.setTag("1");
                mTypeLayout.setVisibility(View.GONE);
            }
        });

        typeTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeTv.setText(typeArr[1]);
                mTypeLayout.setVisibility(View.GONE);
                mTypeTv.setTag("2");
            }
        });

        typeTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeTv.setText(typeArr[2]);
                mTypeLayout.setVisibility(View.GONE);
                mTypeTv.setTag("3");
            }
        });

        typeTv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeTv.setText(typeArr[3]);
                mTypeLayout.setVisibility(View.GONE);
                mTypeTv.setTag("4");
            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mContentEt.getText().toString();
                String contact = mContactEt.getText().toString();
                // Only the problem text is required; the contact field may be empty.
                if (TextUtils.isEmpty(content)) {

                    ToastUtils.show(context, "请输入需要反馈的问题");
                    return;
                }
                // The list always holds three strings in this order: category tag, problem text,
                // contact; the capacity of 4 is only the initial size.
                List<String> list = new ArrayList<>(4);
                list.add(mTypeTv.getTag().toString());
                list.add(content);
                list.add(contact);
                dialog.dismiss();
                listener.onSubmit(list);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Reuses the score layout with nothing filled in; the dialog cannot be cancelled, so the
     * submit button, which only dismisses it, is the only way out.
     */
    public static void showPermissionDialog(final Context context, final MyOnCallBackListener listener) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setCancelable(false);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_interview_score, null);
        final Button submitBtn = view.findViewById(R.id.btn_submit);
        final TextView contentTv = view.findViewById(R.id.tv_content);
        final EditText mScoreEt = view.findViewById(R.id.et_score);
        dialog.setContentView(view);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * A full-screen transparent overlay built in a fixed order: the title feature is requested
     * before show(), and the window content and size are set after show(). Any dismissal, whether
     * by tapping the tip or by the back key (the default for a plain Dialog), reports "" through
     * the dismiss listener.
     */
    public static void showPauseTimeDialog(Context context, final MyOnCallBackListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示dialog标题
        Window window = null;
        View view = null;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                listener.onSubmit("");
            }
        });
        // Shown before the custom view is installed; the window's content and size are replaced
        // right after.
        dialog.show();
        window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);//没有边框
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);
        view = View.inflate(context, R.layout.pause_tip_item, null);
        LinearLayout tipLayout = view.findViewById(R.id.llllllll);
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.setContentView(view);//setContentView不能加上给窗口加任何装饰，包括padding
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT in both directions, together with the transparent background and zero
        // padding, makes the tip cover the whole screen.
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }


    /**
     * Second loading dialog with a different layout: the back key can close it but outside taps
     * cannot, it spans the full width with wrapped height, and it is returned unshown. Unlike the
     * other overload, it does not need an Activity.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        return loadingDialog;

    }

    /**
     * Simple tip with one close text; the Context must be an Activity for the width step.
     */
    public static void showTipsDialog(Context context, String content) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialogNoAnimation);
        dialog.setCancelable(true);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        dialog.setContentView(view);
        TextView contentTv = view.findViewById(R.id.tv_content);
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        contentTv.setText(content);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = d.widthPixels * 7 / 8; // 宽度设置为屏幕的7/8
        window.setAttributes(lp);
        dialog.show();
    }

    //提示框，内容为html
    public static void showHtmlTipsDialog(Context context, String content) {
        // A null string becomes "", so Html.fromHtml always gets text; this path goes through the
        // private overload, which sets no width and needs no Activity.
        showTipsDialog(context, Html.fromHtml(content == null ? "" : content), null);
    }

    //提示框，关闭后回调
    public static void showTipsCallBackDialog(Context context, String content, MyOnCallBackListener listener) {
        // The listener receives "2" when the close text is tapped.
        showTipsDialog(context, content, listener);
    }

    /**
     * Shared body for the HTML and callback tips: it keeps the dialog's default cancel behaviour
     * and sets no width. The listener is optional and runs only on the close text, not on the back
     * key.
     */
    private static void showTipsDialog(Context context, CharSequence content, final MyOnCallBackListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialogNoAnimation);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The null check lets the HTML tip pass no listener at all.
                if (listener != null) {
                    listener.onSubmit("2");
                }
            }
        });
        dialog.show();
    }



    // ==========================================接口=============================
    public interface DialogOnClickListener {
        // 升级接口
        public interface UpdateOnClick {
            // 取消
            public void cancel();

            //提交更新
            public void submit();

            //其他更新
            public void otherUpdate();
        }

        // 拼购接口
        public interface AssbuyOnclick {
            // 邀请
            public void invite();
            //倒计时完成
            public void assSuccess();
        }

        // 拼购参与
        public interface AssbuyJoinOnclick {
            // 参与
            public void join();
        }

        // 联系客服
        public interface LianxiKefuOnClick {
            // 关闭
            public void close();

            //复制号码
            public void copyNum(String num);

            //拨打电话
            public void call(String phone);

        }


    }

}
