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
	Log.e(TAG, msg);
    }

    /**
     * error级别LOG
     */
    public static void e(Exception e) {
	if (!DEBUG_MODE) {
	    return;
	}
	if(e != null){
	    Log.e(TAG, e.getMessage());	    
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
	Log.w(TAG, msg);
    }

    /**
     * warn级别LOG
     */
    public static void w(Exception e) {
	if (!DEBUG_MODE) {
	    return;
	}
	if(e != null){
	    Log.w(TAG, e.getMessage());	    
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
	Log.i(TAG, msg);
    }

    /**
     * info级别LOG
     */
    public static void i(Exception e) {
	if (!DEBUG_MODE) {
	    return;
	}
	if(e != null){
	    Log.i(TAG, e.getMessage());	    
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
	Log.v(TAG, msg);
    }

    /**
     * verbose级别LOG
     */
    public static void v(Exception e) {
	if (!DEBUG_MODE) {
	    return;
	}
	if(e != null){
	    Log.v(TAG, e.getMessage());	    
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
	Log.d(TAG, msg);
    }

    /**
     * debug级别LOG
     */
    public static void d(Exception e) {
	if (!DEBUG_MODE) {
	    return;
	}
	if(e != null){
	    Log.d(TAG, e.getMessage());	    
	}else{
	    Log.d(TAG, "异常为null");	    	    
	}
    }

}
