package com.lanberio.analysis;

import java.util.UUID;

/**
 * 统计会话号
 */
public class UUIDUtils {

    /** 去掉横线的随机UUID */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
