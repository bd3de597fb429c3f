/*
 * Collects a one-to-five star rating and a written review for a course, then posts it to the
 * server. The five star buttons have no stored rating: each click handler swaps their images, and
 * backNumStart later reads the rating back by comparing each button's current image with the
 * selected image. The text field is capped at 300 characters by a watcher that also updates a
 * remaining-count label. Tapping the header's right text runs commitText, which requires a rating
 * and at least 10 trimmed characters. Only then does it call toHttp, which sends the review,
 * broadcasts an UpdateWriteBean on success and closes the screen.
 */
package com.belriro.gwy.activity.course;

import android.content.Context;
import android.graphics.drawable.Drawable.ConstantState;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.SchoolCourse;
import com.belriro.entity.UpdateWriteBean;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseAssessWriteActivity extends BaseActivity {

    /**
     * The five buttons hold the rating. Each shows either ic_start_normal or ic_start_selected,
     * and the click handlers keep the selected ones as an unbroken run starting at button 1, which
     * backNumStart depends on.
     */
    ImageButton mStar1;
    ImageButton mStar2;
    ImageButton mStar3;
    ImageButton mStar4;
    ImageButton mStar5;
    TextView mTitleRight;
    ImageView mBack;
    EditText mEditText;
    LinearLayout start_layout;
    TextView mToastTv;
    TextView text_host;
    /**
     * Read from the "course" extra in onCreate; toHttp sends only its id, as "courseId".
     */
    SchoolCourse course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_assess_write);
        setTintColor(CourseAssessWriteActivity.this, 3);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            course = bundle.getParcelable("course");
        }
        // initView must run first because initListener attaches listeners to the fields that
        // initView fills from the layout.
        initView();
        initListener();
    }

    private void initListener() {
        mStar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drawables loaded from the same resource share one ConstantState, so comparing
                // states tells which image a button shows without keeping a separate flag.
                ConstantState constantState = mStar1.getDrawable().getCurrent().getConstantState();
                ConstantState normalState = getResources().getDrawable(R.mipmap.ic_start_normal).getConstantState();
                // An unselected star 1 becomes selected, giving rating 1. A selected star 1 clears
                // all five, giving rating 0.
                if (constantState.equals(normalState)) {
                    mStar1.setImageResource(R.mipmap.ic_start_selected);
                } else {
                    mStar1.setImageResource(R.mipmap.ic_start_normal);
                    mStar2.setImageResource(R.mipmap.ic_start_normal);
                    mStar3.setImageResource(R.mipmap.ic_start_normal);
                    mStar4.setImageResource(R.mipmap.ic_start_normal);
                    mStar5.setImageResource(R.mipmap.ic_start_normal);
                }
            }
        });
        mStar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantState constantState = mStar2.getDrawable().getCurrent().getConstantState();
                ConstantState normalState = getResources().getDrawable(R.mipmap.ic_start_normal).getConstantState();
                // Clicking an unselected star 2 selects stars 1 and 2. Clicking it while selected
                // clears stars 2 through 5, so a rating of 4 drops to 1.
                if (constantState.equals(normalState)) {
                    mStar1.setImageResource(R.mipmap.ic_start_selected);
                    mStar2.setImageResource(R.mipmap.ic_start_selected);
                } else {
                    mStar2.setImageResource(R.mipmap.ic_start_normal);
                    mStar3.setImageResource(R.mipmap.ic_start_normal);
                    mStar4.setImageResource(R.mipmap.ic_start_normal);
                    mStar5.setImageResource(R.mipmap.ic_start_normal);
                }
            }
        });
        mStar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantState constantState = mStar3.getDrawable().getCurrent().getConstantState();
                ConstantState normalState = getResources().getDrawable(R.mipmap.ic_start_normal).getConstantState();
                // Same pattern for star 3: an unselected click fills stars 1 to 3 (rating 3), and
                // a selected click clears 3 to 5 (rating 2).
                if (constantState.equals(normalState)) {
                    mStar1.setImageResource(R.mipmap.ic_start_selected);
                    mStar2.setImageResource(R.mipmap.ic_start_selected);
                    mStar3.setImageResource(R.mipmap.ic_start_selected);
                } else {
                    mStar3.setImageResource(R.mipmap.ic_start_normal);
                    mStar4.setImageResource(R.mipmap.ic_start_normal);
                    mStar5.setImageResource(R.mipmap.ic_start_normal);
                }
            }
        });
        mStar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantState constantState = mStar4.getDrawable().getCurrent().getConstantState();
                ConstantState normalState = getResources().getDrawable(R.mipmap.ic_start_normal).getConstantState();
                // An unselected star 4 fills stars 1 to 4 (rating 4). A selected star 4 clears
                // stars 4 and 5 (rating 3).
                if (constantState.equals(normalState)) {
                    mStar1.setImageResource(R.mipmap.ic_start_selected);
                    mStar2.setImageResource(R.mipmap.ic_start_selected);
                    mStar3.setImageResource(R.mipmap.ic_start_selected);
                    mStar4.setImageResource(R.mipmap.ic_start_selected);
                } else {
                    mStar4.setImageResource(R.mipmap.ic_start_normal);
                    mStar5.setImageResource(R.mipmap.ic_start_normal);
                }
            }
        });
        mStar5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantState constantState = mStar5.getDrawable().getCurrent().getConstantState();
                ConstantState normalState = getResources().getDrawable(R.mipmap.ic_start_normal).getConstantState();
                // An unselected star 5 selects all five (rating 5). A selected star 5 clears only
                // itself (rating 4).
                if (constantState.equals(normalState)) {
                    mStar1.setImageResource(R.mipmap.ic_start_selected);
                    mStar2.setImageResource(R.mipmap.ic_start_selected);
                    mStar3.setImageResource(R.mipmap.ic_start_selected);
                    mStar4.setImageResource(R.mipmap.ic_start_selected);
                    mStar5.setImageResource(R.mipmap.ic_start_selected);
                } else {
                    mStar5.setImageResource(R.mipmap.ic_start_normal);
                }
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation and the network request happen in commitText; this handler only
                // triggers it.
                commitText();
            }
        });
        mEditText.addTextChangedListener(mTextWatcher);
        start_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch carry on to normal handling after the keyboard is
                // hidden.
                hideSoftInput(CourseAssessWriteActivity.this, start_layout);
                return false;
            }
        });
        text_host.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // start_layout's window token is used here as well; any view in the same window
                // gives the token the input method needs.
                hideSoftInput(CourseAssessWriteActivity.this, start_layout);
                return false;
            }
        });
    }

    /**
     * Asks the input method service to hide the soft keyboard for the window that holds view. The
     * flag 0 adds no extra conditions to the hide.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Enforces the 300-character limit on the review text and keeps mToastTv showing how many
     * characters remain.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence currentText;
        private int editStart;
        private int editEnd;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged runs before afterTextChanged, so currentText holds the full current text when
            // the limit check reads its length.
            currentText = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            int i = 300;
            // Over the limit, the range from one character before the selection start to the
            // selection end is deleted, and the text and cursor are written back. Example: typing
            // a 301st character at the end puts the cursor at 301, so range 300–301 is removed.
            if (currentText.length() > i) {
                ToastUtils.show(CourseAssessWriteActivity.this, "你输入的字数已经超过了限制!");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                mEditText.setText(s);
                mEditText.setSelection(tempSelection);
            } else {
                // Within the limit the label shows 300 minus the length; for example, 120
                // characters gives 180.
                mToastTv.setText("还剩" + (i - currentText.length()) + "字体");
            }

        }
    };

    /**
     * Validates the rating first and the text second, then sends the review. Any exception thrown
     * on the way is printed and nothing is sent.
     */
    private void commitText() {
        try {
            // backNumStart returns 0 when no star is selected, so this blocks submission until at
            // least star 1 is chosen.
            if (backNumStart() < 1) {
                ToastUtils.show(this, "请选择星星评价");
                return;
            }


            String text = mEditText.getText().toString().trim();
            // The check uses the trimmed text, so surrounding spaces do not count: 9 visible
            // characters are rejected and 10 are accepted.
            if (TextUtils.isEmpty(text) || text.length() < 10) {
                ToastUtils.show(this, "请发布十字以上的评论");
                return;
            }
            toHttp(backNumStart(), "" + text);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a body of courseId plus a nested data map holding rating and content, and sends it to
     * course/createReview.
     */
    private void toHttp(int rating, String text) {

        SchoolApiClient schoolApiClient = new SchoolApiClient(this);

        Map<String, Object> param = new HashMap<String, Object>();


        Map<String, Object> mapData = new HashMap<String, Object>();

        param.put("courseId", course.getId());


        mapData.put("rating", rating);
        mapData.put("content", text);
        param.put("data", mapData);


        schoolApiClient.sendNormalRequest("course/createReview", param, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject mapJson) throws JSONException {
                // Any code of 0 or above counts as success. It notifies EventBus subscribers of
                // UpdateWriteBean(true) and then closes the screen; a negative code only shows a
                // failure toast and keeps the screen open.
                if (response.getInt("code") >= 0) {
                    Log.e("发布评论", "handleResponse: 发布评论成功" );
                    EventBus.getDefault().post(new UpdateWriteBean(true));
                    finish();
                } else {
                    ToastUtils.show(CourseAssessWriteActivity.this, "评论失败请稍后再试");
                }

            }
        });
    }


    //返回选中的星级 1-5，未选时为 0
    private int backNumStart() {
        // Every selected state comes from the same resource, so all five buttons are compared
        // against equal states.
        ConstantState star5State = mStar5.getDrawable().getCurrent().getConstantState();
        ConstantState star5SelectedState = getResources().getDrawable(R.mipmap.ic_start_selected).getConstantState();

        ConstantState star4State = mStar4.getDrawable().getCurrent().getConstantState();
        ConstantState star4SelectedState = getResources().getDrawable(R.mipmap.ic_start_selected).getConstantState();

        ConstantState star3State = mStar3.getDrawable().getCurrent().getConstantState();
        ConstantState star3SelectedState = getResources().getDrawable(R.mipmap.ic_start_selected).getConstantState();

        ConstantState star2State = mStar2.getDrawable().getCurrent().getConstantState();
        ConstantState star2SelectedState = getResources().getDrawable(R.mipmap.ic_start_selected).getConstantState();

        ConstantState star1State = mStar1.getDrawable().getCurrent().getConstantState();
        ConstantState star1SelectedState = getResources().getDrawable(R.mipmap.ic_start_selected).getConstantState();

        // Checking from star 5 downward returns the highest selected button. Because the click
        // handlers keep selections as a run from star 1, that equals the number of selected stars.
        if (star5State.equals(star5SelectedState)) {
            return 5;
        } else if (star4State.equals(star4SelectedState)) {
            return 4;
        } else if (star3State.equals(star3SelectedState)) {
            return 3;
        } else if (star2State.equals(star2SelectedState)) {
            return 2;
        } else if (star1State.equals(star1SelectedState)) {
            return 1;
        }
        return 0;
    }

    /**
     * Looks up every view this screen uses; the listeners in initListener assume these fields are
     * already set.
     */
    private void initView() {
        mStar1 = (ImageButton) findViewById(R.id.start1);
        mStar2 = (ImageButton) findViewById(R.id.start2);
        mStar3 = (ImageButton) findViewById(R.id.start3);
        mStar4 = (ImageButton) findViewById(R.id.start4);
        mStar5 = (ImageButton) findViewById(R.id.start5);
        start_layout = (LinearLayout) findViewById(R.id.start_layout);
        mBack = (ImageView) findViewById(R.id.back_iv);
        mToastTv = (TextView) findViewById(R.id.toast_tv);
        text_host = (TextView) findViewById(R.id.text_host);
        mTitleRight = (TextView) findViewById(R.id.header_right);
        mEditText = (EditText) findViewById(R.id.edit);
    }
}
