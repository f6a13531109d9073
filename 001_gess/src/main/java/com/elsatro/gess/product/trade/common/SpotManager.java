/*
 * Handles spot gold trading orders from entry through cancellation to fill. The buy and sell entry
 * methods first validate the request and compute the money or weight to reserve. They then call a
 * stored procedure that records the order, commit, and build a TSpotOrder message, which goes to
 * the member's gateway node unless TradeUtil.addBeforeOrder registers it as a pre-order. Cancel
 * requests are built from an existing entry flow, and cancel and match replies are applied through
 * further stored procedures. All of these methods share the DbMap in-memory tables and sequences
 * and use the caller's connection. In this class only the two entry methods commit.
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
import com.elsatro.gess.product.trade.ids.GsidsTSpotMatch;
import com.elsatro.gess.product.trade.ids.GsidsTSpotOrder;
import com.elsatro.gess.product.trade.ids.GsidsTSpotOrderCancel;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * 现货交易管理类
 *
 */
public class SpotManager {
	
	/**
	 * 处理现货撤单请求
	 * @param dbConn				连接
	 * @param TReqMsg				交易请求消息头
	 * @param entrflow				委托流水
	 * @param member_id				会员号
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void dealSpotOrderCancelReq(Connection dbConn, TransReqMsg TReqMsg,
			EntrFlow entrflow, String member_id) throws GessException, SQLException, Exception{
		// The cancel message is filled straight from the stored entry flow with String.getBytes,
		// which uses the platform default charset, whereas the order path goes through
		// MsgUtil.StringToBytes; the member id comes from the caller rather than from the flow.
		GsidsTSpotOrderCancel idsCancel = new GsidsTSpotOrderCancel();
		idsCancel.orderNo = entrflow.order_no.getBytes();
		idsCancel.instID = entrflow.prod_code.getBytes();
		idsCancel.clientID = entrflow.cust_id.getBytes();
		idsCancel.memberID = member_id.getBytes();
		idsCancel.traderID = entrflow.e_trader_id.getBytes();
		idsCancel.ApiName = "ReqSpotOrderCancel";
		idsCancel.DataType = "TSpotOrderCancel";
		// Each cancel request gets a fresh root ID from the serial sequence, independent of the
		// original order's root ID.
		idsCancel.RootID = DbMap.memSeq_SerialNo.getSerialNo();
		TradeUtil.sendCancelOrderReq(dbConn, idsCancel, TReqMsg, entrflow, member_id);
	}
	
	/**
	 * 处理现货买入请求（交易代码：4011）
	 * @param dbConn			连接
	 * @param TReqMsg			交易请求消息头
	 * @param req4001			交易请求消息体
	 * @param rsp4001			交易响应消息体
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void dealSpotBuyReq(Connection dbConn, TransReqMsg TReqMsg,
			ReqP4001 req4001, RspP4001 rsp4001) throws GessException, SQLException, Exception {
		// Passing an empty local order number makes the full overload generate one, while the
		// request header's serial number becomes the root ID unless it is empty too.
		dealSpotBuyReq(dbConn, TReqMsg, req4001, rsp4001, "", TReqMsg.serial_no);
	}
	
	/**
	 * 处理现货买入请求（交易代码：4011）
	 * @param dbConn			连接
	 * @param TReqMsg			交易请求消息头
	 * @param req4001			请求报文体
	 * @param rsp4001			响应报文体
	 * @param sLocalOrderNo		本地委托号
	 * @param sRootID         	消息根ID
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void dealSpotBuyReq(Connection dbConn, TransReqMsg TReqMsg,
			ReqP4001 req4001, RspP4001 rsp4001, 
			String sLocalOrderNo, String sRootID) throws GessException, SQLException, Exception {
		CallableStatement cstmt=null;
		try{
			// After the generic checks, only a plain buy is accepted: market "00", empty cov_type
			// and deli_flag, and bs "b". The equals and length() calls require all four fields to
			// be non-null.
			TradeUtil.checkRequest(dbConn, req4001 , "4011");
			if (!(req4001.b_market_id.equals("00") && req4001.cov_type.length() <= 0 && req4001.deli_flag.length() <= 0  
					&& req4001.bs.equals("b")))
				throw new GessException(GessErrCode.HJ0002,"交易标志错误！");	

			// The customer record supplies the member used to find the gateway node, and the
			// contract definition decides whether a reserve fund applies; neither is null-checked
			// here.
			t_cust_info tci=DbMap.memTab_cust_info.getCustInfo(req4001.acct_no);
			t_prod_code_def tpcd=DbMap.memTab_prod_code_def.getProdCodeDef(req4001.prod_code);
			
			String exch_date=CommUtil.getExchDate();
			String exch_time=CommUtil.getExchTime();
			//发生货款(每手克数 * 委托数量 * 委托价格)
			BigDecimal bd_hand_unit=TransUtil.HandToGram(req4001.prod_code);
			// Weight is grams per hand times hands, so with 100 g per hand and 3 hands the weight
			// is 300.
			BigDecimal bd_entr_weight=bd_hand_unit.multiply(new BigDecimal(req4001.entr_amount));
			// Goods value is weight times price rounded half-up to 2 places, e.g. 300 × 2.4567 =
			// 737.01. new BigDecimal(double) uses the exact binary value of entr_price, so
			// rounding applies to that value.
			BigDecimal bd_prod_exch_bal=bd_entr_weight.multiply(new BigDecimal(req4001.entr_price)).setScale(2, BigDecimal.ROUND_HALF_UP);
			//计算手续费
			ExchFare ef_exch_fare = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, req4001.acct_no, 
					req4001.prod_code, "101", bd_prod_exch_bal, req4001.entr_amount);
			//计算溢短备付金（交易所+会员）
			ExchFare ef_diff_margin=new ExchFare();
			// The overflow/shortage reserve is only computed for variety_type "2". Every other
			// variety keeps the default-constructed ExchFare, and its sumSingle() still feeds the
			// check amount and procedure parameter 13.
			if ( "2".equals(tpcd.variety_type) ){
				ef_diff_margin = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, req4001.acct_no, 
						req4001.prod_code, "106", bd_prod_exch_bal, req4001.entr_amount);
			}
			
			//本地委托号为空时生成本地委托号
			if( sLocalOrderNo==null || sLocalOrderNo.length()<=0 )
				sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNo();
			
			//如果消息根ID为空，则重新生成消息根ID
			if( sRootID==null || sRootID.length()<=0 )
				sRootID = DbMap.memSeq_SerialNo.getSerialNo();
			
			// The overdraft limit is passed to the procedure as parameter 16. The method does not
			// compare it against the check amount itself.
			double dFundOverMaxAmount = TradeUtil.getFundOverMaxAmount(dbConn, req4001.acct_no);
			//检查金额 = 溢短备付金 + 手续费 + 发生货款
			BigDecimal bd_check_bal = bd_prod_exch_bal.add(ef_diff_margin.sumSingle())
							.add(ef_exch_fare.sumSingle()).setScale(2, BigDecimal.ROUND_HALF_UP);
						
			// The check amount grows only when the marked-to-market surplus is negative. For
			// example, goods 737.01 plus fee 1.10 plus no reserve is 738.11, and with a surplus of
			// -50 it becomes 788.11.
			BigDecimal bd_surplus = TradeUtil.getMarkSurplus(dbConn, req4001.acct_no);
			if( bd_surplus.compareTo(new BigDecimal(0)) < 0 ){
				//存在浮亏时，检查金额再加上浮亏金额
				bd_check_bal = bd_check_bal.add(bd_surplus.abs());
			}
			
			// The gateway node for the customer's member must be online before anything is written
			// to the database. The member and trader IDs used from here on come from the node, not
			// from the customer record.
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tci.member_id);
			if (node == null || !node.Online)
				throw new GessException(GessErrCode.HJ0006, "客户[" +
						req4001.acct_no + "]所属的会员[" + tci.member_id + "]未登录交易所");

			String member_id = node.MemberID;
			String trader_id = node.TraderID;
			
			try{
				// The 26 placeholders must match p_spot_buy_req's parameter order position by
				// position. Adding or removing an argument means changing both this string and the
				// setters below.
				String sProcSql = "call p_spot_buy_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				cstmt = dbConn.prepareCall(sProcSql);
				
				cstmt.setString(1, sLocalOrderNo);
				cstmt.setString(2, req4001.client_serial_no);
				cstmt.setString(3, sRootID);
				cstmt.setString(4, req4001.acct_no);
				cstmt.setString(5, req4001.cust_id);
				cstmt.setString(6, "4011");
				cstmt.setString(7, req4001.b_market_id);
				cstmt.setString(8, req4001.prod_code);
				cstmt.setDouble(9, req4001.entr_price);
				cstmt.setInt(10, req4001.entr_amount);
				cstmt.setString(11, req4001.bs);
				cstmt.setBigDecimal(12, bd_prod_exch_bal);
				cstmt.setBigDecimal(13, ef_diff_margin.sumSingle());
				cstmt.setBigDecimal(14, ef_exch_fare.sumSingle());
				cstmt.setBigDecimal(15, bd_check_bal);
				cstmt.setDouble(16, dFundOverMaxAmount);
				cstmt.setString(17, req4001.match_type);
				cstmt.setString(18, req4001.order_send_type);
				cstmt.setString(19, "1");
				cstmt.setString(20, "1");
				cstmt.setString(21, exch_date);
				cstmt.setString(22, exch_time);
				cstmt.setString(23, TReqMsg.term_type);
				cstmt.setString(24, TReqMsg.branch_id);
				cstmt.setString(25, TReqMsg.user_id);
				cstmt.setString(26, trader_id);
				
				// The procedure runs on the caller's connection and is not committed until after
				// pre-order registration further down.
				cstmt.execute();
			}catch(SQLException sqle){
				// The SQLException is handed to TradeUtil.throwSQLException, and execution
				// continues past this point only if that call returns normally.
				TradeUtil.throwSQLException(sqle);
			}
			
			// The outgoing order starts with remainAmount equal to the full entrusted amount.
			// orderNo, cancelTime, cancelID and endorseInstID are sent empty.
			GsidsTSpotOrder reqSpotOrder = new GsidsTSpotOrder();
			reqSpotOrder.orderNo = MsgUtil.StringToBytes("");
			reqSpotOrder.instID = MsgUtil.StringToBytes(req4001.prod_code);
			reqSpotOrder.clientID = MsgUtil.StringToBytes(req4001.cust_id);
			reqSpotOrder.memberID = MsgUtil.StringToBytes(member_id);
			reqSpotOrder.buyOrSell = MsgUtil.StringToChar(req4001.bs);
			reqSpotOrder.applyDate = MsgUtil.StringToBytes(exch_date);
			reqSpotOrder.applyTime = MsgUtil.StringToBytes(exch_time);
			reqSpotOrder.traderID = MsgUtil.StringToBytes(trader_id);
			// The message price uses the same half-up, 2-decimal rounding of the double price as
			// the goods value.
			reqSpotOrder.price = new BigDecimal(req4001.entr_price).setScale(2, BigDecimal.ROUND_HALF_UP);
			reqSpotOrder.amount = req4001.entr_amount;
			reqSpotOrder.remainAmount = req4001.entr_amount;
			reqSpotOrder.cancelTime = MsgUtil.StringToBytes("");
			reqSpotOrder.cancelID = MsgUtil.StringToBytes("");
			reqSpotOrder.status = '1';
			// The buy path always sends matchType '1', whereas the sell path copies the request's
			// match_type.
			reqSpotOrder.matchType = '1';
			reqSpotOrder.endorseInstID = MsgUtil.StringToBytes("");
			reqSpotOrder.localOrderNo = MsgUtil.StringToBytes(sLocalOrderNo);
			reqSpotOrder.ApiName = "ReqSpotOrder";
			reqSpotOrder.DataType = "TSpotOrder";
			reqSpotOrder.RootID = sRootID;
			
			// The node checks here and in the sell method come after the procedure call but before
			// the commit.
			if (node == null || !node.Online)
				throw new GessException(GessErrCode.HJ0006,
						"客户[" + req4001.acct_no + "]所属的会员[" + tci.member_id + "]未登录交易所");

			//登记预埋委托，预埋委托暂不发送到网关
			boolean bIsBeforeOrder = TradeUtil.addBeforeOrder(dbConn, TReqMsg, req4001, reqSpotOrder, exch_date, sRootID, "4011", member_id, trader_id);
			
			// The order rows are committed before the in-memory maps are updated and the gateway
			// send is attempted. If sending throws after this point, the database changes stay
			// committed.
			dbConn.commit();
			
			//Add to global hashtable
			DbMap.gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, req4001.acct_no);
			
			//柜员终端记录本地委托号对应的柜员
			if ( "01".equals(TReqMsg.term_type) 
					|| "02".equals(TReqMsg.term_type) ) {
				// The teller map is filled only for terminal types "01" and "02". The account map
				// above is filled for every order.
				DbMap.gHtLocalOrderNoByTellerId.put(sLocalOrderNo, TReqMsg.user_id);
			}
			
			// A pre-order is stored but neither sent nor added to the broadcast memory. For other
			// orders, the broadcast entry is added only after sendGsiMsg returns.
			if(bIsBeforeOrder==false){
				//发送网关委托订单
				GsiUtil.sendGsiMsg(node, reqSpotOrder);
				//添加到广播内存中
				GsiUtil.addBroadcastMsg(reqSpotOrder);
			}
			
			//Response to client directly
			rsp4001.local_order_no = sLocalOrderNo;
			// The client receives its local order number and echoed serial number as soon as the
			// order is sent or stored, before any exchange reply.
			rsp4001.client_serial_no = req4001.client_serial_no;			
			
			// The money breakdown is logged only when the configured log-level check passes. It
			// runs after the commit, so the logging cannot affect the stored order.
			if( Constant.CFG_LOG_LEVEL.indexOf(2)>=0 ){
				LogInfo log = new LogInfo(500);
				log.appendln();
				log.append("\t");log.append("发生货款:");log.appendln(bd_prod_exch_bal);
				log.append("\t");log.append("手续费(交易所):");log.appendln(ef_exch_fare.bd_bourse_fare);
				log.append("\t");log.append("手续费(会员):");log.appendln(ef_exch_fare.bd_member_fare);
				log.append("\t");log.append("溢短备付金(交易所):");log.appendln(ef_diff_margin.bd_bourse_fare);
				log.append("\t");log.append("溢短备付金(会员):");log.appendln(ef_diff_margin.bd_member_fare);
				log.append("\t");log.append("浮亏检查金额:");log.appendln(bd_surplus);
				log.append("\t");log.append("资金透支额度:");log.appendln(dFundOverMaxAmount);
				log.append("\t");log.append("检查金额:");log.appendln(bd_check_bal);
				log.WriteINFO();
			}
			
		}finally{
			// The statement is closed on every exit path, including validation failures thrown
			// before prepareCall, where cstmt is still null.
			if( cstmt!=null )
				cstmt.close();
		}
	}
	
	/**
	 * 处理现货卖出请求（交易代码：4012）
	 * @param dbConn
	 * @param TReqMsg
	 * @param req4001
	 * @param rsp4001
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void dealSpotSellReq(Connection dbConn, TransReqMsg TReqMsg,
			ReqP4001 req4001, RspP4001 rsp4001) throws GessException, SQLException, Exception {
		// Like the buy overload, this generates a local order number and uses the header serial as
		// the root ID.
		dealSpotSellReq(dbConn, TReqMsg, req4001, rsp4001, "", TReqMsg.serial_no);
	}
	
	/**
	 * 处理现货卖出请求（交易代码：4012）
	 * @param dbConn			连接
	 * @param TReqMsg			交易请求消息头
	 * @param req4001			请求报文体
	 * @param rsp4001			响应报文体
	 * @param sLocalOrderNo		本地委托号
	 * @param sRootID			消息根ID
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void dealSpotSellReq(Connection dbConn, TransReqMsg TReqMsg,
			ReqP4001 req4001, RspP4001 rsp4001, 
			String sLocalOrderNo, String sRootID) throws GessException, SQLException, Exception {
		CallableStatement cstmt=null;
		try{
			// Only a plain sell passes: market "00", empty cov_type and deli_flag, and bs "s".
			// Anything else fails with HJ0002.
			TradeUtil.checkRequest(dbConn, req4001 , "4012");
			if (!(req4001.b_market_id.equals("00") && req4001.cov_type.length() <= 0 && req4001.deli_flag.length() <= 0  
					&& req4001.bs.equals("s")))
				throw new GessException(GessErrCode.HJ0002,"交易标志错误！");	
			
			t_cust_info tci=DbMap.memTab_cust_info.getCustInfo(req4001.acct_no);
			t_prod_code_def tpcd=DbMap.memTab_prod_code_def.getProdCodeDef(req4001.prod_code);

			String exch_date=CommUtil.getExchDate();
			String exch_time=CommUtil.getExchTime();
			//委托重量(每手克数 * 委托数量)
			BigDecimal bd_hand_unit=TransUtil.HandToGram(req4001.prod_code);
			// A sell reserves goods by weight rather than money, e.g. 100 g per hand × 3 hands =
			// 300. No fee or goods value is computed at entry.
			BigDecimal bd_entr_weight=bd_hand_unit.multiply(new BigDecimal(req4001.entr_amount));
			
			//本地委托号为空时生成本地委托号
			if( sLocalOrderNo==null || sLocalOrderNo.length()<=0 )
				sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNo();
			
			//如果消息根ID为空，则重新生成消息根ID
			if( sRootID==null || sRootID.length()<=0 )
				sRootID = DbMap.memSeq_SerialNo.getSerialNo();
			 
			// The contract's delivery variety must exist in the variety table, or the order fails
			// with HJ4014 before the procedure runs.
			t_variety tv = DbMap.memTab_variety.getVariety(tpcd.variety_id);
			if( tv==null )
				throw new GessException(GessErrCode.HJ4014, "交割品种代码[" + tpcd.variety_id + "]不存在");
			
			// The storage overdraft limit is looked up per account and variety, and goes to
			// procedure parameter 14 alongside the weight.
			double dStorverMaxAmount = TradeUtil.getStorageOverMaxAmount(dbConn, req4001.acct_no, tpcd.variety_id);

			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tci.member_id);
			if (node == null || !node.Online)
				throw new GessException(GessErrCode.HJ0006, "客户[" +
						req4001.acct_no + "]所属的会员[" + tci.member_id + "]未登录交易所");

			String member_id = node.MemberID;
			String trader_id = node.TraderID;
			
			try{
				// The 24 placeholders must match p_spot_sell_req's parameters in order. Unlike the
				// buy call, this one carries the variety ID and weight instead of money amounts.
				String sProcSql = "call p_spot_sell_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				cstmt = dbConn.prepareCall(sProcSql);
				
				cstmt.setString(1, sLocalOrderNo);
				cstmt.setString(2, req4001.client_serial_no);
				cstmt.setString(3, sRootID);
				cstmt.setString(4, req4001.acct_no);
				cstmt.setString(5, req4001.cust_id);
				cstmt.setString(6, "4012");
				cstmt.setString(7, req4001.b_market_id);
				cstmt.setString(8, req4001.prod_code);
				cstmt.setString(9, tpcd.variety_id);
				cstmt.setDouble(10, req4001.entr_price);
				cstmt.setInt(11, req4001.entr_amount);
				cstmt.setString(12, req4001.bs);
				// The entrusted weight, not a money value, goes into this slot.
				cstmt.setBigDecimal(13, bd_entr_weight);
				cstmt.setDouble(14, dStorverMaxAmount);
				cstmt.setString(15, req4001.match_type);
				cstmt.setString(16, req4001.order_send_type);
				cstmt.setString(17, "1");
				cstmt.setString(18, "1");
				cstmt.setString(19, exch_date);
				cstmt.setString(20, exch_time);
				cstmt.setString(21, TReqMsg.term_type);
				cstmt.setString(22, TReqMsg.branch_id);
				cstmt.setString(23, TReqMsg.user_id);
				cstmt.setString(24, trader_id);
				
				cstmt.execute();
			}catch(SQLException sqle){
				TradeUtil.throwSQLException(sqle);
			}

			GsidsTSpotOrder reqSpotOrder = new GsidsTSpotOrder();
			reqSpotOrder.orderNo = MsgUtil.StringToBytes("");
			reqSpotOrder.instID = MsgUtil.StringToBytes(req4001.prod_code);
			reqSpotOrder.clientID = MsgUtil.StringToBytes(req4001.cust_id);
			reqSpotOrder.memberID = MsgUtil.StringToBytes(member_id);
			reqSpotOrder.buyOrSell = MsgUtil.StringToChar(req4001.bs);
			reqSpotOrder.applyDate = MsgUtil.StringToBytes(exch_date);
			reqSpotOrder.applyTime = MsgUtil.StringToBytes(exch_time);
			reqSpotOrder.traderID = MsgUtil.StringToBytes(trader_id);
			// As in the buy path, the price is rounded half-up to 2 decimals before being sent.
			reqSpotOrder.price = new BigDecimal(req4001.entr_price).setScale(2, BigDecimal.ROUND_HALF_UP);
			reqSpotOrder.amount = req4001.entr_amount;
			reqSpotOrder.remainAmount = req4001.entr_amount;
			reqSpotOrder.cancelTime = MsgUtil.StringToBytes("");
			reqSpotOrder.cancelID = MsgUtil.StringToBytes("");
			reqSpotOrder.status = '1';
			// The sell path takes matchType from the request string through MsgUtil.StringToChar
			// rather than fixing it.
			reqSpotOrder.matchType = MsgUtil.StringToChar(req4001.match_type);
			reqSpotOrder.endorseInstID = MsgUtil.StringToBytes("");
			reqSpotOrder.localOrderNo = MsgUtil.StringToBytes(sLocalOrderNo);
			reqSpotOrder.ApiName = "ReqSpotOrder";
			reqSpotOrder.DataType = "TSpotOrder";
			reqSpotOrder.RootID = sRootID;
			
			if (node == null || !node.Online)
				throw new GessException(GessErrCode.HJ0006,
						"客户[" + req4001.acct_no + "]所属的会员[" + tci.member_id + "]未登录交易所");
			
			//登记预埋委托，预埋委托暂不发送到网关
			boolean bIsBeforeOrder = TradeUtil.addBeforeOrder(dbConn, TReqMsg, req4001, reqSpotOrder, exch_date, sRootID, "4012", member_id, trader_id);
			
			// As in the buy path, the commit precedes the map updates and the gateway send.
			dbConn.commit();
				
			//Add to global hashtable
			DbMap.gHtLocalOrderNoByAcctNo.put(sLocalOrderNo, req4001.acct_no);
			
			//柜员终端记录本地委托号对应的柜员
			if ( "01".equals(TReqMsg.term_type) 
					|| "02".equals(TReqMsg.term_type) ) {
				DbMap.gHtLocalOrderNoByTellerId.put(sLocalOrderNo, TReqMsg.user_id);
			}
			
			// Pre-orders are neither sent nor broadcast. For other orders the broadcast entry is
			// added only after sendGsiMsg returns.
			if(bIsBeforeOrder==false){
				//发送网关委托订单
				GsiUtil.sendGsiMsg(node, reqSpotOrder);
				//添加到广播内存中
				GsiUtil.addBroadcastMsg(reqSpotOrder);
			}
			
			//Response to client directly
			rsp4001.local_order_no = sLocalOrderNo;
			// The response carries the same two fields as the buy path.
			rsp4001.client_serial_no = req4001.client_serial_no;
			
		}finally{
			if( cstmt!=null )
				cstmt.close();
		}
	}
	
	/**
	 * 处理现货委托撤单
	 * @param dbConn		连接
	 * @param sLocalOrderNo	本地委托号
	 * @param sProdCode		合约代码
	 * @param bs			买入/卖出标志
	 * @param iCancelAmount	撤单数量
	 * @param cEntrStat		委托状态
	 * @throws SQLException	
	 * @throws GessException
	 * @throws Exception
	 */
	public static void dealSpotCancel(Connection dbConn, String sLocalOrderNo, String sProdCode, 
			char bs, int iCancelAmount, char cEntrStat) throws SQLException, GessException, Exception {
		
		// Neither branch commits, so the caller owns the transaction.
		CallableStatement cstmt = null;
		try{
			
			// The account lookup serves only as an existence check on the order flow. A null
			// result fails with HJ9999 before any procedure is called.
			String acct_no = TransUtil.getAcctNoByOrderCustId(dbConn, sLocalOrderNo, 20);
			if( acct_no==null )
				throw new GessException(GessErrCode.HJ9999, "委托流水不存在！");

			// The direction decides the procedure: a buy cancel releases by order number and
			// amount, while a sell cancel also needs the weight and variety.
			if (bs == 'b') {
				//买入委托撤单
				
				cstmt = dbConn.prepareCall(" call p_spot_buy_cancel(?,?,?)");

				cstmt.setString(1, sLocalOrderNo);
				cstmt.setInt(2, iCancelAmount);
				// The entry-state char is passed to the procedure as a one-character string.
				cstmt.setString(3, cEntrStat + "");
				
				cstmt.execute();

			} else if (bs == 's') {
				//卖出委托撤单
				
				//根据合约代码获取合约定义
				t_prod_code_def tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(sProdCode);
				// A sell cancel needs the contract definition for its variety; an unknown contract
				// fails with HJ4004.
				if (tpcd == null)
					throw new GessException(GessErrCode.HJ4004, "撤单的合约代码[" + sProdCode + "]不存在");

				t_variety tv = DbMap.memTab_variety.getVariety(tpcd.variety_id);
				if (tv == null)
					throw new GessException(GessErrCode.HJ4014, "交割品种代码["
							+ tpcd.variety_id + "]不存在");

				//计算撤单重量
				BigDecimal bd_hand_unit = TransUtil.HandToGram(sProdCode);
				// Cancelled weight is grams per hand times cancelled hands, e.g. 100 × 4 = 400.
				BigDecimal bd_cancel_weight = bd_hand_unit.multiply(new BigDecimal(iCancelAmount));

				cstmt = dbConn.prepareCall(" call p_spot_sell_cancel(?,?,?,?,?)");

				cstmt.setString(1, sLocalOrderNo);
				cstmt.setInt(2, iCancelAmount);
				cstmt.setBigDecimal(3, bd_cancel_weight);
				cstmt.setString(4, tpcd.variety_id);
				cstmt.setString(5, cEntrStat + "");
				
				cstmt.execute();
			} else {
				// Any direction other than 'b' or 's' fails with HJ4033 and no procedure runs.
				throw new GessException(GessErrCode.HJ4033, "响应报文的交易方向标志错误！[buyOrSell=" + bs + "]");
			}
		}finally{
			// Closed on all paths; cstmt stays null when the lookup or a validation throws first.
			if( cstmt!=null )
				cstmt.close();
		}
	}
	
