/*
 * Handles deferred-contract trading for exchange codes 4041 to 4048: each order handler validates
 * the request, prices it, records it through a stored procedure, commits, and then sends an
 * exchange message unless TradeUtil.addBeforeOrder reports the order as held back. Every order
 * type comes as a pair: a four-argument entry passes an empty local order number and the request
 * serial as root ID to a six-argument worker, which draws any missing number from the DbMap
 * sequences. Cancel requests are routed by exchange code to one of three cancel message types.
 * dealDeferCancel and the two delivery cancel methods post the database side of a cancellation.
 * Match handlers price fills with the fare and margin helpers and post them to stored procedures,
 * or store them as unmatched fills when no order is found; these cancel-posting and match methods
 * issue no commit of their own.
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
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.common.EntrFlow;
import com.elsatro.gess.product.common.ExchFare;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.quotation.QuotationThread;
import com.elsatro.gess.product.msg.req.ReqP4001;
import com.elsatro.gess.product.msg.rsp.RspP4001;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppMatch;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppOrder;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppOrderCancel;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTDeferMatch;
import com.elsatro.gess.product.trade.ids.GsidsTDeferOrder;
import com.elsatro.gess.product.trade.ids.GsidsTDeferOrderCancel;
import com.elsatro.gess.product.trade.ids.GsidsTDeferQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTMiddleAppOrder;
import com.elsatro.gess.product.trade.ids.GsidsTMiddleAppOrderCancel;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

//递延管理
public class DeferManager{
	
	/**
	 * 递延系统委托撤单
	 */
	public static void dealDeferOrderCancelReq(Connection dbConn, TransReqMsg TReqMsg,
			EntrFlow entrflow, String member_id) throws GessException, SQLException,
			Exception {
		// The stored entry flow's exchange code picks the cancel message type; a code outside 4041
		// to 4048 falls through every branch, so nothing is sent and the method returns normally.
		String exch_code = entrflow.exch_code;		
		//交易代码为开仓多、空；买平、卖平
		if (exch_code.compareToIgnoreCase("4041") == 0
				|| exch_code.compareToIgnoreCase("4042") == 0
				|| exch_code.compareToIgnoreCase("4043") == 0
				|| exch_code.compareToIgnoreCase("4044") == 0) {

			// Open and close orders (4041 to 4044) are cancelled with a TDeferOrderCancel; the
			// five identifiers come from the stored entry flow and the member ID from the caller,
			// each converted with String.getBytes in the platform default charset.
			GsidsTDeferOrderCancel idsCancel = new GsidsTDeferOrderCancel();
			idsCancel.orderNo = entrflow.order_no.getBytes(); 
			idsCancel.instID = entrflow.prod_code.getBytes();  
			idsCancel.clientID = entrflow.cust_id.getBytes(); 
			idsCancel.memberID = member_id.getBytes(); 
			idsCancel.traderID = entrflow.e_trader_id.getBytes();
			
			// ApiName and DataType are fixed strings paired with the message type. RootID is a
			// fresh serial number on each call, so two cancels of the same order carry different
			// root IDs.
			idsCancel.ApiName = "ReqDeferOrderCancel";
			idsCancel.DataType = "TDeferOrderCancel";
			idsCancel.RootID = DbMap.memSeq_SerialNo.getSerialNo();

			// TradeUtil.sendCancelOrderReq receives the connection, request and entry flow as well
			// as the built message; all three branches hand over through this one call.
			TradeUtil
					.sendCancelOrderReq(dbConn, idsCancel, TReqMsg, entrflow, member_id);
		}
		//交易代码为买递延、卖递延
		else if(exch_code.compareToIgnoreCase("4045") == 0
				|| exch_code.compareToIgnoreCase("4046") == 0
				) {

			// Deferred delivery orders (4045, 4046) are cancelled with the delivery-application
			// cancel type, filled from the same five fields.
			GsidsTDeferDeliveryAppOrderCancel idsCancel = new GsidsTDeferDeliveryAppOrderCancel();
			idsCancel.orderNo = entrflow.order_no.getBytes(); 
			idsCancel.instID = entrflow.prod_code.getBytes();  
			idsCancel.clientID = entrflow.cust_id.getBytes(); 
			idsCancel.memberID = member_id.getBytes(); 
			idsCancel.traderID = entrflow.e_trader_id.getBytes();
			
			idsCancel.ApiName = "ReqDeferDeliveryAppOrderCancel";
			idsCancel.DataType = "TDeferDeliveryAppOrderCancel";
			idsCancel.RootID = DbMap.memSeq_SerialNo.getSerialNo();

			TradeUtil
					.sendCancelOrderReq(dbConn, idsCancel, TReqMsg, entrflow, member_id);
		}
		//交易代码为中立仓买、卖
		else if(exch_code.compareToIgnoreCase("4047") == 0
				|| exch_code.compareToIgnoreCase("4048") == 0
				)
		{
			// Neutral-position orders (4047, 4048) use the middle-application cancel type, again
			// filled from the same fields.
			GsidsTMiddleAppOrderCancel idsCancel = new GsidsTMiddleAppOrderCancel();
			idsCancel.orderNo = entrflow.order_no.getBytes(); 
			idsCancel.instID = entrflow.prod_code.getBytes();  
			idsCancel.clientID = entrflow.cust_id.getBytes(); 
			idsCancel.memberID = member_id.getBytes(); 
			idsCancel.traderID = entrflow.e_trader_id.getBytes();
			
			idsCancel.ApiName = "ReqMiddleAppOrderCancel";
			idsCancel.DataType = "TMiddleAppOrderCancel";
			idsCancel.RootID = DbMap.memSeq_SerialNo.getSerialNo();

			TradeUtil
					.sendCancelOrderReq(dbConn, idsCancel, TReqMsg, entrflow, member_id);
		}
	}
	
	//开多委托
	public static void dealDeferOpenLongReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001)
			throws SQLException, GessException, Exception {
		
		// Passes an empty local order number and the request serial as root ID. The worker treats
		// an empty string like null and draws a new local number, and it generates a root ID only
		// if serial_no is null or empty.
		dealDeferOpenLongReq(dbConn, TReqMsg, req4001, rsp4001, "",
				TReqMsg.serial_no);
		
	}
		
	//开多委托
	public static void dealDeferOpenLongReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001,
			String sLocalOrderNo, String sRootID) throws SQLException,
			GessException, Exception {
		// Declared outside the try so that the finally block can close it whether the procedure
		// call, the message build or the commit fails.
		CallableStatement cstmt = null;

		try {
			// Shared request checks run first, keyed by exchange code 4041. A failure here throws
			// before any sequence number is drawn or any database row is written.
			TradeUtil.checkRequest(dbConn, req4001, "4041");
			
			// Open long accepts only market id "02", empty cov_type and deli_flag, direction "b"
			// and offset flag "0"; any other combination raises HJ0002 before prices are computed.
			if(!req4001.b_market_id.equals("02") || req4001.cov_type.length()>0 ||
					req4001.deli_flag.length() > 0 || !req4001.bs.equals("b") ||
					!req4001.offset_flag.equals("0"))
			{
				//交易标志错误
				throw new GessException(GessErrCode.HJ0002, "交易标志错误！");		
			}			
			//查找是否有该客户号
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req4001.acct_no);
			// Date and time are read once and reused for the fare lookups, the procedure call and
			// the outgoing message, so all three carry the same timestamp.
			String exch_date = CommUtil.getExchDate();
			String exch_time = CommUtil.getExchTime();
	
			//发生货款=克重*委托数量*委托价格
			BigDecimal bd_hand_unit = TransUtil.HandToGram(req4001.prod_code);
			// Order weight is grams per hand times hands, and the goods value is that weight times
			// the order price. For example, 1000 g per hand and 2 hands at 300.5 give 2000 g and a
			// value of 601000.
			BigDecimal bd_entr_amount = bd_hand_unit.multiply(new BigDecimal(req4001.entr_amount));			
			BigDecimal bd_prod_exch_bal = new BigDecimal(req4001.entr_price).multiply(bd_entr_amount); 
			//取保证金
			ExchFare ef_margin = TransUtil.getExchFareValueByExchBal(dbConn, exch_date,
					req4001.acct_no, req4001.prod_code, "105", bd_prod_exch_bal, req4001.entr_amount);
			
			//取手续费
			ExchFare ef_exch_fare = TransUtil.getExchFareValueByExchBal(dbConn, exch_date,
					req4001.acct_no, req4001.prod_code, "103", bd_prod_exch_bal, req4001.entr_amount);
			
			//检查金额=(保证金+手续费)
			BigDecimal bd_check_bal = ef_margin.sumSingle().add(ef_exch_fare.sumSingle());
			// The check amount starts as the margin total plus the fee total. A negative marked
			// surplus (a floating loss) is added as its absolute value, so a check of 2000 with a
			// surplus of -500 becomes 2500, while zero or a gain leaves it at 2000.
			BigDecimal bd_surplus = TradeUtil.getMarkSurplus(dbConn, req4001.acct_no);
			//如果浮亏，计算检查金额＝检查金额＋abs(浮亏)；
			if(bd_surplus.compareTo(new BigDecimal(0))<0){
				bd_check_bal = bd_check_bal.add(bd_surplus.abs());
			}
			//资金账户超限额
			double dFundOverMaxAmount = TradeUtil.getFundOverMaxAmount(dbConn, req4001.acct_no);
			//多仓限额	
			int long_limit = TradeUtil.getLongPosiLimit(dbConn, req4001.acct_no, req4001.prod_code);
			
			//取本地流水号
			if (sLocalOrderNo != null && sLocalOrderNo.length()>0) {

			} else {
				// A non-empty local number from the caller is kept; otherwise a new one is drawn.
				// It keys the in-memory maps filled after commit and is returned to the client in
				// rsp4001.
				sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNo();
			}
			//生成用于ids调用的唯一标识号
			if (sRootID != null && sRootID.length()>0) {
			} else {
				// The root ID is stored by the procedure and set on the outgoing message, linking
				// the two; it is generated only when the caller passed null or empty.
				sRootID = DbMap.memSeq_SerialNo.getSerialNo();
			}
			
			//只要会员登录即可进行交易
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tci.member_id);
			// The customer's member must have an online node; otherwise HJ0006 is thrown before
			// the stored procedure runs, so no order row is written.
			if (node == null||!node.Online) {
				throw new GessException(GessErrCode.HJ0006,
						"客户[" + req4001.acct_no + "]所属的会员[" + tci.member_id
								+ "]未登录交易所");
			}
			
			// Member and trader IDs used from here on come from the online node, not from the
			// customer record.
			String member_id = node.MemberID;
			String trader_id = node.TraderID;
				
			try {
				// The procedure takes 27 positional parameters in a fixed order: the long-position
				// limit first, then identifiers, price, amount, the precomputed margin, fee and
				// check amounts and the fund over-limit value. Any change here needs the same
				// change in p_defer_open_long_req.
				cstmt = dbConn
						.prepareCall("call p_defer_open_long_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				cstmt.setInt(1, long_limit);				
				cstmt.setString(2, sLocalOrderNo);
				cstmt.setString(3, req4001.client_serial_no);
				cstmt.setString(4, sRootID);
				cstmt.setString(5, req4001.acct_no);
				cstmt.setString(6, req4001.cust_id);
				cstmt.setString(7, "4041");
				cstmt.setString(8, req4001.b_market_id);
				cstmt.setString(9, req4001.prod_code);
				cstmt.setDouble(10, req4001.entr_price);
				cstmt.setLong(11, req4001.entr_amount);
				cstmt.setString(12, req4001.offset_flag);
				cstmt.setString(13, req4001.bs);
				cstmt.setBigDecimal(14, ef_margin.sumSingle());
				cstmt.setBigDecimal(15, ef_exch_fare.sumSingle());
				cstmt.setBigDecimal(16, bd_check_bal);
				cstmt.setDouble(17, dFundOverMaxAmount);
				cstmt.setString(18, req4001.match_type);
				cstmt.setString(19, req4001.order_send_type);
				cstmt.setString(20, "1");
				cstmt.setString(21, "1");
				cstmt.setString(22, exch_date);
				cstmt.setString(23, exch_time);
				cstmt.setString(24, TReqMsg.term_type);
				cstmt.setString(25, TReqMsg.branch_id);
				cstmt.setString(26,TReqMsg.user_id);
				cstmt.setString(27, trader_id);
				cstmt.execute();
	
			} catch (SQLException sqle) {
				// Any SQLException from preparing or executing the call is passed to
				// TradeUtil.throwSQLException instead of propagating directly.
				TradeUtil.throwSQLException(sqle);
			}

			// The message leaves the order number empty; the local order number is the field that
			// identifies this entry in it.
			GsidsTDeferOrder reqDeferOrder = new GsidsTDeferOrder();
			reqDeferOrder.orderNo = MsgUtil.StringToBytes(""); 
			reqDeferOrder.instID = MsgUtil.StringToBytes(req4001.prod_code); 
			reqDeferOrder.clientID = MsgUtil.StringToBytes(req4001.cust_id); 
			reqDeferOrder.memberID = MsgUtil.StringToBytes(member_id); 
			reqDeferOrder.buyOrSell = MsgUtil.StringToChar(req4001.bs);
			reqDeferOrder.applyDate = MsgUtil.StringToBytes(exch_date); 
			reqDeferOrder.applyTime = MsgUtil.StringToBytes(exch_time); 
			reqDeferOrder.offSetFlag = '0';
			// The price is rounded half-up to two decimals only in the message; the procedure
			// received the unrounded double, so 300.456 is passed to the database as 300.456 and
			// sent as 300.46.
			reqDeferOrder.price = new BigDecimal(req4001.entr_price).setScale(2, BigDecimal.ROUND_HALF_UP);
			reqDeferOrder.amount = req4001.entr_amount;
			reqDeferOrder.remainAmount = req4001.entr_amount; 
			reqDeferOrder.cancelTime = MsgUtil.StringToBytes(""); 
			reqDeferOrder.status = '1'; 
			reqDeferOrder.localOrderNo = MsgUtil.StringToBytes(sLocalOrderNo);
			reqDeferOrder.margin = new BigDecimal(0);
			reqDeferOrder.marginType = ' ';
			reqDeferOrder.traderID = MsgUtil.StringToBytes(trader_id);
			reqDeferOrder.cancelID = MsgUtil.StringToBytes(""); 
			reqDeferOrder.matchType = '1';
		
			reqDeferOrder.ApiName = "ReqDeferOrder";
			reqDeferOrder.DataType = "TDeferOrder";
			reqDeferOrder.RootID = sRootID;
			
			if (node==null||!node.Online) {
				throw new GessException(GessErrCode.HJ0006, "客户["
						+ req4001.acct_no + "]所属的会员[" + tci.member_id
						+ "]未登录交易所");
			}
			
			// addBeforeOrder gets the same connection before the commit, so any database work it
			// does is committed together with the procedure's. A true result means the message is
			// not sent here.
			boolean bIsBeforeOrder = TradeUtil.addBeforeOrder(dbConn, TReqMsg,
					req4001, reqDeferOrder, exch_date, sRootID, "4041",
					member_id, trader_id);

			//提交事务
			dbConn.commit();
			// The maps are filled only after commit, so a failure earlier leaves no entry for this
			// local number. The teller map is filled only when term_type is "01" or "02".
			DbMap.gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, req4001.acct_no);
			if ("01".equals(TReqMsg.term_type)
					|| "02".equals(TReqMsg.term_type)) {
				DbMap.gHtLocalOrderNoByTellerId.put(sLocalOrderNo,
						TReqMsg.user_id);
			} 
			// When addBeforeOrder returned false, the message goes to the member's node and is
			// then added to the broadcast list; when true, neither happens.
			if (!bIsBeforeOrder) {
				GsiUtil.sendGsiMsg(node, reqDeferOrder);
				GsiUtil.addBroadcastMsg(reqDeferOrder);
			}

			// The response carries the local order number and echoes the client serial so the
			// client can pair the reply with its request.
			rsp4001.local_order_no = sLocalOrderNo;
			rsp4001.client_serial_no = req4001.client_serial_no;
			
			//显示核对信息
			if (Constant.CFG_LOG_LEVEL.indexOf(2) >= 0) {
				// The reconciliation log is built only when CFG_LOG_LEVEL.indexOf(2) finds a
				// match; it lists the goods value, both fee parts, both margin parts, the surplus,
				// the long limit and the check amount.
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
		} finally {
			// Closing in finally releases the statement on every path; the null check covers
			// failures before prepareCall was reached.
			if (cstmt != null)
				cstmt.close();
		}
	}

	//开空委托
	public static void dealDeferOpenShortReq(Connection dbConn, TransReqMsg TReqMsg,
			ReqP4001 req4001, RspP4001 rsp4001) throws SQLException,
			GessException, Exception {
		// Same defaults as the long entry: an empty local number and the request serial as root
		// ID.
		dealDeferOpenShortReq(dbConn, TReqMsg, req4001, rsp4001, "",
				TReqMsg.serial_no);
	}
	
	//开空委托
	public static void dealDeferOpenShortReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001,
			String sLocalOrderNo, String sRootID) throws SQLException,
			GessException, Exception {
		CallableStatement cstmt = null;

		try {
			// Open short follows the open-long steps with exchange code 4042; only the direction,
			// the limit lookup and the procedure name differ.
			TradeUtil.checkRequest(dbConn, req4001, "4042");
			// Accepts market id "02", empty cov_type and deli_flag, direction "s" and offset flag
			// "0"; anything else raises HJ0002.
			if(!req4001.b_market_id.equals("02") || req4001.cov_type.length()>0 ||
					req4001.deli_flag.length() > 0 || !req4001.bs.equals("s") ||
					!req4001.offset_flag.equals("0"))
			{
				//交易标志错误
				throw new GessException(GessErrCode.HJ0002, "交易标志错误！");		
			}	
			//查找是否有该客户号
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req4001.acct_no);
			String exch_date = CommUtil.getExchDate();
			String exch_time = CommUtil.getExchTime();
			//发生货款=克重*委托数量*委托价格
			BigDecimal bd_hand_unit = TransUtil.HandToGram(req4001.prod_code);
			BigDecimal bd_entr_amount = bd_hand_unit.multiply(new BigDecimal(req4001.entr_amount));			
			BigDecimal bd_prod_exch_bal = new BigDecimal(req4001.entr_price).multiply(bd_entr_amount); 
			//取保证金
			ExchFare ef_margin = TransUtil.getExchFareValueByExchBal(dbConn, exch_date,
					req4001.acct_no, req4001.prod_code, "105", bd_prod_exch_bal, req4001.entr_amount);
			
			//取手续费
			ExchFare ef_exch_fare = TransUtil.getExchFareValueByExchBal(dbConn, exch_date,
					req4001.acct_no, req4001.prod_code, "103", bd_prod_exch_bal, req4001.entr_amount);
			
			//检查金额=(保证金+手续费)
			BigDecimal bd_check_bal = ef_margin.sumSingle().add(ef_exch_fare.sumSingle());
			// As on the long side, only a negative surplus raises the check amount, by its
			// absolute value.
			BigDecimal bd_surplus = TradeUtil.getMarkSurplus(dbConn, req4001.acct_no);
			//如果浮亏，计算检查金额＝检查金额＋abs(浮亏)；
			if(bd_surplus.compareTo(new BigDecimal(0))<0){
				bd_check_bal = bd_check_bal.add(bd_surplus.abs());
			}
			//资金账户超限额
			double dFundOverMaxAmount = TradeUtil.getFundOverMaxAmount(dbConn, req4001.acct_no);
			//空仓限额	
			int short_limit = TradeUtil.getShortPosiLimit(dbConn, req4001.acct_no, req4001.prod_code);
			
			//取本地流水号
			if (sLocalOrderNo != null && sLocalOrderNo.length()>0) {

			} else {
				// A new local number is drawn only when the caller gave none.
				sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNo();
			}
			//生成用于ids调用的唯一标识号
			if (sRootID != null && sRootID.length()>0) {
			} else {
				sRootID = DbMap.memSeq_SerialNo.getSerialNo();
			}
			
			//只要会员登录即可进行交易
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tci.member_id);
			
			// An absent or offline node raises HJ0006 before any database write.
			if (node == null||!node.Online ) {
				
				throw new GessException(GessErrCode.HJ0006,
						"客户[" + req4001.acct_no + "]所属的会员[" + tci.member_id
								+ "]未登录交易所");
			}
			
			String member_id = node.MemberID;
			String trader_id = node.TraderID;
				
			try {
				// The short procedure takes the same 27 parameters in the same order as the long
				// one, with the short-position limit in position 1 and "4042" in position 7.
				cstmt = dbConn
						.prepareCall("call p_defer_open_short_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				cstmt.setInt(1, short_limit);				
				cstmt.setString(2, sLocalOrderNo);
				cstmt.setString(3, req4001.client_serial_no);
				cstmt.setString(4, sRootID);
				cstmt.setString(5, req4001.acct_no);
				cstmt.setString(6, req4001.cust_id);
				cstmt.setString(7, "4042");
				cstmt.setString(8, req4001.b_market_id);
				cstmt.setString(9, req4001.prod_code);
				cstmt.setDouble(10, req4001.entr_price);
				cstmt.setLong(11, req4001.entr_amount);
				cstmt.setString(12, req4001.offset_flag);
				cstmt.setString(13, req4001.bs);
				cstmt.setBigDecimal(14, ef_margin.sumSingle());
				cstmt.setBigDecimal(15, ef_exch_fare.sumSingle());
				cstmt.setBigDecimal(16, bd_check_bal);
				cstmt.setDouble(17, dFundOverMaxAmount);
				cstmt.setString(18, req4001.match_type);
				cstmt.setString(19, req4001.order_send_type);
				cstmt.setString(20, "1");
				cstmt.setString(21, "1");
				cstmt.setString(22, exch_date);
				cstmt.setString(23, exch_time);
				cstmt.setString(24, TReqMsg.term_type);
				cstmt.setString(25, TReqMsg.branch_id);
				cstmt.setString(26,TReqMsg.user_id);
				cstmt.setString(27, trader_id);
				cstmt.execute();
	
			} catch (SQLException sqle) {
				TradeUtil.throwSQLException(sqle);
			}

			// The short order message is built exactly like the long one, with offset '0'; the
			// direction comes from the request's "s".
			GsidsTDeferOrder reqDeferOrder = new GsidsTDeferOrder();
			reqDeferOrder.orderNo = MsgUtil.StringToBytes(""); 
			reqDeferOrder.instID = MsgUtil.StringToBytes(req4001.prod_code); 
			reqDeferOrder.clientID = MsgUtil.StringToBytes(req4001.cust_id); 
			reqDeferOrder.memberID = MsgUtil.StringToBytes(member_id); 
			reqDeferOrder.buyOrSell = MsgUtil.StringToChar(req4001.bs);
			reqDeferOrder.applyDate = MsgUtil.StringToBytes(exch_date); 
			reqDeferOrder.applyTime = MsgUtil.StringToBytes(exch_time); 
			reqDeferOrder.offSetFlag = '0';
			reqDeferOrder.price = new BigDecimal(req4001.entr_price).setScale(2, BigDecimal.ROUND_HALF_UP);
			reqDeferOrder.amount = req4001.entr_amount;
			reqDeferOrder.remainAmount = req4001.entr_amount; 
			reqDeferOrder.cancelTime = MsgUtil.StringToBytes(""); 
			reqDeferOrder.status = '1'; 
			reqDeferOrder.localOrderNo = MsgUtil.StringToBytes(sLocalOrderNo);
			reqDeferOrder.margin = new BigDecimal(0);
			reqDeferOrder.marginType = ' ';
			reqDeferOrder.traderID = MsgUtil.StringToBytes(trader_id);
			reqDeferOrder.cancelID = MsgUtil.StringToBytes(""); 
			reqDeferOrder.matchType = '1';
		
			reqDeferOrder.ApiName = "ReqDeferOrder";
			reqDeferOrder.DataType = "TDeferOrder";
			reqDeferOrder.RootID = sRootID;
			
			if (node==null||!node.Online) {
				throw new GessException(GessErrCode.HJ0006, "客户["
						+ req4001.acct_no + "]所属的会员[" + tci.member_id
						+ "]未登录交易所");
			}
			
			// Exchange code 4042 is what addBeforeOrder receives for this path.
			boolean bIsBeforeOrder = TradeUtil.addBeforeOrder(dbConn, TReqMsg,
					req4001, reqDeferOrder, exch_date, sRootID, "4042",
					member_id, trader_id);

			//提交事务
			dbConn.commit();
			// Map updates and the send follow the commit, as on the long path.
			DbMap.gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, req4001.acct_no);
			if ("01".equals(TReqMsg.term_type)
					|| "02".equals(TReqMsg.term_type)) {
				DbMap.gHtLocalOrderNoByTellerId.put(sLocalOrderNo,
						TReqMsg.user_id);
			} 
			if (!bIsBeforeOrder) {
				GsiUtil.sendGsiMsg(node, reqDeferOrder);
				GsiUtil.addBroadcastMsg(reqDeferOrder);
			}

			rsp4001.local_order_no = sLocalOrderNo;
			rsp4001.client_serial_no = req4001.client_serial_no;
			
			//显示核对信息
			if (Constant.CFG_LOG_LEVEL.indexOf(2) >= 0) {
				// The log block names the short limit where the long path names the long limit.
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
		} finally {
			// The statement is closed on every path.
			if (cstmt != null)
				cstmt.close();
		}
	}	
	
	//买平委托
	public static void dealDeferCovLongReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001)
			throws SQLException, GessException, Exception {
		// Defaults the local number to empty and the root ID to the request serial.
		dealDeferCovLongReq(dbConn, TReqMsg, req4001, rsp4001, "",
				TReqMsg.serial_no);
	}
		
	//买平委托
	public static void dealDeferCovLongReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001,
			String sLocalOrderNo, String sRootID) throws SQLException,
			GessException, Exception {
		CallableStatement cstmt = null;
		try {
			// Shared checks for exchange code 4043 run before any field check.
			TradeUtil.checkRequest(dbConn, req4001, "4043");
			// This close code needs direction "s" and offset flag "1" or "2". Unlike the open
			// paths, cov_type is not checked, so any value passes.
			if(!req4001.b_market_id.equals("02") ||  req4001.deli_flag.length() > 0 ||
					!req4001.bs.equals("s") || 
					(!req4001.offset_flag.equals("1")&& !req4001.offset_flag.equals("2")))
			{
				//交易标志错误
				throw new GessException(GessErrCode.HJ0002, "交易标志错误！");		
			}				
			//查找是否有该客户号
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req4001.acct_no);
			
			// Offset "2", which the match handler's own comment marks as a forced close, must also
			// pass AccessCtrl.checkOrderRight for this request before any number is drawn.
			if (req4001.offset_flag.equals("2"))
				AccessCtrl.checkOrderRight(TReqMsg, req4001.acct_no, false);			
			//当前日期
			String exch_date = CommUtil.getExchDate();
			//当前时间
			String exch_time = CommUtil.getExchTime();
			//取本地流水号
			if(sLocalOrderNo != null && sLocalOrderNo.length() > 0){}
			else{
				// With offset "2" the local number comes from getLocalOrderNoByForce instead of
				// getLocalOrderNo; a number supplied by the caller skips both.
				if(req4001.offset_flag.equals("2"))
					sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNoByForce();
				else
					sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNo();					
			}
			//生成用于ids调用的唯一标识号
			if (sRootID != null && sRootID.length()>0) {
			} else {
				sRootID = DbMap.memSeq_SerialNo.getSerialNo();
			}
			
			//只要会员登录即可进行交易
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tci.member_id);
			
			// The online-node check comes after the sequences are drawn, so an offline member
			// still consumes a local number if one was generated.
			if (node == null||!node.Online ) {
				
				throw new GessException(GessErrCode.HJ0006,
						"客户[" + req4001.acct_no + "]所属的会员[" + tci.member_id
								+ "]未登录交易所");
			}
			
			String member_id = node.MemberID;
			String trader_id = node.TraderID;
				
			try {
				// Close orders compute no margin, fee or check amount here; the 22 parameters
				// carry identifiers, amount, price and flags. Amount comes before price at
				// positions 9 and 10, the reverse of the open procedures.
				cstmt = dbConn
						.prepareCall("call p_defer_cov_long_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				cstmt.setString(1, sLocalOrderNo);
				cstmt.setString(2, req4001.client_serial_no);
				cstmt.setString(3, sRootID);
				cstmt.setString(4, req4001.acct_no);
				cstmt.setString(5, req4001.cust_id);
				cstmt.setString(6, "4043");
				cstmt.setString(7, req4001.b_market_id);
				cstmt.setString(8, req4001.prod_code);
				cstmt.setLong(9, req4001.entr_amount);
				cstmt.setDouble(10, req4001.entr_price);
				cstmt.setString(11, req4001.offset_flag);
				cstmt.setString(12, req4001.bs);
				cstmt.setString(13, req4001.match_type);
				cstmt.setString(14, req4001.order_send_type);
				cstmt.setString(15, "1");
				cstmt.setString(16, "1");
				cstmt.setString(17, exch_date);
				cstmt.setString(18, exch_time);
				cstmt.setString(19, TReqMsg.term_type);
				cstmt.setString(20, TReqMsg.branch_id);
				cstmt.setString(21,TReqMsg.user_id);
				cstmt.setString(22, trader_id);
				cstmt.execute();
	
			} catch (SQLException sqle) {
				TradeUtil.throwSQLException(sqle);
			}

			GsidsTDeferOrder reqDeferOrder = new GsidsTDeferOrder();
			reqDeferOrder.orderNo = MsgUtil.StringToBytes(""); 
			reqDeferOrder.instID = MsgUtil.StringToBytes(req4001.prod_code); 
			reqDeferOrder.clientID = MsgUtil.StringToBytes(req4001.cust_id); 
			reqDeferOrder.memberID = MsgUtil.StringToBytes(member_id); 
			reqDeferOrder.buyOrSell = MsgUtil.StringToChar(req4001.bs);
			reqDeferOrder.applyDate = MsgUtil.StringToBytes(exch_date); 
			reqDeferOrder.applyTime = MsgUtil.StringToBytes(exch_time); 
			// The message offset is always '1' on this path, including when the request offset
			// flag is "2".
			reqDeferOrder.offSetFlag = '1';
			reqDeferOrder.price = new BigDecimal(req4001.entr_price).setScale(2, BigDecimal.ROUND_HALF_UP);
			reqDeferOrder.amount = req4001.entr_amount;
			reqDeferOrder.remainAmount = req4001.entr_amount; 
			reqDeferOrder.cancelTime = MsgUtil.StringToBytes(""); 
			reqDeferOrder.status = '1'; 
			reqDeferOrder.localOrderNo = MsgUtil.StringToBytes(sLocalOrderNo);
			reqDeferOrder.margin = new BigDecimal(0);
			reqDeferOrder.marginType = ' ';
			reqDeferOrder.traderID = MsgUtil.StringToBytes(trader_id);
			reqDeferOrder.cancelID = MsgUtil.StringToBytes(""); 
			reqDeferOrder.matchType = '1';
		
			reqDeferOrder.ApiName = "ReqDeferOrder";
			reqDeferOrder.DataType = "TDeferOrder";
			reqDeferOrder.RootID = sRootID;
			
			if (node==null||!node.Online) {
				throw new GessException(GessErrCode.HJ0006, "客户["
						+ req4001.acct_no + "]所属的会员[" + tci.member_id
						+ "]未登录交易所");
			}
			
			// Exchange code 4043 goes to addBeforeOrder, and its result decides whether the
			// message is sent.
			boolean bIsBeforeOrder = TradeUtil.addBeforeOrder(dbConn, TReqMsg,
					req4001, reqDeferOrder, exch_date, sRootID, "4043",
					member_id, trader_id);

			//提交事务
			dbConn.commit();
			DbMap.gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, req4001.acct_no);
			if ("01".equals(TReqMsg.term_type)
					|| "02".equals(TReqMsg.term_type)) {
				DbMap.gHtLocalOrderNoByTellerId.put(sLocalOrderNo,
						TReqMsg.user_id);
			} 
			if (!bIsBeforeOrder) {
				GsiUtil.sendGsiMsg(node, reqDeferOrder);
				GsiUtil.addBroadcastMsg(reqDeferOrder);
			}

			// Close paths return the same two response fields as opens but write no reconciliation
			// log.
			rsp4001.local_order_no = sLocalOrderNo;
			rsp4001.client_serial_no = req4001.client_serial_no;		
		} finally {
			if (cstmt != null)
				cstmt.close();
		}
	}

	//卖平委托
	public static void dealDeferCovShortReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001)
			throws SQLException, GessException, Exception {
		// Same defaulting as the other entry points.
		dealDeferCovShortReq(dbConn, TReqMsg, req4001, rsp4001, "",
				TReqMsg.serial_no);
	}
		
	//卖平委托
	public static void dealDeferCovShortReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001,
			String sLocalOrderNo, String sRootID) throws SQLException,
			GessException, Exception {
		CallableStatement cstmt = null;
		try {
			// Shared checks for exchange code 4044.
			TradeUtil.checkRequest(dbConn, req4001, "4044");
			// This close code needs direction "b" and offset "1" or "2"; cov_type is not checked.
			if(!req4001.b_market_id.equals("02") ||  req4001.deli_flag.length() > 0 ||
					!req4001.bs.equals("b") || 
					(!req4001.offset_flag.equals("1") && !req4001.offset_flag.equals("2")))
			{
				//交易标志错误
				throw new GessException(GessErrCode.HJ0002, "交易标志错误！");		
			}				
			//查找是否有该客户号
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req4001.acct_no);
			
			// Offset "2" needs the extra order-right check, as on the 4043 path.
			if (req4001.offset_flag.equals("2"))
				AccessCtrl.checkOrderRight(TReqMsg, req4001.acct_no, false);			
			//当前日期
			String exch_date = CommUtil.getExchDate();
			//当前时间
			String exch_time = CommUtil.getExchTime();
			//取本地流水号
			if(sLocalOrderNo != null && sLocalOrderNo.length() > 0){}
			else{
				// Offset "2" draws its local number with getLocalOrderNoByForce.
				if(req4001.offset_flag.equals("2"))
					sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNoByForce();
				else
					sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNo();	
			}
			//生成用于ids调用的唯一标识号
			if (sRootID != null && sRootID.length()>0) {
			} else {
				sRootID = DbMap.memSeq_SerialNo.getSerialNo();
			}
			
			//只要会员登录即可进行交易
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tci.member_id);
			
			if (node == null||!node.Online ) {
				
				throw new GessException(GessErrCode.HJ0006,
						"客户[" + req4001.acct_no + "]所属的会员[" + tci.member_id
								+ "]未登录交易所");
			}
			
			String member_id = node.MemberID;
			String trader_id = node.TraderID;
				
			try {
				// Same 22-parameter layout as p_defer_cov_long_req, with "4044" in position 6.
				cstmt = dbConn
						.prepareCall("call p_defer_cov_short_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				cstmt.setString(1, sLocalOrderNo);
				cstmt.setString(2, req4001.client_serial_no);
				cstmt.setString(3, sRootID);
				cstmt.setString(4, req4001.acct_no);
				cstmt.setString(5, req4001.cust_id);
				cstmt.setString(6, "4044");
				cstmt.setString(7, req4001.b_market_id);
				cstmt.setString(8, req4001.prod_code);
				cstmt.setLong(9, req4001.entr_amount);
				cstmt.setDouble(10, req4001.entr_price);
				cstmt.setString(11, req4001.offset_flag);
				cstmt.setString(12, req4001.bs);
				cstmt.setString(13, req4001.match_type);
				cstmt.setString(14, req4001.order_send_type);
				cstmt.setString(15, "1");
				cstmt.setString(16, "1");
				cstmt.setString(17, exch_date);
				cstmt.setString(18, exch_time);
				cstmt.setString(19, TReqMsg.term_type);
				cstmt.setString(20, TReqMsg.branch_id);
				cstmt.setString(21,TReqMsg.user_id);
				cstmt.setString(22, trader_id);
				cstmt.execute();
	
			} catch (SQLException sqle) {
				TradeUtil.throwSQLException(sqle);
			}

			GsidsTDeferOrder reqDeferOrder = new GsidsTDeferOrder();
			reqDeferOrder.orderNo = MsgUtil.StringToBytes(""); 
			reqDeferOrder.instID = MsgUtil.StringToBytes(req4001.prod_code); 
			reqDeferOrder.clientID = MsgUtil.StringToBytes(req4001.cust_id); 
			reqDeferOrder.memberID = MsgUtil.StringToBytes(member_id); 
			reqDeferOrder.buyOrSell = MsgUtil.StringToChar(req4001.bs);
			reqDeferOrder.applyDate = MsgUtil.StringToBytes(exch_date); 
			reqDeferOrder.applyTime = MsgUtil.StringToBytes(exch_time); 
			// Message offset is fixed at '1' for every close.
			reqDeferOrder.offSetFlag = '1';
			reqDeferOrder.price = new BigDecimal(req4001.entr_price).setScale(2, BigDecimal.ROUND_HALF_UP);
			reqDeferOrder.amount = req4001.entr_amount;
			reqDeferOrder.remainAmount = req4001.entr_amount; 
			reqDeferOrder.cancelTime = MsgUtil.StringToBytes(""); 
			reqDeferOrder.status = '1'; 
			reqDeferOrder.localOrderNo = MsgUtil.StringToBytes(sLocalOrderNo);
			reqDeferOrder.margin = new BigDecimal(0);
			reqDeferOrder.marginType = ' ';
			reqDeferOrder.traderID = MsgUtil.StringToBytes(trader_id);
			reqDeferOrder.cancelID = MsgUtil.StringToBytes(""); 
			reqDeferOrder.matchType = '1';
		
			reqDeferOrder.ApiName = "ReqDeferOrder";
			reqDeferOrder.DataType = "TDeferOrder";
			reqDeferOrder.RootID = sRootID;
			
			if (node==null||!node.Online) {
				throw new GessException(GessErrCode.HJ0006, "客户["
						+ req4001.acct_no + "]所属的会员[" + tci.member_id
						+ "]未登录交易所");
			}
			
			// Exchange code 4044 goes to addBeforeOrder.
			boolean bIsBeforeOrder = TradeUtil.addBeforeOrder(dbConn, TReqMsg,
					req4001, reqDeferOrder, exch_date, sRootID, "4044",
					member_id, trader_id);

			//提交事务
			dbConn.commit();
			DbMap.gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, req4001.acct_no);
			if ("01".equals(TReqMsg.term_type)
					|| "02".equals(TReqMsg.term_type)) {
				DbMap.gHtLocalOrderNoByTellerId.put(sLocalOrderNo,
						TReqMsg.user_id);
			} 
			if (!bIsBeforeOrder) {
				GsiUtil.sendGsiMsg(node, reqDeferOrder);
				GsiUtil.addBroadcastMsg(reqDeferOrder);
			}

			rsp4001.local_order_no = sLocalOrderNo;
			rsp4001.client_serial_no = req4001.client_serial_no;		
		} finally {
			if (cstmt != null)
				cstmt.close();
		}
	}		
	
	//买递延委托
	public static void dealDeferDeliveryLongReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001,
			RspP4001 rsp4001) throws SQLException, GessException, Exception {

		// Defaults the local number to empty and the root ID to the request serial.
		dealDeferDeliveryLongReq(dbConn, TReqMsg, req4001, rsp4001, "",
				TReqMsg.serial_no);
	}

	//买递延委托
	public static void dealDeferDeliveryLongReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001,
			RspP4001 rsp4001, String sLocalOrderNo, String sRootID)
			throws SQLException, GessException, Exception {
		CallableStatement cstmt = null;

		try {
			// Shared checks for exchange code 4045.
			TradeUtil.checkRequest(dbConn, req4001, "4045");
			// Delivery long requires market "02", deli_flag "1", direction "b", and empty cov_type
			// and offset flag; anything else raises HJ0002.
			if(!req4001.b_market_id.equals("02") || req4001.cov_type.length()>0 ||
					!req4001.deli_flag.equals("1") || !req4001.bs.equals("b") ||
					req4001.offset_flag.length() > 0)
			{
				//交易标志错误
				throw new GessException(GessErrCode.HJ0002, "交易标志错误！");		
			}	
			//查找是否有该客户号
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req4001.acct_no);
	
			//当前日期
			String exch_date = CommUtil.getExchDate();
			//当前时间
			String exch_time = CommUtil.getExchTime();
			
			//取本地流水号
			if (sLocalOrderNo != null && sLocalOrderNo.length()>0) {

			} else {
				// Unlike the open paths, the sequences are drawn before pricing, so a failed price
				// or fare lookup still consumes numbers.
				sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNo();
			}
			//生成用于ids调用的唯一标识号
			if (sRootID != null && sRootID.length()>0) {
			} else {
				sRootID = DbMap.memSeq_SerialNo.getSerialNo();
			}
			
			//发生货款=克重*委托数量*延交收价格
			BigDecimal bd_hand_unit = TransUtil.HandToGram(req4001.prod_code);
			// Weight is grams per hand times hands, e.g. 1000 g and 5 hands give 5000 g.
			BigDecimal bd_entr_weight = bd_hand_unit.multiply(new BigDecimal(req4001.entr_amount));
			
			// The goods value uses the deferred delivery price from TransUtil, not the request
			// price; entr_price is never passed to the procedure on this path.
			BigDecimal bd_deli_price = TransUtil.getDeferDeliveryPrice(dbConn, req4001.prod_code);
			BigDecimal bd_prod_exch_bal = bd_deli_price.multiply(bd_entr_weight);
			CommUtil.WriteLog(2, "bd_deli_price:" + bd_deli_price);
			CommUtil.WriteLog(2, "bd_prod_exch_bal:" + bd_prod_exch_bal);
			//交割准备货款(手续费+货款)
			ExchFare ef_deli_prepare = TransUtil.getExchFareValueByExchBal(
					dbConn, exch_date, req4001.acct_no, req4001.prod_code,
					"108", bd_prod_exch_bal, req4001.entr_amount);
			// The delivery preparation amount (fare type 108) is computed on the delivery-price
			// value and logged at level 2.
			CommUtil.WriteLog(2, "ef_deli_prepare:" + ef_deli_prepare);
			
			//取保证金和盈亏[普通保证金]bIsT=false
			StringBuffer sbSurplus = new StringBuffer();
			// The released margin is computed as a sell ('s') of the same hands at the delivery
			// price with the flag false; the surplus buffer it fills is not read afterwards.
			ExchFare ef_margin = TransUtil.getCovMarginAndSurplusByNormal(
					dbConn, req4001.acct_no, 's', req4001.prod_code,
					req4001.entr_amount, bd_deli_price,
					sbSurplus, false);
			CommUtil.WriteLog(2, "ef_margin:" + ef_margin);
			
			//只要会员登录即可进行交易
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tci.member_id);

			if (node == null||!node.Online) {
				throw new GessException(GessErrCode.HJ0006,
						"客户[" + req4001.acct_no + "]所属的会员[" + tci.member_id
								+ "]未登录交易所");
			}
			
			String member_id = node.MemberID;
			String trader_id = node.TraderID;
			
			try {
				cstmt = dbConn
						.prepareCall("call p_defer_delivery_long_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");				
				cstmt.setString(1, sLocalOrderNo);
				cstmt.setString(2, req4001.client_serial_no);
				cstmt.setString(3, sRootID);
				cstmt.setString(4, req4001.acct_no);
				cstmt.setString(5, req4001.cust_id);
				cstmt.setString(6, "4045");
				cstmt.setString(7, req4001.b_market_id);
				cstmt.setString(8, req4001.prod_code);
				cstmt.setLong(9, req4001.entr_amount);
				cstmt.setBigDecimal(10, bd_deli_price);
				// Position 11 is one net amount: the preparation total minus the released-margin
				// total. For example, a preparation of 601000 and a margin of 60100 give 540900.
				cstmt.setBigDecimal(11, ef_deli_prepare.sumSingle().subtract(ef_margin.sumSingle()));
				cstmt.setString(12, req4001.deli_flag);
				cstmt.setString(13, req4001.bs);
				cstmt.setString(14, req4001.match_type);
				cstmt.setString(15, req4001.order_send_type);
				cstmt.setString(16, "1");
				cstmt.setString(17, "1");
				cstmt.setString(18, exch_date);
				cstmt.setString(19, exch_time);
				cstmt.setString(20, TReqMsg.term_type);
				cstmt.setString(21, TReqMsg.branch_id);
				cstmt.setString(22,TReqMsg.user_id);
				cstmt.setString(23, trader_id);				

				cstmt.execute();

			} catch (SQLException sqle) {
				TradeUtil.throwSQLException(sqle);
			}
			

			// The delivery application message sets no price, offset, margin or match type, and
			// names its local number field localOrderID.
			GsidsTDeferDeliveryAppOrder reqDeferOrder = new GsidsTDeferDeliveryAppOrder();
			
			reqDeferOrder.orderNo = MsgUtil.StringToBytes(""); // 委托号
			reqDeferOrder.instID = MsgUtil.StringToBytes(req4001.prod_code); // 合约代码
			reqDeferOrder.clientID = MsgUtil.StringToBytes(req4001.cust_id); // 客户编码
			reqDeferOrder.memberID = MsgUtil.StringToBytes(member_id); // 会员编码
			reqDeferOrder.buyOrSell = MsgUtil.StringToChar(req4001.bs);
			reqDeferOrder.applyDate = MsgUtil.StringToBytes(exch_date); // 申报日期
			reqDeferOrder.applyTime = MsgUtil.StringToBytes(exch_time); // 申报时间
			reqDeferOrder.amount = req4001.entr_amount;
			reqDeferOrder.remainAmount = req4001.entr_amount; 
			reqDeferOrder.cancelTime = MsgUtil.StringToBytes(""); 
			reqDeferOrder.status = '1';
			reqDeferOrder.localOrderID = MsgUtil.StringToBytes(sLocalOrderNo);
			reqDeferOrder.traderID = MsgUtil.StringToBytes(trader_id);	
			reqDeferOrder.cancelID = MsgUtil.StringToBytes(""); 
		
			reqDeferOrder.ApiName = "ReqDeferDeliveryAppOrder";
			reqDeferOrder.DataType = "TDeferDeliveryAppOrder";
			reqDeferOrder.RootID = sRootID;
			
			if (node==null||!node.Online) {
				throw new GessException(GessErrCode.HJ0006, "客户["
						+ req4001.acct_no + "]所属的会员[" + tci.member_id
						+ "]未登录交易所");
			}

			// Exchange code 4045 goes to addBeforeOrder.
			boolean bIsBeforeOrder = TradeUtil.addBeforeOrder(dbConn, TReqMsg,
					req4001, reqDeferOrder, exch_date, sRootID, "4045",
					member_id, trader_id);

			//提交事务
			dbConn.commit();
			// As on every order path, the local number maps to the account only after commit.
			DbMap.gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, req4001.acct_no);
			if ("01".equals(TReqMsg.term_type)
					|| "02".equals(TReqMsg.term_type)) {
				DbMap.gHtLocalOrderNoByTellerId.put(sLocalOrderNo,
						TReqMsg.user_id);
			} 

			// The message is sent and broadcast only when addBeforeOrder returned false.
			if (!bIsBeforeOrder) {
				GsiUtil.sendGsiMsg(node, reqDeferOrder);
				GsiUtil.addBroadcastMsg(reqDeferOrder);
			}

			rsp4001.local_order_no = sLocalOrderNo;
			rsp4001.client_serial_no = req4001.client_serial_no;
			

		} finally {
			if (cstmt != null)
				cstmt.close();
		}
	}

	//卖递延委托
	public static void dealDeferDeliveryShortReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001,
			RspP4001 rsp4001) throws SQLException, GessException, Exception {

		// Defaults the local number to empty and the root ID to the request serial.
		dealDeferDeliveryShortReq(dbConn, TReqMsg, req4001, rsp4001, "",
				TReqMsg.serial_no);
	}

	//卖递延委托
	public static void dealDeferDeliveryShortReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001,
			RspP4001 rsp4001, String sLocalOrderNo, String sRootID)
			throws SQLException, GessException, Exception {
		CallableStatement cstmt = null;

		try {
			// Shared checks for exchange code 4046.
			TradeUtil.checkRequest(dbConn, req4001, "4046");
			// Delivery short requires deli_flag "1" and direction "s", with the other flags as on
			// the long side.
			if(!req4001.b_market_id.equals("02") || req4001.cov_type.length()>0 ||
					!req4001.deli_flag.equals("1") || !req4001.bs.equals("s") ||
					req4001.offset_flag.length() > 0)
			{
				//交易标志错误
				throw new GessException(GessErrCode.HJ0002, "交易标志错误！");		
			}	
			//查找是否有该客户号
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req4001.acct_no);
			//查找是否有该合约代码
			t_prod_code_def tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(req4001.prod_code);
			//当前日期
			String exch_date = CommUtil.getExchDate();
			//当前时间
			String exch_time = CommUtil.getExchTime();
	
			//取本地流水号
			if (sLocalOrderNo != null && sLocalOrderNo.length()>0) {

			} else {
				// As on the delivery long path, the numbers are drawn before pricing.
				sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNo();
			}
			//生成用于ids调用的唯一标识号
			if (sRootID != null && sRootID.length()>0) {
			} else {
				sRootID = DbMap.memSeq_SerialNo.getSerialNo();
			}
			
			//发生货款=克重*委托数量*延交收价格
			BigDecimal bd_hand_unit = TransUtil.HandToGram(req4001.prod_code);
			BigDecimal bd_entr_weight = bd_hand_unit.multiply(new BigDecimal(req4001.entr_amount));
			
			// The goods value again uses the deferred delivery price; here it is computed only for
			// the log.
			BigDecimal bd_deli_price = TransUtil.getDeferDeliveryPrice(dbConn, req4001.prod_code);
			BigDecimal bd_prod_exch_bal = bd_deli_price.multiply(bd_entr_weight);
			CommUtil.WriteLog(2, "bd_prod_exch_bal:" + bd_prod_exch_bal);
			
			//卖：交割准备货款=0
			ExchFare ef_deli_prepare = new ExchFare();
			if("3".equals(tpcd.variety_type)) {//银
				
			}
			
			// On the sell side the preparation is a new ExchFare, so position 13 receives whatever
			// a default ExchFare sums to, without any fare lookup.
			CommUtil.WriteLog(2, "ef_deli_prepare:" + ef_deli_prepare);
			
			//只要会员登录即可进行交易
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tci.member_id);

			if (node==null||!node.Online) {
				throw new GessException(GessErrCode.HJ0006,
						"客户[" + req4001.acct_no + "]所属的会员[" + tci.member_id
								+ "]未登录交易所");
			}
			
			String member_id = node.MemberID;
			String trader_id = node.TraderID;
			
			try {
				// The sell procedure takes 25 parameters: variety_type from the product record and
				// the total weight are passed as well as the hand count, and there is no
				// released-margin amount.
				cstmt = dbConn
						.prepareCall("call p_defer_delivery_short_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");				
				cstmt.setString(1, sLocalOrderNo);
				cstmt.setString(2, req4001.client_serial_no);
				cstmt.setString(3, sRootID);
				cstmt.setString(4, req4001.acct_no);
				cstmt.setString(5, req4001.cust_id);
				cstmt.setString(6, "4046");
				cstmt.setString(7, req4001.b_market_id);
				cstmt.setString(8, req4001.prod_code);
				cstmt.setString(9, tpcd.variety_type);
				cstmt.setLong(10, req4001.entr_amount);
				cstmt.setBigDecimal(11, bd_entr_weight);
				cstmt.setBigDecimal(12, bd_deli_price);				
				cstmt.setBigDecimal(13, ef_deli_prepare.sumSingle());
				cstmt.setString(14, req4001.deli_flag);
				cstmt.setString(15, req4001.bs);
				cstmt.setString(16, req4001.match_type);
				cstmt.setString(17, req4001.order_send_type);
				cstmt.setString(18, "1");
				cstmt.setString(19, "1");
				cstmt.setString(20, exch_date);
				cstmt.setString(21, exch_time);
				cstmt.setString(22, TReqMsg.term_type);
				cstmt.setString(23, TReqMsg.branch_id);
				cstmt.setString(24,TReqMsg.user_id);
				cstmt.setString(25, trader_id);				

				cstmt.execute();

			} catch (SQLException sqle) {
				TradeUtil.throwSQLException(sqle);
			}
			

			GsidsTDeferDeliveryAppOrder reqDeferOrder = new GsidsTDeferDeliveryAppOrder();
			
			reqDeferOrder.orderNo = MsgUtil.StringToBytes(""); // 委托号
			reqDeferOrder.instID = MsgUtil.StringToBytes(req4001.prod_code); // 合约代码
			reqDeferOrder.clientID = MsgUtil.StringToBytes(req4001.cust_id); // 客户编码
			reqDeferOrder.memberID = MsgUtil.StringToBytes(member_id); // 会员编码
			reqDeferOrder.buyOrSell = MsgUtil.StringToChar(req4001.bs);
			reqDeferOrder.applyDate = MsgUtil.StringToBytes(exch_date); // 申报日期
			reqDeferOrder.applyTime = MsgUtil.StringToBytes(exch_time); // 申报时间
			reqDeferOrder.amount = req4001.entr_amount;
			reqDeferOrder.remainAmount = req4001.entr_amount; 
			reqDeferOrder.cancelTime = MsgUtil.StringToBytes(""); 
			reqDeferOrder.status = '1';
			reqDeferOrder.localOrderID = MsgUtil.StringToBytes(sLocalOrderNo);
			reqDeferOrder.traderID = MsgUtil.StringToBytes(trader_id);	
			reqDeferOrder.cancelID = MsgUtil.StringToBytes(""); 
		
			reqDeferOrder.ApiName = "ReqDeferDeliveryAppOrder";
			reqDeferOrder.DataType = "TDeferDeliveryAppOrder";
			reqDeferOrder.RootID = sRootID;
			
			if (node==null||!node.Online) {
				throw new GessException(GessErrCode.HJ0006, "客户["
						+ req4001.acct_no + "]所属的会员[" + tci.member_id
						+ "]未登录交易所");
			}

			// Exchange code 4046 goes to addBeforeOrder.
			boolean bIsBeforeOrder = TradeUtil.addBeforeOrder(dbConn, TReqMsg,
					req4001, reqDeferOrder, exch_date, sRootID, "4046",
					member_id, trader_id);

			//提交事务
			dbConn.commit();
			DbMap.gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, req4001.acct_no);
			if ("01".equals(TReqMsg.term_type)
					|| "02".equals(TReqMsg.term_type)) {
				DbMap.gHtLocalOrderNoByTellerId.put(sLocalOrderNo,
						TReqMsg.user_id);
			} 

			if (!bIsBeforeOrder) {
				GsiUtil.sendGsiMsg(node, reqDeferOrder);
				GsiUtil.addBroadcastMsg(reqDeferOrder);
			}

			rsp4001.local_order_no = sLocalOrderNo;
			rsp4001.client_serial_no = req4001.client_serial_no;	

		} finally {
			if (cstmt != null)
				cstmt.close();
		}
	}

	//中立仓买委托	
	public static void dealMiddleDeferDeliveryLongReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001)
			throws SQLException, GessException, Exception {
		// Defaults the local number to empty and the root ID to the request serial.
		dealMiddleDeferDeliveryLongReq(dbConn, TReqMsg, req4001, rsp4001, "",
				TReqMsg.serial_no);
	}

	//中立仓买委托	
	public static void dealMiddleDeferDeliveryLongReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001,
			String sLocalOrderNo, String sRootID) throws SQLException,
			GessException, Exception {
		CallableStatement cstmt = null;
		try {
			// Shared checks for exchange code 4047.
			TradeUtil.checkRequest(dbConn, req4001, "4047");
			//当申报回来的方向与中立仓申报的方向一致时，不允许申报
			GsidsTDeferDeliveryQuotation deliQuo = QuotationThread.getDeferDeliveryQuotation().get(req4001.prod_code);
			// A buy neutral application is refused with HJ4120 when the cached delivery quotation
			// has bid lots at least equal to ask lots. For example, bid 30 and ask 20 reject,
			// while bid 10 and ask 20 pass; with no cached quotation the check is skipped.
			if(deliQuo != null && deliQuo.bidLot >= deliQuo.askLot){
				throw new GessException(GessErrCode.HJ4120,"中立仓申报方向与递延费支付方向不一致"); 
			}			
			
			// Neutral buy requires deli_flag "2" and direction "b", with empty cov_type and offset
			// flag.
			if(!req4001.b_market_id.equals("02") || req4001.cov_type.length()>0 ||
					!req4001.deli_flag.equals("2") || !req4001.bs.equals("b") ||
					req4001.offset_flag.length() > 0)
			{
				//交易标志错误
				throw new GessException(GessErrCode.HJ0002, "交易标志错误！");		
			}
			//查找是否有该客户号
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req4001.acct_no);
			
			//当前日期
			String exch_date = CommUtil.getExchDate();
			//当前时间
			String exch_time = CommUtil.getExchTime();
			
			//取本地流水号
			if (sLocalOrderNo != null && sLocalOrderNo.length()>0) {
			} else {
				sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNo();
			}
			//生成用于ids调用的唯一标识号
			if (sRootID != null && sRootID.length()>0) {
			} else {
				sRootID = DbMap.memSeq_SerialNo.getSerialNo();
			}
	
			//委托克重=克重*委托数量
			BigDecimal bd_hand_unit = TransUtil.HandToGram(req4001.prod_code);
			// Weight is grams per hand times hands.
			BigDecimal bd_entr_weight = bd_hand_unit.multiply(new BigDecimal(req4001.entr_amount));
					
			//交割价优先取递延行情均价，无行情时取延交收价格
			BigDecimal bd_deli_price=null;
			// The price is the cached deferred quotation average when one exists for the product;
			// otherwise it is the delivery price from TransUtil.
			GsidsTDeferQuotation quo = QuotationThread.getDeferQuotation().get(req4001.prod_code);
			if(quo == null){
				bd_deli_price = TransUtil.getDeferDeliveryPrice(dbConn, req4001.prod_code);
			}
			else{
				bd_deli_price = quo.average;
			}
			// The goods value is that price times the weight, e.g. 300 × 5000 g = 1500000.
			BigDecimal bd_prod_exch_bal = bd_deli_price.multiply(bd_entr_weight);		
			CommUtil.WriteLog(2, "bd_prod_exch_bal:" + bd_prod_exch_bal);
			
			//买：计算需占用的保证金
			ExchFare ef_entr_margin = TransUtil.getExchFareValueByExchBal(
					dbConn, exch_date, req4001.acct_no, req4001.prod_code,"105", bd_prod_exch_bal, req4001.entr_amount);
			// A neutral buy takes both margin (type 105) and delivery preparation (type 108) on
			// the same goods value.
			CommUtil.WriteLog(2, "ef_entr_margin:" + ef_entr_margin);
			
			//买：计算交割准备货款
			ExchFare ef_deli_prepare = TransUtil.getExchFareValueByExchBal(
					dbConn, exch_date, req4001.acct_no, req4001.prod_code,"108", bd_prod_exch_bal, req4001.entr_amount);

			CommUtil.WriteLog(2, "ef_deli_prepare:" + ef_deli_prepare);
			
			//只要会员登录即可进行交易
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tci.member_id);
			
			if (node==null||!node.Online) {
				throw new GessException(GessErrCode.HJ0006,
						"客户[" + req4001.acct_no + "]所属的会员[" + tci.member_id
								+ "]未登录交易所");
			}
			
			String member_id = node.MemberID;
			String trader_id = node.TraderID;
			
			try {
				// The 24 parameters pass the margin and preparation totals separately at positions
				// 11 and 12, not netted as on the delivery long path.
				cstmt = dbConn.prepareCall("call p_defer_mid_delivery_long_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				
				cstmt.setString(1, sLocalOrderNo);
				cstmt.setString(2, req4001.client_serial_no);
				cstmt.setString(3, sRootID);
				cstmt.setString(4, req4001.acct_no);
				cstmt.setString(5, req4001.cust_id);
				cstmt.setString(6, "4047");
				cstmt.setString(7, req4001.b_market_id);
				cstmt.setString(8, req4001.prod_code);			
				cstmt.setLong(9, req4001.entr_amount);
				cstmt.setBigDecimal(10, bd_deli_price);
				cstmt.setBigDecimal(11, ef_entr_margin.sumSingle());
				cstmt.setBigDecimal(12, ef_deli_prepare.sumSingle());
				cstmt.setString(13, req4001.deli_flag);
				cstmt.setString(14, req4001.bs);
				cstmt.setString(15, req4001.match_type);
				cstmt.setString(16, req4001.order_send_type);
				cstmt.setString(17, "1");
				cstmt.setString(18, "1");
				cstmt.setString(19, exch_date);
				cstmt.setString(20, exch_time);
				cstmt.setString(21, TReqMsg.term_type);
				cstmt.setString(22, TReqMsg.branch_id);
				cstmt.setString(23,TReqMsg.user_id);
				cstmt.setString(24, trader_id);	
				cstmt.execute();
	
			} catch (SQLException sqle) {
				TradeUtil.throwSQLException(sqle);
			}
			
			// Neutral applications use TMiddleAppOrder, filled with the same fields as the
			// delivery application message.
			GsidsTMiddleAppOrder reqMiddleAppOrder = new GsidsTMiddleAppOrder();
			
			reqMiddleAppOrder.orderNo = MsgUtil.StringToBytes(""); // 委托号
			reqMiddleAppOrder.instID = MsgUtil.StringToBytes(req4001.prod_code); // 合约代码
			reqMiddleAppOrder.clientID = MsgUtil.StringToBytes(req4001.cust_id); // 客户编码
			reqMiddleAppOrder.memberID = MsgUtil.StringToBytes(member_id); // 会员编码
			reqMiddleAppOrder.buyOrSell = MsgUtil.StringToChar(req4001.bs);
			reqMiddleAppOrder.applyDate = MsgUtil.StringToBytes(exch_date); // 申报日期
			reqMiddleAppOrder.applyTime = MsgUtil.StringToBytes(exch_time); // 申报时间
			reqMiddleAppOrder.amount = req4001.entr_amount;
			reqMiddleAppOrder.remainAmount = req4001.entr_amount; 
			reqMiddleAppOrder.cancelTime = MsgUtil.StringToBytes(""); 
			reqMiddleAppOrder.status = '1';
			reqMiddleAppOrder.localOrderID = MsgUtil.StringToBytes(sLocalOrderNo);
			reqMiddleAppOrder.traderID = MsgUtil.StringToBytes(trader_id);	
			reqMiddleAppOrder.cancelID = MsgUtil.StringToBytes(""); 
		
			reqMiddleAppOrder.ApiName = "ReqMiddleAppOrder";
			reqMiddleAppOrder.DataType = "TMiddleAppOrder";
			reqMiddleAppOrder.RootID = sRootID;
			
			if (node==null||!node.Online) {
				throw new GessException(GessErrCode.HJ0006, "客户["
						+ req4001.acct_no + "]所属的会员[" + tci.member_id
						+ "]未登录交易所");
			}
	
			// Exchange code 4047 goes to addBeforeOrder.
			boolean bIsBeforeOrder = TradeUtil.addBeforeOrder(dbConn, TReqMsg,
					req4001, reqMiddleAppOrder, exch_date, sRootID, "4047",
					member_id, trader_id);
	
			//提交事务
			dbConn.commit();
			DbMap.gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, req4001.acct_no);
			if ("01".equals(TReqMsg.term_type)
					|| "02".equals(TReqMsg.term_type)) {
				DbMap.gHtLocalOrderNoByTellerId.put(sLocalOrderNo,
						TReqMsg.user_id);
			} 
			if (!bIsBeforeOrder) {
				GsiUtil.sendGsiMsg(node, reqMiddleAppOrder);
				GsiUtil.addBroadcastMsg(reqMiddleAppOrder);
			}
			// The response pairs the local number with the client serial, as on the other paths.
			rsp4001.local_order_no = sLocalOrderNo;
			rsp4001.client_serial_no = req4001.client_serial_no;	

		} finally {
			if (cstmt != null)
				cstmt.close();
		}			
	}
	
	//中立仓卖委托	
	public static void dealMiddleDeferDeliveryShortReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001)
			throws SQLException, GessException, Exception {
		// Defaults the local number to empty and the root ID to the request serial.
		dealMiddleDeferDeliveryShortReq(dbConn, TReqMsg, req4001, rsp4001, "",
				TReqMsg.serial_no);
	}

	//中立仓卖委托	
	public static void dealMiddleDeferDeliveryShortReq(Connection dbConn,
			TransReqMsg TReqMsg, ReqP4001 req4001, RspP4001 rsp4001,
			String sLocalOrderNo, String sRootID) throws SQLException,
			GessException, Exception {
		CallableStatement cstmt = null;
		try {
			// Shared checks for exchange code 4048.
			TradeUtil.checkRequest(dbConn, req4001, "4048");
			//当申报回来的方向与中立仓申报的方向一致时，不允许申报
			GsidsTDeferDeliveryQuotation deliQuo = QuotationThread.getDeferDeliveryQuotation().get(req4001.prod_code);
			// The sell side is rejected when ask lots are at least equal to bid lots, so equal
			// lots, e.g. 20 and 20, block both neutral sides.
			if(deliQuo != null && deliQuo.askLot >= deliQuo.bidLot){
				throw new GessException(GessErrCode.HJ4120,"中立仓申报方向与递延费支付方向不一致"); 
			}			
			
			// Neutral sell requires deli_flag "2" and direction "s".
			if(!req4001.b_market_id.equals("02") || req4001.cov_type.length()>0 ||
					!req4001.deli_flag.equals("2") || !req4001.bs.equals("s") ||
					req4001.offset_flag.length() > 0)
			{
				//交易标志错误
				throw new GessException(GessErrCode.HJ0002, "交易标志错误！");		
			}
			//查找是否有该客户号
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req4001.acct_no);
			//查找是否有该合约代码
			t_prod_code_def tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(req4001.prod_code);		
			//当前日期
			String exch_date = CommUtil.getExchDate();
			//当前时间
			String exch_time = CommUtil.getExchTime();
			
			//取本地流水号
			if (sLocalOrderNo != null && sLocalOrderNo.length()>0) {
			} else {
				sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNo();
			}
			//生成用于ids调用的唯一标识号
			if (sRootID != null && sRootID.length()>0) {
			} else {
				sRootID = DbMap.memSeq_SerialNo.getSerialNo();
			}
	
			//委托克重=克重*委托数量
			BigDecimal bd_hand_unit = TransUtil.HandToGram(req4001.prod_code);
			BigDecimal bd_entr_weight = bd_hand_unit.multiply(new BigDecimal(req4001.entr_amount));
					
			//交割价优先取递延行情均价，无行情时取延交收价格
			BigDecimal bd_deli_price=null;
			// Same price choice as the neutral buy: the cached quotation average, else the
			// delivery price.
			GsidsTDeferQuotation quo = QuotationThread.getDeferQuotation().get(req4001.prod_code);
			if(quo == null){
				bd_deli_price = TransUtil.getDeferDeliveryPrice(dbConn, req4001.prod_code);
			}
			else{
				bd_deli_price = quo.average;
			}
			BigDecimal bd_prod_exch_bal = bd_deli_price.multiply(bd_entr_weight);		
			CommUtil.WriteLog(2, "bd_prod_exch_bal:" + bd_prod_exch_bal);
			
			//卖：计算需占用的保证金
			ExchFare ef_entr_margin = TransUtil.getExchFareValueByExchBal(
					dbConn, exch_date, req4001.acct_no, req4001.prod_code,"105", bd_prod_exch_bal, req4001.entr_amount);
			// A neutral sell still takes margin (type 105) on the goods value.
			CommUtil.WriteLog(2, "ef_entr_margin:" + ef_entr_margin);
			
			//卖：交割准备货款=0
			ExchFare ef_deli_prepare = new ExchFare();
			if("3".equals(tpcd.variety_type)) {//银
			} 
			
			// The sell preparation stays a default ExchFare, as on the delivery sell path.
			CommUtil.WriteLog(2, "ef_deli_prepare:" + ef_deli_prepare);
			
			//只要会员登录即可进行交易
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tci.member_id);
	
			if (node==null||!node.Online) {
				throw new GessException(GessErrCode.HJ0006,
						"客户[" + req4001.acct_no + "]所属的会员[" + tci.member_id
								+ "]未登录交易所");
			}
			
			String member_id = node.MemberID;
			String trader_id = node.TraderID;
			
			try {
				// The 26 parameters add variety type and weight as on the delivery sell path, plus
				// both the margin and the preparation totals.
				cstmt = dbConn.prepareCall("call p_defer_mid_delivery_short_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				cstmt.setString(1, sLocalOrderNo);
				cstmt.setString(2, req4001.client_serial_no);
				cstmt.setString(3, sRootID);
				cstmt.setString(4, req4001.acct_no);
				cstmt.setString(5, req4001.cust_id);
				cstmt.setString(6, "4048");
				cstmt.setString(7, req4001.b_market_id);
				cstmt.setString(8, req4001.prod_code);
				cstmt.setString(9, tpcd.variety_type);
				cstmt.setLong(10, req4001.entr_amount);
				cstmt.setBigDecimal(11, bd_entr_weight);
				cstmt.setBigDecimal(12, bd_deli_price);
				cstmt.setBigDecimal(13, ef_entr_margin.sumSingle());
				cstmt.setBigDecimal(14, ef_deli_prepare.sumSingle());
				cstmt.setString(15, req4001.deli_flag);
				cstmt.setString(16, req4001.bs);
				cstmt.setString(17, req4001.match_type);
				cstmt.setString(18, req4001.order_send_type);
				cstmt.setString(19, "1");
				cstmt.setString(20, "1");
				cstmt.setString(21, exch_date);
				cstmt.setString(22, exch_time);
				cstmt.setString(23, TReqMsg.term_type);
				cstmt.setString(24, TReqMsg.branch_id);
				cstmt.setString(25,TReqMsg.user_id);
				cstmt.setString(26, trader_id);	
				cstmt.execute();
	
			} catch (SQLException sqle) {
				TradeUtil.throwSQLException(sqle);
			}
			
			GsidsTMiddleAppOrder reqMiddleAppOrder = new GsidsTMiddleAppOrder();
			
			reqMiddleAppOrder.orderNo = MsgUtil.StringToBytes(""); // 委托号
			reqMiddleAppOrder.instID = MsgUtil.StringToBytes(req4001.prod_code); // 合约代码
			reqMiddleAppOrder.clientID = MsgUtil.StringToBytes(req4001.cust_id); // 客户编码
			reqMiddleAppOrder.memberID = MsgUtil.StringToBytes(member_id); // 会员编码
			reqMiddleAppOrder.buyOrSell = MsgUtil.StringToChar(req4001.bs);
			reqMiddleAppOrder.applyDate = MsgUtil.StringToBytes(exch_date); // 申报日期
			reqMiddleAppOrder.applyTime = MsgUtil.StringToBytes(exch_time); // 申报时间
			reqMiddleAppOrder.amount = req4001.entr_amount;
			reqMiddleAppOrder.remainAmount = req4001.entr_amount; 
			reqMiddleAppOrder.cancelTime = MsgUtil.StringToBytes(""); 
			reqMiddleAppOrder.status = '1';
			reqMiddleAppOrder.localOrderID = MsgUtil.StringToBytes(sLocalOrderNo);
			reqMiddleAppOrder.traderID = MsgUtil.StringToBytes(trader_id);	
			reqMiddleAppOrder.cancelID = MsgUtil.StringToBytes(""); 
	
			reqMiddleAppOrder.ApiName = "ReqMiddleAppOrder";
			reqMiddleAppOrder.DataType = "TMiddleAppOrder";
			reqMiddleAppOrder.RootID = sRootID;
			
			if (node==null||!node.Online) {
				throw new GessException(GessErrCode.HJ0006, "客户["
						+ req4001.acct_no + "]所属的会员[" + tci.member_id
						+ "]未登录交易所");
			}
	
			// Exchange code 4048 goes to addBeforeOrder.
			boolean bIsBeforeOrder = TradeUtil.addBeforeOrder(dbConn, TReqMsg,
					req4001, reqMiddleAppOrder, exch_date, sRootID, "4048",
					member_id, trader_id);
	
			//提交事务
			dbConn.commit();
			DbMap.gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, req4001.acct_no);
			if ("01".equals(TReqMsg.term_type)
					|| "02".equals(TReqMsg.term_type)) {
				DbMap.gHtLocalOrderNoByTellerId.put(sLocalOrderNo,
						TReqMsg.user_id);
			} 
			// Sending is skipped when addBeforeOrder returned true.
			if (!bIsBeforeOrder) {
				GsiUtil.sendGsiMsg(node, reqMiddleAppOrder);
				GsiUtil.addBroadcastMsg(reqMiddleAppOrder);
			}
			rsp4001.local_order_no = sLocalOrderNo;
			rsp4001.client_serial_no = req4001.client_serial_no;
	
		} finally {
			if (cstmt != null)
				cstmt.close();
		}	
	}

	//撤销委托
	public static void dealDeferCancel(Connection dbConn, 
		String sLocalOrderNo, char offSetFlag, int iCancelAmount, char cEntrStat)
		throws SQLException, GessException, Exception{
		CallableStatement cstmt = null;
		// The offset flag picks the procedure: '0' (open) uses p_defer_open_cancel, while '1' and
		// '2' share p_defer_cov_cancel.
		try{
			//开仓多、空
			if('0' == offSetFlag){
				cstmt = dbConn.prepareCall("call p_defer_open_cancel(?,?,?)");
				cstmt.setString(1, sLocalOrderNo);
				cstmt.setInt(2, iCancelAmount);
				// The entry status char is passed as a one-character string.
				cstmt.setString(3, String.valueOf(cEntrStat));
				cstmt.execute();
			}
			//平多、平空
			else if('1'	== offSetFlag || '2' == offSetFlag)
			{
				cstmt = dbConn.prepareCall("call p_defer_cov_cancel(?,?,?)");
				cstmt.setString(1, sLocalOrderNo);
				cstmt.setInt(2, iCancelAmount);
				cstmt.setString(3, String.valueOf(cEntrStat));
				cstmt.execute();			
			}
			else
			{
				// Any other offset flag throws HJ4003 without touching the database.
				throw new GessException(GessErrCode.HJ4003, "开平标志错误［offSetFlag=" + offSetFlag + "]");
			}
		}
		finally{
			// The statement is closed whether or not the call succeeded.
			if(cstmt != null)
				cstmt.close();
		}
	}
	
	//递延交收撤销委托
	public static void dealDeferDeliveryCancel(Connection dbConn, 
		String sLocalOrderNo, String sProdCode, int iCancelAmount, char cEntrStat)
		throws SQLException, GessException, Exception
	{
		CallableStatement cstmt = null;
		try{
			// The account lookup by local order number acts only as an existence check: a null
			// result throws HJ9999 before any procedure call, and the account is not passed on.
			String acct_no = TransUtil.getAcctNoByOrderCustId(dbConn, sLocalOrderNo, 20);
			if(acct_no == null)
				throw new GessException(GessErrCode.HJ9999, "委托流水不存在！");	
			
			//磅重 = 手 * 克重
			BigDecimal bd_hand_unit = TransUtil.HandToGram(sProdCode);
			// The cancelled weight is grams per hand times cancelled hands, e.g. 1000 g and 3
			// hands give 3000; it is passed with the hand count.
			BigDecimal bd_cancel_weight = bd_hand_unit.multiply(new BigDecimal(iCancelAmount));
			
			// The procedure takes local number, hands, weight and status in that order.
			cstmt = dbConn.prepareCall(" call p_defer_delivery_cancel(?,?,?,?)");
			cstmt.setString(1, sLocalOrderNo);
			cstmt.setInt(2, iCancelAmount);
			cstmt.setBigDecimal(3, bd_cancel_weight);
			cstmt.setString(4, String.valueOf(cEntrStat));
			cstmt.execute();
			
		}finally{
			if(cstmt != null)
				cstmt.close();
		}
	}	
	
	//中立仓交收撤销委托
	public static void dealDeferMiddleDeliveryCancel(Connection dbConn, 
		String sLocalOrderNo, String sProdCode, int iCancelAmount, char cEntrStat)
		throws SQLException, GessException, Exception
	{
		CallableStatement cstmt = null;
		try{
			// Same existence check as the delivery cancel; an unknown local number throws HJ9999.
			String acct_no = TransUtil.getAcctNoByOrderCustId(dbConn, sLocalOrderNo, 20);				
			if(acct_no == null)
				throw new GessException(GessErrCode.HJ9999, "委托流水不存在！");	
			
			//磅重 = 手 * 克重
			BigDecimal bd_hand_unit = TransUtil.HandToGram(sProdCode);
			// Weight is derived the same way, from sProdCode and the cancelled hands.
			BigDecimal bd_cancel_weight = bd_hand_unit.multiply(new BigDecimal(iCancelAmount));
			
			// Neutral cancellations use p_defer_mid_delivery_cancel with the same four parameters.
			cstmt = dbConn.prepareCall(" call p_defer_mid_delivery_cancel(?,?,?,?)");
			cstmt.setString(1, sLocalOrderNo);
			cstmt.setInt(2, iCancelAmount);
			cstmt.setBigDecimal(3, bd_cancel_weight);
			cstmt.setString(4, String.valueOf(cEntrStat));
			cstmt.execute();
			
		}finally{
			if(cstmt != null)
				cstmt.close();
		}
	}	
			
	//递延合约成交委托处理	
	public static void dealDeferMatch(Connection dbConn, GsidsTDeferMatch TDeferMatch,
		String sMsgBody) throws SQLException, GessException, Exception{
		CallableStatement cstmt = null;
		t_prod_code_def tpcd = null;
		t_cust_info tci = null;
		t_variety tv = null;	
		String acct_no = "";
		String prod_code = "";
		String exch_date = "";	
		String log_head = "";
		try
		{
			// The match message's byte arrays are decoded with the platform default charset.
			// exch_date is the match date, so fares are looked up for the day of the fill.
			prod_code = new String(TDeferMatch.instID);
			exch_date = new String(TDeferMatch.matchDate);
			// log_head prefixes every level-2 log line with match number and order number.
			log_head = new String(TDeferMatch.matchNo) + ":" + new String(TDeferMatch.orderNo) + ":";
			// The account is found through the local order number; a null result means no entry
			// here owns the fill.
			acct_no = TransUtil.getAcctNoByOrderCustId(dbConn, new String(TDeferMatch.localOrderNo), 20);
	
			//无定单，入无流水成交
			if(acct_no == null){
				// Such a fill is stored with its raw message body by insertNoEntrFlowMatch, and
				// the method returns without pricing or posting it.
				TradeUtil.insertNoEntrFlowMatch(dbConn, TDeferMatch, sMsgBody);
				return;
			}
			
			// Broker IDs are read before the product and customer checks and are passed to
			// whichever procedure runs.
			String sBrokerIds = DbMap.memTab_acct_broker_info.getBrokerIds(acct_no);
			
			//计算成交货款
			BigDecimal bd_match_weight = (new BigDecimal(TDeferMatch.volume)).multiply(
					TransUtil.HandToGram(prod_code));
			// Fill value = price × volume × grams per hand, e.g. 300.5 × 2 hands × 1000 g =
			// 601000.
			BigDecimal bd_match_bal = TDeferMatch.price.multiply(bd_match_weight);				
			
			tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(prod_code);
			tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
	
			// Product, customer and variety must each exist in the memory tables; a missing one
			// throws its own error code before any procedure runs.
			if(tpcd == null)
				throw new GessException(GessErrCode.HJ4004,"成交所对应的合约代码[" + prod_code + "]不存在");
	
			if(tci == null)
				throw new GessException(GessErrCode.HJ1001, "成交所对应的客户号[" + acct_no + "不存在");
	
			//交割品种是否存在
			tv = DbMap.memTab_variety.getVariety(tpcd.variety_id);
			if(tv == null)
				throw new GessException(GessErrCode.HJ4014, "交割代码[" + tpcd.variety_id + "]不存在");				
				
			// 开关仓标志[0:开仓  1:平仓 2:强平]
			ExchFare ef_m_exch_fare = null;			
			// Open fills ('0') charge fee type 103 and margin type 105 on the fill value, each
			// split into bourse and member parts for the 16-parameter p_defer_open_match.
			if('0' == TDeferMatch.offsetFlag){ //开仓多、空
				//取成交货款手续费
				ef_m_exch_fare = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, acct_no, 
						prod_code, "103", bd_match_bal, TDeferMatch.volume);
				CommUtil.WriteLog(2, log_head + "ef_m_exch_fare:" + ef_m_exch_fare);		
				
				//取保证金			
				ExchFare ef_m_margin = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, acct_no, 
						prod_code, "105", bd_match_bal, TDeferMatch.volume);
				CommUtil.WriteLog(2, log_head + "ef_m_margin:" + ef_m_margin);	
																					
				cstmt = dbConn.prepareCall(" call p_defer_open_match(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				cstmt.setString(1, new String(TDeferMatch.matchNo));
				cstmt.setString(2, new String(TDeferMatch.orderNo));
				cstmt.setString(3, new String(TDeferMatch.localOrderNo));
				cstmt.setString(4, new String(TDeferMatch.instID));
				cstmt.setBigDecimal(5, TDeferMatch.price);
				cstmt.setInt(6, TDeferMatch.volume);
				cstmt.setBigDecimal(7, ef_m_margin.bd_bourse_fare);
				cstmt.setBigDecimal(8, ef_m_margin.bd_member_fare);
				cstmt.setBigDecimal(9, ef_m_exch_fare.bd_bourse_fare);
				cstmt.setBigDecimal(10, ef_m_exch_fare.bd_member_fare);
				cstmt.setString(11, String.valueOf(TDeferMatch.buyOrSell));
				cstmt.setString(12, new String(TDeferMatch.matchDate));
				cstmt.setString(13, new String(TDeferMatch.matchTime));
				cstmt.setString(14, String.valueOf(TDeferMatch.clientType));
				cstmt.setString(15, new String(TDeferMatch.memberID));
				cstmt.setString(16, sBrokerIds);
				cstmt.execute();				
			}
			
			// Close fills ('1' or '2') use fee type 104. The two ifs are independent, so any other
			// offset flag writes nothing and the method returns normally.
			if('1'	== TDeferMatch.offsetFlag || '2' == TDeferMatch.offsetFlag){ //平多、平空
				//计算交易所手续费(成交额收取比例)				
				ef_m_exch_fare = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, acct_no, 
						prod_code, "104", bd_match_bal, TDeferMatch.volume);
				CommUtil.WriteLog(2, log_head + "ef_m_exch_fare:" + ef_m_exch_fare);
				
				//【递延平仓】计算本次成交实现盈亏:盈亏 = (开仓价格 – 实际平仓价格）×克重×数量	
				StringBuffer sb_cov_surplus = new StringBuffer();
				// The helper returns the margin released by closing this volume at the fill price
				// and writes the realized surplus into the buffer as text, which is then parsed;
				// an empty buffer would make new BigDecimal throw NumberFormatException.
				ExchFare ef_m_release_margin = TransUtil.getCovMarginAndSurplusByNormal(
						dbConn, acct_no, TDeferMatch.buyOrSell, 
						prod_code, TDeferMatch.volume, TDeferMatch.price, sb_cov_surplus,false);				
				CommUtil.WriteLog(2, log_head + "ef_m_release_margin:" + ef_m_release_margin);
							      
				BigDecimal bd_cov_surplus = new BigDecimal(sb_cov_surplus.toString());						
				CommUtil.WriteLog(2, log_head + "bd_cov_surplus:" + bd_cov_surplus);
				
				cstmt = dbConn.prepareCall(" call p_defer_cov_match(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				cstmt.setString(1, new String(TDeferMatch.matchNo));
				cstmt.setString(2, new String(TDeferMatch.orderNo));
				cstmt.setString(3, new String(TDeferMatch.localOrderNo));
				cstmt.setString(4, new String(TDeferMatch.instID));
				cstmt.setBigDecimal(5, TDeferMatch.price);
				cstmt.setInt(6, TDeferMatch.volume);
				cstmt.setBigDecimal(7, ef_m_release_margin.bd_bourse_fare);
				cstmt.setBigDecimal(8, ef_m_release_margin.bd_member_fare);
				cstmt.setBigDecimal(9, ef_m_exch_fare.bd_bourse_fare);
				cstmt.setBigDecimal(10, ef_m_exch_fare.bd_member_fare);
				cstmt.setBigDecimal(11, bd_cov_surplus);			
				cstmt.setString(12, String.valueOf(TDeferMatch.buyOrSell));
				cstmt.setString(13, new String(TDeferMatch.matchDate));
				cstmt.setString(14, new String(TDeferMatch.matchTime));
				cstmt.setString(15, String.valueOf(TDeferMatch.clientType));
				cstmt.setString(16, new String(TDeferMatch.memberID));
				cstmt.setString(17, sBrokerIds);
				// Only the close procedure also receives the account number, as its 18th
				// parameter.
				cstmt.setString(18, acct_no);
				cstmt.execute();							
			}
		}
		finally
		{
			// The statement is closed on every path, including the early return for unmatched
			// fills.
			if(cstmt != null)
				cstmt.close();
		}		
	}	
	
	//延期交收成交处理
	public static void dealDeferDeliveryMatch(Connection dbConn, GsidsTDeferDeliveryAppMatch TDeferDeliveryAppMatch,
			String sMsgBody) throws SQLException, GessException, Exception
	{
			CallableStatement cstmt = null;
			t_prod_code_def tpcd = null;
			t_cust_info tci = null;
			t_variety tv = null;	
			String acct_no = "";
			String prod_code = "";
			String exch_date = "";	
			String log_head = "";
	
			try
			{
				prod_code = new String(TDeferDeliveryAppMatch.instID);
				exch_date = new String(TDeferDeliveryAppMatch.matchDate);
				log_head = new String(TDeferDeliveryAppMatch.matchNo) + ":" + new String(TDeferDeliveryAppMatch.orderNo) + ":";
				// The account is found through the message's LocalOrderNo field, as in
				// dealDeferMatch.
				acct_no = TransUtil.getAcctNoByOrderCustId(dbConn, new String(TDeferDeliveryAppMatch.LocalOrderNo), 20);
		
				//无定单，入无流水成交
				if(acct_no == null){
					// A fill with no owning entry is stored raw, and the method returns.
					TradeUtil.insertNoEntrFlowMatch(dbConn, TDeferDeliveryAppMatch, sMsgBody);
					return;
				}
				
				// Broker IDs are read before the existence checks.
				String sBrokerIds = DbMap.memTab_acct_broker_info.getBrokerIds(acct_no);
		
				tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(prod_code);
				tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
		
				// Missing product, customer or variety records each throw their own code.
				if(tpcd == null)
					throw new GessException(GessErrCode.HJ4004,"成交所对应的合约代码[" + prod_code + "]不存在");
		
				if(tci == null)
					throw new GessException(GessErrCode.HJ1001, "成交所对应的客户号[" + acct_no + "不存在");
		
				//交割品种是否存在
				tv = DbMap.memTab_variety.getVariety(tpcd.variety_id);
				if(tv == null)
					throw new GessException(GessErrCode.HJ4014, "交割代码[" + tpcd.variety_id + "]不存在");				
				
				//根据中立仓标志分别调用不同的存储过程
				if("0".equals(String.valueOf(TDeferDeliveryAppMatch.middleFlag)))//非中立仓
				{
					//计算成交结算价=延交收基准价
					BigDecimal bd_deli_price = TransUtil.getDeferDeliveryPrice(dbConn, prod_code);
					// Non-neutral fills (middleFlag '0') are priced at
					// TransUtil.getDeferDeliveryPrice, and the fill value is that price times
					// volume times grams per hand.
					BigDecimal bd_match_weight = (new BigDecimal(TDeferDeliveryAppMatch.volume)).multiply(
							TransUtil.HandToGram(prod_code));
					
					BigDecimal bd_match_bal = bd_deli_price.multiply(bd_match_weight);				
					// The preparation stays a default ExchFare for sells; only a buy ('b')
					// computes fare type 108 on the fill value.
					ExchFare ef_m_deli_prepare = new ExchFare();
					// 买：成交递延交割准备货款
					if( 'b' == TDeferDeliveryAppMatch.buyOrSell)
					{
						ef_m_deli_prepare = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, acct_no, 
								prod_code, "108", bd_match_bal, TDeferDeliveryAppMatch.volume);	
					}
					CommUtil.WriteLog(2, log_head + "ef_m_deli_prepare:" + ef_m_deli_prepare);		

					//计算本次成交实现盈亏:盈亏 = (开仓价格 – 实际平仓价格）    
					StringBuffer sb_cov_surplus = new StringBuffer();
					// The released margin is computed for the fill's own direction at the delivery
					// price.
					ExchFare ef_m_release_margin = TransUtil.getCovMarginAndSurplusByNormal(
							dbConn, acct_no, TDeferDeliveryAppMatch.buyOrSell, 
							prod_code, TDeferDeliveryAppMatch.volume, bd_deli_price, sb_cov_surplus,false);				
					CommUtil.WriteLog(2, log_head + "ef_m_release_margin:" + ef_m_release_margin);
								      
					cstmt = dbConn.prepareCall("call p_defer_delivery_match(?,?,?,?,?,?,?,?,?,?,?,?,?)");
					cstmt.setString(1, new String(TDeferDeliveryAppMatch.matchNo));
					cstmt.setString(2, new String(TDeferDeliveryAppMatch.orderNo));
					cstmt.setString(3, new String(TDeferDeliveryAppMatch.LocalOrderNo));
					cstmt.setString(4, new String(TDeferDeliveryAppMatch.instID));
					cstmt.setBigDecimal(5, bd_deli_price);
					cstmt.setInt(6, TDeferDeliveryAppMatch.volume);				
					// Positions 7 and 8 are net per side: preparation minus released margin, e.g.
					// bourse parts of 600000 and 60000 give 540000.
					cstmt.setBigDecimal(7, (ef_m_deli_prepare.bd_bourse_fare.subtract(ef_m_release_margin.bd_bourse_fare)));	
					cstmt.setBigDecimal(8, (ef_m_deli_prepare.bd_member_fare.subtract(ef_m_release_margin.bd_member_fare)));
					cstmt.setString(9, String.valueOf(TDeferDeliveryAppMatch.buyOrSell));
					cstmt.setString(10, new String(TDeferDeliveryAppMatch.matchDate));
					cstmt.setString(11, new String(TDeferDeliveryAppMatch.matchTime));	
					cstmt.setString(12, new String(TDeferDeliveryAppMatch.memberID));
					cstmt.setString(13, sBrokerIds);
					cstmt.execute();				
				}
				else
				{
					//计算成交结算价=递延行情价格
					BigDecimal bd_deli_price = null;
					// Neutral fills are priced like the neutral order handlers: the cached
					// quotation average, falling back to the delivery price.
					GsidsTDeferQuotation quo = QuotationThread.getDeferQuotation().get(prod_code);
					if(quo == null){
						bd_deli_price = TransUtil.getDeferDeliveryPrice(dbConn, prod_code);
					}
					else{
						bd_deli_price = quo.average;
					}	
					BigDecimal bd_match_weight = (new BigDecimal(TDeferDeliveryAppMatch.volume)).multiply(
							TransUtil.HandToGram(prod_code));
					BigDecimal bd_match_bal = bd_deli_price.multiply(bd_match_weight);							
					// As on the non-neutral path, only buys compute a delivery preparation.
					ExchFare ef_m_deli_prepare = new ExchFare();
					// 买：成交递延交割准备货款
					if( 'b' == TDeferDeliveryAppMatch.buyOrSell)
					{
						ef_m_deli_prepare =	TransUtil.getExchFareValueByExchBal(dbConn, exch_date, acct_no, 
								prod_code, "108", bd_match_bal, TDeferDeliveryAppMatch.volume);						
					}
					// ef_m_margin here uses fare type 105 on the match amount. Its bourse and
					// member parts go in positions 7 and 8.
					CommUtil.WriteLog(2, log_head + "ef_m_deli_prepare:" + ef_m_deli_prepare);
								
					// 买：成交冻结保证金
					ExchFare ef_m_margin =
					TransUtil.getExchFareValueByExchBal(dbConn, exch_date, acct_no, 
							prod_code, "105", bd_match_bal, TDeferDeliveryAppMatch.volume);						
					CommUtil.WriteLog(2, log_head + "ef_m_margin:" + ef_m_margin);
					
					// Preparation parts go separately at positions 9 and 10 rather than being
					// netted against margin as on the non-neutral path.
					cstmt = dbConn.prepareCall("call p_defer_mid_delivery_match(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
					cstmt.setString(1, new String(TDeferDeliveryAppMatch.matchNo));
					cstmt.setString(2, new String(TDeferDeliveryAppMatch.orderNo));
					cstmt.setString(3, new String(TDeferDeliveryAppMatch.LocalOrderNo));
					cstmt.setString(4, new String(TDeferDeliveryAppMatch.instID));
					cstmt.setBigDecimal(5, bd_deli_price);
					cstmt.setInt(6, TDeferDeliveryAppMatch.volume);
					cstmt.setBigDecimal(7, ef_m_margin.bd_bourse_fare);
					cstmt.setBigDecimal(8, ef_m_margin.bd_member_fare);
					cstmt.setBigDecimal(9, ef_m_deli_prepare.bd_bourse_fare);
					cstmt.setBigDecimal(10, ef_m_deli_prepare.bd_member_fare);
					cstmt.setString(11, String.valueOf(TDeferDeliveryAppMatch.buyOrSell));
					cstmt.setString(12, new String(TDeferDeliveryAppMatch.matchDate));
					cstmt.setString(13, new String(TDeferDeliveryAppMatch.matchTime));	
					cstmt.setString(14, new String(TDeferDeliveryAppMatch.memberID));	
					cstmt.setString(15, sBrokerIds);
					cstmt.execute();		
				}	
			}
			finally
			{
				// The statement is closed on every path, including the early return for unmatched
				// fills.
				if(cstmt != null)
					cstmt.close();
			}	
	}
		
}
