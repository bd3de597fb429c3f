/*
 * Shows the app's about screen: a version label that starts an update check when tapped, rows that
 * open web pages in AdActivity or a contact-support dialog, and two rows that are set up but
 * hidden. A download-complete receiver is registered in onResume and removed in onPause or
 * onDestroy, so only downloads that finish while this screen is in front are handled. When a
 * finished download's file URI can be resolved, the receiver launches the system package installer
 * on it.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriro.global.Global;
import com.belriro.update.UpdateAsyncTask;
import com.belriro.util.DialogUtils;
import com.belriro.util.SysUtils;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initToolbar(this);
        TextView about_text = (TextView) findViewById(R.id.about_text);
        about_text.setText("公考通客户端Android版本");

        TextView about_version_text = (TextView) findViewById(R.id.about_version_text);
        // The version name comes from SysUtils.getAppVersionName and is shown after the label
        // text, so the label matches the installed build.
        about_version_text.setText("版本号" + SysUtils.getAppVersionName(this));
        // 点版本号检查新版本
        about_version_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });

        // Each row is built by SysUtils.setLine from a style constant, a title and a click
        // listener; this one passes a title and a fixed url to AdActivity through a Bundle.
        SysUtils.setLine(findViewById(R.id.set_fk_item), Global.SET_SINGLE_LINE, "用户协议与隐私政策", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议与隐私政策");
                bundle.putString("url", "http://portal.example/reprotocol");
                SysUtils.startAct(AboutActivity.this, new AdActivity(), bundle);
            }
        });

        View set_help_item = findViewById(R.id.set_help_item);
        SysUtils.setLine(set_help_item, Global.SET_CELLUP, "帮助中心", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The help url is the SysUtils.getWebUri() base followed by "help", and disableNav
                // is set as a flag for AdActivity.
                bundle.putString("url", SysUtils.getWebUri() + "help");
                bundle.putString("title", "帮助中心");
                bundle.putString("pic_url", "");
                bundle.putBoolean("disableNav", true);
                SysUtils.startAct(AboutActivity.this, new AdActivity(), bundle);
            }
        });
        // The row is fully configured but set to GONE, so it takes no space and cannot be clicked.
        set_help_item.setVisibility(View.GONE);


        SysUtils.setLine(findViewById(R.id.set_about_item), Global.SET_SINGLE_LINE, "联系客服", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKefuDialog();
            }
        });

        View set_welcome_item = findViewById(R.id.set_welcome_item);
        SysUtils.setLine(set_welcome_item, Global.SET_SINGLE_LINE, "欢迎页", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(AboutActivity.this, new SplashActivity());
            }
        });
        // Same as the help row: the listener that would reopen SplashActivity stays attached, but
        // the row is hidden.
        set_welcome_item.setVisibility(View.GONE);
    }

    public void checkVersion() {
        // A fresh UpdateAsyncTask is built on every call because an AsyncTask instance can be
        // executed only once.
        new UpdateAsyncTask(this, true).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing a broadcast permission means only senders holding
        // SEND_DOWNLOAD_COMPLETED_INTENTS can reach this receiver.
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                "android.permission.SEND_DOWNLOAD_COMPLETED_INTENTS", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onDestroy always follows onPause, so the second unregister finds the receiver already
        // removed and throws IllegalArgumentException; the catch absorbs that.
        try {
            unregisterReceiver(onDownloadComplete);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(onDownloadComplete);
        } catch (Exception e) {

        }
    }

    // Opens the installer for a finished APK download
    BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id yields -1, and the > 0 check skips it along with any zero id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId > 0) {
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // getUriForDownloadedFile returns null when the download failed or no longer
                // exists, and then nothing is launched.
                Uri uri = manager.getUriForDownloadedFile(downloadId);
                if (uri == null) {
                    return;
                }

                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is needed to start the installer from a receiver context, and
                // GRANT_READ_URI_PERMISSION lets the installer read the content URI.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
            }

        }
    };

    /**
     * The dialog itself is built by DialogUtils; the close, call and copyNum callbacks passed here
     * have empty bodies.
     */
    private void showKefuDialog() {
        DialogUtils.createLianxiKefuDialog(this, new DialogUtils.DialogOnClickListener.LianxiKefuOnClick() {
            @Override
            public void close() {

            }

            @Override
            public void call(String number) {

            }

            @Override
            public void copyNum(String num) {

            }
        });
    }
}
