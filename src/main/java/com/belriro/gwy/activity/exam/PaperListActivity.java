/*
 * Shows a paged list of exam papers for one tab, filterable by area, and lets the user open a
 * paper as an exercise or download its PDF. onCreate wires the views and listeners, then
 * loadAreaData fills the area choices and loadFirst fetches page one. Pull-to-refresh calls
 * loadFirst and load-more calls loadData; both share PAGE, cat_list and mPaperArea. Picking an
 * area in the popup sets mPaperArea and reloads from page one. Tapping a row fetches the paper's
 * exercise and opens ExerciseDoActivity, while the swipe menu asks for storage permission,
 * downloads the PDF with OkHttpUtils, stores it through PolyvDBservice and shows PagerPdfDialog.
 */
package com.belriro.gwy.activity.exam;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belriro.adapter.PagerListAdapter;
import com.belriro.adapter.PopAreaAdapter;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.Paper;
import com.belriro.entity.PaperArea;
import com.belriro.entity.ZhiLiaoBean;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.dialogs.PagerPdfDialog;
import com.belriro.gwy.download.PolyvDBservice;
import com.belriro.gwy.interfaces.IOnItemClick;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.update.Function_Utility;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.PermissionPageUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.GridSpacingItemDecoration;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperListActivity extends BaseActivity {
    private static final String TAG = "PaperListActivity";
    /**
     * Next page number to request. loadFirst resets it to 1 and each successful response adds one,
     * so after page one arrives it holds 2, which setView and setNoNetwork use to recognise a
     * first-page result.
     */
    int PAGE = 1;
    /**
     * Page size sent as size; a response with at least this many papers means more pages may
     * follow.
     */
    int NUM_PER_PAGE = 20;
    /**
     * Whether load-more stays enabled. It is set only on a successful page, so a positive non-zero
     * code reapplies the previous value.
     */
    boolean loadingMore = false;
    ImageButton btn_expand;
    TextView toolbar_right;
    TextView toolbar_title;
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private SmartRefreshLayout refresh_header;
    private PagerListAdapter mNewAdapter;
    /**
     * Area choices for the popup. loadAreaData replaces the whole list, and each popup reads it
     * when opened, so a popup opened before the area response arrives gets no server areas.
     */
    public ArrayList<PaperArea> cat_area_list;
    /**
     * Papers shown by mNewAdapter. The adapter holds this same list, so it is cleared and filled
     * in place and never reassigned.
     */
    public ArrayList<Paper> cat_list;
    PopupWindow mPopupWindow;
    private View layout_err;
    private View include_nowifi;
    private View include_noresult;
    private Button load_btn_retry;
    private Button load_btn_refresh_net;
    private TextView load_tv_noresult;
    /**
     * Selected area filter; null means all areas and is sent as areaId 0.
     */
    private PaperArea mPaperArea;
    private PolyvDBservice service;
    /**
     * Exam tab sent as tab in the paper request; it also chooses the area type in loadAreaData.
     */
    private String tabId = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_paper_list);
        initToolbar(this);

        cat_area_list = new ArrayList<>();
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        btn_expand = (ImageButton) findViewById(R.id.btn_expand);
        toolbar_right = (TextView) findViewById(R.id.btn_right);
        toolbar_right.setText("已缓存");
        toolbar_right.setVisibility(View.VISIBLE);
        btn_expand.setVisibility(View.VISIBLE);
        service = new PolyvDBservice(this);
        Bundle bundle = getIntent().getExtras();
        // An extras bundle without tabId leaves tabId null, which loadAreaData treats like any tab
        // other than "3".
        if (null != bundle) {
            tabId = bundle.getString("tabId");
        } else {
            tabId = ConfigManager.instance().getExamTabId();
        }
        // The area request runs alongside loadFirst; nothing waits for it.
        loadAreaData();
        btn_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow and the title both toggle the popup: a tap while it shows closes it,
                // otherwise it is rebuilt and shown.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    return;
                } else {
                    showPopWindows();
                }
            }
        });
        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(PaperListActivity.this, new MyDownedPageActivity());
            }
        });
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    return;
                } else {
                    showPopWindows();
                }
            }
        });
        setToolbarTitle("全部真题");
        // The tips banner hides when its close icon is tapped; nothing here shows it again.
        mTipsLayout = (RelativeLayout) findViewById(R.id.rl_tips);
        mClosedIv = (ImageView) findViewById(R.id.iv_closed);
        mClosedIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipsLayout.setVisibility(View.GONE);
            }
        });
        layout_err = findViewById(R.id.layout_err);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
        // The retry button stays hidden; on the no-network view only load_btn_refresh_net reloads,
        // restarting at page one.
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("啊哦，翻山越岭都没有找到数据");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_result_melt, 0,0);
        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        load_btn_refresh_net = (Button) include_nowifi.findViewById(R.id.load_btn_refresh_net);
        load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirst();
            }
        });

        cat_list = new ArrayList<>();
        mSwipeMenuRecyclerView = findViewById(R.id.recycler);
        mNewAdapter = new PagerListAdapter(this, cat_list);
        // 添加分割线。
        mSwipeMenuRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Every row gets the same right-side PDF menu from swipeMenuCreator, and taps on it go to
        // menuItemClickListener.
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);

        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        mSwipeMenuRecyclerView.setAdapter(mNewAdapter);
        refresh_header = (SmartRefreshLayout) findViewById(R.id.refresh_header);
        // Load-more runs with a zero-height footer, while refresh shows a MaterialHeader.
        refresh_header.setFooterHeight(0);
        refresh_header.setRefreshHeader(new MaterialHeader(this));
        refresh_header.setEnableLoadMore(true);
        refresh_header.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more requests the page in PAGE, which the last successful response has
                // already advanced.
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page one, and its response clears cat_list before adding
                // rows.
                loadFirst();
            }
        });
        mNewAdapter.setIOnItemClick(new IOnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "onItemClick: 执行点击");
                // Skips positions outside the current list, which can happen if the list changed
                // after the row was bound.
                if (position < 0 || position >= cat_list.size()) {
                    return;
                }
                final Paper item = cat_list.get(position);
                MobileApiClient client = new MobileApiClient(PaperListActivity.this);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("paperId", item.getId());
                // Fetches the paper's exercise. showLoading runs right after the request is sent
                // and the response hides it for any code, but only code 0 opens the exercise.
                client.sendNormalRequest(0, Urls.getZhentiListUrl(item.getId()), params, new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject code, JSONObject data) throws JSONException {
                        hideLoading();
                        if (code.getInt("code") == 0) {
                            final Exercise exercise = Exercise.fromJsonObject(data.getJSONObject("exercise"));

                            // goToExercise returns the exercise with its questions; the bundle
                            // opens ExerciseDoActivity as type 3 with nextdo true and the
                            // exercise's position as nextpos.
                            ExerciseUtils.goToExercise(PaperListActivity.this, exercise, new ExerciseListener() {
                                @Override
                                public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("exerciseId", exercise.getId());
                                    bundle.putInt("type", 3);
                                    bundle.putParcelable("exercise", exercise);
                                    bundle.putParcelableArrayList("timus", timus);
                                    bundle.putBoolean("nextdo", true);
                                    bundle.putInt("nextpos", exercise.getPosition());
                                    SysUtils.startAct(PaperListActivity.this, new ExerciseDoActivity(), bundle);
                                }
                            });

                        }
                    }
                });
                showLoading(PaperListActivity.this, "请稍等");
            }
        });

        // Dialog shown after a PDF download finishes; dismissing it sets showDialog to true.
        mPagerPdfDialog = new PagerPdfDialog(this, new PagerPdfDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                showDialog = true;
            }
        });

        // The first load runs last, after the adapter, refresh layout and error views it updates
        // exist.
        loadFirst();


    }

    /**
     * Builds a new four-column area grid on every call, marks mPaperArea as selected, and shows it
     * below the toolbar. The PopupWindow object is created once and reused, with its content
     * replaced by the new view each time.
     */
    private void showPopWindows() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_cat_layout, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(6, 4));
        recyclerView.setHasFixedSize(true);
        PopAreaAdapter adapter = new PopAreaAdapter(this, cat_area_list, mPaperArea);
        adapter.setOnItemClickListener(new PopAreaAdapter.OnItemClick() {
            @Override
            public void onClick(int position, View view) {
                // Grid positions are offset by one: positions 1 to size map to
                // cat_area_list[position - 1], while position 0 or any other value clears the
                // filter. Example: with three areas, position 3 picks the third area and position
                // 0 shows all.
                if (position > 0 && position <= cat_area_list.size()) {
                    mPaperArea = cat_area_list.get(position - 1);
                    if (!TextUtils.isEmpty(mPaperArea.getName())) {
                        if (mPaperArea.getName().equalsIgnoreCase("国家")) {
                            toolbar_title.setText("国家");
                        } else {
                            toolbar_title.setText("" + mPaperArea.getName());
                        }
                    }

                    // The reload is posted to the refresh layout's queue, so it runs after this
                    // click handler returns.
                    refresh_header.post(new Runnable() {
                        @Override
                        public void run() {
                            loadFirst();
                        }
                    });
                } else {
                    mPaperArea = null;
                    toolbar_title.setText("全部");
                    refresh_header.post(new Runnable() {
                        @Override
                        public void run() {
                            loadFirst();
                        }
                    });
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // 创建PopWindow
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        }
        // Setting a background drawable together with outside touch lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(popupView);
        mPopupWindow.showAsDropDown(toolbar);

    }

    /**
     * Fetches the area list for the tab's type. Only a response with code 0 and data replaces
     * cat_area_list; otherwise the old list stays, and no error view is shown.
     */
    private void loadAreaData() {
        HttpApiClient client = new HttpApiClient(this);

        HashMap<String, Object> params = new HashMap<>();
        // Example: tab "3" asks for area type "1"; "2", null or any other tab asks for type "2".
        client.sendNormalRequest(0, Urls.getQuizAreaUrl("3".equals(tabId) ? "1" : "2"), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject code, JSONObject data) throws JSONException {
                if (code.optInt("code") == 0) {
                    if (data != null) {
                        cat_area_list.clear();
                        JSONArray array = data.getJSONArray("areas");
                        // The parsed array becomes a new list, so the clear above affects only
                        // holders of the old reference.
                        cat_area_list = PaperArea.fromJsonArray(array);
                    }
                }
            }
        });
    }

    /**
     * Resets paging only. cat_list is cleared later, when page one's response succeeds, so the old
     * rows stay visible until then.
     */
    private void loadFirst() {
        PAGE = 1;
        loadData();
    }

    /**
     * Ends whichever indicator is running, since refresh and load-more share this response path.
     */
    private void closeRefreshState() {
        refresh_header.finishLoadMore();
        refresh_header.finishRefresh();
    }

    /**
     * Requests page PAGE of papers with type 0, the tab, the area id and the page size, then
     * merges the result. A negative code means a network failure, zero means success, and a
     * positive code only reapplies load-more and updates the views.
     */
    private void loadData() {
        MobileApiClient client = new MobileApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 0);
        params.put("tab", tabId);
        if (mPaperArea == null) {
            params.put("areaId", 0);
        } else {
            params.put("areaId", mPaperArea.getId());
        }
        params.put("page", PAGE);
        params.put("size", NUM_PER_PAGE);
        final int requestPage = PAGE;
        client.sendNormalRequest(0, Urls.getPapersListUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject code, JSONObject data) throws JSONException {
                // A response for a page other than the one now expected belongs to an older request.
                if (requestPage != PAGE) {
                    return;
                }
                // Indicators stop before parsing, so a JSON error below still leaves them stopped.
                closeRefreshState();
                int status = code.getInt("code");
                if (status < 0) {
                    setNoNetwork();
                } else {
                    if (status == 0) {
                        // Page one replaces the list and later pages append. Example: 20 papers on
                        // page one set PAGE to 2 and keep load-more on; 7 papers on page two set
                        // PAGE to 3 and turn it off.
                        if (PAGE <= 1) {
                            cat_list.clear();
                        }
                        JSONArray array = data.getJSONArray("papers");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject c = array.optJSONObject(i);
                            Paper paper = Paper.fromJsonObject(c);
                            cat_list.add(paper);
                        }
                        mNewAdapter.notifyDataSetChanged();
                        PAGE++;
                        loadingMore = array.length() >= NUM_PER_PAGE;
                    }
                    refresh_header.setEnableLoadMore(loadingMore);
                    setView();
                }
            }
        });
    }

    /**
     * Acts only on first-page results: PAGE is 2 after page one succeeded, or still 1 if it
     * returned a positive code. An empty list then shows the no-result view, otherwise the list;
     * later pages leave the views unchanged.
     */
    private void setView() {
        if (PAGE <= 2) {
            if (cat_list.size() < 1) {
                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.GONE);
                include_noresult.setVisibility(View.VISIBLE);
                layout_err.setVisibility(View.VISIBLE);
            } else {
                include_noresult.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.GONE);
                layout_err.setVisibility(View.GONE);
                mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When the first page fails with nothing listed, switches to the no-network view unless it is
     * already showing. When rows exist, or a later page fails, the rows stay and SysUtils only
     * reports a network error.
     */
    private void setNoNetwork() {
        if (PAGE <= 2 && cat_list.size() < 1) {
            if (!include_nowifi.isShown()) {
                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                include_noresult.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.VISIBLE);
                layout_err.setVisibility(View.VISIBLE);
            }
        } else {
            SysUtils.showNetworkError();
        }
    }


    /**
     * Builds one gray "下载PDF" button on the right of each row, its width taken from
     * del_item_height. The position is ignored, so every row gets the same menu.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            {
                int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);
                SwipeMenuItem downPdfItem = new SwipeMenuItem(PaperListActivity.this)
                        .setText("下载PDF").setBackgroundColor(Color.GRAY)
                        .setTextColor(Color.WHITE).setTextSize(16)
                        .setWidth(width)
                        .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(downPdfItem);// 添加一个按钮到右侧菜单。
            }
        }
    };

    private RelativeLayout mTipsLayout;
    private ImageView mClosedIv;
    PagerPdfDialog mPagerPdfDialog;
    boolean showDialog = true;

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。

            // 右侧菜单的第一个按钮
            if (direction == -1 && menuPosition == 0) {

                // The adapter position is used directly as the cat_list index. Storage permission
                // is requested before the download, and the URL is checked only after permission
                // is granted.
                Paper item = cat_list.get(adapterPosition);
                String downUrl = item.getDownUrl();
                changePermission(item, downUrl);
            }
        }
    };

    /**
     * Shows the library's rationale dialog when the system wants an explanation before asking for
     * permission again.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            AndPermission.rationaleDialog(PaperListActivity.this, rationale).show();
        }
    };

    /**
     * Requests storage permission with request code 127, which both callbacks check. On grant, a
     * URL ending in .pdf or .PDF becomes a MaterialsBean with courseId -1 and the paper id as a
     * string, and the download starts behind a loading dialog; any other URL, including an empty
     * one, only shows a toast. On denial, a dialog offers the app's permission page.
     */
    private void changePermission(final Paper item, final String newUrl) {
        AndPermission.with(this)
                .requestCode(127)
                .permission(PermissionsSetUtils.PERMISSIONS_STORAGE)
                .rationale(rationaleListener)
                .callback(
                        new PermissionListener() {

                            @Override
                            public void onSucceed(int requestCode, List<String> grantPermissions) {
                                // 权限申请成功回调。
                                if (requestCode == 127) {
                                    if (!TextUtils.isEmpty(newUrl) && (newUrl.endsWith(".pdf") || newUrl.endsWith(".PDF"))) {

                                        ZhiLiaoBean.MaterialsBean bean = new ZhiLiaoBean.MaterialsBean();
                                        bean.setCourseId(-1);
                                        bean.setTitle(item.getTitle());
                                        bean.setFileType("pdf");
                                        bean.setUrl(newUrl);
                                        bean.setId("" + item.getId());
                                        showLoading(PaperListActivity.this, "PDF文件下载中...");
                                        downloadPdfFile(bean);
                                    } else {
                                        Toast.makeText(PaperListActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                // 权限申请失败回调。
                                if (requestCode == 127) {
                                    DialogUtils.showSubmitDialog(PaperListActivity.this, "温馨提示", "请您同意授权存储权限，否则功能无法正常使用！", "取消", "同意", new MyOnCallBackListener() {
                                        @Override
                                        public void onSubmit(String value) {
                                            if ("2".equals(value)) {
                                                new PermissionPageUtils(PaperListActivity.this).jumpPermissionPage();
                                            }
                                        }
                                    });
                                }
                            }

                        }

                ).start();
    }

    /**
     * Download folder, read once when the class loads.
     */
    private static final String savePath = Function_Utility.getUpgradePath();

    /**
     * 下载PDF
     */
    public void downloadPdfFile(final ZhiLiaoBean.MaterialsBean bean) {
        String url = bean.getUrl();
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(savePath, bean.getPdfFileName())
                {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        hideLoading();
                        Toast.makeText(PaperListActivity.this, "PDF文件下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress is only logged; the loading dialog shows no percentage.
                        Log.e(TAG, bean.getTitle() + ".pdf" + "inProgress: " + progress);
                    }

                    @Override
                    public void onResponse(File response, int id) {

                        Log.e(TAG, "onResponse: 下载已完成" + bean.getTitle() + ".pdf");
                        hideLoading();
                        try {
                            // Marks the bean as downloaded, stores its local path and courseId -1,
                            // and records it in PolyvDBservice. An exception here is caught and
                            // printed, and the dialog is then skipped.
                            bean.setDownloaded(true);
                            bean.setLocalUrl(response.getAbsolutePath());
                            bean.setCourseId(-1);
                            service.addPdfFile(bean);

                            // The dialog shows only while showDialog is true; its dismiss listener
                            // sets the flag to true.
                            if (showDialog) {
                                mPagerPdfDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

}
