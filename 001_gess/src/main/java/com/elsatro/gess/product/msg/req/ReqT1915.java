/*
 * Request with an operation flag and an app group oid that is empty by default.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1915 extends ReqBase {
    public int oper_flag = 0 ;
    public String oid = "" ;     		// APP组oid,为空时获取APPID与组关系

}
