/*
 * Shows a list of department categories loaded from the position home endpoint and sends the user
 * on from there. onCreate binds the views, and initViewData then installs an adapter over
 * departsCateInfoList and fires getOrgListRequest. The request callback refills that same list in
 * place and notifies the adapter. Tapping a category opens PositionListActivity with the category
 * name, and the search bar opens PositionFilterActivity. The response also carries an area version
 * and province data, which are stored in ConfigManager, plus an is_open flag that can end the
 * screen through a dialog.
 */
package com.belriro.gwy.activity.information;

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
import com.belriro.gwy.PositionFilterActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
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

/**
 *  招聘岗位查询
 */

public class OrgSearchActivity extends NewBaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private DepartsCateAdapter mDepartsCateAdapter;
    /**
     * The list is handed to the adapter once. After that it is only cleared and refilled, followed
     * by notifyDataSetChanged, so the adapter and the request callback keep working on the same
     * rows.
     */
    private List<DepartsCateInfo> departsCateInfoList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_search);

        // Binding has to run before initViewData, because mRecyclerView stays null until
        // ButterKnife assigns it.
        ButterKnife.bind(this);

        initData();
        initEvent();
        initViewData();
    }

    private void initData() {

    }

    private void initEvent() {

    }

    private void initViewData() {
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        // The callback receives the tapped category string and forwards it unchanged as the
        // "departs_name" extra.
        mDepartsCateAdapter=new DepartsCateAdapter(departsCateInfoList, new MyOnCallBackListener() {
            @Override
            public void onSubmit(String departsCate) {
                startActivity(new Intent( OrgSearchActivity.this,PositionListActivity.class)
                        .putExtra("departs_name",departsCate));
            }
        });
        mRecyclerView.setAdapter(mDepartsCateAdapter);
        // The request fires only after the adapter is attached, so the callback's
        // notifyDataSetChanged always has an adapter to refresh.
        getOrgListRequest();
    }

    private void getOrgListRequest(){
        showLoading(this);
        final HttpApiClient client=new HttpApiClient(this);
        HashMap<String,Object> map=new HashMap<String, Object>();
        client.sendNormalRequest(0, Urls.getPositionHomeUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject result_status, JSONObject object) throws JSONException {
                // hideLoading runs before the status check, so the indicator also closes when code
                // is not 200 or object is null.
                hideLoading();
                if (result_status.optInt("code") == 200 && object != null) {
                    departsCateInfoList.clear();
                    departsCateInfoList.addAll(PositionHandler.getDepartsCateInfoList(object));
                    mDepartsCateAdapter.notifyDataSetChanged();

                    // 城市版本和 城市列表数据通过 接口传给我
                    String version=object.optString("version");
                    String provinces=object.optString("provinces");

                    //查看当前是否开通的城市有效
                    if("0".equals(object.optString("is_open"))){
                        DialogUtils.showPositionNoOPen(OrgSearchActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }

                    // 保存版本号
                    ConfigManager.instance().setPositionAreaVersion(version);
                    // 保存省份
                    ConfigManager.instance().setPositionArea(provinces);
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_search})
    public void onViewClicked(View view) {
        // Only iv_back and ll_search are routed here by the annotation, so the default branch just
        // ignores anything else.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search:
                startActivity(new Intent(OrgSearchActivity.this,PositionFilterActivity.class ));
                break;
            default:
                break;
        }
    }

}
