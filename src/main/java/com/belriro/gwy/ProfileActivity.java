/*
 * Shows the signed-in user's profile fields, which are read from ExamApplication's stored strings,
 * sends taps on each row to that row's edit screen, and replaces the avatar. An avatar change runs
 * in this order: a gallery pick, then beginCrop into a square file in the cache dir, then
 * onActivityResult and handleCrop decoding the crop into a Bitmap, then uploadPic posting it on a
 * worker thread, and finally picHandler on the main thread storing the new avatar URL and
 * reloading the image. Two broadcast receivers are registered in onCreate and removed in
 * onDestroy. They refresh the text fields or the avatar when other screens announce a change.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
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
import com.belriro.util.CustomRequest;
import com.belriro.util.LoginUtils;
import com.belriro.util.MyJsonUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.lanberio.util.FileUtil;
import com.belriro.view.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ImageChooserListener so that an ImageChooserManager built by chooseImage, takePicture
 * or reinitializeImageChooser can hand picked or captured images back to onImageChosen and
 * onError.
 */
public class ProfileActivity extends BaseActivity implements ImageChooserListener {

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
     * catId and catTitle start at 0 and empty. They are overwritten either by onActivityResult
     * extras that carry both keys or by a successful getExamCat reply.
     */
    private int catId = 0;
    private String catTitle = "";

