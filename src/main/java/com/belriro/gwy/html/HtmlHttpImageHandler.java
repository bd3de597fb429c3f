package com.belriro.gwy.html;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import org.xml.sax.XMLReader;

/**
 * Html 标签处理：题目里的图片可点击，点击后用浏览器打开原图（TextView 需设 LinkMovementMethod）。
 */
public class HtmlHttpImageHandler implements Html.TagHandler {

    private final Context mContext;

    public HtmlHttpImageHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"img".equalsIgnoreCase(tag)) {
            return;
        }
        int end = output.length();
        ImageSpan[] images = output.getSpans(end - 1, end, ImageSpan.class);
        if (images.length == 0) {
            return;
        }
        final String source = images[images.length - 1].getSource();
        if (source == null || output.getSpans(end - 1, end, ClickableSpan.class).length > 0) {
            return;
        }
        output.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(source));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
