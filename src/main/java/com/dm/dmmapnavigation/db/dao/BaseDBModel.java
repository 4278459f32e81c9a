/*
 * Common create, read, update and delete contract for a typed table accessor.
 */
package com.dm.dmmapnavigation.db.dao;

import java.util.List;

/**
 * 数据库表操作的公共接口
 */
public interface BaseDBModel<T> {

    List<T> getAllItems();

    T findItemById(long id);

    T insertItem(T entity);

    boolean updateItem(T entity);

    boolean deleteItem(T entity);
}
