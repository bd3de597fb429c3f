/*
 * Shows a paged list of mock exams fetched from the server and routes each row tap to
 * registration, entering the exam, the report screen or a PDF download, depending on the row's
 * status and remaining countdown. The host sets the status argument through newInstance, and
 * initData reads it back before the view is built. loadData, pull-to-refresh and load-more all
 * share pageIndex and the same request method, which replaces or appends to mockInfoList. The
 * adapter holds that same list. It asks for a countdown tick per row, and mHandler applies each
 * tick on the main thread one second later. mMockInfo remembers the last tapped row so that later
 * permission callbacks, including the calendar reminder after registration, know which exam they
 * act on.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.db.PdfDownloadUtils;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.MockDetailInfo;
import com.belriro.entity.MockInfo;
import com.belriro.entity.ZhiLiaoBean;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.activity.exam.ExerciseDoActivity;
import com.belriro.gwy.activity.exam.ExerciseResultActivity;
import com.belriro.gwy.PDFActivity;
import com.belriro.gwy.adapter.MokaoAdapter;
import com.belriro.gwy.linstener.ItemCallBackListener;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.update.Function_Utility;
import com.belriro.util.CalendarReminderUtils;
import com.belriro.util.DialogUtils;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MokaoFragment extends NewBaseFragment {
    /**
     * Message code for a countdown tick; the handler ignores any other what value, and obj carries
     * the adapter position of the row to update.
     */
    private static final int UPDATE_ITEM_TIME = 1;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private String status;
    /**
     * One-based page number: refresh and loadData reset it to 1, load-more increments it, and the
     * response handler clears the list only when it is 1 or less.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * The adapter is given this very list instance, so it is cleared and appended in place;
     * replacing the reference would leave the adapter showing stale rows.
     */
    private List<MockInfo> mockInfoList = new ArrayList<>();
    private MokaoAdapter mokaoAdapter;
    /**
     * Kept in a field because the permission callbacks run after onItemClick has returned and
     * still need the tapped row, e.g. its exam time for the calendar event.
     */
    private MockInfo mMockInfo;
    /**
     * Built on the main looper so the countdown change and notifyItemChanged always run on the UI
     * thread. Each tick lowers the row's countdown by one, e.g. 605 becomes 604 one second after
     * the adapter's callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_ITEM_TIME) {
                int pos = (int) msg.obj;
                mockInfoList.get(pos).setCountDown(mockInfoList.get(pos).getCountDown() - 1);
                mokaoAdapter.notifyItemChanged(pos);
            }
        }
    };
    /**
     * Cache of already downloaded PDF records, filled from the download database on the first
     * download tap and extended after each successful download.
     */
    private LinkedList<ZhiLiaoBean.MaterialsBean> materialsBeanLinkedList = new LinkedList<>();

    /**
     * The status travels in the arguments Bundle, which Android restores when it recreates the
     * fragment, rather than in a constructor parameter.
     */
    public static MokaoFragment newInstance(String status) {
        MokaoFragment fragment = new MokaoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // A fragment created without newInstance has no arguments, and status then stays null.
        if (bundle != null) {
            status = bundle.getString("status");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mokao;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.useDefaultLoadMore();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    @Override
    protected void initViewData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.useDefaultLoadMore();
        // One listener serves the whole row: the download icon is checked by view id first, and
        // any other tap is dispatched on the row's status code.
        mokaoAdapter = new MokaoAdapter(mockInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mMockInfo = mockInfoList.get(position);
                if (view.getId() == R.id.iv_mock_download) {
                    //下载权限
                    ((NewBaseActivity) getActivity()).changePermission(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            //授权成功
                            if ((mMockInfo.getCountDown() - mMockInfo.getAllowExamTime()) <= 600) {
                                downMockPdf(mMockInfo.getPdfUrl(), mMockInfo.getId(), mMockInfo.getTitle());
                            } else {
                                DialogUtils.showTipsDialog(getActivity(),"考前10分钟可下载");
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            ToastUtils.show(getActivity(), "存储权限已被禁止，请手动打开");
                        }
                    });
                } else {
                    // Status codes not listed below fall through the switch and the tap does
                    // nothing.
                    switch (mMockInfo.getStatus()) {
                        case 0://未报名
                            // Registration needs at least 600 countdown units left; with 599 the
                            // exam counts as started and only a tip is shown.
                            if (mMockInfo.getCountDown() >= 600) {
                                joinMokao(mMockInfo.getId()); //报名参加
                            } else {
                                DialogUtils.showTipsDialog(getActivity(),"考试已开始，下次按时参加哦");
                            }
                            break;
                        case 1://未开考
                            // Before the start, entry is possible only once the countdown has
                            // dropped to the allowed window or below; earlier taps are silently
                            // ignored.
                            if (mMockInfo.getCountDown() <= mMockInfo.getAllowExamTime()) {
                                getPaperDetail(mMockInfo.getId(), mMockInfo.getPdfUrl());
                            }
                            break;
                        case 2://考试中
                            getPaperDetail(mMockInfo.getId(), mMockInfo.getPdfUrl());
                            break;
                        case 3://已经结束
                            DialogUtils.showTipsDialog(getActivity(),"考试已结束，下次按时参加哦");
                            break;
                        case 4://模考报告
                            // Opening the result screen with type 3 plus a paperId shows the mock
                            // exam report rather than an ordinary exercise result.
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", mMockInfo.getEid());
                            bundle.putInt("type", 3);
                            bundle.putInt("paperId", mMockInfo.getId()); //带paperId为模考报告
                            SysUtils.startAct(getActivity(), new ExerciseResultActivity(), bundle);
                            break;
                        case 5://已交卷
                            DialogUtils.showTipsDialog(getActivity(),"您已交卷，请等待模考报告");
                            break;
                    }
                }
            }
        }, new ItemCallBackListener() {
            @Override
            public void onCallBack(int pos) {
                LogUtils.LOGE("TAG", "111111111111111111111");
                // Each adapter callback schedules exactly one tick 1000 ms later, so a row's
                // countdown moves by one per second while ticks keep being requested.
                Message msg = new Message();
                msg.what = UPDATE_ITEM_TIME;
                msg.obj = pos;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        });
        // A zero change duration stops the once-per-second notifyItemChanged calls from playing a
        // fade. setHasStableIds must come before setAdapter, because it throws once the adapter
        // has observers.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mokaoAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mokaoAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On returning to the fragment, e.g. after an exam screen, rows that already exist are
        // reloaded from page 1 so that statuses and countdowns match the server.
        if (!mockInfoList.isEmpty()) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        mRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        getMockListRequest();
    }


    private void getMockListRequest() {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageIndex);
        map.put("size", pageSize);
        // The server signals success with code 0; any other code leaves the list untouched.
        final int requestPage = pageIndex;
        client.sendNormalRequest(1, Urls.getMokaolistsUrl(), map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // A later page answered after the counter went back to page 1 is stale.
                if (requestPage > pageIndex) {
                    return;
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (response.getInt("code") != 0 && requestPage > 1 && requestPage == pageIndex) {
                    pageIndex = requestPage - 1;
                    mRecyclerView.loadMoreFinish(false, true);
                }
                if (response.getInt("code") == 0) {
                    // Page 1 replaces the list, and later pages are appended after the existing
                    // rows.
                    if (requestPage <= 1) {
                        mockInfoList.clear();
                    }
                    // Pending ticks carry positions into the old list contents, so they are
                    // dropped before the list changes; rows bound afterwards request fresh ticks.
                    mHandler.removeCallbacksAndMessages(null);
                    MockDetailInfo mockDetailInfo = ExerciseHandler.getMockDetailInfo(data);
                    // If nothing can be parsed, the list keeps what it had, which after a page-1
                    // clear means it stays empty.
                    if (mockDetailInfo != null) {
                        mockInfoList.addAll(mockDetailInfo.getMockInfoList());
                        mokaoAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 参加报名模考
     *
     * @param pid
     */
    private void joinMokao(final int pid) {
        MobileApiClient apiClient = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        // The request runs asynchronously, and its callback hides the loading dialog that is shown
        // just after the call is sent.
        apiClient.sendNormalRequest(1, Urls.getJoinMokaoUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                if (response.getInt("code") == 0) {
                    ToastUtils.show(getActivity(), "报名成功");
                    // Reloading moves the joined row out of status 0, so a second tap no longer
                    // tries to register.
                    loadData();
                    DialogUtils.showSubmitDialog(getActivity(), "添加到日历提醒", "开考前10分钟提醒入场,不错过实战机会", "取消", "确定", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String type) {
                            // Type "2" is the confirm button; only then is the calendar permission
                            // requested, which leads to the reminder in listener.onSucceed.
                            if ("2".equals(type)) {
                                changePermission();
                            }
                        }
                    });
                }
            }
        });
        showLoading("报名中....");
    }

    /**
     * 获取试卷详情并进入答题
     *
     * @param paperId
     */
    private void getPaperDetail(int paperId, String pdfUrl) {
        MobileApiClient apiClient = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("paperId", paperId);
        // The paper id goes both into the URL and into the parameters.
        apiClient.sendNormalRequest(0, Urls.getZhentiListUrl(paperId), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideLoading();
                if (response.getInt("code") == 0) {
                    Exercise exercise = Exercise.fromJsonObject(data.getJSONObject("exercise"));
                    // Read before goToExercise, because the finish callback gets its own exercise
                    // argument and the countdown is passed separately in the bundle.
                    final int countDown = exercise.getCountDown();
                    ExerciseUtils.goToExercise(getActivity(), exercise, new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timuBeanList) {
                            // Type 4 with paperId marks a mock exam attempt, and nextdo with
                            // nextpos lets the exam screen resume at the exercise's saved
                            // position.
                            Bundle bundle = new Bundle();
                            bundle.putInt("paperId", paperId);
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putInt("type", 4);
                            bundle.putInt("countDown", countDown);
                            bundle.putParcelable("exercise", exercise);
                            bundle.putParcelableArrayList("timus", timuBeanList);
                            bundle.putBoolean("nextdo", true);
                            bundle.putInt("nextpos", exercise.getPosition());
                            bundle.putString("pdfUrl", pdfUrl);
                            SysUtils.startAct(getActivity(), new ExerciseDoActivity(), bundle);
                        }
                    });

                }
            }
        });
        showLoading("数据加载中...");
    }

    private void downMockPdf(String pdfDownlaodUrl, int pid, String pdfDownloadName) {
        // The Handler is bound to the calling thread's looper, so the lookup and download start
        // run after the current click handling returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (materialsBeanLinkedList.isEmpty()) {
                    // The same course id is used for this lookup and for new records below, so a
                    // PDF downloaded earlier is found again in this cache.
                    materialsBeanLinkedList.addAll(PdfDownloadUtils.instance(getActivity()).getDownloadPdfByCourseId(99999002));
                }
                //判断当前Pdf文件是否已经下载了
                ZhiLiaoBean.MaterialsBean materialsBean = PdfDownloadUtils.instance(getActivity()).getMaterialsBeanById(materialsBeanLinkedList, String.valueOf(pid));
                if (materialsBean != null) {
                    PDFActivity.openPDF(getActivity(), materialsBean.getLocalUrl(), materialsBean.getTitle());
                } else {
                    // Only URLs ending in exactly .pdf or .PDF are downloaded; an empty URL or
                    // another suffix shows the file-missing toast.
                    if (!TextUtils.isEmpty(pdfDownlaodUrl) && (pdfDownlaodUrl.endsWith(".pdf") || pdfDownlaodUrl.endsWith(".PDF"))) {
                        ZhiLiaoBean.MaterialsBean materialsPDF = new ZhiLiaoBean.MaterialsBean();
                        materialsPDF.setTitle(pdfDownloadName);
                        materialsPDF.setCourseId(99999002);
                        materialsPDF.setFileType("pdf");
                        materialsPDF.setUrl(pdfDownlaodUrl);
                        materialsPDF.setId(String.valueOf(pid));
                        PdfDownloadUtils.instance(getActivity()).downloadPdfFile(materialsPDF, Function_Utility.getUpgradePath(), new PdfDownloadUtils.DownloadPdfListener() {
                            @Override
                            public void onError() {
                                hideLoading();
                                ToastUtils.show(getActivity(), "下载失败稍后重试~");
                            }

                            @Override
                            public void onSuccess(ZhiLiaoBean.MaterialsBean materialsPDF) {
                                hideLoading();
                                // Adding the record to the cache makes the next tap on the same
                                // row take the branch that opens the local file.
                                materialsBeanLinkedList.add(materialsPDF);
                                DialogUtils.showTipsDialog(getActivity(), "PDF下载成功,再次点击下载按钮查看PDF文件");
                            }
                        });
                        showLoading("PDF文件下载中...");

                    } else {
                        Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        // Drops queued ticks so that no message updates the adapter after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void changePermission() {
        // Request code 126 is what the switch statements in listener match, so the result of this
        // request reaches the calendar branch.
        AndPermission.with(getActivity())
                .requestCode(126)
                .permission(PermissionsSetUtils.CALENDAR_PERMISSION)
                .rationale(rationaleListener)
                .callback(listener)
                .start();
    }

    /**
     * Shown when the system asks for an explanation; only the confirm button resumes the request,
     * and cancelling leaves it unanswered.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            DialogUtils.showSubmitDialog(getActivity(), "温馨提示", "请您同意授权，否则功能无法正常使用！", "取消", "同意", new MyOnCallBackListener() {
                @Override
                public void onSubmit(String type) {
                    if ("2".equals(type)) {
                        rationale.resume();
                    }
                }
            });
        }
    };

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            switch (requestCode) {
                case 126: {
                    // Multiplying by the long 1000L converts seconds to milliseconds in long
                    // arithmetic, e.g. 1,700,000,000 seconds would overflow an int.
                    CalendarReminderUtils.addCalendarEvent(getActivity(), "示例教育模考开始啦", "示例教育模考开始啦", 1000L * mMockInfo.getExamTime(), 10);
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            switch (requestCode) {
                case 126: {
                    ToastUtils.show(getActivity(), "没有读写日历权限某些功能受限");
                    break;
                }
            }
        }
    };
    /**
     * 刷新监听。
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> {
        pageIndex = 1;
        getMockListRequest();
    };

    /**
     * 加载更多。
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = () -> {
        pageIndex += 1;
        getMockListRequest();
    };

}
