/*
 * Lets the user pick a learning type from a list and then an exam area from a three-column grid,
 * loading both lists over HTTP and saving the choices in ConfigManager. onCreate binds the views,
 * wires the back button, then builds both adapters over the two list fields and calls getTypeList.
 * That response preselects the stored type and calls getAreaList, which records the type in
 * learnType and refreshes the grid. Tapping an area asks for confirmation, and setArea then stores
 * the area, announces the change over EventBus and closes the screen.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sobot.chat.utils.ScreenUtils;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.ExamAreaInfo;
import com.belriro.entity.LearnTypeInfo;
import com.belriro.entity.UpdateTreeBean;
import com.belriro.gwy.adapter.ExamAreaAdapter;
import com.belriro.gwy.adapter.LearnTypeAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.ExamHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LearningTypeActivity extends NewBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.rv_area)
    RecyclerView rvArea;

    /**
     * Each adapter is built over one of the list fields below; the responses refill those same
     * list objects with clear/addAll and then call notifyDataSetChanged on the matching adapter.
     */
    private LearnTypeAdapter mLearnTypeAdapter;
    private ExamAreaAdapter mExamAreaAdapter;

    private List<ExamAreaInfo> areaInfoList = new ArrayList<>();
    private List<LearnTypeInfo> learnTypeList = new ArrayList<>();

    //1：公务员；2：事业单位
    private String learnType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_type);
        ButterKnife.bind(LearningTypeActivity.this);

        // initViewData uses the bound views, so it must run after ButterKnife.bind; initData is
        // empty.
        initData();
        initEvent();
        initViewData();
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
        tvTitle.setText("学习类型选择");

        rvType.setLayoutManager(new LinearLayoutManager(this));
        mLearnTypeAdapter = new LearnTypeAdapter(learnTypeList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Keeps exactly one type marked: the tapped row is selected and every other row is
                // cleared.
                for (int j = 0; j < learnTypeList.size(); j++) {
                    if (j == i) {
                        learnTypeList.get(i).setSelected(true);
                    } else {
                        learnTypeList.get(j).setSelected(false);
                    }
                }
                mLearnTypeAdapter.notifyDataSetChanged();
                // Loads the areas for the tapped type and persists it, so the next getTypeList
                // preselects it.
                String typeId = learnTypeList.get(i).getId();
                getAreaList(typeId);
                ConfigManager.instance().setLearnType(typeId);
            }
        });
        rvType.setAdapter(mLearnTypeAdapter);

        rvArea.setLayoutManager(new GridLayoutManager(this, 3));
        // 10dp of spacing is converted to pixels; the 3 matches the grid's span count.
        rvArea.addItemDecoration(new GridSpacingItemDecoration(ScreenUtils.dip2px(this, 10), 3));
        mExamAreaAdapter = new ExamAreaAdapter(areaInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                ExamAreaInfo mExamAreaInfo = areaInfoList.get(i);
                DialogUtils.showSubmitDialog(LearningTypeActivity.this, "是否选择" + mExamAreaInfo.getName(), new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String result) {
                        // Only the dialog result "2" goes on to save the area; any other result
                        // does nothing.
                        if ("2".equals(result)) {
                            setArea(mExamAreaInfo.getId(), mExamAreaInfo.getName());
                        }
                    }
                });
            }
        });
        rvArea.setAdapter(mExamAreaAdapter);

        getTypeList();
    }

    private void getTypeList() {
        HttpApiClient client = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        client.sendNormalRequest(0, Urls.getQuizIndexUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                int code = response.optInt("code");
                if (code == 0 && data != null) {
                    learnTypeList.clear();
                    learnTypeList.addAll(ExamHandler.getLearnTypeList(data));
                    String typeId=ConfigManager.instance().getLearnType();
                    // With a stored type, rows whose id matches it are marked and that id's areas
                    // are loaded; for example stored "2" with ids "1","2" selects the second row.
                    // With no stored type, the first row's areas load and no row is marked.
                    if(!"".equals(typeId)){
                        for (int i = 0; i < learnTypeList.size(); i++) {
                            if(learnTypeList.get(i).getId().equals(typeId)){
                                learnTypeList.get(i).setSelected(true);
                            }else{
                                learnTypeList.get(i).setSelected(false);
                            }
                        }
                        if(!learnTypeList.isEmpty()){
                            getAreaList(typeId);
                        }
                    }else{
                        if (!learnTypeList.isEmpty()) {
                            getAreaList(learnTypeList.get(0).getId());
                        }
                    }
                    // Runs after the flags are set, so the list redraws with the selection shown.
                    mLearnTypeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getAreaList(String learnType) {
        // Recorded before the request is sent, so learnType follows the latest requested type even
        // if that response fails.
        this.learnType = learnType;
        HttpApiClient client = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        client.sendNormalRequest(0, Urls.getQuizAreaUrl(learnType), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                int code = response.optInt("code");
                if (code == 0 && data != null) {
                    areaInfoList.clear();
                    areaInfoList.addAll(ExamHandler.getExamAreaList(data));
                    String areaId=ConfigManager.instance().getLearnAreaId();
                    // With no stored area id, the selection flags are left as ExamHandler parsed
                    // them.
                    if(!"".equals(areaId)){
                        for (int i = 0; i < areaInfoList.size(); i++) {
                            if(areaId.equals(areaInfoList.get(i).getId())){
                                areaInfoList.get(i).setSelected(true);
                            }else{
                                areaInfoList.get(i).setSelected(false);
                            }
                        }
                    }
                    mExamAreaAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setArea(final String id, final String name) {
        HttpApiClient client = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        client.sendNormalRequest(1, Urls.setQuizAreaUrl(id), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                int code = response.optInt("code");
                if (code == 0) {
                    // The area name joins the area name and the type label, e.g. name "A" with
                    // learnType "1" gives "A公务员"; any other learnType gives "A事业单位".
                    String areaName="";
                    if("1".equals(learnType)){
                        areaName=name+"公务员";
                    }else{
                        areaName=name+"事业单位";
                    }
                    ConfigManager.instance().setLearnAreaId(id);
                    ConfigManager.instance().setLearnAreaName(areaName);
                    String oldType=ConfigManager.instance().getExamType();
                    String newType=data.optString("type");
                    // If the server's exam type equals the stored one, UpdateTreeBean(true) and
                    // EventBusInfo(3) are posted; otherwise the new type is stored first and
                    // EventBusInfo(4, newType) carries it.
                    if(oldType.equals(newType)){
                        EventBus.getDefault().post(new UpdateTreeBean(true));
                        EventBus.getDefault().post(new EventBusInfo(3));
                    }else{
                        ConfigManager.instance().setExamType(newType);
                        EventBus.getDefault().post(new EventBusInfo(4, newType));
                    }
                    // The screen closes only when the code is 0; on failure the user stays on the
                    // grid.
                    finish();
                }
            }
        });
    }

    private void initData() {
    }
}
