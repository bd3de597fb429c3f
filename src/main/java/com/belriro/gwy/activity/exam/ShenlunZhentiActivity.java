/*
 * Shows a paged, pull-to-refresh list of Shenlun exam papers for one exam area, and lets each
 * row's PDF be downloaded, opened or deleted from a swipe menu. Startup chains requests: the type
 * list, then the first type's areas, then the first area's papers, so the list only loads once an
 * area id is known. getDataListRequest loads each page and shares pageIndex with the refresh and
 * load-more listeners. The downloaded PDFs held in materialsBeanLinkedList are reloaded on every
 * resume and decide which swipe menu a row gets and what its buttons do. Tapping the title opens
 * an area picker, and choosing an area reloads the list from page one.
 */
package com.belriro.gwy.activity.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.OnItemMenuClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenu;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenuBridge;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenuCreator;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenuItem;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.db.PdfDownloadUtils;
import com.belriro.entity.ExamAreaInfo;
import com.belriro.entity.LearnTypeInfo;
import com.belriro.entity.ShenlunInfo;
import com.belriro.entity.ZhiLiaoBean;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.PDFActivity;
import com.belriro.gwy.adapter.ShenlunZhentiAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExamHandler;
import com.belriro.parse.ShenlunHandler;
import com.belriro.update.Function_Utility;
import com.belriro.util.DialogUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.ExamAreaPopupWindow;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenlunZhentiActivity extends NewBaseActivity {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.rl_tips)
    RelativeLayout mTipsLayout;

    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.rl_head)
    RelativeLayout mHeadLayout;

    private Unbinder unbinder;
    /**
     * One-based page number: refresh and area changes reset it to 1, and load-more increments it
     * before each request.
     */
    private int pageIndex = 1;
    /**
     * A page that returns fewer rows than this is taken as the last page.
     */
    private int pageSize = 20;
    /**
     * Shared with the adapter and changed in place, so the adapter sees new rows once it is
     * notified.
     */
    private List<ShenlunInfo> shenlunInfoList = new ArrayList<>(pageSize);
    private ShenlunZhentiAdapter mAdapter;
    /**
     * Runs PDF deletions and the resume reload; onDestroy drops its pending posts.
     */
    private Handler handler = new Handler();
    /**
     * Downloaded PDFs stored under course id 99999001, matched to rows by the row's id.
     */
    private LinkedList<ZhiLiaoBean.MaterialsBean> materialsBeanLinkedList = new LinkedList<>();
    private List<ExamAreaInfo> areaInfoList = new ArrayList<>();
    private List<LearnTypeInfo> learnTypeList = new ArrayList<>();
    /**
     * Null until the area request succeeds; it is sent to the server as "aid".
     */
    private String areaid;
    /**
     * Download folder, computed once when the class loads.
     */
    private static final String savePath = Function_Utility.getUpgradePath();
    /**
     * Created lazily and thrown away after each pick, so the next tap builds a fresh one.
     */
    private ExamAreaPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenlun_zhenti);
        ImmersionBar.with(this).navigationBarColor(R.color.translucent).statusBarDarkFont(true).init();

        // Binding must come before initView and initEvent, because the view fields stay null until
        // bind returns.
        unbinder = ButterKnife.bind(this);
        initView();
        initEvent();
        // initViewData ends by starting the type, then area, then list request chain.
        initViewData();
    }

    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
    }

    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    protected void initViewData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The creator uses the value it receives as viewTypes as a row index into shenlunInfoList.
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        mRecyclerView.useDefaultLoadMore();
        // The adapter's own item callback does nothing; row taps are handled by
        // mItemClickListener, set in initEvent.
        mAdapter = new ShenlunZhentiAdapter(shenlunInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });

        mRecyclerView.setAdapter(mAdapter);

        getTypeList();
    }

    /**
     * Shows the spinner itself and restarts at page 1; it is used for the first load and after an
     * area change.
     */
    public void loadData() {
        mRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        getDataListRequest();
    }

    private void getDataListRequest() {
        final int requestPage = pageIndex;
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        params.put("aid", areaid);
        // The request sends page, size and aid; aid is the selected area's id.
        apiClient.sendNormalRequest(1, Urls.getShenlunRealexam(), params, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject httpResp, JSONObject contentMsg) throws JSONException {
                // Stopping the spinner is posted rather than run inline, and it is null-checked
                // because unbind may already have cleared mRefreshLayout.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                });
                if (httpResp.getInt("code") == 0) {
                    // Page 1 replaces the list; later pages append to it.
                    if (requestPage <= 1) {
                        shenlunInfoList.clear();
                    }
                    List<ShenlunInfo> infos = ShenlunHandler.getShenlunInfoList(contentMsg);
                    shenlunInfoList.addAll(infos);
                    // With pageSize 20, a page of 13 rows reports that no more data exists, while
                    // a page of 20 leaves load-more enabled.
                    if (mRecyclerView != null) {
                        if (infos.size() < pageSize) {
                            mRecyclerView.loadMoreFinish(false, false);
                        } else {
                            mRecyclerView.loadMoreFinish(false, true);
                        }
                    }
                } else if (requestPage > 1) {
                    if (pageIndex == requestPage) {
                        pageIndex--;
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                }
                // Runs even when the code is not 0, so the list always redraws after a response.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A pull gesture already shows the spinner, so this only resets the page and reloads.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> {
        pageIndex = 1;
        getDataListRequest();
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = () -> {
        pageIndex++;
        getDataListRequest();
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        /**
         * Item的点击事件。
         *
         * @param itemView item的View。
         * @param position 点击的位置。
         */
        @Override
        public void onItemClick(View itemView, int position) {
            // The position indexes shenlunInfoList directly; the detail screen gets the type tag,
            // id, file URL and title as extras.
            ShenlunInfo shenlunInfo = shenlunInfoList.get(position);
            if (shenlunInfo != null) {
                startActivity(new Intent(ShenlunZhentiActivity.this, ExpoundDetailActivity.class).
                        putExtra("type", "type_shenlun_zhenti").
                        putExtra("id", shenlunInfo.getId()).
                        putExtra("pdfDownlaodUrl", shenlunInfo.getFile()).
                        putExtra("timu_title", shenlunInfo.getTitle()));
            }
        }
    };

    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewTypes) {
            // The del_item_height dimension is used as each menu item's width.
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);
            ShenlunInfo shenlunInfo = shenlunInfoList.get(viewTypes);
            if (shenlunInfo == null) {
                return;
            }
            // A downloaded PDF for this row gives a two-item menu, view at position 0 and delete
            // at 1; otherwise the only item is download. mMenuItemClickListener relies on this
            // order.
            ZhiLiaoBean.MaterialsBean bean = PdfDownloadUtils.instance(ShenlunZhentiActivity.this).getMaterialsBeanById(materialsBeanLinkedList, shenlunInfo.getId());
            if (bean != null) {
                // 点击查看。
                SwipeMenuItem clickMenu;
                clickMenu = new SwipeMenuItem(ShenlunZhentiActivity.this).setText("点击查看")
                        .setBackgroundColor(ContextCompat.getColor(ShenlunZhentiActivity.this, R.color.orange))
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(clickMenu);

                SwipeMenuItem closeItem = new SwipeMenuItem(ShenlunZhentiActivity.this).setText("删除")
                        .setBackgroundColor(ContextCompat.getColor(ShenlunZhentiActivity.this, R.color.redA))// 背景。
                        .setTextColor(Color.WHITE) // 文字颜色。
                        .setTextSize(16) // 文字大小。
                        .setWidth(width) // 宽度。
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 高度，这里让菜单和Item一样高即可。
                rightMenu.addMenuItem(closeItem); // 在右侧添加一个菜单。
            } else {
                // 下载PDF
                SwipeMenuItem wxMenu;
                wxMenu = new SwipeMenuItem(ShenlunZhentiActivity.this).setText("下载PDF")
                        .setBackgroundColor(ContextCompat.getColor(ShenlunZhentiActivity.this, R.color.grayA))
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(wxMenu);
            }
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The menu closes first, so it never stays open, whichever branch runs.
            menuBridge.closeMenu();
            ShenlunInfo shenlunInfo = shenlunInfoList.get(position);
            if (shenlunInfo == null) {
                return;
            }
            int menuPosition = menuBridge.getPosition();
            ZhiLiaoBean.MaterialsBean bean = PdfDownloadUtils.instance(ShenlunZhentiActivity.this).getMaterialsBeanById(materialsBeanLinkedList, shenlunInfo.getId());
            if (bean != null) {
                // Position 0 opens the local file; any other position on a downloaded row deletes
                // it.
                if (menuPosition == 0) {
                    // 查看PDF。
                    PDFActivity.openPDF(ShenlunZhentiActivity.this, bean.getLocalUrl(), bean.getTitle());
                } else {
                    // 删除PDF。
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PdfDownloadUtils.instance(ShenlunZhentiActivity.this).delDownPdf(bean, new PdfDownloadUtils.DelPdfListener() {
                                @Override
                                public void onSuccess() {
                                    // Dropping the bean and redrawing the row lets its menu go
                                    // back to download.
                                    materialsBeanLinkedList.remove(bean);
                                    mAdapter.notifyItemChanged(position);
                                    ToastUtils.show(ShenlunZhentiActivity.this, "删除成功");
                                }

                                @Override
                                public void onError() {
                                    ToastUtils.show(ShenlunZhentiActivity.this, "删除失败");
                                }
                            });
                        }
                    });
                }
            } else {
                // 下载PDF。
                changePermission(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        String fileUrl = shenlunInfo.getFile();
                        // The file URL must be non-empty and end in ".pdf" or ".PDF"; for example,
                        // "a.Pdf" is rejected and shows the "file missing" toast.
                        if (!TextUtils.isEmpty(fileUrl) && (fileUrl.endsWith(".pdf") || fileUrl.endsWith(".PDF"))) {
                            ZhiLiaoBean.MaterialsBean bean = new ZhiLiaoBean.MaterialsBean();
                            bean.setTitle(shenlunInfo.getTitle());
                            // This course id must match the one queried in onResume, or downloaded
                            // files would not reappear after a resume.
                            bean.setCourseId(99999001);//固定
                            bean.setFileType("pdf");
                            bean.setUrl(fileUrl);
                            bean.setId(shenlunInfo.getId());
                            // Both download callbacks hide this loading dialog.
                            showLoading(ShenlunZhentiActivity.this, "PDF文件下载中...");
                            PdfDownloadUtils.instance(ShenlunZhentiActivity.this).downloadPdfFile(bean, savePath, new PdfDownloadUtils.DownloadPdfListener() {
                                @Override
                                public void onError() {
                                    hideLoading();
                                }

                                @Override
                                public void onSuccess(ZhiLiaoBean.MaterialsBean bean) {
                                    hideLoading();
                                    DialogUtils.showTipsDialog(ShenlunZhentiActivity.this, "下载成功侧滑点击查看PDF");
                                    // The bean returned by the callback is stored, not the local
                                    // one built above.
                                    materialsBeanLinkedList.add(bean);
                                    mAdapter.notifyItemChanged(position);
                                }
                            });
                        } else {
                            Toast.makeText(ShenlunZhentiActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtils.show(ShenlunZhentiActivity.this, "存储权限已被禁止，请手动打开");
                    }
                });
            }
        }
    };

    /**
     * Sends request type 0 to the quiz index URL; only the first type's id is used to fetch areas,
     * and an empty type list stops the chain there.
     */
    private void getTypeList() {
        HttpApiClient apiClient = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        apiClient.sendNormalRequest(0, Urls.getQuizIndexUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject httpResp, JSONObject contentMsg) throws JSONException {
                // optInt gives 0 when "code" is absent, so a response without a code counts as
                // success.
                if (httpResp.optInt("code") == 0 && contentMsg != null) {
                    learnTypeList.clear();
                    learnTypeList.addAll(ExamHandler.getLearnTypeList(contentMsg));
                    if (!learnTypeList.isEmpty()) {
                        getAreaList(learnTypeList.get(0).getId());
                    }
                }
            }
        });
    }

    private void getAreaList(String learnTypeId) {
        HttpApiClient apiClient = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        apiClient.sendNormalRequest(0, Urls.getQuizAreaUrl(learnTypeId), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject httpResp, JSONObject contentMsg) throws JSONException {
                if (httpResp.optInt("code") == 0 && contentMsg != null) {
                    areaInfoList.clear();
                    areaInfoList.addAll(ExamHandler.getExamAreaList(contentMsg));
                    if (!areaInfoList.isEmpty()) {
                        // The first area is preselected, and its id and name become the current
                        // filter before the list loads.
                        areaInfoList.get(0).setSelected(true);
                        areaid = areaInfoList.get(0).getId();
                        mTitleTv.setText(areaInfoList.get(0).getName());
                        loadData();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reload the downloaded PDFs without keeping stale duplicates from earlier resumes.
                materialsBeanLinkedList.clear();
                materialsBeanLinkedList.addAll(PdfDownloadUtils.instance(ShenlunZhentiActivity.this).getDownloadPdfByCourseId(99999001));
                // Rows redraw so that their swipe menus follow the refreshed download list.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The spinner is stopped before unbind, which sets mRefreshLayout to null.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        unbinder.unbind();
        // Removing pending posts keeps a deletion or reload from touching cleared views.
        handler.removeCallbacksAndMessages(null);
    }


    @OnClick({R.id.iv_back, R.id.iv_closed, R.id.tv_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_closed:
                mTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_title:
                // The popup shares areaInfoList itself, so selection flags set here show the next
                // time it opens.
                if (popupWindow == null) {
                    popupWindow = new ExamAreaPopupWindow(this, areaInfoList, new MyItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            areaid = areaInfoList.get(position).getId();
                            mTitleTv.setText(areaInfoList.get(position).getName());

                            // Only the chosen area stays marked as selected; all the others are
                            // cleared.
                            for (int i = 0; i < areaInfoList.size(); i++) {
                                if (position == i) {
                                    areaInfoList.get(i).setSelected(true);
                                } else {
                                    areaInfoList.get(i).setSelected(false);
                                }
                            }
                            popupWindow.dismiss();
                            // The popup is cleared after dismissal, so the next title tap builds a
                            // new one.
                            popupWindow = null;
                            loadData();
                        }
                    });
                }
                popupWindow.showAsDropDown(mHeadLayout);
                break;
        }
    }
}
