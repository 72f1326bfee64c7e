package com.tt.android.dao;

import java.util.HashMap;
import java.util.List;

/**
 * 映射数据JavaBeans接口
 */
public interface TTDao<POJO> {
	/**
	 * 根据映射POJO主键查询相关数据
	 * @param pojo 映射POJO
	 * @return
	 * @throws Exception
	 */
	public POJO getPOJO(POJO pojo)  throws Exception;
	/**
	 * 保存映射POJO数据
	 * @param pojo 映射POJO
	 * @return 
	 * @throws Exception
	 */
	public int savePOJO(POJO pojo)  throws Exception;
	/**
	 * 删除映射POJO数据
	 * @param pojo 映射POJO
	 * @return  
	 * @throws Exception
	 */
	public int removePOJO(POJO pojo)  throws Exception;
	/**
	 * 更新数据
	 * @param pojo 要更新的映射POJO
	 * @param mpSqlWhere 根据指定列名集合作为条件限制
	 * @return
	 * @throws Exception
	 */
	public int updatePOJO(POJO pojo,HashMap<String, String> mpSqlWhere)  throws Exception;
	/**
	 * 根据主键更新组件内其他相关字段数据
	 * @param pojo 要更新的映射POJO
	 * @return
	 * @throws Exception
	 */
	public int updatePOJOByPK(POJO pojo)  throws Exception;
	
	/**
	 * 根据映射POJO注解等信息查询数据列表
	 * @param pojo 要查询的映射POJO
	 * @param orderby  排序规则
	 * @return
	 * @throws Exception
	 */
	public List<POJO> list(POJO pojo,String orderby)  throws Exception;
	
	/**
	 * 根据映射POJO注解等信息查询数据列表
	 * @param pojo 要查询的映射POJO
	 * @param orderby  排序规则
	 * @param limit 限制条数
	 * @return
	 * @throws Exception
	 */
	public List<POJO> list(POJO pojo,String orderby,int limit)  throws Exception;
}
