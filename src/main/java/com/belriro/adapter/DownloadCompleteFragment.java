/*
 * Shows the user's course downloads as one row per course, rebuilt from PolyvDBservice queries
 * into cat_list_new and drawn by NewsAdapter. loadData groups on-demand video records and live
 * records by course id and puts in-progress groups before finished ones. It runs on the first
 * visible display, on swipe refresh, on a download-refresh broadcast, on a one-second timer and
 * after deletions. In edit mode, clicks toggle positions in mSet, and delSelected uses that set to
 * remove files and stop downloads. For unfinished video rows, getView attaches listeners to each
 * file's downloader; their callbacks write progress to the database, recompute group sums and post
 * toasts through handler.
 */
package com.belriro.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderSpeedListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.entity.LiveInfoDbBean;
import com.belriro.entity.UpdateLiveDataBean;
import com.belriro.gwy.CourseDownActivity;
import com.belriro.gwy.DowningActivity;
import com.belriro.gwy.DownloadActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.download.PolyvDBservice;
import com.belriro.gwy.download.PolyvDownloadInfo;
import com.belriro.gwy.download.PolyvDownloadInfoNewKindList;
import com.belriro.gwy.download.TrafficBean;
import com.belriro.listview.PagingListView;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.BaseLazyLoadFragment;
import com.belriro.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 已下载课程列表，支持懒加载和下拉刷新
 */

