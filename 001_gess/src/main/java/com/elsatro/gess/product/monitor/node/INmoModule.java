package com.elsatro.gess.product.monitor.node;

import com.elsatro.gess.product.monitor.node.vo.CNMO;

import java.util.List;

/**
 * @file   INmoModule.java
 * @comment   数据节点器接口[网管日志数据对象处理接口],一个模拟或代理1个网络设备
 */
public interface INmoModule {
	/**
	 * 通过项目oid查询改项目对应值
	 * @param itemOid
	 * @return CNMO
	 */
	CNMO query(String itemOid);
	/**
	 * 查询该设备下所有项目
	 * @return List<CNMO>
	 */
	List<CNMO> query();	
	/**
	 * 写操作接口
	 * @param szOid
	 * @param szValType
	 * @param szValue
	 * @param op
	 * @return boolean
	 */
     boolean operate(String szOid, int szValType,String szValue, String op);
}
