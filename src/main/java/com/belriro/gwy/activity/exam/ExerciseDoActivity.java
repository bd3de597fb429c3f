/*
 * Runs one practice or mock-exam session. It takes an exercise and its question list from the
 * launching Intent and builds one ViewPager page per question: a TaotiDoFragment when parentId is
 * above zero, otherwise a TimuDoFragment. The header has an elapsed-time chronometer, an
 * answer-sheet button, a menu popup for text size and favourites, a scratch pad and a PDF
 * download. saveNextDo uploads every answer plus the current position on pause, on back press and
 * from a repeating timer. doSubmit grades the newest entry of examinationsInfoList and opens a
 * result screen. When countDown is positive, a one-second Timer warns at 900 seconds left and
 * auto-submits at zero through mHandler.
 */
package com.belriro.gwy.activity.exam;

import com.belriro.gwy.SheetActivity;
import com.belriro.gwy.ExerciseBaseActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.forward.androids.utils.LogUtil;
import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.belriro.adapter.TaotiDoFragment;
import com.belriro.adapter.TimuDoFragment;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.db.PdfDownloadUtils;
import com.belriro.entity.ChangeTextBean;
import com.belriro.entity.EnterMokaoDatiBean;
import com.belriro.entity.ExaminationsInfo;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.SerializableMap;
import com.belriro.entity.TimuSetting;
import com.belriro.entity.UpdateTreeBean;
import com.belriro.entity.ZhiLiaoBean;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.PDFActivity;
import com.belriro.gwy.dialogs.LikeIosDialog;
import com.belriro.gwy.linstener.OnClickListenerUtils;
import com.belriro.update.Function_Utility;
import com.belriro.util.CateBeanSaveUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.ChronometerView;
import com.belriro.view.DraughtMoveView;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练习做题页面
 */
public class ExerciseDoActivity extends ExerciseBaseActivity {
    /**
     * Seconds left in a mock exam. A value above zero starts startMockTime, which decrements it on
     * the Timer thread. loadData also multiplies it by 1000 for the header countdown, so 3600
     * becomes 3,600,000 ms.
     */
    private int countDown; //考试时间
    /**
     * Passed unchanged to SheetActivity and to MokaoSubmitActivity after a successful submit.
     */
    private int paperId; //试卷id：兼容模考传参
    /**
     * A download happens only when this ends in .pdf or .PDF. In type 4 an empty value hides the
     * download icon.
     */
    private String pdfDownlaodUrl; //兼容模考传参


    private int mViewPagerPosition;
    private TextView mTvHeaderTitle;
    private ImageView back_iv;
    private ChronometerView mChronometerView; // 跑表
    private CountdownView countdown_view;
    private CountdownView header_time;
    /**
     * True while the header play/pause button considers the chronometer running. The click handler
     * flips it after acting on the old value.
     */
    private boolean isTimeActive; //是否开始
    /**
     * Set by onPause for every type except 0 and 4, so that onResume reopens the pause dialog once
     * and then clears it.
     */
    private boolean isTimeStop;
    /**
     * Created on the first menu open and reused afterwards. showPopWindow swaps in a freshly
     * inflated content view on every open.
     */
    PopupWindow popupWindow;

    // Chronometer view
    private Chronometer chron_view;
    private ImageView btn_expand;// 答题卡
    private ImageView tip_image;
    private ImageView top;//scrollview滚动到顶部
    private ImageView header_right_iv;// 更多菜单按钮
    private ImageView timer_pause_iv;// 计时器的播放暂停按钮
    private ImageView draught_iv;
    private RelativeLayout mRootLayout;
    private RelativeLayout time_layout_show;
    private RelativeLayout header_layout;
    private RelativeLayout write_note_layout;
    private ImageView loved; // 收藏的图片
    /**
     * Besides the header layout, type decides what happens on back: 0 asks to continue, 4 shows
     * the leave-exam dialog, 7 exits without saving, and any other value saves before exiting.
     */
    private int type;// 0代表单题联系1代表每日一练，就是快速练习，2代表顺序练习，3代表章节练习，4代表模拟考试
    /**
     * False after a drag begins and true once the pager settles or goes idle. An idle state that
     * still sees false means the drag did not turn a page.
     */
    private boolean mIsScrolled;
    //用户是否已主动保存或提交
    private boolean isUserSave;
    //模考传入页面的实体类
    private EnterMokaoDatiBean mEnterMokaoDatiBean;
    //模考时钟
    private ImageView mClockIv;
    private ImageView mDownPdfIv;//用来下载的pdf
    /**
     * Codes 1 to 3 are the only values changeTextSize accepts, and they match the cases read back
     * from ExamApplication.getExamTextSize in showPopWindow.
     */
    private int smallTextSize = 1;
    private int middleTextSize = 2;
    private int largerTextSize = 3;
    /**
     * In-memory list of PDFs already on the device. It is loaded from PdfDownloadUtils on the
     * first click while empty and appended after each successful download, so the next click opens
     * the local file.
     */
    private LinkedList<ZhiLiaoBean.MaterialsBean> materialsBeanLinkedList = new LinkedList<>();
    //每个练习的分类ID,用来存储本地
    private int mCateId;
    //试卷分组名称
    private String tabId;


    //每套练习的题目及提交状态
    private List<ExaminationsInfo> examinationsInfoList = new ArrayList<>();
    /**
     * Null until the Intent or a fetch supplies it. The sheet, play/pause and menu handlers return
     * early while it is null.
     */
    private Exercise myExercise = null;
    // 其实使用时间
    private int exerciseUseTime = 0;
    // 剩余时间 倒计时
    private int exerciseLeftTime = 0;
    /**
     * Question count captured in loadData. initAdapter loops over exactly this many entries of
     * timuList.
     */
    int timuCount = 0;

    //倒计时或者正计时
    private boolean hasCountDown = false;
    private boolean hasChron = false;

    //是否按题顺序刷题
    private boolean nextDo;
    private int nextDoPosition;
    /**
     * Question ids that brushSubmit has posted successfully, so an answer is sent at most once per
     * id.
     */
    protected List<Integer> submitList = new ArrayList<>();//提交答案的题目ID


    /**
     * The size code most recently picked in the menu (1, 2 or 3).
     */
    int typeSize = 0;

