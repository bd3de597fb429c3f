// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): receives the pick result once, on the main thread, unless disposed.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

public abstract class RxBusResultDisposable<T> {
    private volatile boolean disposed;

    protected abstract void onEvent(T t) throws Exception;

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** Hands the event to onEvent; an exception from it is logged. */
    public void deliver(T event) {
        if (disposed) {
            return;
        }
        try {
            onEvent(event);
        } catch (Exception e) {
            Log.e("RxGalleryFinal", "onEvent failed", e);
        }
    }
}
