/*
 * Shows the report screen after an exercise, mock exam or estimate. It reads ids and a type code
 * from the launching intent and picks which header layouts to show. It then requests the report
 * from the server and fills the score fields, a knowledge-point tree and an answer-sheet grid from
 * the response. The type code also steers the request URL, the tree rows and which fields the
 * response fills. Buttons reopen the exercise through ExerciseUtils.getExercise and
 * ExerciseDoneActivity, the share icon captures the main layout as a bitmap, and a retry button
 * fetches a paper and restarts it in ExerciseDoActivity.
 */
package com.belriro.gwy.activity.exam;

import com.belriro.gwy.ExerciseDoneActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.adapter.SectionedSpanSizeLookup;
import com.belriro.common.adapter.SheetResultAdapter;
import com.belriro.common.util.DensityUtil;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseCat;
import com.belriro.entity.ExerciseSheet;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.SerializableMap;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.ShareBaseActivity;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题报告
 */
public class ExerciseResultActivity extends ShareBaseActivity {
    /**
     * Passed as the type extra when gotoResultPosition opens ExerciseDoneActivity at one question;
     * in this class it is not used as a request code.
     */
    public static final int REQUEST_RESULT = 1001;
    private RelativeLayout wrong_analysis_layout;
    private RelativeLayout all_analysis_layout;
    private ImageView fenxiang;
    private ImageView back_iv;
    /**
     * Id of the exercise being reported; it stays 0 unless the intent carries it. For type 4 the
     * report response replaces it with the returned exercise id, and the review buttons then use
     * that id.
     */
    private int exerciseId = 0;

    /**
     * Filled from the optional map extra in onCreate.
     */
    private Map<Integer,Boolean> biaojiMap = new HashMap<>();
    private RecyclerView mRecyclerView;
    private SheetResultAdapter mAdapter;
    /**
     * Answer-sheet entries built from datiList in the report response. The list is only appended
     * to, never cleared; it holds a single response because the report is requested once per
     * onCreate.
     */
    private ArrayList<ExerciseSheet> sheetList;
    private RelativeLayout lianxibaogao_layout;
    private RelativeLayout datibaogao_layout;
    private LinearLayout mMokaoLayout;
    private TextView mMokaoTitleTv;
    private TextView mMokaoTimeTv;
    private TextView mMokaoRankingTv;
    /**
     * Report kind from the intent, 0 when absent: 3 is the answer report, 4 the mock report, 6 the
     * estimate report, and anything else the practice report. It also picks the report URL,
     * whether the settle data is read, and whether tree rows show their next text.
     */
    private int type;
    private String fromType = "";
    private TextView mAgainTv;
    private Chronometer mChronometer;
    private CountdownView mCountdownView;
    private RelativeLayout mMainLayout;
    private LinearLayout mShareLayout;
    private TextView lianxi_name;
    private TextView lianxi_time;
    private TextView lianxi_correct_num;
    private TextView lianxi_timu_num;
    private TextView time_use;
    private TextView dati_correct_num;
    private TextView dati_avg_score;
    private TextView dati_timu_num;
    private TextView grade_unit,dati_grade,nq06_accuracy;
    private LinearLayout datibaogao_defen_layout;
    private LinearLayout zhishidian_layout;
    private View defen_line;

