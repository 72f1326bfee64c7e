/*
 * A contract for an object that owns a SQLite database: it creates it, opens a connection for
 * reading or writing, resets or deletes its file, and closes it.
 */
package com.belvodex.hmp_024.hmp_multimediatool.request;

import android.database.sqlite.SQLiteDatabase;

public interface SQLiteManager {

    public void createDB(String type);

    /**
     * 获得管理对象
     * @param i 需要以写的方式或读的方式打开，1：写，0：读
     * @return
     */
    public SQLiteDatabase getConn(int i);
    public void resetDBFile();
    public void deleteDB();
    public void close();
}
