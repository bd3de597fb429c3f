/*
 * Lists cached exam papers read through PolyvDBservice, and lets the user open one as a PDF or
 * swipe to delete it. initDataFirst loads the first batch and replaces mList, or shows the empty
 * panel when there is none. loadMoreData appends the next batch one second after a load-more
 * gesture, asking for it by the current row count. Taps reach PDFActivity.openPDF through the
 * adapter's OnItemClick callback, and deletes remove the stored entry before removing the row from
 * mList. openFile hands a returned Uri to a system chooser.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belriro.adapter.DownPagerAdapter;
import com.belriro.entity.ZhiLiaoBean;
import com.belriro.gwy.download.PolyvDBservice;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own refresh and load-more listener for SmartRefreshLayout, and as its own item-click
 * callback for DownPagerAdapter.
 */
public class MyDownedPageActivity extends BaseActivity implements OnRefreshLoadMoreListener, DownPagerAdapter.OnItemClick {


    @BindView(R.id.recycler)
    SwipeMenuRecyclerView mRecycler;
    @BindView(R.id.refresh_header)
    SmartRefreshLayout mRefreshLayout;
    private DownPagerAdapter mAdapter;
    /**
     * Rows shown by mAdapter, which is built over this list; its size is the offset for the next
     * batch.
     */
    List<ZhiLiaoBean.MaterialsBean> mList;
    private View layout_err;
    private View include_nowifi;
    private View include_noresult;
    private Button load_btn_retry;
    private TextView load_tv_noresult;
    private PolyvDBservice service;

    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right)
    TextView mHeaderRight;
    @BindView(R.id.load_tv_nowifi)
    TextView mLoadTvNowifi;
    @BindView(R.id.load_btn_refresh_net)
    Button mLoadBtnRefreshNet;
    @BindView(R.id.load_btn_retry)
    Button mLoadBtnRetry;
    @BindView(R.id.load_tv_noresult)
    TextView mLoadTvNoresult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_downed_page);
        ButterKnife.bind(this);
        setTintColor(MyDownedPageActivity.this, 3);

        // mList and service must exist before the adapter and initDataFirst below use them.
        mList = new ArrayList<>();
        service = new PolyvDBservice(MyDownedPageActivity.this);
        layout_err = findViewById(R.id.layout_err);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = layout_err.findViewById(R.id.load_btn_retry);
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = layout_err.findViewById(R.id.load_tv_noresult);
        // The empty panel's text and icon are customised here and its retry button is hidden,
        // since this screen sends no request to retry.
        load_tv_noresult.setText("暂无内容，快去真题列表左滑下载吧");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_result_melt, 0, 0);
        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = layout_err.findViewById(R.id.load_btn_retry);
        load_btn_retry.setVisibility(View.GONE);

        mHeaderTitle.setText("试卷缓存");
        // The header's right view also closes the screen, the same as the back icon.
        mHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAdapter = new DownPagerAdapter(mList, this);
        mRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClick(this);
        mRecycler.setSwipeMenuCreator(swipeMenuCreator);
        mRecycler.setSwipeMenuItemClickListener(menuItemClickListener);
        // The batch is fetched with a direct call inside onCreate, so the list or the empty panel
        // is decided before the screen first draws.
        initDataFirst();
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initDataFirst() {
        // Called with -1 here, while loadMoreData passes the current row count.
        LinkedList<ZhiLiaoBean.MaterialsBean> pageItems = service.getDownloadPdfByPage(-1);
        // With no rows, the empty panel replaces the list and the refresh spinner is stopped.
        if (pageItems.size() < 1) {
            setView(false);
            mRefreshLayout.finishRefresh();
        } else {
            setView(true);
            // clear followed by addAll keeps the same list object the adapter was built over.
            mList.clear();
            mList.addAll(pageItems);
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    private void loadMoreData() {
        // Passing the current row count makes the next batch follow what is shown; for example, 10
        // rows on screen passes 10. An empty batch adds nothing but still stops both spinners.
        LinkedList<ZhiLiaoBean.MaterialsBean> pageItems = service.getDownloadPdfByPage(mList.size());
        mList.addAll(pageItems);
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Loading is delayed by 1000 ms by posting on a view, so it runs on the main thread, where
        // adapter updates have to happen.
        mHeaderTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreData();
            }
        }, 1_000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull reloads the first batch with a direct call and replaces the list.
        initDataFirst();
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
        // adapterPosition indexes mList directly, so rows map one-to-one to list entries.
        ZhiLiaoBean.MaterialsBean materialsBean = mList.get(adapterPosition);
        getPdfFileIntent(materialsBean.getLocalUrl(), materialsBean.getTitle());
    }

    /**
     * 根据文件路径和文件名打开pdf阅读器
     */
    public void getPdfFileIntent(String url, String fileName) {
        // A missing local path or title opens nothing.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) return;
        PDFActivity.openPDF(MyDownedPageActivity.this, url, fileName);
    }

    /**
     * 菜单创建器,在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);

            SwipeMenuItem deleteItem = new SwipeMenuItem(MyDownedPageActivity.this).setText("删除")
                    .setBackgroundColor(Color.RED)
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Every row gets this one delete item, so it is always menu position 0 on the right
            // side.
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * 菜单点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu closes on every click, including clicks that do not delete.
            closeable.smoothCloseMenu();
            // Only direction -1 with menu position 0 deletes; the creator adds no other item.
            if (direction == -1 && menuPosition == 0) {
                ZhiLiaoBean.MaterialsBean materialsBean = mList.get(adapterPosition);
                // The stored entry is removed by id before the row leaves mList. remove(Object)
                // drops the first entry equal to this bean.
                service.delDownPdf(materialsBean.getId());
                mList.remove(materialsBean);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and the returned intent's data Uri is
        // passed to openFile.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Uri uri = data.getData();
            openFile(MyDownedPageActivity.this, uri);
        }
    }

    public void openFile(Context context, Uri uri) {
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity. It
            // is set on the chooser too, since the chooser is the intent that actually gets
            // started.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            Intent chooser = Intent.createChooser(intent, "请选择对应的软件打开该附件！");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "sorry附件不能打开，请下载相关软件！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * false shows the no-result panel inside layout_err and hides the list; true hides layout_err
     * and its panels and shows the list. The no-network panel stays hidden either way.
     */
    private void setView(boolean flag) {
        if (!flag) {
            mRecycler.setVisibility(View.GONE);
            include_nowifi.setVisibility(View.GONE);
            include_noresult.setVisibility(View.VISIBLE);
            layout_err.setVisibility(View.VISIBLE);
        } else {
            include_noresult.setVisibility(View.GONE);
            include_nowifi.setVisibility(View.GONE);
            layout_err.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }
    }
}
