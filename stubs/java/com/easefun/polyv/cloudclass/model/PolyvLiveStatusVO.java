// Stand-in for the Polyv cloud-class SDK: live status answer ("status,kind" text).
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveStatusVO {
    private String data;

    public String getData() {
        return data;
    }
}
