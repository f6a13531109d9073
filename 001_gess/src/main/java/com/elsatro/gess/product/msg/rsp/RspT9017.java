package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/*
 * Req_No	5001		
10	Req_Type	M	@0--查询
1--新增
2--删除
3--修改
		
10	broker_id	M	经纪人编号（修改时有效）
10	broker_name	O	
10	bank_no	O	开户银行代码
10	branch_id	O	
10	sex	O	性别（@0--未知，@1--- 男，@2--- 女）
10	cert_type	O	证件类型
10	cert_num	O	证件号码
10	addr	O	联系地址
10	zip_code	O	邮政编码
10	mp	O	移动电话
10	tel	O	固定电话
10	tax	O	传真号码
10	email	O	电子邮件
10	memo	O	备注
 * 
 * 
 * 

5	oper_flag		M	1--成功, ?其他错误
10	broker_id		M	10	
10	broker_name		M	10	
10	bank_no		O	10	
10	branch_id		O	10	
10	sex		O	10	@0--未知，@1--- 男，@2--- 女
10	cert_type		M	10	
10	cert_num		M	10	
10	addr		O	10	
10	zip_code		O	10	
10	mp		O	10	
10	tel		O	10	
10	tax		O	10	
10	email		O	10	
10	memo		O	10	

 
 */

/**
 * @exception 经纪人基本信息查询应答消息(含补充信息)
 */ 
public class RspT9017 extends RspBase {
	
	/**
	 * Per the header comment, 1 means success and any other value is an error.
	 */
	public int oper_flag = 0;
	
	public String broker_id = "";
	public String broker_name = "";
	public String bank_no = "";
	public String branch_id = "";
	
	/**
	 * Per the header comment, 0 is unknown, 1 is male and 2 is female.
	 */
	public String sex = "";
	/**
	 * cert_type and cert_num are mandatory in the reply per the header comment.
	 */
	public String cert_type = "";
	public String cert_num = "";
	public String addr = "";
	
	public String zip_code = "";
	public String mp = "";
	public String tel = "";
	/**
	 * Holds the fax number per the header comment.
	 */
	public String tax = "";
	
	public String email = "";
	public String memo = "";

    /**
     * Holds the result table alongside the single broker record.
     */
    public HashtableMsg htm_result = new HashtableMsg();
	
	public RspT9017() {
	}
	
}
