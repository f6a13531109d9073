/*
 * Answers an event query by flattening simple and tracked events from a query service into the
 * result. Each event takes eight entries, led by the request's host and node ids.
 */
package com.elsatro.gess.product.monitor.node.imp;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.monitor.node.INetMgrQuery;
import com.elsatro.gess.product.monitor.node.service.NetMgrService;
import com.elsatro.gess.product.monitor.node.vo.EventSimple;
import com.elsatro.gess.product.monitor.node.vo.EventTrack;
import com.elsatro.gess.product.msg.req.ReqT1924;
import com.elsatro.gess.product.msg.rsp.RspT1924;

import java.sql.SQLException;
import java.util.List;

// 查询事件
public class T1924 extends P1920
{
	ReqT1924 req1924 = new ReqT1924();
	RspT1924 rsp1924 = new RspT1924();

	protected void clear() throws SQLException, Exception
	{}

	/**
	 * Uses the shared service instance; the overload below takes the service as a parameter so
	 * another INetMgrQuery can be supplied.
	 */
	@Override
	protected void proc() throws SQLException, GessException, Exception
	{	
		proc(NetMgrService.getNetMgrQueryInstance());
	}
	
	public void proc(INetMgrQuery service) throws Exception
	{
		req1924.Parse(sbReqMsgBody);
		rsp1924.oper_flag = 1;

		// Simple events are written with a type of 0 and an empty user id; tracked events follow
		// with a type of 1 and their actor id.
		List<EventSimple> list = service.queryEvtSimple();
		
		// No row grouping is used: two simple events and one tracked event give 24 consecutive
		// entries, which a reader has to split every eight.
		for (EventSimple s : list)
		{
			rsp1924.result.add(req1924.host_id);
			rsp1924.result.add(req1924.node_id);
			rsp1924.result.add(s.getDateTime());
			rsp1924.result.add(s.getGrade());
			rsp1924.result.add(0);
			rsp1924.result.add(s.getEvtCategory());
			rsp1924.result.add(s.getEvtContent());
			rsp1924.result.add("");//用户ID
		}
		
		List<EventTrack> lis = service.queryEvtTrack();
		for (EventTrack s : lis)
		{
			rsp1924.result.add(req1924.host_id);
			rsp1924.result.add(req1924.node_id);
			rsp1924.result.add(s.getDateTime());
			rsp1924.result.add(s.getGrade());
			rsp1924.result.add(1);//事件类型
			rsp1924.result.add(s.getEvtCategory());
			rsp1924.result.add(s.getEvtContent());
			rsp1924.result.add(s.getActorID());
		}

		// In the response, all simple events come before all tracked ones, because the two lists
		// are appended one after the other.
		this.sbRspMsgBody = rsp1924.toStringBuffer();
	}
}
