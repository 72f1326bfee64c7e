package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2 (not served by any registry): a failed HTTP call. */
public class HttpException extends BaseException {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
