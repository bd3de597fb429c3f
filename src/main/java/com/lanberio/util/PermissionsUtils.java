/*
 * Checks and requests Android runtime permissions through the support library, treating every
 * permission as granted below API 23.
 */
package com.lanberio.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

public class PermissionsUtils {
	// 检查权限
	public static boolean checkSelfPermission(Context context, String permission) {
		boolean isGranted = false;
		if (context == null || TextUtils.isEmpty(permission)) {
			return false;
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
				isGranted = true;
			}
		} else {
			isGranted = true;
		}

		return isGranted;
	}

	/**
	 * A null array, a null context or an API level below 23 give true. Empty entries are skipped
	 * and the first denied one stops the loop, so ["", CAMERA] checks only CAMERA.
	 */
	public static boolean checkSelfPermissions(Context context, String[] permissions) {
		boolean isGranted = true;
		if (permissions == null) {
			isGranted = true;
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (context != null) {
					for (String permission : permissions) {
						if (!TextUtils.isEmpty(permission)) {
							if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
								isGranted = false;
								break;
							}
						}
					}
				}
			}
		}
		return isGranted;
	}

	// 请求权限
	public static void reqeustPermission(Activity activity, String[] permissions, int requestCode) {
		if (activity != null) {
			// The result comes later in the activity's onRequestPermissionsResult with the same
			// requestCode; a null activity does nothing.
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
		}

	}
}
