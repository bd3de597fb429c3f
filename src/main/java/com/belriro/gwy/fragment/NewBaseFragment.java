/*
 * Base fragment that inflates its layout once, binds it with ButterKnife and runs the subclass
 * setup hooks, then calls loadData lazily. Two flags must both be true before loadData runs: one
 * set by onViewCreated and one set by a visible user hint. Whichever of the two arrives second
 * triggers the load, and both flags are then cleared. The class also owns a single KProgressHUD
 * spinner, shown and hidden through showLoading and hideLoading.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class NewBaseFragment extends Fragment {
    /**
     * The root view is cached, and it is not cleared in onDestroyView, so a recreated view reuses
     * it and the hooks do not run again.
     */
    public View view;
    private Unbinder unbinder;

    private boolean isViewCreated = false;
    private boolean isShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hooks run only on the first inflation and in this fixed order: initData, then initView,
        // initEvent and initViewData.
        if (view == null) {
            view = inflater.inflate(getLayoutRes(), container, false);
            unbinder = ButterKnife.bind(this, view);
            initData();
            initView();
            initEvent();
            initViewData();

        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // onViewCreated follows every onCreateView, including ones that return the cached view, so
        // the view flag is set again each time.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isShow = true;
            lazyLoad();
        } else {
            isShow = false;
        }
    }

    private void lazyLoad() {
        // Example: the tab becomes visible first, setting isShow, but the view flag is still
        // false, so nothing loads. onViewCreated then sets the view flag, loadData runs, and both
        // flags reset, so loadData runs at most once per pairing of the two flags.
        if (isViewCreated && isShow) {
            loadData();
            isViewCreated = false;
            isShow = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, loadData waits for both a new onViewCreated and a new visible hint.
        isShow = false;
        isViewCreated = false;
        LogUtil.e("TAG", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        LogUtil.e("TAG", "Fragment onDestroy");
        // Unbinding happens here rather than in onDestroyView because the cached view and its
        // bindings outlive the view lifecycle.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    private KProgressHUD hud;

    /** The spinner of BaseFragment, on this fragment's activity, with the given label. */
    public void showLoading(String message) {
        try {
            // The HUD is built once and reused by later showLoading calls until hideLoading; each
            // call only changes the label and shows it again.
            if (hud == null) {
                hud = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
            }
            hud.setLabel(message);
            hud.show();
        } catch (Exception e) {
            // Any exception from creating or showing the HUD is printed and swallowed, not passed
            // to the caller.
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            if (hud != null) {
                hud.dismiss();
                // Nulled so the next showLoading builds a fresh HUD.
                hud = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract int getLayoutRes();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initViewData();

    public abstract void loadData();

    protected abstract void initData();
}
