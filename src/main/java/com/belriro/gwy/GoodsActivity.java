package com.belriro.gwy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.Goods;
import com.belriro.entity.GoodsComment;
import com.belriro.entity.Spec;
import com.belriro.entity.SpecPrice;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.util.GoodsCollectCheckListener;
import com.belriro.util.GoodsCollectUtils;
import com.belriro.util.GoodsCommentListListener;
import com.belriro.util.GoodsCommentUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.BabyPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情（extra: goods 或 goods_id）：图文、价格、评价数；收藏、选规格加入购物车或立即购买（BabyPopWindow）。
 */
public class GoodsActivity extends BaseActivity {

    private int goodsId;
    private Goods goods;
    private ArrayList<Spec> specList = new ArrayList<>();
    private ArrayList<SpecPrice> specPriceList = new ArrayList<>();
    private TextView tvTitle, tvPrice, tvCommentNum, btnCollect;
    private ImageView ivPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        initToolbar(this);
        setToolbarTitle("商品详情");

        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("goods")) {
                goods = b.getParcelable("goods");
                goodsId = goods.getId();
            } else {
                goodsId = b.getInt("goods_id");
            }
        }
        ivPic = (ImageView) findViewById(R.id.iv_goods_pic);
        tvTitle = (TextView) findViewById(R.id.tv_goods_title);
        tvPrice = (TextView) findViewById(R.id.tv_goods_price);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        btnCollect = (TextView) findViewById(R.id.btn_collect);
        if (goods != null) {
            updateView();
        }

        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsCollectUtils.toggleCollect(GoodsActivity.this, goodsId, new GoodsCollectCheckListener() {
                    @Override
                    public void onFinish(Boolean isCollect) {
                        btnCollect.setText(isCollect ? "已收藏" : "收藏");
                    }
                });
            }
        });
        View.OnClickListener showSpec = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Specs come with the detail; until it has arrived there is nothing to choose.
                if (goods == null) {
                    return;
                }
                BabyPopWindow popWindow = new BabyPopWindow(GoodsActivity.this, goods, specList, specPriceList);
                popWindow.setOnItemClickListener(new BabyPopWindow.OnItemClickListener() {
                    @Override
                    public void onUpdate(int select_position, String select_label, int num) {
                    }

                    @Override
                    public void onClickOKPop() {
                    }

                    @Override
                    public void onAddCart() {
                    }
                });
                popWindow.showAsDropDown(v);
            }
        };
        findViewById(R.id.btn_add_cart).setOnClickListener(showSpec);
        findViewById(R.id.btn_buy).setOnClickListener(showSpec);

        getDetail();
        getCommentNum();
    }

    private void getDetail() {
        ShopApiClient client = new ShopApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", goodsId);
        client.sendNormalRequest("product.detail", params, new ShopApiListener() {
            @Override
            public void handleResponse(JSONObject err, JSONObject data) throws JSONException {
                hideLoading();
                if (err.getInt("code") != 0) {
                    return;
                }
                JSONObject item = data.getJSONObject("product");
                goods = new Goods(item.getInt("id"), item.getString("name"), item.getInt("num"), item.getInt("sellnum"),
                        item.getString("middle_picture"), item.getDouble("money"), item.getString("small_picture"),
                        item.getString("large_picture"), item.getString("intro"));
                Gson gson = new Gson();
                specList.clear();
                specPriceList.clear();
                if (data.has("spec")) {
                    specList.addAll(gson.<ArrayList<Spec>>fromJson(data.getJSONArray("spec").toString(),
                            new TypeToken<ArrayList<Spec>>() {}.getType()));
                }
                if (data.has("spec_price")) {
                    specPriceList.addAll(gson.<ArrayList<SpecPrice>>fromJson(data.getJSONArray("spec_price").toString(),
                            new TypeToken<ArrayList<SpecPrice>>() {}.getType()));
                }
                btnCollect.setText(data.optBoolean("collect") ? "已收藏" : "收藏");
                updateView();
            }
        });
        showLoading(this, "请稍等");
    }

    private void getCommentNum() {
        GoodsCommentUtils.getCommentList(this, goodsId, 1, 1, "", new GoodsCommentListListener() {
            @Override
            public void onFinish(ArrayList<GoodsComment> commentList, int count) {
                tvCommentNum.setText("商品评价(" + count + ")");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onNetworkError() {
            }
        });
    }

    private void updateView() {
        tvTitle.setText(goods.getTitle());
        tvPrice.setText("￥" + goods.getMoney());
        imageLoader.displayImage(goods.getLogo(), ivPic, SysUtils.imageOption());
    }
}
