/*
 * Persists login-related objects in one private SharedPreferences file named
 * LoginSharedPreferences, storing each object as Gson JSON under its own key and the token as
 * plain text. One shared instance comes from getInstance, which replaces the stored Context on
 * every call. Every getter and setter first calls initSharePreference, which opens the file and
 * editor lazily. Setters commit synchronously, and getters read with an empty-string default and
 * leave the result null when their check treats the value as empty.
 */
package com.belvodex.hmp_login.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_login.entity.Advertisement;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.entity.VersionEntity;

import java.util.Locale;

public class LoginSharedPreferences {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Context context;  
	public static LoginSharedPreferences instance;
	
	/**
	 * Creates the instance only on the first call; later calls reuse it but overwrite context,
	 * while preferences stays bound to the context that was current at the first
	 * initSharePreference call.
	 */
	public static LoginSharedPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new LoginSharedPreferences();
		}
		instance.context=context;
		return instance;
	}
	
	private void initSharePreference() {
		// Once both are set this check skips reopening, so later context changes do not switch the
		// file or create a new editor.
		if (preferences == null || editor == null) {
			preferences = context.getSharedPreferences("LoginSharedPreferences", Context.MODE_PRIVATE);
			editor = preferences.edit();
		}
	}
	
	/**
	 * Preference keys; renaming one makes values saved under the old key unreachable.
	 */
	private static String LocalLanguage="LOCALLANGUAGE";
	private static String networkurl="NetWorkURL";
	private static String versionentity ="VersionEntity";
	private static String userinfo = "UserInfo";
	private static String token = "Token";
	private static String  advertisement= "Advertisement";
	/**
	 * 获取路径
	 */
	public NetWorkURL getNetWorkURL(){
		initSharePreference();
		// Reads the JSON written by setNetWorkURL; the anonymous TypeToken supplies the target
		// type to Gson, and entity stays null if the empty check fails. The other object getters
		// follow the same steps with their own key and type.
		String json = preferences.getString(networkurl, "");
		NetWorkURL entity=null;
		if (json != "") {
			Gson gson =new Gson();			
			 entity=gson.fromJson(json,
					new TypeToken<NetWorkURL>() {
					}.getType());
		}	
		return entity;
	}
	
	/**
	 * 获取版本信息
	 */
	public VersionEntity getVersionEntity(){
		initSharePreference();
		String json = preferences.getString(versionentity, "");
		VersionEntity entity=null;
		if (json != "") {
			Gson gson =new Gson();			
			 entity=gson.fromJson(json,
					new TypeToken<VersionEntity>() {
					}.getType());
		}	
		return entity;
	}
	
	/**
	 * 获取用户数据
	 */
	public UserInfo getUserInfo(){
		initSharePreference();
		String json = preferences.getString(userinfo, "");
		UserInfo entity=null;
		if (json != "") {
			Gson gson =new Gson();			
			 entity=gson.fromJson(json,
					new TypeToken<UserInfo>() {
					}.getType());
		}	
		return entity;
	}
	
	/**
	 * 获取token
	 */
	public String gettoken(){
		initSharePreference();
		String value = preferences.getString(token, "");
		String result=null;
		// Returns null when the check treats the stored value as empty, otherwise the stored
		// string unchanged.
		if (value != "") {
			result = value;
		}	
		return result;
	}
	
	/**
	 * 获取广告信息
	 */
	public Advertisement getAdvertisement(){
		initSharePreference();
		String json = preferences.getString(advertisement, "");
		Advertisement entity=null;
		if (json != "") {
			Gson gson =new Gson();			
			 entity=gson.fromJson(json,
					new TypeToken<Advertisement>() {
					}.getType());
		}	
		return entity;
	}
	
	/**
	  *  保存路径
	  *  @param netWorkURL  路径对象
	  */  
	public void setNetWorkURL(NetWorkURL netWorkURL) {
		initSharePreference();
		Gson gson =new Gson();
		// Gson.toJson(null) yields the text "null", so saving null stores that text rather than
		// removing the key.
		String json=gson.toJson(netWorkURL);		
		editor.putString(networkurl, json);
		// commit writes synchronously, so a getter called right afterwards sees the new value.
		editor.commit();
	}
	
	/**
	  *  保存版本信息
	  *  @param versionEntity  版本信息对象
	  */  
	public void setVersionEntity(VersionEntity versionEntity) {
		initSharePreference();
		Gson gson =new Gson();
		String json=gson.toJson(versionEntity);		
		editor.putString(versionentity, json);
		editor.commit();
	}
	
	/**
	  *  保存用户信息
	  *  @param userInfo  用户信息对象
	  */  
	public void setUserInfo(UserInfo userInfo) {
		initSharePreference();
		Gson gson =new Gson();
		String json=gson.toJson(userInfo);		
		editor.putString(userinfo, json);
		editor.commit();
	}
	/**
	  *  保存token
	  *  @param Token  token
	  */  
	public void settoken(String Token) {
		initSharePreference();
		// Stored as raw text without Gson; passing null to putString removes the key, as
		// SharedPreferences.Editor defines.
		editor.putString(token, Token);
		editor.commit();
	}	
	/**
	  *  保存广告信息
	  *  @param MYadvertisement  广告信息对象
	  */  
	public void setAdvertisement(Advertisement MYadvertisement) {
		initSharePreference();
		Gson gson =new Gson();
		String json=gson.toJson(MYadvertisement);		
		editor.putString(advertisement, json);
		editor.commit();
	}
	
	public String getLocalLanguage(){
		initSharePreference();
		// Falls back to Locale.SIMPLIFIED_CHINESE.toString(), which is "zh_CN", when nothing is
		// stored under this key.
		return preferences.getString(LocalLanguage, Locale.SIMPLIFIED_CHINESE.toString());
	}
}
