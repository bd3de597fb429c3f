package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.gwy.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程订单列表，点一条打开课程订单详情（OrderSchoolDetailActivity，extra: order_id）
 */
public class OrderSchool2Activity extends BaseActivity {

    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private OrderAdapter adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_order_school2);
        initToolbar(this);
        setToolbarTitle("课程订单");
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ListView lvOrders = (ListView) findViewById(R.id.lv_orders);
        adapter = new OrderAdapter();
        lvOrders.setAdapter(adapter);
        lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent().setClassName(OrderSchool2Activity.this, "com.belriro.gwy.OrderSchoolDetailActivity");
                intent.putExtra("order_id", orders.get(position).optString("id"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getOrderList();
    }

    private void getOrderList() {
        SchoolApiClient apiClient = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        apiClient.sendNormalRequest("order/list", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject jResponse, JSONObject jData) throws JSONException {
                hideLoading();
                if (jResponse.getInt("code") != 0) {
                    return;
                }
                orders.clear();
                JSONArray list = jData == null ? null : jData.optJSONArray("orders");
                for (int i = 0; list != null && i < list.length(); i++) {
                    orders.add(list.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        showLoading(this, "请稍等");
    }

    private class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_order_school2, parent, false);
            }
            JSONObject order = orders.get(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(order.optString("title"));
            ((TextView) convertView.findViewById(R.id.tv_state)).setText(Html.fromHtml(order.optString("stateHtml")));
            ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + order.optString("amount"));
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(order.optString("createdTime"));
            return convertView;
        }
    }
}
