/*
 * Request message with a parameter id, type, description and value, each an empty string until
 * set.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9030 extends ReqBase {
	public int oper_flag = 0;

	//参数ID
	public String para_id="";						
	//参数类型
	public String para_type="";						
	//参数描述  不允许输入‘%’ 自动加上%标识
	public String para_desc="";						
	//参数值
	public String para_value="";					
}
