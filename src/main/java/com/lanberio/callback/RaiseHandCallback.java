/*
 * Reports how a raise-hand request ends: success, failure, ban or hand lowered.
 */
package com.lanberio.callback;

//举手的回调
public interface RaiseHandCallback {

    void handSuccess();

    void handFail();

    void banHand();

    void downHand();
}
