package com.belriro.db.dao.gen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * 一次数据库会话，持有各表的 DAO。
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig examCacheInfoDaoConfig;
    private final ExamCacheInfoDao examCacheInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        examCacheInfoDaoConfig = daoConfigMap.get(ExamCacheInfoDao.class).clone();
        examCacheInfoDaoConfig.initIdentityScope(type);
        examCacheInfoDao = new ExamCacheInfoDao(examCacheInfoDaoConfig, this);
        registerDao(com.belriro.entity.ExamCacheInfo.class, examCacheInfoDao);
    }

    public void clear() {
        examCacheInfoDaoConfig.clearIdentityScope();
    }

    public ExamCacheInfoDao getExamCacheInfoDao() {
        return examCacheInfoDao;
    }
}
