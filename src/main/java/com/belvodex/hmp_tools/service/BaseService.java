/*
 * Base for service classes: keeps the context, creates one RequestHelper for it on first use and
 * reuses it for later requests on the same service.
 */
package com.belvodex.hmp_tools.service;

import android.content.Context;

import com.belvodex.hmp_tools.util.RequestHelper;

/**
 * 业务服务基类
 */
public class BaseService {

    private Context context;
    private RequestHelper requestHelper;

    public BaseService(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected RequestHelper getRequestHelper() {
        if (requestHelper == null) {
            requestHelper = new RequestHelper(context);
        }
        return requestHelper;
    }
}
