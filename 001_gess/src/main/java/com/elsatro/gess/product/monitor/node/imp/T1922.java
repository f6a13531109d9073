/*
 * Answers a request with one row per monitoring item: oid, instance, current value, quality,
 * timestamp and alarm grade. Items are first filtered by the request's optional fields.
 */
package com.elsatro.gess.product.monitor.node.imp;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.monitor.node.service.NetMgrService;
import com.elsatro.gess.product.monitor.node.vo.Item;
import com.elsatro.gess.product.msg.req.ReqT1922;
import com.elsatro.gess.product.msg.rsp.RspT1922;

import java.sql.SQLException;
import java.util.List;

//查询监控项清单
public class T1922 extends P1920
{
	ReqT1922 req1922 = new ReqT1922();
	RspT1922 rsp1922 = new RspT1922();
	
	protected void clear() throws SQLException, Exception
	{
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception
	{
		req1922.Parse(sbReqMsgBody);
		rsp1922.oper_flag = 1;
		rsp1922.host_id = req1922.host_id;
		rsp1922.node_id = req1922.node_id;
		
		List<Item> list = NetMgrService.getNetMgrQueryInstance().queryItem();
		
		for (Item s: list)
		{
			ArrayListMsg msg = new ArrayListMsg();
			
			// An empty rw_flag, item_type or item_oid means no filter on that field. Otherwise the
			// item is skipped unless the values match as strings: rw_flag "1" keeps only items
			// whose read-write flag is 1. Note that item_oid is matched against the oid instance,
			// not the oid.
			if((!"".equals(req1922.rw_flag)&&!req1922.rw_flag.equals(""+s.getMibItem().getRwFlag()))
				|| (!"".equals(req1922.item_type)&&!req1922.item_type.equals(""+s.getMibItem().getItemType()))
				|| (!"".equals(req1922.item_oid)&&!req1922.item_oid.equals(s.getOidIns())))
				continue;

			msg.add(s.getOid());
			msg.add(s.getOidIns());
			msg.add(s.getCurValue());
			msg.add(""+s.getQuality());
			msg.add(s.getTimeStamp());
			msg.add(""+s.getAlmGrade());
			
			rsp1922.result.add(msg);
		}
		
		this.sbRspMsgBody = rsp1922.toStringBuffer();
	}
}
