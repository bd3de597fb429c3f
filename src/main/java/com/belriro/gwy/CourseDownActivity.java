/*
 * Lists the finished downloads of one course, taken from the serialized "down_info" extra: plain
 * video downloads when its type is 0, live playback downloads otherwise. The activity copies the
 * chosen list into cat_list or cat_list_live, sorts it by Cnum and hands it to NewsAdapter, which
 * reads the same lists by row position. The selected row positions live in mSet, which both the
 * activity and the adapter change, and the delete label is redrawn from its size. Outside edit
 * mode a tap plays the item, and in edit mode it toggles selection for deleting.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberio.util.LanbeRioClient;
import com.easefun.polyvsdk.Video;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.entity.LiveInfoDbBean;
import com.belriro.entity.UpdateLiveDataBean;
import com.belriro.gwy.download.PolyvDBservice;
import com.belriro.gwy.download.PolyvDownloadInfo;
import com.belriro.gwy.download.PolyvDownloadInfoNewKindList;
import com.belriro.listview.PagingListView;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class CourseDownActivity extends BaseActivity {
	PagingListView mPagingListView;
	private NewsAdapter mAdapter;
	PolyvDownloadInfoNewKindList mPolyvDownloadInfo;
	private SwipeRefreshLayout refresh_header;
	TextView header_title, header_right;
	ImageView back_iv;
	private PolyvDBservice service;
	RelativeLayout more_layout,del_selected;
	/**
	 * Filled only when type is 0; cat_list_live is filled otherwise, so one of the two stays
	 * empty.
	 */
	List<PolyvDownloadInfo> cat_list;
	List<LiveInfoDbBean> cat_list_live;
	/**
	 * Row positions selected for deletion, indexes into whichever list type picks; shared with
	 * NewsAdapter.
	 */
	private Set<Integer> mSet=new HashSet<>();
	TextView select_all,del;
	LinearLayout del_layout;
	/**
	 * 0 means video downloads (cat_list), any other value means live downloads (cat_list_live);
	 * set once in onCreate from the passed info.
	 */
	int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_down);
		setTintColor(CourseDownActivity.this, 3);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mPolyvDownloadInfo = (PolyvDownloadInfoNewKindList) bundle
					.getSerializable("down_info");
		}
		service = new PolyvDBservice(this);
		cat_list = new ArrayList<PolyvDownloadInfo>();
		cat_list_live = new ArrayList<LiveInfoDbBean>();
		back_iv = (ImageView) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		header_title=(TextView) findViewById(R.id.header_title);
		if(mPolyvDownloadInfo!=null){
			header_title.setText(""+mPolyvDownloadInfo.getHeader());
		}
		// 刷新布局设置
		refresh_header = (SwipeRefreshLayout) findViewById(R.id.refresh_header);
		refresh_header.setColorSchemeResources(R.color.ptr_red,
				R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);
		refresh_header
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pulling down only stops the spinner at once; nothing is reloaded.
						refresh_header.setRefreshing(false);
					}
				});
		del_layout=(LinearLayout)findViewById(R.id.linear);
		select_all=(TextView)findViewById(R.id.all_download);
		select_all.setText("全选");
		select_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's own text holds the toggle state: "全选" means nothing is
				// bulk-selected yet, so every index is added, for example 3 rows give {0, 1, 2}.
				if(select_all.getText().toString().trim().equalsIgnoreCase("全选")){
					List<Integer> selected_list=new ArrayList<>();
					for(int i=0;i<mAdapter.getCount();i++){
						selected_list.add(i);
					}
					select_all.setText("取消全选");
					mAdapter.addAllSelected(selected_list);
					setDelText();
				}
				else{
					select_all.setText("全选");
					mAdapter.removeAllSelected();
					setDelText();
				}
			}
		});
		del=(TextView)findViewById(R.id.del);
		header_right=(TextView) findViewById(R.id.header_right);
		header_right.setText("编辑");
		del_layout.setVisibility(View.GONE);
		header_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit mode is also tracked by the label text; the adapter's isEdit flag and the
				// bottom bar are switched together with it.
				if(header_right.getText().toString().trim().equalsIgnoreCase("编辑")){
					header_right.setText("取消编辑");
					mAdapter.setEdit(true);
					del_layout.setVisibility(View.VISIBLE);
				}
				else{
					header_right.setText("编辑");
					mAdapter.setEdit(false);
					del_layout.setVisibility(View.GONE);
				}
			}
		});
		more_layout=(RelativeLayout)findViewById(R.id.more_layout);
		del_selected=(RelativeLayout)findViewById(R.id.watch_downloaded);
		del_selected.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delDataSave();
			}
		});
		more_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Bundle bundle = new Bundle();
					// Video downloads pass getCid and live downloads pass getCourseId, both under
					// the same "courseId" key for SchoolDownloadActivity.
					if(type==0)
						bundle.putInt("courseId",mPolyvDownloadInfo.getCid());
					else
						bundle.putInt("courseId",mPolyvDownloadInfo.getCourseId());
					SysUtils.startAct(CourseDownActivity.this,new SchoolDownloadActivity(), bundle);
				}
			catch(Exception e){
				e.printStackTrace();
			}
			}
		});
		mPagingListView = (PagingListView) findViewById(R.id.lv_content);
		// This must follow reading the extra, and the list filled here must be sorted before the
		// adapter is built, because every adapter call indexes the sorted list.
		type=mPolyvDownloadInfo.getType();
		if(type==0){
			List<PolyvDownloadInfo> list=mPolyvDownloadInfo.getList();
			if (list != null) {
				cat_list.addAll(list);
			}
		}
		else{
			List<LiveInfoDbBean> list=mPolyvDownloadInfo.getLiveList();
			if (list != null) {
				cat_list_live.addAll(list);
			}
		}
		sortList();
		mAdapter = new NewsAdapter();
		mPagingListView.setAdapter(mAdapter);
	}
	/**
	 * Orders rows by Cnum ascending, so Cnum values 3, 1, 2 are shown as 1, 2, 3; any exception is
	 * only printed and leaves the order as it was.
	 */
	private void sortList(){
		try{
			if(type==0){
				Collections.sort(cat_list, new Comparator<PolyvDownloadInfo>() {
				@Override
				public int compare(PolyvDownloadInfo lhs, PolyvDownloadInfo rhs) {
					return lhs.getCnum()-rhs.getCnum();
				}
			  });
			}
			else{
				Collections.sort(cat_list_live, new Comparator<LiveInfoDbBean>() {
					@Override
					public int compare(LiveInfoDbBean lhs, LiveInfoDbBean rhs) {
						return lhs.getCnum()-rhs.getCnum();
					}
				  });
			}
		}
		catch(Exception e){
			e.printStackTrace();;
		}
	}
	/**
	 * Deletes every selected row: the record and its files are removed through PolyvDBservice, an
	 * EventBus event is posted, and the row is dropped from the list. With {1, 3} selected, row 3
	 * goes first, then row 1.
	 */
	private void delDataSave(){
		try{
			if(mSet.size()==0){
				ToastUtil.showToast(this, "请您选择删除的文件");
				return;
			}
			List<Integer> positions=new ArrayList<>(mSet);
			// delete from the end so earlier removals don't shift later indices
			Collections.sort(positions, Collections.reverseOrder());
			Iterator<Integer> iterator=positions.iterator();
			while(iterator.hasNext()){
				Integer position=iterator.next();
				if(type==0){
					PolyvDownloadInfo mPolyvDownResult=cat_list.get(position);
					// The download object is posted before it is deleted, so subscribers get the
					// item that is about to be removed.
					EventBus.getDefault().post(mPolyvDownResult);
					service.deleteDownloadFile(mPolyvDownResult);
					cat_list.remove(mPolyvDownResult);
				}
				else{
					LiveInfoDbBean liveData=cat_list_live.get(position);
					String roomId=liveData.getRoomId();
					EventBus.getDefault().post(new UpdateLiveDataBean(roomId, true));
					// Live files are removed by the id the service looks up from the room id, not
					// by the room id itself.
					service.deleteDownloadLiveFile(service.getLiveId(roomId));
					cat_list_live.remove(liveData);
				}
				mAdapter.notifyDataSetChanged();
				// Each handled position leaves mSet, so after the loop the set is empty and
				// setDelText resets the label to plain "删除".
				mSet.remove(position);
			}
			setDelText();
		}
	catch(Exception e){
		e.printStackTrace();
	}
	}
	/**
	 * Shows the selection count in the delete label, for example 2 selected gives "删除 (2)".
	 */
	private void setDelText(){
		if(mSet!=null) {
			int size=mSet.size();
			if(size>0)
			 del.setText("删除 (" + size + ")");
			else
				del.setText("删除");
		}
	}

	/**
	 * Caches a row's child views on the row through setTag, so a recycled row skips the
	 * findViewById calls.
	 */
	class ViewHolder {
		public TextView tv_vid, tv_filesize;
		public ImageView select_iv;
	}

	/**
	 * Rows come from cat_list or cat_list_live depending on type, and the check images come from
	 * the activity's mSet. isEdit only controls whether the check image is visible and what a tap
	 * does.
	 */
	public class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		private boolean isEdit=false;
	
		/**
		 * Each selection change calls notifyDataSetChanged so visible rows redraw their check
		 * images from mSet.
		 */
		public void addItemPostSelected(int position) {
			mSet.add(position); notifyDataSetChanged();
	    }
	    public void removeAllSelected(){
	    	mSet.clear();
	    	notifyDataSetChanged();
	    }
	    public void addAllSelected(List<Integer> list){
	    	mSet.addAll(list);
	    	notifyDataSetChanged();
	    }
		public void removeItemPostSelected(int position) {
			if (mSet.contains(position)) {
				mSet.remove(position);
			}
			notifyDataSetChanged();
		}
		public void setEdit(boolean isEdit){
			this.isEdit=isEdit;
			notifyDataSetChanged();
		}
		public NewsAdapter() {
			super();
			inflater = LayoutInflater.from(CourseDownActivity.this);
			options = SysUtils.imageOption();
		}

		public int getCount() {
			if(type==0)
			  return cat_list.size();
			else
			  return cat_list_live.size();
		}

		public Object getItem(int position) {
			if(type==0)
			 return cat_list.get(position);
			else
			  return cat_list_live.get(position);
		}

		/**
		 * The row position doubles as the id; it does not stay with an item once rows are deleted.
		 */
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses convertView and its ViewHolder when the list passes one in, and only inflates
			// a new row otherwise.
			ViewHolder holder = null;
			if (convertView == null) {
				try{
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.item_download_complete, null);
					holder.tv_vid = (TextView) convertView.findViewById(R.id.tv_vid);
					holder.tv_filesize = (TextView) convertView
							.findViewById(R.id.tv_filesize);
					holder.select_iv=(ImageView)convertView.findViewById(R.id.select_iv);
					convertView.setTag(holder);
				}
			catch(Exception e){
			}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.select_iv.setVisibility(View.VISIBLE);
			if(isEdit)
				holder.select_iv.setVisibility(View.VISIBLE);
			else
				holder.select_iv.setVisibility(View.GONE);
			// The listener is set again on each bind because a recycled row must act on its
			// current position, not on the one it was first built for.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isEdit){
						if(mSet.contains(position))
						   removeItemPostSelected(position);
						else
						  addItemPostSelected(position);
						setDelText();
					}
				    else{
				   	 // Type 0 marks the download as watched in the database before opening the
				   	 // player in landscape with its vid and speed.
				   	 if(type==0){
							PolyvDownloadInfo down_info = cat_list.get(position);
							service.updateSee(down_info);
							IjkVideoActicity.intentTo(CourseDownActivity.this,
									IjkVideoActicity.PlayMode.landScape,
									IjkVideoActicity.PlayType.vid, down_info.getVid(), true,
									Video.HlsSpeedType.getHlsSpeedType(down_info
											.getSpeed()),true,true);

						}

						else {
							LiveInfoDbBean live_down_info = cat_list_live.get(position);
							String roomId = live_down_info.getRoomId();
							boolean resourceExist = LanbeRioClient
									.isResourceExist(roomId);
							boolean unzipSuccess = LanbeRioClient
									.isUnzipSuccess(roomId);
							// Live playback opens only when the room's resource exists and its
							// unzip has succeeded; otherwise the user is told the files are still
							// being prepared.
							if (resourceExist && unzipSuccess) {
								service.updateLiveSeeStatus(live_down_info);
								CustomizedOffinePlayBackActivity
										.startCustomizedOffinePlayBackActivity(
												CourseDownActivity.this, roomId);
							} else {
								Toast.makeText(CourseDownActivity.this, "资源文件正在准备中",
										Toast.LENGTH_SHORT).show();
							}
						}
				   }

				}
			});
			holder.select_iv.setImageResource(R.mipmap.select_down_normal);
			// The image is picked from mSet on each bind, so a recycled row never keeps an old
			// selection mark.
			if (mSet.contains(position)) {
				holder.select_iv.setImageResource(R.mipmap.selected_down);
			} else {
				holder.select_iv.setImageResource(R.mipmap.select_down_normal);
			}
			if(type==0){
				PolyvDownloadInfo info = cat_list.get(position);
				if (info != null) {
					holder.tv_vid.setText(""+info.getCnum()+"  "+info.getTitle());
					// Bytes are divided by 1024 twice; with an integral size, 5767168 bytes shows
					// as "5MB" because the fraction is dropped.
					holder.tv_filesize.setText((info.getFilesize() / 1024 / 1024) + "MB");
				}
			}
			else{
				LiveInfoDbBean info = cat_list_live.get(position);
				if (info != null) {
					holder.tv_vid.setText(""+info.getCnum()+"  "+info.getName());
					// Live rows take their size from getTotal, with the same conversion to whole
					// MB as video rows.
					holder.tv_filesize.setText((info.getTotal() / 1024 / 1024) + "MB");
				}
			}
			return convertView;
		}
	}

}
