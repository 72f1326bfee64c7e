package com.belvodex.hmp_024.service.impl;

import com.tt.android.json.ResultEntity;

public interface ICommonService {

    /**
     * 获取新闻列表
     */
    ResultEntity getNewsList(String language);
}
