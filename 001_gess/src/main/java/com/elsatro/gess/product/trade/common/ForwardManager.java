/*
 * Handles forward-contract orders for a trading account: opening long or short positions,
 * cancelling orders and booking matches reported by the exchange. Each open request goes through
 * the same steps in order. It is validated and priced into margin, fee and check amounts, written
 * through a stored procedure, and committed. It is then sent as a GsidsTForwardOrder to the online
 * node of the customer's member, unless TradeUtil.addBeforeOrder reports true. Cancels either go
 * through TradeUtil or call p_forward_cancel, and matches recompute charges from the matched price
 * and volume for p_forward_match. All methods are static and share the caller's Connection, and
 * only the two open paths call commit on it directly.
 */
package com.elsatro.gess.product.trade.common;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.log.LogInfo;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_prod_code_def;
import com.elsatro.gess.dbmap.item.t_variety;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.common.EntrFlow;
import com.elsatro.gess.product.common.ExchFare;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.msg.req.ReqP4001;
import com.elsatro.gess.product.msg.rsp.RspP4001;
import com.elsatro.gess.product.trade.ids.GsidsTForwardMatch;
import com.elsatro.gess.product.trade.ids.GsidsTForwardOrder;
import com.elsatro.gess.product.trade.ids.GsidsTForwardOrderCancel;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stateless holder of static handlers; the only shared state it touches is the global tables and
 * sequences in DbMap.
 */
public class ForwardManager {

	/**
	 * Builds the cancel message from the stored entrust flow, so the order, product, customer and
	 * trader identifiers come from the original order rather than from the cancel request.
	 */
	public static void dealForwardOrderCancelReq(Connection dbConn, TransReqMsg TReqMsg, EntrFlow entrflow, String member_id) throws GessException, SQLException, Exception {
		GsidsTForwardOrderCancel idsCancel = new GsidsTForwardOrderCancel();
		idsCancel.orderNo = entrflow.order_no.getBytes();
		idsCancel.instID = entrflow.prod_code.getBytes();
		idsCancel.clientID = entrflow.cust_id.getBytes();
		idsCancel.memberID = member_id.getBytes();
		idsCancel.traderID = entrflow.e_trader_id.getBytes();
		idsCancel.ApiName = "ReqForwardOrderCancel";
		idsCancel.DataType = "TForwardOrderCancel";
		// Each cancel gets a fresh serial number as its root id, so it is not tied to the serial
		// of the original order.
		idsCancel.RootID = DbMap.memSeq_SerialNo.getSerialNo();
		
		// Sending, and any database work for the cancel, is left entirely to
		// TradeUtil.sendCancelOrderReq.
		TradeUtil.sendCancelOrderReq(dbConn, idsCancel, TReqMsg, entrflow, member_id);
	}
	
