/*
 * Displays a PDF from either a local file path or a URI passed in the launching intent, with a
 * title and a share icon in the header. The two static starters put "title" and one of "path" or
 * "url" into the extras. onCreate prefers the path and falls back to parsing the url. The share
 * icon is shown only for a path and hands that stored path to ShareFileUtils.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.ShareBaseActivity;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.belriro.util.ShareFileUtils;

import java.io.File;

public class PDFActivity extends ShareBaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.header_right_iv)
    ImageView headerRightIv;
    /**
     * Non-null only when the activity was opened with a local file, and it is reused later for
     * sharing.
     */
    private String path;

    /**
     * This local-file variant is the one that makes the share icon visible.
     */
    public static void openPDF(Activity activity, String path, String title) {
        Intent intent = new Intent(activity, PDFActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Opens a PDF by URI; path stays null, so the share button is hidden.
     */
    public static void openPDFByUrl(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, PDFActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        ButterKnife.bind(this);
        setTintColor(this,3);
        path = getIntent().getStringExtra("path");
        String title = getIntent().getStringExtra("title");
        final String url = getIntent().getStringExtra("url");
        headerTitle.setText(title);
        // The share icon's visibility follows whether a path was given.
        headerRightIv.setVisibility(path != null ? View.VISIBLE : View.GONE);
        headerRightIv.setImageResource(R.drawable.ic_share_gray);
        if (path != null) {
            pdfView.fromFile(new File(path)).load();
        } else {
            // Reached whenever no path extra was given, so it relies on the "url" extra set by
            // openPDFByUrl.
            pdfView.fromUri(Uri.parse(url)).load();
        }
    }


    @OnClick({R.id.back_iv, R.id.header_right_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.header_right_iv:
                // Reachable only with a non-null path, since the icon is hidden otherwise.
                ShareFileUtils.shareFile(this, path);
                break;
        }
    }
}
