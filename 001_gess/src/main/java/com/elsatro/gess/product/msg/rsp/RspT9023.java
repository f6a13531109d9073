package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/*
 * Req_No	008		
10	business_type		M	T代码业务类型
		@0-交易品种(用户)
		@1-交易品种(管理)
		@2-品种持仓信息(用户/管理)
		@3-交易代码(用户)
		@4-交易代码(管理)
		@5-经纪人(用户)
		@6-管理经纪人信息(管理)
    		
8	exch_code		M	

1	oper_flag		M	@1--成功
			@-1--失败[占不到http_headers后第一个]
5	is_success		M	0-不成功 1-成功 2-数据不存在 3-无修改数据(修改交易应答服务)
256	error_desc		M	错误描述
0009	error_number		M	错误号[占不到http_headers后第二个]

 
5	tb_t_code_access	授权信息	[占不到http_headers后第三个]
10	access_id	操作员	M
    		
    		
 * 
 */

/**
* @exception <br>修改交易代码信息应答
* <br>
*/
public class RspT9023 extends RspBase {
	
	/**
	 * Per the header comment, 1 is success and -1 is failure.
	 */
	public int oper_flag = 0;
	
	public String exch_code = "";
	public String exch_remark = "";
	
    /**
     * Kept as a string flag.
     */
    public String is_access = "";
    
	/**
	 * Holds the access rows, each naming an operator in access_id.
	 */
	public HashtableMsg htm_result = new HashtableMsg();
	
    public RspT9023() {
    }
}
