/*
 * Completes a pending asynchronous T4080 request with member capital data. proc() looks up the
 * waiting request by a key built from the reply's RootID and removes it. It then builds a response
 * initialised from that request, copies the capital fields into a RspT4080 body and hands the
 * response to TransService. A reply with no waiting request is dropped without any output.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessException;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.msg.rsp.RspT4080;
import com.elsatro.gess.product.trade.ids.GsidsTMemberCapital;
import com.elsatro.gess.trans.TransService;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryMemberCapital extends GsCBTraderBase
{
	GsidsTMemberCapital TMemberCapital;
	Statement			  stmt;

	public GsCBonRecvRspQryMemberCapital()
	{
		TMemberCapital = null;
		stmt = null;
	}

	public void clear() throws SQLException
	{
		if (stmt != null)
		{
			stmt.close();
			stmt = null;
		}
	}

	public void proc() throws SQLException, GessException, Exception
	{
		TMemberCapital = (GsidsTMemberCapital) mGsidsBase;
		// The lookup succeeds only if a request was put into Global.sTransReqMsgMap under exactly
		// this string: the prefix followed by RootID.
		String sKey = "trader.T4080." + TMemberCapital.RootID;
		TransReqMsg sTransReqMsg = Global.sTransReqMsgMap.get(sKey);
		if(sTransReqMsg != null)
		{
			// The entry is removed before the response is built, so a second reply with the same
			// RootID finds nothing and produces no second response.
			Global.sTransReqMsgMap.remove(sKey);
			TransRspMsg 	   sTransRspMsg = new TransRspMsg();
			sTransRspMsg.init(sTransReqMsg);
			RspT4080 sRspT4080 = new RspT4080();
			sRspT4080.available	 = TMemberCapital.available;
			// basefund is the only field converted with toString(), so it must not be null here or
			// the call throws NullPointerException.
			sRspT4080.basefund 	 = TMemberCapital.basefund.toString();
			sRspT4080.frozen		 = TMemberCapital.frozen;
			sRspT4080.lastbalance	= TMemberCapital.lastBalance;
			sRspT4080.lastoccupied  = TMemberCapital.lastOccupied;
			sRspT4080.miscfee 	 = TMemberCapital.miscFee;
			sRspT4080.payment 	 = TMemberCapital.Payment;
			sRspT4080.profit	 = TMemberCapital.profit;
			sRspT4080.received	 = TMemberCapital.Received;
			sRspT4080.todaybalance	 = TMemberCapital.todayBalance;
			sRspT4080.todayin	= TMemberCapital.todayIn;
			sRspT4080.todayoccupied  = TMemberCapital.todayOccupied;
			sRspT4080.todayout = TMemberCapital.todayOut;
			// Only a non-success code overwrites rsp_code and rsp_msg. On success the values left
			// by init() from the request stay in place.
			if (!MsgUtil.ByteToString(TMemberCapital.RspCode).equals("RSP000000"))
			{
				sTransRspMsg.rsp_code = MsgUtil.ByteToString(TMemberCapital.RspCode);
				sTransRspMsg.rsp_msg  = MsgUtil.ByteToString(TMemberCapital.RspMsg);
			}
			// The body is filled on both paths, so a failed reply still carries the capital fields
			// next to its error code.
			sTransRspMsg.sbMsgBody = sRspT4080.toStringBuffer();
			TransService.addAsynchronousRspMsg(sTransRspMsg);
		}
	}
}
