/*
 * Shared constants for the app. They hold Chinese user-facing messages for server, URL, update and
 * network problems and for dialog buttons, HTTP status codes 200, 500 and 404, and charset names.
 * They also hold database error messages that cover an unopened or read-only database, empty names
 * and failed insert, delete, update and query statements.
 */
package com.tt.android.base;

public class TTConst {
	/**
	 * 消息
	 */
	public static final String EXC_SOCKET_SERVER = "连接服务器异常";
	public static final String EXC_URL_ADDRESS = "URL地址异常";
	public static final String EXC_APP_UPDATE = "软件更新失败";
	public static final String INFO_NO_NETWORK = "当前无网络";
	public static final String MESSAGE_APP_ERROR = "服务器状态异常";
	public static final String MESSAGE_INFO_SURE = "确定";
	public static final String MESSAGE_INFO_CANCEL = "取消";
	public static final String MESSAGE_INFO_AFTER = "以后在说";
	public static final String MESSAGE_INFO_SUBMIT = "提交";
	public static final String MESSAGE_INFO_DOWNLOAD = "下载";
	public static final String MESSAGE_APP_UPDATE = "有新版本发布,快去下载吧";
	public static final String MESSAGE_APP_UPDATE_TITLE = "软件版本更新";
	/**
	 * Messages for a failed getter or setter invocation.
	 */
	public static final String INFO_INVOKE_GET = "GET方法执行失败";
	public static final String INFO_INVOKE_SET = "SET方法执行失败";
	
	/**
	 * HTTP请求成功状态码
	 */
	public static final int HTTP_STATE_OK = 200;
	
	/**
	 * HTTP请求失败状态码
	 */
	public static final int HTTP_STATE_ERROR = 500;
	
	/**
	 * 资源未找到
	 */
	public static final int HTTP_STATE_NOTFOUND = 404;
	
	/**
	 * 字符集
	 * GBK、ISO、UTF
	 */
	public static final String CHARSET_GBK = "GBK";
	public static final String CHARSET_UTF = "UTF-8";
	public static final String CHARSET_ISO = "ISO-8859-1";
	/**
	 * These two are status words rather than charset names, though they share the CHARSET prefix.
	 */
	public static final String CHARSET_ERROR = "ERROR";
	public static final String CHARSET_SUCCESS = "SUCCESS";
	
	/**
	 * 数据库操作
	 */
	public static final String DB_NOT_OPEN="数据库未打开";
	/**
	 * Database texts begin here; they are message strings, not error codes.
	 */
	public static final String DB_DATABASENAME_ERROR="数据库名称不能为空!";
	public static final String DB_DATABASE_CREATED="数据库已创建";
	public static final String DB_DATABASE_CLOSED="数据库已关闭";
	public static final String DB_DATABASE_NOTFOUND="请先调用CreateDataBase()创建数据库!";
	public static final String DB_TABLEENAME_ERROR="表名不能为空!";
	public static final String DB_INSERT_ERROR="插入数据错误,请检查语句";
	public static final String DB_DELETE_ERROR="删除数据错误,请检查语句";
	public static final String DB_UPDATE_ERROR="更新数据错误,请检查语句";
	public static final String DB_QUERY_ERROR="查询数据错误,请检查语句";
	public static final String DB_QUERYOBJECT_NULLPOINT="查询对象不能为空";
	public static final String DB_QUERYOBJECT_NOSUCHFIELD="查询对象不能为空";
	public static final String DB_READ_ONLY="数据库不可写入";
	
	
}
