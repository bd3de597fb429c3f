/*
 * The activity lists downloaded courses in a one-page ViewPager whose only page is the single
 * DownloadCompleteFragment created in onCreate. The header's right text switches between "编辑" and
 * "取消" to turn the fragment's edit mode on or off and to show or hide the bottom bar in del_layout.
 * Inside that bar, the select-all label toggles itself between select and deselect. The delete
 * area asks the fragment to delete the selected items. Callers use the public setDelText and
 * setNotDataLayout to update the delete label and the visibility of the fragment container.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.adapter.DownloadCompleteFragment;
import com.belriro.gwy.download.PolyvDBservice;

public class DownloadActivity extends BaseActivity {
    ImageView back;
    FrameLayout fragment;
    private PolyvDBservice service;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    /**
     * Page shown first; the adapter has only one page, so 0 is the only valid value.
     */
    private int position = 0;
    private String menuType = "clear";
    TextView mTitle, mRight, del_tv,select_all;
    /**
     * One instance serves the click handlers and the adapter's getItem; it is created before the
     * pager gets its adapter, so getItem never returns null.
     */
    private DownloadCompleteFragment mDownloadCompleteFragment;
    LinearLayout del_layout;
    RelativeLayout del_selected;
    private boolean isDownloadingStart = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_dowsloads);
        setTintColor(this, 3);
        fragment = (FrameLayout) findViewById(R.id.fragment);
        back = (ImageView) findViewById(R.id.back_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.header_title);
        del_tv = (TextView) findViewById(R.id.del_tv);
        del_layout = (LinearLayout) findViewById(R.id.linear);
        select_all = (TextView) findViewById(R.id.all_download);
        select_all.setText("全选");
        // mDownloadCompleteFragment is assigned further down in onCreate, but this listener runs
        // only on a click, by which time the fragment exists.
        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the state: text "全选" means nothing is selected yet, so a click
                // selects all and flips the label; any other text deselects and restores it.
                if (select_all.getText().toString().trim().equalsIgnoreCase("全选")){
                    select_all.setText("取消全选");
                    mDownloadCompleteFragment.selectedAll();
                }else {
                    select_all.setText("全选");
                    mDownloadCompleteFragment.cancleSelectedAll();
                }

            }
        });
        del_selected = (RelativeLayout) findViewById(R.id.watch_downloaded);
        del_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the fragment's selected items and resets the select-all label; the edit
                // mode is not reset here.
                mDownloadCompleteFragment.delSelected();
                select_all.setText("全选");
            }
        });
        mTitle.setText("离线课程");
        mRight = (TextView) findViewById(R.id.header_right);
        mRight.setText("编辑");
        // The delete bar stays hidden until edit mode is entered from the header.
        del_layout.setVisibility(View.GONE);
        mDownloadCompleteFragment = DownloadCompleteFragment.newInstance();
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rightText = mRight.getText().toString().trim();
                // Only the exact label "编辑" enters edit mode; any other text, including "取消",
                // leaves it.
                if (!TextUtils.isEmpty(rightText) && rightText.equalsIgnoreCase("编辑")){
                    mRight.setText("取消");
                    mDownloadCompleteFragment.enableEdit(true);
                    // Refreshes the delete count right away so the bar shows the current selection
                    // as soon as it appears.
                    mDownloadCompleteFragment.refreshDelText();
                    del_layout.setVisibility(View.VISIBLE);

                }else {
                    mRight.setText("编辑");
                    mDownloadCompleteFragment.enableEdit(false);
                    del_layout.setVisibility(View.GONE);

                }

            }
        });
        service = new PolyvDBservice(this);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pagePosition) {

            }
        });
    }


    /**
     * Shows the count in the label, e.g. size 3 gives "删除(3)"; zero or a negative size gives plain
     * "删除".
     */
    public void setDelText(int size){
        if (size >0){
            del_tv.setText("删除("+size+")");
        }else {
            del_tv.setText("删除");
        }
    }


    /**
     * true shows the fragment FrameLayout, false hides it entirely (GONE, so it takes no space).
     */
    public void setNotDataLayout(boolean visible){
        if (visible){
            fragment.setVisibility(View.VISIBLE);
        }else {
            fragment.setVisibility(View.GONE);
        }
    }

    /**
     * ViewPager的适配器
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * A single title makes getCount return 1, so the pager holds exactly one page.
         */
        private final String[] TITLES = {"已下载"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 would throw ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            mDownloadCompleteFragment = (DownloadCompleteFragment) super.instantiateItem(container, position);
            return mDownloadCompleteFragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance for every position; FragmentPagerAdapter calls this only
            // when the fragment manager has no fragment for the page yet.
            return mDownloadCompleteFragment;
        }
    }

}
