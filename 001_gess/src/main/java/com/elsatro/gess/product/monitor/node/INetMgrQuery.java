/*
 * Declares the query and control side of network management: callers read items, events, alarms
 * and item config by oid, write an item value, clear cached data, and register or drop INmNotify
 * listeners.
 */
package com.elsatro.gess.product.monitor.node;

import com.elsatro.gess.product.monitor.node.vo.Alarm;
import com.elsatro.gess.product.monitor.node.vo.EventSimple;
import com.elsatro.gess.product.monitor.node.vo.EventTrack;
import com.elsatro.gess.product.monitor.node.vo.Item;

import java.util.List;

/**
 * @file   INetMgrQuery.java
 * @comment   网络管理模块的查询与操作接口 
 *
 */
public interface INetMgrQuery {
	/**
	 * 根据设备编号或设备oid编号获取数据对象
	 * @param oid
	 * @return Item
	 */
	Item queryItem(String oid);
	//获取所有item列表
	List<Item> queryItem();
	
	/**
	 * Takes the same oid, int value type, text value and operator as INmoModule.operate.
	 */
	boolean operateItem(String oid,int valueType,String szVal,String szOperator);
	//事件查询接口
	List<EventSimple> queryEvtSimple();
	List<EventTrack> queryEvtTrack();

	//告警查询
	List<Alarm> queryAlarm();
	
	//设备配置项信息查询
	List<String> queryItemCfg(String oid);
	//清空当前缓存的所有数据
	void finish();
	
	//订阅网管项目数据变化
	void subscribe(INmNotify nmoNtfy);
	//取消更新订阅
	void unSubscribe(INmNotify nmoNtfy);
}
