/*
 * Keeps track of downloaded course PDF materials: it downloads a material's URL to a file with
 * OkHttpUtils, stores the finished bean through PolyvDBservice, reads stored beans back as a
 * LinkedList, and deletes both the stored row and the local file. Callers share one instance
 * obtained from instance(Context). The Context from the first call is the one kept, both for the
 * database service and for error toasts. Results reach callers only through the two listener
 * interfaces.
 */
package com.belriro.db;

import android.content.Context;
import android.util.Log;

import com.belriro.entity.ZhiLiaoBean;
import com.belriro.gwy.download.PolyvDBservice;
import com.belriro.util.ConfigManager;
import com.belriro.util.FileUtils;
import com.belriro.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class PdfDownloadUtils {
    /**
     * Created lazily by instance(). It is volatile so that a thread which sees it non-null also
     * sees the fully constructed object.
     */
    private static volatile PdfDownloadUtils mPdfDownloadUtils;
    private PolyvDBservice service;
    private Context context;

    //单例模式
    public static PdfDownloadUtils instance(Context context) {
        // 双重校验锁定提高了性能
        if (mPdfDownloadUtils == null) {
            // Only the first caller constructs the object; later calls return it unchanged and
            // their Context argument is ignored.
            synchronized (ConfigManager.class) {
                if (mPdfDownloadUtils == null) {
                    mPdfDownloadUtils = new PdfDownloadUtils(context);
                }
            }
        }
        return mPdfDownloadUtils;
    }

    public PdfDownloadUtils(Context context) {
        this.context = context;
        service = new PolyvDBservice(context);
    }

    //获取已下载的PDF，根据课程id
    public LinkedList<ZhiLiaoBean.MaterialsBean> getDownloadPdfByCourseId(int courseId) {
        // The service's result is copied into a new LinkedList, so callers can modify the returned
        // list; the service must return a non-null list for addAll to succeed.
        LinkedList<ZhiLiaoBean.MaterialsBean> dataList = new LinkedList<>();
        List<ZhiLiaoBean.MaterialsBean> listAll = service.getDownloadPdfById(courseId);
        dataList.addAll(listAll);
        return dataList;
    }

    /**
     * Issues a GET for the bean's URL and writes the body into savePath under the name pdfFileName
     * builds; the outcome reaches the listener from the callback methods below.
     */
    public void downloadPdfFile(ZhiLiaoBean.MaterialsBean bean, String savePath, DownloadPdfListener listener) {
        OkHttpUtils
                .get()
                .url(bean.getUrl())
                .build()
                .execute(new FileCallBack(savePath, pdfFileName(bean.getTitle())) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Prints the trace, shows the exception text in a toast using the stored
                        // Context, then notifies the listener.
                        e.printStackTrace();
                        ToastUtils.show(context, e.toString());
                        listener.onError();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress is only logged and is not forwarded to the listener.
                        Log.e("TAG", bean.getTitle() + ".pdf" + "inProgress: " + progress);
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        Log.e("TAG", "onResponse: 下载已完成" + bean.getTitle() + ".pdf");
                        try {
                            // Marks the bean downloaded and records the saved file's absolute
                            // path, which delDownPdf later uses to delete the file.
                            bean.setDownloaded(true);
                            bean.setLocalUrl(file.getAbsolutePath());
                            // Overwrites the bean's course id with the fixed value 99999001 before
                            // storing; delDownPdf later deletes the row by this course id.
                            bean.setCourseId(99999001);
                            service.addPdfFile(bean);
                            listener.onSuccess(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onError();
                        }

                    }
                });
    }

    /**
     * Replaces slashes and backslashes with underscores so the title cannot add directory levels,
     * e.g. "Unit 1/2\A" becomes "Unit 1_2_A.pdf"; a null title becomes "null.pdf" through
     * String.valueOf.
     */
    private static String pdfFileName(String title) {
        String name = String.valueOf(title).replace('/', '_').replace('\\', '_');
        return name + ".pdf";
    }

    /**
     * Linear search that returns the first bean whose id equals id, or null for an empty list or
     * no match; every bean in the list needs a non-null id, since it is the receiver of equals.
     */
    public ZhiLiaoBean.MaterialsBean getMaterialsBeanById(LinkedList<ZhiLiaoBean.MaterialsBean> tempPdfList, String id) {
        ZhiLiaoBean.MaterialsBean bean = null;
        for (int i = 0; i < tempPdfList.size(); i++) {
            if (tempPdfList.get(i).getId().equals(id)) {
                bean = tempPdfList.get(i);
                return bean;
            }
        }
        return bean;
    }

    //删除下载
    public void delDownPdf(ZhiLiaoBean.MaterialsBean bean, DelPdfListener listener) {
        // Removes the row keyed by the bean's course id and id first, then deletes the local file
        // at localUrl, then reports success.
        if (service != null) {
            service.delDownPdf(bean.getCourseId(), bean.getId());
            FileUtils.deleteFile(bean.getLocalUrl());
            listener.onSuccess();
        }
    }

    /**
     * Callback for downloadPdfFile. onSuccess receives the same bean object after its local path
     * has been set and it has been stored.
     */
    public interface DownloadPdfListener {
        void onSuccess(ZhiLiaoBean.MaterialsBean materialsBean);

        void onError();
    }

    /**
     * Callback for delDownPdf; the code here only ever invokes onSuccess.
     */
    public interface DelPdfListener {
        void onSuccess();

        void onError();
    }
}
