/*
 * Applies a set request by passing the requested oid, target value and parameter to operateItem
 * with flag 0.
 */
package com.elsatro.gess.product.monitor.node.imp;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.monitor.node.service.NetMgrService;
import com.elsatro.gess.product.msg.req.ReqT1925;
import com.elsatro.gess.product.msg.rsp.RspT1925;

import java.sql.SQLException;

//设置监控项
public class T1925 extends P1920
{
	ReqT1925 req1925 = new ReqT1925();
	RspT1925 rsp1925 = new RspT1925();
	
	protected void clear() throws SQLException, Exception
	{
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception
	{
		req1925.Parse(sbReqMsgBody);
		rsp1925.oper_flag = 1;
		
		NetMgrService.getNetMgrQueryInstance().operateItem(req1925.item_oid, 0, req1925.dst_val, req1925.para);
		
		// The reply reads no result from operateItem; it is sent with oper_flag 1 whenever that
		// call returns without throwing.
		this.sbRspMsgBody = rsp1925.toStringBuffer();
	}
}
