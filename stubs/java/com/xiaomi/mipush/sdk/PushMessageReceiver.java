// Stand-in for the Xiaomi push SDK: the receiver base class. No push service runs; a broadcast to the receiver carrying
// a message (EXTRA_MESSAGE) and its kind (EXTRA_MESSAGE_TYPE) is handed to the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_MESSAGE_TYPE = "mipush_message_type";

    public static final int TYPE_PASS_THROUGH = 1;
    public static final int TYPE_NOTIFICATION_ARRIVED = 2;
    public static final int TYPE_NOTIFICATION_CLICKED = 3;
    public static final int TYPE_COMMAND_RESULT = 4;
    public static final int TYPE_REGISTER_RESULT = 5;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        int type = intent.getIntExtra(EXTRA_MESSAGE_TYPE, 0);
        if (message instanceof MiPushMessage) {
            MiPushMessage push = (MiPushMessage) message;
            if (type == TYPE_PASS_THROUGH) {
                onReceivePassThroughMessage(context, push);
            } else if (type == TYPE_NOTIFICATION_ARRIVED) {
                onNotificationMessageArrived(context, push);
            } else if (type == TYPE_NOTIFICATION_CLICKED) {
                onNotificationMessageClicked(context, push);
            }
        } else if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            if (type == TYPE_REGISTER_RESULT) {
                onReceiveRegisterResult(context, command);
            } else if (type == TYPE_COMMAND_RESULT) {
                onCommandResult(context, command);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
