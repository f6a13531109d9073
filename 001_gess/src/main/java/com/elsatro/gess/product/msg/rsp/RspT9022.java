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
10	exch_remark		M	
1	do_oper_flag		M	@0x00-询查
		@0x01-增加	
			@0x02-修改	
			@0x03-删除	
			@0x04-修改并传递
			@0x05-查询并传递
			
10	oper_name		M	操作员
1	is_log		M	1—记录日志,0—不记录日志
1	is_authorize		M	1—需要授权,0—不需要授权	





1	oper_flag		M	@1--成功
			@-1--失败[占不到http_headers后第一个]
5	is_success		M	0-不成功 1-成功 2-数据不存在 3-无修改数据(修改交易应答服务)
256	error_desc		M	错误描述
0009	error_number		M	错误号[占不到http_headers后第二个]


1	oper_flag		M	@1--成功
			@-1--失败[占不到http_headers后第一个]
5	is_success		M	0-不成功 1-成功 2-数据不存在 3-无修改数据(修改交易应答服务)
256	error_desc		M	错误描述
0009	error_number		M	错误号[占不到http_headers后第二个]
		vector<tb_t_code>	M	[占不到http_headers后第三个]



1	oper_flag		M	@1--成功
			@-1--失败[占不到http_headers后第一个]
5	is_success		M	0-不成功 1-成功 2-数据不存在 3-无修改数据(修改交易应答服务)
256	error_desc		M	错误描述
0009	error_number		M	错误号[占不到http_headers后第二个]
			
8	tb_t_code	交易代码	[占不到http_headers后第三个]
10	exch_code	交易代码	M
40	exch_remark	代码名称	M
2	business_type	T代码业务类型	M
		@0-交易品种(用户)
		@1-交易品种(管理)
		@2-品种持仓信息(用户/管理)
		@3-交易代码(用户)
		@4-交易代码(管理)
		@5-经纪人(用户)
		@6-管理经纪人信息(管理)
    
    2	do_type	操作类型	M
		@0-询查
		@1-增加
		@2-修改
		@3-删除
    
    424	Business	业务类型标识	M
		@业务类型标识说明见本文档末的附表。(长度为424的字符串，‘0’为该业务不包含，‘1’为包含，自左向右为业务号依次加1)(长度不够用none填充，后期登记在表底)


 * 
 */

/**
* @exception <br>修改交易代码信息应答
* <br>
*/
public class RspT9022 extends RspBase {
	
	/**
	 * Per the header comment, 1 is success and -1 is failure.
	 */
	public int oper_flag = 0;
	
	/**
	 * Per the header comment, the values run from 0 to 6: product for user or admin, positions,
	 * code for user or admin, broker for user, broker for admin.
	 */
	public String business_type = "";
	public String exch_code = "";
	public String exch_remark = "";
	
    /**
     * Per the header comment, 0x00 is query, 0x01 add, 0x02 modify, 0x03 delete, 0x04 modify and
     * pass on, 0x05 query and pass on.
     */
    public String do_oper_flag = "";
    
	public String oper_name = "";
	/**
	 * is_log: 1 logs the operation and 0 does not. is_authorize: 1 needs authorisation and 0 does
	 * not.
	 */
	public String is_log = "";  
	public String is_authorize = ""; 
	
	/**
	 * Each code row carries a 424-character Business string in which each position, left to right,
	 * marks one business number as included with '1' or not with '0'.
	 */
	public HashtableMsg htm_result = new HashtableMsg();
	
    public RspT9022() {
    }
}
