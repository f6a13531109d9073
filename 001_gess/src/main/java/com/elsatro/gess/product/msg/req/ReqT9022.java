/*
 * Request message with a business type, a trade code and a list of operation flags, the list
 * created empty for each instance.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9022 extends ReqBase {
	public int oper_flag = 0;

	//业务类型
	public String business_type="";				
	//交易代码
	public String exch_code="";					
	//业务标识
	public ArrayListMsg alm_oper_flag=new ArrayListMsg();
}
