/*
 * Thin facade that forwards each call unchanged to its own OtherService instance, so callers reach
 * the JSON POST and plain GET helpers through one object.
 */
package com.tt.android.json;

public class OtherManager {
	private OtherService service = new OtherService();
	
	public ResultEntity httpCall(String url,Object obj) throws Exception{
		return service.httpCall(url, obj);
	}
	public String httpCall2Str(String url,Object obj) throws Exception{
		return service.sapCall2Str(url, obj);
	}
	public String httpCallGet(String url) throws Exception{
		return service.getHttp2Str(url);
	}
	
}
