/*
 * Vote event names as strings; voteMap turns each of the four names into its LiveMessage code, 35
 * to 38, so a handler can switch on the int.
 */
package com.lanberio.type;

import android.support.v4.util.ArrayMap;

/**
 * 投票类型
 */

public final class VoteType {
    public static final String VOTE = "VOTE";
    public static final String VSTART = "V_START";
    public static final String VEND = "V_END";
    public static final String VCLOSE = "V_CLOSE";

    public static ArrayMap<String,Integer> voteMap = new ArrayMap<>();

    static {
        voteMap.put(VSTART, LiveMessage.VOTE_START);
        voteMap.put(VEND, LiveMessage.VOTE_END);
        voteMap.put(VOTE, LiveMessage.VOTE);
        voteMap.put(VCLOSE, LiveMessage.VOTE_CLOSE);

    }

}
