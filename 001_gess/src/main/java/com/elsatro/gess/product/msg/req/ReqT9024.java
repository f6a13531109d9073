package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request for transaction 9024, which authorizes another operation with teller credentials.
 */
public class ReqT9024 extends ReqBase {
	/**
	 * Operation selector. c_exch_code and c_oper_flag name the operation being authorized.
	 */
	public int oper_flag = 0;

	//柜员号 
	public String teller_id="";		 		//partner
	//密码 
	public String teller_pwd="";		 	//partner
	//交易代码 
	public String c_exch_code="";		 	//partner
	//业务标识 
	public String c_oper_flag="";		 	//partner
}
