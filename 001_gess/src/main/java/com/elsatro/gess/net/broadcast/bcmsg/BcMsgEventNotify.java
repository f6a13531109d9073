package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

/**
 * 事件消息
 * 
 */
public class BcMsgEventNotify extends BcMsgBase {
	// 公共头部属性继承与母类
	public int oper_flag = 1; // 业务标识类型：1-全量，2-新增，3-删除，4-修改
	/**
	 * oper_flag defaults to 1, full data. Unlike the other fields, host_id, node_id and actor_id
	 * start as null, not "".
	 */
	public String date_time = ""; // 时间戳
	public int grade; // 事件发生强度
	public int evt_type; // 事件类型
	public int evt_category; // 事件对象优先级
	public String evt_content = ""; // 事件内容
	public String host_id; // 主机ID
	public String node_id; // 节点ID
	public String actor_id; // 事件责任人
}
