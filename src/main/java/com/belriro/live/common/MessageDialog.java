package com.belriro.live.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belriro.gwy.LiveActivity;
import com.belriro.gwy.R;

/**
 * 直播间底部的聊天输入框：输入内容后发送到课堂
 */
public class MessageDialog extends Dialog {

    private final LiveActivity liveActivity;

    public MessageDialog(Context context, LiveActivity liveActivity) {
        super(context, R.style.input_bottom_dialog);
        this.liveActivity = liveActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_message);
        final EditText input = findViewById(R.id.et_live_message);
        Button send = findViewById(R.id.btn_live_message_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (content.length() == 0) {
                    Toast.makeText(getContext(), "输入的内容不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                liveActivity.sendMessage(content);
                input.setText("");
                dismiss();
            }
        });
    }
}
