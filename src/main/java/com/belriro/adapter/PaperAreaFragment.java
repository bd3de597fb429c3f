package com.belriro.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.PaperArea;
import com.belriro.gwy.R;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.util.ConfigManager;
import com.belriro.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 真题地区 (PaperAreaActivity): the areas of the past papers of the saved exam tab, loaded each time the
 * fragment is made visible; as in PaperListActivity, tab "3" asks for area type "1", any other tab type "2".
 */
public class PaperAreaFragment extends Fragment {

    private RecyclerView recyclerView;
    private final List<PaperArea> areas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_cat_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(new PopAreaAdapter(getActivity(), areas, null));
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            loadAreas();
        }
    }

    private void loadAreas() {
        String type = "3".equals(ConfigManager.instance().getExamTabId()) ? "1" : "2";
        new HttpApiClient(getActivity()).sendNormalRequest(0, Urls.getQuizAreaUrl(type), new HashMap<String, Object>(), new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject rspObject) throws JSONException {
                if (jsonObject.optInt("code") == 0 && rspObject != null && recyclerView != null) {
                    areas.clear();
                    areas.addAll(PaperArea.fromJsonArray(rspObject.getJSONArray("areas")));
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }
}
