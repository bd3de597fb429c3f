/*
 * A menu screen for practice-related entries, where each row opens another screen. onCreate
 * inflates the layout, binds the annotated fields, calls setTintColor and then wires the click
 * handlers. The error row and the favourite row both open MyLoveExamActivity and differ only in
 * the "type" extra they send. The notes, history, estimate and downloads rows open their
 * activities without a bundle. The back icon finishes this activity.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belriro.util.SysUtils;

public class MyExamSaveActivity extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right)
    TextView mHeaderRight;
    @BindView(R.id.iv1)
    ImageView mIv1;
    @BindView(R.id.jinru)
    ImageView mJinru;
    @BindView(R.id.my_write_layout)
    RelativeLayout mMyWriteLayout;
    @BindView(R.id.iv2)
    ImageView mIv2;
    @BindView(R.id.jinru2)
    ImageView mJinru2;
    @BindView(R.id.layout1)
    RelativeLayout mLayout1;
    /**
     * Although its id is layout2, this field is the favourite row that sends type 1.
     */
    @BindView(R.id.layout2)
    RelativeLayout mMyFavoriteLayout;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.iv3)
    ImageView mIv3;
    @BindView(R.id.jinru3)
    ImageView mJinru3;
    @BindView(R.id.my_error_layout)
    RelativeLayout mMyErrorLayout;
    @BindView(R.id.iv4)
    ImageView mIv4;
    @BindView(R.id.jinru4)
    ImageView mJinru4;
    /**
     * Bound from the my_hourity_layout id; a click on it opens NewHistoryActivity.
     */
    @BindView(R.id.my_hourity_layout)
    RelativeLayout mMyHistoryLayout;
    @BindView(R.id.my_gufen_layout)
    RelativeLayout mMyGufenLayout;
    @BindView(R.id.down_layout)
    RelativeLayout mDownLayout;
    @BindView(R.id.main)
    LinearLayout mMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exam_save);
        // Binding must follow setContentView because the binder searches the window's decor view;
        // the fields stay null until this call returns.
        ButterKnife.bind(this);

        // initViewEvent runs after binding because every listener it sets dereferences a bound
        // field.
        setTintColor(MyExamSaveActivity.this, 3);
        initViewEvent();
    }

    private void initViewEvent() {
        // The title set here replaces any text the layout gives the header.
        mHeaderTitle.setText("练习相关");
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMyErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The "type" extra selects what MyLoveExamActivity lists: 0 from this row, 1 from
                // mMyFavoriteLayout.
                bundle.putInt("type",0);
                SysUtils.startAct(MyExamSaveActivity.this, new MyLoveExamActivity(),bundle);
            }
        });

        mMyWriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bundle is passed, so MyNotesActivity gets no extras from this screen.
                SysUtils.startAct(MyExamSaveActivity.this, new MyNotesActivity());
            }
        });

        mMyFavoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                SysUtils.startAct(MyExamSaveActivity.this, new MyLoveExamActivity(),bundle);
            }
        });

        mMyHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history row is the field bound from my_hourity_layout.
                SysUtils.startAct(MyExamSaveActivity.this, new NewHistoryActivity());
            }
        });

        mMyGufenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(MyExamSaveActivity.this, new EstimateActivity());
            }
        });
        mDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the downloads screen whose views are bound by
                // MyDownedPageActivity_ViewBinding.
                SysUtils.startAct(MyExamSaveActivity.this, new MyDownedPageActivity());
            }
        });
    }
}
