package com.belriro.gwy.interfaces;

/**
 * A page that handles the back action itself.
 */
public interface OnBackListener {
    void onBack();
}
