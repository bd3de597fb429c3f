/*
 * Lets the user pick a course category from two side-by-side lists: the left one holds the
 * categories loaded for id 0, and the right one holds the children of whichever left row is
 * selected. An incoming tag_id preselects rows in both lists. A left click moves the selection and
 * reloads the right list. A right click returns the chosen id as the activity result and closes
 * the screen. Both adapters read the list fields on every call, so the right column is refreshed
 * by replacing cat_list2 and calling notifyDataSetChanged.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belriro.entity.SchoolCat;
import com.belriro.util.SchoolUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolCatActivity extends BaseActivity {
	private List<SchoolCat> cat_list;
	private List<SchoolCat> cat_list2;
	private SchoolCatAdapter cat_adapter;
	private SchoolCat2Adapter cat_adapter2;

	/**
	 * Category id passed in by the caller; 0 means nothing is preselected.
	 */
	private int tag_id = 0;
	/**
	 * Cid of the selected left-column category, 0 until a row is chosen or preselected; also the
	 * result returned when a right-column row has no positive cid.
	 */
	private int first_cat = 0;
	/**
	 * Cid to highlight in the right column; stays 0 when the incoming tag_id is itself a top-level
	 * category.
	 */
	private int second_cat = 0;
	
	private ListView listView1,listView2;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_school_cat);

		initToolbar(this);
		setToolbarTitle("选择课程分类");
		
		Bundle bundle = this.getIntent().getExtras();
    	if(bundle!=null){
    		if(bundle.containsKey("tag_id")){
    			tag_id = bundle.getInt("tag_id");
    		}
    		
    	}
		
    	listView1 = (ListView) findViewById(R.id.listView1);
    	listView2 = (ListView) findViewById(R.id.listView2);
    	
		cat_list = SchoolUtils.getCatList(this, 0, true);
		cat_list2 = new ArrayList<SchoolCat>();
		
		// Splits tag_id into both levels. Example: tag_id 12 whose pid is 3 gives first_cat 3 (the
		// parent's cid) and second_cat 12, while tag_id 3 with pid 0 gives first_cat 3 and
		// second_cat 0.
		if(tag_id>0){
        	SchoolCat catSchool = SchoolUtils.getCatInfo(this, tag_id);
        	if(catSchool.getPid()>0){
        		first_cat = SchoolUtils.getCatInfo(this, catSchool.getPid()).getCid();
        		second_cat = tag_id;
        	}else{
        		first_cat = tag_id;
        		second_cat = 0;
        	}
        }
		
		SchoolCat cat;
		// Marks the matching left row and loads its children into the right list. Both loops stop
		// at the first match, so at most one row per list is marked, and if first_cat matches no
		// row the right list stays empty.
		for(int i=0;i<cat_list.size();i++){
			cat = cat_list.get(i);
			if(cat.getCid()==first_cat){
				cat.setCurrent(true);
				cat_list.set(i, cat);
				
				//第二级
				cat_list2 = SchoolUtils.getCatList(this, first_cat, true);
				SchoolCat _cat2;
				for(int j=0;j<cat_list2.size();j++){
					_cat2 = cat_list2.get(j);
					if(_cat2.getCid()==second_cat){
						_cat2.setCurrent(true);
						cat_list2.set(j, _cat2);
						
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
		
		
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
		     public void onItemClick(AdapterView<?> parent, View v,
		                             int pos, long id) {
				 SchoolCat cat = cat_list.get(pos);
					
				//修改原Current
				SchoolCat cat2;
				// Clears the previously marked row first so only one left row is current; the loop
				// stops at the first current row it finds.
				for(int i=0;i<cat_list.size();i++){
					cat2 = cat_list.get(i);
					if(cat2.isCurrent()){
						cat2.setCurrent(false);
						cat_list.set(i, cat2);
						break;
					}
				}
				
				cat.setCurrent(true);
				
				first_cat = cat.getCid();
				cat_list.set(pos, cat);
				cat_adapter.notifyDataSetChanged();
				
				// The right list is replaced with the clicked category's children, which drops any
				// earlier right-column mark; only a child whose cid equals the remembered
				// second_cat is marked again.
				cat_list2 = SchoolUtils.getCatList(SchoolCatActivity.this, cat.getCid(), true);
				
				if(cat_list2.size()>0&&first_cat==cat.getCid()){
					SchoolCat _cat2;
					for(int j=0;j<cat_list2.size();j++){
						_cat2 = cat_list2.get(j);
						if(_cat2.getCid()==second_cat){
							_cat2.setCurrent(true);
							cat_list2.set(j, _cat2);
							
							break;
						}
					}
				}
				
				// Needed because the adapter reads the cat_list2 field, which now points at a new
				// list.
				cat_adapter2.notifyDataSetChanged();
			 }
		 });
		
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
		     public void onItemClick(AdapterView<?> parent, View v,
		                             int pos, long id) {
				 SchoolCat cat2 = cat_list2.get(pos);
				 // A child with a non-positive cid falls back to its parent; e.g. cid 0 under
				 // first_cat 3 returns tag_id 3.
				 int _id = cat2.getCid()>0?cat2.getCid():first_cat;
				 
				 Intent it = new Intent();
				 Bundle bundle = new Bundle(); 
				 bundle.putInt("tag_id", _id);  
				 it.putExtras(bundle);
				 
				 // The caller receives RESULT_OK with tag_id in the extras, and onBackPressed then
				 // closes this screen.
				 setResult(RESULT_OK, it); 
				 
				 onBackPressed(); 
			 }
		 });
		
	}

	/**
	 * Left-column adapter over cat_list; the current row gets the category_list_odd_row background
	 * and every other row gets category_list_even_row.
	 */
	public class SchoolCatAdapter extends BaseAdapter {
        public int getCount() {
            return cat_list.size();
        }

        public Object getItem(int position) {
            return cat_list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	ViewHolder mHolder = null;  
        	// Views are inflated once, and their TextView is cached in a ViewHolder stored as the
        	// view's tag so recycled views can reuse it.
        	if(convertView == null){  
        		try{
        			mHolder = new ViewHolder();  
        			convertView = LayoutInflater.from(SchoolCatActivity.this).inflate(R.layout.item_school_cat, null);
        			
        			mHolder.tv_title = (TextView)convertView.findViewById(R.id.textView1);
        			
        			convertView.setTag(mHolder);
        		}catch (Exception ex){
        			
        		}
        	}else{  
        		mHolder = (ViewHolder)convertView.getTag();  
        	}
            
            SchoolCat cat = cat_list.get(position);
            
            mHolder.tv_title.setText(cat.getTitle());
            // The background is set in both branches because a recycled view may still carry the
            // previous row's background.
            if(cat.isCurrent()){
            	convertView.setBackgroundResource(R.drawable.category_list_odd_row);
            }else{
            	convertView.setBackgroundResource(R.drawable.category_list_even_row);
            }
            
            return convertView;
        }
    }
	
	/**
	 * Right-column adapter over cat_list2; the current row's text uses price_color and the others
	 * use text_secondary_color.
	 */
	public class SchoolCat2Adapter extends BaseAdapter {
		private ColorStateList csl,csl_current;
		
		/**
		 * The color lists are resolved once here rather than for each row.
		 */
		public SchoolCat2Adapter(){
			Resources resource=getBaseContext().getResources();
		    csl=resource.getColorStateList(R.color.text_secondary_color);
		    csl_current=resource.getColorStateList(R.color.price_color);
		}
		
        public int getCount() {
            return cat_list2.size();
        }

        public Object getItem(int position) {
            return cat_list2.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	ViewHolder2 mHolder = null;  
        	if(convertView == null){  
        		try{
        			mHolder = new ViewHolder2();  
        			convertView = LayoutInflater.from(SchoolCatActivity.this).inflate(R.layout.item_school_cat2, null);
        			
        			mHolder.tv_title = (TextView)convertView.findViewById(R.id.textView1);
        			
        			convertView.setTag(mHolder);
        		}catch (Exception ex){
        			
        		}
        	}else{  
        		mHolder = (ViewHolder2)convertView.getTag();  
        	}
            
            SchoolCat cat = cat_list2.get(position);
            
            mHolder.tv_title.setText(cat.getTitle());
            // Both branches set a color so that recycled rows don't keep a stale highlight.
            if(cat.isCurrent()){
            	mHolder.tv_title.setTextColor(csl_current);
            }else{
            	mHolder.tv_title.setTextColor(csl);
            }
            
            return convertView;
        }
    }
	
	static class ViewHolder {
		public TextView tv_title;
	}
	
	static class ViewHolder2 {
		public TextView tv_title;
	}

}
