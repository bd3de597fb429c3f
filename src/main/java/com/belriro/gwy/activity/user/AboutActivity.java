/*
 * Builds the about screen: it fills the app name and version text, then uses SysUtils.setLine to
 * give each settings row a label and a click action. The rows lead to account cancellation (a
 * confirm dialog, then a server call), two web pages opened in AdActivity, a customer-service
 * dialog, and a welcome-page row. For the screen's whole lifetime it also listens for
 * DownloadManager completion broadcasts and opens the finished file as an APK install intent. The
 * receiver is registered in onCreate and removed in onDestroy, so the two calls must stay paired.
 */
package com.belriro.gwy.activity.user;

import com.belriro.gwy.NewLoginActivity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.global.Global;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.AdActivity;
import com.belriro.gwy.SplashActivity;
import com.belriro.update.UpdateAsyncTask;
import com.belriro.util.DialogUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

    BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to -1 when it is absent, so the id > 0 test skips broadcasts that
            // carry no usable download id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1 );
            if(id > 0) {

                DownloadManager manager = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = manager.getUriForDownloadedFile(id);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(uri, "application/vnd.android.package-archive");
                // The read-URI grant lets the package installer open the content URI that
                // DownloadManager returned for this download.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(i);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The receiver is registered before the rest of the setup, so completions are caught as
        // soon as the screen exists; onDestroy unregisters it.
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        initToolbar(this);
        
        TextView _textView = (TextView) findViewById(R.id.about_text);
        _textView.setText("示例公考客户端Android版本");

        _textView = (TextView) findViewById(R.id.about_version_text);
        _textView.setText("版本号" + SysUtils.getAppVersionName(this));

        // 帐户注销
        View viewCancel = findViewById(R.id.user_cancel_item);
        SysUtils.setLine(viewCancel, Global.SET_SINGLE_LINE, "账户注销", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MaterialDialog.Builder(AboutActivity.this)
                        .theme(SysUtils.getDialogTheme())
                        .content("确定注销您的示例账户吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                HashMap<String, Object> params = new HashMap<>();
                                HttpApiClient api = new HttpApiClient(AboutActivity.this);
                                HashMap<String, Object> map = new HashMap<>();
                                // handleResponse hides the loading dialog for any response. Only
                                // code 0 shows the success toast, finishes this screen and opens
                                // the login screen; any other code just closes the dialog.
                                api.sendNormalRequest(1, Urls.getUserCancelUrl(), map, new HttpApiListener() {
                                    @Override
                                    public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
                                        hideLoading();
                                        if (root.optInt("code") == 0) {
                                            ToastUtils.show(AboutActivity.this, "账户注销成功！");
                                            finish();
                                            Intent intent = new Intent(AboutActivity.this, NewLoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                // The loading dialog is shown right after the request is
                                // dispatched, and handleResponse above hides it again.
                                showLoading(AboutActivity.this, "账户注销中...");
                            }
                        }).show();
            }
        });

        View view = findViewById(R.id.set_fk_item);
        SysUtils.setLine(view, Global.SET_SINGLE_LINE, "隐私政策", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                bundle.putString("title", "隐私政策");
                // The privacy page uses a fixed URL, unlike the agreement row below, whose URL is
                // built from the web base.
                bundle.putString("url", "http://privacy.example/reprotocol");
                SysUtils.startAct(AboutActivity.this, new AdActivity(), bundle);

            }
        });

        view = findViewById(R.id.set_help_item);
        SysUtils.setLine(view, Global.SET_CELLUP, "用户协议", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                // The URL is SysUtils.getWebUri() followed by the path "agreement". AdActivity
                // also receives an empty pic_url and disableNav set to true, which the privacy row
                // does not send.
                bundle.putString("url", SysUtils.getWebUri() + "agreement");
                bundle.putString("title", "用户协议");
                bundle.putString("pic_url", "");
                bundle.putBoolean("disableNav", true);

                SysUtils.startAct(AboutActivity.this, new AdActivity(), bundle);
            }
        });
        
        view = findViewById(R.id.set_about_item);
        SysUtils.setLine(view, Global.SET_SINGLE_LINE, "联系客服", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showKefuDialog();
            }
        });

        view = findViewById(R.id.set_welcome_item);
        SysUtils.setLine(view, Global.SET_SINGLE_LINE, "欢迎页", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SysUtils.startAct(AboutActivity.this, new SplashActivity());
            }
        });
        // The welcome-page row keeps its click handler but is hidden, so users cannot reach it
        // while it stays GONE.
        view.setVisibility(View.GONE);
    }

    
    // 检查新版本
    public void checkVersion() {
        // Starts the update check on an AsyncTask, with this activity as context and the flag
        // passed straight through to UpdateAsyncTask.
        UpdateAsyncTask task = new UpdateAsyncTask(this, true);
        task.execute();
    }

    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed, so an unregistered receiver cannot make
        // onDestroy throw.
        try {
            unregisterReceiver(onDownloadComplete);
        } catch (Exception e) {
        }
    }


    /**
     * Opens the customer-service dialog built by DialogUtils, with this activity as its context.
     */
    private void showKefuDialog() {
        DialogUtils.createLianxiKefuDialog(AboutActivity.this, new DialogUtils.DialogOnClickListener.LianxiKefuOnClick() {
            @Override
            public void copyNum(String num) {

            }

            @Override
            public void call(String phone) {

            }

            @Override
            public void close() {

            }
        });

    }
    
    
}
