/*
 * Lists a course's materials, marks which are already saved on the device, downloads PDF items on
 * tap and opens saved ones in PDFActivity. Each load first reads the saved download rows for the
 * course from PolyvDBservice, then fetches the material list from course/materials. handleData
 * merges the two by material id into mList, which the inner ZAdapter renders. A tap opens the
 * local file, or drops a row whose file is gone and reloads, or starts downFile. downFile writes
 * into a fixed save directory and records the result in the database and in mList, and
 * mDownloadingIds allows one download per material at a time.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.ZhiLiaoBean;
import com.belriro.gwy.download.PolyvDBservice;
import com.belriro.update.Function_Utility;
import com.belriro.util.FileUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.SysUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资料下载
 */
public class ZhiLiaoActivity extends BaseActivity {

    private static final String TAG = "ZhiLiaoActivity";
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Resolved once when the class loads; every download is written here, and its file name must
     * resolve inside it.
     */
    private static final String savePath = Function_Utility.getUpgradePath();
    RecyclerView recyclerView;
    TextView header;
    ImageView back;
    private PolyvDBservice service;
    /**
     * Course id from the courseId extra, or 0 when that extra is absent. It is sent with each
     * materials request and stored with each finished download.
     */
    int couseId = 0;
    /**
     * Taken from the isBuy extra; while false, every row tap only shows a purchase prompt.
     */
    boolean isStudent;
    private View layout_err;
    private View include_noresult;
    private View include_nowifi;
    private Button load_btn_retry;
    private Button load_btn_refresh_net;
    private TextView load_tv_noresult;
    private ZAdapter mAdapter;
    private List<ZhiLiaoBean.MaterialsBean> mList;
    private Animation mAnimation;
    /**
     * Saved download rows for the current course. getDbInfo reloads them before each fetch, so
     * handleData compares against current database state.
     */
    private LinkedList<ZhiLiaoBean.MaterialsBean> mPdfDbStateList;
    /**
     * Ids of materials with a download in flight. An id is added before the request starts and
     * removed in both the error and success callbacks.
     */
    private final Set<String> mDownloadingIds = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_liao);
        setTintColor(ZhiLiaoActivity.this, 3);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("courseId")) {
                couseId = bundle.getInt("courseId");
            }
            if (bundle.containsKey("isBuy")) {
                isStudent = bundle.getBoolean("isBuy");
            }
        }
        layout_err = findViewById(R.id.layout_err);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
        // The error layout's retry button is hidden. The no-network panel uses its own refresh
        // button, which calls getInfo directly without rereading the database.
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("暂无资料");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_result_melt, 0, 0);

        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        load_btn_refresh_net = (Button) include_nowifi.findViewById(R.id.load_btn_refresh_net);
        load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInfo();
            }
        });
        back = (ImageView) findViewById(R.id.back_iv);
        header = (TextView) findViewById(R.id.header_title);
        header.setText("资料下载");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        service = new PolyvDBservice(ZhiLiaoActivity.this);
        mList = new ArrayList<ZhiLiaoBean.MaterialsBean>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ZhiLiaoActivity.this));
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_header);
        mRefreshLayout.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh rereads the database as well as the server list.
                getDbInfo();

            }
        });
        mAdapter = new ZAdapter(ZhiLiaoActivity.this);
        recyclerView.setAdapter(mAdapter);
        getDbInfo();
    }

    /**
     * The order matters: mPdfDbStateList must be loaded before the response reaches handleData.
     */
    private void getDbInfo() {
        mPdfDbStateList = service.getDownloadZhiLiaoPdfById(couseId);
        getInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Storage permission is requested on every resume, with request code 126, the code
        // onFailed checks.
        changePermission();
    }

    private void getInfo() {
        showLoading(ZhiLiaoActivity.this);
        SchoolApiClient schoolApiClient = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("courseId", couseId);
        Log.e(TAG, "getInfo: 传递的课程ID" + couseId);
        schoolApiClient.sendNormalRequest("course/materials", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject rawData, JSONObject safeData) throws JSONException {
                hideLoading();
                int code = rawData.getInt("code");
                // Only code 0 with a non-empty body is parsed with Gson. On any other code mList
                // and the view stay as they were, but the refresh spinner is stopped in every
                // case.
                if (code == 0) {
                    String data = safeData.toString();
                    if (!TextUtils.isEmpty(data)) {
                        Gson gson = new Gson();
                        ZhiLiaoBean bean = gson.fromJson(data, ZhiLiaoBean.class);
                        if (bean != null) {
                            handleData(bean);
                        }
                    }
                }
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Replaces mList with the server list, then copies downloaded and localUrl from the first
     * database row whose id matches ignoring case. Example: a server item with id "A1" and a saved
     * row "a1" marked downloaded yield a downloaded item pointing at that row's local path. Items
     * without a row keep the server values.
     */
    private void handleData(ZhiLiaoBean mZhiLiaoBean) {
        mList.clear();
        mList.addAll(mZhiLiaoBean.getMaterials());
        try {
            for (int i = 0; i < mList.size(); i++) {
                ZhiLiaoBean.MaterialsBean bean = mList.get(i);
                for (int j = 0; j < mPdfDbStateList.size(); j++) {
                    ZhiLiaoBean.MaterialsBean materialsBean = mPdfDbStateList.get(j);
                    if (materialsBean.getId().equalsIgnoreCase(bean.getId())) {
                        bean.setDownloaded(materialsBean.isDownloaded());
                        bean.setLocalUrl(materialsBean.getLocalUrl());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // An exception while merging is only logged, so setView and the adapter refresh still
            // run with what was merged so far.
            e.printStackTrace();
        }
        setView();
        mAdapter.notifyDataSetChanged();
    }

    // 6.0权限申请
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            AndPermission.rationaleDialog(ZhiLiaoActivity.this, rationale).show();
        }
    };
    private PermissionListener listener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 用户已接收该请求，这里不用写代码
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 这里的意思是说被拒绝了，其中第一次调用的时候默认不拒绝，后面的就是拒绝之后的接口回调
            if (requestCode == 126) {
                ToastUtil.showToast(ZhiLiaoActivity.this, "没有存储权限无法下载");
            }
        }
    };

    private void changePermission() {
        AndPermission.with(this).requestCode(126)
                .permission(PermissionsSetUtils.PERMISSIONS_STORAGE).rationale(rationaleListener).callback(listener)
                .start();
    }

    /**
     * Starts one download, using name as the file name inside savePath and holder to stop that
     * row's spinner when it ends.
     */
    private void downFile(final String materialId, String url, final String name, String source,
                          final ZhiLiaoBean.MaterialsBean bean, final ZAdapter.ViewHolder holder) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return;
        }
        if (bean == null)
            return;
        // Rejects names that resolve outside savePath, such as ones with parent-directory
        // segments, and stops the spinner started by the click handler.
        if (!isInsideDir(new File(savePath), new File(new File(savePath), name))) {
            holder.ivDownloadState.clearAnimation();
            return;
        }
        mDownloadingIds.add(materialId);

        FileCallBack fileCallBack = new FileCallBack(savePath, name) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mDownloadingIds.remove(materialId);
                e.printStackTrace();
                try {
                    holder.ivDownloadState.clearAnimation();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                Log.e(TAG, "" + name + "inProgress: " + progress);
            }

            @Override
            public void onResponse(File file, int id) {
                Log.e(TAG, "onResponse: 下载已完成" + name);
                mDownloadingIds.remove(materialId);
                try {
                    // The tapped bean is marked and saved with this course id. The loop then
                    // updates the current mList entry with the same id as well, because a refresh
                    // during the download replaces the list objects.
                    bean.setDownloaded(true);
                    bean.setLocalUrl(file.getAbsolutePath());
                    bean.setCourseId(couseId);
                    service.addZhiLiaoPdfFile(bean);
                    for (int j = 0; j < mList.size(); j++) {
                        ZhiLiaoBean.MaterialsBean listBean = mList.get(j);
                        if (listBean.getId().equalsIgnoreCase(materialId)) {
                            listBean.setDownloaded(true);
                            listBean.setCourseId(couseId);
                            listBean.setLocalUrl(file.getAbsolutePath());
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    holder.ivDownloadState.clearAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The header map comes from SchoolApiClient.postData, plus the stored token.
        Map headersMap = SchoolApiClient.postData(this, null);
        String token = ExamApplication.getString("token", "");
        headersMap.put("token", token);

        // Items with source "local" are posted with the same map as both headers and form
        // parameters. Any other source is fetched with a plain GET that carries neither.
        if (TextUtils.equals(source, "local")) {
            PostFormBuilder builder = OkHttpUtils.post().url(url);
            builder.headers(headersMap);
            builder.params(headersMap).build().execute(fileCallBack);
        } else {
            GetBuilder builder = OkHttpUtils.get().url(url);
            builder.build().execute(fileCallBack);

        }



    }

    /**
     * Compares canonical paths, which resolves ".." segments and symbolic links. The separator is
     * appended so a sibling directory with a longer name is not accepted. Example: with dir
     * "/d/up", "/d/upx/a.pdf" fails the "/d/up/" prefix, while "/d/up/a.pdf" passes. An
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does nothing when either the local path or the title is empty.
     */
    public void getPdfFileIntent(String localUrl, String title) {

        if (TextUtils.isEmpty(localUrl)||TextUtils.isEmpty(title)) {
            return;
        }
        PDFActivity.openPDF(ZhiLiaoActivity.this, localUrl, title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled; its data URI goes to openFile.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Uri uri = data.getData();

                openFile(ZhiLiaoActivity.this, uri);
            }
        }
    }

    /**
     * Opens the URI with an app that handles ACTION_VIEW, and NEW_TASK lets the start work from
     * any context. When no app matches, a toast is shown instead.
     */
    public void openFile(Context context, Uri uri) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setData(uri);
            context.startActivity(intent);
            Intent chooser = Intent.createChooser(intent, "请选择对应的软件打开该附件！");
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "sorry附件不能打开，请下载相关软件！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty list hides the list and shows the no-result panel; otherwise all error panels are
     * hidden and the list is shown.
     */
    private void setView() {
        if (mList.size() < 1) {
            mRefreshLayout.setVisibility(View.GONE);
            include_nowifi.setVisibility(View.GONE);
            include_noresult.setVisibility(View.VISIBLE);
            layout_err.setVisibility(View.VISIBLE);
        } else {
            include_noresult.setVisibility(View.GONE);
            include_nowifi.setVisibility(View.GONE);
            layout_err.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With an empty list, shows the no-network panel unless it is already on screen. With items
     * listed, only the general network error from SysUtils is shown.
     */
    private void setNoNetwork() {
        if (mList.size() < 1) {
            if (!include_nowifi.isShown()) {
                recyclerView.setVisibility(View.GONE);
                include_noresult.setVisibility(View.GONE);

                include_nowifi.setVisibility(View.VISIBLE);
                layout_err.setVisibility(View.VISIBLE);
            }
        } else {
            SysUtils.showNetworkError();
        }

    }

    /**
     * Renders mList directly, so each change to mList must be followed by notifyDataSetChanged.
     */
    class ZAdapter extends RecyclerView.Adapter<ZAdapter.ViewHolder> {
        private LayoutInflater mInflater;
        private Context mContext;

        public ZAdapter(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mInflater.inflate(R.layout.ziliao_item, parent, false));
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            ImageView ivDownloadState;
            ImageView iv1;

            public ViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tv);
                ivDownloadState = (ImageView) itemView.findViewById(R.id.iv);
                iv1 = (ImageView) itemView.findViewById(R.id.iv1);
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final ZhiLiaoBean.MaterialsBean listBean = mList.get(position);
            if (listBean != null) {
                holder.tvTitle.setText(listBean.getTitle());
            }
            // Icons are reset on each bind because row views are reused; a downloaded item shows
            // the finished icon and hides iv1.
            holder.iv1.setVisibility(View.VISIBLE);
            holder.ivDownloadState.setImageResource(R.mipmap.xiazai1);
            if (listBean.isDownloaded()) {
                holder.ivDownloadState.setImageResource(R.mipmap.xiazaiwancheng);
                holder.iv1.setVisibility(View.GONE);
            } else {
                holder.iv1.setVisibility(View.VISIBLE);
                holder.ivDownloadState.setImageResource(R.mipmap.xiazai1);
            }
            // The position is kept in the tag, and the click handler reads it back from there
            // instead of using the bound parameter.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!isStudent) {
                        Toast.makeText(mContext, "您尚未购买此课程，请购买后下载资料", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Object object = v.getTag();
                    if (object == null) {
                        return;
                    }
                    int position = (int) object;
                    ZhiLiaoBean.MaterialsBean bean = mList.get(position);
                    if (bean == null) {
                        return;
                    }
                    // A downloaded item whose file still exists is opened. If the file is gone,
                    // its database row is deleted, the user is told to download again, and the
                    // list is reloaded from the database and the server.
                    if (bean.isDownloaded()) {
                        if (FileUtils.fileIsExists(bean.getLocalUrl())) {
                            getPdfFileIntent(bean.getLocalUrl(), bean.getTitle());
                        } else {
                            service.delDownloadZhiLiaoPdfById(bean.getCourseId(), bean.getId());
                            ToastUtil.showToast(ZhiLiaoActivity.this, "pdf文件已丢失,请重新下载");
                            getDbInfo();
                        }
                        return;
                    }
                    String title = bean.getTitle();
                    String url = bean.getUrl();
                    String fileType = bean.getFileType();
                    String source = bean.getSource();

                    // Only items whose fileType is PDF, ignoring case, can be downloaded here. A
                    // second tap while the same id is downloading is ignored.
                    if (!TextUtils.isEmpty(fileType) && fileType.equalsIgnoreCase("PDF")) {
                        if (mDownloadingIds.contains(bean.getId())) {
                            return;
                        }
                        // One rotation animation, loaded once with a linear interpolator, is
                        // shared by all rows.
                        if (mAnimation == null) {
                            mAnimation = AnimationUtils.loadAnimation(ZhiLiaoActivity.this, R.anim.img_animation);
                            LinearInterpolator lin = new LinearInterpolator();
                            mAnimation.setInterpolator(lin);
                        }
                        holder.ivDownloadState.startAnimation(mAnimation);
                        downFile(bean.getId(), url, title, source, bean, holder);
                    } else {
                        Toast.makeText(mContext, "非PDF格式文件请至电脑端下载！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

    }
}
