/*
 * Builds request addresses. The constructor cleans and validates a base url, and getUrl joins that
 * url with a method suffix and an optional token query parameter. The request type and connection
 * type are stored and exposed through getters.
 */
package com.belvodex.hmp_core.systemmgr.vo;

import com.belvodex.hmp_core.util.HMPException;
import com.belvodex.hmp_core.util.HMPExceptionDesc;

import java.io.Serializable;

public class HlmipURL implements Serializable {
	
	private String method = "";
	
	private String token = "";
	
	private int requestType = 1;
	
	private String url = "";
	
	private String connectionType = "http";
	
	public String getConnectionType() {
		return connectionType;
	}

	public HlmipURL(String url,int requestType) throws HMPException{
		// 基地址以'/'结尾, action以'/'开头时合并重复的'/'
		int q = url.indexOf('?');
		url = (q < 0 ? url : url.substring(0, q)).replaceAll("(?<=[^:/])/{2,}", "/") + (q < 0 ? "" : url.substring(q));
		this.url = url.trim();
		this.requestType = requestType;
		checkURL(url.trim());
	}
	
	public HlmipURL(String url,String token,int requestType) throws HMPException{
		this(url,requestType);
		this.token = token;
	}
	
	public HlmipURL(String url,String token,String method,int requestType) throws HMPException{
		this(url,token,requestType);
		this.method = method;
	}
	public HlmipURL(String url,String token,String method,int requestType,String connectionType) throws HMPException{
		this(url,token,requestType);
		this.connectionType = connectionType;
		this.method = method;
	}
	
	private void checkURL(String checkurl) throws HMPException{
		if(checkurl == null){
			throw new HMPException(HMPExceptionDesc.E_103);
		}
		int httpIndex = checkurl.indexOf("http://");
		int httpsIndex = checkurl.indexOf("https://");
		if(httpIndex == 0 || httpsIndex == 0){
			
		}else{ 
			throw new HMPException(HMPExceptionDesc.E_104);
		}
		
	}
	
	
	
	public void setMethod(String method) {
		this.method = method;
	}

	public String getUrl() {
		String tmp_url = url + this.method;
		if(token != null && !"".equalsIgnoreCase(token)){
			if(tmp_url.indexOf("?")>0){
				tmp_url += "&";
			}else{
				tmp_url += "?";
			}
			tmp_url += "token="+token;
		}
		return tmp_url;
	}

	public int getRequestType() {
		return requestType;
	}
}
