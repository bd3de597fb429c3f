// Stand-in for the Aliyun player SDK (player demo module): dialog that holds the "more" and definition views.
package com.aliyun.player.alivcplayerexpand.view.choice;

import android.app.Dialog;
import android.content.Context;

public class AlivcShowMoreDialog extends Dialog {

    public AlivcShowMoreDialog(Context context) {
        super(context);
    }
}
