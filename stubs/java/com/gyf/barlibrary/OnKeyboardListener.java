// Stand-in for ImmersionBar (com.gyf.barlibrary): soft keyboard shown/hidden callback.
package com.gyf.barlibrary;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
