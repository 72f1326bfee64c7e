/*
 * Adds nothing to LoginRegisterParams; it only gives register its own parameter type.
 */
package com.belvodex.hmp_core.systemmgr.vo;

public class GetRegisteCodeParams extends LoginRegisterParams {
	
}
