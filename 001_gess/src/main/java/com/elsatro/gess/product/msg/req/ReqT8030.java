/*
 * Request message filtering by sequence number, title, and a start and an end trade date.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8030 extends ReqBase {
	public int oper_flag = 0;

	//序号
	public String seq_no="";						
	//标题   不允许输入‘%’  自动加上%标识
	public String title="";							
	//起始日期
	public String s_exch_date="";					
	//结束日期
	public String e_exch_date="";					
}
