/*
 * Binds one department category: an icon chosen by the category code, its name, a divider above
 * every row but the first, and a nested grid of the category's departments. Taps in that grid go
 * to the callback listener given at construction.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.entity.DepartsCateInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.DepartsAdapter;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.view.FullyGridLayoutManager;

public class DepartsCateHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ImageView mOrgIv;
    private TextView mNameTv;
    private RecyclerView mRecyclerView;
    private MyOnCallBackListener listener;
    private View line;

    public DepartsCateHolder(View itemView, Context context, MyOnCallBackListener listener) {
        super(itemView);
        this.listener = listener;
        this.context = context;
        mNameTv = itemView.findViewById(R.id.tv_org_name);
        mRecyclerView = itemView.findViewById(R.id.rv_org);
        mOrgIv = itemView.findViewById(R.id.iv_org);
        line = itemView.findViewById(R.id.line);
    }

    public void setDepartsCateInfo(DepartsCateInfo departsCateInfo, int position) {
        // Codes "1" to "4" each pick an icon. Any other code sets no icon, so the view keeps
        // whatever image it last showed.
        if ("1".equals(departsCateInfo.getCode())) {
            mOrgIv.setImageResource(R.drawable.ic_org_sydw);
        } else if ("2".equals(departsCateInfo.getCode())) {
            mOrgIv.setImageResource(R.drawable.ic_org_dang);
        } else if ("3".equals(departsCateInfo.getCode())) {
            mOrgIv.setImageResource(R.drawable.ic_org_xz);
        } else if ("4".equals(departsCateInfo.getCode())) {
            mOrgIv.setImageResource(R.drawable.ic_org_jiguan);
        }
        //设置顶部line
        if (position == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        mNameTv.setText(departsCateInfo.getName());
        // A new three-column layout manager and adapter are made on every bind. When the list is
        // null the adapter is cleared.
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(context, 3));
        if (departsCateInfo.getDepartsInfoList() != null) {
            // The same listener is handed to the inner adapter, so a tap on a department reaches
            // the callback passed into this holder.
            mRecyclerView.setAdapter(new DepartsAdapter(departsCateInfo.getDepartsInfoList(), listener));
        } else {
            mRecyclerView.setAdapter(null);
        }

    }
}
