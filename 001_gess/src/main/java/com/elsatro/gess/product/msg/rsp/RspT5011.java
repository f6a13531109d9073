package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 查询提货单款货明细
 *
 * 文件名称: RspT5011.java
 */
public class RspT5011 extends RspBase {

	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 本地提货单号
	 */
	public String local_sheet_no = "";
	
	/**
	 * 提货单号
	 */
	public String sheet_no = "";
	
	/**
	 * 申请人交易账号
	 */
	public String acct_no = "";
	
	/**
	 * 品种代码
	 */
	public String variety_id = "";
	
	/**
	 * 正货重量
	 */
	public long self_draw = 0;
		
	/**
	 * 赠货重量
	 */
	public long trade_draw = 0;
		
	/**
	 * 提货单款货明细表
	 */
	public HashtableMsg htm_take_sheet_detail = new HashtableMsg();
}
