/*
 * Lets the user set filters for a practice draw, then asks the exam service to draw a set of
 * questions. The caller must pass an ExerciseCat under "exercise" and may pass "isZx"; without a
 * category the screen closes at once. The two settings, whether to draw only undone questions and
 * how many to draw, are read from ExamApplication storage and written straight back on every
 * change, so they carry over between visits. Tapping the draw row posts the category id and the
 * stored count. On success it hands the category and the returned exerciseId to
 * ExerciseDoActivity.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.material.widget.Switch;
import com.belriro.entity.ExerciseCat;
import com.belriro.global.Global;
import com.belriro.util.CustomRequest;
import com.belriro.util.ExamUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 专项练习筛选
 */
public class ExerciseSelectActivity extends  BaseActivity {

    /**
     * Category passed in by the caller; it is required, and it is forwarded unchanged to the
     * answering screen after a successful draw.
     */
    private ExerciseCat exercise = null;

    /**
     * Only changes the toolbar title here; it is passed through to ExerciseDoActivity together
     * with the draw result.
     */
    private boolean isZx = false;

    /**
     * Question counts offered as choices, laid out three per row, so these seven values give rows
     * of 3, 3 and 1.
     */
    private Integer[] exerciseNum = {5, 10, 15, 20, 25,30,35};

    /**
     * Count saved on an earlier visit, defaulting to 5; it is used only to colour the matching
     * choice when the screen opens.
     */
    private Integer exerciseFilterNum;

    private int rdColor;

    private int rdSelectColor;

