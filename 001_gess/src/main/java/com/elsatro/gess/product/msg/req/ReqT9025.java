/*
 * Request message describing an account grade: its id, name, description, bank code, branch id,
 * account type, two string switches, wholesale and retail fee model ids, and a lower grade id, all
 * held as strings.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9025 extends ReqBase {
	public int oper_flag = 0;

	//等级编号
	public String grade_id="";				
	//等级名称
	public String grade_name="";			
	//等级描述
	public String grade_desc="";			
	//银行机构代码
	public String bank_no="";				
	//网点编号
	public String branch_id="";				
	//账户类型
	public String acct_type="";				
	//子网点权限是否可用  
	public String sub_can_use="";			
	//是否快速开户
	public String is_fast="";				
	//批发手续费模型id
	public String b_fare_model_id="";		
	//零售手续费模型id
	public String m_fare_model_id="";		
	//下级等级编号
	public String host_grade_id_s="";						
}
