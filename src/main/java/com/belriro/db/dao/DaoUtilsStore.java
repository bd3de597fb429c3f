/*
 * Holds one eagerly created CommonDaoUtils for ExamCacheInfo, built from the greenDAO session that
 * DaoManager supplies. Because the instance is made when the class loads, DaoManager must be able
 * to provide its session by then.
 */
package com.belriro.db.dao;

import com.belriro.db.DaoManager;
import com.belriro.db.dao.gen.ExamCacheInfoDao;
import com.belriro.entity.ExamCacheInfo;

public class DaoUtilsStore {
    private static volatile DaoUtilsStore instance = new DaoUtilsStore();
    private CommonDaoUtils<ExamCacheInfo> examCacheInfoCommonDaoUtils;

    public static DaoUtilsStore getInstance() {
        return instance;
    }

    private DaoUtilsStore() {
        ExamCacheInfoDao baseDao = DaoManager.getInstance().
                getDaoSession().getExamCacheInfoDao();
        examCacheInfoCommonDaoUtils = new CommonDaoUtils<>(ExamCacheInfo.class, baseDao);
    }

    public CommonDaoUtils<ExamCacheInfo> getExamCacheInfoDao() {
        return examCacheInfoCommonDaoUtils;
    }
}
