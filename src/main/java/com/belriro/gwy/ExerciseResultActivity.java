/*
 * Shows the report for one finished exercise. onCreate reads the intent extras, chooses which
 * report blocks are visible from type, wires the click handlers and then calls getExerciseResult.
 * That request's response fills the text views, builds the category tree under root through the
 * recursive doExerciseCat, attaches it with updateView, and fills the five-column answer-sheet
 * grid from datiList. The analysis buttons and gotoResultPosition load the exercise through
 * ExerciseUtils.getExercise and open ExerciseDoneActivity with type 110, 111 or REQUEST_RESULT.
 * When fromType is "99", a retry button loads the paper through getPaperDetail, opens
 * ExerciseDoActivity with type 3 and finishes this screen.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.ShareBaseActivity;
import android.content.Context;
import android.os.Bundle;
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

import com.android.volley.Request;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.adapter.SectionedSpanSizeLookup;
import com.belriro.common.adapter.SheetResultAdapter;
import com.belriro.common.util.DensityUtil;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseCat;
import com.belriro.entity.ExerciseSheet;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.SerializableMap;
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

public class ExerciseResultActivity extends ShareBaseActivity {
    /**
     * Stays 0 unless the extras contain "exerciseId"; onCreate closes the screen for any value of
     * 0 or below, so every later method can assume a positive id.
     */
    private int exerciseId = 0;

    /**
     * Root of the category tree: created in onCreate, filled by doExerciseCat from the response's
     * cateTreeList, and rendered by updateView.
     */
    private TreeNode root;
    private LinearLayout zhishidian_layout;
    private TextView mAgainTv;

    private View defen_line;
    private View line_below_report;

    private RecyclerView mRecyclerView;
    private SheetResultAdapter mAdapter;

    private Chronometer mChronometer;
    private CountdownView mCountdownView;
    private RelativeLayout lianxibaogao_layout, datibaogao_layout;
    private LinearLayout datibaogao_defen_layout;


    private TextView grade_unit;
    /**
     * Answer-sheet entries, one per datiList item of the report, appended in the response handler
     * and then handed to mAdapter together with the exercise.
     */
    private ArrayList<ExerciseSheet> sheetList;
    private TextView dati_grade;
    private TextView dati_correct_num;
    private TextView dati_timu_num;
    private TextView dati_avg_score;
    private TextView nq06_accuracy;
    private RelativeLayout wrong_analysis_layout;

    private ImageView back_iv;


    private RelativeLayout all_analysis_layout;
    private ImageView fenxiang;


    /**
     * Sent as the "type" extra by gotoResultPosition, which sets it apart from the 110 and 111
     * values used by the two analysis buttons.
     */
    public static final int REQUEST_RESULT = 1001;
    private TextView lianxi_name;
    private TextView lianxi_time;
    /**
     * Read from the extras with no containsKey check, so Bundle.getInt gives 0 when the key is
     * absent; only the retry button uses it.
     */
    private int paperId;
    private TextView time_use;
    private TextView lianxi_correct_num;
    private TextView lianxi_timu_num;

    /**
     * Filled from the optional "map" extra through putAll, so it holds its own entries instead of
     * sharing the SerializableMap's map object.
     */
    private Map<Integer, Boolean> biaojiMap = new HashMap<Integer, Boolean>();
    /**
     * Selects the report layout: 3 or 4 give the answer report with a score block, 6 gives the
     * estimate report without it, and any other value gives the practice report; the tree rows
     * also hide their next text when it is 0.
     */
    private int type;
    /**
     * Only the value "99" makes the retry button visible.
     */
    private String fromType = "";

    /**
     * Runs the whole setup in a fixed order: extras first, then the early exit, view binding and
     * visibility by type, click handlers, and the report request last, so that each view the
     * response handler touches is already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_result);
        setTintColor(this, 3);

        Bundle arg = getIntent().getExtras();
        if (arg != null) {
            // getString returns null when the key is missing; the later "99".equals(fromType)
            // check treats null like any other value and hides the button.
            fromType = arg.getString("fromType");
			paperId = arg.getInt("paperId");
            // The containsKey guards keep the field defaults (0) when a key is absent, which is
            // what makes the exerciseId check below work.
            if (arg.containsKey("exerciseId"))
                exerciseId = arg.getInt("exerciseId");
            if (arg.containsKey("type"))
                type = arg.getInt("type");

            if (arg.containsKey("map")) {
                // The "map" extra must be a SerializableMap; any other type would make this cast
                // throw.
                SerializableMap obj = (SerializableMap) arg.get("map");
                Map<Integer, Boolean> tempMap = obj.getMap();
                biaojiMap.putAll(tempMap);
            }
        }
        // finish() only schedules the close, so onCreate returns here and no report is requested
        // for id 0.
        if (exerciseId <= 0) {
            finish();
            return;
        }
        mAgainTv = (TextView) findViewById(R.id.tv_again);
        // Retry is offered only for fromType "99". Tapping it starts a new attempt at paperId
        // instead of showing this exercise again.
        if ("99".equals(fromType)) {
            mAgainTv.setVisibility(View.VISIBLE);
            mAgainTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPaperDetail(paperId);
                }
            });
        } else {
            mAgainTv.setVisibility(View.GONE);
        }


        datibaogao_defen_layout = (LinearLayout) findViewById(R.id.datibaogao_defen_layout);
        zhishidian_layout = (LinearLayout) findViewById(R.id.zhishidian_layout);
        root = TreeNode.root();
        line_below_report = findViewById(R.id.line_sss);
        defen_line = findViewById(R.id.line_ss);

        mChronometer = (Chronometer) findViewById(R.id.chron_view);
        mChronometer.setVisibility(View.GONE);
        mCountdownView = (CountdownView) findViewById(R.id.header_time);
        mCountdownView.setVisibility(View.GONE);
        toolbarTitle = (TextView) findViewById(R.id.header_title);
        lianxibaogao_layout = (RelativeLayout) findViewById(R.id.lianxibaogao_layout);
        datibaogao_layout = (RelativeLayout) findViewById(R.id.datibaogao_layout);
        // Types 3 and 4 show the answer report with its score block; every other type first gets
        // the practice report here.
        if (type == 3 || type == 4) {
            toolbarTitle.setText("答题报告");
            lianxibaogao_layout.setVisibility(View.GONE);
            datibaogao_layout.setVisibility(View.VISIBLE);
            datibaogao_defen_layout.setVisibility(View.VISIBLE);


        } else {
            toolbarTitle.setText("练习报告");
            lianxibaogao_layout.setVisibility(View.VISIBLE);
            datibaogao_layout.setVisibility(View.GONE);
        }
        // This check runs after the if/else, so for type 6 the else branch first sets the practice
        // layout and this block then overrides it. For example, type 6 ends with the estimate
        // title, the answer-report block shown, and the score block and both lines hidden.
        if (type == 6) {
            toolbarTitle.setText("估分报告");
            lianxibaogao_layout.setVisibility(View.GONE);
            datibaogao_layout.setVisibility(View.VISIBLE);
            datibaogao_defen_layout.setVisibility(View.GONE);
            defen_line.setVisibility(View.GONE);
            line_below_report.setVisibility(View.GONE);
        }


        // Created before the request is sent so the response handler has a list to append to.
        sheetList = new ArrayList<>();
        lianxi_name = (TextView) this.findViewById(R.id.lianxi_name);
        lianxi_time = (TextView) this.findViewById(R.id.lianxi_time);

        lianxi_correct_num = (TextView) this.findViewById(R.id.tv1);
        lianxi_timu_num = (TextView) this.findViewById(R.id.tv2);
        time_use = (TextView) this.findViewById(R.id.time_use);
        dati_avg_score = (TextView) this.findViewById(R.id.tv1123);
        dati_correct_num = (TextView) this.findViewById(R.id.tv112);
        dati_timu_num = (TextView) this.findViewById(R.id.tv223);
        grade_unit = (TextView) this.findViewById(R.id.tv111);
        grade_unit.setText("分");
        dati_grade = (TextView) this.findViewById(R.id.grade);
        fenxiang = (ImageView) this.findViewById(R.id.fenxiang);
        back_iv = (ImageView) this.findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nq06_accuracy = (TextView) this.findViewById(R.id.nq06_accuracy);
        wrong_analysis_layout = (RelativeLayout) this.findViewById(R.id.relativeLayout6);
        wrong_analysis_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analysis buttons do not reuse the report data. Each tap loads the exercise
                // and its questions again through ExerciseUtils.getExercise and opens the next
                // screen from the callback.
                ExerciseUtils.getExercise(ExerciseResultActivity.this, exerciseId, new ExerciseListener() {
                    @Override
                    public void onFinish(final Exercise exercise, final ArrayList<ExerciseTimu> timus) {

                        // keep only the wrongly answered questions
                        Iterator<ExerciseTimu> iterator = timus.iterator();
                        while (iterator.hasNext()) {
                            // Only entries whose result equals 2 survive; for example, results 1,
                            // 2, 0, 2 leave the two entries with 2, in their original order.
                            if (iterator.next().getResult() != 2) {
                                iterator.remove();
                            }
                        }
                        Bundle arg = new Bundle();
                        arg.putInt("exerciseId", exercise.getId());
                        arg.putParcelable("exercise", exercise);
                        arg.putParcelableArrayList("timus", timus);
                        // The type extra tells ExerciseDoneActivity which entry point opened it:
                        // 110 for the filtered list here, 111 for the full list below.
                        arg.putInt("type", 110);
                        SysUtils.startAct(ExerciseResultActivity.this, new ExerciseDoneActivity(), arg);
                    }
                });
            }
        });
        all_analysis_layout = (RelativeLayout) this.findViewById(R.id.relativeLayout5);
        all_analysis_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseUtils.getExercise(ExerciseResultActivity.this, exerciseId, new ExerciseListener() {
                    @Override
                    public void onFinish(final Exercise exercise, final ArrayList<ExerciseTimu> timus) {
                        Bundle arg = new Bundle();
                        arg.putInt("exerciseId", exercise.getId());
                        arg.putParcelable("exercise", exercise);
                        arg.putParcelableArrayList("timus", timus);
                        arg.putInt("type", 111);
                        SysUtils.startAct(ExerciseResultActivity.this, new ExerciseDoneActivity(), arg);
                    }
                });
            }
        });
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(ExerciseResultActivity.this);
            }
        });

        // Issued last, after every view and listener is set, because the response handler writes
        // to the fields bound above.
        getExerciseResult();
    }

    /**
     * Opens ExerciseDoneActivity at the given question index with the full question list, loading
     * it first through ExerciseUtils.getExercise; position is passed on unchanged, so the caller
     * must supply an index that is valid for that list.
     */
    public void gotoResultPosition(final int position) {
        ExerciseUtils.getExercise(this, exerciseId, new ExerciseListener() {
            @Override
            public void onFinish(final Exercise exercise, final ArrayList<ExerciseTimu> timus) {
                Bundle arg = new Bundle();
                arg.putInt("exerciseId", exercise.getId());
                arg.putInt("position", position);

                arg.putParcelable("exercise", exercise);
                arg.putParcelableArrayList("timus", timus);
                arg.putInt("type", REQUEST_RESULT);
                SysUtils.startAct(ExerciseResultActivity.this, new ExerciseDoneActivity(), arg);
            }
        });
    }


    /**
     * Called from the response handler after sheetList is filled, so the adapter exists before
     * setData is called on it. SectionedSpanSizeLookup gets both the adapter and the manager so it
     * can size each grid cell against the five columns.
     */
    private void initSheet() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new SheetResultAdapter(this);
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(ExerciseResultActivity.this, 5);
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, gridLayoutManager));

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Grid that never scrolls by itself and always reports a fixed height. The surrounding layout
     * does the scrolling.
     */
    public class MyGridLayoutManager extends GridLayoutManager {
        public MyGridLayoutManager(Context c, int spancount) {
            super(c, spancount);
        }

        /**
         * Reports the full width of the spec and a fixed 1800-pixel height, whatever the number of
         * items. If that throws, it falls back to the normal grid measurement.
         */
        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            try {
                // fixed height, the grid does not scroll on its own
                setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), 1800);
            } catch (Exception e) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }

        /**
         * Turning off vertical scrolling leaves any scrolling to the parent layout, which matches
         * the fixed measured height.
         */
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * Fetches the report with a GET request for exerciseId. showLoading is called after the
     * request is handed to the client, and hideLoading is the first step of the handler. Only a
     * response code of 0 updates the screen. Each key read with getInt, getJSONObject or
     * getJSONArray must be present, because a missing key throws a JSONException out of
     * handleResponse.
     */
    private void getExerciseResult() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", exerciseId);

        client.sendNormalRequest(Request.Method.GET, Urls.getExerciseReportUrl(exerciseId), params, new MobileApiListener() {
            @Override
            public void handleResponse(final JSONObject rsp, final JSONObject data) throws JSONException {
                hideLoading();
                if (rsp.getInt("code") == 0) {
                    // Both "report" and "exercise" are needed. The exercise supplies the title,
                    // date and time used, and the report supplies the counts.
                    JSONObject report = data.getJSONObject("report");
                    Exercise exercise = Exercise.fromJsonObject(data.getJSONObject("exercise"));

                    Log.e("答题结果显示", report.toString());
                    lianxi_name.setText("练习类型:  " + exercise.getTitle());
                    lianxi_time.setText("日期:  " + exercise.getCreateTimeFmt());
                    int doneNum = report.getInt("doneNum");
                    int totalNum = report.getInt("timuNum");
                    // This shows the score block and lines once the report loads, except for
                    // type 6, which onCreate hid.
                    if (type != 6) {
                        datibaogao_defen_layout.setVisibility(View.VISIBLE);
                        defen_line.setVisibility(View.VISIBLE);
                        line_below_report.setVisibility(View.VISIBLE);
                    }
                    int correctNum = report.getInt("correctNum");
                    // correctRate is read as an int and shown as its plain number, with no percent
                    // formatting done here.
                    int correctRate = report.getInt("correctRate");
                    int wrongNum = report.getInt("wrongNum");
                    int score = report.getInt("score");
                    lianxi_correct_num.setText(correctNum + "");
                    lianxi_timu_num.setText("道/" + totalNum + "题");
                    // getUseTime is passed as milliseconds; convertLongTimeToStr turns it into an
                    // HH:MM:SS string.
                    time_use.setText(convertLongTimeToStr(exercise.getUseTime()));
                    dati_grade.setText(String.valueOf(score));
                    nq06_accuracy.setText(String.valueOf(correctRate));//正确率


                    // "settle" is read only for types 3 and 4, so reports of other types can leave
                    // it out without throwing here.
                    if (type == 3 || type == 4) {
                        JSONObject settle = report.getJSONObject("settle");
                        String avgScore = settle.getString("avgScore");
                        dati_avg_score.setText(String.valueOf(avgScore));//平均分
                        dati_correct_num.setText(String.valueOf(correctNum));
                        dati_timu_num.setText(String.format("道/%s题", totalNum));
                    }


                    // Level 0 marks the top rows, which get ExerciseItem holders; deeper rows get
                    // ExerciseSubItem holders.
                    JSONArray cateTreeList = data.getJSONArray("cateTreeList");
                    if (cateTreeList != null && cateTreeList.length() > 0) {
                        doExerciseCat(cateTreeList, root, 0);
                    }
                    // Runs whether or not the tree got any nodes. Each call adds one more tree
                    // view to zhishidian_layout, so it is meant to run once per response.
                    updateView();

                    // Each datiList entry becomes one ExerciseSheet built from its "tixu" and
                    // "result" values, kept in server order.
                    JSONArray dataSheet = report.getJSONArray("datiList");
                    if (dataSheet != null && dataSheet.length() > 0) {

                        for (int i = 0; i < dataSheet.length(); i++) {
                            JSONObject dataChild = dataSheet.getJSONObject(i);
                            int sheetID = dataChild.getInt("tixu");
                            int state = dataChild.getInt("result");
                            ExerciseSheet wrong = new ExerciseSheet(sheetID, state);
                            sheetList.add(wrong);
                        }
                    }
                    // The grid and its adapter are created only now, so mAdapter stays null until
                    // a successful response arrives.
                    initSheet();

                    mAdapter.setData(sheetList, exercise);
                }
            }
        });
        // The loading dialog starts after the request is queued; the handler hides it, but only
        // the handler of a response that reaches it.
        showLoading(this, "请稍等");
    }


    /**
     * Wraps the filled root in an AndroidTreeView and appends that view to the knowledge-point
     * container.
     */
    private void updateView() {

        AndroidTreeView tView = new AndroidTreeView(this, root);
        zhishidian_layout.addView(tView.getView());
    }

    /**
     * Builds the tree depth first. For each JSON object it makes an ExerciseCat and a node, and it
     * recurses into "childList" at level + 1 before picking the holder, so the holder already
     * knows how many children the node has. It returns the number of direct children added. For
     * example, two entries with 3 and 0 children return 2, and the first holder gets childNum 3.
     * If an entry throws, the nodes added before it stay attached and are counted.
     */
    private int doExerciseCat(JSONArray data, TreeNode node, int level) {
        int childNum = 0;
        if (data == null) {
            return 0;
        }

        try {
            if (data.length() > 0) {

                for (int i = 0; i < data.length(); i++) {
                    JSONObject one = data.getJSONObject(i);
                    int id = one.getInt("id");
                    String title = one.getString("name");
                    int num = one.getInt("totalNum");

                    int right = one.getInt("correctNum");
                    // The "correctRate" value is passed to both holders as their time argument.
                    int time = one.getInt("correctRate");
                    int parentId = one.getInt("parentId");

                    IconTreeItem treeItem = new IconTreeItem();
                    treeItem.bean = new ExerciseCat(id, title, num, right, 0, parentId);

                    TreeNode itemNode = new TreeNode(treeItem);
                    // optJSONArray gives null when "childList" is missing, and the null check at
                    // the top of this method then returns 0, so a leaf's holder gets childNum 0.
                    JSONArray child = one.optJSONArray("childList");
                    int itemChildNum = doExerciseCat(child, itemNode, level + 1);
                    if (level == 0) {
                        itemNode.setViewHolder(new ExerciseItem(this, itemChildNum, num, right, time));
                    } else {
                        itemNode.setViewHolder(new ExerciseSubItem(this, itemChildNum, level, num, right, time));
                    }
                    // Both holders call node.setClickListener again inside createNodeView, which
                    // runs later when the node's view is built, so their listeners take the place
                    // of this one.
                    itemNode.setClickListener(new TreeNode.TreeNodeClickListener() {
                        @Override
                        public void onClick(TreeNode node, Object value) {
                            IconTreeItem item = (IconTreeItem) node.getValue();
                            node.getLevel();
                        }
                    });

                    node.addChild(itemNode);
                    childNum++;
                }
            } else {
                childNum = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childNum;
    }

    /**
     * Converts milliseconds to zero-padded HH:MM:SS, truncating partial seconds through the
     * integer cast. For example, 3725000 ms gives 3725 s, so sec is 5 and time becomes 62 minutes,
     * which splits into 2 minutes and 1 hour: "01:02:05". 45000 ms stays under 60 s and gives
     * "00:00:45". Hours are not capped, so 100 hours or more prints three or more hour digits.
     */
    protected String convertLongTimeToStr(long times) {
        String timeText = "00:00:00";
        int time = (int) (times / 1000);
        if (time >= 60) {
            int sec = time % 60;
            time /= 60;
            if (time >= 60) {

                int min = time % 60;
                int hour = time / 60;
                String hourStr = initShowTime(hour);
                String minStr = initShowTime(min);
                String secStr = initShowTime(sec);
                timeText = hourStr + ":" + minStr + ":" + secStr;
            } else {
                String min = initShowTime(time);
                String secStr = initShowTime(sec);
                timeText = "00:" + min + ":" + secStr;
            }
        } else {
            String sec = initShowTime(time);
            timeText = "00:00:" + sec;
        }
        return timeText;
    }

    /**
     * Pads values below 10 to two digits, so 7 gives "07" and 12 gives "12".
     */
    private String initShowTime(int time) {
        if (time > 9) {
            return time + "";
        } else {
            return "0" + time;
        }
    }

    private void toSelect(ExerciseCat bean) {
    }


    /**
     * Value object held by each tree node; both holders read the category from value.bean when
     * they build the row.
     */
    public static class IconTreeItem {
        public ExerciseCat bean;

    }

    /**
     * 一级节点
     */
    public class ExerciseItem extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
        /**
         * Child count from doExerciseCat. It picks the arrow icon and decides whether a tap
         * changes the row's indicator.
         */
        private int childNum;
        private int total;
        private int right;
        private int time;

        public ExerciseItem(Context context, int childNum, int total, int right, int time) {
            super(context);
            this.total = total;
            this.right = right;
            this.time = time;
            this.childNum = childNum;
        }

        @Override
        public View createNodeView(final TreeNode node, IconTreeItem value) {

            LayoutInflater inflater = LayoutInflater.from(context);
            final ExerciseCat bean = value.bean;

            View bView = inflater.inflate(R.layout.item_exercise_result, null, false);
            TextView title = (TextView) bView.findViewById(R.id.nq02_lvitem_title);


            RelativeLayout reLayout = (RelativeLayout) bView.findViewById(R.id.re_layout);

            title.setText((bean.getTitle()));

            bView.findViewById(R.id.san_layout).setVisibility(View.GONE);
            bView.findViewById(R.id.nq02_lvitem_doimg).setVisibility(View.GONE);

            TextView next = (TextView) bView.findViewById(R.id.next_tv);
            next.setText((""));

            TextView num_tv = (TextView) bView.findViewById(R.id.num_tv);
            num_tv.setText(("共" + total + "道，答对" + right + "道"));
            if (type != 3 && type != 4 && type != 6) {
                num_tv.setText("共" + total + "道，答对" + right + "道");
            }

            final ImageView arrow = (ImageView) bView.findViewById(R.id.nq02_lvitem_arrow);
            View line = bView.findViewById(R.id.nq02_grop_line);
            final LinearLayout line_rootLayout = (LinearLayout) bView.findViewById(R.id.line_root21);
            final View line_down_up = bView.findViewById(R.id.line_down_up);
            // Both branches hide the group line; only the arrow icon depends on whether the
            // category has children.
            if (childNum <= 0) {
                arrow.setImageResource(R.mipmap.zhankai);
                line.setVisibility(View.GONE);
            } else {
                arrow.setImageResource(R.mipmap.jiahao);
                line.setVisibility(View.GONE);
            }
            // The next text is hidden only when type is 0; it is set to an empty string above in
            // either case.
            if (type == 0) {
                next.setVisibility(View.GONE);
            } else {
                next.setVisibility(View.VISIBLE);
            }
            LinearLayout select_layout = (LinearLayout) bView.findViewById(R.id.linearlayout01);
            select_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });
            // The select area shows only for categories with at least one question, according to
            // the bean's total.
            if (bean.getTotalNum() > 0) {
                select_layout.setVisibility(View.VISIBLE);
            } else {
                select_layout.setVisibility(View.GONE);
            }

            reLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);

                }
            });
            // The line root block starts hidden and stays hidden, because both branches of the
            // click handler below hide it too.
            line_rootLayout.setVisibility(View.GONE);
            // For nodes with children, picks the arrow icon and the down-up line from
            // node.isExpanded() as read when the tap is handled; leaf taps change nothing.
            node.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(final TreeNode node, Object value) {
                    if (childNum > 0) {
                        if (node.isExpanded()) {
                            arrow.setImageResource(R.mipmap.jiahao);
                            line_down_up.setVisibility(View.GONE);
                            line_rootLayout.setVisibility(View.GONE);
                        } else {
                            arrow.setImageResource(R.mipmap.zhankai);
                            line_down_up.setVisibility(View.VISIBLE);
                            line_rootLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });

            return bView;
        }
    }

    /**
     * 二级及以下节点
     */
    public class ExerciseSubItem extends TreeNode.BaseNodeViewHolder<IconTreeItem> {
        /**
         * Same values as in ExerciseItem, plus level, the tree depth from doExerciseCat, which is
         * 1 or more here.
         */
        private int total;
        private int right;
        private int time;
        private int level;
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
        public View createNodeView(TreeNode node, IconTreeItem value) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final ExerciseCat bean = value.bean;

            View bView = inflater.inflate(R.layout.item_exercise_sub_result, null, false);
            TextView title = (TextView) bView.findViewById(R.id.nq02_lvitem_title);

            bView.findViewById(R.id.san_layout).setVisibility(View.GONE);

            TextView next = (TextView) bView.findViewById(R.id.next_tv);
            next.setText((""));

            bView.findViewById(R.id.nq02_lvitem_doimg).setVisibility(View.GONE);

            TextView numView = (TextView) bView.findViewById(R.id.num_tv);
            numView.setText("共" + total + "道，答对" + right + "道");
            if (type != 3 && type != 4 && type != 6) {
                numView.setText("共" + total + "道，答对" + right + "道");
            }

            LinearLayout select_layout = (LinearLayout) bView.findViewById(R.id.linearlayout01);
            RelativeLayout rightLayout = (RelativeLayout) bView.findViewById(R.id.rightlayout);
            String titleText = bean.getTitle();
            // Builds a title prefix with level - 1 pieces. Each piece is the empty string, so the
            // prefix is empty at every level and the title text is unchanged.
            StringBuilder blank = new StringBuilder("".length() * (level - 1));
            for (int b = 0; b < level - 1; b++) {
                blank.append("");
            }

            title.setText(blank.toString() + titleText);
            final ImageView nq02_imgbutt = (ImageView) bView.findViewById(R.id.nq02_imgbutt);
            // Rows with children get the expandable icon. Leaf rows get the end icon, which is
            // shrunk to 10 dp square when the row is deeper than level 1.
            if (childNum > 0) {
                nq02_imgbutt.setImageResource(R.mipmap.dajiahao);
            } else {
                nq02_imgbutt.setImageResource(R.mipmap.zuizhong);
                if (level > 1) {
                    ViewGroup.LayoutParams lp = nq02_imgbutt.getLayoutParams();
                    lp.width = DensityUtil.dip2px(context, 10);
                    lp.height = DensityUtil.dip2px(context, 10);
                    nq02_imgbutt.setLayoutParams(lp);
                }
            }
            ImageView showgropimg = (ImageView) bView.findViewById(R.id.nq02_showgropimg);
            View line = bView.findViewById(R.id.nq02_child_line);
            // At level 1 the bottom line shows only under the last child; INVISIBLE keeps its
            // space in the layout, unlike GONE.
            if (level == 1) {
                showgropimg.setVisibility(View.GONE);
                if (node.isLastChild()) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.INVISIBLE);
                }
            } else {
                showgropimg.setVisibility(View.GONE);
                line.setVisibility(View.INVISIBLE);
            }
            rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);
                }
            });

            // Swaps the icon from node.isExpanded() when the row has children; leaf rows keep
            // their icon.
            node.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    if (childNum > 0) {
                        if (node.isExpanded()) {
                            nq02_imgbutt.setImageResource(R.mipmap.jiahao);
                        } else {
                            nq02_imgbutt.setImageResource(R.mipmap.zhankai);
                        }

                    }
                }
            });
            select_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelect(bean);


                }
            });


            return bView;
        }
    }


    /**
     * Loads the paper's exercise and, through ExerciseUtils.goToExercise, opens ExerciseDoActivity
     * with type 3. Finishing this screen right after starting the new one keeps the report off the
     * back stack. A non-zero code only hides the loading dialog and leaves the screen as it is.
     */
    private void getPaperDetail(final int paperId) {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("paperId", paperId);

        client.sendNormalRequest(Request.Method.GET, Urls.getZhentiListUrl(paperId), params, new MobileApiListener() {
            @Override
            public void handleResponse(final JSONObject rsp, final JSONObject data) throws JSONException {
                hideLoading();
                if (rsp.getInt("code") == 0) {
                    Exercise exercise = Exercise.fromJsonObject(data.getJSONObject("exercise"));
                    ExerciseUtils.goToExercise(ExerciseResultActivity.this, exercise, new ExerciseListener() {
                        @Override
                        public void onFinish(final Exercise exercise, final ArrayList<ExerciseTimu> timus) {
                            Bundle arg = new Bundle();
                            arg.putInt("exerciseId", exercise.getId());
                            arg.putInt("type", 3);
                            arg.putParcelable("exercise", exercise);
                            arg.putParcelableArrayList("timus", timus);
                            SysUtils.startAct(ExerciseResultActivity.this, new ExerciseDoActivity(), arg);
                            finish();
                        }
                    });
                }
            }
        });
        showLoading(this);
    }

}
