package com.elsatro.gess.dbmap.item;

//自动调整合约表 数据项对象类
public class t_m_auto_update_inst_state extends TabItemBase {
	/**
	 * A pending state change for a market at update_time; deal_flag marks whether it was handled.
	 */
	public String market_id = ""; //市场代码
	public String update_time = ""; //更新时间
	public String inst_state = ""; //合约状态
	public String deal_flag = ""; //处理标志
}
