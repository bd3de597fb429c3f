/*
 * Codes for answer types, with questionMap serving as a lookup of the five valid codes.
 */
package com.lanberio.type;

import android.support.v4.util.ArrayMap;

/**
 * 答题类型
 */

public final class QuestionType {
    public static final int TYPE_2 = 10;//投票类型
    public static final int TYPE_3 = 11;//投票类型
    public static final int TYPE_4 = 12;//投票类型
    public static final int TYPE_5 = 13;//投票类型

    public static final int TYPE_JUDGE = 30;//判断题


    /**
     * Each key maps to itself, so containsKey tells whether a code is a known type; the map is
     * public, static and mutable.
     */
    public static ArrayMap<Integer,Integer> questionMap = new ArrayMap<>();

    static {
        questionMap.put(TYPE_2, TYPE_2);
        questionMap.put(TYPE_3, TYPE_3);
        questionMap.put(TYPE_4, TYPE_4);
        questionMap.put(TYPE_5, TYPE_5);

        questionMap.put(TYPE_JUDGE, TYPE_JUDGE);

    }

}
