/*
 * Activity that requests the runtime permissions listed in its intent and finishes as soon as a
 * result arrives. onCreate copies the list into an array, records which ungranted permissions
 * would show a rationale, and requests the whole array with the request code from the intent; an
 * empty list finishes at once. reqeustPermission starts it from any context and sets only the
 * list, so the request code stays at its default of 0. invasionStatusBar lays content under a
 * transparent status bar on API 21+.
 */
package com.lanberio.def.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

public class PermissionActivity extends Activity {
    private ArrayList<String> permissions;
    private int requestCode;
    private ArrayList<String> needExplainPermissions;
    public static final String PERMISSION_LIST_KEY = "request_permission_list";
    public static final String PERMISSION_LIST_REQUEST_CODE = "request_permission_code";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        invasionStatusBar(this);
        Intent intent = getIntent();
        needExplainPermissions = new ArrayList<>();
        // The list extra must be present, or size() below throws; reqeustPermission always sets
        // it.
        permissions = intent.getStringArrayListExtra(PERMISSION_LIST_KEY);
        requestCode = intent.getIntExtra(PERMISSION_LIST_REQUEST_CODE, 0);
        if (permissions.size() > 0) {
            String[] list = new String[permissions.size()];
            int index = 0;
            // Already granted permissions are also placed in the array, so the request covers the
            // full list.
            for (String permission : permissions) {
                list[index] = permission;
                index++;
                if (ContextCompat.checkSelfPermission(this,permission) !=
                        PackageManager.PERMISSION_GRANTED){
                    boolean showRationale = shouldRequest(permission);
                    if (showRationale) {
                        needExplainPermissions.add(permission);
                    }
                }
            }
            if (needExplainPermissions.size() > 0) {
                ActivityCompat.requestPermissions(this,list, requestCode);
            } else {
                ActivityCompat.requestPermissions(this,list, requestCode);
            }
        } else {
            finish();
        }
    }

    /**
     * Returns the system rationale flag, which is false both for permissions never asked and for
     * ones denied with "don't ask again".
     */
    private boolean shouldRequest(String permission) {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        if (showRationale) {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are matched by index: grantResults[i] belongs to permissions[i]. The activity
        // finishes whether or not the code matches.
        if (requestCode == this.requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                ArrayList<String> denyPermissions = new ArrayList<>();
                ArrayList<String> codes = new ArrayList<>();
                for (int i = 0; i < grantResults.length ; i++) {
                    int grantResult = grantResults[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        denyPermissions.add(permissions[i]);
                        codes.add(grantResult + "");
                    }
                }
            }
        }
        finish();
    }

    /**
     * Below API 21 the window is left unchanged.
     */
    private static void invasionStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Adds the fullscreen-layout flags to the existing visibility bits instead of
            // replacing them.
            int options = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(window.getDecorView()
                    .getSystemUiVisibility() | options);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void reqeustPermission(Context context, ArrayList<String> permissions) {
        // A null context or list starts nothing; an empty list starts the activity, which then
        // finishes at once.
        if (context == null || permissions == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(PERMISSION_LIST_KEY, permissions);
        intent.setClass(context, PermissionActivity.class);
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
