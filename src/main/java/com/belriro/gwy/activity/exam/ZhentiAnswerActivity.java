/*
 * Lets a user enter answers for a past paper and submit them. The paper id from the intent drives
 * a GET for the exercise, whose questions ExerciseUtils.goToExercise delivers into examInfoList,
 * the list the adapter shows. Each answer tap stores the chosen token on its question and
 * refreshes that row. submit then posts all stored answers for the loaded exercise and opens the
 * result screen. exercise stays null until loading succeeds, and submit checks for that before
 * building anything.
 */
package com.belriro.gwy.activity.exam;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.ZhentiAnswerAdapter;
import com.belriro.gwy.linstener.ZhentiAnswerClickListener;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhentiAnswerActivity extends NewBaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ZhentiAnswerAdapter mAdapter;
    /**
     * The same list instance is given to ZhentiAnswerAdapter, so additions and answer changes made
     * here appear after a notify call.
     */
    private List<ExerciseTimu> examInfoList = new ArrayList<>(15);
    private Exercise exercise;
    private Unbinder unbinder;
    private int paperId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhenti_answer);
        unbinder = ButterKnife.bind(this);

        initView();
        initEvent();

        initData();
    }

    private void initView() {
        tvTitle.setText("录入答案");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initEvent() {

    }

    private void initData() {
        // A missing extra yields 0, and only a positive id triggers loading. Otherwise the screen
        // stays empty, and submit does nothing because exercise remains null.
        paperId = getIntent().getIntExtra("paperId", 0);

        mAdapter = new ZhentiAnswerAdapter(examInfoList, new ZhentiAnswerClickListener() {
            @Override
            public void onItemClick(int position, String answerToken) {
                // Stores the tapped token on that question and redraws only its row.
                examInfoList.get(position).setUserAnswer(answerToken);
                mAdapter.notifyItemChanged(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        if (paperId > 0) {
            getDataRequest();
        }
    }

    private void getDataRequest() {

        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>(10);

        params.put("paperId", paperId);
        // 0: GET
        client.sendNormalRequest(0, Urls.getZhentiListUrl(paperId), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject ret, JSONObject data) throws JSONException {
                hideLoading();
                if (ret.getInt("code") == 0) {
                    // exercise is assigned here, which is what later lets submit go ahead.
                    exercise = Exercise.fromJsonObject(data.getJSONObject("exercise"));
                    ExerciseUtils.goToExercise(ZhentiAnswerActivity.this, exercise, new ExerciseListener() {

                        @Override
                        public void onFinish(final Exercise exercise, final ArrayList<ExerciseTimu> timuList) {
                            // Questions are appended in the order the listener delivers them, and
                            // those list indexes become the answer keys in submit.
                            examInfoList.addAll(timuList);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // The indicator is shown after the request is dispatched and hidden in the response
        // handler.
        showLoading(this, "请稍等");
    }

    @OnClick({R.id.iv_back, R.id.tv_submit_answer})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit_answer:
                submit();
                break;
        }
    }

    private void submit() {
        // nothing to submit before the exercise has been loaded
        if (exercise == null) {
            return;
        }
        // Keys are list indexes as strings. For example, questions 11 and 12 answered A and B
        // become key 0 with timuId 11 and answer A, and key 1 with timuId 12 and answer B.
        // fastjson then serialises the map. A null entry is skipped, so its index has no key.
        Map<String, Map<String, String>> arrAnswer = new HashMap(10);
        for (int i = 0; i < examInfoList.size(); i++) {
            ExerciseTimu timu = examInfoList.get(i);
            if (timu == null) {
                continue;
            }
            Map<String, String> map = new HashMap<>();
            map.put("timuId", String.valueOf(timu.getId()));
            map.put("answer", timu.getUserAnswer());
            arrAnswer.put(String.valueOf(i), map);
        }

        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>(10);

        params.put("exerciseId", exercise.getId());
        params.put("arrAnswer", JSON.toJSONString(arrAnswer));
        // version is always sent as 1 and useTime as 0.
        params.put("version", 1);
        params.put("useTime", 0);

        // 1: POST
        client.sendNormalRequest(1, Urls.getExerciseSubmitUrl(exercise.getId()), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject ret, JSONObject data) throws JSONException {
                hideLoading();
                // On success the result screen receives the exercise id, the exercise itself and
                // type 3, and this screen closes. For any other code it stays open so the user can
                // submit again.
                if (ret.getInt("code") == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("exerciseId", exercise.getId());
                    bundle.putParcelable("exercise", exercise);
                    bundle.putInt("type", 3);
                    SysUtils.startAct(ZhentiAnswerActivity.this, new ExerciseResultActivity(), bundle, true);
                    finish();
                }
            }
        });
        showLoading(this, "交卷中...");
    }

    @Override
    public void onDestroy() {
        // Bindings are released before the base teardown. unbinder is null only if onCreate never
        // reached ButterKnife.bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

}
