/*
 * Request message with a branch id and a customer account number filter.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8024 extends ReqBase {
	public int oper_flag = 0;

	//网点编号 
	public String branch_id="";			
	//客户号   不允许输入‘%’ 自动添加‘%’
	public String acct_no="";			
}
