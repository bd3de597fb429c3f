/*
 * Lets the user write a post, optionally tied to a topic passed in the launching intent, attach up
 * to nine images and publish it. Picked images are uploaded one at a time: uploadPhoto runs each
 * upload on a worker thread and posts the outcome to mHandler, which inserts the returned
 * PhotoInfo into photoList and starts the next upload. photoList feeds the grid adapter and keeps
 * an ADD_PHOTO tile after the uploaded images while fewer than nine are present. On submit,
 * createTiezi sends the text, the optional topic id and the collected image paths, then closes the
 * screen once the server accepts the post.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.common.util.MultipartUtility;
import com.belriro.entity.FriendCircleBean;
import com.belriro.entity.PhotoInfo;
import com.belriro.entity.SubjectInfo;
import com.belriro.gwy.adapter.AddPhotoAdapter;
import com.belriro.gwy.dialogs.LikeIosDialog;
import com.belriro.gwy.linstener.OnClickListenerUtils;
import com.belriro.parse.FriendCircleHandler;
import com.belriro.util.CustomRequest;
import com.belriro.util.DialogUtils;
import com.belriro.util.ImageUtils;
import com.belriro.util.KeyboardUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateTieziActivity extends NewBaseActivity {
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_ftzt)
    LinearLayout llFtzt;
    @BindView(R.id.tv_subject_title)
    TextView tvSubjectTitle;
    @BindView(R.id.tv_subject_time)
    TextView tvSubjectTime;
    @BindView(R.id.ll_subject)
    LinearLayout llSubject;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.et_content)
    EditText etContent;

    private AddPhotoAdapter mAddPhotoAdapter;
    /**
     * Backs the photo grid: uploaded images in order, then the ADD_PHOTO tile while there is room.
     * The tile is dropped once a tenth entry would appear, so the list never shows more than nine
     * items for long.
     */
    private List<PhotoInfo> photoList = new ArrayList<>();
    /**
     * Marker stored as an image URL so getAddPhotoIndex can tell the add tile apart from real
     * photos.
     */
    public static final String ADD_PHOTO = "ADD_PHOTO";
    private SubjectInfo mSubjectInfo;
    private Unbinder unbinder;//绑定Butterknife

    /**
     * Keyed by position in the last gallery result; it is cleared before the gallery opens, so the
     * preselection passed to the picker is always empty.
     */
    private Map<Integer, MediaBean> mMediaMap = new HashMap<Integer, MediaBean>();
    //选中数据集合
    private List<MediaBean> mediaBeanList = new ArrayList<>();
    /**
     * Created on the first upload batch and reused; until then it is null, which the handler
     * checks for.
     */
    private KProgressHUD mKProgressHUD;
    /**
     * 1-based position in mediaBeanList of the image being uploaded; reset to 1 per batch and
     * advanced once per finished upload, whether it succeeded or failed.
     */
    private int mUploadCount = 1;
    private static final int UPDATE_UPLOAD_COUNT = 1;
    private static final int UPLOAD_PHOTO_SUCCESS = 2;
    private static final int UPLOAD_PHOTO_FAIL = 3;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_UPLOAD_COUNT:
                    // Example: with three images picked, counts 2 and 3 start the next uploads,
                    // and count 4 finds nothing left and dismisses the progress HUD.
                    int uploadCount = (int) msg.obj;
                    if (mKProgressHUD != null) {
                        if (uploadCount <= 9) {
                            mKProgressHUD.setLabel("正在上传第" + uploadCount + "张图片");
                            if (uploadCount <= mediaBeanList.size()) {
                                uploadPhoto(mediaBeanList.get(uploadCount - 1).getOriginalPath());
                            } else mKProgressHUD.dismiss();
                        } else {
                            // Past nine uploads the batch ends regardless of how many images were
                            // picked, and any overflow entry is trimmed.
                            mKProgressHUD.dismiss();
                            if (photoList.size() > 9) {
                                photoList.remove(photoList.size() - 1);
                            }
                            mAddPhotoAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case UPLOAD_PHOTO_SUCCESS:
                    String result = msg.obj.toString();
                    // An empty response, or a count past nine, skips the insert but still advances
                    // to the next image below.
                    if (!TextUtils.isEmpty(result) && mUploadCount <= 9) {
                        int index = getAddPhotoIndex();
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            JSONObject dataObj = jsonObj.optJSONObject("data");
                            if (dataObj != null) {
                                // Inserting at the add tile's index pushes the tile one step
                                // toward the end, so new photos always appear before it.
                                photoList.add(index, new Gson().fromJson(dataObj.toString(), PhotoInfo.class));
                            }
                            // Example: eight photos plus the tile make nine entries; the insert
                            // gives ten, and removing the last entry drops the tile, leaving nine
                            // photos.
                            if (photoList.size() > 9) {
                                photoList.remove(photoList.size() - 1);
                            }
                            mAddPhotoAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Chains the next upload through UPDATE_UPLOAD_COUNT, so uploads run strictly
                    // one after another.
                    mUploadCount++;
                    Message message = new Message();
                    message.obj = mUploadCount;
                    message.what = UPDATE_UPLOAD_COUNT;
                    mHandler.sendMessage(message);
                    break;
                case UPLOAD_PHOTO_FAIL:
                    // A failed upload is skipped, and the batch moves on to the next image.
                    mUploadCount++;
                    Message nextUploadMessage = new Message();
                    nextUploadMessage.obj = mUploadCount;
                    nextUploadMessage.what = UPDATE_UPLOAD_COUNT;
                    mHandler.sendMessage(nextUploadMessage);
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tiezi);
        //初始化沉浸式
        ImmersionBar.with(this)
                .navigationBarColor(R.color.line)
                .statusBarDarkFont(true)
                .init();
        // Views must be bound before initViewData fills them, and initData must run first because
        // the adapter and subject header read photoList and mSubjectInfo.
        unbinder = ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    /**
     * Seeds the grid with the add tile alone and reads the optional topic; a missing extra leaves
     * mSubjectInfo null and hides the topic header.
     */
    private void initData() {
        photoList.clear();
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setImageUrl(ADD_PHOTO);
        photoList.add(photoInfo);
        mSubjectInfo = (SubjectInfo) getIntent().getSerializableExtra("SubjectInfo");
    }

    private void initViewData() {
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setText("发表");
        if (mSubjectInfo != null) {
            llFtzt.setVisibility(View.VISIBLE);
            llSubject.setVisibility(View.VISIBLE);
            tvSubjectTitle.setText(mSubjectInfo.getTitle());
            tvSubjectTime.setText(mSubjectInfo.getCreateTimeFmt());
        }
        rvPhoto.setLayoutManager(new FullyGridLayoutManager(this, 3));
        mAddPhotoAdapter = new AddPhotoAdapter(photoList, new OnClickListenerUtils.OnItemClickListerner() {
            @Override
            public void onSubmit(final int position, int code) {
                // Code 0 opens the gallery for more images; any other code asks whether to remove
                // the item at position.
                if (code == 0) {
                    // While a batch is still uploading, its progress is shown again instead of a
                    // second batch being started.
                    if (mUploadCount <= 9 && mUploadCount <= mediaBeanList.size()) {
                        mKProgressHUD.show();
                        return;
                    }
                    mMediaMap.clear();
                    int maxSize;
                    // Example: four photos plus the tile give five entries, so 9 - 5 + 1 = 5 more
                    // may be picked; with nine photos the tile is gone and the limit is 0.
                    if (getAddPhotoIndex() >= 0) {
                        maxSize = 9 - photoList.size() + 1;
                    } else {
                        maxSize = 9 - photoList.size();
                    }
                    RxGalleryFinal.with(getApplicationContext()).image().selected(SysUtils.mapTransitionList(mMediaMap))
                            .multiple().maxSize(maxSize).hideCamera().crop(false)
                            .imageLoader(ImageLoaderType.PICASSO).subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                        @Override
                        protected void onEvent(final ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                            // The result is handed to the UI thread because it changes the map,
                            // the batch list and the HUD shared with mHandler.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (imageMultipleResultEvent != null) {
                                        List<MediaBean> imageList = imageMultipleResultEvent.getResult();//获取已选择的图片
                                        mMediaMap.clear();
                                        if (imageList != null) {
                                            for (int i = 0; i < imageList.size(); i++) {
                                                mMediaMap.put(i, imageList.get(i));
                                            }
                                            updatePhotoView(imageList);//上传所选图片
                                        }
                                    }
                                }
                            });

                        }
                    }).openGallery();
                } else {
                    LikeIosDialog dialog = new LikeIosDialog(CreateTieziActivity.this, "是否确定删除该图片?", true);
                    dialog.setOnCertainButtonClickListener(new LikeIosDialog.OnCertainButtonClickListener() {
                        @Override
                        public void onCertainButtonClick() {
                            // After removal, the add tile is appended again if it had been dropped
                            // when the grid was full.
                            photoList.remove(position);
                            if (photoList.size() < 9 && getAddPhotoIndex() < 0) {
                                PhotoInfo photoInfo = new PhotoInfo();
                                photoInfo.setImageUrl(ADD_PHOTO);
                                photoList.add(photoInfo);
                            }
                            mAddPhotoAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancleButtonClick() {

                        }
                    });
                    dialog.show();
                }
            }
        });
        rvPhoto.setAdapter(mAddPhotoAdapter);

    }

    /**
     * Starts a new upload batch: copies the picked images, shows the HUD and uploads the first
     * one; the handler drives the rest. An empty pick is ignored.
     */
    private void updatePhotoView(List<MediaBean> list) {
        if (list.isEmpty()) return;
        mediaBeanList.clear();
        mediaBeanList.addAll(list);
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true);
        }
        // Must be reset before the first upload, since the handler's bounds checks and the busy
        // guard in onSubmit both read this count.
        mUploadCount = 1;
        mKProgressHUD.setLabel("正在上传第" + mUploadCount + "张图片");
        mKProgressHUD.show();
        uploadPhoto(mediaBeanList.get(0).getOriginalPath());
    }

    private void uploadPhoto(final String file_path) {
        // Network I/O runs off the UI thread; the only link back to the activity is the message
        // sent to mHandler.
        new Thread() {
            public void run() {
                String ftpUrl = Urls.getTweetImgUploadUrl();
                try {
                    String charset = "UTF-8";
                    MultipartUtility multi = new MultipartUtility(ftpUrl, charset);
                    // The topic id travels with each image when a topic is set, alongside the
                    // bitmap under the "file" field.
                    if (mSubjectInfo != null) {
                        multi.addFormField("topicId", mSubjectInfo.getId());
                    }
                    Bitmap bmp = ImageUtils.getBitmap(file_path);
                    multi.addBitmapPart("file", bmp);

                    String response = multi.finish(true);
                    LogUtils.LOGE("TAG", response);
                    Message message = new Message();
                    message.what = UPLOAD_PHOTO_SUCCESS;
                    message.obj = response;
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure, from decoding the bitmap to the request itself, is reported as
                    // a fail message, so the batch still advances.
                    mHandler.sendEmptyMessage(UPLOAD_PHOTO_FAIL);
                }
            }
        }.start();

    }

    private void initEvent() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views and click listeners.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_push, R.id.ll_ftzt, R.id.ll_subject, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                KeyboardUtils.hideSoftInput(this, etContent);
                finish();
                break;
            case R.id.btn_push:
            case R.id.tv_submit:
                // Posts need non-empty text of at least 20 characters, counted as Java string
                // length; a failed check shows a toast and sends nothing.
                String content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showLongToast(this, "帖子内容不能为空！");
                    return;
                }
                if (content.length() < 20) {
                    ToastUtils.showLongToast(this, "帖子内容长度不少于20个字！");
                    return;
                }
                createTiezi(content);
                break;
            case R.id.ll_ftzt:
            case R.id.ll_subject:
                // Tapping the topic header fetches fresh details for the current topic and
                // replaces mSubjectInfo with them before showing the detail dialog.
                if (mSubjectInfo == null) return;
                HttpApiClient client = new HttpApiClient(this);
                HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                HttpApiListener subjectListener = new HttpApiListener() {

                    @Override
                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                        hideLoading();
                        // The loading view is hidden first, so it closes even when the code is
                        // non-zero or data is missing and no dialog appears.
                        if (response.optInt("code") == 0) {
                            if (data != null) {
                                mSubjectInfo = FriendCircleHandler.getSubjectDetail(data);
                                DialogUtils.showSubjectDetailDialog(CreateTieziActivity.this, mSubjectInfo);
                            }
                        }
                    }
                };
                client.sendNormalRequest(Request.Method.GET, Urls.getSubjectDetailUrl(mSubjectInfo.getId()), paramsMap, subjectListener);
                showLoading(this);
                break;
        }
    }

    /**
     * Sends the post as a form POST and keeps the loading view up until either callback hides it.
     */
    private void createTiezi(String content) {
        KeyboardUtils.hideSoftInput(this, etContent);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("content", content);
        if (mSubjectInfo != null)
            paramsMap.put("topicId", mSubjectInfo.getId());
        List<String> images = new ArrayList<>();
        // Entries with an empty image path are left out, and the remaining paths go as a JSON
        // array string under "images".
        for (int i = 0; i < photoList.size(); i++) {
            if (!TextUtils.isEmpty(photoList.get(i).getImagePath()))
                images.add(photoList.get(i).getImagePath());
        }
        paramsMap.put("images", new Gson().toJson(images));
        CustomRequest mRequest = new CustomRequest(Request.Method.POST, Urls.getTweetListUrl(), paramsMap,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        LogUtils.LOGE("CustomRequest", obj.toString());
                        hideLoading();
                        try {
                            // On success, a FriendCircleBean event is posted so subscribers can
                            // refresh the friend circle before this screen closes; otherwise the
                            // server's message is shown.
                            if (obj.getInt("code") == 0) {
                                ToastUtils.showLongToast(CreateTieziActivity.this, "发布成功！");
                                //更新好友圈
                                EventBus.getDefault().post(new FriendCircleBean());
                                finish();
                            } else {
                                SysUtils.showError(obj.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        SysUtils.showNetworkError();
                    }
                }
        );
        executeRequest(mRequest);
        showLoading(this);
    }

    /**
     * Returns the position of the add tile, or -99 when it is absent, so callers test for a
     * negative value; if the marker appeared more than once, the last match would win.
     */
    private int getAddPhotoIndex() {
        int index = -99;
        for (int i = 0; i < photoList.size(); i++) {
            if (ADD_PHOTO.equals(photoList.get(i).getImageUrl())) {
                index = i;//获取添加图片位置
            }
        }
        return index;
    }

}
