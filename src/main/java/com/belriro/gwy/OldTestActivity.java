/*
 * Lists past exam papers from "mokao/papers" ten at a time, with pull-to-refresh and load-more,
 * and offers a swipe menu on each row whose single item starts a PDF download through
 * DownloadService. mList is shared with ExamHistoryAdapter. The response handler clears it for
 * page 1 and appends for later pages, and del removes a row once the server confirms it, always
 * followed by notifyDataSetChanged. page records the last page that loaded successfully, so
 * load-more asks for page + 1 and advances only on success. onCreate also requests storage
 * permission with request code 127 and prepares a PagerPdfDialog that is shown before each
 * download until it has been dismissed once.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.adapter.ExamHistoryAdapter;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.MokaoHistoryBean;
import com.belriro.entity.ZhiLiaoBean;
import com.belriro.gwy.dialogs.PagerPdfDialog;
import com.belriro.service.DownloadService;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.SysUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OldTestActivity extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right)
    TextView mHeaderRight;

    @BindView(R.id.load_tv_nowifi)
    TextView mLoadTvNowifi;
    @BindView(R.id.load_tv_noresult)
    TextView mLoadTvNoresult;
    @BindView(R.id.load_btn_retry)
    Button mLoadBtnRetry;
    @BindView(R.id.load_btn_refresh_net)
    Button mLoadBtnRefreshNet;
    @BindView(R.id.layout_err)
    RelativeLayout mRlErr;
    @BindView(R.id.smart)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.swipe_recycler)
    SwipeMenuRecyclerView mSwipeRecycler;
    private ExamHistoryAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so every change here must be followed by a
     * notify call for the rows to update.
     */
    private List<MokaoHistoryBean.MokaosBean> mList;
    @BindView(R.id.main)
    RelativeLayout mMain;
    /**
     * The last page whose response was applied, starting at 1; only the response handler and
     * onRefresh change it.
     */
    private int page = 1;
    PagerPdfDialog mPagerPdfDialog;
    /**
     * Cleared for good by the dialog's dismiss listener, so the dialog appears at most until the
     * first dismissal in this activity's life.
     */
    private boolean showDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_test);
        ButterKnife.bind(this);
        setTintColor(this, 3);
        mList = new ArrayList<>();
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeaderTitle.setText("往期试题");
        mHeaderTitle.setVisibility(View.VISIBLE);
        mSwipeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExamHistoryAdapter(this, mList, 0);
        mSwipeRecycler.setAdapter(mAdapter);
        mSwipeRecycler.setSwipeMenuCreator(swipeMenuCreator);
        mSwipeRecycler.setSwipeMenuItemClickListener(menuItemClickListener);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The next page is requested, and page advances only once that page is loaded.
                moKaoHistoryWangQi(page + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets page to 1 at once, and the page-1 response then clears mList
                // before adding rows.
                page = 1;
                moKaoHistoryWangQi(page);

            }
        });
        mSmartRefreshLayout.setEnableScrollContentWhenRefreshed(false);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        // A zero-height footer keeps load-more working without drawing a visible footer.
        mSmartRefreshLayout.setFooterHeight(0f);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        // The first page is requested as soon as the list and refresh layout are set up.
        moKaoHistoryWangQi(page);
        mAdapter.setOnItemClickListener(new ExamHistoryAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        // Built once here and reused by showToastDialog before each download.
        mPagerPdfDialog = new PagerPdfDialog(OldTestActivity.this, new PagerPdfDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                showDialog = false;
            }
        });
        changePermission();
    }

    public void transForm(int position) {


        // Loads the exercise for the tapped row and opens ExerciseDoActivity with its id, the
        // exercise, its questions and type 4. A null exercise stops the flow with no message.
        ExerciseUtils.getExercise(this, mList.get(position).getExerciseId(), new ExerciseListener() {
            @Override
            public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                if (exercise == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putInt("exerciseId", exercise.getId());
                bundle.putParcelable("exercise", exercise);
                bundle.putParcelableArrayList("timus", timus);
                bundle.putInt("type", 4);
                SysUtils.startAct(OldTestActivity.this,
                        new ExerciseDoActivity(), bundle);
            }
        });
    }

    private void down(int position) {
        final MokaoHistoryBean.MokaosBean bean = mList.get(position);
        // The dialog is shown before the URL is checked, so it appears even when the file does not
        // exist.
        showToastDialog();
        // Only URLs ending in exactly ".pdf" or ".PDF" are accepted; "paper.Pdf" or an empty URL
        // shows "文件不存在" instead.
        if (!TextUtils.isEmpty(bean.getDownUrl()) && (bean.getDownUrl().endsWith(".pdf") || bean.getDownUrl().endsWith(".PDF"))) {
            ZhiLiaoBean.MaterialsBean materialsBean = new ZhiLiaoBean.MaterialsBean();
            materialsBean.setTitle(bean.getTitle());
            // The paper is wrapped as a course material with course id -1 and type "pdf", because
            // that is the bean DownloadService receives through the "bean" extra.
            materialsBean.setCourseId(-1);
            materialsBean.setFileType("pdf");
            materialsBean.setUrl(bean.getDownUrl());
            materialsBean.setId(bean.getId() + "");
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", materialsBean);
            Intent intent = new Intent(OldTestActivity.this, DownloadService.class);
            intent.putExtras(bundle);
            startService(intent);
        } else {
            Toast.makeText(OldTestActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * On code 0 the row at the index captured when the request was sent is removed; other codes
     * leave the list as it is.
     */
    private void del(final int pos) {
        final MokaoHistoryBean.MokaosBean bean = mList.get(pos);
        MobileApiClient client = new MobileApiClient(OldTestActivity.this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", bean.getId());

        MobileApiListener listen = new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject responseOj, JSONObject json)
                    throws JSONException {
                int response = responseOj.getInt("code");
                switch (response) {
                    case 0:
                        mList.remove(pos);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }

        };
        client.sendNormalRequest("exercise/delete", params, listen);
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // The delete-row height dimension is used as the button width.
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);

            SwipeMenuItem downloadItem = new SwipeMenuItem(OldTestActivity.this)
                    .setText("下载PDF").setBackgroundColor(Color.GRAY)
                    .setTextColor(Color.WHITE).setTextSize(16)
                    .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only one right-side item is added, so it always has menuPosition 0.
            rightMenu.addMenuItem(downloadItem); // 在Item右侧添加一个菜单。

        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before the action, so the row slides back whichever item was
            // tapped.
            closeable.smoothCloseMenu();
            // -1: 右侧菜单
            if (direction == -1) {
                // Case 0 is the "下载PDF" item, the only one swipeMenuCreator adds.
                switch (menuPosition) {
                    case 0: {
                        down(adapterPosition);
                    }
                    break;
                }
            }
        }
    };

    private void changePermission() {
        // Asks for the storage permissions with request code 127, which the failure callback
        // matches. A rationale dialog is shown when the system asks for one.
        AndPermission.with(this)
                .requestCode(127)
                .permission(
                        PermissionsSetUtils.PERMISSIONS_STORAGE
                )
                .rationale(rationaleListener)
                .callback(listener)
                .start();
    }

    private RationaleListener rationaleListener = new RationaleListener() {

        @Override
        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
            AndPermission.rationaleDialog(OldTestActivity.this, rationale).show();
        }
    };

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Denial only shows a toast; downloads are still offered afterwards.
            switch (requestCode) {
                // 127 matches the request code used in changePermission.
                case 127: {
                    ToastUtil.showToast(OldTestActivity.this, "没有存储权限");
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * 获取历史考试记录为期
     *
     * @param pager
     */
    private void moKaoHistoryWangQi(final int pager) {
        // Loads one page of ten papers, then moves page and changes mList only when the response
        // has code 0 and parses.
        MobileApiClient client = new MobileApiClient(this);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", pager);
        params.put("size", 10);
        MobileApiListener listen = new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject responseOj, JSONObject json)
                    throws JSONException {
                // Both indicators are stopped before the code is checked, so the spinners end on
                // failure too.
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.finishRefresh();
                int response = responseOj.getInt("code");
                switch (response) {
                    case 0: {
                        Log.e("往期试题---", "handleResponse: 、" + json.toString());
                        // The whole data object is parsed with Gson into MokaoHistoryBean, whose
                        // papers come from getMokaos.
                        MokaoHistoryBean bean = new Gson().fromJson(json.toString(), MokaoHistoryBean.class);
                        if (bean != null) {
                            // If page 2 is loaded and the request for page 3 fails, page stays 2,
                            // so the next load-more asks for page 3 again.
                            page = pager;
                            // Page 1 replaces the list; any other page appends to it.
                            if (pager == 1)
                                mList.clear();
                            List<MokaoHistoryBean.MokaosBean> datas = bean.getMokaos();
                            mList.addAll(datas);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
            }

        };
        client.sendNormalRequest("mokao/papers", params, listen);
    }

    public void showToastDialog() {
        // Does nothing once the dialog has been dismissed.
        if (showDialog) {
            mPagerPdfDialog.show();

        }
    }
}