	// 处理远期合约交易请求
	public static void dealForwardOpenLongReq(Connection dbConn, TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001) throws SQLException, GessException, Exception {
		// An empty local order number makes the full overload draw a new one from the sequence,
		// and the request's own serial number becomes the root id.
		dealForwardOpenLongReq(dbConn, TReqMsg, req4001, rsp4001, "", TReqMsg.serial_no);
	}
	/**
	 * Callers may pass their own local order number and root id; null or empty values are replaced
	 * from the DbMap sequences before the stored procedure is called.
	 */
	public static void dealForwardOpenLongReq(Connection dbConn, TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001, String sLocalOrderNo, String sRootID) throws SQLException, GessException, Exception {
		CallableStatement cstmt = null;
		try
		{			
			// 请求检查 
			TradeUtil.checkRequest(dbConn, req4001, "4021");
			// 检查 交易标志 开仓；多单；现货；0-即时交易；
			if(!req4001.b_market_id.equals("01") || req4001.cov_type.length()>0 || req4001.deli_flag.length()>0
			   || !req4001.bs.equals("b") || !req4001.offset_flag.equals("0") ){
				// Only opening buy orders are accepted here: market "01", bs "b", offset flag "0",
				// and empty cover type and delivery flag; any other combination is rejected before
				// any pricing or database work.
				throw new GessException(GessErrCode.HJ0002, "交易标志错误！");
			}
			// 获取客户信息
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req4001.acct_no);
			
			// Date and time are read once and reused for fare lookup, the procedure call and the
			// outgoing message, so all three carry the same timestamp.
			String exch_date = CommUtil.getExchDate();
			String exch_time = CommUtil.getExchTime();
			
			
			// Converts hands to grams so the order value is priced per gram.
			BigDecimal bd_hand_unit = TransUtil.HandToGram(req4001.prod_code);
			// For example, a hand unit of 1000 and 3 hands give 3000 grams.
			BigDecimal bd_entr_amount = bd_hand_unit.multiply(new BigDecimal(req4001.entr_amount));    // 总交易量
			// With a price of 250.5 and 3000 grams the order value is 751500; margin and fees
			// below are derived from this amount.
			BigDecimal bd_prod_exch_bal = (new BigDecimal(req4001.entr_price)).multiply(bd_entr_amount);   //委托金额
			
			// The product must be defined in memory, otherwise the request fails with HJ4004
			// before any fare lookup.
			t_prod_code_def pcd = DbMap.memTab_prod_code_def.getProdCodeDef(req4001.prod_code);
			if(pcd==null)
				throw new GessException(GessErrCode.HJ4004, "合约代码 "+req4001.prod_code+" 不存在");
			     
			// 保证金
			ExchFare ef_margin = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, req4001.acct_no, req4001.prod_code, "105", bd_prod_exch_bal, req4001.entr_amount);
			// 交割预扣+价差 (不做交割预扣金额)
          ExchFare ef_deli_prepare = new ExchFare();    
          //交易手续费
			ExchFare ef_exch_fare = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, req4001.acct_no, req4001.prod_code, "103", bd_prod_exch_bal, req4001.entr_amount);
			
			// The over-limit amount is not checked here; it is passed through to the stored
			// procedure as parameter 18.
			double dFundOverMaxAmount = TradeUtil.getFundOverMaxAmount(dbConn, req4001.acct_no);
			
			// The amount the account must cover is margin plus delivery prepayment (always zero
			// here, from an empty ExchFare) plus fee; e.g. 75150 + 0 + 300 = 75450.
			BigDecimal bd_check_bal = ef_margin.sumSingle().add(ef_deli_prepare.sumSingle()).add(ef_exch_fare.sumSingle());
			// 浮亏检查
			BigDecimal bd_surplus = TradeUtil.getMarkSurplus(dbConn, req4001.acct_no);
			// Only a floating loss raises the check amount: a surplus of -2000 turns 75450 into
			// 77450, while a positive surplus leaves it unchanged.
			if(bd_surplus.compareTo(new BigDecimal(0))<0){
				// 为负-就是浮亏
				bd_check_bal = bd_check_bal.add(bd_surplus.abs());
			}
			
			// 多仓限额检查
			int long_limit = TradeUtil.getLongPosiLimit(dbConn, req4001.acct_no, req4001.prod_code);
			
			// Numbers are drawn only after all validation and pricing, so a rejected request does
			// not consume a local order number.
			if(sLocalOrderNo==null||sLocalOrderNo.length()<=0)
				sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNo();
			// The root id falls back to a new serial number when the caller supplied none.
			if(sRootID==null||sRootID.length()<=0)
				sRootID = DbMap.memSeq_SerialNo.getSerialNo();
			// 根据客户的会员号获取在线交易节点
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tci.member_id);
			// The order is refused with HJ0006 when the customer's member has no online node; this
			// happens before the database call, so nothing is written.
			if(node==null || !node.Online)
				throw new GessException(GessErrCode.HJ0006, "客户["+req4001.acct_no+"]所属的会员["+tci.member_id+"]未登录交易所");
			// The outgoing message and the procedure use the node's member and trader ids, not the
			// ones stored on the customer.
			String member_id = node.MemberID;
			String trader_id = node.TraderID;
	
			try
			{
			    // The stored procedure receives the limit, identifiers, price, amount and the
			    // computed charges, and is relied on to enforce the checks; its result is
			    // signalled only by SQLException.
			    cstmt = dbConn.prepareCall("call p_forward_long_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				 
				// Parameter order must match the procedure's 28 placeholders exactly; inserting or
				// moving a value shifts every later parameter.
				cstmt.setInt(1, long_limit);
				cstmt.setString(2, sLocalOrderNo);
				cstmt.setString(3, req4001.client_serial_no);
				cstmt.setString(4, sRootID);
				cstmt.setString(5, req4001.acct_no);
				cstmt.setString(6, req4001.cust_id);
				cstmt.setString(7, "4021");
				cstmt.setString(8, req4001.b_market_id);
				cstmt.setString(9, req4001.prod_code);
				cstmt.setDouble(10, req4001.entr_price);
				cstmt.setLong(11, req4001.entr_amount);
				cstmt.setString(12, req4001.offset_flag);
				cstmt.setString(13, req4001.bs);
				cstmt.setBigDecimal(14, ef_margin.sumSingle());
				cstmt.setBigDecimal(15, ef_deli_prepare.sumSingle());
				cstmt.setBigDecimal(16, ef_exch_fare.sumSingle());
				cstmt.setBigDecimal(17, bd_check_bal);
				cstmt.setDouble(18, dFundOverMaxAmount);
				cstmt.setString(19, req4001.match_type);
				cstmt.setString(20, req4001.order_send_type);
				cstmt.setString(21, "1");
				cstmt.setString(22, "1");
				cstmt.setString(23, exch_date);
				cstmt.setString(24, exch_time);
				cstmt.setString(25, TReqMsg.term_type);
				cstmt.setString(26, TReqMsg.branch_id);
				cstmt.setString(27, TReqMsg.user_id);
				cstmt.setString(28, trader_id);  
				cstmt.execute();
				
			}
			catch(SQLException sqle)
			{
				// Any database failure is handed to TradeUtil.throwSQLException, so the message is
				// never built after a failed procedure call.
				TradeUtil.throwSQLException(sqle);    	
			}
	
			// The exchange assigns the order number, so it is sent empty; the local order number
			// links later replies back to this order.
			GsidsTForwardOrder reqForwardOrder = new GsidsTForwardOrder();
			
			reqForwardOrder.orderNo = MsgUtil.StringToBytes("");
			reqForwardOrder.instID = MsgUtil.StringToBytes(req4001.prod_code);
			reqForwardOrder.clientID = MsgUtil.StringToBytes(req4001.cust_id);
			reqForwardOrder.memberID = MsgUtil.StringToBytes(member_id);   //经纪会员代码
			reqForwardOrder.buyOrSell = MsgUtil.StringToChar(req4001.bs);   //买卖方向
			reqForwardOrder.applyDate = MsgUtil.StringToBytes(exch_date); //申请日期 
			reqForwardOrder.applyTime = MsgUtil.StringToBytes(exch_time); //申请时间 
			reqForwardOrder.traderID = MsgUtil.StringToBytes(trader_id);  //交易员代码 
			// The double price is rounded half-up to two decimals, e.g. 250.456 becomes 250.46.
			reqForwardOrder.price = new BigDecimal(req4001.entr_price).setScale(2, BigDecimal.ROUND_HALF_UP); // 申报价格
			reqForwardOrder.amount = req4001.entr_amount;    //委托数量
			// A new order has nothing filled yet, so the remaining amount equals the entrusted
			// amount.
			reqForwardOrder.remainAmount = req4001.entr_amount;   //剩余数量
			reqForwardOrder.cancelTime = MsgUtil.StringToBytes(""); //撤消时间
			reqForwardOrder.cancelID = MsgUtil.StringToBytes("");  //撤单类型  	
			reqForwardOrder.status = '1';  //委托状态
			reqForwardOrder.matchType = '1';  //成交类型1-普通
			reqForwardOrder.localOrderNo = MsgUtil.StringToBytes(sLocalOrderNo); //客户流水编号
			
			reqForwardOrder.ApiName = "ReqForwardOrder";
			reqForwardOrder.DataType = "TForwardOrder";
			reqForwardOrder.RootID = sRootID;
			
			if(node==null || !node.Online)
				throw new GessException(GessErrCode.HJ0006, "客户["+req4001.acct_no+"]所属的会员["+tci.member_id+"]未登录交易所");
			
			// Records the order before sending; its boolean result decides below whether the
			// message is sent now.
			boolean bIsBeforeOrder = TradeUtil.addBeforeOrder(dbConn, TReqMsg, req4001, reqForwardOrder,  exch_date, sRootID, "4021",  member_id, trader_id);

			// Commit happens before the message leaves, so the stored order exists before the
			// exchange can reply; a later send failure does not undo it.
			dbConn.commit();
			
			// Maps the local order number to the account so later replies can be routed back.
			DbMap.gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, req4001.acct_no); 
			// For term types "01" and "02" the order is also mapped to the submitting user id.
			if("01".equals(TReqMsg.term_type) || "02".equals(TReqMsg.term_type))
				DbMap.gHtLocalOrderNoByTellerId.put(sLocalOrderNo, TReqMsg.user_id);
			
			// When addBeforeOrder returned true the message is neither sent to the node nor
			// broadcast here.
			if(!bIsBeforeOrder)
			{
				GsiUtil.sendGsiMsg(node, reqForwardOrder);
				GsiUtil.addBroadcastMsg(reqForwardOrder);
			}	
			
			// The response carries the local order number and echoes the client serial number so
			// the caller can match it to its request.
			rsp4001.local_order_no = sLocalOrderNo;
			rsp4001.client_serial_no = req4001.client_serial_no;
			
			// The detailed calculation log is written only when logging level 2 is configured.
			if((Constant.CFG_LOG_LEVEL.indexOf(2)>=0))
			{
				LogInfo log = new LogInfo(500);
				log.appendln();
				log.append("\t发生货款:");
				log.appendln(bd_prod_exch_bal);
				log.append("\t手续费(交易所):");
				log.appendln(ef_exch_fare.bd_bourse_fare);
				log.append("\t手续费(会员):");
				log.appendln(ef_exch_fare.bd_member_fare);
				log.append("\t保证金(交易所):");
				log.appendln(ef_margin.bd_bourse_fare);
				log.append("\t保证金(会员):");
				log.appendln(ef_margin.bd_member_fare);
				log.append("\t浮亏检查金额:");
				log.appendln(bd_surplus);
				log.append("\t多仓限额:");
				log.appendln(long_limit);
				log.append("\t检查金额:");
				log.appendln(bd_check_bal);
				log.WriteINFO();
			}
		}
		finally
		{
			// The statement is closed on every path, including validation failures before it was
			// created, hence the null check.
			if (cstmt != null)					
				cstmt.close();
		}
	}

	/**
	 * Short counterpart of the four-argument long handler, with the same defaults for the local
	 * order number and root id.
	 */
	public static void dealForwardOpenShortReq(Connection dbConn, TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001) throws SQLException, GessException, Exception {
		dealForwardOpenShortReq(dbConn, TReqMsg, req4001, rsp4001,"", TReqMsg.serial_no);
	}
	// 处理远期合约交易请求
	public static void dealForwardOpenShortReq(Connection dbConn, TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001, String sLocalOrderNo, String sRootID) throws SQLException, GessException, Exception {
		CallableStatement cstmt = null;
		try
		{			// 请求检查 
			// Validation uses code "4022", the same code passed to the procedure and to
			// addBeforeOrder for short orders.
			TradeUtil.checkRequest(dbConn, req4001, "4022");
			// 检查 交易标志 开仓；空单；现货；0-即时交易；
			if(!req4001.b_market_id.equals("01") || req4001.cov_type.length()>0 || req4001.deli_flag.length()>0
			   || !req4001.bs.equals("s") || !req4001.offset_flag.equals("0") ){
				// Mirrors the long check but requires bs "s", so a buy request sent here is
				// rejected.
				throw new GessException(GessErrCode.HJ0002, "交易标志错误！");
			}
			// 获取客户信息
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req4001.acct_no);
			
			String exch_date = CommUtil.getExchDate();  // 交易日期
			String exch_time = CommUtil.getExchTime();  // 交易时间
			
			
			BigDecimal bd_hand_unit = TransUtil.HandToGram(req4001.prod_code);  // 每手对应克数
			BigDecimal bd_entr_amount = bd_hand_unit.multiply(new BigDecimal(req4001.entr_amount));    // 总交易量
			BigDecimal bd_prod_exch_bal = (new BigDecimal(req4001.entr_price)).multiply(bd_entr_amount);   //委托金额
			
			
			t_prod_code_def pcd = DbMap.memTab_prod_code_def.getProdCodeDef(req4001.prod_code);
			if(pcd==null)
				throw new GessException(GessErrCode.HJ4004, "合约代码 "+req4001.prod_code+" 不存在");
			
			
			// 保证金
			ExchFare ef_margin = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, req4001.acct_no, req4001.prod_code, "105", bd_prod_exch_bal, req4001.entr_amount);
			// 交割预扣+价差 (不做交割预扣金额)
          ExchFare ef_deli_prepare = new ExchFare();
			//交易费
			ExchFare ef_exch_fare = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, req4001.acct_no, req4001.prod_code, "103", bd_prod_exch_bal, req4001.entr_amount);
			
			// 超限检查
			double dFundOverMaxAmount = TradeUtil.getFundOverMaxAmount(dbConn, req4001.acct_no);
			
			// The check amount is computed as in the long path; only the position limit that
			// follows differs.
			BigDecimal bd_check_bal = ef_margin.sumSingle().add(ef_deli_prepare.sumSingle()).add(ef_exch_fare.sumSingle());
			// 浮亏检查
			BigDecimal bd_surplus = TradeUtil.getMarkSurplus(dbConn, req4001.acct_no);
			if(bd_surplus.compareTo(new BigDecimal(0))<0){
				bd_check_bal = bd_check_bal.add(bd_surplus.abs());
			}
			// The check amount is logged before the limit lookup, independently of the detailed
			// log at the end.
			CommUtil.WriteLog(2, "bd_check_bal:" + bd_check_bal);
			// 空仓限额检查
			int short_limit = TradeUtil.getShortPosiLimit(dbConn, req4001.acct_no, req4001.prod_code);
	
			if(sLocalOrderNo==null||sLocalOrderNo.length()<=0)
				sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNo();
			if(sRootID==null||sRootID.length()<=0)
				sRootID = DbMap.memSeq_SerialNo.getSerialNo();
			// 根据客户的会员号获取在线交易节点
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tci.member_id);
			if(node==null || !node.Online)
				throw new GessException(GessErrCode.HJ0006, "客户["+req4001.acct_no+"]所属的会员["+tci.member_id+"]未登录交易所");
			String member_id = node.MemberID;
			String trader_id = node.TraderID;
	
			try
			{
			    // Same 28-parameter layout as the long procedure, with the short position limit in
			    // the first slot.
			    cstmt = dbConn.prepareCall("call p_forward_short_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				cstmt.setLong(1, short_limit);
				cstmt.setString(2, sLocalOrderNo);
				cstmt.setString(3, req4001.client_serial_no);
				cstmt.setString(4, sRootID);
				cstmt.setString(5, req4001.acct_no);
				cstmt.setString(6, req4001.cust_id);
				cstmt.setString(7, "4022");
				cstmt.setString(8, req4001.b_market_id);
				cstmt.setString(9, req4001.prod_code);
				cstmt.setDouble(10, req4001.entr_price);
				cstmt.setLong(11, req4001.entr_amount);
				cstmt.setString(12, req4001.offset_flag);
				cstmt.setString(13, req4001.bs);
				cstmt.setBigDecimal(14, ef_margin.sumSingle());
				cstmt.setBigDecimal(15, ef_deli_prepare.sumSingle());
				cstmt.setBigDecimal(16, ef_exch_fare.sumSingle());
				cstmt.setBigDecimal(17, bd_check_bal);
				cstmt.setDouble(18, dFundOverMaxAmount);
				
				
				cstmt.setString(19, req4001.match_type);
				cstmt.setString(20, req4001.order_send_type);
				cstmt.setString(21, "1");
				cstmt.setString(22, "1");
				cstmt.setString(23, exch_date);
				cstmt.setString(24, exch_time);
				cstmt.setString(25, TReqMsg.term_type);
				cstmt.setString(26, TReqMsg.branch_id);
				cstmt.setString(27, TReqMsg.user_id);
				cstmt.setString(28, trader_id);
				cstmt.execute();
				
			}
			catch(SQLException sqle)
			{
				TradeUtil.throwSQLException(sqle);    	
			}
	
			GsidsTForwardOrder reqForwardOrder = new GsidsTForwardOrder();
			
			reqForwardOrder.orderNo = MsgUtil.StringToBytes("");
			reqForwardOrder.instID = MsgUtil.StringToBytes(req4001.prod_code);
			reqForwardOrder.clientID = MsgUtil.StringToBytes(req4001.cust_id);
			reqForwardOrder.memberID = MsgUtil.StringToBytes(member_id);   //经纪会员代码
			reqForwardOrder.buyOrSell = MsgUtil.StringToChar(req4001.bs);   //买卖方向
			reqForwardOrder.applyDate = MsgUtil.StringToBytes(exch_date); //申请日期 
			reqForwardOrder.applyTime = MsgUtil.StringToBytes(exch_time); //申请时间 
			reqForwardOrder.traderID = MsgUtil.StringToBytes(trader_id);  //交易员代码 
			reqForwardOrder.price = new BigDecimal(req4001.entr_price).setScale(2, BigDecimal.ROUND_HALF_UP); // 申报价格
			reqForwardOrder.amount = req4001.entr_amount;    //委托数量
			reqForwardOrder.remainAmount = req4001.entr_amount;   //剩余数量
			reqForwardOrder.cancelTime = MsgUtil.StringToBytes(""); //撤消时间
			reqForwardOrder.cancelID = MsgUtil.StringToBytes("");  //撤单类型  	
			reqForwardOrder.status = '1';  //委托状态
			reqForwardOrder.matchType = '1';  //成交类型1-普通
			reqForwardOrder.localOrderNo = MsgUtil.StringToBytes(sLocalOrderNo); //客户流水编号

			reqForwardOrder.ApiName = "ReqForwardOrder";
			reqForwardOrder.DataType = "TForwardOrder";
			reqForwardOrder.RootID = sRootID;
			if(node==null || !node.Online)
				throw new GessException(GessErrCode.HJ0006, "客户["+req4001.acct_no+"]所属的会员["+tci.member_id+"]未登录交易所");
			
			// Same ordering as the long path: record, commit, map the local order number, then
			// send only when addBeforeOrder returned false.
			boolean bIsBeforeOrder = TradeUtil.addBeforeOrder(dbConn, TReqMsg, req4001, reqForwardOrder,  exch_date, sRootID, "4022",  member_id, trader_id);
			
			dbConn.commit();
			
			DbMap.gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, req4001.acct_no);
			if("01".equals(TReqMsg.term_type) || "02".equals(TReqMsg.term_type))
				DbMap.gHtLocalOrderNoByTellerId.put(sLocalOrderNo, TReqMsg.user_id); 
			
			if(!bIsBeforeOrder)
			{
				GsiUtil.sendGsiMsg(node, reqForwardOrder);
				GsiUtil.addBroadcastMsg(reqForwardOrder);
			}	
			
			rsp4001.local_order_no = sLocalOrderNo;
			rsp4001.client_serial_no = req4001.client_serial_no;
	
			
			if((Constant.CFG_LOG_LEVEL.indexOf(2)>=0))
			{
				LogInfo log = new LogInfo(500);
				log.appendln();
				log.append("\t发生货款:");
				log.appendln(bd_prod_exch_bal);
				log.append("\t手续费(交易所):");
				log.appendln(ef_exch_fare.bd_bourse_fare);
				log.append("\t手续费(会员):");
				log.appendln(ef_exch_fare.bd_member_fare);
				log.append("\t保证金(交易所):");
				log.appendln(ef_margin.bd_bourse_fare);
				log.append("\t保证金(会员):");
				log.appendln(ef_margin.bd_member_fare);
				log.append("\t浮亏检查金额:");
				log.appendln(bd_surplus);
				log.append("\t空仓限额:");
				log.appendln(short_limit);
				log.append("\t检查金额:");
				log.appendln(bd_check_bal);
				log.WriteINFO();
			}
		}
		finally
		{
			if (cstmt != null)					
				cstmt.close();
		}
	}
	// 远期合约委托-撤单
	public static void dealForwardCancel(Connection dbConn, String sLocalOrderNo, int iCancelAmount, char cEntrStat) throws SQLException, GessException, Exception
	{
		// Applies a cancellation to a stored order without sending anything to the exchange.
		CallableStatement cstmt = null;
		try
		{
	
			// 检查订单编号是否存在
			String acct_no = TransUtil.getAcctNoByOrderCustId(dbConn, sLocalOrderNo, 20);
			if(acct_no==null)
				throw new GessException(GessErrCode.HJ9999, "委托流水不存在！");
			
			
			// The procedure gets the local order number, the cancelled amount and the new status;
			// this method does not commit.
			cstmt = dbConn.prepareCall(" call p_forward_cancel(?,?,?)");
			 
			cstmt.setString(1, sLocalOrderNo);
			cstmt.setInt(2, iCancelAmount);
			// The status char is passed as a one-character string.
			cstmt.setString(3, cEntrStat+"");
			cstmt.execute();
		}
		finally
		{
			if (cstmt != null)					
				cstmt.close();
		}
	}
	// 远期合约-成交确认
	public static void dealForwardMatch(Connection dbConn, GsidsTForwardMatch TForwardMatch, String sMsgBody) throws SQLException, GessException, Exception
	{
		// Books one exchange match against the order that produced it; this method does not
		// commit.
		CallableStatement cstmt = null;
		t_prod_code_def tpcd = null;
		t_cust_info tci = null;
		t_variety tv = null;
		String acct_no = "";
		String prod_code = "";
		String exch_date =  "";
		String log_head = "";
		
		try
		{
			// Byte fields from the message are turned into Strings with the platform default
			// charset.
			prod_code = new String(TForwardMatch.instID);
			exch_date = new String(TForwardMatch.matchDate);
			// Match and order numbers prefix every log line so entries for one match can be
			// grouped.
			log_head = new String(TForwardMatch.matchNo)+":"+new String(TForwardMatch.orderNo)+":";

			// Looks up the account from the local order number in the match message.
			acct_no = TransUtil.getAcctNoByOrderCustId(dbConn, new String(TForwardMatch.localOrderNo),  20);
			
	
			// A match whose order is not known locally is stored through insertNoEntrFlowMatch and
			// nothing else is booked.
			if(acct_no == null)
			{
				TradeUtil.insertNoEntrFlowMatch(dbConn, TForwardMatch, sMsgBody);
				return;
			}
			// Broker ids for the account are passed unchanged as the last procedure parameter.
			String sBrokerIds = DbMap.memTab_acct_broker_info.getBrokerIds(acct_no);
			
			// Matched volume is converted to grams as in the open paths, e.g. 2 hands of 1000
			// grams give 2000 grams.
			BigDecimal bd_match_weight = new BigDecimal(TForwardMatch.volume).multiply(TransUtil.HandToGram(prod_code));
			// The exchange's price is already a BigDecimal, so 251.00 times 2000 grams gives a
			// matched value of 502000 with no double conversion.
			BigDecimal bd_match_bal = TForwardMatch.price.multiply(bd_match_weight);
			
			tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(prod_code);
			tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			// The product, customer and variety must all exist; each missing one raises its own
			// error code before any fare is computed.
			if(tpcd==null)
				throw new GessException(GessErrCode.HJ4004, "成交所对应的合约代码["+prod_code+"]不存在");
			if(tci==null)
				throw new GessException(GessErrCode.HJ1001, "成交所对应的客户号["+acct_no+"不存在");
			
			tv = DbMap.memTab_variety.getVariety(tpcd.variety_id);
			if(tv==null)
				throw new GessException(GessErrCode.HJ4014, "交割代码["+tpcd.variety_id+"]不存在");
			
			t_prod_code_def pcd = DbMap.memTab_prod_code_def.getProdCodeDef(prod_code);
			
			// 保证金
			ExchFare ef_m_margin = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, acct_no, prod_code, "105", bd_match_bal, TForwardMatch.volume);
			// Margin is recomputed from the matched value, so it can differ from the amount
			// computed when the order was opened.
			CommUtil.WriteLog(2, log_head + "ef_m_margin:"+ef_m_margin);
			// 交割预扣+价差
			ExchFare ef_m_deli_prepate = new ExchFare();	
			// 交易手续费
			ExchFare ef_m_exch_fare = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, acct_no, prod_code, "103", bd_match_bal, TForwardMatch.volume);
			CommUtil.WriteLog(2, log_head + "ef_m_exch_fare:"+ef_m_exch_fare);		
	
		    // Unlike the open paths, the exchange and member parts of each charge are passed
		    // separately instead of as one sum.
		    cstmt = dbConn.prepareCall(" call p_forward_match(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			
			cstmt.setString(1, new String(TForwardMatch.matchNo)); 
			cstmt.setString(2, new String(TForwardMatch.orderNo)); 
			cstmt.setString(3, new String(TForwardMatch.localOrderNo)); 
			cstmt.setString(4, new String(TForwardMatch.instID)); 
			// Price and volume come straight from the match message, not from the stored order.
			cstmt.setBigDecimal(5, TForwardMatch.price);
			//成交数量
			cstmt.setInt(6, TForwardMatch.volume);
			cstmt.setBigDecimal(7, ef_m_margin.bd_bourse_fare);        //保证金交易所
			cstmt.setBigDecimal(8, ef_m_margin.bd_member_fare);    		//保证金经纪
			cstmt.setBigDecimal(9, ef_m_deli_prepate.bd_bourse_fare);	//交割预扣+价差交易所
			cstmt.setBigDecimal(10, ef_m_deli_prepate.bd_member_fare);	//交割预扣+价差经纪会
			cstmt.setBigDecimal(11, ef_m_exch_fare.bd_bourse_fare);		//交易手续费
			cstmt.setBigDecimal(12, ef_m_exch_fare.bd_member_fare);		//交易手续费
			//买卖方向
			cstmt.setString(13, TForwardMatch.buyOrSell+"");
			cstmt.setString(14, new String(TForwardMatch.matchDate));
			cstmt.setString(15, new String(TForwardMatch.matchTime));
			// The contract's due date is taken from the product definition.
			cstmt.setString(16, pcd.due_date);
			cstmt.setString(17, TForwardMatch.clientType+"");
			cstmt.setString(18, new String(TForwardMatch.memberID));
			// Broker ids for the account, read above from DbMap.
			cstmt.setString(19, sBrokerIds);
			cstmt.execute();
		}
		finally
		{
			// Closed in finally, so the statement is released even when the procedure call throws.
			if (cstmt != null)					
				cstmt.close();
		}
	}
	
}
