package com.belriro.util;

import android.content.Context;

import com.belriro.entity.CateListBean;
import com.belriro.gwy.ExamApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 知识点练习的续做位置：每个分类 (cateId) 记下做到的题号，保存在配置里（JSON），
 * 练习结束或交卷时删掉。
 */
public class CateBeanSaveUtils {

    private static final String KEY = "cateBeanList";

    /** The saved positions; never null (an empty list when nothing is saved). */
    public static CateListBean getCateList(Context context) {
        CateListBean bean = null;
        try {
            bean = new Gson().fromJson(ExamApplication.getString(KEY, ""), CateListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            bean = new CateListBean();
        }
        if (bean.getList() == null) {
            bean.setList(new ArrayList<CateListBean.CateBean>());
        }
        return bean;
    }

    /** Saves (or replaces) the position reached in a category. */
    public static void saveCateId(Context context, int cateId, int position) {
        CateListBean bean = getCateList(context);
        remove(bean.getList(), cateId);
        CateListBean.CateBean cate = new CateListBean.CateBean();
        cate.setCateId(cateId);
        cate.setPosition(position);
        bean.getList().add(cate);
        ExamApplication.putString(KEY, new Gson().toJson(bean));
    }

    public static void delCateId(Context context, int cateId) {
        CateListBean bean = getCateList(context);
        if (remove(bean.getList(), cateId)) {
            ExamApplication.putString(KEY, new Gson().toJson(bean));
        }
    }

    private static boolean remove(List<CateListBean.CateBean> list, int cateId) {
        boolean removed = false;
        for (Iterator<CateListBean.CateBean> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getCateId() == cateId) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