    /**
     * Reads optional extras, binds header views and listeners, then calls loadData and finally
     * starts the mock timer if countDown is positive. loadData comes after the views are bound
     * because it shows and starts countdown_view or chron_view and drives the pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exam_exercise);
        setTintColor(this, 3);
        typeKindExerise = 1;
        // Clears the question list stored for the answer sheet, so nothing from an earlier session
        // stays there until the sheet button writes the current one.
        ConfigManager.instance().setTimuList("");
        Bundle bundle = getIntent().getExtras();
        // Every key is optional; a missing key leaves the field at its default of 0, null or
        // false.
        if (bundle != null) {
            if (bundle.containsKey("countDown")) {
                countDown = bundle.getInt("countDown");
            }
            if (bundle.containsKey("pdfUrl")) {
                pdfDownlaodUrl = bundle.getString("pdfUrl");
            }
            if (bundle.containsKey("paperId")) {
                paperId = bundle.getInt("paperId");
            }
            if (bundle.containsKey("exercise")) {
                myExercise = bundle.getParcelable("exercise");

            }
            // "exercise" is read before this block, so the ExaminationsInfo wrapping these
            // questions already holds myExercise when it is created.
            if (bundle.containsKey("timus")) {
                timuList = bundle.getParcelableArrayList("timus");
                ExaminationsInfo examinationsInfo = new ExaminationsInfo();
                examinationsInfo.setExercise(myExercise);
                examinationsInfo.setExerciseTimuList(timuList);
                examinationsInfoList.add(examinationsInfo);
            }
            if (bundle.containsKey("type")) {
                type = bundle.getInt("type");
            }
            if (bundle.containsKey("mokaobean")) {
                mEnterMokaoDatiBean = (EnterMokaoDatiBean) bundle.getSerializable("mokaobean");
            }
            if (bundle.containsKey("cateId")) {
                mCateId = bundle.getInt("cateId");
            }
            if (bundle.containsKey("nextdo")) {
                nextDo = bundle.getBoolean("nextdo");
                // "nextpos" is read only when "nextdo" is present; without it nextDoPosition stays
                // 0.
                nextDoPosition = bundle.getInt("nextpos");
            }
        }
        initializeView();
        mRootLayout = (RelativeLayout) findViewById(R.id.rl_exam_root);
        header_time = (CountdownView) findViewById(R.id.header_time);
        // header_time and countdown_view are both found by R.id.header_time. The view is hidden
        // again at 392 and shown only when loadData finds hasCountDown set.
        header_time.setVisibility(View.VISIBLE);
        time_layout_show = (RelativeLayout) findViewById(R.id.time_layout_show);
        header_layout = (RelativeLayout) findViewById(R.id.toolbar_layout23);
        write_note_layout = (RelativeLayout) findViewById(R.id.edit_layout1);
        header_right_iv = (ImageView) findViewById(R.id.header_right_iv);
        timer_pause_iv = (ImageView) findViewById(R.id.header_left_iv2);
        timer_pause_iv.setVisibility(View.VISIBLE);
        draught_iv = (ImageView) findViewById(R.id.header_right_iv2);
        header_right_iv.setVisibility(View.VISIBLE);
        draught_iv.setVisibility(View.VISIBLE);

        //菜单按钮
        header_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: a second tap on the menu button closes the open popup instead
                // of rebuilding it.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                } else {
                    showPopWindow();
                }
            }
        });

        mClockIv = (ImageView) findViewById(R.id.iv_mock_clock);
        mDownPdfIv = (ImageView) findViewById(R.id.iv_download_pdf);
        mDownPdfIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //pdf的下载
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The database is queried only while the cache is empty; after that,
                        // downloads are tracked by appending to the list.
                        if (materialsBeanLinkedList.isEmpty()) {
                            // The same course id is written into new downloads at 260, so files
                            // downloaded here are found again by this lookup.
                            materialsBeanLinkedList.addAll(PdfDownloadUtils.instance(ExerciseDoActivity.this).getDownloadPdfByCourseId(99999002));
                        }
                        //查询下来的数据空，查看下面的服务端传递来的数据
                        ZhiLiaoBean.MaterialsBean currentMaterial = PdfDownloadUtils.instance(ExerciseDoActivity.this).getMaterialsBeanById(materialsBeanLinkedList, String.valueOf(myExercise.getId()));
                        if (currentMaterial != null) {
                            //直接打开
                            PDFActivity.openPDF(ExerciseDoActivity.this, currentMaterial.getLocalUrl(), currentMaterial.getTitle());
                        } else {
                            //下载PDF的逻辑
                            if (!TextUtils.isEmpty(pdfDownlaodUrl) && (pdfDownlaodUrl.endsWith(".pdf") || pdfDownlaodUrl.endsWith(".PDF"))) {
                                //权限开启
                                changePermission(new PermissionListener() {
                                    @Override
                                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                        final ZhiLiaoBean.MaterialsBean readyToDownPdf = new ZhiLiaoBean.MaterialsBean();
                                        readyToDownPdf.setTitle(myExercise.getTitle());
                                        readyToDownPdf.setCourseId(99999002);
                                        readyToDownPdf.setFileType("pdf");
                                        readyToDownPdf.setUrl(pdfDownlaodUrl);
                                        readyToDownPdf.setId(String.valueOf(myExercise.getId()));
                                        // The download starts before the loading dialog at 279 is
                                        // shown. Both callbacks hide it; success caches the file
                                        // and asks the user to tap again to open it.
                                        PdfDownloadUtils.instance(ExerciseDoActivity.this).downloadPdfFile(readyToDownPdf, Function_Utility.getUpgradePath(), new PdfDownloadUtils.DownloadPdfListener() {
                                            @Override
                                            public void onError() {
                                                hideLoading();
                                                ToastUtils.show(ExerciseDoActivity.this, "下载失败稍后重试~");
                                            }

                                            @Override
                                            public void onSuccess(ZhiLiaoBean.MaterialsBean materialsBean) {
                                                hideLoading();
                                                materialsBeanLinkedList.add(materialsBean);
                                                DialogUtils.showTipsDialog(ExerciseDoActivity.this, "PDF下载成功,再次点击下载按钮查看PDF文件");
                                            }
                                        });

                                        showLoading(ExerciseDoActivity.this, "PDF文件下载中...");
                                    }

                                    @Override
                                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                        // 用户拒绝授权的回调。
                                        ToastUtils.show(ExerciseDoActivity.this, "存储权限已被禁止，请手动打开");
                                    }
                                });

                            } else {
                                Toast.makeText(ExerciseDoActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });


            }
        });
        btn_expand = (ImageView) findViewById(R.id.header_image);
        top = (ImageView) findViewById(R.id.top);
        tip_image = (ImageView) findViewById(R.id.tip_image);
        if (type == 2) {
            top.setVisibility(View.GONE);
            write_note_layout.setVisibility(View.GONE);
            time_layout_show.setVisibility(View.GONE);
        }
        // Forwards to whichever fragment type holds the current page; other page types are
        // ignored.
        write_note_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = pager.getCurrentItem();
                Fragment fragment = adapter.getItem(position);
                if (fragment instanceof TaotiDoFragment) {
                    ((TaotiDoFragment) fragment).startMyWriteActivity();
                } else if (fragment instanceof TimuDoFragment) {
                    ((TimuDoFragment) fragment).startMyWriteActivity();
                }
            }
        });//蓝色的编辑按钮
        // Type 4 shows the mock clock and shows the PDF icon only when a URL was passed. Every
        // type hides the timing row.
        if (type == 4) {
            time_layout_show.setVisibility(View.GONE);
            tip_image.setVisibility(View.GONE);
            mClockIv.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(pdfDownlaodUrl)) {
                mDownPdfIv.setVisibility(View.GONE);
            } else {
                mDownPdfIv.setVisibility(View.VISIBLE);
            }
        } else {
            time_layout_show.setVisibility(View.GONE);
            mClockIv.setVisibility(View.GONE);
        }
        // Both buttons start hidden. editLayout(true) shows them, and every page change hides them
        // again.
        write_note_layout.setVisibility(View.GONE);
        top.setVisibility(View.GONE);//回到顶部
        back_iv = (ImageView) findViewById(R.id.back_iv);

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();//返回
            }
        });
        draught_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDraught(view);
            }
        });

        //跑表View
        mChronometerView = (ChronometerView) findViewById(R.id.chronometer_view);
        btn_expand.setImageResource(R.mipmap.ic_base_sheet);
        btn_expand.setVisibility(View.VISIBLE);
        // Builds a trimmed copy of each non-null question (id, answer, mark, order, position,
        // result) and stores it as Gson JSON in ConfigManager rather than in the Bundle. The marks
        // map, type, ids and the elapsed time parsed from chron_view go in the Bundle.
        btn_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myExercise == null) {
                    return;
                }
                Bundle params = new Bundle();
                SerializableMap myMap = new SerializableMap();
                myMap.setMap(biaojiMap);
                params.putParcelable("exercise", myExercise);
                List<ExerciseTimu> tempList = new ArrayList<>();
                for (int i = 0; i < timuList.size(); i++) {
                    ExerciseTimu timuTemp = timuList.get(i);
                    if (timuTemp == null) {
                        continue;
                    }
                    ExerciseTimu exerciseTimu = new ExerciseTimu();
                    exerciseTimu.setId(timuList.get(i).getId());
                    exerciseTimu.setUserAnswer(timuList.get(i).getUserAnswer());
                    exerciseTimu.setBiaoji(timuList.get(i).isBiaoji());
                    exerciseTimu.setTixu(timuList.get(i).getTixu());
                    exerciseTimu.setPosition(timuList.get(i).getPosition());
                    exerciseTimu.setResult(timuList.get(i).getResult());
                    tempList.add(exerciseTimu);
                }
                ConfigManager.instance().setTimuList(new Gson().toJson(tempList));
                params.putInt("type", type);// 0代表单题联系1代表每日一练，就是快速练习，2代表顺序练习，3代表章节练习，4代表模块考试
                params.putInt("paperId", paperId);
                params.putSerializable("map", myMap);
                params.putInt("cateId", mCateId);
                params.putLong("currentTime", StringUtils.convertStrTimeToLong(chron_view.getText().toString()));//当前使用的时间
                LogUtils.LOGE("TAG", "做完答题的跳转");
                SysUtils.startAct(ExerciseDoActivity.this, new SheetActivity(), params, true);
            }
        });
        mTvHeaderTitle = (TextView) findViewById(R.id.header_title);
        countdown_view = (CountdownView) findViewById(R.id.header_time);
        chron_view = (Chronometer) findViewById(R.id.chron_view);
        chron_view.setVisibility(View.VISIBLE);
        countdown_view.setVisibility(View.GONE);
        // Type 0 shows a fixed title and hides the sheet, the timer button and the chronometer.
        // Type 4 hides the chronometer and sets hasCountDown so loadData starts the countdown. All
        // other types show the chronometer and its controls.
        if (type == 0) {
            mTvHeaderTitle.setText("单题练习");
            mTvHeaderTitle.setVisibility(View.VISIBLE);
            btn_expand.setVisibility(View.GONE);
            timer_pause_iv.setVisibility(View.GONE);
            chron_view.setVisibility(View.GONE);
        } else {
            mTvHeaderTitle.setText("");
            mTvHeaderTitle.setVisibility(View.GONE);
            if (type == 4) {
                chron_view.setVisibility(View.GONE);
                timer_pause_iv.setVisibility(View.GONE);
                hasCountDown = true;
            } else {
                chron_view.setVisibility(View.VISIBLE);
                btn_expand.setVisibility(View.VISIBLE);
                timer_pause_iv.setVisibility(View.VISIBLE);
            }
        }
        // The chronometer starts from zero for every type except 4; startDatiDaojishi itself also
        // returns for type 0.
        if (type != 4) {
            startDatiDaojishi();
        }
        // When running, it stops the chronometer, shows the play icon and opens the pause dialog,
        // whose dismissal restarts it. When stopped, it resets the base from the displayed text
        // and starts again.
        timer_pause_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myExercise == null) {
                    return;
                }
                if (isTimeActive) {
                    chron_view.stop();
                    timer_pause_iv.setImageResource(R.mipmap.ic_base_play);
                    pauseDati();
                } else {
                    chron_view.setBase(StringUtils.convertStrTimeToLong(chron_view.getText()
                            .toString()));
                    chron_view.start();
                    timer_pause_iv.setImageResource(R.mipmap.ic_base_pause);
                }
                isTimeActive = !isTimeActive;
            }
        });
        // Builds the pages when myExercise was supplied. Otherwise only updateView runs, which
        // shows the empty view unless type is 4.
        loadData(false);
        countDownTimer.start();
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = pager.getCurrentItem();
                Fragment fragment = adapter.getItem(position);
                if (fragment instanceof TaotiDoFragment) {
                    ((TaotiDoFragment) fragment).scrollTop();
                } else if (fragment instanceof TimuDoFragment) {
                    ((TimuDoFragment) fragment).scrollTop();
                }
            }
        });
        // Only a positive countDown starts the mock timer; 0 or a missing extra leaves it
        // unscheduled.
        if (countDown > 0) {
            startMockTime();
        }
    }

    /**
     * 获取试题
     *
     * @return
     */
    public ArrayList<ExerciseTimu> getTimuList() {
        // Returns the field itself, so a caller that modifies the list changes the pages' data
        // source.
        return timuList;
    }

