/*
 * Builds an iOS-style alert from one of two layouts, chosen in onCreate by the customDialog flag.
 * The custom layout has a title, an HTML message and two buttons; the other has a title, a second
 * title line for the message and a cancel control only. Constructors and setters only store texts,
 * flags and the listener in fields, and onCreate copies them into the views. Setters therefore
 * take effect only when called before the dialog is first created. Both layouts cap the scroll
 * area at half the screen height, and each button calls the listener before dismissing.
 */
package com.belriro.gwy.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belriro.gwy.R;

//仿ios样式弹出框架
public class LikeIosDialog extends AlertDialog {


    /**
     * Kept for the screen metrics lookup in onCreate, which casts it to Activity. With a
     * non-Activity context that cast throws inside the try block, so the small-screen title size
     * and the scroll cap are both skipped.
     */
    private Context context;
    /**
     * 标题控件
     */
    private TextView titleView,titleView2;
    /**
     * 内容控件
     */
    private TextView messageView;
    /**
     * 取消按钮控件
     */
    private TextView cancelButton;
    /**
     * Bound only in the customDialog layout. In the other layout it stays null.
     */
    Button certainButton;
    /**
     * 取消按钮文字
     */
    private String cancleButtonText;

    /**
     * Confirm button text, read only in the customDialog branch because the other layout has no
     * confirm button; null or empty keeps the layout's own text.
     */
    private String certainButtonText;
    /**
     * 标题内容
     */
    private String mUserDefinedTitle;
    /**
     * 描述内容
     */
    private String mUserDefinedMsg;
    /**
     * 判断是否隐藏取消按钮
     */
    private boolean cancelButtonHidden;

    /**
     * 是否自定义dialog
     */
    private boolean customDialog;
    /**
     * Optional; each click handler checks it for null and dismisses the dialog either way.
     */
    private OnCertainButtonClickListener mOnCertainButtonClickListener;

    private ScrollView scrollView;
    LinearLayout dialog_like_ios_llall;


    /**
     * Callbacks fired just before the dialog dismisses itself on a button click;
     * onCertainButtonClick is reached only from the customDialog layout.
     */
    public interface OnCertainButtonClickListener {
        void onCancleButtonClick();

        void onCertainButtonClick();
    }

