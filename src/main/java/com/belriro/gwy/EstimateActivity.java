/*
 * Shows a pull-to-refresh list of GufenHomeBean.GufensBean entries from the "gufen/home" endpoint,
 * and opens an exercise for a chosen entry. onCreate binds the views, wires the two header buttons
 * and the refresh header, then calls loadData once; each later pull calls loadData again. On a
 * code-0 response loadData refills mList in place, the same list object GufenAdapter was built
 * with, and then notifies the adapter. startEnterGuFen is public and is not called within this
 * class. It requests "gufen/enter" for an id and passes the returned exercise to ExerciseUtils,
 * whose finish callback starts ExerciseDoActivity.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belriro.adapter.GufenAdapter;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.GufenHomeBean;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.SysUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EstimateActivity extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right)
    TextView mHeaderRight;
    @BindView(R.id.swipe_recycler)
    SwipeMenuRecyclerView mSwipeRecycler;
    @BindView(R.id.load_tv_noresult)
    TextView mLoadTvNoresult;
    @BindView(R.id.load_btn_retry)
    Button mLoadBtnRetry;
    @BindView(R.id.load_tv_nowifi)
    TextView mLoadTvNowifi;
    @BindView(R.id.load_btn_refresh_net)
    Button mLoadBtnRefreshNet;
    @BindView(R.id.layout_err)
    RelativeLayout mRlErr;
    @BindView(R.id.smart)
    SmartRefreshLayout mSmartRefreshLayout;
    private GufenAdapter mAdapter;
    /**
     * The same instance is handed to GufenAdapter in onCreate, so loadData changes it only with
     * clear and addAll and then calls notifyDataSetChanged.
     */
    private List<GufenHomeBean.GufensBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate);
        ButterKnife.bind(this);
        setTintColor(this, 3);
        mHeaderTitle.setText("考试估分");
        mHeaderRight.setText("估分历史");
        mHeaderRight.setVisibility(View.VISIBLE);
        mHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(EstimateActivity.this, new GufenHistoryActivity());
            }
        });
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list must exist before the adapter is built, because the adapter takes it as its
        // data.
        mList = new ArrayList<>();
        mSwipeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GufenAdapter(this, mList);
        mSwipeRecycler.setAdapter(mAdapter);
        // Only pull-down refresh is used: load-more is turned off and the footer is given zero
        // height.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setFooterHeight(0);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        // Each pull reloads the list; the refresh animation is stopped by finishRefresh in
        // loadData's response handler.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        // A new client and an empty parameter map are made on every call, so each pull sends an
        // independent request.
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> param = new HashMap<>();
        client.sendNormalRequest("gufen/home", param, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                // The dialog and the refresh indicator are closed before the code is checked, so
                // every response that reaches this handler dismisses them, whether or not it
                // succeeds.
                hideLoading();
                mSmartRefreshLayout.finishRefresh();
                // getInt throws JSONException when "code" is missing, which leaves the handler
                // before the list is touched. Only code 0 changes the list; any other code keeps
                // the rows already shown.
                int code = result.getInt("code");
                if (code >= 0) {
                    if (code == 0) {
                        // The whole data object is mapped onto GufenHomeBean; its getGufens list
                        // replaces every current row.
                        GufenHomeBean gufenInfo = new Gson().fromJson(data.toString(), GufenHomeBean.class);
                        if (gufenInfo != null) {
                            mList.clear();
                            mList.addAll(gufenInfo.getGufens());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // The dialog is shown after the request is queued, and hideLoading in the response handler
        // closes it.
        showLoading(this, "请稍等");
    }

    /**
     * Sends the id as "gufenId", reads the "exercise" object from a code-0 reply, and lets
     * ExerciseUtils.goToExercise prepare it. Unlike loadData, no loading dialog is shown, and a
     * non-zero code does nothing.
     */
    public void startEnterGuFen(int gufenId) {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> param = new HashMap<>();
        param.put("gufenId", gufenId);
        client.sendNormalRequest("gufen/enter", param, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                int code = result.getInt("code");
                if (code >= 0) {
                    if (code == 0) {
                        Exercise exercise = Exercise.fromJsonObject(data.getJSONObject("exercise"));
                        ExerciseUtils.goToExercise(EstimateActivity.this, exercise, new ExerciseListener() {
                            @Override
                            public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timuList) {
                                // The extras carry the exercise both as its id and as the
                                // Parcelable itself, plus the question list under "timus". They
                                // also carry type 6 for ExerciseDoActivity.
                                Bundle extras = new Bundle();
                                extras.putInt("exerciseId", exercise.getId());
                                extras.putParcelable("exercise", exercise);
                                extras.putParcelableArrayList("timus", timuList);
                                extras.putInt("type", 6);
                                SysUtils.startAct(EstimateActivity.this, new ExerciseDoActivity(), extras);
                            }
                        });
                    }
                }
            }
        });
    }
}
