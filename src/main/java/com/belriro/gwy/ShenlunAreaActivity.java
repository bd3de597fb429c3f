package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.ShenlunArea;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申论真题地区: lists the areas from "shenlun/area"; a tap opens ShenlunActivity for that area.
 */
public class ShenlunAreaActivity extends BaseActivity {

    private List<ShenlunArea> areaList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_shenlun_area);
        initToolbar(this);
        setToolbarTitle("申论真题");
        ListView listView = (ListView) findViewById(R.id.lv_content);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("area", areaList.get(position));
                SysUtils.startAct(ShenlunAreaActivity.this, new ShenlunActivity(), bundle);
            }
        });
        loadData();
    }

    private void loadData() {
        MobileApiClient apiClient = new MobileApiClient(this);
        apiClient.sendNormalRequest("shenlun/area", new HashMap<String, Object>(), new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.getInt("code") != 0 || data == null) {
                    SysUtils.showNetworkError();
                    return;
                }
                areaList.clear();
                adapter.clear();
                JSONArray areas = data.optJSONArray("areas");
                for (int i = 0; areas != null && i < areas.length(); i++) {
                    ShenlunArea area = new Gson().fromJson(areas.optString(i), ShenlunArea.class);
                    areaList.add(area);
                    adapter.add(area.getName());
                }
            }
        });
    }
}
