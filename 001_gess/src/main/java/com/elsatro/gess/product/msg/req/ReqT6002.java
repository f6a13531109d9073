package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:查询请求
 * </P>
 * 
 */
public class ReqT6002 extends ReqBase
{
	/**
	 * oper_flag starts at 1 here, not 0; curr_page starts at 1 and paginal_num at 0.
	 */
	public int oper_flag = 1;// 操作标志
	public String login_branch_id = "";// 操作员营业部
	public String login_teller_id = "";// 操作员工号
	public int paginal_num = 0;// 每页条数
	public int curr_page = 1;// 当前页
	public String query_id = "";// 查询ID
	public ArrayListMsg alm_view_field = new ArrayListMsg();// 查询数组

}
