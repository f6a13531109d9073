/*
 * Request message with a year, a date type and a list of special dates that is empty by default.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9016 extends ReqBase {
	public int oper_flag = 0;

	//年份
	public String year="";			
	//日期类型
	public String date_type="";		
	//交易日
	public ArrayListMsg alm_spec_date=new ArrayListMsg();
}
