package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.SubjectInfo;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.parse.FriendCircleHandler;
import com.belriro.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部专题：按最新排列，点一个打开专题详情（SubjectDetailActivity，extra: ID）
 */
public class SubjectListActivity extends BaseActivity {

    private final List<SubjectInfo> subjectInfoList = new ArrayList<>();
    private SubjectListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list);
        initToolbar(this);
        setToolbarTitle("全部专题");
        ListView lvSubject = (ListView) findViewById(R.id.lv_subject);
        adapter = new SubjectListAdapter();
        lvSubject.setAdapter(adapter);
        lvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(SubjectListActivity.this, SubjectDetailActivity.class)
                        .putExtra("ID", subjectInfoList.get(position).getId()));
            }
        });
        getSubjectList();
    }

    private void getSubjectList() {
        HttpApiClient apiClient = new HttpApiClient(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", "1");
        map.put("size", "50");
        map.put("sort", "latest");
        apiClient.sendNormalRequest(0, Urls.getSubjectListUrl(), map, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                if (response.optInt("code") == 0 && data != null) {
                    subjectInfoList.clear();
                    subjectInfoList.addAll(FriendCircleHandler.getSubjectList(data));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        showLoading(this, "请稍等");
    }

    private class SubjectListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return subjectInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return subjectInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_subject_list, parent, false);
            }
            SubjectInfo info = subjectInfoList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(info.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getCreateTimeFmt() + "  " + info.getPostNum() + "篇");
            return convertView;
        }
    }
}
