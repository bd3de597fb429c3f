package com.belriro.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.PaperArea;
import com.belriro.gwy.R;

import java.util.List;

/**
 * 地区选择: position 0 is "全部", position i the area list's entry i - 1; the area chosen now is
 * highlighted.
 */
public class PopAreaAdapter extends RecyclerView.Adapter<PopAreaAdapter.ViewHolder> {

    public interface OnItemClick {
        void onClick(int position, View view);
    }

    private final Context context;
    private final List<PaperArea> list;
    private final PaperArea selected;
    private OnItemClick onItemClick;

    public PopAreaAdapter(Context context, List<PaperArea> list, PaperArea selected) {
        this.context = context;
        this.list = list;
        this.selected = selected;
    }

    public void setOnItemClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pop_area, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PaperArea area = position == 0 ? null : list.get(position - 1);
        holder.name.setText(area == null ? context.getString(R.string.paper_area_all) : area.getName());
        boolean current = area == null ? selected == null : selected != null && selected.getId() == area.getId();
        holder.name.setTextColor(ContextCompat.getColor(context, current ? R.color.redA : R.color.blackA));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.area_name);
        }
    }
}
