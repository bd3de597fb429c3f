/*
 * Builds the account tab. It shows the signed-in user's avatar and names, or a sign-in prompt.
 * Each time the tab resumes it fetches practice statistics and a banner ad, and it routes taps on
 * its rows to other screens. setLogin draws the account block; it runs from initViewData and again
 * whenever the login broadcast arrives, while the avatar broadcast reloads only the head image.
 * onResume calls loadData, which sends the statistics request and then loadAd; both replies write
 * into views that ButterKnife binds. The banner reply also stores the News that a later banner tap
 * opens.
 */
package com.belriro.gwy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pkmmte.view.CircularImageView;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.News;
import com.belriro.gwy.AboutActivity;
import com.belriro.gwy.CouponActivity;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.activity.exam.InterviewCorrectionActivity;
import com.belriro.gwy.MyCourseActivity;
import com.belriro.gwy.MyExamSaveActivity;
import com.belriro.gwy.NewLoginActivity;
import com.belriro.gwy.OrderSchool2Activity;
import com.belriro.gwy.ProfileActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.other.WebViewActivity;
import com.belriro.gwy.activity.user.UserSettingActivity;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.LoginUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.RoundAngleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends NewBaseFragment {

    /**
     * These views are filled in by MineFragment_ViewBinding from fragment_mine, and its unbind
     * sets them back to null, so code that runs asynchronously has to null-check them before
     * writing.
     */
    @BindView(R.id.iv_user_head)
    CircularImageView ivUserHead;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_totalTimuNum)
    TextView tvTotalTimuNum;
    @BindView(R.id.tv_exerciseDays)
    TextView tvExerciseDays;
    @BindView(R.id.tv_todayTimuNum)
    TextView tvTodayTimuNum;
    @BindView(R.id.tv_correctRate)
    TextView tvCorrectRate;
    @BindView(R.id.rl_tutorial_order)
    RelativeLayout rlTutorialOrder;
    @BindView(R.id.iv_banner)
    RoundAngleImageView mBannerIv;
    @BindView(R.id.rl_correction)
    RelativeLayout rlCorrection;

    /**
     * Held statically, so every caller of newInstance receives this same fragment object.
     */
    private static MineFragment mMineFragment;

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static MineFragment newInstance() {
        if (mMineFragment == null) {
            mMineFragment = new MineFragment();
        }
        return mMineFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewData() {
        // Fills the account block from the stored login state once the views are available.
        setLogin();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {

    }

    /**
     * 刷新账号信息
     */
    private void setLogin() {
        Log.d("setlogin", LoginUtils.hasLogin() ? "true" : "false");
        // The logged-out branch hides the nickname whether or not there is an SSO session.
        if (LoginUtils.hasLogin()) {
            // Signed-in path: the avatar plus the username and nickname stored in ExamApplication,
            // each shown as empty text when its key is missing.
            loadAvatar();
            tvUserName.setText(ExamApplication.getString("username", ""));
            tvNickName.setText(ExamApplication.getString("nickname", ""));
            tvNickName.setVisibility(View.VISIBLE);
        } else {
            // Signed out, the avatar still goes through the same SysUtils call, and the username
            // line becomes either a greeting naming the SSO member type or a prompt to sign in.
            SysUtils.loadAvator(getActivity(), ivUserHead);
            if (SysUtils.hasSso()) {
                tvUserName.setText(LoginUtils.ssoTypeStr() + "会员，您好");
            } else {
                tvUserName.setText("您还没有登录，点击登录");
            }
            tvNickName.setVisibility(View.GONE);
        }
    }

    private void loadAvatar() {
        // Shared by setLogin and the avatar broadcast, so a new head image can be shown without
        // redrawing the names.
        SysUtils.loadAvator(getActivity(), ivUserHead);
    }

    /**
     * Fires on the "com.belriro.exam.receiver.login" action and redraws the whole account block.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setLogin();
        }
    };

    /**
     * Fires on the "com.belriro.exam.receiver.avatar" action and reloads only the head image.
     */
    private BroadcastReceiver avatarbroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAvatar();
        }
    };

    /**
     * Both receivers are registered once, in onCreate, and unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers are registered on the host activity rather than on the fragment, and
        // onDestroy needs that same activity to unregister them.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.belriro.exam.receiver.login"));
        getActivity().registerReceiver(avatarbroadcastReceiver, new IntentFilter("com.belriro.exam.receiver.avatar"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Statistics and the banner are refreshed on every return to the tab, not only on first
        // display.
        loadData();

        // The literal is on the left, so a null role does not throw; any role other than teacher,
        // including none, hides the correction row.
        if ("teacher".equals(ConfigManager.instance().getUserRole())) {
            rlCorrection.setVisibility(View.VISIBLE);
        } else {
            rlCorrection.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        MobileApiClient client = new MobileApiClient(getActivity());
        // The statistics request carries an empty parameter map; a new client is created on every
        // call.
        HashMap<String, Object> data = new HashMap<String, Object>();
        // The request callback writes straight to the bound TextViews. If it arrives after unbind,
        // those fields are null and it writes nothing.
        client.sendNormalRequest(0, Urls.getExerciseDataUrl(), data, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // A negative code skips all writes; only code 0 fills the four counters, and
                // optString gives an empty string for any key the reply lacks.
                int ret = response.getInt("code");
                if (ret >= 0) {
                    if (ret == 0 && tvTotalTimuNum != null) {

                        tvTotalTimuNum.setText(data.optString("totalTimuNum"));
                        tvExerciseDays.setText(data.optString("exerciseDays"));
                        tvTodayTimuNum.setText(data.optString("todayTimuNum"));
                        tvCorrectRate.setText(data.optString("correctRate"));
                    }

                }
            }
        });
        // The banner request goes out straight after the statistics request without waiting for
        // its reply, so the two replies may arrive in either order.
        loadAd();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The catch swallows the IllegalArgumentException thrown when a receiver is not
        // registered. It also hides a null from getActivity().
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
            getActivity().unregisterReceiver(avatarbroadcastReceiver);
        } catch (Exception e) {
        }
    }

    @OnClick({R.id.iv_setting, R.id.rl_my_courses, R.id.rl_correction, R.id.rl_course_order, R.id.rl_advisory, R.id.rl_exam, R.id.rl_about, R.id.ll_user, R.id.iv_banner, R.id.rl_coupon, R.id.iv_user_head, R.id.rl_contact, R.id.rl_tutorial_order})
    public void onViewClicked(View view) {
        // This one handler serves all thirteen ids that the binding class wires up; each case
        // opens a screen or an action, and any other id falls to the empty default.
        switch (view.getId()) {
            case R.id.rl_correction:
                SysUtils.startAct(getActivity(), new InterviewCorrectionActivity());
                break;
            case R.id.iv_banner:
                // mNews stays null until a loadAd reply with code 0 arrives, so a banner tap
                // before then does nothing.
                if (mNews != null) {
                    SysUtils.newsClick(getActivity(), mNews);
                }
                break;
            case R.id.iv_setting:
                //点击设置
                SysUtils.startAct(getActivity(), new UserSettingActivity());
                break;
            case R.id.rl_my_courses:
                //点击我的课程
                SysUtils.startAct(getActivity(), new MyCourseActivity());
                break;
            case R.id.rl_course_order:
                SysUtils.startAct(getActivity(), new OrderSchool2Activity());
                break;
            case R.id.rl_advisory:
                //点击在线咨询
                Information info = new Information();
                info.setApp_key("YOUR_SOBOT_APP_KEY");
                info.setPartnerid(ConfigManager.instance().getUserID());
                ZCSobotApi.openZCChat(getActivity(), info);
                break;
            case R.id.rl_contact:
                showKefuDialog();
                break;
            case R.id.rl_exam:
                //我的考程
                SysUtils.startAct(getActivity(), new MyExamSaveActivity());
                break;
            case R.id.rl_about:
                //点击关于我们;
                SysUtils.startAct(getActivity(), new AboutActivity());
                break;
            case R.id.ll_user:
            // The user block and the avatar both lead to clickUser, which chooses between the
            // login and profile screens.
            case R.id.iv_user_head:
                //点击会员中心
                clickUser();
                break;
            case R.id.rl_tutorial_order:
                // Opens an external web page inside the in-app WebViewActivity.
                WebViewActivity.openWeb(getActivity(), "https://h5.youzan.com/v2/feature/7ayg1mwx?redirect_count=1");
                break;
            case R.id.rl_coupon:
                //点击优惠券
                SysUtils.startAct(getActivity(), new CouponActivity());
                break;
                default:
                    break;
        }
    }

    private void clickUser() {
        // Clears the stored login_mod value before opening the login screen; users who are already
        // signed in go to the profile instead.
        if (!LoginUtils.hasLogin()) {
            ExamApplication.putString("login_mod", "");
            SysUtils.startAct(getActivity(), new NewLoginActivity());
        } else {
            SysUtils.startAct(getActivity(), new ProfileActivity());
        }
    }

    /**
     * 联系客服
     */
    private void lianxiKefu() {
        // Fetches the support contacts from setting/contact; on a nonzero code it shows the
        // server's message through SysUtils.showError.
        MobileApiClient client = new MobileApiClient(getContext());
        HashMap<String, Object> data = new HashMap<String, Object>();

        client.sendNormalRequest("setting/contact", data, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                int ret = response.getInt("code");
                if (ret == 0) {
                    // getString throws JSONException if either the qq key or the weixin key is
                    // absent.
                    String QQ = data.getString("qq");
                    String weixin = data.getString("weixin");
                    String[] lianxiArr = {QQ, weixin};
                } else {
                    String msg = response.getString("message");
                    SysUtils.showError(msg);
                }
            }
        });
    }

    /**
     * Banner target taken from the latest successful loadAd reply; the banner click reads it.
     */
    private News mNews; //广告

    /**
     * Requests the ucenterad entry from setting/head. On code 0 it builds a News from it, with
     * missing ints becoming 0 and missing strings becoming empty, and loads that item's picture
     * URL into the banner with a default placeholder.
     */
    public void loadAd() {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("type", "ucenterad");
        client.sendNormalRequest("setting/head", map, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject response, JSONObject data)
                    throws JSONException {
                if (response.getInt("code") == 0) {
                    mNews = new News(data.optInt("targetId"), data.optInt("target"), 0, data.optString("title"), data.optString("linkUrl"), data.optString("imageUrl"), "", "");
                    if (mNews != null) {
                        GlideLoadUtils.getInstance()
                                .glideLoad(getActivity(), mNews.getPic_url(), mBannerIv, R.drawable.placeholder_default);
                    } else {
                        mBannerIv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 显示联系客服dialog
     */
    private void showKefuDialog() {
        // Shows the contact dialog from DialogUtils with three callbacks that take no action in
        // this fragment.
        DialogUtils.createLianxiKefuDialog(getActivity(), new DialogUtils.DialogOnClickListener.LianxiKefuOnClick() {
            @Override
            public void call(String tel) {

            }

            @Override
            public void copyNum(String copyNum) {

            }

            @Override
            public void close() {

            }
        });
    }
}
