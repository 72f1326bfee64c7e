/*
 * Adds no fields to BaseLoginParams; it serves as the parameter type of checkLogin.
 */
package com.belvodex.hmp_core.systemmgr.vo;

public class LoginParams extends BaseLoginParams {
	
}
