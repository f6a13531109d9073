package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

/**
 * 通道资金存取
 * 
 */
public class BcMsgAcctCapitalAccess extends BcMsgBase {
	// 公共头部属性继承与母类
	public String fund_src_type = ""; // 资金来源通道
	/**
	 * The amount is kept as a string, so its format comes from the sender.
	 */
	public String serial_no = ""; // 内部序号
	public String acct_no = ""; // 资金账号
	public String access_way = ""; // 存取方式
	public String amount = ""; // 出入金金额
}
