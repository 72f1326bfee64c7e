package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2 (not served by any registry): base of its checked exceptions. */
public class BaseException extends Exception {

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
