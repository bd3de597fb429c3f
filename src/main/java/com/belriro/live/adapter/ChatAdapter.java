/*
 * Fills a RecyclerView with chat messages, one chat_item row per ChatBean, with the text shown in
 * item_content. It holds two lists, the full list and teacherList. The isShowAll flag picks which
 * list getItem, getItemCount and onBindViewHolder read, and setShowAll switches the flag and
 * redraws. The adapter stores the caller's list references, so edits made to them appear after a
 * notify call.
 */
package com.belriro.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanberio.bean.ChatBean;
import com.belriro.gwy.R;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    /**
     * Used to look up colour resources while binding.
     */
    private Context context;
    private List<ChatBean> list;
    private List<ChatBean> teacherList;
    private LayoutInflater mInflater;

    public ChatAdapter(Context context, List<ChatBean> list, List<ChatBean> teacherList) {
        this.context = context;
        this.list = list;
        this.teacherList = teacherList;
        
        mInflater = LayoutInflater.from(context);
    }
    
    /**
     * True reads list and false reads teacherList. It starts true, so all messages show by
     * default.
     */
    private boolean isShowAll = true;
    /**
     * Rebinds every row, because switching lists changes both the row count and the row content.
     */
    public void setShowAll(boolean value){
        isShowAll = value;
        notifyDataSetChanged();
    }

    /**
     * Reads the same list that getItemCount counts, so a position that is valid for one is valid
     * for the other.
     */
    public Object getItem(int position) {
        if(!isShowAll){
            return teacherList.get(position);
        }
        return list.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.chat_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // In teacher-only mode, roles 1 and 4 get accent-coloured plain text as "name : message".
        // Any other role sets nothing in this branch.
        if(!isShowAll){
            ChatBean chatBean = teacherList.get(position);
            if(chatBean.getRole() == 1){
                holder.content.setTextColor(ContextCompat.getColor(context,R.color.accent_color));
                holder.content.setText(String.format("%s : %s",chatBean.getUsername(),chatBean.getMessage()));
            }else if(chatBean.getRole() == 4) {
                holder.content.setTextColor(ContextCompat.getColor(context,R.color.accent_color));
                holder.content.setText(String.format("%s : %s",chatBean.getUsername(),chatBean.getMessage()));
            }
        }else{
            // A position past the end of list returns early, leaving the row as it was last bound.
            if(position >=list.size()){
                return;
            }

            ChatBean chatBean = list.get(position);
            if(chatBean.getRole() == 1){
                holder.content.setTextColor(ContextCompat.getColor(context,R.color.accent_color));
                holder.content.setText(String.format("%s : %s",chatBean.getUsername(),chatBean.getMessage()));
            }else if(chatBean.getRole() == 4) {
                holder.content.setTextColor(ContextCompat.getColor(context,R.color.accent_color));
                holder.content.setText(String.format("%s : %s",chatBean.getUsername(),chatBean.getMessage()));
            }else{
                String name = "<font color='grey'>" + TextUtils.htmlEncode(String.valueOf(chatBean.getUsername())) + " : " + "</font>";
                String contents = "<font color='#000000'>" + TextUtils.htmlEncode(String.valueOf(chatBean.getMessage())) + "</font>";
                holder.content.setText(Html.fromHtml(name+contents));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Must choose the same list as getItem and onBindViewHolder.
        if(!isShowAll){
            return teacherList.size();
        }
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.item_content);
        }
    }
}
