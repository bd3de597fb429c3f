package com.belriro.gwy.bjy.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.context.PBConstants;
import com.belriro.gwy.R;

import java.util.List;

/**
 * 回放聊天列表：老师、助教的消息用强调色，其他人灰色名字加黑色内容。
 */
public class PlayBackChatAdapter extends RecyclerView.Adapter<PlayBackChatAdapter.ViewHolder> {
    private List<IMessageModel> list;

    public PlayBackChatAdapter(List<IMessageModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IMessageModel message = list.get(position);
        String name = message.getFrom() == null ? "" : message.getFrom().getName();
        PBConstants.LPUserType type = message.getFrom() == null ? null : message.getFrom().getType();
        if (type == PBConstants.LPUserType.Teacher || type == PBConstants.LPUserType.Assistant) {
            holder.content.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.accent_color));
            holder.content.setText(String.format("%s : %s", name, message.getContent()));
        } else {
            holder.content.setTextColor(0xff000000);
            holder.content.setText(Html.fromHtml("<font color='grey'>" + TextUtils.htmlEncode(name) + " : </font>"
                    + "<font color='#000000'>" + TextUtils.htmlEncode(String.valueOf(message.getContent())) + "</font>"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.item_content);
        }
    }
}
