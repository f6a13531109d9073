package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:资金账号相关信息调整请求
 * </P>
 * 
 */
public class ReqT3016 extends ReqBase
{
	/**
	 * Every field starts at a non-null default, so a request built without setting a field still
	 * carries a value; acct_type alone starts at "2".
	 */
	public int oper_flag = 0;// 操作标识
	public String acct_type = "2";// 账号类别
	public String branch_id = "";// 资金账号
	public String cust_type_id = "";// 客户类型
	public String cust_id = "";// 客户编号
	public String acct_no = "";// 账号
	public ArrayListMsg alm_inte_acct_no = new ArrayListMsg();// 利息A账号

}
