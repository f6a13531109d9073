/*
 * Request message naming a branch id and whether the branch itself is included, with inclusion
 * defaulting to "1".
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8010 extends ReqBase {
	public int oper_flag = 0;

	//网点编号 为空则根据登录网点检索
	public String branch_id="";	
	//是否包含自己 表示子网点查询时是否包含本网点		
	public String is_contain_self="1";	
}
