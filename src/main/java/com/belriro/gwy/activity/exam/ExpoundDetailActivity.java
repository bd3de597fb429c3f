/*
 * Shows one essay item as two ViewPager pages, materials at index 0 and questions at index 1. It
 * loads them from one of two endpoints chosen by the "type" extra. Calls run as initData,
 * initEvent, then initViewData(true). Typed answers go from a dialog into tvInputAnswer, and
 * submitAnswer posts them. On success it calls initViewData(false), which rebuilds the pages,
 * jumps to the questions and shows the answer. answerStatus drives the submit button's label and
 * whether it submits or asks to skip to the analysis. The download icon opens a cached PDF or
 * downloads one, using an in-memory list of downloaded records.
 */
package com.belriro.gwy.activity.exam;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.forward.androids.utils.LogUtil;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.db.PdfDownloadUtils;
import com.belriro.entity.ShenlunInfo;
import com.belriro.entity.ShenlunQuestionInfo;
import com.belriro.entity.ZhiLiaoBean;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.PDFActivity;
import com.belriro.gwy.adapter.MyFragmentAdapter;
import com.belriro.gwy.fragment.ExpoundMaterialsFragment;
import com.belriro.gwy.fragment.ExpoundQuestionFragment;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.ShenlunHandler;
import com.belriro.update.Function_Utility;
import com.belriro.util.DialogUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.MyViewPager;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpoundDetailActivity extends NewBaseActivity {

    /**
     * Sent as "id" for details and as "timuid" when submitting; also the key for the
     * downloaded-PDF lookup.
     */
    private String id;
    /**
     * The value "type_shenlun_zhenti" hides the answer controls and selects the real-detail
     * endpoint.
     */
    private String type;
    // url
    private String requestUrl;
    private Unbinder unbinder;
    private List<Fragment> fragments = new ArrayList<>();
    private MyFragmentAdapter mMyFragmentAdapter;
    // 0 未作答，2 已填写答案，3 未作答直接看解析
    private int answerStatus;
    /**
     * Created on the first tap and reused, so its initial text and word limit are those at
     * creation.
     */
    private Dialog mAnswerDialog;
    /**
     * Taken from the first question's limit; stays 0 until data loads.
     */
    private int maxWords;

    /**
     * Starts from the intent extra; outside real-exam mode the first question's pdfUrl replaces
     * it.
     */
    private String pdfDownlaodUrl; //pdf文件的下载地址
    private String mZhentiName; //真题的名字
    private ExpoundQuestionFragment mExpoundQuestionFragment;
    /**
     * Updated by the page listener and re-applied after each reload so the tab highlight matches
     * the page.
     */
    private int mCurrentItem = 0;
    /**
     * Records of downloaded PDFs; filled from PdfDownloadUtils on the first icon tap and appended
     * after each download.
     */
    private LinkedList<ZhiLiaoBean.MaterialsBean> materialsBeanLinkedList = new LinkedList<>();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_img)
    ImageView ivDownload;
    @BindView(R.id.tv_material)
    TextView tvMaterial;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_input_answer)
    TextView tvInputAnswer;
    @BindView(R.id.tv_submit_answer)
    TextView tvSubmitAnswer;
    @BindView(R.id.viewPager)
    MyViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expound);
        unbinder = ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData(true);
    }

    private void initData() {
        // The "type" extra must be present, since equals is called on it in initData and
        // initViewData.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        pdfDownlaodUrl = getIntent().getStringExtra("pdfDownlaodUrl");
        mZhentiName = getIntent().getStringExtra("timu_title");

        ivDownload.setImageResource(R.drawable.alivc_icon_play_download);
        tvTitle.setText(mZhentiName);

        // The icon only appears when a URL came in; initViewData may show or hide it again.
        if (TextUtils.isEmpty(pdfDownlaodUrl)) {
            ivDownload.setVisibility(View.GONE);
        } else {
            ivDownload.setVisibility(View.VISIBLE);
        }

        // Real-exam items have no answer input or submission.
        if (type.equals("type_shenlun_zhenti")) {
            tvInputAnswer.setVisibility(View.GONE);
            tvSubmitAnswer.setVisibility(View.GONE);
            requestUrl = Urls.getShenlunRealdetail();
        } else {
            requestUrl = Urls.getShenlunIntrodetail();
        }
    }

    private void initEvent() {

        // Only page selection matters here: it records the page for restoring after a reload.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * isFirstEnter is false only for the reload after a successful submission.
     */
    private void initViewData(final boolean isFirstEnter) {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        client.sendNormalRequest(Request.Method.POST, requestUrl, map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
                ShenlunInfo shenlunInfo = ShenlunHandler.getShenlunInfo(data);
                // A missing payload leaves the current pages as they are.
                if (shenlunInfo == null) return;
                // Cleared so a reload replaces the pages instead of appending duplicates; adding
                // materials first, then questions, fixes indices 0 and 1 for updateCurrentView.
                fragments.clear();
                List<ShenlunQuestionInfo> questionInfoList = shenlunInfo.getQuestionInfoList();

                mExpoundQuestionFragment = ExpoundQuestionFragment.newInstance(questionInfoList, type);
                fragments.add(ExpoundMaterialsFragment.newInstance(shenlunInfo.getMaterialInfoList()));
                fragments.add(mExpoundQuestionFragment);
                // With no questions, maxWords and the icon keep their earlier values.
                if (!questionInfoList.isEmpty()) {
                    maxWords = questionInfoList.get(0).getLimit_num();
                    if (!type.equals("type_shenlun_zhenti")) {
                        String pdfUrl = questionInfoList.get(0).getPdfUrl();
                        LogUtil.e("TAG", "pdfUrl ==" + pdfUrl);
                        // An empty question URL hides the icon even if an intent URL made it
                        // visible.
                        if (TextUtils.isEmpty(pdfUrl)) {
                            ivDownload.setVisibility(View.GONE);
                        } else {
                            pdfDownlaodUrl = pdfUrl;
                            ivDownload.setVisibility(View.VISIBLE);
                        }
                    }
                }


                // A fresh adapter over the rebuilt list is set on every load.
                mMyFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(mMyFragmentAdapter);
                // Re-applies the recorded page and the matching tab highlight.
                updateCurrentView(mCurrentItem);
                // After a submission the question page is shown and the fragment is told to
                // display the answer.
                if (!isFirstEnter) {
                    //应该在到问答界面
                    updateCurrentView(1);
                    //并且显示自己回答的问题
                    mExpoundQuestionFragment.showAnswer();
                }
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Config changes reach the question fragment only once data has created it.
        if (mExpoundQuestionFragment != null) {
            mExpoundQuestionFragment.onConfigurationChanged(this);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_input_answer, R.id.tv_submit_answer, R.id.iv_img, R.id.tv_material, R.id.tv_question})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_input_answer:
                if (mAnswerDialog == null) {
                    mAnswerDialog = DialogUtils.showGeneralizeDialog(this, tvInputAnswer.getText().toString(), maxWords, new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String content) {
                            // The dialog's text is copied back here, and submitAnswer reads it
                            // from this view.
                            tvInputAnswer.setText(content);
                            // Non-empty text marks the item answered (2) unless it is already 1;
                            // clearing it returns to 0 so the submit button asks about skipping.
                            if (!TextUtils.isEmpty(content)) {
                                if (answerStatus != 1) {
                                    answerStatus = 2;
                                }
                            } else {
                                answerStatus = 0;
                            }
                            updateAnswerStatus();
                        }
                    });
                }
                mAnswerDialog.show();
                break;
            case R.id.tv_submit_answer:
                // Unanswered: confirm before revealing the analysis; any other status submits.
                if (answerStatus == 0) {
                    DialogUtils.showSubmitDialog(this, "\u60a8\u8fd8\u672a\u4f5c\u7b54\uff0c\u662f\u5426\u76f4\u63a5\u67e5\u770b\u89e3\u6790", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String content) {
                            // Only the dialog result "2" acts: status 3, question page, answer
                            // shown, label refreshed.
                            if ("2".equals(content) && mExpoundQuestionFragment != null) {
                                answerStatus = 3;
                                updateCurrentView(1);
                                mExpoundQuestionFragment.showAnswer();
                                updateAnswerStatus();
                            }
                        }
                    });
                } else {
                    submitAnswer();
                }
                break;
            case R.id.iv_img:

                // Posted to run after the click handler returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Loaded from storage once, using the same course id later given to new
                        // downloads.
                        if (materialsBeanLinkedList.isEmpty()) {
                            //查看写文章的pdf是否下载
                            materialsBeanLinkedList.addAll(PdfDownloadUtils.instance(ExpoundDetailActivity.this).getDownloadPdfByCourseId(99999001));
                        }

                        ZhiLiaoBean.MaterialsBean materialsBean = PdfDownloadUtils.instance(ExpoundDetailActivity.this).getMaterialsBeanById(materialsBeanLinkedList, id);
                        // Found locally: open the file; otherwise request permission and try to
                        // download.
                        if (materialsBean != null) {
                            PDFActivity.openPDF(ExpoundDetailActivity.this, materialsBean.getLocalUrl(), materialsBean.getTitle());
                        } else {
                            //判断权限
                            changePermission(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                                    //开始下载pdf文件
                                    if (!TextUtils.isEmpty(pdfDownlaodUrl) && (pdfDownlaodUrl.endsWith(".pdf") || pdfDownlaodUrl.endsWith(".PDF"))) {
                                        // Only URLs ending in ".pdf" or ".PDF" are fetched; the
                                        // record carries this id and course id so the lookup above
                                        // finds it later.
                                        ZhiLiaoBean.MaterialsBean materialsBean = new ZhiLiaoBean.MaterialsBean();
                                        materialsBean.setTitle(mZhentiName);
                                        materialsBean.setCourseId(99999001);
                                        materialsBean.setFileType("pdf");
                                        materialsBean.setUrl(pdfDownlaodUrl);
                                        materialsBean.setId(id);
                                        // Saved under Function_Utility.getUpgradePath(); the
                                        // loading shown just after is hidden by both callbacks.
                                        PdfDownloadUtils.instance(ExpoundDetailActivity.this).downloadPdfFile(materialsBean, Function_Utility.getUpgradePath(), new PdfDownloadUtils.DownloadPdfListener() {
                                            @Override
                                            public void onError() {
                                                hideLoading();
                                                ToastUtils.show(ExpoundDetailActivity.this, "\u4e0b\u8f7d\u5931\u8d25\u7a0d\u540e\u91cd\u8bd5~");
                                            }

                                            @Override
                                            public void onSuccess(ZhiLiaoBean.MaterialsBean materialsBean) {
                                                hideLoading();
                                                // Adding the record makes the next tap open the file
                                                // instead of downloading again.
                                                materialsBeanLinkedList.add(materialsBean);
                                                DialogUtils.showTipsDialog(ExpoundDetailActivity.this, "PDF\u4e0b\u8f7d\u6210\u529f,\u518d\u6b21\u70b9\u51fb\u4e0b\u8f7d\u6309\u94ae\u67e5\u770bPDF\u6587\u4ef6");
                                            }
                                        });
                                        showLoading(ExpoundDetailActivity.this, "PDF\u6587\u4ef6\u4e0b\u8f7d\u4e2d...");

                                    } else {
                                        // Shown when the URL is empty or lacks a PDF extension.
                                        Toast.makeText(ExpoundDetailActivity.this, "\u6587\u4ef6\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
                                    }


                                }

                                // A denied permission does nothing.
                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                }
                            });
                        }
                    }
                });

                break;
            case R.id.tv_question:
                updateCurrentView(1);
                break;
            case R.id.tv_material:
                updateCurrentView(0);
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 highlights the materials tab, 1 the questions tab; any other index only moves the
     * pager.
     */
    private void updateCurrentView(int index) {
        switch (index) {
            case 0:
                tvMaterial.setSelected(true);
                tvQuestion.setSelected(false);
                break;
            case 1:
                tvMaterial.setSelected(false);
                tvQuestion.setSelected(true);
                break;
        }
        viewPager.setCurrentItem(index);
    }

    private void submitAnswer() {
        String answer = tvInputAnswer.getText().toString();
        // An empty answer shows a toast and sends no request.
        if (TextUtils.isEmpty(answer)) {
            ToastUtils.show(this, "\u60a8\u8fd8\u672a\u4f5c\u7b54\u54e6~");
            return;
        }
        MobileApiClient client = new MobileApiClient(ExpoundDetailActivity.this);
        Map<String, Object> map = new HashMap<>();
        map.put("timuid", id);
        map.put("answer", answer);
        // Loading is hidden in this listener; a zero code reloads with isFirstEnter false to show
        // the submitted answer.
        client.sendNormalRequest(Request.Method.POST, Urls.getShenlunAnswer(), map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
                hideLoading();
                if (json.optInt("code") == 0) {
                    ToastUtils.show(ExpoundDetailActivity.this, "\u63d0\u4ea4\u6210\u529f");
                    //重新加载数据
                    initViewData(false);
                }
            }
        });
        showLoading(this);
    }

    /**
     * Status 0 gets one label and 1 to 3 another; onClick checks the same status to choose between
     * the confirm dialog and submission.
     */
    private void updateAnswerStatus() {
        switch (answerStatus) {
            case  0:
                tvSubmitAnswer.setText("\u770b\u89e3\u6790");
                break;
            case 1:
            case 2:
            case 3:
                tvSubmitAnswer.setText("\u4ea4\u5377");
                break;
        }
    }

    /**
     * Sets the status from outside and refreshes the button label in the same call.
     */
    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
        updateAnswerStatus();
    }
}
