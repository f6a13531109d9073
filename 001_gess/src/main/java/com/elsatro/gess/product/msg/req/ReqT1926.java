/*
 * Request carrying a host, a node id and a node name, all Strings starting empty.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1926 extends ReqBase {
    public int oper_flag = 0 ;
    public String host_id = "" ;     			//<!-- 主机编号 -->
    public String node_id = "" ;
    public String node_name = "" ;              //<!-- 节点名称 -->
}
