/*
 * Response holder for one host record (id, name, ip address, OS type and version, location) with a
 * result flag and a HashtableMsg of further results.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT9001 extends RspBase {
	public int oper_flag = 0;
	public String host_id = "";
	public String host_name = "";
    public String ipaddr = "";
    public String os_type = "";
    public String os_ver = "";
    public String location = "";
    public HashtableMsg htm_resultl_list = new HashtableMsg();
    
	public RspT9001() {
	}
}
