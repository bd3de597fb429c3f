package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.SubjectInfo;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.SubjectAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.FriendCircleHandler;
import com.belriro.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题列表：点击进入话题详情。
 */
public class SubjectListActivity extends NewBaseActivity {

    private List<SubjectInfo> subjectInfoList = new ArrayList<>();
    private SubjectAdapter mSubjectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list);
        ((TextView) findViewById(R.id.tv_title)).setText("话题");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSubjectAdapter = new SubjectAdapter(subjectInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(SubjectListActivity.this, SubjectDetailActivity.class).putExtra("ID", subjectInfoList.get(position).getId()));
            }
        });
        recyclerView.setAdapter(mSubjectAdapter);
        getSubjectListRequest();
    }

    private void getSubjectListRequest() {
        HttpApiClient apiClient = new HttpApiClient(this);
        Map<String, Object> map = new HashMap<>();
        map.put("page", "1");
        map.put("size", "50");
        map.put("sort", "latest");
        apiClient.sendNormalRequest(0, Urls.getSubjectListUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.optInt("code") == 0 && data != null) {
                    subjectInfoList.clear();
                    subjectInfoList.addAll(FriendCircleHandler.getSubjectList(data));
                    mSubjectAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