    /**
     * chooserType and filePath are remembered so that reinitializeImageChooser can rebuild a
     * manager with the same type and output path when a result arrives and imageChooserManager is
     * null.
     */
    private ImageChooserManager imageChooserManager;
    private int chooserType;
    private String filePath;
    /**
     * Folder name given to every ImageChooserManager this activity creates.
     */
    private static String saveDir = "belriro";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true, false, "profile");
        setContentView(R.layout.activity_profile);
        initToolbar(ProfileActivity.this);

        avatarLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
        avatarImageView = (CircleImageView) findViewById(R.id.imageView33);
        // Must run after avatarImageView is looked up, because loadAvatar draws into that view.
        loadAvatar();
        avatarLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a single-selection gallery with no camera entry and with the library's own
                // crop turned off. Cropping is left to beginCrop, which uses the Crop library.
                RxGalleryFinal.with(getApplicationContext())
                        .image()
                        .radio()
                        .hideCamera()
                        .crop(false)
                        .imageLoader(ImageLoaderType.PICASSO)
                        .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                            @Override
                            protected void onEvent(final ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                // onEvent is not guaranteed to be on the main thread, so the
                                // switch here makes the crop activity start from the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String path = imageRadioResultEvent.getResult().getOriginalPath();
                                        beginCrop(path);
                                    }
                                });
                            }
                        })
                        .openGallery();
            }
        });
        usernameLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        usernameTextView = (TextView) findViewById(R.id.textView1);
        nicknameLayout = (LinearLayout) findViewById(R.id.linearLayout2);
        nicknameTextView = (TextView) findViewById(R.id.textView2);
        nicknameLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(ProfileActivity.this, new ProfileNicknameActivity());
            }
        });
        mobileLayout = (LinearLayout) findViewById(R.id.linearLayout4);
        mobileTextView = (TextView) findViewById(R.id.textView4);
        mobileLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(ProfileActivity.this, new ProfileMobileActivity());
            }
        });
        emailLayout = (LinearLayout) findViewById(R.id.linearLayout5);
        emailTextView = (TextView) findViewById(R.id.textView5);
        emailLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(ProfileActivity.this, new ProfileEmailActivity());
            }
        });
        passwordLayout = (LinearLayout) findViewById(R.id.linearLayout6);
        passwordLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored login username is passed as the "phone" extra. It is an empty string
                // when nothing is stored.
                String phone = ExamApplication.getString("login_username","");
                startActivity(new Intent(ProfileActivity.this, SetPwdActivity.class).putExtra("phone", phone));
            }
        });

        bindLayout = (LinearLayout) findViewById(R.id.linearLayout7);
        bindLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(ProfileActivity.this,new ProfileBindActivity());
            }
        });

        // Fills the text rows once from storage. Later changes reach this screen only through the
        // profile_update broadcast handled below.
        updateProfile();
        // These action strings must match the ones senders use. For example, okModifyGender sends
        // profile_update after a successful change.
        registerReceiver(broadcastReceiver, new IntentFilter("com.belriro.exam.receiver.profile_update"));
        registerReceiver(avatarbroadcastReceiver, new IntentFilter("com.belriro.exam.receiver.avatar"));



        //退出确认提示
        PaperButton logoutButton = (PaperButton) findViewById(R.id.button1);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(ProfileActivity.this)
                        .theme(SysUtils.getDialogTheme())
                        .content("确定退出登录？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // finish() is called before the login screen is started, so the
                                // profile screen does not stay on the back stack after logout.
                                LoginUtils.logout(ProfileActivity.this, 2);
                                SysUtils.showSuccess("已退出登录");
                                finish();
                                startActivity(new Intent(ProfileActivity.this, NewLoginActivity.class));
                            }
                        }).show();
            }
        });
    }

    private void loadAvatar() {
        SysUtils.loadAvator(this, avatarImageView);

    }

    /**
     * Only 1 or 2 is accepted. Any other value shows an error and sends nothing. The stored uid
     * and password are posted with the gender. A reply whose error is above 0 shows errmsg.
     * Otherwise the server's gender is stored and profile_update is broadcast. JSON failures are
     * only logged. hideLoading runs first in both the success and the network-error listener.
     */
    private void okModifyGender(int gender) {
        if (gender == 1 || gender == 2) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", ExamApplication.getString("uid", ""));
            params.put("password", ExamApplication.getString("password", ""));
            params.put("gender", String.valueOf(gender));
            String url = SysUtils.getServiceUrl("user/modify_gender");
            CustomRequest postReq = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideLoading();
                    try {
                        if (response.getInt("error") > 0) {
                            SysUtils.showError(response.getString("errmsg"));
                        } else {
                            SysUtils.showSuccess("性别已修改");
                            ExamApplication.putString("gender", response.getString("gender"));
                            sendBroadcast(new Intent("com.belriro.exam.receiver.profile_update"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    SysUtils.showNetworkError();
                }
            });

            // Volley delivers listener callbacks on the main thread after this method returns. The
            // loading indicator shown on the next line is therefore always up before either
            // listener hides it.
            executeRequest(postReq);
            showLoading(this, "请稍等......");
        } else {
            SysUtils.showError("请选择您的性别");
        }
    }

    /**
     * Each field falls back to an empty string when its key has never been stored.
     */
    private void updateProfile(){
        usernameTextView.setText(ExamApplication.getString("username",""));
        nicknameTextView.setText(ExamApplication.getString("nickname",""));
        mobileTextView.setText(ExamApplication.getString("mobile",""));
        emailTextView.setText(ExamApplication.getString("email",""));
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateProfile();
        }
    };

    private BroadcastReceiver avatarbroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stamps avatar_ts with the current time, formatted as yyyyMMddHHmmss (14 digits),
            // before the image is redrawn.
            ExamApplication.putString("avatar_ts", StringUtils.getDataTime("yyyyMMddHHmmss"));
            loadAvatar();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Both calls share one try, so a failure on the first skips the second.
        try {
            unregisterReceiver(broadcastReceiver);
            unregisterReceiver(avatarbroadcastReceiver);
        } catch (Exception e) {}
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop result is routed before resultCode is checked, because handleCrop deals with
        // success, Crop.RESULT_ERROR and cancel itself.
        if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        } else if (resultCode == RESULT_OK) {
            // 291: pick picture, 294: capture picture
            if (requestCode == 291 || requestCode == 294) {
                // imageChooserManager is still null in any instance that never called chooseImage
                // or takePicture. It is rebuilt from the saved chooserType and filePath before the
                // result is submitted.
                if (imageChooserManager == null) {
                    reinitializeImageChooser();
                }
                imageChooserManager.submit(requestCode, data);
            } else {
                // Any other successful result is treated as a category pick. catId, catTitle and
                // the label change only when the extras hold both keys.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("catId") && bundle.containsKey("catTitle")) {
                        catId = bundle.getInt("catId");
                        catTitle = bundle.getString("catTitle");
                        catTitleTextView.setText(catTitle);
                    }
                }
            }
        }
        // Always forwarded to the superclass after local handling, including crop and chooser
        // results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void beginCrop(String originalFilePath) {
        if (!StringUtils.isEmpty(originalFilePath)) {
            Uri source = Uri.parse("file://" + originalFilePath);
            Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
            Crop.of(source, destination).asSquare().start(this);
        }
    }

    /**
     * The requestCode parameter receives onActivityResult's resultCode. On RESULT_OK the cropped
     * file is decoded at full size and uploaded. The stream is closed in finally even when
     * decoding or upload setup throws, and any exception shows the upload-failure message.
     * Crop.RESULT_ERROR shows the library's error message. Every other code, such as a cancel, is
     * ignored.
     */
    private void handleCrop(int requestCode, Intent data) {
        if (requestCode == RESULT_OK) {
            Uri cropedSource = Crop.getOutput(data);
            try {
                InputStream in = getContentResolver().openInputStream(cropedSource);
                try {
                    uploadPic(BitmapFactory.decodeStream(in));
                } finally {
                    FileUtil.close(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
                SysUtils.showError("上传失败");
            }
        } else if (requestCode == Crop.RESULT_ERROR) {
            SysUtils.showError(Crop.getError(data).getMessage());
        }
    }

    /**
     * Passing the earlier filePath back lets a capture that was in progress locate the file it was
     * writing.
     */
    private void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this, chooserType, saveDir, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // The chooser may call back off the main thread, so cropping is posted to the UI thread. A
        // null image is ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (image != null) {
                    String originalFilePath = image.getFilePathOriginal();
                    beginCrop(originalFilePath);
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
     * 291 matches the pick code tested in onActivityResult. filePath is cleared before choose(),
     * so a failure leaves no path from an earlier run. The failure is only logged and shown as a
     * toast.
     */
    public void chooseImage() {
        chooserType = 291;
        imageChooserManager = new ImageChooserManager(this, 291, saveDir, true);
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
     * Same flow as chooseImage but with code 294, which is the capture path in onActivityResult.
     * It also shows the same toast text on failure.
     */
    private void takePicture() {
        chooserType = 294;
        imageChooserManager = new ImageChooserManager(this, 294, saveDir, true);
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
     * Built in a field initializer on the main thread, so handleMessage runs on the main thread.
     * This is what lets uploadPic's worker hand results to the UI. hideLoading runs for every
     * message. what 1 carries the server body under "ret". what 2 signals an exception and carries
     * an empty bundle.
     */
    public Handler picHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            hideLoading();
            if (msg.what == 1) {
                String ret = msg.getData().getString("ret");
                JSONObject jsonObject = MyJsonUtils.resolveJson(ret);
                try {
                    // A code above 0 is a server-side failure that carries a message. Otherwise
                    // data.user.mediumAvatar becomes the stored "avatar" and the view is reloaded.
                    // A missing key throws and is only logged.
                    if (jsonObject.getInt("code") > 0) {
                        SysUtils.showError(jsonObject.getString("message"));
                    } else {
                        ExamApplication.putString("avatar", jsonObject.getJSONObject("data").getJSONObject("user").getString("mediumAvatar"));
                        loadAvatar();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                SysUtils.showError("上传失败");
            }
        }
    };

    /**
     * doStart shows the loading dialog on the caller's thread (the UI thread from handleCrop) and
     * then starts the worker. run() signs an empty payload through MobileApiClient.postData and
     * sends data, sign and time form fields plus the bitmap as "file" in one multipart request.
     * finish(true) returns the response text. Every outcome is posted to picHandler rather than
     * touching views from the worker.
     */
    public void uploadPic(final Bitmap bmp) {
        new Thread() {
            public void doStart() {
                showLoading(ProfileActivity.this, "正在上传");
                start();
            }

            @Override
            public void run() {
                String url = MobileApiClient.baseURLStr() + "v1/avatar/upload";
                HashMap<String, Object> dataObj = new HashMap<String, Object>();
                Map<String, String> postD = MobileApiClient.postData(ProfileActivity.this, dataObj, true);

                try {
                    MultipartUtility multipart = new MultipartUtility(url, "UTF-8");

                    multipart.addFormField("data", postD.get("data"));
                    multipart.addFormField("sign", postD.get("sign"));
                    multipart.addFormField("time", postD.get("time"));
                    multipart.addBitmapPart("file", bmp);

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
     * Fetches the current exam category. Only a reply with code 0 and a non-null "exam" object
     * changes catId and catTitle, and optInt and optString fall back to 0 and "" for missing keys.
     * hideLoading is called only inside handleResponse.
     */
    private void getExamCat() {
        MobileApiListener examCatListener = new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject dataJson, JSONObject result) throws JSONException {
                hideLoading();
                if (dataJson.getInt("code") == 0) {
                    JSONObject currentLive = result.optJSONObject("exam");
                    if (currentLive != null) {
                        catId = currentLive.optInt("id");
                        catTitle = currentLive.optString("name");
                        catTitleTextView.setText(catTitle);
                    }
                }
            }
        };
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        HashMap<String, Object> requestMap = new HashMap<String, Object>();
        mobileApiClient.sendNormalRequest("xingce/getExam", requestMap, examCatListener);
        showLoading(this);
    }
}
