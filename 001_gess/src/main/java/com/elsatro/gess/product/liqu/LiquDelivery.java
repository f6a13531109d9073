/*
 * Runs the end-of-day delivery settlement steps against one JDBC connection for a given trade
 * date. Three methods only hand that date to stored procedures that build delivery lists. run
 * chains four other steps in a fixed order: import breaches and net them against m_delivery,
 * append exchange deliveries and post fund changes and fund flows, record breach fees, then charge
 * pre-delivery and sell-side fees to m_fund. Later steps read tables that earlier steps write. No
 * method commits or rolls back, so the caller sets transaction boundaries on the shared
 * connection.
 */
package com.elsatro.gess.product.liqu;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.common.TransUtil;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 结算交割
 *
 */
public class LiquDelivery {

	/**
	 * 即期的交割申报清单入表
	 * 
	 * @param dbConn
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代号
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setSpotDeliveryList(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception {
		// Declared outside the try so the finally block can close it on both the normal and the
		// failing path.
		CallableStatement liqu_cstmt = null;
		
		try{
			// Only exch_date is bound to the procedure's single parameter; exch_code is accepted
			// but not passed on.
			String liqu_sql_prc = "call p_liqu_ins_spot_delivery(?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1,exch_date); // i_exch_date
			liqu_cstmt.execute();

		}catch(SQLException sqle){
			// Both catch blocks log at level 3 and rethrow as a GessException with code HJ9999
			// that carries only the message text. Callers therefore see one exception type
			// whatever the failure was.
			CommUtil.WriteLog(3,sqle);
			throw new GessException(GessErrCode.HJ9999,sqle.getMessage());
		}catch(Exception e){
			CommUtil.WriteLog(3,e);
			throw new GessException(GessErrCode.HJ9999,e.getMessage());
		}finally{
			if(liqu_cstmt != null){
				liqu_cstmt.close(); //关闭statement
			}
		}
	}
	
	/**
	 * 延期的交割申报清单入表
	 * 
	 * @param dbConn
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代号
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setDeferDeliveryList(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception {
		CallableStatement liqu_cstmt = null;
		String sSql = "call p_liqu_ins_defer_delivery(?)";
		try {
			liqu_cstmt = dbConn.prepareCall(sSql);
			liqu_cstmt.setString(1,exch_date); //i_exch_date
			liqu_cstmt.execute();
		} catch (SQLException sqlE) {
			// This variant does not log. It converts only SQLException, through
			// CommUtil.getSQLExceptionMsg; any other exception propagates unchanged.
			throw new GessException(GessErrCode.HJ9999, CommUtil.getSQLExceptionMsg(sqlE));
		} finally {
			if (liqu_cstmt!=null) {
				liqu_cstmt.close(); //关闭statement
				liqu_cstmt = null;
			}
		}
	}
	
	/**
	 * 远期的交割申报清单入表
	 * 
	 * @param dbConn
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代号
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setForwardDeliveryList(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception {
		CallableStatement liqu_cstmt = null;
		try{
			// Same pattern as the spot variant, but calls the forward procedure.
			String liqu_sql_prc = "call p_liqu_ins_forward_delivery(?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1,exch_date); // i_exch_date
			liqu_cstmt.execute();

		}catch(SQLException sqle){
			CommUtil.WriteLog(3,sqle);
			throw new GessException(GessErrCode.HJ9999,sqle.getMessage());
		}catch(Exception e){
			CommUtil.WriteLog(3,e);
			throw new GessException(GessErrCode.HJ9999,e.getMessage());
		}finally{
			if(liqu_cstmt != null){
				liqu_cstmt.close(); //关闭statement
			}
		}
	}
	
	/**
	 * 通过执行入账，进行交割清算
	 * 
	 * @param dbConn
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代号
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setRealDeliveryList(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception  
	{
		Statement Querystmt_main = null;		// 查询主语句
		PreparedStatement Querystmt_sub = null;	// 查询子语句
		
		PreparedStatement UpdateDelistmt = null;//更新交割表
		PreparedStatement UpdateFundstmt = null;//更新资金表
		
		CallableStatement cstmt = null;			// 存储过程语句
		
		ResultSet rs_main = null;				// 主表查询结果集
		ResultSet rs_sub = null;				// 子表查询结果集
		
		// Twelve placeholders match setter indexes 1 to 12 in the fund loop below. sSql is reused
		// for plain SQL text afterwards, so the prepareCall on this text has to happen before sSql
		// is overwritten.
		String sSql = "call p_liqu_ins_m_fund_flow(?,?,?,?,?,?,?,?,?,?,?,?)";
		
		// 交割更新	
		String preUpdateDeliSql = "update m_delivery set real_amt = ?, real_bal = ? where acct_no = ? and prod_code = ? and bs = ? and nvl(delivery_no, ' ') = nvl(?, ' ')";
		
		// 资金更新
		String preUpdateFundSql = "update m_fund set curr_bal = curr_bal + ?, curr_can_use = curr_can_use + ?, curr_can_get = curr_can_get + ?, real_buy = real_buy + ?, real_sell = real_sell + ? where acct_no = ? ";
		
		BigDecimal bdBal = null;				// 交割金额
		BigDecimal bdVolume = null;				// 交割数量
		
		BigDecimal bdStdAmt = null;				// 应交割数量
		BigDecimal bdStdBal	= null;				// 应交割金额
		
		BigDecimal bdRealAmt = null;			// 实际交割数量
		BigDecimal bdRealBal = null;			// 实际交割金额
		
		String sAcctNo = "";					// 会计账号
		String sProdCode = "";					// 商品代码
		String sBS = "";						// 买卖方向
		
		try{
			Querystmt_main = dbConn.createStatement();
			// Re-bound and re-run for each aggregated breach row. It returns the delivery rows for
			// one account, product and direction.
			Querystmt_sub = dbConn.prepareStatement("select * from m_delivery where acct_no = ? and prod_code = ? and bs = ?");
			
			UpdateDelistmt = dbConn.prepareStatement(preUpdateDeliSql);
			
			UpdateFundstmt = dbConn.prepareStatement(preUpdateFundSql);
			//准备调用存储过程的CallableStatement对象        		
			cstmt = dbConn.prepareCall(sSql);
			
			// 把违约表数据导入m_breach
			sSql = "insert into m_breach select x.deliveryno, x.buyorsell, x.clientid, x.memberid, y.acct_no, x.instid, x.volume, x.price, x.breachdirect, x.effectdate from b_breach x left join cust_info y on x.clientid = y.cust_id ";
			
			// The breach rows are copied through a left join. A clientid with no matching
			// cust_info row is inserted with a null acct_no.
			Querystmt_main.executeUpdate(sSql);
			
			// Sums volume and price times volume per account, product and direction, for products
			// whose variety_type is '1' only.
			sSql = "select acct_no, prod_code, buyorsell, sum(volume) volume, sum(price * volume) bal from m_breach "
				 + "where prod_code in (select prod_code from prod_code_def where variety_type = '1')"
				 + "group by acct_no, prod_code, buyorsell";
			
			rs_main = Querystmt_main.executeQuery(sSql);
			
			while (rs_main.next()){
				sAcctNo = CommUtil.getNvlString(rs_main, "acct_no");
				sProdCode = CommUtil.getNvlString(rs_main, "prod_code");
				sBS = CommUtil.getNvlString(rs_main, "buyorsell");
				// The amount and the quantity are multiplied by the same HandToGram factor, so
				// both are in grams before being compared with std_amt. For example, a volume of 3
				// with a factor of 1000 becomes 3000.
				bdBal = CommUtil.getNvlBigDecimal(rs_main, "bal").multiply(TransUtil.HandToGram(sProdCode));
				bdVolume = CommUtil.getNvlBigDecimal(rs_main, "volume").multiply(TransUtil.HandToGram(sProdCode));
				
				Querystmt_sub.setString(1, sAcctNo);
				Querystmt_sub.setString(2, sProdCode);
				Querystmt_sub.setString(3, sBS);
				
				rs_sub = Querystmt_sub.executeQuery();
				
				// Consumes the remaining breach volume row by row in whatever order the query
				// returns, since the query has no ORDER BY.
				while(rs_sub.next()){

					bdStdAmt = CommUtil.getNvlBigDecimal(rs_sub, "std_amt");
					bdStdBal = CommUtil.getNvlBigDecimal(rs_sub, "std_bal");
					
					bdRealAmt = CommUtil.getNvlBigDecimal(rs_sub, "real_amt");
					bdRealBal = CommUtil.getNvlBigDecimal(rs_sub, "real_bal");
					
					// 判断剩余的交割数量是否足够冲减当前行
					if(bdStdAmt.compareTo(bdVolume) >= 0){
						bdRealAmt = bdStdAmt.subtract(bdVolume);
						bdRealBal = bdStdBal.subtract(bdBal);
						
						bdVolume = BigDecimal.ZERO;
						bdBal = BigDecimal.ZERO;
					}else{
						bdRealAmt = BigDecimal.ZERO;
						bdRealBal = BigDecimal.ZERO;
						
						bdVolume = bdVolume.subtract(bdStdAmt);
						bdBal = bdBal.subtract(bdStdBal);
						
					}
					
					//更新交割信息
					UpdateDelistmt.setBigDecimal(1, bdRealAmt);
					UpdateDelistmt.setBigDecimal(2, bdRealBal);
					UpdateDelistmt.setString(3, sAcctNo);
					UpdateDelistmt.setString(4, sProdCode);
					UpdateDelistmt.setString(5, sBS);
					// The update matches on nvl(delivery_no, ' '), so a row whose delivery_no is
					// null is still found. Rows that share the same key values are all updated
					// together.
					UpdateDelistmt.setString(6, rs_sub.getString("delivery_no"));
					
					UpdateDelistmt.executeUpdate();
					
					// 当须要交割的商品数量全部交割完毕，则结束内侧循环
					if(bdVolume.compareTo(BigDecimal.ZERO) == 0){
						// Leaving the loop here means any later delivery rows keep their stored
						// real_amt and real_bal.
						break;
					}
				}
				
				// 客户的交割合约数量超过应交割标准数量抛出异常
				if(bdVolume.compareTo(BigDecimal.ZERO) != 0){
					throw new GessException(GessErrCode.HJ9999, new StringBuilder("客户号[").append(sAcctNo)
							.append("]-合约[").append(sProdCode).append("]-买卖方向[").append(sBS)
					        .append("] 交割违约数量大于应交割标准数量").toString());
				}
				
			}
			
			//将当日清算合约放入交割申报清算清单中
			sSql = "insert into m_delivery select deliveryno, buyorsell, clientid, clientid, memberid, instid, price, deliverydate, varietyid, trualvolume, amount, trualvolume, trualamount, intentwhid from b_silver_delivery";
			// The columns are copied by position, so this select list must follow m_delivery's
			// column order. These rows are appended after the netting above and are not reduced by
			// it.
			Querystmt_main.executeUpdate(sSql);
			
			// 更新基本表m_fund
			sSql = "select x.acct_no, x.bs, sum(x.real_bal) real_bal from m_delivery x "
				 + "left join prod_code_def y on x.prod_code = y.prod_code "
				 + "where y.market_id != '00' group by x.acct_no, x.bs";
			
			rs_main = null;
			// Sums real_bal per account and direction over every m_delivery row, including earlier
			// ones. The where clause on y drops rows whose product has no prod_code_def entry.
			rs_main = Querystmt_main.executeQuery(sSql);
			while(rs_main.next()){
				
				sAcctNo = CommUtil.getNvlString(rs_main, "acct_no");
				sBS = CommUtil.getNvlString(rs_main, "bs");
				
				// A direction starting with 'b' debits curr_bal, curr_can_use and curr_can_get and
				// adds a negative amount to real_buy. Any other direction credits the same three
				// balances and real_sell. An empty bs value makes charAt throw.
				BigDecimal bdRealbal = CommUtil.getNvlBigDecimal(rs_main, "real_bal");
				
				// 买交割，客户资金出金
				if(sBS.charAt(0) == 'b'){
					//减当日净权益
					UpdateFundstmt.setBigDecimal(1, bdRealbal.negate());
					//减可用资金
					UpdateFundstmt.setBigDecimal(2, bdRealbal.negate());
					//减可取资金
					UpdateFundstmt.setBigDecimal(3, bdRealbal.negate());
					//买方记在资金流出上
					UpdateFundstmt.setBigDecimal(4, bdRealbal.negate());
					//卖方为零
					UpdateFundstmt.setBigDecimal(5, BigDecimal.ZERO);
				}else{
				// 卖交割, 客户资金入金
					//加当日净权益
					UpdateFundstmt.setBigDecimal(1, bdRealbal);
					//加可用资金 
					UpdateFundstmt.setBigDecimal(2, bdRealbal);
					//加可取资金
					UpdateFundstmt.setBigDecimal(3, bdRealbal);
					//买方为零
					UpdateFundstmt.setBigDecimal(4, BigDecimal.ZERO);
					//卖方记在资金流入上
					UpdateFundstmt.setBigDecimal(5, bdRealbal);
				}
				UpdateFundstmt.setString(6, sAcctNo);
				
				UpdateFundstmt.executeUpdate();
				
				// 更新m_fund_flow
				cstmt.setString(1,exch_date); 	//i_sys_date
	            // Posts one fund-flow record per account and direction. The amount is always
	            // passed unsigned; flow_dir carries the sign, with 2 for buy and 1 otherwise.
	            cstmt.setString(2,sAcctNo); 	//i_acct_no
	            cstmt.setString(3,"01");		//i_currency_no
	            // FLOW_DIR (1入金，2出金)
	            cstmt.setString(4, sBS.equalsIgnoreCase("b") ? "2" : "1");	//i_flow_dir
	            cstmt.setBigDecimal(5, bdRealbal);			//i_flow_amt
	            cstmt.setString(6, "68");					//i_flow_type
	            cstmt.setString(7, "09");					//i_capital_type
	            cstmt.setString(8, null);					//i_bank_id
	            // Builds the SQL date from the PC date and the exchange time through LiquUtil.
	            cstmt.setDate(9, LiquUtil.getSQLDate(CommUtil.getPCDate(), CommUtil.getExchTime()));						//i_pc_date
	            cstmt.setString(10, null);					//i_pc_ip
	            cstmt.setString(11, null);					//i_batch_no
	            cstmt.setDate(12, null);					//i_acct_date
	            
	            //执行存储过程
	            cstmt.execute();
			}
			
		}finally{
			// 关闭statement
			if(Querystmt_main != null){
				// There is no catch in this method, so SQLException and GessException reach the
				// caller raw after these closes run.
				Querystmt_main.close();
				Querystmt_main = null;
			}
			
			// 关闭statement
			if(UpdateDelistmt != null){
				UpdateDelistmt.close();
				UpdateDelistmt = null;
			}
			
			// 关闭statement
			if(UpdateFundstmt != null){
				UpdateFundstmt.close();
				UpdateFundstmt = null;
			}
			
			// 关闭statement
			if(Querystmt_sub != null){
				Querystmt_sub.close();
				Querystmt_sub = null;
			}
			
			// 关闭statement
			if(cstmt != null){
				cstmt.close();
				cstmt = null;
			}
			
			// 关闭resultset
			if(rs_main != null){
				rs_main.close();
				rs_main = null;
			}
			
			// 关闭resultset
			if(rs_sub != null){
				rs_sub.close();
				rs_sub = null;
			}
			
		}
	}
	
	/**
	 * 处理违约清算表
	 * 
	 * @param dbConn
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代号
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setDeliBreach(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception {
		Statement stmt = null;
		ResultSet rs = null;
		// Reads every m_breach row, including those imported by setRealDeliveryList. member_id
		// comes from cust_info joined on acct_no, so it is null when no customer matches.
		String sSql = "select x.cust_id, x.acct_no, y.member_id, x.prod_code, "
					+ "x.volume, x.price, x.breach_direct "
					+ "from m_breach x left join cust_info y on x.acct_no = y.acct_no";
		try{
			stmt = dbConn.createStatement();
			rs = stmt.executeQuery(sSql);
			
			while(rs.next()){
				//从违约表中获取数据
				String sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				String sCustId = CommUtil.getNvlString(rs, "cust_id");
				String sMemberId = CommUtil.getNvlString(rs, "member_id");
				String sProdCode = CommUtil.getNvlString(rs, "prod_code");
				String sBreachDir = CommUtil.getNvlString(rs, "breach_direct");
				//转换为克后乘数量
				BigDecimal bdVolume = CommUtil.getNvlBigDecimal(rs, "volume").multiply(TransUtil.HandToGram(sProdCode));
				//转换为克后，乘价格后得到违约金额
				BigDecimal bdPrice = CommUtil.getNvlBigDecimal(rs, "price").multiply(bdVolume);
				
				// bdPrice holds an amount, the price times the volume in grams. The fee helper is
				// called with code "112" and fills sbFareRate with the rate as text. That text is
				// later parsed by new BigDecimal, which throws NumberFormatException if it is
				// empty or not numeric.
				BigDecimal bdFeeValue = new BigDecimal(0);
				StringBuffer sbFareRate = new StringBuffer();
				// 获取费用
				bdFeeValue = LiquUtil.getExchFareValueByExchBal(dbConn, exch_date, sAcctNo, sProdCode, "112", bdPrice, bdVolume, sbFareRate).sum();
				
				// A breach direction of "2" records the fee as a negative value.
				if(sBreachDir.equals("2")){
					bdFeeValue = bdFeeValue.negate();
				}
				
				// 插入手续费导出表
				LiquUtil.callSpInsFareDetail(dbConn, exch_date, 
						sMemberId, sAcctNo, sCustId, "09", "", 
						sProdCode, bdVolume,  new BigDecimal(sbFareRate.toString()),
						bdFeeValue);
			}
		}finally{
			// The statement is closed before its result set. Each is nulled only after its own
			// close succeeds.
			if(stmt != null){
				stmt.close();
				stmt = null;
			}
			
			if(rs != null){
				rs.close();
				rs = null;
			}
			
		}
		
		
	}
	
	/**
	 * 代理业务，提货预冻结
	 * 
	 * @param dbConn
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代号
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setAgDeliMargin(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception {
		PreparedStatement stmt = null;
		Statement Updatestmt = null;
		
		PreparedStatement psUpdate = null;
		ResultSet rs = null;
		// Selects pre-delivery rows whose apply date is on or before the trade date and whose real
		// delivery date is after it. Both bounds use exch_date, so both date formats must compare
		// consistently with it.
		String sSql = "select x.*, y.acct_no from b_pre_delivery x left join cust_info y on x.clientid = y.cust_id "
			+ "where x.appdate <= ? and x.realdeliverydate > ?";
		
		String sUpdateSql = "update m_fund set curr_can_use = curr_can_use - ?, curr_can_get = curr_can_get - ?, deli_margin = deli_margin - ? where acct_no = ?";
		
		try{
			stmt = dbConn.prepareStatement(sSql);
			Updatestmt = dbConn.createStatement();
			psUpdate = dbConn.prepareStatement(sUpdateSql);
			stmt.setString(1, exch_date);
			stmt.setString(2, exch_date);
			rs = stmt.executeQuery();
			
			BigDecimal bdVolume = null;
			BigDecimal bdBal = null;
			BigDecimal bdPrice = null;
			
			String sAcctNo = "";
			String sPreNo = "";
			String sPreDate = "";
			String sAppDate = "";
			String sBS = "";
			String sMemberId = "";
			String sProdCode = "";
			
			while(rs.next()){
				sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				sPreNo = CommUtil.getNvlString(rs, "predeliveryno");
				sPreDate = CommUtil.getNvlString(rs, "realdeliverydate");
				sAppDate = CommUtil.getNvlString(rs, "appdate");
				sBS = CommUtil.getNvlString(rs, "buyorsell");
				sMemberId = CommUtil.getNvlString(rs, "memberid");
				sProdCode = CommUtil.getNvlString(rs, "instid");
				bdVolume = CommUtil.getNvlBigDecimal(rs, "volume");
				bdPrice = CommUtil.getNvlBigDecimal(rs, "price");
				
				bdBal = CommUtil.getNvlBigDecimal(rs, "amount");
				//根据金额计费
				BigDecimal bdFeeValue = new BigDecimal(0);
				// The fee uses code "108" on the row's amount and volume. This is the TransUtil
				// helper, which returns fee values but no rate text.
				bdFeeValue = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, sAcctNo, sProdCode, "108", bdBal, bdVolume).sum();
				
				// When the delivery date differs from the trade date, the fee is deducted from
				// curr_can_use, curr_can_get and deli_margin.
				if(!sPreDate.equals(exch_date)){
					// 可提 可取 提货预冻结 都减少了 费用
					psUpdate.setBigDecimal(1, bdFeeValue);
					psUpdate.setBigDecimal(2, bdFeeValue);
					psUpdate.setBigDecimal(3, bdFeeValue);
					psUpdate.setString(4, sAcctNo);
					
					psUpdate.executeUpdate();
				}
				
				// 将原数据插入到m_ag_pre_delivery中去
				InsertSql is = new InsertSql("m_ag_pre_delivery");
				
				// One archive row is written per pre-delivery row whether or not the fund update
				// ran; deli_pre_bal stores the computed fee.
				is.add("exch_date", exch_date);
				is.add("pre_delivery_no", sPreNo);
				is.add("deli_date", sPreDate);
				is.add("app_date", sAppDate);
				is.add("bs", sBS);
				is.add("acct_no", sAcctNo);
				is.add("member_id", sMemberId);
				is.add("prod_code", sProdCode);
				is.add("deli_price", bdPrice);
				is.add("deli_amout", bdVolume);
				is.add("deli_bal", bdBal);
				is.add("deli_pre_bal", bdFeeValue);
				
				sSql = is.getInsertSql();
				Updatestmt.executeUpdate(sSql);
				
			}

		}catch(SQLException sqle){
			// Only SQLException is converted to GessException; GessException and other exceptions
			// pass through.
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}finally{
			
			if(rs != null){
				rs.close();
				rs = null;
			}
			
			if(Updatestmt != null){
				Updatestmt.close();
			}
			
			if(psUpdate != null){
				psUpdate.close();
				psUpdate = null;
			}
			
			if(stmt != null){
				stmt.close();
				stmt = null;
			}
		}
	}
	
	/**
	 * 代理业务，销货预变卖
	 * 
	 * @param dbConn
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代号
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void setAgSoldFroz(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception {
		Statement stmt = null;
		PreparedStatement psUpdate = null;
		
		ResultSet rs = null;
		String sSql = "";
		String sUpdateSql = "update m_fund set curr_can_use = curr_can_use - ?, curr_can_get = curr_can_get - ?, deli_prepare = deli_prepare - ? where acct_no = ?";
		
		try{
			stmt = dbConn.createStatement();
			psUpdate = dbConn.prepareStatement(sUpdateSql);
			//将发票操作结果插入m_invoice_data
			sSql = new StringBuilder("insert into m_invoice_data select '").append(exch_date).append("', deliveryno, opttype ")
							.append("from b_invoice_data").toString();
			// exch_date is concatenated into the SQL text as a literal. Every b_invoice_data row
			// is copied, stamped with that date.
			stmt.executeUpdate(sSql);
			//查询卖方交割数据，除去已做发票的数据
			sSql = "select x.* from (select * from m_delivery union select * from his_m_delivery) x "
					+ "left join prod_code_def y on x.prod_code = y.prod_code "
					+ "where x.bs = 's' and x.delivery_no not in ("
					+ "select delivery_no from m_invoice_data where opt_type in ('2', '3')"
					+ "union select delivery_no from his_m_invoice_data where opt_type in ('2', '3'))"
					+ "  and y.variety_type = '3'";
			
			// Selects sell-side deliveries from the current and history tables for variety_type
			// '3'. Delivery numbers invoiced with opt_type 2 or 3 in either invoice table are
			// excluded. Under SQL NOT IN rules, a null delivery_no in the subquery makes no row
			// qualify.
			rs = stmt.executeQuery(sSql);
			BigDecimal bdVolume = null;
			BigDecimal bdPrice = null;
			
			String sAcctNo = "";
			String sProdCode = "";
			while(rs.next()){
				sAcctNo = CommUtil.getNvlString(rs, "acct_no");
				sProdCode = CommUtil.getNvlString(rs, "prod_code");
				
				bdVolume = CommUtil.getNvlBigDecimal(rs, "real_amt");
				bdPrice = CommUtil.getNvlBigDecimal(rs, "real_bal");
				//从TransUtil里获取费用值
				BigDecimal bdFeeValue = new BigDecimal(0);
				// Uses real_amt as the volume and real_bal as the amount with fee code "107". Each
				// qualifying delivery row charges its own fee, so an account with several rows is
				// reduced several times.
				bdFeeValue = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, sAcctNo, sProdCode, "107", bdPrice, bdVolume).sum();
				//变卖预冻结后，可提可取资金 减少 费用
				psUpdate.setBigDecimal(1, bdFeeValue);
				psUpdate.setBigDecimal(2, bdFeeValue);
				psUpdate.setBigDecimal(3, bdFeeValue);
				psUpdate.setString(4, sAcctNo);
				
				psUpdate.executeUpdate();
			}
		}finally{
			
			if(psUpdate != null){
				psUpdate.close();
				psUpdate = null;
			}
			
			if(stmt != null){
				stmt.close();
				stmt = null;
			}
			
			if(rs != null){
				rs.close();
				rs = null;
			}
		}
	}
	
	/**
	 * 交割处理入口
	 * 
	 * @param dbConn
	 * @param exch_date 交易日期
	 * @param exch_code 交易所代号
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void run(Connection dbConn,String exch_date,String exch_code) throws GessException,SQLException,Exception {
		// The order matters. setRealDeliveryList fills m_breach and m_delivery, which
		// setDeliBreach and setAgSoldFroz then read. An exception stops the remaining steps. The
		// spot, defer and forward list methods are not called from here.
		setRealDeliveryList(dbConn,exch_date,exch_code);
		setDeliBreach(dbConn, exch_date, exch_code);
		setAgDeliMargin(dbConn, exch_date, exch_code);
		setAgSoldFroz(dbConn, exch_date, exch_code);
	}
}
