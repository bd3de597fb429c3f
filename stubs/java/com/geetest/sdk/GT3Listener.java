// Stand-in for the Geetest captcha SDK: the callbacks of one captcha flow.
package com.geetest.sdk;

public abstract class GT3Listener {

    /** The captcha was started: the app now fetches its api1 data and calls getGeetest. */
    public abstract void onButtonClick();

    public abstract void onDialogReady(String duration);

    public abstract void onApi1Result(String result);

    /** The captcha was passed: JSON with geetest_challenge, geetest_validate, geetest_seccode. */
    public abstract void onDialogResult(String result);

    public void onApi2Result(String result) {
    }

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public abstract void onClosed(int num);

    public abstract void onStatistics(String result);
}
