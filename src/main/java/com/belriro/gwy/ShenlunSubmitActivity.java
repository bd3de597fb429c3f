/*
 * Shows an answer-card screen titled "答题卡" with a list of five blank AnswerInfo rows. Tapping a
 * row flips that row's opened flag and redraws only that row. The submit button opens
 * ShenlunResultActivity, and the back button closes the screen.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.belriro.entity.AnswerInfo;
import com.belriro.gwy.adapter.ShenlunAnswerAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShenlunSubmitActivity extends NewBaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_answer)
    RecyclerView rvAnswer;

    /**
     * The same list object is given to ShenlunAnswerAdapter, so the row toggles in the click
     * handler change what the adapter displays.
     */
    private List<AnswerInfo> answerInfoList = new ArrayList<>();
    private Unbinder unbinder;
    private ShenlunAnswerAdapter mShenlunAnswerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenlun_submit);
        ImmersionBar.with(this).navigationBarColor(R.color.translucent).statusBarDarkFont(true).init();

        // The bind must come before initViewData, which writes to tvTitle and rvAnswer.
        unbinder = ButterKnife.bind(this);
        initData();
        initViewData();

    }

    private void initData() {

        // Five empty answers, so the card always shows five rows.
        for (int i = 0; i < 5; i++) {
            answerInfoList.add(new AnswerInfo());
        }
    }

    private void initViewData() {
        tvTitle.setText("答题卡");

        rvAnswer.setLayoutManager(new LinearLayoutManager(this));
        mShenlunAnswerAdapter = new ShenlunAnswerAdapter(answerInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Flips the flag in place, then notifyItemChanged rebinds only this position, so
                // the other rows keep their state and are not redrawn.
                answerInfoList.get(position).setOpend(!answerInfoList.get(position).isOpend());
                mShenlunAnswerAdapter.notifyItemChanged(position);
            }
        });

        rvAnswer.setAdapter(mShenlunAnswerAdapter);
    }

    @OnClick({R.id.iv_back, R.id.btn_edit, R.id.btn_sumit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_edit:
                break;
            case R.id.btn_sumit:
                startActivity(new Intent(ShenlunSubmitActivity.this, ShenlunResultActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view bindings are released here; calling unbind a second time would throw.
        unbinder.unbind();
    }

}
