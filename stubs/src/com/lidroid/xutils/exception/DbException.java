package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2 (not served by any registry): a failed database call. */
public class DbException extends BaseException {

    public DbException(Throwable cause) {
        super(String.valueOf(cause), cause);
    }
}
