/*
 * Lets the user pick an exam area from a four-column grid and saves the choice. The "EXAM_TYPE"
 * intent extra selects which area list getAreaList requests, and once the list loads its first
 * area becomes the default selection. mAreaId and mAreaName hold the current choice and are
 * updated by the load or by a grid tap. Submit posts the id. On success setArea stores the id and
 * name in ConfigManager and posts EventBus events that depend on whether the server's exam type
 * differs from the stored one, then finishes with RESULT_OK.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.gyf.barlibrary.ImmersionBar;
import com.sobot.chat.utils.ScreenUtils;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.ExamAreaInfo;
import com.belriro.entity.UpdateTreeBean;
import com.belriro.gwy.adapter.ExamAreaAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExamHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择考试地区
 */
public class ExamAreaActivity extends BaseActivity {

    /**
     * ExamAreaAdapter is built over this same instance, so the list is refilled in place and never
     * reassigned.
     */
    private List<ExamAreaInfo> areaInfoList = new ArrayList<>();

    /**
     * If the list never loads or comes back empty, submit sends this initial "1" with mAreaName
     * still null.
     */
    private String mAreaId = "1";
    private ExamAreaAdapter mExamAreaAdapter;
    @BindView(R.id.rv_area)
    RecyclerView rvArea;
    private String mAreaName;
    /**
     * Compared with "1" to choose the name suffix. Any other value, including null when the extra
     * is absent, gives "事业单位".
     */
    private String mExamType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_area);
        ImmersionBar.with(this).navigationBarColor(R.color.transparent).statusBarDarkFont(true).init();
        ButterKnife.bind(this);
        // initData must run first, because initViewData passes mExamType to getAreaList;
        // ButterKnife.bind above must precede both so that rvArea is set.
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        mExamType =getIntent().getStringExtra("EXAM_TYPE");
    }

    private void initViewData() {
        rvArea.setLayoutManager(new GridLayoutManager(this, 4));
        rvArea.setLayoutManager(new GridLayoutManager(this, 4));
        rvArea.addItemDecoration(new GridSpacingItemDecoration(ScreenUtils.dip2px(this,10), 4));
        mExamAreaAdapter = new ExamAreaAdapter(areaInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A tap sets the id and the name with the same "公务员"/"事业单位" suffix that
                // the default first entry gets when the list loads.
                mAreaId=areaInfoList.get(pos).getId();
                mAreaName=areaInfoList.get(pos).getName()+("1".equals(mExamType)?"公务员":"事业单位");
                // Only the tapped entry stays selected; all the others are cleared before one full
                // redraw.
                for(int i=0;i<areaInfoList.size();i++){
                    if(i==pos){
                        areaInfoList.get(i).setSelected(true);
                    }else{
                        areaInfoList.get(i).setSelected(false);
                    }
                }
                mExamAreaAdapter.notifyDataSetChanged();
            }
        });
        rvArea.setAdapter(mExamAreaAdapter);

        //获取地区列表
        getAreaList(mExamType);
    }

    private void getAreaList(String examType) {
        HttpApiClient client = new HttpApiClient(this);
        HashMap<String, Object> param = new HashMap<>();
        client.sendNormalRequest(Request.Method.GET, Urls.getQuizAreaUrl(examType), param, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // optInt yields 0 when "code" is absent, so a reply without a code is handled the
                // same as success.
                if (response.optInt("code") == 0) {
                    if (data != null) {
                        areaInfoList.clear();
                        areaInfoList.addAll(ExamHandler.getExamAreaList(data));
                        // On an empty list the earlier mAreaId and mAreaName are kept, which here
                        // means "1" and null.
                        if (!areaInfoList.isEmpty()) {
                            mAreaId = areaInfoList.get(0).getId();
                            areaInfoList.get(0).setSelected(true);
                            if("1".equals(mExamType)){
                                mAreaName=areaInfoList.get(0).getName()+"公务员";
                            }else{
                                mAreaName=areaInfoList.get(0).getName()+"事业单位";
                            }

                        }
                        mExamAreaAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initEvent() {
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
    }

    /**
     * Submit sends whatever mAreaId and mAreaName hold at that moment; the screen stays open until
     * the server replies with code 0.
     */
    @OnClick({R.id.iv_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                setArea(mAreaId, mAreaName);
                break;
            case R.id.iv_back:
                finish();
            default:
                break;
        }
    }
    private void setArea(final String id, final String name) {
        HttpApiClient client = new HttpApiClient(this);
        HashMap<String, Object> param = new HashMap<>();
        // The area id travels in the URL; the parameter map is empty.
        client.sendNormalRequest(Request.Method.POST, Urls.setQuizAreaUrl(id), param, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Unless the code is 0, nothing is stored, no event is posted and the activity
                // stays open.
                if (response.optInt("code") == 0) {
                    ConfigManager.instance().setLearnAreaId(id);
                    ConfigManager.instance().setLearnAreaName(name);
                    ToastUtils.show(ExamAreaActivity.this, "设置成功");
                    // equals is called on the stored value, so getExamType must return a non-null
                    // string here.
                    String oExamType=ConfigManager.instance().getExamType();
                    String nExamType=data.optString("type");
                    // Same type: only the refresh events UpdateTreeBean(true) and EventBusInfo(3)
                    // are posted. Different type: the new type is stored first and then
                    // EventBusInfo(4, type) is posted, so receivers that read ConfigManager
                    // already see it.
                    if(oExamType.equals(nExamType)){
                        EventBus.getDefault().post(new UpdateTreeBean(true));
                        EventBus.getDefault().post(new EventBusInfo(3));
                    }else{
                        ConfigManager.instance().setExamType(nExamType);
                        EventBus.getDefault().post(new EventBusInfo(4,nExamType));
                    }

                    // The result intent is empty; the caller learns only of success, and the
                    // chosen area is read from ConfigManager.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
