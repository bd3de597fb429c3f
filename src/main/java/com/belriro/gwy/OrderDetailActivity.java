/*
 * Shows one order fetched from the shop API by the id passed in the launching intent, and offers
 * the actions the server allows on it. onCreate binds the views and calls getOrderDetail. Its
 * response handler builds a fresh Order in the order field from the JSON, then calls updateView to
 * fill the summary, the goods rows and the action buttons. A broadcast receiver registered in
 * onCreate and unregistered in onDestroy reruns the same fetch whenever the refresh action is
 * sent, as the review screen does after a successful comment. Click handlers read the order field
 * at click time, so they act on the most recently loaded order.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.CartGoods;
import com.belriro.entity.Order;
import com.belriro.util.OrderUtil;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Shows the delivery address; it is bound to the view with id textView_title in the activity
     * layout, not to a view inside the order item block.
     */
    private TextView tvAddress;

    private DisplayImageOptions options;
    /**
     * Order id read from the launch extras; it stays null if the key is absent, and is then sent
     * as the id of the detail request as it is.
     */
    private String order_id;
    /**
     * Null until the first successful detail response; each successful refresh replaces it with a
     * new object built from the reply.
     */
    private Order order;

    private TextView tvSerialNo, tvWlMoney, tvProductMoney, tvTotalMoney, tvState, order_memo;
    private TextView tvConsignee, tvMobile, tvAddTime;

    /**
     * llActions holds the four action buttons and is hidden when none applies, llGoods is rebuilt
     * on every updateView, and llMemo wraps the buyer's message and is hidden when that message is
     * empty.
     */
    private LinearLayout llActions, llGoods, llMemo;
    private TextView tvCancelOrder, tvPay, tvConfirmReceipt, tvReview;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_order_detail);
        // Registered before the first fetch and kept until onDestroy, so a refresh broadcast sent
        // while this screen exists triggers a new fetch.
        registerReceiver(broadcastReceiver, new IntentFilter("com.belriro.exam.receiver.refresh_order"));	//自定义intent
        initToolbar(this);
        setToolbarTitle("教材订单详情");

        options = SysUtils.imageOption();

        // The intent may carry no extras at all, hence the null check before containsKey.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("order_id")) {
                order_id = args.getString("order_id");
            }
        }

        llMemo = (LinearLayout) findViewById(R.id.linearLayout8);
        order_memo = (TextView) findViewById(R.id.order_memo);

        // The serial number, amounts, goods list, state and action buttons live inside the
        // included order item layout, so they are looked up through that view rather than through
        // the activity.
        View set_order_item = findViewById(R.id.set_order_item);
        tvSerialNo = (TextView) set_order_item.findViewById(R.id.textView3); //流水号
        tvProductMoney = (TextView) set_order_item.findViewById(R.id.textView7);
        tvWlMoney = (TextView) set_order_item.findViewById(R.id.textView5);
        tvTotalMoney = (TextView) set_order_item.findViewById(R.id.textView9);

        llGoods = (LinearLayout) set_order_item.findViewById(R.id.linearLayout7);
        llActions = (LinearLayout) set_order_item.findViewById(R.id.linearLayout2);

        tvCancelOrder = (TextView) set_order_item.findViewById(R.id.editText1);
        tvPay = (TextView) set_order_item.findViewById(R.id.editText2);
        tvConfirmReceipt = (TextView) set_order_item.findViewById(R.id.editText3);
        tvReview = (TextView) set_order_item.findViewById(R.id.editText4);
        tvState = (TextView) set_order_item.findViewById(R.id.textView10);

        tvConsignee = (TextView) findViewById(R.id.textView15);
        tvMobile = (TextView) findViewById(R.id.textView16);
        tvAddress = (TextView) findViewById(R.id.textView_title);
        tvAddTime = (TextView) findViewById(R.id.textView26);

        // The order is fetched on every creation; no order is kept across a recreation of the
        // activity.
        getOrderDetail();
    }

    /**
     * Sends order.detail with the current id and fills the screen from the reply; it is called
     * both from onCreate and from the refresh receiver.
     */
    private void getOrderDetail() {
        ShopApiClient client = new ShopApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", order_id);

        client.sendNormalRequest("order.detail", params, new ShopApiListener() {
            @Override
            public void handleResponse(JSONObject object, JSONObject result)
                    throws JSONException {
                // The loading indicator is hidden for any reply; on a non zero code nothing else
                // changes and the views keep what they showed before.
                hideLoading();
                int errorCode = object.getInt("code");
                if (errorCode == 0) {
                    order = new Order();
                    // Each getString and getDouble here throws JSONException when its key is
                    // missing, which leaves the handler before updateView runs, so the views keep
                    // their previous content.
                    JSONObject cartObject = result.getJSONObject("order");
                    // This local id comes from the response and shadows the order_id field, which
                    // this handler leaves unchanged.
                    String order_id = cartObject.getString("id");
                    double money = cartObject.getDouble("money");
                    double wl_money = cartObject.getDouble("wl_money");
                    double product_money = cartObject.getDouble("product_money");
                    String addtime = cartObject.getString("atime");
                    String state_html = cartObject.getString("state_html");
                    String consignee = cartObject.getString("user_tname"); //收货人
                    String mobile = cartObject.getString("user_phone"); //手机号
                    String address = cartObject.getString("user_address"); //地址
                    String text = cartObject.getString("text"); //留言

                    order.setId(order_id);
                    order.setMoney(money);
                    order.setWlMoney(wl_money);
                    order.setProductMoney(product_money);
                    order.setTime(addtime);
                    order.setStateHtml(state_html);
                    order.setConsignee(consignee);
                    order.setMobile(mobile);
                    order.setAddress(address);
                    order.setText(text);

                    ArrayList<CartGoods> order_goods = new ArrayList<CartGoods>();

                    //获取订单的商品列表信息
                    JSONArray row = result.optJSONArray("product_list");
                    // optJSONArray returns null when product_list is absent or not an array, and
                    // the order then gets an empty goods list instead of the handler failing.
                    if (row != null && row.length() > 0) {
                        for (int i = 0; i < row.length(); i++) {
                            JSONObject productItem = row.optJSONObject(i);
                            JSONObject productObj = productItem.getJSONObject("product");
                            String _name = productObj.getString("name");
                            int _product_id = productObj.getInt("id");
                            int _num = productItem.getInt("num");
                            String _thumb_url = productObj.getString("middle_picture");
                            String item_key = productItem.getString("item_key");
                            double _money = productObj.getDouble("money");

                            // Attribute pairs are joined as "name: value" separated by ", ":
                            // attributes Color=Red and Size=L give "Color: Red, Size: L", and the
                            // text stays empty when item_name_list is missing or empty.
                            String item_content = "";
                            //获取商品的自定义数据
                            JSONArray arr = productItem.optJSONArray("item_name_list");
                            if (arr != null && arr.length() > 0) {
                                // dot starts empty and becomes the separator only after the first
                                // pair, so the text never starts with a separator.
                                String dot = "";
                                for (int j = 0; j < arr.length(); j++) {
                                    JSONObject attr = arr.optJSONObject(j);
                                    item_content += dot;
                                    item_content += attr.getString("name") + ": " +
                                            attr.getString("value");
                                    dot = ", ";
                                }
                            }

                            // Only the product id, quantity, name, picture URL, item key,
                            // attribute text and price come from the reply; the remaining
                            // arguments are fixed constants.
                            CartGoods cg = new CartGoods(0, _product_id, _num, 0, 0, _name,
                                    _thumb_url, item_key, item_content,
                                    _money, 1, 0, 0, 0,
                                    0f, "");

                            order_goods.add(cg);
                        }
                    }

                    order.setGoodsList(order_goods);

                    // Each flag is true only when its field is exactly the string "1"; any other
                    // value, such as "0" or "true", gives false.
                    boolean can_paid = cartObject.getString("can_paid").equals("1");
                    boolean can_close = cartObject.getString("can_close").equals("1");
                    boolean can_receive = cartObject.getString("can_receive").equals("1");
                    boolean can_review = cartObject.getString("can_review").equals("1");

                    order.setCanPay(can_paid);
                    order.setCanCancel(can_close);
                    order.setCanReceive(can_receive);
                    order.setCanReview(can_review);

                    // updateView runs only after the Order is fully filled, since it reads every
                    // field, including the goods list and the four flags.
                    updateView();
                }
            }
        });
        // The indicator is shown right after the request is handed to the client; the handler
        // above hides it again.
        showLoading(this, "请稍等");
    }

    /**
     * Copies the current order into the views; it expects order to be non null and is called only
     * from the detail handler.
     */
    private void updateView() {
        tvSerialNo.setText("流水号：" + order.getId());
        // state_html is rendered as HTML, so markup from the server appears styled rather than as
        // literal tags.
        tvState.setText(Html.fromHtml(order.getStateHtml()));
        // Amounts use Java's default double to string conversion, so 12.5 prints as ￥12.5 and 12
        // prints as ￥12.0.
        tvProductMoney.setText("￥" + order.getProductMoney());
        tvWlMoney.setText("￥" + order.getWlMoney());
        tvTotalMoney.setText("￥" + order.getMoney());

        tvConsignee.setText(order.getConsignee());
        tvMobile.setText(order.getMobile());
        tvAddress.setText(order.getAddress());
        // The message block is shown only for non empty text, and that text is rendered as HTML as
        // well.
        if (!StringUtils.isEmpty(order.getText())) {
            order_memo.setText(Html.fromHtml(order.getText()));
            llMemo.setVisibility(View.VISIBLE);
        } else {
            llMemo.setVisibility(View.GONE);
        }

        tvAddTime.setText("下单时间：" + order.getTime());

        // Clearing first keeps a refresh from appending a second copy of every goods row.
        llGoods.removeAllViews();
        ArrayList<CartGoods> list = order.getGoodsList();
        for (int i = 0; i < list.size(); i++) {
            final CartGoods goods = list.get(i);
            // Inflated without a parent, so the layout parameters on the row's XML root are not
            // applied; addView gives the row the container's default parameters.
            LinearLayout set_order_goods = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.order_goods, null);
            ImageView ivGoods = (ImageView) set_order_goods.findViewById(R.id.imageView1);
            // Rows without an image URL get the placeholder drawable instead of a load request.
            if (!StringUtils.isEmpty(goods.getLogo())) {
                imageLoader.displayImage(
                        goods.getLogo(), ivGoods, options);
            } else {
                ivGoods.setImageResource(R.drawable.placeholder_default);
            }

            TextView goods_name = (TextView) set_order_goods.findViewById(R.id.tv_content);
            goods_name.setText(goods.getTitle());

            TextView tvItemKey = (TextView) set_order_goods.findViewById(R.id.textView25);
            tvItemKey.setText(goods.getItemKeyLabel());

            TextView money = (TextView) set_order_goods.findViewById(R.id.textView1);
            money.setText("￥" + goods.getMoney());

            TextView num = (TextView) set_order_goods.findViewById(R.id.textView2);
            num.setText("×" + goods.getNum());

            // goods is final for each iteration, so each row opens the goods screen for its own
            // product id.
            set_order_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle args = new Bundle();
                    args.putInt("goods_id", goods.getGoodsId());
                    SysUtils.startAct(OrderDetailActivity.this, new GoodsActivity(), args);
                }
            });

            llGoods.addView(set_order_goods);
        }

        // The action bar is shown when at least one flag is set, and each button inside is then
        // shown or hidden on its own flag; when the bar is hidden, the buttons' own visibility is
        // left untouched.
        if (order.getCanPay() || order.getCanCancel() || order.getCanReceive() ||
                order.getCanReview()) {

            if (order.getCanCancel()) {
                tvCancelOrder.setVisibility(View.VISIBLE);
                tvCancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling asks for confirmation first; only the positive button calls
                        // OrderUtil.cancel, with the id of the order loaded at that moment.
                        new MaterialDialog.Builder(OrderDetailActivity.this)
                                .content("确定取消订单？")
                                .theme(SysUtils.getDialogTheme())
                                .positiveText("确定")
                                .negativeText("取消")
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog materialDialog) {
                                        OrderUtil.cancel(OrderDetailActivity.this, order.getId());
                                    }
                                })
                                .show();
                    }
                });
            } else {
                tvCancelOrder.setVisibility(View.GONE);
            }

            if (order.getCanPay()) {
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();
                        args.putString("order_id", order.getId());
                        // The payment screen gets the order total from money, not the product
                        // subtotal.
                        args.putDouble("pay_money", order.getMoney());
                        SysUtils.startAct(OrderDetailActivity.this, new PayActivity(), args);
                    }
                });
            } else {
                tvPay.setVisibility(View.GONE);
            }

            if (order.getCanReceive()) {
                tvConfirmReceipt.setVisibility(View.VISIBLE);
                tvConfirmReceipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming receipt also goes through a dialog, and only its positive
                        // button calls OrderUtil.success.
                        new MaterialDialog.Builder(OrderDetailActivity.this)
                                .content("确定收货？")
                                .theme(SysUtils.getDialogTheme())
                                .positiveText("确定")
                                .negativeText("取消")
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog materialDialog) {
                                        OrderUtil.success(OrderDetailActivity.this, order.getId());
                                    }
                                })
                                .show();
                    }
                });
            } else {
                tvConfirmReceipt.setVisibility(View.GONE);
            }

            if (order.getCanReview()) {
                tvReview.setVisibility(View.VISIBLE);
                tvReview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The review screen receives only the order id and loads the order details
                        // itself.
                        Bundle args = new Bundle();
                        args.putString("order_id", order.getId());
                        SysUtils.startAct(OrderDetailActivity.this, new OrderReviewActivity(), args);
                    }
                });
            } else {
                tvReview.setVisibility(View.GONE);
            }

            llActions.setVisibility(View.VISIBLE);
        } else {
            llActions.setVisibility(View.GONE);
        }
    }

    /**
     * Any broadcast with the refresh action reruns the fetch; the intent's contents are ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新数据
            getOrderDetail();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregisterReceiver is caught and ignored, so destruction goes on even
        // if the receiver is not registered.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
    }

}
