/*
 * Lists unfinished offline downloads and starts, pauses, selects and deletes them, in one of two
 * modes set by the type carried in the fragment arguments: type 0 shows video downloads driven by
 * PolyvDownloaderManager, and any other type shows live replay archives fetched with
 * FileDownloader. Rows come from the PolyvDBservice database, are drawn by NewsAdapter, and are
 * reloaded on swipe, on the refresh broadcast, and by a handler message 222 that re-arms itself
 * every second. Download callbacks write progress to the database and post to the handler, which
 * drops finished rows and shows error toasts. mSet holds selected row positions and is shared by
 * the click listener, the adapter and del. downingMap holds running flags for live rows.
 */
package com.belriro.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanberio.util.LanbeRioClient;
import com.lanberio.util.FileUtil;
import com.lanberio.util.Unzip;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.entity.LiveInfoDbBean;
import com.belriro.entity.UpdateLiveDataBean;
import com.belriro.gwy.IjkVideoActicity;
import com.belriro.gwy.R;
import com.belriro.gwy.download.PolyvDBservice;
import com.belriro.gwy.download.PolyvDLNotificationService;
import com.belriro.gwy.download.PolyvDownloadInfo;
import com.belriro.gwy.download.PolyvDownloadInfoNewKindList;
import com.belriro.listview.PagingListView;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.BaseLazyLoadFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

