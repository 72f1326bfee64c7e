/*
 * Sends requests to a connector server whose base URL comes from the application's network
 * settings. getMapUserName puts the token and system name in the query string, sends an empty
 * parameter map and takes the Result field from the JSON reply. sapCall posts an object serialized
 * by Gson and parses the reply into a ResultEntity. sapCall2Str sends the same post but returns
 * the raw reply. Connection exceptions pass straight to the caller.
 */
package com.belvodex.hmp_024.sap;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_core.connection.ConnecitonFactory;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.tt.android.database.TTDataBaseManager;
import com.tt.android.util.TTLogUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherService {

	private Gson gson;

	private TTDataBaseManager dbmanager;
	private Context context;

	public OtherService() {
		dbmanager = new TTDataBaseManager(context, Config.dbName, Config.DB_VER);
		gson = new Gson();
	}

	public OtherService(Context context) {
		dbmanager = new TTDataBaseManager(this.context, Config.dbName, Config.DB_VER);
		this.context = context;
		gson = new Gson();
	}

	/**
	 * 获取SAP用户名
	 */
	public String getMapUserName(String token, String mapSys)
			throws Exception {
		// 拼接url
		NetWorkURL networkUrl = BaseApplication.getInstance().getNetWorkURL();
		String url = networkUrl.getConnectorURL() + "/api/GetMapUserName?"
				+ "token=" + token + "&mapSys=" + mapSys;
		
		// 日志中不输出token
		Log.i("sapusername_url", networkUrl.getConnectorURL() + "/api/GetMapUserName?mapSys=" + mapSys);

		String sapuserstr = "";

		HlmipURL hlmipURL = new HlmipURL(url, "", "", 1, Config.CONNECTIONWAY);
		HashMap<String, String> parMap = new HashMap<String, String>();
		sapuserstr = ConnecitonFactory.createConnection(hlmipURL)
				.commonRequest(parMap);

		Log.i("sapusername_url_result", sapuserstr + "" + 11);

		String result = "";
		// A reply that is not JSON or has no Result key is logged as a stack trace, and an empty
		// string is returned instead.
		try {
			JSONObject jo = new JSONObject(sapuserstr);
			result = jo.getString("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("sapusername_url_result", sapuserstr + "" + 11);
		return result;

	}

	public ResultEntity sapCall(String token, Object obj) throws Exception {

		String url = BaseApplication.getInstance().getNetWorkURL()
				.getConnectorURL()
				+ Config.SAPCALL + "?token=" + token;
		// Gson writes the object by its runtime type, so a single InputEntity and a list of them
		// both serialize.
		String jsonstr = gson.toJson(obj);

		TTLogUtil.i("输入参数:" + jsonstr);

		HlmipURL hlmipURL = new HlmipURL(url, "", "", 0, Config.CONNECTIONWAY);

		String returnStr = ConnecitonFactory.createConnection(hlmipURL)
				.commonRequest(jsonstr);

		TTLogUtil.i("返回值:" + returnStr);

		ResultEntity result = new ResultEntity();

		Type type = new TypeToken<ResultEntity>() {
		}.getType();
		// Gson returns null for an empty reply, so this can replace the placeholder entity with
		// null. A reply that is not valid JSON makes Gson throw to the caller.
		result = gson.fromJson(returnStr, type);

		return result;
	}

	public String sapCall2Str(String token, Object obj) throws Exception {

		String url = BaseApplication.getInstance().getNetWorkURL()
				.getConnectorURL()
				+ Config.SAPCALL + "?token=" + token;
		String jsonstr = gson.toJson(obj);

		TTLogUtil.i("输入参数:" + jsonstr);

		HlmipURL hlmipURL = new HlmipURL(url, "", "", 0, Config.CONNECTIONWAY);

		String returnStr = ConnecitonFactory.createConnection(hlmipURL)
				.commonRequest(jsonstr);

		TTLogUtil.i("返回值:" + returnStr);

		// Returns the reply text unparsed and leaves parsing to the caller.
		return returnStr;
	}

}
