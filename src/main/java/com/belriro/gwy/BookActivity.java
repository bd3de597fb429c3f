/*
 * Shows a fixed shop page in a WebView, with the page title in the header and a share button.
 * WebViewUtils loads the page and reports the finished title through its listener, which calls
 * setToolbarTitle. The back key and the back icon both step back through web history first and
 * close the activity only when there is none. The share icon reads window._global from the page by
 * script, takes share.desc, link and title, and passes them to shareMessage, which overwrites the
 * inherited share fields and calls doShare.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.ShareBaseActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belriro.util.SysUtils;
import com.belriro.util.WebViewChangedListener;
import com.belriro.util.WebViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BookActivity extends ShareBaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.header_right_iv)
    ImageView headerRightIv;
    @BindView(R.id.webview)
    WebView webview;
    private String url;
    private WebViewUtils webViewUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        setTintColor(this, 3);
        ButterKnife.bind(this);
        // The page address is fixed here rather than read from the intent.
        BookActivity.this.url = "https://h5.youzan.com/v2/feature/7ayg1mwx?redirect_count=1";
        headerRightIv.setImageResource(R.drawable.ic_course_share);
        headerRightIv.setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        // Must run after ButterKnife.bind, because it is given the bound webview.
        webViewUtils = new WebViewUtils(this, webview, BookActivity.this.url);
        webViewUtils.setCanNewWindow(true);
        webViewUtils.setChangedListener(new WebViewChangedListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onProgressFinished(String title) {
                // The header follows each page the WebView finishes loading, not one fixed title.
                setToolbarTitle(title);
            }

            @Override
            public void onOverideUrlLoading(String url) {
            }

            @Override
            public void setCommentNum(String jsonStr) {

            }
        });
        webViewUtils.load();
    }

    @Override
    public void setToolbarTitle(String title) {
        headerTitle.setText(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through web history before the activity closes: after two links, two back
            // presses return to the first page and a third closes.
            if (webview != null && webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty arguments keep whatever ShareBaseActivity already held; the caller passes "" for the
     * picture, so its earlier value always stays.
     */
    private void shareMessage(String shareResume, String shareUrl, String shareTitle, String sharePicUrl) {


        if (!TextUtils.isEmpty(shareResume)) {
            BookActivity.this.shareResume = shareResume;
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            BookActivity.this.shareUrl = shareUrl;
        }
        if (!TextUtils.isEmpty(shareTitle)) {
            BookActivity.this.shareTitle = shareTitle;
        }
        if (!TextUtils.isEmpty(sharePicUrl)) {
            BookActivity.this.sharePicUrl = sharePicUrl;
        }

        doShare(this);
    }


    @OnClick({R.id.back_iv, R.id.header_right_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                if (webview != null && webview.canGoBack()) {
                    webview.goBack();
                    return;
                }
                BookActivity.this.finish();
                break;
            case R.id.header_right_iv:
                // evaluateJavascript hands back the value JSON-encoded; a page without
                // window._global yields "null", which new JSONObject rejects, ending in the error
                // toast, as does a missing share, desc, link or title.
                webview.evaluateJavascript("window._global", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        try {
                            JSONObject valueObject = new JSONObject(value);
                            JSONObject shareObject = valueObject.getJSONObject("share");
                            Log.i("[header_right_iv]", "shareObject : " + shareObject.toString());
                            String shareResume = shareObject.getString("desc");
                            String shareUrl = shareObject.getString("link");
                            String shareTitle = shareObject.getString("title");
                            String sharePicUrl = "";
                            shareMessage(shareResume, shareUrl, shareTitle, sharePicUrl);
                        } catch (JSONException e) {
                            SysUtils.showError("分享失败");
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }
}
