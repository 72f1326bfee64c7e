/*
 * Implements the login-server calls by creating a connection from ConnecitonFactory for every
 * request and sending it through commonRequest. Each url-plus-connectionType overload builds a
 * HlmipURL with an empty token and method, then delegates to its HlmipURL overload. It uses GET
 * for version and user-info lookups, and POST for error reports, registration and register-login.
 * Parameter objects go through MapUtil.ConvertObjToMap before sending, while string bodies are
 * passed on as given. The connection field is the only state, and every request method overwrites
 * it before use.
 */
package com.belvodex.hmp_core.systemmgr.imp;

import com.belvodex.hmp_core.connection.ConnecitonFactory;
import com.belvodex.hmp_core.connection.IConnection;
import com.belvodex.hmp_core.systemmgr.ILoginServerHelper;
import com.belvodex.hmp_core.systemmgr.vo.BaseUserInfo;
import com.belvodex.hmp_core.systemmgr.vo.GetRegisteCodeParams;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_core.systemmgr.vo.LoginParams;
import com.belvodex.hmp_core.systemmgr.vo.LoginRegisterParams;
import com.belvodex.hmp_core.util.HMPException;
import com.belvodex.hmp_core.util.JsonUtil;
import com.belvodex.hmp_core.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginServerHelper implements ILoginServerHelper {
	/**
	 * Holds the most recently created connection; each method assigns it before reading it, so a
	 * value left by an earlier call is never reused.
	 */
	private IConnection connection;
	public LoginServerHelper(HlmipURL hlmipURL){
		connection = ConnecitonFactory.createConnection( hlmipURL);
	}
	
	/**
	 * Leaves connection null, which every method here tolerates because each creates its own
	 * connection first.
	 */
	public LoginServerHelper(){
		
	}
	
	@Override
	public String checkVersion() {
		return null;
	}

	@Override
	public String getVersionInfo(HlmipURL hlmipURL) throws HMPException {
		connection = ConnecitonFactory.createConnection( hlmipURL);
		return connection.commonRequest(new HashMap<String,Object>());
	}

	@Override
	public String getVersionInfo(String url,String connectionType)
			throws HMPException {
		// With token and method both empty, getUrl returns the cleaned url with nothing appended.
		HlmipURL hlmipURL = new HlmipURL(url,"", "",ConnecitonFactory.GET,connectionType);
		return getVersionInfo(hlmipURL);
	}
	
	/**
	 * Probes the extranet address first, and the intranet one only if the first reply's Tag is not
	 * "1". Returns whichever address passed, or "" if neither did; for example, Tag "0" from
	 * extranetNet and then "1" from intranetNet yields intranetNet.
	 */
	@Override
	public String netWorkLineTest(String extranetNet,String intranetNet,String connectionType) throws Exception{
		//先尝试使用外网检测
		HlmipURL hlmipUrl = new HlmipURL(extranetNet, "", "", ConnecitonFactory.GET, connectionType);
		connection = ConnecitonFactory.createConnection( hlmipUrl);
		JSONObject json = JsonUtil.createJSONObject(connection.commonRequest(new HashMap<String,Object>(),5000));
		String status = JsonUtil.getStringValue(json, "Tag");
		// Only a Tag value of "1", compared ignoring case, counts as a pass; any other value falls
		// through to the intranet probe.
		if("1".equalsIgnoreCase(status))
			return extranetNet;
		else{
			//再尝试用内网进行测试
			hlmipUrl = new HlmipURL(intranetNet, "", "", ConnecitonFactory.GET, connectionType);
			connection = ConnecitonFactory.createConnection( hlmipUrl);
			json = JsonUtil.createJSONObject(connection.commonRequest(new HashMap<String,Object>(),5000));
			status = JsonUtil.getStringValue(json, "Tag");
			if("1".equalsIgnoreCase(status))
				return intranetNet;
			else{
				// An empty string, not null, signals that neither address passed, so callers must
				// test for "".
				return "";
			}
		}
	}

	@Override
	public String postErrorInfo(String url, String connectionType,String params)
			throws Exception {
		HlmipURL hlmipURL = new HlmipURL(url,"", "",ConnecitonFactory.POST,connectionType);
		return postErrorInfo(hlmipURL, params);
	}

	@Override
	public String postErrorInfo(HlmipURL hlmipURL, String params)
			throws Exception {
		connection = ConnecitonFactory.createConnection( hlmipURL);
		return connection.commonRequest(params);
	}

	@Override
	public String register(String url, String connectionType, String params)
			throws Exception {
		HlmipURL hlmipURL = new HlmipURL( url, "", "", ConnecitonFactory.POST, connectionType);
		return register(hlmipURL, params);
	}

	@Override
	public String register(HlmipURL hlmipURL, String params)
			throws Exception {
		connection = ConnecitonFactory.createConnection( hlmipURL);
		return connection.commonRequest(params);
	}

	@Override
	public String register(String url, String connectionType,GetRegisteCodeParams params)
			throws Exception {
		HlmipURL hlmipURL = new HlmipURL( url, "", "", ConnecitonFactory.POST, connectionType);
		return register(hlmipURL, params);
	}

	@Override
	public String register(HlmipURL hlmipURL, GetRegisteCodeParams params)
			throws Exception {
		connection = ConnecitonFactory.createConnection( hlmipURL);
		// The String overload above sends its body untouched; here the object's map form is sent
		// instead.
		return connection.commonRequest(MapUtil.ConvertObjToMap(params));
	}

	@Override
	public String userRegistLogin(HlmipURL hlmipURL, String params)
			throws Exception {
		connection = ConnecitonFactory.createConnection( hlmipURL);
		return connection.commonRequest(params);
	}

	@Override
	public String userRegistLogin(String url, String connectionType,String params)
			throws Exception {
		HlmipURL hlmipURL = new HlmipURL( url, "", "", ConnecitonFactory.POST, connectionType);
		return userRegistLogin(hlmipURL, params);
	}

	@Override
	public String userRegistLogin(HlmipURL hlmipURL,
			LoginRegisterParams params) throws Exception {
		connection = ConnecitonFactory.createConnection( hlmipURL);
		return connection.commonRequest(MapUtil.ConvertObjToMap(params));
	}

	@Override
	public String userRegistLogin(String url, String connectionType,LoginRegisterParams params) throws Exception {
		HlmipURL hlmipURL = new HlmipURL( url, "", "", ConnecitonFactory.POST, connectionType);
		return userRegistLogin(hlmipURL, params);
	}

	@Override
	public String checkLogin(HlmipURL hlmipURL, LoginParams params) {
		connection = ConnecitonFactory.createConnection( hlmipURL);
		Map<String,Object> map = MapUtil.ConvertObjToMap(params);
		return connection.commonRequest(map);
	}

	@Override
	public BaseUserInfo getUserInfo(HlmipURL hlmipURL) throws Exception{
		BaseUserInfo userInfo = null;
		connection = ConnecitonFactory.createConnection( hlmipURL);
		String result = connection.commonRequest(new HashMap<String,Object>());
		if(!"".equals(result)){
			userInfo = new BaseUserInfo();
			JSONObject jhelp = new JSONObject(result);
			userInfo.setUserName(JsonUtil.getStringValue(jhelp, "UserName"));
			userInfo.setUserNum(JsonUtil.getStringValue(jhelp, "UserNum"));
			userInfo.setMobileNum(JsonUtil.getStringValue(jhelp, "MobileNum"));
			
			userInfo.setRealName(JsonUtil.getStringValue(jhelp, "RealName"));
			userInfo.setLastLoginDate(JsonUtil.getStringValue(jhelp, "LastLoginDate"));
			userInfo.setLastLoginEqmId(JsonUtil.getStringValue(jhelp, "LastLoginEqmId"));
			userInfo.setLastLoginPlace(JsonUtil.getStringValue(jhelp, "LastLoginPlace"));
			userInfo.setSex(JsonUtil.getStringValue(jhelp, "Sex"));
			userInfo.setBurks(JsonUtil.getStringValue(jhelp,"Burks"));
			userInfo.setRemark(JsonUtil.getStringValue(jhelp,"Remark"));
		}
		return userInfo;
	}

	@Override
	public BaseUserInfo getUserInfo(String url, String connectionType)
			throws Exception {
		HlmipURL hlmipURL = new HlmipURL( url, "", "", ConnecitonFactory.GET, connectionType);
		return getUserInfo(hlmipURL);
	}

	
}
