// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): invisible screen that runs the system picker and copies the picks to files.
package cn.finalteam.rxgalleryfinal.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class PickImageActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    private RxGalleryFinal request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = RxGalleryFinal.takePending();
        if (request == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, request.isMultiple());
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || request == null) {
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = request.isMultiple() ? Math.max(1, request.getMaxSize()) : 1;
        while (uris.size() > max) {
            uris.remove(uris.size() - 1);
        }
        final RxGalleryFinal done = request;
        final File dir = new File(getCacheDir(), "rxgallery");
        final android.content.ContentResolver resolver = getContentResolver();
        finish();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaBean> beans = new ArrayList<>();
                for (Uri uri : uris) {
                    try {
                        beans.add(new MediaBean(copy(resolver, uri, dir)));
                    } catch (IOException e) {
                        Log.e("RxGalleryFinal", "cannot read " + uri, e);
                    }
                }
                if (beans.isEmpty()) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        RxBusResultDisposable<Object> target = (RxBusResultDisposable<Object>) done.getDisposable();
                        if (target == null) {
                            return;
                        }
                        if (done.isMultiple()) {
                            target.deliver(new ImageMultipleResultEvent(beans));
                        } else {
                            target.deliver(new ImageRadioResultEvent(beans.get(0)));
                        }
                    }
                });
            }
        }).start();
    }

    /** A file path stays as it is; other content is copied into dir. */
    static String copy(android.content.ContentResolver resolver, Uri uri, File dir) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "pick_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("no content");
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
