/*
 * Runs the forward-market part of daily clearing through one caller-supplied connection. run calls
 * the steps in this order: match reset, position margins, floating surplus, loss freezing, posting
 * of same-day opens, and delivery lists. setPosiMargin, doFloatSurplus and doForwardFroz scan
 * m_forward_posi for positions due strictly after exch_date. Each position is priced at the
 * settlement price from TransUtil, and results are written back to m_forward_posi and to the
 * account's m_fund row. doForwardFroz reads the float_surplus that doFloatSurplus stores, so their
 * order matters. No method here calls commit or rollback, so the caller owns the transaction.
 */
package com.elsatro.gess.product.liqu;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.ExchFare;
import com.elsatro.gess.product.common.TransUtil;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * All members are static and receive the same connection, trading date and exchange code; in the
 * methods whose SQL appears here, exch_code only feeds WriteLiquLog.
 */
public class LiquForwardMarket extends LiquMarket
{
	/**
	 * 远期配对作废&发布配对结果
	 * @param dbConn
	 * @param exch_date
	 * @param exch_code
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void resetMatch(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception
	{
		// run calls this before any margin or surplus step.
		LiquMatchReset.forwardMatchReset(dbConn,exch_date,exch_code);
	}
	/**
	 * 发布远期交割单
	 * @param dbConn
	 * @param exch_date
	 * @param exch_code
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setDeliveryList(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception
	{
		// run calls this last, after every surplus and freeze step has updated the positions.
		LiquDelivery.setForwardDeliveryList(dbConn,exch_date,exch_code);
	}
	/**
	 * 计算远期持仓合约应占用保证金
	 * @param dbConn
	 * @param exch_date
	 * @param exch_code
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setPosiMargin(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception
	{
		PreparedStatement  liqu_qstmt_main = null;
		PreparedStatement liqu_ustmt_main = null;
		PreparedStatement liqu_ustmt_main0 = null;
		ResultSet liqu_qrs_main = null;
		String liqu_qsql_main = null;
		String liqu_usql_main = null;
		String liqu_usql_main0 = null;

		try
		{
			//定义会员资金表更新sql
			liqu_usql_main0 = "update m_fund " +
					 " set curr_can_use  = curr_can_use - ? " +
					 " ,curr_can_get  = curr_can_get - ? " +
					 " ,real_b_margin = real_b_margin - ? " +
					 "	,real_m_margin = real_m_margin - ?" +
					 "	where acct_no = ? ";
			// m_fund is updated once per position row, so an account holding several open
			// positions has its balances reduced once for each, and the reductions add up.
			liqu_ustmt_main0 = dbConn.prepareStatement(liqu_usql_main0);
			//定义远期持仓合约表更新sql
			liqu_usql_main = "update m_forward_posi " +
					 " set b_margin  =  ? " +
					 " ,m_margin  =  ? " +
					 " where exch_date = ? " +
					 " and due_date = ? " +
					 " and acct_no = ? " +
					 " and prod_code = ? ";
			liqu_ustmt_main = dbConn.prepareStatement(liqu_usql_main);
			//定义查询远期持仓sql
			liqu_qsql_main = "select exch_date,due_date,acct_no,prod_code,Net_amt from m_forward_posi where Net_amt!=0 and due_date> ?";
			liqu_qstmt_main = dbConn.prepareStatement(liqu_qsql_main);
			liqu_qstmt_main.setString(1,exch_date);
			liqu_qrs_main = liqu_qstmt_main.executeQuery();

			String exchdate = null;		//交易日期
			String due_date = null;
			String acct_no = null;		//客户代码
			String prod_code = null;	//品种代码
			BigDecimal settle_price = null;//结算价格
			BigDecimal net_amt = null;	//净持仓
			ExchFare ef_m_margin = null;//实际保证金
			int rows_updated = 0;		//更新结果
			while (liqu_qrs_main.next())
			{
				exchdate = CommUtil.getNvlString(liqu_qrs_main,"exch_date");
				due_date = CommUtil.getNvlString(liqu_qrs_main,"due_date");
				acct_no = CommUtil.getNvlString(liqu_qrs_main,"acct_no");
				prod_code = CommUtil.getNvlString(liqu_qrs_main,"prod_code");
				net_amt = CommUtil.getNvlBigDecimal(liqu_qrs_main,"Net_amt");
				//获取结算价
				settle_price = TransUtil.getSettlePrice(dbConn,exch_date,prod_code);
				//按结算价和净持仓计算保证金(费用类型105)
				ef_m_margin = TransUtil.getExchFareValueByPrice(dbConn,exch_date,acct_no,prod_code,"105",settle_price,net_amt.abs());
				// The quantity is the absolute net position, so a short of -3 is charged like a
				// long of 3; sum() comes off available and withdrawable funds, while the exchange
				// and member parts come off their own margin columns.
				liqu_ustmt_main0.setBigDecimal(1,ef_m_margin.sum());	//减少可用资金
				liqu_ustmt_main0.setBigDecimal(2,ef_m_margin.sum());	//减少可取资金
				liqu_ustmt_main0.setBigDecimal(3,ef_m_margin.bd_bourse_fare);	//交易所保证金
				liqu_ustmt_main0.setBigDecimal(4,ef_m_margin.bd_member_fare);	//会员保证金
				liqu_ustmt_main0.setString(5,acct_no);
				rows_updated = liqu_ustmt_main0.executeUpdate();
				// Exactly one m_fund row per account is required; zero or several matches log the
				// account and abort the loop, leaving any earlier updates to the caller's
				// transaction.
				if (rows_updated != 1)
				{
					LiquUtil.WriteLiquLog(exch_code,"远期计算交易保证金修改资金表唯一性错! acct_no=" + acct_no);
					throw new GessException(GessErrCode.HJ9999,"远期计算交易保证金修改资金表唯一性错!");
				}

				// Position margins are overwritten with the new figures, while the m_fund columns
				// above are adjusted relative to their current values.
				liqu_ustmt_main.setBigDecimal(1,ef_m_margin.bd_bourse_fare);//远期持仓表交易所保证金
				liqu_ustmt_main.setBigDecimal(2,ef_m_margin.bd_member_fare);//远期持仓表会员保证金
				liqu_ustmt_main.setString(3,exchdate);
				liqu_ustmt_main.setString(4,due_date);
				liqu_ustmt_main.setString(5,acct_no);
				liqu_ustmt_main.setString(6,prod_code);

				rows_updated = liqu_ustmt_main.executeUpdate();
				// The key exch_date, due_date, acct_no and prod_code must match exactly one
				// position row, otherwise the step aborts.
				if (rows_updated != 1)
				{
					LiquUtil.WriteLiquLog(exch_code,"远期计算保证金修改当日会员清算远期持仓表唯一性错!" +
							" acct_no=" + acct_no +",prod_code=" + prod_code + ",exch_date=" + exch_date);
					throw new GessException(GessErrCode.HJ9999,"远期计算保证金修改当日会员清算远期持仓表唯一性错!");
				}
			}
		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999,sqle.getMessage());
		}
		finally
		{
			// Closing the query statement also closes its result set under JDBC rules.
			if(liqu_ustmt_main0!=null)
				liqu_ustmt_main0.close();
			if(liqu_ustmt_main !=null)
				liqu_ustmt_main.close();
			if(liqu_qstmt_main!=null)
				liqu_qstmt_main.close();
		}
	}
	/**
	 * 调用远期强平存储过程
	 * @param dbConn
	 * @param exch_date
	 * @param exch_code
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void doForceCover(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception
	{
		CallableStatement  liqu_cstmt = null;
		String liqu_sql_prc = null;

		try
		{
			//准备远期强平参数
			liqu_sql_prc = "call p_liqu_forward_cover(?)";
			// All forced-close logic lives in the stored procedure p_liqu_forward_cover, which
			// receives only the trading date.
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1,exch_date);

			liqu_cstmt.execute();
		}
		catch (SQLException sqle)
		{
			// Unlike the other workers, failures here are written to the log before being wrapped.
			CommUtil.WriteLog(3,sqle);
			throw new GessException(GessErrCode.HJ9999,sqle.getMessage());
		}
		catch (Exception e)
		{
			CommUtil.WriteLog(3,e);
			// The broad catch turns any non-SQL failure into the same HJ9999 error.
			throw new GessException(GessErrCode.HJ9999,e.getMessage());
		}
		finally{
			if(liqu_cstmt != null)
				liqu_cstmt.close();
		}
	}
	/**
	 * 计算远期持仓浮动盈亏并更新结算价
	 * @param dbConn
	 * @param exch_date
	 * @param exch_code
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void doFloatSurplus(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception
	{
		PreparedStatement  liqu_qstmt_main = null;
		PreparedStatement liqu_ustmt_main = null;
		ResultSet liqu_qrs_main = null;
		String liqu_qsql_main = null;
		String liqu_usql_main = null;

		try
		{
			//定义远期持仓合约表更新sql
			liqu_usql_main = "update m_forward_posi " +
					 " set float_surplus  = ? " +
					 " ,settle_price  = ? " +
					 " where exch_date = ? " +
					 " and due_date = ? " +
					 " and acct_no = ? " +
					 " and prod_code = ? ";

			liqu_ustmt_main = dbConn.prepareStatement(liqu_usql_main);
			//定义查询远期持仓sql
			liqu_qsql_main = "select exch_date,due_date,acct_no,prod_code,Net_amt,long_posi_bal,short_posi_bal from m_forward_posi" +
					" where instr(prod_code,'Au')>0 " + //只计算Au合约
					" and due_date> ? and ( curr_long_amt!= 0 or curr_short_amt!= 0 " +
					" or long_posi_bal!= 0 or short_posi_bal!= 0  )";

			liqu_qstmt_main = dbConn.prepareStatement(liqu_qsql_main);
			liqu_qstmt_main.setString(1,exch_date);
			liqu_qrs_main = liqu_qstmt_main.executeQuery();

			String exchdate = null;		//交易日期
			String due_date = null;
			String acct_no = null;		//客户代码
			String prod_code = null;	//品种代码
			BigDecimal net_amt = null;	//净持仓
			BigDecimal settle_price = null;//结算价格
			BigDecimal float_surplus = null;		//浮动盈亏
			BigDecimal long_posi_bal = null;		//多头持仓资金
			BigDecimal short_posi_bal = null;		//空头持仓资金

			int rows_updated = 0;		//更新结果
			while(liqu_qrs_main.next())
			{
				exchdate = CommUtil.getNvlString(liqu_qrs_main,"exch_date");
				due_date = CommUtil.getNvlString(liqu_qrs_main,"due_date");
				acct_no = CommUtil.getNvlString(liqu_qrs_main,"acct_no");
				prod_code = CommUtil.getNvlString(liqu_qrs_main,"prod_code");

				net_amt = CommUtil.getNvlBigDecimal(liqu_qrs_main,"Net_amt");
				long_posi_bal = CommUtil.getNvlBigDecimal(liqu_qrs_main,"long_posi_bal");
				short_posi_bal = CommUtil.getNvlBigDecimal(liqu_qrs_main,"short_posi_bal");
				//获取结算价
				settle_price = TransUtil.getSettlePrice(dbConn,exch_date,prod_code);
				//远期浮动盈亏=结算价 X 净持仓 X 每手克数 –（多仓持仓资金- 空仓持仓资金）
				float_surplus = settle_price.multiply(net_amt).multiply(TransUtil.HandToGram(prod_code)).subtract(long_posi_bal.subtract(short_posi_bal));

				// The stored float_surplus is what doForwardFroz later sums, so this must run
				// first.
				liqu_ustmt_main.setBigDecimal(1,float_surplus);	//远期持仓浮动盈亏
				liqu_ustmt_main.setBigDecimal(2,settle_price);	//结算价格
				liqu_ustmt_main.setString(3,exchdate);
				liqu_ustmt_main.setString(4,due_date);
				liqu_ustmt_main.setString(5,acct_no);
				liqu_ustmt_main.setString(6,prod_code);
				rows_updated = liqu_ustmt_main.executeUpdate();
				if (rows_updated != 1)
				{
					LiquUtil.WriteLiquLog(exch_code,"远期计算浮动盈亏修改当日会员清算远期持仓表唯一性错!" +
							" acct_no=" + acct_no +",prod_code=" + prod_code + ",exch_date=" + exch_date);
					throw new GessException(GessErrCode.HJ9999,"远期计算浮动盈亏修改当日会员清算远期持仓表唯一性错!");
				}
			}
		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999,sqle.getMessage());
		}
		finally
		{
			if(liqu_ustmt_main !=null)
				liqu_ustmt_main.close();
			if(liqu_qstmt_main!=null)
				liqu_qstmt_main.close();
		}
	}

	/**
	 * 当日开仓持仓盈亏 入出帐明细
	 * @param dbConn
	 * @param exch_date
	 * @throws Exception
	 */
	public static void doMarketSurplus(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception
	{
		PreparedStatement  liqu_qstmt_main = null;
		PreparedStatement liqu_cstmt = null;
		PreparedStatement liqu_update_stmt = null;
		ResultSet liqu_qrs_main = null;
		String liqu_qsql_main = null;
		String liqu_sql_prc = null;

		try
		{
			//准备入出帐存储过程
			liqu_sql_prc = "call p_liqu_ins_m_fare_detail(?,?,?,?,?,?,?,?,?,?,?,?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			//准备更新远期持仓合约表语句
			liqu_sql_prc = "update m_forward_posi set cov_surplus = cov_surplus + ? where acct_no = ? and prod_code = ? and open_date = ? and due_date = ?";
			liqu_update_stmt = dbConn.prepareStatement(liqu_sql_prc);
			//查询当日开仓的持仓
			liqu_qsql_main = "select c.member_id member_id,c.acct_no acct_no,m.prod_code prod_code,m.Net_amt Net_amt,m.due_date due_date" +
					",m.long_posi_bal long_posi_bal,m.short_posi_bal short_posi_bal" +
					" from m_forward_posi m,cust_info c,Prod_code_def p "+
					" where m.acct_no = c.acct_no "+
					" and m.prod_code = p.prod_code "+
					" and p.VARIETY_TYPE='3' " +
					" and m.open_date=? " +
					" and (curr_long_amt!= 0 or curr_short_amt!= 0 " +
					"or long_posi_bal!= 0 or short_posi_bal!= 0 ) ";

			liqu_qstmt_main = dbConn.prepareStatement(liqu_qsql_main);
			liqu_qstmt_main.setString(1,exch_date);
			liqu_qrs_main = liqu_qstmt_main.executeQuery();

			String member_id = null;	//会员代码
			String due_date = null;
			String acct_no = null;		//客户代码
			String prod_code = null;	//品种代码
			BigDecimal net_amt = null;	//净持仓
			BigDecimal settle_price = null;//结算价格
			BigDecimal float_surplus = null;		//浮动盈亏
			BigDecimal long_posi_bal = null;		//多头持仓资金
			BigDecimal short_posi_bal = null;		//空头持仓资金

			while(liqu_qrs_main.next())
			{
				member_id = CommUtil.getNvlString(liqu_qrs_main,"member_id");
				due_date = CommUtil.getNvlString(liqu_qrs_main,"due_date");
				acct_no = CommUtil.getNvlString(liqu_qrs_main,"acct_no");
				prod_code = CommUtil.getNvlString(liqu_qrs_main,"prod_code");

				net_amt = CommUtil.getNvlBigDecimal(liqu_qrs_main,"Net_amt");
				long_posi_bal = CommUtil.getNvlBigDecimal(liqu_qrs_main,"long_posi_bal");
				short_posi_bal = CommUtil.getNvlBigDecimal(liqu_qrs_main,"short_posi_bal");

				//获取结算价
				settle_price = TransUtil.getSettlePrice(dbConn,exch_date,prod_code);
				//远期浮动盈亏=结算价 X 净持仓 X 每手克数 –（多仓持仓资金- 空仓持仓资金）
				float_surplus = settle_price.multiply(net_amt).multiply(TransUtil.HandToGram(prod_code)).subtract(long_posi_bal.subtract(short_posi_bal));

				// The surplus is recomputed with the same formula rather than read from the row,
				// and each position produces one fare-detail entry whose amount is its negation: a
				// surplus of 10000 posts -10000, a loss of -2500 posts 2500.
				liqu_cstmt.setString(1,exch_date);		//交易日期
				liqu_cstmt.setString(2,member_id);		//会员号
				liqu_cstmt.setString(3,acct_no);		//客户代码
				liqu_cstmt.setString(4,acct_no);		//出入帐号
				liqu_cstmt.setString(5,"28");			//出入帐类型
				liqu_cstmt.setString(6,"");		//成交合同号
				liqu_cstmt.setString(7,prod_code);		//品种代码
				liqu_cstmt.setBigDecimal(8,net_amt.abs());//成交数量
				liqu_cstmt.setBigDecimal(9,settle_price);//成交价格
				liqu_cstmt.setBigDecimal(10,float_surplus.negate());		//出入帐金额，取浮动盈亏的相反数
				liqu_cstmt.setString(11,"");
				liqu_cstmt.setString(12,"");
				liqu_cstmt.execute();

				//将浮动盈亏累加到远期持仓表平仓盈亏
				liqu_update_stmt.setBigDecimal(1,float_surplus);//当日浮动盈亏
				// open_date is bound to exch_date because the query returned only rows opened on
				// that date, and the same surplus posted negated above is added here to
				// cov_surplus.
				liqu_update_stmt.setString(2,acct_no);//客户代码
				liqu_update_stmt.setString(3,prod_code);//品种代码
				liqu_update_stmt.setString(4,exch_date);//开仓日期
				liqu_update_stmt.setString(5,due_date);
				// The update is keyed by acct_no, prod_code, open_date and due_date. The row count
				// is not checked, and the amount is added on each run.
				liqu_update_stmt.execute();
			}
		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999,sqle.getMessage());
		}
		finally
		{
			if(liqu_cstmt != null)
				liqu_cstmt.close();
			if(liqu_qstmt_main !=null)
				liqu_qstmt_main.close();
			if(liqu_update_stmt !=null)
				liqu_update_stmt.close();
		}
	}
	/**
	 * 远期浮动亏损处理
	 * 按浮动亏损调整可用资金、可取资金和当日远期冻结
	 * @param dbConn
	 * @param exch_date
	 * @param exch_code
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void doForwardFroz(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception
	{
		PreparedStatement  liqu_qstmt_main = null;
		PreparedStatement liqu_ustmt_main = null;
		ResultSet liqu_qrs_main = null;
		String liqu_qsql_main = null;
		String liqu_usql_main = null;

		try
		{
			//定义会员资金表更新sql
			liqu_usql_main = "update m_fund " +
					 " set curr_can_use  = curr_can_use + ? " +
					 " ,curr_can_get  = curr_can_get + ? " +
					 " ,day_forward_froz  = day_forward_froz + ? " +
					 " where acct_no = ? ";
			// The account row takes the adjustment by adding to current values, so each grouped
			// row below moves the balances again.
			liqu_ustmt_main = dbConn.prepareStatement(liqu_usql_main);
			//定义查询远期持仓浮动亏损sql
			liqu_qsql_main = "select acct_no,prod_code,sum(float_surplus) float_surplus " +
							" from m_forward_posi where float_surplus < 0 and due_date> ? " +
							" group by acct_no,prod_code";
			liqu_qstmt_main = dbConn.prepareStatement(liqu_qsql_main);
			liqu_qstmt_main.setString(1,exch_date);
			liqu_qrs_main = liqu_qstmt_main.executeQuery();

			String acct_no = null;		//客户代码
			String prod_code = null;	//品种代码
			BigDecimal settle_price = null;//结算价格
			BigDecimal float_surplus = null;		//浮动盈亏
			int rows_updated = 0;		//更新结果
			while(liqu_qrs_main.next())
			{
				acct_no = CommUtil.getNvlString(liqu_qrs_main,"acct_no");
				prod_code = CommUtil.getNvlString(liqu_qrs_main,"prod_code");
				//查询条件保证float_surplus为负
				float_surplus = CommUtil.getNvlBigDecimal(liqu_qrs_main,"float_surplus");

				// Adding the negative sum moves all three columns down by the loss; a sum of -500
				// takes 500 off each.
				liqu_ustmt_main.setBigDecimal(1,float_surplus);	//可用资金
				liqu_ustmt_main.setBigDecimal(2,float_surplus);	//可取资金
				liqu_ustmt_main.setBigDecimal(3,float_surplus);	//当日远期冻结
				liqu_ustmt_main.setString(4,acct_no);

				rows_updated = liqu_ustmt_main.executeUpdate();
				// As in setPosiMargin, one m_fund row per account is required, otherwise the step
				// aborts.
				if (rows_updated != 1)
				{
					LiquUtil.WriteLiquLog(exch_code,"远期计算亏损冻结修改资金表唯一性错!" +
							" acct_no=" + acct_no);
					throw new GessException(GessErrCode.HJ9999,"远期计算亏损冻结修改资金表唯一性错!");
				}
			}
		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999,sqle.getMessage());
		}
		finally
		{
			if(liqu_ustmt_main !=null)
				liqu_ustmt_main.close();
			if(liqu_qstmt_main!=null)
				liqu_qstmt_main.close();
		}
	}
	/**
	 * 远期清算
	 * @param dbConn
	 * @param exch_date
	 * @param exch_code
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void run(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception
	{
		CommUtil.WriteLog(2,"远期市场清算开始...");

		// No step is wrapped in its own handler, so the first exception stops every step after it.
		resetMatch(dbConn,exch_date,exch_code);

		CommUtil.WriteLog(2,"远期市场计算客户各合约占用保证金...");
		setPosiMargin(dbConn,exch_date,exch_code);

		CommUtil.WriteLog(2,"远期市场计算持仓合约浮动盈亏...");
		doFloatSurplus(dbConn,exch_date,exch_code);

		CommUtil.WriteLog(2,"远期市场计算客户各合约占用保证金...");
		// Must follow doFloatSurplus, since it reads the float_surplus values that step has just
		// written.
		doForwardFroz(dbConn,exch_date,exch_code);

		CommUtil.WriteLog(2,"远期市场计算白银开仓当日盈亏...");
		doMarketSurplus(dbConn,exch_date,exch_code);

		CommUtil.WriteLog(2,"远期市场产生远期市场交割单...");
		setDeliveryList(dbConn,exch_date,exch_code);

		CommUtil.WriteLog(2,"远期市场清算结束!");
	}

}
