package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 *REQ_NO=9030
1 M 
	0-查询成功，
	-1-不存在
5 M 
 *参数序号，需要查询所参数所对应的数据库表：
para_id = @参数序号
tb_para
 * 
 * 参数类型 para_type = @0 : 基础
			@1 ： 安全 
			@2 ： 经纪人
			@3 ： 系统
@参数描述说明
 *参数的具体数值
 */
public class RspT9030 extends RspBase {
	/**
	 * Per the header comment, 0 is success and -1 means the item does not exist.
	 */
	public int oper_flag = 0;
	public String para_id = "";
	/**
	 * Per the header comment, 0 is basic, 1 security, 2 broker and 3 system.
	 */
	public String para_type = "";
	public String para_desc = "";
	public String para_value = "";
	/**
	 * Holds the parameter rows.
	 */
	public HashtableMsg htm_para_info = new HashtableMsg();
	
	public RspT9030() {
	}
	
}
