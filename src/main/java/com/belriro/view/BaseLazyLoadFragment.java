package com.belriro.view;

import com.belriro.gwy.fragment.BaseFragment;

/**
 * 懒加载 fragment：isVisible 随 setUserVisibleHint 变化，变为可见时调用 lazyLoad，
 * 子类在其中判断视图是否已建好再加载数据。
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {

    /** 当前是否对用户可见 */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }
}
