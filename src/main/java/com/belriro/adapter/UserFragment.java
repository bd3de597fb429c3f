/*
 * Builds the account tab of the main activity. Its header switches between a login prompt and a
 * logged-in panel showing the avatar and a welcome line, and below it sit menu rows that each open
 * another activity or a web page. Broadcast receivers are registered on the host activity in
 * onCreate and removed in onDestroy. The login receiver reruns setLogin and the avatar receiver
 * reloads the logged-in avatar. onCreateView binds the view fields before calling setLogin, so a
 * receiver callback that touches those fields relies on the view already existing. Pending-order
 * and cart counts appear as hint text plus a red dot, and both are hidden when the count is zero.
 */
package com.belriro.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pkmmte.view.CircularImageView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.global.Global;
import com.belriro.gwy.AboutActivity;
import com.belriro.gwy.AddressActivity;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.MyCourseActivity;
import com.belriro.gwy.MyLoveExamActivity;
import com.belriro.gwy.NewHistoryActivity;
import com.belriro.gwy.NewLoginActivity;
import com.belriro.gwy.OrderSchool2Activity;
import com.belriro.gwy.ProfileActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.user.UserSettingActivity;
import com.belriro.gwy.activity.other.WebViewActivity;
import com.belriro.gwy.activity.other.WebViewActivity;
import com.belriro.util.LoginUtils;
import com.belriro.util.OrderTongjiListener;
import com.belriro.util.OrderUtil;
import com.belriro.util.SysUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends BaseFragment {
    /**
     * Set by getOrderNum's callback: 0 when there are neither unpaid nor delivered orders, 1 when
     * unpaid orders exist, and 3 when delivered orders exist and none are unpaid.
     */
    private int order_position = 0;
    /**
     * Host activity cast to MainActivity in onCreate; attaching this fragment to any other
     * activity throws ClassCastException at that cast.
     */
    private MainActivity mainAct;
    /**
     * Header and menu views looked up in onCreateView; ll_notlogin and ll_haslogin are the two
     * header panels that setLogin toggles between.
     */
    private LinearLayout item_kecheng, item_kecheng_order, item_huida, ll_notlogin, ll_haslogin;
    private TextView set_jiaocai_hint, set_cart_hint, tv_welcome, tv_login_hint;
    private ImageView set_jiaocai_dot, imageView1, set_cart_dot;
    private CircularImageView iv_my_haslogin,iv_my_notlogin;
    // 监听登录状态
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the login action redraws the header from the currently stored
            // login state; the intent's extras are not read.
            setLogin();
        }
    };
    // 监听头像
    private BroadcastReceiver avatarbroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the logged-in avatar is refreshed here; the logged-out avatar is reloaded only
            // through setLogin.
            loadAvatar();
        }
    };
    // 购物车
    private BroadcastReceiver cartbroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    // 订单
    private BroadcastReceiver orderbroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the fragment can reach MainActivity-specific members without casting again.
        mainAct = (MainActivity) getActivity();
        // The receivers are registered once on the host activity, so they must be unregistered
        // on that same activity. onDestroy does this.
        getActivity().registerReceiver(broadcastReceiver,
                new IntentFilter("com.belriro.exam.receiver.login"));
        getActivity().registerReceiver(avatarbroadcastReceiver,
                new IntentFilter("com.belriro.exam.receiver.avatar"));
        getActivity().registerReceiver(cartbroadcastReceiver,
                new IntentFilter("com.belriro.exam.receiver.cart_num"));
        getActivity().registerReceiver(orderbroadcastReceiver,
                new IntentFilter("com.belriro.exam.receiver.refresh_order"));
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so setup belongs in
     * newInstance or the lifecycle methods rather than in constructor arguments.
     */
    public UserFragment() {
        // Required empty public constructor
    }

    /**
     * @return A new instance of fragment UserFragment.
     */
    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would fail.
        View view = inflater.inflate(R.layout.fragment_user,
                container, false);
        ll_notlogin = view.findViewById(R.id.linearlayout01);
        ll_notlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored login mode is cleared before the login screen opens, so that screen
                // starts without a mode left from an earlier flow.
                ExamApplication.putString("login_mod", "");
                SysUtils.startAct(getActivity(), new NewLoginActivity());
            }
        });
        tv_login_hint = view.findViewById(R.id.textView1);
        iv_my_notlogin = view.findViewById(R.id.iv_my_notlogin);

        ll_haslogin = view.findViewById(R.id.linearlayout02);
        ll_haslogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the logged-in header opens the same profile screen as the hidden profile
                // row further down.
                SysUtils.startAct(getActivity(),new ProfileActivity());
            }
        });
        iv_my_haslogin = view.findViewById(R.id.iv_my_haslogin);
        tv_welcome = view.findViewById(R.id.textView2);
        imageView1=view.findViewById(R.id.imageView1);

        ImageView icon_setting = (ImageView) view.findViewById(R.id.icon_setting);
        icon_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(getActivity(), new UserSettingActivity());
            }
        });

        item_kecheng = (LinearLayout) view.findViewById(R.id.set_kecheng_item);
        item_kecheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(getActivity(), new MyCourseActivity());
            }
        });

        item_kecheng_order = (LinearLayout) view.findViewById(R.id.set_kecheng_order_item);
        item_kecheng_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(getActivity(), new OrderSchool2Activity());
            }
        });

        item_huida = (LinearLayout) view.findViewById(R.id.set_kecheng_kefu_item);
        item_huida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an external customer-service chat page in the in-app web view, passing the
                // label as the page title.
                WebViewActivity.openWeb(getActivity(), "https://www.sobot.com/chat/pc/index.html?sysNum=YOUR_SOBOT_SYS_NUM","客服咨询");
            }
        });

        View item_jiaocai_order = view.findViewById(R.id.set_jiaocai_order_item);
        // The hint text and red dot are looked up inside this row rather than the whole layout,
        // because each setLine row has its own copies; getOrderNum writes the pending-order count
        // into these two.
        set_jiaocai_hint = (TextView) item_jiaocai_order.findViewById(R.id.ll_set_hint_text);
        set_jiaocai_dot = (ImageView) item_jiaocai_order.findViewById(R.id.ll_set_red);
        // Each setLine call fills one row with a Global style constant, a label, an icon and the
        // row's click listener.
        SysUtils.setLine(item_jiaocai_order, Global.SET_PRESSED, "教材订单", R.drawable.icon_jiaocai_personal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.openWeb(getActivity(), "https://h5.youzan.com/v2/feature/7ayg1mwx?redirect_count=1");
            }
        });

        View item_history = view.findViewById(R.id.set_kaoshi__history_item);
        SysUtils.setLine(item_history, Global.SET_CELLUP, "练习历史", R.drawable.icon_kaoshi_personal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(getActivity(), new NewHistoryActivity());
            }
        });

        View item_error = view.findViewById(R.id.set_kaoshi_error_item);
        SysUtils.setLine(item_error, Global.SET_CELLWHITE, "我的错题", R.drawable.icon_kaoshi_error_personal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyLoveExamActivity is also opened by the favourites row; the type extra, 0 here
                // and 1 there, is the only difference between the two launches.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                SysUtils.startAct(getActivity(), new MyLoveExamActivity(), bundle);
            }
        });


        View item_fav = view.findViewById(R.id.set_kaoshi_fav_item);
        SysUtils.setLine(item_fav, Global.SET_SINGLE_LINE, "我的收藏", R.drawable.icon_kaoshi_fav_personal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                SysUtils.startAct(getActivity(), new MyLoveExamActivity(), bundle);
            }
        });


        View item_shudian_kefu = view.findViewById(R.id.set_shudian_kefu_item);
        SysUtils.setLine(item_shudian_kefu, Global.SET_CELLWHITE, "书店客服", R.drawable.icon_kefu_personal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.openWeb(getActivity(), "https://h5.youzan.com/v2/im?c=wsc&v=2&o=https%3A%2F%2Fh5.youzan.com&kdt_id=YOUR_KDT_ID&type=goods&alias=&source_key=1552447751418&from=singlemessage&isappinstalled=0#talk!id=YOUR_KDT_ID&t=1552447751418");
            }
        });

        View item_profile = view.findViewById(R.id.set_profile_item);
        SysUtils.setLine(item_profile, Global.SET_CELLUP, "个人资料管理", R.drawable.icon_profile_personal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(getActivity(), new ProfileActivity());
            }
        });
        // The row is configured and then hidden, so its listener stays attached but the row cannot
        // be tapped; the logged-in header opens the same screen.
        item_profile.setVisibility(View.GONE);

        View item_address = view.findViewById(R.id.set_msg_item);
        SysUtils.setLine(item_address, Global.SET_CELLWHITE, "收货地址管理", R.drawable.icon_information_personal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(getActivity(), new AddressActivity());
            }
        });
        // Configured and then hidden, in the same way as the profile row above.
        item_address.setVisibility(View.GONE);

        View item_about = view.findViewById(R.id.set_about_item);
        SysUtils.setLine(item_about, Global.SET_TWO_LINE, "关于公考通", R.drawable.icon_about_personal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(getActivity(), new AboutActivity());
            }
        });

        // Drawing the header only after every field is bound gives the correct panel each time the
        // view is recreated.
        setLogin();
        return view;
    }

    private void setLogin() {
        // Exactly one of the two header layouts is visible after this method. ll_haslogin is
        // the logged-in panel and ll_notlogin is the login prompt.
        Log.d("setlogin", LoginUtils.hasLogin() ? "true" : "false");
        // When logged in, the welcome line is built from the stored username, and a missing
        // username leaves just the greeting with nothing after it.
        if (LoginUtils.hasLogin()) {
            loadAvatar();
            tv_welcome.setText("欢迎您，" + ExamApplication.getString("username", ""));
            ll_notlogin.setVisibility(View.GONE);
            ll_haslogin.setVisibility(View.VISIBLE);
        } else {
            // The logged-out avatar is loaded on every logged-out redraw, whether or not single
            // sign-on is present.
            SysUtils.loadAvator(getActivity(), iv_my_notlogin);
            // When SysUtils.hasSso is true, the prompt is the LoginUtils.ssoTypeStr text followed
            // by a fixed greeting; otherwise it asks the user to tap to log in.
            if (SysUtils.hasSso()) {
                tv_login_hint.setText(LoginUtils.ssoTypeStr()+"会员，您好");
            }else{
                tv_login_hint.setText("您还没有登录，点击登录");
            }
            ll_haslogin.setVisibility(View.GONE);
            ll_notlogin.setVisibility(View.VISIBLE);
        }
    }

    private void loadAvatar() {
        // Writes only into the logged-in panel's image, which is visible only while hasLogin is
        // true.
        SysUtils.loadAvator(getActivity(), iv_my_haslogin);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void getOrderNum() {
        OrderUtil.getTongji(getActivity(), new OrderTongjiListener() {
            @Override
            public void onFinish(int undelivered, int unpaid, int finished, int delivered, int unapplied, int applied) {
                // The position is reset at the start of each callback, so a value from an earlier
                // call does not survive once the counts drop to zero.
                order_position = 0;
                String status = "";
                int num = 0;
                // Unpaid orders take priority over delivered ones, and the other four counts are
                // ignored. With unpaid=2 and delivered=5 the hint reads 2 with the unpaid label
                // and the position is 1. With both counts at 0, num stays 0 and the hint and dot
                // are hidden.
                if (unpaid > 0) {
                    num = unpaid;
                    status = "待付款";
                    order_position = 1;
                } else if (delivered > 0) {
                    num = delivered;
                    status = "待收货";
                    order_position = 3;
                }
                // The text is set even when num is 0, but the branch below then hides it, so "0"
                // is never shown.
                set_jiaocai_hint.setText(num + "单" + status);
                if (num > 0) {
                    set_jiaocai_hint.setVisibility(View.VISIBLE);
                    set_jiaocai_dot.setVisibility(View.VISIBLE);
                } else {
                    set_jiaocai_hint.setVisibility(View.GONE);
                    set_jiaocai_dot.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and getActivity may return null here; the catch absorbs either so onDestroy
        // never propagates them.
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
            getActivity().unregisterReceiver(avatarbroadcastReceiver);
            getActivity().unregisterReceiver(cartbroadcastReceiver);
            getActivity().unregisterReceiver(orderbroadcastReceiver);
        } catch (Exception e) {
        }
    }

    private void updateCartNum(int num) {
        // With num=3 the hint shows 3 followed by the pending-checkout label, and the dot appears;
        // 0 or a negative count hides both.
        set_cart_hint.setText(num + "本待结算");
        if (num > 0) {
            set_cart_hint.setVisibility(View.VISIBLE);
            set_cart_dot.setVisibility(View.VISIBLE);
        } else {
            set_cart_hint.setVisibility(View.GONE);
            set_cart_dot.setVisibility(View.GONE);
        }
    }

    private void lianxiKefu() {
        // The request to setting/contact carries an empty parameter map.
        HashMap m = new HashMap();
        new MobileApiClient(getContext()).sendNormalRequest("setting/contact", m, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Loading is hidden at the top of the handler, before the code check, so it closes
                // for both success and error responses.
                hideLoading();
                // A code of 0 means success and the qq and weixin fields are read from data; any
                // other code shows the server's message.
                if (response.getInt("code") == 0) {
                    String qq = data.getString("qq");
                    String weixin = data.getString("weixin");
                    String[] items = {qq, weixin};
                } else {
                    SysUtils.showError(response.getString("message"));
                }
            }
        });
        // The loading indicator is shown only after the request has been issued, and it is closed
        // again by hideLoading in the response handler.
        showLoading(getContext());
    }
}
