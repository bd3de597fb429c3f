package com.belriro.db.dao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * 一张表的增删改查，包装其 greenDAO DAO。
 */
public class CommonDaoUtils<T> {

    private final Class<T> entityClass;
    private final AbstractDao<T, Long> entityDao;

    public CommonDaoUtils(Class<T> entityClass, AbstractDao<T, Long> entityDao) {
        this.entityClass = entityClass;
        this.entityDao = entityDao;
    }

    public boolean insert(T entity) {
        return entityDao.insert(entity) != -1;
    }

    public boolean update(T entity) {
        try {
            entityDao.update(entity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean delete(T entity) {
        try {
            entityDao.delete(entity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<T> queryAll() {
        return entityDao.loadAll();
    }
}