    /**
     * Reads the extras, binds views and listeners, and sets up the layout for the report type. The
     * report request starts last, so every view the response handler touches is already bound
     * before it can run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_result);
        setTintColor(this, 3);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString returns null when the key is missing, replacing the empty default; the
            // later "99".equals check tolerates null.
            fromType = bundle.getString("fromType");
            // Read without a containsKey check, so it is 0 when missing; only the retry button
            // uses it.
            paperId = bundle.getInt("paperId");
            if(bundle.containsKey("exerciseId")) {
                exerciseId = bundle.getInt("exerciseId");
            }
            if(bundle.containsKey("type")) {
                type = bundle.getInt("type");
            }
            // The extra is cast to SerializableMap, and its entries are copied into biaojiMap.
            if (bundle.containsKey("map")){
                SerializableMap serializableMap = (SerializableMap) bundle.get("map");
                biaojiMap.putAll(serializableMap.getMap());
            }
        }

        // A missing or non-positive id means there is no report to load, so the activity is asked
        // to close.
        if (exerciseId <=0 ) {
            finish();
            return;
        }

        mAgainTv = (TextView) findViewById(R.id.tv_again);
        // The retry action is offered only when the caller passed fromType 99; it fetches the
        // paper again by paperId through getPaperDetail.
        if ("99".equals(fromType)){
            mAgainTv.setVisibility(View.VISIBLE);
            mAgainTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPaperDetail(paperId);
                }
            });
        }else{
            mAgainTv.setVisibility(View.GONE);
        }

        datibaogao_defen_layout = (LinearLayout)findViewById(R.id.datibaogao_defen_layout);
        zhishidian_layout = (LinearLayout)findViewById(R.id.zhishidian_layout);
        // Empty root of the knowledge-point tree. doExerciseCat attaches nodes to it and
        // updateView renders it, so it must exist before the report response arrives.
        root = TreeNode.root();
        defen_line = findViewById(R.id.line_ss);

        mChronometer = (Chronometer) findViewById(R.id.chron_view);
        mChronometer.setVisibility(View.GONE);
        mCountdownView = (CountdownView) findViewById(R.id.header_time);
        mCountdownView.setVisibility(View.GONE);
        toolbarTitle = (TextView) findViewById(R.id.header_title);
        lianxibaogao_layout = (RelativeLayout) findViewById(R.id.lianxibaogao_layout);
        datibaogao_layout = (RelativeLayout) findViewById(R.id.datibaogao_layout);
        mMokaoLayout = (LinearLayout) findViewById(R.id.ll_mock);
        mMokaoTitleTv = (TextView) findViewById(R.id.tv_mock_title);
        mMokaoTimeTv = (TextView) findViewById(R.id.tv_mock_time);
        mMokaoRankingTv = (TextView) findViewById(R.id.tv_ranking);
        mMainLayout = (RelativeLayout) findViewById(R.id.main);
        mShareLayout = (LinearLayout) findViewById(R.id.ll_share);
        // INVISIBLE rather than GONE keeps the share block's space in the layout while it is
        // hidden.
        mShareLayout.setVisibility(View.INVISIBLE);

        sheetList = new ArrayList<>();

        lianxi_name = (TextView) findViewById(R.id.lianxi_name);
        lianxi_time = (TextView) findViewById(R.id.lianxi_time);
        lianxi_correct_num = (TextView) findViewById(R.id.tv1);
        lianxi_timu_num = (TextView) findViewById(R.id.tv2);
        time_use = (TextView) findViewById(R.id.time_use);
        dati_avg_score = (TextView) findViewById(R.id.tv1123);
        dati_correct_num = (TextView) findViewById(R.id.tv112);
        dati_timu_num = (TextView) findViewById(R.id.tv223);
        grade_unit = (TextView) findViewById(R.id.tv111);
        // The unit label is fixed here; the number beside it comes from the report's score field.
        grade_unit.setText("分");
        dati_grade = (TextView) findViewById(R.id.grade);
        fenxiang = (ImageView) findViewById(R.id.fenxiang);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        // Type picks the title and the visible header blocks. Type 3 shows the answer layout with
        // the score row. Type 4 shows the answer layout with the mock block and the share icon.
        // Other types show the practice layout.
        if (type==3){
            toolbarTitle.setText("答题报告");
            lianxibaogao_layout.setVisibility(View.GONE);
            datibaogao_layout.setVisibility(View.VISIBLE);
            datibaogao_defen_layout.setVisibility(View.VISIBLE);
        }else if (type==4){
            toolbarTitle.setText("模考报告");
            lianxibaogao_layout.setVisibility(View.GONE);
            datibaogao_layout.setVisibility(View.VISIBLE);
            datibaogao_defen_layout.setVisibility(View.GONE);
            mMokaoLayout.setVisibility(View.VISIBLE);
            fenxiang.setVisibility(View.VISIBLE);
            // Mock title, time and ranking text come straight from the intent extras, not from the
            // report response.
            if (bundle!=null){
                String mockTime = bundle.getString("mockTime");
                String mockTitle = bundle.getString("mockTitle");
                String mockSort = bundle.getString("mockSort");
                mMokaoTimeTv.setText(mockTime);
                mMokaoTitleTv.setText(mockTitle);
                mMokaoRankingTv.setText(mockSort);
            }
        }else {
            toolbarTitle.setText("练习报告");
            lianxibaogao_layout.setVisibility(View.VISIBLE);
            datibaogao_layout.setVisibility(View.GONE);
        }

        // This runs after the if/else chain, so type 6 first takes the practice branch and is then
        // overridden here. That hides the practice layout, the score row and the divider line.
        if(type==6){
            toolbarTitle.setText("估分报告");
            lianxibaogao_layout.setVisibility(View.GONE);
            datibaogao_layout.setVisibility(View.VISIBLE);
            datibaogao_defen_layout.setVisibility(View.GONE);
            defen_line.setVisibility(View.GONE);
        }

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nq06_accuracy = (TextView) findViewById(R.id.nq06_accuracy);

        wrong_analysis_layout = (RelativeLayout) findViewById(R.id.relativeLayout6);
        wrong_analysis_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrong-answer review: loads the exercise and its questions, keeps only questions
                // whose result is 2, and opens ExerciseDoneActivity with type 110.
                ExerciseUtils.getExercise(ExerciseResultActivity.this, exerciseId, new ExerciseListener() {
                    @Override
                    public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> exerciseTimuArrayList) {
                        ArrayList<ExerciseTimu> tmpTimus = new ArrayList<ExerciseTimu>();
                        tmpTimus.addAll(exerciseTimuArrayList);
                        //只传错误的数据
                        Iterator<ExerciseTimu> iterator = exerciseTimuArrayList.iterator();
                        while(iterator.hasNext()) {
                            ExerciseTimu timu = iterator.next();
                            // Every result other than 2 is dropped; for example, results 1, 2, 0,
                            // 2 leave two questions.
                            if(timu.getResult() != 2) {
                                iterator.remove();
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("exerciseId", exercise.getId());
                        bundle.putParcelable("exercise", exercise);
                        bundle.putParcelableArrayList("timus", exerciseTimuArrayList);
                        bundle.putInt("type",110);
                        SysUtils.startAct(ExerciseResultActivity.this, new ExerciseDoneActivity(), bundle);
                    }
                });
            }
        });
        all_analysis_layout = (RelativeLayout) findViewById(R.id.relativeLayout5);
        all_analysis_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full review: the same loading as the wrong-answer button, but it passes every
                // question and type 111.
                ExerciseUtils.getExercise(ExerciseResultActivity.this, exerciseId, new ExerciseListener() {
                    @Override
                    public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> exerciseTimuArrayList) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("exerciseId", exercise.getId());
                        bundle.putParcelable("exercise", exercise);
                        bundle.putParcelableArrayList("timus", exerciseTimuArrayList);
                        bundle.putInt("type",111);
                        SysUtils.startAct(ExerciseResultActivity.this, new ExerciseDoneActivity(), bundle);
                    }
                });

            }
        });
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer-sheet grid exists only after a successful report, hence the null
                // check. The grid is hidden and the share block shown so the capture contains the
                // share layout instead of the grid.
                if (mRecyclerView!=null){
                    mRecyclerView.setVisibility(View.GONE);
                }
                mShareLayout.setVisibility(View.VISIBLE);
                // The capture waits 1000 ms so the visibility changes above can lay out and draw
                // before the drawing cache is built into bmp.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mMainLayout.setDrawingCacheEnabled(true);
                        mMainLayout.buildDrawingCache();
                        bmp = mMainLayout.getDrawingCache();
                    }
                }, 1000);
                shareTitle = "我的答题报告";
                shareResume = "扫描下载晨光APP，一起参加模考大赛";
                // The dismiss listener restores the normal screen: the grid becomes visible again
                // and the share block goes back to INVISIBLE.
                doShare(ExerciseResultActivity.this, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mRecyclerView!=null){
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        mShareLayout.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });

        getExerciseResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops the drawing cache built for sharing, so the next share builds a fresh capture
        // instead of reusing an old one.
        mMainLayout.destroyDrawingCache();
    }

    /**
     * Opens ExerciseDoneActivity at one question. It loads the exercise by the current exerciseId
     * and passes the position, with REQUEST_RESULT as the type.
     */
    public void gotoResultPosition(final int position) {
        ExerciseUtils.getExercise(this, exerciseId, new ExerciseListener() {
            @Override
            public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> exerciseTimuArrayList) {
                Bundle bundle = new Bundle();
                bundle.putInt("exerciseId", exercise.getId());
                bundle.putInt("position",position);
                bundle.putParcelable("exercise", exercise);
                bundle.putParcelableArrayList("timus", exerciseTimuArrayList);
                bundle.putInt("type",REQUEST_RESULT);
                SysUtils.startAct(ExerciseResultActivity.this, new ExerciseDoneActivity(), bundle);
            }
        });
    }


    /**
     * Called from the report callback after sheetList is filled. It builds a five-column grid
     * whose per-item span sizes come from SectionedSpanSizeLookup over the adapter.
     */
    private void initSheet(){
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new SheetResultAdapter(this);
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 5);
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, gridLayoutManager));
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Layout manager for the answer-sheet grid that reports a fixed measured height and refuses
     * vertical scrolling.
     */
    public class MyGridLayoutManager extends GridLayoutManager{
        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            // The measured width follows the given spec and the height is fixed at 1800 pixels;
            // default measuring runs only if that call throws.
            try {
                setMeasuredDimension(View.MeasureSpec.getSize(widthSpec),1800);
            } catch (Exception e) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }
        @Override
        public boolean canScrollVertically() {
            return false;  //禁用垂直滑动
        }
    }

    //获取练习报告
    private void getExerciseResult() {
        // The practice report URL is the default and type 4 swaps in the mock report URL; the id
        // parameter is exerciseId either way.
        String reportUrl = Urls.getExerciseReportUrl(exerciseId);
        if(type == 4) {
            reportUrl = Urls.getMockReportUrl(exerciseId);
        }
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", exerciseId);
        // The loading dialog is shown after the request is dispatched and hidden first thing in
        // the callback, before any parsing.
        client.sendNormalRequest(0, reportUrl, params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject resp, JSONObject response) throws JSONException {
                hideLoading();
                // Only code 0 is handled; any other code leaves the screen with its initial
                // values.
                if(resp.getInt("code") == 0) {
                    JSONObject reportObject = response.getJSONObject("report");
                    JSONObject exerciseObject = response.getJSONObject("exercise");
                    Exercise exercise = Exercise.fromJsonObject(exerciseObject);

                    if(type == 4) {
                        // For mock reports, the review buttons and gotoResultPosition from now on
                        // load the returned exercise's id.
                        exerciseId = exercise.getId();
                    }
                    Log.e("答题结果显示",reportObject.toString());
                    lianxi_name.setText("练习类型:  " + exercise.getTitle());
                    lianxi_time.setText("日期:  " + exercise.getCreateTimeFmt());

                    int doneNum = reportObject.getInt("doneNum");
                    int timuNum = reportObject.getInt("timuNum");
                    // These are made VISIBLE except for types 4 and 6, so the score row and divider
                    // that onCreate hid for those types stay hidden.
                    if (type != 4 && type != 6) {
                        datibaogao_defen_layout.setVisibility(View.VISIBLE);
                        defen_line.setVisibility(View.VISIBLE);
                    }

                    int correctNum = reportObject.getInt("correctNum");
                    int correctRate = reportObject.getInt("correctRate");
                    int wrongNum = reportObject.getInt("wrongNum");
                    String grade = reportObject.getString("score");
                    // Correct count and total are split over two views; for example, correctNum 8
                    // and timuNum 10 show 8 and 道/10题.
                    lianxi_correct_num.setText(""+String.valueOf(correctNum));
                    lianxi_timu_num.setText("道/"+timuNum+"题");
                    // useTime is passed to convertLongTimeToStr, which reads it as milliseconds.
                    time_use.setText(convertLongTimeToStr(exercise.getUseTime()));
                    dati_grade.setText(String.valueOf(grade));
                    nq06_accuracy.setText(String.valueOf(correctRate));

                    // Only answer and mock reports read the settle object. getJSONObject throws
                    // JSONException if it is missing, which ends handleResponse before the tree
                    // and grid are built.
                    if (type==3 || type == 4){
                        LogUtils.LOGE("TAG","reportObject==="+reportObject.toString());
                        JSONObject settle = reportObject.getJSONObject("settle");
                        String avgScore = settle.getString("avgScore");
                        dati_avg_score.setText(String.valueOf(avgScore));
                        dati_correct_num.setText(String.valueOf(correctNum));
                        // Formatting the int through %s gives the same text as lianxi_timu_num; for example,
                        // 10 gives 道/10题.
                        dati_timu_num.setText(String.format("道/%s题",timuNum));

                    }

                    // 解析知识点掌握情况
                    JSONArray cateTreeList = response.getJSONArray("cateTreeList");
                    // org.json's getJSONArray throws when the key is absent instead of returning
                    // null. The tree is filled only for a non-empty array, but updateView still
                    // adds a tree view when it is empty.
                    if(cateTreeList != null && cateTreeList.length() > 0) {
                        doExerciseCat(cateTreeList, root, 0);
                    }
                    // updateView appends a new tree view each time it runs; here it runs once per
                    // report.
                    updateView();

                    //解析答题结果表
                    JSONArray datiList = reportObject.getJSONArray("datiList");
                    // Each entry becomes an ExerciseSheet made of its question order tixu and its
                    // result, kept in response order.
                    if(datiList != null && datiList.length() > 0) {
                        for(int i = 0; i < datiList.length(); i++) {
                            JSONObject itemObject = datiList.getJSONObject(i);
                            int tixu = itemObject.getInt("tixu");
                            int result = itemObject.getInt("result");
                            ExerciseSheet item = new ExerciseSheet(tixu,result);
                            sheetList.add(item);
                        }
                    }
                    // The grid is created only here, so mRecyclerView and mAdapter stay null until
                    // a report succeeds; the share button relies on that null check.
                    initSheet();
                    mAdapter.setData(sheetList,exercise);
                }
            }
        });
        showLoading(this, "请稍等");

    }
    private AndroidTreeView tView;
    /**
     * Root shared by onCreate, doExerciseCat and updateView; AndroidTreeView renders its children.
     */
    private TreeNode root;
    private void updateView() {
        // Builds the tree view over root and appends it to the knowledge-point container.
        tView = new AndroidTreeView(this, root);
        zhishidian_layout.addView(tView.getView());
    }

    /**
     * Value stored in each TreeNode; the view holders read the category from bean when they create
     * the row.
     */
    public static class IconTreeItem {
        public ExerciseCat bean;
    }

    /**
     * Row view for top-level categories at depth 0. It shows the title and the total and correct
     * counts, and an arrow icon that depends on whether the node has children. When clicked, it
     * updates the arrow and the expand line.
     */
    public class ExerciseItem extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
        private int total;
        private int right;
        private int time;
        private int childNum;

        /**
         * childNum is the count of direct children returned by doExerciseCat; time receives the
         * category's correctRate from doExerciseCat.
         */
        public ExerciseItem(Context context, int childNum, int total, int right, int time) {
            super(context);
            this.total = total;
            this.right = right;
            this.time = time;
            this.childNum = childNum;
        }
        @Override
        public View createNodeView(TreeNode node, IconTreeItem value) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final ExerciseCat bean = value.bean;
            final View view = inflater.inflate(R.layout.item_exercise_result, null, false);
            TextView title = (TextView) view.findViewById(R.id.nq02_lvitem_title);
            RelativeLayout rightLayout = (RelativeLayout) view.findViewById(R.id.re_layout);
            title.setText(bean.getTitle());
            View san_layout = view.findViewById(R.id.san_layout);
            san_layout.setVisibility(View.GONE);
            View img_do = view.findViewById(R.id.nq02_lvitem_doimg);
            img_do.setVisibility(View.GONE);
            TextView next_tv = (TextView)view.findViewById(R.id.next_tv);
            next_tv.setText("");

            TextView num_tv = (TextView)view.findViewById(R.id.num_tv);
            num_tv.setText("共"+total+"道，答对"+right+"道");
            if(type != 3 && type != 4 && type != 6) {
                num_tv.setText("共"+total+"道，答对"+right+"道");
            }

            final ImageView arrow = (ImageView) view.findViewById(R.id.nq02_lvitem_arrow);
            final View line_miao_view = view.findViewById(R.id.nq02_grop_line);
            final LinearLayout line_root = (LinearLayout)view.findViewById(R.id.line_root21);
            final View line_down_up = view.findViewById(R.id.line_down_up);

            final TextView next = (TextView)view.findViewById(R.id.next_tv);
            // Leaf rows and parent rows start with different icons; the guide line is hidden
            // either way.
            if(childNum <= 0) {
                arrow.setImageResource(R.mipmap.zhankai);
                line_miao_view.setVisibility(View.GONE);
            } else {
                arrow.setImageResource(R.mipmap.jiahao);
                line_miao_view.setVisibility(View.GONE);
            }
            // The next text is hidden only for type 0, the default when the intent has no type.
            if(type == 0) {
                next.setVisibility(View.GONE);
            }else {
                next.setVisibility(View.VISIBLE);
            }
            LinearLayout select_layout = (LinearLayout) view.findViewById(R.id.linearlayout01);
            select_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });
            // The tappable block appears only for categories that have questions, so a category
            // with totalNum 0 offers nothing to tap there.
            if(bean.getTotalNum() > 0) {
                select_layout.setVisibility(View.VISIBLE);
            } else {
                select_layout.setVisibility(View.GONE);
            }

            rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });
            line_root.setVisibility(View.GONE);
            // Only rows with children react. The icon and the down/up line follow
            // node.isExpanded() as read when the click arrives, while line_root stays hidden in
            // both branches.
            node.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    if (childNum > 0 ) {
                        if (node.isExpanded()) {
                            arrow.setImageResource(R.mipmap.jiahao);
                            line_down_up.setVisibility(View.GONE);
                            line_root.setVisibility(View.GONE);
                        } else {
                            arrow.setImageResource(R.mipmap.zhankai);
                            line_down_up.setVisibility(View.VISIBLE);
                            line_root.setVisibility(View.GONE);
                        }
                    }
                }
            });

            return view;
        }
    }
    /**
     * Row view for nested categories at depth 1 and deeper, using the sub-item layout. level is
     * the recursion depth from doExerciseCat.
     */
    public class ExerciseSubItem extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
        private int level;
        private int total;
        private int right;
        private int time;
        private int childNum;

        public ExerciseSubItem(Context context, int childNum, int level, int total, int right, int time) {
            super(context);
            this.total = total;
            this.time = time;
            this.right = right;
            this.childNum = childNum;
            this.level = level;
        }
        @Override
        public View createNodeView(final TreeNode node, IconTreeItem value) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final ExerciseCat bean = value.bean;
            final View view = inflater.inflate(R.layout.item_exercise_sub_result, null, false);
            TextView title = (TextView) view.findViewById(R.id.nq02_lvitem_title);

            View san_layout = view.findViewById(R.id.san_layout);
            san_layout.setVisibility(View.GONE);

            TextView next_tv = (TextView)view.findViewById(R.id.next_tv);
            next_tv.setText("");

            View img_do = view.findViewById(R.id.nq02_lvitem_doimg);
            img_do.setVisibility(View.GONE);

            TextView num_tv = (TextView)view.findViewById(R.id.num_tv);
            num_tv.setText("共"+total+"道，答对"+right+"道");

            if(type != 3 && type != 4 && type != 6) {
                num_tv.setText("共"+total+"道，答对"+right+"道");
            }

            final RelativeLayout rightlayout = (RelativeLayout)view.findViewById(R.id.rightlayout);
            String nodeName = bean.getTitle();
            int nodeLevel = level;
            StringBuilder spaceBuffer = new StringBuilder("".length() * (nodeLevel - 1));
            for (int i = 0; i < nodeLevel - 1; i++) {
                spaceBuffer.append("");
            }
            title.setText(spaceBuffer.toString() + nodeName);

            final ImageView arrow = (ImageView)view.findViewById(R.id.nq02_imgbutt);
            // Parent rows get one icon and leaf rows another. A leaf deeper than level 1 has its
            // icon shrunk to 10 by 10 dp; for example, a leaf at level 2 gets the small icon,
            // while a leaf at level 1 keeps the layout's size.
            if(childNum > 0) {
                arrow.setImageResource(R.mipmap.dajiahao);
            } else {
                arrow.setImageResource(R.mipmap.zuizhong);
                if(nodeLevel > 1) {//不是第一级
                    ViewGroup.LayoutParams viewLayoutParams = arrow.getLayoutParams();
                    viewLayoutParams.width = DensityUtil.dip2px(context, 10);
                    viewLayoutParams.height = DensityUtil.dip2px(context, 10);
                    arrow.setLayoutParams(viewLayoutParams);
                }
            }
            ImageView nq02_showgropimg = (ImageView)view.findViewById(R.id.nq02_showgropimg);
            final View line_miao_view = view.findViewById(R.id.nq02_child_line);

            //第一级显示线段 其他级则不显示
            if (nodeLevel == 1) {
                nq02_showgropimg.setVisibility(View.GONE);
                // Among level-1 rows, only the last child of its parent shows the line. The others
                // use INVISIBLE so they keep the same spacing.
                if (node.isLastChild()) {
                    line_miao_view.setVisibility(View.VISIBLE);
                } else {
                    line_miao_view.setVisibility(View.INVISIBLE);
                }
            } else {
                nq02_showgropimg.setVisibility(View.GONE);
                // Deeper levels never show the line, but keep its space.
                line_miao_view.setVisibility(View.INVISIBLE);
            }


            rightlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });
            // Only rows with children swap the icon on click, choosing it from the node's
            // isExpanded state at that moment.
            node.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    if (childNum > 0 ) {
                        if (node.isExpanded()) {
                            arrow.setImageResource(R.mipmap.jiahao);
                        } else {
                            arrow.setImageResource(R.mipmap.zhankai);
                        }
                    }
                }
            });

            LinearLayout select_layout = (LinearLayout)view.findViewById(R.id.linearlayout01);
            select_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });
            return view;
        }
    }

    private void toSelect(ExerciseCat bean) {
    }

    // 构建知识点树，返回本级节点数
    private int doExerciseCat(JSONArray array, TreeNode parent, int level) {
        // Recursive builder of the knowledge-point tree. Each JSON object becomes a TreeNode under
        // parent, and its childList is built first at level + 1. The method returns the number of
        // nodes added at this level. A missing childList gives null from optJSONArray and returns
        // 0 here, which makes that node a leaf.
        if(array == null) {
            return 0;
        }
        // Counts the nodes attached to parent at this level. For example, an array of two
        // categories where the first has three children returns 2, and the first node's holder
        // receives 3.
        int child_child_num = 0;
        // Any exception, such as a missing field, stops the loop. Nodes added before it stay
        // attached, and the count reflects only them.
        try {
            if(array != null && array.length() > 0) {
                for(int i = 0; i < array.length(); i ++) {
                    JSONObject object = array.getJSONObject(i);
                    int id = object.getInt("id");
                    String title = object.getString("name");
                    int totalNum = object.getInt("totalNum");
                    int doneNum = object.getInt("correctNum");
                    int accurate = object.getInt("correctRate");
                    int parentId = object.getInt("parentId");
                    IconTreeItem mIconTreeItem = new IconTreeItem();
                    ExerciseCat mExerciseCat = new ExerciseCat(id, title, totalNum, doneNum, 0, parentId);
                    mIconTreeItem.bean = mExerciseCat;
                    TreeNode node = new TreeNode(mIconTreeItem);
                    // Children are built before the holder is chosen because the holder needs
                    // their count.
                    int child_num = doExerciseCat(object.optJSONArray("childList"), node, level + 1);
                    // Depth-0 rows use ExerciseItem and deeper rows use ExerciseSubItem with the
                    // depth; for example, a child of a top-level category gets level 1.
                    if(level == 0) {
                        node.setViewHolder(new ExerciseItem(this, child_num, totalNum, doneNum, accurate));
                    }else {
                        node.setViewHolder(new ExerciseSubItem(this, child_num, level, totalNum, doneNum, accurate));
                    }
                    node.setClickListener(new TreeNode.TreeNodeClickListener() {
                        @Override
                        public void onClick(TreeNode node, Object value) {
                            IconTreeItem item = (IconTreeItem) node.getValue();
                            final int childLevel = node.getLevel();
                        }
                    });
                    parent.addChild(node);
                    child_child_num++;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return child_child_num;
    }

    /**
     * Formats milliseconds as hours, minutes and seconds, dropping any sub-second remainder. For
     * example, 3725000 ms is 3725 s, which is 62 min 5 s, or 1 h 2 min 5 s, giving 01:02:05. 45000
     * ms falls below a minute and gives 00:00:45.
     */
    protected String convertLongTimeToStr(long timeLong) {
        String formatTime = null;
        int unitTime = (int)(timeLong/1000);
        if(unitTime >= 60) {
            int time_minutes = unitTime / 60;
            int time_seconds = unitTime % 60;

            // Hours are not capped, so 100 hours or more prints three digits; for example,
            // 360000000 ms gives 100:00:00.
            if(time_minutes >= 60) {
                int time_hour = time_minutes / 60;
                int time_min = time_minutes % 60;
                formatTime = initShowTime(time_hour) + ":" + initShowTime(time_min) + ":" + initShowTime(time_seconds);
            } else {
                formatTime = "00:" + initShowTime(time_minutes) + ":" + initShowTime(time_seconds);
            }
        } else {
            formatTime = "00:00:"+ initShowTime(unitTime);
        }
        return formatTime;
    }

    /**
     * Pads to two digits: 0 to 9 get a leading zero, so 5 becomes 05, while 10 and above are
     * printed as they are.
     */
    private String initShowTime(int time) {
        if(time > 9) {
            return time + "";
        } else {
            return "0" + time;
        }
    }

    /**
     * Paper id from the intent, used only by the retry button.
     */
    private int paperId;
    /**
     * Retry path: fetches the paper's exercise and lets ExerciseUtils.goToExercise prepare it. It
     * then opens ExerciseDoActivity with type 3 and finishes this report, so going back does not
     * return to it.
     */
    private void getPaperDetail(int id) {

        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("paperId",id);
        client.sendNormalRequest(0, Urls.getZhentiListUrl(id), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject resp, JSONObject response) throws JSONException {
                // Loading is hidden before the code check, so a non-zero code simply leaves the
                // user on the report.
                hideLoading();
                if(resp.getInt("code") == 0){
                    JSONObject exerciseObject = response.getJSONObject("exercise");
                    Exercise exercise = Exercise.fromJsonObject(exerciseObject);
                    ExerciseUtils.goToExercise(ExerciseResultActivity.this, exercise, new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> exerciseTimuArrayList) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putInt("type", 3);
                            bundle.putParcelable("exercise", exercise);
                            bundle.putParcelableArrayList("timus", exerciseTimuArrayList);
                            SysUtils.startAct(ExerciseResultActivity.this, new ExerciseDoActivity(), bundle);
                            finish();
                        }
                    });

                }
            }
        });
        // Shown after dispatch, in the same order as getExerciseResult.
        showLoading(this);
    }
}
