/*
 * Adjusts a customer's stock and fund balances for take-delivery sheets. It reads sheet quantities
 * and margins from take_sheet_flow (and take_sheet_flow_detail) and applies them as plain UPDATEs
 * to the storage, storage_detail and fund tables. Freezing methods subtract an amount from
 * curr_can_use and curr_can_get, and the unFrozen methods add it back. The check methods reject a
 * request with a GessException when balances, pickup sizes or reference rows fall short.
 * getTakeSheetFund works out the pickup margin that frozenTakeSheetFund deducts, and
 * checkRspReturn records each report reply in deal_record, caching a repeat in
 * DbMap.gHtDealRecord. Every method runs on the caller's Connection and neither commits nor closes
 * it, so the caller decides how these steps are grouped into a transaction.
 */
package com.elsatro.gess.product.stor;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_variety;
import com.elsatro.gess.product.common.ExchFare;
import com.elsatro.gess.product.common.TransUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * All members are static and hold no state. Each method opens its own Statement objects and closes
 * them in finally, but leaves the Connection open.
 */
public class StorageUtil {
	/**
	 * 记录回报处理流水，重复回报时抛出异常
	 */
	public static void checkRspReturn(Connection dbConn,
			String sTid,
			String sLocalSheetNo,
			String sSheetNo,
			String sRspCode,
			String rsp_code,
			String rsp_msg)throws Exception, SQLException {

		Statement stmt   = null;
		// The key is built before a blank sheet number or response code is replaced by "0", so it
		// keeps the raw values. For example, sTid "T", sLocalSheetNo "L1" and a blank sSheetNo and
		// sRspCode give the key "TL1", while the inserted row stores "0" and "0".
		String sKey =  sTid + sLocalSheetNo + sSheetNo + sRspCode;
		try {
			// trim() is called on the argument directly, so a null sSheetNo or sRspCode ends in a
			// NullPointerException instead of the "0" default.
			if (sSheetNo.trim().length() <= 0)
			{
				sSheetNo = "0";
			}
			if (sRspCode.trim().length() <= 0)
			{
				sRspCode = "0";
			}
			InsertSql is = new InsertSql("deal_record");
			is.add("subject", sTid);
			is.add("id", sLocalSheetNo);
			is.add("value", sSheetNo);
			is.add("amount", sRspCode);
			is.add("code", rsp_code);
			is.add("msg", rsp_msg);
			is.addCurrDate("m_date");

			CommUtil.WriteLog(1, "回报处理判断SQL:"+is.getInsertSql());
			stmt = dbConn.createStatement();
			// Duplicate detection depends on the database rejecting this insert. Nothing is
			// queried beforehand to see whether the reply was already recorded.
			stmt.executeUpdate(is.getInsertSql());

		} catch (SQLException sqle) {
			// Error code 1 is Oracle's unique-constraint violation. Only that case becomes HJ4032
			// and is remembered in gHtDealRecord under sKey; any other SQLException is rethrown
			// unchanged.
			if(sqle.getErrorCode() == 1){
				DbMap.gHtDealRecord.put(sKey, "true");
				throw new GessException (GessErrCode.HJ4032, "["+sKey+"]回报已处理");
			}
			else
				throw sqle;
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * Freezes app_amount of one variety in the account's storage row by subtracting it from
	 * curr_can_use, curr_can_get and day_app_froz. app_amount is spliced into the SQL as text, so
	 * it must read as a number: "5" yields curr_can_use=curr_can_use-5. If no row matches acct_no
	 * and variety_id, the update changes nothing and no error is raised.
	 */
	public static void forzenStorage(Connection dbConn, String acct_no,
			String variety_id, String app_amount) throws Exception,
			SQLException {
    	Statement stmt = null;
    	try{
    		stmt = dbConn.createStatement();
			String sSQL = " update storage set                                     \n" +
			" \tcurr_can_use=curr_can_use-" + app_amount +",            \n" +
			" \tcurr_can_get=curr_can_get-" + app_amount +",            \n" +
			"   day_app_froz=day_app_froz-" + app_amount + "           \n" +
			" where acct_no = '" + acct_no + "'                          \n" +
			" and variety_id = '" + variety_id + "'                      \n" ;
			CommUtil.WriteLog(1,sSQL);
			stmt.executeUpdate(sSQL);
		}
		finally
    	{
			if (stmt!=null)
			stmt.close();
    	}

    }

    /**
     * Looks up a sheet by its local number and freezes the sheet's whole quantity through the
     * overload above. Only the first returned row is used, and an unknown localNo leaves storage
     * untouched.
     */
    public static void forzenStorage(Connection dbConn,String localNo   ) throws Exception, SQLException
    {
    	ResultSet rs   = null;
		Statement stmt = null;
		try
		{
			stmt = dbConn.createStatement();
			String sSQL = " select a.sheet_no,                                 \n" +
						  "        a.acct_no,                                  \n" +
						  "        a.variety_id,                               \n" +
						  "        a.self_draw,                                \n" +
						  "        a.trade_draw                                \n" +
						  " from   take_sheet_flow a\t\t\t\t\t\t     \n" +
						  " where \t\t\t\t\t\t\t\t             \n"+
						  " \t\t a.local_sheet_no='"+ localNo + "'    \t \n";

			rs = null;
			rs = stmt.executeQuery(sSQL);
			if (rs.next())
			{
				// The frozen amount is self-pickup plus traded quantity. self_draw 3.0 and
				// trade_draw 2.0 pass "5.0", because String.valueOf of a double always has decimal
				// or exponent form (for example 1.0E7 for ten million).
				double appAmount = CommUtil.getNvlDouble(rs, "self_draw") + CommUtil.getNvlDouble(rs, "trade_draw");
				String acct_no = CommUtil.getNvlString(rs, "acct_no");
				String variety_id = CommUtil.getNvlString(rs, "variety_id");
				forzenStorage(dbConn,acct_no,variety_id,String.valueOf(appAmount));
			}
		}
		finally
		{
			if (rs!=null)
			rs.close();
			if (stmt!=null)
			stmt.close();

		}
    }
    /**
     * 冻结库存明细：自提部分按提货仓库处理，交易部分按9998仓库处理
     * @param dbConn
     * @param localNo
     * @throws SQLException
     * @throws Exception
     */
    public static void frozenStorageDetail(Connection dbConn,String localNo ) throws SQLException,Exception
    {
    	ResultSet rs   = null;
    	Statement stmt = null;
    	Statement stmtUpdate = null;
    	try
    	{
    		stmt = dbConn.createStatement();
    		stmtUpdate = dbConn.createStatement();

    		// Touches only storage_detail; the storage total for the same sheet is handled
    		// separately by forzenStorage.
    		String sSQL = " select a.sheet_no,                                 \n" +
			  "        a.acct_no,                                  \n" +
			  "        a.variety_id,                               \n" +
			  "        a.stor_id,                                  \n" +
			  "        a.self_draw,                                \n" +
			  "        a.trade_draw                                \n" +
			  " from   take_sheet_flow a\t\t\t\t\t\t     \n" +
			  " where \t\t\t\t\t\t\t\t             \n"+
			  " \t\t a.local_sheet_no='"+ localNo + "'    \t \n";
			rs = null;
			rs = stmt.executeQuery(sSQL);
			if (rs.next())
			{
				double dSelfDraw = CommUtil.getNvlDouble(rs, "self_draw");
				double dTradeDraw = CommUtil.getNvlDouble(rs, "trade_draw");
				String sStorId = CommUtil.getNvlString(rs, "stor_id");
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sVarietyId = CommUtil.getNvlString(rs, "variety_id");
				// The sheet is split across two rows: self_draw comes off the row for the sheet's
				// own stor_id, and trade_draw comes off the "9998" row of the same account and
				// variety. If stor_id is itself "9998", both updates hit one row and it loses
				// self_draw + trade_draw. Row counts are not checked, so a missing row for either
				// warehouse is skipped silently.
				sSQL= "update                                     storage_detail                     set                                        " +
			  		  "curr_can_use = curr_can_use - " + dSelfDraw + " ,  " +
			  		  "    curr_can_get = curr_can_get - " + dSelfDraw + " ,  " +
			  		  "    day_app_froz = day_app_froz - " + dSelfDraw + "    "+
			  		  "where                                  " +
			  		  "    acct_no = '" + sAcctNo + "' and                   " +
					  "    stor_id = '" + sStorId + "' and                   " +
					  "    variety_id = '" + sVarietyId + "' \t\t\t\t ";
				CommUtil.WriteLog(1,sSQL);
				stmtUpdate.executeUpdate(sSQL);

				sSQL= "update                                     storage_detail                     set                                        " +
		  		  	  "curr_can_use = curr_can_use - " + dTradeDraw + " ,  " +
		  		  	  "    curr_can_get = curr_can_get - " + dTradeDraw + " ,  " +
		  		  	  "    day_app_froz = day_app_froz - " + dTradeDraw + "    "+
		  		  	  "where                                  " +
		  		  	  "    acct_no = '" + sAcctNo + "' and                    " +
				  	  "    stor_id = '" + "9998" + "' and      " +
				  	  "    variety_id = '" + sVarietyId + "' \t\t\t\t  ";
				CommUtil.WriteLog(1,sSQL);
				stmtUpdate.executeUpdate(sSQL);
			}
    	}
    	finally
    	{
    		if (rs!=null)
    		rs.close();
    		if (stmt!=null)
    		stmt.close();
    		if (stmtUpdate!=null)
    		stmtUpdate.close();
    	}

    }


    /**
     * 通过入参计算提货保证金
     * @param dbConn
     * @param acct_no
     * @param variety_id
     * @param selfDraw
     * @param tradeDraw
     * @return 提货保证金（运保费加溢短保证金）
     * @throws Exception
     * @throws SQLException
     * @throws GessException
     */
    public static BigDecimal getTakeSheetFund(Connection dbConn,String acct_no,String variety_id,double selfDraw, double tradeDraw)throws Exception, SQLException, GessException
    {
    	ResultSet rs     = null;
    	Statement stmt   = null;
    	BigDecimal bdTakeMargin = new BigDecimal(0);
    	try
    	{
    		stmt = dbConn.createStatement();
    		String sSQL = "";

    		// The variety comes from the in-memory DbMap table and its name is dereferenced
    		// without a null check to fetch the last settlement price.
    		t_variety objVariety = DbMap.memTab_variety.getVariety(variety_id);
    		BigDecimal bdLastSettlePrice = TransUtil.getLastSettlePrice(objVariety.name);
    		String sExchDate = CommUtil.getExchDate();
    		// new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
    		// 0.1000000000000000055511151231257827…. The final setScale(2) rounds that tail away.
    		BigDecimal bdAppMount = new BigDecimal(selfDraw).add(new BigDecimal(tradeDraw));
    		// Only tradeDraw is passed as a quantity, so the self-pickup amount adds no freight.
    		// The sum() of the returned ExchFare is the freight-and-insurance part of the margin.
    		ExchFare exchFare = TransUtil.getWhExchFareValue(dbConn, sExchDate, acct_no, "9998", variety_id, "302",new BigDecimal(0),new BigDecimal(tradeDraw),new BigDecimal(0));//只计算申请的运费，不计算可用的
    		BigDecimal bdTrafficFare = exchFare.sum();
    		CommUtil.WriteLog(0, "计算提货运保费:"+bdTrafficFare);
    		//提货溢短保证金 = 提货重量/1000*单位浮动差*(1+价格浮动比例)*品种最新结算价;
    		sSQL = "select price_offset_rate,unit_max_diff from take_margin_para where variety_id = '"+variety_id+"'";
    		BigDecimal bdPriceOffsetRate = null;
    		BigDecimal bdUnitMaxDiff = null;
    		rs= null;
    		rs = stmt.executeQuery(sSQL);
    		if(rs.next()){
    			// The stored rate is a fraction and 1 is added here, so a price_offset_rate of
    			// 0.05 becomes the factor 1.05.
    			bdPriceOffsetRate = CommUtil.getNvlBigDecimal(rs,"price_offset_rate").add(new BigDecimal(1));
    			bdUnitMaxDiff = CommUtil.getNvlBigDecimal(rs,"unit_max_diff");
    		}else{
    			// A variety with no take_margin_para row aborts the calculation with HJ3016,
    			// reusing the no-stock message.
    			throw new GessException(GessErrCode.HJ3016, "无此品种库存,不能进行录入!");
    		}

    		// Worked example: settle price 300, factor 1.05, unit_max_diff 2 and 2000 applied give
    		// 300×1.05×2×(2000/1000) = 1260. Dividing by 1000 always terminates, so divide without
    		// a scale never throws here.
    		BigDecimal bdReserveFare = bdLastSettlePrice.multiply(bdPriceOffsetRate).multiply(bdUnitMaxDiff).multiply(bdAppMount.divide(new BigDecimal(1000)));
    		CommUtil.WriteLog(0, "计算提货溢短保证金:"+bdLastSettlePrice+"\u3000X\u3000"+bdPriceOffsetRate+"\u3000X\u3000"+bdUnitMaxDiff+"\u3000X\u3000"+bdAppMount+"/1000");
    		// Rounding happens once, after freight is added, using HALF_UP: 1260 plus freight
    		// 35.555 gives 1295.56.
    		bdTakeMargin = bdTrafficFare.add(bdReserveFare).setScale(2,BigDecimal.ROUND_HALF_UP);
    	}
    	finally
    	{
    		if (stmt!=null)
    		stmt.close();
    		if (rs!=null)
    			rs.close();
    	}
    	return bdTakeMargin;
    }
    /**
	 * 冻结提货保证金
	 * @param dbConn
	 * @param acct_no
	 * @param bdTakeMargin
	 * @throws Exception
	 * @throws SQLException
	 */

	public static void frozenTakeSheetFund(Connection dbConn, String acct_no,BigDecimal bdTakeMargin) throws SQLException, Exception
    {
    	Statement stmt = null;
    	ResultSet rs = null;
    	try{
    		// The request is refused only when curr_can_use is below bdTakeMargin; an equal
    		// balance passes. If the account has no fund row, the check is skipped and the update
    		// below changes no rows, so nothing fails.
    		stmt = dbConn.createStatement();
    		String sSQL = "select curr_can_use from fund where acct_no = '" + acct_no + "'";
    		rs = stmt.executeQuery(sSQL);
    		BigDecimal bdCurrCanUse = null;
    		if(rs.next()){
    			bdCurrCanUse = CommUtil.getNvlBigDecimal(rs ,"curr_can_use");
    			if(bdCurrCanUse.compareTo(bdTakeMargin)<0){
    				throw new GessException(GessErrCode.HJ3136 , "可用资金不足提货保证金，不允许提货！");
    			}
    		}
			// The margin is subtracted from curr_can_use, curr_can_get and day_take_margin.
			// unFrozenTakeMarginIntf* adds the sheet's take_margin back to the same three columns.
			sSQL = "Update fund set "+
						"\tcurr_can_use=curr_can_use-" +  bdTakeMargin + ",            \n" +
						" \tcurr_can_get=curr_can_get-" +  bdTakeMargin + ",            \n" +
						"   day_take_margin=day_take_margin-" + bdTakeMargin + "        \n" +
						"where acct_no = '" + acct_no + "'                             \n";

			CommUtil.WriteLog(1,sSQL);
			stmt.executeUpdate(sSQL);
    	}
    	finally
    	{
    		if (stmt!=null)
    		stmt.close();
    		if (rs!=null)
    			rs.close();
    	}

    }


    /**
     * 解冻库存
     * @param dbConn
     * @param local_sheet_no
     * @throws Exception
     * @throws SQLException
     */
    public static void unFrozenStorage(Connection dbConn,String local_sheet_no) throws Exception, SQLException
    {
    	ResultSet rs = null;
    	Statement stmt = null;
    	Statement stmtUpdate = null;
    	try
    	{
    		stmt = dbConn.createStatement();
    		stmtUpdate = dbConn.createStatement();


			// Header and detail rows are joined on local_sheet_no. Each detail row produces one
			// pair of updates, and the warehouse always comes from the header's a.stor_id, so
			// every detail row of a sheet credits the same storage_detail row.
			String sSQL = " select a.sheet_no,                                 \n" +
						  "        b.acct_no,                                  \n" +
						  "        a.stor_id,                                  \n" +
						  "        b.variety_id,                               \n" +
						  "        b.self_draw,                                \n" +
						  "        b.trade_draw                                \n" +
						  " from take_sheet_flow a,take_sheet_flow_detail b    \n" +
						  " where a.local_sheet_no=b.local_sheet_no            \n" +
						  " \t\tand b.local_sheet_no='"+ local_sheet_no + "'    \n";

			rs = null;

			rs = stmt.executeQuery(sSQL);

			while (rs.next())
			{
				// Quantities are read through getNvlLong here, unlike the double reads used by the
				// other sheet methods.
				long appAmount = CommUtil.getNvlLong(rs, "self_draw") + CommUtil.getNvlLong(rs, "trade_draw");
				String acct_no = CommUtil.getNvlString(rs, "acct_no");
				String variety_id = CommUtil.getNvlString(rs, "variety_id");
				String stor_id = CommUtil.getNvlString(rs, "stor_id");

				// Available and can-get amounts are restored, but the amount is added to
				// day_app_cancel instead of being taken back out of day_app_froz. The day_app_froz
				// value left by forzenStorage therefore stays as it was.
				sSQL = " update storage set                                    \n" +
				" \tcurr_can_use=curr_can_use+" + appAmount +",            \n" +
				" \tcurr_can_get=curr_can_get+" + appAmount + ",            \n" +
				"   day_app_cancel=day_app_cancel+" + appAmount +"        \n" +
				" where acct_no = '" + acct_no + "'      \n" +
				" and variety_id = '" + variety_id + "'     " ;

				CommUtil.WriteLog(1,sSQL);
				stmtUpdate.executeUpdate(sSQL);

				// The same amount is credited to the header warehouse's detail row. Two detail
				// rows of 3 and 2 with no trade amount add 5 in total to both storage and that
				// storage_detail row over two passes.
				sSQL = " update storage_detail set                                             \n" +
					" \tcurr_can_use=curr_can_use+" + appAmount +",            \n" +
					" \tcurr_can_get=curr_can_get+" + appAmount + ",            \n" +
					"   day_app_cancel=day_app_cancel+" + appAmount +"        \n" +
					" where acct_no = '" + acct_no + "'                          \n" +
					" and variety_id = '" + variety_id + "'                    \n" +
					" and stor_id = '" + stor_id + "'                      " ;

				CommUtil.WriteLog(1,sSQL);
				stmtUpdate.executeUpdate(sSQL);

			}

    	}
    	finally
    	{
    		if (stmt!=null)
    		stmt.close();
    		if (stmtUpdate!=null)
    		stmtUpdate.close();
    		if (rs!=null)
    		rs.close();

    	}



    }

    /**
     * Credits back only the storage total for a sheet, using its take_sheet_flow header row; only
     * the first matching row is used. storage_detail is restored separately by
     * UnfrozenStorageDetail.
     */
    public static void unFrozenStorageIntf(Connection dbConn,String local_sheet_no) throws Exception, SQLException
    {
    	ResultSet rs = null;
    	Statement stmt   = null;
    	Statement stmtUpdate = null;
    	try
    	{
    		stmt = dbConn.createStatement();
    		stmtUpdate = dbConn.createStatement();

    		String sSQL = " select a.sheet_no,                                 \n" +
			  "        a.acct_no,                                  \n" +
			  "        a.variety_id,                               \n" +
			  "        a.self_draw,                                \n" +
			  "        a.trade_draw                                \n" +
			  " from   take_sheet_flow a\t\t\t\t\t\t     \n" +
			  " where \t\t\t\t\t\t\t\t             \n"+
				  " \t\t a.local_sheet_no='"+ local_sheet_no + "'    \t \n";
			rs = null;
			rs = stmt.executeQuery(sSQL);


			if (rs.next())
			{
				double appAmount = CommUtil.getNvlDouble(rs, "self_draw") + CommUtil.getNvlDouble(rs, "trade_draw");
				String acct_no = CommUtil.getNvlString(rs, "acct_no");
				String variety_id = CommUtil.getNvlString(rs, "variety_id");

				// As in unFrozenStorage, the returned amount is added to day_app_cancel, and
				// day_app_froz is not touched.
				sSQL = " update storage set                                    \n" +
				" \tcurr_can_use=curr_can_use+" + appAmount +",            \n" +
				" \tcurr_can_get=curr_can_get+" + appAmount + ",            \n" +
				"   day_app_cancel=day_app_cancel+" + appAmount +"        \n" +
				" where acct_no = '" + acct_no + "'      \n" +
				" and variety_id = '" + variety_id + "'     " ;

				CommUtil.WriteLog(1,sSQL);

				stmtUpdate.executeUpdate(sSQL);
			}
    	}
    	finally
    	{
    		if (rs!=null)
    		rs.close();
    		if (stmt!=null)
    		stmt.close();
    		if (stmtUpdate!=null)
    		stmtUpdate.close();
    	}

    }

    /**
     * 解冻库存明细：自提部分按提货仓库处理，交易部分按9998仓库处理
     * @param dbConn
     * @param localNo
     * @throws SQLException
     * @throws Exception
     */
    public static void UnfrozenStorageDetail(Connection dbConn,String localNo )  throws SQLException,Exception
    {
    	Statement stmt = null;
    	Statement stmtUpdate = null;
    	ResultSet rs = null;
    	try
    	{
    		stmt = dbConn.createStatement();
    		stmtUpdate = dbConn.createStatement();
    		String sSQL = " select a.sheet_no,                                 \n" +
			  "        a.acct_no,                                  \n" +
			  "        a.variety_id,                               \n" +
			  "        a.stor_id,                                  \n" +
			  "        a.self_draw,                                \n" +
			  "        a.trade_draw                                \n" +
			  " from   take_sheet_flow a\t\t\t\t\t\t     \n" +
			  " where \t\t\t\t\t\t\t\t             \n"+
			  " \t\t a.local_sheet_no='"+ localNo + "'    \t \n";
			rs = null;
			rs = stmt.executeQuery(sSQL);
			if (rs.next())
			{
				double dSelfDraw = CommUtil.getNvlDouble(rs, "self_draw");
				double dTradeDraw = CommUtil.getNvlDouble(rs, "trade_draw");
				String sStorId = CommUtil.getNvlString(rs, "stor_id");
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sVarietyId = CommUtil.getNvlString(rs, "variety_id");
				// Exactly reverses frozenStorageDetail: self_draw goes back to the sheet's own
				// warehouse row and trade_draw to the "9998" row, with day_app_froz raised by the
				// same amounts. When stor_id is "9998", that one row regains both parts.
				sSQL= "update                                     storage_detail                     set                                        " +
			  		  "curr_can_use = curr_can_use + " + dSelfDraw + " ,  " +
			  		  "    curr_can_get = curr_can_get + " + dSelfDraw + " ,  " +
			  		  "    day_app_froz = day_app_froz + " + dSelfDraw + "   "+
			  		  "where                                  " +
			  		  "    acct_no = '" + sAcctNo + "' and                   " +
					  "    stor_id = '" + sStorId + "' and                   " +
					  "    variety_id = '" + sVarietyId + "' \t\t\t\t ";
				CommUtil.WriteLog(1,sSQL);
				stmtUpdate.executeUpdate(sSQL);

				sSQL= "update                                     storage_detail                     set                                        " +
		  		  	  "curr_can_use = curr_can_use + " + dTradeDraw + " ,  " +
		  		  	  "    curr_can_get = curr_can_get + " + dTradeDraw + " ,  " +
		  		  	  "    day_app_froz = day_app_froz + " + dTradeDraw + "    "+
		  		  	  "where                                  " +
		  		  	  "    acct_no = '" + sAcctNo + "' and                    " +
				  	  "    stor_id = '" + "9998" + "' and      " +
				  	  "    variety_id = '" + sVarietyId + "' \t\t\t\t  ";
				CommUtil.WriteLog(1,sSQL);
				stmtUpdate.executeUpdate(sSQL);
			}
    	}
    	finally
    	{
    		if (rs!=null)
    		rs.close();
    		if (stmt!=null)
    		stmt.close();
    		if (stmtUpdate!=null)
    		stmtUpdate.close();
    	}
    }

    /**
     * 按本地提货单号取消冻结提货保证金
     * @param dbConn
     * @param local_sheet_no
     * @throws Exception
     * @throws SQLException
     */
    public static void unFrozenTakeMarginIntfByLocalSheetNo(Connection dbConn,String local_sheet_no)  throws Exception, SQLException
    {
    	ResultSet rs = null;
    	Statement stmt   = null;
    	Statement stmtUpdate = null;


    	try
    	{
    		stmt = dbConn.createStatement();
    		stmtUpdate = dbConn.createStatement();

    		// Refunds the take_margin stored on the sheet rather than recomputing it, so the
    		// refund matches the freeze only if that column holds the amount frozenTakeSheetFund
    		// deducted.
    		String sSQL = " select a.sheet_no,                                 \n" +
			  "        a.acct_no,                                  \n" +
			  "        a.take_margin                               \n" +
			  " from   take_sheet_flow a\t\t\t\t\t\t     \n" +
			  " where \t\t\t\t\t\t\t\t             \n"+
				  " \t\t a.local_sheet_no='"+ local_sheet_no + "'    \t \n";
			rs = null;
			rs = stmt.executeQuery(sSQL);


			if (rs.next())
			{
				double dTakeMargin = CommUtil.getNvlDouble(rs, "take_margin");
				String acct_no = CommUtil.getNvlString(rs, "acct_no");

				sSQL = "Update fund set " +
							"\tcurr_can_use=curr_can_use+" +  dTakeMargin + ",            \n" +
							" \tcurr_can_get=curr_can_get+" +  dTakeMargin + ",            \n" +
							"   day_take_margin=day_take_margin+" + dTakeMargin + "     \n" +
							"where acct_no = '" + acct_no + "'                            \n";
				CommUtil.WriteLog(1,sSQL);

				// An unknown local_sheet_no finds no row and leaves the fund unchanged without
				// raising an error.
				stmtUpdate.executeUpdate(sSQL);
			}
    	}
    	finally
    	{
    		if (rs!=null)
    		rs.close();
    		if (stmt!=null)
    		stmt.close();
    		if (stmtUpdate!=null)
    		stmtUpdate.close();
    	}

    }

    /**
     * Same refund as the local-number version, but keyed by sheet_no. If several flow rows share
     * one sheet_no, only the first returned row is refunded.
     */
    public static void unFrozenTakeMarginIntfBySheetNo(Connection dbConn,String sheet_no) throws Exception, SQLException
    {
    	ResultSet rs = null;
    	Statement stmt   = null;
    	Statement stmtUpdate = null;

    	try
    	{
    		stmt = dbConn.createStatement();
    		stmtUpdate = dbConn.createStatement();

    		String sSQL = " select a.sheet_no,                                 \n" +
			  "        a.acct_no,                                  \n" +
			  "        a.take_margin                               \n" +
			  " from   take_sheet_flow a\t\t\t\t\t\t     \n" +
			  " where \t\t\t\t\t\t\t\t             \n"+
				  " \t\t a.sheet_no='"+ sheet_no + "'    \t \t\t\t \n";
			rs = null;
			rs = stmt.executeQuery(sSQL);


			if (rs.next())
			{
				double dTakeMargin = CommUtil.getNvlDouble(rs, "take_margin");
				String acct_no = CommUtil.getNvlString(rs, "acct_no");


				sSQL = "Update fund set " +
							"\tcurr_can_use=curr_can_use+" +  dTakeMargin + ",            \n" +
							" \tcurr_can_get=curr_can_get+" +  dTakeMargin + ",            \n" +
							"   day_take_margin=day_take_margin+" + dTakeMargin + "     \n" +
							"where acct_no = '" + acct_no + "'                            \n";
				CommUtil.WriteLog(1,sSQL);
				stmtUpdate.executeUpdate(sSQL);

			}
    	}
    	finally
    	{
    		if (rs!=null)
    		rs.close();
			if (stmt!=null)
			stmt.close();
			if (stmtUpdate!=null)
			stmtUpdate.close();
    	}
    }
	/**
	 * Returns the account's curr_can_get for the variety. It throws HJ3016 when no storage row
	 * exists and HJ3002 when the shortfall exceeds 0.01.
	 */
	public static double checkStorageAmt(Connection dbConn, String acct_no,
			String variety_id, double app_amount)throws Exception, SQLException {
    	ResultSet rs = null;
		Statement stmt = null;
		double CURR_CAN_GET = 0;

		try
		{
			stmt = dbConn.createStatement();
			String sSQL = " select * from storage                                 \n" +
					" where acct_no = '" + acct_no + "'                 \n" +
					" and variety_id = '"  +  variety_id + "'               " ;

			CommUtil.WriteLog(1,sSQL);

			rs = stmt.executeQuery(sSQL);
			if (!rs.next())
				throw new GessException(GessErrCode.HJ3016, "无此品种库存,不能进行录入!");
			// 比较时允许0.01的误差
			CURR_CAN_GET = Double.parseDouble(CommUtil.getNvlString(rs,
					"CURR_CAN_GET"));

			// Worked tolerance: 99.995 available against 100 requested gives −0.005 and passes,
			// while 99.98 gives −0.02 and is rejected. Double.parseDouble throws
			// NumberFormatException if the column text is not numeric.
			if (CURR_CAN_GET - app_amount < -0.01)
				throw new GessException(GessErrCode.HJ3002, "库存不够不能进行录入!");
			return CURR_CAN_GET;
		}
		finally
		{
    		if (stmt!=null)
    		stmt.close();
    		if (rs!=null)
			rs.close();

		}

	}
	/**
	 * Per-warehouse check for whole amounts. Both sides are long, so the difference is an integer
	 * and the 0.01 allowance never matters: 99 available against 100 requested gives −1 and fails.
	 */
	public static void checkStorageDetailAmt(Connection dbConn, String acct_no,
			String variety_id, String stor_id, long app_amount)throws Exception, SQLException {
		ResultSet rs = null;
		Statement stmt = null;


		try
		{
			stmt = dbConn.createStatement();
			String sSQL = " select * from storage_detail                                 \n" +
					" where acct_no = '" + acct_no + "'                 \n" +
					" and stor_id = '"  + stor_id + "'               \t\n" +
					" and variety_id = '"  +  variety_id + "'               " ;

			CommUtil.WriteLog(1,sSQL);

			rs = stmt.executeQuery(sSQL);
			if (!rs.next())
				throw new GessException(GessErrCode.HJ3016, "无此品种库存明细,不能进行录入!");
			// 比较时允许0.01的误差
			long CURR_CAN_GET = CommUtil.getNvlLong(rs,
					"CURR_CAN_GET");

			if (CURR_CAN_GET - app_amount < -0.01)
				throw new GessException(GessErrCode.HJ3016, "库存明细不够不能进行录入!");

		}
		finally
		{
    		if (stmt!=null)
    		stmt.close();
    		if (rs!=null)
			rs.close();
		}
	}
	


	/**
	 * 校验库存明细总量，是否大于申请
	 * @param dbConn
	 * @param acct_no
	 * @param variety_id
	 * @param app_amount
	 * @throws Exception
	 * @throws SQLException
	 */
	public static void checkStorageDetailAmt(Connection dbConn, String acct_no,
			String variety_id, double app_amount)throws Exception, SQLException {
		ResultSet rs = null;
		Statement stmt = null;


		try
		{
			stmt = dbConn.createStatement();
			// Sums curr_can_get over every warehouse of the account and variety. The aggregate
			// always returns exactly one row, with 0 when nothing matches, so an account with no
			// detail rows fails the shortage check for any request above 0.01.
			String sSQL = " select NVL(SUM(curr_can_get),0) as CURR_CAN_GET from storage_detail                                 \n" +
					" where acct_no = '" + acct_no + "'                 \n" +
					" and variety_id = '"  +  variety_id + "'               " ;

			CommUtil.WriteLog(1,sSQL);

			rs = stmt.executeQuery(sSQL);
			if (!rs.next())
				throw new GessException(GessErrCode.HJ3016, "无此品种库存明细,不能进行录入!");
			double CURR_CAN_GET = Double.parseDouble(CommUtil.getNvlString(rs,
					"CURR_CAN_GET"));
			// 比较时允许0.01的误差，避免精度问题
			if (CURR_CAN_GET - app_amount < -0.01)
				throw new GessException(GessErrCode.HJ3016, "库存明细总量不够不能进行录入!");

		}
		finally
		{
    		if (stmt!=null)
    		stmt.close();
    		if (rs!=null)
			rs.close();
		}
	}

	/**
	 * 提货检验标准重量单位与最小提货重量
	 * @param variety_id
	 * @param app_amount
	 * @throws Exception
	 * @throws GessException
	 */
    public static void checkMinAndUnit(String variety_id,String app_amount)throws Exception, GessException
    {
		// The variety row is taken from memory and dereferenced directly. app_amount must parse as
		// a double or a NumberFormatException escapes.
		t_variety objVariety = DbMap.memTab_variety.getVariety(variety_id);
		double dMinPickUp = objVariety.min_pickup;
		double dWeightUnit = objVariety.pickup_base;
		if (Double.parseDouble(app_amount) < dMinPickUp)
			throw new GessException(GessErrCode.HJ3134, "提货标准重量小于最小提货重量");
		// The amount above the minimum must be a whole number of pickup_base steps. With min 1000
		// and base 1000, an amount of 3000 leaves 2000 % 1000 = 0 and passes, while 2500 leaves
		// 500 and fails. A pickup_base of 0 makes the remainder NaN, which is never equal to 0, so
		// HJ3135 is thrown.
		if ((Double.parseDouble(app_amount)-dMinPickUp) % dWeightUnit !=0)
			throw new GessException(GessErrCode.HJ3135, "提货标准提货重量不满足提货步长要求");
    }
    /**
     * 判断是否异地提货
     * @param dbConn
     * @param branch_id
     * @param city_code
     * @return 同城返回"0"，异地返回"1"
     * @throws Exception
     * @throws SQLException
     * @throws GessException
     */

    public static String checkTakeFromAnotherCity(Connection dbConn,String branch_id,String city_code)throws Exception, SQLException, GessException {
    	ResultSet rs = null;
    	Statement stmt = null;
    	try
    	{
    		stmt = dbConn.createStatement();
    		// An unknown branch_id raises HJ1046 before any comparison is made.
    		String sSQL = "select city_code from branch_info where branch_id='"+branch_id+"'";
    		rs = null ;
    		rs = stmt.executeQuery(sSQL);
    		if (!rs.next())
    		{
    			throw new GessException(GessErrCode.HJ1046,"无效的代理机构");
    		}
    		String sCityCode = CommUtil.getNvlString(rs,"city_code");

    		// The comparison is exact and case-sensitive, so trailing spaces or a null city_code
    		// make the result "1" (a different city). The return inside try still runs the finally
    		// block that closes the statement and result set.
    		if (sCityCode.equals(city_code))
    			return "0";

    	}
    	finally
    	{
    		if (stmt!=null)
    		stmt.close();

    		if (rs!=null)
    			rs.close();
    	}

    	return "1";
	}

}
