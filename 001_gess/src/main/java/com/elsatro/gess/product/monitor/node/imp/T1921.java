/*
 * Answers a request by echoing its host and node ids and listing every monitoring item from the
 * shared query service as flat oid and oid-instance pairs.
 */
package com.elsatro.gess.product.monitor.node.imp;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.monitor.node.service.NetMgrService;
import com.elsatro.gess.product.monitor.node.vo.Item;
import com.elsatro.gess.product.msg.req.ReqT1921;
import com.elsatro.gess.product.msg.rsp.RspT1921;

import java.sql.SQLException;
import java.util.List;

//查询监控项元数据清单
public class T1921 extends P1920
{
	ReqT1921 req1921 = new ReqT1921();
	RspT1921 rsp1921 = new RspT1921();
	
	protected void clear() throws SQLException, Exception
	{
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception
	{
		req1921.Parse(sbReqMsgBody);
		rsp1921.oper_flag = 1;
		rsp1921.host_id = req1921.host_id;
		rsp1921.node_id = req1921.node_id;
		
		List<Item> list = NetMgrService.getNetMgrQueryInstance().queryItem();
		
		// Each item adds two entries in a row, so three items give six result entries with no
		// grouping per item.
		for (Item s: list)
		{
			rsp1921.result.add(s.getOid());
			rsp1921.result.add(s.getOidIns());
		}
		
		this.sbRspMsgBody = rsp1921.toStringBuffer();
	}
}
