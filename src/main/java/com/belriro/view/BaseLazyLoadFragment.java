package com.belriro.view;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragment base for pager pages that load lazily: isVisible follows setUserVisibleHint, and
 * lazyLoad runs each time the page becomes the one shown (onInvisible when it stops being it).
 * Also holds one loading spinner, as the activities' base does.
 */
public abstract class BaseLazyLoadFragment extends Fragment {

    /** Whether this page is the one the pager shows. */
    protected boolean isVisible;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private KProgressHUD hud;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /** Loads the page's data once it is visible (subclasses check isVisible and their own state). */
    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    public void showLoading(Context context) {
        showLoading(context, null);
    }

    public void showLoading(Context context, String msg) {
        try {
            hideLoading();
            hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true);
            if (msg != null) {
                hud.setLabel(msg);
            }
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            if (hud != null) {
                hud.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hud = null;
    }

    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
