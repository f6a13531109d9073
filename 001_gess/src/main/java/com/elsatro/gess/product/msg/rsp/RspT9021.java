package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/*
 
1	oper_flag		M	1-查询成功
			-1-查询失败(数据不存在)
8	exch_code		M	
10	exch_remark		M	
10	business_type		M	1-交易品种表,2-交易代码表,3-经纪人信息表,显示业务类型说明;参见业务类型说明
1	is_avail		M	是否可用0:不可用 1:超可用 2:可用
1	result		M	[第N条]vector<tb_exch_business>vec_exch_business


9会话存储信息    
    9	dept_code	M	机构号
    10	ip	M	前置IP
    9	port	M	前置Port
    9	user_id	H	用户编号
    9	user_name	M	用户名
    9	session_id	M	  
    9	session_key	H	
    9	pass_wd	H	


  9	is_avail	M	是否可用 0:不可用 1:超可用 2:可用
1会话客户端信息    
  10	alm_branch_id	M	一个用户多个机构， 公共部分的数据在有相关客户端处还原，其中 营业部总部即用 88886666
 

1是否是只读    
  1	is_readonly	M	0:表示可实时更新 1:表示只读
附：业务类型    

1	0	
2	1	
2	2	
2	3	
2	4	
2	5	认证类业务
2	6	
2	7	
2	8	
2	9	
2	10	适当性类业务
2	11	
2	12	
2	13	
2	14	
2	15	参数类业务
2	16	
2	17	
2	18	
2	19	
2	20	
2	21	公用信息类业务
    
    2	22	
    2	23	
    2	24	
    2	25	
    2	26	
    2	27	
    2	28	
    2	29	
    2	30	客户资料类业务
    
		2	31	
		2	32	
		2	33	
		2	34	
		2	35	
		2	36	
		2	37	
		2	38	
		2	39	委托资金类
		
		2	40	
		2	41	
		2	42	

    2	43	
    2	44	
    2	45	
    2	46	查询类业务
    2	47	
备注：业务类型用两位表示，十位为业务大类，个位为业务小类 

 */

/**
* @exception <br>查询交易代码非完备信息应答
* <br>
*/
public class RspT9021 extends RspBase {
	
	/**
	 * Per the header comment, 1 is success and -1 means no data.
	 */
	public int oper_flag = 0;
	public String exch_code = "";
    public String exch_remark = "";
    /**
     * Per the header comment this is two digits: the tens digit is the major category and the
     * units digit the minor one; 46, for example, is major 4, minor 6.
     */
    public String business_type = "";
    /**
     * Per the header comment, 0 is unusable and 2 is usable.
     */
    public String is_avail = "";

    // 使用聚合关系
    public HashtableMsg htm_result = new HashtableMsg();
	
	public RspT9021() {
	}	
}
