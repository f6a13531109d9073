package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request for transaction 9017, which maintains broker records.
 */
public class ReqT9017 extends ReqBase {
	/**
	 * Operation selector. All fields are strings that default to empty; tax is the name of the fax
	 * field.
	 */
	public int oper_flag = 0;

	//经纪人编号
	public String broker_id="";						
	//经纪人姓名
	public String broker_name="";					
	//所属银行机构代码
	public String bank_no="";						
	//所属网点代码
	public String branch_id="";						
	//性别
	public String sex="";							
	//证件类型
	public String cert_type="";						
	//证件号码
	public String cert_num="";						
	//地址
	public String addr="";							
	//邮政编码
	public String zip_code="";						
	//手机
	public String mp="";							
	//电话
	public String tel="";							
	//传真
	public String tax="";							
	//Email
	public String email="";							
	//备注
	public String memo="";							
}
