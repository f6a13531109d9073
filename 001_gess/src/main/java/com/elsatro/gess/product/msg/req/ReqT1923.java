/*
 * Request naming one monitored item by host, node and item oid, all three starting empty.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1923 extends ReqBase {
    public int oper_flag = 0 ;
    public String host_id = "" ;     			//<!-- 主机编号 -->
    public String node_id = "" ;  			//<!-- 节点id -->
    public String item_oid = "" ;               //<!--监控项oid -->

}
