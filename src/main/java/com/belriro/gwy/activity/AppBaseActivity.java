/*
 * Base activity that owns at most one spinner HUD in hud: showLoading replaces any current HUD
 * with a freshly built one and sets its label, hideLoading dismisses and drops it, and both print
 * exceptions instead of throwing. The base context is wrapped by ViewPump so view inflation passes
 * through its interceptors.
 */
package com.belriro.gwy.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AppBaseActivity extends AppCompatActivity{
    KProgressHUD hud = null;

    public void showLoading(Context context, String msg) {
        showLoading(context, msg, true);
    }

    public void showLoading(Context context, String msg, boolean cancelable) {
        try {
            // Because a non-null HUD is dismissed and nulled first, the next check always builds a
            // new one, so repeated calls never stack dialogs.
            if (hud != null) {
                hideLoading();
            }
            if (hud == null) {
                hud = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(cancelable);
            }

            hud.setLabel(msg);

            if (!hud.isShowing()) {
                hud.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading(Context context) {
        showLoading(context, "请稍等...");
    }

    public void hideLoading() {
        try {
            if (hud != null) {
                hud.dismiss();
                // Clearing the reference makes a second hideLoading call a no-op.
                hud = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
