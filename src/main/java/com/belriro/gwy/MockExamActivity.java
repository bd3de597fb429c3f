/*
 * Shows the mock-exam contest screen: a header card for the current exam and a list of daily
 * exams, both filled from one "mokao/home" request made in onCreate. Gson parses the response into
 * mMoKaoBean, and its daily entries are copied into mList, the list the inner MoKaoAdapter reads;
 * updateData then writes the header card. Taps send further requests: registering ("mokao/apply",
 * "mokao/daily/apply") sets a local canExam flag to 0. Entering ("mokao/enter",
 * "mokao/daily/enter") goes ahead only when that flag is 0 and shows the CommonDialog otherwise. A
 * successful enter passes the parsed exercise to ExerciseDoActivity.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.google.gson.Gson;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.EnterMokaoDatiBean;
import com.belriro.entity.MoKaoBean;
import com.belriro.gwy.dialogs.CommonDialog;
import com.belriro.util.SysUtils;
import com.belriro.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MockExamActivity extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_image)
    ImageView mHeaderImage;
    @BindView(R.id.header_time)
    CountdownView mHeaderTime;
    @BindView(R.id.chron_view)
    Chronometer mChronView;
    @BindView(R.id.fenxiang)
    ImageView mFenxiang;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_time)
    TextView mTitleTime;
    @BindView(R.id.title_num)
    TextView mTitleNum;
    @BindView(R.id.title_content)
    TextView mTitleContent;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.login_in)
    TextView mLoginIn;
    @BindView(R.id.title_buy)
    TextView mTitleBuy;
    @BindView(R.id.mokaolishi_layout)
    RelativeLayout mMokaolishiLayout;
    @BindView(R.id.baoming_layout)
    RelativeLayout mBaomingLayout;
    @BindView(R.id.header_right_iv)
    ImageView mHeaderRightIv;
    @BindView(R.id.mokao)
    ImageView mMokao;
    @BindView(R.id.roue1)
    TextView mRoue1;
    @BindView(R.id.roue2)
    TextView mRoue2;
    @BindView(R.id.roue3)
    TextView mRoue3;
    @BindView(R.id.roue4)
    TextView mRoue4;
    @BindView(R.id.roue5)
    TextView mRoue5;
    @BindView(R.id.roue_layout)
    RelativeLayout mRoueLayout;
    @BindView(R.id.day_layout)
    RelativeLayout mDayLayout;
    @BindView(R.id.header_right_iv2)
    ImageView mHeaderRightIv2;
    @BindView(R.id.tip)
    TextView mTip;
    @BindView(R.id.header_left_iv2)
    ImageView mHeaderLeftIv2;
    @BindView(R.id.load_btn_refresh_net)
    Button mLoadBtnRefreshNet;
    @BindView(R.id.load_tv_nowifi)
    TextView mLoadTvNowifi;
    @BindView(R.id.load_btn_retry)
    Button mLoadBtnRetry;
    @BindView(R.id.load_tv_noresult)
    TextView mLoadTvNoresult;
    @BindView(R.id.roue_title)
    TextView mRoueTitle;
    @BindView(R.id.listview_scroll)
    ListViewForScrollView mListviewScroll;
    /**
     * Created in onCreate and attached to mListviewScroll; it reads mList directly, so any change
     * to mList needs a notifyDataSetChanged call.
     */
    private MoKaoAdapter mAdapter;
    /**
     * The daily exams shown by the adapter; cleared and refilled on each successful home response,
     * and changed in place by baoMingMoKaoDaily.
     */
    private List<MoKaoBean.DailyMokaosBean> mList;
    /**
     * Null until the home request succeeds, then it holds the parsed home payload; the title-buy
     * listener and updateData test it for null.
     */
    MoKaoBean mMoKaoBean;
    /**
     * Id of the current header exam, taken from the home response; it stays 0 until then and is
     * the mokaoId that both header-button actions send.
     */
    private int indexId;
    /**
     * One dialog shared by the registration layout and by both enter paths when canExam is not 0.
     */
    CommonDialog mCommonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_exam);
        // Binding has to follow setContentView so that the @BindView IDs resolve in the inflated
        // layout; every listener below depends on these fields.
        ButterKnife.bind(this);
        setTintColor(this, 3);
        // Created before setData so the adapter and the home callback have a list to read and
        // fill.
        mList = new ArrayList<>();
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeaderTitle.setText("模考大赛");
        mHeaderTitle.setVisibility(View.VISIBLE);
        mFenxiang.setVisibility(View.VISIBLE);
        // The countdown and chronometer in the shared header are hidden; this screen shows only
        // the title and the share icon.
        mHeaderTime.setVisibility(View.GONE);
        mChronView.setVisibility(View.GONE);
        mFenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mMokaolishiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(MockExamActivity.this, new MockExamHistoryActivity());
            }
        });
        mLoginIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button keeps no separate state: the action is chosen from its current
                // text, which updateData and the apply callback set. Any other text, such as "未开始"
                // or "已经结束", makes the tap do nothing.
                String trim = mLoginIn.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    if (trim.equalsIgnoreCase("进入模考")) {
                        enterMokao(indexId);
                    } else if (trim.equalsIgnoreCase("我要报名")) {
                        baoMingMoKao(indexId);
                    }
                }
            }
        });
        // Must exist before setData, because the home callback calls notifyDataSetChanged on it.
        mAdapter = new MoKaoAdapter();
        mListviewScroll.setAdapter(mAdapter);
        mCommonDialog = new CommonDialog(this);
        mCommonDialog.setCanceledOnTouchOutside(true);
        mBaomingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonDialog.show();
            }
        });
        mTitleBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the home response arrives there is no current exam, so the tap is
                // ignored.
                if (mMoKaoBean == null) {
                    return;
                }
                int course_id = mMoKaoBean.getCurrentMokao().getCourseId();
                // A course id of 0 or below shows a toast instead; updateData hides this button
                // only when the id is exactly 0.
                if (course_id > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", course_id);
                    SysUtils.startAct(MockExamActivity.this, new SchoolDetailActivity(), bundle);
                } else {
                    Toast.makeText(MockExamActivity.this, "课程为空", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Starts the single home request; the header and list keep their layout defaults until its
        // callback runs.
        setData();
    }

    /**
     * Registers for the current exam; on code 0 the current exam gets canExam 0 and the button
     * switches to "进入模考", so the next tap enters the exam instead of registering again.
     */
    private void baoMingMoKao(int indexId) {
        // Sends the current exam id as mokaoId. A non-zero code leaves the bean and the button
        // unchanged and reports nothing.
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("mokaoId", indexId);

        client.sendNormalRequest("mokao/apply", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                if (jsonObject.getInt("code") == 0) {
                    Toast.makeText(MockExamActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                    // Setting canExam to 0 is what lets enterMokao pass its check on the next tap.
                    mMoKaoBean.getCurrentMokao().setCanExam(0);
                    mLoginIn.setText("进入模考");
                    mLoginIn.setBackground(getResources().getDrawable(R.drawable.gray_bg));
                    mLoginIn.setTextColor(getResources().getColor(R.color.default_yellow_bg));
                }
            }
        });

    }

    /**
     * Registers for one daily exam by id. On code 0 it sets canExam to 0 on the matching mList
     * entry and refreshes the list, so a later tap on that row's enter control passes
     * enterDayMokao's check. If no entry matches, nothing changes.
     */
    private void baoMingMoKaoDaily(int indexId) {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("mokaoId", indexId);

        client.sendNormalRequest("mokao/daily/apply", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                if (jsonObject.getInt("code") == 0) {
                    Log.e("每日模考报名", "handleResponse: 、" + data.toString());
                    for (MoKaoBean.DailyMokaosBean bean : mList) {
                        if(bean.getId()==indexId){
                            bean.setCanExam(0);
                            mAdapter.notifyDataSetChanged();
                            // Stops at the first match, so a later entry with the same id keeps
                            // its old canExam.
                            return;
                        }
                    }

                }
            }
        });

    }

    private void setData() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        // The home request always sends mokaoId 1; the id of the exam actually shown comes back in
        // the response and is stored in indexId.
        params.put("mokaoId", 1);

        client.sendNormalRequest("mokao/home", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                if (jsonObject.getInt("code") == 0) {
                    Log.e("模拟考", "handleResponse: 模拟考试主页面进入成功" + data.toString());

                    // The whole bean is replaced on each successful response, which drops any
                    // canExam changes that earlier apply calls made locally.
                    mMoKaoBean = new Gson().fromJson(data.toString(), MoKaoBean.class);

                    indexId = mMoKaoBean.getCurrentMokao().getId();

                    // Clearing and then adding keeps the same list instance the adapter reads, so
                    // a single notify refreshes the rows.
                    mList.clear();
                    mList.addAll(mMoKaoBean.getDailyMokaos());
                    mAdapter.notifyDataSetChanged();

                    // Runs after the bean is assigned, because updateData reads mMoKaoBean for the
                    // header card.
                    updateData();
                }
            }
        });

    }

    /**
     * Enters the current exam. If the local canExam is not 0, it shows the dialog and sends no
     * request. On code 0, the response's "exercise" object is parsed and passed to jinruMokaoDati.
     */
    private void enterMokao(int indexId) {
        if (mMoKaoBean.getCurrentMokao().getCanExam() != 0) {
            mCommonDialog.show();
            return;
        }

        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("mokaoId", indexId);

        client.sendNormalRequest("mokao/enter", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                if (jsonObject.getInt("code") == 0) {
                    Log.e("模拟考", "handleResponse: 进入模拟考试成功" + data.toString());
                    // getJSONObject throws JSONException when "exercise" is absent, and
                    // handleResponse declares it, so the exception passes to the caller.
                    JSONObject exercise = data.getJSONObject("exercise");
                    EnterMokaoDatiBean enterMokaoDatiBean = new Gson().fromJson(exercise.toString(), EnterMokaoDatiBean.class);
                    jinruMokaoDati(enterMokaoDatiBean);
                }
            }
        });

    }

    /**
     * Shared by the current and daily enter paths; both open ExerciseDoActivity with type 4 and
     * the parsed exercise under "mokaobean", and putSerializable requires EnterMokaoDatiBean to be
     * Serializable.
     */
    private void jinruMokaoDati(EnterMokaoDatiBean enterMokaoDatiBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 4);
        bundle.putSerializable("mokaobean", enterMokaoDatiBean);

        SysUtils.startAct(MockExamActivity.this, new ExerciseDoActivity(), bundle);
    }

    /**
     * 进入每日练习
     */
    private void enterDayMokao(MoKaoBean.DailyMokaosBean bean) {

        // The same gate as enterMokao, but on the row's own bean, whose canExam changes only
        // through baoMingMoKaoDaily or a new home load.
        if (bean.getCanExam() != 0) {
            mCommonDialog.show();
            return;
        }

        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("mokaoId", bean.getId());

        client.sendNormalRequest("mokao/daily/enter", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                if (jsonObject.getInt("code") == 0) {
                    JSONObject exercise = data.getJSONObject("exercise");
                    EnterMokaoDatiBean enterMokaoDatiBean = new Gson().fromJson(exercise.toString(), EnterMokaoDatiBean.class);
                    jinruMokaoDati(enterMokaoDatiBean);
                }
            }
        });
    }

    /**
     * Fills the header card from the current exam; if mMoKaoBean is null, only the applicant line
     * is written, and it shows 0.
     */
    private void updateData() {
        int applyNum = 0;
        if (mMoKaoBean != null) {
            MoKaoBean.CurrentMokaoBean currentMokao = mMoKaoBean.getCurrentMokao();
            mTitle.setText("" + currentMokao.getTitle());
            applyNum = currentMokao.getApplyNum();

            mTitleTime.setText("" + currentMokao.getExamTime());
            // Statuses 1 to 4 map to fixed labels, and any other value falls back to "我要报名", the
            // same as 2; the header click listener later acts on these labels.
            switch (mMoKaoBean.getCurrentMokao().getStatus()) {
                case 1:
                    mLoginIn.setText("未开始");
                    break;
                case 2:
                    mLoginIn.setText("我要报名");
                    break;
                case 3:
                    mLoginIn.setText("进入模考");
                    break;
                case 4:
                    mLoginIn.setText("已经结束");
                    break;
                default:
                    mLoginIn.setText("我要报名");
                    break;
            }
            if (currentMokao.getCourseId() == 0) {
                mTitleBuy.setVisibility(View.GONE);
            }
            mTitleContent.setText("讲评：" + currentMokao.getExplainTime());

        }

        // The count follows the two-character prefix "已经", so it starts at index 2.
        String applyText = "已经" + applyNum + "人报名";
        SpannableStringBuilder builder = new SpannableStringBuilder(applyText);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xffff0000);
        // The red span runs from 2 to 2 plus the number's length, so it covers only the number.
        // For applyNum 35 the text is "已经35人报名" and indices 2 to 4 are coloured; 0xffff0000 is
        // opaque red in ARGB.
        builder.setSpan(foregroundColorSpan, 2, ("" + applyNum).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleNum.setText(builder);

    }

    /**
     * Adapter over mList for the daily exams; each row shows its exam's texts and wires its
     * register and enter controls to that row's bean.
     */
    class MoKaoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing here reads item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated on every call, but when convertView is supplied the inflated view
            // is dropped and the recycled view with its tagged holder is used instead.
            View inflate = LayoutInflater.from(MockExamActivity.this).inflate(R.layout.mokao_index_day_item, parent, false);
            ViewHolder holder;
            // The holder is stored as the view's tag so that a recycled convertView can return its
            // already-bound views.
            if (convertView == null) {
                holder = new ViewHolder(inflate);
                inflate.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                inflate = convertView;
            }
            MoKaoBean.DailyMokaosBean dailyMokaosBean = mList.get(position);
            holder.mDayTitle.setText("" + dailyMokaosBean.getTitle());
            holder.mDayTime1.setText("" + dailyMokaosBean.getExamTime());
            holder.mDayTime2.setText("" + dailyMokaosBean.getExplainTime());
            holder.mDayNum.setText(dailyMokaosBean.getApplyNum() + "人参加");
            // Defaults to "我要报名" for statuses outside 1 to 4; unlike the header, status 2 shows
            // "报名" here and 3 shows "已报名".
            String status = "我要报名";
            switch (dailyMokaosBean.getStatus()) {
                case 1:
                    status = "未开始";
                    break;
                case 2:
                    status = "报名";
                    break;
                case 3:
                    status = "已报名";
                    break;
                case 4:
                    status = "已结束";
                    break;
            }
            holder.mDayBaoming.setText("" + status);
            // Listeners are set again on every bind so that a recycled row acts on the bean now at
            // this position, not the one it showed before.
            holder.mDayBaoming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status 2 registers; taps in any other state are ignored.
                    if (dailyMokaosBean.getStatus() == 2) {//报名按钮被点击
                        baoMingMoKaoDaily(dailyMokaosBean.getId());
                    }
                }
            });
            holder.mDayTime2Right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This tap is not filtered by status; enterDayMokao decides from canExam
                    // alone.
                    enterDayMokao(dailyMokaosBean);
                }
            });
            return inflate;
        }

        /**
         * Filled by ButterKnife.bind(this, view) through
         * MockExamActivity$MoKaoAdapter$ViewHolder_ViewBinding, so every listed ID must exist in
         * the row layout.
         */
        class ViewHolder {
            @BindView(R.id.day_title)
            TextView mDayTitle;
            @BindView(R.id.day_time1)
            TextView mDayTime1;
            @BindView(R.id.day_time2)
            TextView mDayTime2;
            @BindView(R.id.day_time2_right)
            TextView mDayTime2Right;
            @BindView(R.id.day_baoming)
            TextView mDayBaoming;
            @BindView(R.id.day_num)
            TextView mDayNum;
            @BindView(R.id.item_layout)
            RelativeLayout mItemLayout;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }

}
