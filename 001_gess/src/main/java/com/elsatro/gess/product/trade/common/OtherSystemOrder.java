/*
 * Back-fills order-entry flow records for orders that came in through another system, by calling
 * database stored procedures on a JDBC connection the caller supplies. There is one mendEntrFlow
 * overload per order message type: spot, forward, neutral-warehouse delivery application, deferred
 * delivery application and deferred order. Each overload converts the message's byte fields to
 * strings and checks the account in the in-memory customer table. It then calls lockFund and
 * returns early if TransUtil already finds the local order number in the flow table. Otherwise it
 * works out weight and trade amount from the product's hand-to-gram unit, gets fares from
 * TransUtil, and calls one buy-side or sell-side procedure chosen by the order direction. No
 * method here commits or closes the connection; only the statements are closed, in finally blocks.
 */
package com.elsatro.gess.product.trade.common;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_prod_code_def;
import com.elsatro.gess.product.common.ExchFare;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.quotation.QuotationThread;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppOrder;
import com.elsatro.gess.product.trade.ids.GsidsTDeferOrder;
import com.elsatro.gess.product.trade.ids.GsidsTDeferQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTForwardOrder;
import com.elsatro.gess.product.trade.ids.GsidsTMiddleAppOrder;
import com.elsatro.gess.product.trade.ids.GsidsTSpotOrder;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Has no fields, and every method is static. Calls rely only on the connection passed in, the
 * shared DbMap memory tables and the QuotationThread quotation cache, so the class itself keeps
 * nothing between calls.
 */
public class OtherSystemOrder {

	/**
	 * 资金锁定
	 * 
	 * @throws GessException
	 */
	public static void lockFund(Connection dbConn, String acct_no)
			throws GessException, SQLException, Exception {

		// 预打开存储过程 sql 字符串
		String sProcSql = "";
		// prepare for execute stored proc,预打开存储过程语句对象
		CallableStatement cstmt = null;

		try {

			// P_CHECK_LOCK_FUND runs on the caller's connection and inside the caller's
			// transaction. Any SQLException from preparing or executing it reaches the caller
			// unchanged, because this method has no catch.
			sProcSql = "call P_CHECK_LOCK_FUND(?,?,?)";

			cstmt = dbConn.prepareCall(sProcSql);

			// The account number is the only caller-supplied argument. The two numeric parameters
			// are always 0 from this method, whichever overload calls it.
			cstmt.setString(1, acct_no);
			cstmt.setDouble(2, 0);
			cstmt.setDouble(3, 0);

			// The result is not read back. Any effect is whatever the procedure does inside the
			// database on this connection.
			cstmt.execute();

		} finally {

			// The statement is closed even when execute throws, and the connection stays open for
			// the mendEntrFlow call that follows.
			if (cstmt != null) {
				cstmt.close();
			}

		}

	}

