/*
 * Shows a paged list of exam papers for one tab and an optional area, fetched from the mobile API,
 * with pull-to-refresh and load-more. `PAGE`, `cat_list` and `area` are shared state. `loadFirst`
 * resets `PAGE` to 1, `loadData` sends the current page, and a successful reply appends rows and
 * advances `PAGE`; replies for an outdated page are dropped. A grid popup below the toolbar picks
 * the area from a list loaded once at start-up. Tapping a row fetches its exercise and opens
 * `ExerciseDoActivity`, while the row's swipe menu downloads its PDF, records it through
 * `PolyvDBservice` and may show a dialog.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sobot.chat.utils.ScreenUtils;
import com.sobot.chat.utils.ToastUtil;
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
import com.belriro.gwy.dialogs.PagerPdfDialog;
import com.belriro.gwy.download.PolyvDBservice;
import com.belriro.gwy.interfaces.IOnItemClick;
import com.belriro.update.Function_Utility;
import com.belriro.util.ConfigManager;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperListActivity extends BaseActivity {
    private static final String TAG = "PaperListActivity";
    /**
     * Next page to request, counted from 1. It is incremented after each reply with code 0, so
     * once the first page has loaded it is 2; that is why `setView` and `setNoNetwork` read
     * `PAGE<=2` as "still on the first page".
     */
    int PAGE = 1;
    int NUM_PER_PAGE = 20;
    /**
     * True when the last successful page came back full, and fed to `setEnableLoadMore`. It is
     * updated only on code 0, so other non-negative codes reuse the previous value.
     */
    boolean loadingMore = false;
    /**
     * Gates showing `mPagerPdfDialog` after a download finishes; the dialog's dismiss listener
     * sets it back to true.
     */
    boolean showDialog = true;

    PagerPdfDialog mPagerPdfDialog;

    /**
     * Directory that downloaded PDFs are written to, computed once when the class loads.
     */
    private static final String savePath = Function_Utility.getUpgradePath();
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    /**
     * Backing list handed to `mPagerPdfAdapter` by reference, so adapter positions and swipe-menu
     * positions index straight into it.
     */
    public ArrayList<Paper> cat_list;
    /**
     * Areas offered in the popup. Popup position 0 means "all", so the area at index i appears at
     * position i+1.
     */
    public ArrayList<PaperArea> cat_area_list;
    private PagerListAdapter mNewAdapter;

    /** 顶部提示 */
    private RelativeLayout mTipsLayout;
    private ImageView mClosedIv;
    private View layout_err;
    private View include_noresult;
    private View include_nowifi;
    private SmartRefreshLayout refresh_header;
    private Button load_btn_refresh_net;
    private Button load_btn_retry;
    private TextView  load_tv_noresult;

    PopupWindow mPopupWindow;
    /**
     * Selected area, or null for all areas; null is sent as `areaId` 0.
     */
    private PaperArea area;
    ImageButton btn_expand;
    TextView toolbar_title;
    TextView toolbar_right;
    /**
     * Replaced in `onCreate`. If extras exist without a "tabId" key, `Bundle.getString` yields
     * null, and `loadAreaData` then picks type "2" because `"3".equals(null)` is false.
     */
    private String tabId="3";
    private PolyvDBservice service;

    /**
     * Adds exactly one item to the right-hand menu of every row, so `menuPos` 0 in the click
     * listener below always means "download PDF".
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);
            rightMenu.addMenuItem(new SwipeMenuItem(PaperListActivity.this)
                    .setText("下载PDF")
                    .setBackgroundColor(Color.GRAY)
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPos, int menuPos, int direction) {
            // The menu is closed first so it does not stay open whether or not the download goes
            // ahead.
            closeable.smoothCloseMenu();
            // -1 is the direction reported for the right-hand menu, which is the only side that
            // gets an item above.
            if (direction == -1 && menuPos == 0 ) {
                final Paper item = cat_list.get(adapterPos);
                final String url = item.getDownUrl();
                // Only URLs ending in ".pdf" or ".PDF" pass; for example "a.Pdf" or a URL with a
                // query string after ".pdf" is rejected with the toast.
                if(TextUtils.isEmpty(url) || (!url.endsWith(".pdf") && !url.endsWith(".PDF"))){
                    Toast.makeText(PaperListActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Wraps the paper as a materials bean so the same download and storage path can be
                // used; `courseId` -1 and the paper id as a string identify it to
                // `PolyvDBservice`.
                ZhiLiaoBean.MaterialsBean bean = new ZhiLiaoBean.MaterialsBean();
                bean.setTitle(item.getTitle());
                bean.setCourseId(-1);
                bean.setFileType("pdf");
                bean.setUrl(url);
                bean.setId(""+item.getId());

                // The loading indicator stays up until `downloadPdfFile` reaches either `onError`
                // or `onResponse`.
                showLoading(PaperListActivity.this,"PDF文件下载中...");
                downloadPdfFile(bean);
            }
        }
    };
    /**
     * Wires up the toolbar, error views, list and refresh layout, then loads the first page and
     * requests storage permission. `tabId` must be set before `loadAreaData` and `loadFirst`,
     * because both of them read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,true);
        setContentView(R.layout.activity_paper_list);
        initToolbar(this);

        cat_area_list = new ArrayList<PaperArea>();
        toolbar_title = findViewById(R.id.toolbar_title);
        btn_expand = findViewById(R.id.btn_expand);
        toolbar_right = findViewById(R.id.btn_right);

        btn_expand.setVisibility(View.VISIBLE);
        toolbar_right.setText("已缓存");
        toolbar_right.setVisibility(View.VISIBLE);

        service = new PolyvDBservice(this);

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            tabId = bundle.getString("tabId");
        }else{
            tabId = ConfigManager.instance().getExamTabId();
        }
        // The request is asynchronous. The popup reads `cat_area_list` each time it opens, so
        // opening it before the reply arrives shows whatever the list holds at that moment.
        loadAreaData();
        btn_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expand button and the title both toggle the same popup: they dismiss it if
                // it is showing and build it otherwise.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    showPopWindows();
                }
            }
        });
        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(PaperListActivity.this,new MyDownedPageActivity());
            }
        });
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    showPopWindows();
                }
            }
        });
        setToolbarTitle("全部真题");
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
        // Only the no-network view offers a reload button; the empty-result view hides its retry
        // button and shows fixed text and an icon instead.
        load_btn_retry = layout_err.findViewById(R.id.load_btn_retry);
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("啊哦，翻山越岭都没有找到数据");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_result_melt, 0, 0);

        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        load_btn_refresh_net = (Button) include_nowifi.findViewById(R.id.load_btn_refresh_net);
        load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the no-network view always restarts from page 1.
                loadFirst();
            }
        });

        // The list must exist before the adapter is created, since the adapter keeps this same
        // instance.
        cat_list = new ArrayList<Paper>();
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler);
        mNewAdapter = new PagerListAdapter(this, cat_list);

        mSwipeMenuRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));  // 布局管理器。
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);            // 菜单创建器。
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener); // 菜单点击监听。
        mSwipeMenuRecyclerView.setAdapter(mNewAdapter);

        refresh_header = findViewById(R.id.refresh_header);
        refresh_header.setFooterHeight(0);
        refresh_header.setRefreshHeader(new MaterialHeader(this));
        refresh_header.setEnableLoadMore(true);
        // Pull-down restarts from page 1 through `loadFirst`, while pull-up requests the current
        // `PAGE`, which the last successful reply already advanced.
        refresh_header.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFirst();
            }
        });

        mNewAdapter.setIOnItemClick(new IOnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "onItemClick: 执行点击");
                // Ignores positions outside the list, such as a click that arrives while the list
                // is being cleared.
                if(position<0 || position>=cat_list.size()) return;

                Paper paper = cat_list.get(position);
                MobileApiClient client = new MobileApiClient(PaperListActivity.this);
                Map<String, Object> params = new HashMap<>();
                params.put("paperId",paper.getId());
                // Fetches the paper's exercise. On code 0 it parses the "exercise" object and lets
                // `ExerciseUtils` load the questions, then starts `ExerciseDoActivity` with type 3
                // and resumes at the exercise's saved position. `hideLoading` runs for every reply
                // that reaches this handler.
                client.sendNormalRequest(0, Urls.getZhentiListUrl(paper.getId()), params, new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject jsonObject, JSONObject rspObject) throws JSONException {
                        hideLoading();
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            Exercise exe = Exercise.fromJsonObject(rspObject.getJSONObject("exercise"));
                            ExerciseUtils.goToExercise(PaperListActivity.this, exe, new ExerciseListener() {
                                @Override
                                public void onFinish(Exercise exe, ArrayList<ExerciseTimu> timuArr) {
                                    Bundle extras = new Bundle();
                                    extras.putInt("exerciseId", exe.getId());
                                    extras.putInt("type", 3);
                                    extras.putParcelable("exercise", exe);
                                    extras.putParcelableArrayList("timus",timuArr);
                                    extras.putBoolean("nextdo", true);
                                    extras.putInt("nextpos", exe.getPosition());
                                    SysUtils.startAct(PaperListActivity.this, new ExerciseDoActivity(), extras);
                                }
                            });
                        }
                    }
                });
                // The loading indicator is shown after the request is queued; the reply handler
                // hides it.
                showLoading(PaperListActivity.this,"请稍等");
            }
        });

        // Once dismissed, the dialog may appear again after the next finished download.
        mPagerPdfDialog = new PagerPdfDialog(this, new PagerPdfDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                showDialog = true;
            }
        });

        // The first page is requested before the storage permission prompt, so the list loads
        // whatever the user answers.
        loadFirst();
        changePermission();
    }

    /**
     * Rebuilds the grid and its adapter on every opening from the current `cat_area_list` and
     * `area`. The `PopupWindow` itself is created once and reused with the new content view.
     */
    private void showPopWindows() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_cat_layout, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        // Four columns with 6dp spacing, converted to pixels for this screen.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(ScreenUtils.dip2px(this, 6), 4));
        recyclerView.setHasFixedSize(true);
        PopAreaAdapter adapter = new PopAreaAdapter(this, cat_area_list, area);
        adapter.setOnItemClickListener(new PopAreaAdapter.OnItemClick() {
            @Override
            public void onClick(int position, View view) {
                // Maps the popup position back to a list index. With 3 areas, position 2 selects
                // index 1; position 0, or anything past the end, clears the area and titles the
                // page "全部".
                if (position > 0 && position <= cat_area_list.size()) {
                    area = cat_area_list.get(position - 1);
                    if (!TextUtils.isEmpty(area.getName())) {
                        if (area.getName().equalsIgnoreCase("国家")) {
                            toolbar_title.setText("国家");
                        } else {
                            toolbar_title.setText(area.getName() + "");
                        }
                    }
                    // `loadFirst` is posted to the view's message queue, so it runs after the
                    // click handling has finished rather than inside it.
                    refresh_header.post(new Runnable() {
                        @Override
                        public void run() {
                            loadFirst();
                        }
                    });
                } else {
                    area = null;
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
        if (mPopupWindow == null) {
            // The popup is focusable and sized to the full width and its content's height.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // A background drawable combined with outside-touchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(contentView);
        // The popup drops down below the toolbar inherited from `BaseActivity`.
        mPopupWindow.showAsDropDown(toolbar);
    }

    /**
     * Fetches the area list, using type "1" for tab "3" and type "2" for any other tab. On success
     * the field is replaced with a newly parsed list rather than filled in place.
     */
    private void loadAreaData() {
        HttpApiClient client = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        final String type = "3".equals(tabId) ? "1" : "2";
        client.sendNormalRequest(0, Urls.getQuizAreaUrl(type), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject rspObject) throws JSONException {
                // `optInt` returns 0 when "code" is absent, so a reply with no code is treated as
                // success.
                int code = jsonObject.optInt("code");
                if (code == 0 && rspObject != null) {
                    cat_area_list.clear();
                    JSONArray catListArr = rspObject.getJSONArray("areas");
                    cat_area_list = PaperArea.fromJsonArray(catListArr);
                }
            }
        });
    }

    /**
     * Restarting from page 1 makes the next successful reply clear `cat_list` before appending.
     */
    private void loadFirst() {
        PAGE = 1;
        loadData();
    }

    /**
     * Both states are finished because this single reply handler serves pull-to-refresh as well as
     * load-more.
     */
    private void closeRefreshState() {
        refresh_header.finishLoadMore();
        refresh_header.finishRefresh();
    }

    /**
     * Requests page `PAGE` of `NUM_PER_PAGE` papers for `tabId` and the selected area, with
     * `areaId` 0 standing for all areas.
     */
    private void loadData(){
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("type",0);
        params.put("tab",tabId);
        if (this.area == null){
            params.put("areaId",0);
        } else {
            params.put("areaId",area.getId());
        }
        params.put("page",PAGE);
        params.put("size",NUM_PER_PAGE);
        // Captures the page number at send time. If the user refreshes while a page-3 request is
        // still pending, `PAGE` drops to 1 and the late page-3 reply is discarded.
        final int requestPage = PAGE;
        client.sendNormalRequest(0, Urls.getPapersListUrl(), params, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject rspObject) throws JSONException {
                // A response for a page other than the one now expected belongs to an older request.
                if (requestPage != PAGE) {
                    return;
                }
                closeRefreshState();
                int code = jsonObject.getInt("code");
                // A negative code is handled as a network failure rather than as an empty result.
                if(code< 0) {
                    setNoNetwork();
                } else {
                    if (code == 0) {
                        // `PAGE` is still 1 here only for a first-page load, so old rows are
                        // cleared before the new ones are appended.
                        if(PAGE<=1) {
                            cat_list.clear();
                        }
                        JSONArray papers = rspObject.getJSONArray("papers");
                        for(int i=0;i<papers.length();i++) {
                            JSONObject paper = papers.optJSONObject(i);
                            Paper paperBean = Paper.fromJsonObject(paper);
                            cat_list.add(paperBean);
                        }
                        mNewAdapter.notifyDataSetChanged();
                        // Example: a first page of 20 papers leaves `PAGE` at 2 with load-more on,
                        // while a page of 7 turns load-more off.
                        PAGE++;
                        loadingMore = (papers.length() >= NUM_PER_PAGE);
                    }
                    refresh_header.setEnableLoadMore(loadingMore);
                    setView();
                }
            }
        });
    }

    /**
     * Acts only while on the first page, switching between the empty-result view and the list.
     * Later pages leave the visibility unchanged, because rows are already shown.
     */
    private void setView() {
        if(PAGE<=2){
            if(cat_list.size() < 1){
                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.GONE);
                include_noresult.setVisibility(View.VISIBLE);
                layout_err.setVisibility(View.VISIBLE);
            } else{
                include_noresult.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.GONE);
                layout_err.setVisibility(View.GONE);
                mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the full-page no-network view only when the first page has no rows; otherwise it keeps
     * the current list and reports the error through `SysUtils`. The `isShown` check avoids
     * resetting views that are already visible.
     */
    private void setNoNetwork() {
        if(PAGE<=2 && cat_list.size() < 1){
            if(!include_nowifi.isShown()) {
                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                include_noresult.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.VISIBLE);
                layout_err.setVisibility(View.VISIBLE);
            }
        } else
        {
            SysUtils.showNetworkError();
        }
    }

    /**
     * 申请权限时显示说明的listener。
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // Shows the library's explanation dialog, which lets the user continue or cancel the
            // request.
            AndPermission.rationaleDialog(PaperListActivity.this, rationale).show();
        }
    };
    /**
     * 申请权限回调的listener。
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 127 is the request code used in changePermission, so only a denied storage request
            // shows this toast.
            if (requestCode == 127)
                ToastUtil.showToast(PaperListActivity.this, "没有存储权限");
        }
    };
    /**
     * Requests the storage permissions with code 127, which `onFailed` matches to decide whether
     * to show its toast.
     */
    private void changePermission() {
        AndPermission.with(this)
                .requestCode(127)
                .permission(PermissionsSetUtils.PERMISSIONS_STORAGE
                ).rationale(rationaleListener).callback(listener).start();
    }

    /**
     * 下载pdf文件.
     */
    public void downloadPdfFile(final ZhiLiaoBean.MaterialsBean bean) {
        // The file is saved under savePath as title + ".pdf", with path separators in the title
        // replaced by "_", so two papers with the same title write to the same file.
        OkHttpUtils.get().url(bean.getUrl()).build().execute(new FileCallBack(savePath, bean.getPdfFileName()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure hides the loading indicator and shows a toast; nothing is recorded in
                // `service`.
                e.printStackTrace();
                hideLoading();
                Toast.makeText(PaperListActivity.this, "PDF文件下载失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void inProgress(float progress, long total, int id) {
                // Progress is only logged; the UI shows just the indeterminate loading message.
                Log.e(TAG, bean.getTitle() + ".pdf" + "inProgress: " + progress);
            }
            @Override
            public void onResponse(File response, int id) {
                Log.e(TAG, "onResponse: 下载已完成" + bean.getTitle() + ".pdf");
                hideLoading();
                try {
                    bean.setDownloaded(true);
                    bean.setLocalUrl(response.getAbsolutePath());
                    bean.setCourseId(-1);
                    service.addPdfFile(bean);
                    if (showDialog) mPagerPdfDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
