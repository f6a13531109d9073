/*
 * Result fields for adding a warehouse-receipt fare template item: strings start empty, oper_flag
 * at 0 and htm_wh_fare_info as an empty HashtableMsg, so no field is null.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 仓单保证金/手续费模板细项新增</p>
 * <p>Function Name: 仓单保证金/手续费模板细项新增</p>
 */
public class RspT9083 extends RspBase {
	public int oper_flag;//操作标志
	public String fare_model_id;//模板编号
	public String stor_id;//仓库编号
	public String stor_name;//仓库名称
	public String variety_id;//品种编号
	public String variety_name;//品种名称
	public String fare_type_id;//费用编号
	public String fare_type_name;//费用编号描述
	public String fare_mode;//计算方式
	public String fare_mode_name;//计算方式描述
	/**
	 * Numeric here, so an unset fee reads as 0.0 and cannot be told apart from a real zero fee.
	 */
	public double fare_value;//费用值
	public HashtableMsg htm_wh_fare_info;//查询结果
	public RspT9083() {
		oper_flag = 0;
		fare_model_id = "";
		stor_id = "";
		stor_name = "";
		variety_id = "";
		variety_name = "";
		fare_type_id = "";
		fare_type_name = "";
		fare_mode = "";
		fare_mode_name = "";
		fare_value = 0.0d;
		htm_wh_fare_info = new HashtableMsg();
	}
}
