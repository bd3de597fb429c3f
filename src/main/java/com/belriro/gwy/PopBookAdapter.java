/*
 * Lists StoreCat titles as tappable rows and marks one of them as selected. The starting selection
 * comes from the first category whose cid equals tagId. Taps reach the OnItemClick listener with
 * the position and the row view.
 */
package com.belriro.gwy;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.StoreCat;

import java.util.List;

public class PopBookAdapter extends RecyclerView.Adapter<PopBookAdapter.PopViewHolder> {
	private List<StoreCat> mCatList;
	private Context mContext; 
	 private LayoutInflater mLayoutInflater;
	 private int tagId;
	 OnItemClick mOnItemClick;
	/**
	 * This is a position in mCatList. It stays -1 only until the constructor calls initData.
	 */
	private int selectedID = -1;
	public PopBookAdapter(Context mContext,
			List<StoreCat> mCatList, int tagId) {
				this.mCatList = mCatList;
				this.mContext = mContext;
				this.tagId = tagId;
				mLayoutInflater = LayoutInflater.from(mContext);
				initData();
			}
	// Selects the category whose id matches tagId, falling back to the first one
	private void initData() {
		boolean isOk = false;
		// The loop stops at the first cid equal to tagId. For example, cids [2, 4] with tagId 4
		// give index 1, and with tagId 8 give index 0. An empty list leaves index 0 pointing at no
		// row.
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
	 * Does not notify the adapter, so the caller must refresh visible rows after changing the
	 * selection.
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
			// The listener is rebound each time, so a reused row reports the position it shows
			// now.
			holder.mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClick != null) {
						mOnItemClick.onClick(position,holder.itemView);
					}
				}
			});
			// Setting the style in both branches clears whatever a reused row showed before.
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
		// For an empty list, get(0) throws and is caught, and the last return yields 0.
		try {
			// Once the first category has loaded, the count still follows the category list,
			// because onBindViewHolder reads mCatList by position.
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
