/*
 * Shows SchoolCat titles as clickable text rows with exactly one row highlighted. The constructor
 * picks the starting highlight by matching each category's cid against tagId, and binding compares
 * each row's position with that stored index to choose the selected or plain background and white
 * or black text. Clicks go to the OnItemClick given to setOnItemClickListener, along with the row
 * position. A new selection only appears after setSelectedID and a rebind of the rows.
 */
package com.belriro.gwy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.SchoolCat;
import com.belriro.gwy.R;

import java.util.List;

public class PopAdapter extends RecyclerView.Adapter<PopAdapter.PopViewHolder> {
    private List<SchoolCat> mCatList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds a row index, not a cid. It stays -1 only until initData runs from the constructor.
     */
    private int selectedID = -1;
    OnItemClick mOnItemClick;
    private int tagId;

    /**
     * tagId is a category cid to preselect. catList is kept by reference, so later changes to it
     * show up on the next bind.
     */
    public PopAdapter(Context context, List<SchoolCat> catList,int tagId) {
        this.mCatList=catList;
        this.mContext = context;
        this.tagId=tagId;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        initData();
    }

    // Select the item whose cid matches tagId, otherwise the first one
    private void initData() {
        boolean b=false;
        for (int i=0;i<mCatList.size();i++){
            if (mCatList.get(i).getCid()==tagId){
                b=true;
                setSelectedID(i);
                break;
            }
        }
        // When no cid matches, index 0 is chosen, even for an empty list. For example, tagId 7
        // against cids 3 and 5 highlights the first row.
        if (!b) setSelectedID(0);
    }

    public void setSelectedID(int id) {
        // Only stores the index. Rows keep their old colours until the adapter binds them again.
        selectedID = id;
    }

    @Override
    public PopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.popup_cat_layout_item, parent, false);
        return new PopViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClick onItemClick){
        this.mOnItemClick=onItemClick;
    }

    @Override
    public void onBindViewHolder(final PopViewHolder holder, final int position) {
        if (holder instanceof PopViewHolder) {
            holder.mTextView.setText(mCatList.get(position).getTitle());
            holder.mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound. The view passed is
                    // the row's itemView, not the TextView that was tapped.
                    if (mOnItemClick!=null)
                        mOnItemClick.onClick(position,holder.itemView);
                }
            });

            if (selectedID == position) {
                holder.mTextView.setBackgroundResource(R.drawable.popup_cat_select_item_selected_bg);
                holder.mTextView.setTextColor(Color.WHITE);
            } else {
                holder.mTextView.setBackgroundResource(R.drawable.popup_cat_select_item_bg);
                holder.mTextView.setTextColor(Color.BLACK);
            }
        }
    }



    @Override
    public int getItemCount() {
        // The count is the number of categories, since rows are bound from them, even when the
        // first category is flagged by isHasGet. Any exception in this check, such as from an empty
        // list, is printed and the category count is used.
        try {
            if (mCatList != null && mCatList.get(0).isHasGet()){
                return mCatList.size();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mCatList.size();
    }

    public class PopViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;

        public PopViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    /**
     * Receives the tapped row's position and its root view.
     */
    public interface OnItemClick{
        void onClick(int position,View view);
    }
}