public class DownloadingFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener
	{

	/**
	 * Message codes used in what; NO_WRITE_PERMISSION is checked in arg2 instead.
	 */
	private final static int SUCCESS = 2;
	private final static int REFRESH_PROGRESS = 1;
	private final static int FAILURE = 3;
	private final static int NO_WRITE_PERMISSION = 12;
	private SwipeRefreshLayout refresh_header;
	private PagingListView lv_content;
	private PolyvDownloadInfoNewKindList mPolyvDownloadInfo;
	/**
	 * 0 selects the video list and any other value selects the live list; every branch in this
	 * class tests only for 0.
	 */
	private int type;

	private boolean isPrepared;
	private View layout_err;
	private NewsAdapter adapter = null;
	private View include_noresult;
	private Button load_btn_retry;
	private TextView load_tv_noresult;

	/**
	 * Replaced by the list the service returns on each type-0 load, so outside references to an
	 * older list go stale.
	 */
	public LinkedList<PolyvDownloadInfo> cat_list;
	public List<LiveInfoDbBean> cat_list_live;

	private PolyvDBservice service;

	private PolyvDLNotificationService downloadService;

	/**
	 * Drops a finished row from the list that matches type: 0 selects the video list, anything
	 * else selects the live list. Positions outside the list are ignored, and so is an unfinished
	 * row: one that moved into the position when an earlier SUCCESS removed the finished row.
	 */
	public void cancleComplete(int position)
		{
		if (type==0)
			{
			if (position>=0&&position<cat_list.size()&&isDownloadComplete(cat_list.get(position)))
				{
				cat_list.remove(position);
				updateAdapter();
				}
			}else
				{
				if (position>=0&&position<cat_list_live.size()&&isDownloadComplete(cat_list_live.get(position)))
					{
					cat_list_live.remove(position);
					updateAdapter();
					}
				}
		}

	/**
	 * Keys are live row positions, not room ids. loadData adds true only for missing keys, so a
	 * position keeps its flag across reloads even if a different room now sits there.
	 */
	private Map<Integer,Boolean> downingMap = new HashMap<>();

	/**
	 * Download callbacks post here so that list edits, toasts and adapter updates run on this
	 * handler's looper thread rather than in the callback.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg)
			{
			int position = msg.arg1;
			// This check runs before the switch, so any message with this arg2 shows only the
			// permission toast, whatever its what.
			if (msg.arg2==NO_WRITE_PERMISSION)
				{
				SysUtils.showError("权限被拒绝，无法开始下载");
				return;
				}
			switch (msg.what)
				{
				// Progress reaches the screen through updatePercent calling updateAdapter; this
				// case only reads the bundle.
				case REFRESH_PROGRESS:
					Bundle data = msg.getData();
					long total = data.getLong("total");
					long count = data.getLong("count");
					break;
				// Posted both by MyDownloadListener, with the row's info in obj, and by getView,
				// with obj left null, in which case nothing is sent on EventBus.
				case SUCCESS:
					// Positions are 0-based, so row 0 is announced as 1.
					SysUtils.showError((position+1)+"下载成功");
					// Removes the row at arg1 from whichever list the current type uses.
					// Out-of-range positions and unfinished rows are ignored by cancleComplete.
					cancleComplete(position);
					try
						{
						PolyvDownloadInfo object = (PolyvDownloadInfo) msg.obj;
						if (object!=null)
							{
							EventBus.getDefault().post(object);
							}
						}catch (Exception e)
							{
							e.printStackTrace();
							}
					break;
				case FAILURE:
					// obj is the ErrorType that onDownloadFail put there; each case shows a toast
					// with a 1-based task number, and types with no case show nothing.
					PolyvDownloaderErrorReason.ErrorType errorType = (PolyvDownloaderErrorReason.ErrorType) msg.obj;
					switch (errorType)
						{
						case VID_IS_NULL:
							SysUtils.showError("第"+(position+1)+"个任务vid错误，请重试");
							break;
						case NOT_PERMISSION:
							SysUtils.showError("第"+(position+1)+"个任务没有权限访问视频,请重试");
							break;
						case RUNTIME_EXCEPTION:
							SysUtils.showError("第"+(position+1)+"个任务运行时异常，请重试");
							break;
						case VIDEO_STATUS_ERROR:
							SysUtils.showError("第"+(position+1)+"个任务视频状态错误，请重试");
							break;
						case M3U8_NOT_DATA:
							SysUtils.showError("第"+(position+1)+"个任务m3u8没有数据，请重试");
							break;
						case QUESTION_NOT_DATA:
							SysUtils.showError("第"+(position+1)+"个任务问答没有数据，请重试");
							break;
						case MULTIMEDIA_LIST_EMPTY:
							SysUtils.showError("第"+(position+1)+"个任务ts下载列表为空，请重试");
							break;
						case CAN_NOT_MKDIR:
							SysUtils.showError("第"+(position+1)+"个任务不能创建文件夹，请重试");
							break;
						case DOWNLOAD_TS_ERROR:
							SysUtils.showError("第"+(position+1)+"个任务下载ts错误，请重试");
							break;
						case MULTIMEDIA_EMPTY:
							SysUtils.showError("第"+(position+1)+"个任务mp4下载地址为空，请重试");
							break;
						case NOT_CREATE_DIR:
							SysUtils.showError("第"+(position+1)+"个任务不能创建目录，请重试");
							break;
						case VIDEO_LOAD_FAILURE:
							SysUtils.showError("第"+(position+1)+"个任务Video加载失败，请重试");
							break;
						case VIDEO_NULL:
							SysUtils.showError("第"+(position+1)+"个任务video取得为null，请重试");
							break;
						case DIR_SPACE_LACK:
							SysUtils.showError("第"+(position+1)+"个任务存储空间不足，请清除存储空间重试");
							break;
						case DOWNLOAD_DIR_IS_NUll:
							SysUtils.showError("第"+(position+1)+"个任务下载文件夹未设置");
							break;
						case HLS_15X_URL_ERROR:
							SysUtils.showError("第"+(position+1)+"个任务1.5倍速下载地址错误");
							break;
						case HLS_SPEED_TYPE_IS_NULL:
							SysUtils.showError("第"+(position+1)+"个任务未设置视频播放速度，请设置");
							break;
						case HLS_15X_ERROR:
							SysUtils.showError("第"+(position+1)+"个任务不支持1.5倍速下载");
							break;
						case GET_VIDEO_INFO_ERROR:
							SysUtils.showError("第"+(position+1)+"个任务获取视频信息错误");
							break;
						}

					break;
				// Reloads, then re-arms itself. Clearing pending 222s first collapses duplicates:
				// if onResume queues a second 222 while one is still waiting, the first one to
				// fire removes the other and queues one, so at most one remains.
				case 222:
					// Returning here queues no new 222, which ends the once-a-second loop until
					// onResume starts it again.
					if (adapter==null) return;
					loadFirst();
					handler.removeMessages(222);
					handler.sendEmptyMessageDelayed(222,1000);
					break;

				// Queued a second after downloadAll or pauseAll, so the redraw shows the state the
				// downloaders report by then.
				case 200:
					updateAdapter();
					break;
				}
			}

		;
	};

	public DownloadingFragment()
		{
		}

	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);

		// All three receivers are registered on the activity and are removed in onDestroy; the
		// start and stop actions map to downloadAll and pauseAll.
		getActivity().registerReceiver(broadcastReceiver,new IntentFilter(
			"com.belriro.exam.receiver.downloading_refresh"));
		getActivity().registerReceiver(broadcastStartReceiver,new IntentFilter(
			"com.belriro.exam.receiver.downloading_start"));
		getActivity().registerReceiver(broadcastStopReceiver,new IntentFilter(
			"com.belriro.exam.receiver.downloading_stop"));
		}

	/**
	 * Only a fragment made here carries "down_info", which onCreateView needs to read type.
	 */
	public static DownloadingFragment newInstance(PolyvDownloadInfoNewKindList position)
		{
		DownloadingFragment fragment = new DownloadingFragment();
		Bundle args = new Bundle();
		args.putSerializable("down_info",position);
		fragment.setArguments(args);
		return fragment;
		}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
		{
		View view = inflater.inflate(R.layout.fragment_downloading,container,false);
		Bundle bundle = getArguments();
		if (null!=bundle)
			{
			mPolyvDownloadInfo = (PolyvDownloadInfoNewKindList) bundle.getSerializable("down_info");
			}
		// Without "down_info" in the arguments, mPolyvDownloadInfo stays null and this call
		// throws.
		type = mPolyvDownloadInfo.getType();
		layout_err = view.findViewById(R.id.layout_err);
		include_noresult = layout_err.findViewById(R.id.include_noresult);
		load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
		load_btn_retry.setVisibility(View.GONE);
		load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
		load_tv_noresult.setText("离线中课程为空");
		load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.icon_no_result_melt,0,0);
		// Both lists start empty so that setView and the adapter have something to size before
		// loadData fills them.
		cat_list = new LinkedList<>();
		cat_list_live  = new ArrayList<>();
		lv_content = (PagingListView) view.findViewById(R.id.lv_content);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent,View view1,int position,long id)
				{
				// Converts the ListView position into a list index; a tap on a header gives a
				// negative index and is ignored by the range checks below.
				int happenedInHeaders = position-lv_content.getHeaderViewsCount();
				if (type==0)
					{
					if (happenedInHeaders>=0&&happenedInHeaders<cat_list.size())
						{
						if (mSet.contains(happenedInHeaders))
							{
							adapter.removeItemPostSelected(happenedInHeaders);
							}else
								{
								adapter.addItemPostSelected(happenedInHeaders);
								}
						}
					}else
						{
						if (happenedInHeaders>=0&&happenedInHeaders<cat_list_live.size())
							{
							if (mSet.contains(happenedInHeaders))
								{
								adapter.removeItemPostSelected(happenedInHeaders);
								}else
									{
									adapter.addItemPostSelected(happenedInHeaders);
									}
							}
						}

				}
		});

		refresh_header = (SwipeRefreshLayout) view.findViewById(R.id.refresh_header);
		refresh_header.setColorSchemeResources(R.color.ptr_red,R.color.ptr_blue,R.color.ptr_green,R.color.ptr_yellow);
		refresh_header.setOnRefreshListener(this);
		service = new PolyvDBservice(getActivity());
		// Sets the manager's queue count to 5 before downloadAll below starts every video row.
		PolyvDownloaderManager.setDownloadQueueCount(5);
		// Order matters: views and service must exist before loadFirst, and loadFirst must fill
		// the lists before downloadAll walks them.
		isPrepared = true;
		loadFirst();
		downloadAll();
		return view;
		}

	@Override
	public void onRefresh()
		{
		loadFirst();
		}

	private void loadFirst()
		{
		loadData();
		}

	private void setRefreshing(boolean isRefreshing)
		{
		refresh_header.setRefreshing(isRefreshing);
		}

	/**
	 * Replaces only the list for the current type; the other list stays empty, so setView and
	 * getCount see just this type's rows.
	 */
	private void loadData()
		{

		cat_list.clear();
		if (type==0)
			{
			// The argument 2 is passed to the service as given.
			cat_list = service.getDownloadFiles(2);
			}else
				{
				cat_list_live = service.getDownloadLiveFiles(2);
				}

		for (int i = 0; i < cat_list_live.size(); i++)
			{
			if (!downingMap.containsKey(i))
				{
				downingMap.put(i,true);
				}
			}


		// Picks the empty-state or the list view, then redraws and stops the swipe spinner.
		setView();
		updateAdapter();
		setRefreshing(false);
		}

	/**
	 * The first call builds the adapter, wraps it in an alpha fade-in adapter and attaches that to
	 * the list; later calls only notify the existing adapter.
	 */
	private void updateAdapter()
		{
		if (null==adapter)
			{
			adapter = new NewsAdapter();
			AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
			animationAdapter.setAbsListView(lv_content);
			lv_content.setAdapter(animationAdapter);
			}else
				adapter.notifyDataSetChanged();
		}

	/**
	 * Left empty; the first load runs in onCreateView instead.
	 */
	@Override
	protected void lazyLoad()
		{

		}


	private void setView()
		{
		if (cat_list.size()<1&&cat_list_live.size()<1)
			{
			lv_content.setVisibility(View.GONE);
			include_noresult.setVisibility(View.VISIBLE);
			layout_err.setVisibility(View.VISIBLE);
			}else
				{
				include_noresult.setVisibility(View.GONE);
				layout_err.setVisibility(View.GONE);
				lv_content.setVisibility(View.VISIBLE);
				}

		}

	/**
	 * percent holds bytes done, since updatePercent stores current there. 500 of 500 counts as
	 * complete; a total of 0 never does.
	 */
	private boolean isDownloadComplete(PolyvDownloadInfo video)
		{
		return video.getTotal()>0&&video.getTotal()==video.getPercent();
		}

	private boolean isDownloadComplete(LiveInfoDbBean video)
		{
		return video.getTotal()>0&&video.getTotal()==video.getPercent();
		}

	/**
	 * A blank vid does nothing; a finished row opens the landscape player for that vid and speed;
	 * otherwise the downloader is toggled.
	 */
	protected void downloadVideo(final int position)
		{

		PolyvDownloadInfo video = cat_list.get(position);
		if (!StringUtils.isEmpty(video.getVid()))
			{

			if (isDownloadComplete(video))
				{
				IjkVideoActicity.intentTo(getActivity(),IjkVideoActicity.PlayMode.landScape,IjkVideoActicity.PlayType.vid,video.getVid(),true,Video.HlsSpeedType.getHlsSpeedType(video
					.getSpeed()),true,true);
				}else
					{
					doDownload(position);
					}
			}
		}

	/**
	 * Fetches the downloader by vid and bitrate, the same key used everywhere in this class, and
	 * flips it between running and stopped.
	 */
	private void doDownload(int position)
		{
		PolyvDownloadInfo video = cat_list.get(position);
		PolyvDownloader downloader = PolyvDownloaderManager
			.getPolyvDownloader(video.getVid(),video.getBitrate());
		if (downloader.isDownloading())
			{
			downloader.stop();
			}else
				{
				downloader.start();
				}
		updateAdapter();
		}


	/**
	 * Writes to the database first, then updates the first in-memory row whose vid matches
	 * ignoring case and redraws. Any exception from the match is caught and printed.
	 */
	private void updatePercent(PolyvDownloadInfo info,long percent,long total)
		{
		service.updatePercent(info,percent,total);
		try
			{
			Iterator<PolyvDownloadInfo> iterator = cat_list.iterator();
			while (iterator.hasNext())
				{
				PolyvDownloadInfo polyvDownloadInfo = iterator.next();
				if (polyvDownloadInfo.getVid().equalsIgnoreCase(info.getVid()))
					{
					polyvDownloadInfo.setPercent(percent);
					polyvDownloadInfo.setTotal(total);
					updateAdapter();
					break;
					}
				}
			}catch (Exception e)
				{
				e.printStackTrace();
				}

		}

	@Override
	public void onResume()
		{
		super.onResume();
		// Starts the 222 reload loop one second after each resume.
		handler.sendEmptyMessageDelayed(222,1000);
		}

	/**
	 * Posts to the refresh view so that the spinner and the reload run on the UI thread, not in
	 * the receiver callback.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context,final Intent intent)
			{
			refresh_header.post(new Runnable(){

				@Override
				public void run()
					{
					setRefreshing(true);
					loadFirst();
					}

			});
			}
	};


	private BroadcastReceiver broadcastStartReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context,final Intent intent)
			{
			downloadAll();
			}
	};

	private BroadcastReceiver broadcastStopReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context,final Intent intent)
			{
			pauseAll();
			}
	};


	@Override
	public void onDestroy()
		{
		super.onDestroy();

		try
			{
			// Clearing the handler first stops a pending 222 from reloading views after
			// destruction. Unregister errors are swallowed.
			handler.removeCallbacksAndMessages(null);
			getActivity().unregisterReceiver(broadcastReceiver);
			getActivity().unregisterReceiver(broadcastStartReceiver);
			getActivity().unregisterReceiver(broadcastStopReceiver);
			}catch (Exception e)
			{

			}
		}


	/**
	 * For videos, starts the downloader of each row and queues one delayed redraw per row. For
	 * live rows, builds one FileDownloader task per room, with its URL and path from the service,
	 * the room id as the tag so callbacks can find the database row, and up to 100 progress
	 * callbacks.
	 */
	public void downloadAll()
		{
		if (type==0)
			{
			for (int i = 0; i < cat_list.size(); i++)
				{
				PolyvDownloadInfo video = cat_list.get(i);
				PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(video.getVid(),video.getBitrate());
				downloader.start();
				handler.sendEmptyMessageDelayed(200,1000);
				}
			}else
				{

				for (int i = 0; i < cat_list_live.size(); i++)
					{
					LiveInfoDbBean polyvDownloadInfo = cat_list_live.get(i);
					String roomId = polyvDownloadInfo.getRoomId();
					BaseDownloadTask task = FileDownloader.getImpl().create(service.getUrl(roomId))
						.setPath(service.createPath(service.getUrl(roomId)))
						.setTag(roomId).setListener(taskDownloadListener)
						.setCallbackProgressTimes(100);
					task.start();
					//任务状态
					for (Map.Entry<Integer,Boolean> entry : downingMap.entrySet())
						{
						entry.setValue(true);
						}
					}
				}
		}


	/**
	 * Caches a row's views; setDownloadListener gives the downloader a new listener tied to the
	 * row position being bound, so its messages carry the current index.
	 */
	private class ViewHolder
		{
		TextView tv_vid;
		TextView tv_filesize;
		ProgressBar progressBarDownload;
		ImageView iv_start_pause;
		ImageView select_iv;

		public void setDownloadListener(PolyvDownloader downloader,PolyvDownloadInfo info,int position)
			{
			downloader.setPolyvDownloadProressListener(new MyDownloadListener(position,info));
			}
		}

	/**
	 * Reads type, both lists and mSet from the enclosing fragment, so a change to any of them
	 * shows after notifyDataSetChanged.
	 */
	public class NewsAdapter extends BaseAdapter
		{
		private LayoutInflater inflater;
		private DisplayImageOptions options;

		public NewsAdapter()
			{
			super();
			this.inflater = LayoutInflater.from(getActivity());
			this.options = SysUtils.imageOption();
			}

		public void addItemPostSelected(int position)
			{
			mSet.add(position);
			notifyDataSetChanged();
			}

		public void removeAllSelected()
			{
			mSet.clear();
			notifyDataSetChanged();
			}

		public void addAllSelected(List<Integer> listSelected)
			{
			mSet.addAll(listSelected);
			notifyDataSetChanged();
			}

		/**
		 * position is boxed, so this removes the value from the set, not an element by index.
		 */
		public void removeItemPostSelected(int position)
			{
			if (mSet.contains(position))
				{
				mSet.remove(position);
				}
			notifyDataSetChanged();
			}


		@Override
		public int getCount()
			{
			return type==0?cat_list.size():cat_list_live.size();
			}

		@Override
		public Object getItem(int position)
			{
			return type==0?cat_list.get(position):cat_list_live.get(position);
			}

		@Override
		public long getItemId(int position)
			{
			return position;
			}

		@Override
		public View getView(final int position,View convertView,ViewGroup parent)
			{

			// If inflation fails, the exception is swallowed and holder stays null, so the next
			// line throws.
			ViewHolder holder = null;
			View view = null;
			try
				{
				if (convertView==null)
					{
					holder = new ViewHolder();
					view = inflater.inflate(R.layout.item_downloading,null);
					holder.tv_vid = (TextView) view.findViewById(R.id.tv_vid);
					holder.select_iv = (ImageView) view.findViewById(R.id.select_iv);
					holder.progressBarDownload = (ProgressBar) view.findViewById(R.id.progressBarDownload);
					holder.iv_start_pause = (ImageView) view.findViewById(R.id.textView3);
					holder.tv_filesize = (TextView) view.findViewById(R.id.textView5);
					view.setTag(holder);
					}else
						{
						view = convertView;
						holder = (ViewHolder) convertView.getTag();
						}
				}catch (Exception e)
				{
				}

			// Each row sets the icon from its own selection state, because recycled views keep the
			// icon from their last row.
			holder.select_iv.setImageResource(R.mipmap.select_down_normal);
			if (mSet.contains(position))
				{
				holder.select_iv.setImageResource(R.mipmap.selected_down);
				}else
					{
					holder.select_iv.setImageResource(R.mipmap.select_down_normal);
					}

			if (type==0)
				{
				final PolyvDownloadInfo video = cat_list.get(position);
				if (video!=null)
					{
					holder.tv_vid.setText(video.getTitle());

					final PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(video.getVid(),video.getBitrate());
					// Each bind replaces the downloader's listener, so the latest bound position
					// is the one reported.
					holder.setDownloadListener(downloader,video,position);
					int progress = 0;
					if (video.getTotal()!=0)
						{
						// For example, 250 bytes of 1000 gives 25.
						progress = (int) (video.getPercent()*100/video.getTotal());
						}

					holder.progressBarDownload.setProgress(progress);
					// Scales filesize by the done fraction and truncates to whole megabytes: 250
					// of 1000 of 104857600 bytes gives 26214400, shown as "25MB/100MB". With total
					// 0 the division gives NaN, which the long cast turns into 0.
					holder.tv_filesize.setText(((long) (video.getPercent()*1.0/(video.getTotal()*1.0)*video.getFilesize()))/1024/1024+"MB"+"/"+video.getFilesize()/1024/1024+"MB");
					if (downloader.isDownloading())
						{
						holder.iv_start_pause.setImageResource(R.mipmap.ic_downing);
						}else
							{
							holder.iv_start_pause.setImageResource(R.mipmap.ic_pasue);
							}

					holder.iv_start_pause.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v)
							{
							try
								{
								if (downloader.isDownloading())
									{
									//下载中
									downloader.stop();
									}else
										{
										//暂停的
										downloader.start();
										}
								}catch (Exception e)
								{
								e.printStackTrace();
								}
							}
					});

					// A finished row posts SUCCESS with a null obj, so the handler removes the row
					// and shows a toast but sends nothing on EventBus.
					if (isDownloadComplete(video))
						{
						handler.obtainMessage(SUCCESS,position,0).sendToTarget();
						}

					}
				}else
					{
					final LiveInfoDbBean video = cat_list_live.get(position);
					if (video!=null)
						{
						try
							{
							// A position with no flag shows the paused icon.
							if (downingMap.containsKey(position)&&downingMap.get(position))
								{
								holder.iv_start_pause.setImageResource(R.mipmap.ic_downing);
								}else
									{
									holder.iv_start_pause.setImageResource(R.mipmap.ic_pasue);
									}
							}catch (Exception e)
								{
								e.printStackTrace();
								holder.iv_start_pause.setImageResource(R.mipmap.ic_downing);
								}

						// Position and holder are stored on the button so the click reads the row
						// that is bound when it happens, not when the listener was made.
						holder.iv_start_pause.setTag(R.id.holder_pos,position);
						holder.iv_start_pause.setTag(R.id.holder_ing,holder);
						holder.iv_start_pause.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v)
								{
								try
									{
									int pos = (int) v.getTag(R.id.holder_pos);
									ViewHolder hold = (ViewHolder) v.getTag(R.id.holder_ing);
									if (null!=hold)
										{

										String roomId = cat_list_live.get(pos).getRoomId();
										// A true flag means running, so this click pauses;
										// otherwise it resumes.
										if (downingMap.containsKey(pos)&&downingMap.get(pos))
											{
											//暂停下载
											pasueLive(roomId,true,pos);
											}else
												{
												//继续下载
												pasueLive(roomId,false,pos);
												}

										}

									}catch (Exception e)
									{
									e.printStackTrace();
									}
								}
						});



						holder.tv_vid.setText(video.getName());
						if (isDownloadComplete(video))
							{
							handler.obtainMessage(SUCCESS,position,0).sendToTarget();
							}
						int progress = 0;
						if (video.getTotal()!=0)
							{
							progress = (int) (video.getPercent()*100/video.getTotal());
							}

						holder.progressBarDownload.setProgress(progress);
						// Scaling by total gives back percent, so this shows bytes done over
						// total: 52428800 of 104857600 shows "50MB/100MB".
						holder.tv_filesize.setText(((long) (video.getPercent()*1.0/(video.getTotal()*1.0)*video.getTotal()))/1024/1024+"MB"+"/"+video.getTotal()/1024/1024+"MB");
						}
					}
			return view;

			}

		}

	/**
	 * position is fixed when the listener is made; id keys the notification that downloadService
	 * updates.
	 */
	private class MyDownloadListener implements PolyvDownloadProgressListener
		{
		private int position;
		private PolyvDownloadInfo info;
		private int id;
		private long total;

		public void setPosition(int position)
			{
			this.position = position;
			}

		public MyDownloadListener(int position,PolyvDownloadInfo info)
			{
			this.position = position;
			this.info = info;
			// A listener made by a later bind starts from the row's stored total, which success writes.
			this.total = info.getTotal();
			this.id = PolyvDLNotificationService.getId(info.getVid(),info.getBitrate(),info.getSpeed());
			}

		@Override
		public void onDownloadSuccess()
			{
			// Success reports no sizes, so the last total seen in onDownload (or stored for the
			// row when this listener was made) is written as both done and total.
			updatePercent(info,total,total);
			if (downloadService!=null) downloadService.updateFinishNF(id);
			Message msg = handler.obtainMessage();
			msg.arg1 = position;
			msg.obj = info;
			msg.what = SUCCESS;
			handler.sendMessage(msg);
			}

		@Override
		public void onDownloadFail(PolyvDownloaderErrorReason errorReason)
			{
			// Sends the error type to the handler, which picks the toast for it.
			if (downloadService!=null) downloadService.updateErrorNF(id,false);
			Message msg = handler.obtainMessage();
			msg.arg1 = position;
			msg.what = FAILURE;
			msg.obj = errorReason.getType();
			handler.sendMessage(msg);
			}

		@Override
		public void onDownload(long current,long total)
			{
			updatePercent(info,current,total);
			// Progress is a whole percent: 300 of 1200 gives 25.
			int progress = (int) (current*100/total);
			if (downloadService!=null) downloadService.updateDownloadingNF(id,progress,false);
			// Stored for onDownloadSuccess, which gets no sizes of its own.
			this.total = total;
			Message msg = handler.obtainMessage();
			msg.arg1 = position;
			Bundle data = new Bundle();
			data.putLong("count",current);
			data.putLong("total",total);
			msg.setData(data);
			msg.what = REFRESH_PROGRESS;
			handler.sendMessage(msg);
			}

		}


	//选中的条目位置
	private Set<Integer> mSet = new HashSet<>();


	/*直播回放文件的下载监听*/
	public FileDownloadListener taskDownloadListener = new FileDownloadSampleListener(){

		// Keeps the size from the last progress callback of any task; completed reads its own
		// task's size instead.
		private int totalBytes;

		@Override
		protected void pending(BaseDownloadTask task,int soFarBytes,int totalBytes)
			{
			super.pending(task,soFarBytes,totalBytes);
			}

		@Override
		protected void started(BaseDownloadTask task)
			{
			super.started(task);
			}

		@Override
		protected void connected(BaseDownloadTask task,String etag,boolean isContinue,int soFarBytes,int totalBytes)
			{
			super.connected(task,etag,isContinue,soFarBytes,totalBytes);
			}

		// The tag is the room id set when the task was built, and it maps the callback to the
		// database row through getLiveId.
		@Override
		protected void progress(BaseDownloadTask task,int soFarBytes,int totalBytes)
			{
			super.progress(task,soFarBytes,totalBytes);
			this.totalBytes = totalBytes;
			final String roomID = (String) task.getTag();

			updateLiveDownData(roomID,soFarBytes,totalBytes);

			}


		@Override
		protected void error(BaseDownloadTask task,Throwable e)
			{
			super.error(task,e);

			}

		@Override
		protected void paused(BaseDownloadTask task,int soFarBytes,int totalBytes)
			{
			super.paused(task,soFarBytes,totalBytes);

			}


		// Records the full size, then on a background thread unzips the archive into the folder
		// chosen by the URL check, deletes the archive, writes the room's flag file and stores
		// status 1 for its live id. On the main thread it then posts UpdateLiveDataBean with
		// false.
		@Override
		protected void completed(final BaseDownloadTask task)
			{
			super.completed(task);
			final String roomID = (String) task.getTag();
			// Writes the same number as both done and total, so isDownloadComplete will count the
			// row as finished.
			updateLiveDownData(roomID,task.getSmallFileTotalBytes(),task.getSmallFileTotalBytes());

			new AsyncTask<Void, Void, Void>(){

				@Override
				protected Void doInBackground(Void... params)
					{
					try
						{
						if(!task.getUrl().contains("_v")) {//判断直播文件为普通摄像头还是在线视频
							Unzip.unzip(new File(FileDownloadUtils.getDefaultSaveFilePath(task.getUrl())),new File(LanbeRioClient.savePath+File.separator+LanbeRioClient.NORMAL_DIR));
						}else {
							Unzip.unzip(new File(FileDownloadUtils.getDefaultSaveFilePath(task.getUrl())),new File(LanbeRioClient.savePath+File.separator+LanbeRioClient.VIDEO_DIR));
						}

						FileUtil.deleteFile(FileDownloadUtils.getDefaultSaveFilePath(task.getUrl()));
						LanbeRioClient.createTxtFlag(roomID);

						int liveId = service.getLiveId(roomID);
						LiveInfoDbBean liveInfoDbBean = new LiveInfoDbBean();
						liveInfoDbBean.setId(liveId);
						service.updateLiveTaskStatus(liveInfoDbBean,1);
						}catch (IOException e)
						{
						e.printStackTrace();
						}
					return null;
					}

				@Override
				protected void onPostExecute(Void aVoid)
					{
					Log.e("正在下载中的视频解压","onPostExecute: 解压完成");
					EventBus.getDefault().post(new UpdateLiveDataBean(roomID,false));
					}
			}.execute();


			}

	};

	/**
	 * Builds the same task that downloadAll builds. A stop pauses both the task and the download
	 * keyed by the live id, then clears the flag. A resume sets the flag before starting, so the
	 * next redraw shows the running icon.
	 */
	private void pasueLive(String roomId,boolean stop,int position)
		{
		BaseDownloadTask task = FileDownloader.getImpl().create(service.getUrl(roomId))
			.setPath(service.createPath(service.getUrl(roomId)))
			.setTag(roomId).setListener(taskDownloadListener)
			.setCallbackProgressTimes(100);
		if (stop)
			{
			task.pause();
			// 指定对应的下载服务的id，将之暂停
			downingMap.put(position,false);
			FileDownloader.getImpl().pause(service.getLiveId(roomId));
			}else
				{
				downingMap.put(position,true);
				task.start();
				}
		}

	/**
	 * Turns the room id into the live id that keys the database row, then stores bytes done and
	 * total.
	 */
	private void updateLiveDownData(String roomID,long soFarBytes,long totalBytes)
		{
		int liveId = service.getLiveId(roomID);
		service.updatePercentLive(liveId,soFarBytes,totalBytes);
		}

	/**
	 * Videos stop through the manager and get a delayed redraw. Live rooms pause both the built
	 * task and the download keyed by the live id, and every flag is cleared.
	 */
	public void pauseAll()
		{
		if (type==0)
			{
			PolyvDownloaderManager.stopAll();
			handler.sendEmptyMessageDelayed(200,1000);
			}else
				{
				for (int i = 0; i < cat_list_live.size(); i++)
					{
					LiveInfoDbBean polyvDownloadInfo = cat_list_live.get(i);
					String roomId = polyvDownloadInfo.getRoomId();
					BaseDownloadTask task = FileDownloader.getImpl().create(service.getUrl(roomId))
						.setPath(service.createPath(service.getUrl(roomId)))
						.setTag(roomId).setListener(taskDownloadListener)
						.setCallbackProgressTimes(100);
					task.pause();
					// 指定对应的下载服务的id，将之暂停
					FileDownloader.getImpl().pause(service.getLiveId(roomId));
					for (Map.Entry<Integer,Boolean> entry : downingMap.entrySet())
						{
						entry.setValue(false);
						}
					}
				}
		}

	public void del()
		{
		try
			{
			// Highest index first, so a removal in this loop never shifts an index still to come.
			Iterator<Integer> it = new TreeSet<>(mSet).descendingIterator();
			while (it.hasNext())
				{
				Integer next = it.next();
				// A video row leaves the list, is redrawn, is posted on EventBus, and is deleted
				// from the database and the downloader manager. A live row is announced with
				// UpdateLiveDataBean true and deleted from the database, and its task is paused
				// and cancelled.
				if (type==0)
					{
					PolyvDownloadInfo polyvDownloadInfo = cat_list.get(next);
					cat_list.remove(polyvDownloadInfo);
					updateAdapter();
					EventBus.getDefault().post(polyvDownloadInfo);
					service.deleteDownloadFile(polyvDownloadInfo);
					PolyvDownloaderManager.clearPolyvDownload(polyvDownloadInfo.getVid(),polyvDownloadInfo.getBitrate());
					}else
						{
						LiveInfoDbBean polyvDownloadInfo = cat_list_live.get(next);
						String roomId = polyvDownloadInfo.getRoomId();
						EventBus.getDefault().post(new UpdateLiveDataBean(roomId,true));
						service.deleteDownloadLiveFile(service.getLiveId(roomId));
						// Built without a listener, so pausing and cancelling here trigger no
						// taskDownloadListener callbacks.
						BaseDownloadTask task = FileDownloader.getImpl().create(service.getUrl(roomId))
							.setPath(service.createPath(service.getUrl(roomId)))
							.setCallbackProgressTimes(100);
						task.pause();
						task.cancel();
						}

				// Each handled index leaves the selection, so a full pass empties mSet. An
				// exception midway leaves the indices not yet handled still selected.
				mSet.remove(next);
				}

			}catch (Exception e)
			{
			e.printStackTrace();
			}

		}
	}
