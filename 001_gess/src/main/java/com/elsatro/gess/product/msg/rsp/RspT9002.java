/*
 * Response holder for one server record: code, name, branch and apply settings, network
 * environment, and ip/port pairs for trade, query, broadcast and risk endpoints, with a
 * HashtableMsg of results.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT9002 extends RspBase {
	public int oper_flag = 0;

	public String server_code = "";
	public String server_name = "";

	public String branch_id = "";
	public String apply_net_agent = "";
	public String apply_city_code = "";

	public String is_apply_manager = "";
	public String is_apply_client = "";

	public String net_envionment = "";

	public String trans_ip = "";
	/**
	 * Unlike RspT8006, each port here is a String defaulting to empty, so consumers must parse it
	 * and handle the empty case themselves.
	 */
	public String trans_port = "";
	public String query_ip = "";
	public String query_port = "";
	public String broadcast_ip = "";
	public String broadcast_port = "";

	public String risk_trans_ip = "";
	public String risk_trans_port = "";
	public String risk_broadcast_ip = "";
	public String risk_broadcast_port = "";
	
	public HashtableMsg htm_result = new HashtableMsg();

	public RspT9002() {
	}
}
