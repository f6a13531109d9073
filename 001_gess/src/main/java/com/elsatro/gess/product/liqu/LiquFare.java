/*
 * Computes the exchange's daily client fees during settlement and records each one through
 * LiquUtil.callSpInsFareDetail, then moves frozen storage fees and pickup margins into m_fund. run
 * checks two system parameters and, if either allows it, calls the fee steps in a fixed order on
 * the caller's Connection. Each fee method queries storage flows, deliveries, storage detail or
 * premium rows, prices each row (through a LiquUtil fare lookup or by plain multiplication) and
 * inserts one fare-detail row. After that a stored procedure allots fees to branches, and
 * setTakeMarginAndStorMargin adjusts fund balances. The methods share only the database, and no
 * method here calls commit or rollback.
 */
package com.elsatro.gess.product.liqu;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *
 * 计算交易所的各种费用
 *
 */
public class LiquFare
{

	/**
	 * 贵金属结算统一入口 <br>
	 * 检查是否执行费用计算 <br>
	 * 费用计算函数依次执行 <br>
	 * @param ExchDate
	 * @param TransId
	 * @param DbConn
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void run(String ExchDate, String TransId, Connection DbConn) throws GessException, SQLException, Exception{

		//获取参数表里费用是否计算标志，来控制费用计算是否执行
		if(LiquUtil.getSystemParaValue(DbConn, "LqFareType", "0").equals("0")
			||LiquUtil.getSystemParaValue(DbConn, "IsDoFare", "1").equals("1"))
		{
			// The whole chain runs when either the LqFareType parameter reads "0" or the IsDoFare
			// parameter reads "1". Each method below opens its own Statement on the shared
			// connection and closes it in finally, so an exception in one step leaves run and
			// skips every later step.
			setStorageFee(ExchDate, TransId, DbConn);
			setTransFee(ExchDate, TransId, DbConn);
			setDeliveryFee(ExchDate, TransId,DbConn);
			setImpawnFee(ExchDate, TransId,DbConn);
			setLoadregFee(ExchDate, TransId,DbConn);
			setForwardSwapFee(ExchDate, TransId,DbConn);
			setLateFee(ExchDate, TransId,DbConn);
			setFineFee(ExchDate, TransId,DbConn);
			setVarietyFee(ExchDate, TransId,DbConn);

			// Premium rows go into the same fare-detail table as the fees above; setBrandAgio
			// writes them under fee category 24.
			setBrandAgio(ExchDate, TransId, DbConn);
			setItemAgio(ExchDate, TransId, DbConn);

			// Called only after every fare-detail insert above, so the procedure runs once this
			// day's fee rows from these methods are in place.
			setBranchFareAllot(ExchDate, TransId, DbConn);

			// Runs last and computes its own storage figures from m_storage_detail and storage
			// flows rather than reading the fare-detail rows. On a storage-fee date, setStorageFee
			// has already reset m_storage_detail.stor_accu by the time this runs, so this step
			// reads the reset values.
			setTakeMarginAndStorMargin(ExchDate, TransId, DbConn);
		}

	}

	/**
	 * 客户级费用、储存费
	 * 仅在储存费计算日处理:
	 * 1.按仓储明细计算储存费
	 * 2.按出库流水计算日储存费
	 * 3.更新m_storage_detail.stor_accu
	 * @param ExchDate
	 * @param TransId
	 * @param DbConn
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setStorageFee(String ExchDate, String TransId,Connection DbConn) throws GessException, SQLException ,Exception{

		// One Statement serves all three SQL steps in sequence; each executeQuery replaces rs, so
		// the first result set must be fully read before the second query runs.
		Statement Querystmt = null;
		ResultSet rs = null;
		String sSql = "";

		try
		{
			// Both dates come from LiquUtil.getStorFeeDate with offset 0 for this period and 1 for
			// the previous period. The previous date bounds which history flows count in the
			// outbound query below.
			Querystmt = DbConn.createStatement();

			//获取本期和上期的储存费日期
			String sStorFeeDate = LiquUtil.getStorFeeDate(ExchDate, DbConn, 0);
			// Used twice below: as the lower settle-point bound for his_m_storage_flow, and as one
			// of the two trade dates priced with fare type 309.
			String sLastStorFeeDate = LiquUtil.getStorFeeDate(ExchDate, DbConn, 1);

			// On any other day the method does nothing: no fare rows are written and stor_accu is
			// left alone.
			if(ExchDate.equals(sStorFeeDate)){

				//查询仓储明细
				sSql = "select x.acct_no, x.cust_id, y.member_id, z.name prod_code, x.variety_id, x.stor_id, x.stor_accu " +
						"from m_storage_detail x " +
						"left join variety z on x.variety_id = z.variety_id " +
						"left join (select acct_no, member_id from cust_info) y on x.acct_no = y.acct_no";

				// Every m_storage_detail row is selected, with no filter on account or amount. The
				// left joins keep rows that have no matching variety or customer.
				CommUtil.WriteLog(1, sSql);
				rs = Querystmt.executeQuery(sSql);

				// One fare-detail row is written per storage-detail row, under fee category "01",
				// including rows whose accumulated amount is zero.
				while(rs.next()){

					//获取储存费所需要用到的参数
					String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
					String sCustId = CommUtil.getNvlString(rs, "cust_id");
					String sMemberId = CommUtil.getNvlString(rs, "member_id");
					String sStorId = CommUtil.getNvlString(rs, "stor_id");
					String sVarietyId = CommUtil.getNvlString(rs, "variety_id");
					String sProdCode = CommUtil.getNvlString(rs, "prod_code");
					BigDecimal bdStorAccu = CommUtil.getNvlBigDecimal(rs, "stor_accu");

					BigDecimal bdFeeValue = new BigDecimal(0);
					StringBuffer sbFareRate = new StringBuffer();
					String sFareType = "";
					String sSubFareType = "";

					//根据仓库代码来确定费用类型和子费用代码
					if(sStorId.equals("9998")){
						// Warehouse 9998 is priced as fare type 306 with sub code 0101; every
						// other warehouse uses 307 with sub code 0102.
						sFareType = "306";
						sSubFareType = "0101";
					} else {
						sFareType = "307";
						sSubFareType = "0102";
					}

					if(bdStorAccu.compareTo(BigDecimal.ZERO) > 0){
						// The fare lookup takes stor_accu as its amount argument and writes the
						// applied rate as text into sbFareRate. The insert below parses that text
						// with new BigDecimal, so the buffer must hold a number after the call, or
						// NumberFormatException is thrown.
						bdFeeValue = LiquUtil.getWhExchFareValue(DbConn, sStorFeeDate, sAcctNo, sStorId, sVarietyId,
							sFareType, BigDecimal.ZERO, bdStorAccu, BigDecimal.ZERO, sbFareRate).sum();
					}else{
						// Zero or negative accumulations skip the lookup. Appending the double
						// 0.00 puts "0.0" in the buffer, so the stored rate is 0.0 and the fee is
						// zero.
						bdFeeValue = BigDecimal.ZERO;
						sbFareRate.append(0.00);
					}
					//插入费用明细表
					LiquUtil.callSpInsFareDetail(DbConn, ExchDate, sMemberId, sAcctNo, sCustId, "01", sSubFareType,
						sProdCode, bdStorAccu, new BigDecimal(sbFareRate.toString()), bdFeeValue);
				}

				//处理本期内出库流水(当前表和历史表)的日储存费
				sSql = "select trans_date, acct_no, cust_id, member_id, prod_code, variety_id, stor_id, sum(std_amount) std_amount from " +
						"(select x.acct_no, x.cust_id, x.member_id, x.stor_id, y.name prod_code, x.variety_id, " +
						"x.std_amount, x.trans_date, x.trans_type, x.effect_date from m_storage_flow x " +
						"left join variety y on x.variety_id = y.variety_id where (x.effect_date || '_' || lpad(to_char(x.seq_no), 8, '0')) <= nvl((select max_serial_no " +
						"from liqu_flow_settle_point where exch_date = '" + sStorFeeDate + "' and flow_tab = 'M_STORAGE_FLOW'), '" + sStorFeeDate + "_99999999') " +
						"union all " +
						"select m.acct_no, m.cust_id, m.member_id, m.stor_id, n.name prod_code, m.variety_id, " +
						"m.std_amount, m.trans_date, m.trans_type, m.effect_date from his_m_storage_flow m " +
						"left join variety n on m.variety_id = n.variety_id where (m.effect_date || '_' || lpad(to_char(m.seq_no), 8, '0')) > nvl((select max_serial_no " +
						"from liqu_flow_settle_point where exch_date = '" + sLastStorFeeDate + "' and flow_tab = 'M_STORAGE_FLOW'), '" + sLastStorFeeDate + "_99999999')) " +
						"where trans_type = 'K' " +
						" group by trans_date, acct_no, cust_id, member_id, prod_code, variety_id, stor_id";

				// The key effect_date || '_' || 8-digit zero-padded seq_no makes string comparison
				// follow flow order. For example, seq 42 and seq 100 on day D give "D_00000042" <
				// "D_00000100", whereas unpadded "D_42" would sort after "D_100". The current
				// table contributes flows up to this period's settle point; the history table
				// contributes flows after last period's point. When no settle-point row exists,
				// nvl substitutes date_99999999, the highest key for that date, so all of that
				// day's flows count.
				CommUtil.WriteLog(1, sSql);
				rs = Querystmt.executeQuery(sSql);

				// Rows are outbound flows (trans_type K) summed per trade date, account, variety
				// and warehouse. Each row becomes one fare-detail row under category "01", sub
				// code "0103".
				while(rs.next()){

					//获取日储存费的参数
					String sTransDate = CommUtil.getNvlString(rs, "trans_date");
					String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
					String sCustId = CommUtil.getNvlString(rs, "cust_id");
					String sMemberId = CommUtil.getNvlString(rs, "member_id");
					String sStorId = CommUtil.getNvlString(rs, "stor_id");
					String sVarietyId = CommUtil.getNvlString(rs, "variety_id");
					String sProdCode = CommUtil.getNvlString(rs, "prod_code");
					BigDecimal bdStorAccu = CommUtil.getNvlBigDecimal(rs, "std_amount");

					BigDecimal bdFeeValue = new BigDecimal(0);
					StringBuffer sbFareRate = new StringBuffer();

					//交易日为今日或上期储存费日期时用费用类型309，否则用308
					if (sTransDate.equals(ExchDate) || sTransDate.equals(sLastStorFeeDate)) {

						// An outbound on today or on the previous storage-fee date is priced with
						// fare type 309, and any other trade date with 308. The trade date, not
						// ExchDate, is passed as the pricing date.
						bdFeeValue = LiquUtil.getWhExchFareValue(DbConn, sTransDate, sAcctNo, sStorId, sVarietyId,
								"309", BigDecimal.ZERO, bdStorAccu, BigDecimal.ZERO, sbFareRate).sum();
					} else {
						bdFeeValue = LiquUtil.getWhExchFareValue(DbConn, sTransDate, sAcctNo, sStorId, sVarietyId,
								"308", BigDecimal.ZERO, bdStorAccu, BigDecimal.ZERO, sbFareRate).sum();
					}

					//插入费用明细表
					LiquUtil.callSpInsFareDetail(DbConn, ExchDate, sMemberId, sAcctNo, sCustId, "01", "0103",
							sProdCode, bdStorAccu, new BigDecimal(sbFareRate.toString()), bdFeeValue);
				}

				// 更改m_storage_detail.stor_accu的值
				sSql = "update m_storage_detail set stor_accu = curr_amt * 30";

				// Must follow both loops because they read the old stor_accu. Every row is reset
				// to 30 times its current amount; for example, curr_amt 5 becomes stor_accu 150.
				Querystmt.executeUpdate(sSql);

			}

		}
		finally
		{
			if (Querystmt!= null){
				Querystmt.close();
				Querystmt=null;
			}
			if (rs!= null){
				rs.close();
				rs=null;
			}
		}
	}

	/**
	 * 交易手续费
	 * 按库存流水的交易类型计算手续费，并计算线下交割的提货费
	 *
	 * @param ExchDate
	 * @param TransId
	 * @param DbConn
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setTransFee(String ExchDate, String TransId, Connection DbConn) throws GessException, SQLException ,Exception{

		// Two queries run in turn on this Statement: qualifying storage flows first, then offline
		// deliveries.
		Statement Querystmt = null;
		ResultSet rs = null;
		String sSql = "";

		try
		{
			// The filter takes variety_type 1 flows of type 6 or Q, types U or V only at warehouse
			// 9998, and types G, S or N only away from 9998. It also takes variety_type 3 flows of
			// type S. Because of this filter, every returned trans_type matches one of the
			// branches below.
			Querystmt = DbConn.createStatement();

			//按品种类型和交易类型筛选收取手续费的库存流水
			sSql = "select x.acct_no, x.cust_id, x.member_id, y.name prod_code, x.variety_id, x.stor_id, x.trans_type, x.std_amount " +
					"from m_storage_flow x " +
					"left join variety y on x.variety_id = y.variety_id " +
					"where (x.variety_id in (select variety_id from prod_code_def where variety_type = '1') and (x.trans_type in ('6', 'Q') or (x.trans_type in ('U', 'V') and x.stor_id = '9998')" +
					"or (x.trans_type in ('G', 'S', 'N') and x.stor_id != '9998'))) or (x.variety_id in (select variety_id from prod_code_def where variety_type = '3') and x.trans_type = 'S')";

			rs = Querystmt.executeQuery(sSql);

			// Each flow row yields one fare-detail row under fee category "04", priced on ExchDate
			// with std_amount as the amount.
			while(rs.next()){

				//手续费参数
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sCustId = CommUtil.getNvlString(rs, "cust_id");
				String sMemberId = CommUtil.getNvlString(rs, "member_id");
				String sStorId = CommUtil.getNvlString(rs, "stor_id");
				String sVarietyId = CommUtil.getNvlString(rs, "variety_id");
				String sProdCode = CommUtil.getNvlString(rs, "prod_code");
				String sTransType = CommUtil.getNvlString(rs, "trans_type");
				BigDecimal bdStorAccu = CommUtil.getNvlBigDecimal(rs, "std_amount");

				BigDecimal bdFeeValue = new BigDecimal(0);
				StringBuffer sbFareRate = new StringBuffer();
				String sFareType = "";
				String sSubFareCode = "";

				//根据交易类型来确定费用类型和子费用代码
				if(sTransType.equals("6") || sTransType.equals("U") || sTransType.equals("V")){
					// Types 6, U and V are priced with fare type 302; sub codes are 0103 for 6,
					// 0405 for U and 0404 for V.
					sFareType = "302";

					if(sTransType.equals("6")){

						sSubFareCode = "0103";
					}else if(sTransType.equals("U")){

						sSubFareCode = "0405";

					}else if(sTransType.equals("V")){

						sSubFareCode = "0404";
					}

				}else if(sTransType.equals("G") || sTransType.equals("S") || sTransType.equals("N") || sTransType.equals("Q")){
					// Types G, N and Q share sub code 0401 under fare type 301; S gets 0402. Both
					// variety_type 1 and variety_type 3 S flows arrive here.
					sFareType = "301";

					if(sTransType.equals("G") || sTransType.equals("N") || sTransType.equals("Q")){

						sSubFareCode = "0401";
					}else if(sTransType.equals("S")) {

						sSubFareCode = "0402";
					}
				}

				// The same rate-buffer contract as in setStorageFee applies: the lookup must leave
				// a parseable number in sbFareRate.
				bdFeeValue = LiquUtil.getWhExchFareValue(DbConn, ExchDate, sAcctNo, sStorId, sVarietyId, sFareType,
						BigDecimal.ZERO, bdStorAccu, BigDecimal.ZERO, sbFareRate).sum();

				//插入费用明细表
				LiquUtil.callSpInsFareDetail(DbConn, ExchDate, sMemberId, sAcctNo, sCustId, "04", sSubFareCode,
						sProdCode, bdStorAccu, new BigDecimal(sbFareRate.toString()), bdFeeValue);
			}

			//线下交割收取客户提货费
			sSql = "select a.acct_no, b.cust_id, a.member_id, x.name prod_code, a.variety_id, a.intent_whid, a.real_amt " +
					"from m_delivery a, variety x, cust_info b " +
					"where a.variety_id = x.variety_id " +
					"and a.acct_no= b.acct_no " +
					"and a.variety_id in (select variety_id from prod_code_def where variety_type = '3') " +
					"and a.intent_whid = '5002' " +
					"and a.bs = 'b'";

			// Only buy-side deliveries of variety_type 3 whose intended warehouse is 5002 are
			// selected. The inner join with cust_info drops deliveries whose account has no
			// customer row.
			rs = Querystmt.executeQuery(sSql);

			while(rs.next()){

				//线下交割收取客户提货费参数
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sCustId = CommUtil.getNvlString(rs, "cust_id");
				String sMemberId = CommUtil.getNvlString(rs, "member_id");
				// intent_whid serves as the warehouse for the fare lookup.
				String sStorId = CommUtil.getNvlString(rs, "intent_whid");
				String sVarietyId = CommUtil.getNvlString(rs, "variety_id");
				String sProdCode = CommUtil.getNvlString(rs, "prod_code");
				BigDecimal bdStorAccu = CommUtil.getNvlBigDecimal(rs, "real_amt");

				BigDecimal bdFeeValue = new BigDecimal(0);
				// These rows are priced with fare type 302 and booked as category "04", sub code
				// "0103", the same codes a type-6 flow receives above.
				StringBuffer sbFareRate = new StringBuffer();

				//线下交割收取客户提货费
				bdFeeValue = LiquUtil.getWhExchFareValue(DbConn, ExchDate, sAcctNo, sStorId, sVarietyId, "302",
						BigDecimal.ZERO, bdStorAccu, BigDecimal.ZERO, sbFareRate).sum();

				//插入费用明细表
				LiquUtil.callSpInsFareDetail(DbConn, ExchDate, sMemberId, sAcctNo, sCustId, "04", "0103",
						sProdCode, bdStorAccu, new BigDecimal(sbFareRate.toString()), bdFeeValue);
			}

		}
		finally
		{
			if (Querystmt!= null){
				Querystmt.close();
				Querystmt=null;
			}
			if (rs!= null){
				rs.close();
				rs=null;
			}
		}
	}

	/**
	 * 交割费用
	 * 按交割表的实际交割量和实际交割金额计算
	 * @param ExchDate
	 * @param TransId
	 * @param DbConn
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setDeliveryFee(String ExchDate, String TransId, Connection DbConn) throws GessException, SQLException ,Exception{

		Statement Querystmt = null;
		ResultSet rs = null;
		String sSql = "";

		try
		{
			// Unlike the other fee queries, this one selects every row of m_delivery with no
			// filter, and its left joins keep deliveries that have no variety, customer or product
			// match.
			Querystmt = DbConn.createStatement();

			//获取所有交割记录，品种类型为3的交割量乘以1000
			sSql = "select a.acct_no, b.cust_id, a.member_id, x.name prod_code, a.variety_id, a.intent_whid, " +
					"case when y.variety_type = '3' then a.real_amt * 1000 else a.real_amt end real_amt, a.real_bal " +
					"from m_delivery a " +
					"left join  variety x on a.variety_id = x.variety_id " +
					"left join cust_info b on a.acct_no = b.acct_no " +
					"left join prod_code_def y on x.name = y.prod_code";
			// For variety_type 3 the SQL scales the delivered amount by 1000 before pricing, so
			// real_amt 2 is priced and stored as 2000.
			rs = Querystmt.executeQuery(sSql);

			while(rs.next()){

				//交割费用参数
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sCustId = CommUtil.getNvlString(rs, "cust_id");
				String sMemberId = CommUtil.getNvlString(rs, "member_id");
				String sStorId = CommUtil.getNvlString(rs, "intent_whid");
				String sVarietyId = CommUtil.getNvlString(rs, "variety_id");
				String sProdCode = CommUtil.getNvlString(rs, "prod_code");
				// This amount is already scaled and is used both as the pricing amount and as the
				// quantity in the fare-detail row.
				BigDecimal bdRealAmt = CommUtil.getNvlBigDecimal(rs, "real_amt");
				BigDecimal bdRealBal = CommUtil.getNvlBigDecimal(rs, "real_bal");

				BigDecimal bdFeeValue = new BigDecimal(0);
				StringBuffer sbFareRate = new StringBuffer();

				// Fare type 303 is the only lookup here that passes a non-zero first amount
				// argument, real_bal, together with the scaled amount. The row is booked as
				// category "08" with an empty sub code.
				bdFeeValue = LiquUtil.getWhExchFareValue(DbConn, ExchDate, sAcctNo, sStorId, sVarietyId, "303",
						bdRealBal, bdRealAmt, BigDecimal.ZERO, sbFareRate).sum();

				//插入费用明细表
				LiquUtil.callSpInsFareDetail(DbConn, ExchDate, sMemberId, sAcctNo, sCustId, "08", "", sProdCode,
						bdRealAmt, new BigDecimal(sbFareRate.toString()), bdFeeValue);
			}

		}
		finally
		{
			if (Querystmt!= null){
				Querystmt.close();
				Querystmt=null;
			}
			if (rs!= null){
				rs.close();
				rs=null;
			}
		}
	}

	/**
	 * 客户级费用(质押费)
	 * 按交易类型为7、8的库存流水计算
	 * @param ExchDate
	 * @param TransId
	 * @param DbConn
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setImpawnFee(String ExchDate, String TransId, Connection DbConn) throws GessException, SQLException ,Exception{

		Statement Querystmt = null;
		ResultSet rs = null;
		String sSql = "";

		try
		{
			// Selects pledge-related flows (trans_type 7 or 8). The inner joins drop flows whose
			// variety or account has no match.
			Querystmt = DbConn.createStatement();

			//获取质押相关的库存流水
		    sSql = "select a.acct_no, b.cust_id, a.member_id, x.name prod_code, a.variety_id, a.stor_id, a.std_amount " +
		    		"from m_storage_flow a, variety x, cust_info b " +
		    		"where x.variety_id = a.variety_id " +
		    		"and a.acct_no = b.acct_no " +
		    		"and a.trans_type in ('7', '8')";
			// Each flow yields one row priced with fare type 304 on ExchDate and booked as
			// category "13" with an empty sub code.
			rs = Querystmt.executeQuery(sSql);

			while(rs.next()){

				//质押费参数
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sCustId = CommUtil.getNvlString(rs, "cust_id");
				String sMemberId = CommUtil.getNvlString(rs, "member_id");
				String sStorId = CommUtil.getNvlString(rs, "stor_id");
				String sVarietyId = CommUtil.getNvlString(rs, "variety_id");
				String sProdCode = CommUtil.getNvlString(rs, "prod_code");
				BigDecimal bdStorAccu = CommUtil.getNvlBigDecimal(rs, "std_amount");

				BigDecimal bdFeeValue = new BigDecimal(0);
				StringBuffer sbFareRate = new StringBuffer();

				// std_amount is passed as the amount; the rate text in sbFareRate must parse as a
				// number for the insert below.
				bdFeeValue = LiquUtil.getWhExchFareValue(DbConn, ExchDate, sAcctNo, sStorId, sVarietyId, "304",
						BigDecimal.ZERO, bdStorAccu, BigDecimal.ZERO, sbFareRate).sum();

				//插入费用明细表
				LiquUtil.callSpInsFareDetail(DbConn, ExchDate, sMemberId, sAcctNo, sCustId, "13", "", sProdCode,
						bdStorAccu, new BigDecimal(sbFareRate.toString()), bdFeeValue);
			}

		}
		finally
		{
			if (Querystmt!= null){
				Querystmt.close();
				Querystmt=null;
			}
			if (rs!= null){
				rs.close();
				rs=null;
			}
		}
	}

	/**
	 * 客户级费用(冻结待保管费)
	 * 按交易类型为B、C、Y、Z的库存流水计算
	 * @param ExchDate
	 * @param TransId
	 * @param DbConn
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setLoadregFee(String ExchDate, String TransId, Connection DbConn) throws GessException, SQLException ,Exception{

		Statement Querystmt = null;
		ResultSet rs = null;
		String sSql = "";

		try
		{
			// Selects flows of trans_type B, C, Y or Z, with inner joins on variety and customer
			// as in setImpawnFee.
			Querystmt = DbConn.createStatement();

			//获取相关的库存流水
			sSql = "select a.acct_no, b.cust_id, a.member_id, x.name prod_code, a.variety_id, a.stor_id, a.std_amount " +
					"from m_storage_flow a, variety x, cust_info b " +
					"where x.variety_id = a.variety_id " +
					"and a.acct_no = b.acct_no " +
					"and a.trans_type in ('B','C','Y','Z')";
			// Every row is priced with fare type 305 and booked under category "14".
			rs = Querystmt.executeQuery(sSql);

			while(rs.next()){

				//客户级费用(冻结待保管费)参数
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sCustId = CommUtil.getNvlString(rs, "cust_id");
				String sMemberId = CommUtil.getNvlString(rs, "member_id");
				String sStorId = CommUtil.getNvlString(rs, "stor_id");
				String sVarietyId = CommUtil.getNvlString(rs, "variety_id");
				String sProdCode = CommUtil.getNvlString(rs, "prod_code");
				BigDecimal bdStorAccu = CommUtil.getNvlBigDecimal(rs, "std_amount");

				BigDecimal bdFeeValue = new BigDecimal(0);
				// A new buffer per row keeps one row's rate text from running into the next row's.
				StringBuffer sbFareRate = new StringBuffer();

				//客户级费用(冻结待保管费)
				bdFeeValue = LiquUtil.getWhExchFareValue(DbConn, ExchDate, sAcctNo, sStorId, sVarietyId, "305",
						BigDecimal.ZERO, bdStorAccu, BigDecimal.ZERO, sbFareRate).sum();

				//插入费用明细表
				LiquUtil.callSpInsFareDetail(DbConn, ExchDate, sMemberId, sAcctNo, sCustId, "14", "", sProdCode,
						bdStorAccu, new BigDecimal(sbFareRate.toString()), bdFeeValue);
			}

		}
		finally
		{
			if (Querystmt!= null){
				Querystmt.close();
				Querystmt=null;
			}
			if (rs!= null){
				rs.close();
				rs=null;
			}
		}
	}

	/**
	 * 客户级费用(远期互换费用)
	 * 按交易类型为I、J的库存流水计算
	 * @param ExchDate
	 * @param TransId
	 * @param DbConn
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setForwardSwapFee(String ExchDate, String TransId, Connection DbConn) throws GessException, SQLException ,Exception{

		Statement Querystmt = null;
		ResultSet rs = null;
		String sSql = "";

		try
		{
			Querystmt = DbConn.createStatement();

			//获取相关的库存流水
			sSql = "select a.acct_no, b.cust_id, a.member_id, x.name prod_code, a.variety_id, a.stor_id, a.std_amount, a.trans_type " +
					"from m_storage_flow a, variety x, cust_info b " +
					"where a.variety_id = x.variety_id " +
					"and a.acct_no = b.acct_no " +
					"and a.trans_type in ('I', 'J')";
			// Rows are booked under category "14", the same category setLoadregFee uses, with an
			// empty sub code.
			rs = Querystmt.executeQuery(sSql);

			while(rs.next()){

				//远期互换费用参数
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sCustId = CommUtil.getNvlString(rs, "cust_id");
				String sMemberId = CommUtil.getNvlString(rs, "member_id");
				String sStorId = CommUtil.getNvlString(rs, "stor_id");
				String sVarietyId = CommUtil.getNvlString(rs, "variety_id");
				String sProdCode = CommUtil.getNvlString(rs, "prod_code");
				String sTransType = CommUtil.getNvlString(rs, "trans_type");
				BigDecimal bdStorAccu = CommUtil.getNvlBigDecimal(rs, "std_amount");

				BigDecimal bdFeeValue = new BigDecimal(0);
				StringBuffer sbFareRate = new StringBuffer();

				//根据交易类型确定费用类型
				String sFareType = "";

				if(sTransType.equalsIgnoreCase("I")){
					sFareType = "310";
				}else{
					sFareType = "311";
				}

				// std_amount is the pricing amount; the rate text must parse as a number for the
				// insert below.
				bdFeeValue = LiquUtil.getWhExchFareValue(DbConn, ExchDate, sAcctNo, sStorId, sVarietyId, sFareType,
						BigDecimal.ZERO, bdStorAccu, BigDecimal.ZERO, sbFareRate).sum();

				//插入费用明细表
				LiquUtil.callSpInsFareDetail(DbConn, ExchDate, sMemberId, sAcctNo, sCustId, "14", "", sProdCode,
						bdStorAccu, new BigDecimal(sbFareRate.toString()), bdFeeValue);
			}

		}
		finally
		{
			if (Querystmt!= null){
				Querystmt.close();
				Querystmt=null;
			}
			if (rs!= null){
				rs.close();
				rs=null;
			}
		}
	}

	/**
	 * 品种替代费用
	 * 替代差价 * 数量，交易类型为S时取负数
	 * @param ExchDate
	 * @param TransId
	 * @param DbConn
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setVarietyFee(String ExchDate, String TransId, Connection DbConn) throws GessException, SQLException ,Exception{

		Statement Querystmt = null;
		ResultSet rs = null;
		String sSql = "";

		try
		{
			// Prices substitution flows (trans_type S or T) directly from
			// variety_substitue.diff_amt, without a LiquUtil fare lookup.
			Querystmt = DbConn.createStatement();

			//获取品种替代的库存流水及替代差价
			sSql = "select x.acct_no, x.cust_id, x.member_id, z.name prod_code, x.stor_id, x.std_amount, y.diff_amt, x.trans_type " +
					"from m_storage_flow x " +
					"left join variety z on x.variety_id = z.variety_id " +
					"left join variety_substitue y on x.prod_code = y.prod_code and x.variety_id = y.variety_id " +
					"where x.trans_type in ('S', 'T')";
			// The substitute price difference is matched on both prod_code and variety_id. Through
			// the left join, a flow with no matching row still appears, with diff_amt null.
			rs = Querystmt.executeQuery(sSql);

			while(rs.next()){

				//品种替代费用参数
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sCustId = CommUtil.getNvlString(rs, "cust_id");
				String sMemberId = CommUtil.getNvlString(rs, "member_id");
				String sTransType = CommUtil.getNvlString(rs, "trans_type");
				String sProdCode = CommUtil.getNvlString(rs, "prod_code");
				// The difference is stored as the rate in the fare-detail row, so the recorded
				// rate is the raw price difference.
				BigDecimal bdFareRate = CommUtil.getNvlBigDecimal(rs, "diff_amt");
				BigDecimal bdStorAccu = CommUtil.getNvlBigDecimal(rs, "std_amount");

				BigDecimal bdFeeValue = new BigDecimal(0);

				// fee = std_amount × diff_amt. For example, 3 × 10 = 30, which is booked as -30
				// for S and +30 for T. The query only returns S or T, so the fee always takes one
				// of these two values.
				if(sTransType.equals("S")){
					bdFeeValue = bdStorAccu.multiply(bdFareRate).negate();//负数
				}else if(sTransType.equals("T")){
					bdFeeValue = bdStorAccu.multiply(bdFareRate);
				}

				//插入费用明细表
				LiquUtil.callSpInsFareDetail(DbConn, ExchDate, sMemberId, sAcctNo, sCustId, "12", "", sProdCode,
						bdStorAccu, bdFareRate, bdFeeValue);
			}

		}
		finally
		{
			if (Querystmt!= null){
				Querystmt.close();
				Querystmt=null;
			}
			if (rs!= null){
				rs.close();
				rs=null;
			}
		}
	}

	/**
	 * 迟付货款滞纳金 21
	 * 按发票数据中操作类型为1的卖方交割记录(当前表和历史表)计算
	 * @param ExchDate
	 * @param TransId
	 * @param DbConn
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setLateFee(String ExchDate, String TransId,Connection DbConn) throws GessException, SQLException ,Exception{


		Statement Querystmt = null;
		ResultSet rs = null;
		String sSql = "";

		try
		{
			// The statement is reused: first for the calendar probe loop, then for the delivery
			// query.
			Querystmt = DbConn.createStatement();

			//从次日起逐日检查特殊日期表，直到找到不在特殊日期表中的日期
			int nDays = 1;

			// Probes one day after another, starting the day after ExchDate, for a spec_date entry
			// of type 1 or 2. The loop ends at the first day with no such entry. For example, if
			// the next two days are listed, nDays stops at 3.
			while(true){

				sSql = "select 1 from spec_date where to_date(spec_date, 'YYYYMMDD') = (to_date('" + ExchDate +
						"', 'YYYYMMDD') + " + nDays + ") and date_type in ('1', '2')";

				// Each probe replaces rs with a new result set from the same statement.
				rs = Querystmt.executeQuery(sSql);

				if (rs.next()){
					nDays++;
				} else {
					break;
				}
			}

			//处理交割表和历史交割表
			sSql = "select x.acct_no, b.cust_id, x.member_id, x.prod_code, x.bs, x.intent_whid, x.real_amt, x.real_bal " +
					" from m_delivery x,cust_info b,b_invoice_data y " +
					" where x.acct_no = b.acct_no " +
					"     and x.delivery_no = y.deliveryno " +
					" 	and y.opttype = '1' " +
					" 	and x.bs = 's' " +
					" union all " +
					"select xx.acct_no, bb.cust_id, xx.member_id, xx.prod_code, xx.bs, xx.intent_whid, xx.real_amt, xx.real_bal " +
					" from his_m_delivery xx,cust_info bb,b_invoice_data yy  " +
					"where xx.acct_no = bb.acct_no " +
					"     and xx.delivery_no = yy.deliveryno " +
					" 	and yy.opttype = '1' " +
					" 	and xx.bs = 's'";

			// Current and history deliveries are combined with union all. Only sell-side rows
			// whose invoice record has opttype 1 are selected, joined to the customer and invoice
			// tables.
			rs = Querystmt.executeQuery(sSql);

			while(rs.next()){

				//客户级费用(迟付货款滞纳金)参数
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sCustId = CommUtil.getNvlString(rs, "cust_id");
				String sMemberId = CommUtil.getNvlString(rs, "member_id");
				String sProdCode = CommUtil.getNvlString(rs, "prod_code");
				BigDecimal bdAmt = CommUtil.getNvlBigDecimal(rs, "real_amt");
				BigDecimal bdBal = CommUtil.getNvlBigDecimal(rs, "real_bal");

				BigDecimal bdFeeValue = new BigDecimal(0);
				// The fee comes from LiquUtil.getExchFareValueByExchBal with fare type 109, priced
				// by product code on the delivered balance and amount. It is booked as fee
				// category "21".
				StringBuffer sbFareRate = new StringBuffer();

				//客户级费用(迟付货款滞纳金)
				bdFeeValue = LiquUtil.getExchFareValueByExchBal(DbConn, ExchDate, sAcctNo, sProdCode, "109", bdBal,
						bdAmt, sbFareRate).sum();

				//插入费用明细表
				LiquUtil.callSpInsFareDetail(DbConn, ExchDate, sMemberId, sAcctNo, sCustId, "21", "", sProdCode,
						bdAmt, new BigDecimal(sbFareRate.toString()), bdFeeValue);
			}
		}
		finally
		{
			if (Querystmt!= null){
				Querystmt.close();
				Querystmt=null;
			}
			if (rs!= null){
				rs.close();
				rs=null;
			}
		}
	}

	/**
	 * 迟付货款罚息
	 * 按发票数据中操作类型为2的交割记录(当前表和历史表)计算，买方费用代码23，卖方费用代码22
	 * @param ExchDate
	 * @param TransId
	 * @param DbConn
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setFineFee(String ExchDate, String TransId,Connection DbConn) throws GessException, SQLException ,Exception{

		Statement Querystmt = null;
		ResultSet rs = null;
		String sSql = "";

		try
		{
			// Like setLateFee, this reads current and history deliveries, but it selects invoice
			// opttype 2 and keeps both sides.
			Querystmt = DbConn.createStatement();

			//处理交割表和历史交割表
			sSql = "select x.acct_no, b.cust_id, x.member_id, x.prod_code, x.bs, x.intent_whid, x.real_amt, x.real_bal " +
					" from m_delivery x,cust_info b,b_invoice_data y " +
					" where x.acct_no = b.acct_no " +
					"     and x.delivery_no = y.deliveryno " +
					" 	and y.opttype = '2' " +
					" union all " +
					"select xx.acct_no, bb.cust_id, xx.member_id, xx.prod_code, xx.bs, xx.intent_whid, xx.real_amt, xx.real_bal " +
					" from his_m_delivery xx,cust_info bb,b_invoice_data yy " +
					" where xx.acct_no = bb.acct_no " +
					"     and xx.delivery_no = yy.deliveryno " +
					" 	and yy.opttype = '2'";
			rs = Querystmt.executeQuery(sSql);

			while(rs.next()){

				//客户级费用(迟付货款罚息)参数
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sCustId = CommUtil.getNvlString(rs, "cust_id");
				String sMemberId = CommUtil.getNvlString(rs, "member_id");
				// The trade side decides the codes: "b" is the buyer, and anything else is treated
				// as the seller.
				String sBs = CommUtil.getNvlString(rs, "bs");
				String sProdCode = CommUtil.getNvlString(rs, "prod_code");
				BigDecimal bdAmt = CommUtil.getNvlBigDecimal(rs, "real_amt");
				BigDecimal bdBal = CommUtil.getNvlBigDecimal(rs, "real_bal");

				BigDecimal bdFeeValue = new BigDecimal(0);
				StringBuffer sbFareRate = new StringBuffer();
				String sFareType = "";
				String sFeeCode = "";

				//根据买卖方向确定费用类型和费用代码，买方金额取负数
				if(sBs.equals("b")){
					// Buyers use fare type 110 and fee code 23; the balance is negated before
					// pricing, so real_bal 1000 is passed as -1000.
					sFareType = "110";
					sFeeCode = "23";

					bdBal = bdBal.negate();
				}else {
					// Sellers, and any row whose side is not "b", use fare type 111 and fee code
					// 22 with the balance unchanged.
					sFareType = "111";
					sFeeCode = "22";
				}

				// The same product-code based lookup as setLateFee; the amount and the possibly
				// negated balance are passed in.
				bdFeeValue = LiquUtil.getExchFareValueByExchBal(DbConn, ExchDate, sAcctNo, sProdCode, sFareType, bdBal,
						bdAmt, sbFareRate).sum();

				//插入费用明细表
				LiquUtil.callSpInsFareDetail(DbConn, ExchDate, sMemberId, sAcctNo, sCustId, sFeeCode, "", sProdCode,
						bdAmt, new BigDecimal(sbFareRate.toString()), bdFeeValue);
			}
		}
		finally
		{
			if (Querystmt!= null){
				Querystmt.close();
				Querystmt=null;
			}
			if (rs!= null){
				rs.close();
				rs=null;
			}
		}
	}

	/**
	 * 品牌升贴水
	 * 来自b_silver_premium表
	 */
	public static void setBrandAgio(String ExchDate, String TransId,Connection DbConn) throws GessException, SQLException ,Exception{

		// Copies every b_silver_premium row into the fare-detail table. No rate lookup takes
		// place.
		Statement querystmt = null;
		ResultSet rs = null;

		//获取所有有品牌升贴水的客户
		String sSql_query = "select x.clientid, y.acct_no, y.member_id," +
				"x.premium from b_silver_premium x left join cust_info y on x.clientid = y.cust_id";

		try
		{
			querystmt = DbConn.createStatement();
			// The left join keeps premium rows whose clientid has no cust_info record. In that
			// case the account and member come from null columns.
			rs = querystmt.executeQuery(sSql_query);

			while(rs.next()){

				String sMemberId = CommUtil.getNvlString(rs, "member_id");
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sCustId = CommUtil.getNvlString(rs, "clientid");
				// The premium is the fee value itself, with quantity and rate both zero. Every row
				// is booked as category "24" under product Ag99.9, whatever the client actually
				// holds.
				BigDecimal bdPremium = CommUtil.getNvlBigDecimal(rs, "premium");

				//品牌升贴水按Ag99.9记录
				LiquUtil.callSpInsFareDetail(DbConn, ExchDate, sMemberId, sAcctNo, sCustId, "24", "", "Ag99.9",
						BigDecimal.ZERO, BigDecimal.ZERO, bdPremium);
			}
		}
		finally
		{
			if (querystmt!= null){
				querystmt.close();
				querystmt=null;
			}
			if (rs!= null){
				rs.close();
				rs=null;
			}
		}
	}

