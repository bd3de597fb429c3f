package com.belriro.entity;

import java.io.Serializable;

/**
 * 版本检查的结果: upgrade 0 = none, 1 = forced, 2 = optional.
 */
public class VersionInfo implements Serializable {
    private int upgrade;
    private String upgradeUrl;
    private String content;

    public int getUpgrade() {
        return upgrade;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public String getContent() {
        return content;
    }
}
