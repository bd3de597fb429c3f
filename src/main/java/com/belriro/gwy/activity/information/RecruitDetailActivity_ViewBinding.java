/*
 * Connects RecruitDetailActivity's annotated fields and click handler to its views. The
 * one-argument constructor looks views up from the window's decor view. The two-argument one finds
 * each required view by id, casts it to the field's type and stores it in the activity. Four
 * clickable views get debouncing listeners that forward to target.onClick, and are kept so that
 * unbind can detach them. unbind clears every field and listener, and a second call throws.
 */
package com.belriro.gwy.activity.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class RecruitDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    private RecruitDetailActivity target;

    /**
     * Clickable views are held only so that unbind can remove their listeners.
     */
    private View rlPositionView;
    private View ivCollectionView;
    private View ivBackView;
    private View ivImgView;

    @UiThread
    public RecruitDetailActivity_ViewBinding(RecruitDetailActivity target) {
        // The decor view covers the whole window, so the views must already be inflated; the
        // activity calls bind only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecruitDetailActivity_ViewBinding(final RecruitDetailActivity target, View source) {
        this.target = target;

        // Finds the view by id and casts it to the requested type; the quoted text names the field
        // in the error raised when the view is missing or has the wrong type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRecruitTitle = Utils.findRequiredViewAsType(source, R.id.tv_recruit_title, "field 'tvRecruitTitle'", TextView.class);
        target.tvPositionCount = Utils.findRequiredViewAsType(source, R.id.tv_position_count, "field 'tvPositionCount'", TextView.class);
        target.tvPositionDesc = Utils.findRequiredViewAsType(source, R.id.tv_position_desc, "field 'tvPositionDesc'", TextView.class);
        target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'tvViewCount'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View view;
        // rl_position serves as both a field and a click target, so it is looked up once, cast for
        // the field and then given the listener.
        view = Utils.findRequiredView(source, R.id.rl_position, "field 'mPositionLayout' and method 'onClick'");
        target.mPositionLayout = Utils.castView(view, R.id.rl_position, "field 'mPositionLayout'", RelativeLayout.class);
        rlPositionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_collection, "field 'ivCollection' and method 'onClick'");
        target.ivCollection = Utils.castView(view, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
        ivCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // iv_back and iv_img have no field, so they are only looked up and given click forwarding.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img, "method 'onClick'");
        ivImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecruitDetailActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvRecruitTitle = null;
        target.tvPositionCount = null;
        target.tvPositionDesc = null;
        target.tvViewCount = null;
        target.tvContent = null;
        target.mPositionLayout = null;
        target.ivCollection = null;

        // Removing the listeners stops these views from reaching the cleared activity through the
        // forwarding handlers.
        rlPositionView.setOnClickListener(null);
        rlPositionView = null;
        ivCollectionView.setOnClickListener(null);
        ivCollectionView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivImgView.setOnClickListener(null);
        ivImgView = null;
    }
}
