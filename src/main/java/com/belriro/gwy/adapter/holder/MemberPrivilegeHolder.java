/*
 * Binds one membership privilege tile: a label and an icon loaded through GlideLoadUtils. Unlike
 * the other holders there is no listener; a tap opens the item's url in WebViewActivity using the
 * Context supplied by the caller.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.PrivilegeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.other.WebViewActivity;
import com.belriro.util.GlideLoadUtils;

/*
* 会员特权
* */
public class MemberPrivilegeHolder extends RecyclerView.ViewHolder {
    private LinearLayout itemLayout;
    private TextView mLabelTv;
    private ImageView mIconIv;
    private Context context;

    public MemberPrivilegeHolder(View itemView,Context context) {
        super(itemView);
        this.context = context;
        mLabelTv = (TextView) itemView.findViewById(R.id.tv_label);
        mIconIv = (ImageView) itemView.findViewById(R.id.iv_icon);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
    }

    public void setPrivilegeInfo(PrivilegeInfo info) {
        mLabelTv.setText(info.getTitle());
        GlideLoadUtils.getInstance().glideLoad(context, info.getImage(), mIconIv, R.drawable.ic_circle_logo);
        // The lambda reads info when tapped, not when bound. It does nothing for a null or empty
        // url, so tiles without a link simply don't respond.
        itemLayout.setOnClickListener(view->{
            if (!TextUtils.isEmpty(info.getUrl())){
                WebViewActivity.openWeb(context,info.getUrl());
            }
        });
    }
}
