/*
 * Shows the comment list for a course and gates writing a new review. On create it registers with
 * EventBus, reads the "course" extra, sends course/isReview and adds SchoolCommentFragment once. A
 * tap on the edit layout shows an error to non-students. If the check has already answered, result
 * 0 opens CourseAssessWriteActivity and any other value shows an already-reviewed dialog.
 * Otherwise the tap sets isClickC and requests again, so the response makes the same decision.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belriro.adapter.SchoolCommentFragment;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.SchoolCourse;
import com.belriro.entity.UpdateWriteBean;
import com.belriro.gwy.dialogs.LikeIosDialog;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LessageAssessActivity extends BaseActivity {
    FrameLayout mFrameLayout;
    SchoolCourse course;
    RelativeLayout edit_layout;
    int result;//0:可评论,其他:不可评论
    /**
     * Becomes true once an isReview response with code >= 0 arrives and is never reset.
     */
    boolean isGetHttp;
    /**
     * Set when the user taps before the review check has answered; the response consumes it.
     */
    boolean isClickC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lessage_assess);
        initToolbar(this);

        // Guards against registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setToolbarTitle("用户评价");
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            course = bundle.getParcelable("course");
        }
        toHttp();
        mFrameLayout = (FrameLayout) findViewById(R.id.fragment);
        edit_layout = (RelativeLayout) findViewById(R.id.edit_layout1);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the one added earlier.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment, SchoolCommentFragment.newInstance(course), "schoolDescFragment");
            transaction.commit();
        }
        edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (course.getIsStudent()) {
                    if (isGetHttp) {
                        if (result == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("course", course);
                            SysUtils.startAct(LessageAssessActivity.this, new CourseAssessWriteActivity(), bundle);
                        } else {
                            LikeIosDialog alreadyReviewedDialog = new LikeIosDialog(LessageAssessActivity.this, "您已完成评论，每人只能评论一次，不可多次评论。");
                            alreadyReviewedDialog.show();
                        }
                    } else {
                        isClickC=true;
                        toHttp();
                    }
                } else {
                    SysUtils.showError("您尚未购买课程，请购买后再评价");
                }

            }
        });

    }

    private void toHttp() {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", course.getId());
        client.sendNormalRequest("course/isReview", params, new SchoolApiListener() {

            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.getInt("code") >= 0) {
                    isGetHttp = true;
                    result = data.getInt("result");
                    // The flag is cleared before acting, so a later response, such as one from
                    // updateData, does not open the write screen on its own.
                    if(isClickC){
                        isClickC=false;
                        if (isGetHttp) {
                            if (result == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("course", course);
                                SysUtils.startAct(LessageAssessActivity.this, new CourseAssessWriteActivity(), bundle);
                            } else {
                                LikeIosDialog alreadyReviewedDialog = new LikeIosDialog(LessageAssessActivity.this, "您已完成评论，每人只能评论一次，不可多次评论。");
                                alreadyReviewedDialog.show();
                            }
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(UpdateWriteBean message) {
        // Only a non-null message whose result is true refreshes the review check.
        if (message != null && message.isResult()) {
            toHttp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }
}
