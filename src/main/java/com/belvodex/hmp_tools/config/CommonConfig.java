/*
 * Holds relative API paths, each built by appending a route to COMMON. The values are computed
 * once at class load, so reassigning COMMON later leaves the other paths unchanged.
 */
package com.belvodex.hmp_tools.config;

public class CommonConfig {
	public static String COMMON = "/api/";
	public static String GET_ORG_LIST=COMMON + "GetOrgList";		/*组织结构列表*/
	public static String GET_CUSTOMER_LIST_BY_PHONE=COMMON + "Customer/GetCustomerListByPhone";		/*根据联系方式获客户信息*/
	public static String GET_MAP_USER_NAME=COMMON + "GetMapUserName";		/*获得地图用户列表*/
	public static String SAVE_DIAL_RECORD=COMMON + "SaveDialRecord";		/*拨号记录*/
	public static String POST_SAVEUSERTRACERECORD=COMMON + "SaveUserTraceRecord";		/*上传用户活动轨迹*/
	public static String GET_CUSTOMER_BY_VEHICLE=COMMON + "Customer/GetCustomerByVehicle";		/*根据车型获客户信息*/

}
