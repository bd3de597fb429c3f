// Stand-in for the WeChat open SDK: common type of the requests IWXAPI.sendReq takes.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;
}
