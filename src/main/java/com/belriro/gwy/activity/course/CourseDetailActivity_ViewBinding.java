package com.belriro.gwy.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belriro.gwy.R;
import com.belriro.view.MyViewPager;
import com.flyco.tablayout.SlidingTabLayout;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  private View view_ll_buy;

  private View view_ll_buy_other;

  private View view_now_buy;

  private View view_rl_free_one;

  private View view_rl_free_two;

  private View view_iv_back;

  private View view_ll_ziliao;

  private View view_ll_zhujiao;

  private View view_ll_share;

  private View view_ll_download;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.ivCourseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCourseCover'", ImageView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'mLabelLayout'", LinearLayout.class);
    target.llFree = Utils.findRequiredViewAsType(source, R.id.ll_free, "field 'llFree'", LinearLayout.class);
    target.tvFreeTitleOne = Utils.findRequiredViewAsType(source, R.id.tv_free_title_one, "field 'tvFreeTitleOne'", TextView.class);
    target.tvFreeTitleTwo = Utils.findRequiredViewAsType(source, R.id.tv_free_title_two, "field 'tvFreeTitleTwo'", TextView.class);
    target.tvFreeTeacherOne = Utils.findRequiredViewAsType(source, R.id.tv_free_teacher_one, "field 'tvFreeTeacherOne'", TextView.class);
    target.tvFreeTeacherTwo = Utils.findRequiredViewAsType(source, R.id.tv_free_teacher_two, "field 'tvFreeTeacherTwo'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_viewpager, "field 'mViewPager'", MyViewPager.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_buy, "field 'llBuy' and method 'onClick'");
    target.llBuy = Utils.castView(view, R.id.ll_buy, "field 'llBuy'", LinearLayout.class);
    view_ll_buy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy_other, "field 'llBuyOther' and method 'onClick'");
    target.llBuyOther = Utils.castView(view, R.id.ll_buy_other, "field 'llBuyOther'", LinearLayout.class);
    view_ll_buy_other = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
    target.tvOtherPrice = Utils.findRequiredViewAsType(source, R.id.tv_other_price, "field 'tvOtherPrice'", TextView.class);
    target.tvBuyOther = Utils.findRequiredViewAsType(source, R.id.tv_buy_other, "field 'tvBuyOther'", TextView.class);
    view = Utils.findRequiredView(source, R.id.now_buy, "field 'nowBuy' and method 'onClick'");
    target.nowBuy = Utils.castView(view, R.id.now_buy, "field 'nowBuy'", TextView.class);
    view_now_buy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommentTv = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mCommentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_free_one, "field 'rlFreeOne' and method 'onClick'");
    target.rlFreeOne = Utils.castView(view, R.id.rl_free_one, "field 'rlFreeOne'", RelativeLayout.class);
    view_rl_free_one = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_free_two, "field 'rlFreeTwo' and method 'onClick'");
    target.rlFreeTwo = Utils.castView(view, R.id.rl_free_two, "field 'rlFreeTwo'", RelativeLayout.class);
    view_rl_free_two = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ziliao, "method 'onClick'");
    view_ll_ziliao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zhujiao, "method 'onClick'");
    view_ll_zhujiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    view_ll_share = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_download, "method 'onClick'");
    view_ll_download = view;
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
    CourseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appBarLayout = null;
    target.ivCourseCover = null;
    target.tvCourseTitle = null;
    target.mLabelLayout = null;
    target.llFree = null;
    target.tvFreeTitleOne = null;
    target.tvFreeTitleTwo = null;
    target.tvFreeTeacherOne = null;
    target.tvFreeTeacherTwo = null;
    target.tabLayout = null;
    target.mViewPager = null;
    target.llBottom = null;
    target.llBuy = null;
    target.llBuyOther = null;
    target.tvCoursePrice = null;
    target.tvOtherPrice = null;
    target.tvBuyOther = null;
    target.nowBuy = null;
    target.mSwipeRefreshLayout = null;
    target.mCommentTv = null;
    target.rlFreeOne = null;
    target.rlFreeTwo = null;

    view_ll_buy.setOnClickListener(null);
    view_ll_buy = null;

    view_ll_buy_other.setOnClickListener(null);
    view_ll_buy_other = null;

    view_now_buy.setOnClickListener(null);
    view_now_buy = null;

    view_rl_free_one.setOnClickListener(null);
    view_rl_free_one = null;

    view_rl_free_two.setOnClickListener(null);
    view_rl_free_two = null;

    view_iv_back.setOnClickListener(null);
    view_iv_back = null;

    view_ll_ziliao.setOnClickListener(null);
    view_ll_ziliao = null;

    view_ll_zhujiao.setOnClickListener(null);
    view_ll_zhujiao = null;

    view_ll_share.setOnClickListener(null);
    view_ll_share = null;

    view_ll_download.setOnClickListener(null);
    view_ll_download = null;
  }
}
