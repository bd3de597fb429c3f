/*
 * Two-pane area picker that hands its choice back to the caller through setResult. initData loads
 * the fixed province list and marks the entry matching the "province_id" extra. initViewData
 * builds the province list and a three-column city grid, then loads cities for the current
 * province. Choosing a province without children, or any city, finishes with RESULT_OK and the
 * extras province_id and city_name, plus city_id for cities. Choosing a province with children
 * fetches its cities and moves the selection mark. Click handlers overwrite provinceId and
 * provinceName, and getCityList reads both when it parses a response.
 */
package com.belriro.gwy.activity.information;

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
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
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

/**
 * 选择地区界面
 */

public class PositionAreaActivity extends NewBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_province)
    RecyclerView rvProvince;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;


    /**
     * Starts from the launching intent and is replaced whenever a province is tapped.
     */
    private String provinceId; //所属的省份位置id
    /**
     * Set only from the launching intent and never changed by clicks. It decides which city is
     * highlighted after each fetch.
     */
    private String cityId; //所属的城市位置id
    private String provinceName;

    private List<CityInfo> cityInfoList = new ArrayList<>();
    private CityAdapter mCityAdapter;
    private List<ProvincesInfo> provincesInfoList = new ArrayList<>();
    private ProvinceAdapter mProvinceAdapter;


    /**
     * Defaults to 0, so the province list scrolls to the top when no entry matches the extra.
     */
    private int provinceIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_area);
        ButterKnife.bind(this);

        // 首先：获取本地固定的省份数据  动态选择相应 显示
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        provincesInfoList.clear();
        provincesInfoList.addAll(PositionHandler.getProvincesInfoList());
        provinceId = getIntent().getStringExtra("province_id");
        cityId = getIntent().getStringExtra("city_id");

        // Every non-matching entry is explicitly deselected. If no id matches, nothing is marked
        // and provinceName stays null. If ids repeat, the last match sets provinceName and
        // provinceIndex.
        if(!TextUtils.isEmpty(provinceId)&&provincesInfoList!=null){// 根据选择的省份  选出左边的菜单选择
            for(int i=0;i<provincesInfoList.size();i++){
                if(provinceId.equals(provincesInfoList.get(i).getId())){
                    provincesInfoList.get(i).setSelected(true);

                    provinceName=provincesInfoList.get(i).getName();
                    provinceIndex=i;
                }else{
                    provincesInfoList.get(i).setSelected(false);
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
        // 设置左侧 省份
        rvProvince.setLayoutManager(new LinearLayoutManager(this));
        mProvinceAdapter = new ProvinceAdapter(provincesInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // provinceId and provinceName are updated before branching, so both the immediate
                // result and a later city fetch use the tapped province.
                ProvincesInfo info = provincesInfoList.get(position);
                provinceId = info.getId();
                provinceName=info.getName();
                //点击左侧获取省份里边的城市信息
                if ("0".equals(info.getHas_child())) {
                    // 直接选中.返回
                    Intent intent = new Intent();
                    intent.putExtra("province_id", provinceId);
                    intent.putExtra("city_name", info.getName());
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    // The fetch starts before the marks change. The province list redraws at once,
                    // while the city grid is emptied and filled only when the response arrives.
                    cityInfoList.clear();
                    mCityAdapter.notifyDataSetChanged();
                    getCityList(provinceId);

                    for (int i = 0; i < provincesInfoList.size(); i++) {
                        if (i == position) {
                            provincesInfoList.get(position).setSelected(true);
                        } else {
                            provincesInfoList.get(i).setSelected(false);
                        }
                    }
                    mProvinceAdapter.notifyDataSetChanged();
                }
            }
        });

        rvProvince.setAdapter(mProvinceAdapter);
        // Scrolls to the preselected province once the adapter holds the list.
        rvProvince.smoothScrollToPosition(provinceIndex);

        //右侧城市列表显示
        rvCity.setLayoutManager(new GridLayoutManager(this, 3));
        mCityAdapter = new CityAdapter(cityInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CityInfo info = cityInfoList.get(position);
                // 回到上一界面
                Intent intent = new Intent();
                intent.putExtra("province_id",provinceId);
                // city_id is always the tapped item's own id, including ids that start with "999".
                // Only city_name differs for those ids.
                String id=info.getId();
                // 此处需要特殊处理： 如果点击的是“全省”
                if(id.startsWith("999")){
                    intent.putExtra("city_name",info.getProvinceName());// 全省直接写省份
                }else{
                    intent.putExtra("city_name", info.getName());
                }

                intent.putExtra("city_id",id);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rvCity.setAdapter(mCityAdapter);
        // No cities are fetched when provinceId is "0".
        if (!"0".equals(provinceId)) {
            getCityList( provinceId);
        }

    }

    /**
     * Posts parent_id. On code 200, while parentId is still the current provinceId, it replaces
     * cityInfoList with the parsed list, built using the
     * current provinceId and provinceName fields rather than parentId, then re-marks the cityId
     * match and refreshes the grid.
     */
    private void getCityList(final String parentId) {
        final HttpApiClient client = new HttpApiClient(this);
        Map<String, Object> map = new HashMap<>();
        map.put("parent_id", parentId);

        client.sendNormalRequest(0, Urls.getPositionAreaUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject result_status, JSONObject object) throws JSONException {
                if (!TextUtils.equals(parentId, provinceId)) {
                    return;
                }
                if (result_status.optInt("code") == 200 && object != null) {
                    cityInfoList.clear();
                    cityInfoList.addAll(PositionHandler.getCityList(provinceId,provinceName,object));

                    // Because cityId is fixed, the same id is highlighted again whenever it
                    // appears in a newly fetched province's list.
                    if(!TextUtils.isEmpty(cityId)&&cityInfoList!=null){// 根据选择的城市  标记右边的选中项
                        for(int i=0;i<cityInfoList.size();i++){
                            if(cityId.equals(cityInfoList.get(i).getId())){
                                cityInfoList.get(i).setSelected(true);
                            }else{
                                cityInfoList.get(i).setSelected(false);
                            }
                        }
                    }

                    mCityAdapter.notifyDataSetChanged();
                }
            }
        });

    }
}