public class DownloadCompleteFragment extends BaseLazyLoadFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private PagingListView lv_content;
    private SwipeRefreshLayout refresh_header;


    /**
     * Stays null until the first loadData runs updateAdapter, so enableEdit, selectedAll and
     * cancleSelectedAll expect at least one load to have happened.
     */
    private NewsAdapter adapter = null;

    // 标志位，标志已经初始化完成。
    private boolean isPrepared;

    // 用户数据初始化是否完成标志
    private boolean hasInit = false;


    public static DownloadCompleteFragment newInstance() {
        return new DownloadCompleteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * When true, item clicks toggle selection instead of opening a screen, and the one-second
     * timer in mHandler skips its reload so the positions stored in mSet keep pointing at the same
     * groups.
     */
    boolean isEdit = false;


    /**
     * Sets both the fragment's flag, which drives click handling and the timer, and the adapter's
     * own flag, which drives checkbox visibility. It does not redraw the list; checkboxes change
     * on the next getView pass.
     */
    public void enableEdit(boolean flag) {
        this.isEdit = flag;
        adapter.setEdit(flag);
    }

    /**
     * Reports the number of selected groups to the host screen, but only when that host is a
     * DownloadActivity.
     */
    public void refreshDelText() {
        if (mSet != null) {
            if (getActivity() instanceof DownloadActivity) {
                ((DownloadActivity) getActivity()).setDelText(mSet.size());
            }
        }
    }

    /**
     * Fills mSet with every current list index. For example, three groups add {0, 1, 2}. Because
     * mSet is a set, indices that are already selected are not added twice.
     */
    public void selectedAll() {
        if (cat_list_new != null) {
            List<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < cat_list_new.size(); i++) {
                list.add(i);
            }
            adapter.addAllSelected(list);
        }
    }

    public void cancleSelectedAll() {
        adapter.removeAllSelected();
    }

    /**
     * Removes every selected group. Video groups delete each file record, post the file on
     * EventBus and clear its downloader. Live groups post an UpdateLiveDataBean, delete the live
     * record and stop the matching FileDownloader task. The selection is then emptied, the host
     * count is refreshed and the list is reloaded.
     */
    public void delSelected() {
        try {
            for (Iterator iterator = mSet.iterator(); iterator.hasNext(); ) {
                Integer value = (Integer) iterator.next();
                // Stored positions can be stale after a reload shrinks the list, so indices
                // outside 0..size-1 are skipped instead of throwing.
                if (value < 0 || value > cat_list_new.size() - 1)
                    continue;
                PolyvDownloadInfoNewKindList info = cat_list_new.get(value);
                if (info.getType() == 0) {
                    List<PolyvDownloadInfo> list_info = info.getList();
                    if (list_info != null && list_info.size() > 0) {
                        for (int j = 0; j < list_info.size(); j++) {
                            PolyvDownloadInfo linfo = list_info.get(j);
                            service.deleteDownloadFile(linfo);
                            EventBus.getDefault().post(linfo);
                            PolyvDownloaderManager.clearPolyvDownload(linfo.getVid(), linfo.getBitrate());
                        }
                    }
                } else {
                    List<LiveInfoDbBean> list_info = info.getLiveList();
                    if (list_info != null && list_info.size() > 0) {
                        for (int j = 0; j < list_info.size(); j++) {
                            LiveInfoDbBean linfo = list_info.get(j);

                            // The value read here is the room id. The service turns it into the
                            // live record id, the download URL and the file path.
                            String url = linfo.getRoomId();
                            EventBus.getDefault().post(new UpdateLiveDataBean(url,true));
                            service.deleteDownloadLiveFile(service.getLiveId(url));
                            //停止并取消直播下载
                            BaseDownloadTask task = FileDownloader.getImpl()
                                    .create(service.getUrl(url))
                                    .setPath(service.createPath(service.getUrl(url)))
                                    .setCallbackProgressTimes(100);
                            task.pause();
                            task.cancel();
                        }
                    }
                }
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // set is still being walked.
                iterator.remove();
            }
            mSet.clear();
            refreshDelText();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept outside the try, so the list is rebuilt from the database even when a deletion
        // throws partway through.
        loadFirst();
    }

    /**
     * Returns the app's Linux uid from its ApplicationInfo, or -1 if the package lookup fails.
     * onCreateView passes it to TrafficBean for network speed measurement.
     */
    public int getUid() {
        try {
            ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * One entry per course group. Its indices match adapter positions and the values kept in mSet,
     * and it is cleared and refilled on every loadData.
     */
    public LinkedList< PolyvDownloadInfoNewKindList > cat_list_new;
    private View layout_err;
    private TextView load_tv_noresult;
    private View include_noresult;
    private Button load_btn_retry;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_download_complete, container, false);
        try{
            // TrafficBean receives mHandler and the app uid. Any exception during setup is printed
            // and ignored.
            mTrafficStats = new TrafficBean(getActivity() ,mHandler,getUid());
            mTrafficStats.startCalculateNetSpeed();
        }catch (Exception e){
            e.printStackTrace();
        }

        layout_err = contentView.findViewById(R.id.layout_err);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
        // The retry button is hidden because an empty download list has nothing to retry.
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("已下载课程为空");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.icon_no_result_melt, 0, 0);
        cat_list_new = new LinkedList<PolyvDownloadInfoNewKindList>();
        lv_content = (PagingListView) contentView.findViewById(R.id.lv_content);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // ListView positions count header views, so they are subtracted to get an index
                // into cat_list_new.
                int position1 = position - lv_content.getHeaderViewsCount();
                if (position1 >= 0 && position1 < cat_list_new.size()) {
                    if (isEdit) {
                        if (mSet.contains(position1))
                            adapter.removeItemPostSelected(position1);
                        else
                            adapter.addItemPostSelected(position1);
                        refreshDelText();
                    } else {
                        PolyvDownloadInfoNewKindList info = cat_list_new.get(position1);
                        // isload 0 marks groups built from the in-progress queries in loadData,
                        // and those open DowningActivity. Finished groups open CourseDownActivity.
                        // Both receive the whole group under "down_info".
                        if(info.getIsload() == 0){//正在加载中
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("down_info", info);
                            SysUtils.startAct(getActivity(), new DowningActivity(), bundle);
                        }else {//加载完成的
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("down_info", info);
                            SysUtils.startAct(getActivity(), new CourseDownActivity(), bundle);
                        }
                    }
                }
            }
        });

        refresh_header = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh_header);
        refresh_header.setColorSchemeResources(R.color.ptr_red,
                R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);
        refresh_header.setOnRefreshListener(this);

        // Created before lazyLoad, because loadData reads every list through this service.
        service = new PolyvDBservice(getActivity());

        // Set only after all views and the service exist, so a lazyLoad triggered by a visibility
        // change never touches null fields.
        isPrepared = true;
        lazyLoad();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try{
            // Stops the speed measurement started in onCreateView, so it does not outlive the
            // views.
            mTrafficStats.stopCalculateNetSpeed();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the views are ready and the inherited isVisible flag is set. Once
        // hasInit is true, further calls do nothing and later reloads come from refresh, the timer
        // or the broadcast.
        if (!isPrepared || !isVisible) {//isVisible 判断该页面是否是该fragment对应的页面，只是为了当切换显示该页面时才加载数据。
            return;
        }
        if (!hasInit) {
            // Posting to refresh_header defers the work until the layout is attached, so the
            // refresh spinner can actually show before the synchronous database load.
            refresh_header.post(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(true);
                    loadFirst();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        loadFirst();
    }

    /**
     * Every reload path goes through here: lazy load, pull to refresh, the timer, the broadcast
     * and deletion.
     */
    private void loadFirst() {
        loadData();
    }

    private void setRefreshing(boolean flag) {
        refresh_header.setRefreshing(flag);
    }

    //从数据库查询数据
    private void loadData() {


        // Groups built from the queries with argument 2 are marked in progress (isload 0). Those
        // from argument 1 are marked finished (isload 1). Video and live records are queried
        // separately for each.
        LinkedList< PolyvDownloadInfo > list_cat = service.getDownloadFilesAll(2);
        List<LiveInfoDbBean> liveList_cat = service.getDownloadLiveFiles(2);

        LinkedList< PolyvDownloadInfo > list_gun = service.getDownloadFiles(1);
        List<LiveInfoDbBean> liveList_gun = service.getDownloadLiveFiles(1);


        // The host's no-data layout is shown only when all four result lists are null or empty.
        if ((list_gun == null || list_gun.size() == 0)
                && (list_cat == null || list_cat.size() == 0)
                && (liveList_cat == null || liveList_cat.size() == 0)
                && (liveList_gun == null || liveList_gun.size() == 0)
                ) {
            if (getActivity() instanceof DownloadActivity) {
                ((DownloadActivity) getActivity()).setNotDataLayout(true);
            }
        } else {

            if (getActivity() instanceof DownloadActivity) {
                ((DownloadActivity) getActivity()).setNotDataLayout(false);
            }
        }

        // The list is rebuilt in this order: in-progress live, in-progress video, finished live,
        // finished video. Positions can therefore shift between reloads, which is why mSet holds
        // plain indices.
        cat_list_new.clear();
        handlerLiveData(liveList_cat, true);
        handlerData(list_cat, true);
        handlerLiveData(liveList_gun, false);
        handlerData(list_gun, false);

        if (!hasInit) {
            hasInit = true;// 已经初始化
        }
        // setView switches between the list and the empty layout, updateAdapter creates or
        // refreshes the adapter, and then the spinner is turned off.
        setView();
        updateAdapter();
        setRefreshing(false);
    }

    /**
     * Builds one type-1 group per distinct course id. Group order follows HashSet iteration, not
     * input order. filesize is summed from getTotal, the same value as total. Because the header
     * fields are copied from every matching record in turn, the last matching record's values
     * remain.
     */
    private void handlerLiveData(List<LiveInfoDbBean> list, boolean isLoad) {

        Set<Integer> cids = new HashSet<Integer>();
        for (LiveInfoDbBean f : list) {
            cids.add(f.getCourseId());
        }
        for (Integer cid : cids) {
            PolyvDownloadInfoNewKindList kcHead = new PolyvDownloadInfoNewKindList();
            kcHead.setType(1);
            List<LiveInfoDbBean> hList = new ArrayList<>();

            long percent = 0;
            long filesize = 0;
            long total = 0;
            for (int i = 0; i < list.size(); i++) {
                LiveInfoDbBean l = list.get(i);
                if (l.getCourseId() == cid) {
                    // For example, two records of one course with totals 100 and 300 and percents
                    // 50 and 150 give total 400, percent 200 and filesize 400.
                    total += l.getTotal();
                    percent += l.getPercent();
                    filesize += l.getTotal();

                }
            }

            for (int i = 0; i < list.size(); i++) {
                LiveInfoDbBean fi = list.get(i);
                if (fi.getCourseId() == cid) {
                    hList.add(fi);

                    kcHead.setFilesize(filesize);
                    kcHead.setPercent(percent);
                    kcHead.setTotal(total);

                    kcHead.setId(fi.getId());
                    kcHead.setCourseId(fi.getCourseId());
                    kcHead.setRoomId(fi.getRoomId());
                    kcHead.setName(fi.getName());
                    kcHead.setLiveImage(fi.getLiveImage());
                    kcHead.setStartTime(fi.getStartTime());
                    kcHead.setEndTime(fi.getEndTime());
                    kcHead.setUrl(fi.getUrl());
                    kcHead.setHeader(fi.getHeader());
                    kcHead.setPath(fi.getPath());
                    kcHead.setSee(fi.getSee());
                    kcHead.setBitrate(fi.getBitrate());
                    kcHead.setCid(fi.getCourseId());

                    kcHead.setSpeed(fi.getSpeed());
                    kcHead.setTitle(fi.getName());
                    kcHead.setLogo(fi.getLiveImage());
                    kcHead.setType(1);
                }

            }
            // The boolean maps to isload: true gives 0 (in progress) and false gives 1 (finished).
            // The item click and getView branch on this value.
            kcHead.setIsload(isLoad ? 0 : 1);
            kcHead.setLiveList(hList);
            cat_list_new.add(kcHead);

        }

    }

    /**
     * Builds one type-0 group per distinct course id. Unlike the live version, filesize is summed
     * from getFilesize. The vid, title, logo and header fields end up taken from the last matching
     * file.
     */
    private void handlerData(LinkedList< PolyvDownloadInfo > list, boolean isLoad) {
        Set<Integer> cids = new HashSet<Integer>();
        for (PolyvDownloadInfo f : list) {
            cids.add(f.getCourseid());
        }
        for (Integer cid : cids) {
            PolyvDownloadInfoNewKindList kcHead = new PolyvDownloadInfoNewKindList();
            kcHead.setType(0);
            List<PolyvDownloadInfo> hList = new ArrayList<>();

            long percent = 0;
            long filesize = 0;
            long total = 0;
            for (int i = 0; i < list.size(); i++) {
                PolyvDownloadInfo l = list.get(i);
                if (l.getCourseid() == cid) {
                    // Example: files with percent 20 of total 100 and percent 50 of total 200 give
                    // a group percent of 70 and a total of 300.
                    total += l.getTotal();
                    percent += l.getPercent();
                    filesize += l.getFilesize();

                }
            }

            for (int i = 0; i < list.size(); i++) {
                PolyvDownloadInfo fi = list.get(i);
                if (fi.getCourseid() == cid) {
                    hList.add(fi);

                    kcHead.setTotal(total);
                    kcHead.setPercent(percent);
                    kcHead.setFilesize(filesize);
                    kcHead.setBitrate(fi.getBitrate());
                    kcHead.setCid(fi.getCourseid());
                    kcHead.setCourseId(fi.getCourseid());
                    kcHead.setSpeed(fi.getSpeed());
                    kcHead.setTitle(fi.getTitle());
                    kcHead.setLogo(fi.getLogo());
                    kcHead.setVid(fi.getVid());
                    kcHead.setType(0);
                    kcHead.setSee(fi.getSee());
                    kcHead.setHeader(fi.getHeadkind());
                }
            }
            kcHead.setIsload(isLoad ? 0 : 1);
            kcHead.setList(hList);
            cat_list_new.add(kcHead);
        }


    }

    @SuppressWarnings("deprecation")
    private void updateAdapter()// 刷新列表
    {
        // On the first call, NewsAdapter is wrapped in AlphaInAnimationAdapter so rows fade in.
        // Later calls only notify, so the same adapter object is reused for the fragment's
        // lifetime.
        if (adapter == null) {
            adapter = new NewsAdapter();
            AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(adapter);
// Assign the ListView to the AnimationAdapter so it can listen to scroll events
            animAdapter.setAbsListView(lv_content);
            lv_content.setAdapter(animAdapter);
        }
        else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Draws one row per cat_list_new entry. Selection is read from the fragment's mSet, while the
     * adapter keeps its own edit flag for checkbox visibility.
     */
    public class NewsAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private DisplayImageOptions options;// DisplayImageOptions
        private boolean isEdit = false;

        public NewsAdapter() {//构造方法

            inflater = LayoutInflater.from(getActivity());
            // Image display options come from SysUtils and are shared by every thumbnail load.
            options = SysUtils.imageOption();
        }

        /**
         * Each selection change calls notifyDataSetChanged so the checkbox icons redraw at once.
         */
        public void addItemPostSelected(int pos) {
            mSet.add(pos);
            notifyDataSetChanged();
        }


        public void removeAllSelected() {
            mSet.clear();
            notifyDataSetChanged();
        }

        public void addAllSelected(List<Integer> posList) {
            mSet.addAll(posList);
            notifyDataSetChanged();
        }
        /**
         * Set has no index-based remove, so the int is boxed and removed as a value.
         */
        public void removeItemPostSelected(int pos) {
            if (mSet.contains(pos))
                mSet.remove(pos);
            notifyDataSetChanged();
        }


        public void setEdit(boolean flag) {
            this.isEdit = flag;
        }

        public int getCount()// 必须重写的方法，表示要显示的结构列表项有多少个
        {
            return cat_list_new.size();
        }

        public Object getItem(int position)// 必须重写的方法获表中指定行
        {
            return cat_list_new.get(position);
        }

        /**
         * The position doubles as the id, so ids are not stable across reloads that reorder
         * groups.
         */
        public long getItemId(int position)// 必须重写的方法，获取列表行号
        {

            return position;
        }

        /**
         * Reuses row views through ViewHolder. Finished groups show the completed layout with the
         * logo and total size. Unfinished groups show the loading layout with a file count,
         * progress bar, speed and downloaded/total size. For video groups it also binds each
         * file's downloader to this row.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent)// 必须重写的方法，绘制每一行
        {
            ViewHolder holder = null;
            try{
                if (convertView == null) {

                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_download_complete_new, null);
                    holder.comepte_layout = (RelativeLayout) convertView.findViewById(R.id.comepte_layout);
                    holder.loadingLayout = (RelativeLayout) convertView.findViewById(R.id.loading_layout);
                    holder.tv_vid = (TextView) convertView.findViewById(R.id.tv_vid);
                    holder.tv_filesize = (TextView) convertView.findViewById(R.id.tv_filesize);
                    holder.iv_thumbnail = (RoundAngleImageView) convertView.findViewById(R.id.iv_thumbnail);
                    holder.select_iv = (ImageView) convertView.findViewById(R.id.select_iv);
                    holder.iv_thumbnailing = (RoundAngleImageView) convertView.findViewById(R.id.iv_thumbnailing);
                    holder.tv_viding = (TextView) convertView.findViewById(R.id.tv_viding);
                    holder.num_loading = (TextView) convertView.findViewById(R.id.num_loading);
                    holder.tv_header = (TextView) convertView.findViewById(R.id.textView3);
                    holder.tv_speed = (TextView) convertView.findViewById(R.id.textView2);
                    holder.tv_filesizeing = (TextView) convertView.findViewById(R.id.tv_filesizeing);
                    holder.progressBarDownload = (ProgressBar) convertView.findViewById(R.id.progressBarDownload);
                    holder.iv_thumbnail.setIsOld(true);
                    holder.iv_thumbnailing.setIsOld(true);

                    convertView.setTag(holder);

                } else
                    holder = (ViewHolder) convertView.getTag();
            }catch (Exception e){}

            holder.select_iv.setVisibility(View.VISIBLE);
            if (isEdit) {
                holder.select_iv.setVisibility(View.VISIBLE);
            } else {
                holder.select_iv.setVisibility(View.GONE);
            }
            holder.select_iv.setImageResource(R.mipmap.select_down_normal);
            // The checkbox icon reflects whether this position is in mSet, independent of edit
            // mode.
            if (mSet.contains(position)) {
                holder.select_iv.setImageResource(R.mipmap.selected_down);
            } else {
                holder.select_iv.setImageResource(R.mipmap.select_down_normal);
            }

            PolyvDownloadInfoNewKindList info = cat_list_new.get(position);
            if(info!=null){
                holder.comepte_layout.setVisibility(View.VISIBLE);
                holder.loadingLayout.setVisibility(View.GONE);
                if(info.getIsload() == 1){//1已完成
                    holder.comepte_layout.setVisibility(View.VISIBLE);
                    holder.loadingLayout.setVisibility(View.GONE);

                    if(!StringUtils.isEmpty(info.getLogo())) {
                        // The thumbnail's tag holds the last logo URL loaded into it, so a
                        // recycled row showing the same logo skips another image request.
                        if(holder.iv_thumbnail.getTag()==null||!holder.iv_thumbnail.getTag().equals(info.getLogo())) {//防止多次加载图片
                            Log.e("缓存列表加载的完成的图片", "getView: "+info.getLogo() );
                            imageLoader.displayImage(info.getLogo(), holder.iv_thumbnail, options);
                            holder.iv_thumbnail.setTag(info.getLogo());
                        }
                    }else{
                        holder.iv_thumbnail.setImageResource(R.drawable.placeholder_default);
                    }

                    holder.tv_vid.setText( "" + info.getHeader() );
                    // Integer division truncates. For example, 5767168 bytes is 5.5 MB and shows
                    // as "总共5MB".
                    holder.tv_filesize.setText("总共" + info.getFilesize()/(1024*1024)+"MB");

                }else{//未完成

                        holder.comepte_layout.setVisibility(View.GONE);
                        holder.loadingLayout.setVisibility(View.VISIBLE);

                        if(!StringUtils.isEmpty(info.getLogo())) {
                            if(holder.iv_thumbnailing.getTag()==null||!holder.iv_thumbnailing.getTag().equals(info.getLogo())) {//防止多次加载图片
                                Log.e("缓存列表加载的未完成的的图片", "getView: "+info.getLogo() );
                                imageLoader.displayImage(info.getLogo(), holder.iv_thumbnailing, options);
                                holder.iv_thumbnailing.setTag(info.getLogo());
                            }
                        }else{
                            holder.iv_thumbnailing.setImageResource(R.drawable.placeholder_default);
                        }


                    // Hidden by default and shown only when the group has at least one file.
                    holder.num_loading.setVisibility(View.GONE);

                    if(info.getType()==0){
                        List<PolyvDownloadInfo> list = info.getList();
                        if(list!=null&&list.size()>0){


                            holder.num_loading.setText(""+list.size());
                            holder.num_loading.setVisibility(View.VISIBLE);

                            // Every file's downloader writes its speed into the same tv_speed
                            // view, so the row shows whichever downloader reported last.
                            for(int i=0;i<list.size();i++) {
                               PolyvDownloadInfo l =  list.get(i);
                                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(l.getVid(), l.getBitrate());
                                holder.setDownloadListener(downloader, l, position, holder.tv_speed);
                            }



                            long percent = info.getPercent();
                            long total = info.getTotal();
                            int progress=0;
                            // A zero percent is raised to 2 before dividing so a started group can
                            // show a sliver. With total 100 that gives progress 2, but with total
                            // 1000 it still rounds down to 0. Percent 30 of total 120 gives 25.
                            if(total!=0){
                                if(percent==0)percent=2;
                                progress = (int)(percent*100/total);
                            }else{
                                progress =0;
                            }
                            holder.progressBarDownload.setProgress(progress);

                        }else {
                            holder.num_loading.setVisibility(View.GONE);
                        }


                    }else{
                        List<LiveInfoDbBean> list = info.getLiveList();
                        if(list!=null&&list.size()>0){

                            holder.num_loading.setText(""+list.size());
                            holder.num_loading.setVisibility(View.VISIBLE);

                            LiveInfoDbBean db = list.get(0);


                            long percent = info.getPercent();
                            long total = info.getTotal();
                            int progress=0;
                            if(total!=0){
                                if(percent==0)percent=2;
                                progress = (int)(percent*100/total);
                            }else{
                                progress =0;
                            }
                            holder.progressBarDownload.setProgress(progress);

                            // Live rows show the app-wide network speed measured by TrafficBean,
                            // not a per-file speed.
                            holder.tv_speed.setText(mTrafficStats.getNetSpeed()+"k/s");
                        }else {
                            holder.num_loading.setVisibility(View.GONE);
                        }
                    }

                    holder.tv_header.setText("" + info.getHeader());
                    long percent = info.getPercent();
                    long total = info.getTotal();

                    // The downloaded size is filesize scaled by percent/total, then truncated to
                    // whole MB. For example, 50 of 100 with filesize 10485760 shows "5MB/10MB".
                    // When percent and total are both 0, the double is NaN and the long cast turns
                    // it into 0.
                    holder.tv_filesizeing.setText((long) (percent * 1.0 / (total * 1.0) * info.getFilesize()) / (1024 * 1024) + "MB" + "/" + info.getFilesize() / (1024 * 1024) + "MB");


                }

            }
            return convertView;
        }


    }

    /**
     * Caches the row's child views so getView does not search for them again on recycled rows. It
     * also attaches download listeners.
     */
    class ViewHolder {
        public RelativeLayout loadingLayout;
        public RelativeLayout comepte_layout;
        public TextView tv_vid;
        public TextView tv_filesize;
        public RoundAngleImageView iv_thumbnail;
        public ImageView select_iv;
        public RoundAngleImageView iv_thumbnailing;
        public TextView tv_viding;
        public TextView tv_filesizeing;
        public TextView tv_speed;//速度
        public TextView tv_header;
        public ProgressBar progressBarDownload;//单独的进度条

        public TextView num_loading;


        /**
         * Every call replaces both listeners on the downloader. getView calls this for each file
         * in an unfinished on-demand group, and start() is called only the first time a file is
         * bound in this fragment.
         */
        public void setDownloadListener(PolyvDownloader polyvDownloader, PolyvDownloadInfo polyvDownloadInfo, int position, TextView tv) {
            polyvDownloader.setPolyvDownloadProressListener(new MyDownloadListener(position, polyvDownloadInfo));
            polyvDownloader.setPolyvDownloadSpeedListener(new MySpeedListener(tv));
            // The key joins vid and bitrate, for example "v1_2", so the same video at another
            // bitrate counts as a separate download. Set.add returns false for a key already
            // present.
            if (startedDownloads.add(polyvDownloadInfo.getVid() + "_" + polyvDownloadInfo.getBitrate()))
                polyvDownloader.start();

        }


    }

    /**
     * Receives progress for one file. It persists the progress through updatePercent and forwards
     * status to handler, tagged with the row position captured at bind time.
     */
    private class MyDownloadListener implements PolyvDownloadProgressListener {
        /**
         * The last total seen in onDownload. It stays 0 if success arrives before any progress,
         * and then updatePercent records 0 of 0.
         */
        private long total;

        public void setPosition(int position) {
            this.position = position;
        }

        private int position;
        private PolyvDownloadInfo polyvDownloadInfo;

        public MyDownloadListener(int position, PolyvDownloadInfo polyvDownloadInfo1) {
            this.position = position;
            polyvDownloadInfo = polyvDownloadInfo1;
        }

        @Override
        public void onDownloadSuccess() {
            // Writes current equal to total so the database and the group sums show this file as
            // complete.
            updatePercent(polyvDownloadInfo, total, total);
            // 下载完成了 更新了 进度条
            Message message = handler.obtainMessage();
            // arg1 carries the 0-based row position. handler adds one before showing it to the
            // user.
            message.arg1 = this.position;
            message.what = SUCCESS;
            message.obj = polyvDownloadInfo;
            handler.sendMessage(message);
        }

        @Override
        public void onDownloadFail(PolyvDownloaderErrorReason error) {
            // 根据错误类型进行处理
            Message message = handler.obtainMessage();
            message.arg1 = this.position;
            message.what = FAILURE;
            // Only the ErrorType is sent. handler switches on it to pick the message text.
            message.obj = error.getType();
            handler.sendMessage(message);
        }

        @Override
        public void onDownload(long current, long total) {

            // 更新下载进度
            updatePercent(polyvDownloadInfo, current, total);
            long finished = 100 * current / total;

            // Remembered so onDownloadSuccess can record a full download.
            this.total = total;
            Message message = handler.obtainMessage();
            message.arg1 = this.position;
            Bundle bundle = new Bundle();
            // handler reads back these same two keys in its REFRESH_PROGRESS case.
            bundle.putLong("count", current);
            bundle.putLong("total", total);
            message.setData(bundle);
            message.what = REFRESH_PROGRESS;
            handler.sendMessage(message);
        }
    }

    /**
     * Created in onCreateView. All database reads and writes in this fragment go through it.
     */
    private PolyvDBservice service;

    //更新数据库及列表中的进度
    private void updatePercent(PolyvDownloadInfo polyvDownloadInfo, long current, long total) {
        Log.e("软件下载更新log", "updatePercent: " + polyvDownloadInfo.getVid() + "已经下载" + current + "总共" + total);
        service.updatePercent(polyvDownloadInfo, current, total);

        try {
            Iterator<PolyvDownloadInfoNewKindList> ite = cat_list_new.iterator();
            boolean isUpdate = false;
            while (ite.hasNext()) {
                PolyvDownloadInfoNewKindList list = ite.next();
                List<PolyvDownloadInfo> info_list = list.getList();
                // Groups without a video list are skipped here.
                if (info_list != null) {
                    for (int i = 0; i < info_list.size(); i++) {
                        PolyvDownloadInfo linfo = info_list.get(i);
                        if (linfo.getVid().equalsIgnoreCase(polyvDownloadInfo.getVid())) {
                            // Example: files A (20 of 100) and B (50 of 200). When A reports 60 of
                            // 100, the group becomes percent 110 of total 300.
                            long sumPercent = 0;
                            long sumTotal = 0;
                            for (PolyvDownloadInfo f : info_list) {
                                boolean same = f.getVid().equalsIgnoreCase(polyvDownloadInfo.getVid());
                                sumPercent += same ? current : f.getPercent();
                                sumTotal += same ? total : f.getTotal();
                            }
                            list.setPercent(sumPercent);
                            list.setTotal(sumTotal);
                            isUpdate = true;
                            break;
                        }
                    }
                    if (isUpdate) break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateAdapter();
    }

    private TrafficBean mTrafficStats;

    private static final int REFRESH_PROGRESS = 1;
    private static final int SUCCESS = 2;
    private static final int FAILURE = 3;
    /**
     * Compared against arg2, not what, and checked before the switch in handler.
     */
    private static final int NO_WRITE_PERMISSION = 12;

    private void setView() {

        // An empty list hides the ListView and shows the no-result layout instead.
        if (cat_list_new.size() < 1) {

            lv_content.setVisibility(View.GONE);
            include_noresult.setVisibility(View.VISIBLE);
            layout_err.setVisibility(View.VISIBLE);
            return;// 无数据
        }
        include_noresult.setVisibility(View.GONE);
        layout_err.setVisibility(View.GONE);
        lv_content.setVisibility(View.VISIBLE);

    }

    // 每秒重新加载一次列表
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Acts only once the adapter exists, that is, after the first load. In edit mode the
            // reload is skipped but the chain is still rescheduled.
            if(msg.what == 200 && adapter != null) {
                if (!isEdit)
                    loadFirst();
                // Clearing pending 200 messages before posting keeps a single chain alive. For
                // example, if onResume queued a second 200, the first one handled removes it.
                mHandler.removeMessages(200);
                mHandler.sendEmptyMessageDelayed(200, 1000);
            }
        }
    };

    /**
     * Positions into cat_list_new of the selected groups. They are plain indices, so they are only
     * meaningful until the next reload reorders the list. delSelected bounds-checks them for that
     * reason.
     */
    private Set<Integer> mSet = new HashSet<Integer>();

    /**
     * Keys of downloaders this fragment instance has started. It lives only as long as the
     * fragment object, so a new instance can start them again.
     */
    private Set<String> startedDownloads = new HashSet<String>();

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. If that unregister throws, the exception is
        // swallowed.
        getActivity().registerReceiver(broadcastReceiver,new IntentFilter("com.belriro.exam.receiver.download_complete_refresh"));
        // Starts the one-second reload chain handled by mHandler. onPause does not stop it; only
        // onDestroy removes its messages.
        mHandler.sendEmptyMessageDelayed(200,1000l);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws, and the catch absorbs that
            // case.
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clears the timer first, because the following unregister can throw after onPause has
            // already removed the receiver. The empty catch would then skip anything placed after
            // it.
            mHandler.removeCallbacksAndMessages(null);
            getActivity().unregisterReceiver(broadcastReceiver);
        }catch (Exception e){

        }

    }

    /**
     * Listener for FileDownloader tasks. Only progress does work: it writes the task's speed into
     * the view stored as the task's tag. The other callbacks only call super.
     */
    public FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {

        private int totalBytes;

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The task's tag has to be a TextView, otherwise this cast throws.
            super.progress(task, soFarBytes, totalBytes);
            ((TextView) task.getTag()).setText(task.getSpeed()+"k/s");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
        }
    };

    /**
     * Receives messages from MyDownloadListener. A progress message reads its values and stops
     * there. Success shows a numbered toast and posts the file on EventBus. Failure shows a
     * message chosen by error type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg2 == NO_WRITE_PERMISSION) {
                SysUtils.showError("权限被拒绝，无法开始下载");
            } else {
                // The 0-based row position set by MyDownloadListener.
                int position = msg.arg1;
                // item的位置position
                switch (msg.what) {
                    case REFRESH_PROGRESS:
                        // 当前下载进度
                        long count = msg.getData().getLong("count");
                        // 总大小
                        long total = msg.getData().getLong("total");

                        // No row is redrawn here; the visible progress comes from updatePercent
                        // calling updateAdapter.
                        break;
                    case SUCCESS:
                        // Shifted to 1-based for display. For example, row 0 shows "1下载成功".
                        position++;
                        SysUtils.showError(position + "下载成功");

                        try {
                            PolyvDownloadInfo info = (PolyvDownloadInfo) msg.obj;
                            // Other components registered on EventBus for PolyvDownloadInfo
                            // receive the finished file.
                            if (info != null)
                                EventBus.getDefault().post(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case FAILURE:
                        // The ErrorType put into obj by onDownloadFail. Types without a case below
                        // show no message.
                        PolyvDownloaderErrorReason.ErrorType type = (PolyvDownloaderErrorReason.ErrorType) msg.obj;
                        switch (type) {
                            case VID_IS_NULL:
                                position++;
                                SysUtils.showError("第" + position + "个任务vid错误，请重试");
                                break;
                            case NOT_PERMISSION:
                                position++;
                                SysUtils.showError("第" + position + "个任务没有权限访问视频,请重试");
                                break;
                            case RUNTIME_EXCEPTION:
                                position++;
                                SysUtils.showError("第" + position + "个任务运行时异常，请重试");

                                break;
                            case VIDEO_STATUS_ERROR:
                                position++;
                                SysUtils.showError("第" + position + "个任务视频状态错误，请重试");
                                break;
                            case M3U8_NOT_DATA:
                                position++;
                                SysUtils.showError("第" + position + "个任务m3u8没有数据，请重试");
                                break;
                            case QUESTION_NOT_DATA:
                                position++;
                                SysUtils.showError("第" + position + "个任务问答没有数据，请重试");

                                break;
                            case MULTIMEDIA_LIST_EMPTY:
                                position++;
                                SysUtils.showError("第" + position + "个任务ts下载列表为空，请重试");

                                break;
                            case CAN_NOT_MKDIR:
                                position++;
                                SysUtils.showError("第" + position + "个任务不能创建文件夹，请重试");

                                break;
                            case DOWNLOAD_TS_ERROR:
                                position++;
                                SysUtils.showError("第" + position + "个任务下载ts错误，请重试");

                                break;
                            case MULTIMEDIA_EMPTY:
                                position++;
                                SysUtils.showError("第" + position + "个任务mp4下载地址为空，请重试");

                                break;
                            case NOT_CREATE_DIR:
                                position++;
                                SysUtils.showError("第" + position + "个任务不能创建目录，请重试");

                                break;
                            case VIDEO_LOAD_FAILURE:
                                position++;
                                SysUtils.showError("第" + position + "个任务Video加载失败，请重试");

                                break;
                            case VIDEO_NULL:
                                position++;
                                SysUtils.showError("第" + position + "个任务video取得为null，请重试");

                                break;
                            case DIR_SPACE_LACK:
                                position++;
                                SysUtils.showError("第" + position + "个任务存储空间不足，请清除存储空间重试");

                                break;
                            case DOWNLOAD_DIR_IS_NUll:
                                position++;
                                SysUtils.showError("第" + position + "个任务下载文件夹未设置");

                                break;
                            //1.5倍速相关错误
                            case HLS_15X_URL_ERROR:
                                position++;
                                SysUtils.showError("第" + position + "个任务1.5倍速下载地址错误");

                                break;
                            case HLS_SPEED_TYPE_IS_NULL:
                                position++;
                                SysUtils.showError("第" + position + "个任务未设置视频播放速度，请设置");

                                break;
                            case HLS_15X_ERROR:
                                position++;
                                SysUtils.showError("第" + position + "个任务不支持1.5倍速下载");

                                break;

                            case GET_VIDEO_INFO_ERROR:
                                position++;
                                SysUtils.showError("第" + position + "个任务获取视频信息错误");

                                break;

                        }
                        break;
                }
            }
        }

    };

    /**
     * Formats the downloader's speed, given in bytes per second, into the row's speed view.
     */
    private class MySpeedListener implements IPolyvDownloaderSpeedListener {
        private TextView mSpeedView;

        public MySpeedListener(TextView tv) {
            this.mSpeedView = tv;
        }

        @Override
        public void onSpeed(int speed) {
            // Integer division truncates. 524288 bytes/s shows "512k/s", 3145728 shows "3m/s", and
            // exactly 1024 k stays "1024k/s" because only values above 1024 switch units.
            int speed_k = speed / 1024;
            if (speed_k > 1024) {
                int speed_m = speed_k / 1024;
                mSpeedView.setText(speed_m + "m/s");
            } else {
                mSpeedView.setText(speed_k + "k/s");
            }
            Log.e("速度回调监听", "onSpeed: " + speed_k);
        }
    }

    /**
     * Registered only between onResume and onPause. Each broadcast shows the spinner and rebuilds
     * the list, posted to refresh_header so it runs on the view's thread.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh_header.post(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(true);
                    loadFirst();
                }
            });
        }
    };
}
