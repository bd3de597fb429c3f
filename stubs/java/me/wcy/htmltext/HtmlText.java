// Stand-in for HtmlText (me.wcy.htmltext): fills a TextView with Html.fromHtml, images through the given loader,
// image and link taps reported to the listener (a touch elsewhere on the text is not taken).
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HtmlText {
    private final String source;
    private HtmlImageLoader imageLoader;
    private OnTagClickListener tagClickListener;

    private static final LinkMovementMethod TAGS_ONLY = new LinkMovementMethod() {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            Layout layout = widget.getLayout();
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            return buffer.getSpans(offset, offset, ClickableSpan.class).length > 0 && super.onTouchEvent(widget, buffer, event);
        }
    };

    private HtmlText(String source) {
        this.source = source == null ? "" : source;
    }

    public static HtmlText from(String source) {
        return new HtmlText(source);
    }

    public HtmlText setImageLoader(HtmlImageLoader loader) {
        this.imageLoader = loader;
        return this;
    }

    public HtmlText setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void into(final TextView textView) {
        Html.ImageGetter getter = imageLoader == null ? null : new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String url) {
                final SlotDrawable slot = new SlotDrawable();
                slot.show(imageLoader.getDefaultDrawable(), imageLoader.getMaxWidth(), imageLoader.fitWidth());
                imageLoader.loadImage(url, new HtmlImageLoader.Callback() {
                    @Override
                    public void onLoadComplete(final Bitmap bitmap) {
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                slot.show(new BitmapDrawable(textView.getResources(), bitmap), imageLoader.getMaxWidth(), imageLoader.fitWidth());
                                textView.setText(textView.getText());
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed() {
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                slot.show(imageLoader.getErrorDrawable(), imageLoader.getMaxWidth(), imageLoader.fitWidth());
                                textView.setText(textView.getText());
                            }
                        });
                    }
                });
                return slot;
            }
        };
        Spanned spanned = Html.fromHtml(source, getter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        if (tagClickListener != null) {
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
                        tagClickListener.onImageClick(widget.getContext(), imageUrls, position);
                    }
                }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(link);
                int end = text.getSpanEnd(link);
                text.removeSpan(link);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        tagClickListener.onLinkClick(widget.getContext(), link.getURL());
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // only a tag or a link takes a touch: elsewhere the text is as clickable as it was (a list row's tap passes)
            boolean clickable = textView.isClickable();
            boolean longClickable = textView.isLongClickable();
            textView.setMovementMethod(TAGS_ONLY);
            textView.setClickable(clickable);
            textView.setLongClickable(longClickable);
        }
        textView.setText(text);
    }

    /**
     * Holds the place of one image in the text; shows the placeholder, then the loaded image, at most maxWidth wide
     * (maxWidth 0: any width), stretched to maxWidth when fitWidth. The RichText stand-in's images use it too.
     */
    public static class SlotDrawable extends Drawable {
        private Drawable inner;

        public void show(Drawable drawable, int max, boolean fitWidth) {
            inner = drawable;
            if (drawable == null) {
                setBounds(0, 0, 0, 0);
                return;
            }
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            if (max > 0 && (w > max || fitWidth)) {
                h = h * max / w;
                w = max;
            }
            drawable.setBounds(0, 0, w, h);
            setBounds(0, 0, w, h);
        }

        @Override
        public void draw(Canvas canvas) {
            if (inner != null) {
                inner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
