/*
 * Request message for one trade date and bank, with a continuity flag and two lists of bank
 * summary rows and bank detail rows.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

public class ReqT7021 extends ReqBase {
	public int oper_flag=0;

	public String exch_date=""; //交易日期
	public String bank_no=""; //银行机构代码
	public String bk_mer_code=""; //银行商户代码
	public String continus_flag=""; //是否连续银征时间(调整银证对帐时间时不连续)
	/**
	 * Each instance creates its own empty lists, so rows added to one request never appear in
	 * another.
	 */
	public ArrayListMsg alm_bank_sum_list_=new ArrayListMsg(); //银行总表(添加)
	public ArrayListMsg alm_bank_detail_list=new ArrayListMsg(); //银行明细表(添加)
}
