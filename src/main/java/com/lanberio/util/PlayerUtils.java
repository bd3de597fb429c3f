/*
 * Converts raw playback data into app objects: chat history byte maps into ChatBean lists, vote
 * deltas into running totals, comma-separated command results into JSON command strings and draw
 * points into a flat coordinate array. changeLine reads the shared RoomPolicyConfig.configMap, so
 * its output depends on the room policy stored there.
 */
package com.lanberio.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanberio.bean.ChatBean;
import com.lanberio.bean.DrawPointBean;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerUtils {

    /**
     * Each map must hold username, role, msg, timestamp and uid as bytes. The first bad entry ends
     * the loop, and beans built before it are still returned.
     */
    public static ArrayList<ChatBean> getChatBeanArray(ArrayList<HashMap<String, byte[]>> chat_history) {
        ArrayList<ChatBean> list = new ArrayList<>();
        try {
            for (HashMap<String, byte[]> item : chat_history) {
                String username = new String(item.get("username"), "utf-8");
                // The role is decoded with the platform default charset, unlike the other fields.
                int role = Integer.parseInt(new String((item.get("role"))));
                String msg = new String((item.get("msg")), "utf-8");
                String msg_str = URLDecoder.decode(msg, "UTF-8");
                // The timestamp is parsed as a double and truncated, so "1699.9" becomes 1699.
                long timestamp = Double.valueOf(new String((item.get("timestamp")), "utf-8")).longValue();
                String user_sub_id = new String((item.get("uid")), "utf-8");
                list.add(new ChatBean(username, user_sub_id, role, msg_str, timestamp, false ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Adds the diff counts for keys "0" to "4" to the totals and returns them as A to E, counting
     * a missing key as 0. The totals are also written back into votes, so a non-null votes
     * argument is updated in place. For votes {"0":3} and diff {"0":2,"1":1} it returns A 5, B 1
     * and C to E 0. A null diff returns an empty object.
     */
    public static JSONObject processVoteInfo(JSONObject votes_diff, JSONObject votes) {
        JSONObject votes_sum = new JSONObject();
        if (votes_diff != null) {
            try {
                if (votes == null) {
                    votes = new JSONObject();
                }
                votes_sum.put("A", votes.optInt("0") + votes_diff.optInt("0"));
                votes_sum.put("B", votes.optInt("1") + votes_diff.optInt("1"));
                votes_sum.put("C", votes.optInt("2") + votes_diff.optInt("2"));
                votes_sum.put("D", votes.optInt("3") + votes_diff.optInt("3"));
                votes_sum.put("E", votes.optInt("4") + votes_diff.optInt("4"));
                votes.put("0", votes_sum.optInt("A"));
                votes.put("1", votes_sum.optInt("B"));
                votes.put("2", votes_sum.optInt("C"));
                votes.put("3", votes_sum.optInt("D"));
                votes.put("4", votes_sum.optInt("E"));
	        } catch (JSONException e) {
		        e.printStackTrace();
	        }
        }
        return votes_sum;
    }

    /**
     * 将 "t,d" 形式的结果拼成 ["cmdType",{"t":..,"d":..}] 命令串；不足两段时原样返回
     */
    public static String processCmd(@NonNull String cmdType, @NonNull String cmdResult) {
        String new_cmd = cmdResult;
        if (TextUtils.isEmpty(cmdResult)) {
            return null;
        }
        // Only the first two segments are used. With type "x", "p1,true" gives
        // ["x",{"t":"p1","d":true}] and "p1,abc" gives "d":"abc", while "p1" has one segment and
        // comes back unchanged.
        String[] stupid = cmdResult.split(",");
        if (stupid.length >= 2 && "true".equals(stupid[1])) {
            new_cmd = "[\"" + cmdType + "\",{\"t\":\"" + stupid[0] + "\",\"d\":true}]";
        } else if (stupid.length >= 2 && "false".equals(stupid[1])) {
            new_cmd = "[\"" + cmdType + "\",{\"t\":\"" + stupid[0] + "\",\"d\":false}]";
        } else if (stupid.length >= 2) {
            new_cmd = "[\"" + cmdType + "\",{\"t\":\"" + stupid[0] + "\",\"d\":\"" + stupid[1] + "\"}]";
        }
        return new_cmd;
    }

    /**
     * Interleaves the x and y of each point, so points (1,2) and (3,4) give [1,2,3,4]. A null list
     * also returns null.
     */
    public static float[] changeLine(ArrayList<DrawPointBean> array) {
        String isDengyDraw = RoomPolicyConfig.configMap.get(RoomPolicyConfig.DENY_DRAW);
        // Only a stored value of "true" for the draw policy makes this return null.
        if (!("true".equals(isDengyDraw)) && array != null) {
            float[] array_line = new float[array.size() * 2];
            for (int i = 0; i < array.size(); i++) {
                array_line[i * 2] = array.get(i).drawX;
                array_line[i * 2 + 1] = array.get(i).drawY;
            }
            return array_line;
        } else {
            return null;
        }
    }

	/**
	 * Only roles 1 and 2 return true.
	 */
	public static boolean checkSendAV(int role) {
		if (role == 2 || role == 1) {
			return true;
		}
		return false;
	}
}
