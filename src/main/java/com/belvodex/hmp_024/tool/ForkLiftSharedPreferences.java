/*
 * Keeps app data in one private SharedPreferences file: each list or object is stored as Gson JSON
 * under a key. Most keys come from string resources and a few are fixed literals. Each read or
 * write first calls initSharePreference to rebuild the preferences and editor fields from the
 * current context, so a context must be set beforehand. getInstance shares one instance but swaps
 * in each caller's context. Writes use commit, which returns only after the data is saved. The
 * comparison list adds a duplicate check and a ten-entry cap.
 */
package com.belvodex.hmp_024.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.vo.entity.AppNewsEntity;
import com.belvodex.hmp_024.vo.entity.CollectForkliftEntity;
import com.belvodex.hmp_024.vo.entity.ForkLiftInfo;
import com.belvodex.hmp_024.vo.entity.ForkLiftTagEntity;
import com.belvodex.hmp_024.vo.entity.ForkliftVideoLabelEntity;
import com.belvodex.hmp_024.vo.entity.JifengType;
import com.belvodex.hmp_024.vo.entity.ProductSeriesEntity;
import com.belvodex.hmp_024.vo.entity.UserZxing;
import com.belvodex.hmp_tools.entity.OrgEntitry;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.Locale;

public class ForkLiftSharedPreferences {

	public static ForkLiftSharedPreferences instance;
	/**
	 * Source of string resources, toasts and the preferences file; null after the no-arg
	 * constructor until setContext or getInstance sets it.
	 */
	private Context context;
	/**
	 * Returns the stored comparison list, or an empty list when nothing is saved; the key is read
	 * from R.string.localPkListname, so renaming that resource hides data saved under the old
	 * name.
	 */
	public ArrayList<ForkLiftInfo> getLocalSharepForkLiftInfolist() {
		String localPkList = context.getString(R.string.localPkListname);
		initSharePreference();
		ArrayList<ForkLiftInfo> LocalSharepForkLiftInfolist = new ArrayList<ForkLiftInfo>();
		String json = preferences.getString(localPkList, "");
		if (!TTStringUtil.isNullorEmpty(json)) {
			Gson gson = new Gson();
			LocalSharepForkLiftInfolist = gson.fromJson(json, new TypeToken<ArrayList<ForkLiftInfo>>() { }.getType());
		}
		return LocalSharepForkLiftInfolist;
	}

	public ForkLiftSharedPreferences(Context context) {
		this.context = context;
	}
	/**
	 * 单例获得实例
	 * @param context
	 * @return
	 */
	public static ForkLiftSharedPreferences getInstance(Context context) {
		// The instance is first built with the application context, but every call then replaces
		// it with the caller's context, so resource lookups and toasts use the most recent
		// caller's context.
		if (instance == null) {
			instance = new ForkLiftSharedPreferences(context.getApplicationContext());
		}
		instance.context = context;
		return instance;
	}
	public ForkLiftSharedPreferences() {
	}

