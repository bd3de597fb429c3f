/*
 * Runs the membership page: it shows the user's avatar and nickname, a grid of member privileges,
 * a grid of purchasable plans, two member-only courses and the current membership status, and lets
 * the user buy the selected plan with WeChat Pay or Alipay. onCreate binds the views, prepares the
 * WeChat pay request, then initView attaches the adapters and starts the plan and course requests,
 * while onResume refreshes the status every time the page is shown. Choosing a plan stores its id
 * in gid through updateDesc. The buy buttons send that gid to create an order, and the returned sn
 * is used to fetch pay parameters for whichever method playType records.
 */
package com.belriro.gwy.activity.user;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.MemberPriceInfo;
import com.belriro.entity.NewCourseInfo;
import com.belriro.entity.PrivilegeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.activity.course.NewCourseListActivity;
import com.belriro.gwy.adapter.MemberPriceAdapter;
import com.belriro.gwy.adapter.MemberPrivilegeAdapter;
import com.belriro.gwy.adapter.MyCourseAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.CourseHandler;
import com.belriro.parse.UserHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员中心页
 */

public class MemberActivity extends NewBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_user_head)
    CircleImageView ivUserHead;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_member_status)
    TextView tvMemberStatus;
    @BindView(R.id.tv_buy_member)
    TextView tvBuyMember;
    @BindView(R.id.rv_privilege)
    RecyclerView rvPrivilege;
    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.iv_wx_selected)
    ImageView ivWxSelected;
    @BindView(R.id.iv_ali_selected)
    ImageView ivAliSelected;
    @BindView(R.id.tv_desc)
    TextView mDescTv;
    @BindView(R.id.tv_total_price)
    TextView mTotalPriceTv;

    /**
     * Created during field initialisation with the activity as context, registered once in
     * initData, and reused for every WeChat pay request.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * One PayReq serves every purchase; sendWeixinPay overwrites all seven of its fields before
     * each send.
     */
    private PayReq req;
    private MemberPrivilegeAdapter memberPrivilegeAdapter;
    private MemberPriceAdapter memberPriceAdapter;
    private MyCourseAdapter courseAdapter;
    /**
     * The adapters keep these same list instances, so the lists are filled and cleared in place
     * rather than reassigned.
     */
    private List<PrivilegeInfo> privilegeInfoList = new ArrayList<>();
    private List<MemberPriceInfo> memberPriceInfoList = new ArrayList<>();
    private List<NewCourseInfo> courseInfoList = new ArrayList<>();

    /**
     * Id of the currently chosen plan, written only by updateDesc; it stays null until the plan
     * details have arrived.
     */
    private String gid;
    /**
     * Written by createVipOrder from the order response and read by sendAliPay or sendWeixinPay to
     * request pay parameters.
     */
    private String orderSn;

    /**
     * Starts at 0 to match the WeChat row that initView shows as selected; createVipOrder treats
     * every value other than 1 as WeChat.
     */
    private int playType = 0;//0是微信，1是支付宝

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        // Binding must come before initData and initView, because initView writes to the bound
        // views at once.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        req = new PayReq();
        // Registration has to happen before sendWeixinPay calls msgApi.sendReq.
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    private void initView() {
        tvTitle.setText("会员中心");
        // The initial check mark matches the default playType of 0.
        ivWxSelected.setSelected(true);
        GlideLoadUtils.getInstance().glideLoad(this,ConfigManager.instance().getUserAvatar(),ivUserHead,R.drawable.ic_circle_logo);
        tvUserName.setText(ConfigManager.instance().getNickName());
        //配置会员特权
        memberPrivilegeAdapter = new MemberPrivilegeAdapter(privilegeInfoList);
        rvPrivilege.setLayoutManager(new GridLayoutManager(this, 4));
        rvPrivilege.setAdapter(memberPrivilegeAdapter);

        //配置会员价格
        memberPriceAdapter = new MemberPriceAdapter(memberPriceInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Sets the selected flag on the tapped plan only and clears it on every other
                // plan, so exactly one is selected. For example, tapping position 2 of three plans
                // leaves the flags false, false, true. updateDesc then copies that plan's intro,
                // price and id.
                for (int i = 0; i < memberPriceInfoList.size(); i++) {
                    if (i == position) {
                        memberPriceInfoList.get(i).setSelected(true);
                    } else {
                        memberPriceInfoList.get(i).setSelected(false);
                    }
                }
                updateDesc(position);
                memberPriceAdapter.notifyDataSetChanged();
            }
        });
        rvMenu.setLayoutManager(new GridLayoutManager(this, 3));
        rvMenu.setAdapter(memberPriceAdapter);

        //配置课程列表
        courseAdapter = new MyCourseAdapter(courseInfoList);
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        rvCourse.setAdapter(courseAdapter);

        // Both requests start only after the adapters are attached, since their callbacks call
        // notifyDataSetChanged on them.
        getVipDetail();
        getCourseList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just once, so the status label follows the
        // latest server state.
        getUserVipRequest();
    }

    /**
     * 会员详情
     */
    private void getVipDetail() {
        MobileApiClient client = new MobileApiClient(this);
        HashMap<String, Object> treeMap = new HashMap<>();
        // Sends an empty parameter map. The response's "goods" array is appended to the plan list
        // and its "power" array to the privilege list. updateDesc(0) then makes the first plan the
        // default gid and shows its text, although no plan's selected flag is set here.
        client.sendNormalRequest(1, Urls.getVipDetail(), treeMap, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject info) throws JSONException {
                memberPriceInfoList.addAll(UserHandler.getMemberPriceInfoList(info.optJSONArray("goods")));
                privilegeInfoList.addAll(UserHandler.getPrivilegeInfoList(info.optJSONArray("power")));
                memberPriceAdapter.notifyDataSetChanged();
                memberPrivilegeAdapter.notifyDataSetChanged();
                updateDesc(0);
            }
        });
    }

    /**
     * 获取课程列表
     */
    private void getCourseList() {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        // Requests page 1 with size 2 of the vip courses for the user's learning area. The list is
        // cleared before refilling and is touched only when code is 0 and info is present.
        params.put("tag", ConfigManager.instance().getLearnAreaId());
        params.put("page", "1");
        params.put("size", "2");
        params.put("vip", "1");
        params.put("from", "android");
        client.sendNormalRequest("course/courselist", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject info) throws JSONException {
                if (json.optInt("code") == 0 && info != null) {
                    courseInfoList.clear();
                    courseInfoList.addAll(CourseHandler.getCourseList(info));
                    courseAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 创建会员订单，成功后发起支付
     */
    private void createVipOrder() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        client.sendNormalRequest(1, Urls.getVipOrder(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject info) throws JSONException {
                // Payment starts only when code is 0 and the response carries a non-empty sn;
                // otherwise this callback does nothing.
                if (json.optInt("code") == 0) {
                    orderSn = info.optString("sn");
                    if (!TextUtils.isEmpty(orderSn)) {
                        if (playType == 1) { //支付宝
                            sendAliPay();
                        } else {
                            sendWeixinPay();
                        }

                    }
                }
            }
        });
    }

    /**
     * 更新会员价格数据
     */
    private void updateDesc(int position) {
        // The empty-list guard covers calls made before the plans arrive; otherwise position must
        // be a valid index. A plan priced 199 shows as "¥ 199".
        if (!memberPriceInfoList.isEmpty()) {
            mDescTv.setText(memberPriceInfoList.get(position).getIntro());
            mTotalPriceTv.setText("¥ " + memberPriceInfoList.get(position).getPrice());
            gid = memberPriceInfoList.get(position).getId();
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_wx, R.id.rl_ali, R.id.tv_more_course, R.id.btn_buy, R.id.tv_buy_member})
    public void onClick(View view) {
        // The two check marks and playType are always changed together, so the shown choice
        // matches the method createVipOrder uses. Both buy views share the order path.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_wx:
                ivWxSelected.setSelected(true);
                ivAliSelected.setSelected(false);
                playType = 0;
                break;
            case R.id.rl_ali:
                ivWxSelected.setSelected(false);
                ivAliSelected.setSelected(true);
                playType = 1;
                break;
            case R.id.tv_more_course:
                Bundle bundle = new Bundle();
                bundle.putString("vip", "1");
                // Passes vip "1", the same filter that getCourseList uses for the shortened list
                // on this page.
                SysUtils.startAct(MemberActivity.this, new NewCourseListActivity(), bundle);
                break;
            case R.id.tv_buy_member:
            case R.id.btn_buy:
                createVipOrder();
                break;
        }
    }

    /**
     * 请求支付宝支付参数并调起支付
     */
    private void sendAliPay() {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("orderSn", orderSn);
        client.sendNormalRequest("trade/buildVipAlipay", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject info) throws JSONException {
                hideLoading();
                // hideLoading runs before the code check, so the waiting dialog closes on failure
                // too. getInt throws JSONException when "code" is absent, unlike the optInt used
                // elsewhere.
                if (json.getInt("code") == 0) {
                    final String payInfo = info.optString("requestString");
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a thread of its
                    // own; its result string is only logged.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(MemberActivity.this);
                            String result = alipay.pay(payInfo, true);
                            LogUtils.LOGE("TAG", "result ==" + result);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        });
        // The waiting dialog is shown after the request has been handed to the client, and the
        // callback's hideLoading closes it.
        showLoading(this, "请稍等");
    }

    /**
     * 请求微信支付参数
     */
    private void sendWeixinPay() {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("orderSn", orderSn);
        client.sendNormalRequest("order/buildVipWxpay", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject info) throws JSONException {
                hideLoading();
                if (json.getInt("code") == 0) {
                    // getJSONObject throws when "wxpayParam" is missing, as getString does for any
                    // of the seven keys. The server's values are copied into req unchanged before
                    // msgApi hands the request to WeChat.
                    JSONObject payInfo = info.getJSONObject("wxpayParam");
                    if (payInfo != null) {
                        req.appId = payInfo.getString("appid");
                        req.partnerId = payInfo.getString("partnerid");
                        req.prepayId = payInfo.getString("prepayid");
                        req.packageValue = payInfo.getString("package");
                        req.nonceStr = payInfo.getString("noncestr");
                        req.timeStamp = payInfo.getString("timestamp");
                        req.sign = payInfo.getString("sign");
                        msgApi.sendReq(req);
                    }
                }
            }
        });
        showLoading(this, "请稍等");
    }

    /**
     * 获取用户会员状态
     */
    private void getUserVipRequest() {
        Map<String, String> params = new HashMap<>();
        HttpApiClient client = new HttpApiClient(this);
        HashMap<String, Object> map = new HashMap<>();
        client.sendNormalRequest(1, Urls.getUserVipUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject info) throws JSONException {
                hideLoading();
                if (json.optInt("code") == 0) {
                    if (info != null) {
                        JSONObject userInfo = info.optJSONObject("info");
                        if (userInfo != null) {
                            // The server's values are stored first and the label is then chosen
                            // from getVipStatus, so if "info" is missing the label reflects
                            // whatever status was stored earlier.
                            ConfigManager.instance().setVip(userInfo.optInt("is_vip"));
                            ConfigManager.instance().setVipExpireTime(userInfo.optString("expire_time"));
                            ConfigManager.instance().setFreeViewNum(userInfo.optInt("free_view_num"));
                        }
                    }
                    // Only statuses 1 and 2 relabel the two buy views for renewal. Status 0
                    // changes only the status text, and any other value leaves every view as it
                    // was.
                    switch (ConfigManager.instance().getVipStatus()) {
                        //非VIP
                        case 0:
                            tvMemberStatus.setText("未开通");
                            break;
                        //未过期VIP
                        case 1:
                            tvMemberStatus.setText(ConfigManager.instance().getVipExpireTime());
                            tvBuyMember.setText("立即续费");
                            btnBuy.setText("立即续费");
                            break;
                        //已过期VIP
                        case 2:
                            tvMemberStatus.setText("VIP已过期");
                            tvBuyMember.setText("立即续费");
                            btnBuy.setText("立即续费");
                            break;
                    }
                }
            }
        });
    }
}
