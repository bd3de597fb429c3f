/*
 * Shows one page of a splash slideshow. newInstance stores the page index in the arguments bundle,
 * and onCreate reads it back to choose one of four drawables. A tap on page index 3 hands control
 * back to the host through SplashActivity.setSplash. The view is marked prepared once it is
 * inflated, so the lazy-load guard can pass when the fragment is also visible.
 */
package com.belriro.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.gwy.R;
import com.belriro.gwy.SplashActivity;
import com.belriro.util.StretchyImageView;
import com.belriro.view.BaseLazyLoadFragment;

public class SplashFragment extends BaseLazyLoadFragment {

    private int position;

    /**
     * Indexed directly by position, so valid pages are 0 to 3, and the click check on 3 treats the
     * last entry as the final page.
     */
    private Integer[] mImage1Ids = {
            R.drawable.fig_1,
            R.drawable.fig_2,
            R.drawable.fig_3,
            R.drawable.fig_4
    };
    private StretchyImageView iv_splash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments falls back to page 0, the first image.
        position = getArguments() != null ? getArguments().getInt("position") : 0;
    }

    public static SplashFragment newInstance(int page) {
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putInt("position", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host activity to be a SplashActivity.
                if(position==3){
                    ((SplashActivity)getActivity()).setSplash();
               }

            }
        });

        iv_splash = (StretchyImageView) view.findViewById(R.id.imageView1);
        iv_splash.setImageResource(mImage1Ids[position]);
        // Set before lazyLoad runs, because lazyLoad returns early until isPrepared is true and
        // isVisible also holds.
        isPrepared = true;
        lazyLoad();

        return view;
    }
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initView();
    }

    private void initView() {
    }

    @Override
    protected void onInvisible() {
        if (iv_splash != null) {

        }
    }
    private boolean isPrepared;
}
