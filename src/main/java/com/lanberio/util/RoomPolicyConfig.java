/*
 * Names the keys of the room policy settings and holds their current values as strings in one
 * static map that is shared across the app.
 */
package com.lanberio.util;

import java.util.HashMap;

public final class RoomPolicyConfig {
    public static final String DENY_PUBLIC_CHAT         = "denyPublicChat";
    public static final String DENY_PRIVATE_CHAT        = "denyPrivateChat";
    public static final String DENY_APPLAUD             = "denyApplaud";
    public static final String DENY_RAISE_HAND          = "denyRaiseHand";
    public static final String DENY_OPEN_FILE           = "denyOpenFile";

    public static final String VIDEO_POSTION            = "videoPosition";
    public static final String DENY_ONLINE_NUMBER       = "denyOnlineNumber";
    public static final String ANNOUNCE_CONTENT         = "announceContent";


    public static final String DENY_URL_IN_CHAT_MESSAGE = "denyUrlInChatMessage";
    public static final String DENY_DRAW                = "denyDraw";
    public static final String SEND_CHAT_RATE           = "sendChatRate";
    public static final String DENY_PAGE_TURNING        = "denyPageTurning";

    /**
     * Readers such as PlayerUtils.changeLine compare stored values with the text "true", so a
     * missing key counts the same as any value other than "true".
     */
    public static HashMap<String, String> configMap = new HashMap<>();
}
