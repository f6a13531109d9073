package com.elsatro.gess.product.monitor.node;

import com.elsatro.gess.product.monitor.node.vo.CNMO;
import com.elsatro.gess.product.monitor.node.vo.EventSimple;

import java.util.List;
import java.util.Map;

/**
 * @file   INetMgrModule.java
 * @comment   网络管理回调接口-用于对数据节点器的注册、事件通知等处理
 */
public interface INetMgrModule {
	/**
	 * 数据报告
	 * @param cnmo
	 * @return void
	 */
	void report(CNMO cnmo);
	/**
	 * Batch form of report, taking several data objects in one call.
	 */
	void report(List<CNMO> cnmoList);
	/**
	 * 注册报告
	 * @param module
	 * @param itemId
	 * @param itemOid
	 * @return boolean
	 */
	boolean register(INmoModule module,String itemId,String itemOid);
	/**
	 * Batch registration, where each map entry pairs an item id with its oid.
	 */
	void register(INmoModule module,Map<String,String>itemList);
	/**
	 * 反注册
	 * @param module
	 * @param itemOid
	 * @return void
	 */
	void unRegisterNmo(INmoModule module,String itemOid);
	void unRegisterNmo(INmoModule module,List<String> itemOidList);
	/**
	 * Drops every registration held by this module in one call.
	 */
	void unRegisterModule(INmoModule module);
	//事件通知
	void onEvtNotify(EventSimple evt);
}
