/*
 * Shows a bottom-sheet list of comments for one timuId, lets the user post a comment through a
 * separate input dialog, and deletes a comment when its row is tapped. showDialog opens the sheet
 * and fetches the list. A successful send refetches the whole list, while a successful delete
 * removes only that row. commentInfoList is the same list object the adapter reads, so it is
 * always changed in place and never replaced. setTimuId must be called before showDialog, because
 * every request sends timuId exactly as it is stored.
 */
package com.belriro.view.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.UserCommentInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.InterviewCommentAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.InterviewHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewCommentDialog extends BottomSheetDialog {
    private Context mContext;
    private String timuId;
    private TextView mTotalTv;
    private ImageView mCloseIv;
    private RecyclerView mRecyclerView;
    private RelativeLayout mCommentLayout;
    /**
     * This instance is handed to the adapter in initView, so assigning a new list here would leave
     * the adapter showing stale data.
     */
    private List<UserCommentInfo> commentInfoList = new ArrayList<>();
    private InterviewCommentAdapter mAdapter;
    private InputTextMsgDialog inputTextMsgDialog;
    private int offsetY;
    /**
     * Holds the last offset reported by onSlide, and onStateChanged reads it to decide whether a
     * drag went far enough down to close the dialog.
     */
    private float slideOffset = 0;

    public InterviewCommentDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public InterviewCommentDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * Both constructors route here, so tapping outside the sheet or pressing back always closes
     * it.
     */
    public void init(Context context) {
        mContext = context;
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    public void setTimuId(String timuId) {
        this.timuId = timuId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null root because setContentView places the view inside the bottom-sheet
        // container, and that container is the parent used further down.
        final View contentView = View.inflate(mContext, R.layout.dialog_interview_comment, null);
        setContentView(contentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = APPUtils.getScreenWidth(mContext);
        // Integer math multiplies before it divides, so a 1920 px screen gives 3840 / 3 = 1280 px.
        params.height = APPUtils.getScreenHeight(mContext) * 2 / 3;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        mTotalTv = (TextView) findViewById(R.id.tv_total);
        mCloseIv = (ImageView) findViewById(R.id.iv_close);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_comment);
        mCommentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        mCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initInputTextMsgDialog();
            }
        });
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The content view's parent only exists after setContentView, so this line must stay below
        // that call.
        final BottomSheetBehavior<View> mDialogBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        // The peek height equals the full display height, so the collapsed state already shows the
        // whole window instead of a partial strip.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A hidden state is turned back into collapsed, so the sheet never disappears
                // while the dialog stays open, and closing goes through the settling branch
                // instead.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING && slideOffset <= -0.28) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                InterviewCommentDialog.this.slideOffset = slideOffset;
            }
        });
        initView();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new InterviewCommentAdapter(commentInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any tap on a row sends a delete request for that position, with no confirmation
                // step.
                delComment(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    public void showDialog() {
        // The first show() runs onCreate, which creates mAdapter before the fetch callback can use
        // it.
        show();
        getCommentList();
    }

    private void initInputTextMsgDialog() {
        // Any earlier input dialog is closed and discarded, so the null check below always passes
        // and a new dialog with a new listener is built on every tap.
        dismissInputDialog();
        if (null == inputTextMsgDialog) {
            inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.input_bottom_dialog);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // Empty text sends no request.
                    if (!TextUtils.isEmpty(msg)) {
                        sendComment(msg);
                    }
                }

                @Override
                public void dismiss() {

                }
            });
        }
        showInputTextMsgDialog();
    }

    /**
     * Scrolls the list by offsetY pixels, and any exception is printed and swallowed, for example
     * a call made before onCreate has set mRecyclerView.
     */
    public void scrollLocation(int offsetY) {
        try {
            mRecyclerView.smoothScrollBy(0, offsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissInputDialog() {

        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            // Clearing the reference is what makes initInputTextMsgDialog build a new dialog next
            // time.
            inputTextMsgDialog = null;
        }
    }

    private void showInputTextMsgDialog() {
        if (inputTextMsgDialog != null)
            inputTextMsgDialog.show();
    }

    /**
     * Returns the full display height in pixels, not the two-thirds window height set in onCreate.
     */
    private int getWindowHeight() {
        Resources res = mContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm.heightPixels;
    }

    private void sendComment(String content) {
        MobileApiClient client = new MobileApiClient(mContext);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("timuid", timuId);
        params.put("content", content);
        client.sendNormalRequest(1, Urls.getInterviewSendComment(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // The response body is ignored, and the whole list is reloaded so the new comment
                // appears as the server returns it.
                getCommentList();
            }
        });
    }

    private void delComment(final int position) {
        MobileApiClient client = new MobileApiClient(mContext);
        Map<String, Object> params = new HashMap<String, Object>();
        // The comment id is read when the row is tapped, before the request is sent.
        final Object id = commentInfoList.get(position).getId();
        params.put("id", id);
        client.sendNormalRequest(1, Urls.getInterviewSendDelComment(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Only code 0 changes the list, and any other code leaves it unchanged with no
                // message.
                int code = response.getInt("code");
                if (code == 0) {
                    ToastUtils.show(mContext, "删除评论成功!");
                    // The list and the adapter notification must change together with the same
                    // index, or the adapter's row count would no longer match the data.
                    for (int i = 0; i < commentInfoList.size(); i++) {
                        if (String.valueOf(commentInfoList.get(i).getId()).equals(String.valueOf(id))) {
                            commentInfoList.remove(i);
                            mAdapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                }
            }
        });
    }

    private void getCommentList() {
        MobileApiClient client = new MobileApiClient(mContext);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("timuid", timuId);
        client.sendNormalRequest(1, Urls.getInterviewCommentList(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // The list is cleared and refilled in place, then the whole adapter is redrawn,
                // and an empty result leaves an empty list on screen.
                commentInfoList.clear();
                commentInfoList.addAll(InterviewHandler.getInterviewCommentList(data));
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
