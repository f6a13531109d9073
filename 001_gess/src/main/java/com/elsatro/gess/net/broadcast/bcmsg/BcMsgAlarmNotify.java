package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

/**
 * 报警消息
 * 
 */
public class BcMsgAlarmNotify extends BcMsgBase {
	// 公共头部属性继承与母类
	public int oper_flag = 1; // 业务标志类型：1-全量，2-新增，3-删除，4-修改
	/**
	 * oper_flag defaults to 1, full data. The int fields default to 0.
	 */
	public int seq_no; // 序号
	public String active_time = ""; // 报警生效时间
	public String notify_type = ""; // 报警类型
	public int alm_grade_from; // 告警等级下限
	public int alm_grade_to; // 告警等级上限
	public String trigger_val = ""; // 触发阈值
	public String alm_content = ""; // 报警内容
	public String inactive_time = ""; // 告警失效时间
	public int ack_required; // 是否需要确认
	public String ack_actor_id = ""; // 确认人
	public String host_id = ""; // 主机ID
	public String node_id = ""; // 节点ID
	public String oid = ""; // 通用标识
	public String oid_ins = ""; // 实例ID

}
