package com.lanberio.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 课件图片加载：先设好目标控件与地址，再按网络图片、本地图片或带占位图加载
 */
public class ImageLoader {

    private static ImageLoader instance;

    private WeakReference<ImageView> imageView;
    private String url;
    private int placeHolder;

    public static synchronized ImageLoader getinstance() {
        if (instance == null) instance = new ImageLoader();
        return instance;
    }

    public ImageLoader setImageAndUrl(ImageView view, String url) {
        return setImageAndUrl(view, url, 0);
    }

    public ImageLoader setImageAndUrl(ImageView view, String url, int placeHolder) {
        this.imageView = new WeakReference<>(view);
        this.url = url;
        this.placeHolder = placeHolder;
        return this;
    }

    /** 网络图片 */
    public void load() {
        ImageView view = target();
        if (view == null) return;
        Glide.with(view.getContext()).load(url).into(view);
    }

    /** 本地（解压后的课件目录里的）图片 */
    public void loadLocalImage() {
        ImageView view = target();
        if (view == null) return;
        Glide.with(view.getContext()).load(new File(url)).into(view);
    }

    /** 加载完成前显示占位图 */
    public void loadPlaceHolderImage() {
        ImageView view = target();
        if (view == null) return;
        Glide.with(view.getContext()).load(url).apply(new RequestOptions().placeholder(placeHolder)).into(view);
    }

    public void destoryImageLoader() {
        imageView = null;
        url = null;
        instance = null;
    }

    private ImageView target() {
        return imageView == null || url == null ? null : imageView.get();
    }
}
