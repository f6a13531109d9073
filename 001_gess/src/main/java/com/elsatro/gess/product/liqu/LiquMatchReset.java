/*
 * Replays the day's stored matches during clearing. Each reset method scans one match table (spot,
 * forward, defer, defer delivery, or approved large-amount rows), rebuilds a single reusable match
 * record per row and hands it to the matching deal method. Each deal method resolves the account
 * from the local order number, computes weight and amount, and checks the product, customer and
 * variety in the in-memory tables. It then fetches exchange and member fees through TransUtil by
 * fee code and passes everything to a per-type stored procedure. All work runs on the caller's
 * connection, and the first exception stops the scan partway through the table.
 */
package com.elsatro.gess.product.liqu;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_prod_code_def;
import com.elsatro.gess.dbmap.item.t_variety;
import com.elsatro.gess.product.common.ExchFare;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppMatch;
import com.elsatro.gess.product.trade.ids.GsidsTDeferMatch;
import com.elsatro.gess.product.trade.ids.GsidsTForwardMatch;
import com.elsatro.gess.product.trade.ids.GsidsTSpotMatch;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 清算时按成交表重新处理各类成交
 */
public class LiquMatchReset
{
	//现货成交
	public static void spotMatchReset(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{
		// Closing the statement in finally releases it even when a deal call throws partway
		// through the scan.
		Statement liqu_qstmt_main = null;
		ResultSet liqu_qrs_main = null;
		String liqu_qsql_main = null;
		
		try
		{
			liqu_qstmt_main = dbConn.createStatement();
			
			// Ordering by match number and then order number gives a repeatable replay order and
			// keeps both sides of one match adjacent.
			liqu_qsql_main = "select * from b_spot_match order by matchno,orderno";
			
			liqu_qrs_main = liqu_qstmt_main.executeQuery(liqu_qsql_main);
			
			// One record object is reused for every row; each field this loop assigns is
			// overwritten on each iteration, so those values never carry over from the previous
			// row.
			GsidsTSpotMatch TSpotMatch = new GsidsTSpotMatch();
			String tmpStr=null;
			
			while (liqu_qrs_main.next())
			{
				TSpotMatch.matchNo = CommUtil.getNvlString(liqu_qrs_main, "matchNo").getBytes();
				// An empty buyOrSell value makes charAt(0) throw, which aborts the whole scan;
				// clientType and matchType below are instead trimmed and given a default.
				TSpotMatch.buyOrSell = CommUtil.getNvlString(liqu_qrs_main, "buyOrSell").charAt(0);
				TSpotMatch.clientID = CommUtil.getNvlString(liqu_qrs_main, "clientID").getBytes();
				tmpStr = CommUtil.getNvlString(liqu_qrs_main,"clientType").trim();
				// A blank clientType falls back to the character '1' (0x31); for example "  "
				// trims to "" and gives '1', while " 2 " gives '2'.
				TSpotMatch.clientType= tmpStr.length()!=0?tmpStr.charAt(0):(char)0x31;
				TSpotMatch.memberID = CommUtil.getNvlString(liqu_qrs_main, "memberID").getBytes();
				TSpotMatch.instID = CommUtil.getNvlString(liqu_qrs_main, "instID").getBytes();
				TSpotMatch.matchDate = CommUtil.getNvlString(liqu_qrs_main, "matchDate").getBytes();
				TSpotMatch.matchTime = CommUtil.getNvlString(liqu_qrs_main, "matchTime").getBytes();
				TSpotMatch.price = CommUtil.getNvlBigDecimal(liqu_qrs_main, "price");
				TSpotMatch.volume = CommUtil.getNvlInt(liqu_qrs_main, "volume");
				TSpotMatch.orderNo = CommUtil.getNvlString(liqu_qrs_main, "orderNo").getBytes();
				TSpotMatch.localOrderNo = CommUtil.getNvlString(liqu_qrs_main, "localOrderNo").getBytes();
				
				tmpStr = CommUtil.getNvlString(liqu_qrs_main,"matchType").trim();
				// A blank matchType falls back to '0' (0x30), which is not '3', so
				// dealSpotMatchReset charges the ordinary buy or sell fee code rather than the
				// large-amount one.
				TSpotMatch.matchType= tmpStr.length()!=0?tmpStr.charAt(0):(char)0x30;
				
				// The message body argument is passed empty, and dealSpotMatchReset does not read
				// it.
				dealSpotMatchReset(dbConn, TSpotMatch, "");
			}
		
		}
		finally
		{
			if (liqu_qstmt_main != null) liqu_qstmt_main.close();
		}
	}
	
	//远期交易
	public static void forwardMatchReset(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{
		Statement liqu_qstmt_main = null;
		ResultSet liqu_qrs_main = null;
		String liqu_qsql_main = null;
		
		try
		{
			liqu_qstmt_main = dbConn.createStatement();
			
			liqu_qsql_main = "select * from b_forward_match order by matchno,orderno";
			
			liqu_qrs_main = liqu_qstmt_main.executeQuery(liqu_qsql_main);
			
			// As in the spot scan, a single record is refilled for each row before dispatch.
			GsidsTForwardMatch TForwardMatch = new GsidsTForwardMatch();
			String tmpStr=null;
			
			while (liqu_qrs_main.next())
			{
				TForwardMatch.matchNo = CommUtil.getNvlString(liqu_qrs_main, "matchNo").getBytes();
				TForwardMatch.buyOrSell = CommUtil.getNvlString(liqu_qrs_main, "buyOrSell").charAt(0);
				TForwardMatch.clientID = CommUtil.getNvlString(liqu_qrs_main, "clientID").getBytes();
				tmpStr = CommUtil.getNvlString(liqu_qrs_main,"clientType").trim();
				// Same blank-to-'1' fallback as the spot scan.
				TForwardMatch.clientType=tmpStr.length()!=0?tmpStr.charAt(0):(char)0x31;
				TForwardMatch.memberID = CommUtil.getNvlString(liqu_qrs_main, "memberID").getBytes();
				TForwardMatch.instID = CommUtil.getNvlString(liqu_qrs_main, "instID").getBytes();
				TForwardMatch.matchDate = CommUtil.getNvlString(liqu_qrs_main, "matchDate").getBytes();
				TForwardMatch.matchTime = CommUtil.getNvlString(liqu_qrs_main, "matchTime").getBytes();
				TForwardMatch.price = CommUtil.getNvlBigDecimal(liqu_qrs_main, "price");
				TForwardMatch.volume = CommUtil.getNvlInt(liqu_qrs_main, "volume");
				TForwardMatch.marginRate = CommUtil.getNvlBigDecimal(liqu_qrs_main, "marginRate");
				TForwardMatch.orderNo = CommUtil.getNvlString(liqu_qrs_main, "orderNo").getBytes();
				TForwardMatch.localOrderNo = CommUtil.getNvlString(liqu_qrs_main, "localOrderNo").getBytes();
				
				
				// Each row is settled immediately, so rows before a failing row have already been
				// sent to the stored procedure when an exception surfaces.
				dealForwardMatchReset(dbConn, TForwardMatch, "");
			}
		
		}
		finally
		{
			if (liqu_qstmt_main != null) liqu_qstmt_main.close();
		}
	}

	//延期交易
	public static void deferMatchReset(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{
		Statement liqu_qstmt_main = null;
		ResultSet liqu_qrs_main = null;
		String liqu_qsql_main = null;
		
		try
		{
			liqu_qstmt_main = dbConn.createStatement();
			
			liqu_qsql_main = "select * from b_defer_match order by matchno,orderno";
			
			liqu_qrs_main = liqu_qstmt_main.executeQuery(liqu_qsql_main);
			
			// Reused record; offsetFlag read below decides which stored procedure
			// dealDeferMatchReset calls.
			GsidsTDeferMatch TDeferMatch = new GsidsTDeferMatch();
			String tmpStr=null;
			
			while (liqu_qrs_main.next())
			{
				TDeferMatch.matchNo = CommUtil.getNvlString(liqu_qrs_main, "matchNo").getBytes();
				TDeferMatch.buyOrSell = CommUtil.getNvlString(liqu_qrs_main, "buyOrSell").charAt(0);
				TDeferMatch.clientID = CommUtil.getNvlString(liqu_qrs_main, "clientID").getBytes();
				tmpStr = CommUtil.getNvlString(liqu_qrs_main,"clientType").trim();
				TDeferMatch.clientType=tmpStr.length()!=0?tmpStr.charAt(0):(char)0x31;
				TDeferMatch.instID = CommUtil.getNvlString(liqu_qrs_main, "instID").getBytes();
				TDeferMatch.memberID = CommUtil.getNvlString(liqu_qrs_main, "memberID").getBytes();
				TDeferMatch.matchDate = CommUtil.getNvlString(liqu_qrs_main, "matchDate").getBytes();
				TDeferMatch.matchTime = CommUtil.getNvlString(liqu_qrs_main, "matchTime").getBytes();
				TDeferMatch.price = CommUtil.getNvlBigDecimal(liqu_qrs_main, "price");
				TDeferMatch.volume = CommUtil.getNvlInt(liqu_qrs_main, "volume");
				// dealDeferMatchReset acts only on '0', '1' or '2'; any other flag value leads to
				// no procedure call and no error for that row.
				TDeferMatch.offsetFlag = CommUtil.getNvlString(liqu_qrs_main, "offsetFlag").charAt(0);
				TDeferMatch.orderNo = CommUtil.getNvlString(liqu_qrs_main, "orderNo").getBytes();
				TDeferMatch.localOrderNo = CommUtil.getNvlString(liqu_qrs_main, "localOrderNo").getBytes();
				
				dealDeferMatchReset(dbConn, TDeferMatch, "");
			}
		
		}
		finally
		{
			if (liqu_qstmt_main != null) liqu_qstmt_main.close();
		}
	}
	
	//延期交割
	public static void deferDeliveryAppMatchReset(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{
		Statement liqu_qstmt_main = null;
		ResultSet liqu_qrs_main = null;
		String liqu_qsql_main = null;
		
		try
		{
			liqu_qstmt_main = dbConn.createStatement();
			liqu_qsql_main = "select * from b_defer_delivery_match order by matchno,orderno";
			liqu_qrs_main = liqu_qstmt_main.executeQuery(liqu_qsql_main);
			// This record carries no price or client type; dealDeferDeliveryMatchReset derives the
			// price itself from the instrument.
			GsidsTDeferDeliveryAppMatch TDeferDeliveryAppMatch = new GsidsTDeferDeliveryAppMatch();
		
			
			while (liqu_qrs_main.next())
			{
				TDeferDeliveryAppMatch.matchNo = CommUtil.getNvlString(liqu_qrs_main, "matchNo").getBytes();
				TDeferDeliveryAppMatch.clientID = CommUtil.getNvlString(liqu_qrs_main, "clientID").getBytes();
				TDeferDeliveryAppMatch.instID = CommUtil.getNvlString(liqu_qrs_main, "instID").getBytes();
				TDeferDeliveryAppMatch.memberID = CommUtil.getNvlString(liqu_qrs_main, "memberID").getBytes();
				TDeferDeliveryAppMatch.buyOrSell = CommUtil.getNvlString(liqu_qrs_main, "buyOrSell").charAt(0);
				TDeferDeliveryAppMatch.volume = CommUtil.getNvlInt(liqu_qrs_main, "volume");
				TDeferDeliveryAppMatch.matchDate = CommUtil.getNvlString(liqu_qrs_main, "matchDate").getBytes();
				TDeferDeliveryAppMatch.matchTime = CommUtil.getNvlString(liqu_qrs_main, "matchTime").getBytes();
				TDeferDeliveryAppMatch.orderNo = CommUtil.getNvlString(liqu_qrs_main, "orderNo").getBytes();
				TDeferDeliveryAppMatch.LocalOrderNo = CommUtil.getNvlString(liqu_qrs_main, "localOrderNo").getBytes();
				// middleFlag is passed through unchanged as the last stored procedure argument.
				TDeferDeliveryAppMatch.middleFlag = CommUtil.getNvlString(liqu_qrs_main, "middleFlag").charAt(0);
				
				
				dealDeferDeliveryMatchReset(dbConn, TDeferDeliveryAppMatch, "");
			}
		
		}
		finally
		{
			if (liqu_qstmt_main != null) liqu_qstmt_main.close();
		}
	}
	
	/**
	 * Settles one spot match: resolves the account, computes the weight and amount, validates the
	 * reference data, fetches fees by side and match type, and calls the buy or sell reset
	 * procedure. SQL failures inside are rethrown as GessException HJ9999.
	 */
	public static void dealSpotMatchReset(Connection dbConn, GsidsTSpotMatch TSpotMatch,String sMsgBody)
			throws SQLException, GessException, Exception
	{
		CallableStatement cstmt = null;
		t_prod_code_def tpcd = null;
		t_cust_info tci = null;
		t_variety tv = null;
		String acct_no = "";
		String prod_code = "";
		String exch_date = "";
		
		try
		{
			prod_code = new String(TSpotMatch.instID);
			exch_date = new String(TSpotMatch.matchDate);
			// The account is found through the local order number; a null result triggers
			// mendEntrFlow, which receives the null account and returns the account number used
			// from here on.
			acct_no = TransUtil.getAcctNoByOrderCustId(dbConn,  new String(TSpotMatch.localOrderNo));
			//找不到委托对应的客户号时补录该笔委托流水
			if(acct_no==null)
				acct_no=TransUtil.mendEntrFlow(dbConn,TSpotMatch,acct_no);
		
			//获取每笔成交金额
			BigDecimal bd_match_weight = new BigDecimal(TSpotMatch.volume).multiply(TransUtil.HandToGram(prod_code));
			// Amount is price times weight, and weight is volume times HandToGram for the
			// instrument; for example volume 5 with a factor of 1000 gives weight 5000, and at
			// price 300 the amount is 1500000.
			BigDecimal bd_match_bal = (TSpotMatch.price).multiply(bd_match_weight);
			
			// The product check must come before the variety lookup, because the variety key is
			// taken from tpcd.variety_id.
			tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(prod_code);
			tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if( tpcd == null)
			{
				throw new GessException(GessErrCode.HJ9999,"成交所对应的合约代码["+prod_code+"]不存在");
			}
			
			if( tci == null)
			{
				throw new GessException(GessErrCode.HJ9999,"成交所对应的客户号["+acct_no+"不存在");
			}
			
			tv = DbMap.memTab_variety.getVariety(tpcd.variety_id);
			if( tv == null)
			{
				throw new GessException(GessErrCode.HJ9999,"交割代码["+tpcd.variety_id+"]不存在");
			}
			
			//获取差别预交易所和会员风险准备金
			ExchFare ef_m_diff_margin = new ExchFare();
			// The "106" fee is fetched only when the product's variety type is "2"; otherwise the
			// fresh ExchFare is kept and its values go to the buy procedure as parameters 13 and
			// 14.
			if ( "2".equals(tpcd.variety_type) )ef_m_diff_margin = TransUtil.getExchFareValueByExchBal (dbConn,
								exch_date , acct_no , prod_code ,"106" ,bd_match_bal ,TSpotMatch.volume );
			
			
			CommUtil.WriteLog(0,"ef_m_diff_margin.bd_bourse_fare:"+ef_m_diff_margin.bd_bourse_fare.toString());
			CommUtil.WriteLog(0,"ef_m_diff_margin.bd_member_fare:"+ef_m_diff_margin.bd_member_fare.toString());
			
			//获取交易所费用和会员费用
			ExchFare ef_m_exch_fare = new ExchFare();
			
			// Sides are compared against lowercase 'b' and 's' only; any other value, such as 'B',
			// runs neither branch, so no procedure is called and no exception is raised.
			if ( TSpotMatch.buyOrSell =='b')   //买
			{
				// Match type '3' uses fee code "113" on both sides; all other types use "101" for
				// buys and "102" for sells.
				if (TSpotMatch.matchType == '3') //大宗点价交易成交
				{
					ef_m_exch_fare = TransUtil.getExchFareValueByExchBal (dbConn,
						exch_date , acct_no , prod_code ,"113" ,bd_match_bal ,TSpotMatch.volume );
				}
				else
				{
					ef_m_exch_fare = TransUtil.getExchFareValueByExchBal (dbConn,
						exch_date , acct_no , prod_code ,"101" ,bd_match_bal ,TSpotMatch.volume );
				}
				CommUtil.WriteLog(0,"ef_m_exch_fare.bd_bourse_fare:"+ef_m_exch_fare.bd_bourse_fare.toString());
				CommUtil.WriteLog(0,"ef_m_exch_fare.bd_member_fare:"+ef_m_exch_fare.bd_member_fare.toString());
				
				// The buy procedure takes 18 parameters because it also receives the "106"
				// amounts; the sell call has 16 and omits them, so those amounts affect buys only.
				cstmt = dbConn.prepareCall(
				" call p_liqu_spot_buy_reset(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				cstmt.setString (1,new String(TSpotMatch.matchNo));
				cstmt.setString (2,new String(TSpotMatch.orderNo));
				cstmt.setString (3,new String(TSpotMatch.localOrderNo));
				cstmt.setString (4,new String(TSpotMatch.memberID));
				cstmt.setString (5,""+TSpotMatch.clientType);
				cstmt.setString (6,new String(TSpotMatch.matchDate));
				cstmt.setString (7,new String(TSpotMatch.matchTime));
				cstmt.setString (8,tpcd.variety_id);
				cstmt.setBigDecimal (9, TSpotMatch.price);
				cstmt.setInt (10, TSpotMatch.volume);
				cstmt.setBigDecimal (11, bd_match_bal);
				cstmt.setBigDecimal (12, bd_match_weight);
				
				cstmt.setBigDecimal (13, ef_m_diff_margin.bd_bourse_fare);
				cstmt.setBigDecimal (14, ef_m_diff_margin.bd_member_fare);
				cstmt.setBigDecimal (15, ef_m_exch_fare.bd_bourse_fare);
				cstmt.setBigDecimal (16, ef_m_exch_fare.bd_member_fare);				
				
				cstmt.setString (17,""+TSpotMatch.buyOrSell);
				// Broker ids are looked up by the match's client id, not by the resolved account
				// number.
				cstmt.setString(18,DbMap.memTab_acct_broker_info.getBrokerIds(new String(TSpotMatch.clientID)));
					
				cstmt.execute();
			}
			
			if ( TSpotMatch.buyOrSell =='s')   //卖
			{
				if (TSpotMatch.matchType == '3') //大宗点价交易成交
				{
					ef_m_exch_fare = TransUtil.getExchFareValueByExchBal (dbConn,
						exch_date , acct_no , prod_code ,"113" ,bd_match_bal ,TSpotMatch.volume );
				}
				else
				{
					ef_m_exch_fare = TransUtil.getExchFareValueByExchBal (dbConn,
						exch_date , acct_no , prod_code ,"102" ,bd_match_bal ,TSpotMatch.volume );
				}
				CommUtil.WriteLog(0,"ef_m_exch_fare.bd_bourse_fare:"+ef_m_exch_fare.bd_bourse_fare.toString());
				CommUtil.WriteLog(0,"ef_m_exch_fare.bd_member_fare:"+ef_m_exch_fare.bd_member_fare.toString());
				
				// Sell reset: the same leading twelve parameters as the buy call, then the
				// exchange fees, the side and the broker ids.
				cstmt = dbConn.prepareCall(
				" call p_liqu_spot_sell_reset(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				cstmt.setString (1,new String(TSpotMatch.matchNo));
				cstmt.setString (2,new String(TSpotMatch.orderNo));
				cstmt.setString (3,new String(TSpotMatch.localOrderNo));
				cstmt.setString (4,new String(TSpotMatch.memberID));
				cstmt.setString (5,""+TSpotMatch.clientType);
				cstmt.setString (6,new String(TSpotMatch.matchDate));
				cstmt.setString (7,new String(TSpotMatch.matchTime));
				cstmt.setString (8,tpcd.variety_id);
				cstmt.setBigDecimal (9, TSpotMatch.price);
				cstmt.setInt (10, TSpotMatch.volume);
				cstmt.setBigDecimal (11, bd_match_bal);
				cstmt.setBigDecimal (12, bd_match_weight);
				cstmt.setBigDecimal (13, ef_m_exch_fare.bd_bourse_fare);
				cstmt.setBigDecimal (14, ef_m_exch_fare.bd_member_fare);
				cstmt.setString (15, ""+TSpotMatch.buyOrSell);
				cstmt.setString(16,DbMap.memTab_acct_broker_info.getBrokerIds(new String(TSpotMatch.clientID)));
				
				// Buy and sell are exclusive, so at most one callable statement is created for
				// each invocation and the single close in finally covers it.
				cstmt.execute();
			}
		
		}
		catch ( SQLException sqle )
		{
		    // Only the SQL message is kept; the original exception and its SQL state are not
		    // chained into the GessException.
		    throw new GessException (GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
			if (cstmt != null) cstmt.close();
		}
	}
	
	
	/**
	 * Settles one forward match with fee code "103" on either side and a delivery date computed
	 * from the match date, then calls the forward reset procedure. Its parameter order differs
	 * from the spot calls, so the positions must be checked against the procedure signature when
	 * editing.
	 */
	public static void dealForwardMatchReset(Connection dbConn, GsidsTForwardMatch TForwardMatch, String sMsgBody)
			throws SQLException, GessException, Exception
	{
		CallableStatement cstmt = null;
		t_prod_code_def tpcd = null;
		t_cust_info tci = null;
		t_variety tv = null ;
		String acct_no ="";
		String prod_code = "";
		String exch_date  = "";
		String log_head  ="";
		
		try
		{
			prod_code = new String(TForwardMatch.instID);
			exch_date = new String(TForwardMatch.matchDate);
			// The prefix "matchNo:orderNo:" tags the fee log lines so each entry can be traced
			// back to its match.
			log_head = new String(TForwardMatch.matchNo) + ":" + new String(TForwardMatch.orderNo) + ":" ;
			acct_no= TransUtil.getAcctNoByOrderCustId(dbConn,  new String(TForwardMatch.localOrderNo));
			//找不到委托对应的客户号时补录该笔委托流水
			if(acct_no==null)
				acct_no=TransUtil.mendEntrFlow(dbConn,TForwardMatch,acct_no);
			//获取每笔成交金额
			BigDecimal bd_match_weight = new BigDecimal(TForwardMatch.volume).multiply(TransUtil.HandToGram(prod_code));
			BigDecimal bd_match_bal = (TForwardMatch.price).multiply(bd_match_weight);
			
			tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(prod_code);
			tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if( tpcd == null)
			{
				throw new GessException(GessErrCode.HJ9999,"成交所对应的合约代码["+prod_code+"]不存在");
			}
		
			if( tci == null)
			{
				throw new GessException(GessErrCode.HJ9999,"成交所对应的客户号["+acct_no+"不存在");
			}
			tv = DbMap.memTab_variety.getVariety(tpcd.variety_id);
			if( tv == null)
			{
				throw new GessException(GessErrCode.HJ9999,"交割代码["+tpcd.variety_id+"]不存在");
			}
			
			//获取交易所费用和会员费用
			ExchFare ef_m_exch_fare = new ExchFare();
			// The fee code does not depend on buy or sell for forward matches.
			ef_m_exch_fare = TransUtil.getExchFareValueByExchBal (dbConn,
									exch_date , acct_no , prod_code ,"103" ,bd_match_bal ,TForwardMatch.volume );
			CommUtil.WriteLog(0,log_head + "ef_m_exch_fare:"+ef_m_exch_fare);
			
			// The due date comes from LiquUtil using the match date and instrument, and is sent as
			// parameter 15.
			String dueDate = LiquUtil.getDeliDateByProdCode(dbConn, new String(TForwardMatch.matchDate), new String(TForwardMatch.instID));
			cstmt = dbConn.prepareCall(
			" call p_liqu_forward_reset(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			cstmt.setString (1,new String(TForwardMatch.matchNo));
			cstmt.setString (2,new String(TForwardMatch.orderNo));
			cstmt.setString (3,new String(TForwardMatch.localOrderNo));
			cstmt.setString (4,new String(TForwardMatch.instID));
			cstmt.setBigDecimal (5, TForwardMatch.price);
			cstmt.setInt (6, TForwardMatch.volume);
			cstmt.setBigDecimal (7, ef_m_exch_fare.bd_bourse_fare);
			cstmt.setBigDecimal (8, ef_m_exch_fare.bd_member_fare);
			cstmt.setString (9, ""+TForwardMatch.buyOrSell);
			cstmt.setString (10,new String(TForwardMatch.matchDate));
			cstmt.setString (11,new String(TForwardMatch.matchTime));						
			cstmt.setString (12,""+TForwardMatch.clientType);
			cstmt.setString (13,new String(TForwardMatch.memberID));
			cstmt.setString(14,DbMap.memTab_acct_broker_info.getBrokerIds(new String(TForwardMatch.clientID)));
			cstmt.setString (15, dueDate);
			// The weight is passed but the computed amount is not; the procedure receives price
			// and volume separately.
			cstmt.setBigDecimal (16, bd_match_weight);
			cstmt.execute();
			
		}
		catch ( SQLException sqle )
		{
		    throw new GessException (GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
			if (cstmt != null) cstmt.close();
		}
	}
	
	/**
	 * Settles one deferred match by offset flag: '0' opens with fees and margin, while '1' or '2'
	 * close with fees only. Unlike the spot and forward methods, SQLException is not wrapped here
	 * and reaches the caller unchanged.
	 */
	public static void dealDeferMatchReset(Connection dbConn, GsidsTDeferMatch TDeferMatch, String sMsgBody)
			throws SQLException, GessException, Exception
	{
		
		
		CallableStatement cstmt = null;
		t_prod_code_def tpcd = null;
		t_cust_info tci = null;
		t_variety tv = null ;
		String acct_no ="";
		String prod_code = "";
		String exch_date  = "";
		String log_head  ="";
		
		try
		{
			prod_code = new String(TDeferMatch.instID);
			exch_date = new String(TDeferMatch.matchDate);
			log_head =  new String(TDeferMatch.matchNo) + ":" + new String(TDeferMatch.orderNo) + ":" ;
			// The account lookup and the mendEntrFlow fallback follow the same steps as the spot
			// method.
			acct_no = TransUtil.getAcctNoByOrderCustId(dbConn,  new String(TDeferMatch.localOrderNo));
			//找不到委托对应的客户号时补录该笔委托流水
			if(acct_no==null)
				acct_no=TransUtil.mendEntrFlow(dbConn,TDeferMatch,acct_no);
			//获取每笔成交金额
			BigDecimal bd_match_weight = new BigDecimal(TDeferMatch.volume).multiply(TransUtil.HandToGram(prod_code));
			BigDecimal bd_match_bal = (TDeferMatch.price).multiply(bd_match_weight);
			tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(prod_code);
			tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if( tpcd == null)
			{
				throw new GessException(GessErrCode.HJ9999,"成交所对应的合约代码["+prod_code+"]不存在");
			}
		
			if( tci == null)
			{
				throw new GessException(GessErrCode.HJ9999,"成交所对应的客户号["+acct_no+"不存在");
			}
			tv = DbMap.memTab_variety.getVariety(tpcd.variety_id);
			if( tv == null)
			{
				throw new GessException(GessErrCode.HJ9999,"交割代码["+tpcd.variety_id+"]不存在");
			}
			
			// The open branch fetches fee code "103", the same code forward matches use, plus code
			// "105" for risk reserve, and passes the reserve as parameters 7 and 8.
			if ('0' == TDeferMatch.offsetFlag)  //开仓
			{
				//获取交易所费用和会员费用
				ExchFare ef_m_exch_fare = new ExchFare();
				ef_m_exch_fare = TransUtil.getExchFareValueByExchBal (dbConn,
										exch_date , acct_no , prod_code ,"103" ,bd_match_bal ,TDeferMatch.volume );
				
				CommUtil.WriteLog(0,log_head + "ef_m_exch_fare:"+ef_m_exch_fare);
				
				//获取交易所风险准备金和会员风险准备金
				ExchFare ef_m_margin = new ExchFare();
				ef_m_margin = TransUtil.getExchFareValueByExchBal (dbConn,
										exch_date , acct_no , prod_code ,"105" ,bd_match_bal ,TDeferMatch.volume );
		
				CommUtil.WriteLog(0,log_head + "ef_m_margin:"+ef_m_margin);			
				
				
				cstmt = dbConn.prepareCall(
				" call p_liqu_defer_open_reset(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				cstmt.setString (1,new String(TDeferMatch.matchNo));
				cstmt.setString (2,new String(TDeferMatch.orderNo));
				cstmt.setString (3,new String(TDeferMatch.localOrderNo));
				cstmt.setString (4,new String(TDeferMatch.instID));
				cstmt.setBigDecimal (5, TDeferMatch.price);
				cstmt.setInt (6, TDeferMatch.volume);
				cstmt.setBigDecimal (7, ef_m_margin.bd_bourse_fare);
				cstmt.setBigDecimal (8, ef_m_margin.bd_member_fare);
				cstmt.setBigDecimal (9, ef_m_exch_fare.bd_bourse_fare);
				cstmt.setBigDecimal (10, ef_m_exch_fare.bd_member_fare);
				cstmt.setString (11, ""+TDeferMatch.buyOrSell);
				cstmt.setString (12,new String(TDeferMatch.matchDate));
				cstmt.setString (13,new String(TDeferMatch.matchTime));						
				cstmt.setString (14,""+TDeferMatch.clientType);
				cstmt.setString (15,new String(TDeferMatch.memberID));
				cstmt.setString(16,DbMap.memTab_acct_broker_info.getBrokerIds(new String(TDeferMatch.clientID)));
		
				cstmt.execute();
			}
			
			// Flags '1' and '2' share one branch and one fee code "104"; the reserve slots 7 and 8
			// and slot 11 are sent as zero.
			if ('1' == TDeferMatch.offsetFlag ||  //平仓
			          '2' == TDeferMatch.offsetFlag
			   )
			{
				//获取交易所费用和会员费用
				ExchFare ef_m_exch_fare = new ExchFare();
				ef_m_exch_fare = TransUtil.getExchFareValueByExchBal (dbConn,
										exch_date , acct_no , prod_code ,"104" ,bd_match_bal ,TDeferMatch.volume );
				CommUtil.WriteLog(0,log_head + "ef_m_exch_fare:"+ef_m_exch_fare);
				
				
				cstmt = dbConn.prepareCall(
				" call p_liqu_defer_cov_reset(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				cstmt.setString (1, new String(TDeferMatch.matchNo));
				cstmt.setString (2, new String(TDeferMatch.orderNo));
				cstmt.setString (3, new String(TDeferMatch.localOrderNo));
				cstmt.setString (4, new String(TDeferMatch.instID));
				cstmt.setBigDecimal (5, TDeferMatch.price);
				cstmt.setInt (6, TDeferMatch.volume);
				cstmt.setBigDecimal (7, new BigDecimal(0));
				cstmt.setBigDecimal (8, new BigDecimal(0));
				cstmt.setBigDecimal (9, ef_m_exch_fare.bd_bourse_fare);
				cstmt.setBigDecimal (10, ef_m_exch_fare.bd_member_fare);
				cstmt.setBigDecimal (11, new BigDecimal(0));
				cstmt.setString (12, ""+TDeferMatch.buyOrSell);
				cstmt.setString (13,new String(TDeferMatch.matchDate));
				cstmt.setString (14,new String(TDeferMatch.matchTime));						
				cstmt.setString (15,""+TDeferMatch.clientType);
				cstmt.setString (16,new String(TDeferMatch.memberID));
				cstmt.setString (17,DbMap.memTab_acct_broker_info.getBrokerIds(new String(TDeferMatch.clientID)));
				// The close procedure also receives the resolved account number, which the open
				// procedure does not.
				cstmt.setString (18,acct_no);	
				
				cstmt.execute();
			}
				
		}
		finally
		{
			if (cstmt != null) cstmt.close();
		}
	}
	
	
	/**
	 * Settles one deferred delivery match at the instrument's delivery price instead of a traded
	 * price. It fetches no fees, passing zero in the two fee slots, and lets SQLException
	 * propagate unwrapped.
	 */
	public static void dealDeferDeliveryMatchReset(Connection dbConn, GsidsTDeferDeliveryAppMatch TDeferDeliveryAppMatch, String sMsgBody)
			throws SQLException, GessException, Exception
	{
		CallableStatement cstmt = null;
		t_prod_code_def tpcd = null;
		t_cust_info tci = null;
		t_variety tv = null ;
		String acct_no ="";
		String prod_code = "";
		String exch_date  = "";
		String log_head  ="";
		
		try
		{
			prod_code = new String(TDeferDeliveryAppMatch.instID);
			exch_date = new String(TDeferDeliveryAppMatch.matchDate);
			log_head = new String(TDeferDeliveryAppMatch.matchNo) + ":" + new String(TDeferDeliveryAppMatch.orderNo) + ":" ;
			acct_no = TransUtil.getAcctNoByOrderCustId(dbConn,  new String(TDeferDeliveryAppMatch.LocalOrderNo));
			//找不到委托对应的客户号时补录该笔委托流水
			if(acct_no==null)
				acct_no=TransUtil.mendEntrFlow(dbConn,TDeferDeliveryAppMatch,acct_no);
			//获取每笔成交金额
			BigDecimal bd_deli_price = TransUtil.getDeferDeliveryPrice(dbConn,prod_code);
			// Weight is volume times HandToGram, as in the other methods, but the amount below is
			// priced with bd_deli_price.
			BigDecimal bd_match_weight = new BigDecimal(TDeferDeliveryAppMatch.volume).multiply(TransUtil.HandToGram(prod_code));
			BigDecimal bd_match_bal = bd_deli_price.multiply(bd_match_weight);
			tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(prod_code);
			tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
			if( tpcd == null)
			{
				throw new GessException(GessErrCode.HJ9999,"成交所对应的合约代码["+prod_code+"]不存在");
			}
		
			if( tci == null)
			{
				throw new GessException(GessErrCode.HJ9999,"成交所对应的客户号["+acct_no+"不存在");
			}
			
			tv = DbMap.memTab_variety.getVariety(tpcd.variety_id);
			if( tv == null)
			{
				throw new GessException(GessErrCode.HJ9999,"交割代码["+tpcd.variety_id+"]不存在");
			}
			
			// The reference checks above must pass before this call; any failure throws before a
			// statement is prepared, so nothing needs closing.
			cstmt = dbConn.prepareCall(
			"call p_liqu_defer_delivery_reset(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			cstmt.setString (1, new String(TDeferDeliveryAppMatch.matchNo));
			cstmt.setString (2, new String(TDeferDeliveryAppMatch.orderNo));
			cstmt.setString (3, new String(TDeferDeliveryAppMatch.LocalOrderNo));
			cstmt.setString (4, new String(TDeferDeliveryAppMatch.instID));
			cstmt.setBigDecimal (5, bd_deli_price);
			cstmt.setInt (6, TDeferDeliveryAppMatch.volume);
			cstmt.setBigDecimal (7, new BigDecimal(0));
			cstmt.setBigDecimal (8, new BigDecimal(0));						
			cstmt.setString (9, ""+TDeferDeliveryAppMatch.buyOrSell);
			cstmt.setString (10,new String(TDeferDeliveryAppMatch.matchDate));
			cstmt.setString (11,new String(TDeferDeliveryAppMatch.matchTime));						
			cstmt.setString (12,new String(TDeferDeliveryAppMatch.memberID));
			cstmt.setString (13,DbMap.memTab_acct_broker_info.getBrokerIds(new String(TDeferDeliveryAppMatch.clientID)));
			cstmt.setString (14,acct_no);
			// middleFlag is sent as a one-character string built from the char read by
			// deferDeliveryAppMatchReset.
			cstmt.setString (15,""+TDeferDeliveryAppMatch.middleFlag);
			
			cstmt.execute();
		}
		finally
		{
			if (cstmt != null) cstmt.close();
		}
	}

	
/**
 * 大宗商品交易成交队列
 * @param dbConn
 * @param exch_date
 * @param exch_code
 * @throws GessException
 * @throws SQLException
 * @throws Exception
 */
	public static void largeAmountMatchReset(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{
		// The same statement handling as the other scans applies.
		Statement liqu_qstmt_main = null;
		ResultSet liqu_qrs_main = null;
		String liqu_qsql_main = null;
		
		try
		{
			liqu_qstmt_main = dbConn.createStatement();
			
			// Only rows with checkflag '2' are replayed, ordered by match number and then side so
			// both sides of a match are handled together.
			liqu_qsql_main = "select * from b_large_amount_match where checkflag='2' order by matchno,buyorsell ";
			
			liqu_qrs_main = liqu_qstmt_main.executeQuery(liqu_qsql_main);
			
			// Large-amount rows are settled as spot matches, reusing the spot record type and
			// dealSpotMatchReset.
			GsidsTSpotMatch TSpotMatch = new GsidsTSpotMatch();
			String tmpStr=null;
			
			while (liqu_qrs_main.next())
			{
				TSpotMatch.matchNo = CommUtil.getNvlString(liqu_qrs_main, "matchNo").getBytes();
				TSpotMatch.buyOrSell = CommUtil.getNvlString(liqu_qrs_main, "buyOrSell").charAt(0);
				TSpotMatch.clientID = CommUtil.getNvlString(liqu_qrs_main, "clientID").getBytes();
				tmpStr = " ";
				// tmpStr is a single space, so clientType is always ' ' and the '1' fallback is
				// not reached for these rows.
				TSpotMatch.clientType= tmpStr.length()!=0?tmpStr.charAt(0):(char)0x31;
				TSpotMatch.memberID = CommUtil.getNvlString(liqu_qrs_main, "memberID").getBytes();
				TSpotMatch.instID = CommUtil.getNvlString(liqu_qrs_main, "instID").getBytes();
				TSpotMatch.matchDate = CommUtil.getNvlString(liqu_qrs_main, "matchDate").getBytes();
				TSpotMatch.matchTime = CommUtil.getNvlString(liqu_qrs_main, "matchTime").getBytes();
				TSpotMatch.price = CommUtil.getNvlBigDecimal(liqu_qrs_main, "price");
				TSpotMatch.volume = CommUtil.getNvlInt(liqu_qrs_main, "volume");
				// The order numbers are not read from the row; each comes from the serial
				// sequence, with orderNo prefixed "YL", and dealSpotMatchReset resolves the
				// account from the generated local order number, calling mendEntrFlow when the
				// lookup returns null.
				TSpotMatch.orderNo = ("YL"+DbMap.memSeq_SerialNo.getSerialNo()).getBytes();
				TSpotMatch.localOrderNo = DbMap.memSeq_SerialNo.getSerialNo().getBytes();
				
				tmpStr = CommUtil.getNvlString(liqu_qrs_main,"matchType").trim();
				// Forcing type '3' makes dealSpotMatchReset charge fee code "113" for both buy and
				// sell sides of these matches.
				TSpotMatch.matchType= '3'; //大宗点价交易成交
				
				// Any exception from the deal call ends the scan, leaving later approved rows
				// unprocessed in this run.
				dealSpotMatchReset(dbConn, TSpotMatch, "");
			}
		
		}
		finally
		{
			if (liqu_qstmt_main != null) liqu_qstmt_main.close();
		}
	}

}
