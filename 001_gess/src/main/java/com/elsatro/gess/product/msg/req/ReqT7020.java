/*
 * Request message bounding a query by start and end trade dates, a bank code and a bank merchant
 * code.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT7020 extends ReqBase {

	public int oper_flag=0;
	public String begin_exch_date=""; //起始交易日期
	public String end_exch_date=""; //结束交易日期
	public String bank_no=""; //银行机构代码
	public String bk_mer_code=""; //银行商户代码
}
