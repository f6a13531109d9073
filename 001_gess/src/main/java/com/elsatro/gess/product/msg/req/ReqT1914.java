/*
 * Request holding an oid string beside an operation flag starting at 0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1914 extends ReqBase {
    public int oper_flag = 0 ;
    public String oid = "" ;

}
