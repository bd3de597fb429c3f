/*
 * Holds the playback, open-class and slide server lists from the configuration.
 */
package com.lanberio.configure;

import java.util.ArrayList;

/**
 * 确定可用服务器
 */
public class ConfigureCommon {
    public ArrayList<URLBean> PLAYBACK_URL;
    public ArrayList<URLBean> OPEN_CLASS_URL;
    public ArrayList<URLBean> PPT_SLIDE_URL;
}
