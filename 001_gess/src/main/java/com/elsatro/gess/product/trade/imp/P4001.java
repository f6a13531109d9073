/*
 * Gives each order-entry transaction its own request object to parse into and response object to
 * serialize, both created per instance.
 */
package com.elsatro.gess.product.trade.imp;

import com.elsatro.gess.product.msg.req.ReqP4001;
import com.elsatro.gess.product.msg.rsp.RspP4001;
import com.elsatro.gess.trans.TransBase;

public abstract class P4001 extends TransBase {
	ReqP4001 req4001=new ReqP4001();
	
	RspP4001 rsp4001=new RspP4001();
}
