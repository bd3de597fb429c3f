// Stand-in for the Polyv cloud-class SDK: global setting (not a virtual class room).
package com.easefun.polyv.cloudclass.config;

public class PolyvVClassGlobalConfig {
    public static boolean IS_VCLASS = false;
}
