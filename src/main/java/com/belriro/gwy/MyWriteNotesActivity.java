/*
 * Lets the user write a note, or a reply when a reply name is passed in, on an exercise item, with
 * up to three gallery images and emoji picked from a grid. Submitting with images starts one
 * background upload thread per selected slot in mMediaMap. Each upload posts its result to
 * picHandler on the UI thread, which collects the returned image paths in mImageList and, after
 * the last one, calls sendMessageWrite. sendMessageWrite posts the text, parentId and image paths,
 * then announces success over EventBus and closes. The mTiJiao flag guards against a second submit
 * while a round is running, and the counters are reset at the start of each round.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.google.gson.Gson;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.soundcloud.android.crop.Crop;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.util.MultipartUtility;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.ImageSuccessUploadResult;
import com.belriro.entity.NoteReplyBean;
import com.belriro.gwy.dialogs.CommonLimitDialog;
import com.belriro.util.BitmapUtils;
import com.belriro.util.KeyboardUtils;
import com.belriro.util.MyJsonUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笔记和留言
 */
public class MyWriteNotesActivity extends BaseActivity implements ImageChooserListener {
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_right)
    TextView mHeaderRight;
    @BindView(R.id.con_layout)
    RelativeLayout mConLayout;
    @BindView(R.id.edit_write)
    EditText mEditWrite;
    @BindView(R.id.emoji)
    ImageView emoji;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.image_layout)
    RelativeLayout mImageLayout;
    @BindView(R.id.select_image1)
    ImageView mSelectImage1;
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.image1_layout)
    RelativeLayout mImage1Layout;
    @BindView(R.id.select_image2)
    ImageView mSelectImage2;
    @BindView(R.id.image2_layout)
    RelativeLayout mImage2Layout;
    @BindView(R.id.select_image3)
    ImageView mSelectImage3;
    @BindView(R.id.image3_layout)
    RelativeLayout mImage3Layout;
    @BindView(R.id.line1)
    View mLine1;
    @BindView(R.id.line2)
    View mLine2;
    @BindView(R.id.listview)
    GridView mGridView;


    /**
     * Created on the first over-limit edit in showDialog and reused afterwards.
     */
    CommonLimitDialog mCommonLimitDialog;

    /**
     * Maps slot number (1 to 3) to the picked media. The submit loop reads keys 1 to size(), so
     * the keys must run without gaps from 1; setImage(List) fills them that way.
     */
    Map<Integer, MediaBean> mMediaMap = new HashMap<>();
    /**
     * Per-slot "filled" flags used only by setImage(MediaBean, String) to find the first free
     * slot. They start false for slots 1 to 3 in onCreate, and setImage(List) does not change
     * them.
     */
    Map<Integer, Boolean> mMap = new HashMap<>();
    private GridAdapter mGridAdapter;

    /**
     * Both values are reset before each upload round and read by picHandler to decide when and
     * whether to send.
     */
    private int uploadPicNum = 0;
    private boolean mUploadFailed = false;

    /**
     * Stays 0 when the intent has no "parentId" extra, and is sent as is in the create request.
     */
    private int parentId;
    /**
     * A non-empty value switches the screen to reply mode: the hint changes, the image button is
     * hidden, and the success event carries false.
     */
    private String replyName;
    private List<String> mStringList = new ArrayList<>();
    @BindView(R.id.tvv)
    TextView mWordCountTv;

    /**
     * Filled by picHandler from upload responses and sent by sendMessageWrite as a Gson JSON array
     * in the "images" parameter.
     */
    private List<String> mImageList = new ArrayList<>();

    private boolean mTiJiao = true;

    /**
     * Created on the thread that builds the activity, so it handles messages on the UI thread. A
     * what of 1 carries the server body under "ret" and the note text under "msg". A what of 2
     * means the upload thread threw, and its bundle is empty.
     */
    public Handler picHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each uploadPic call shows the loading dialog once, so it is hidden once per finished
            // upload.
            MyWriteNotesActivity.this.hideLoading();
            // Finished uploads are counted here on the UI thread, one per message.
            uploadPicNum++;
            String note = msg.getData().getString("msg");
            if (msg.what == 1) {
                String info = msg.getData().getString("ret");
                JSONObject object = MyJsonUtils.resolveJson(info);
                try {
                    // A positive code means the server rejected this image. Its path is not added
                    // and the note is not sent.
                    if (object.getInt("code") > 0) {
                        SysUtils.showError(object.getString("message"));
                        mUploadFailed = true;
                    } else {
                        Gson gson = new Gson();
                        // Reached only when the code is 0 or less, so the body is parsed as a
                        // success result and its image path is kept.
                        ImageSuccessUploadResult uploadResult = gson.fromJson(info, ImageSuccessUploadResult.class);
                        mImageList.add(uploadResult.getData().getImagePath());
                        // Image paths are appended in completion order, which can differ from
                        // slot order.
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mUploadFailed = true;
                }
            } else if (msg.what == 2) {
                SysUtils.showError("上传失败");
                mUploadFailed = true;
            }
            // The note is sent only once every selected image has finished, and only if none failed.
            if (uploadPicNum == mMediaMap.size()) {
                if (mUploadFailed) {
                    mTiJiao = true;
                } else {
                    sendMessageWrite(note);
                }
            }
        }
    };
    private int potision;
    /**
     * Read from the "timu" extra; sendMessageWrite uses its id in the request URL and parameters.
     */
    public ExerciseTimu timu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_write_notes);
        ButterKnife.bind(this);
        setTintColor(MyWriteNotesActivity.this, 3);

        // Both the item and the reply data come only from the launching intent's extras.
        final Bundle b = getIntent().getExtras();
        if (b != null) {
            timu = b.getParcelable("timu");
            if (b.containsKey("parentId")) {
                parentId = b.getInt("parentId");
            }
            if (b.containsKey("reply_name")) {
                replyName = b.getString("reply_name");
            }

        }
        if (!TextUtils.isEmpty(replyName)) {
            mEditWrite.setHint("回复@" + replyName);
            mImage.setVisibility(View.GONE);
        }
        mHeaderTitle.setText("记笔记");
        mHeaderRight.setText("提交");
        mHeaderRight.setVisibility(View.VISIBLE);
        mHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag blocks a second submit while a request is in flight. It is set back to
                // true on empty input, on a failed image upload and in the create-review response
                // handler.
                if (mTiJiao) {
                    mTiJiao = false;
                    /**
                     * 先上传图片, 最后一关图片的时候, 发送请求记笔记或者留言
                     */
                    String write = mEditWrite.getText().toString().trim();
                    // Text-only path. With images, empty text is still allowed, and the note is
                    // sent with empty content once the uploads succeed.
                    if (mMediaMap.isEmpty()) {
                        if (!TextUtils.isEmpty(write)) {
                            sendMessageWrite(write);
                        } else {
                            Toast.makeText(MyWriteNotesActivity.this, "笔记为空", Toast.LENGTH_SHORT).show();
                            mTiJiao = true;
                        }
                    } else {
                        // Clears results from an earlier failed round so that old paths and counts
                        // do not mix into this one.
                        mImageList.clear();
                        uploadPicNum = 0;
                        mUploadFailed = false;
                        // Keys are 1-based, so the bound is size + 1. Example: two images give i =
                        // 1 and 2.
                        for (int i = 1; i < mMediaMap.size() + 1; i++) {
                            // The bitmap is decoded here on the UI thread, before the upload
                            // thread starts.
                            Bitmap bitmap = BitmapUtils.getBitmapFromSDCard(mMediaMap.get(i).getOriginalPath());
                            MyWriteNotesActivity.this.uploadPic(bitmap, i, write);
                        }
                    }

                }

            }
        });
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Marks all three slots empty for the single-image setImage.
        mMap.put(1, false);
        mMap.put(2, false);
        mMap.put(3, false);
        mEditWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenEmojiLayout();
            }
        });
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a multi-select gallery capped at 3, with the current picks preselected, no
                // camera and no crop. The result event is moved to the UI thread because setImage
                // changes views.
                RxGalleryFinal.with(getApplicationContext())
                        .image()
                        .selected(SysUtils.mapTransitionList(mMediaMap))
                        .multiple()
                        .maxSize(3)
                        .hideCamera()
                        .crop(false)
                        .imageLoader(ImageLoaderType.PICASSO)
                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                            @Override
                            protected void onEvent(final ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                MyWriteNotesActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (imageMultipleResultEvent != null) {
                                            List<MediaBean> mMedias = imageMultipleResultEvent.getResult();
                                            try {
                                                setImage(mMedias);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                });
                            }
                        })
                        .openGallery();

            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenEmojiLayout();
                KeyboardUtils.hideSoftInput(MyWriteNotesActivity.this, v);

            }
        }); // 关闭表情
        // The preview row stays hidden until setImage shows it.
        mImageLayout.setVisibility(View.GONE);
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmojiLayout();
                KeyboardUtils.hideSoftInput(MyWriteNotesActivity.this, view);
            }
        });// 显示表情
        /**
         * 限制输入字数
         */
        mEditWrite.addTextChangedListener(new TextWatcher() {
            // Maximum length in UTF-16 chars. Each emoji entry in the grid is a two-char escape
            // pair, so it adds 2 to this count.
            private int limit = 100;

            private CharSequence beforeSeq;
            private int afterStart, afterCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 当添加输入文字之前,存入需要用到的原始对象
                if (s.length() + (after - count) > limit) {
                    beforeSeq = s.subSequence(start, count + start);
                    showDialog();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 获取输入多出的内容
                if (count > before) {
                    if (s.length() > limit) {
                        afterStart = start;
                        afterCount = count;
                    }
                }
                // 监听输入的内容有多少
                mWordCountTv.setText(String.format("%s/" + limit, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {// 对多余的部分进行裁剪
                // Puts the saved text back over the inserted range to undo the edit. In the
                // example, chars 98 to 103 are replaced by the empty text, leaving 98. The replace
                // calls the watcher again, but then 103 + (0 - 5) = 98 does not exceed the limit,
                // so it does not loop.
                if (s.length() > limit) {

                    try {
                        s.replace(afterStart, afterStart + afterCount,
                                beforeSeq);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        /**
         * 初始化表情功能
         */

        initEmoji();

    }

    private void showDialog() {
        if (mCommonLimitDialog == null) {
            mCommonLimitDialog = new CommonLimitDialog(this);
        }
            mCommonLimitDialog.show();
    }

    /**
     * Fills the emoji list and binds the grid. A tap appends the emoji to the editor, which goes
     * through the length watcher like typed text.
     */
    private void initEmoji() {
        mStringList.clear();
        mStringList.add("\uD83D\uDE00");
        mStringList.add("\uD83D\uDE01");
        mStringList.add("\uD83D\uDE02");
        mStringList.add("\uD83D\uDE03");
        mStringList.add("\uD83D\uDE04");
        mStringList.add("\uD83D\uDE05");
        mStringList.add("\uD83D\uDE06");
        mStringList.add("\uD83D\uDE07");
        mStringList.add("\uD83D\uDE08");
        mStringList.add("\uD83D\uDE09");
        mStringList.add("\uD83D\uDE10");
        mStringList.add("\uD83D\uDE11");
        mStringList.add("\uD83D\uDE12");
        mStringList.add("\uD83D\uDE13");
        mStringList.add("\uD83D\uDE14");
        mStringList.add("\uD83D\uDE15");
        mStringList.add("\uD83D\uDE16");
        mStringList.add("\uD83D\uDE17");
        mStringList.add("\uD83D\uDE18");
        mStringList.add("\uD83D\uDE19");
        mStringList.add("\uD83D\uDE20");
        mStringList.add("\uD83D\uDE21");
        mStringList.add("\uD83D\uDE22");
        mGridAdapter = new GridAdapter();
        mGridView.setAdapter(mGridAdapter);
        mGridAdapter.notifyDataSetChanged();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String emoji = mStringList.get(position);
                mEditWrite.append(emoji);
            }
        });
    }

    public static String string2Unicode(String string) {

        StringBuffer unicode = new StringBuffer();

        for (int i = 0; i < string.length(); i++) {

            // 取出每一个字符
            char c = string.charAt(i);

            // 转换为unicode
            if (c < 256) {
                unicode.append("\\u00");
            } else {
                unicode.append("\\u");
            }
            unicode.append(String.format(c < 256 ? "%02x" : "%04x", (int) c));
        }

        return unicode.toString();
    }

    public static String unicode2String(String unicode) {

        StringBuffer string = new StringBuffer();

        String[] hex = unicode.split("\\\\u");

        for (int i = 1; i < hex.length; i++) {

            // 转换出每一个代码点
            int data = Integer.parseInt(hex[i], 16);

            // 追加成string
            string.append((char) data);
        }

        return string.toString();
    }


    /**
     * Shows mStringList in the emoji grid, with its position as the item id.
     */
    public class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mStringList.size();
        }

        @Override
        public Object getItem(int position) {
            return mStringList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled cells through the holder stored in the view tag, so findViewById
            // runs only when a cell is inflated.
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(MyWriteNotesActivity.this).inflate(R.layout.emoji_item, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String emoji = mStringList.get(position);
            holder.emoji.setText(emoji);
            return convertView;
        }

        class Holder {
            TextView emoji;

            public Holder(View itemview) {
                emoji = (TextView) itemview.findViewById(R.id.emoji_item);
            }
        }
    }


    private void showEmojiLayout() {
        mGridView.setVisibility(View.VISIBLE);
    }// 显示表情

    private void hiddenEmojiLayout() {
        mGridView.setVisibility(View.GONE);
    } // 隐藏表情


    /**
     * filePath and chooserType are kept so that reinitializeImageChooser can rebuild the manager
     * when a result arrives after it was lost.
     */
    public String filePath;
    public ImageChooserManager imageChooserManager;

    public int chooserType;
    public static String saveDir = "belriro";

    public void chooseImage() {
        // onActivityResult routes results with this same request number back to the manager.
        chooserType = 291;
        imageChooserManager = new ImageChooserManager(this, 291, saveDir, true);
        imageChooserManager.setImageChooserListener(this);
        filePath = null;
        try {
            // choose() returns a path that is kept for reinitialize; on failure it stays null and
            // a toast reports that the album could not be opened.
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开相册", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Posts the note or reply as request type 1 to the review-create URL for this item. The
     * response handler hides the loading dialog and re-enables submit on every response. On code 0
     * it posts NoteReplyBean, true for a note and false for a reply, and closes the screen.
     */
    public void sendMessageWrite(String write) {
        final MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("timuId", timu.getId());
        params.put("content", write);
        params.put("parentId", parentId);
        params.put("images", new Gson().toJson(mImageList));
        final String apiPath = "quiz/timu/" + timu.getId() + "/review/create";

        client.sendNormalRequest(1, com.belriro.util.Urls.getReviewCreateUrl(String.valueOf(timu.getId())),
                params, new MobileApiListener() {

                    @Override
                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                        MyWriteNotesActivity.this.hideLoading();
                        if (response.getInt("code") == 0) {
                            //成功了 请求。
                            Log.e("发送笔记返回的数据", "" + data.toString());
                            Toast.makeText(MyWriteNotesActivity.this, "笔记成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new NoteReplyBean(TextUtils.isEmpty(replyName)));

                            finish();
                        } else {
                            Toast.makeText(MyWriteNotesActivity.this, "笔记失败", Toast.LENGTH_SHORT).show();
                        }
                        mTiJiao = true;
                    }
                });
        // Shown after the request is queued; the response handler hides it.
        showLoading(MyWriteNotesActivity.this, "正在上传");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Crop results are handled whatever their result code, because handleCrop tells success
        // from error itself. Chooser results are handled only on RESULT_OK.
        if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 291 || requestCode == 294) {
                // The manager can be null here if the activity was recreated while the chooser was
                // open, so it is rebuilt from chooserType and filePath.
                if (imageChooserManager == null) {
                    reinitializeImageChooser();
                }
                imageChooserManager.submit(requestCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On RESULT_OK it reads the cropped image from the URI Crop returns. On Crop.RESULT_ERROR it
     * shows the error message Crop supplies.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            try {
                BitmapFactory.decodeStream(getContentResolver()
                        .openInputStream(uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            SysUtils.showError(Crop.getError(result).getMessage());
        }
    }


    @Override
    public void onImageChosen(final ChosenImage image) {
        // The chooser callback may arrive off the main thread, so the work is posted to the UI
        // thread.
        MyWriteNotesActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (image != null) {
                    String path = image.getFilePathOriginal();
                    try {
                        BitmapUtils.getBitmapFromSDCard(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onError(String s) {

    }

    /**
     * 上传图片操作
     *
     * @param bmp
     */
    public void uploadPic(final Bitmap bmp, final int position, final String message) {

        new Thread() {

            public void doStart() {
                showLoading(MyWriteNotesActivity.this, "正在上传");
                this.start();
            }

            @Override
            public void run() {
                String charset = "UTF-8";
                String requestURL = MobileApiClient.baseURLStr() + "v1/timu/review/uploadImage";
                Map<String, Object> param = new HashMap<String, Object>();

                // Signs an empty parameter map; its data, sign and time values go as form fields
                // next to the image.
                Map<String, String> encryParams = MobileApiClient.postData(MyWriteNotesActivity.this, param, true);

                try {
                    MultipartUtility multipart = new MultipartUtility(requestURL, charset);
                    multipart.addFormField("data", encryParams.get("data"));
                    multipart.addFormField("sign", encryParams.get("sign"));
                    multipart.addFormField("time", encryParams.get("time"));
                    multipart.addBitmapPart("file", bmp);
                    // Blocks this worker thread until the server replies and returns the response
                    // body text.
                    String ret = multipart.finish(true);
                    Message msgr = new Message();
                    Bundle bundle = new Bundle();
                    msgr.what = 1;
                    // arg1 carries the slot of this image; the handler counts finished uploads.
                    msgr.arg1 = position;
                    bundle.putString("ret", ret);
                    bundle.putString("msg", message);
                    msgr.setData(bundle);
                    picHandler.sendMessage(msgr);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msgr = new Message();
                    Bundle bundle = new Bundle();
                    msgr.what = 2;
                    msgr.arg1 = position;
                    msgr.setData(bundle);
                    picHandler.sendMessage(msgr);
                }
            }
        }.doStart();
    }

    /**
     * Rebuilds slots 1 to 3 from the first three gallery results and hides unused slots. With an
     * empty list, the row is shown but no slot is, and mMediaMap ends up empty, so submit sends
     * text only.
     */
    public void setImage(List<MediaBean> medias) {
        mImageLayout.setVisibility(View.VISIBLE);
        mImage1Layout.setVisibility(View.GONE);
        mImage2Layout.setVisibility(View.GONE);
        mImage3Layout.setVisibility(View.GONE);
        mMediaMap.clear();
        if (medias.size() >= 1) {
            final MediaBean media = medias.get(0);
            Bitmap bm = BitmapUtils.getBitmapFromSDCard(media.getOriginalPath());
            mSelectImage1.setImageBitmap(bm);
            mMediaMap.put(1, media);
            mImage1Layout.setVisibility(View.VISIBLE);

        }

        if (medias.size() >= 2) {
            final MediaBean media = medias.get(1);
            Bitmap bm = BitmapUtils.getBitmapFromSDCard(media.getOriginalPath());
            mSelectImage2.setImageBitmap(bm);
            mMediaMap.put(2, media);
            mImage2Layout.setVisibility(View.VISIBLE);
        }
        if (medias.size() >= 3) {
            final MediaBean media = medias.get(2);
            Bitmap bm = BitmapUtils.getBitmapFromSDCard(media.getOriginalPath());
            mSelectImage3.setImageBitmap(bm);
            mMediaMap.put(3, media);
            mImage3Layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Puts one image into the lowest slot whose mMap flag is false and marks it filled. When all
     * three are filled, only the decode and the row visibility take effect.
     */
    public void setImage(MediaBean result, String path) {

        Bitmap bm = BitmapUtils.getBitmapFromSDCard(result.getOriginalPath());

        mImageLayout.setVisibility(View.VISIBLE);
        if (mMap.containsKey(1) && !mMap.get(1)) {
            mSelectImage1.setImageBitmap(bm);
            if (mMap.containsKey(1)) {
                mMap.remove(1);
                mMap.put(1, true);
            }
            mMediaMap.put(1, result);
            mImage1Layout.setVisibility(View.VISIBLE);

        } else if (mMap.containsKey(2) && !mMap.get(2)) {
            mSelectImage2.setImageBitmap(bm);
            if (mMap.containsKey(2)) {
                mMap.remove(2);
                mMap.put(2, true);
            }
            mMediaMap.put(2, result);
            mImage2Layout.setVisibility(View.VISIBLE);
        } else if (mMap.containsKey(3) && !mMap.get(3)) {
            mSelectImage3.setImageBitmap(bm);
            if (mMap.containsKey(3)) {
                mMap.remove(3);
                mMap.put(3, true);
            }
            mMediaMap.put(3, result);
            mImage3Layout.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Starts a square crop of a local file into a fixed "cropped" file in the cache directory. Its
     * result arrives in onActivityResult with Crop.REQUEST_CROP.
     */
    private void beginCrop(String source) {
        if (StringUtils.isEmpty(source))
            return;
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(Uri.parse("file://" + source), outputUri).asSquare().start(this);
    }

    /**
     * Rebuilds the chooser with the last type and output path, so submit can finish a pick that
     * was started before the manager was lost.
     */
    public void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this, chooserType, saveDir, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }
}
