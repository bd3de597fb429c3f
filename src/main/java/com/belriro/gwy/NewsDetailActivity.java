/*
 * Shows one article, fetched by its id, in a WebView, and lets file links in the page be
 * downloaded to local storage and opened. onCreate reads news_id and requests "article/detail". A
 * successful response builds newsBody as HTML with a stylesheet, title, time and body, fills the
 * share fields and queues loadWebview. A file link clicked in the page reaches downloadFile
 * through the WebViewUtils callback, which starts a worker thread running mDownRunnable. That
 * runnable saves the file through a ".tmp" name and sends DOWN_OVER to mHandler, which opens the
 * file on the main thread.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.ShareBaseActivity;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.like.LikeButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Article;
import com.belriro.entity.News;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.Comment;
import com.belriro.util.FileUtils;
import com.belriro.util.LoginUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.WebViewChangedListener;
import com.belriro.util.WebViewUtils;
import com.lanberio.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends ShareBaseActivity {

	private WebView webview;
	// 新闻ID
	private int news_id = 0;
	private LikeButton favButton;
	private Article myArticle = null;
	private ImageView btn_share;
	// 定于评论组件
	private Comment comment;
	private String commentMod = "article";
	private String commentTid = "";
	TextView commentSubmit;
	MaterialEditText finalCommentText;
	/**
	 * Set from the article's favorite flag on load and from the server's result after each doFav
	 * call.
	 */
	private boolean hasFav = false;
	/**
	 * Becomes true only after a successful detail response, so the share menu is not inflated
	 * before share data exists.
	 */
	private boolean hasInit = false;
	private String url;
	private LinearLayout linearlayout02;
	private LinearLayout linearLayout6;
	private DisplayImageOptions options;
	private String newsBody;
	private WebViewUtils webViewUtils;
	private ArrayList<News> linkList = new ArrayList<News>();
	int PAGE = 1;
	int NUM_PER_PAGE = 10;
	boolean loadingMore = false;
	private TextView editText2;
	/**
	 * Downloads are stored flat in this one directory, keyed only by the file name taken from the
	 * URL.
	 */
	private static final String savePath = "/sdcard/gkt/";
	/* 保存文件 */
	private String saveFileName;
	/* 已下载好 */
	private static final int DOWN_OVER = 2;
	private View comment_frame;

	private int reviewMaxLength = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		// Registered before the news_id check, so an activity that finishes at once still has a
		// receiver for onDestroy to unregister.
		registerReceiver(broadcastReceiver, new IntentFilter(
				"com.belriro.exam.receiver.comment"));
		initToolbar(this, 3);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("news_id")) {
				news_id = bundle.getInt("news_id");
			}
		}
		setToolbarTitle(null);
		if (news_id <= 0) {
			finish();
			return;
		}

		// Keeps the article id as a string for the comment fields, with commentMod naming the
		// "article" module.
		commentTid = String.valueOf(news_id);

		options = SysUtils.imageOption(false);

		webview = (WebView) findViewById(R.id.web);
		getNewsDetail();

	}

	private void getNewsDetail() {
		MobileApiClient client = new MobileApiClient(NewsDetailActivity.this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", news_id);
		MobileApiListener listen = new MobileApiListener() {

			@Override
			public void handleResponse(JSONObject responseOj, JSONObject json)
					throws JSONException {
				hideLoading();
				int response = responseOj.getInt("code");
				// Any code of 0 or above calls updateView, but only code 0 sets myArticle; with
				// another non-negative code updateView does nothing, because myArticle is still
				// null on a first load. A negative code only hides the loading dialog.
				if (response >= 0) {
					if (response == 0) {
						JSONObject newsJson = json.getJSONObject("article");
						myArticle = Article.fromJsonObject(newsJson);

						hasFav = myArticle.favorite == 1;
						hasInit = true;
						invalidateOptionsMenu();

						newsBody = "<link href=\"file:///android_asset/www/css/detail.css\" rel=\"stylesheet\" />";
						newsBody += "<div class=\"title\">" + myArticle.title
								+ "</div>\n";
						newsBody += "<div class=\"time\">"
								+ myArticle.publishedTimeFmt + "</div>\n";
						newsBody += "<div class=\"article-body\">"
								+ myArticle.body + "</div>\n";
					}
					updateView();
				}

			}

		};
		client.sendNormalRequest("article/detail", params, listen);

		// Shown after the request is sent and hidden at the start of the response callback.
		showLoading(NewsDetailActivity.this, "请稍等");
	}

	private void updateView() {
		if (myArticle != null) {

			shareTitle = myArticle.title;
			shareResume = myArticle.resume;
			sharePicUrl = myArticle.coverUrl;
			shareUrl = myArticle.shareUrl;
			webview.setVisibility(View.VISIBLE);
			// Posting queues loadWebview on the WebView's message queue, so it runs after the
			// current response callback has returned.
			webview.post(new Runnable() {
				public void run() {
					loadWebview();
				}
			});

		}
	}

	private void loadWebview() {
		// WebViewUtils renders newsBody, and its callback sends each file URL the page asks for
		// into downloadFile.
		webViewUtils = new WebViewUtils(NewsDetailActivity.this, webview,
				newsBody, 1, new MyOnCallBackListener() {

					@Override
					public void onSubmit(String fileUrl) {

						downloadFile(fileUrl);
					}
				});
		webViewUtils.setCanNewWindow(false);
		webViewUtils.setChangedListener(new WebViewChangedListener() {

			@Override
			public void setCommentNum(String count) {
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onProgressFinished(String url) {
			}

			@Override
			public void onOverideUrlLoading(String url) {
			}

			@Override
			public void onProgressChanged(int newProgress) {

			}

			@Override
			public void onError() {
			}

		});
		webViewUtils.load();
		webview.requestFocusFromTouch();
		webview.requestFocus(View.FOCUS_DOWN);
	}

	// 重写回退按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps back through pages opened inside the WebView and consumes the key; only
		// when there is no history does it leave through onBackPressed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 在回退过程中加入点击链接，若直接按回退会退出本窗口
			if (webview.canGoBack()) {
				webview.goBack();
				return true;
			} else {
				onBackPressed();
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (hasInit) {
			getMenuInflater().inflate(R.menu.menu_news_detail, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.menu_main_share) {
			doShare(this);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending DOWN_OVER or error posts, so no callback tries to open a file or show
		// a toast on a destroyed activity.
		mHandler.removeCallbacks(mDownRunnable);
		mHandler.removeCallbacksAndMessages(null);
		// The exception is swallowed so that a receiver which is not registered does not crash
		// teardown.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras are read only when all four comment keys are present; intents missing any
			// of them are ignored.
			if (intent.hasExtra("commentMod") && intent.hasExtra("commentTid")
					&& intent.hasExtra("commentPid")
					&& intent.hasExtra("commentNum")) {
				intent.getStringExtra("commentMod");
				intent.getStringExtra("commentTid");
			}
		}
	};

	public void actSetCommentNUm(String commentNumCount) {
		StringUtils.isEmpty(commentNumCount);
	}

	/**
	 * Requires login, and otherwise redirects to login. The server toggles the favorite state, and
	 * a "result" of 1 means the article is now favorited, which drives the toast text and the like
	 * button.
	 */
	private void doFav() {
		if (!LoginUtils.hasLogin()) {
			LoginUtils.toLogin(this);
			return;
		}

		MobileApiClient client = new MobileApiClient(NewsDetailActivity.this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("articleId", String.valueOf(news_id));
		MobileApiListener listen = new MobileApiListener() {

			@Override
			public void handleResponse(JSONObject responseOj, JSONObject json)
					throws JSONException {
				hideLoading();
				int response = responseOj.getInt("code");
				if (response == 0) {
					hasFav = json.getInt("result") == 1;

					SysUtils.showSuccess(hasFav ? "已收藏" : "已取消收藏");
					if (hasFav) {
						favButton.setLiked(true);
					} else {
						favButton.setLiked(false);
					}
					invalidateOptionsMenu();
				}

			}

		};
		client.sendNormalRequest("article/doFavorite", params, listen);

		showLoading(NewsDetailActivity.this, "请稍等");

	}

	/**
	 * Written on the main thread by downloadFile and read by mDownRunnable on the worker thread,
	 * so it holds only the most recently requested URL.
	 */
	private String fileUrl = "";
	/**
	 * The copy loop keeps running while this is false; setting it stops the loop without renaming
	 * the partial file.
	 */
	private boolean interceptFlag = false;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWN_OVER:
				hideLoading();
				// 打开文件
				FileUtils.openFile(NewsDetailActivity.this, new File(
						saveFileName));
				break;
			default:
				break;
			}
		}
	};
	private Thread downLoadThread;
	private Runnable mDownRunnable = new Runnable() {
		@Override
		public void run() {
			InputStream is = null;
			FileOutputStream fos = null;
			HttpURLConnection conn = null;
			try {
				// If FileUtils.getFileName returns "a.pdf", the target is "/sdcard/gkt/a.pdf" and
				// the partial file is "/sdcard/gkt/a.pdf.tmp".
				saveFileName = savePath + FileUtils.getFileName(fileUrl);
				File savedir = new File(savePath);
				File file = new File(saveFileName);

				// 已下载过则直接打开
				if (file.exists()) {
					// A file already under the final name counts as complete, so it is opened
					// without any network request.
					mHandler.sendEmptyMessage(DOWN_OVER);
					return;
				}
				URL url = new URL(fileUrl);

				conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();

				conn.getContentLength();
				is = conn.getInputStream();

				if (!savedir.exists()) {
					// mkdir creates only the last directory level, so the parent must already
					// exist.
					savedir.mkdir();
				}
				// Bytes go to the ".tmp" name first, so an interrupted copy never appears under
				// the final name that the exists check trusts.
				File tmpFile = new File(saveFileName + ".tmp");
				fos = new FileOutputStream(tmpFile);
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					// read returns -1 at end of stream, and that ends the copy: the temp file is
					// closed, renamed into place, and the file is opened through DOWN_OVER.
					if (numread <= 0) {
						// 下载完成
						fos.close();
						if (!tmpFile.renameTo(file)) {
							// A failed rename goes through the IOException path below, which hides
							// the loading dialog and shows the download error.
							throw new IOException("rename failed");
						}
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}

					fos.write(buf, 0, numread);

				} while (!interceptFlag);// 点击取消时

				fos.close();
				is.close();

			} catch (MalformedURLException e) {
				// MalformedURLException is a subclass of IOException and is caught first, so for a
				// bad URL only the stack trace is printed.
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
				// The error UI is posted to mHandler because this catch runs on the worker thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						hideLoading();
						SysUtils.showError("下载失败");
					}
				});
			} finally {
				// Closing again here covers exits by exception; after a normal finish the streams
				// are already closed.
				FileUtil.close(fos);
				FileUtil.close(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};
	private void downloadFile(String fileUrl) {
		// Empty or null URLs are ignored before any dialog is shown.
		if (TextUtils.isEmpty(fileUrl))
			return;
		showLoading(this, "数据解析中...");
		this.fileUrl = fileUrl;
		// Each call starts a new thread that shares fileUrl and saveFileName with any download
		// already running.
		downLoadThread = new Thread(mDownRunnable);
		downLoadThread.start();
	}
}
