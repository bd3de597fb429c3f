package com.belriro.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Singleton wrapper around Glide that skips loads into dead activities or detached fragments.
 */
public class GlideLoadUtils {

    private String TAG = "ImageLoader";

    public static GlideLoadUtils getInstance(){
        return GlideLoadUtilsHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created lazily on first getInstance, with class loading
     * ensuring one instance.
     */
    private static class GlideLoadUtilsHolder{
        private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();
    }

    /**
     * 默认使用
     * @param context
     * @param url
     * @param imageView
     */
    public void glideLoad(Context context, String url, ImageView imageView, int placeholder) {
        // Casts context to Activity, so a non-Activity context throws here instead of being
        // logged.
        if (context != null && !isDestroy((Activity) context)) {
            //针对GIF加载
            if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
                Glide.with(context).asGif().load(url).into(imageView);
            } else {
                //设置占位图
                RequestOptions requestOptions = new RequestOptions().placeholder(placeholder);
                Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
            }
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * 设置占位图
     * @param context
     * @param url
     * @param imageView
     */
    public void glideLoad(Context context, String url, ImageView imageView, int placeholder,int error) {
        if (context != null && !isDestroy((Activity) context)) {
            //针对GIF加载
            if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
                Glide.with(context).asGif().load(url).into(imageView);
            } else {
                //设置占位图
                RequestOptions requestOptions = new RequestOptions().placeholder(placeholder);
                Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
            }
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }


    /**
     * 设置占位图
     * @param context
     * @param url
     * @param imageView
     */
    public void glideLoad(Context context, String url, ImageView imageView, int placeholder,int error,int width) {
        if (context != null && !isDestroy((Activity) context)) {
            //针对GIF加载
            if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
                Glide.with(context).asGif().load(url).into(imageView);
            } else {
                //设置占位图
                RequestOptions requestOptions = new RequestOptions().placeholder(placeholder);
                Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
            }
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }


    /**
     * Fragment 使用
     * @param fragment
     * @param url
     * @param imageView
     */
    public void glideLoad(Fragment fragment, String url, ImageView imageView, int placeholder) {
        // A fragment with no attached activity is skipped, since Glide cannot bind to its
        // lifecycle.
        if (fragment != null && fragment.getActivity() != null) {
            RequestOptions requestOptions = new RequestOptions().placeholder(placeholder);
            Glide.with(fragment).asBitmap().load(url).apply(requestOptions).into(imageView);
        } else {
            Log.i(TAG, "Picture loading failed,fragment is null");
        }
    }

    /**
     * withFragment 使用
     * @param fragment
     * @param url
     * @param imageView
     */
    public void glideLoad(android.app.Fragment fragment, String url, ImageView imageView, int placeholder) {
        if (fragment != null && fragment.getActivity() != null) {
            RequestOptions requestOptions = new RequestOptions().placeholder(placeholder);
            Glide.with(fragment).asBitmap().load(url).apply(requestOptions).into(imageView);
        } else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null");
        }
    }

    /**
     * 判断activity是否已不可用
     */
    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1); below that only isFinishing is
        // checked.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Has an empty body; calling it loads nothing.
     */
    public void glideLoadDiskCacheStrategy(Context context, String url, ImageView imageView, int placeholder){
    }
}
