/*
 * Moves a single AliyunVodPlayerView between an inline container and the window's decor view to
 * match the activity's current orientation. Callers run updatePlayerViewMode after the orientation
 * changes. In portrait it restores the status bar and puts the player back into the container at
 * the container's height. In landscape it takes the player out of the container, lays it over the
 * screen and hides the system navigation bar. isStrangePhone decides whether the fullscreen window
 * flag is set in landscape.
 */
package com.belriro.util.video;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.gyf.barlibrary.ImmersionBar;
import com.belriro.gwy.R;
import com.belriro.util.APPUtils;

public class VideoUtils {


    /**
     * 更新播放器的状态
     */
    public static void updatePlayerViewMode(Activity activity, AliyunVodPlayerView playerView, ViewGroup mPlayerContainer) {
        // A null player, or an orientation that is neither portrait nor landscape, leaves every
        // view untouched.
        if (playerView != null) {
            int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {//如果为竖屏
                // 设置沉浸式状态栏
                ImmersionBar.with(activity)
                        .keyboardEnable(true)
                        .navigationBarColor(R.color.line)
                        .statusBarDarkFont(true)
                        .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                        .init();
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //从全屏中移除，并添加到非全屏
                ViewGroup decorView = (FrameLayout) activity.getWindow().getDecorView();
                if (decorView != null) {
                    // The player must be detached from the decor view before it is added to the
                    // container, because a view that still has a parent cannot be added to another
                    // one.
                    decorView.removeView(playerView);
                }
                //使用小屏的宽高
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mPlayerContainer.getHeight());
                playerView.setLayoutParams(layoutParams);
                //将小屏区域的view 添加到布局中
                mPlayerContainer.addView(playerView);
                //设置view的显示隐藏
                playerView.showBackBtn(false);
                // The more view is hidden only here; the landscape branch never turns it back on.
                playerView.showMoreView(false);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                // On devices matched by isStrangePhone the window is not flagged fullscreen, but
                // the navigation bar is still hidden on the next line.
                if (!isStrangePhone()) {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                //隐藏系统导航栏
                APPUtils.hideSystemNavigationBar(activity);
                /*
                    进入全屏模式
                 */
                mPlayerContainer.removeAllViews();
                //从非全屏中移除，并添加到全屏
                ViewGroup decorView = (FrameLayout) activity.getWindow().getDecorView();
                //使用大屏的宽高
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APPUtils.getScreenHeight(activity));
                // The container's removeAllViews above is what detaches the player first. It then
                // covers the decor view at full width and screen height.
                decorView.addView(playerView, layoutParams);
                //设置view的显示隐藏
                playerView.showBackBtn(true);
            }
        }
    }

    /**
     * 特殊手机适配
     */
    protected static boolean isStrangePhone() {
        // Compares Build.DEVICE case-insensitively against a fixed list of names. The last two
        // names match only together with the given Build.MANUFACTURER.
        if ("mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER))
        ) {
            return true;
        }
        return false;
    }
}
