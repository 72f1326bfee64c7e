/*
 * Routes log output through android.util.Log under the single tag TT, with a text variant and an
 * exception variant for each level. Every method first checks DEBUG_MODE; because it is a
 * compile-time true constant, all messages are written, and setting it to false would silence
 * every call. Text passes through String.valueOf, so a null message is logged as the word null.
 * Exception variants log only getMessage, not the stack trace, and a null exception logs a fixed
 * notice instead.
 */
package com.tt.android.util;

import android.util.Log;

/**
 * TT LogCat统一管理类
 * 
 * 
 */
public class TTLogUtil {

    /** Android LOG统一标识 **/
    public static final String TAG = "TT";
    /** 是否开启DEBUG **/
    public static final boolean DEBUG_MODE = true;

    // 下面是默认tag的函数
    /**
     * error级别LOG
     */
    public static void e(String msg) {
	if (!DEBUG_MODE) {
	    return;
	}
	Log.e(TAG, String.valueOf(msg));
    }

    /**
     * error级别LOG
     */
    public static void e(Exception e) {
	if (!DEBUG_MODE) {
	    return;
	}
	// String.valueOf also covers exceptions whose message is null, logging the word null.
	if(e != null){
	    Log.e(TAG, String.valueOf(e.getMessage()));	    
	}else{
	    Log.e(TAG, "异常为null");	    	    
	}
    }

    /**
     * warn级别LOG
     */
    public static void w(String msg) {
	if (!DEBUG_MODE) {
	    return;
	}
	Log.w(TAG, String.valueOf(msg));
    }

    /**
     * warn级别LOG
     */
    public static void w(Exception e) {
	if (!DEBUG_MODE) {
	    return;
	}
	if(e != null){
	    Log.w(TAG, String.valueOf(e.getMessage()));	    
	}else{
	    Log.w(TAG, "异常为null");	    	    
	}
    }

    /**
     * info级别LOG
     */
    public static void i(String msg) {
	if (!DEBUG_MODE) {
	    return;
	}
	Log.i(TAG, String.valueOf(msg));
    }

    /**
     * info级别LOG
     */
    public static void i(Exception e) {
	if (!DEBUG_MODE) {
	    return;
	}
	if(e != null){
	    Log.i(TAG, String.valueOf(e.getMessage()));	    
	}else{
	    Log.i(TAG, "异常为null");	    	    
	}
    }

    /**
     * verbose级别LOG
     */
    public static void v(String msg) {
	if (!DEBUG_MODE) {
	    return;
	}
	Log.v(TAG, String.valueOf(msg));
    }

    /**
     * verbose级别LOG
     */
    public static void v(Exception e) {
	if (!DEBUG_MODE) {
	    return;
	}
	if(e != null){
	    Log.v(TAG, String.valueOf(e.getMessage()));	    
	}else{
	    Log.v(TAG, "异常为null");	    	    
	}
    }

    /**
     * debug级别LOG
     */
    public static void d(String msg) {
	if (!DEBUG_MODE) {
	    return;
	}
	Log.d(TAG, String.valueOf(msg));
    }

    /**
     * debug级别LOG
     */
    public static void d(Exception e) {
	if (!DEBUG_MODE) {
	    return;
	}
	if(e != null){
	    Log.d(TAG, String.valueOf(e.getMessage()));	    
	}else{
	    Log.d(TAG, "异常为null");	    	    
	}
    }

}
