/*
 * Answers an alarm query by listing alarms from the shared query service as fourteen-field rows,
 * optionally limited to one oid.
 */
package com.elsatro.gess.product.monitor.node.imp;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.monitor.node.service.NetMgrService;
import com.elsatro.gess.product.monitor.node.vo.Alarm;
import com.elsatro.gess.product.msg.req.ReqT1923;
import com.elsatro.gess.product.msg.rsp.RspT1923;

import java.sql.SQLException;
import java.util.List;

//查询告警
public class T1923 extends P1920
{
	ReqT1923 req1923 = new ReqT1923();
	RspT1923 rsp1923 = new RspT1923();
	
	protected void clear() throws SQLException, Exception
	{
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception
	{
		req1923.Parse(sbReqMsgBody);
		rsp1923.oper_flag = 1;
		
		List<Alarm> list = NetMgrService.getNetMgrQueryInstance().queryAlarm();
		
		// Walks the list from its end, so the response holds alarms in the reverse of the order
		// queryAlarm returned them.
		for (int i=list.size()-1; i>=0;i--)
		{
			Alarm s = list.get(i);
			
			// An empty item_oid keeps every alarm; otherwise only alarms whose oid, not oid
			// instance, equals it are kept.
			if(!"".equals(req1923.item_oid) && !req1923.item_oid.equals(s.getOid()))
				continue;
			
			ArrayListMsg msg = new ArrayListMsg();
			
			// Host and node ids come from the request rather than the alarm, and the twelfth field
			// is always the literal "0".
			msg.add(req1923.host_id);
			msg.add(req1923.node_id);
			msg.add(s.getOidIns());
			msg.add(""+s.getSeqNo());
			msg.add(s.getActiveTime());
			msg.add(""+s.getNtfType());
			msg.add(""+s.getAlmGradeFrom());
			msg.add(""+s.getAlmGradeTo());
			msg.add(s.getTrigVal());
			msg.add(s.getAlmContent());
			msg.add(s.getInactiveTime());
			msg.add("0");
			msg.add(s.getAckActorID());//确认用户id
			msg.add(s.getOid());
			
			rsp1923.result.add(msg);
		}
		
		this.sbRspMsgBody = rsp1923.toStringBuffer();
	}
}
