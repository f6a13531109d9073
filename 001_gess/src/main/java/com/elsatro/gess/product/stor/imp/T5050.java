/*
 * Serves function 5050 by asking the exchange, through TransUtil.queryStorFlow, to resend customer
 * stock flow for one customer, one member or every member. Only oper_flag 1 is accepted. A run
 * needs member system status "1" and at least 20 seconds since the last successful run, and the
 * timestamp is held in a static field. The reply only says that the request was sent.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_member_info;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.msg.req.ReqT5050;
import com.elsatro.gess.product.msg.rsp.RspT5050;
import com.elsatro.gess.trans.TransBase;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 功能号 5050 从交易所同步客户库存
 */

public class T5050 extends TransBase
{

	ReqT5050 req5050 = new ReqT5050();
	RspT5050 rsp5050 = new RspT5050();

	@Override
	protected void clear() throws SQLException, Exception {}
	
	/**
	 * Static, so the interval limit spans every T5050 instance in the JVM. Its value of 0 lets the
	 * first call pass.
	 */
	private static long iLastSendTime = 0l;

	@Override
	protected void proc() throws SQLException, GessException, Exception 
	{
		req5050.Parse(sbReqMsgBody);

		if (req5050.oper_flag == 1) // 同步数据
		{
			doSynch();
			// Set only after doSynch returns, so a rejected or failed attempt does not restart the
			// 20-second wait.
			iLastSendTime = System.currentTimeMillis();
		}
		else
		{
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		rsp5050.oper_flag = req5050.oper_flag;
		sbRspMsgBody = rsp5050.toStringBuffer();
	}

	private void doSynch() throws SQLException, GessException, Exception 
	{
		if(!"1".equals(CommUtil.getMemberSysStatus()))
		{
			throw new GessException(GessErrCode.HJ9999,"当前系统状态下不允许执行此操作！");
		}
		
		// Integer seconds since the last send. Example: a send 12.7 s ago gives 12, and the
		// message asks for a retry in 8 seconds.
		long iInvTime = (System.currentTimeMillis()-iLastSendTime)/1000;
		if(iInvTime<20)
		{
			throw new GessException(GessErrCode.HJ9999,"不能频繁操作，请["+(20-iInvTime)+"]秒后再试！");
		}
		
		String sExchDate = CommUtil.getExchDate();
		if (req5050.acct_no.length() > 0) // 如果指定账号，则只同步指定账号的库存
		{
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req5050.acct_no);
			if (tci == null)
			{
				throw new GessException(GessErrCode.HJ1001,"客户[" + req5050.acct_no + "]不存在！");
			}
			
			// The member check runs only when a member id is given, so a customer can be synced by
			// account alone.
			if (req5050.member_id.length() > 0)
			{
				if (!tci.member_id.equals(req5050.member_id)) // 如果客户不属于指定的会员
				{
					throw new GessException(GessErrCode.HJ1001,"客户[" + req5050.acct_no + "]不属于会员会员[" + req5050.member_id + "]！");
				}
			}
			
			// Uses the member recorded on the customer, not the member id from the request.
			TransUtil.queryStorFlow(sExchDate, tci.member_id, tci.cust_id);
		}
		else
		// 未指定客户账号
		{
			if (req5050.member_id.length() <= 0) // 未指定会员，则同步所有会员的库存
			{
				// Each member in the in-memory member table gets its own request, with an empty
				// customer id as in the single-member branch.
				ArrayList<TabItemBase> al = DbMap.memTab_member_info.getTableItemsByArrayList();
				for(int i=0; i<al.size(); i++)
				{
					t_member_info tmi = (t_member_info)al.get(i);
					TransUtil.queryStorFlow(sExchDate, tmi.member_id, "");
				}
			}
			else
			{
				t_member_info tmi = DbMap.memTab_member_info.getMemberInfo(req5050.member_id);
				if (tmi == null)
				{
					throw new GessException(GessErrCode.HJ9999,"会员[" + req5050.member_id + "]不存在！");
				}
				TransUtil.queryStorFlow(sExchDate, tmi.member_id, "");
			}
		}		
		// Results are not awaited here; the message tells the user to check the customer's stock
		// later.
		TRspMsg.rsp_msg = "已向交易所发送同步库存流水请求，具体结果请查看客户的库存情况！";
	}
}