    /**
     * Every count button is kept here so that a check change can reset all of them to the plain
     * colour before highlighting the one just checked.
     */
    private ArrayList<RadioButton> rdList = new ArrayList<RadioButton>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_select);
        this.initToolbar(this);

        //参数接收
        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null){
            if(bundle.containsKey("isZx")){
                isZx = bundle.getBoolean("isZx");
            }
            if(bundle.containsKey("exercise")){
                exercise = (ExerciseCat)bundle.getParcelable("exercise");
            }
        }
        if(isZx){
            this.setToolbarTitle("专项练习筛选");
        }
        // Checked before any view reads the category; finish() alone would not stop onCreate, so
        // the return prevents a null exercise from being used below.
        if(exercise==null){
            finish();
            return;
        }

        rdColor = getResources().getColor(R.color.text_color);
        rdSelectColor = getResources().getColor(R.color.price_color);
        exerciseFilterNum = ExamApplication.getInt("exerciseFilterNum", 5);

        //只筛选未做题部分
        View setDownload = this.findViewById(R.id.set_type_item);
        Switch ll_set_switch = (Switch)setDownload.findViewById(R.id.ll_set_switch);
        ImageView ll_set_idx = (ImageView)setDownload.findViewById(R.id.ll_set_idx);
        ll_set_idx.setVisibility(View.GONE);
        // Defaults to on when nothing has been saved; each toggle is stored immediately, so there
        // is no separate save step.
        ll_set_switch.setChecked(ExamApplication.getBoolean("exerciseJustUndo",true));
        ll_set_switch.setVisibility(View.VISIBLE);
        ll_set_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                ExamApplication.putBoolean("exerciseJustUndo",isCheck);
            }
        });
        SysUtils.setLine(setDownload, Global.SET_SINGLE_LINE, "只筛选未做题", 0, null);

        TextView tv = (TextView) this.findViewById(R.id.textView1);
        tv.setText("试题总数量"+exercise.getTotalNum()+"，已做"+exercise.getDoneNum());
        // Each count button gets a third of the screen width left after 150 px are reserved; for
        // example, a 1080 px screen gives (1080-150)/3 = 310 px per button.
        int w = (Global.screenWidth-150) / 3;
        LinearLayout rlnum = (LinearLayout) this.findViewById(R.id.linearlayout02);

        // Each pass of the outer loop builds one row of three; the inner bound check skips empty
        // slots, so index 6 alone fills the third row.
        for(int i=0;i<exerciseNum.length;i+=3){
            LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.exercise_num_line, null);
            for(int j=0;j<=2;j++){
                if((j+i)<exerciseNum.length){
                    Integer filterNum = exerciseNum[j+i];
                    LinearLayout btnItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_exercise_num, null);
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(w,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemParams.setMargins(5, 0, 5, 0);
                    final RadioButton rd = (RadioButton) btnItem.findViewById(R.id.nq02_filter_condition_btn);
                    rd.setText(String.valueOf(filterNum));
                    // Only the text colour marks the saved count; the button is not set checked
                    // here.
                    if(filterNum==exerciseFilterNum){
                        rd.setTextColor(rdSelectColor);
                    }else{
                        rd.setTextColor(rdColor);
                    }
                    rdList.add(rd);
                    // Acts only on a check; it unchecks the other buttons, highlights this button
                    // and stores its label as the new count, parsing the number back from the text
                    // set above.
                    rd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if(!isChecked){
                                return;
                            }
                            for(int i=0;i<rdList.size();i++){
                                rdList.get(i).setTextColor(rdColor);
                                if(rdList.get(i)!=rd){
                                    rdList.get(i).setChecked(false);
                                }
                            }
                            rd.setTextColor(rdSelectColor);
                            ExamApplication.putInt("exerciseFilterNum", Integer.parseInt(rd.getText().toString()));
                        }
                    });
                    linearlayout.addView(btnItem,itemParams);
                }
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 5);
            rlnum.addView(linearlayout, params);
        }

        RelativeLayout rlDraw = (RelativeLayout) this.findViewById(R.id.relativeLayout5);
        // The whole row acts as the draw button.
        rlDraw.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                chouti();
            }
        });
    }

    /**
     * 抽题
     */
    private void chouti(){
        // The category id goes first and the count second; the count is read again from storage so
        // it reflects the latest choice made on this screen.
        List<Object> params = new ArrayList<Object>();
        params.add(exercise.getCid());
        params.add(ExamApplication.getInt("exerciseFilterNum", 5));
        String data = ExamUtils.postData(this, "xingce.chouti", params);
        // The signature is computed over the exact data string that is sent, so both values must
        // come from the same postData result.
        String signString = ExamUtils.getSign(data);

        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("data", data);
        mapParams.put("signature", signString);
        mapParams.put("version", "8888!belriro");

        String url = SysUtils.getExamServiceUri("");
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, url,
                mapParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Hidden first so that every reply path clears the loading indicator,
                        // including parse failures caught below.
                        hideLoading();
                        try {
                            int code = jsonObject.getInt("code");
                            // A non-zero code means the server's message is in "data" and is shown
                            // as-is; with code 0, a non-zero inner error shows no message.
                            if(code==0){
                                JSONObject r = jsonObject.getJSONObject("data");
                                int error = r.getInt("error");
                                if(error==0){
                                    int exerciseId = r.getInt("exerciseId");
                                    // Only a positive id opens the answering screen, and this
                                    // screen then finishes, so going back skips the filter.
                                    if(exerciseId>0){
                                        Bundle bundle=new Bundle();
                                        bundle.putBoolean("isZx", isZx);
                                        bundle.putParcelable("exercise", exercise);
                                        bundle.putInt("exerciseId", exerciseId);
                                        SysUtils.startAct(ExerciseSelectActivity.this,new ExerciseDoActivity(),bundle);
                                        finish();
                                    }else{
                                        SysUtils.showError("抽题失败");
                                    }

                                }
                            }else{
                                SysUtils.showError(jsonObject.getString("data"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SysUtils.showError("抽题失败");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                SysUtils.showNetworkError();

            }
        });
        this.executeRequest(jsonObjectRequest);
        // Shown after the request is queued; both the success listener and the error listener hide
        // it.
        this.showLoading(this);
    }

}
