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

	private SharedPreferences MySearchRecode;
	private SharedPreferences.Editor MySearchRecodeEditor;
	private Context context;  
	public static LoginSharedPreferences instance;
	
	public static LoginSharedPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new LoginSharedPreferences();
		}
		instance.context=context;
		return instance;
	}
	
	private void initSharePreference() {
		if (MySearchRecode == null || MySearchRecodeEditor == null) {
			MySearchRecode = context.getSharedPreferences("LoginSharedPreferences", Context.MODE_PRIVATE);
			MySearchRecodeEditor = MySearchRecode.edit();
		}
	}
	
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
		String Localpklist = MySearchRecode.getString(networkurl, "");
		NetWorkURL entiy=null;
		if (Localpklist != "") {
			Gson gson =new Gson();			
			 entiy=gson.fromJson(Localpklist,
					new TypeToken<NetWorkURL>() {
					}.getType());
		}	
		return entiy;
	}
	
	/**
	 * 获取版本信息
	 */
	public VersionEntity getVersionEntity(){
		initSharePreference();
		String Localpklist = MySearchRecode.getString(versionentity, "");
		VersionEntity entiy=null;
		if (Localpklist != "") {
			Gson gson =new Gson();			
			 entiy=gson.fromJson(Localpklist,
					new TypeToken<VersionEntity>() {
					}.getType());
		}	
		return entiy;
	}
	
	/**
	 * 获取用户数据
	 */
	public UserInfo getUserInfo(){
		initSharePreference();
		String Localpklist = MySearchRecode.getString(userinfo, "");
		UserInfo entiy=null;
		if (Localpklist != "") {
			Gson gson =new Gson();			
			 entiy=gson.fromJson(Localpklist,
					new TypeToken<UserInfo>() {
					}.getType());
		}	
		return entiy;
	}
	
	/**
	 * 获取token
	 */
	public String gettoken(){
		initSharePreference();
		String Localpklist = MySearchRecode.getString(token, "");
		String entiy=null;
		if (Localpklist != "") {
			entiy = Localpklist;
		}	
		return entiy;
	}
	
	/**
	 * 获取广告信息
	 */
	public Advertisement getAdvertisement(){
		initSharePreference();
		String Localpklist = MySearchRecode.getString(advertisement, "");
		Advertisement entiy=null;
		if (Localpklist != "") {
			Gson gson =new Gson();			
			 entiy=gson.fromJson(Localpklist,
					new TypeToken<Advertisement>() {
					}.getType());
		}	
		return entiy;
	}
	
	/**
	  *  保存路径
	  *  @param netWorkURL  路径对象
	  */  
	public void setNetWorkURL(NetWorkURL netWorkURL) {
		initSharePreference();
		Gson gson =new Gson();
		String localhost=gson.toJson(netWorkURL);		
		MySearchRecodeEditor.putString(networkurl, localhost);
		MySearchRecodeEditor.commit();
	}
	
	/**
	  *  保存版本信息
	  *  @param versionEntity  版本信息对象
	  */  
	public void setVersionEntity(VersionEntity versionEntity) {
		initSharePreference();
		Gson gson =new Gson();
		String localhost=gson.toJson(versionEntity);		
		MySearchRecodeEditor.putString(versionentity, localhost);
		MySearchRecodeEditor.commit();
	}
	
	/**
	  *  保存用户信息
	  *  @param userInfo  用户信息对象
	  */  
	public void setUserInfo(UserInfo userInfo) {
		initSharePreference();
		Gson gson =new Gson();
		String localhost=gson.toJson(userInfo);		
		MySearchRecodeEditor.putString(userinfo, localhost);
		MySearchRecodeEditor.commit();
	}
	/**
	  *  保存token
	  *  @param Token  token
	  */  
	public void settoken(String Token) {
		initSharePreference();
		MySearchRecodeEditor.putString(token, Token);
		MySearchRecodeEditor.commit();
	}	
	/**
	  *  保存广告信息
	  *  @param MYadvertisement  广告信息对象
	  */  
	public void setAdvertisement(Advertisement MYadvertisement) {
		initSharePreference();
		Gson gson =new Gson();
		String localhost=gson.toJson(MYadvertisement);		
		MySearchRecodeEditor.putString(advertisement, localhost);
		MySearchRecodeEditor.commit();
	}
	
	public String getLocalLanguage(){
		initSharePreference();
		return MySearchRecode.getString(LocalLanguage, Locale.SIMPLIFIED_CHINESE.toString());
	}
}
