/*
 * Runs one backend function call, ZHMP021_SET_VEHICLE_INSPECT, through BaseService's request
 * helper. getInstance lazily creates one shared instance. The call looks up a user mapping through
 * CommonService and logs its message when the tag is not "1". It then packs the caller's input
 * fields and tables with two requested output fields into an SAPInputEntity and returns the
 * helper's result.
 */
package com.belvodex.hmp_024.service.impl;

import android.content.Context;

import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.service.BaseService;
import com.belvodex.hmp_tools.service.CommonService;
import com.tt.android.util.TTLogUtil;

import java.util.List;
import java.util.Map;

public class SapServiceImpl extends BaseService{
	public Context context;
	public static SapServiceImpl sapServiceImpl;

	public SapServiceImpl(Context context) {
		super(context);
	}

	/**
	 * 单例获得server实例
	 * @param context
	 * @return
	 */
	public static SapServiceImpl getInstance(Context context) {
		// Only the context passed on the first call builds the instance; contexts passed later are
		// ignored.
		if (sapServiceImpl == null) {
			sapServiceImpl = new SapServiceImpl(context);
		}
		return sapServiceImpl;
	}

	public BaseInputEntity<SAPOutputEntity> ZHMP021_Set_Vehicle_Inspect(Map<String, String> inField, Map<String,List<Map<String,String>>> inTable) {
		BaseInputEntity<String> vmsEntitry = new CommonService(getContext()).getMapUserName("MES");
		BaseInputEntity<SAPOutputEntity> returnbaseInputEntity = null;
		// The mapping lookup feeds only this log line; the request is sent whatever the tag is.
		if (!"1".equals(vmsEntitry.getTag())) {
			TTLogUtil.i("vmsEntitry.getMessage():"+vmsEntitry.getMessage());

		}
		SAPInputEntity sapInputEntity = new SAPInputEntity();
		sapInputEntity.setSAPName("ZHMP021_SET_VEHICLE_INSPECT");
		try {
			String[] outField = { "RET_VAL", "RET_MSG" };
			TTLogUtil.i("sap同步内部");
			sapInputEntity.setInField(inField);
			sapInputEntity.setInTable(inTable);
			sapInputEntity.setOutField(outField);
			returnbaseInputEntity = getRequestHelper().sapRequest(sapInputEntity);

		} catch (Exception e) {
			// Any exception is printed and swallowed, so callers receive null on failure and must
			// check for it.
			e.printStackTrace();
		}

		return returnbaseInputEntity;
	}


}
