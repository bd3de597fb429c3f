/*
 * Lets the user pick a region from a province list and a three-column grid of that province's
 * cities. The choice is handed back to the caller through setResult. The province_id and city_id
 * extras mark the starting selection, and the city grid is filled by a server request keyed by the
 * province id. A province whose has_child is "0" is returned at once without a city. Otherwise,
 * picking a city returns province_id, city_name and city_id. provinceId and provinceName follow
 * the last chosen province and are read both when building the result and when parsing a city
 * reply.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.CityInfo;
import com.belriro.entity.ProvincesInfo;
import com.belriro.gwy.adapter.CityAdapter;
import com.belriro.gwy.adapter.ProvinceAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.PositionHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionAreaActivity extends NewBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_province)
    RecyclerView rvProvince;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;

    private String provinceId;
    private String provinceName;
    private int provinceIndex;//用来定位到当前省的第一个位置
    /**
     * Read only when a city reply arrives, to mark the preselected city. Picking another province
     * does not change it.
     */
    private String cityId;
    private ProvinceAdapter mProvinceAdapter;
    private CityAdapter mCityAdapter;

    private List<CityInfo> cityInfoList = new ArrayList<>();
    private List<ProvincesInfo> provincesInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_area);
        ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        // Cleared first, so the field holds a single copy of PositionHandler's provinces.
        provincesInfoList.clear();
        provincesInfoList.addAll(PositionHandler.getProvincesInfoList());
        provinceId = getIntent().getStringExtra("province_id");
        cityId = getIntent().getStringExtra("city_id");
        if (!TextUtils.isEmpty(provinceId)) {
            if (provincesInfoList != null) {
                // There is no break, so every province gets its flag set or reset. If no id
                // matches, provinceName stays null and provinceIndex stays 0, so the list scrolls
                // to the top.
                for (int i = 0; i < provincesInfoList.size(); i++) {
                    if (provinceId.equals(provincesInfoList.get(i).getId())) {
                        provincesInfoList.get(i).setSelected(true);
                        provinceName = provincesInfoList.get(i).getName();
                        provinceIndex = i;
                    }else {
                        provincesInfoList.get(i).setSelected(false);
                    }
                }

            }
        }
    }

    private void initEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewData() {
        tvTitle.setText("地区选择");
        rvProvince.setLayoutManager(new LinearLayoutManager(PositionAreaActivity.this));
        // mCityAdapter is assigned further down this method. Taps only arrive after onCreate
        // returns, so it is set by the time this listener runs.
        mProvinceAdapter = new ProvinceAdapter(provincesInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ProvincesInfo provincesInfo = provincesInfoList.get(position);
                provinceId = provincesInfo.getId();
                provinceName = provincesInfo.getName();

                // For a province without children, city_name carries the province's name and no
                // city_id is put in the result.
                if ("0".equals(provincesInfo.getHas_child())) {
                    Intent intent = new Intent();
                    intent.putExtra("province_id", provinceId);
                    intent.putExtra("city_name", provincesInfo.getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    // The request is asynchronous, so the highlight changes before the city list
                    // arrives; the grid is emptied until then.
                    cityInfoList.clear();
                    mCityAdapter.notifyDataSetChanged();
                    getCityList(provinceId);
                    for (int i = 0; i < provincesInfoList.size(); i++) {
                        if (i == position) {
                            provincesInfoList.get(position).setSelected(true);
                        }else {
                            provincesInfoList.get(i).setSelected(false);
                        }
                    }
                    mProvinceAdapter.notifyDataSetChanged();
                }
            }
        });
        rvProvince.setAdapter(mProvinceAdapter);
        // Scrolls the province found in initData into view.
        rvProvince.smoothScrollToPosition(provinceIndex);

        rvCity.setLayoutManager(new GridLayoutManager(PositionAreaActivity.this, 3));
        mCityAdapter = new CityAdapter(cityInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CityInfo cityInfo = cityInfoList.get(position);
                Intent intent = new Intent();
                intent.putExtra("province_id", provinceId);
                String city_id = cityInfo.getId();
                // A city id starting with "999" returns the province name as city_name instead of
                // the city's own name. city_id is still the real id.
                if (city_id.startsWith("999")) {
                    intent.putExtra("city_name", cityInfo.getProvinceName());
                }else {
                    intent.putExtra("city_name", cityInfo.getName());
                }
                intent.putExtra("city_id", city_id);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rvCity.setAdapter(mCityAdapter);
        // Loads the cities of the starting province. For "0" no request is sent, and the grid
        // stays empty until a province is tapped.
        if (!"0".equals(provinceId)) {
            getCityList(provinceId);
        }
    }

    /**
     * parentId is final so the callback can compare it with the current provinceId when the reply
     * arrives.
     */
    private void getCityList(final String parentId) {
        HttpApiClient apiClient = new HttpApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("parent_id", parentId);
        apiClient.sendNormalRequest(0, Urls.getPositionAreaUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject results) throws JSONException {
                // Only code 200 with a non-null results object changes the grid. Any other reply
                // leaves the current cities shown.
                int code = response.optInt("code");
                if (code == 200) {
                    if (results != null) {
                        // A reply for a province that is no longer the chosen one is dropped, so
                        // the provinceId and provinceName fields always match the reply used.
                        if (!TextUtils.equals(parentId, provinceId)) {
                            return;
                        }
                        // Replacing rather than appending means a repeated reply for the same
                        // province does not double the cities.
                        cityInfoList.clear();
                        cityInfoList.addAll(PositionHandler.getCityList(provinceId, provinceName, results));
                        // Marks the city from the city_id extra and unmarks the rest. With no
                        // extra, the flags stay as PositionHandler parsed them.
                        if (!TextUtils.isEmpty(cityId)) {
                            if (cityInfoList != null) {
                                for (int i = 0; i < cityInfoList.size(); i++) {
                                    if (cityId.equals(cityInfoList.get(i).getId())) {
                                        cityInfoList.get(i).setSelected(true);
                                    }else {
                                        cityInfoList.get(i).setSelected(false);
                                    }
                                }

                            }
                        }
                        mCityAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
