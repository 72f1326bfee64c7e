/*
 * Calls two server endpoints through the inherited RequestHelper and returns their parsed
 * responses. Each call passes an endpoint constant, a "name=value" query string and a Gson
 * TypeToken describing the expected envelope.
 */
package com.belvodex.hmp_tools.service;

import android.content.Context;

import com.belvodex.hmp_tools.config.CommonConfig;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 公共服务
 */
public class CommonService extends BaseService {

    public CommonService(Context context) {
        super(context);
    }

    /**
     * 获得地图用户名
     */
    public BaseInputEntity<String> getMapUserName(String mapSys) {
        return getRequestHelper().getRequest(CommonConfig.GET_MAP_USER_NAME, "mapSys=" + mapSys,
                new TypeToken<BaseInputEntity<String>>() {
                }.getType());
    }

    /**
     * 根据联系方式获客户信息
     */
    public BaseInputEntity<List<Customer>> getCustomerByPhone(String phone) {
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseInputEntity<List<Customer>> at runtime, which a plain class literal cannot express.
        return getRequestHelper().getRequest(CommonConfig.GET_CUSTOMER_LIST_BY_PHONE, "phone=" + phone,
                new TypeToken<BaseInputEntity<List<Customer>>>() {
                }.getType());
    }
}
