/*
 * Saves the day's settlement results and then resets member funds, each through a stored procedure
 * on the caller's connection.
 */
package com.elsatro.gess.product.liqu;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * 资金重置：保存结算结果并执行资金重置
 */
public class LiquFund
{
	/**
	 * 资金重置
	 * @param dbConn
	 * @param exch_date
	 * @param exch_code
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void fundReset(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception
	{
		try
		{
			//保存结算结果
			settlePointSave(dbConn,exch_date,exch_code);
			
			//实现资金重置
			fundResetRun(dbConn,exch_date,exch_code);						
		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999,sqle.getMessage());
		}
	}
	/**
	 * 保存结算结果
	 * @param dbConn
	 * @param exch_date
	 * @param exch_code
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void settlePointSave(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception
	{
		CallableStatement  liqu_cstmt = null;
		//存储过程调用语句
		String liqu_sql_prc = null;

		try{
			//准备存储过程调用语句
			liqu_sql_prc = "call p_liqu_save_settle_point(?)";
			// Only the trading date is passed, and what gets saved is decided inside
			// p_liqu_save_settle_point.
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1,exch_date);			
			
			liqu_cstmt.execute();
		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999,sqle.getMessage());
		}
		finally
		{
			if(liqu_cstmt!=null)
				liqu_cstmt.close();
		}
	}
	/**
	 * 资金重置
	 * @param dbConn
	 * @param exch_date
	 * @throws Exception
	 */
	public static void fundResetRun(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception
	{
		CallableStatement  liqu_cstmt = null;
		//存储过程调用语句
		String liqu_sql_prc = null;

		try{
			// The previous trading day comes from LiquUtil and is passed first, with exch_date
			// second, so the procedure receives both dates in that order.
			String last_exch_date = LiquUtil.getLastExchDate(dbConn,exch_date);
			
			//准备存储过程调用语句
			liqu_sql_prc = "call p_liqu_fund_reset(?,?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1,last_exch_date);
			liqu_cstmt.setString(2,exch_date);			
			
			liqu_cstmt.execute();
		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999,sqle.getMessage());
		}
		finally
		{
			// The statement is closed whether the call succeeds or throws.
			if(liqu_cstmt!=null)
				liqu_cstmt.close();
		}
	}
}