	/**
	 * 仓单升贴水
	 * @param ExchDate
	 * @param TransId
	 * @param DbConn
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setItemAgio(String ExchDate, String TransId,Connection DbConn) throws GessException, SQLException ,Exception{

	}

	/**
	 * 延期费，调用存储过程p_liqu_fee_defer
	 * @param dbConn
	 * @param exch_date
	 * @param exch_code
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setDeferFee(Connection dbConn, String exch_date, String exch_code) throws GessException, SQLException ,Exception{

		// Only exch_date is bound to the procedure; exch_code is accepted but not passed on.
		CallableStatement liqu_stmt = null;

		String sProcSql  = "call p_liqu_fee_defer(?)";
		try{
			// The single positional parameter receives exch_date as a string; the procedure itself
			// does all the computing and writing.
			liqu_stmt = dbConn.prepareCall(sProcSql);
			liqu_stmt.setString(1, exch_date);
			liqu_stmt.execute();
		}
		catch(SQLException sqle)
		{
			// Any SQLException becomes a GessException with code HJ9999, using the message text
			// from CommUtil.getSQLExceptionMsg.
			throw new GessException(GessErrCode.HJ9999, CommUtil.getSQLExceptionMsg(sqle));
		}
		finally{
			if(liqu_stmt!=null)
			{
				liqu_stmt.close();
				liqu_stmt = null;
			}
		}
	}

	/**
	 * 逾期费，调用存储过程p_liqu_fee_over_due
	 * @param dbConn
	 * @param exch_date
	 * @param exch_code
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setOverDueFee(Connection dbConn, String exch_date, String exch_code) throws GessException, SQLException ,Exception{

		CallableStatement liqu_stmt = null;

		// Same pattern as setDeferFee: only exch_date is bound, and exch_code is not used.
		String sProcSql  = "call p_liqu_fee_over_due(?)";
		try{
			liqu_stmt = dbConn.prepareCall(sProcSql);
			liqu_stmt.setString(1, exch_date);
			liqu_stmt.execute();
		}
		catch(SQLException sqle)
		{
			// SQL failures are rethrown as GessException HJ9999, as in setDeferFee.
			throw new GessException(GessErrCode.HJ9999, CommUtil.getSQLExceptionMsg(sqle));
		}
		finally{
			if(liqu_stmt!=null)
			{
				liqu_stmt.close();
				liqu_stmt = null;
			}
		}
	}

	/**
	 * 冻结储存费和取货保证金
	 * 按账号汇总储存费更新m_fund.day_stor_fare_froz，按账号汇总取货保证金更新m_fund.day_take_margin
	 * @param ExchDate
	 * @param TransId
	 * @param DbConn
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setTakeMarginAndStorMargin(String ExchDate, String TransId, Connection DbConn) throws GessException, SQLException ,Exception{


		Statement Querystmt = null;
		PreparedStatement PreStorstmt = null;
		PreparedStatement PreTakestmt = null;
		ResultSet rs = null;
		String sSql = null;

		// The same negated amount is bound to all three columns. Available funds (curr_can_use,
		// curr_can_get) drop by the fee, and the frozen storage fee rises by the same magnitude
		// only if the fee is negative. For example, a total fee of 5 adds -5 to each column.
		String sUpdateStorMargin = "update m_fund set curr_can_use = curr_can_use + ?, curr_can_get = curr_can_get + ?, " +
				"day_stor_fare_froz = day_stor_fare_froz + ? where acct_no = ?";

		// Uses the same three-value pattern as the storage update, but with day_take_margin as the
		// frozen column.
		String sUpdateTakeMargin = "update m_fund set curr_can_use = curr_can_use + ?, curr_can_get = curr_can_get + ?," +
				" day_take_margin = day_take_margin + ? where acct_no = ?";

		// nRow, sOldAcctNo and bdFeeValue carry the per-account running total across loop
		// iterations; the total is flushed whenever acct_no changes.
		int nRow = 0;
		String sAcctNo = "";
		String sOldAcctNo = "";
		String sStorId = "";
		String sVarietyId = "";
		String sFareType = "";

		// The current period date decides whether daily outbound fees are added; the previous
		// period date bounds which history flows count.
		String sStorFeeDate = LiquUtil.getStorFeeDate(ExchDate, DbConn, 0);

		String sLastStorFeeDate = LiquUtil.getStorFeeDate(ExchDate, DbConn, 1);

		BigDecimal bdStorAccu = new BigDecimal(0);
		BigDecimal bdAmount = new BigDecimal(0);
		BigDecimal bdFeeValue = new BigDecimal(0);
		BigDecimal bdTempFeeValue = new BigDecimal(0);
		// One buffer is shared by all lookups in this method, and its contents are never parsed
		// here. Only the returned sums are used.
		StringBuffer sbFareRate = new StringBuffer();

		// Assigned per row from the negated take_margin sum.
		BigDecimal bdTakeMargin = null;

		try {

			Querystmt = DbConn.createStatement();
			// Both updates are prepared once and re-executed with new bindings for each account.
			PreStorstmt = DbConn.prepareCall(sUpdateStorMargin);
			PreTakestmt = DbConn.prepareStatement(sUpdateTakeMargin);

			//按账号排序获取仓储明细及出库量
			sSql = "select rownum, z.acct_no, z.variety_id, z.stor_id, z.stor_accu, o.amount from " +
					"(select x.acct_no, x.variety_id, x.stor_id, x.stor_accu from " +
					"(select * from m_storage_detail order by acct_no) x ) z " +
					"left join " +
					"(select acct_no, variety_id, stor_id, sum(real_amount) amount from " +
					"(select acct_no, stor_id, variety_id, real_amount from m_storage_flow where trans_type = 'K' and (effect_date || '_' || lpad(to_char(seq_no), 8, '0')) <= " +
					"(select max_serial_no from liqu_flow_settle_point where exch_date = '" + ExchDate + "' and flow_tab = 'M_STORAGE_FLOW')"+
					"union all " +
					"select acct_no, stor_id, variety_id, real_amount " +
					"from his_m_storage_flow " +
					"where trans_type = 'K' and (effect_date || '_' || lpad(to_char(seq_no), 8, '0')) > " +
					"(select max_serial_no from liqu_flow_settle_point where exch_date = '" + sLastStorFeeDate + "' and flow_tab = 'M_STORAGE_FLOW')) " +
					"group by acct_no, variety_id, stor_id " +
					") o " +
					"on " +
					"z.acct_no = o.acct_no " +
					"and " +
					"z.variety_id = o.variety_id " +
					"and " +
					"z.stor_id = o.stor_id";

			// Each row is one storage-detail position, with the outbound amount summed from
			// current flows up to today's settle point and history flows after the previous
			// period's point. Unlike setStorageFee, there is no nvl fallback: a missing
			// settle-point row makes the comparison null and drops those flows, leaving amount
			// null.
			rs = Querystmt.executeQuery(sSql);

			while(rs.next()){
				// rownum 1 marks the first row and seeds sOldAcctNo. The flushing below assumes
				// rows of one account arrive together; the innermost subquery orders
				// m_storage_detail by acct_no.
				nRow = CommUtil.getNvlInt(rs, "rownum");
				sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				sStorId = CommUtil.getNvlString(rs, "stor_id");
				sVarietyId = CommUtil.getNvlString(rs, "variety_id");
				bdStorAccu = CommUtil.getNvlBigDecimal(rs, "stor_accu");
				bdAmount = CommUtil.getNvlBigDecimal(rs, "amount");

				// Without this seed, sOldAcctNo would start as "" and differ from the first
				// account, so a zero total would be posted to account "".
				if (nRow == 1){

					sOldAcctNo = sAcctNo;
				}

				// Control break: when the account changes, the previous account's total is posted
				// before the new row is added. For example, fees 2 and 3 on account A followed by
				// a row for B post -5 to A, then start B from zero.
				if (!sOldAcctNo.equals(sAcctNo)){   //账号变化时更新上一账号的费用合计

					PreStorstmt.setBigDecimal(1, bdFeeValue.negate());
					PreStorstmt.setBigDecimal(2, bdFeeValue.negate());
					PreStorstmt.setBigDecimal(3, bdFeeValue.negate());
					PreStorstmt.setString(4, sOldAcctNo);
					PreStorstmt.execute();
					sOldAcctNo = sAcctNo;
					// The total is reset only after the update for the old account has executed,
					// so nothing from B leaks into A.
					bdFeeValue = BigDecimal.ZERO;
				}

				//根据仓库代码来确定费用类型
				if(sStorId.equals("9998")){
					// The same warehouse rule as setStorageFee: 9998 uses fare type 306, and other
					// warehouses use 307. The amount here is the current stor_accu.
					sFareType = "306";
				} else {
					sFareType = "307";
				}

				// Priced on ExchDate with stor_accu as the amount and added to the running total
				// for the current account.
				bdFeeValue = bdFeeValue.add(LiquUtil.getWhExchFareValue(DbConn, ExchDate, sAcctNo, sStorId, sVarietyId, sFareType,
						BigDecimal.ZERO, bdStorAccu, BigDecimal.ZERO, sbFareRate).sum());

				//非储存费计算日时加上出库量的日储存费
				if(!ExchDate.equals(sStorFeeDate)){

					// Only on days that are not storage-fee dates, the outbound amount priced as
					// fare type 308 is added as well. On the storage-fee date itself only the
					// 306/307 fee counts.
					bdTempFeeValue = LiquUtil.getWhExchFareValue(DbConn, ExchDate, sAcctNo, sStorId, sVarietyId, "308",
							BigDecimal.ZERO, bdAmount, BigDecimal.ZERO, sbFareRate).sum();
					bdFeeValue = bdFeeValue.add(bdTempFeeValue);

				}
			}
			//最后一个账号的储存费
			if(bdFeeValue.compareTo(BigDecimal.ZERO) != 0){

				// Flushes the last account, which the loop never posts because no later row
				// changes the account. A zero total is skipped here, although zero totals for
				// earlier accounts are still posted as zero updates.
				PreStorstmt.setBigDecimal(1, bdFeeValue.negate());
				PreStorstmt.setBigDecimal(2, bdFeeValue.negate());
				PreStorstmt.setBigDecimal(3, bdFeeValue.negate());
				PreStorstmt.setString(4, sOldAcctNo);
				PreStorstmt.execute();
				bdFeeValue = BigDecimal.ZERO;
			}

			//按账号汇总取货保证金，更新到m_fund.day_take_margin
			sSql = "select tsf.acct_no, sum(tsf.take_margin) take_margin from take_sheet_flow tsf " +

					"where tsf.stat = '1' and tsf.send_stat = '03' " +

					"group by tsf.acct_no";

			// Sums take_margin per account over take_sheet_flow rows with stat 1 and send_stat 03.
			// Each sum is applied once per account.
			rs = Querystmt.executeQuery(sSql);

			while(rs.next()){
				sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				// The sum is negated before binding, so a sum of 200 adds -200 to curr_can_use,
				// curr_can_get and day_take_margin.
				bdTakeMargin = CommUtil.getNvlBigDecimal(rs, "take_margin").negate();

				PreTakestmt.setBigDecimal(1, bdTakeMargin);
				PreTakestmt.setBigDecimal(2, bdTakeMargin);
				PreTakestmt.setBigDecimal(3, bdTakeMargin);
				PreTakestmt.setString(4, sAcctNo);
				PreTakestmt.execute();
			}

		} catch (SQLException sqle){

			// SQL errors in either phase surface as GessException HJ9999 with the raw driver
			// message. Updates already executed are left for the caller's transaction to handle.
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}finally{

			if (rs != null){
				rs.close();
			}

			if (Querystmt != null){
				Querystmt.close();
			}

			if(PreStorstmt != null){
				PreStorstmt.close();
			}

			if(PreTakestmt != null){
				PreTakestmt.close();
			}

		}

	}

	/**
	 * 分支机构费用分配，调用存储过程p_liqu_branch_fare_allot
	 * @param ExchDate
	 * @param TransId
	 * @param DbConn
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setBranchFareAllot(String ExchDate, String TransId, Connection DbConn) throws GessException, SQLException, Exception{

		CallableStatement liqu_cstmt = null;
		String liqu_sql_prc = null;

		try {
			// The procedure gets only the settlement date; which fee rows it allots is decided
			// inside the database.
			liqu_sql_prc = "call p_liqu_branch_fare_allot(?)";
			liqu_cstmt = DbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1, ExchDate);
			liqu_cstmt.execute();

		} catch (SQLException sqle) {
			// Wrapped the same way as in setTakeMarginAndStorMargin, using sqle.getMessage()
			// rather than CommUtil.getSQLExceptionMsg.
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}
		finally{
			if(liqu_cstmt!=null){
				liqu_cstmt.close();

			}
		}
	}
}
