package com.belriro.gwy.linstener;

/**
 * 回调: hands a text result (a choice, an input, a state) back to the caller.
 */
public interface MyOnCallBackListener {
    void onSubmit(String result);
}
