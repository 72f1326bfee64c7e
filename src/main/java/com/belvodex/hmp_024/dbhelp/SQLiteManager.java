/*
 * Declares what a database manager must offer: create at a path, reset, delete, close, and hand
 * out a connection by type.
 */
package com.belvodex.hmp_024.dbhelp;

import android.database.sqlite.SQLiteDatabase;

public interface SQLiteManager {

    /**
     * 初始化数据库
     */
    void createDB(String path);

    /**
     * 清空数据库
     */
    void resetDBFile();

    /**
     * 删除数据库文件
     */
    void deleteDB();

    /**
     * 关闭数据库链接
     */
    void close();


    /**
     * 获取数据库操作对象
     */
    SQLiteDatabase getConn(int type);

}
