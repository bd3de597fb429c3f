/*
 * Lists department categories loaded from the position home URL, and opens the position list for
 * the category the user taps. onCreate binds views with ButterKnife, then initViewData creates the
 * adapter over the shared departsCateInfoList and starts the request. The response refills that
 * same list in place, notifies the adapter, and saves the area version and provinces text in
 * ConfigManager. If the server reports the feature as closed, a dialog offers a way to finish the
 * screen.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.DepartsCateInfo;
import com.belriro.gwy.adapter.DepartsCateAdapter;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.PositionHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.Urls;
import com.belriro.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrgSearchActivity extends NewBaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private DepartsCateAdapter mDepartsCateAdapter;
    /**
     * The adapter holds this exact list instance, so responses clear and refill it rather than
     * replace it.
     */
    private List<DepartsCateInfo> departsCateInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_search);
        ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initViewData() {
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mDepartsCateAdapter = new DepartsCateAdapter(departsCateInfoList, new MyOnCallBackListener() {
            @Override
            public void onSubmit(String data) {
                // The string the adapter hands back is forwarded unchanged as the "departs_name"
                // extra.
                startActivity(new Intent(OrgSearchActivity.this, PositionListActivity.class).putExtra("departs_name", data));
            }
        });
        mRecyclerView.setAdapter(mDepartsCateAdapter);
        getOrgListRequest();
    }

    private void getOrgListRequest() {
        showLoading(this);
        HttpApiClient apiClient = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        apiClient.sendNormalRequest(0, Urls.getPositionHomeUrl(), params,
                new HttpApiListener() {
                    @Override
                    public void handleResponse(JSONObject jResponse, JSONObject jData)
                            throws JSONException {
                        hideLoading();
                        final int code = jResponse.optInt("code");
                        // Only code 200 with a non-null data object counts as success; any other
                        // response just hides the loading indicator.
                        if (code == 200 && jData != null) {
                            departsCateInfoList.clear();
                            departsCateInfoList.addAll(PositionHandler.getDepartsCateInfoList(jData));
                            mDepartsCateAdapter.notifyDataSetChanged();

                            String areaVersion = jData.optString("version");
                            String area = jData.optString("provinces");
                            // Only an exact "0" shows the dialog, and a missing key yields "" and
                            // does not. The dialog's click finishes the screen, but the list and
                            // config below are still updated.
                            if ("0".equals(jData.optString("is_open"))) {
                                DialogUtils.showPositionNoOPen(OrgSearchActivity.this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                            // optString gives "" for missing keys, so an empty version or area can
                            // be stored.
                            ConfigManager.instance().setPositionAreaVersion(areaVersion);
                            ConfigManager.instance().setPositionArea(area);
                        }
                    }
                });
    }

    private void initData() {

    }

    private void initEvent() {

    }

    /**
     * Back closes the screen, and the search bar opens the position filter screen.
     */
    @OnClick({R.id.iv_back, R.id.ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search:
                startActivity(new Intent(this, PositionFilterActivity.class));
                break;
        }
    }


}
