/*
 * A dialog anchored to the bottom of the screen and as wide as it, used to pick an image, crop it
 * square and show up to three previews. Tapping the image view starts an ImageChooserManager with
 * this dialog as its listener. The chosen file's original path is passed, on the UI thread, to the
 * Crop library, which the hosting Activity runs. Callers fill the previews through setImage1 to
 * setImage3. chooserType and filePath keep enough state for reinitializeImageChooser to rebuild
 * the chooser later. The context must be an Activity, because choosing, cropping and posting to
 * the UI thread all cast it to one.
 */
package com.belriro.gwy.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.soundcloud.android.crop.Crop;
import com.belriro.gwy.R;
import com.belriro.util.KeyboardUtils;
import com.belriro.util.StringUtils;

import java.io.File;

public class ImageWriteDialog extends Dialog implements ImageChooserListener {
    public ImageChooserManager imageChooserManager;
    public int chooserType;
    public String filePath;
    /**
     * Directory name handed to every ImageChooserManager that this class creates.
     */
    public static String saveDir = "belriro";
    private Context mContext;
    private ImageView image;
    private ImageView close;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private RelativeLayout image_layout;

    public ImageWriteDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ImageWriteDialog(@NonNull Context context, int themeResId) {
        // Uses the keyboard-aware bottom style and ignores touches outside the window, so the
        // dialog stays open when the user taps elsewhere.
        super(context, R.style.Theme_Dialog_From_Bottom_KeyBoard);
        this.mContext = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_write);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        attributes.width = width;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        initView();
    }

    @Override
    public void show() {
        super.show();
        // Targets the image view, which is bound only in initView, so this relies on onCreate
        // having run during super.show.
        KeyboardUtils.showSoftInput(mContext, image);
    }

    /**
     * Each call builds a new manager and clears filePath before choosing, so a path from an
     * earlier pick is never reused.
     */
    public void chooseImage() {
        // request code for picking a picture from the gallery
        chooserType = 291;
        // The context is cast to Activity here, and the same request code is stored in chooserType
        // so the chooser can be rebuilt later.
        imageChooserManager = new ImageChooserManager((Activity) mContext,
                291, saveDir, true);
        imageChooserManager.setImageChooserListener(this);
        filePath = null;
        try {
            // The returned path is kept so reinitializeImageChooser can restore the chooser later.
            // A failed choose leaves filePath null.
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
            // Reports the failure to the user with a short toast instead of passing the exception
            // on.
            Toast.makeText(mContext, "无法打开相册", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Callers must show the dialog before calling this, since the preview views are bound in
     * onCreate; filling any preview also reveals the shared container.
     */
    public void setImage1(Bitmap bitmap) {
        mImageView1.setImageBitmap(bitmap);
        mImageView1.setVisibility(View.VISIBLE);
        image_layout.setVisibility(View.VISIBLE);
    }

    public void setImage2(Bitmap bitmap) {
        mImageView2.setImageBitmap(bitmap);
        mImageView2.setVisibility(View.VISIBLE);
        image_layout.setVisibility(View.VISIBLE);
    }


    public void setImage3(Bitmap bitmap) {
        mImageView3.setImageBitmap(bitmap);
        mImageView3.setVisibility(View.VISIBLE);
        image_layout.setVisibility(View.VISIBLE);
    }

    private void initView() {
        image_layout = (RelativeLayout) findViewById(R.id.image_layout);
        mImageView1 = (ImageView) findViewById(R.id.select_image1);
        mImageView2 = (ImageView) findViewById(R.id.select_image2);
        mImageView3 = (ImageView) findViewById(R.id.select_image3);
        // All three previews and their container start hidden; each preview becomes visible only
        // through its setImage method.
        mImageView1.setVisibility(View.GONE);
        mImageView2.setVisibility(View.GONE);
        mImageView3.setVisibility(View.GONE);
        image_layout.setVisibility(View.GONE);
        image = (ImageView) findViewById(R.id.image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImage();
            }
        });
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon toggles the keyboard rather than dismissing the dialog: it hides
                // the keyboard when it is visible and shows it otherwise.
                if (KeyboardUtils.isShowSoftInput(mContext)) {
                    KeyboardUtils.hideSoftInput(mContext, v);
                } else {
                    KeyboardUtils.showSoftInput(mContext, v);
                }
            }
        });
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onImageChosen(final ChosenImage chosenImage) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chosenImage != null) {
                    final String path = chosenImage.getFilePathOriginal();
                    beginCrop(path);
                }
            }
        });
    }

    private void beginCrop(String filePath) {
        if (!StringUtils.isEmpty(filePath)) {
            Uri source = Uri.parse("file://" + filePath);
            // Every crop writes to the same "cropped" file in the app cache directory, so each
            // result replaces the one before.
            Uri destination = Uri.fromFile(new File(mContext.getCacheDir(), "cropped"));
            // The crop screen is started from the activity, so the activity, not this dialog,
            // receives the cropped result.
            Crop.of(source, destination).asSquare().start((Activity) mContext);
        }
    }

    @Override
    public void onError(String s) {

    }

    /**
     * Rebuilds the manager from the saved chooserType and filePath. chooserType is still 0 if
     * chooseImage has never run. filePath is null if chooseImage has not run or its choose failed.
     */
    public void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager((Activity) mContext,
                chooserType, saveDir, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }
}
