// Stand-in for RichText (com.zzhoujay.richtext.callback): image tap callback.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
