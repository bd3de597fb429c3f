/*
 * Lets the user pick filter values in three groups (grade, zzmm, workyear) and type a free-text
 * major, then passes the picks on as comma-joined key strings. onCreate binds views, reads the
 * earlier selection from the launching Intent, sets up three grid lists and asks the server for
 * the options. When the response arrives, the lists are refilled and the earlier keys are marked
 * selected. setDefault then makes sure each non-empty group has a selected item. Selection state
 * lives in the FilterInfo objects shared by the lists and adapters, so every change ends in
 * setDefault, which refreshes all three adapters.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.FilterInfo;
import com.belriro.gwy.adapter.FilterAdapter;
import com.belriro.gwy.adapter.YearFilterAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.PositionHandler;
import com.belriro.util.KeyboardUtils;
import com.belriro.util.SoftHideKeyBoardUtil;
import com.belriro.util.Urls;
import com.belriro.view.ClearEditText;
import com.belriro.view.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionFilterActivity extends NewBaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_grade)
    RecyclerView rvGrade;
    @BindView(R.id.rv_zzmm)
    RecyclerView rvZzmm;
    @BindView(R.id.rv_workyear)
    RecyclerView rvWorkyear;
    @BindView(R.id.et_major)
    ClearEditText etMajor;

    /**
     * Comma-separated keys from the caller, used only by updateView to preselect items once the
     * options load; major also fills the text box.
     */
    private String grade;
    private String major;
    private String zzmm;
    private String workyear;


    /**
     * These lists are shared by reference with the adapters, so they are cleared and refilled in
     * place, never replaced.
     */
    private List<FilterInfo> gradeList = new ArrayList<>();
    private List<FilterInfo> zzmmList = new ArrayList<>();
    private List<FilterInfo> workyearList = new ArrayList<>();

    /**
     * Created in initViewData; setDefault notifies all three, so it must not run before they
     * exist.
     */
    private FilterAdapter mGradeAdapter;
    private FilterAdapter mZzmmAdapter;
    private YearFilterAdapter mWorkyearAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_filter);
        // bind must follow setContentView so the views exist, and initData must precede
        // initViewData because the latter reads major.
        ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }


    private void initData() {
        // A missing extra gives null, which the isEmpty checks in updateView treat as no earlier
        // selection.
        grade = getIntent().getStringExtra("grade");
        major = getIntent().getStringExtra("major");
        zzmm = getIntent().getStringExtra("zzmm");
        workyear = getIntent().getStringExtra("workyear");
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    private void initViewData() {
        etMajor.setText(major);
        tvTitle.setText("筛选");
        rvGrade.setLayoutManager(new FullyGridLayoutManager(this, 3));
        // Tapping a selected item deselects it. An item of type "0" is exclusive: selecting it
        // clears every other item. Selecting any other item keeps other non-"0" picks but clears
        // the type-"0" ones. Example with A (type "0"), B and C: tap B, then C, and B and C are
        // selected; tap A and only A stays; tap B and A is cleared while B is selected.
        mGradeAdapter = new FilterAdapter(gradeList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(gradeList.get(position).isSelected()){
                    gradeList.get(position).setSelected(false);
                }else{
                    if("0".equals(gradeList.get(position).getType())){
                        for(int i = 0;i < gradeList.size();i++){
                            if(i == position){
                                gradeList.get(position).setSelected(true);
                            }else{
                                gradeList.get(i).setSelected(false);
                            }
                        }
                    }else{
                        for(int i = 0;i < gradeList.size();i++){
                            if(i == position){
                                gradeList.get(position).setSelected(true);
                            }else{
                                if("0".equals(gradeList.get(i).getType())){
                                    gradeList.get(i).setSelected(false);
                                }

                            }
                        }
                    }
                }
                // If the tap left nothing selected, item 0 is reselected; so deselecting item 0
                // when it is the only pick has no visible effect.
                setDefault();

            }
        });
        rvGrade.setAdapter(mGradeAdapter);
        rvZzmm.setLayoutManager(new FullyGridLayoutManager(this, 3));
        // Same selection rule as the grade group, applied to zzmmList.
        mZzmmAdapter = new FilterAdapter(zzmmList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(zzmmList.get(position).isSelected()){
                    zzmmList.get(position).setSelected(false);
                }else{
                    if("0".equals(zzmmList.get(position).getType())){
                        for(int i = 0;i < zzmmList.size();i++){
                            if(i == position){
                                zzmmList.get(position).setSelected(true);
                            }else{
                                zzmmList.get(i).setSelected(false);
                            }
                        }
                    }else{
                        for(int i = 0;i < zzmmList.size();i++){
                            if(i == position){
                                zzmmList.get(position).setSelected(true);
                            }else{
                                if("0".equals(zzmmList.get(i).getType())){
                                    zzmmList.get(i).setSelected(false);
                                }

                            }
                        }
                    }
                }
                setDefault();


            }
        });
        rvZzmm.setAdapter(mZzmmAdapter);
        rvWorkyear.setLayoutManager(new FullyGridLayoutManager(this, 3));
        // Work year is single choice: selecting an item clears all others whatever their type.
        mWorkyearAdapter = new YearFilterAdapter(workyearList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(workyearList.get(position).isSelected()){
                    workyearList.get(position).setSelected(false);
                }else{
                    for(int i = 0;i < workyearList.size();i++){
                        if(i == position){
                            workyearList.get(position).setSelected(true);
                        }else{
                            workyearList.get(i).setSelected(false);
                        }
                    }
                }
                setDefault();


            }
        });
        rvWorkyear.setAdapter(mWorkyearAdapter);
        // Runs only after all three adapters exist, because its callback ends in setDefault, which
        // notifies them.
        loadData();

    }

    private void loadData() {

        HttpApiClient httpApiClient = new HttpApiClient(this);
        HashMap<String,Object> hashMap = new HashMap<>();

        httpApiClient.sendNormalRequest(0, Urls.getPositionFilterUrl(), hashMap, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject responseObj, JSONObject data) throws JSONException {
                // The lists are refreshed only when the code is 200 and data is present; otherwise
                // they keep their contents, which are empty on first load.
                if (responseObj.optInt("code")==200) {
                    if(null != data){
                        gradeList.clear();
                        zzmmList.clear();
                        workyearList.clear();

                        // Each group is read from its own key in data, so a key the server omits
                        // leaves that group without fresh options.
                        gradeList.addAll(PositionHandler.getFilterInfoList(data.optJSONArray("grade")));
                        zzmmList.addAll(PositionHandler.getFilterInfoList(data.optJSONArray("zzmm")));
                        workyearList.addAll(PositionHandler.getFilterInfoList(data.optJSONArray("workyear")));
                        updateView();
                    }

                }
            }
        });

    }

    /**
     * Selects every item whose key equals any of the caller's keys. For example, grade "2,5"
     * splits into "2" and "5", and the items keyed "2" and "5" become selected. Keys with no
     * matching item are ignored.
     */
    private void updateView(){
        if(!TextUtils.isEmpty(grade)){
            String[] selectedKeys = grade.split(",");
            if(null != selectedKeys){
                for(int i = 0;i < gradeList.size();i++){
                    for(int j = 0;j < selectedKeys.length;j++){
                        if(gradeList.get(i).getKey().equals(selectedKeys[j])){
                            gradeList.get(i).setSelected(true);
                        }
                    }

                }
            }
        }
        if(!TextUtils.isEmpty(zzmm)){
            String[] selectedKeys = zzmm.split(",");
            if(null != selectedKeys){
                for(int i = 0;i < zzmmList.size();i++){
                    for(int j = 0;j < selectedKeys.length;j++){
                        if(zzmmList.get(i).getKey().equals(selectedKeys[j])){
                            zzmmList.get(i).setSelected(true);
                        }
                    }

                }
            }
        }
        if(!TextUtils.isEmpty(workyear)){
            String[] selectedKeys = workyear.split(",");
            if(null != selectedKeys){
                for(int i = 0;i < workyearList.size();i++){
                    for(int j = 0;j < selectedKeys.length;j++){
                        if(workyearList.get(i).getKey().equals(selectedKeys[j])){
                            workyearList.get(i).setSelected(true);
                        }
                    }

                }
            }
        }
        // A group with no matching key falls back to its first item here; for example, with no
        // grade extra the first grade item is selected.
        setDefault();
    }

    /**
     * Keeps the rule that each non-empty group has at least one selected item, with the first item
     * as the fallback. It always refreshes all three adapters, even when only one list changed.
     */
    private void setDefault(){
        if(getSelectedSize(gradeList) == 0){
            if(!gradeList.isEmpty()){
                gradeList.get(0).setSelected(true);
            }

        }
        if(getSelectedSize(workyearList) == 0){
            if(!workyearList.isEmpty()){
                workyearList.get(0).setSelected(true);
            }

        }
        if(getSelectedSize(zzmmList) == 0){
            if(!zzmmList.isEmpty()){
                zzmmList.get(0).setSelected(true);
            }

        }
        mGradeAdapter.notifyDataSetChanged();
        mWorkyearAdapter.notifyDataSetChanged();
        mZzmmAdapter.notifyDataSetChanged();
    }

    /**
     * Counts the items flagged selected; an empty list gives 0.
     */
    private int getSelectedSize(List<FilterInfo> filterInfoList){
        int size = 0;
        for(int i = 0;i < filterInfoList.size();i++){
            if(filterInfoList.get(i).isSelected()){
                size += 1;
            }
        }
        return size;
    }

    private void initEvent() {


    }


    /**
     * Clicks from any other id fall through the switch and do nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_clear, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clear:
                clearFilter();

                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    /**
     * Clears every pick and the major text, then setDefault selects each group's first item, so
     * Clear returns to the defaults rather than to an empty selection.
     */
    private void clearFilter(){
        for(int i = 0;i < workyearList.size();i++){
            workyearList.get(i).setSelected(false);
        }
        for(int i = 0;i < gradeList.size();i++){
            gradeList.get(i).setSelected(false);
        }
        for(int i = 0;i < zzmmList.size();i++){
            zzmmList.get(i).setSelected(false);
        }
        etMajor.setText("");
        setDefault();

    }

    private void search(){

        // Hides the keyboard before this screen is left.
        KeyboardUtils.hideSoftInput(this,etMajor);

        // Each buffer collects "key," for each selected item in list order, not tap order; the
        // trailing comma is cut below. Example: keys "3" and "7" give "3,7," and then "3,7".
        StringBuffer workyearBuffer = new StringBuffer();
        StringBuffer gradeBuffer = new StringBuffer();
        StringBuffer zzmmBuffer = new StringBuffer();

        for(int i = 0;i < workyearList.size();i++){
            if(workyearList.get(i).isSelected()){
                workyearBuffer.append(workyearList.get(i).getKey());
                workyearBuffer.append(",");
            }
        }

        for(int i = 0;i < gradeList.size();i++){
            if(gradeList.get(i).isSelected()){
                gradeBuffer.append(gradeList.get(i).getKey());
                gradeBuffer.append(",");
            }
        }

        for(int i = 0;i < zzmmList.size();i++){
            if(zzmmList.get(i).isSelected()){
                zzmmBuffer.append(zzmmList.get(i).getKey());
                zzmmBuffer.append(",");
            }
        }

        String majorKey = etMajor.getText().toString();

        if(TextUtils.isEmpty(majorKey)){
            majorKey = "";
        }

        // A group stays "" only when nothing in it is selected, which after setDefault happens
        // only if its list is empty, for example when Search is tapped before the options load.
        String gradeSelected = "";
        String workyearSelected = "";
        String zzmmSelected = "";

        if(!TextUtils.isEmpty(gradeBuffer.toString())){
            gradeSelected = gradeBuffer.toString().substring(0,gradeBuffer.toString().length() - 1);
        }

        if(!TextUtils.isEmpty(workyearBuffer.toString())){
            workyearSelected = workyearBuffer.toString().substring(0,workyearBuffer.toString().length() - 1);
        }

        if(!TextUtils.isEmpty(zzmmBuffer.toString())){
            zzmmSelected = zzmmBuffer.toString().substring(0,zzmmBuffer.toString().length() - 1);
        }

        // The extra keys match the ones initData reads, so the same values can be passed back in
        // to restore this selection.
        Intent intent = new Intent(this,PositionListActivity.class);
        intent.putExtra("grade",gradeSelected);
        intent.putExtra("zzmm",zzmmSelected);
        intent.putExtra("workyear",workyearSelected);
        intent.putExtra("major",majorKey);
        // When the FROM extra names PositionListActivity, the keys go back to the caller as a
        // RESULT_OK result; otherwise a new list screen is started. setResult must come before
        // finish for the caller to receive it.
        if("PositionListActivity".equals(getIntent().getStringExtra("FROM"))){
            setResult(RESULT_OK,intent);
        }else{
            startActivity(intent);
        }

        finish();
    }
}
