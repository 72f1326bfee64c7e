package com.belvodex.hmp_tools.db;

/**
 * 数据库配置
 */
public class DataBaseConfig {
	//数据库名字
	public static final String DBName = "user";
	 //数据库版本
	public static int Version = 1;

}
