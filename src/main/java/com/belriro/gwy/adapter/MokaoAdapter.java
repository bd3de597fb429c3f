/*
 * Feeds MockInfo entries into item_mokao rows. MokaoHolder is the only holder in these adapters
 * given both a click listener and an ItemCallBackListener, together with the parent's Context, at
 * creation; each bind passes the item and its position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.MockInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.MokaoHolder;
import com.belriro.gwy.linstener.ItemCallBackListener;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 模考中心
 */
public class MokaoAdapter extends RecyclerView.Adapter<MokaoHolder> {
    private List<MockInfo> list;
    private MyItemClickListener listener;
    /**
     * A second callback, separate from the click listener; both reach every row.
     */
    private ItemCallBackListener callBackListener;

    public MokaoAdapter(List<MockInfo> list, MyItemClickListener listener, ItemCallBackListener callBackListener) {
        this.list = list;
        this.listener = listener;
        this.callBackListener = callBackListener;
    }

    @Override
    public MokaoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mokao, parent, false);
        return new MokaoHolder(view, parent.getContext(), listener, callBackListener);
    }

    @Override
    public void onBindViewHolder(MokaoHolder holder, int position) {
        holder.setMockInfo(list.get(position), position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id shifts when entries before it are added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
