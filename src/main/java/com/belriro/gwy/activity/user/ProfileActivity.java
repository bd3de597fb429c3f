/*
 * Runs the profile screen. It shows the username, nickname, mobile and email stored in
 * ExamApplication, opens the editing screens and handles logout. It also replaces the avatar: a
 * tap requests storage permission (code 126), and on success a single-image gallery opens.
 * beginCrop then starts a square crop, onActivityResult hands the crop to handleCrop, which
 * decodes a Bitmap. uploadPic posts that Bitmap as multipart on a worker thread, and picHandler
 * stores the new avatar URL on the main thread. Two broadcast receivers, registered in onCreate
 * and unregistered in onDestroy, refresh the text fields or the avatar when other code announces a
 * change.
 */
package com.belriro.gwy.activity.user;

import com.belriro.gwy.NewLoginActivity;
import com.belriro.gwy.ProfileBindActivity;
import com.belriro.gwy.ProfileEmailActivity;
import com.belriro.gwy.ProfileMobileActivity;
import com.belriro.gwy.ProfileNicknameActivity;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.material.widget.PaperButton;
import com.soundcloud.android.crop.Crop;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.util.MultipartUtility;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.CustomRequest;
import com.belriro.util.DialogUtils;
import com.belriro.util.LoginUtils;
import com.belriro.util.MyJsonUtils;
import com.belriro.util.PermissionPageUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.CircleImageView;
import com.lanberio.util.FileUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity implements ImageChooserListener {

    /**
     * These views are assigned in onCreate by findViewById; updateProfile writes into the four
     * text views, so it must run only after they are assigned.
     */
    RelativeLayout avatarLayout;
    CircleImageView avatarImageView;
    LinearLayout usernameLayout;
    TextView usernameTextView;
    LinearLayout nicknameLayout;
    TextView nicknameTextView;
    LinearLayout mobileLayout;
    TextView mobileTextView;
    LinearLayout emailLayout;
    TextView emailTextView;
    LinearLayout passwordLayout;
    LinearLayout bindLayout;
    LinearLayout linearLayout8;
    TextView catTitleTextView;

    /**
     * Start as 0 and empty, and are overwritten either by getExamCat's response or by a result
     * bundle that carries both catId and catTitle.
     */
    private int catId = 0;
    private String catTitle = "";

    /**
     * Re-reads the stored profile strings into the text views whenever the profile_update action
     * is broadcast, including the broadcast okModifyGender sends.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateProfile();
        }
    };

    private BroadcastReceiver avatarbroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Records the change time in yyyyMMddHHmmss form, a 14-digit string, under avatar_ts
            // before reloading the image view.
            ExamApplication.putString("avatar_ts", StringUtils.getDataTime("yyyyMMddHHmmss"));
            loadAvatar();
        }
    };

    /**
     * Passed as the save directory to every ImageChooserManager this class creates.
     */
    private static String saveDir = "belriro";
    private ImageChooserManager imageChooserManager;
    /**
     * chooserType and filePath remember the last chooser request, so reinitializeImageChooser can
     * rebuild an equivalent manager when a result arrives and imageChooserManager is null.
     */
    private int chooserType;
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true, false, "profile");
        setContentView(R.layout.activity_profile);
        initToolbar(this);
        avatarLayout = findViewById(R.id.relativeLayout1);
        // avatarImageView must be assigned before loadAvatar runs on the next line.
        avatarImageView = findViewById(R.id.imageView33);
        loadAvatar();
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 126 is the only code the permission listener acts on;
                // rationaleListener supplies the explanation dialog if the permission library asks
                // for one.
                AndPermission.with(ProfileActivity.this).requestCode(126)
                        .permission(PermissionsSetUtils.PERMISSIONS_STORAGE)
                        .rationale(rationaleListener)
                        .callback(listener)
                        .start();
            }
        });
        usernameLayout = findViewById(R.id.linearLayout1);
        usernameTextView = findViewById(R.id.textView1);
        nicknameLayout = findViewById(R.id.linearLayout2);
        nicknameTextView = findViewById(R.id.textView2);
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(ProfileActivity.this, new ProfileNicknameActivity());
            }
        });
        mobileLayout = findViewById(R.id.linearLayout4);
        mobileTextView = findViewById(R.id.textView4);
        mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(ProfileActivity.this, new ProfileMobileActivity());
            }
        });
        emailLayout = findViewById(R.id.linearLayout5);
        emailTextView = findViewById(R.id.textView5);
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(ProfileActivity.this, new ProfileEmailActivity());
            }
        });
        passwordLayout = findViewById(R.id.linearLayout6);
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // login_username is passed as the phone extra, or an empty string when nothing is
                // stored.
                String username = ExamApplication.getString("login_username", "");
                startActivity(new Intent(ProfileActivity.this, SetPwdActivity.class).putExtra("phone",username));
            }
        });

        bindLayout = findViewById(R.id.linearLayout7);
        bindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(ProfileActivity.this, new ProfileBindActivity());
            }
        });

        // Fills the fields once from storage; later changes reach this screen only through the
        // receivers registered just below.
        updateProfile();
        // Both receivers stay registered until onDestroy, so updates broadcast while this screen
        // is in the background are applied too.
        registerReceiver(broadcastReceiver, new IntentFilter("com.belriro.exam.receiver.profile_update"));
        registerReceiver(avatarbroadcastReceiver, new IntentFilter("com.belriro.exam.receiver.avatar"));

        PaperButton logoutButton = findViewById(R.id.button1);
        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the positive button acts; cancelling leaves the user logged in.
                new MaterialDialog.Builder(ProfileActivity.this)
                        .theme(SysUtils.getDialogTheme())
                        .content("确定退出登录？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                             public void onPositive(MaterialDialog dialog) {
                                // Logs out, finishes this screen, then starts the login screen;
                                // finish only schedules destruction, so the following
                                // startActivity still runs from this activity.
                                LoginUtils.logout(ProfileActivity.this, 2);
                                SysUtils.showSuccess("已退出登录");
                                ProfileActivity.this.finish();
                                startActivity(new Intent(ProfileActivity.this, NewLoginActivity.class));
                            }
                        })
                        .show();
            }
        });
    }

    private void loadAvatar() {
        SysUtils.loadAvator(ProfileActivity.this, avatarImageView);
    }

    /**
     * Only 1 and 2 are accepted; any other value shows an error and sends no request.
     */
    private void okModifyGender(final int gender) {
        if (gender == 1 || gender == 2) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", ExamApplication.getString("uid", ""));
            params.put("password", ExamApplication.getString("password", ""));
            params.put("gender", String.valueOf(gender));
            // The request is queued first and the loading dialog shown after it; both the success
            // and error listeners hide it.
            executeRequest(new CustomRequest(Request.Method.POST, SysUtils.getServiceUrl("user/modify_gender"),
                    params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideLoading();
                    try {
                        int code = response.getInt("error");
                        // A positive error field means failure and its errmsg is shown; zero or a
                        // negative value is treated as success.
                        if (code > 0) {
                            SysUtils.showError(response.getString("errmsg"));
                        } else {
                            SysUtils.showSuccess("性别已修改");
                            // Stores the gender echoed by the server, and the broadcast makes
                            // every registered profile_update receiver, including this screen's,
                            // refresh.
                            ExamApplication.putString("gender", response.getString("gender"));
                            sendBroadcast(new Intent("com.belriro.exam.receiver.profile_update"));
                        }
                    } catch (Exception e) {
                        // A missing or malformed JSON field is only printed; no message is shown,
                        // and the loading dialog is already hidden.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    SysUtils.showNetworkError();
                }
            })
            );
            showLoading(this, "请稍等......");
        } else {
            SysUtils.showError("请选择您的性别");
        }
    }

    private void updateProfile() {
        // Keys not yet stored show as empty strings.
        usernameTextView.setText(ExamApplication.getString("username", ""));
        nicknameTextView.setText(ExamApplication.getString("nickname", ""));
        mobileTextView.setText(ExamApplication.getString("mobile", ""));
        emailTextView.setText(ExamApplication.getString("email", ""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregisterReceiver, such as for a receiver that was never registered,
        // is ignored so destruction finishes.
        try {
            unregisterReceiver(broadcastReceiver);
            unregisterReceiver(avatarbroadcastReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Crop results are passed on whatever their result code, so handleCrop can also report
        // Crop.RESULT_ERROR; every other request is handled only on RESULT_OK.
        if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        } else if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 291 || requestCode == 294) {//pick pic ,take pic
                // A missing manager is rebuilt from the saved chooserType and filePath before
                // submit, which then reports back through onImageChosen or onError.
                if (imageChooserManager == null) {
                    reinitializeImageChooser();
                }
                imageChooserManager.submit(requestCode, data);
            } else {
                // Any other request is expected to return both catId and catTitle extras; if
                // either key or the whole bundle is absent, nothing changes.
                Bundle bnd = data.getExtras();
                if (bnd != null) {
                    if (bnd.containsKey("catId") && bnd.containsKey("catTitle")) {
                        catId = bnd.getInt("catId");
                        catTitle = bnd.getString("catTitle");
                        catTitleTextView.setText(catTitle);
                    }
                }
            }
        }
        // The superclass sees every result, after this class has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void beginCrop(String imagePath) {
        if (!StringUtils.isEmpty(imagePath)) {
            Uri source = Uri.parse("file://" + imagePath);
            Uri output = Uri.fromFile(new File(getCacheDir(), "cropped"));
            Crop.of(source, output).asSquare().start(ProfileActivity.this);
        }
    }

    /**
     * On RESULT_OK it opens the cropped file, decodes it and passes the Bitmap to uploadPic.
     * Failure to open or decode shows an upload-failed message, and the stream is closed in
     * finally either way. Cancelling shows nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            Uri resultUri = Crop.getOutput(result);
            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(resultUri);
                Bitmap bmp = BitmapFactory.decodeStream(in);
                uploadPic(bmp);
            } catch (Exception e) {
                e.printStackTrace();
                SysUtils.showError("上传失败");
            } finally {
                FileUtil.close(in);
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            SysUtils.showError(Crop.getError(result).getMessage());
        }
    }

    /**
     * Should be called if for some reason the ImageChooserManager is null.
     */
    private void reinitializeImageChooser() {
        // Uses the saved chooserType and filePath so the rebuilt manager can resolve the result of
        // the choose call made before it was lost.
        imageChooserManager = new ImageChooserManager(this,
                chooserType, ProfileActivity.saveDir, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // The crop activity is started from the UI thread; a null image is ignored.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (image != null) {
                    final String filePathOriginal = image.getFilePathOriginal();
                    ProfileActivity.this.beginCrop(filePathOriginal);
                }
            }
        });
    }

    @Override
    public void onError(final String reason) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    /**
     * Sets the request code to 291 and clears filePath before choose, so a failed choose leaves
     * filePath null and only a toast is shown.
     */
    public void chooseImage() {
        chooserType = 291;
        imageChooserManager = new ImageChooserManager(this,
                291, ProfileActivity.saveDir, true);
        imageChooserManager.setImageChooserListener(this);
        filePath = null;
        try {
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开相册", Toast.LENGTH_SHORT).show();
        }
    }

    private void takePicture() {
        // Same as chooseImage, but with request code 294, which onActivityResult also routes to
        // the chooser manager.
        chooserType = 294;
        imageChooserManager = new ImageChooserManager(this,
                294, ProfileActivity.saveDir, true);
        imageChooserManager.setImageChooserListener(this);
        filePath = null;
        try {
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The anonymous Thread's doStart shows the loading dialog on the calling thread and then
     * starts the thread, so the network upload in run happens off that thread.
     */
    public void uploadPic(final Bitmap bmp) {

        new Thread() {
            public void doStart() {
                showLoading(ProfileActivity.this, "正在上传");
                start();
            }

            @Override
            public void run() {
                // The form carries the data, sign and time values that MobileApiClient.postData
                // builds from an empty map, plus the Bitmap as the file part.
                String server = MobileApiClient.baseURLStr() + "v1/avatar/upload";
                HashMap<String, Object> data = new HashMap<String, Object>();

                Map<String, String> params = MobileApiClient.postData(ProfileActivity.this, data, true);

                try {
                    MultipartUtility multipart = new MultipartUtility(server,
                            "UTF-8");

                    multipart.addFormField("data", params.get("data"));
                    multipart.addFormField("sign", params.get("sign"));
                    multipart.addFormField("time", params.get("time"));

                    multipart.addBitmapPart("file", bmp);

                    // The server response goes to picHandler as what 1 under the key ret; any
                    // exception posts what 2 with an empty bundle. UI work is left to the handler
                    // because this code runs on the worker thread.
                    String response = multipart.finish(true);
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    msg.what = 1;
                    bundle.putString("ret", response);
                    msg.setData(bundle);
                    picHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    msg.what = 2;
                    msg.setData(bundle);
                    picHandler.sendMessage(msg);
                }
            }
        }.doStart();
    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there; it
     * hides the loading dialog for both outcomes.
     */
    public Handler picHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading();
            if (msg.what == 1) {
                JSONObject jsonObject = MyJsonUtils.resolveJson(msg.getData().getString("ret"));
                try {
                    // A positive code shows the server's message. Otherwise data.user.mediumAvatar
                    // is stored under avatar and the image reloads. A missing key throws
                    // JSONException, which is only printed.
                    int code = jsonObject.getInt("code");
                    if (code > 0) {
                        SysUtils.showError(jsonObject.getString("message"));
                    } else {
                        ExamApplication.putString("avatar", jsonObject.getJSONObject("data").getJSONObject("user").getString("mediumAvatar"));
                        loadAvatar();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }



            } else if (msg.what == 2) {
                SysUtils.showError("上传失败");
            }

        }
    };

    /**
     * Sends xingce/getExam with an empty body. On code 0, the exam object's id and name fill catId
     * and catTitle; optInt and optString give 0 and empty when a field is missing. A non-zero code
     * changes nothing.
     */
    private void getExamCat() {
        MobileApiClient client = new MobileApiClient(this);
        HashMap<String,Object> data = new HashMap();
        client.sendNormalRequest("xingce/getExam", data,
                new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject responseJson, JSONObject data) throws JSONException {
                        hideLoading();
                        int code = responseJson.getInt("code");
                        if (code == 0) {
                            JSONObject exam = data.optJSONObject("exam");
                            if (exam != null) {
                                catId = exam.optInt("id");
                                catTitle = exam.optString("name");
                                catTitleTextView.setText(catTitle);
                            }
                        }

                    }
                });
        // The loading dialog is shown after the request is sent and hidden in handleResponse.
        showLoading(this);
    }
    //申请权限时的说明回调。
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // When the callback value is "2", it opens the system permission page.
            // rationale.cancel is then called in every case, so the pending request is cancelled
            // rather than resumed.
            DialogUtils.showSubmitDialog(ProfileActivity.this, "温馨提示", "请您同意授权存储权限，否则功能无法正常使用！", "取消", "同意", new MyOnCallBackListener() {
                @Override
                public void onSubmit(String val) {
                    if ("2".equals(val)) {
                        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(ProfileActivity.this);
                        permissionPageUtils.jumpPermissionPage();
                    }
                    rationale.cancel();
                }
            });
        }
    };
    //申请权限的监听。
    private PermissionListener listener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Opens a single-choice gallery with no camera entry and no built-in crop, using
            // Picasso to load images. The chosen original path is passed to beginCrop on the UI
            // thread, so cropping goes through this class's own flow.
            if(requestCode == 126) {
                RxGalleryFinal
                        .with(getApplicationContext())
                        .image()
                        .radio()
                        .hideCamera()
                        .crop(false)
                        .imageLoader(ImageLoaderType.PICASSO)
                   .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                       @Override
                       protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                           ProfileActivity.this.runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   String filePathOriginal = imageRadioResultEvent.getResult().getOriginalPath();
                           ProfileActivity.this.beginCrop(filePathOriginal);
                               }
                           });
                       }
                   }).openGallery();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> grantPermissions) {
            // A denial of request 126 shows the same dialog as the rationale; a value of "2" opens
            // the system permission page, and no other value does anything.
            if(requestCode == 126){
            DialogUtils.showSubmitDialog(ProfileActivity.this, "温馨提示", "请您同意授权存储权限，否则功能无法正常使用！", "取消", "同意", new MyOnCallBackListener() {
                @Override
                public void onSubmit(String val) {
                    if ("2".equals(val)) {
                        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(ProfileActivity.this);
                        permissionPageUtils.jumpPermissionPage();
                        }
                    }
                });
            }
        }
    };
}
