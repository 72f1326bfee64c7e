/*
 * Wraps this app's server calls as methods that return the server's reply, using two request
 * styles. Most of the older methods describe a named server method as an InputEntity and send it
 * with OtherManager.httpCall to the address from geturl(). That entity holds scalar inputs, input
 * tables given as rows of key/value maps, the scalar outputs wanted back and the output tables
 * wanted back with their column names. These methods catch every exception, print it and return
 * null. The other methods pass a request body or query string, plus a Gson TypeToken, to
 * RequestHelper, which returns a BaseInputEntity of that type; they need the helper that only the
 * Context constructor creates.
 */
package com.belvodex.hmp_024.service.impl;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_024.activity.ForkliftPkActivity;
import com.belvodex.hmp_024.activity.MineHistoryFootprintActivity;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_024.hmp_multimediatool.vo.CreateAttachment;
import com.belvodex.hmp_024.util.GlobleAPP;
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
import com.belvodex.hmp_024.vo.entity.MsgToCustomer;
import com.belvodex.hmp_024.vo.entity.ProductSeriesEntity;
import com.belvodex.hmp_024.vo.entity.RightCustomerListInfo;
import com.belvodex.hmp_024.vo.entity.UserZxing;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.OrgEntitry;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.belvodex.hmp_tools.util.UrlHelper;
import com.tt.android.json.InputEntity;
import com.tt.android.json.OtherManager;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ICommonService. Apart from the fields below it keeps no state between calls, so each
 * method builds its own request from its arguments and the logged-in user.
 */
public class CommonServiceImpl implements ICommonService {

    /**
     * A fixed-host form of the ZNZCall endpoint, run through the same UrlHelper.appendDefaultParam
     * step as the configured address.
     */
    String localurl = UrlHelper.appendDefaultParam("http://203.0.113.10:17777/HMP_024/api/ZNZCall");
    /**
     * The GlobleAPP singleton, taken once when the object is built.
     */
    private GlobleAPP app = GlobleAPP.getInstance();
    /**
     * Built once at construction from the connector URL configured at that moment. The request
     * methods call geturl() instead, so they see a connector URL that was changed after this
     * object was created.
     */
    private String url = UrlHelper.appendDefaultParam(BaseApplication.getInstance().getNetWorkURL().getConnectorURL() + "HMP_024/api/ZNZCall");
    /**
     * Set only by the Context constructor; null when the no-argument constructor is used.
     */
    public Context context;
    /**
     * Created only in the Context constructor. Every method that calls requestHelper needs an
     * instance built that way, or the call fails on a null reference.
     */
    RequestHelper requestHelper;

    /**
     * Leaves context and requestHelper null. The InputEntity methods below never touch either
     * field, so they do not depend on them.
     */
    public CommonServiceImpl() {
    }

    /**
     * Stores the Context and builds the RequestHelper from it, which enables the
     * RequestHelper-based methods further down.
     */
    public CommonServiceImpl(Context context) {
        this.context = context;
        requestHelper = new RequestHelper(context);
    }

    /**
     * Rebuilds the full endpoint on every call from BaseApplication's current network settings,
     * then appends the default parameters. Every InputEntity request in this class is sent here.
     */
    private String geturl() {
        return UrlHelper.appendDefaultParam(BaseApplication.getInstance().getNetWorkURL().getConnectorURL() + "HMP_024/api/ZNZCall");
    }

