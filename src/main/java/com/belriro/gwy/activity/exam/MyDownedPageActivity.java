/*
 * Shows the PDF papers stored by the local download service as a swipeable list, and opens a
 * tapped item in PDFActivity. The list shares one mList instance with DownPagerAdapter, so every
 * change to mList is followed by notifyDataSetChanged. Pull-to-refresh reloads the first page
 * through initDataFirst. Load-more appends the next page through loadMoreData, which uses the
 * current list size as the offset. Swiping an item left offers a delete action that removes the
 * record from the store and from mList. setView switches between the list and an empty-state
 * panel.
 */
package com.belriro.gwy.activity.exam;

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
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.PDFActivity;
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

public class MyDownedPageActivity extends BaseActivity implements OnRefreshLoadMoreListener, DownPagerAdapter.OnItemClick {

    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right)
    TextView mHeaderRight;
    @BindView(R.id.recycler)
    SwipeMenuRecyclerView mRecycler;
    @BindView(R.id.refresh_header)
    SmartRefreshLayout mRefreshHeader;
    @BindView(R.id.load_tv_noresult)
    TextView mLoadTvNoresult;
    @BindView(R.id.load_btn_retry)
    Button mLoadBtnRetry;
    @BindView(R.id.load_tv_nowifi)
    TextView mLoadTvNowifi;
    @BindView(R.id.load_btn_refresh_net)
    Button mLoadBtnRefreshNet;
    /**
     * Local store that is read in pages by getDownloadPdfByPage and written by delDownPdf.
     */
    private PolyvDBservice service;
    private View include_nowifi;
    private View include_noresult;
    private Button load_btn_retry;
    private TextView load_tv_noresult;
    /**
     * Container for the no-result and no-wifi panels; setView toggles it against the recycler.
     */
    private View layout_err;
    /**
     * The same reference is handed to the adapter, so it is mutated in place and never reassigned;
     * its size is also the paging offset.
     */
    List<ZhiLiaoBean.MaterialsBean> mList;

    private DownPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_downed_page);
        ButterKnife.bind(this);
        setTintColor(this, 3);
        // Must exist before the adapter is built below, because the adapter keeps this list
        // reference.
        mList = new ArrayList<>();
        service = new PolyvDBservice(this);
        layout_err = findViewById(R.id.layout_err);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = layout_err.findViewById(R.id.load_btn_retry);
        // The retry button is hidden because the empty state here comes from local data, so there
        // is nothing to retry.
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("暂无内容，快去真题列表左滑下载吧");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_result_melt, 0, 0);
        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = layout_err.findViewById(R.id.load_btn_retry);
        load_btn_retry.setVisibility(View.GONE);
        mHeaderTitle.setText("试卷缓存");
        mHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter renders mList directly; clicks come back through onItemClick once
        // setOnItemClick is called below.
        mAdapter = new DownPagerAdapter(mList, this);
        mRefreshHeader.setRefreshHeader(new MaterialHeader(this));
        // Load-more triggers onLoadMore, which appends the next page after a short delay.
        mRefreshHeader.setEnableLoadMore(true);
        mRefreshHeader.setOnRefreshLoadMoreListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClick(this);
        mRecycler.setSwipeMenuCreator(swipeMenuCreator);
        mRecycler.setSwipeMenuItemClickListener(menuItemClickListener);
        // Runs only after the adapter and refresh layout are wired, because it notifies the
        // adapter and finishes the refresh indicators.
        initDataFirst();
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Fetches the first page by passing -1 instead of a size-based offset. An empty result shows
     * the empty panel, clears mList and stops both indicators. A non-empty result
     * replaces the list contents and stops both indicators.
     */
    private void initDataFirst() {
        LinkedList<ZhiLiaoBean.MaterialsBean> downloadPdfByPage = service.getDownloadPdfByPage(-1);
        if (downloadPdfByPage.size() < 1) {
            setView(false);
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mRefreshHeader.finishRefresh();
            mRefreshHeader.finishLoadMore();
        } else {
            setView(true);
            // Clearing before addAll makes a pull-to-refresh replace the rows instead of
            // duplicating them.
            mList.clear();
            mList.addAll(downloadPdfByPage);
            mAdapter.notifyDataSetChanged();
            // Both indicators are finished because this path serves the initial load as well as a
            // refresh.
            mRefreshHeader.finishRefresh();
            mRefreshHeader.finishLoadMore();
        }
    }

    /**
     * Uses the current item count as the offset, for example with 10 rows loaded it requests from
     * 10 onward and appends the result. An empty page appends nothing, but the indicators are
     * still stopped.
     */
    private void loadMoreData() {
        LinkedList<ZhiLiaoBean.MaterialsBean> downloadPdfByPage = service.getDownloadPdfByPage(mList.size());
        mList.addAll(downloadPdfByPage);
        mAdapter.notifyDataSetChanged();

        mRefreshHeader.finishRefresh();
        mRefreshHeader.finishLoadMore();
    }

    //加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Posting through the title view runs loadMoreData on the main thread after 1000 ms, so
        // the adapter is touched on the UI thread.
        mHeaderTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreData();
            }
        }, 1000);

    }

    //刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initDataFirst();
    }


    @Override
    public void onItemClick(View view, int position) {
        // The position indexes mList directly, which is valid because the adapter displays that
        // same list.
        ZhiLiaoBean.MaterialsBean dowanPdfs = mList.get(position);
        String localUrl = dowanPdfs.getLocalUrl();
        String title = dowanPdfs.getTitle();
        // Nothing opens unless both the local path and the title are non-empty, as checked in
        // getPdfFileIntent.
        getPdfFileIntent(localUrl, title);
    }

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed first, whichever item was pressed.
            closeable.smoothCloseMenu();
            // Only direction -1 with menu position 0 deletes. The creator below adds a single
            // item, the delete button, to the right menu.
            if (direction == -1 && menuPosition == 0) {
                ZhiLiaoBean.MaterialsBean bean = mList.get(adapterPosition);
                // The record is deleted from the store by id. It is then removed from mList by
                // object so the view and the data stay in step.
                service.delDownPdf(bean.getId());
                mList.remove(bean);
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The button width comes from a dimension resource; MATCH_PARENT height makes it fill
            // the row.
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);
            SwipeMenuItem deleteItem = new SwipeMenuItem(MyDownedPageActivity.this)
                    .setText("删除")
                    .setBackgroundColor(Color.RED)
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };


    /**
     * Guards the PDF viewer against an empty path or title; on either, the tap is ignored
     * silently.
     */
    public void getPdfFileIntent(String localUrl, String title) {
        if (!TextUtils.isEmpty(localUrl) && !TextUtils.isEmpty(title)) {
            PDFActivity.openPDF(this, localUrl, title);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for request code 1, and hands the returned URI to
        // openFile.
        if (resultCode == RESULT_OK && requestCode == 1) {
            openFile(this, data.getData());
        }
    }

    //用外部应用打开文件
    public void openFile(Context context, Uri uri) {
        try {
            Intent viewIntent = new Intent();
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.setAction(Intent.ACTION_VIEW);
            viewIntent.setData(uri);
            Intent chooser = Intent.createChooser(viewIntent, "请选择对应的软件打开该附件！");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "sorry附件不能打开，请下载相关软件！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * false hides the list and shows the no-result panel; true hides every error panel and shows
     * the list. The no-wifi panel is hidden in both cases.
     */
    private void setView(boolean isSuccess) {
        if (!isSuccess) {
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
