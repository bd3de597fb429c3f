// Stand-in for the Sobot customer-service SDK: the chat screen, a plain screen built in code (no vendor service behind it).
package com.sobot.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.utils.ScreenUtils;

public class SobotChatActivity extends Activity {

    static final String EXTRA_INFO = "sobot_information";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Information info = (Information) getIntent().getSerializableExtra(EXTRA_INFO);
        int pad = ScreenUtils.dip2px(this, 16);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("在线客服");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(this);
        message.setText("客服会话暂不可用");
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, pad, 0, pad);
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (info != null && info.getPartnerid() != null && info.getPartnerid().length() > 0) {
            TextView user = new TextView(this);
            user.setText("用户: " + info.getPartnerid());
            user.setGravity(Gravity.CENTER);
            root.addView(user, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }
}