    /**
     * Starts with a fixed default title and an empty message, so onCreate sets that title and
     * leaves the layout's message text in place.
     */
    public LikeIosDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.mUserDefinedTitle = "提示";
        this.mUserDefinedMsg = "";
    }

    /**
     * Empty title and message leave both texts as the layout defines them.
     */
    public LikeIosDialog(Context context) {
        super(context, R.style.CustomNoBackgroundDialog);
        this.context = context;
        this.mUserDefinedTitle = "";
        this.mUserDefinedMsg = "";
    }

    /**
     * The only constructor that sets customDialog. The message stays null, which onCreate treats
     * the same as empty.
     */
    public LikeIosDialog(Context context, String UserDefinedTitle, boolean customDialog) {
        super(context, R.style.CustomNoBackgroundDialog);
        this.context = context;
        this.mUserDefinedTitle = UserDefinedTitle;
        this.customDialog=customDialog;
    }
    /**
     * The title stays null and customDialog stays false, so the plain layout shows this message in
     * its second title line.
     */
    public LikeIosDialog(Context context, String UserDefinedMsg) {
        super(context, R.style.CustomNoBackgroundDialog);
        this.context = context;
        this.mUserDefinedMsg = UserDefinedMsg;

    }

    /**
     * Uses the base AlertDialog theme instead of the no-background style passed by the other short
     * constructors.
     */
    public LikeIosDialog(Context context, boolean cancelButtonHidden) {
        super(context);
        this.context = context;
        this.mUserDefinedTitle = "提示";
        this.mUserDefinedMsg = "";
        this.cancelButtonHidden = cancelButtonHidden;

    }

    public LikeIosDialog(Context context, int theme, String title, String message) {
        super(context, theme);
        this.context = context;
        this.mUserDefinedTitle = title;
        this.mUserDefinedMsg = message;

    }

    public String getmUserDefinedMsg() {
        return mUserDefinedMsg;
    }

    public void setmUserDefinedMsg(String mUserDefinedMsg) {
        this.mUserDefinedMsg = mUserDefinedMsg;
    }

    public String getmUserDefinedTitle() {
        return mUserDefinedTitle;
    }

    public void setmUserDefinedTitle(String mUserDefinedTitle) {
        this.mUserDefinedTitle = mUserDefinedTitle;
    }

    public void setOnCertainButtonClickListener(
            OnCertainButtonClickListener onCertainButtonClickListener) {
        this.mOnCertainButtonClickListener = onCertainButtonClickListener;
    }


    public String getCancleButtonText() {
        return cancleButtonText;
    }

    public void setCancleButtonText(String cancleButtonText) {
        this.cancleButtonText = cancleButtonText;
    }

    public String getCertainButtonText() {
        return certainButtonText;
    }

    public void setCertainButtonText(String certainButtonText) {
        this.certainButtonText = certainButtonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the layout; every id looked up below must exist in the layout chosen by this
        // branch, or the later calls on those views fail.
        if(customDialog){
            setContentView(R.layout.dialog_like_ios_normal);
            dialog_like_ios_llall=(LinearLayout)findViewById(R.id.dialog_like_ios_llall);

            titleView = (TextView) findViewById(R.id.dialog_like_ios_title);
            messageView = (TextView) findViewById(R.id.dialog_like_ios_msg);
            cancelButton = (Button) findViewById(R.id.dialog_like_ios_cancle);
            certainButton = (Button) findViewById(R.id.dialog_like_ios_certain);
            scrollView = (ScrollView) findViewById(R.id.dialog_like_ios_scroll);

            // Each text is applied only when it is non-null and non-empty; otherwise the view
            // keeps the text from the layout.
            if (mUserDefinedTitle != null && !mUserDefinedTitle.equals("")) {
                titleView.setText(mUserDefinedTitle);
            }
            if (mUserDefinedMsg != null && !mUserDefinedMsg.equals("")) {
                // The message is parsed as HTML here, so tags such as line breaks or colour spans
                // in it are rendered rather than shown.
                messageView.setText(Html.fromHtml(mUserDefinedMsg));
            }
            if (cancleButtonText != null && !cancleButtonText.equals("")) {
                cancelButton.setText(cancleButtonText);
            }
            if (certainButtonText != null && !certainButtonText.equals("")) {
                certainButton.setText(certainButtonText);
            }

            if (cancelButtonHidden) {
                // INVISIBLE keeps the button's space in the layout, so the row keeps its spacing
                // with the cancel button hidden.
                cancelButton.setVisibility(View.INVISIBLE);
            }
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics);
                // A screen 480 px wide or narrower gets a 15 sp title, since the one-argument
                // setTextSize uses sp units.
                if (displayMetrics.widthPixels <= 480) {
                    titleView.setTextSize(15);
                }
                int screenHeight = displayMetrics.heightPixels;
                // No layout pass has run yet, so the scroll area is measured here within the
                // screen width, its content at full height.
                scrollView.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Caps the scroll area at half the screen height in pixels. For example, a 1920 px
                // tall screen gives at most 960 px, and the layout's full width is kept.
                if (scrollView.getMeasuredHeight() > screenHeight / 2) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / 2);
                    scrollView.setLayoutParams(params);
                }
            } catch (Exception e) {
                // Any failure here is only logged; the dialog still opens with the layout's
                // default title size and an uncapped scroll area.
                e.printStackTrace();
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCertainButtonClickListener != null) {
                        mOnCertainButtonClickListener.onCancleButtonClick();
                    }
                    // Runs after the callback, so the listener is called while the dialog is still
                    // showing.
                    dismiss();
                }
            });



            certainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnCertainButtonClickListener != null) {
                        mOnCertainButtonClickListener.onCertainButtonClick();
                    }
                    dismiss();
                }
            });
        }else{
            // The plain layout has no confirm button, and its cancel control is a TextView with
            // its own id.
            setContentView(R.layout.dialog_like_ios);
            titleView = (TextView) findViewById(R.id.dialog_like_ios_title);
            titleView2=(TextView)findViewById(R.id.dialog_like_ios_title2);
            messageView = (TextView) findViewById(R.id.dialog_like_ios_msg);
            cancelButton = (TextView) findViewById(R.id.cancle);
            scrollView = (ScrollView) findViewById(R.id.dialog_like_ios_scroll);

            if (mUserDefinedTitle != null && !mUserDefinedTitle.equals("")) {
                titleView.setText(mUserDefinedTitle);
            }
            if (mUserDefinedMsg != null && !mUserDefinedMsg.equals("")) {
                // In this layout the message goes into the second title view as plain text,
                // without HTML parsing.
                titleView2.setText(mUserDefinedMsg);
            }
            if (cancleButtonText != null && !cancleButtonText.equals("")) {
                cancelButton.setText(cancleButtonText);
            }

            if (cancelButtonHidden) {
                cancelButton.setVisibility(View.INVISIBLE);
            }
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics);
                if (displayMetrics.widthPixels <= 480) {
                    titleView.setTextSize(15);
                }
                int screenHeight = displayMetrics.heightPixels;
                // Same measure-and-cap step as the custom branch: content taller than half the
                // screen height is limited to that height and scrolls.
                scrollView.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                if (scrollView.getMeasuredHeight() > screenHeight / 2) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / 2);
                    scrollView.setLayoutParams(params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCertainButtonClickListener != null) {
                        mOnCertainButtonClickListener.onCancleButtonClick();
                    }
                    dismiss();
                }
            });
        }

    }
}
