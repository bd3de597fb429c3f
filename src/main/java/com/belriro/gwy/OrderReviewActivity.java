/*
 * Lets the user rate and comment on every item of one order, then submits all reviews in one
 * request. onCreate reads the order id from the intent, wires the submit button and calls
 * getOrderDetail, which builds an Order from the order.detail reply and calls updateView to add
 * one editable row per item. Each row's text watcher and rating listener write straight into the
 * CartGoods objects held by the order, so the submit handler reads the entered values from those
 * same objects. When an order.comment reply has code zero, the screen broadcasts the refresh
 * action and finishes.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.material.widget.PaperButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.CartGoods;
import com.belriro.entity.Order;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderReviewActivity extends BaseActivity {

    /**
     * Sent as id when loading and as order_id when submitting; it is null if the launch extras
     * lack it.
     */
    private String order_id;
    /**
     * Holds the goods whose score and comment the row listeners update in place.
     */
    private Order order;
    private LinearLayout llGoods;
    private PaperButton btnSubmit;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_order_review);
        initToolbar(this);
        setToolbarTitle("发表评价");

        options = SysUtils.imageOption();

        Bundle args = getIntent().getExtras();
        if (args != null){
            if (args.containsKey("order_id")) {
                order_id = args.getString("order_id");
            }
        }

        llGoods = (LinearLayout) findViewById(R.id.linearlayout01);

        btnSubmit = (PaperButton) findViewById(R.id.button1);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // order is only set once order.detail succeeds; the button does nothing until that
                // load has completed.
                if (order == null) {
                    return;
                }
                // The can_review flag from the loaded reply decides whether a submission is
                // attempted at all; otherwise only an error message is shown.
                if (order.getCanReview()) {
                    ArrayList<CartGoods> goods_list = order.getGoodsList();
                    List<HashMap> paramsGoods = new ArrayList<HashMap>();
                    // Items are checked in list order, comment before score, and the first item
                    // that fails stops the whole submission with a message, so nothing is sent
                    // until every item passes.
                    for (int i = 0; i < goods_list.size(); i++) {

                        CartGoods goods = goods_list.get(i);

                        float score_num = goods.getScore();
                        String commentText = goods.getCommentText();
                        if (StringUtils.isEmpty(commentText)) {
                            SysUtils.showError("请对所有教材发表点评哦");
                            return;
                        }
                        // Ratings are floats, so any positive rating passes, while zero or below
                        // counts as not rated.
                        if (score_num <= 0) {
                            SysUtils.showError("请对所有教材都要打分哦");
                            return;
                        }
                        // Each map carries one item's product id, its float star score and its
                        // comment text.
                        HashMap map = new HashMap();
                        map.put("product_id", goods.getGoodsId());
                        map.put("star", score_num);
                        map.put("text", commentText);

                        paramsGoods.add(map);
                    }

                    // submit all reviews at once, after every item has been checked
                    ShopApiClient client = new ShopApiClient(OrderReviewActivity.this);
                    Map<String, Object> params = new HashMap<String, Object>();
                    // Uses the id from the launch intent, not the id found in the loaded reply.
                    params.put("order_id", order_id);
                    // paramsGoods is empty when the order has no items, and the request is still
                    // sent with the empty list.
                    params.put("params", paramsGoods);
                    client.sendNormalRequest("order.comment", params, new ShopApiListener() {
                        @Override
                        public void handleResponse(JSONObject object, JSONObject result)
                                throws JSONException {
                            // Hidden for every reply; on a non zero code the screen stays open
                            // with the entered text and ratings intact.
                            hideLoading();
                            int errorCode = object.getInt("code");
                            if (errorCode == 0) {
                                SysUtils.showSuccess("感谢您的点评");
                                // Sent before finish, so an OrderDetailActivity that has its
                                // receiver registered fetches the order again.
                                sendBroadcast(new Intent("com.belriro.exam.receiver.refresh_order"));

                                finish();
                            }
                        }
                    });

                    // The indicator is shown right after the request is handed to the client and
                    // is hidden by the handler above.
                    showLoading(OrderReviewActivity.this, "请稍等");
                } else {
                    SysUtils.showError("这个订单已经点评过了");
                }
            }
        });

        getOrderDetail();
    }

    /**
     * Parses the reply the same way as the detail screen; in this class, only the goods list and
     * the review flag are read afterwards, though the other fields are filled too.
     */
    private void getOrderDetail() {
        ShopApiClient client = new ShopApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", order_id);

        client.sendNormalRequest("order.detail", params, new ShopApiListener() {
            @Override
            public void handleResponse(JSONObject object, JSONObject result) throws JSONException {
                // Any reply hides the indicator; on a non zero code no rows are added.
                hideLoading();
                int errorCode = object.getInt("code");
                if (errorCode == 0) {
                    order = new Order();
                    // A missing key throws JSONException and leaves the handler before updateView,
                    // so no rows are shown.
                    JSONObject cartObject = result.getJSONObject("order");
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

                            String item_content = "";
                            //获取商品的自定义数据
                            JSONArray arr = productItem.optJSONArray("item_name_list");
                            // Attributes Color=Red and Size=L become "Color: Red, Size: L"; the
                            // text stays empty when there are none.
                            if (arr != null && arr.length() > 0) {
                                String dot = "";
                                for (int j = 0; j < arr.length(); j++) {
                                    JSONObject attr = arr.optJSONObject(j);
                                    item_content += dot;
                                    item_content += attr.getString("name") + ": " +
                                            attr.getString("value");
                                    dot = ", ";
                                }
                            }

                            CartGoods cg = new CartGoods(0, _product_id, _num, 0, 0, _name,
                                    _thumb_url, item_key, item_content,
                                    _money, 1, 0, 0, 0,
                                    0f, "");

                            order_goods.add(cg);
                        }
                    }

                    order.setGoodsList(order_goods);

                    // A flag is true only for the exact string "1".
                    boolean can_paid = cartObject.getString("can_paid").equals("1");
                    boolean can_close = cartObject.getString("can_close").equals("1");
                    boolean can_receive = cartObject.getString("can_receive").equals("1");
                    boolean can_review = cartObject.getString("can_review").equals("1");

                    order.setCanPay(can_paid);
                    order.setCanCancel(can_close);
                    order.setCanReceive(can_receive);
                    order.setCanReview(can_review);

                    updateView();
                }
            }
        });
        showLoading(this, "请稍等");
    }

    /**
     * Appends one row per item to llGoods without clearing it first; it runs once per successful
     * load.
     */
    private void updateView() {
        //获取商品列表
        ArrayList<CartGoods> list = order.getGoodsList();
        for (int i = 0; i < list.size(); i++) {
            final CartGoods goods = list.get(i);
            LinearLayout set_order_goods = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.item_order_review, null);
            ImageView ivGoods = (ImageView) set_order_goods.findViewById(R.id.imageView1);
            // Items without an image URL show the placeholder drawable instead.
            if (!StringUtils.isEmpty(goods.getLogo())) {
                imageLoader.displayImage(
                        goods.getLogo(), ivGoods, options);
            } else {
                ivGoods.setImageResource(R.drawable.placeholder_default);
            }

            // Only a tap on the image, not on the whole row, opens the goods screen for that
            // product.
            ivGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putInt("goods_id", goods.getGoodsId());
                    SysUtils.startAct(OrderReviewActivity.this, new GoodsActivity(), args);
                }
            });

            final EditText etComment = (EditText) set_order_goods.findViewById(R.id.editText2);
            // The tag stores the row position, which the watcher reads back as a string and parses
            // to find the matching list slot.
            etComment.setTag(i);
            etComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit, including deleting all the text, overwrites the stored comment,
                    // so an emptied box fails the submit check.
                    String str = s.toString();
                    int rowIndex = Integer.valueOf(etComment.getTag().toString());
                    // goods is the same object stored at list[rowIndex], so the set call only replaces
                    // an element with itself; the text is already in the shared object.
                    goods.setCommentText(str);
                    list.set(rowIndex, goods);
                }
            });

            RatingBar rbScore = (RatingBar)
                    set_order_goods.findViewById(R.id.ratingbar2);
            rbScore.setTag(i);
            // fromUser is ignored, so any rating change, whether by touch or set in code, is
            // stored as the item's score.
            rbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    goods.setScore(rating);
                    int rowIndex = Integer.valueOf(ratingBar.getTag().toString());
                    list.set(rowIndex, goods);
                }
            });

            // Rows are added in goods list order, which keeps them aligned with the indices stored
            // in the tags.
            llGoods.addView(set_order_goods);
        }
    }
}