	/**
	 * Fetches the private file named "SharedPreferences" and a fresh editor; preferences and
	 * editor are unusable until this has run once.
	 */
	private void initSharePreference() {
		preferences = context.getSharedPreferences("SharedPreferences",Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the whole stored list with the JSON of the given one rather than merging.
	 */
	public void setLocalSharepForkLiftInfolist(ArrayList<ForkLiftInfo> localSharepForkLiftInfolist) {
		String localPkList = context.getString(R.string.localPkListname);
		initSharePreference();
		Gson gson = new Gson();
		String json = gson.toJson(localSharepForkLiftInfolist);
		editor.putString(localPkList, json);
		editor.commit();
	}
	/**
	 * Adds one model to the comparison list unless it is already there or the list is full; both
	 * refusals only show a toast and leave storage unchanged. Example: a stored list of 4 with no
	 * matching entry grows to 5 and is written back in full.
	 */
	public void addForkLiftInfo(ForkLiftInfo forkLiftInfo){
		ArrayList<ForkLiftInfo> LocalSharepForkLiftInfolist = getLocalSharepForkLiftInfolist();

		if(LocalSharepForkLiftInfolist.size()==0){
			getLocalSharepForkLiftInfolist();
		}
		// At exactly ten stored entries the add is refused with the max-count toast.
		if (LocalSharepForkLiftInfolist.size()!=10) {
			boolean have=false;
			for(int i=0;i<LocalSharepForkLiftInfolist.size();i++){
				// An entry is a duplicate only when both product id and content id match; the same
				// product with a different content id is accepted.
				if(LocalSharepForkLiftInfolist.get(i).getProduct_id().equals(forkLiftInfo.getProduct_id()) && LocalSharepForkLiftInfolist.get(i).getProductContentId().equals(forkLiftInfo.getProductContentId())){
					have=true;
				}
			}
			if(have){
				TTDialogUtil.showMyToast(context, context.getResources().getString(R.string.havedaddtopk));
				return;
			}
			LocalSharepForkLiftInfolist.add(forkLiftInfo);
			setLocalSharepForkLiftInfolist(LocalSharepForkLiftInfolist);
		} else {
			TTDialogUtil.showMyToast(context, context.getResources().getString(R.string.maxpkforklift_notice));
		}

	}

	/**
	 * For each item passed in, removes the first stored entry with the same product id and content
	 * id, then writes the list back once; items with no match are skipped.
	 */
	public void deleteForkLiftInfo(ArrayList<ForkLiftInfo> localSharepForkLiftInfolist) {
		// The lowercase-l parameter holds the items to remove, and this capital-L local is the
		// stored list being edited.
		ArrayList<ForkLiftInfo> LocalSharepForkLiftInfolist = getLocalSharepForkLiftInfolist();
		for (int j = 0; j < localSharepForkLiftInfolist.size(); j++) {
			ForkLiftInfo forkLiftInfo = localSharepForkLiftInfolist.get(j);
			for (int i = 0; i < LocalSharepForkLiftInfolist.size(); i++) {
				if (LocalSharepForkLiftInfolist.get(i).getProduct_id().equals(forkLiftInfo.getProduct_id()) && LocalSharepForkLiftInfolist.get(i).getProductContentId().equals(forkLiftInfo.getProductContentId())) {
					LocalSharepForkLiftInfolist.remove(i);
					i--;
					break;
				}
			}
		}
		setLocalSharepForkLiftInfolist(LocalSharepForkLiftInfolist);
	}

	/**
	 * Preference key for the saved language, a fixed literal rather than a string resource.
	 */
	private static String LocalLanguage="LOCALLANGUAGE";
	/**
	 * Both fields are reassigned by initSharePreference on each access, so every method here reads
	 * or writes through freshly fetched objects.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;


	/**
	 * 读取保存的语言设置
	 *
	 * @return String
	 */

	public String getLocalLanguage() {
		initSharePreference();
		// Falls back to Locale.SIMPLIFIED_CHINESE as a string, zh_CN, when no language has been
		// saved.
		return preferences.getString(LocalLanguage, Locale.SIMPLIFIED_CHINESE.toString());
	}

	public void setLocalLanguage(String localLanguage) {
		initSharePreference();
		editor.putString(LocalLanguage, localLanguage);
		editor.commit();
	}


	public void setHoemFragmentforkliftlist(ArrayList<ForkliftVideoLabelEntity> homelvideoist){
		String hoemfragmentforkliftlist = context.getString(R.string.hoemfragmentforkliftlistname);
		initSharePreference();
		Gson gson = new Gson();
		String json = gson.toJson(homelvideoist);
		editor.putString(hoemfragmentforkliftlist, json);
		editor.commit();
	}
	/**
	 * Reads back what setHoemFragmentforkliftlist stored under the same resource key, or returns
	 * an empty list.
	 */
	public ArrayList<ForkliftVideoLabelEntity> getHoemFragmentforkliftlist(){
		String hoemfragmentforkliftlist = context.getString(R.string.hoemfragmentforkliftlistname);
		ArrayList<ForkliftVideoLabelEntity> homelvideoist = new ArrayList<>();
		initSharePreference();
		String json = preferences.getString(hoemfragmentforkliftlist, "");
		if (!TTStringUtil.isNullorEmpty(json)) {
			Gson gson = new Gson();
			homelvideoist = gson.fromJson(json, new TypeToken<ArrayList<ForkliftVideoLabelEntity>>() { }.getType());
		}
		return homelvideoist;
	}

	public void setHoemfragmentNews(ArrayList<AppNewsEntity> newsList){
		String hoemfragmentnews = context.getString(R.string.hoemfragmentnewsname);
		initSharePreference();
		Gson gson = new Gson();
		String json = gson.toJson(newsList);
		editor.putString(hoemfragmentnews, json);
		editor.commit();
	}
	public ArrayList<AppNewsEntity> getHoemfragmentNews(){
		String hoemfragmentnews = context.getString(R.string.hoemfragmentnewsname);
		ArrayList<AppNewsEntity> newsList = new ArrayList<>();
		initSharePreference();
		String json = preferences.getString(hoemfragmentnews, "");
		if (!TTStringUtil.isNullorEmpty(json)) {
			Gson gson = new Gson();
			newsList = gson.fromJson(json, new TypeToken<ArrayList<AppNewsEntity>>() { }.getType());
		}
		return newsList;
	}

	//设置叉车产品系列
	public void setProductSeries(ArrayList<ProductSeriesEntity> productSeries){
		String forkliftproductseries = context.getString(R.string.forkliftProductSeriesname);
		initSharePreference();
		Gson gson = new Gson();
		String json = gson.toJson(productSeries);
		editor.putString(forkliftproductseries, json);
		editor.commit();
	}
	public ArrayList<ProductSeriesEntity> getProductSeries(){
		String forkliftproductseries = context.getString(R.string.forkliftProductSeriesname);
		ArrayList<ProductSeriesEntity> localProductSeries = new ArrayList<>();
		initSharePreference();
		String json = preferences.getString(forkliftproductseries, "");
		if (!TTStringUtil.isNullorEmpty(json)) {
			Gson gson = new Gson();
			localProductSeries = gson.fromJson(json, new TypeToken<ArrayList<ProductSeriesEntity>>() { }.getType());
		}
		// Only top-level entries get an empty child list in place of null, so callers can iterate
		// child_serieslist at that level without a null check; deeper levels stay as stored.
		for (int i=0;i<localProductSeries.size();i++){
			if(localProductSeries.get(i).getChild_serieslist()==null){
				localProductSeries.get(i).setChild_serieslist(new ArrayList<ProductSeriesEntity>());
			}
		}
		return localProductSeries;
	}

	public void setForkLiftTag(ArrayList<ForkLiftTagEntity> arrayList){
		String forklifttagname = context.getString(R.string.ForkLiftTagname);
		initSharePreference();
		Gson gson = new Gson();
		String json = gson.toJson(arrayList);
		editor.putString(forklifttagname, json);
		editor.commit();
	}
	public ArrayList<ForkLiftTagEntity> getForkLiftTag(){
		String forklifttagname = context.getString(R.string.ForkLiftTagname);
		ArrayList<ForkLiftTagEntity> localTags = new ArrayList<>();
		initSharePreference();
		String json = preferences.getString(forklifttagname, "");
		if (!TTStringUtil.isNullorEmpty(json)) {
			Gson gson = new Gson();
			localTags = gson.fromJson(json, new TypeToken<ArrayList<ForkLiftTagEntity>>() { }.getType());
		}
		return localTags;
	}

	/**
	 * Writes under ForkliftCulturevideoname, the key getCulturevideo reads; the ideal-belief
	 * videos use a separate key.
	 */
	public void setCulturevideo(ArrayList<ForkliftVideoLabelEntity> arrayList){
		String forkliftculturevideo = context.getString(R.string.ForkliftCulturevideoname);
		initSharePreference();
		Gson gson = new Gson();
		String json = gson.toJson(arrayList);
		editor.putString(forkliftculturevideo, json);
		editor.commit();
	}
	/**
	 * 企业理念视频获取
	 * */
	public ArrayList<ForkliftVideoLabelEntity> getIdealBeliefvideo(){
		String IdealBeliefvideo = context.getString(R.string.IdealBeliefvideoname);
		ArrayList<ForkliftVideoLabelEntity> localvideolist = new ArrayList<>();
		initSharePreference();
		String json = preferences.getString(IdealBeliefvideo, "");
		if (!TTStringUtil.isNullorEmpty(json)) {
			Gson gson = new Gson();
			localvideolist = gson.fromJson(json, new TypeToken<ArrayList<ForkliftVideoLabelEntity>>() { }.getType());
		}
		return localvideolist;
	}
	/**
	 * 企业理念视频设置
	 * */
	public void setIdealBeliefvideo(ArrayList<ForkliftVideoLabelEntity> arrayList){
		String IdealBeliefvideo = context.getString(R.string.IdealBeliefvideoname);
		initSharePreference();
		Gson gson = new Gson();
		String json = gson.toJson(arrayList);
		editor.putString(IdealBeliefvideo, json);
		editor.commit();
	}
	/**
	 * 企业文化视频获取
	 * */
	public ArrayList<ForkliftVideoLabelEntity> getCulturevideo(){
		String forkliftculturevideo = context.getString(R.string.ForkliftCulturevideoname);
		ArrayList<ForkliftVideoLabelEntity> localvideolist = new ArrayList<>();
		initSharePreference();
		String json = preferences.getString(forkliftculturevideo, "");
		if (!TTStringUtil.isNullorEmpty(json)) {
			Gson gson = new Gson();
			localvideolist = gson.fromJson(json, new TypeToken<ArrayList<ForkliftVideoLabelEntity>>() { }.getType());
		}
		return localvideolist;
	}

	//设置我的收藏
	public void setMineCollect(ArrayList<CollectForkliftEntity> collectForklifts){
		String forkliftminecollect = context.getString(R.string.forkliftMineCollectname);
		initSharePreference();
		Gson gson = new Gson();
		String json = gson.toJson(collectForklifts);
		editor.putString(forkliftminecollect, json);
		editor.commit();
	}
	public ArrayList<CollectForkliftEntity> getMineCollect(){
		String forkliftminecollect = context.getString(R.string.forkliftMineCollectname);
		ArrayList<CollectForkliftEntity> mineCollectForklifts = new ArrayList<>();
		initSharePreference();
		String json = preferences.getString(forkliftminecollect, "");
		if (!TTStringUtil.isNullorEmpty(json)) {
			Gson gson = new Gson();
			mineCollectForklifts = gson.fromJson(json, new TypeToken<ArrayList<CollectForkliftEntity>>() { }.getType());
		}
		return mineCollectForklifts;
	}

	/**
	 * 设置当前会员的积分类型
	 * */
	public void setJifengType(ArrayList<JifengType> jifengType){
		String usertype = context.getString(R.string.UserJifengType);
		initSharePreference();
		Gson gson = new Gson();
		String json = gson.toJson(jifengType);
		editor.putString(usertype, json);
		editor.commit();
	}
	public ArrayList<JifengType> getJifengType(){
		String usertype = context.getString(R.string.UserJifengType);
		ArrayList<JifengType> localjifengtypelist = new ArrayList<>();
		initSharePreference();
		String json = preferences.getString(usertype, "");
		if (!TTStringUtil.isNullorEmpty(json)) {
			Gson gson = new Gson();
			localjifengtypelist = gson.fromJson(json, new TypeToken<ArrayList<JifengType>>() { }.getType());
		}
		return localjifengtypelist;
	}

	/**
	 * 获取个人二维码
	 * */
	public UserZxing getUserZxing(){
		// Uses the literal key UserZxing and returns a new, empty UserZxing when nothing is
		// stored.
		String usertype = "UserZxing";
		UserZxing userZxing = new UserZxing();
		initSharePreference();
		String json = preferences.getString(usertype, "");
		if (!TTStringUtil.isNullorEmpty(json)) {
			Gson gson = new Gson();
			userZxing = gson.fromJson(json, new TypeToken<UserZxing>() { }.getType());
		}
		return userZxing;
	}
	/**
	 * 个人二维码设置
	 * */
	public void setUserZxing(UserZxing userZxing){
		String usertype = "UserZxing";
		initSharePreference();
		Gson gson = new Gson();
		String json = gson.toJson(userZxing);
		editor.putString(usertype, json);
		editor.commit();
	}

	public void setUserIntegral(int jifeng){
		// The stored value has the form date===total, and the number after the separator must
		// parse as an int. Example: stored olddate===5 with jifeng 3 becomes today===8; the total
		// carries over and only the date is refreshed.
		int ujfjf = jifeng + Integer.parseInt(getUserIntegral().split("===")[1]);
		String ujf = TTStringUtil.getCurrentDate()+"===" +ujfjf;
		initSharePreference();
		editor.putString("UserIntegral", ujf);
		editor.commit();
	}
	public String getUserIntegral(){
		initSharePreference();
		// Defaults to today's date with a total of 0 when nothing is stored, and returns the whole
		// date===total string for the caller to split.
		String ujf = preferences.getString("UserIntegral", TTStringUtil.getCurrentDate()+"===" +"0");
		String[] strs=ujf.split("===");
		return ujf;
	}

	/**
	 * 设置当前用户组织列表
	 */
	public void setUserOrglist(ArrayList<OrgEntitry> orgEntitries){
		// Stored under the literal key LocalUserOrgList, which getUserOrglist reads back.
		initSharePreference();
		Gson gson = new Gson();
		String json = gson.toJson(orgEntitries);
		editor.putString("LocalUserOrgList", json);
		editor.commit();
	}
	/**
	 * 得到当前用户组织列表
	 */
	public ArrayList<OrgEntitry> getUserOrglist(){
		ArrayList<OrgEntitry> orgList = new ArrayList<>();
		initSharePreference();
		String json = preferences.getString("LocalUserOrgList", "");
		if (!TTStringUtil.isNullorEmpty(json)) {
			Gson gson = new Gson();
			orgList = gson.fromJson(json, new TypeToken<ArrayList<OrgEntitry>>() { }.getType());
		}
		return orgList;
	}
}
