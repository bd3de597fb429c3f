// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): shows the pages through PdfRenderer, else the name and page count.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private static final int DEFAULT_PAGE_WIDTH = 1080;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinearLayout pages;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ScrollView scroll = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(null, uri);
    }

    public class Configurator {
        private final File file;
        private final Uri uri;

        Configurator(File file, Uri uri) {
            this.file = file;
            this.uri = uri;
        }

        /** Opens the document off the main thread and shows it when ready. */
        public void load() {
            pages.removeAllViews();
            final int width = getWidth() > 0 ? getWidth() : DEFAULT_PAGE_WIDTH;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    render(width);
                }
            }, "pdf-load").start();
        }

        private String name() {
            if (file != null) {
                return file.getName();
            }
            return uri != null && uri.getLastPathSegment() != null ? uri.getLastPathSegment() : String.valueOf(uri);
        }

        private ParcelFileDescriptor open() throws Exception {
            if (file != null) {
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            return getContext().getContentResolver().openFileDescriptor(uri, "r");
        }

        private void render(int width) {
            final List<Bitmap> bitmaps = new ArrayList<>();
            try {
                ParcelFileDescriptor fd = open();
                PdfRenderer renderer = new PdfRenderer(fd);
                try {
                    for (int i = 0; i < renderer.getPageCount(); i++) {
                        PdfRenderer.Page page = renderer.openPage(i);
                        int height = Math.max(1, page.getHeight() * width / Math.max(1, page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        page.close();
                        bitmaps.add(bitmap);
                    }
                } finally {
                    renderer.close();
                    fd.close();
                }
            } catch (Throwable e) {
                final String text = name() + "\n" + describe();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TextView tv = new TextView(getContext());
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding(32, 64, 32, 64);
                        tv.setText(text);
                        pages.addView(tv);
                    }
                });
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Bitmap bitmap : bitmaps) {
                        ImageView iv = new ImageView(getContext());
                        iv.setAdjustViewBounds(true);
                        iv.setImageBitmap(bitmap);
                        pages.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            });
        }

        /** Page count read from the file's page objects, for when the renderer cannot open it. */
        private String describe() {
            try {
                InputStream in = file != null ? new FileInputStream(file) : getContext().getContentResolver().openInputStream(uri);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        bytes.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(bytes.toString("ISO-8859-1"));
                int count = 0;
                while (m.find()) {
                    count++;
                }
                return count + " pages";
            } catch (Exception e) {
                return "cannot be opened";
            }
        }
    }
}
