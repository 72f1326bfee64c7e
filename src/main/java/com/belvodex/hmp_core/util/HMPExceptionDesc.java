/*
 * Coded error texts for an empty URL and for a URL without an http or https scheme.
 */
package com.belvodex.hmp_core.util;

public class HMPExceptionDesc {
	public static final String E_103 = "E_103:URL不能为空";
	public static final String E_104 = "E_104:URL必须以http://或https://开头";
}
