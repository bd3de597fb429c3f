/*
 * Shows a web store page in a WebView through WebViewUtils and keeps the header in step with
 * whatever page has finished loading: the title text, a back icon and a share icon. Back presses
 * walk the WebView's history first and then send the user to the home screen. Tapping the share
 * icon reads a share object from the page's JavaScript globals and passes its fields to the
 * inherited sharing code. The layout is inflated and bound in onCreateView and torn down in
 * onDestroyView. Every caller of newInstance gets the same single fragment object.
 */
package com.belriro.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.fragment.ShareBaseFragment;
import com.belriro.gwy.interfaces.OnBackListener;
import com.belriro.util.WebViewChangedListener;
import com.belriro.util.WebViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BookFragment extends ShareBaseFragment implements OnBackListener {

    /**
     * Host activity, cast in onCreate and cleared in onDestroy. It is handed to WebViewUtils and
     * to doShare, so the fragment only works inside a MainActivity; any other host makes the cast
     * throw.
     */
    private MainActivity mainAct;
    Unbinder unbinder;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.header_right_iv)
    ImageView headerRightIv;
    @BindView(R.id.web)
    WebView webview;

    private WebViewUtils webViewUtils;

    private View mRootView;

    PopupWindow popupWindow;

    /**
     * The holder class is initialized, and the fragment built, only on the first call. Every later
     * call and every later attach therefore reuses the same object and whatever its fields still
     * hold.
     */
    public static BookFragment newInstance() {
        return BookFragmentInstance.INSTANCE;
    }

    private static class BookFragmentInstance {
        private static final BookFragment INSTANCE = new BookFragment();
    }


    /**
     * Tears down in reverse of onCreateView. The WebView is stopped and destroyed while the field
     * still points to it, and only then does unbind set the bound fields to null. unbind throws if
     * it is called twice on the same binder.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webview != null) {
            webview.stopLoading();
            webview.destroy();
        }
        webViewUtils = null;
        mRootView = null;
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainAct = null;
    }

    /**
     * Steps back through the WebView's history first. When there is no history left, or the view
     * is already unbound, it starts the launcher's home screen in a new task instead of finishing
     * the activity, so the app only moves to the background.
     */
    @Override
    public void onBack() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @OnClick({R.id.back_iv, R.id.header_right_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBack();
                break;
            case R.id.header_right_iv:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopWindow();
                }
                break;
        }
    }

    private void showPopWindow() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainAct = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_book, container, false);
        // Binding must run before initView, which reads headerTitle, backIv, headerRightIv and
        // webview at once.
        unbinder = ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }


    /**
     * Starts with the store header and sets the page listener before load, so the first page's
     * finish callback is caught. It then puts a click listener on the share icon; since bind has
     * already run, this replaces the listener the binding set on that view.
     */
    private void initView() {
        updateTitle(true);
        webViewUtils = new WebViewUtils(mainAct, webview, "https://h5.youzan.com/v2/feature/7ayg1mwx?redirect_count=1");
        webViewUtils.setCanNewWindow(true);
        webViewUtils.setChangedListener(new WebViewChangedListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgressChanged(int newProgress) {

            }

            @Override
            public void onProgressFinished(String title) {
                // Once unbind has cleared the fields, webview is null and the header is not
                // touched.
                if (webview == null) {
                    return;
                }
                setToolbarTitle(title);

                // The header follows the page. A title containing the store marker gets the fixed
                // store header. A URL containing order/result or groupon/detail gets the back icon
                // plus the share icon. Any other page shows only the back icon and keeps the page
                // title just set.
                if (title.contains("书店")) {
                    updateTitle(true);
                } else {
                    if (webview.getUrl().contains("order/result") || webview.getUrl().contains("groupon/detail")) {
                        backIv.setVisibility(View.VISIBLE);
                        headerRightIv.setImageResource(R.drawable.ic_course_share);
                        headerRightIv.setVisibility(View.VISIBLE);
                    } else {
                        updateTitle(false);
                    }
                }
            }


            @Override
            public void onError() {
            }

            @Override
            public void onOverideUrlLoading(String url) {

            }

            @Override
            public void setCommentNum(String commentNum) {

            }
        });
        webViewUtils.load();

        // read the page's share data from its JS globals
        headerRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // evaluateJavascript delivers the expression's value as JSON text. If
                // window._global is undefined the text is null, which is not a JSON object, so the
                // constructor throws and the catch below absorbs it.
                webview.evaluateJavascript("window._global", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        try {
                            JSONObject job = new JSONObject(value);
                            // The share object must hold desc, link, title and imgUrl as strings;
                            // any missing key throws JSONException and nothing is shared. desc
                            // becomes the share summary.
                            JSONObject shareJob = job.getJSONObject("share");
                            shareMessage(shareJob.getString("desc"), shareJob.getString("link"),
                                    shareJob.getString("title"), shareJob.getString("imgUrl"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * With true it sets the fixed store title and hides both icons. With false it only shows the
     * back icon and hides the right one, leaving the text that setToolbarTitle put there.
     */
    private void updateTitle(boolean bookstore) {
        if (bookstore) {
            headerTitle.setText("考试中心书店");
            backIv.setVisibility(View.GONE);
            headerRightIv.setVisibility(View.GONE);
        } else {
            backIv.setVisibility(View.VISIBLE);
            headerRightIv.setVisibility(View.GONE);
        }
    }

    public void setToolbarTitle(String title) {
        headerTitle.setText(title);
    }

    /**
     * Each inherited share field is overwritten only by a non-empty value; for example, an empty
     * imgUrl leaves sharePicUrl as it was while the other three are replaced. doShare then runs
     * with the host activity.
     */
    private void shareMessage(String resume, String link, String title, String imgUrl) {
        if (!TextUtils.isEmpty(resume)) {
            shareResume = resume;
        }
        if (!TextUtils.isEmpty(link)) {
            shareUrl = link;
        }
        if (!TextUtils.isEmpty(title)) {
            shareTitle = title;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            sharePicUrl = imgUrl;
        }
        doShare(mainAct);
    }

}
