/*
 * Shows one course's lesson tree as a swipeable list and lets the user download, pause, play or
 * delete each lesson for offline use. getLessonList fetches the tree from the school API and
 * merges it with the local download records in infos, read from PolyvDBservice, to build cat_list,
 * the list that LessonAdapter binds. Positions in cat_list also act as keys for mSet, the swipe
 * delete menu and the progress listeners. A row tap puts its position in mSet and calls downVideo.
 * Video lessons go to the Polyv downloader through doDownload, MyDownloadListener and
 * updatePercent, while live replays go to FileDownloader with the shared taskDownloadListener,
 * which updates rows, unzips finished archives and calls updateLiveData. handler turns download
 * results and live-state codes into toasts or screen launches.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.lanberio.util.LanbeRioClient;
import com.lanberio.util.FileUtil;
import com.lanberio.util.Unzip;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.CourseVo;
import com.belriro.entity.ExerciseCat;
import com.belriro.entity.LiveInfoDbBean;
import com.belriro.entity.SchoolCourse;
import com.belriro.entity.UpdateLiveDataBean;
import com.belriro.gwy.download.PolyvDBservice;
import com.belriro.gwy.download.PolyvDLNotificationService;
import com.belriro.gwy.download.PolyvDownloadInfo;
import com.belriro.gwy.download.PolyvDownloadInfoNewKindList;
import com.belriro.live.bean.LiveInfo;
import com.belriro.util.FileUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolDownloadActivity extends BaseActivity {
    private ImageView mBackView;
    private ArrayList<ExerciseCat> parentList;
    private TextView mSelectedSource;
    private RelativeLayout mSelectLayout;
    private String platform;
    private SmartRefreshLayout smartRefreshLayout;
    private static final int REFRESH_PROGRESS = 1;
    private static final int SUCCESS = 2;
    private static final int FAILURE = 3;
    private static final int NO_WRITE_PERMISSION = 12;
    private Map<String, ArrayList<ExerciseCat>> fullList;
    public LinkedList<PolyvDownloadInfoNewKindList> download_list;

    private SwipeMenuRecyclerView lv_content;
    /**
     * Live parameters parsed from the lesson tree. Rows are paired with entries by comparing
     * LiveInfo.getCourseId() with CourseVo.getCid(), not by list index.
     */
    public ArrayList<LiveInfo> liveInfos;
    private LessonAdapter adapter = null;
    public ArrayList<CourseVo> cat_list;//list 与adapter配套使用


    private TextView mHeaderRightTv;
    private TextView mHeaderTitle;
    private TextView mAllDownload;//批量下载
    private RelativeLayout mWatchDownload;//查看下载
    private TextView num;
    /**
     * In the shown code it holds at most one position at a time, because each row click clears it
     * before adding its own index.
     */
    private Set<Integer> mSet = new HashSet<>();//批量下载，记录有多少个选中了

    private PolyvDLNotificationService downloadService;//下载服务
    private PolyvDBservice service;
    /**
     * Stays 0 unless the intent supplies a course or a courseId; onCreate closes the screen when
     * it is not positive.
     */
    private int course_id = 0;
    /**
     * Either parcelled from the intent or, in onResume, a placeholder that getCourseDetail fills
     * in place. Its title and middle picture are copied into every new download record.
     */
    private SchoolCourse course;
    /**
     * Its name is stored as the speed of each Polyv download record created in downVideo.
     */
    private Video.HlsSpeedType hlsSpeedType = Video.HlsSpeedType.SPEED_1X;
    private PopupWindow mPopWindow;//弹窗

    /**
     * Runs on the main thread and receives messages from MyDownloadListener for Polyv results and
     * from downVideo for live lessons, turning them into toasts or activity launches.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg2 is checked before what, so a permission message stops here and never reaches
            // either switch below.
            if (msg.arg2 == NO_WRITE_PERMISSION) {
                SysUtils.showError("权限被拒绝，无法开始下载");
                return;
            }
            // arg1 is the 0-based adapter position. It is incremented before display, so a failure
            // at position 0 reads as task 1.
            int position = msg.arg1;
            switch (msg.what) {
                case SUCCESS:
                    position++;
                    SysUtils.showError(position + "下载成功");
                    break;
                case FAILURE:
                    // For FAILURE, obj holds the error type put there by onDownloadFail; a type
                    // not listed below produces no message.
                    PolyvDownloaderErrorReason.ErrorType errorType = (PolyvDownloaderErrorReason.ErrorType) msg.obj;
                    position++;
                    switch (errorType) {
                        case MULTIMEDIA_EMPTY:
                            SysUtils.showError("第" + position + "个任务mp4下载地址为空，请重试");
                            break;
                        case M3U8_NOT_DATA:
                            SysUtils.showError("第" + position + "个任务m3u8没有数据，请重试");
                            break;
                        case MULTIMEDIA_LIST_EMPTY:
                            SysUtils.showError("第" + position + "个任务ts下载列表为空，请重试");
                            break;
                        case DOWNLOAD_DIR_IS_NUll:
                            SysUtils.showError("第" + position + "个任务下载文件夹未设置");
                            break;
                        case VIDEO_NULL:
                            SysUtils.showError("第" + position + "个任务video取得为null，请重试");
                            break;
                        case NOT_CREATE_DIR:
                            SysUtils.showError("第" + position + "个任务不能创建目录，请重试");
                            break;
                        case CAN_NOT_MKDIR:
                            SysUtils.showError("第" + position + "个任务不能创建文件夹，请重试");
                            break;
                        case RUNTIME_EXCEPTION:
                            SysUtils.showError("第" + position + "个任务运行时异常，请重试");
                            break;
                        case DIR_SPACE_LACK:
                            SysUtils.showError("第" + position + "个任务存储空间不足，请清除存储空间重试");
                            break;
                        case VID_IS_NULL:
                            SysUtils.showError("第" + position + "个任务vid错误，请重试");
                            break;
                        case VIDEO_STATUS_ERROR:
                            SysUtils.showError("第" + position + "个任务视频状态错误，请重试");
                            break;
                        case VIDEO_LOAD_FAILURE:
                            SysUtils.showError("第" + position + "个任务Video加载失败，请重试");
                            break;
                        case DOWNLOAD_TS_ERROR:
                            SysUtils.showError("第" + position + "个任务下载ts错误，请重试");
                            break;
                        case HLS_15X_URL_ERROR:
                            SysUtils.showError("第" + position + "个任务1.5倍速下载地址错误");
                            break;
                        case HLS_15X_ERROR:
                            SysUtils.showError("第" + position + "个任务不支持1.5倍速下载");
                            break;
                        case NOT_PERMISSION:
                            SysUtils.showError("第" + position + "个任务没有权限访问视频,请重试");
                            break;
                        case HLS_SPEED_TYPE_IS_NULL:
                            SysUtils.showError("第" + position + "个任务未设置视频播放速度，请设置");
                            break;
                        case GET_VIDEO_INFO_ERROR:
                            SysUtils.showError("第" + position + "个任务获取视频信息错误");
                            break;
                        case QUESTION_NOT_DATA:
                            SysUtils.showError("第" + position + "个任务问答没有数据，请重试");
                            break;
                    }
                    break;
            }
            // A second switch on the same what value handles the live-lesson codes. downVideo
            // sends 221, 223 and 224, and these cannot collide with SUCCESS or FAILURE (2 and 3).
            switch (msg.what) {
                case 221:
                    LiveInfo liveInfoBean = (LiveInfo) msg.obj;
                    // obj is the LiveInfo of the tapped live row, attached by downVideo.
                    LiveActivity.startCustomizedActivity(SchoolDownloadActivity.this, liveInfoBean, null, "");
                    break;
                case 222:
                    LiveInfo liveInfoBean1 = (LiveInfo) msg.obj;
                    Bundle bundle = new Bundle();
                    // Playback is opened by room id alone with playMod 0.
                    bundle.putString("roomId", liveInfoBean1.getRoomId());
                    bundle.putInt("playMod", 0);
                    SysUtils.startAct(SchoolDownloadActivity.this, new CusomizedPlayBackActivity(), bundle);
                    break;
                case 224:
                    SysUtils.showError("直播尚未开始");
                    break;
                case 223:
                    SysUtils.showError("直播已结束");
                    break;
            }
        }
    };
    boolean isStudent = false;
    boolean isHowOnce = false;

    /**
     * 创建菜单：
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The width comes from a dimension resource, while the height is MATCH_PARENT so the
            // button matches the row.
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            // 删除。
            SwipeMenuItem deleteItem = new SwipeMenuItem(SchoolDownloadActivity.this)
                    .setText("删除")
                    .setBackgroundColor(Color.RED)
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };
    /**
     * Shared value: getLessonList overwrites it with each found record's bitrate, the load
     * callback in downVideo resets it to 2, and onBindViewHolder passes it to isWaitingDownload.
     */
    int bitrate = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up once here; the list itself is filled later, in onResume.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_school_download);
        mBackView = (ImageView) findViewById(R.id.back_iv);
        mHeaderTitle = (TextView) findViewById(R.id.header_title);
        num = (TextView) findViewById(R.id.num);
        mHeaderRightTv = (TextView) findViewById(R.id.header_right);
        mAllDownload = (TextView) findViewById(R.id.all_download);
        mWatchDownload = (RelativeLayout) findViewById(R.id.watch_downloaded);
        mSelectedSource = (TextView) findViewById(R.id.select_tv_right);
        mSelectLayout = (RelativeLayout) findViewById(R.id.selected_source);
        download_list = new LinkedList<>();

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSelectedSource.setText("流畅");
        mSelectedSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mSet.clear();

        mHeaderTitle.setText("课程下载");
        mHeaderRightTv.setText("已缓存");
        mHeaderRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen that lists downloads already cached.
                SysUtils.startAct(SchoolDownloadActivity.this, new DownloadActivity());
            }
        });
        setTintColor(this, 3);

        // The record list is read here and again in onResume, before getLessonList needs it for
        // getDownloadInfo.
        service = new PolyvDBservice(this);
        infos = service.getDownloadFiles();
        // The courseId extra is read after the parcelled course, so when both are present the
        // courseId wins while platform still comes from the course.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("course")) {
                course = bundle.getParcelable("course");
                if (null != course) {
                    course_id = course.getId();
                    platform = course.getPlatform();
                }
            }
            if (bundle.containsKey("courseId")) {
                course_id = bundle.getInt("courseId");
            }
        }
        // finish() does not return from onCreate, so the list and swipe setup below still run
        // before the activity closes.
        if (course_id <= 0) finish();
        lv_content = (SwipeMenuRecyclerView) findViewById(R.id.lv_content);
        cat_list = new ArrayList<>();
        liveInfos = new ArrayList<>();
        lv_content.setSwipeMenuCreator(swipeMenuCreator);
        // adapterPosition is an index into cat_list, which is what deletePolyvTask expects. The
        // menu is closed first so the row slides back before its state is reset.
        lv_content.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                closeable.smoothCloseMenu();
                deletePolyvTask(adapterPosition);
            }
        });
        // Sets the Polyv manager's queue count to 1. doDownload and onBindViewHolder call
        // isWaitingDownload to tell a queued downloader from a running one.
        PolyvDownloaderManager.setDownloadQueueCount(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so the rows rebuilt below see records added or removed since
        // the last load.
        infos = service.getDownloadFiles();
        // When only a courseId arrived, a placeholder course with that id is created first. This
        // gives getCourseDetail's callback an object to fill and gives downVideo a non-null course
        // to read titles from.
        if (null == course) {
            course = new SchoolCourse(course_id, "", "", 0, 0, 0, "", 0,
                    "", "", 0, "", 0);
            getCourseDetail();
        }
        // The lesson tree is fetched on every resume, and each success replaces the contents of
        // cat_list.
        getLessonList();
    }


    /**
     * Fetches course/detail for course_id and copies the returned fields into the existing course
     * object. The loading view is hidden for every response, but fields are copied only when the
     * code is 0.
     */
    private void getCourseDetail() {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", course_id);
        client.sendNormalRequest("course/detail", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject rootJson, JSONObject res) throws JSONException {
                hideLoading();
                // getInt, getString, getBoolean and getDouble throw JSONException on a missing
                // key, so an absent field stops the copy partway, after the earlier setters have
                // already run.
                int code = rootJson.getInt("code");
                if (code == 0) {
                    JSONObject courseJson = res.getJSONObject("course");
                    isStudent = courseJson.getBoolean("isStudent");
                    course.setAbout(courseJson.getString("about"));// 课程介绍
                    course.setTitle(courseJson.getString("title"));// 课程标题
                    course.setSubTitle(courseJson.getString("subtitle"));// 副标题
                    course.setPrice(courseJson.getDouble("price"));// 价格
                    course.setLessonNum(courseJson.getInt("lessonNum"));//课时数量
                    course.setPicUrl(courseJson.getString("largePicture"));// 大图
                    course.setStudentNum(courseJson.getInt("studentNum"));//学员数量
                    course.setSmallPicUrl(courseJson.getString("smallPicture"));// 小图
                    course.setMiddlePicture(courseJson.getString("middlePicture"));//  中等图片
                    course.setIsStudent(courseJson.getBoolean("isStudent"));
                    course.setFavorited(courseJson.getBoolean("favorited"));
                    course.setHasAddress(courseJson.getInt("hasAddress"));
                    int commentNum = courseJson.getInt("reviewNum");
                    course.setCommentNum(commentNum);

                }
            }
        });
    }

    /**
     * Re-derives the download flag of live rows after a replay download finishes or is removed.
     * With isDel true, the live row whose room id matches is reset to not downloaded. Otherwise
     * each live row is marked downloaded as soon as any LiveInfo paired with it has a complete
     * database record, without comparing room ids. A null bean or empty room id returns early, and
     * any exception is printed and ignored.
     */
    public void updateLiveData(UpdateLiveDataBean bean) {
        if (bean == null) return;
        String mLiveRoomId = bean.getRoomID();
        if (TextUtils.isEmpty(mLiveRoomId)) {
            return;
        }
        try {
            // Refreshed first so that later getDownloadInfo lookups see the changed records.
            infos = service.getDownloadFiles();
            for (CourseVo courseVo : cat_list) {
                String itemType = courseVo.getType();
                if (!TextUtils.isEmpty(itemType) && itemType.equals("live")) {
                    for (LiveInfo liveInfo : liveInfos) {
                        if (liveInfo.getCourseId() == courseVo.getCid()) {
                            if (bean.isDel()) {
                                if (liveInfo.getRoomId().equalsIgnoreCase(mLiveRoomId)) {
                                    courseVo.setIsDownload(0);
                                    // The selection is cleared with each change, then the whole
                                    // list is rebound.
                                    mSet.clear();
                                    updateAdapter();
                                }
                            } else {
                                LiveInfoDbBean bean1 = new LiveInfoDbBean();
                                bean1.setId(service.getLiveId(liveInfo.getRoomId()));
                                // The inner break only leaves the LiveInfo loop; the outer scan
                                // goes on to the remaining rows.
                                if (service.isDownloadCommplet(bean1)) {
                                    courseVo.setIsDownload(1);
                                    mSet.clear();
                                    updateAdapter();
                                    break;
                                }
                            }
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests lesson/treeList for the course and rebuilds cat_list from it, then rebinds the
     * list.
     */
    private void getLessonList() {

        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("courseId", course_id);
        params.put("is_android", "1");
        client.sendNormalRequest("lesson/treeList", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject rootJson, JSONObject res) throws JSONException {
                int code = rootJson.getInt("code");
                // A negative code leaves the list and adapter untouched. A positive non-zero code
                // skips parsing but still calls updateAdapter with the old rows.
                if (code < 0) return;
                if (code == 0) {
                    // Clearing only after a success code keeps the old rows visible when the
                    // request fails.
                    cat_list.clear();
                    JSONArray userList = res.getJSONArray("lessonTree");
                    if (userList != null && userList.length() > 0) {
                        for (int j = 0; j < userList.length(); j++) {
                            JSONObject childCatInfo = userList.optJSONObject(j);
                            // getInt and getString throw JSONException when their key is missing,
                            // which aborts the rebuild after cat_list was cleared. The opt calls
                            // below fall back to 0 or an empty string instead.
                            int childId = childCatInfo.getInt("id");
                            String childName = childCatInfo.getString("title");
                            String childItemType = childCatInfo.getString("itemType");
                            String childType = childCatInfo.getString("type");
                            int courseId = childCatInfo.getInt("courseId");// cid
                            int number = childCatInfo.getInt("number");// 课程序号
                            int seq = childCatInfo.getInt("seq");
                            int chapterId = childCatInfo.optInt("chapterId");
                            int free = childCatInfo.optInt("free");// 是否免费试听
                            String length = childCatInfo.optString("length");// 课程时长
                            String vid = "";
                            String speed = "1x";
                            int status = childCatInfo.optInt("status");// 1准备；2直播；3回放；4结束
                            String startTimeFmt = childCatInfo.optString("startTimeFmt");
                            String dev = childCatInfo.optString("platform");
                            long filesize = 0;
                            long total = 0;
                            long percent = 0;
                            int is_download = 0;
                            // Only lessons whose mediaSource is polyv get a vid. For them, a
                            // matching local record supplies size, progress, bitrate and speed and
                            // sets is_download to 1, even when that download is still partial.
                            boolean isplloy = "polyv".equals(childCatInfo.optString("mediaSource"));
                            if (isplloy) {
                                JSONObject paramsInfo = childCatInfo.optJSONObject("mediaParam");
                                if (paramsInfo != null) vid = paramsInfo.optString("vid");
                                if (!StringUtils.isEmpty(vid))
                                {
                                    PolyvDownloadInfo downloadInfo = getDownloadInfo(vid);
                                    if (downloadInfo != null) {
                                        filesize = downloadInfo.getFilesize();
                                        percent = downloadInfo.getPercent();
                                        total = downloadInfo.getTotal();
                                        bitrate = downloadInfo.getBitrate();
                                        speed = downloadInfo.getSpeed();
                                        is_download = 1;
                                    }
                                }
                            } else if ("polyv".equals(dev)) {
                                // A lesson that is not polyv-sourced but whose platform is polyv
                                // is left out of the list entirely.
                                continue;
                            }
                            // The constructor is positional, so the argument order must match
                            // CourseVo's parameter order exactly.
                            CourseVo vediInfo = new CourseVo(childId, childName, childItemType,
                                    childType, courseId, number,
                                    seq, chapterId, free,
                                    length, vid, is_download,
                                    filesize, percent, total,
                                    bitrate, speed, status,
                                    startTimeFmt, dev);
                            // Live rows with liveParam also register a LiveInfo. Later lookups
                            // pair it with this row by comparing LiveInfo.getCourseId() to
                            // CourseVo.getCid(), and a complete database record for its room marks
                            // the row downloaded at once.
                            if (childType.equals("live") && childCatInfo.has("liveParam")) {
                                JSONObject paramsInfo = childCatInfo.optJSONObject("liveParam");
                                if (paramsInfo != null) {
                                    LiveInfo liveInfo = new LiveInfo(childId, paramsInfo.optString("roomId"),
                                            childName, paramsInfo.optString("coverImgUrl"),
                                            paramsInfo.optString("startTime"), paramsInfo.optString("endTime"),
                                            paramsInfo.optString("videoPoolId"));

                                    liveInfos.add(liveInfo);
                                    LiveInfoDbBean bean = new LiveInfoDbBean();
                                    bean.setId(service.getLiveId(liveInfo.getRoomId()));
                                    if (service.isDownloadCommplet(bean)) {
                                        vediInfo.setIsDownload(1);
                                    }
                                }
                            }
                            cat_list.add(vediInfo);
                        }
                    }
                }
                // Runs for every non-negative code, including when the tree was empty.
                updateAdapter();
            }
        });
    }

    /**
     * Complete means the flag is 1, progress equals total, and total is not 0. For example,
     * percent 500 of total 500 with flag 1 is complete, while 0 of 0 is not.
     */
    private boolean isDownloadComplete(CourseVo vediInfo) {
        boolean value = vediInfo.getIsDownload() == 1 && vediInfo.getTotal() == vediInfo.getPercent()
                && vediInfo.getTotal() != 0;
        return value;
    }


    /**
     * Cached download records from PolyvDBservice, reloaded in onCreate, onResume and
     * updateLiveData.
     */
    private LinkedList<PolyvDownloadInfo> infos;
    /**
     * Linear search by exact, case-sensitive vid. It returns the first matching record, or null
     * when none matches.
     */
    private PolyvDownloadInfo getDownloadInfo(String vid) {
        for (PolyvDownloadInfo downloadInfo : infos) {
            if (downloadInfo.getVid().equals(vid)) {
                return downloadInfo;
            }
        }
        return null;
    }

    /**
     * The first call installs the adapter, divider and layout manager. Later calls only notify a
     * full data change, so the divider decoration is never added twice.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new LessonAdapter();
            lv_content.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            lv_content.setLayoutManager(new LinearLayoutManager(this));
            lv_content.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    private void updateLiveDownData(String roomIDS, long count, long total, boolean isCompelete) {
        // Progress is stored for the room's live record before the empty-id check, so the database
        // is written even when no row can be found.
        service.updatePercentLive(service.getLiveId(roomIDS), count, total);
        String roomID = roomIDS;
        if (TextUtils.isEmpty(roomID)) {
            return;
        }
        // Only the first live row whose paired LiveInfo has the same room id (ignoring case) is
        // updated. For example, count 300 of total 1000 with isCompelete false stores percent 300,
        // total 1000 and flag 0, and the binder then draws a 30 percent bar.
        ListIterator<CourseVo> iterator = cat_list.listIterator();
        boolean isFinish = false;
        while (iterator.hasNext()) {
            CourseVo courseVo = iterator.next();
            String itemType = courseVo.getType();
            if (!itemType.equals("live")) continue;
            for (LiveInfo liveInfo : liveInfos) {
                String roomId = liveInfo.getRoomId();
                if (liveInfo.getCourseId() == courseVo.getCid() && roomID.equalsIgnoreCase(roomId)) {
                    courseVo.setIsDownload(isCompelete ? 1 : 0);
                    courseVo.setPercent(count);
                    courseVo.setTotal(total);
                    // set stores the same object back; the setters above have already changed it
                    // in place.
                    iterator.set(courseVo);
                    isFinish = true;
                    break;
                }
            }
            if (isFinish) break;
        }
        updateAdapter();
    }

    /**
     * Uses the same row search as updateLiveDownData but only sets the download flag, leaving the
     * database and progress numbers alone. downVideo runs it when the database already reports the
     * replay as complete.
     */
    private void refreshDownloadComplete(String roomIDS) {
        String roomID = roomIDS;
        if (TextUtils.isEmpty(roomID)) {
            return;
        }
        ListIterator<CourseVo> iterator = cat_list.listIterator();
        boolean isFinish = false;
        while (iterator.hasNext()) {
            CourseVo courseVo = iterator.next();
            String itemType = courseVo.getType();
            if (!itemType.equals("live")) continue;
            for (LiveInfo liveInfo : liveInfos) {
                String roomId = liveInfo.getRoomId();
                if (liveInfo.getCourseId() == courseVo.getCid() && roomID.equalsIgnoreCase(roomId)) {
                    courseVo.setIsDownload(1);
                    iterator.set(courseVo);
                    isFinish = true;
                    break;
                }
            }
            if (isFinish) break;
        }
        updateAdapter();
    }

    boolean isHowOnce2 = false;
    /**
     * Shared listener for live replay downloads. The tag is expected to be the room id String.
     * Tasks started from downVideo keep the room id as their tag.
     */
    public FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {
        // The last total reported by progress. FileDownloader reports these sizes as int.
        private int totalBytes;

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            // The loading indicator is hidden as soon as a task is queued, before any bytes
            // arrive.
            hideLoading();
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
            super.progress(task, soFarBytes, totalBytes);
            // The reported sizes go to updateLiveDownData with isCompelete false, so the row's
            // flag stays 0 and only its progress moves until completed fires.
            this.totalBytes = totalBytes;
            String roomID = (String) task.getTag();// 直播房间号
            updateLiveDownData(roomID, soFarBytes, totalBytes, false);


        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            // The tag is the room id; the row of that room is reset and its record deleted.
            String roomID = (String) task.getTag();// 直播房间号
            // Rows are scanned by index so a match yields the adapter position that
            // deletePolyvTask needs. Returning after the first match shows a single toast per
            // failure.
            for (int i = 0; i < cat_list.size(); i++) {
                for (LiveInfo liveInfo : liveInfos) {
                    if ("live".equals(cat_list.get(i).getType()) && liveInfo.getCourseId() == cat_list.get(i).getCid()
                            && roomID.equalsIgnoreCase(liveInfo.getRoomId())) {
                        ToastUtils.show(SchoolDownloadActivity.this,"下载失败请稍后再试");
                        deletePolyvTask(i);
                        return;
                    }
                }
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
        }

        @Override
        @SuppressLint("StaticFieldLeak")
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            String roomID = (String) task.getTag();// 直播房间号
            // Count and total are both set to the task's total bytes, so percent equals total and
            // the row is drawn as complete before extraction starts.
            updateLiveDownData(roomID, task.getSmallFileTotalBytes(), task.getSmallFileTotalBytes(), true);
            // Extraction and file cleanup run in the background; row updates happen afterwards in
            // onPostExecute on the main thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // URLs containing _v are unzipped into the video directory, and all others
                        // into the normal directory, both under LanbeRioClient.savePath.
                        if (!task.getUrl().contains("_v")) {
                            Unzip.unzip(new File(FileDownloadUtils.getDefaultSaveFilePath(task.getUrl())), new File(LanbeRioClient.savePath + File.separator + LanbeRioClient.NORMAL_DIR));

                        } else {
                            Unzip.unzip(new File(FileDownloadUtils.getDefaultSaveFilePath(task.getUrl())), new File(LanbeRioClient.savePath + File.separator + LanbeRioClient.VIDEO_DIR));
                        }
                        // The archive at FileDownloader's default save path for the URL is deleted
                        // after extraction. Then the room's text flag is created and its database
                        // status is set to 1.
                        FileUtil.deleteFile(FileDownloadUtils.getDefaultSaveFilePath(task.getUrl()));
                        LanbeRioClient.createTxtFlag(roomID);
                        int _id = service.getLiveId(roomID);
                        LiveInfoDbBean bean = new LiveInfoDbBean();
                        bean.setId(_id);
                        service.updateLiveTaskStatus(bean, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    Log.e("视频解压", "onPostExecute: 解压完成");
                    // isDel false makes updateLiveData re-check the database and mark live rows
                    // whose records are complete.
                    UpdateLiveDataBean bean = new UpdateLiveDataBean(roomID, false);
                    updateLiveData(bean);

                }
            }.execute();

        }
    };

    boolean isHowOnce3 = false;
    boolean isHowOnce4 = false;

    /**
     * Acts on each position in mSet using that row's view. Video lessons with a vid are started,
     * paused, resumed or played offline. Live lessons are handled by status: not started, live,
     * replay download or playback, and ended.
     */
    private void downVideo(final View view) {
        for (final Integer position : mSet) {
            final CourseVo info = cat_list.get(position);
            if (info.getItemType().equals("lesson")) {
                if (info.getType().equals("video") && !StringUtils.isEmpty(info.getVid())) {
                    // An incomplete video either toggles an existing task or creates its record
                    // first; a complete one falls through to offline playback.
                    if (!isDownloadComplete(info)) {
                        // Flag 1 means a record already exists, so the tap only pauses or resumes
                        // through doDownload.
                        if (info.getIsDownload() == 1) {   // 点击继续或暂停
                            doDownload(position, view);
                            continue;
                        }
                        // Video metadata loads asynchronously. The record is stored and the
                        // download started only in the callback, and a null video does nothing.
                        Video.loadVideo(info.getVid(), new Video.OnVideoLoaded() {
                            @Override
                            public void onloaded(Video video) {
                                if (null == video) return;
                                // New downloads use bitrate 2. The row's bitrate is updated as
                                // well so that doDownload looks up the downloader for the same
                                // bitrate.
                                bitrate = 2;
                                info.setBitrate(bitrate);
                                final PolyvDownloadInfo v = new PolyvDownloadInfo(course_id,
                                        info.getVid(), video.getDuration(),
                                        video.getFileSizeMatchVideoType(bitrate), bitrate, "" + course.getTitle());
                                v.setTitle(info.getTitle());
                                v.setLogo("" + course.getMiddlePicture());
                                v.setSpeed(hlsSpeedType.getName());
                                v.setCnum(info.getNumber());// 第几节课
                                v.setPercent(0);
                                v.setType(0);
                                v.setSee(0);
                                v.setTotal(video.getFileSize(bitrate));
                                // isAdd prevents storing a second record for the same video when
                                // it is tapped again.
                                if (null != service && !service.isAdd(v)) {
                                    service.addDownloadFileNew(v);
                                }
                                doDownload(position, view);
                            }
                        });
                        continue;
                    }

                    // Plays the finished file by vid in landscape, using the speed saved on the
                    // row.
                    IjkVideoActicity.intentTo(this, IjkVideoActicity.PlayMode.landScape,
                            IjkVideoActicity.PlayType.vid, info.getVid(), true, Video.HlsSpeedType.getHlsSpeedType(info.getSpeed()), true, true);
                    continue;
                }
                if (info.getType().equals("live")) {
                    // Only the first LiveInfo paired with this row is acted on; each status
                    // branch, or the final break, leaves the loop.
                    for (LiveInfo liveInfo : liveInfos) {
                        if (liveInfo.getCourseId() == info.getCid()) {
                            if (info.getStatus() == 1) {
                                // Status 1 means the live lesson has not started, and message 224
                                // shows a toast saying so.
                                handler.sendEmptyMessage(224);
                                break;
                            }

                            // Status 2 sends message 221 with this LiveInfo, and the handler opens
                            // the live screen with it.
                            if (info.getStatus() == 2) {
                                //直播中
                                if (!isHowOnce3) {
                                    isHowOnce3 = true;
                                }
                                Message message = handler.obtainMessage();
                                message.obj = liveInfo;
                                message.what = 221;
                                handler.sendMessage(message);
                                break;
                            }

                            if (info.getStatus() == 3) {
                                // 回放
                                if (!isHowOnce4) {
                                    isHowOnce4 = true;
                                }


                                LiveInfoDbBean bean = new LiveInfoDbBean();
                                bean.setId(service.getLiveId(liveInfo.getRoomId()));
                                // isAddLive tells whether a record for this room exists. An
                                // incomplete record is resumed with a new FileDownloader task; a
                                // complete one is marked on the row and opened offline.
                                if (service.isAddLive(bean)) {
                                    if (service.isDownloadCommplet(bean) == false) {
                                        String url = service.getUrl(liveInfo.getRoomId());
                                        // The room id tag is what taskDownloadListener reads back
                                        // to find the row. Progress is reported up to 100 times
                                        // over the download.
                                        final BaseDownloadTask task = FileDownloader.getImpl().create(url)
                                                .setPath(service.createPath(url)).setCallbackProgressTimes(100)
                                                .setTag(liveInfo.getRoomId())// roomid
                                                .setListener(taskDownloadListener);
                                        task.start();
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The row update is posted to the main thread, while
                                                // the checks below run at once.
                                                refreshDownloadComplete(liveInfo.getRoomId());
                                            }
                                        });

                                        String roomId = liveInfo.getRoomId();
                                        // Playback starts only when the extracted resource exists
                                        // and unzip succeeded. Otherwise the user is told the
                                        // files are still being prepared.
                                        boolean resourceExists = LanbeRioClient.isResourceExist(roomId);
                                        boolean unzipSucceeded = LanbeRioClient.isUnzipSuccess(roomId);
                                        if (resourceExists && unzipSucceeded) {
                                            service.updateLiveSeeStatus(bean);
                                            CustomizedOffinePlayBackActivity.startCustomizedOffinePlayBackActivity(this, roomId);
                                        } else {
                                            Toast.makeText(this, "资源文件正在准备中", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                } else {
                                    // 不存在
                                    bean.setCourseId(course_id);
                                    // A new record is built from the row, the room and the course
                                    // and stored before the download starts with the same URL and
                                    // path.
                                    bean.setRoomId(liveInfo.getRoomId());
                                    bean.setSpeed("1x");
                                    bean.setName(liveInfo.getTitle());
                                    bean.setLiveImage("" + course.getMiddlePicture());
                                    bean.setStartTime(liveInfo.getStartTime());
                                    bean.setEndTime(liveInfo.getEndTime());
                                    bean.setIsload(0);
                                    bean.setHeader("" + course.getTitle());
                                    bean.setUrl(service.getUrl(liveInfo.getRoomId()));
                                    bean.setPath(service.createPath(bean.getUrl()));
                                    bean.setPercent(0);
                                    // Placeholder total until progress callbacks store the real
                                    // size. Percent 0 keeps the row showing the download icon
                                    // meanwhile.
                                    bean.setTotal(10);// 设置默认值
                                    bean.setSee(0);
                                    bean.setCnum(info.getNumber());// 设置小节号
                                    service.addDownloadLiveFileNew(bean);
                                    FileDownloader.getImpl().create(service.getUrl(liveInfo.getRoomId()))
                                            .setPath(service.createPath(bean.getUrl()))
                                            .setCallbackProgressTimes(100)
                                            .setTag(liveInfo.getRoomId()).setListener(taskDownloadListener).start();
                                    break;
                                }
                            }
                            // Status 4 sends message 223, whose toast says the live lesson has
                            // ended.
                            if (info.getStatus() == 4) {
                                handler.sendEmptyMessage(223);
                                isHowOnce2 = true;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Pauses or resumes one row's Polyv downloader and switches its progress icon and bar to
     * match.
     */
    private void doDownload(int position, View view) {
        CourseVo courseVo = cat_list.get(position);
        String videoId = "";
        // Live rows use the paired room id as the downloader key; other rows use their vid.
        if (courseVo.getType().equals("live")) {
            for (final LiveInfo liveInfo1 : liveInfos) {
                if (liveInfo1.getCourseId() == courseVo.getCid()) {
                    videoId = liveInfo1.getRoomId();
                    break;
                }
            }
        } else {
            videoId = courseVo.getVid();
        }
        int value = courseVo.getBitrate();
        // The lookup uses both the key and the row's bitrate, so the row's bitrate decides which
        // downloader is toggled.
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(videoId, value);
        ImageView imageView = (ImageView) view.findViewById(R.id.progressIv);
        BGAProgressBar progressBar = (BGAProgressBar) view.findViewById(R.id.progressBar);
        // The progress bar's visibility acts as the toggle. If it is visible the download counts
        // as running, so the tap stops it and shows the pause icon; if it is hidden, the tap
        // starts the download.
        if (progressBar.getVisibility() == View.VISIBLE) {
            downloader.stop();
            imageView.setImageResource(R.mipmap.ic_progress_pause);
            imageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            int progress = 0;
            // Resumes with the stored progress; for example, percent 250 of total 1000 gives 25. A
            // total of 0 keeps the bar at 0 and avoids dividing by zero.
            if (courseVo.getTotal() != 0) {
                progress = (int) (courseVo.getPercent() * 100 / courseVo.getTotal());
            }
            imageView.setVisibility(View.GONE);
            progressBar.setProgress(progress);
            progressBar.setVisibility(View.VISIBLE);
            downloader.start();
            // A downloader that is queued rather than running still shows the bar.
            if (!downloader.isDownloading() && PolyvDownloaderManager.isWaitingDownload(videoId, value)) {
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Writes progress to the database, then updates the first row whose vid matches ignoring case
     * and sets its flag to 1. The adapter is not notified here; the listener callbacks call
     * notifyItemChanged.
     */
    private void updatePercent(CourseVo info, long count, long total) {
        service.updatePercent(info, count, total);
        ListIterator<CourseVo> iterator = cat_list.listIterator();
        while (iterator.hasNext()) {
            CourseVo courseVo = iterator.next();
            if (courseVo.getVid().equalsIgnoreCase(info.getVid())) {
                courseVo.setIsDownload(1);
                courseVo.setPercent(count);
                courseVo.setTotal(total);
                iterator.set(courseVo);
                break;
            }
        }
    }


    /**
     * 删除任务
     */
    public void deletePolyvTask(int position) {
        // position is an adapter position in cat_list. It is also used below to find the row's
        // bound view in the RecyclerView.
        CourseVo courseVo = cat_list.get(position);
        // Live rows delete the room's database record and its folder under FileUtils.filePath.
        // Other rows clear the Polyv downloader, delete its video file, and then delete the
        // database record.
        String itemType = courseVo.getType();
        if (itemType.equals("live")) {
            // liveInfos 与 cat_list 下标不对应，按课时 id 查找
            String roomId = null;
            for (LiveInfo liveInfo : liveInfos) {
                if (liveInfo.getCourseId() == courseVo.getCid()) {
                    roomId = liveInfo.getRoomId();
                    break;
                }
            }
            // When no LiveInfo is paired with the row, nothing is deleted, but the view is still
            // reset below.
            if (roomId != null) {
                service.deleteDownloadLiveFile(service.getLiveId(roomId));
                FileUtils.deleteDir(new File(FileUtils.filePath + File.separator + roomId));
            }

        } else {
            // The downloader is cleared with a fixed bitrate of 2, the bitrate downVideo gives
            // every new download.
            PolyvDownloader downloader = PolyvDownloaderManager
                    .clearPolyvDownload(courseVo.getVid(), 2);
            downloader.deleteVideo();

            service.deleteDownloadFile(courseVo.getVid());
        }
        // Only a row that is currently bound has a view to reset; updateAdapter rebinds the rest.
        RecyclerView.ViewHolder holder = lv_content.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.progressIv);
            BGAProgressBar progressBar = (BGAProgressBar) holder.itemView.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
            imageView.setImageResource(R.mipmap.ic_progress_download);
            imageView.setVisibility(View.VISIBLE);
        }

        // Rebinds every row from cat_list, including rows that are not currently on screen.
        updateAdapter();
    }


    /**
     * 课时列表Adapter
     */
    public class LessonAdapter extends SwipeMenuAdapter {
        /**
         * Chosen in getItemViewType: live rows use VIEW_TYPE_LIVE, and every other type uses
         * VIEW_TYPE_VIDEO.
         */
        public static final int VIEW_TYPE_VIDEO = 0;
        public static final int VIEW_TYPE_LIVE = 1;
        private LayoutInflater inflater = null;

        LessonAdapter() {
            inflater = LayoutInflater.from(SchoolDownloadActivity.this);
        }


        /**
         * Sets a row's title, time text and download icon from its CourseVo and wires the tap to
         * downVideo. Video rows also attach Polyv listeners; live replay rows attach the shared
         * FileDownloader listener.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            final CourseVo bean = cat_list.get(position);
            if (null != bean) {
                // The listener captures the bind-time position and puts only that index into mSet,
                // so downVideo handles exactly this row with this row's view.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mSet.clear();
                        mSet.add(position);
                        downVideo(holder.itemView);

                    }
                });
                int progress = 0;
                switch (type) {
                    case VIEW_TYPE_VIDEO:
                        ViewHolderPolyv holderPolyv = (ViewHolderPolyv) holder;
                        holderPolyv.titleView.setText(bean.getNumber() + "  " + bean.getTitle());
                        // A length of "0" leaves the time text unchanged.
                        if (!"0".equals(bean.getLength())) {
                            holderPolyv.time.setText("" + bean.getLength());
                        }
                        Log.d(SchoolDownloadActivity.class.getSimpleName(), "bean info: " + bean.toString());
                        // Rows without a vid show the download icon and return before any
                        // downloader listener is attached.
                        if (StringUtils.isEmpty(bean.getVid())) {
                            holderPolyv.progressBar.setVisibility(View.GONE);
                            holderPolyv.progressIv.setVisibility(View.VISIBLE);
                            holderPolyv.progressIv.setImageResource(R.mipmap.ic_progress_download);
                            return;
                        }
                        // Each bind fetches the downloader for the vid and the row's bitrate and
                        // replaces its listeners, so progress callbacks report the position of the
                        // row just bound.
                        PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(bean.getVid(), bean.getBitrate());
                        holderPolyv.setDownloadListener(polyvDownloader, bean, position);
                        if (bean.getIsDownload() == 1) {
                            // Three recorded states are possible: complete shows the done icon,
                            // running and not queued shows the bar, and anything else shows the
                            // pause icon.
                            if (bean.getTotal() != 0 && bean.getPercent() == bean.getTotal()) {
                                holderPolyv.progressBar.setVisibility(View.GONE);
                                holderPolyv.progressIv.setVisibility(View.VISIBLE);
                                holderPolyv.progressIv.setImageResource(R.mipmap.ic_progress_completed);
                            } else if (polyvDownloader.isDownloading() && !PolyvDownloaderManager.isWaitingDownload(bean.getVid(), bitrate)) {
                                holderPolyv.progressIv.setVisibility(View.GONE);
                                holderPolyv.progressBar.setVisibility(View.VISIBLE);
                                progress = 0;
                                if (bean.getTotal() != 0) {
                                    // For example, percent 300 of total 1200 draws a 25 percent
                                    // bar.
                                    progress = (int) (bean.getPercent() * 100 / bean.getTotal());
                                }
                                holderPolyv.progressBar.setProgress(progress);
                            } else {
                                holderPolyv.progressIv.setVisibility(View.VISIBLE);
                                holderPolyv.progressBar.setVisibility(View.GONE);
                                holderPolyv.progressIv.setImageResource(R.mipmap.ic_progress_pause);
                            }
                        } else {
                            holderPolyv.progressIv.setVisibility(View.VISIBLE);
                            holderPolyv.progressIv.setImageResource(R.mipmap.ic_progress_download);
                            holderPolyv.progressBar.setVisibility(View.GONE);
                        }
                        break;
                    case VIEW_TYPE_LIVE:
                        ViewHolderDBY viewHolderDBY = (ViewHolderDBY) holder;
                        viewHolderDBY.titleView.setText(bean.getNumber() + "  " + bean.getTitle());
                        // Live rows change only their time text by status. Only status 1 and
                        // status 3 also set the icon and bar.
                        if (bean.getStatus() == 1) {
                            viewHolderDBY.time.setText("直播开始：" + bean.getStartTimeFmt());
                            viewHolderDBY.progressBar.setVisibility(View.GONE);
                            viewHolderDBY.progressIv.setVisibility(View.VISIBLE);
                            viewHolderDBY.progressIv.setImageResource(R.mipmap.ic_progress_download);
                        } else if (bean.getStatus() == 2) {
                            viewHolderDBY.time.setText("正在直播中");
                        } else if (bean.getStatus() == 3) {
                            viewHolderDBY.time.setText("回放");
                            progress = 0;
                            if (bean.getTotal() != 0) {
                                progress = (int) (bean.getPercent() * 100 / bean.getTotal());
                            }

                            // && binds tighter than ||, so the row shows complete either when
                            // percent equals a non-zero percent total or when the flag is 1. With
                            // the placeholder total 10 and percent 0, the download icon shows
                            // instead.
                            if (bean.getPercent() > 0 && bean.getPercent() == bean.getTotal() || bean.getIsDownload() == 1) {
                                viewHolderDBY.progressBar.setVisibility(View.GONE);
                                viewHolderDBY.progressIv.setVisibility(View.VISIBLE);
                                viewHolderDBY.progressIv.setImageResource(R.mipmap.ic_progress_completed);
                            } else if (bean.getPercent() == 0) {
                                viewHolderDBY.progressBar.setVisibility(View.GONE);
                                viewHolderDBY.progressIv.setVisibility(View.VISIBLE);
                                viewHolderDBY.progressIv.setImageResource(R.mipmap.ic_progress_download);

                            } else {
                                viewHolderDBY.progressBar.setVisibility(View.VISIBLE);
                                viewHolderDBY.progressBar.setProgress(progress);
                                viewHolderDBY.progressIv.setVisibility(View.GONE);
                            }
                            // A task is built for the paired room and given the shared listener;
                            // it is not started here.
                            for (LiveInfo liveInfo : liveInfos) {
                                if (liveInfo.getCourseId() == bean.getCid()) {
                                    String url = service.getUrl(liveInfo.getRoomId());
                                    final BaseDownloadTask task = FileDownloader.getImpl().create(url)
                                            .setPath(service.createPath(url))
                                            .setTag(liveInfo.getRoomId())
                                            .setCallbackProgressTimes(100);
                                    task.setTag(position);
                                    viewHolderDBY.setDownloadListener(task);
                                }
                            }

                        } else if (bean.getStatus() == 4) {
                            viewHolderDBY.time.setText("直播结束");

                        }
                        break;
                }
            }
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_lesson_download, parent, false);
        }

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            // Only the two types from getItemViewType occur, so the null return is not reached by
            // the shown code.
            switch (viewType) {
                case VIEW_TYPE_VIDEO:
                    return new ViewHolderPolyv(realContentView);
                case VIEW_TYPE_LIVE:
                    return new ViewHolderDBY(realContentView);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return cat_list.size();
        }

        /**
         * Any type other than live, including an empty type, is bound as a video row.
         */
        @Override
        public int getItemViewType(int position) {
            CourseVo courseVo = cat_list.get(position);
            String itemType = courseVo.getType();
            if (itemType.equals("live"))
                return VIEW_TYPE_LIVE;
            else
                return VIEW_TYPE_VIDEO;
        }
    }

    /**
     * Holds one video row's views and attaches that row's Polyv listeners.
     */
    private class ViewHolderPolyv extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView time;
        public BGAProgressBar progressBar;
        public ImageView progressIv;

        ViewHolderPolyv(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.nq02_lvitem_title);
            time = (TextView) view.findViewById(R.id.time);
            progressBar = (BGAProgressBar) view.findViewById(R.id.progressBar);
            progressIv = (ImageView) view.findViewById(R.id.progressIv);
        }

        /**
         * Replaces the downloader's progress and start listeners with ones bound to this position
         * and this CourseVo.
         */
        public void setDownloadListener(PolyvDownloader downloader, final CourseVo info,
                                        final int position) {
            downloader.setPolyvDownloadProressListener(new MyDownloadListener(position, info));
            downloader.setPolyvDownloadStartListener(new IPolyvDownloaderStartListener() {
                @Override
                public void onStart() {
                    // onStart sets the flag on the row at this position, so later binds show pause
                    // or progress instead of the download icon.
                    cat_list.get(position).setIsDownload(1);
                }
            });
        }
    }

    /**
     * Holds one live row's views; only the shared FileDownloader listener is attached through it.
     */
    private class ViewHolderDBY extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView time;
        public BGAProgressBar progressBar;
        public ImageView progressIv;

        ViewHolderDBY(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.nq02_lvitem_title);
            time = (TextView) view.findViewById(R.id.time);
            progressBar = (BGAProgressBar) view.findViewById(R.id.progressBar);
            progressIv = (ImageView) view.findViewById(R.id.progressIv);
        }

        public void setDownloadListener(BaseDownloadTask task) {
            task.setListener(taskDownloadListener);
        }
    }

    /**
     * Relays one Polyv downloader's events for one row. Progress goes to updatePercent, the row is
     * rebound with notifyItemChanged, and a message carrying the position goes to handler.
     */
    private class MyDownloadListener implements PolyvDownloadProgressListener {
        private int position;
        private CourseVo info;

        MyDownloadListener(int position, CourseVo info) {
            this.position = position;
            this.info = info;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onDownloadSuccess() {
            // Success stores total as the progress, which makes isDownloadComplete true whenever
            // total is non-zero.
            updatePercent(info, info.getTotal(), info.getTotal());
            adapter.notifyItemChanged(position);
            Message message = handler.obtainMessage();
            message.arg1 = position;
            message.what = SUCCESS;
            handler.sendMessage(message);
        }

        @Override
        public void onDownloadFail(PolyvDownloaderErrorReason reason) {
            adapter.notifyItemChanged(position);
            Message message = handler.obtainMessage();
            message.arg1 = position;
            message.what = FAILURE;
            // The error type travels in obj so the handler can pick the matching message.
            message.obj = reason.getType();
            handler.sendMessage(message);
        }

        @Override
        public void onDownload(long count, long total) {
            updatePercent(info, count, total);
            adapter.notifyItemChanged(position);
            Message message = handler.obtainMessage();
            message.arg1 = position;
            // The count and total go in the message's data bundle, while arg1 carries the row
            // position as in the other callbacks.
            Bundle bundle = new Bundle();
            bundle.putLong("count", count);
            bundle.putLong("total", total);
            message.setData(bundle);
            message.what = REFRESH_PROGRESS;
            handler.sendMessage(message);
        }

    }
}
