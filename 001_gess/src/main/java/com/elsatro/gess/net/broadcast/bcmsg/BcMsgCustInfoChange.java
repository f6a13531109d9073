package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

/**
 * 客户信息变更
 *
 */
public class BcMsgCustInfoChange extends BcMsgBase {
	// 公共头部属性继承与母类
	public String update_flag = ""; // 信息变更表示
	/**
	 * All fields default to empty strings, so a missing value reads as "" rather than null.
	 */
	public String acct_no = ""; // 资金账号
	public String member_id = ""; // 交易员
	public String cust_abbr = ""; // 客户缩写
	public String m_fare_model_id = ""; // 做市商费率模板ID
	public String b_fare_model_id = ""; // 经纪商费率模板ID
	public String acct_type = ""; // 客户类别
	public String acct_stat = ""; // 账号状态
	public String branch_id = ""; // 所属分支
}
