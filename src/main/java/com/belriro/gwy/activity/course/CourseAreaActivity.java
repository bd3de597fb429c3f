/*
 * Lets the user pick the exam area for courses from a three-column grid. The grid is filled from
 * the area list request with quizid "1". Tapping an item makes it the only selected one and asks
 * for confirmation. Confirming stores the area's id and name in ConfigManager and closes the
 * screen. When the list loads, the area whose id matches the saved one is shown as selected.
 */
package com.belriro.gwy.activity.course;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.ExamAreaInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.adapter.ExamAreaAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.ExamHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.Urls;
import com.belriro.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseAreaActivity extends BaseActivity {

    @BindView(R.id.rv_area)
    RecyclerView rvArea;

    private List<ExamAreaInfo> areaInfoList = new ArrayList<>();
    private ExamAreaAdapter mExamAreaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_area);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
        // Views must be bound before initViewData(), which dereferences rvArea.
        ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initViewData() {
        rvArea.setLayoutManager(new GridLayoutManager(this, 3));
        rvArea.addItemDecoration(new GridSpacingItemDecoration(10, 3));
        // The adapter keeps a reference to areaInfoList, which is why later loads change the list
        // in place (clear and addAll) and do not replace it.
        mExamAreaAdapter = new ExamAreaAdapter(areaInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Every item is set to either selected or unselected, so exactly one is selected.
                // With items A, B, C and a tap on position 1, B becomes true and A and C false.
                for (int i = 0; i < areaInfoList.size(); i++) {
                    if (i == position) {
                        areaInfoList.get(i).setSelected(true);
                    } else {
                        areaInfoList.get(i).setSelected(false);
                    }
                }
                mExamAreaAdapter.notifyDataSetChanged();
                DialogUtils.showSubmitDialog(CourseAreaActivity.this, "是否选择" + areaInfoList.get(position).getName(), new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String flag) {
                        // Only flag "2" saves and closes. For any other answer the new highlight
                        // stays on screen, but the stored area is unchanged.
                        if ("2".equals(flag)) {
                            ConfigManager.instance().setCourseAreaId(areaInfoList.get(position).getId());
                            ConfigManager.instance().setCourseAreaName(areaInfoList.get(position).getName());
                            finish();
                        }
                    }
                });

            }
        });
        rvArea.setAdapter(mExamAreaAdapter);
        // The request is sent after the adapter is attached, so mExamAreaAdapter is not null when
        // the response calls notifyDataSetChanged().
        getAreaList();
    }

    private void getAreaList() {
        MobileApiClient api = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("quizid", "1");
        api.sendNormalRequest(1, Urls.getAreaUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject menu, JSONObject data) throws JSONException {
                // If the code is non-zero or data is null, the list stays as it was, which is
                // empty on the first load.
                if (menu.optInt("code") == 0) {
                    if (data != null) {
                        // Clearing before addAll keeps a repeated load from duplicating entries.
                        areaInfoList.clear();
                        areaInfoList.addAll(ExamHandler.getExamAreaList(data));
                        for (int i = 0; i < areaInfoList.size(); i++) {
                            // The saved id is compared with each area id. If none matches, nothing
                            // is pre-selected. If the saved id is null, this line throws.
                            if (ConfigManager.instance().getCourseAreaId().equals(areaInfoList.get(i).getId())) {
                                areaInfoList.get(i).setSelected(true);
                            }
                        }
                        mExamAreaAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initData() {

    }

    private void initEvent() {

    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
