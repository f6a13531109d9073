package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request for transaction 8027, the member search.
 */
public class ReqT8027 extends ReqBase {
	/**
	 * Operation selector. member_name is wildcard-matched and must not contain '%'; the four
	 * is_*_flag fields filter by business.
	 */
	public int oper_flag = 0;

	//会员编号
	public String member_id="";				
	//会员名称  不允许输入‘%’  自动添加‘%’
	public String member_name="";				
	//会员类型  
	public String member_type="";				
	//期货外盘
	public String is_ocma_flag="";				
	//银金通   
	public String is_bao_flag="";				
	//托管平台
	public String is_stor_flag="";				
	//电子信息
	public String is_acct_flag="";				
}
