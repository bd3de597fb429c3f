/*
 * A two-pane category picker: the left list holds top-level categories and the right list holds
 * the children of whichever top-level row is selected. An optional "tag_id" extra preselects a
 * category: when it has a parent, the parent is highlighted on the left and the tag itself on the
 * right; otherwise the tag is the left selection. Selection lives in each StoreCat's current flag,
 * mirrored by first_cat and second_cat. Tapping a left row reloads the right list. Tapping a right
 * row returns a cid as "tag_id" with RESULT_OK and leaves the screen.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belriro.entity.StoreCat;
import com.belriro.util.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreCatActivity extends BaseActivity {

	private List<StoreCat> cat_list;
	private SchoolCatAdapter cat_adapter;
	
	/**
	 * Left-pane adapter. It reads the cat_list field on every call, so replacing or editing that
	 * list followed by notifyDataSetChanged is enough to refresh it.
	 */
	public class SchoolCatAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return cat_list.size();
		}

		@Override
		public Object getItem(int position) {
			return cat_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			View item_layout = convertView;
			
			// Inflate only when no recycled row is given; the holder is cached in the view's tag
			// so recycled rows skip findViewById.
			if (item_layout == null){
				try{
					holder = new ViewHolder();
					item_layout = LayoutInflater.from(StoreCatActivity.this).inflate(R.layout.item_school_cat, null);
					holder.tv_title = (TextView) item_layout.findViewById(R.id.textView1);
					item_layout.setTag(holder);
				}catch(Exception ex){
					holder = null;
				}
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			StoreCat store_cat = cat_list.get(position); 
			
			holder.tv_title.setText(store_cat.getTitle());
			
			// Both branches set a background because a recycled row keeps whatever background its
			// previous position gave it.
			if (store_cat.isCurrent())
				item_layout.setBackgroundResource(R.drawable.category_list_odd_row);
			else
				item_layout.setBackgroundResource(R.drawable.category_list_even_row);
			
			return item_layout;
		}
	}
	
	static class ViewHolder {		
	        public TextView tv_title;
	}
	
	static class ViewHolder2 {		
        public TextView tv_title;
	}
	
	/**
	 * Right-pane adapter. It marks the current row by text colour instead of background and reads
	 * cat_list2 on each call.
	 */
	public class SchoolCat2Adapter extends BaseAdapter{

		private ColorStateList csl;
		private ColorStateList csl_current;
		
		/**
		 * Colour lists are resolved once here rather than per row.
		 */
		public SchoolCat2Adapter(){
			Resources resource = getBaseContext().getResources();
			csl = resource.getColorStateList(R.color.text_secondary_color);
			csl_current = resource.getColorStateList(R.color.price_color);
		}
		
		@Override
		public int getCount() {
			return cat_list2.size();
		}

		@Override
		public Object getItem(int position) {
			return cat_list2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder2 holder;
			View item_layout = convertView;
			
			if (item_layout == null){
				try{
					holder = new ViewHolder2();
					item_layout = LayoutInflater.from(StoreCatActivity.this).inflate(R.layout.item_school_cat2, null);
					holder.tv_title = (TextView) item_layout.findViewById(R.id.textView1);
					item_layout.setTag(holder);
				}catch(Exception ex){
					holder = null;
				}
			}else{
				holder = (ViewHolder2) convertView.getTag();
			}
			
			StoreCat store_cat = cat_list2.get(position); 

			holder.tv_title.setText(store_cat.getTitle());
			
			// Both colours are assigned explicitly so a recycled row never keeps the highlight of
			// an earlier item.
			if (store_cat.isCurrent())
				holder.tv_title.setTextColor(csl_current);
			else
				holder.tv_title.setTextColor(csl);
			
			return item_layout;
		}
	}
	
	private SchoolCat2Adapter cat_adapter2;
	private List<StoreCat> cat_list2;
	private ListView listView1;
	private ListView listView2;

	/**
	 * Zero means the caller asked for no preselection.
	 */
	private int tag_id = 0;
	
	/**
	 * Cids of the selected top-level and second-level categories; zero means none selected.
	 */
	private int first_cat = 0;
	private int second_cat = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_cat);
		
		initToolbar(this);   	 
	    setToolbarTitle("选择图书分类");
	    
		Bundle extra = getIntent().getExtras();
		
		if (extra != null){
			
			if (extra.containsKey("tag_id"))
				tag_id = extra.getInt("tag_id");

		}
		
		listView1 = (ListView)findViewById(R.id.listView1);
		listView2 = (ListView)findViewById(R.id.listView2);
				
		// The second argument is 0 here and a top-level cid elsewhere, where the result fills the
		// child list.
		cat_list = StoreUtils.getCatList(this, 0, true);

		// Start empty so the right pane shows nothing until a top-level category is chosen.
		cat_list2 = new ArrayList<StoreCat>();

		// Example: tag_id 12 whose pid is 3 gives first_cat 3 and second_cat 12; a tag_id 12 with
		// pid 0 gives first_cat 12 and second_cat 0.
		if (tag_id >0){
			StoreCat tag_cat = StoreUtils.getCatInfo(this, tag_id);
			int pid = tag_cat.getPid();
			if (pid > 0){
				StoreCat tag_cat_p = StoreUtils.getCatInfo(this, pid);
				this.first_cat = tag_cat_p.getCid();
				this.second_cat = tag_id;
			}else{
				this.first_cat = tag_id;
				this.second_cat = 0;
			}
				
		}
		
		StoreCat store_cat;
		// Stops at the first row matching first_cat, marks it and loads its children; when nothing
		// matches, such as first_cat 0, the right list stays empty.
		for (int i = 0;i<cat_list.size();i++){
			store_cat = cat_list.get(i);
			if (store_cat.getCid() == this.first_cat){
				store_cat.setCurrent(true);
				cat_list.set(i, store_cat);
				
				cat_list2 = StoreUtils.getCatList(this, this.first_cat, true);
				for (int k=0;k<cat_list2.size();k++){
					store_cat = cat_list2.get(k);
					if (store_cat.getCid() == this.second_cat){
						store_cat.setCurrent(true);
						cat_list2.set(k, store_cat);
						break;
					}
				}
				break;
			}
		}
				
		cat_adapter = new SchoolCatAdapter();
		cat_adapter2 = new SchoolCat2Adapter();
		
		listView1.setAdapter(cat_adapter);
		listView2.setAdapter(cat_adapter2);
		
		listView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				StoreCat store_cat = cat_list.get(position);
				
				StoreCat store_cat2;
				int i, k;
				// Clears only the first current row found, relying on at most one row being
				// current.
				for (i=0;i<cat_list.size();i++){
					store_cat2 = cat_list.get(i);
					if (store_cat2.isCurrent()){
						store_cat2.setCurrent(false);
						cat_list.set(i, store_cat2);
						break;
					}
				}
				
				store_cat.setCurrent(true);
				first_cat = store_cat.getCid();
				cat_list.set(position, store_cat);
				cat_adapter.notifyDataSetChanged();
				
				// The field is replaced with a fresh list, which the right adapter picks up
				// because it reads the field on each call.
				cat_list2 = StoreUtils.getCatList(StoreCatActivity.this, store_cat.getCid(), true);
				
				if (cat_list2.size()>0){
					if (first_cat != store_cat.getCid())
						return;

					// Restores the second-level highlight when returning to its parent, e.g.
					// second_cat 12 is marked again when its parent 3 is tapped.
					for (k=0;k<cat_list2.size();k++){
						store_cat2 = cat_list2.get(k);
						if (store_cat2.getCid() == second_cat){
							store_cat2.setCurrent(true);
							cat_list2.set(k, store_cat2);
							break;
						}
					}
				}
					// Notified even when the new list is empty, so the right pane clears.
					cat_adapter2.notifyDataSetChanged();
			}
		});
		
        listView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				StoreCat tag_cat = cat_list2.get(position);
				int tag_id;
				
				// A row whose cid is not positive stands for the parent itself, so first_cat is
				// returned instead.
				if (tag_cat.getCid()>0)
					tag_id = tag_cat.getCid();
				else
					tag_id = first_cat;
								
				Intent intent = new Intent();  

				Bundle bundle = new Bundle();  
				bundle.putInt("tag_id", tag_id);    //cid
				intent.putExtras(bundle);  		
				
				// The result is set before leaving so the calling activity receives it.
				StoreCatActivity.this.setResult(RESULT_OK, intent);
				
				StoreCatActivity.this.onBackPressed();
			}
		});
	}

}
