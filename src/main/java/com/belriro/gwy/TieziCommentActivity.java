/*
 * Lets the user write a comment, or a reply, on a post, optionally with one attached image, and
 * submit it. The post ID and an optional reply target come from the launching intent. An image
 * picked in the gallery is uploaded on a background thread with a multipart request. The result
 * returns to the main thread through mHandler, which stores the server path in imageUrl.
 * pushComment checks the text and POSTs content, tweetId and the optional image and replyId. On a
 * response code of 0 it posts a CommentInfo on the EventBus and closes the activity.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.belriro.common.util.LogUtils;
import com.belriro.common.util.MultipartUtility;
import com.belriro.entity.CommentInfo;
import com.belriro.entity.PhotoInfo;
import com.belriro.entity.UserInfo;
import com.belriro.util.BitmapUtils;
import com.belriro.util.CustomRequest;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.KeyboardUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：帖子评论页面
 */
public class TieziCommentActivity extends NewBaseActivity {

    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_comment_img)
    ImageView ivCommentImg;
    @BindView(R.id.iv_delete)
    ImageView ivDeleteImg;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Holds the picked media keyed by position 0..n-1. It is cleared before the gallery opens, so
     * the picker starts with nothing preselected, and is refilled with the returned picks.
     */
    private Map<Integer, MediaBean> mMediaMap = new HashMap<Integer, MediaBean>();

    private String tweetId;// 帖子ID
    private String replyId;// 回复对象的ID
    private String replyName;// 回复对象的昵称
    /**
     * These values go in Message.what so handleMessage can tell the upload thread's success from
     * its failure.
     */
    private static final int UPLOAD_PHOTO_SUCCESS = 2;
    private static final int UPLOAD_PHOTO_FAIL = 3;

    /**
     * The server-side path of the uploaded image, kept separate from the display URL used for the
     * preview. When it is null or empty, pushComment leaves out the "image" parameter.
     */
    private String imageUrl;// 图片上传成功后的地址

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_PHOTO_SUCCESS:
                    hideLoading();
                    // On success, obj carries the raw response string from the upload thread.
                    String result = msg.obj.toString();

                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonRes = new JSONObject(result);

                            // Only the "data" member is parsed: its imageUrl feeds the preview,
                            // and its imagePath is what later gets submitted.
                            PhotoInfo photoInfo = new Gson().fromJson(jsonRes.optString("data"), PhotoInfo.class);
                            if (photoInfo != null) {
                                GlideLoadUtils.getInstance().glideLoad(TieziCommentActivity.this,
                                        photoInfo.getImageUrl(), ivCommentImg, R.drawable.image_placeholder_loading);
                                ivDeleteImg.setVisibility(View.VISIBLE);
                                imageUrl = photoInfo.getImagePath();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // A failed upload only removes the loading indicator, so any earlier image stays
                // attached.
                case UPLOAD_PHOTO_FAIL:// 图片上传失败
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before ButterKnife.bind looks them up, and initData must run before
        // initViewData because the hint reads replyName.
        setContentView(R.layout.activity_tiezi_comment);
        ImmersionBar.with(this).navigationBarColor(R.color.line).statusBarDarkFont(true).init();
        ButterKnife.bind(this);//控件注入注解
        initData();
        initView();
        initEvent();
        initViewData();
    }

    // 数据初始化
    private void initData() {
        // 取出前页传递过来的参数
        tweetId = getIntent().getStringExtra("tweetId");
        replyId = getIntent().getStringExtra("replyId");
        replyName = getIntent().getStringExtra("replyName");
    }

    // 控件数据初始化
    private void initViewData() {
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setText("发表");
        // 二级回复动态设置
        if (!TextUtils.isEmpty(replyName)) {
            etContent.setHint("对" + replyName + "说点什么吧...");
        }
    }

    // 控件初始化
    private void initView() {

    }

    // 控件事件处理
    private void initEvent() {

    }

    @OnClick({R.id.iv_back, R.id.tv_submit, R.id.tv_push, R.id.iv_comment_img, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                KeyboardUtils.hideSoftInput(TieziCommentActivity.this, etContent);
                finish();
                break;
            case R.id.tv_submit:
            // Both the title-bar button and the in-page button submit the comment.
            case R.id.tv_push:
                pushComment();
                break;
            case R.id.iv_comment_img:
                choosePhoto();
                break;
            case R.id.iv_delete:
                // Clearing the path means the next submission carries no image; the preview falls
                // back to the placeholder.
                imageUrl = "";
                ivDeleteImg.setVisibility(View.GONE);
                ivCommentImg.setImageResource(R.drawable.image_placeholder_loading);
                break;
        }
    }

    // 选择照片
    private void choosePhoto() {
        mMediaMap.clear();
        RxGalleryFinal
                .with(getApplicationContext())
                .image()
                .selected(SysUtils.mapTransitionList(mMediaMap))
                .multiple()
                .maxSize(1)
                .hideCamera()
                .crop(false)
                .imageLoader(ImageLoaderType.PICASSO)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(final ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        // The picker result is handed to the UI thread before the map and views
                        // are touched.
                        TieziCommentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (imageMultipleResultEvent != null) {
                                    List<MediaBean> list = imageMultipleResultEvent.getResult();
                                    mMediaMap.clear();
                                    if (list != null) {
                                        for (int i = 0; i < list.size(); i++) {
                                            mMediaMap.put(i, list.get(i));
                                        }
                                        //更新界面
                                        updatePhotoView(list);
                                    }
                                }
                            }
                        });
                    }
                })
                .openGallery();
    }

    /**
     * 通过rxgalleryfinal选择器选择完图片后，上传第一张图片
     *
     * @param list :选择完图片后的返回图片集合
     */
    private void updatePhotoView(List<MediaBean> list) {
        // With an empty selection the method returns before the loading indicator is shown, so
        // there is nothing left to hide.
        if (list.isEmpty()) {
            return;
        }
        // The loading indicator shown here is hidden by mHandler on either upload outcome.
        showLoading(this);
        uploadPhoto(list.get(0).getOriginalPath());
    }

    // 上传单张图片
    private void uploadPhoto(final String file_path) {
        // The upload runs off the main thread, because Android forbids network I/O there; the
        // outcome returns only through mHandler messages.
        Thread uploadThread = new Thread() {
            @SuppressWarnings("resource")
            @Override
            public void run() {

                String charset = "UTF-8";
                String requestURL = Urls.getTweetImgUploadUrl();
                try {
                    MultipartUtility multipart = new MultipartUtility(requestURL, charset);
                    // The image is decoded to a bitmap and sent under the form field name "file".
                    multipart.addBitmapPart("file", BitmapUtils.decodeFile(file_path));// 普通的图片
                    String response = multipart.finish(true);
                    LogUtils.LOGE("TAG", response);
                    Message msg = new Message();
                    msg.what = UPLOAD_PHOTO_SUCCESS;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, whether from decoding, the connection or the response, is
                    // reported as a failed upload.
                    mHandler.sendEmptyMessage(UPLOAD_PHOTO_FAIL);
                }
            }
        };
        uploadThread.start();
    }

    // 验证并提交评论内容
    private void pushComment() {
        KeyboardUtils.hideSoftInput(TieziCommentActivity.this, etContent);

        String content = etContent.getText().toString();// 评论内容
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(TieziCommentActivity.this, "请输入您要评论的内容！");
            return;
        }
        // Length counts Java chars, so "好的好的" (4) is rejected and a 5-character comment passes.
        if (content.length() < 5) {
            ToastUtils.showLongToast(TieziCommentActivity.this, "评论内容长度不小于5个字！");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();// 构造参数的Map
        params.put("content", content);// 评论或回复内容
        params.put("tweetId", tweetId);// 帖子ID

        // Optional fields are added only when non-empty, so a top-level comment without an image
        // sends just content and tweetId.
        if (!TextUtils.isEmpty(imageUrl))
            params.put("image", imageUrl);// 上传图片地址
        if (!TextUtils.isEmpty(replyId))
            params.put("replyId", replyId);// 回复对象的ID

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, Urls.getSendCommentUrl(), params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.LOGE("CustomRequest", response.toString());
                        hideLoading();
                        try {
                            // Code 0 means success; any other code shows the server's "message"
                            // text and keeps the page open for another try.
                            if (response.getInt("code") == 0) {
                                ToastUtils.showLongToast(TieziCommentActivity.this, "发表成功！");
                                if (response != null) {
                                    JSONObject contentObject = response.optJSONObject("data");
                                    // The new comment sits under data.review. Its "user" and
                                    // "replyUser" members are parsed into UserInfo objects on
                                    // their own and set on the CommentInfo.
                                    JSONObject commentObject = contentObject.optJSONObject("review");
                                    if (commentObject != null) {
                                        CommentInfo commentInfo = new Gson().fromJson(commentObject.toString(),
                                                CommentInfo.class);
                                        UserInfo currentUserInfo = new Gson().fromJson(commentObject.optString("user"), UserInfo.class);
                                        UserInfo replyUserInfo = new Gson().fromJson(commentObject.optString("replyUser"), UserInfo.class);
                                        commentInfo.setReplyUser(replyUserInfo);//设置被回复人的信息
                                        commentInfo.setUserInfo(currentUserInfo);//设置当前用户的信息

                                        // Any EventBus subscriber to CommentInfo receives the new
                                        // comment before this page finishes.
                                        EventBus.getDefault().post(commentInfo);
                                    }
                                }

                                finish();
                            } else {
                                SysUtils.showError(response.getString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport or HTTP failures hide the loading indicator and show a generic network
                // error.
                hideLoading();
                SysUtils.showNetworkError();
            }
        });
        // The request is queued before the loading indicator appears; both response listeners hide
        // it again.
        executeRequest(jsObjRequest);
        showLoading(this);
    }

}
