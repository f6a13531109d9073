package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:仓单提货排期查询
 * </P>
 * 
 */
public class ReqT5041 extends ReqBase
{
	/**
	 * search_num is a string, not a number, and alm_take_sheet_date is never null.
	 */
	public int oper_flag = 0;// 操作标识
	public String year = "";// 年
	public String branch_id = "";// 交割库
	public String is_search_usefull = "";// 是否查询可用
	public String search_num = "";// 查询天数
	public ArrayListMsg alm_take_sheet_date = new ArrayListMsg();// 提货排期

}
