package com.elsatro.gess.product.monitor.node;

import com.elsatro.gess.product.monitor.node.vo.Alarm;
import com.elsatro.gess.product.monitor.node.vo.CNMO;
import com.elsatro.gess.product.monitor.node.vo.EventSimple;

/**
 * @file   INmNotify.java
 * @comment   网管通知接口[NM日志对象的数据处理、告警处理、事件处理接口]
 */
public interface INmNotify {
	//数据变更通知
	void onDataChange(CNMO cnmo);
	//告警通知
	void onAlmNotify(Alarm alm);
	//事件通知
	void onEvtNotify(EventSimple evt);
	//注册通知
	void onItemRegister(String dvID,String itemID);
	//取消注册通知
	void onItemUnRegister(String dvID,String itemID);
}