	/**
	 * 流水表中没有本笔即期订单时，补录一条即期委托流水
	 * 
	 * @param dbConn
	 * @param idsTSpotOrder
	 * @param acct_no
	 * @throws GessException
	 */
	public static void mendEntrFlow(Connection dbConn,
			GsidsTSpotOrder idsTSpotOrder, String acct_no)
			throws GessException, SQLException, Exception {

		// 预打开存储过程 sql 字符串
		String sProcSql = null;
		// prepare for execute stored proc,预打开存储过程语句对象
		CallableStatement cstmt = null;
		// SQL failures from lockFund or the duplicate lookup are outside the inner try around the
		// procedure call, so they propagate as thrown. Only the statement-close in the finally
		// below runs on those paths.
		try {

			// Back-filled orders always carry an empty client serial number and send type "1". The
			// message's single-character direction and match type become one-character strings,
			// for example 'b' becomes "b".
			String client_serial_no = ""; // 客户端流水号
			// 委托发送方式
			String order_send_type = "1";

			// 委托本地编号
			String sLocalOrderNo = MsgUtil
					.ByteToString(idsTSpotOrder.localOrderNo);
			// 订单ID
			String sRootID = idsTSpotOrder.RootID;
			// 合约客户号
			String cust_id = MsgUtil.ByteToString(idsTSpotOrder.clientID);
			// 合约代码
			String prod_code = MsgUtil.ByteToString(idsTSpotOrder.instID);
			// 市场
			String b_market_id = "00";
			// 委托数量
			int entr_amount = idsTSpotOrder.amount;
			// 委托价格
			double entr_price = idsTSpotOrder.price.doubleValue();
			// 买卖
			String bs = idsTSpotOrder.buyOrSell + "";
			// 匹配类型
			String match_type = idsTSpotOrder.matchType + "";
			// 交易员ID
			String trader_id = MsgUtil.ByteToString(idsTSpotOrder.traderID);

			// The product definition comes from the memory table. variety_type decides whether the
			// price-difference fare is computed on a buy, and variety_id is passed to the sell
			// procedure at position 9.
			t_prod_code_def tpcd = DbMap.memTab_prod_code_def
					.getProdCodeDef(prod_code);

			// The customer record is checked only for presence. An unknown account throws HJ1001
			// before lockFund, the duplicate check or any procedure runs.
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if (tci == null) {
				throw new GessException(GessErrCode.HJ1001, "客户号["
						+ acct_no + "]不存在");
			}

			// 锁定资金
			OtherSystemOrder.lockFund(dbConn, acct_no);

			// === 判断该笔订单在流水表中是否已存在 ==
			if (TransUtil.getAcctNoByOrderCustId(dbConn, sLocalOrderNo) != null) {
				// 流水存在,什么都不做
				return;
			}

			// Date and time are read only after lockFund and the duplicate check. When the local
			// order number is already recorded, the method has returned above, so a repeated
			// message still runs lockFund but inserts nothing.
			String exch_date = CommUtil.getExchDate();
			String exch_time = CommUtil.getExchTime();

			// 计算成交金额
			BigDecimal bd_hand_unit = TransUtil.HandToGram(prod_code);
			// Weight is hand unit times quantity, and the amount is weight times price, rounded by
			// setScale(2, 4), which is ROUND_HALF_UP to two decimals. Example: unit 1, quantity 3,
			// price 250.1 gives weight 3. The product of the double's exact binary value is
			// slightly below 750.30, and rounding brings it to 750.30.
			BigDecimal bd_entr_weight = bd_hand_unit
					.multiply(new BigDecimal(entr_amount));
			// 委托成交金额=委托数量*单位重量*成交价格
			BigDecimal bd_prod_exch_bal = bd_entr_weight.multiply(
					new BigDecimal(entr_price)).setScale(2, 4);

			// Only a buy computes fares. The sell side computes none and passes the weight
			// instead. A direction other than 'b' or 's' calls no procedure and the method returns
			// normally after the lock.
			if (idsTSpotOrder.buyOrSell == 'b') {
				// 申报手续费
				ExchFare ef_exch_fare = TransUtil
						.getExchFareValueByExchBal(dbConn, exch_date, acct_no,
								prod_code, "101",
								bd_prod_exch_bal, entr_amount);

				// 差价
				ExchFare ef_diff_margin = new ExchFare();
				// The price-difference fare is looked up only when variety_type equals "2". For
				// any other type, the freshly constructed ExchFare is passed, and its sumSingle()
				// fills position 13.
				if ("2".equals(tpcd.variety_type)) { // 品种类别为2时计算差价
					ef_diff_margin = TransUtil.getExchFareValueByExchBal(
							dbConn, exch_date, acct_no, prod_code,
							"106", bd_prod_exch_bal,
							entr_amount);
				}

				// This catch sees only SQLExceptions from preparing or executing the buy
				// procedure; they are handed to TradeUtil.throwSQLException. The fare lookups
				// above sit outside this try.
				try {

					// Arguments must match the 26 placeholders in order. Positions 6, 15, 16, 19,
					// 20 and 23 to 25 hold fixed values for every back-filled spot buy, while 21
					// and 22 carry the exchange date and time.
					sProcSql = "call p_spot_buy_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

					cstmt = dbConn.prepareCall(sProcSql);

					cstmt.setString(1, sLocalOrderNo);
					cstmt.setString(2, client_serial_no);
					cstmt.setString(3, sRootID);
					cstmt.setString(4, acct_no);
					cstmt.setString(5, cust_id);
					cstmt.setString(6, "4011");
					cstmt.setString(7, b_market_id);
					cstmt.setString(8, prod_code);
					cstmt.setDouble(9, entr_price);
					cstmt.setInt(10, entr_amount);
					cstmt.setString(11, bs);
					cstmt.setBigDecimal(12, bd_prod_exch_bal);
					// Position 13 takes the price-difference fare and 14 the declaration fare,
					// each reduced to one value by ExchFare.sumSingle().
					cstmt.setBigDecimal(13, ef_diff_margin.sumSingle());
					cstmt.setBigDecimal(14, ef_exch_fare.sumSingle());
					cstmt.setBigDecimal(15, BigDecimal.ZERO);
					cstmt.setDouble(16, 0);
					cstmt.setString(17, match_type);
					cstmt.setString(18, order_send_type);
					cstmt.setString(19, "1");
					cstmt.setString(20, "1");
					cstmt.setString(21, exch_date);
					cstmt.setString(22, exch_time);
					cstmt.setString(23, "11");
					// 即期成交订单编号
					cstmt.setString(24, "");
					cstmt.setString(25, "");
					cstmt.setString(26, trader_id); // 交易员id

					cstmt.execute();

				} catch (SQLException sqle) {

					TradeUtil.throwSQLException(sqle);

				}
			} else if (idsTSpotOrder.buyOrSell == 's') {

				try {

					// Has 24 placeholders, two fewer than the buy call. It adds variety_id at 9,
					// passes the weight rather than the money amount at 13 and a fixed -1000000000
					// at 14, which shifts date and time to 19 and 20.
					sProcSql = "call p_spot_sell_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

					cstmt = dbConn.prepareCall(sProcSql);

					cstmt.setString(1, sLocalOrderNo);
					cstmt.setString(2, client_serial_no);
					cstmt.setString(3, sRootID);
					cstmt.setString(4, acct_no);
					cstmt.setString(5, cust_id);
					cstmt.setString(6, "4012");
					cstmt.setString(7, b_market_id);
					cstmt.setString(8, prod_code);
					cstmt.setString(9, tpcd.variety_id);
					cstmt.setDouble(10, entr_price);
					cstmt.setInt(11, entr_amount);
					cstmt.setString(12, bs);
					cstmt.setBigDecimal(13, bd_entr_weight);
					cstmt.setDouble(14, -1000000000);
					cstmt.setString(15, match_type);
					cstmt.setString(16, order_send_type);
					cstmt.setString(17, "1");
					cstmt.setString(18, "1");
					cstmt.setString(19, exch_date);
					cstmt.setString(20, exch_time);
					cstmt.setString(21, "11");
					// 即期成交订单编号
					cstmt.setString(22, "");
					cstmt.setString(23, "");
					cstmt.setString(24, trader_id); // 交易员id

					cstmt.execute();

				} catch (SQLException sqle) {

					TradeUtil.throwSQLException(sqle);

				}

			}

			/* 其他买卖方向不处理 */

		} finally {

			// At most one procedure statement is prepared per call, so this single close covers
			// whichever one was created. lockFund's statement was already closed inside lockFund.
			if (cstmt != null) {
				cstmt.close();
			}

		}

	}

