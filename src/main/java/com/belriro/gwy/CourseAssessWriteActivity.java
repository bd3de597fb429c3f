/*
 * Lets the user rate a course with five star buttons and write a review, then posts both to the
 * school API. The rating lives only in the star images: each tap compares the tapped star's
 * current drawable with the unselected icon, and backNumStart reads the rating back by scanning
 * down from the fifth star. commitText requires at least one star and ten or more trimmed
 * characters before toHttp sends the review under the id of the course taken from the intent
 * extras. A text watcher caps input at 300 characters and shows how many remain, and touches on
 * the star row or a text view hide the keyboard.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Context;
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

import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.SchoolCourse;
import com.belriro.entity.UpdateWriteBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseAssessWriteActivity extends BaseActivity {

    LinearLayout start_layout;
    ImageButton mStar1, mStar2, mStar3, mStar4, mStar5;
    EditText mEditText;
    ImageView mBack;
    TextView mToastTv, text_host;
    TextView mTitleRight;
    /**
     * Read from the intent extras under "course" and used by toHttp for the request's course id;
     * stays null when the intent carries no extras.
     */
    SchoolCourse course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_assess_write);
        setTintColor(this, 3);
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            course= b.getParcelable("course");
        }
        // Views must be looked up before initListener runs, since every listener is attached to
        // these fields.
        initView();
        initListener();
    }

    private void initListener() {
        // Each star's tap handler keeps the selected stars a contiguous run starting at star one,
        // which backNumStart relies on when it takes the highest selected star as the rating.
        mStar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from the image: drawables loaded from the same resource share
                // a constant state, so equality means this star shows the unselected icon.
                // Selecting star one lights only itself, while deselecting it clears all five.
                if (mStar1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.ic_start_normal).getConstantState())) {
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
            public void onClick(View v) {
                // Selecting star two also lights star one; deselecting clears star two and those
                // above it but keeps star one, so tapping a lit star two at rating 4 drops the
                // rating to 1.
                if (mStar2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.ic_start_normal).getConstantState())) {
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
            public void onClick(View v) {
                // An unlit star three gives a rating of 3 whatever was lit below it; tapping a lit
                // star three leaves 2, for example turning 5 into 2.
                if (mStar3.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.ic_start_normal).getConstantState())) {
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
            public void onClick(View v) {
                if (mStar4.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.ic_start_normal).getConstantState())) {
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
            public void onClick(View v) {
                // An unlit fifth star lights all five; a lit one clears only itself, so 5 becomes
                // 4.
                if (mStar5.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.ic_start_normal).getConstantState())) {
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
                CourseAssessWriteActivity.this.finish();
            }
        });
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布评论
                commitText();
            }
        });
        mEditText.addTextChangedListener(mTextWatcher);
        start_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the touched view's own handling
                // still runs after the keyboard is hidden.
                CourseAssessWriteActivity.hideSoftInput(CourseAssessWriteActivity.this, start_layout);
                return false;
            }
        });
        text_host.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The window token is taken from start_layout; text_host belongs to the same
                // activity window, so the token is the same one.
                CourseAssessWriteActivity.hideSoftInput(CourseAssessWriteActivity.this, start_layout);
                return false;
            }
        });
    }

    /**
     * 隐藏系统输入键盘
     *
     * @param context 上下文
     * @param views   提供窗口令牌的视图
     */
    public static void hideSoftInput(Context context, View views) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(views.getWindowToken(), 0); //隐藏键盘
    }

    private void commitText() {
        // Any exception in the checks or while starting the request is printed and swallowed,
        // leaving the screen open with no message.
        try {
            int numberStart = backNumStart();
            if (numberStart < 1) {
                ToastUtil.showToast(this, "请选择星星评价");
            } else {
                String s = mEditText.getText().toString().trim();
                // Length is counted after trimming, so "  abcdefghij  " has 10 characters and
                // passes, while nine characters or only spaces are rejected.
                if (!TextUtils.isEmpty(s) && s.length() >= 10) {
                    toHttp(backNumStart(), "" + s);
                } else {
                    ToastUtil.showToast(this, "请发布十字以上的评论");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the body {courseId, data: {rating, content}} for the course/createReview call; the
     * listener below runs once the server answers.
     */
    private void toHttp(int i, String s) {
        SchoolApiClient apiClient = new SchoolApiClient(this);
        Map<String, Object> request = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        request.put("courseId",course.getId());
        data.put("rating",i);
        data.put("content",s);
        request.put("data",data);
        apiClient.sendNormalRequest("course/createReview", request, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject extras) throws JSONException {
                int code = response.getInt("code");
                // A non-negative code counts as success: an UpdateWriteBean(true) event goes out
                // to subscribers and the screen closes. A negative code only shows a toast, so the
                // typed review and stars stay for another try.
                if (code >= 0) {
                    Log.e("发布评论", "handleResponse: 发布评论成功");
                    EventBus.getDefault().post(new UpdateWriteBean(true));
                    finish();
                } else {
                    ToastUtil.showToast(CourseAssessWriteActivity.this,"评论失败请稍后再试");
                }
            }
        });
    }

    private int backNumStart() {
        // Scans from star five down and returns the first lit one; with the stars lit as a run
        // from star one this equals the number lit, e.g. stars one to three lit gives 3, and no
        // lit star gives 0.
        if (mStar5.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.ic_start_selected).getConstantState()))
            return 5;
        else if (mStar4.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.ic_start_selected).getConstantState()))
            return 4;
        else if (mStar3.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.ic_start_selected).getConstantState()))
            return 3;
        else if (mStar2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.ic_start_selected).getConstantState()))
            return 2;
        else if (mStar1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.ic_start_selected).getConstantState()))
            return 1;
        return 0;
    }

    /**
     * The casts assume each id refers to a widget of that type in activity_course_assess_write; a
     * mismatch throws ClassCastException here.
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

    //监听EditText的输入字数
    TextWatcher mTextWatcher = new TextWatcher() {
        // Last text reported by onTextChanged; afterTextChanged uses its length for the limit
        // check and the remaining count.
        private CharSequence currentText;
        private int editStart;
        private int editEnd;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentText = s;
        }

        public void afterTextChanged(Editable s) {
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            // Above 300 characters, one character before the cursor is cut, the text is set again,
            // and the cursor is put where the cut began.
            if (currentText.length() > 300) {
                ToastUtil.showToast(CourseAssessWriteActivity.this,"你输入的字数已经超过了限制!");
                // With 300 characters and the cursor at the end, typing one more gives length 301
                // and editStart 301: delete(300, 301) removes the new character and the cursor
                // goes back to 300. setText runs the watcher again on the 300 characters, which
                // then shows 0 remaining.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                mEditText.setText(s);
                mEditText.setSelection(tempSelection);
            } else {
                // Remaining count is 300 minus the current length, e.g. 120 typed characters shows
                // 180.
                mToastTv.setText("还剩" + (300 - currentText.length()) + "字体");
            }
        }
    };

}
