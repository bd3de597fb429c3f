/*
 * Checks the server for a newer app build and walks the user through replacing it. init sends the
 * platform and current version to "system/checkUpgrade" and parses the reply into a VersionInfo.
 * showVersionDialog then shows an update prompt, or asks MainActivity to load its ad when no
 * upgrade applies or the user cancelled earlier. Accepting the prompt opens an uncancellable
 * progress dialog and starts a background thread that streams the APK into saveFileName. That
 * thread reports only through mHandler, whose messages update the bar, report failure, or hand the
 * finished file to openAPKFile for installation. All of this state lives on one shared instance,
 * so init must run first to set the context and paths.
 */
package com.belriro.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.VersionInfo;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.R;
import com.belriro.update.Function_Utility;
import com.lanberio.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionManager {

    private static VersionManager sVersionManager;

    /**
     * The instance is created lazily on the first call and the same object is returned afterwards,
     * so the dialogs, flags and context are shared by every page that uses the updater. The first
     * call also builds mHandler, which binds to that thread's Looper.
     */
    public static VersionManager instance() {
        if (sVersionManager == null) {
            sVersionManager = new VersionManager();
        }

        return sVersionManager;
    }


    /**
     * The context is cast to Activity for the screen size and to MainActivity when no upgrade is
     * shown, so it has to be the main activity.
     */
    private Context mContext;

    /**
     * Each call sends a new check. When the context differs by identity from the previous one, the
     * old page's dialog reference is dropped and isDismiss is reset so a fresh dialog is built and
     * shown for the new page.
     */
    public void init(Context context, String platform) {
        if (context != mContext) {
            // 新的页面：上一个页面的更新对话框随它关闭，在新页面重新创建
            mUpdateDialog = null;
            isDismiss = true;
        }
        this.mContext = context;
        savePath = Function_Utility.getUpgradePath();
        // The file name is appended with no separator added, so it lands inside the folder only if
        // the upgrade path already ends with one.
        saveFileName = savePath + "gwy.apk";
        String version = SysUtils.getAppVersionName(mContext);
        MobileApiClient client = new MobileApiClient(context);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("platform", platform);
        params.put("version", version);
        client.sendNormalRequest("system/checkUpgrade", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject rootDict, JSONObject dataDict) throws JSONException {
                // Only code 0 goes on to parsing. Any other code is ignored with no dialog or
                // message.
                int code = rootDict.getInt("code");
                if (code == 0) {
                    // The data object is mapped field by field onto VersionInfo, and the dialog is
                    // skipped if Gson returns null.
                    VersionInfo mVersionBean = new Gson().fromJson(dataDict.toString(), VersionInfo.class);
                    if (mVersionBean != null) {
                        showVersionDialog(mVersionBean);
                    }
                }

            }
        });

    }

    /*************************** 版本更新相关**************************************/

    private Dialog mUpdateDialog;
    private ProgressBar mProgress;
    private Dialog downloadDialog;
    /**
     * Set when the prompt is shown and read later by the download thread, so it holds the address
     * from the most recent upgrade reply.
     */
    private String apkUrl = "";
    /* 存储路径：应用自己的下载文件夹（Function_Utility.getUpgradePath），init 时取 */
    private String savePath;

    /* 保存文件名称 */
    private String saveFileName;
    /* 进度值 */
    private int progress;
    /* 取消更新 */
    private boolean isCancelUpdate;

    /**
     * Checked after each written chunk to end the loop early.
     */
    private boolean interceptFlag = false;

    /**
     * These values of Message.what drive mHandler: progress, finished download, and failure.
     */
    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;

    private static final String GET_VERSION = "get_version";
    private static final int REQUEST_SUCCESS = 3;
    private static final int REQUEST_FAIL = 4;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the Looper thread the handler was created on. It reads progress, which the
        // download thread writes, so the bar shows the latest value set before the message was
        // handled.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    // The progress dialog is dismissed before installing. openAPKFile returns
                    // quietly if the file is missing.
                    openAPKFile();
                    break;
                case REQUEST_FAIL:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    SysUtils.showError("下载失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * True while no update dialog is visible. It is cleared when the dialog is shown and set again
     * by its dismiss listener, which stops a repeated init from showing it twice.
     */
    private boolean isDismiss = true;
    private Thread downLoadThread;

    /**
     * A dialog is shown only when upgrade is above zero and the user has not cancelled in this
     * process. isCancelUpdate is set to true on cancel and never reset here, so every later check
     * skips the prompt and goes straight to loadAd. The flag upgrade == 1 is passed on to
     * DialogUtils.
     */
    private void showVersionDialog(final VersionInfo mVersionBean) {
        if (mVersionBean.getUpgrade() > 0 && !isCancelUpdate) {
            apkUrl = mVersionBean.getUpgradeUrl();
            // The dialog is built once per context and reused on later checks, with apkUrl
            // refreshed each time.
            if (mUpdateDialog == null) {
                mUpdateDialog = DialogUtils.createUpdateVersionDialog(mContext, mVersionBean.getContent(), mVersionBean.getUpgrade() == 1, new DialogUtils.DialogOnClickListener.UpdateOnClick() {
                    @Override
                    public void submit() {
                        showDownloadDialog();

                    }

                    @Override
                    public void cancel() {
                        isCancelUpdate = true;
                    }

                    @Override
                    public void otherUpdate() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(mVersionBean.getUpgradeUrl()));
                        mContext.startActivity(intent);
                    }
                });
                mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isDismiss = true;
                    }
                });
            }

            if (isDismiss) {
                mUpdateDialog.show();
                isDismiss = false;
            }
        } else {
            ((MainActivity) mContext).loadAd();
        }

    }

    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        downloadDialog = new Dialog(mContext, R.style.dialogNoAnimation);
        // Back presses and outside touches cannot close this dialog; only the handler dismisses
        // it, on finish or failure.
        downloadDialog.setCancelable(false);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_progress, null);
        downloadDialog.setContentView(v);
        // mProgress must be set here before the download starts, because DOWN_UPDATE writes to it.
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        Window window = downloadDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog width is three quarters of the screen, so a 1080-pixel wide display gives
        // 810.
        params.width = (int) (dm.widthPixels * 0.75);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        // 下载文件
        downloadApk();
    }

    /**
     * 下载apk文件
     */
    private void downloadApk() {
        // 启动新线程下载软件
        downLoadThread = new Thread(mdownApkRunnable);
        // Each accept starts a new thread running the same shared Runnable, which writes to the
        // same file.
        downLoadThread.start();
    }

    /**
     * 下载文件线程
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            // These start as null so the finally block can release whatever was opened before a
            // failure.
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(apkUrl);
                conn = (HttpURLConnection) url.openConnection();
                // 获取文件大小
                conn.connect();
                // This is -1 when the server sends no length. The progress formula only runs when
                // length is positive, so an unknown size leaves the bar where it was.
                int length = conn.getContentLength();
                // 获取文件
                is = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    // mkdir creates only the last folder in the path, so parent folders have to
                    // exist already.
                    file.mkdir();
                }
                File apkFile = new File(saveFileName);
                // An existing file with this name is overwritten from the start.
                fos = new FileOutputStream(apkFile);
                int count = 0;
                byte buf[] = new byte[1024];
                // One chunk of up to 1024 bytes per pass, with a progress message each time. For a
                // 2048-byte file the first full read gives 1024/2048*100 = 50. When read returns
                // -1, DOWN_OVER is sent and the loop breaks before any write.
                do {
                    int numread = is.read(buf);
                    if (numread > 0) count += numread;
                    // 计算进度条位置
                    if (length > 0) progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        // 下载完成
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(REQUEST_FAIL);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(REQUEST_FAIL);
            } finally {
                FileUtil.close(fos);
                FileUtil.close(is);
                if (conn != null) conn.disconnect();
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The "package:" URI opens the unknown-sources setting for this app only.
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        mContext.startActivity(intent);
    }

    /**
     * 下载完成后自动安装apk
     */
    public void openAPKFile() {
        // If no downloaded file exists, the method returns without a message.
        File file = new File(saveFileName);
        if (!file.exists()) {
            return;
        }
        try {
            // 打开apk文件
            Intent it = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(mContext, "com.belriro.gwy.fileprovider", file);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This lets the installer read the content URI for this one intent.
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                it.setDataAndType(uri, "application/vnd.android.package-archive");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean canInstall = mContext.getPackageManager().canRequestPackageInstalls();
                    if (!canInstall) {
                        // 跳转到设置允许安装未知应用界面
                        startInstallPermissionSettingActivity();
                        // The install intent is not sent on this pass; the user lands on the
                        // permission screen instead.
                        return;
                    }
                }
            } else {
                it.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The intent is started only if some activity can handle the APK type, which avoids a
            // failure when no installer resolves it.
            List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(it, 0);
            if (resInfoList.size() > 0) {
                mContext.startActivity(it);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