	/**
	 * 流水表中没有本笔远期订单时，补录一条远期委托流水
	 * 
	 * @param dbConn
	 * @param idsTForwardOrder
	 * @param acct_no
	 * @throws GessException
	 */
	public static void mendEntrFlow(Connection dbConn,
			GsidsTForwardOrder idsTForwardOrder, String acct_no)
			throws GessException, SQLException, Exception {
		// prepare for execute stored proc,预打开存储过程语句对象
		CallableStatement cstmt = null;
		// Compared with the spot overload, this one uses market "01" and a fixed offset flag "0".
		// It also computes the margin and exchange fares once, before the direction branch, so the
		// long and short calls receive identical fare values.
		try {

			String client_serial_no = ""; // 客户端流水号
			// 委托发送方式
			String order_send_type = "1";

			// 委托本地编号
			String sLocalOrderNo = MsgUtil
					.ByteToString(idsTForwardOrder.localOrderNo);
			// 订单ID
			String sRootID = idsTForwardOrder.RootID;
			// 合约客户号
			String cust_id = MsgUtil.ByteToString(idsTForwardOrder.clientID);
			// 合约代码
			String prod_code = MsgUtil.ByteToString(idsTForwardOrder.instID);
			// 市场
			String b_market_id = "01";
			// 委托数量
			int entr_amount = idsTForwardOrder.amount;
			// 委托价格
			double entr_price = idsTForwardOrder.price.doubleValue();

			// 买卖
			String bs = idsTForwardOrder.buyOrSell + "";
			// 匹配类型
			String match_type = idsTForwardOrder.matchType + "";
			// 交易员ID
			String trader_id = MsgUtil.ByteToString(idsTForwardOrder.traderID);

			// 冲销标志
			String offset_flag = "0";

			// As with spot, an unknown account stops the call with HJ1001 before anything touches
			// the database.
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if (tci == null) {
				throw new GessException(GessErrCode.HJ1001, "客户号["
						+ acct_no + "]不存在");
			}

			// 锁定资金
			OtherSystemOrder.lockFund(dbConn, acct_no);

			// === 判断该笔订单在流水表中是否已存在 ==
			if (TransUtil.getAcctNoByOrderCustId(dbConn, sLocalOrderNo) != null) {
				// 流水存在,什么都不做
				return;
			}

			String exch_date = CommUtil.getExchDate();
			String exch_time = CommUtil.getExchTime();

			// 计算成交金额
			BigDecimal bd_hand_unit = TransUtil.HandToGram(prod_code);
			// The amount here is price times weight with no setScale, so it keeps the full scale
			// that new BigDecimal(double) produces. For price 250.1 and weight 3 it is about
			// 750.29999999999998 rather than 750.30, and that exact value goes to both fare
			// lookups.
			BigDecimal bd_entr_amount = bd_hand_unit
					.multiply(new BigDecimal(entr_amount));
			BigDecimal bd_prod_exch_bal = new BigDecimal(entr_price)
					.multiply(bd_entr_amount);

			t_prod_code_def pcd = DbMap.memTab_prod_code_def
					.getProdCodeDef(prod_code);
			// The product check comes after lockFund and the duplicate check, so a missing
			// definition throws HJ4004 only after the lock has already run.
			if (pcd == null) {
				throw new GessException(GessErrCode.HJ4004, "合约代码 "
						+ prod_code + " 不存在");
			}

			// 保证金、交收准备金、交易手续费
			ExchFare ef_margin = TransUtil.getExchFareValueByExchBal(dbConn,
					exch_date, acct_no, prod_code,
					"105", bd_prod_exch_bal,
					entr_amount);

			// The delivery-reserve fare is never looked up for forward orders. This default
			// ExchFare's sumSingle() fills position 15 on both sides.
			ExchFare ef_deli_prepare = new ExchFare();

			ExchFare ef_exch_fare = TransUtil
					.getExchFareValueByExchBal(dbConn, exch_date, acct_no,
							prod_code, "103",
							bd_prod_exch_bal, entr_amount);

			// The long and short calls both take 28 arguments and differ only in procedure name
			// and the code at position 7. Position 1 is the fixed 9999999, bound with setInt on
			// the buy side and setLong on the sell side.
			if (idsTForwardOrder.buyOrSell == 'b') {

				try {
					cstmt = dbConn
							.prepareCall("call p_forward_long_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

					cstmt.setInt(1, 9999999);
					cstmt.setString(2, sLocalOrderNo);
					cstmt.setString(3, client_serial_no);
					cstmt.setString(4, sRootID);
					cstmt.setString(5, acct_no);
					cstmt.setString(6, cust_id);
					cstmt.setString(7, "4021");
					cstmt.setString(8, b_market_id);
					cstmt.setString(9, prod_code);
					cstmt.setDouble(10, entr_price);
					// Quantity is bound as a long here, whereas the spot calls bind it with
					// setInt.
					cstmt.setLong(11, entr_amount);
					cstmt.setString(12, offset_flag);
					cstmt.setString(13, bs);
					cstmt.setBigDecimal(14, ef_margin.sumSingle());
					cstmt.setBigDecimal(15, ef_deli_prepare.sumSingle());
					cstmt.setBigDecimal(16, ef_exch_fare.sumSingle());
					cstmt.setBigDecimal(17, BigDecimal.ZERO);
					cstmt.setDouble(18, 0);
					cstmt.setString(19, match_type);
					cstmt.setString(20, order_send_type);
					cstmt.setString(21, "1");
					cstmt.setString(22, "1");
					cstmt.setString(23, exch_date);
					cstmt.setString(24, exch_time);
					cstmt.setString(25, "11");
					// 成交订单编号
					cstmt.setString(26, "");
					cstmt.setString(27, "");
					cstmt.setString(28, trader_id); // 交易员id

					cstmt.execute();

				} catch (SQLException sqle) {

					TradeUtil.throwSQLException(sqle);

				}
			} else if (idsTForwardOrder.buyOrSell == 's') {

				try {
					cstmt = dbConn
							.prepareCall("call p_forward_short_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

					cstmt.setLong(1, 9999999);
					cstmt.setString(2, sLocalOrderNo);
					cstmt.setString(3, client_serial_no);
					cstmt.setString(4, sRootID);
					cstmt.setString(5, acct_no);
					cstmt.setString(6, cust_id);
					cstmt.setString(7, "4022");
					cstmt.setString(8, b_market_id);
					cstmt.setString(9, prod_code);
					cstmt.setDouble(10, entr_price);
					cstmt.setLong(11, entr_amount);
					cstmt.setString(12, offset_flag);
					cstmt.setString(13, bs);
					cstmt.setBigDecimal(14, ef_margin.sumSingle());
					cstmt.setBigDecimal(15, ef_deli_prepare.sumSingle());
					cstmt.setBigDecimal(16, ef_exch_fare.sumSingle());
					cstmt.setBigDecimal(17, BigDecimal.ZERO);
					cstmt.setDouble(18, 0);
					cstmt.setString(19, match_type);
					cstmt.setString(20, order_send_type);
					cstmt.setString(21, "1");
					cstmt.setString(22, "1");
					cstmt.setString(23, exch_date);
					cstmt.setString(24, exch_time);
					cstmt.setString(25, "11");
					// 成交订单编号
					cstmt.setString(26, "");
					cstmt.setString(27, "");
					cstmt.setString(28, trader_id); // 交易员id

					// As on the buy side, only SQLExceptions from this procedure call reach
					// TradeUtil.throwSQLException; the fare lookups ran before the branch.
					cstmt.execute();
				} catch (SQLException sqle) {

					// 不需要解析,直接抛出
					TradeUtil.throwSQLException(sqle);

				}

			}

			/* 其他买卖方向不处理 */
		} finally {
			if (cstmt != null) {
				cstmt.close();
			}
		}

	}

	/**
	 * 流水表中没有本笔中立仓交收申报时，补录一条委托流水
	 * 
	 * @param dbConn
	 * @param idsTMiddleAppOrder
	 * @param acct_no
	 * @throws GessException
	 */
	public static void mendEntrFlow(Connection dbConn,
			GsidsTMiddleAppOrder idsTMiddleAppOrder, String acct_no)
			throws GessException, SQLException, Exception {
		// 预打开存储过程 sql 字符串
		String sProcSql = null;
		// prepare for execute stored proc,预打开存储过程语句对象
		CallableStatement cstmt = null;
		// The application message carries no price, so the delivery price is derived below.
		// deli_flag is "2" here and match type is always "1" rather than read from the message.
		try {

			String client_serial_no = ""; // 客户端流水号
			// 委托发送方式
			String order_send_type = "1";

			// 委托本地编号
			String sLocalOrderNo = MsgUtil
					.ByteToString(idsTMiddleAppOrder.localOrderID);
			// 订单ID
			String sRootID = idsTMiddleAppOrder.RootID;
			// 合约客户号
			String cust_id = MsgUtil.ByteToString(idsTMiddleAppOrder.clientID);
			// 合约代码
			String prod_code = MsgUtil.ByteToString(idsTMiddleAppOrder.instID);
			// 市场
			String b_market_id = "02";
			// 委托数量
			int entr_amount = idsTMiddleAppOrder.amount;

			// 买卖
			String bs = idsTMiddleAppOrder.buyOrSell + "";
			// 交易员ID
			String trader_id = MsgUtil.ByteToString(idsTMiddleAppOrder.traderID);
			// 交收类别
			String deli_flag = "2";
			// 匹配类型
			String match_type = "1";

			// Only the short branch reads this definition, passing its variety_type at position 9.
			t_prod_code_def tpcd = DbMap.memTab_prod_code_def
					.getProdCodeDef(prod_code);

			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if (tci == null) {
				throw new GessException(GessErrCode.HJ1001, "客户号["
						+ acct_no + "]不存在");
			}

			// 锁定资金
			OtherSystemOrder.lockFund(dbConn, acct_no);

			// === 判断该笔订单在流水表中是否已存在 ==
			if (TransUtil.getAcctNoByOrderCustId(dbConn, sLocalOrderNo) != null) {
				// 流水存在,什么都不做
				return;
			}

			String exch_date = CommUtil.getExchDate();
			String exch_time = CommUtil.getExchTime();

			// 计算成交金额
			BigDecimal bd_hand_unit = TransUtil.HandToGram(prod_code);
			BigDecimal bd_entr_weight = bd_hand_unit
					.multiply(new BigDecimal(entr_amount));

			// 交收价格: 有行情时取行情均价, 否则取延期交收价
			BigDecimal bd_deli_price = null;
			// The deferred quotation cache is keyed by product code. When it holds an entry, its
			// average becomes the delivery price; otherwise TransUtil.getDeferDeliveryPrice reads
			// one through the connection. The chosen price feeds both the amount and the procedure
			// argument.
			GsidsTDeferQuotation quo = QuotationThread
					.getDeferQuotation().get(prod_code);
			if (quo == null) {
				bd_deli_price = TransUtil.getDeferDeliveryPrice(dbConn,
						prod_code);
			} else {
				bd_deli_price = quo.average;
			}

			// 委托成交金额=委托数量*单位重量*交收价格
			BigDecimal bd_prod_exch_bal = bd_deli_price
					.multiply(bd_entr_weight);
			// BigDecimal multiplication adds scales, so a delivery price of 300.00 and weight 2
			// give 600.00. This amount is logged at level 2 before the margin lookup uses it.
			CommUtil.WriteLog(2, "bd_prod_exch_bal:"
					+ bd_prod_exch_bal);

			// 委托保证金
			ExchFare ef_entr_margin = TransUtil.getExchFareValueByExchBal(
					dbConn, exch_date, acct_no, prod_code,
					"105", bd_prod_exch_bal,
					entr_amount);
			// The entrusted margin is computed once for both sides and passed at position 11 on a
			// buy and position 13 on a sell.
			CommUtil.WriteLog(2, "ef_entr_margin:" + ef_entr_margin);

			// One try covers both branches, so any SQLException raised inside it, including one
			// from the buy-side reserve lookup, goes to TradeUtil.throwSQLException. The margin
			// lookup above is outside it.
			try {

				if (idsTMiddleAppOrder.buyOrSell == 'b') {

					// 交收准备金
					ExchFare ef_deli_prepare = TransUtil
							.getExchFareValueByExchBal(dbConn, exch_date, acct_no,
									prod_code,
									"108",
									bd_prod_exch_bal, entr_amount);

					CommUtil.WriteLog(2, "ef_deli_prepare:"
							+ ef_deli_prepare);

					// Has 24 placeholders. Price goes at 10, margin and reserve at 11 and 12, and
					// deli_flag at 13; the trailing fixed flags match the other overloads.
					sProcSql = "call p_defer_mid_delivery_long_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

					cstmt = dbConn.prepareCall(sProcSql);

					cstmt.setString(1, sLocalOrderNo);
					cstmt.setString(2, client_serial_no);
					cstmt.setString(3, sRootID);
					cstmt.setString(4, acct_no);
					cstmt.setString(5, cust_id);
					cstmt.setString(6, "4047");
					cstmt.setString(7, b_market_id);

					cstmt.setString(8, prod_code);
					cstmt.setLong(9, entr_amount);
					cstmt.setBigDecimal(10, bd_deli_price);
					cstmt.setBigDecimal(11, ef_entr_margin.sumSingle());
					cstmt.setBigDecimal(12, ef_deli_prepare.sumSingle());
					cstmt.setString(13, deli_flag);
					cstmt.setString(14, bs);
					cstmt.setString(15, match_type);
					cstmt.setString(16, order_send_type);
					cstmt.setString(17, "1");
					cstmt.setString(18, "1");
					cstmt.setString(19, exch_date);
					cstmt.setString(20, exch_time);
					cstmt.setString(21, "11");
					// 成交订单编号
					cstmt.setString(22, "");
					cstmt.setString(23, "");
					cstmt.setString(24, trader_id); // 交易员id

					cstmt.execute();

				} else if (idsTMiddleAppOrder.buyOrSell == 's') {

					// Has 26 placeholders. Compared with the buy call it adds variety_type at 9
					// and weight at 11, passes BigDecimal.ZERO as the reserve at 14, and shifts
					// later positions by two.
					sProcSql = "call p_defer_mid_delivery_short_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

					cstmt = dbConn.prepareCall(sProcSql);

					cstmt.setString(1, sLocalOrderNo);
					cstmt.setString(2, client_serial_no);
					cstmt.setString(3, sRootID);
					cstmt.setString(4, acct_no);
					cstmt.setString(5, cust_id);
					cstmt.setString(6, "4048");
					cstmt.setString(7, b_market_id);
					cstmt.setString(8, prod_code);
					cstmt.setString(9, tpcd.variety_type);
					cstmt.setLong(10, entr_amount);
					cstmt.setBigDecimal(11, bd_entr_weight);
					cstmt.setBigDecimal(12, bd_deli_price);
					cstmt.setBigDecimal(13, ef_entr_margin.sumSingle());
					cstmt.setBigDecimal(14, BigDecimal.ZERO);
					cstmt.setString(15, deli_flag);
					cstmt.setString(16, bs);
					cstmt.setString(17, match_type);
					cstmt.setString(18, order_send_type);
					cstmt.setString(19, "1");
					cstmt.setString(20, "1");
					cstmt.setString(21, exch_date);
					cstmt.setString(22, exch_time);
					cstmt.setString(23, "11");
					// 成交订单编号
					cstmt.setString(24, "");
					cstmt.setString(25, "");
					cstmt.setString(26, trader_id); // 交易员id

					cstmt.execute();

				}

			} catch (SQLException sqle) {

				TradeUtil.throwSQLException(sqle);

			}
			/* 其他买卖方向不处理 */

		} finally {
			// Closes whichever of the two statements was prepared; when the direction matched
			// neither, cstmt is null and nothing is closed.
			if (cstmt != null) {
				cstmt.close();
			}
		}

	}

	/**
	 * 流水表中没有本笔延期交收申报时，补录一条委托流水
	 * 
	 * @param dbConn
	 * @param idsTDeferDeliveryAppOrder
	 * @param acct_no
	 * @throws GessException
	 */
	public static void mendEntrFlow(Connection dbConn,
			GsidsTDeferDeliveryAppOrder idsTDeferDeliveryAppOrder,
			String acct_no) throws GessException, SQLException, Exception {

		// prepare for execute stored proc,预打开存储过程语句对象
		CallableStatement cstmt = null;
		// Unlike the neutral-warehouse overload, this one always takes the delivery price from
		// TransUtil.getDeferDeliveryPrice, never from the quotation cache. It computes no
		// entrusted margin and uses deli_flag "1".
		try {

			String client_serial_no = ""; // 客户端流水号
			// 委托发送方式
			String order_send_type = "1";

			// 委托本地编号
			String sLocalOrderNo = MsgUtil
					.ByteToString(idsTDeferDeliveryAppOrder.localOrderID);
			// 订单ID
			String sRootID = idsTDeferDeliveryAppOrder.RootID;
			// 合约客户号
			String cust_id = MsgUtil
					.ByteToString(idsTDeferDeliveryAppOrder.clientID);
			// 合约代码
			String prod_code = MsgUtil
					.ByteToString(idsTDeferDeliveryAppOrder.instID);
			// 市场
			String b_market_id = "02";
			// 委托数量
			int entr_amount = idsTDeferDeliveryAppOrder.amount;

			// 买卖
			String bs = idsTDeferDeliveryAppOrder.buyOrSell + "";
			// 交易员ID
			String trader_id = MsgUtil
					.ByteToString(idsTDeferDeliveryAppOrder.traderID);
			// 交收类别
			String deli_flag = "1";
			// 匹配类型
			String match_type = "1";

			t_prod_code_def tpcd = DbMap.memTab_prod_code_def
					.getProdCodeDef(prod_code);

			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if (tci == null) {
				throw new GessException(GessErrCode.HJ1001, "客户号["
						+ acct_no + "]不存在");
			}

			// 锁定资金
			OtherSystemOrder.lockFund(dbConn, acct_no);

			// === 判断该笔订单在流水表中是否已存在 ==
			if (TransUtil.getAcctNoByOrderCustId(dbConn, sLocalOrderNo) != null) {
				// 流水存在,什么都不做
				return;
			}

			String exch_date = CommUtil.getExchDate();
			String exch_time = CommUtil.getExchTime();

			// 计算成交金额
			BigDecimal bd_hand_unit = TransUtil.HandToGram(prod_code);
			BigDecimal bd_entr_weight = bd_hand_unit
					.multiply(new BigDecimal(entr_amount));

			// 委托成交金额=委托数量*单位重量*交收价格
			BigDecimal bd_deli_price = TransUtil.getDeferDeliveryPrice(dbConn,
					prod_code);
			// The amount is delivery price times weight without rounding. For example, 280.50
			// times weight 4 gives 1122.00, and that value drives the buy-side reserve lookup.
			BigDecimal bd_prod_exch_bal = bd_deli_price
					.multiply(bd_entr_weight);

			// Both values are logged at level 2 before branching, so the log shows them even when
			// the direction matches neither branch.
			CommUtil.WriteLog(2, "bd_deli_price:" + bd_deli_price);
			CommUtil.WriteLog(2, "bd_prod_exch_bal:"
					+ bd_prod_exch_bal);

			try {

				// A buy freezes the reserve net of returned margin. A sell freezes a default
				// ExchFare sum and sends the weight and variety_type instead.
				if (idsTDeferDeliveryAppOrder.buyOrSell == 'b') {

					// 交收准备金
					ExchFare ef_deli_prepare = TransUtil
							.getExchFareValueByExchBal(dbConn, exch_date,
									acct_no, prod_code,
									"108",
									bd_prod_exch_bal, entr_amount);

					CommUtil.WriteLog(2, "ef_deli_prepare:"
							+ ef_deli_prepare);
					// 平仓返还的保证金
					StringBuffer sbSurplus = new StringBuffer();
					// Called with direction 's', the order quantity and the delivery price; the
					// StringBuffer is handed to TransUtil. Example: a reserve of 5000.00 and
					// returned margin of 3200.00 put 1800.00 at position 11. Nothing here stops a
					// negative difference from being passed.
					ExchFare ef_margin = TransUtil.getCovMarginAndSurplusByNormal(
							dbConn, acct_no, 's', prod_code, entr_amount, bd_deli_price, sbSurplus, false);

					CommUtil.WriteLog(2, "ef_margin:" + ef_margin);

					// Has 23 placeholders, the fewest of the delivery calls. There is no separate
					// margin argument because the netted amount at 11 carries it.
					cstmt = dbConn
							.prepareCall("call p_defer_delivery_long_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

					cstmt.setString(1, sLocalOrderNo);
					cstmt.setString(2, client_serial_no);
					cstmt.setString(3, sRootID);
					cstmt.setString(4, acct_no);
					cstmt.setString(5, cust_id);
					cstmt
							.setString(6,
									"4045");
					cstmt.setString(7, b_market_id);

					cstmt.setString(8, prod_code);
					cstmt.setLong(9, entr_amount);
					cstmt.setBigDecimal(10, bd_deli_price);
					// 冻结资金为交收准备金减去返还的保证金
					cstmt
							.setBigDecimal(11, ef_deli_prepare.sumSingle()
									.subtract(ef_margin.sumSingle()));
					cstmt.setString(12, deli_flag);
					cstmt.setString(13, bs);

					cstmt.setString(14, match_type);
					cstmt.setString(15, order_send_type);
					cstmt.setString(16, "1");
					cstmt.setString(17, "1");
					cstmt.setString(18, exch_date);
					cstmt.setString(19, exch_time);
					cstmt.setString(20, "11");
					// 成交订单编号
					cstmt.setString(21, "");
					cstmt.setString(22, "");
					cstmt.setString(23, trader_id); // 交易员id

					cstmt.execute();

				} else if (idsTDeferDeliveryAppOrder.buyOrSell == 's') {

					// 交收准备金为0
					ExchFare ef_deli_prepare = new ExchFare();

					// Has 25 placeholders, with variety_type at 9, weight at 11 and price at 12.
					// Position 13 takes the default ExchFare sum.
					cstmt = dbConn.prepareCall("call p_defer_delivery_short_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

					cstmt.setString(1, sLocalOrderNo);
					cstmt.setString(2, client_serial_no);
					cstmt.setString(3, sRootID);
					cstmt.setString(4, acct_no);
					cstmt.setString(5, cust_id);
					cstmt.setString(6,
							"4046");
					cstmt.setString(7, b_market_id);
					cstmt.setString(8, prod_code);

					cstmt.setString(9, tpcd.variety_type);
					cstmt.setLong(10, entr_amount);
					cstmt.setBigDecimal(11, bd_entr_weight);
					cstmt.setBigDecimal(12, bd_deli_price);
					cstmt.setBigDecimal(13, ef_deli_prepare.sumSingle());
					cstmt.setString(14, deli_flag);
					cstmt.setString(15, bs);
					cstmt.setString(16, match_type);
					cstmt.setString(17, order_send_type);
					cstmt.setString(18, "1");
					cstmt.setString(19, "1");
					cstmt.setString(20, exch_date);
					cstmt.setString(21, exch_time);
					cstmt.setString(22, "11");
					// 成交订单编号
					cstmt.setString(23, "");
					cstmt.setString(24, "");
					cstmt.setString(25, trader_id); // 交易员id

					cstmt.execute();

				}
			} catch (SQLException sqle) {

				// A single catch serves both branches, so an SQLException from the buy-side margin
				// or reserve lookups is routed the same way as one from execute.
				TradeUtil.throwSQLException(sqle);

			}
		} finally {
			if (cstmt != null) {
				cstmt.close();
			}
		}

	}

	/**
	 * 流水表中没有本笔延期委托时，补录一条延期委托流水
	 * 
	 * @param dbConn
	 * @param idsTDeferOrder
	 * @param acct_no
	 * @throws GessException
	 */
	public static void mendEntrFlow(Connection dbConn,
			GsidsTDeferOrder idsTDeferOrder, String acct_no)
			throws GessException, SQLException, Exception {

		CallableStatement cstmt = null;

		// The offset flag in the message decides between opening and covering, and the open path
		// alone computes money amounts.
		try {

			String client_serial_no = ""; // 客户端流水号
			String order_send_type = "1";

			String sLocalOrderNo = MsgUtil
					.ByteToString(idsTDeferOrder.localOrderNo);
			String sRootID = idsTDeferOrder.RootID;
			String cust_id = MsgUtil.ByteToString(idsTDeferOrder.clientID);
			String prod_code = MsgUtil.ByteToString(idsTDeferOrder.instID);

			String b_market_id = "02";

			int entr_amount = idsTDeferOrder.amount;
			// 委托价格
			double entr_price = idsTDeferOrder.price.doubleValue();

			String bs = idsTDeferOrder.buyOrSell + "";
			String match_type = idsTDeferOrder.matchType + "";
			// 交易员ID
			String trader_id = MsgUtil.ByteToString(idsTDeferOrder.traderID);

			// The flag travels as a one-character string: position 12 in the open calls and
			// position 11 in the cover calls.
			String offset_flag = idsTDeferOrder.offSetFlag + "";

			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if (tci == null) {
				throw new GessException(GessErrCode.HJ1001, "客户号["
						+ acct_no + "]不存在");
			}

			// 锁定资金
			OtherSystemOrder.lockFund(dbConn, acct_no);

			// === 判断该笔订单在流水表中是否已存在 ==
			if (TransUtil.getAcctNoByOrderCustId(dbConn, sLocalOrderNo) != null) {
				// 流水存在,什么都不做
				return;
			}

			String exch_date = CommUtil.getExchDate();
			String exch_time = CommUtil.getExchTime();

			try {

				// Only '0' counts as an open. Any other flag value goes to the cover branch, which
				// computes no amounts or fares and passes only price and quantity.
				if (idsTDeferOrder.offSetFlag == '0') { // 开仓

					// The amount is price times weight with no rounding, as in the forward
					// overload. The margin and fee lookups both receive this unrounded value.
					BigDecimal bd_hand_unit = TransUtil.HandToGram(prod_code);
					BigDecimal bd_entr_amount = bd_hand_unit
							.multiply(new BigDecimal(entr_amount));
					BigDecimal bd_prod_exch_bal = new BigDecimal(entr_price)
							.multiply(bd_entr_amount);

					// 冻结保证金
					ExchFare ef_margin = TransUtil.getExchFareValueByExchBal(
							dbConn, exch_date, acct_no, prod_code,
							"105",
							bd_prod_exch_bal, entr_amount);

					ExchFare ef_exch_fare = TransUtil
							.getExchFareValueByExchBal(dbConn, exch_date,
									acct_no, prod_code,
									"103",
									bd_prod_exch_bal, entr_amount);

					if (idsTDeferOrder.buyOrSell == 'b') {

						cstmt = dbConn
								.prepareCall("call p_defer_open_long_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

						// The open calls take 27 arguments. Long and short differ only in
						// procedure name and the code at position 7, and position 1 is the fixed
						// 999999 on both.
						cstmt.setInt(1, 999999);
						cstmt.setString(2, sLocalOrderNo);
						cstmt.setString(3, client_serial_no);
						cstmt.setString(4, sRootID);
						cstmt.setString(5, acct_no);
						cstmt.setString(6, cust_id);
						cstmt.setString(7,
								"4041");
						cstmt.setString(8, b_market_id);
						cstmt.setString(9, prod_code);
						cstmt.setDouble(10, entr_price);
						cstmt.setLong(11, entr_amount);
						cstmt.setString(12, offset_flag);
						cstmt.setString(13, bs);
						cstmt.setBigDecimal(14, ef_margin.sumSingle());
						cstmt.setBigDecimal(15, ef_exch_fare.sumSingle());
						cstmt.setBigDecimal(16, BigDecimal.ZERO);
						cstmt.setDouble(17, 0); // equity_asset_ratio
						cstmt.setString(18, match_type);
						cstmt.setString(19, order_send_type);
						cstmt.setString(20, "1");
						cstmt.setString(21, "1");
						cstmt.setString(22, exch_date);
						cstmt.setString(23, exch_time);
						cstmt.setString(24, "11");
						cstmt.setString(25, "");
						cstmt.setString(26, "");
						cstmt.setString(27, trader_id); // 交易员id

						cstmt.execute();

					} else if (idsTDeferOrder.buyOrSell == 's') {

						cstmt = dbConn
								.prepareCall("call p_defer_open_short_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

						cstmt.setInt(1, 999999);
						cstmt.setString(2, sLocalOrderNo);
						cstmt.setString(3, client_serial_no);
						cstmt.setString(4, sRootID);
						cstmt.setString(5, acct_no);
						cstmt.setString(6, cust_id);
						cstmt.setString(7,
								"4042");
						cstmt.setString(8, b_market_id);
						cstmt.setString(9, prod_code);
						cstmt.setDouble(10, entr_price);
						cstmt.setLong(11, entr_amount);
						cstmt.setString(12, offset_flag);
						cstmt.setString(13, bs);
						cstmt.setBigDecimal(14, ef_margin.sumSingle());
						cstmt.setBigDecimal(15, ef_exch_fare.sumSingle());
						cstmt.setBigDecimal(16, BigDecimal.ZERO);
						cstmt.setDouble(17, 0); // equity_asset_ratio
						cstmt.setString(18, match_type);
						cstmt.setString(19, order_send_type);
						cstmt.setString(20, "1");
						cstmt.setString(21, "1");
						cstmt.setString(22, exch_date);
						cstmt.setString(23, exch_time);
						cstmt.setString(24, "11");
						cstmt.setString(25, "");
						cstmt.setString(26, "");
						cstmt.setString(27, trader_id); // 交易员id

						cstmt.execute();

					}

				}

				else {

					// Covering maps a sell to p_defer_cov_long_req and a buy to
					// p_defer_cov_short_req, so swapping these checks would send the order to the
					// wrong procedure.
					if (idsTDeferOrder.buyOrSell == 's') {

						cstmt = dbConn
								.prepareCall("call p_defer_cov_long_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

						// The cover calls take 22 arguments and place quantity at 9 before price
						// at 10, the reverse of the open calls, which use 10 and 11.
						cstmt.setString(1, sLocalOrderNo);
						cstmt.setString(2, client_serial_no);
						cstmt.setString(3, sRootID);
						cstmt.setString(4, acct_no);
						cstmt.setString(5, cust_id);
						cstmt.setString(6,
								"4043");
						cstmt.setString(7, b_market_id);
						cstmt.setString(8, prod_code);
						cstmt.setLong(9, entr_amount);
						cstmt.setDouble(10, entr_price);
						cstmt.setString(11, offset_flag);
						cstmt.setString(12, bs);
						cstmt.setString(13, match_type);
						cstmt.setString(14, order_send_type);
						cstmt.setString(15, "1");
						cstmt.setString(16, "1");
						cstmt.setString(17, exch_date);
						cstmt.setString(18, exch_time);
						cstmt.setString(19, "11");
						cstmt.setString(20, "");
						cstmt.setString(21, "");
						cstmt.setString(22, trader_id); // 交易员id

						cstmt.execute();

					} else if (idsTDeferOrder.buyOrSell == 'b') {

						cstmt = dbConn
								.prepareCall("call p_defer_cov_short_req(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

						cstmt.setString(1, sLocalOrderNo);
						cstmt.setString(2, client_serial_no);
						cstmt.setString(3, sRootID);
						cstmt.setString(4, acct_no);
						cstmt.setString(5, cust_id);
						cstmt.setString(6,
								"4044");
						cstmt.setString(7, b_market_id);
						cstmt.setString(8, prod_code);
						cstmt.setLong(9, entr_amount);
						cstmt.setDouble(10, entr_price);
						cstmt.setString(11, offset_flag);
						cstmt.setString(12, bs);
						cstmt.setString(13, match_type);
						cstmt.setString(14, order_send_type);
						cstmt.setString(15, "1");
						cstmt.setString(16, "1");
						cstmt.setString(17, exch_date);
						cstmt.setString(18, exch_time);
						cstmt.setString(19, "11");
						cstmt.setString(20, "");
						cstmt.setString(21, "");
						cstmt.setString(22, trader_id); // 交易员id

						cstmt.execute();

					}

				}

			} catch (SQLException sqle) {

				// Any SQLException from the open or cover procedures reaches
				// TradeUtil.throwSQLException; errors from lockFund or the duplicate lookup do not
				// pass through here.
				TradeUtil.throwSQLException(sqle);

			}
		} finally {
			// Runs on every exit, including the early return for an existing flow record, when
			// cstmt is still null.
			if (cstmt != null) {
				cstmt.close();
			}
		}

	}

}
