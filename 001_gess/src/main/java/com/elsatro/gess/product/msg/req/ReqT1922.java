/*
 * Monitoring query addressed by host and node, with a read/write mode, plus an item type and item
 * oid that select which monitored items to return. All five Strings start empty.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1922 extends ReqBase {
    public int oper_flag = 0 ;
    public String host_id = "" ;     			//<!-- 主机编号 -->
    public String node_id = "" ;  			//<!-- 路由编号 -->
    public String rw_flag = "" ;            //<!-- 读写模式 -->
    
    public String item_type = "" ;              //<!--监控项类型 A=全部 前缀类型 其他类型-->
    public String item_oid = "" ;               //<!--监控项类型OID 为0时不查询详细监控项，仅查询对应类型的监控项个数 -->
    
}
