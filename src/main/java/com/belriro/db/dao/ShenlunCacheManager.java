/*
 * Caches HTML answer text per question id in the ExamCacheInfo table, through the shared DAO from
 * DaoUtilsStore. getCacheAnswer finds a row by scanning every stored row. Save and delete both go
 * through it, so only the first row with a given id is ever updated or removed. An empty id makes
 * all three operations do nothing.
 */
package com.belriro.db.dao;

import android.text.TextUtils;

import com.belriro.entity.ExamCacheInfo;

import java.util.List;

public class ShenlunCacheManager {

    private static volatile ShenlunCacheManager sShenlunCacheManager;

    public static ShenlunCacheManager instance() {
        if (sShenlunCacheManager == null) {
            synchronized (ShenlunCacheManager.class) {
                if (sShenlunCacheManager == null) {
                    sShenlunCacheManager = new ShenlunCacheManager();
                }
            }
        }
        return sShenlunCacheManager;
    }

    /**
     * Upsert: an existing row gets only the new content and keeps its old timuType, while a new
     * row is inserted with examType 3 and the given timuType.
     */
    public void saveShenlunElevateAnswer(int timuType, String timuId, String htmlContent) {
        ExamCacheInfo info = getCacheAnswer(timuId);
        //如果为空则保存，不为空则更新
        if (info != null) {
            info.setContent(htmlContent);
            DaoUtilsStore.getInstance().getExamCacheInfoDao().update(info);
        } else {
            if (!TextUtils.isEmpty(timuId)) {
                ExamCacheInfo cacheInfo = new ExamCacheInfo();
                cacheInfo.setContent(htmlContent);
                cacheInfo.setExamType(3);
                cacheInfo.setTimuType(timuType);
                cacheInfo.setTimuId(timuId);
                DaoUtilsStore.getInstance().getExamCacheInfoDao().insert(cacheInfo);
            }
        }
    }

    /**
     * Nothing is deleted when the id is empty or no row matches.
     */
    public void delCache(String timuId) {
        ExamCacheInfo cacheAnswer = getCacheAnswer(timuId);
        if (cacheAnswer != null) {
            DaoUtilsStore.getInstance().getExamCacheInfoDao().delete(cacheAnswer);
        }
    }

    public ExamCacheInfo getCacheAnswer(String timuId) {
        if (!TextUtils.isEmpty(timuId)) {
            // Every cached row is loaded and compared in memory, so cost grows with the table
            // size; timuId is the receiver of equals, so rows with a null id simply never match.
            List<ExamCacheInfo> list = DaoUtilsStore.getInstance().getExamCacheInfoDao().queryAll();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (timuId.equals(list.get(i).getTimuId())) {
                        return list.get(i);
                    }
                }
            }
        }
        return null;
    }

}
