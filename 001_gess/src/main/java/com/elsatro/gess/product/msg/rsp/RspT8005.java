/*
 * Response holder for an integer result flag plus a session id and session key, all defaulting to
 * zero or empty.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

public class RspT8005 extends RspBase {
	public int oper_flag = 0;	
	public String session_id = "";
	public String session_key = "";	
	
	public RspT8005() {
	}	
}
