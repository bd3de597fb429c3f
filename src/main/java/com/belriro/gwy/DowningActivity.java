/*
 * Shows the list of in-progress downloads by hosting a DownloadingFragment, built from the
 * optional "down_info" extra. The header buttons for pausing all, starting all and deleting only
 * forward to that fragment, so all download state and actions live there. onCreate wires the views
 * first and then attaches or reuses the fragment; the click handlers read the fragment field only
 * when tapped, so its later assignment is in place by then.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.adapter.DownloadingFragment;
import com.belriro.gwy.download.PolyvDBservice;
import com.belriro.gwy.download.PolyvDownloadInfoNewKindList;

public class DowningActivity extends BaseActivity {

    private PolyvDBservice service;
    private TextView pause_all;
    ImageView back;
    private RelativeLayout start_all;
    FrameLayout mFrameLayout;
    private PolyvDownloadInfoNewKindList mPolyvDownloadInfo;
    TextView mTitle;
    TextView mRight;
    private DownloadingFragment mDownloadingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downing);
        setTintColor(this,3);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // With no extras, mPolyvDownloadInfo stays null and the fragment is created with null.
            mPolyvDownloadInfo =(PolyvDownloadInfoNewKindList) extras.getSerializable("down_info");
        }
        service = new PolyvDBservice(this);
        initView();

        // The fragment is added on first create and reused after recreation following a
        // configuration change.
        mDownloadingFragment = (DownloadingFragment) getSupportFragmentManager().findFragmentByTag("downloadingFragment");
        if (mDownloadingFragment == null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            mDownloadingFragment = DownloadingFragment.newInstance(mPolyvDownloadInfo);
            beginTransaction.add(R.id.fragment, mDownloadingFragment, "downloadingFragment");
            beginTransaction.commit();
        }
    }

    private void initView() {
        mFrameLayout = findViewById(R.id.fragment);
        back = findViewById(R.id.back_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = findViewById(R.id.header_title);
        mTitle.setText("正在缓存");
        pause_all = findViewById(R.id.all_download);
        pause_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownloadingFragment.pauseAll();
            }
        });
        start_all = findViewById(R.id.watch_downloaded);
        start_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownloadingFragment.downloadAll();
            }
        });
        mRight = findViewById(R.id.header_right);
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownloadingFragment.del();
            }
        });

    }
}
