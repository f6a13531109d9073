/*
 * Runs the day-end accounting batch for one trading day against a caller-supplied JDBC connection.
 * run chains five steps in a fixed order: fund reset, the accounting procedure over the previous
 * and current trading days, exchange interest posting into m_fund with a matching flow record,
 * per-calendar-day member interest and accumulation, and day-end risk indicators. The
 * history-table copy and the inventory cost/profit recalculation are separate entry points that
 * also take the connection, trading date and exchange code. No method commits or rolls back, so
 * transaction control stays with the caller. Each method wraps a SQLException in a GessException
 * with code HJ9999.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Stateless holder of static batch steps; all data passes through the connection and the date and
 * exchange-code arguments.
 */
public class LiquDayendAccounting {
	/**
	 * 函数 - 日终会计核算运行
	 * @param dbConn  数据库连接
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代码
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void doDayendAccountingRun(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception {
		
		CallableStatement liqu_cstmt = null;	        // 过程执行语句
		String liqu_sql_prc = null;						// 存储过程语句
		
		
		try {
			
			// The procedure needs the previous trading day as its lower bound; LiquUtil looks it
			// up through the same connection.
			String last_exch_date = LiquUtil.getLastExchDate(dbConn, exch_date);
			
			// Parameter order is previous trading date, then current date; exch_code is accepted
			// but not passed on.
			liqu_sql_prc = "call p_liqu_dayend_accounting(?,?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);

			liqu_cstmt.setString(1, last_exch_date);//上交易日
			liqu_cstmt.setString(2, exch_date);//交易日
			liqu_cstmt.execute();
			
		} catch (SQLException sqle) {
			// Only SQLException is converted; any other exception from the lookup propagates
			// unchanged after the statement is closed.
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		} finally {
			// 释放资源
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}
	} // end doDayendAccountingRun()

	/**
	 * 函数 - 计提交易所利息
	 * @param dbConn  数据库连接
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代码
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void doSetBFundInte(Connection dbConn, String exch_date, String exch_code) throws GessException,
			SQLException, Exception {
		Statement Querystmt = null;
		Statement Updatestmt = null;
		PreparedStatement Prestmt = null;
		ResultSet rs = null;
		String sSql = null;

		try {
			Querystmt = dbConn.createStatement();
			Updatestmt = dbConn.createStatement();
			// Prepared once and re-bound for every posted row, so each non-zero interest row
			// writes exactly one flow record.
			Prestmt = dbConn.prepareStatement("call p_liqu_ins_m_fund_flow(?,?,?,?,?,?,?,?,?,?,?,?)");
			// Builds the fund account number from the member id: account type '0' gets prefix
			// '000000' and type '1' gets '090000', the same for member types 1 and 2. For example,
			// memberid 123 with account type 1 becomes 090000123. Any other combination, including
			// no matching member_info row, yields a null member_id.
			sSql = "select "
				+" case when x.accounttype = '0' and y.member_type = '1' then '000000' || x.memberid "
				+" when x.accounttype = '1' and y.member_type = '1' then '090000' || x.memberid "
				+" when x.accounttype = '0' and y.member_type = '2' then '000000' || x.memberid "
				+" when x.accounttype = '1' and y.member_type = '2' then '090000' || x.memberid "
				+" end member_id, "
				+" interest incr_inte "
				+" from b_member_capital  x "
				+" left join  member_info y "
				+" on x.memberid = y.member_id "
				+" where x.interest <> 0 ";
			CommUtil.WriteLog(1, sSql);
			rs = Querystmt.executeQuery(sSql);
			while (rs.next()) {
				String sMember_id = CommUtil.getNvlString(rs, "member_id");
				BigDecimal bdInte = CommUtil.getNvlBigDecimal(rs, "incr_inte");
				// The SQL already excludes zero interest; this check also skips a row whose value
				// comes back as zero after the null-to-value conversion.
				if (bdInte.compareTo(BigDecimal.ZERO) != 0 ) {
					// The signed amount is spliced into the SQL text, so negative interest lowers
					// all four balances. For example, -1.50 produces "curr_bal = curr_bal +
					// -1.50".
					sSql = new StringBuilder("update m_fund set curr_bal = curr_bal + ").append(bdInte).append(", ")
							.append("curr_can_use = curr_can_use + ").append(bdInte).append(", ")
							.append("curr_can_get = curr_can_get + ").append(bdInte).append(", ")
							.append("day_incr_inte = day_incr_inte + ").append(bdInte).append(" ").append(" where ")
							.append("acct_no = '").append(sMember_id).append("'").toString();
					CommUtil.WriteLog(1, sSql);
					Updatestmt.executeUpdate(sSql);

					// Direction is "1" for a credit and "2" for a debit, and the amount is always
					// positive. For example, -1.50 is recorded as direction "2" with amount 1.50.
					Prestmt.setString(1, exch_date);
					Prestmt.setString(2, sMember_id);
					Prestmt.setString(3, "01");
					Prestmt.setString(4, bdInte.compareTo(BigDecimal.ZERO) > 0 ? "1" : "2");
					Prestmt.setBigDecimal(5, bdInte.abs());
					Prestmt.setString(6, "33");
					Prestmt.setString(7, "09");
					Prestmt.setString(8, null);
					// The flow timestamp comes from the machine date combined with the exchange
					// time, not from exch_date.
					Prestmt.setDate(9, LiquUtil.getSQLDate(CommUtil.getPCDate(), CommUtil.getExchTime()));
					Prestmt.setString(10, null);
					Prestmt.setString(11, null);
					Prestmt.setDate(12, null);
					Prestmt.execute();
				}

			}
		} catch (SQLException sqle) {
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		} finally {
			// 释放资源
			if (rs != null)
				rs.close();
			if (Querystmt != null)
				Querystmt.close();
			if (Updatestmt != null)
				Updatestmt.close();
			if (Prestmt != null)
				Prestmt.close();
		}
	} // end doSetBFundInte()

	/**
	 * 函数 - 计提会员/客户利息
	 * @param dbConn  数据库连接
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代码
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void doSetFundInte(Connection dbConn, String exch_date, String exch_code) throws GessException,
			SQLException, Exception {
		Statement liqu_qry_stmt = null;		// SQL执行语句
		ResultSet liqu_rs_main = null;		// 查询结果集
		
		// The LiquUtil checks return 1 for a matching day and 0 otherwise; any value above 1 is
		// treated as a calendar configuration error.
		int vIsCorporationRateDay = 0;		// 当前日为法人结息日类型,1-是，0-否，2-返回错误
		int vIsIndividualsRateDay = 0;		// 当前日为个人结息日类型,1-是，0-否，2-返回错误
		int vIsSelfSupportAdjustDay = 0;	// 当前日为自营分段日类型,1-是，0-否，2-返回错误
		int vIsCorporationAdjustDay = 0;	// 当前日为法人分段日类型,1-是，0-否，2-返回错误
		int vIsIndividualsAdjustDay = 0;	// 当前日为个人分段日类型,1-是，0-否，2-返回错误
		
		BigDecimal vSSInteRate = new BigDecimal(0);			// 自营对应利率
		BigDecimal vSSInteTaxRate = new BigDecimal(0);		// 自营对应利息税率
		BigDecimal vSSPuniRate = new BigDecimal(0);			// 自营对应罚息利率
		
		BigDecimal vCoInteRate = new BigDecimal(0);			// 法人对应利率
		BigDecimal vCoInteTaxRate = new BigDecimal(0);		// 法人对应利息税率
		BigDecimal vCoPuniRate = new BigDecimal(0);			// 法人对应罚息利率
		
		BigDecimal vPrInteRate = new BigDecimal(0);			// 个人对应利率
		BigDecimal vPrInteTaxRate = new BigDecimal(0);		// 个人对应利息税率
		BigDecimal vPrPuniRate = new BigDecimal(0);			// 个人对应罚息利率
		
		// Evaluated before the try block with "360" passed as the fallback. A non-numeric setting
		// makes the BigDecimal constructor throw NumberFormatException, which is not wrapped.
		BigDecimal inteDaysOfOneYear = new BigDecimal(LiquUtil.getSystemParaValue(dbConn, "inteDaysOfOneYear", "360"));//按照一年多少天计息

		try {
			liqu_qry_stmt = dbConn.createStatement();	// 创建一个SQL执行语句

			// The loop walks every calendar day after the previous trading day up to and including
			// exch_date, so non-trading days also get interest and accumulation. If the previous
			// trading day is three calendar days back, the body runs three times.
			String sLastDate = LiquUtil.getLastExchDate(dbConn, exch_date);
			
            String sDate = funcDateAdd(dbConn, sLastDate, 1);

            // String comparison works as a date comparison only because both values are
            // fixed-width yyyyMMdd strings.
            while(sDate.compareTo(exch_date) <= 0){
		
				// The settlement-day checks test the day being processed, sDate, while the
				// segment-adjustment checks and the rate lookups below use the day before it,
				// sLastDate.
				vIsCorporationRateDay = LiquUtil.isSpecDate(liqu_qry_stmt, sDate, "3");
				vIsIndividualsRateDay = LiquUtil.isSpecDate(liqu_qry_stmt, sDate, "2");
				vIsSelfSupportAdjustDay = LiquUtil.isSpecDateForInteAdjust(liqu_qry_stmt, sLastDate, "1");
				vIsCorporationAdjustDay = LiquUtil.isSpecDateForInteAdjust(liqu_qry_stmt, sLastDate, "2");
				vIsIndividualsAdjustDay = LiquUtil.isSpecDateForInteAdjust(liqu_qry_stmt, sLastDate, "3");
				
				// Any flag above 1 aborts the whole run, including days that would otherwise be
				// valid.
				if (vIsSelfSupportAdjustDay > 1 || vIsCorporationAdjustDay > 1 || vIsIndividualsAdjustDay > 1) {
					throw new GessException(GessErrCode.HJ9999, "取得分段计息数据时发现日期设置错误！");
				}
				if (vIsCorporationRateDay > 1 || vIsIndividualsRateDay > 1) {
					throw new GessException(GessErrCode.HJ9999, "取得结息日数据时发现日期设置错误！");
				}
				
				
				// =================================================自营资金计息处理===============================================
				if (vIsCorporationRateDay > 0 || vIsSelfSupportAdjustDay > 0 ) {
					liqu_rs_main = LiquUtil.getRmbInterestRateRs(liqu_qry_stmt, sLastDate, "1");
					vSSInteRate = CommUtil.getNvlBigDecimal(liqu_rs_main, "inte_rate");
					vSSInteTaxRate = CommUtil.getNvlBigDecimal(liqu_rs_main, "inte_tax_rate");
					vSSPuniRate = CommUtil.getNvlBigDecimal(liqu_rs_main, "puni_rate");
					
					LiquUtil.WriteLiquLog(exch_code, new StringBuilder("本日为对公结息日/自营分段日：").append(sLastDate).toString());

					LiquUtil.WriteLiquLog(exch_code, new StringBuilder("--自营").append(" 利率：").append(vSSInteRate.toString())
							.append(",利息税率为：").append(vSSInteTaxRate.toString()).append(",罚息利率：").append(vSSPuniRate.toString())
							.toString());

					// 按照设置，例如360天一年计息
					vSSInteRate = vSSInteRate.divide(inteDaysOfOneYear, 12, 4);
					// The annual rate becomes a daily rate at 12 decimal places with rounding mode
					// 4 (HALF_UP); for example, 0.0036 / 360 = 0.00001. The tax rate is passed
					// through undivided.
					vSSPuniRate = vSSPuniRate.divide(inteDaysOfOneYear, 12, 4);

					// 计算&设定利息
					LiquUtil.doSetFundInte(dbConn, exch_date, "1", vIsSelfSupportAdjustDay,
							vIsCorporationRateDay, vSSInteRate, vSSInteTaxRate, vSSPuniRate);
				}

				// =================================================法人资金计息处理===============================================
				if (vIsCorporationRateDay > 0 || vIsCorporationAdjustDay > 0 ) {
					// Corporate funds, type "2", use the same day-count rule; the settlement flag
					// is shared with the self-run block.
					liqu_rs_main = LiquUtil.getRmbInterestRateRs(liqu_qry_stmt, sLastDate, "2");
					vCoInteRate = CommUtil.getNvlBigDecimal(liqu_rs_main, "inte_rate");
					vCoInteTaxRate = CommUtil.getNvlBigDecimal(liqu_rs_main, "inte_tax_rate");
					vCoPuniRate = CommUtil.getNvlBigDecimal(liqu_rs_main, "puni_rate");
					
					LiquUtil.WriteLiquLog(exch_code, new StringBuilder("本日为对公结息日/自营分段日：").append(sLastDate).toString());

					LiquUtil.WriteLiquLog(exch_code, new StringBuilder("--法人").append(" 利率：").append(vCoInteRate.toString())
							.append(",利息税率为：").append(vCoInteTaxRate.toString()).append(",罚息利率：").append(vCoPuniRate.toString())
							.toString());

					// 按照设置，例如360天一年计息
					vCoInteRate = vCoInteRate.divide(inteDaysOfOneYear, 12, 4);
					vCoPuniRate = vCoPuniRate.divide(inteDaysOfOneYear, 12, 4);

					// 计算&设定利息
					LiquUtil.doSetFundInte(dbConn, exch_date, "2", vIsCorporationAdjustDay,
							vIsCorporationRateDay, vCoInteRate, vCoInteTaxRate, vCoPuniRate);
				}

				// =================================================个人资金计息处理===============================================
				if (vIsIndividualsRateDay > 0 || vIsIndividualsAdjustDay > 0) {
					// Individual funds, type "3", depend on their own settlement and adjustment
					// flags.
					liqu_rs_main = LiquUtil.getRmbInterestRateRs(liqu_qry_stmt, sLastDate, "3");
					vPrInteRate = CommUtil.getNvlBigDecimal(liqu_rs_main, "inte_rate");
					vPrInteTaxRate = CommUtil.getNvlBigDecimal(liqu_rs_main, "inte_tax_rate");
					vPrPuniRate = CommUtil.getNvlBigDecimal(liqu_rs_main, "puni_rate");

					LiquUtil.WriteLiquLog(exch_code, new StringBuilder("本日为个人结息日/个人分段日：").append(sLastDate).toString());
					LiquUtil.WriteLiquLog(exch_code, new StringBuilder("--个人").append(" 利率：").append(vPrInteRate.toString())
							.append(",利息税率为：").append(vPrInteTaxRate.toString()).append(",罚息利率：").append(vPrPuniRate.toString())
							.toString());

					// 按照设置，例如360天一年计息
					vPrInteRate = vPrInteRate.divide(inteDaysOfOneYear, 12, 4);
					vPrPuniRate = vPrPuniRate.divide(inteDaysOfOneYear, 12, 4);

					// 计算&设定利息
					LiquUtil.doSetFundInte(dbConn, exch_date, "3", vIsIndividualsAdjustDay,
							vIsIndividualsRateDay, vPrInteRate, vPrInteTaxRate, vPrPuniRate);
				}

				// Accumulation runs for every day in the range, whatever the interest flags, and
				// is keyed by sDate.
				LiquUtil.doSetFundAccumulation(dbConn, exch_code, sDate);
				
				// Advance one calendar day; sLastDate always trails sDate by exactly one day
				// inside the loop.
				sLastDate = sDate;
				sDate = funcDateAdd(dbConn, sLastDate, 1);

            }
            
            // Member interest is applied once for the trading day, after all per-day accumulation
            // has finished.
            LiquUtil.doMemberInte(dbConn, exch_date);
			
		} catch (SQLException sqle) {
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		} finally {
			// 释放资源
			if (liqu_rs_main != null)
				liqu_rs_main.close();
			if (liqu_qry_stmt != null)
				liqu_qry_stmt.close();
		}
	} // end doSetFundInte()
	
	//将yyyyMMdd格式的日期加上指定天数
	public static String funcDateAdd(Connection dbConn, String date, int countdates)throws SQLException{     
		   
        //日期转换，获得新的日期
        String exch_date_temp = null;
        //将传入的日期转换为SimpleDateFormat  
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		java.util.Date olddate = null;
		java.util.Date newdate= null;

    
        try
        {
        	// Strict parsing rejects an out-of-range month or day instead of rolling it into the
        	// next month; a bad string raises RuntimeException, not SQLException. dbConn is
        	// unused.
        	df.setLenient(false);  
        	olddate = new java.sql.Date(df.parse(date).getTime());    
        }  
        catch(ParseException e)  
        {  
        	throw new RuntimeException("日期转换错误");  
        }
        //Java通用日历类
        Calendar cal = new GregorianCalendar();  
  
        cal.setTime(olddate);   
        //日期转换，获得新的日期
        int Year = cal.get(Calendar.YEAR);  
        int Month = cal.get(Calendar.MONTH);  
        int Day=cal.get(Calendar.DATE);  
        int NewDay =Day+countdates;
        // Calendar is lenient by default, so a day past the month end rolls forward: day 31 plus 1
        // becomes day 1 of the next month, and a negative count moves backward.
        cal.set(Year,Month,NewDay);      
        newdate = new java.util.Date(cal.getTimeInMillis()); 
        
        exch_date_temp = turnToYYmmdd(newdate);
              
        return exch_date_temp;    
    }  
	   
	   //将日期转换为yyyyMMdd格式
    public static String turnToYYmmdd(java.util.Date date){
		   // Returns an empty string if formatting throws, for example on a null date; callers
		   // comparing dates would then see "" sort before every real date.
		   String loRtn = "";
		   try {
			   SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
			   loRtn=sdf.format(date);
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
        	return loRtn;
    }
    
	/**
	 * 函数 - 计算日终风险指标
	 * @param dbConn  数据库连接
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代码
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void doSetDayendRiskInd(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception {
		
		CallableStatement liqu_cstmt = null;	        // 过程执行语句
		String liqu_sql_prc = null;						// 存储过程语句
		
		
		try {
			liqu_sql_prc = "call p_liqu_build_dayend_riskind(?,?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);

			liqu_cstmt.setString(1, exch_date); //交易日期
			// Unlike the accounting procedure, the current date comes first here, and the previous
			// trading date is taken from CommUtil without using the connection.
			liqu_cstmt.setString(2, CommUtil.getLastExchDate(exch_date)); //上一交易日期
			liqu_cstmt.execute();
	
			
		} catch (SQLException sqle) {
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		} finally {
			// 释放资源
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}
	} // end doSetDayendRiskInd()
	
	/**
	 * 函数 - 日终批量历史表初始化
	 * @param dbConn  数据库连接
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代码
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void doSynHisTables(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception {
		
		CallableStatement liqu_cstmt = null;	        // 过程执行语句
		String liqu_sql_prc = null;						// 存储过程语句
		
		
		try {
			// Takes only the trading date; the procedure decides what is copied.
			liqu_sql_prc = "call p_liqu_put_m_into_his(?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc); 
			liqu_cstmt.setString(1, exch_date);
			liqu_cstmt.execute();
	
			
		} catch (SQLException sqle) {
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		} finally {
			// 释放资源
			if (liqu_cstmt != null){
				liqu_cstmt.close();				
			}
		}
	} // end doSynHisTables()
	

	//处理历史库存成本，收益
	public static void doSetStorCostAndBenefit(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception {
		
		// 定义变量
		CallableStatement liqu_cstmt1 = null;					     	// 过程1执行语句
		CallableStatement liqu_cstmt2 = null;                           // 过程2执行语句
		String liqu_sql_prc1 = null;									// 存储过程1语句
		String liqu_sql_prc2 = null;									// 存储过程2语句	
		PreparedStatement liqu_qstmt = null;							// 请求语句
		ResultSet liqu_rs = null;										// 记录集
		String liqu_sql_qry = null;										// 请求记录集语句
		String from_effect_date = null;									
		String last_exch_date = null;
		// curr_exch_date starts as exch_date and is later reused as the per-account replay cursor.
		String curr_exch_date = exch_date;
		long from_seq_no = 0;
		String acct_no = null;
		
		try {
			// First phase: whole-book cost and profit for the current trading day only.
			liqu_sql_prc1 = "call p_liqu_set_stor_cost(?,?)"; 
			liqu_cstmt1 = dbConn.prepareCall(liqu_sql_prc1);            // 过程执行语句-库存成本
			
			liqu_sql_prc2 = "call p_liqu_set_stor_profit(?,?)"; 
			liqu_cstmt2 = dbConn.prepareCall(liqu_sql_prc2);            // 过程执行语句-库存收益
			
		// 处理全部库存	
			LiquUtil.WriteLiquLog(exch_code, new StringBuilder("-- 开始处理交易日期为 ").append(curr_exch_date).append(" 的库存成本收益计算...").toString());
			
			{	
				last_exch_date = LiquUtil.getLastExchDate(dbConn, curr_exch_date);
				
				liqu_cstmt1.setString(1, last_exch_date);              
				liqu_cstmt1.setString(2, curr_exch_date);   
				liqu_cstmt1.execute();
				// Closed straight after use because both variables are reassigned to the
				// per-account procedures below; finally closes only the second pair.
				liqu_cstmt1.close();
				
				liqu_cstmt2.setString(1, last_exch_date);              
				liqu_cstmt2.setString(2, curr_exch_date);              
				liqu_cstmt2.execute();
				liqu_cstmt2.close();
				
				LiquUtil.WriteLiquLog(exch_code, new StringBuilder("-- 完成处理交易日期为 ").append(curr_exch_date).append(" 的库存成本收益计算.").toString());}
			
			
			LiquUtil.WriteLiquLog(exch_code, "-- 开始处理历史库存成本输入计算...");
			liqu_sql_prc1 = "call p_liqu_set_stor_cost_by_one(?,?,?)";		
			liqu_cstmt1 = dbConn.prepareCall(liqu_sql_prc1);            // 过程执行语句-按客户库存成本
			
			liqu_sql_prc2 = "call p_liqu_set_stor_profit_by_one(?,?,?)"; 
			liqu_cstmt2 = dbConn.prepareCall(liqu_sql_prc2);            // 过程执行语句-按客户库存收益
			
			// For each account with partial cost flows recorded on exch_date, returns its earliest
			// effect_date and the smallest numeric seq_no on that date. For example, rows (d1,5),
			// (d1,3) and (d2,1), with d1 earlier than d2, give d1 and 3.
			liqu_sql_qry = " select  a.acct_no,a.effect_date,min(to_number(b.seq_no)) seq_no " +
					" from  " +
					"	(select acct_no,min(effect_date) effect_date from stor_cost_part_flow where exch_date = ? group by acct_no ) a, " +
					" 	(select acct_no,effect_date,seq_no from stor_cost_part_flow where exch_date = ? ) b " +
					" where a.acct_no = b.acct_no " +
					" 	and a.effect_date = b.effect_date " +
					"  group by a.acct_no,a.effect_date ";		// 查询语句
			
			// 执行查询 获得记录集
			liqu_qstmt = dbConn.prepareStatement(liqu_sql_qry);
			liqu_qstmt.setString(1, exch_date);
			liqu_qstmt.setString(2, exch_date);
			liqu_rs = liqu_qstmt.executeQuery();
			
			while(liqu_rs.next()){
				acct_no = CommUtil.getNvlString(liqu_rs,"acct_no");
				from_effect_date = CommUtil.getNvlString(liqu_rs,"effect_date");
				from_seq_no = CommUtil.getNvlLong(liqu_rs,"seq_no");
				// Maps the earliest flow to the trading date from which this account's history
				// must be recomputed; null aborts the whole run.
				curr_exch_date = LiquUtil.getStorExchDateBySeqno(dbConn, exch_date, exch_code, from_effect_date, from_seq_no);
				if(curr_exch_date == null){
					throw new GessException(GessErrCode.HJ9999, "因无法从部分库存成本表记录获得交易日期而失败！effect_date,seq_no="+from_effect_date+","+from_seq_no);		
				}
				// Accounts whose earliest affected date is today are already covered by the first
				// phase.
				if(curr_exch_date.equalsIgnoreCase(exch_date)){
					continue;
				}
				
				LiquUtil.WriteLiquLog(exch_code, new StringBuilder("-- 待处理客户：").append(acct_no).
						append(",交易日期为自 ").append(curr_exch_date).append(" 至 ").append(exch_date).toString());
				// Replays each day inclusively up to exch_date, recalculating cost then profit for
				// this account only. A start two days back gives three iterations, and each day
				// looks up its own previous trading date.
				for(;curr_exch_date.compareToIgnoreCase(exch_date) <=0;curr_exch_date = CommUtil.getNextDate(curr_exch_date)){
					LiquUtil.WriteLiquLog(exch_code, new StringBuilder("--- 开始处理交易日期为 ").append(curr_exch_date).append(" 的库存成本收益计算...").toString());
					last_exch_date = LiquUtil.getLastExchDate(dbConn, curr_exch_date);
					
					liqu_cstmt1.setString(1, last_exch_date);              
					liqu_cstmt1.setString(2, curr_exch_date);  
					liqu_cstmt1.setString(3, acct_no);
					liqu_cstmt1.execute();
					
					liqu_cstmt2.setString(1, last_exch_date);              
					liqu_cstmt2.setString(2, curr_exch_date);   
					liqu_cstmt2.setString(3, acct_no);
					liqu_cstmt2.execute();
					
					LiquUtil.WriteLiquLog(exch_code, new StringBuilder("--- 完成处理交易日期为 ").append(curr_exch_date).append(" 的库存成本收益计算.").toString());
				}
			}
			
			LiquUtil.WriteLiquLog(exch_code, "-- 完成处理历史库存成本输入计算.");			
		}catch (SQLException sqle) {
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		} finally {
			// 释放资源
			if (liqu_rs != null)
				liqu_rs.close();
			if (liqu_qstmt != null)
				liqu_qstmt.close();			
			if (liqu_cstmt1 != null)
				liqu_cstmt1.close();	
			if (liqu_cstmt2 != null)
				liqu_cstmt2.close();	
		}
		
	}

	/**
	 * 函数 - 日终会计核算批量运行
	 * @param dbConn  数据库连接
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代码
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void run(Connection dbConn, String exch_date, String exch_code) throws GessException, SQLException,
			Exception {

		//1.资金重新入账
		CommUtil.WriteLog(2, "开始资金重新入账");
		// Order matters: funds are reset before fees, interest and risk are applied. A failure at
		// any step stops the later steps, and partial changes remain on the uncommitted
		// connection.
		LiquCtrl.doResetFund(dbConn, exch_date, exch_code);
		
		//2.计入费用资金
		CommUtil.WriteLog(2, "开始费用计入资金");
		doDayendAccountingRun(dbConn, exch_date, exch_code);
		
		//3.交易所利息处理
		CommUtil.WriteLog(2, "开始交易所利息处理");
		doSetBFundInte(dbConn, exch_date, exch_code);
		
		//4.客户计息处理和积数计算
		CommUtil.WriteLog(2, "开始客户计息处理和积数计算");
		doSetFundInte(dbConn, exch_date, exch_code);

		//5.计算日终风险
		CommUtil.WriteLog(2, "开始计算日终风险");
		doSetDayendRiskInd(dbConn, exch_date, exch_code);
	}
}
