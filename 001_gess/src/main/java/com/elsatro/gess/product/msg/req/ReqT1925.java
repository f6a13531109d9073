/*
 * Request aimed at one monitored item on a host and node. It carries a target value and a
 * parameter, both passed as Strings that start empty.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1925 extends ReqBase {
    public int oper_flag = 0 ;
    public String host_id = "" ;     			//<!-- 主机编号 -->
    public String node_id = "" ;
    public String item_oid = "" ;               //<!--监控项oid -->
    public String dst_val = "" ;                  //<!-- 目标值，暂时用string -->
    public String para = "" ;                     //<!-- 参数 -->

}
