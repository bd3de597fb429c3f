package com.belriro.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.TimuActionListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseOption;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.MyWriteNotesActivity;
import com.belriro.gwy.R;
import com.belriro.util.StringUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scrollable view for one question of a pager: number and type, material, title, the options
 * (tapping one selects it through clickOption), a submit button for multiple choice, the answer
 * panel (reference answer, the user's answer, analysis, source) and the notes of other users
 * (quiz/timu/{id}/reviews) with their replies; a tap on a note replies to it. The user's answer is kept as the selected option indices joined by
 * commas, as TimuView does; the server scores it.
 */
public class TimuBaseView extends ScrollView {

    /** 笔记每页条数 */
    private static final int NOTE_PAGE_SIZE = 10;

    protected Exercise exercise;
    protected ExerciseTimu timu;
    protected TimuSetting setting;
    protected Activity activity;
    protected boolean isDone;
    protected boolean loadWrite;

    private TimuActionListener listener;
    private TextView typeView;
    private TextView numView;
    private TextView biaojiView;
    private TextView materialView;
    private TextView titleView;
    private LinearLayout optionLayout;
    private TextView submitView;
    private LinearLayout answerLayout;
    private TextView answerView;
    private TextView analysisView;
    private TextView sourceView;
    private LinearLayout notesLayout;
    private final List<TextView> optionTokens = new ArrayList<TextView>();
    private final List<TextView> texts = new ArrayList<TextView>();
    private int notePage = 1;

    public TimuBaseView(Context context) {
        this(context, null);
    }

    public TimuBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public TimuBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_timu_base, this, true);
        typeView = (TextView) findViewById(R.id.timu_type);
        numView = (TextView) findViewById(R.id.timu_num);
        biaojiView = (TextView) findViewById(R.id.timu_biaoji);
        materialView = (TextView) findViewById(R.id.timu_material);
        titleView = (TextView) findViewById(R.id.timu_title);
        optionLayout = (LinearLayout) findViewById(R.id.timu_options);
        submitView = (TextView) findViewById(R.id.timu_submit);
        answerLayout = (LinearLayout) findViewById(R.id.timu_answer_layout);
        answerView = (TextView) findViewById(R.id.timu_answer);
        analysisView = (TextView) findViewById(R.id.timu_analysis);
        sourceView = (TextView) findViewById(R.id.timu_source);
        notesLayout = (LinearLayout) findViewById(R.id.timu_notes);
        texts.add(titleView);
        texts.add(materialView);
        texts.add(answerView);
        texts.add(analysisView);
    }

    public void setActionListener(TimuActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the question. isDone: the answer panel is shown at once (finished questions);
     * loadWrite: the notes may be loaded on the page.
     */
    public void initTimu(Exercise exercise, ExerciseTimu timu, TimuSetting setting, boolean isDone,
                         boolean loadWrite, Activity activity) {
        this.exercise = exercise;
        this.timu = timu;
        this.setting = setting == null ? new TimuSetting() : setting;
        this.isDone = isDone;
        this.loadWrite = loadWrite;
        this.activity = activity;
        if (timu == null) {
            return;
        }
        typeView.setText(StringUtils.isEmpty(timu.getTypeName()) ? timu.getExerciseTypeString() : timu.getTypeName());
        updateTotalTimu();
        if (!StringUtils.isEmpty(timu.getMaterial())) {
            materialView.setText(Html.fromHtml(timu.getMaterial()));
            materialView.setVisibility(View.VISIBLE);
        }
        titleView.setText(Html.fromHtml(timu.getTitle() == null ? "" : timu.getTitle()));
        optionLayout.removeAllViews();
        optionTokens.clear();
        ArrayList<ExerciseOption> options = timu.getOptionList();
        for (int i = 0; options != null && i < options.size(); i++) {
            final ExerciseOption option = options.get(i);
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_timu_option, optionLayout, false);
            TextView token = (TextView) row.findViewById(R.id.option_token);
            TextView text = (TextView) row.findViewById(R.id.option_text);
            token.setText(option.getToken());
            text.setText(Html.fromHtml(option.getText() == null ? "" : option.getText()));
            texts.add(text);
            optionTokens.add(token);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimuBaseView.this.setting.getCanClickOption()) {
                        clickOption(option.getIndex());
                    }
                }
            });
            optionLayout.addView(row);
        }
        setBiaoJiState(timu.isBiaoji());
        showSelection();
        if (isDone || this.setting.getInitShowAnswer()) {
            updateAnswer();
        }
    }

    /** 点击选项; subclasses decide whether a tap counts. */
    protected void clickOption(int index) {
        clickOption(index, false);
    }

    /**
     * Selects the option: single choice replaces the selection (a second tap clears it), multiple
     * choice toggles it. restore: replaying a saved answer, so the listener is not told.
     */
    protected void clickOption(int index, boolean restore) {
        ArrayList<ExerciseOption> options = timu.getOptionList();
        for (ExerciseOption op : options) {
            if (op.getIndex() == index) {
                op.setSelected(op.getSelected() == 1 && !restore ? 0 : 1);
            } else if (timu.isRadio() && !restore) {
                op.setSelected(0);
            }
        }
        StringBuilder answer = new StringBuilder();
        for (ExerciseOption op : options) {
            if (op.getSelected() == 1) {
                answer.append(answer.length() == 0 ? "" : ",").append(op.getIndex());
            }
        }
        timu.setUserAnswer(answer.toString());
        showSelection();
        if (restore) {
            return;
        }
        if (timu.isRadio() && setting.getClickShowAnswer() && timu.submit) {
            updateAnswer();
        }
        if (listener != null) {
            listener.onOptionClick(timu);
        }
    }

    /** 重新选中已保存的答案 (e.g. "0,2") */
    public void oldSelectUserAnswer() {
        if (timu == null || StringUtils.isEmpty(timu.getUserAnswer())) {
            return;
        }
        for (String index : timu.getUserAnswer().split(",")) {
            try {
                clickOption(Integer.parseInt(index.trim()), true);
            } catch (NumberFormatException e) {
                // an answer saved in another form is left as it is
            }
        }
    }

    private void showSelection() {
        ArrayList<ExerciseOption> options = timu.getOptionList();
        for (int i = 0; i < optionTokens.size(); i++) {
            boolean selected = options.get(i).getSelected() == 1;
            setToken(optionTokens.get(i), selected
                    ? (timu.isRadio() ? R.drawable.chose_btn_sel_bg : R.drawable.mchose_btn_sel_bg)
                    : (timu.isRadio() ? R.drawable.chose_btn_nor_bg : R.drawable.mchose_btn_nor_bg), selected);
        }
    }

    private void setToken(TextView token, int background, boolean active) {
        token.setBackgroundResource(background);
        token.setTextColor(active ? 0xffffffff : 0xff333333);
    }

    /** 显示答案与解析, marking right and wrong options. */
    public void updateAnswer() {
        if (timu == null) {
            return;
        }
        ArrayList<ExerciseOption> options = timu.getOptionList();
        String answerToken = timu.getAnswerToken();
        for (int i = 0; i < optionTokens.size(); i++) {
            ExerciseOption op = options.get(i);
            boolean isAnswer = isAnswerToken(answerToken, op.getToken());
            boolean selected = op.getSelected() == 1;
            if (isAnswer) {
                setToken(optionTokens.get(i), timu.isRadio() ? R.drawable.chose_btn_right_bg : R.drawable.mchose_btn_right_bg, true);
            } else if (selected) {
                setToken(optionTokens.get(i), timu.isRadio() ? R.drawable.chose_btn_wrong_bg : R.drawable.mchose_btn_wrong_bg, true);
            }
        }
        timu.setHasAnswer(StringUtils.isEmpty(timu.getUserAnswer()) ? 0 : 1);
        answerView.setText(getContext().getString(R.string.timu_answer_line, answerText(),
                StringUtils.isEmpty(timu.getUserAnswer()) ? getContext().getString(R.string.timu_not_answered) : userAnswerText()));
        analysisView.setText(Html.fromHtml(getContext().getString(R.string.timu_analysis) + (timu.getAnalysis() == null ? "" : timu.getAnalysis())));
        sourceView.setText(getContext().getString(R.string.timu_source_line,
                timu.getPoint() == null ? "" : timu.getPoint(), timu.getSource() == null ? "" : timu.getSource()));
        answerLayout.setVisibility(View.VISIBLE);
    }

    /** answerToken is "A", "A,C" or "AC". */
    private static boolean isAnswerToken(String answerToken, String token) {
        if (StringUtils.isEmpty(answerToken) || StringUtils.isEmpty(token)) {
            return false;
        }
        String[] tokens = answerToken.contains(",") ? answerToken.split(",") : answerToken.split("");
        for (String t : tokens) {
            if (t.trim().equalsIgnoreCase(token)) {
                return true;
            }
        }
        return false;
    }

    private String answerText() {
        return StringUtils.isEmpty(timu.getAnswerToken()) ? timu.getAnswerString() : timu.getAnswerToken();
    }

    /** The selected indices as option tokens, e.g. "0,2" gives "AC". */
    private String userAnswerText() {
        StringBuilder sb = new StringBuilder();
        for (ExerciseOption op : timu.getOptionList()) {
            if (op.getSelected() == 1) {
                sb.append(op.getToken());
            }
        }
        return sb.length() == 0 ? timu.getUserAnswer() : sb.toString();
    }

    public void setVisiableSubit(boolean visible) {
        submitView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMuilt_submit_click(OnClickListener l) {
        submitView.setOnClickListener(l);
    }

    /** 1 small, 2 middle, 3 large (ChangeTextBean / ExamApplication.getExamTextSize). */
    public void changeTextSize(int size) {
        float sp = size == 1 ? 14 : size == 3 ? 20 : 17;
        for (TextView t : texts) {
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    public void setBiaoJiState(boolean marked) {
        biaojiView.setVisibility(marked ? View.VISIBLE : View.GONE);
    }

    public void setBiaojiGone() {
        biaojiView.setVisibility(View.GONE);
    }

    /** 单题练习 shows no "n/total". */
    public void setVisiableGONENum() {
        numView.setVisibility(View.GONE);
    }

    /** "n/total", the total from the exercise (pages may be appended later). */
    public void updateTotalTimu() {
        if (timu == null) {
            return;
        }
        int total = exercise != null && exercise.getTimuNum() > 0 ? exercise.getTimuNum() : 0;
        int n = timu.getTixu() > 0 ? timu.getTixu() : timu.position + 1;
        numView.setText(total > 0 ? n + "/" + total : String.valueOf(n));
    }

    public void onTop() {
        smoothScrollTo(0, 0);
    }

    /**
     * Loads the notes written on this question. refresh: from the first page, else the next page;
     * show: the notes are shown now, otherwise once the answer panel is open.
     */
    public void getBijiHttp(final boolean refresh, final boolean show) {
        if (timu == null || timu.getId() <= 0) {
            return;
        }
        if (refresh) {
            notePage = 1;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", notePage);
        params.put("size", NOTE_PAGE_SIZE);
        MobileApiClient client = new MobileApiClient(getContext());
        client.setAutoShowError(false);
        client.setAutoNetworkError(false);
        client.sendNormalRequest(1, Urls.getTimuReviewsUrl(timu.getId()), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject errorInfo, JSONObject data) throws JSONException {
                if (errorInfo.getInt("code") != 0 || data == null) {
                    return;
                }
                if (refresh) {
                    notesLayout.removeAllViews();
                }
                JSONArray list = data.optJSONArray("reviews");
                for (int i = 0; list != null && i < list.length(); i++) {
                    final JSONObject note = list.getJSONObject(i);
                    TextView line = new TextView(getContext());
                    line.setPadding(0, 10, 0, 10);
                    line.setText(note.optString("nickname") + "：" + note.optString("content"));
                    // a tap answers the note: MyWriteNotesActivity replies to reply_name
                    line.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("timu", timu);
                            bundle.putInt("parentId", note.optInt("id"));
                            bundle.putString("reply_name", note.optString("nickname"));
                            getContext().startActivity(new Intent(getContext(), MyWriteNotesActivity.class).putExtras(bundle));
                        }
                    });
                    notesLayout.addView(line);
                    JSONArray replies = note.optJSONArray("replies");
                    for (int j = 0; replies != null && j < replies.length(); j++) {
                        JSONObject reply = replies.getJSONObject(j);
                        TextView replyLine = new TextView(getContext());
                        replyLine.setPadding(30, 0, 0, 10);
                        replyLine.setText(reply.optString("nickname") + " 回复 " + note.optString("nickname") + "：" + reply.optString("content"));
                        notesLayout.addView(replyLine);
                    }
                }
                if (list != null && list.length() > 0) {
                    notePage++;
                }
                if (notesLayout.getChildCount() > 0 && (show || answerLayout.getVisibility() == View.VISIBLE)) {
                    notesLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
