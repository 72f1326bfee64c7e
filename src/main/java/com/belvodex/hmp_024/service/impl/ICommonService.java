/*
 * Declares the service calls the app's screens use for news, product comparison, footprints,
 * credit, customers, product series, videos, the user QR code and organizations. Every method
 * returns a BaseInputEntity typed by its payload except getNewsList, which returns ResultEntity.
 */
package com.belvodex.hmp_024.service.impl;

import com.belvodex.hmp_024.activity.ForkliftPkActivity;
import com.belvodex.hmp_024.activity.MineHistoryFootprintActivity;
import com.belvodex.hmp_024.vo.entity.AccountMesage;
import com.belvodex.hmp_024.vo.entity.AddCustomerEntity;
import com.belvodex.hmp_024.vo.entity.AppNewsEntity;
import com.belvodex.hmp_024.vo.entity.BannerInfoEntity;
import com.belvodex.hmp_024.vo.entity.CustomerActionEntity;
import com.belvodex.hmp_024.vo.entity.CustomerDetailinfo;
import com.belvodex.hmp_024.vo.entity.CustomerToMine;
import com.belvodex.hmp_024.vo.entity.ForkLiftInfo;
import com.belvodex.hmp_024.vo.entity.ForkliftVideoLabelEntity;
import com.belvodex.hmp_024.vo.entity.MineCustomer;
import com.belvodex.hmp_024.vo.entity.MineCustomerListInfo;
import com.belvodex.hmp_024.vo.entity.ProductSeriesEntity;
import com.belvodex.hmp_024.vo.entity.UserZxing;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.OrgEntitry;
import com.tt.android.json.ResultEntity;

import java.util.ArrayList;
import java.util.List;

public interface ICommonService {

    /**
     * 获取新闻列表
     */
    ResultEntity getNewsList(String language);

    /**
     * The parameter types of this call and GetUserFootMark's result are classes nested inside
     * activities, so this interface depends on ForkliftPkActivity and
     * MineHistoryFootprintActivity.
     */
    BaseInputEntity<ArrayList<ForkLiftInfo>> GetProductContrastList(ForkliftPkActivity.ProductContrastListentity entity);

    BaseInputEntity<MineHistoryFootprintActivity.Footlist> GetUserFootMark(int PIndex);

    BaseInputEntity<AccountMesage> GetUserCreditList(int PIndex);

    BaseInputEntity<AccountMesage> GetUserCredit();

    BaseInputEntity<MineCustomerListInfo> GetUserCustomerList(String name, int PageIndex);

    /**
     * Takes province and orgid filters on top of the name and PageIndex that GetUserCustomerList
     * takes.
     */
    BaseInputEntity<MineCustomerListInfo> GetCustomBizList(String name, String province, int PageIndex, String orgid);

    BaseInputEntity<String> SetUserCustomerBizFlag(CustomerToMine customer);

    BaseInputEntity<String> AddUserCustomerInfo(AddCustomerEntity addCustomerEntity);

    BaseInputEntity<ArrayList<CustomerActionEntity>> GetUserActionList(MineCustomer customer);

    BaseInputEntity<CustomerDetailinfo> GetUserCustomerInfo(CustomerDetailinfo customer);

    BaseInputEntity<String> SaveUserCustomerInfo(CustomerDetailinfo customer);

    BaseInputEntity<ArrayList<ProductSeriesEntity>> GetSeriesList();

    BaseInputEntity<ArrayList<ForkliftVideoLabelEntity>> GetVideoListByCategory(String CategoryName);

    /**
     * Differs from getNewsList only in the case of its first letter; Java treats the two as
     * separate methods with different parameters and result wrappers.
     */
    BaseInputEntity<ArrayList<AppNewsEntity>> GetNewsList(String count);

    /**
     * The count is varargs, so callers may pass zero, one or several strings.
     */
    BaseInputEntity<ArrayList<BannerInfoEntity>> NGetIndexList(String... count);

    BaseInputEntity<AppNewsEntity> GetNewsDetail(String id);

    BaseInputEntity<UserZxing> GetQRcode();

    /**
     * Both org lookups take their id as varargs, so a call may pass no id at all.
     */
    BaseInputEntity<List<OrgEntitry>> getAllOrgList(String... id);

    BaseInputEntity<List<OrgEntitry>> getOrgList(String... id);
}
