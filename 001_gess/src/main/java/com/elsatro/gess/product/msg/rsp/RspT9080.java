/*
 * Holds what the fare template add transaction returns: every string field starts empty, oper_flag
 * at 0 and htm_fare_tree as a new HashtableMsg, so none of them is null before a handler fills it.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 手续费(保证金)模板新增</p>
 * <p>Function Name: 手续费(保证金)模板新增</p>
 */
public class RspT9080 extends RspBase {
	public int oper_flag;//操作标志
	public String fare_model_id;//模板编号
	public String fare_model_name;//模板名称
	public String fare_model_type;//模板类型
	public String contain_bourse;//是否包括交易所费用
	public String branch_id;//交易机构
	public HashtableMsg htm_fare_tree;//收费模板项目结构
	public RspT9080() {
		oper_flag = 0;
		fare_model_id = "";
		fare_model_name = "";
		fare_model_type = "";
		contain_bourse = "";
		branch_id = "";
		htm_fare_tree = new HashtableMsg();
	}
}
