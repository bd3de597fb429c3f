package com.belriro.gwy.activity.user;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.view.NodeProgressView;

/**
 * 物流信息页：快递公司与运单号，下方为物流节点。
 */
public class LogisticsActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.btn_expand)
    ImageButton btnExpand;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.load_tv_noresult)
    TextView loadTvNoresult;
    @BindView(R.id.load_btn_retry)
    Button loadBtnRetry;
    @BindView(R.id.load_tv_nowifi)
    TextView loadTvNowifi;
    @BindView(R.id.load_btn_refresh_net)
    Button loadBtnRefreshNet;
    @BindView(R.id.npv_NodeProgressView)
    NodeProgressView npvNodeProgressView;
    @BindView(R.id.logiName)
    TextView logiName;
    @BindView(R.id.logiNumber)
    TextView logiNumber;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        ButterKnife.bind(this);
        initToolbar(this);
        setToolbarTitle("物流信息");
    }
}
