/*
 * Request adding an operation flag, default 0, and a host identifier.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1911 extends ReqBase {
    
    public int oper_flag = 0 ;
    public String host_id = "" ;     			//<!-- 主机编号 -->
}
