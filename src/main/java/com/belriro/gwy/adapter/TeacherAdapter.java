/*
 * Binds UserInfo entries to TeacherHolder rows inflated from item_teacher. No listener is
 * involved, and the holder is given only the entry, not its position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.TeacherHolder;

import java.util.List;

/**
 * 讲师列表适配器
 */

public class TeacherAdapter extends RecyclerView.Adapter<TeacherHolder> {
    private List<UserInfo> list;

    public TeacherAdapter(List<UserInfo> list) {
        // The list is kept by reference and must be non-null, since getItemCount reads its size.
        this.list = list;
    }

    @Override
    public TeacherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher, parent, false);
        return new TeacherHolder(view);
    }

    @Override
    public void onBindViewHolder(TeacherHolder holder, int position) {
        UserInfo userInfo = list.get(position);
        holder.setUserInfo(userInfo);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
