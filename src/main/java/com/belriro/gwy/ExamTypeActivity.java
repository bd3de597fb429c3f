/*
 * Lets the user pick one exam type from a server-supplied list before choosing an area. The list
 * is fetched into examTypeInfoList, shown in a two-column grid, and the tapped item becomes the
 * only selected entry, with its id kept in mExamType. "Next" passes that id to ExamAreaActivity
 * and closes this screen when that activity returns RESULT_OK. "Skip" sets area "1" on the server,
 * saves it locally, broadcasts two EventBus events and closes.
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
import com.belriro.entity.LearnTypeInfo;
import com.belriro.entity.UpdateTreeBean;
import com.belriro.gwy.adapter.ExamTypeAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExamHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamTypeActivity extends BaseActivity {
    @BindView(R.id.rv_type)
    RecyclerView rvType;

    private ExamTypeAdapter mExamTypeAdapter;
    private List<LearnTypeInfo> examTypeInfoList = new ArrayList<>();

    /**
     * Holds the id sent on "Next". It starts as "1" so a value is still sent when the user taps
     * before the list loads or when the list comes back empty.
     */
    private String mExamType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_type);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
        ButterKnife.bind(this);

        initData();
        initEvent();
        // initViewData must run after ButterKnife.bind, since it uses rvType, and it starts the
        // network fetch itself.
        initViewData();
    }

    private void initViewData() {
        //创建布局管理
        rvType.setLayoutManager(new GridLayoutManager(this, 2));
        rvType.addItemDecoration(new GridSpacingItemDecoration(ScreenUtils.dip2px(this,10), 2));

        // The adapter shares examTypeInfoList, so clearing and refilling that list in getTypeList
        // updates the grid once notifyDataSetChanged is called.
        mExamTypeAdapter = new ExamTypeAdapter(examTypeInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Selection is single-choice: every flag is reset and only the tapped position is
                // marked. A full refresh then redraws the old and new highlights.
                mExamType = examTypeInfoList.get(position).getId();
                for (int i = 0; i < examTypeInfoList.size(); i++) {
                    if(i == position) {
                        examTypeInfoList.get(i).setSelected(true);
                    } else {
                        examTypeInfoList.get(i).setSelected(false);
                    }
                }

                mExamTypeAdapter.notifyDataSetChanged();
            }
        });
        rvType.setAdapter(mExamTypeAdapter);
        getTypeList();
    }

    private void getTypeList() {
        HttpApiClient client = new HttpApiClient(this);
        Map<String, Object> params = new HashMap<>();

        client.sendNormalRequest(Request.Method.GET, Urls.getQuizIndexUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject responseContent, JSONObject object) throws JSONException {
                // The list is replaced only when the response code is 0 and a data object is
                // present; otherwise the previous list and selection stay as they were.
                if (responseContent.optInt("code") == 0) {
                    if (object != null){
                        examTypeInfoList.clear();
                        examTypeInfoList.addAll(ExamHandler.getLearnTypeList(object));
                        // The first entry is preselected and its id replaces mExamType. An empty
                        // result leaves mExamType at its last value.
                        if (!examTypeInfoList.isEmpty()) {
                            examTypeInfoList.get(0).setSelected(true);
                            mExamType = examTypeInfoList.get(0).getId();
                        }
                        mExamTypeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    @OnClick({R.id.btn_next, R.id.tv_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                Intent mIntent = new Intent(this, ExamAreaActivity.class);
                mIntent.putExtra("EXAM_TYPE", mExamType);
                // The request code 9001 is matched in onActivityResult, so the two values must
                // change together.
                startActivityForResult(mIntent, 9001);
                break;
            case R.id.tv_skip:
                setAreaId();
                break;
        }
    }

    private void setAreaId() {
        HttpApiClient client = new HttpApiClient(this);
        Map<String, Object> params = new HashMap<>();

        // Skipping always stores area "1". The local config and the events below are updated only
        // after the server reports code 0, so a failed call leaves this screen open.
        client.sendNormalRequest(Request.Method.POST, Urls.setQuizAreaUrl("1"), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject responseContent, JSONObject object) throws JSONException {
                if (responseContent.optInt("code") == 0) {
                    ConfigManager.instance().setLearnAreaId("1");
                    ConfigManager.instance().setLearnAreaName("国家公务员");
                    // Posted before finish so that subscribers still registered can react to the
                    // new area.
                    EventBus.getDefault().post(new UpdateTreeBean(true));
                    EventBus.getDefault().post(new EventBusInfo(3));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the area screen, keeps this
        // screen open so the user can pick again.
        if(requestCode == 9001 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void initData() {
    }

    private void initEvent() {
    }
}