    /**
     * Returns the category id mCateId.
     */
    public int getMyExerciseId() {
        return mCateId;
    }


    //判断是不是模考过来的
    private void mokaoChuti() {
        if (mEnterMokaoDatiBean != null) {
            ExerciseUtils.getExercise(this, mEnterMokaoDatiBean.getId(), new ExerciseListener() {
                @Override
                public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> exerciseTimuList) {
                    myExercise = exercise;
                    timuList = exerciseTimuList;
                    loadData(false); //刷题为false
                }
            });
        }
    }

    //从服务端抽取下一套题目并追加到当前页面
    private void toDoNext() {
        MobileApiClient mMobileApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cateId", mCateId);
        params.put("num", 15);
        params.put("type", type);
        params.put("tab", tabId);
        mMobileApiClient.sendNormalRequest(1, Urls.getExerciseChoutiUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject rootJson, JSONObject dataJson) throws JSONException {
                int code = rootJson.getInt("code");
                if (code == 0) {
                    JSONObject exerciseImusObj = dataJson.getJSONObject("exercise");
                    if (exerciseImusObj != null) {
                        Log.e("服务端返回的位置", "handleResponse: " + exerciseImusObj.getInt("position"));
                        ExerciseUtils.getExercise(ExerciseDoActivity.this, exerciseImusObj.getInt("id"), new ExerciseListener() {
                            @Override
                            public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> exerciseTimuList) {
                                myExercise = exercise;
                                // Every appended question allows option clicks and auto-advance;
                                // parentId above zero selects the set-question fragment.
                                for (int i = 0; i < exerciseTimuList.size(); i++) {
                                    ExerciseTimu exerciseTimu = exerciseTimuList.get(i);
                                    if (exerciseTimu == null) {
                                        continue;
                                    }
                                    TimuSetting setting = new TimuSetting();
                                    setting.setCanClickOption(true);
                                    setting.setAutoNext(true);
                                    if (exerciseTimu.getParentId() > 0) {// 套题
                                        Fragment fragment = TaotiDoFragment.newInstance(myExercise, exerciseTimu, setting);//做题页面
                                        fragments.add(fragment);
                                    } else {// 单题
                                        Fragment fragment = TimuDoFragment
                                                .newInstance(myExercise, exerciseTimu, setting, biaojiMap);//单题页面
                                        fragments.add(fragment);
                                    }

                                }
                                // fragments and timuList grow in the same order, so page index i
                                // keeps matching question index i.
                                timuList.addAll(exerciseTimuList);
                                adapter.notifyDataSetChanged();
                                tip_image.setVisibility(View.GONE);
                                //从当前的基础数量开始
                                pager.setCurrentItem(mViewPagerPosition + 1);
                                ExaminationsInfo examinationsInfo = new ExaminationsInfo();
                                examinationsInfo.setExercise(exercise);
                                examinationsInfo.setExerciseTimuList(exerciseTimuList);
                                examinationsInfoList.add(examinationsInfo);
                            }
                        });
                    } else {
                        SysUtils.showError("抽题失败");
                    }
                }
            }
        });
    }

    // 抽题
    public void chouti(int cateid, ExerciseTimu timu) {
        MobileApiClient mMobileApiClient = new MobileApiClient(
                this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cateId", cateid);
        params.put("num", 15);
        mMobileApiClient.sendNormalRequest("xingce/browse",
                params, new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject rootJson,
                                                  JSONObject dataJson) throws JSONException {
                        int code = rootJson.getInt("code");
                        if (code == 0) {
                            JSONObject exerciseImusObj = dataJson
                                    .getJSONObject("exercise");
                            JSONArray exerciseTimusObjs = dataJson
                                    .optJSONArray("timus");
                            ArrayList<ExerciseTimu> timus = new ArrayList<ExerciseTimu>();
                            for (int m = 0; m < exerciseTimusObjs.length(); m++) {
                                JSONObject objItem = exerciseTimusObjs
                                        .getJSONObject(m);
                                ExerciseTimu timuItem = ExerciseTimu
                                        .fromJsonObject(objItem);
                                timus.add(timuItem);
                            }
                            if (exerciseImusObj != null) {
                                for (int i = 0; i < timus.size(); i++) {
                                    ExerciseTimu exerciseTimu = timus.get(i);
                                    if (exerciseTimu == null) {
                                        continue;
                                    }
                                    TimuSetting setting = new TimuSetting();
                                    setting.setCanClickOption(true);
                                    setting.setAutoNext(true);

                                    if (exerciseTimu.getParentId() > 0) {// 套题
                                        Fragment fragment = TaotiDoFragment
                                                .newInstance(
                                                        myExercise,
                                                        exerciseTimu,
                                                        setting);
                                        fragments.add(fragment);
                                    } else {// 单题
                                        Fragment fragment = TimuDoFragment
                                                .newInstance(
                                                        myExercise,
                                                        exerciseTimu,
                                                        setting,
                                                        biaojiMap);
                                        fragments.add(fragment);
                                    }
                                }
                                timuList.addAll(timus);
                                adapter.notifyDataSetChanged();
                                tip_image.setVisibility(View.GONE);
                            } else {
                                SysUtils.showError("抽题失败");
                            }
                        }
                    }
                });
    }

    //  提交刷题答案
    public void brushSubmit(final ExerciseTimu timu, final boolean finish) {
        if (!submitList.contains(timu.getId()) && !TextUtils.isEmpty(timu.getUserAnswer())) {
            MobileApiClient mMobileApiClient = new MobileApiClient(
                    this);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("timuId", timu.getId());
            params.put("answer", timu.getUserAnswer());
            mMobileApiClient.sendNormalRequest("brush/submit",
                    params, new MobileApiListener() {
                        @Override
                        public void handleResponse(JSONObject rootJson,
                                                      JSONObject dataJson) throws JSONException {
                            int code = rootJson.getInt("code");
                            if (code == 0) {
                                //提交到服务器成功
                                submitList.add(timu.getId());
                                CateBeanSaveUtils.delCateId(ExerciseDoActivity.this, mCateId);
                                EventBus.getDefault().post(new UpdateTreeBean(true));
                            }
                            if (finish) {
                                finish();
                            }
                        }
                    });
        } else {
            if (finish) {
                finish();
            }
        }
    }

    //开始做题计时
    private void startDatiDaojishi() {
        if (type == 0) {
            return;
        }
        chron_view.setBase(SystemClock.elapsedRealtime());
        chron_view.start();
        isTimeActive = true;
    }

    //蓝色的编辑跟返回顶部按钮
    public void editLayout(boolean edit) {
        if (edit) {
            write_note_layout.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
        } else {
            write_note_layout.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Elapsed time derived by parsing the chronometer's displayed text.
     */
    public long getTime() {
        return StringUtils.convertStrTimeToLong(chron_view.getText().toString());
    }

    /**
     * 弹出显示更多菜单的窗口
     */
    private void showPopWindow() {
        if (myExercise == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.more_item_select, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        final TextView tvSmallSize = (TextView) view.findViewById(R.id.tv1);
        final TextView tvMiddleSize = (TextView) view.findViewById(R.id.tv2);
        final TextView tvLargeSize = (TextView) view.findViewById(R.id.tv3);
        //首先设置字体的识别
        tvSmallSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //小号字体
                typeSize = smallTextSize;
                //首先修改字体大小
                changeTextSize(typeSize);
                // The selected size is applied to the current page and also broadcast as a
                // ChangeTextBean event.
                tvSmallSize.setTextColor(getResources().getColor(R.color.red_color));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                EventBus.getDefault().post(new ChangeTextBean(smallTextSize));
            }
        });
        tvMiddleSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //中号字体
                typeSize = middleTextSize;
                changeTextSize(typeSize);
                tvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.red_color));
                tvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                EventBus.getDefault().post(new ChangeTextBean(middleTextSize));
            }
        });
        tvLargeSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //大号字体
                typeSize = largerTextSize;
                changeTextSize(typeSize);
                tvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvLargeSize.setTextColor(getResources().getColor(R.color.red_color));
                EventBus.getDefault().post(new ChangeTextBean(largerTextSize));
            }
        });
        //从内存中读取保存的颜色
        switch (ExamApplication.getApp().getExamTextSize()) {
            case 1:
                tvSmallSize.setTextColor(getResources().getColor(R.color.red_color));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                break;
            case 2:
                tvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.red_color));
                tvLargeSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                break;
            case 3:
                tvSmallSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvMiddleSize.setTextColor(getResources().getColor(R.color.top_right_text_color_black));
                tvLargeSize.setTextColor(getResources().getColor(R.color.red_color));
                break;
        }


        //点击分享
        final RelativeLayout share_layout = (RelativeLayout) view.findViewById(R.id.share_layout);
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //点击收藏
        loved = (ImageView) view.findViewById(R.id.loved);
        setIsLoved(timuList.get(currentPosition).getFavorite() == 1 ? true : false);
        final RelativeLayout love_relayout = (RelativeLayout) view.findViewById(R.id.love_relayout);
        love_relayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFav();
            }
        });

        // 点击背景区域关闭
        RelativeLayout root_item = (RelativeLayout) view.findViewById(R.id.root_item);
        root_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // The background drawable and outside-touchable flag let a touch outside the popup dismiss
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        // On API level 24 the popup is placed by hand just below the header, using its on-screen y
        // plus its height. Other levels anchor it with showAsDropDown.
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.showAsDropDown(header_layout);
        } else {
            int[] a = new int[2];
            header_layout.getLocationOnScreen(a);
            int x = a[0];
            int y = a[1];
            popupWindow.showAtLocation(header_layout, Gravity.NO_GRAVITY, 0, y + header_layout.getHeight());
        }
    }

    /**
     * Does nothing until the menu has been opened once, because loved is only set in
     * showPopWindow.
     */
    public void setIsLoved(boolean isLoved) {
        if (loved != null) {
            if (isLoved) {
                loved.setImageResource(R.mipmap.soucang2);
            } else {
                loved.setImageResource(R.mipmap.soucang_gray);
            }
        }
    }

    @Override
    protected void doFav() {
        MobileApiClient mMobileApiClient = new MobileApiClient(this);
        final int position = currentPosition;
        final ExerciseTimu timu = timuList.get(currentPosition);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("timuId", timu.getId());
        mMobileApiClient.sendNormalRequest(1,
                Urls.getFavoriteToggleUrl(timu.getId()), params,
                new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject rootJson,
                                                  JSONObject dataJson) throws JSONException {
                        hideLoading();
                        int code = rootJson.getInt("code");
                        if (code == 0) {
                            // 收藏或取消收藏 返回 用户最近收藏标识
                            int favorite = dataJson.getInt("result");
                            timu.setFavorite(favorite);
                            timuList.set(position, timu);
                            setIsLoved(favorite == 1 ? true : false);
                        }
                    }
                });
        showLoading(this, "请稍等");
    }

    /**
     * The parameter shadows the type field; values outside 1 to 3 are ignored. Only the current
     * page is resized here, which is why onPageSelected reapplies the saved size on every page
     * change.
     */
    private void changeTextSize(int type) {
        if (type != 1 && type != 2 && type != 3) {
            return;
        }
        int position = pager.getCurrentItem();
        Fragment fragment = adapter.getItem(position);
        if (fragment instanceof TaotiDoFragment) {
            ((TaotiDoFragment) fragment).changeTextSize(type);
        } else if (fragment instanceof TimuDoFragment) {
            ((TimuDoFragment) fragment).changeTextSize(type);
        }
    }

    /**
     * 获取当前题目
     *
     * @return
     */
    private ExerciseTimu getTimu() {
        int position = pager.getCurrentItem();
        Fragment fragment = adapter.getItem(position);
        if (fragment instanceof TaotiDoFragment) {
            return ((TaotiDoFragment) fragment).getTimu();
        } else if (fragment instanceof TimuDoFragment) {
            return ((TimuDoFragment) fragment).getTimu();
        }
        return null;
    }

    /**
     * Opens a new focusable scratch-pad popup each time, so earlier drawings are not kept after it
     * closes. The buttons found by back_layout and rest_layout call undo and remuse on the
     * DraughtMoveView.
     */
    private void showDraught(View view) {
        View contentView = View.inflate(this, R.layout.draught_view_item, null);
        final PopupWindow mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        final LinearLayout container = (LinearLayout) contentView.findViewById(R.id.container);
        final DraughtMoveView advancedDoodleView = new DraughtMoveView(this);
        container.removeAllViews();
        container.addView(advancedDoodleView);
        final LinearLayout redo_layout = (LinearLayout) contentView.findViewById(R.id.back_layout);
        final LinearLayout undo_layout = (LinearLayout) contentView.findViewById(R.id.rest_layout);
        LinearLayout clear_layout = (LinearLayout) contentView.findViewById(R.id.clear_layout);
        clear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancedDoodleView.clear();
            }
        });
        undo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancedDoodleView.remuse();
            }
        });
        redo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancedDoodleView.undo();
            }
        });
        LinearLayout close_layout = (LinearLayout) contentView.findViewById(R.id.close_layout);
        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        // A fully transparent background lets the page show through around the drawing area.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        if (Build.VERSION.SDK_INT != 24) {
            mPopupWindow.showAsDropDown(header_layout);
        } else {
            int[] a = new int[2];
            header_layout.getLocationOnScreen(a);
            int x = a[0];
            int y = a[1];
            mPopupWindow.showAtLocation(header_layout, Gravity.NO_GRAVITY, 0, y + header_layout.getHeight());
        }
    }

    /**
     * Replaces the question at position only when the existing entry is non-null; position must be
     * a valid index.
     */
    @Override
    public void updateTimu(int position, ExerciseTimu newTimu) {
        ExerciseTimu exerciseTimu = timuList.get(position);
        if (exerciseTimu == null) {
            return;
        }
        timuList.set(position, newTimu);
    }

    //点击暂停计时的弹框
    public void pauseDati() { // 显示暂停的对话框
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                chron_view.setBase(StringUtils.convertStrTimeToLong(chron_view.getText().toString()));
                chron_view.start();
                timer_pause_iv.setImageResource(R.mipmap.ic_base_pause);
                isTimeActive = true;
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);
        View view = View.inflate(this, R.layout.pause_tip_item, null);
        LinearLayout resumeLayout = (LinearLayout) view.findViewById(R.id.llllllll);
        resumeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.setContentView(view);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }


    @Override
    public void onBackPressed() {
        if (!isDo) {
            finish();
            return;
        }
        if (type == 0) {
            showSubmitDialog(1);
        } else if (type == 4) {
            //模考部分的提示去模考提交页面弹框
            DialogUtils.showSubmitAndCancelDialog(this, "中途离开提醒", "考试结束前，你可以继续进入考场作答。考试结束时没有返回，系统将自动交卷", new OnClickListenerUtils.OnSubmitBtnClickListerner() {
                @Override
                public void onSubmit(String view) {
                    // Marks the save as user-initiated before the request so that the onPause
                    // triggered by finishing does not save a second time.
                    isUserSave = true;
                    //模拟考试的时候，保存到服务器有一个loading
                    showLoading(ExerciseDoActivity.this, "请稍等");
                    saveNextDo(true);
                }
            });
        } else {
            //其他类型刷题的时候退出弹框
            LikeIosDialog dialog = new LikeIosDialog(this,
                    type == 2 ? "确定要退出练习么？退出后未完成的练习会保存在练习历史中" : "确定要退出练习么？",
                    true);
            dialog.setOnCertainButtonClickListener(new LikeIosDialog.OnCertainButtonClickListener() {
                @Override
                public void onCertainButtonClick() {
                    if (type == 7) {
                        isUserSave = true;
                        finish();
                    } else {
                        isUserSave = true;
                        showLoading(ExerciseDoActivity.this, "请稍等");
                        saveNextDo(true);
                    }
                }

                @Override
                public void onCancleButtonClick() {
                }
            });
            dialog.show();
        }
    }

    //保存做题进度
    private void saveNextDo(final boolean finish) {
        LogUtils.LOGE("TAG", "保存题目");
        MobileApiClient mMobileApiClient = new MobileApiClient(this);
        Map<String, Map<String, String>> tempMap = new HashMap<>();
        for (int i = 0; i < timuList.size(); i++) {
            ExerciseTimu timuTemp = timuList.get(i);
            if (timuTemp == null) {
                continue;
            }
            Map<String, String> temp = new HashMap<>();
            temp.put("timuId", String.valueOf(timuTemp.getId()));
            temp.put("answer", timuTemp.getUserAnswer());
            tempMap.put(String.valueOf(i), temp);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("exerciseId", myExercise.getId());
        params.put("arrAnswer", JSON.toJSONString(tempMap));
        params.put("version", 1); // 客户端版本
        final ExerciseTimu timu = getTimu();
        if (timu != null) {
            params.put("position", timu.getPosition());
        }
        String url1 = "quiz/exercise/" + myExercise.getId() + "/nextDo";
        mMobileApiClient.sendNormalRequest(1,
                Urls.getExerciseNextDoUrl(myExercise.getId()), params,
                new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject rootJson,
                                                  JSONObject dataJson) throws JSONException {
                        hideLoading();
                        int code = rootJson.getInt("code");
                        if (code == 0) {
                            // For type 1, a position is saved for resuming unless the pager is on
                            // the last page, in which case the saved position is deleted. With 15
                            // questions, page 5 saves and page 14 deletes.
                            if (type == 1) {
                                if (pager.getCurrentItem() != timuList.size() - 1) {
                                    CateBeanSaveUtils.saveCateId(ExerciseDoActivity.this, mCateId, timu.getPosition());
                                } else {
                                    CateBeanSaveUtils.delCateId(ExerciseDoActivity.this, mCateId);
                                }
                                EventBus.getDefault().post(new UpdateTreeBean(true));
                            }
                            if (finish) {
                                finish();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("doSubmit")) {
                    finish();
                }
            }
        }
    }

    /**
     * Flag 0 comes from an idle drag in type 0 and flag 1 from back in type 0. "Continue" with
     * flag 0 submits the newest set without closing, which then loads the next set; with flag 1 it
     * only dismisses. "Exit" always submits and closes.
     */
    private void showSubmitDialog(final int flag) {
        LikeIosDialog dialog = new LikeIosDialog(this, "是否继续练习", true);
        dialog.setCancleButtonText("退出");
        dialog.setCertainButtonText("继续");
        dialog.setOnCertainButtonClickListener(new LikeIosDialog.OnCertainButtonClickListener() {
            @Override
            public void onCertainButtonClick() {
                if (flag == 0) {
                    showLoading(ExerciseDoActivity.this, "请稍等");
                    doSubmit(examinationsInfoList.size() - 1, false);
                }
            }

            @Override
            public void onCancleButtonClick() {
                doSubmit(examinationsInfoList.size() - 1, true);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    // 提交试卷
    private void doSubmit(final int index, final boolean isFinish) {
        isUserSave = true;
        if (index < 0 || index >= examinationsInfoList.size()) {
            if (isFinish) {
                finish();
            }
            hideLoading();
            return;
        }
        ExaminationsInfo examinationsInfo = examinationsInfoList.get(index);
        if (examinationsInfo.isSubmit()) {// 已经提交
            if (isFinish) {
                finish();
            }
            hideLoading();
            return;
        }
        if (examinationsInfo.getExerciseTimuList() == null
                || examinationsInfo.getExercise() == null) {
            if (isFinish) {
                finish();
            }
            hideLoading();
            return;
        }
        Map<String, Map<String, String>> tempMap = new HashMap<>();
        for (int i = 0; i < examinationsInfo.getExerciseTimuList().size(); i++) {
            ExerciseTimu timuTemp = examinationsInfo.getExerciseTimuList().get(i);
            if (timuTemp == null) {
                continue;
            }
            Map<String, String> temp = new HashMap<>();
            temp.put("timuId", String.valueOf(timuTemp.getId()));
            temp.put("answer", timuTemp.getUserAnswer());
            tempMap.put(String.valueOf(i), temp);
        }
        MobileApiClient mMobileApiClient = new MobileApiClient(this);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("exerciseId", examinationsInfo.getExercise().getId());
        params.put("arrAnswer", JSON.toJSONString(tempMap));
        params.put("version", 1); // 客户端版本
        // useTime is parsed from the chronometer's text at submit time.
        params.put("useTime", StringUtils.convertStrTimeToUseLong(chron_view.getText().toString()));//使用时间
        String url1 = "quiz/exercise/" + examinationsInfo.getExercise().getId() + "/submit";
        mMobileApiClient.sendNormalRequest(1,
                Urls.getExerciseSubmitUrl(examinationsInfo.getExercise().getId()), params,
                new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject rootJson,
                                                  JSONObject dataJson) throws JSONException {
                        hideLoading();
                        int code = rootJson.getInt("code");
                        // On success the set is marked submitted so a repeat call is ignored. Type
                        // 4 opens the mock submit screen, other types the result screen, and then
                        // the activity either closes or fetches the next set.
                        if (code == 0) {
                            CateBeanSaveUtils.delCateId(ExerciseDoActivity.this, mCateId);
                            EventBus.getDefault().post(new UpdateTreeBean(true));
                            examinationsInfoList.get(index).setSubmit(true);
                            if (type == 4) {//模拟考试
                                Bundle bundle = new Bundle();
                                bundle.putInt("paperId", paperId);
                                SysUtils.startAct(ExerciseDoActivity.this, new MokaoSubmitActivity(),
                                        bundle, true);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("exerciseId", myExercise.getId());
                                bundle.putParcelable("exercise", myExercise);
                                bundle.putInt("type", type);// 0代表单题联系1代表每日一练，就是快速练习，2代表顺序练习，3代表章节练习，4模拟考试
                                SysUtils.startAct(ExerciseDoActivity.this, new ExerciseResultActivity(), bundle, true);
                            }
                            if (isFinish) {
                                finish();
                            } else {
                                //提交题目加入
                                toDoNext();
                            }
                        } else {
                            if (isFinish) {
                                finish();
                            }
                        }

                    }
                });
    }

    // 加载试题数据
    protected void loadData(boolean isFavor) {
        if (myExercise != null) {
            exerciseUseTime = myExercise.getUseTime();
            exerciseLeftTime = myExercise.getLeftTime();
            timuCount = timuList.size();
            // 初始化 adapter
            initAdapter(isFavor);// 初始化adapter
            if (hasCountDown) {// 倒计时
                toolbarTitle.setVisibility(View.GONE);
                countdown_view.setVisibility(View.VISIBLE);
                // Seconds converted to milliseconds. This display runs on its own; the auto-submit
                // is driven by mMockTimer.
                countdown_view.start(countDown * 1000);
            } else if (hasChron) {// 正计时，显示正计时
                toolbarTitle.setVisibility(View.GONE);
                chron_view.setVisibility(View.VISIBLE);
                chron_view.setBase(SystemClock.elapsedRealtime() - exerciseUseTime * 1000);
                chron_view.start(); // 启动正计时
            }

        }
        updateView();
    }

    // 滑动
    @Override
    public void toNext() {
        if (currentPosition >= fragments.size() - 1) {
            btn_expand.performClick();
        } else {
            currentPosition++;
            pager.setCurrentItem(currentPosition);
        }

    }

    /**
     * Shows the empty or result view, then opens the pager at nextDoPosition when it is in range,
     * otherwise at 0. With 10 questions and nextpos 12, the pager opens at page 0.
     */
    private void updateView() {
        // toolbar相关
        setView();
        if (timuList.size() > 0) {
            if (nextDo) {// 顺序
                if (nextDoPosition < timuList.size()) {
                    pager.setCurrentItem(nextDoPosition);
                    this.updatePosition(nextDoPosition);
                } else {
                    pager.setCurrentItem(0);
                    this.updatePosition(0);
                }

            } else {
                pager.setCurrentItem(0);
                this.updatePosition(0);
            }

        }
    }

    /**
     * Only type 0 clears existing pages first; other types add to whatever fragments already
     * holds. Each question's position is set to its index and its mark is copied from biaojiMap
     * before its page is created.
     */
    private void initAdapter(boolean isFavor) {
        if (type == 0) {
            fragments.clear();
        }
        // 总数
        for (int i = 0; i < timuCount; i++) {
            ExerciseTimu exerciseTimu = timuList.get(i);
            if (exerciseTimu == null) {
                continue;
            }
            exerciseTimu.position = i;
            timuList.set(i, exerciseTimu);
            for (Integer key : biaojiMap.keySet()) {
                if (exerciseTimu.getId() == key) {
                    exerciseTimu.setBiaoji(biaojiMap.get(key));
                    break;
                }
            }

            TimuSetting setting = new TimuSetting();
            setting.setCanClickOption(true);
            setting.setAutoNext(true);

            if (exerciseTimu.getParentId() > 0) {// 套题
                Fragment fragment = TaotiDoFragment.newInstance(myExercise,
                        exerciseTimu, setting);
                fragments.add(fragment);
            } else {// 单题
                Fragment fragment = TimuDoFragment.newInstance(myExercise,
                        exerciseTimu, setting, biaojiMap);
                fragments.add(fragment);
            }
        }

        // A new adapter is created and attached on each call, so the pager reflects the full
        // fragments list.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each newly selected page gets the saved text size reapplied and the edit and
                // back-to-top buttons hidden.
                mViewPagerPosition = position;
                changeTextSize(ExamApplication.getApp().getExamTextSize());
                editLayout(false);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // A normal swipe passes through DRAGGING (false), SETTLING (true) and IDLE, so
                    // no prompt. A drag released without turning a page goes from DRAGGING
                    // straight to IDLE with the flag still false; in type 0 beyond page 0 that
                    // opens the continue dialog.
                    case ViewPager.SCROLL_STATE_IDLE: {// 闲置：拖拽后未发生翻页时提示
                        if (!mIsScrolled && mViewPagerPosition > 0 && type == 0) {
                            showSubmitDialog(0);
                        }
                        mIsScrolled = true;
                    }
                    break;
                    case ViewPager.SCROLL_STATE_DRAGGING:// 拖拽
                        mIsScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING: // 滑动后自动归位
                        mIsScrolled = true;
                        break;
                }
            }
        });
    }

    /**
     * Stores a question's marked flag by id; initAdapter reads this map when building pages.
     */
    public void setBiaojiMap(int id, boolean biaoji) {
        biaojiMap.put(id, biaoji);
    }

    public Map<Integer, Boolean> getBiaojiMap() {
        return biaojiMap;
    }

    /**
     * With no questions, type 4 shows neither the empty view nor the result view; other types show
     * the empty view.
     */
    private void setView() {
        if ((timuList.size() < 1)) {
            if (type == 4) {
                return;
            }
            // 无试题
            showEmptyView();
        } else {
            showResultView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isUserSave && myExercise != null) {
            saveNextDo(false);
        }
        if (chron_view != null && timer_pause_iv != null && type != 0) {
            chron_view.stop();
            timer_pause_iv.setImageResource(R.mipmap.ic_base_play);
            if (type != 4) {
                isTimeStop = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isTimeStop) {
            pauseDati();
            isTimeStop = false;
        }

    }

    @Override
    public void onDestroy() {
        mMockTimer.cancel();
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Receives the ChangeTextBean events posted from the menu; the body is empty, so they change
     * nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTextSize(ChangeTextBean changeTextBean) {
    }

    /**
     * Once started, it runs for at most 24 hours and calls saveNextDo(false) every two minutes,
     * keeping the activity open after each save.
     */
    CountDownTimer countDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 60 * 1000 * 2) {
        @Override
        public void onTick(long millisUntilFinished) {
            //每隔两分钟，保存一遍当前答题
            LogUtils.LOGE("TAG", "保存题目倒计时" + millisUntilFinished);
            if (myExercise != null) {
                saveNextDo(false);
            }
        }

        @Override
        public void onFinish() {

        }
    };
    /**
     * A single Timer for the mock countdown; it is cancelled at zero or in onDestroy.
     */
    private Timer mMockTimer = new Timer();

    /**
     * Runs every 1000 ms on the Timer's own thread, starting immediately. UI work is therefore
     * posted to mHandler. Starting from 1000, the hundredth tick reaches 900 and sends the
     * warning. Reaching 0 cancels the timer and sends the submit message, so the submit is sent
     * once.
     */
    private void startMockTime() {
        mMockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //countDown 为剩余秒数，等于900时提示距离考试结束只有15分钟，到0时自动交卷
                countDown--;
                LogUtil.e("TAG", "做试卷倒计时：" + countDown);
                if (countDown == 900) {
                    mHandler.sendEmptyMessage(SHOW_COUNTDOWN_DIALOG);
                } else if (countDown <= 0) {
                    mMockTimer.cancel();
                    mHandler.sendEmptyMessage(DO_SUBMIT_EXERCISE);
                    return;
                }

            }
        }, 0, 1000);
    }

    /**
     * Message codes the mock timer passes to sendEmptyMessage.
     */
    private static final int SHOW_COUNTDOWN_DIALOG = 1;
    private static final int DO_SUBMIT_EXERCISE = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_COUNTDOWN_DIALOG:
                    //提示还剩时间
                    DialogUtils.showTipsDialog(ExerciseDoActivity.this, "距离考试结束还有15分钟,请抓紧时间答题，考试时间结束后，会自动收卷的哦");
                    break;
                case DO_SUBMIT_EXERCISE:
                    doSubmit(examinationsInfoList.size() - 1, true);
                    showLoading(ExerciseDoActivity.this, "请稍等");
                    break;
            }
        }
    };

}
