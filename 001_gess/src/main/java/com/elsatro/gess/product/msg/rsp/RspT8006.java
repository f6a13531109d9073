/*
 * Response holder for a result flag, session id and key, a server code and name, and ip/port pairs
 * for trade, query, broadcast and risk endpoints, plus a HashtableMsg server list.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT8006 extends RspBase {
	public int oper_flag = 0;
	
	public String session_id = "";
	public String session_key = "";
	
	public String server_code = "";
	public String server_name = "";

	public String trans_ip = "";
	/**
	 * Ports here are ints that default to 0, so an unfilled port reads as 0, not as an empty
	 * string.
	 */
	public int trans_port = 0;
	public String query_ip = "";
	public int query_port = 0;
	public String broadcast_ip = "";
	public int broadcast_port = 0;


	public String risk_trans_ip = "";
	public int risk_trans_port = 0;
	public String risk_broadcast_ip = "";
	public int risk_broadcast_port = 0;
	
	public HashtableMsg htm_server_list = new HashtableMsg();
	
	public RspT8006() {
	}
}
