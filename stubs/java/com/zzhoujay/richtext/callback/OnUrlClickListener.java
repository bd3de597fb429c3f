// Stand-in for RichText (com.zzhoujay.richtext.callback): link tap callback; true = handled.
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
