/*
 * Serves three order-maintenance operations chosen by the request's oper_flag; on success each
 * returns rsp4070 with the flag echoed back. Listing unsent orders runs one SQL join into
 * alm_result. The exchange query loads the local order, finds the member's online node and sends a
 * typed query without waiting for the answer. Manual cancel reads the flow row with the ForUpdate
 * lookup and checks its status, customer, trader node and a minimum age in minutes. It then wraps
 * a cancel message as a received message and hands it to GsiService. getSQLExceptionMsg is a
 * separate static helper that keeps only the first line of an exception message.
 */
package com.elsatro.gess.product.trade.imp;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.GsidsBase;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.gsi.GsiRecvMsg;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.common.EntrFlow;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.msg.req.ReqT4070;
import com.elsatro.gess.product.msg.rsp.RspT4070;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTReqQryOrder;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T4070  extends TransBase {
	ReqT4070 req4070=new ReqT4070();
	
	RspT4070 rsp4070=new RspT4070();
	Statement stmt=null;
	ResultSet rs=null;
	String sSQL="";

	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}
	

	/**
	 * Flag 1 queries unsent orders, flag 2 asks the exchange for one sent order, flag 3 is a manual cancel; any other
	 * value raises HJ0002.
	 */
	protected void proc() throws SQLException, GessException, Exception {
		req4070.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		if (req4070.oper_flag == 1) { // 批量查询内盘报单(来自于查询发送不成功的报单)
			doQuery();
		} else if (req4070.oper_flag == 2) { //  批量查询已发送给交易所的某个报单(来自于查询已发到交易所已报单按本地查询)
			doQueryBySge();
		} else if (req4070.oper_flag == 3) { // 撤单操作
			doCancel();
		} else {
			throw new GessException(GessErrCode.HJ0002,
					"报文接口中操作标识错误"); 
		}
		// Set only after a branch returns normally; doQueryBySge and doCancel put nothing else
		// into rsp4070 here.
		rsp4070.oper_flag = req4070.oper_flag;
		sbRspMsgBody =  rsp4070.toStringBuffer();
	}
	
	//查询内盘未成功报单
	private void doQuery() throws GessException,Exception  {
		// Picks orders that have no exchange order number (null or empty), status '1', cancel flag
		// other than '3' and send type '1'. They are joined to the customer abbreviation and two
		// code-description views for display. No request field narrows the query.
		sSQL = " select a.local_order_no, "+
				"         a.acct_no,      "+
				"         b.cust_abbr,    "+
				"         c.code_desc,    "+
				"         a.prod_code,    "+
				"         a.entr_price,   "+
				"         a.entr_amount,  "+
				"         d.code_desc     "+
				"  from entr_flow a ,     "+
				"       cust_info b,      "+
				"       v_ct_exch_code c, "+
				"       v_ct_b_entr_stat d"+
				" where a.acct_no = b.acct_no "+
				"  and  a.exch_code = c.code_id "+
				"  and  a.entr_stat = d.code_id "+
				"  and  ( a.order_no is null or length(a.order_no) = 0 ) "+
				"  and  a.entr_stat = '1' "+
				"  and  a.cancel_flag <> '3' "+
				"  and  a.order_send_type = '1' ";
		rsp4070.alm_result = CommUtil.buildArrayListMsg(dbConn, sSQL);
		}
	
	private void doQueryBySge() throws GessException,SQLException,Exception  {
		EntrFlow entrflow = new EntrFlow();
		// The local order number from the request is the only key; an unknown one fails with
		// HJ0003 before any node lookup.
		if (!entrflow.getEntrFlowByLocalOrderNo(dbConn, req4070.local_order_no)) {
			throw new GessException(GessErrCode.HJ0003,"本地报单号["+req4070.local_order_no+"]委托流水不存在.");
		}
		// The member comes from the in-memory customer table keyed by the flow's account, not from
		// the request.
		String member_id = DbMap.memTab_cust_info.getMemberID(entrflow.acct_no);
		// Only the member is passed here, whereas doCancel also passes the order's exchange trader
		// and checks Online itself.
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", member_id);
		if (node == null) {
			throw new GessException(GessErrCode.HJ0006, "会员["+member_id+"]未登录交易所,无法查询报单!");
		}
		// The answer comes back through onRecvRspQry*Order, as for TransUtil.queryEntrFlow.
		GsidsTReqQryOrder ids = new GsidsTReqQryOrder();
		// market_id "00" gives ReqQrySpotOrder and "01" gives ReqQryForwardOrder. Any other market
		// is picked by deli_flag: "1" gives ReqQryDeferDeliveryAppOrder, "2" gives
		// ReqQryMiddleAppOrder, and anything else gives ReqQryDeferOrder.
		ids.ApiName = "ReqQry" + ("00".equals(entrflow.market_id) ? "Spot" : "01".equals(entrflow.market_id) ? "Forward"
				: "1".equals(entrflow.deli_flag) ? "DeferDeliveryApp" : "2".equals(entrflow.deli_flag) ? "MiddleApp" : "Defer") + "Order";
		ids.DataType = "TReqQryOrder";
		ids.marketID = entrflow.market_id;
		ids.orderNo = entrflow.order_no;
		ids.memberID = member_id;
		ids.RootID = DbMap.memSeq_SerialNo.getSerialNo();
		GsiUtil.sendGsiMsg(node, ids);
	}
	
	//取异常信息的第一行(到第一个换行符为止)
	public static String getSQLExceptionMsg(SQLException sqle) {
		// Byte 10 is the line feed. Example: "bad value\ndetail" returns "bad value". A message
		// with no line feed, or one starting with it (index 0 fails endIndex > 0), is returned
		// whole.
		int endIndex = -1;
		// getBytes uses the platform default charset, and the cut is made on those bytes.
		byte[] bytes = sqle.getMessage().getBytes();
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == 10) {
				endIndex = i;
				break;
			}
		}
		if (endIndex > 0) {
			return new String(bytes, 0, endIndex);
		}
		return sqle.getMessage();
	}
	
	//手工撤单
	private void doCancel() throws GessException,Exception  {
		EntrFlow entrflow = new EntrFlow();
		// Uses the ForUpdate lookup where doQueryBySge uses the plain one, since this path goes on
		// to cancel the row's order.
		boolean exist = entrflow.getEntrFlowByLocalOrderNoForUpdate(dbConn, req4070.local_order_no);
		 if(!exist){ 
			 throw new GessException(GessErrCode.HJ0003,"本地报单号["+req4070.local_order_no+"]委托流水不存在.");
		 }
		
		 // An order already holding an order number cannot be cancelled by hand. Neither can one
		 // whose status is not '1' or whose cancel flag is '3'.
		 if (entrflow.order_no.length() > 0 
				 || (!entrflow.entr_stat.equals("1")) || (entrflow.cancel_flag.equals("3"))
		) {	
			 throw new GessException(GessErrCode.HJ4018, 
					 "本地报单号[" + req4070.local_order_no
				      + "]的流水状态不能手工撤单");
	      }
		 
		// The customer is needed for its member_id, which together with the order's exchange
		// trader selects the node below.
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(entrflow.acct_no);
		if(tci==null){
			throw new GessException(GessErrCode.HJ1001,
					"本地报单号[" + req4070.local_order_no
				      + "]对应的客户号["+entrflow.acct_no+"]不存在");
		}
		
		// Cancel requires the exact trader that placed the order to have a node that is also
		// marked Online.
		GsiNodeInfo node=GsiUtil.getOnlineNodeByTrader("6", tci.member_id, entrflow.e_trader_id);
		if(node==null || !node.Online){
			throw new GessException(GessErrCode.HJ4020,
					"本地报单号[" + req4070.local_order_no
				      + "]报单使用的一级系统交易员["+entrflow.e_trader_id+"]不在线，不能撤单.");
		}
		
		// The minimum gap in minutes comes from system parameter CancelOrderMinInvTimeByHandle,
		// with "10" passed as the default; a non-numeric value makes parseInt throw
		// NumberFormatException.
		int iMinInvTime=Integer.parseInt(DbMap.memTab_system_para.getParaValue("CancelOrderMinInvTimeByHandle", "10"));
		int EntrTime=getMinute(entrflow.e_exch_time);
		int CurrTime=getMinute(CommUtil.getExchTime());
		int iInvTime=CurrTime-EntrTime;
		// Example: entered at 0930 and now 0935 gives a gap of 5, under 10, so the cancel is
		// refused. A negative gap, such as a wrap past midnight, is not blocked.
		if( iInvTime >= 0 && iInvTime < iMinInvTime){
			throw new GessException(GessErrCode.HJ4021,
					"报单时间离当前时间少于 "+iMinInvTime+" 分钟，不能进行手工强制撤单.");			
		}
		
		// The cancel message carries the text "报单发送失败!" as its reason and is not sent to the
		// exchange here.
		GsidsBase ids = TradeUtil.getCancelIds(entrflow,"报单发送失败!");
		
		// The cancel is wrapped as a received message copying node type, API name, data type and
		// the message text, then handed to GsiService.addGsiRecvMsg.
		GsiRecvMsg rspmsg = new GsiRecvMsg();
		rspmsg.NodeType = ids.NodeType;
		rspmsg.ApiName  = ids.ApiName;
		rspmsg.DataType = ids.DataType;
		rspmsg.SrcMsg   = ids.toString();
		rspmsg.AppCode=Constant.CFG_APPLICATION_CODE;
		GsiService.getInstance().addGsiRecvMsg(rspmsg);	 
	}
	
	/**
	 * Takes the first two characters as hours and the next two as minutes. Example: "093512" gives
	 * 9*60+35 = 575. A string shorter than four characters throws StringIndexOutOfBoundsException.
	 */
	private int getMinute(String sExchTime){
		String sHour=sExchTime.substring(0,2);
		String sMinute=sExchTime.substring(2,4);
		return Integer.parseInt(sHour)*60+Integer.parseInt(sMinute);
	}
}
