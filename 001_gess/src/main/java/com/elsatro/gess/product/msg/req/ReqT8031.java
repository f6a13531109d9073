/*
 * Request message filtering by bulletin id, title, and a start and an end trade date, all empty by
 * default.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8031 extends ReqBase {
	public int oper_flag = 0;

	//公告编号
	public String bulletin_id="";					
	//标题   不允许输入‘%’
	public String title="";							
	//起始交易日期
	public String s_exch_date="";					
	//结束交易日期
	public String e_exch_date="";					
}
