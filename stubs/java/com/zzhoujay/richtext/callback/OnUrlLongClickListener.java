// Stand-in for RichText (com.zzhoujay.richtext.callback): link long-press callback; true = handled.
package com.zzhoujay.richtext.callback;

public interface OnUrlLongClickListener {
    boolean urlLongClick(String url);
}