    /**
     * Asks the server method GetNewsList for news rows. Java names are case-sensitive, so this
     * lower-case getNewsList is a separate method from the RequestHelper-based GetNewsList(String)
     * near the end of the class. The count travels both as a scalar field and in the single row of
     * the NewsList input table. The rows come back under NewsInfoList with eight columns, which
     * add News_url and Author to the six scalar names requested.
     */
    @Override
    public ResultEntity getNewsList(String news_count) {
        // Stays null unless httpCall returns, so any failure while building or sending the request
        // yields null to the caller.
        ResultEntity resultEntity = null;
        String methodName = "GetNewsList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("News_count", news_count);

            // Names of the scalar values wanted back, unlike the other InputEntity methods, which
            // ask only for the RETVAL and RETMSG status pair.
            String[] outField = {"News_id", "News_title", "News_views", "News_content", "News_date", "Picture_src"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("News_count", news_count); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("NewsList", lstTable1);

            // Maps each output table name the server should fill to the ordered column names to
            // read from it.
            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"News_id", "News_title", "News_views", "News_content", "News_date", "Picture_src", "News_url", "Author"};
            outTable.put("NewsInfoList", columns);

            // Constructor order is method name, scalar inputs, input tables, scalar outputs,
            // output tables; every InputEntity call in this class follows it.
            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            // Sends the entity to the freshly computed endpoint and keeps the parsed reply as the
            // result.
            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            // Any exception is only printed; the caller sees null and cannot tell a network
            // failure from a bad argument.
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * 获取首页图片列表
     *
     * @param Info_count
     * @return
     */
    public ResultEntity GetIndexList(String Info_count) {
        // Asks the server for the home-page banner rows under IndexInfoList, eight columns each,
        // together with the RETVAL and RETMSG status fields. Returns null on any exception.
        ResultEntity resultEntity = null;
        String methodName = "GetIndexList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Info_count", Info_count);

            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            // Only the scalar field carries the caller's count; the table row sends the same key
            // with an empty string.
            inMap1.put("Info_count", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("InfoList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Info_title", "Picture_src", "Info_url", "Info_views", "Info_date", "Info_author", "Info_content", "Info_site"};
            outTable.put("IndexInfoList", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);
            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * Asks GetSalesPromotionList for promotion rows, with the count as a scalar and an InfoList
     * row holding an empty count. The rows are read from an output table named IndexInfoList, the
     * same name GetIndexList uses, but with eleven promotion columns.
     */
    public ResultEntity GetSalesPromotionList(String Promotion_count) {
        ResultEntity resultEntity = null;
        String methodName = "GetSalesPromotionList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Promotion_count", Promotion_count);

            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("Promotion_count", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("InfoList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"SalesPromotion_id", "SalesPromotion_title", "SalesPromotion_begin", "SalesPromotion_end", "SalesPromotion_type", "Picture_src", "SalesPromotion_url", "Salespromotion_site",
                    "Salespromotion_content", "Salespromotion_author", "SalesPromotion_date"};
            outTable.put("IndexInfoList", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * Fetches pictures by type. par[0] is the picture type and is required; par[1], when given and
     * non-empty, becomes PRODUCT_ID. Calling with no arguments throws inside the try, so the
     * method returns null.
     */
    public ResultEntity GetPictureList(String... par) {
        ResultEntity resultEntity = null;

        try {
            String methodName = "GetPictureList";
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Picture_type", par[0]);
            // For example, ("2") and ("2", "") both send PRODUCT_ID as an empty string, while
            // ("2", "15") sends PRODUCT_ID "15". Any arguments past the second are ignored.
            if (par.length > 1 && !TTStringUtil.isNullorEmpty(par[1]))
                inField.put("PRODUCT_ID", par[1]);
            else
                inField.put("PRODUCT_ID", "");

            String[] outField = {"RETVAL", "RETMSG"};

            // Left as an empty map rather than null, so the request carries no input tables.
            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"picture_id", "usetable_id", "picture_src", "picture_type", "picture_explain", "picture_size", "picture_high", "picture_width"};
            // Picture rows come back under PictureListByType with these eight lower-case columns.
            outTable.put("PictureListByType", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }
        return resultEntity;
    }

    /**
     * Asks GetSeriesList for two output tables with the same six columns: RootList and
     * SeriesByRootList. The id and name go out as scalars, and the SeriesList row carries both
     * keys empty. A separate no-argument GetSeriesList() further down fetches series through
     * RequestHelper instead.
     */
    public ResultEntity GetSeriesList(String Series_id, String Series_name) {
        ResultEntity resultEntity = null;
        String methodName = "GetSeriesList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Series_id", Series_id);
            inField.put("Series_name", Series_name);


            String[] outField = {"RETVAL", "RETMSG"};
            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("Series_id", "");
            inMap1.put("Series_name", "");
            lstTable1.add(inMap1);
            inTable.put("SeriesList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] rootcolumns = {"Series_id", "Series_name", "Series_pic", "Series_parentid", "Series_type", "S_Ordernum"};
            String[] seriescolumns = {"Series_id", "Series_name", "Series_pic", "Series_parentid", "Series_type", "S_Ordernum"};
            // Both tables share one column layout but are requested under different names, so the
            // caller reads each list separately from the result.
            outTable.put("RootList", rootcolumns);
            outTable.put("SeriesByRootList", seriescolumns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * @param Series_id 系列表ID
     * @return
     */
    public ResultEntity GetProductList(String Series_id) {
        ResultEntity resultEntity = null;
        String methodName = "GetProductList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Series_id", Series_id);
            String[] outField = {"RETVAL", "RETMSG"};
            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("Series_id", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("ProductList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Product_id", "Product_name", "Product_type", "Product_tonnage", "Product_describe",
                    "Product_feverno", "Series_id", "Product_isnew", "Picture_idShow", "Picture_srcShow",
                    "Picture_explainShow", "Picture_sizeShow", "P_Ordernum", "IsCollect"};
            outTable.put("ProductBySeriesList", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * 根据产品ID 获取与之关联的视频
     *
     * @param Product_id
     * @return
     */
    public ResultEntity GetProductVideoList(String Product_id) {
        ResultEntity resultEntity = null;
        String methodName = "GetProductVideoList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Product_id", Product_id);
            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("Product_id", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("ProductVideoList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Video_id", "Video_name", "Video_filename", "Video_suffixname", "Video_size",
                    "Video_classification", "Video_content", "Video_title", "Video_range", "Video_subscribe",
                    "Video_playcount", "Video_playtime", "Video_desc", "Video_url", "Video_tag_name", "Video_begin",
                    "Video_end", "Video_Sharing"};
            outTable.put("ProductVideoListByID", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * 根据产品ID 获取产品摘要
     *
     * @param Product_id
     * @return
     */
    public ResultEntity GetProductSummaryList(String Product_id) {
        ResultEntity resultEntity = null;
        String methodName = "GetProductSummaryList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Product_id", Product_id);
            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("Product_id", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("ProductSummaryList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Product_id", "Product_name", "Product_type", "Product_tonnage", "Product_describe",
                    "Product_feverno", "Series_id", "Product_isnew", "Picture_idShow", "Picture_srcShow",
                    "Picture_explainShow", "Picture_sizeShow", "P_Ordernum", "Product_remark", "IsCollect"};
            outTable.put("ProductSummaryListByID", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * 产品搜索
     *
     * @param Search_Info
     * @return
     */
    public ResultEntity GetProductSearchList(String Search_Info) {
        ResultEntity resultEntity = null;
        String methodName = "GetProductSearchList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Search_Info", Search_Info);
            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("Search_Info", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("ProductSearchList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Product_id", "Product_name", "Product_type", "Product_feverno", "Series_id", "Product_isnew", "Picture_idShow", "Picture_srcShow",
                    "Picture_explainShow", "Picture_sizeShow", "Picture_src", "P_Ordernum", "IsCollect"};
            outTable.put("Search_Info", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * 获取视频列表
     *
     * @param par 视频类型, 页码
     * @return
     */
    public ResultEntity GetVideoList(String... par) {
        ResultEntity resultEntity = null;
        String methodName = "GetVideoList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Video_type", par[0]);
            inField.put("Video_Page", par[1]);
            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("Video_type", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("VideoList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Video_id", "Video_name", "Video_filename", "Video_suffixname", "Video_size",
                    "Video_classification", "Video_content", "Video_title", "Video_range", "Video_subscribe",
                    "Video_playcount", "Video_playtime", "Video_desc", "Video_url", "Video_img_src", "Video_Sharing"};
            outTable.put("VideoListByType", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * 获取视频标签列表
     *
     * @return
     */
    public ResultEntity GetVideoTagList(String tag_name) {
        ResultEntity resultEntity = null;
        String methodName = "GetVideoTagList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("TagName", "");

            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("TagName", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("TagNameList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Tag_id", "Tag_name"};
            outTable.put("VideoTagList", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * 获取标签对应的视频
     *
     * @param tag_name
     * @param Tag_id
     * @return
     */
    public ResultEntity GetVideoTagDetailList(String tag_name, String Tag_id) {
        ResultEntity resultEntity = null;
        String methodName = "GetVideoTagDetailList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("TagName", tag_name);
            inField.put("TagID", Tag_id);


            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("TagName", ""); // 属性名称和值
            inMap1.put("TagID", "");
            lstTable1.add(inMap1); // 表1
            inTable.put("TagNameList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Video_id", "Video_name", "Video_filename", "Video_suffixname", "Video_size",
                    "Video_content", "Video_title", "Video_range", "Video_subscribe",
                    "Video_playcount", "Video_playtime", "Video_desc", "Video_url", "Video_tag_name", "Video_begin",
                    "Video_end", "Video_img_src", "Video_Sharing"};
            outTable.put("ProductVideoListByID", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * Sets the collect flag for several products in one call. Product_id and IsCollect go out as
     * scalars, and each id in Product_idlist becomes one CollectRecordList row carrying the same
     * IsCollect value. For example, ids ["3", "8"] with IsCollect "1" send two rows, ("3", "1")
     * and ("8", "1"). An empty list sends an empty table. A null list throws inside the try, so
     * the method returns null.
     */
    public ResultEntity SaveCollectProduct(String Product_id, String IsCollect, ArrayList<String> Product_idlist) {
        ResultEntity resultEntity = null;
        try {
            String methodName = "SaveCollectProduct";
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Product_id", Product_id);
            inField.put("IsCollect", IsCollect);

            String[] outField = {"RETVAL", "RETMSG"};
            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            for (int i = 0; i < Product_idlist.size(); i++) {
                Map<String, String> inMap1 = new HashMap<String, String>();
                inMap1.put("Product_id", Product_idlist.get(i));
                inMap1.put("IsCollect", IsCollect);
                lstTable1.add(inMap1); // 表1
            }
            inTable.put("CollectRecordList", lstTable1);
            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Collect_record_id"};
            outTable.put("CollectList", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
            // Returns straight from the try; only the exception path reaches the final return,
            // with resultEntity still null.
            return resultEntity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultEntity;
    }

    /**
     * 获取用户收藏列表
     *
     * @return
     */
    public ResultEntity GetCollectList() {
        ResultEntity resultEntity = null;
        String methodName = "GetCollectList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("ProductName", "");

            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("ProductName", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("CollectProductList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Product_id", "Product_name", "Product_type", "Product_feverno", "Root_Series_Name", "Series_Name", "Series_id"
                    , "Product_isnew", "Picture_idShow", "Picture_srcShow",
                    "Picture_explainShow", "Picture_sizeShow", "Picture_src", "P_Ordernum", "IsCollect"};
            outTable.put("CollectProductSearchList", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * 获取原车视频体系
     *
     * @param type
     * @return
     */
    public ResultEntity GetVehicleVideoList(String type) {
        ResultEntity resultEntity = null;
        String methodName = "GetVehicleVideoList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Video_type", type);

            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("Video_type", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("VideoList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Video_id", "Video_name", "Video_filename", "Video_suffixname", "Video_size",
                    "Video_classification", "Video_content", "Video_title", "Video_range", "Video_subscribe",
                    "Video_playcount", "Video_playtime", "Video_desc", "Video_url", "Video_img_src"};
            outTable.put("VideoListByType", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);

            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * 获取热门型号(核心型号)
     *
     * @return
     */
    public ResultEntity GetProductHotList(String Series_id) {
        ResultEntity resultEntity = null;
        String methodName = "GetProductHotList";

        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Series_id", "");
            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("Series_id", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("ProductHotSeriesIdList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Product_id", "Product_name", "Product_type", "Product_feverno", "Product_isnew"};
            outTable.put("ProductHotList", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);
            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * 向客户发送消息
     *
     * @return
     */
    public BaseInputEntity<UserZxing> SendMsgToCustomer(MsgToCustomer msgtocustomer) {
        return requestHelper.postRequest(msgtocustomer, "HMP_024/api/SendMsgToCustomer",
                new TypeToken<BaseInputEntity<UserZxing>>() {
                }.getType());
    }

    /**
     * 注册用户
     *
     * @return
     */
    public BaseInputEntity<UserZxing> RegisterCustomerInfo(MsgToCustomer msgtocustomer) {
        return requestHelper.postRequest(msgtocustomer, "HMP_024/api/RegisterCustomerInfo",
                new TypeToken<BaseInputEntity<UserZxing>>() {
                }.getType());
    }

    /**
     * 保存视频播放次数
     *
     * @param par 视频ID, 播放时长
     * @return
     */
    public ResultEntity SaveVideoPlayCount(String... par) {
        ResultEntity resultEntity = null;
        String methodName = "SaveVideoPlayCount";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Video_id", par[0]);
            inField.put("Video_playtime", par[1]);
            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("Video_type", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("VideoList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Video_id", "Video_name", "Video_filename", "Video_suffixname", "Video_size",
                    "Video_classification", "Video_content", "Video_title", "Video_range", "Video_subscribe",
                    "Video_playcount", "Video_playtime", "Video_desc", "Video_url", "Video_img_src"};
            outTable.put("VideoListByType", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, null, outField, null);
            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * 获取留言信息
     *
     * @param PIndex
     * @return
     */
    public ResultEntity GetFeedbackList(String PIndex) {
        ResultEntity resultEntity = null;
        String methodName = "GetFeedbackList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            // The user name comes from the global login state, not from a parameter, so this call
            // only makes sense after login.
            inField.put("username", LoginApplication.getInstance().getUserinfo().get_user().getUserName());
            inField.put("PIndex", PIndex);
            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            lstTable1.add(inMap1); // 表1
            inTable.put("FeedbackList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"feedback_id", "feedback_content", "feedback_realname", "feedback_orgname", "feedback_reply", "feedback_date", "reply_date", "operate_date", "operate_user_name"
                    , "operate_real_name", "feedback_field1", "feedback_field2", "feedback_field3", "feedback_flag", "ProductName", "AuditingStr"};
            outTable.put("FeedbackListByUser", columns);

            // The input-table argument is null; only the scalar fields and the FeedbackListByUser
            // column list are handed over.
            InputEntity inputEntity = new InputEntity(methodName, inField, null, outField, outTable);
            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * 保存留言
     *
     * @param Info 留言内容, 产品ID
     * @param attachment 附件
     * @return
     */
    public ResultEntity SaveFeedback(String[] Info, CreateAttachment attachment) {
        ResultEntity resultEntity = null;
        try {
            String methodName = "SaveFeedback";
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("username", LoginApplication.getInstance().getUserinfo().get_user().getUserName());
            inField.put("content", Info[0]);
            inField.put("product_id", Info[1]);
            inField.put("appid", "HMP_024");

            String[] outField = {"RETVAL", "RETMSG"};
            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            // Guards against a null wrapper, a null list and an empty list before reading any
            // attachment.
            if (attachment != null && attachment.getAttachmentList() != null && attachment.getAttachmentList().size() > 0) {
                for (int i = 0; i < attachment.getAttachmentList().size(); i++) {
                    Attachment item = attachment.getAttachmentList().get(i);
                    Map<String, String> inMap1 = new HashMap<String, String>();
                    // Concatenating with "" turns each value into text. A getter that returns a
                    // null reference therefore sends the literal text "null", except
                    // OriginalFileName, which is mapped to an empty string instead.
                    inMap1.put("AttachmentId", item.getAttachmentId() + "");
                    inMap1.put("AttachmentType", item.getAttachmentType() + "");
                    inMap1.put("Description", item.getDescription() + "");
                    inMap1.put("OriginalFileName", item.getOriginalFileName() == null ? "" : item.getOriginalFileName());
                    inMap1.put("Size", item.getSize() + "");
                    lstTable1.add(inMap1); // 表1
                }
            }
            // Added whether or not rows were collected, so the server always receives the
            // AttachmentList key.
            inTable.put("AttachmentList", lstTable1);

            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"feedback_id", "feedback_content", "feedback_realname", "feedback_orgname", "feedback_reply", "feedback_date", "reply_date", "operate_date", "operate_user_name", "operate_real_name", "feedback_field1", "feedback_field2", "feedback_field3"};
            outTable.put("FeedbackListByUser", columns);

            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);
            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }

        return resultEntity;
    }

    /**
     * 根据产品ID 获取产品插图信息
     *
     * @param Product_id
     * @return
     */
    public ResultEntity GetIllustratedBooksList(String Product_id) {
        ResultEntity resultEntity = null;
        String methodName = "GetIllustratedBooksList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("PRODUCT_ID", Product_id);
            String[] outField = {"RETVAL", "RETMSG"};

            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("PRODUCT_ID", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("IllustratedBooksList", lstTable1);
            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"PictureExplain", "PictureSrc"};
            outTable.put("IllustratedBooksListByID", columns);
            InputEntity inputEntity = new InputEntity(methodName, inField, inTable, outField, outTable);
            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }
        return resultEntity;
    }

    /**
     * Lists learning files for a product as LearningfileListByID rows of id, product id, file
     * source and file type. The InputEntity receives null as its input-table argument.
     */
    public ResultEntity GetLearningFileList(String Product_id) {
        ResultEntity resultEntity = null;
        String methodName = "GetLearningFileList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Product_id", Product_id);
            String[] outField = {"RETVAL", "RETMSG"};
            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("Product_id", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("LearningfileList", lstTable1);
            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"learningfile_id", "product_id", "file_src", "file_type"};
            outTable.put("LearningfileListByID", columns);
            InputEntity inputEntity = new InputEntity(methodName, inField, null, outField, outTable);
            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }
        return resultEntity;
    }

    /**
     * Reads tonnage entries for a product from ProductContentListByID, seven columns each,
     * including the contrast number and display order. Like GetLearningFileList, it passes null
     * for the input tables.
     */
    public ResultEntity GetProductTonnageList(String Product_id) {
        ResultEntity resultEntity = null;
        String methodName = "GetProductTonnageList";
        try {
            Map<String, String> inField = new HashMap<String, String>();
            inField.put("Product_id", Product_id);
            String[] outField = {"RETVAL", "RETMSG"};
            Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> lstTable1 = new ArrayList<Map<String, String>>();
            Map<String, String> inMap1 = new HashMap<String, String>();
            inMap1.put("Product_id", ""); // 属性名称和值
            lstTable1.add(inMap1); // 表1
            inTable.put("ProductContentList", lstTable1);
            Map<String, String[]> outTable = new HashMap<String, String[]>();
            String[] columns = {"Product_id", "ProductContentId", "ProductTonnageName", "ProductSrc", "Product_feverno", "ProductContrastNo", "Ordernum"};
            outTable.put("ProductContentListByID", columns);
            InputEntity inputEntity = new InputEntity(methodName, inField, null, outField, outTable);
            resultEntity = new OtherManager().httpCall(geturl(), inputEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return resultEntity;
        }
        return resultEntity;
    }

    /**
     * Posts the comparison request object, a type nested in ForkliftPkActivity, and parses the
     * reply as a list of ForkLiftInfo.
     */
    @Override
    public BaseInputEntity<ArrayList<ForkLiftInfo>> GetProductContrastList(ForkliftPkActivity.ProductContrastListentity entity) {
        return requestHelper.postRequest(entity, "HMP_024/api/GetProductContrastList", new TypeToken<BaseInputEntity<ArrayList<ForkLiftInfo>>>() {
        }.getType());
    }

    /**
     * Sends the page as the parameter string "PIndex=n" to getRequest; for example, page 2 gives
     * "PIndex=2". The reply is the footprint list type nested in MineHistoryFootprintActivity.
     */
    @Override
    public BaseInputEntity<MineHistoryFootprintActivity.Footlist> GetUserFootMark(int PIndex) {
        String para = "PIndex=" + PIndex;
        return requestHelper.getRequest("HMP_024/api/GetUserFootMark", para, new TypeToken<BaseInputEntity<MineHistoryFootprintActivity.Footlist>>() {
        }.getType());
    }

    /**
     * Posts the logged-in user object as the body and puts the page in the path itself. Page 3,
     * for example, posts to "HMP_024/api/GetUserCreditList?PIndex=3".
     */
    @Override
    public BaseInputEntity<AccountMesage> GetUserCreditList(int PIndex) {
        String string = "?PIndex=" + PIndex;
        return requestHelper.postRequest(LoginApplication.getInstance().getUserinfo().get_user(),"HMP_024/api/GetUserCreditList" + string, new TypeToken<BaseInputEntity<AccountMesage>>() {
        }.getType());
    }

    /**
     * Same body as GetUserCreditList, with no page, and it returns a single AccountMesage.
     */
    @Override
    public BaseInputEntity<AccountMesage> GetUserCredit() {
        return requestHelper.postRequest(LoginApplication.getInstance().getUserinfo().get_user(),"HMP_024/api/GetUserCredit", new TypeToken<BaseInputEntity<AccountMesage>>() {
        }.getType());
    }

    /**
     * 获取客户列表
     * @param name
     * @return
     */
    @Override
    public BaseInputEntity<MineCustomerListInfo> GetUserCustomerList(String name , int PageIndex) {
        String str = "UserRealname="+Uri.encode(name)+"&PIndex="+PageIndex;
        return requestHelper.baseGetRequest("HMP_024/api/GetUserCustomerList",  str, new TypeToken<BaseInputEntity<MineCustomerListInfo>>() {
        }.getType());
    }

    /**
     * 获取客户列表
     * @param orgid
     * @return
     */
    @Override
    public BaseInputEntity<MineCustomerListInfo> GetCustomBizList(String name, String province, int PageIndex, String orgid) {
        String str = "PIndex="+PageIndex+"&"+"State="+Uri.encode(province)+"&"+"OrgId="+orgid+"&"+"UserRealname="+Uri.encode(name);
        return requestHelper.baseGetRequest("HMP_024/api/GetCustomBizList",  str, new TypeToken<BaseInputEntity<RightCustomerListInfo>>() {
        }.getType());
    }

    /**
     * 移动转入转出 (共用接口)
     * @param customer
     * @return
     */
    @Override
    public BaseInputEntity<String> SetUserCustomerBizFlag(CustomerToMine customer) {
        return requestHelper.postRequest(customer, "HMP_024/api/SetUserCustomerBizFlag",
                new TypeToken<BaseInputEntity<String>>() {
                }.getType());
    }

    /**
     * 添加用户
     * @param addCustomerEntity  提交参数
     */
    @Override
    public BaseInputEntity<String> AddUserCustomerInfo(AddCustomerEntity addCustomerEntity) {
        return requestHelper.postRequest(addCustomerEntity, "HMP_024/api/AddUserCustomerInfo",
                new TypeToken<BaseInputEntity<String>>() {
                }.getType());
    }

    /**
     * 客户追踪信息接口(共用)
     * @return
     */
    @Override
    public BaseInputEntity<ArrayList<CustomerActionEntity>> GetUserActionList(MineCustomer customer) {
        return requestHelper.postRequest(customer, "HMP_024/api/GetUserActionList",
                new TypeToken<BaseInputEntity<ArrayList<CustomerActionEntity>>>() {
                }.getType());
    }

    /**
     * 获取详细客户信息
     * @param customer
     * @return
     */
    @Override
    public BaseInputEntity<CustomerDetailinfo> GetUserCustomerInfo(CustomerDetailinfo customer) {
        return requestHelper.postRequest(customer, "HMP_024/api/GetUserCustomerInfo",
                new TypeToken<BaseInputEntity<CustomerDetailinfo>>() {
                }.getType());
    }

    /**
     * Posts the edited detail object, the same type GetUserCustomerInfo returns, and reads a
     * String payload.
     */
    @Override
    public BaseInputEntity<String> SaveUserCustomerInfo(CustomerDetailinfo customer) {
        return requestHelper.postRequest(customer, "HMP_024/api/SaveUserCustomerInfo",
                new TypeToken<BaseInputEntity<String>>() {
                }.getType());
    }

    /**
     * A no-argument GET that returns every series as ProductSeriesEntity items. It overloads the
     * two-argument InputEntity GetSeriesList above.
     */
    @Override
    public BaseInputEntity<ArrayList<ProductSeriesEntity>> GetSeriesList() {
        return requestHelper.baseGetRequest("HMP_024/api/GetSeriesList", "",
                new TypeToken<BaseInputEntity<ArrayList<ProductSeriesEntity>>>() {
                }.getType());
    }

    /**
     * URI-encodes the category name before putting it in the query, so names with spaces or
     * non-ASCII characters arrive intact.
     */
    @Override
    public BaseInputEntity<ArrayList<ForkliftVideoLabelEntity>> GetVideoListByCategory(String CategoryName) {
        String MyCategoryName = "CategoryName="+Uri.encode(CategoryName);
        return requestHelper.baseGetRequest("HMP_024/api/GetVideoListByCategory", MyCategoryName,
                new TypeToken<BaseInputEntity<ArrayList<ForkliftVideoLabelEntity>>>() {
                }.getType());
    }

    /**
     * GET of the news list through RequestHelper with an empty query string. It differs only in
     * case from the InputEntity-based getNewsList at the top of the class.
     */
    @Override
    public BaseInputEntity<ArrayList<AppNewsEntity>> GetNewsList(String count) {
        return requestHelper.baseGetRequest("HMP_024/api/GetNewsList", "",
                new TypeToken<BaseInputEntity<ArrayList<AppNewsEntity>>>() {
                }.getType());
    }

    /**
     * 获取首页图片列表
     * @return
     */
    @Override
    public BaseInputEntity<ArrayList<BannerInfoEntity>> NGetIndexList(String ...count) {
        return requestHelper.baseGetRequest("HMP_024/api/GetIndexList", "",
                new TypeToken<BaseInputEntity<ArrayList<BannerInfoEntity>>>() {
                }.getType());
    }

    /**
     * Appends the id to the query without encoding; id 42 gives "id=42".
     */
    @Override
    public BaseInputEntity<AppNewsEntity> GetNewsDetail(String id) {
        return requestHelper.baseGetRequest("HMP_024/api/GetNewsDetail","id="+id,
                new TypeToken<BaseInputEntity<AppNewsEntity>>() {
                }.getType());
    }
    /**
     * Passes null as the query string where the other GET calls pass an empty string; the
     * difference depends on baseGetRequest.
     */
    @Override
    public BaseInputEntity<UserZxing> GetQRcode() {
        return requestHelper.baseGetRequest("HMP_024/api/GetQRcode",null,
                new TypeToken<BaseInputEntity<UserZxing>>() {
        }.getType());
    }

    /**
     * 获取全部机构列表
     * @param id
     * @return
     */
    @Override
    public BaseInputEntity<List<OrgEntitry>> getAllOrgList(String ...id) {
        // This local buffer shadows the url field for the rest of the method.
        StringBuffer url = new StringBuffer();
        url.append("/api/GetAllOrgList");
        if(id.length>0){
            url.append("?id="+id[0]);
        }
        return requestHelper.getRequest(url.toString(), new TypeToken<BaseInputEntity<List<OrgEntitry>>>() {
        }.getType());
    }

    /**
     * 获取机构列表
     * @param id
     * @return
     */
    @Override
    public BaseInputEntity<List<OrgEntitry>> getOrgList(String ...id) {
        StringBuffer url = new StringBuffer();
        url.append("/api/GetOrgList");
        if(id.length>0){
            url.append("?id="+id[0]);
        }
        return requestHelper.getRequest(url.toString(), new TypeToken<BaseInputEntity<List<OrgEntitry>>>() {
        }.getType());
    }
}
