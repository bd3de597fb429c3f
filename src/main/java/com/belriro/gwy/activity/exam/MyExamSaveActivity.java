/*
 * Builds a menu screen in which each row opens a related practice screen through
 * SysUtils.startAct. Two rows open the same MyLoveExamActivity and differ only in the int "type"
 * put into a bundle (0 or 1). The random-answer row delegates to ExerciseUtils. Views are bound in
 * onCreate before any listener is attached.
 */
package com.belriro.gwy.activity.exam;

import com.belriro.gwy.MyLoveExamActivity;
import com.belriro.gwy.MyNotesActivity;
import com.belriro.gwy.NewHistoryActivity;
import com.belriro.gwy.EstimateActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.SysUtils;

/**
 * Acts only as a menu: it holds no data and reads nothing back from the screens it opens.
 */
public class MyExamSaveActivity extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.my_write_layout)
    RelativeLayout mMyWriteLayout;
    @BindView(R.id.layout1)
    RelativeLayout mLayout1;
    @BindView(R.id.layout2)
    RelativeLayout mMyFavoriteLayout;
    @BindView(R.id.my_error_layout)
    LinearLayout mMyErrorLayout;
    @BindView(R.id.my_hourity_layout)
    RelativeLayout mMyHistoryLayout;
    @BindView(R.id.my_gufen_layout)
    RelativeLayout mMyGufenLayout;
    @BindView(R.id.down_layout)
    RelativeLayout mDownLayout;
    @BindView(R.id.rl_random_answer)
    RelativeLayout mRandomAnswerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exam_save);
        ButterKnife.bind(this);
        setTintColor(this, 3);
        // Must follow ButterKnife.bind, since every listener is attached to a bound field.
        initViewEvent();
    }

    private void initViewEvent() {
        mHeaderTitle.setText("练习相关");
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Opens MyLoveExamActivity with type 0. The layout2 row below opens the same screen with
        // type 1, so the type key is what tells the two apart.
        mMyErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("type",0);
                // The bundle is passed to SysUtils.startAct along with an instance of the target
                // class; how the screen is launched is decided there.
                SysUtils.startAct(MyExamSaveActivity.this, new MyLoveExamActivity(),bundle);
            }
        });
        mMyWriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without a bundle open their screen with no extras.
                SysUtils.startAct(MyExamSaveActivity.this, new MyNotesActivity());
            }
        });
        mMyFavoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                SysUtils.startAct(MyExamSaveActivity.this, new MyLoveExamActivity(),bundle);
            }
        });
        mMyHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SysUtils.startAct(MyExamSaveActivity.this, new NewHistoryActivity());
            }
        });
        mMyGufenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SysUtils.startAct(MyExamSaveActivity.this, new EstimateActivity());
            }
        });
        mDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leads to the cached-paper list shown by MyDownedPageActivity.
                SysUtils.startAct(MyExamSaveActivity.this, new MyDownedPageActivity());
            }
        });
        mRandomAnswerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands this activity to ExerciseUtils.randomAnswer as its context, along with an
                // empty string argument.
                ExerciseUtils.randomAnswer(MyExamSaveActivity.this,"");
            }
        });

    }
}
