package com.belriro.gwy;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.belriro.entity.NewsCat;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.util.SharedPreferencesUtils;
import com.belriro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯栏目：勾选要显示的栏目，去掉勾的 cid 记在 news_cat_hide（SysUtils.getNewsSelectCat 读取）
 */
public class ChannelActivity extends BaseActivity {

    private List<NewsCat> mCatList = new ArrayList<NewsCat>();
    private ListView lv_channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        initToolbar(this);
        final SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(this);
        String catJson = prefs.get("cat_str_news");
        if (!StringUtils.isEmpty(catJson)) {
            mCatList = JSON.parseArray(catJson, NewsCat.class);
        }
        List<String> titles = new ArrayList<String>();
        for (NewsCat cat : mCatList) {
            titles.add(cat.getTitle());
        }
        lv_channel = (ListView) findViewById(R.id.lv_channel);
        lv_channel.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv_channel.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, titles));
        String hide = "," + prefs.get("news_cat_hide") + ",";
        for (int i = 0; i < mCatList.size(); i++) {
            lv_channel.setItemChecked(i, !hide.contains("," + mCatList.get(i).getCid() + ","));
        }
        lv_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SparseBooleanArray checked = lv_channel.getCheckedItemPositions();
                StringBuilder hidden = new StringBuilder();
                for (int i = 0; i < mCatList.size(); i++) {
                    if (!checked.get(i)) {
                        if (hidden.length() > 0) hidden.append(",");
                        hidden.append(mCatList.get(i).getCid());
                    }
                }
                prefs.set("news_cat_hide", hidden.toString());
            }
        });
    }
}
