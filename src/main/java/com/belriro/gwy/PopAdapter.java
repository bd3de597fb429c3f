/*
 * Shows SchoolCat titles as a list of tappable rows and highlights one selected row. The
 * constructor picks the starting row by matching tagId against each category's cid. Taps are
 * passed to an OnItemClick listener with the row's position and view.
 */
package com.belriro.gwy;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.SchoolCat;

import java.util.List;

public class PopAdapter extends RecyclerView.Adapter<PopAdapter.PopViewHolder> {
	private List<SchoolCat> mCatList;
	private Context mContext; 
	 private LayoutInflater mLayoutInflater;
	 private int tagId;
	 OnItemClick mOnItemClick;
	/**
	 * Holds an index into mCatList, not a cid. The constructor's initData always replaces the -1.
	 */
	private int selectedID = -1;
	public PopAdapter(Context mContext,
			List<SchoolCat> mCatList,int tagId) {
				this.mCatList = mCatList;
				this.mContext = mContext;
				this.tagId = tagId;
				mLayoutInflater = LayoutInflater.from(mContext);
				initData();
			}
	// Selects the category whose id matches tagId, falling back to the first one
	private void initData() {
		boolean isOk = false;
		// The break keeps the first matching cid. With cids [3, 7, 9], tagId 7 selects index 1,
		// and tagId 5 falls back to index 0. On an empty list index 0 names no row, so nothing is
		// highlighted.
		for (int i = 0; i < mCatList.size(); i++) {
			if (mCatList.get(i).getCid() == tagId) {
				isOk = true;
				this.setSelectedID(i);
				break;
			}
		}
		if (!isOk) {
			this.setSelectedID(0);
		}
	}
	/**
	 * Only stores the index. Rows already on screen keep their old look until the adapter is
	 * notified.
	 */
	public void setSelectedID(int selectedID) {
		this.selectedID = selectedID;
	}
	@Override
	public PopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PopViewHolder(mLayoutInflater.inflate(R.layout.popup_cat_layout_item, parent, false));
	}
	public void setOnItemClickListener(OnItemClick onItemClick) {
		this.mOnItemClick = onItemClick;
	}
	@Override
	public void onBindViewHolder(final PopViewHolder holder, final int position) {
		if (holder instanceof PopViewHolder) {
			holder.mTextView.setText(mCatList.get(position).getTitle());
			// A new listener is set on every bind, so a recycled row reports the position it was
			// last bound to.
			holder.mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClick != null) {
						mOnItemClick.onClick(position,holder.itemView);
					}
				}
			});
			// Both branches set the background and the colour, because a recycled row may still
			// carry the other style.
			if (selectedID == position) {
				holder.mTextView.setBackgroundResource(R.drawable.popup_cat_select_item_selected_bg);
				holder.mTextView.setTextColor(Color.WHITE);
			}else{
				holder.mTextView.setBackgroundResource(R.drawable.popup_cat_select_item_bg);
				holder.mTextView.setTextColor(Color.BLACK);
			}
		}
	}

	@Override
	public int getItemCount() {
		// On an empty list get(0) throws. The exception is printed, and the final return gives 0.
		try {
			// Even if the first category has its data loaded, the count stays the category count,
			// since binding indexes mCatList by position.
			if (mCatList != null && mCatList.get(0).isHasGet()) {
				return mCatList.size();
			}
		} catch (Exception e) {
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
    
    public interface OnItemClick {
    	void onClick(int index,View view);
    }
}
