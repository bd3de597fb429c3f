// Stand-in for RichText (com.zzhoujay.richtext): fills a TextView with Html.fromHtml, loads the images with Glide,
// reports image taps and link taps / long presses. Its images hold their place as the HtmlText stand-in's do.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;
import com.zzhoujay.richtext.callback.OnUrlLongClickListener;

import me.wcy.htmltext.HtmlText;

import java.util.ArrayList;
import java.util.List;

public class RichText {
    private final String source;
    private boolean autoFix = true;
    private boolean clickable;
    private OnImageClickListener imageClickListener;
    private OnUrlClickListener urlClickListener;
    private OnUrlLongClickListener urlLongClickListener;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /** Images are held by Glide's own caches, which clear themselves; nothing is kept here. */
    public static void recycle() {
    }

    /** true: images are scaled to the TextView's width. */
    public RichText autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    /** Images show as still pictures here, so there is nothing to play. */
    public RichText autoPlay(boolean autoPlay) {
        return this;
    }

    /** No border is drawn around images here. */
    public RichText showBorder(boolean showBorder) {
        return this;
    }

    /** Images keep their proportions here, whatever the scale type. */
    public RichText scaleType(int scaleType) {
        return this;
    }

    /** Images take their own size (bounded by autoFix) here. */
    public RichText size(int width, int height) {
        return this;
    }

    public RichText resetSize(boolean resetSize) {
        return this;
    }

    public RichText clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public RichText imageClick(OnImageClickListener listener) {
        this.imageClickListener = listener;
        return this;
    }

    public RichText urlClick(OnUrlClickListener listener) {
        this.urlClickListener = listener;
        return this;
    }

    public RichText urlLongClick(OnUrlLongClickListener listener) {
        this.urlLongClickListener = listener;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void into(final TextView textView) {
        Html.ImageGetter getter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String url) {
                final HtmlText.SlotDrawable slot = new HtmlText.SlotDrawable();
                Glide.with(textView.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        slot.show(new BitmapDrawable(textView.getResources(), bitmap), autoFix ? max : 0, true);
                        textView.setText(textView.getText());
                    }
                });
                return slot;
            }
        };
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, getter, null));
        if (clickable) {
            final List<String> imageUrls = new ArrayList<>();
            ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
            for (ImageSpan image : images) {
                imageUrls.add(image.getSource());
            }
            for (int i = 0; i < images.length; i++) {
                final int position = i;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (imageClickListener != null) {
                            imageClickListener.imageClicked(imageUrls, position);
                        }
                    }
                }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(link);
                int end = text.getSpanEnd(link);
                text.removeSpan(link);
                text.setSpan(new LinkSpan(link.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setMovementMethod(new LongPressLinkMovement());
        }
        textView.setText(text);
    }

    /** A link: the listener gets it first; unhandled links open as usual. */
    private class LinkSpan extends URLSpan {
        LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            if (urlClickListener == null || !urlClickListener.urlClicked(getURL())) {
                super.onClick(widget);
            }
        }

        boolean onLongClick() {
            return urlLongClickListener != null && urlLongClickListener.urlLongClick(getURL());
        }
    }

    /** Link taps as usual, plus a held press on a link reported as a long click. */
    private static class LongPressLinkMovement extends LinkMovementMethod {
        private long downTime;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downTime = event.getEventTime();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    && event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                Layout layout = widget.getLayout();
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                LinkSpan[] links = buffer.getSpans(offset, offset, LinkSpan.class);
                if (links.length > 0 && links[0].onLongClick()) {
                    return true;
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
