package com.belriro.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Article;
import com.belriro.gwy.R;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个资讯栏目（参数 cid）的文章列表，点击交给 SysUtils.hitArticle
 */
public class NewsFragment extends BaseFragment {

    private String cid;
    private List<Article> mList = new ArrayList<Article>();
    private NewsListAdapter adapter;

    public NewsFragment() {
    }

    public static NewsFragment newInstance(String cid) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("cid", cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cid = getArguments() != null ? getArguments().getString("cid", "") : "";
        View v = inflater.inflate(R.layout.fragment_news, container, false);
        ListView lv_news = (ListView) v.findViewById(R.id.lv_news);
        lv_news.setEmptyView(v.findViewById(R.id.tv_news_empty));
        adapter = new NewsListAdapter();
        lv_news.setAdapter(adapter);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SysUtils.hitArticle(getActivity(), mList.get(position));
            }
        });
        sendRequest();
        return v;
    }

    private void sendRequest() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", 1);
        params.put("size", 20);
        params.put("categoryId", cid);
        new MobileApiClient(getActivity()).sendNormalRequest("article/search", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject resp, JSONObject data) throws JSONException {
                if (resp.getInt("code") != 0) {
                    SysUtils.showNetworkError();
                    return;
                }
                mList.clear();
                JSONArray arrays = data.optJSONArray("articles");
                for (int i = 0; arrays != null && i < arrays.length(); i++) {
                    mList.add(Article.fromJsonObject(arrays.optJSONObject(i)));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class NewsListAdapter extends BaseAdapter {
        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
            }
            Article obj = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(obj.title);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(obj.smartTimeFmt);
            ((TextView) convertView.findViewById(R.id.tv_review)).setText(String.valueOf(obj.reviewNum));
            return convertView;
        }
    }
}