	/**
	 * 处理推送的现货成交明细
	 * @param dbConn		连接
	 * @param TSpotMatch	现货成交明细
	 * @param sMsgBody		成交报文体
	 * @throws SQLException
	 * @throws GessException
	 */
	public static void dealSpotMatch(Connection dbConn, 
			GsidsTSpotMatch TSpotMatch, String sMsgBody) throws SQLException, GessException, Exception {
				
		// This method does not commit, so the caller decides when the procedure's writes become
		// final.
		CallableStatement cstmt=null;
		
		t_prod_code_def tpcd = null;
		t_cust_info tci = null;
		t_variety tv = null;
		
		String acct_no= "";
		String prod_code = "";
		String exch_date = ""; 
		
		try {
			// Contract code and exchange date are decoded from the pushed byte arrays with the
			// platform default charset, and the match date serves as the fee date.
			prod_code = new String(TSpotMatch.instID);
			exch_date = new String(TSpotMatch.matchDate);
			
			//获取委托流水信息
			acct_no = TransUtil.getAcctNoByOrderCustId(dbConn, new String(TSpotMatch.localOrderNo), 20);
			// A fill whose local order number has no entry flow is recorded through
			// insertNoEntrFlowMatch and the method returns without error.
			if( acct_no==null ){
				//委托流水不存在处理
				TradeUtil.insertNoEntrFlowMatch(dbConn, TSpotMatch, sMsgBody);
				return;
			}
			
			// Broker IDs for the account are passed as the last argument to either match
			// procedure.
			String sBrokerIds = DbMap.memTab_acct_broker_info.getBrokerIds(acct_no);
					
			//计算成交重量和成交金额
			BigDecimal bd_match_weight = new BigDecimal(TSpotMatch.volume).multiply(TransUtil.HandToGram(prod_code));
			// Match value is price times volume times grams per hand and is not rounded here, e.g.
			// 2.45 × (3 × 100) = 735.00. HandToGram runs before the contract null check below.
			BigDecimal bd_match_bal =TSpotMatch.price.multiply(bd_match_weight);
			
			//获取合约定义和客户信息
			tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(prod_code);
			tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			
			// A missing contract, customer or variety aborts with its own error code before any
			// fee calculation.
			if( tpcd==null )
				throw new GessException(GessErrCode.HJ4004, "成交所对应的合约代码[" + prod_code + "]不存在");
			
			if( tci==null )
				throw new GessException(GessErrCode.HJ1001, "成交所对应的客户号[" + acct_no + "不存在");
			
			tv = DbMap.memTab_variety.getVariety(tpcd.variety_id);
			if( tv==null )
				throw new GessException(GessErrCode.HJ4014, "交割代码[" + tpcd.variety_id + "]不存在");
			
			//计算溢短备付金（交易所,会员）
			ExchFare ef_m_diff_margin = new ExchFare();
			// The reserve is computed for variety_type "2" on either side, but only the buy
			// procedure receives it.
			if ( "2".equals(tpcd.variety_type) ){
				ef_m_diff_margin  = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, acct_no, 
						prod_code, "106", bd_match_bal, TSpotMatch.volume);
			}

			CommUtil.WriteLog(2, "ef_m_diff_margin:"+ef_m_diff_margin.toString());

			ExchFare ef_m_exch_fare = null;
			
			// A buy fill's fee uses code "101", the same code used for the buy fee at order entry.
			if (TSpotMatch.buyOrSell == 'b') {
				
				//计算买方手续费
				ef_m_exch_fare = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, acct_no, 
						prod_code, "101", bd_match_bal, TSpotMatch.volume);
				
				CommUtil.WriteLog(2, "ef_m_exch_fare:"+ef_m_exch_fare.toString());
				
					
				// There are 18 parameters: match identity, price, volume, value, weight, the
				// reserve split, the fee split (exchange and member), direction and broker IDs.
				cstmt = dbConn.prepareCall(" call p_spot_buy_match(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				
				cstmt.setString(1, new String(TSpotMatch.matchNo));
				cstmt.setString(2, new String(TSpotMatch.orderNo));
				cstmt.setString(3, new String(TSpotMatch.localOrderNo));
				cstmt.setString(4, new String(TSpotMatch.memberID));
				cstmt.setString(5, TSpotMatch.clientType+"");
				cstmt.setString(6, new String(TSpotMatch.matchDate));
				cstmt.setString(7, new String(TSpotMatch.matchTime));
				cstmt.setString(8, tpcd.variety_id);
				cstmt.setBigDecimal(9, TSpotMatch.price);
				cstmt.setInt(10, TSpotMatch.volume);
				cstmt.setBigDecimal(11, bd_match_bal);
				cstmt.setBigDecimal(12, bd_match_weight);
				cstmt.setBigDecimal(13, ef_m_diff_margin.bd_bourse_fare);
				cstmt.setBigDecimal(14, ef_m_diff_margin.bd_member_fare);
				cstmt.setBigDecimal(15, ef_m_exch_fare.bd_bourse_fare);
				cstmt.setBigDecimal(16, ef_m_exch_fare.bd_member_fare);
				cstmt.setString(17, TSpotMatch.buyOrSell+"");
				cstmt.setString(18, sBrokerIds);
				
				cstmt.execute();
			}
			
			// A sell fill's fee uses code "102". A direction other than 'b' or 's' runs neither
			// procedure and raises no error.
			if (TSpotMatch.buyOrSell == 's') {
				
				//计算卖方手续费
				ef_m_exch_fare = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, acct_no, 
						prod_code, "102", bd_match_bal, TSpotMatch.volume);
				
				CommUtil.WriteLog(2, "ef_m_exch_fare:"+ef_m_exch_fare.toString());
						
				// There are 16 parameters, the same layout as the buy call minus the two reserve
				// fields.
				cstmt = dbConn.prepareCall(" call p_spot_sell_match(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
					
				cstmt.setString(1, new String(TSpotMatch.matchNo));
				cstmt.setString(2, new String(TSpotMatch.orderNo));
				cstmt.setString(3, new String(TSpotMatch.localOrderNo));
				cstmt.setString(4, new String(TSpotMatch.memberID));
				cstmt.setString(5, TSpotMatch.clientType+"");
				cstmt.setString(6, new String(TSpotMatch.matchDate));
				cstmt.setString(7, new String(TSpotMatch.matchTime));
				cstmt.setString(8, tpcd.variety_id);
				cstmt.setBigDecimal(9, TSpotMatch.price);
				cstmt.setInt(10, TSpotMatch.volume);
				cstmt.setBigDecimal(11, bd_match_bal);
				cstmt.setBigDecimal(12, bd_match_weight);
				cstmt.setBigDecimal(13, ef_m_exch_fare.bd_bourse_fare);
				cstmt.setBigDecimal(14, ef_m_exch_fare.bd_member_fare);
				cstmt.setString(15, TSpotMatch.buyOrSell+"");
				cstmt.setString(16, sBrokerIds);
				
				cstmt.execute();
			}
		}finally{
			// Only the statement from the branch that ran is closed. The early return for fills
			// without an entry flow also passes through here with cstmt still null.
			if( cstmt!=null )
				cstmt.close();
		}
	}
}
