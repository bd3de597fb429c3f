/*
 * Base fragment holding shared helpers: a lazily created KProgressHUD spinner driven by
 * showLoading and hideLoading, request submission through RequestManager with this fragment passed
 * along, and an inflater captured in onCreateView for inflateView. onDestroy hands the same
 * fragment to RequestManager.cancelAll, pairing with executeRequest. The click, fragment-interface
 * and NetworkCallback methods are empty so subclasses override only what they use.
 */
package com.belriro.gwy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belriro.common.NetworkCallback;
import com.belriro.intef.BaseFragmentInterface;
import com.belriro.util.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类fragment
 */
public class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface, NetworkCallback {


    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public final static int STATE_NONE = 0;
    public final static int STATE_REFRESH = 1;
    public final static int STATE_LOADMORE = 2;
    public final static int STATE_NOMORE = 3;
    public final static int STATE_PRESSNONE = 4;

    /**
     * static, so a single value is shared by every instance of this class and its subclasses
     * rather than kept per fragment.
     */
    public static int mState;


    protected LayoutInflater mInflater;

    /**
     * Created on the first showLoading and set back to null by hideLoading, so the next
     * showLoading builds a new HUD with that call's context.
     */
    KProgressHUD hud = null;

    public void showLoading(Context mContext, String message) {
        try {
            // An existing HUD is reused and only its label changes, so a later call with another
            // context keeps the first one's context.
            if (this.hud == null) {
                hud = KProgressHUD.create(mContext)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
            }
            hud.setLabel(message);
            hud.show();
        } catch (Exception e) {
            // Errors from creating or showing the HUD are printed and swallowed, so callers never
            // see them.
            e.printStackTrace();
        }
    }

    public void showLoading(Context mContext) {
        // Convenience overload that passes the default label shown here.
        showLoading(mContext, "请稍等...");
    }

    public void hideLoading() {
        try {
            if (hud != null) {
                hud.dismiss();
                hud = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the same object executeRequest gives to RequestManager.addRequest, so requests
        // added through it are covered by this call.
        RequestManager.cancelAll(this);
    }

    /**
     * 联网请求方法
     */
    protected void executeRequest(Request request) {
        RequestManager.addRequest(request, this);
    }


    /**
     * 默认错误监听
     */
    protected Response.ErrorListener errorListener() {
        // The returned listener ignores every VolleyError; a subclass wanting error handling must
        // supply its own.
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    public boolean onBackPressed() {

        // false reports the back press as not consumed; a subclass returns true to handle it
        // itself.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Saved for inflateView, which therefore must not be called before onCreateView.
        mInflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected View inflateView(int resId) {
        // A null root means the layout's root LayoutParams are not applied and the view is not
        // attached to any parent.
        return this.mInflater.inflate(resId, null);
    }

    protected int getLayoutId() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    @Override
    public void handleShopResponse(JSONObject jsonObject, JSONObject dataObject, String apiName) throws JSONException {
    }

    @Override
    public void handleMobileResponse(JSONObject jsonObject, JSONObject dataObject, String apiName) throws JSONException {

    }

    @Override
    public void handleExamResponse(JSONObject jsonObject, JSONObject dataObject, String apiName) throws JSONException {
    }

    @Override
    public void handleSchoolResponse(JSONObject jsonObject, JSONObject dataObject, String apiName) throws JSONException {
    }
}
