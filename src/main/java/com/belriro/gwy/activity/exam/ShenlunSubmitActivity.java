/*
 * Shows the Shenlun answer card: a list of expandable answer entries where tapping a row flips its
 * open flag and redraws only that row, with back, submit and edit buttons. The list gets five
 * empty AnswerInfo entries before the adapter is built. Submit opens ShenlunResultActivity without
 * closing this screen.
 */
package com.belriro.gwy.activity.exam;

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
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.ShenlunAnswerAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 申论答题卡（交卷）
 */
public class ShenlunSubmitActivity extends NewBaseActivity {

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.rv_answer)
  RecyclerView rvAnswer;

  private Unbinder unbinder;
  private List<AnswerInfo> answerInfoList = new ArrayList<>();
  private ShenlunAnswerAdapter mShenlunAnswerAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shenlun_submit);

    // Sets dark status bar icons and a translucent navigation bar before the views are bound.
    ImmersionBar.with(this)
      .navigationBarColor(R.color.translucent)
      .statusBarDarkFont(true)
      .init();

    // The Unbinder is kept so onDestroy can clear the bindings.
    unbinder = ButterKnife.bind(this);

    // Filling the list first means the adapter starts with five rows.
    initData();
    initViewData();
  }

  private void initData() {
    for (int i = 0; i < 5; i++) {
      answerInfoList.add(new AnswerInfo());
    }
  }

  private void initViewData() {
    tvTitle.setText("答题卡");
    rvAnswer.setLayoutManager(new LinearLayoutManager(this));
    mShenlunAnswerAdapter = new ShenlunAnswerAdapter(answerInfoList, new MyItemClickListener() {
      @Override
      public void onItemClick(View v, int pos) {
        // Flips the open flag; notifyItemChanged(pos) rebinds just that row instead of the whole
        // list.
        answerInfoList.get(pos).setOpend(!answerInfoList.get(pos).isOpend());
        mShenlunAnswerAdapter.notifyItemChanged(pos);
      }
    });
    rvAnswer.setAdapter(mShenlunAnswerAdapter);
  }

  @OnClick({R.id.iv_back, R.id.btn_sumit, R.id.btn_edit})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.btn_sumit:
        // This screen is not finished here, so pressing back on the result screen returns to this
        // answer card.
        startActivity(new Intent(this, ShenlunResultActivity.class));
        break;
      case R.id.btn_edit:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs once per activity instance, so the unbinder never hits its already-cleared exception.
    unbinder.unbind();
  }
}
