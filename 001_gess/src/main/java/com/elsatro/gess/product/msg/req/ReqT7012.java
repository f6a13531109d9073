/*
 * Request message naming a member and a table, plus a per-instance hashtable message holding the
 * key-value items to change.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.ReqBase;

public class ReqT7012 extends ReqBase {

	public int oper_flag=0;

	//指定客户流水修改
	public String member_id="";
	//表名
	public String en_table_name="";
	//需要修改的键值项
	public HashtableMsg htm_record=new HashtableMsg();
}
