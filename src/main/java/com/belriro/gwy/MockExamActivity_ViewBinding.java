/*
 * Looks up each view the mock exam screen needs in a view tree, stores it in the matching field of
 * the given MockExamActivity, and clears those fields again on unbind. The one-argument
 * constructor uses the activity window's decor view as the tree, so it must run after the
 * activity's content has been set; the two-argument form accepts any root view. Each lookup throws
 * an exception naming the field if the id is absent or the view has another type, so the layout
 * must contain every id listed here. A binding can be unbound only once.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.belriro.view.ListViewForScrollView;

/**
 * 模拟考场
 */
public class MockExamActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set in the constructor and nulled by unbind, which
   * relies on that null to detect a second call.
   */
  private MockExamActivity target;

  @UiThread
  public MockExamActivity_ViewBinding(MockExamActivity target) {
    // Binding against the decor view searches the whole window, so the activity's layout must
    // already be inflated or the first required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MockExamActivity_ViewBinding(MockExamActivity target, View source) {
    // Stored before any lookup so that unbind later clears exactly this activity's fields.
    this.target = target;

    // Each call finds the id under source and casts it to the given class. The quoted text names
    // the field in the exception raised when the view is absent or of another type, so a missing
    // id stops construction at that line.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    // CountdownView comes from a third-party library, so the view with id header_time must be of
    // exactly that class or the cast fails.
    target.mHeaderTime = Utils.findRequiredViewAsType(source, R.id.header_time, "field 'mHeaderTime'", CountdownView.class);
    target.mChronView = Utils.findRequiredViewAsType(source, R.id.chron_view, "field 'mChronView'", Chronometer.class);
    target.mHeaderLeftIv2 = Utils.findRequiredViewAsType(source, R.id.header_left_iv2, "field 'mHeaderLeftIv2'", ImageView.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImage'", ImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRightIv = Utils.findRequiredViewAsType(source, R.id.header_right_iv, "field 'mHeaderRightIv'", ImageView.class);
    target.mHeaderRightIv2 = Utils.findRequiredViewAsType(source, R.id.header_right_iv2, "field 'mHeaderRightIv2'", ImageView.class);
    target.mFenxiang = Utils.findRequiredViewAsType(source, R.id.fenxiang, "field 'mFenxiang'", ImageView.class);
    target.mMokao = Utils.findRequiredViewAsType(source, R.id.mokao, "field 'mMokao'", ImageView.class);
    target.mMokaolishiLayout = Utils.findRequiredViewAsType(source, R.id.mokaolishi_layout, "field 'mMokaolishiLayout'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleNum = Utils.findRequiredViewAsType(source, R.id.title_num, "field 'mTitleNum'", TextView.class);
    target.mTitleTime = Utils.findRequiredViewAsType(source, R.id.title_time, "field 'mTitleTime'", TextView.class);
    target.mTitleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'mTitleContent'", TextView.class);
    target.mTitleBuy = Utils.findRequiredViewAsType(source, R.id.title_buy, "field 'mTitleBuy'", TextView.class);
    target.mLoginIn = Utils.findRequiredViewAsType(source, R.id.login_in, "field 'mLoginIn'", TextView.class);
    target.mBaomingLayout = Utils.findRequiredViewAsType(source, R.id.baoming_layout, "field 'mBaomingLayout'", RelativeLayout.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
    // No type is given here, so mLine stays a plain View and only its presence is checked.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mListviewScroll = Utils.findRequiredViewAsType(source, R.id.listview_scroll, "field 'mListviewScroll'", ListViewForScrollView.class);
    target.mDayLayout = Utils.findRequiredViewAsType(source, R.id.day_layout, "field 'mDayLayout'", RelativeLayout.class);
    target.mRoueTitle = Utils.findRequiredViewAsType(source, R.id.roue_title, "field 'mRoueTitle'", TextView.class);
    target.mRoue1 = Utils.findRequiredViewAsType(source, R.id.roue1, "field 'mRoue1'", TextView.class);
    target.mRoue2 = Utils.findRequiredViewAsType(source, R.id.roue2, "field 'mRoue2'", TextView.class);
    target.mRoue3 = Utils.findRequiredViewAsType(source, R.id.roue3, "field 'mRoue3'", TextView.class);
    target.mRoue4 = Utils.findRequiredViewAsType(source, R.id.roue4, "field 'mRoue4'", TextView.class);
    target.mRoue5 = Utils.findRequiredViewAsType(source, R.id.roue5, "field 'mRoue5'", TextView.class);
    target.mRoueLayout = Utils.findRequiredViewAsType(source, R.id.roue_layout, "field 'mRoueLayout'", RelativeLayout.class);
    // The four load_* views are required like the rest, so a layout that leaves them out cannot
    // bind even if they are never shown.
    target.mLoadTvNoresult = Utils.findRequiredViewAsType(source, R.id.load_tv_noresult, "field 'mLoadTvNoresult'", TextView.class);
    target.mLoadBtnRetry = Utils.findRequiredViewAsType(source, R.id.load_btn_retry, "field 'mLoadBtnRetry'", Button.class);
    target.mLoadTvNowifi = Utils.findRequiredViewAsType(source, R.id.load_tv_nowifi, "field 'mLoadTvNowifi'", TextView.class);
    target.mLoadBtnRefreshNet = Utils.findRequiredViewAsType(source, R.id.load_btn_refresh_net, "field 'mLoadBtnRefreshNet'", Button.class);
  }

  /**
   * Because of CallSuper, a subclass that overrides unbind must still call this version or the
   * fields are never cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MockExamActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are touched, so any later unbind fails fast and
    // the binding no longer keeps the activity reachable.
    this.target = null;

    // Once these are nulled, activity code that touches a bound field after unbind gets a
    // NullPointerException.
    target.mBackIv = null;
    target.mHeaderTime = null;
    target.mChronView = null;
    target.mHeaderLeftIv2 = null;
    target.mHeaderImage = null;
    target.mHeaderTitle = null;
    target.mHeaderRightIv = null;
    target.mHeaderRightIv2 = null;
    target.mFenxiang = null;
    target.mMokao = null;
    target.mMokaolishiLayout = null;
    target.mTitle = null;
    target.mTitleNum = null;
    target.mTitleTime = null;
    target.mTitleContent = null;
    target.mTitleBuy = null;
    target.mLoginIn = null;
    target.mBaomingLayout = null;
    target.mTip = null;
    target.mLine = null;
    target.mListviewScroll = null;
    target.mDayLayout = null;
    target.mRoueTitle = null;
    target.mRoue1 = null;
    target.mRoue2 = null;
    target.mRoue3 = null;
    target.mRoue4 = null;
    target.mRoue5 = null;
    target.mRoueLayout = null;
    target.mLoadTvNoresult = null;
    target.mLoadBtnRetry = null;
    target.mLoadTvNowifi = null;
    target.mLoadBtnRefreshNet = null;
  }
}
