/*
 * Shows a list of image paths as a gallery the user can swipe, with a "current/total" counter,
 * opening at a chosen index. The list and the start position are stored by the constructors or by
 * setList. They are read only in onCreate, which runs on the first show, so they must be set
 * before then. initView hands the list to the inner ImageAdapter, which inflates one PhotoView
 * page per path and loads the image through GlideLoadUtils. Tapping a photo closes the dialog
 * through dismiss, which then notifies the optional OnDismissListener.
 */
package com.belriro.gwy.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.gwy.R;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CommonImageShowDialog extends Dialog {
    private Context mContext;
    private OnDismissListener mOnDismissListener;
    /**
     * Image paths: the pager has one page per entry, and the list's size is the total shown in the
     * counter label.
     */
    private List<String> mList;
    /**
     * Zero-based index of the first page shown; it stays 0 unless the four-argument constructor
     * sets it.
     */
    private int position;
    private ViewPager mViewPager;
    private ImageAdapter mAdapter;
    private View mCurrentView;
    private TextView mPositionTv;
    DisplayImageOptions defaultPhotoSingle = SysUtils.getImageLoadDefaultPhotoSingle();

    public CommonImageShowDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CommonImageShowDialog(@NonNull Context context, int themeResId) {
        // Uses the Theme_Dialog_From_Bottom style, and a touch outside the window closes the
        // dialog.
        super(context, R.style.Theme_Dialog_From_Bottom);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    /**
     * This takes effect only if it is called before the first show, because the adapter receives
     * the list once, in initView.
     */
    public void setList(List<String> mList) {
        this.mList = mList;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;

    }

    public CommonImageShowDialog(@NonNull Context context, OnDismissListener listener, List<String> list) {
        this(context);
        mOnDismissListener = listener;
        mList = list;
    }

    public CommonImageShowDialog(@NonNull Context context, OnDismissListener listener, List<String> list, int position) {
        this(context);
        mOnDismissListener = listener;
        mList = list;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_show_item);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window is as wide as the display in pixels and centered, matching the other dialogs
        // in this package.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        attributes.width = width;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        initView();
    }

    private void initView() {
        mPositionTv = (TextView) findViewById(R.id.tv_position);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mAdapter = new ImageAdapter(mContext);
        // The adapter stores this same list reference rather than its own copy.
        mAdapter.setDatas(mList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label is one-based: selecting page index 2 of 5 paths shows "3/5".
                mPositionTv.setText((position + 1) + "/" + mList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(position);
        // Set directly, so the label matches the starting page without waiting for a page-selected
        // event; position 0 with 4 paths reads "1/4".
        mPositionTv.setText((position + 1) + "/" + mList.size());
    }

    @Override
    public void dismiss() {
        // Runs for every dismiss, including a tap on a photo, and notifies the listener after the
        // window closes.
        super.dismiss();
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnDismissListener {

        void onDismiss();
    }


    /**
     * Each page is a plain view. instantiateItem returns the inflated root as the page key,
     * isViewFromObject matches pages by equality, and destroyItem removes that same view from the
     * pager.
     */
    private class ImageAdapter extends PagerAdapter {
        private List<String> datas;
        private LayoutInflater inflater;
        private Context context;

        /**
         * A null list is ignored and the previous one is kept; if no list was ever set, getCount
         * reports 0 pages.
         */
        public void setDatas(List<String> datas) {
            if (datas != null)
                this.datas = datas;
        }

        public ImageAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (datas == null) return 0;
            return datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated unattached because the view is added to the container explicitly below.
            View rootView = inflater.inflate(R.layout.item_pager_image, container, false);
            if (rootView != null) {
                final PhotoView photoView = (PhotoView) rootView.findViewById(R.id.image_height);
                final String path = datas.get(position);
                // Loads the path into the PhotoView, with image_placeholder_loading as the
                // placeholder.
                GlideLoadUtils.getInstance().glideLoad(context, path, photoView, R.drawable.image_placeholder_loading);
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        // A tap on the image closes the whole dialog, which also fires the dismiss
                        // listener; a tap outside the photo does nothing.
                        CommonImageShowDialog.this.dismiss();
                    }

                    @Override
                    public void onOutsidePhotoTap() {

                    }
                });
                container.addView(rootView, 0);
            }
            return rootView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page view that the pager currently treats as its primary item.
            mCurrentView = (View) object;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }
    }
}
