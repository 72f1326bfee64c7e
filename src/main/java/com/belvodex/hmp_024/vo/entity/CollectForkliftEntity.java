/*
 * Adds a checked flag for each item and one static isoperation flag shared by all instances.
 */
package com.belvodex.hmp_024.vo.entity;

public class CollectForkliftEntity extends ForklifiProductSeriesinfoEntity {	
	 public boolean checked=false;
	 public static boolean isoperation=false;//标记操作
}
