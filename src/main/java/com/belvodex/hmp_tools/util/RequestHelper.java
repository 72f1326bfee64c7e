package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hmp_core.connection.ConnecitonFactory;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_core.util.HMPException;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.service.BaseHttpService;

import java.lang.reflect.Type;

/**
 * 远程请求辅助工具
 */
public class RequestHelper extends BaseHttpService {

    protected Context context;

    public RequestHelper(Context ctx) {
        super(ctx);
        context = ctx;
    }

    /**
     * Builds connector base URL + action, then "?" + params when params is not blank, then the
     * token, location and Language query parameters. Returns null when an HMPException is thrown
     * while building.
     */
    public HlmipURL createHlmipURL(String action, String params, int type) {
        HlmipURL hlmipUrl = null;
        try {
            NetWorkURL netWorkUrl = BaseApplication.getInstance().getNetWorkURL();
            String url = netWorkUrl.getConnectorURL();
            url += action;
            if (BaseStringUtil.isNotBlank(params)) {
                url += "?" + params;
            }
            url = UrlHelper.appendDefaultParam(url);
            Log.i("My_URL", url);
            hlmipUrl = new HlmipURL(url, type);
        } catch (HMPException e) {
            e.printStackTrace();
        }
        return hlmipUrl;
    }

    /**
     * GET 请求(待解析类型)
     *
     * @param action URL 的Action参数
     * @param params URL 的参数
     * @param type   返回值类型
     * @return T
     */
    public <T> T baseGetRequest(String action, String params, Type type) {
        String result = "";
        HlmipURL hlmipUrl;
        // Null params become "", so createHlmipURL adds no "?" of its own; getRequest(action,
        // type) depends on this.
        params = (params == null) ? "" : params;
        hlmipUrl = this.createHlmipURL(action, params, ConnecitonFactory.GET);
        try {
            // A failed request is only logged. result stays "" and that empty string still goes to
            // GsonHelper.getResult.
            result = commonRequest(hlmipUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("My_result", result);
        return GsonHelper.getResult(result, type);
    }

    /**
     * POST 请求(待解析类型)
     *
     * @param type    返回值类型
     * @param action  URL 的Action参数
     * @param outData 传递数据
     * @return T
     */
    public <T, E> T basePostRequest(E outData, String action, Type type) {
        T reData = null;
        HlmipURL hlmipUrl = null;
        // Empty params, so the POST URL carries only the default query parameters appended by
        // UrlHelper.
        hlmipUrl = this.createHlmipURL(action, "", ConnecitonFactory.POST);
        // 序列化
        String datas = "";
        // A null body sends no request and the method returns null. Only a non-null outData is
        // serialized and posted.
        if (outData == null) {
            datas = null;
        } else {
            datas = GsonHelper.toJson(outData);
            Log.i("My_post",datas);
            String result = "";
            try {
                result = commonRequest(hlmipUrl, datas);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("My_result", result);
            reData = GsonHelper.getResult(result, type);
        }

        // 返回解析后的T对象
        return reData;
    }


    /**
     * GET 请求
     *
     * @param action  URL 的Action参数
     * @param params  URL 的参数
     * @param typeOfT 返回值类型
     * @return T
     */
    public <T> T getRequest(String action, String params, Type typeOfT) {
        return baseGetRequest(action, params, typeOfT);
    }

    /**
     * GET 请求
     *
     * @param action  URL 的Action参数
     * @param typeOfT 返回值类型
     * @return T
     */
    public <T> T getRequest(String action, Type typeOfT) {
        return baseGetRequest(action, null, typeOfT);
    }

    /*
     * POST 请求
     *
     * @param action URL 的Action参数
     * @param outData POST发送数据
     * @param typeOfT 返回值类型
     * @return T
     */
    public <T, E> BaseInputEntity<T> postRequest(E outData,
                                                 String action, Type typeOfT) {
        // The parsed result comes back as BaseInputEntity<T> with no check, so typeOfT should
        // describe a BaseInputEntity type.
        return basePostRequest(outData, action, typeOfT);
    }

    /**
     * POST 请求，返回字符串数据
     *
     * @param outData POST发送数据
     * @param action  URL 的Action参数
     * @return BaseInputEntity<String> 返回数据
     */
    public <E> BaseInputEntity<String> postRequest(@NonNull E outData,
                                                   @NonNull String action) {
        Type typeOfT = new TypeToken<BaseInputEntity<String>>() {
        }.getType();
        return basePostRequest(outData, action, typeOfT);
    }

    /**
     * 查询SAP调用接口
     *
     * @param outData : JsonObject参数
     * @return SAPOutputEntity 返回数据
     */
    public <E> BaseInputEntity<SAPOutputEntity> sapRequest(E outData) {
        Type typeOfT = new TypeToken<BaseInputEntity<SAPOutputEntity>>() {
        }.getType();
        // Always posts to the fixed ApiConfig.SAP_CALL action. A null outData returns null without
        // any request.
        return basePostRequest(outData, ApiConfig.SAP_CALL, typeOfT);
    }


}
