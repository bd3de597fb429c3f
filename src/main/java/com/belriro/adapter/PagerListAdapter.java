package com.belriro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.Paper;
import com.belriro.gwy.R;
import com.belriro.gwy.interfaces.IOnItemClick;

import java.util.List;

/**
 * 真题试卷列表: title and "题数 / 做过人数 / 难度" of each paper; a tap goes to the IOnItemClick.
 */
public class PagerListAdapter extends RecyclerView.Adapter<PagerListAdapter.ViewHolder> {

    private final Context context;
    private final List<Paper> list;
    private IOnItemClick iOnItemClick;

    public PagerListAdapter(Context context, List<Paper> list) {
        this.context = context;
        this.list = list;
    }

    public void setIOnItemClick(IOnItemClick iOnItemClick) {
        this.iOnItemClick = iOnItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pager_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Paper paper = list.get(position);
        holder.title.setText(paper.getTitle());
        holder.info.setText(context.getString(R.string.paper_item_info, paper.getTimuNum(),
                paper.getExerciseTimes(), String.valueOf(paper.getDifficulty())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnItemClick != null) {
                    iOnItemClick.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.paper_title);
            info = (TextView) itemView.findViewById(R.id.paper_info);
        }
    }
}
