/*
 * Binds one plain-text hot search keyword and forwards taps on it to the listener with the
 * position.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

/*
* 热门关键字
* */
public class HotKeyHolder extends RecyclerView.ViewHolder {
    private TextView mKeyTv;
    private MyItemClickListener listener;

    public HotKeyHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mKeyTv = (TextView) itemView.findViewById(R.id.tv_key);
    }

    public void setHotKey(String info, int position) {
        mKeyTv.setText(info);
        // The click listener replaces the previous one on each bind. Its captured position is the
        // one current at bind time.
        mKeyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }
}
