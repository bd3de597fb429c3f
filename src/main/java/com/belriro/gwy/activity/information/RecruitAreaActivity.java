/*
 * Lets the user pick up to five recruitment areas from a province list and a city list, and shows
 * the picks in a four-column grid at the top. The current picks are read from ConfigManager at
 * start, and the province tree is then fetched from the server. Every city tap rebuilds
 * mSelectedAreaList from the selected flags across all provinces. Removing a pick from the grid
 * works the other way, clearing the matching flag in the tree. Submitting saves the picks as JSON
 * locally, sends them to the server, and returns the same JSON to the caller under AREA_JSON.
 */
package com.belriro.gwy.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.AreaInfo;
import com.belriro.entity.CityInfo;
import com.belriro.entity.ProvincesInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.AreaAdapter;
import com.belriro.gwy.adapter.AreaCityAdapter;
import com.belriro.gwy.adapter.AreaProvinceAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.RecruitHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘意向地区选择页面
 */
public class RecruitAreaActivity extends NewBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_selected_count)
    TextView tvSelectedCount;
    @BindView(R.id.rv_selected)
    RecyclerView rvSelected;
    @BindView(R.id.rv_province)
    RecyclerView rvProvince;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_no_selected)
    TextView tvNoSelected;

    // 已选地区列表,最多5个
    private List<AreaInfo> mSelectedAreaList = new ArrayList<>();

    private AreaAdapter mAreaAdapter;
    private AreaProvinceAdapter mAreaProvinceAdapter;
    private AreaCityAdapter mAreaCityAdapter;
    /**
     * Filled once by loadData. The city list holds the same CityInfo objects as this tree, so
     * flipping a selected flag in one is seen by both adapters.
     */
    private List<ProvincesInfo> provincesInfoList = new ArrayList<>();
    /**
     * Holds the cities of the province tapped last. It is emptied and refilled in place because
     * mAreaCityAdapter keeps this list instance.
     */
    private List<CityInfo> cityInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_province);
        ButterKnife.bind(this);

        // initData must run first so the saved picks are already in mSelectedAreaList when
        // initView builds the grid, updates the count and starts loadData.
        initData();
        initView();
    }

    private void initData() {
        tvSubmit.setText("确定");
        tvSubmit.setVisibility(View.VISIBLE);
        tvTitle.setText("地区选择");

        // AreaInfo(level: 0 整省(不限) 1 城市)
        mSelectedAreaList.addAll(RecruitHandler.getAreaList(ConfigManager.instance().getRecruitArea()));
    }

    private void initView() {

        // Selected areas are shown four per row.
        rvSelected.setLayoutManager(new GridLayoutManager(this, 4)); // 设置RecyclerView 布局

        mAreaAdapter = new AreaAdapter(mSelectedAreaList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 移除已选地区
                AreaInfo areaInfo = mSelectedAreaList.get(position);
                mSelectedAreaList.remove(position);
                mAreaAdapter.notifyItemRemoved(position);

                updateAllArea(areaInfo);
                updateSelectedCount();
            }
        });

        rvSelected.setAdapter(mAreaAdapter);

        rvProvince.setLayoutManager(new LinearLayoutManager(this));
        mAreaProvinceAdapter = new AreaProvinceAdapter(provincesInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Only one province is highlighted at a time: the tapped one becomes selected and
                // all others are cleared.
                for (int k = 0; k < provincesInfoList.size(); k++) {
                    if (k == pos) {
                        provincesInfoList.get(k).setSelected(true);
                    } else {
                        provincesInfoList.get(k).setSelected(false);
                    }
                }
                mAreaProvinceAdapter.notifyDataSetChanged();

                // The city column is refilled with the tapped province's own CityInfo objects. A
                // province whose city list is null shows an empty column.
                cityInfoList.clear();
                if (provincesInfoList.get(pos).getCityInfoList() != null) {
                    cityInfoList.addAll(provincesInfoList.get(pos).getCityInfoList());
                }
                mAreaCityAdapter.notifyDataSetChanged();
            }
        });
        rvProvince.setAdapter(mAreaProvinceAdapter);

        rvCity.setLayoutManager(new LinearLayoutManager(this));
        mAreaCityAdapter = new AreaCityAdapter(cityInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                CityInfo cityInfo = cityInfoList.get(pos);
                // Deselecting is always allowed, but a new pick is refused once five areas are
                // chosen. For example, with 5 picks, tapping a selected city still unselects it,
                // while tapping an unselected one only shows the toast.
                if (!cityInfo.isSelected() && mSelectedAreaList.size() == 5) {
                    ToastUtils.show(RecruitAreaActivity.this, "最多同时选择5个地区");
                    return;
                }
                if ("999".equals(cityInfo.getId())) { // 不限，点击后，取消或选中此项。
                    if (cityInfo.isSelected()) {
                        cityInfoList.get(pos).setSelected(false);
                    } else {
                        // Choosing the unrestricted entry clears every other city of this
                        // province, so a whole-province pick and single-city picks of the same
                        // province never coexist.
                        for (int k = 0; k < cityInfoList.size(); k++) {
                            if (k == pos) {
                                cityInfoList.get(pos).setSelected(true);
                            } else {
                                cityInfoList.get(k).setSelected(false);
                            }
                        }
                    }
                } else {
                    // Relies on the unrestricted entry being at index 0 of each province's city
                    // list. Picking any single city therefore drops the whole-province pick.
                    cityInfoList.get(0).setSelected(false); // 取消'不限'选项
                    cityInfoList.get(pos).setSelected(!cityInfoList.get(pos).isSelected());
                }

                mAreaCityAdapter.notifyDataSetChanged();
                mAreaProvinceAdapter.notifyDataSetChanged();

                // Picks are never added or removed directly here; the list is rebuilt from the
                // flags across all provinces.
                updateSelectedArea();
            }
        });
        rvCity.setAdapter(mAreaCityAdapter);

        updateSelectedCount(); // 更新已选地区数量

        loadData();
    }

    /**
     * 获取城市数据
     */
    private void loadData() {
        HttpApiClient client = new HttpApiClient(this);
        Map<String, Object> params = new HashMap<>();
        client.sendNormalRequest(0, Urls.getRadarAreaUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();

                if (response.optInt("code") == 0) {
                    // Provinces are appended only when the response code is 0. The parser is given
                    // the current picks together with the response data.
                    provincesInfoList.addAll(RecruitHandler.getProvincesInfoList(mSelectedAreaList, data));
                    mAreaProvinceAdapter.notifyDataSetChanged();
                }
            }
        });

        // The loading indicator is shown after the request is sent, and the callback's hideLoading
        // closes it.
        showLoading(this);
    }

    /**
     * Rebuilds mSelectedAreaList by walking every province and city in list order, so the picks
     * come out grouped by province, not in tap order. A selected unrestricted entry becomes a
     * level 0 area carrying its parent province id and province name. Any other selected city
     * becomes a level 1 area with its own id and name. For example, a selected unrestricted entry
     * whose parentId is P yields an area with id P and level 0.
     */
    private void updateSelectedArea() {
        mSelectedAreaList.clear();
        for (int i = 0; i < provincesInfoList.size(); i++) {
            if (provincesInfoList.get(i).getCityInfoList() == null) {
                continue;
            }
            for (int j = 0; j < provincesInfoList.get(i).getCityInfoList().size(); j++) {
                CityInfo cityInfo = provincesInfoList.get(i).getCityInfoList().get(j);
                if (cityInfo == null || !cityInfo.isSelected()) {
                    continue;
                }

                AreaInfo areaInfo = new AreaInfo();
                if ("999".equals(cityInfo.getId())) { // 不限
                    areaInfo.setId(cityInfo.getParentId());
                    areaInfo.setName(cityInfo.getProvinceName());
                    areaInfo.setLevel(0);
                } else {
                    areaInfo.setId(cityInfo.getId());
                    areaInfo.setName(cityInfo.getName());
                    areaInfo.setLevel(1);
                }

                mSelectedAreaList.add(areaInfo);
            }
        }
        updateSelectedCount(); // 更新已选地区数量
    }

    /**
     * Shows the empty hint when there are no picks and writes the count out of five; for example,
     * three picks give "已选择地区(3/5)". It also redraws the selected grid, so callers need not notify
     * mAreaAdapter themselves.
     */
    private void updateSelectedCount() {
        if (mSelectedAreaList.isEmpty()) {
            tvNoSelected.setVisibility(View.VISIBLE);
        } else {
            tvNoSelected.setVisibility(View.GONE);
        }

        tvSelectedCount.setText("已选择地区(" + mSelectedAreaList.size() + "/5)");
        mAreaAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the flag behind a removed pick. A level 0 pick matches a province by id and unselects
     * that province's first city, the unrestricted entry. A level 1 pick unselects every city, in
     * any province, whose id equals the pick's id.
     */
    private void updateAllArea(AreaInfo areaInfo) {
        for (int i = 0; i < provincesInfoList.size(); i++) {
            if (areaInfo.getLevel() == 0) { // 已选地区中的省,有“不限”选项
                if (areaInfo.getId().equals(provincesInfoList.get(i).getId())) {
                    CityInfo cityInfo = provincesInfoList.get(i).getCityInfoList().get(0);
                    cityInfo.setSelected(false);
                }
            } else {
                for (int j = 0; j < provincesInfoList.get(i).getCityInfoList().size(); j++) {
                    CityInfo cityInfo = provincesInfoList.get(i).getCityInfoList().get(j);
                    if (areaInfo.getId().equals(cityInfo.getId())) { // 已选地区中的市区
                        cityInfo.setSelected(false);
                    }
                }
            }
        }

        mAreaProvinceAdapter.notifyDataSetChanged();
        mAreaCityAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Only the callback value "2" goes on to onAreaSubmit; any other value leaves the
                // picks unsaved.
                DialogUtils.showSubmitDialog(this, "是否确认提交已选地区", new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String number) {
                        if ("2".equals(number)) {
                            onAreaSubmit();
                        }
                    }
                });
                break;
        }
    }

    private void onAreaSubmit() {
        // AreaInfo(level: 0 整省(不限) 1 城市)
        final String json = new Gson().toJson(mSelectedAreaList);
        // The picks are written to ConfigManager before the request is sent, so the local copy
        // changes even if the server call fails.
        ConfigManager.instance().setRecruitArea(json);

        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("json", json);
        client.sendNormalRequest(1, Urls.getRadarToggleareaUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                // The page closes with RESULT_OK and the JSON only when the server returns code 0.
                // Otherwise the loading dialog is hidden and the user stays on the page.
                if (response.optInt("code") == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("AREA_JSON", json);
                    setResult(RESULT_OK, intent);

                    finish();
                }
            }
        });
        showLoading(this, "数据保存中...");
    }

}
