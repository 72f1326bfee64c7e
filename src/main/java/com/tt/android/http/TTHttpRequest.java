/*
 * Request parameters: a URL, string form fields, file parts and an ntype that decides how
 * TTHttpCall encodes a POST. Instances come only from the getInstance methods, which hand out one
 * shared static object, so every caller changes the same fields and values set for one request
 * carry over to the next unless overwritten.
 */
package com.tt.android.http;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * <li>文件名：TTHttpRequest.java</li><br>
 * <li>说明：Http请求参数类</li><br>
 *
 */
public class TTHttpRequest implements Serializable {
	private static final long serialVersionUID = 8410950341004716913L;
	/**
	 * Values of ntype read by the POST dispatch in TTHttpCall.
	 */
	public static final int TYPE_STRING = 0;
	public static final int TYPE_FILE = 1;
	public static final int TYPE_BYTE = 2;
	
	 private static TTHttpRequest tTHttpRequest = null;
	 
	 private String url;
	 private Map<String, String> param_string;
	 private Map<String, File> param_file;
	 private int ntype;


	    private TTHttpRequest() {
	    }

	  /**
	   * Sets TYPE_STRING only when the object is first created; later calls keep the last ntype,
	   * so after getInstance(TYPE_FILE) this returns the shared object still typed as file.
	   */
	  public static TTHttpRequest getInstance() {
	        if (tTHttpRequest == null) {
	            tTHttpRequest = new TTHttpRequest();
	            tTHttpRequest.setNtype(TYPE_STRING);
	        }
	        return tTHttpRequest;
	    }
	  
	  /**
	   * Overwrites ntype on every call, unlike the no-argument form, and leaves url and both maps
	   * as they were.
	   */
	  public static TTHttpRequest getInstance(int type) {
	        if (tTHttpRequest == null) {
	            tTHttpRequest = new TTHttpRequest();
	        }
	        tTHttpRequest.setNtype(type);
	        return tTHttpRequest;
	    }

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, String> getParam_string() {
		return param_string;
	}

	public void setParam_string(Map<String, String> param_string) {
		this.param_string = param_string;
	}

	public Map<String, File> getParam_file() {
		return param_file;
	}

	public void setParam_file(Map<String, File> param_file) {
		this.param_file = param_file;
	}

	public int getNtype() {
		return ntype;
	}

	public void setNtype(int ntype) {
		this.ntype = ntype;
	}
}
