/*
 * Request message describing one bulletin: its id, title, content, two string flags, and a start
 * and an end trade date. Its audience is given by three lists of account numbers, institution type
 * ids and teller ids, each created empty for each instance.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8032 extends ReqBase {
	public int oper_flag = 0;

	//公告编号(新增时填空)
	public String bulletin_id="";					
	//标题
	public String title="";							
	//公告内容
	public String content="";						
	//是否需要确认
	public String is_must_read="";					
	//是否需要检查权限
	public String is_check_right="";				
	//公告对象帐号列表
	public ArrayListMsg alm_acct_no = new ArrayListMsg();
	//公告对象机构类型列表
	public ArrayListMsg alm_cust_type_id = new ArrayListMsg();
	//公告对象柜员列表
	public ArrayListMsg alm_teller_id = new ArrayListMsg();
	//起始交易日期
	public String s_exch_date="";					
	//结束交易日期
	public String e_exch_date="";					
}
