/*
 * A layout holder for offline playback. It inflates one layout into itself and exposes the drawing
 * view and the 4:3 scroll view from it as public fields for the player to use.
 */
package com.lanberio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.valsafen.dbysdk.R;

public class OfflinePlayerView extends RelativeLayout {
    public JYScrollView mJYScrollView;
    public ValsafenNativeViewNew valsafenNativeViewNew;
    private Context mContext;

    private RelativeLayout mRootlayout;

    public OfflinePlayerView(Context context) {
        this(context, null);
    }

    public OfflinePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        // With this as the root, the inflated views are attached to this layout and the call
        // returns this, so findViewById on this and on view search the same tree.
        View view = li.inflate(R.layout.dbsdk_player, this);
        mRootlayout = (RelativeLayout) findViewById(R.id.rl_live_root);
        valsafenNativeViewNew = view.findViewById(R.id.drawView);
        mJYScrollView = view.findViewById(R.id.scrollView);
    }

    public void setPlayerBackground(int resid) {
        // Does nothing if the layout has no rl_live_root view.
        if (mRootlayout != null)
            mRootlayout.setBackgroundResource(resid);
    }
}
