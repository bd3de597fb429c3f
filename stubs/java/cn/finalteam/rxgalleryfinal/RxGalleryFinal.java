// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): opens the system image picker and hands its result to the subscriber.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.ui.PickImageActivity;

public class RxGalleryFinal {

    /** The request the picker screen serves; one at a time. */
    private static RxGalleryFinal pending;

    private final Context context;
    private boolean multiple;
    private int maxSize = 1;
    private boolean crop;
    private boolean hideCamera;
    private ImageLoaderType imageLoaderType;
    private List<MediaBean> selected = new ArrayList<>();
    private RxBusResultDisposable<?> disposable;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Images are the only kind this stand-in picks. */
    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal radio() {
        multiple = false;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** Kept for the request; the system picker cannot show them as ticked. */
    public RxGalleryFinal selected(List<MediaBean> selected) {
        this.selected = selected != null ? selected : new ArrayList<MediaBean>();
        return this;
    }

    public RxGalleryFinal hideCamera() {
        hideCamera = true;
        return this;
    }

    public RxGalleryFinal crop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        this.imageLoaderType = type;
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<?> disposable) {
        this.disposable = disposable;
        return this;
    }

    public void openGallery() {
        pending = this;
        Intent intent = new Intent(context, PickImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Taken once by the picker screen. */
    public static synchronized RxGalleryFinal takePending() {
        RxGalleryFinal request = pending;
        pending = null;
        return request;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public RxBusResultDisposable<?> getDisposable() {
        return disposable;
    }
}
