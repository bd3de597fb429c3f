package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.Goods;
import com.belriro.gwy.GoodsActivity;
import com.belriro.gwy.R;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书店：商城的商品列表（product.lists），点一本打开商品详情 GoodsActivity（extra: goods）。
 */
public class BookstoreFragment extends NewBaseFragment {

    private final List<Goods> goodsList = new ArrayList<>();
    private GoodsAdapter adapter;
    private TextView tvEmpty;
    private ListView lvGoods;

    public static BookstoreFragment newInstance() {
        return new BookstoreFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_bookstore;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        lvGoods = (ListView) view.findViewById(R.id.lv_goods);
    }

    @Override
    protected void initEvent() {
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle b = new Bundle();
                b.putParcelable("goods", goodsList.get(position));
                SysUtils.startAct(getActivity(), new GoodsActivity(), b);
            }
        });
    }

    @Override
    protected void initViewData() {
        adapter = new GoodsAdapter();
        lvGoods.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        ShopApiClient client = new ShopApiClient(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", 1);
        params.put("size", 50);
        params.put("tag_id", "0");
        params.put("tj", "0");
        client.sendNormalRequest("product.lists", params, new ShopApiListener() {
            @Override
            public void handleResponse(JSONObject err, JSONObject data) throws JSONException {
                if (err.getInt("code") != 0) {
                    return;
                }
                goodsList.clear();
                JSONArray products = data.getJSONArray("products");
                for (int i = 0; i < products.length(); i++) {
                    JSONObject item = products.getJSONObject(i);
                    goodsList.add(new Goods(item.getInt("id"), item.getString("name"), item.getInt("num"), item.getInt("sellnum"),
                            item.getString("middle_picture"), item.getDouble("money"), item.getString("small_picture"),
                            item.getString("large_picture"), item.getString("intro")));
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private class GoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_bookstore, parent, false);
            }
            Goods goods = goodsList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(goods.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + goods.getMoney());
            return convertView;
        }
    }
}
