// Stand-in for image-chooser-library (com.kbeanie.imagechooser.api): starts the system gallery picker (291) or camera (294) and turns the result into a file.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {

    /** The chooser types, which are also the request codes. */
    private static final int REQUEST_PICK_PICTURE = 291;
    private static final int REQUEST_CAPTURE_PICTURE = 294;

    private final Activity activity;
    private final int type;
    private final String folderName;
    private ImageChooserListener listener;
    /** For the camera: the file the picture goes to. */
    private String filePath;

    public ImageChooserManager(Activity activity, int type, String folderName, boolean shouldCreateThumbnails) {
        this.activity = activity;
        this.type = type;
        this.folderName = folderName;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the picker or the camera with the type as request code. Returns the file the camera
     * picture will be saved to (null for the picker), to be given back through reinitialize.
     */
    public String choose() {
        if (type == REQUEST_PICK_PICTURE) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(pick, type);
            return null;
        }
        if (type == REQUEST_CAPTURE_PICTURE) {
            filePath = new File(folder(), "capture_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), type);
            return filePath;
        }
        throw new IllegalArgumentException("unknown chooser type " + type);
    }

    public void reinitialize(String path) {
        this.filePath = path;
    }

    /** Takes the picker's or camera's result; the listener is told from a worker thread. */
    public void submit(final int requestCode, final Intent data) {
        final ContentResolver resolver = activity.getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path;
                    if (requestCode == REQUEST_CAPTURE_PICTURE) {
                        path = saveCapture(data);
                    } else {
                        Uri uri = data != null ? data.getData() : null;
                        if (uri == null) {
                            throw new IOException("no image was chosen");
                        }
                        path = copy(resolver, uri);
                    }
                    if (listener != null) {
                        listener.onImageChosen(new ChosenImage(path));
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(e.getMessage() != null ? e.getMessage() : e.toString());
                    }
                }
            }
        }).start();
    }

    private File folder() {
        File base = activity.getExternalFilesDir(null);
        if (base == null) {
            base = activity.getFilesDir();
        }
        File dir = new File(base, folderName != null ? folderName : "imagechooser");
        dir.mkdirs();
        return dir;
    }

    /**
     * The camera is started without an output file (the app declares no file provider), so it
     * returns its preview picture in the "data" extra, which is saved as JPEG.
     */
    private String saveCapture(Intent data) throws IOException {
        Bundle extras = data != null ? data.getExtras() : null;
        Object picture = extras != null ? extras.get("data") : null;
        if (!(picture instanceof Bitmap)) {
            throw new IOException("the camera returned no picture");
        }
        File file = new File(filePath != null ? filePath : new File(folder(), "capture_" + System.currentTimeMillis() + ".jpg").getAbsolutePath());
        OutputStream out = new FileOutputStream(file);
        try {
            ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /** A file path stays as it is; other content is copied into the folder. */
    private String copy(ContentResolver resolver, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        File file = new File(folder(), "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return file.getAbsolutePath();
    }
}
