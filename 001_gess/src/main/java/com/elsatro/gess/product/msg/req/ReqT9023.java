/*
 * Request message with a system-state string and a list of trade codes, the list empty for each
 * instance.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9023 extends ReqBase {
	public int oper_flag = 0;

	//交易系统的状态，连接数据库设为h
	public String m_sys_stat="";				
	//交易代码
	public ArrayListMsg alm_exch_code=new ArrayListMsg();
}
