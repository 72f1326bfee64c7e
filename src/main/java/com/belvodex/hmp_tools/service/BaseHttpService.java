package com.belvodex.hmp_tools.service;

import android.content.Context;

import com.belvodex.hmp_core.connection.ConnecitonFactory;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_core.util.HMPException;
import com.belvodex.hmp_tools.util.BaseApplication;

import java.util.Map;

/**
 * HTTP请求基类, 请求失败时返回""
 */
public class BaseHttpService {

    protected Context mContext;

    public BaseHttpService(Context context) {
        mContext = context;
    }

    /**
     * 构建HlmipURL; 相对地址拼在网关地址之后
     *
     * @param mode 1 GET, 0 POST
     */
    public HlmipURL createHlmipURL(String url, int mode) {
        HlmipURL hlmipUrl = null;
        // Only absolute http/https addresses are used as given. Anything else is appended to the
        // connector URL as is, with no separator added, so "api/x" and "/api/x" give different
        // URLs.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = BaseApplication.getInstance().getNetWorkURL().getConnectorURL() + url;
        }
        // If HlmipURL rejects the address, the exception is only logged and null is returned.
        // commonRequest turns that null into "".
        try {
            hlmipUrl = new HlmipURL(url, mode);
        } catch (HMPException e) {
            e.printStackTrace();
        }
        return hlmipUrl;
    }

    public String commonRequest(HlmipURL hlmipUrl) {
        // This overload sends an empty string as the body.
        return commonRequest(hlmipUrl, "");
    }

    public String commonRequest(HlmipURL hlmipUrl, String json) {
        // A null here comes from a failed createHlmipURL. Answering "" keeps the class rule that a
        // failed request returns an empty string.
        if (hlmipUrl == null) {
            return "";
        }
        return ConnecitonFactory.createConnection(hlmipUrl).commonRequest(json);
    }

    public String commonRequest(HlmipURL hlmipUrl, Map<String, Object> params) {
        if (hlmipUrl == null) {
            return "";
        }
        return ConnecitonFactory.createConnection(hlmipUrl).commonRequest(params);
    }

    /**
     * GET 请求
     */
    public String CommonRequest(String url) {
        // The capitalised overloads take a URL string and choose the mode: GET with an empty body
        // here, POST with the given body below.
        return commonRequest(createHlmipURL(url, ConnecitonFactory.GET));
    }

    /**
     * POST 请求, body为请求体
     */
    public String CommonRequest(String url, String body) {
        return commonRequest(createHlmipURL(url, ConnecitonFactory.POST), body);
    }
}
