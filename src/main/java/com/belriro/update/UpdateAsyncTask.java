/*
 * Checks a remote update XML and offers to download a newer build of this app. execute() queues a
 * Volley GET and shows a progress HUD, and the response is parsed by UpdateXmlParser. The parsed
 * version code is compared with the installed one, and when it is higher a dialog offers the
 * download, which download() hands to DownloadService or a view intent. The showLoading flag
 * decides whether the HUD and the "already latest" or network-error messages appear, so a silent
 * background check shows only the update dialog. All instances share one static Volley queue.
 */
package com.belriro.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belriro.gwy.ExamApplication;
import com.belriro.util.SysUtils;

import java.util.Map;

public class UpdateAsyncTask {

	Context context;
	boolean showLoading = false;
	private Dialog progressDialog = null;
	
	private RequestQueue mQueue;
	/**
	 * Built once, from the application context rather than the caller's context, and reused by
	 * every later instance.
	 */
	private static RequestQueue sSharedQueue;

	public UpdateAsyncTask(Context context, boolean showLoading) {
		this.context = context;
		this.showLoading = showLoading;
		if (sSharedQueue == null) {
			sSharedQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		mQueue = sSharedQueue;
	}

	public void execute() {

		String url = "https://updates.example/apk/update.xml";
		StringRequest request = new StringRequest(
				Request.Method.GET,
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {

						// Dismissing the HUD before parsing keeps it from staying on screen when
						// parsing throws.
						hideLoading();


						try {
							final UpdateInfo mInfo = new UpdateXmlParser().parse(result);
							if (context != null && mInfo != null) {
								try {
									PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
									Integer versionCode = packageInfo.versionCode;
									final String versionName = packageInfo.versionName;
									// An update is considered only when the XML names this app's
									// own package; otherwise no dialog appears and the
									// ExamApplication flags keep their old values.
									if (context.getPackageName().equals(mInfo.getPackageName())) {
										// The remote code arrives as a string, and a value that is
										// not a number lands in the outer catch. Example: remote
										// "12" against installed 11 shows the dialog, while "11"
										// takes the else branch.
										if (Integer.parseInt(mInfo.getVersionCode()) > versionCode) {
											ExamApplication.hasNewVersion = true;
											ExamApplication.newVersionName = mInfo.getVersionName();
											new MaterialDialog.Builder(context)
													.title("有新版本：" + mInfo.getVersionName())
													.positiveText("立即更新")
													.theme(SysUtils.getDialogTheme())
													.negativeText("取消")
													.callback(new MaterialDialog.ButtonCallback() {
														@Override
														public void onPositive(MaterialDialog dialog){
															try {
																download(mInfo.getApkUrl());
															} catch (Exception e1) {
																e1.printStackTrace();
															}
														}
													})
													.show();

										} else {
											ExamApplication.hasNewVersion = false;
											// Only checks started with showLoading true report
											// that no update exists.
											if (showLoading)
											{
												SysUtils.showSuccess("已经是最新版了");
											}
										}

									}
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();

						// Failures stay silent unless showLoading is true.
						if (showLoading)
						{
							hideLoading();
							SysUtils.showNetworkError();
						}
					}


				}
		);

		mQueue.add(request);
		// The HUD is shown after the request is queued; the listeners above run later, when Volley
		// delivers the result.
		showLoading(context, "正在检查...");

	}

	/**
	 * Uses the entry for the device language code when the tips map has one, else the "default"
	 * entry, so a map lacking both for that language would leave content null. Literal backslash-n
	 * pairs become real line breaks.
	 */
	public String getUpdateTips(UpdateInfo mInfo) {
		if (context == null || mInfo == null) return null;
		String curLanguage = context.getResources().getConfiguration().locale.getLanguage();
		Map<String, String> tipInfo = mInfo.getUpdateTips();

		if (tipInfo == null) return null;

		final String key;
		if (curLanguage != null && tipInfo.containsKey(curLanguage)) {
			key = curLanguage;
		} else {
			key = "default";
		}
		String content = tipInfo.get(key);
		content = content.replace("\\n", "\n");
		return content;
	}
	/**
	 * Created lazily and set back to null on dismiss, so each showLoading after a hideLoading
	 * builds a fresh HUD.
	 */
	KProgressHUD hud = null;
	public void showLoading(Context context,String msg){
		if(!showLoading)return;
		if(hud==null) {
			hud = KProgressHUD.create(context)
					.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
					.setCancellable(true);
		}
		hud.setLabel(msg);
		hud.show();
	}
	public void hideLoading(){

		// With showLoading false no HUD was ever created, so there is nothing to dismiss.
		if(!showLoading)return;

		if(hud!=null){
			hud.dismiss();
			hud =null;
		}
	}

	/**
	 * 系统下载器是否可用，这里始终视为可用
	 */
	public static boolean isDownloadManagerAvailable(Context context) {
		return true;
	}

	@SuppressLint("NewApi")
	public void startDownload(String title, String url) {
		// The availability check always returns true, so the request is always enqueued.
		if (isDownloadManagerAvailable(context)) {

			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setVisibleInDownloadsUi(true);
			request.setMimeType("application/vnd.android.package-archive");
			request.setTitle(title);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			}
			// Saved in the app's external files Downloads directory as the title plus ".apk".
			request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, title + ".apk");

			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			manager.enqueue(request);
		}
	}
	/**
	 * 下载新版本安装包
	 *
	 * @param url 安装包地址
	 * @throws Exception
	 */
	private void download(String url) throws Exception {
		SysUtils.showSuccess("开始下载。。。");

		// On API 9 and later the URL goes to DownloadService under the "url" extra; older systems
		// open the URL with a view intent instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Intent intent = new Intent(context, DownloadService.class);
			intent.putExtra("url", url);
			context.startService(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		}
	}
}
