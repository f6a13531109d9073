/*
 * Request naming a host and a node on it, with an operation flag defaulting to 0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1912 extends ReqBase {
    public int oper_flag = 0 ;
    public String host_id = "" ;     			//<!-- 主机编号 -->
    public String node_id = "" ;  			//<!-- 路由编号 -->
}
