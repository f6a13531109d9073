/*
 * Simulates closing part of a deferred position without sending an order, and returns the position
 * and balance the account would have afterwards. proc parses the request, accepts only oper_flag 1
 * and runs doCovTest. doCovTest checks operator rights and the customer, then reads the position
 * row and available funds. It prices the close and its fee, and works out the remaining long and
 * short amounts and the new available balance. doCovTest itself issues only queries, and its
 * results go into the response body. Queries go through prepare, which keeps the latest statement
 * and result set in the fields that clear() closes.
 */
package com.elsatro.gess.product.trade.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.common.ExchFare;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.msg.req.ReqT4071;
import com.elsatro.gess.product.msg.rsp.RspT4071;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 无需报单测试
 * oper_flag : 1
 */
public class T4071 extends TransBase {

	ReqT4071 req4071 = new ReqT4071();
	RspT4071 rsp4071 = new RspT4071();
	/**
	 * Holds the latest statement; prepare replaces it and clear() closes whichever one is still
	 * open.
	 */
	Statement	stmt = null;
	ResultSet	rs = null;
	
	String		sSQL = ""; 
	
	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception
	{
		//解析请求报文
		req4071.Parse(sbReqMsgBody);				
		
		stmt = dbConn.createStatement();	
		
		//分业务处理
		if (req4071.oper_flag==1){
			doCovTest();
			rsp4071.oper_flag = req4071.oper_flag ;
			sbRspMsgBody = rsp4071.toStringBuffer() ;
		}else {
			// Any oper_flag other than 1 is rejected before any query runs.
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误") ;
		}
		
		return ;
	}
	
	/**
	 * 进行业务操作
	 * @throws GessException
	 * @throws Exception
	 */
	private void doCovTest() throws GessException, Exception {
		//判断用户是否有指定的资金账号的操作权限
		AccessCtrl.checkOperateRight( TReqMsg, req4071.acct_no );	
		
		//判断客户是否存在
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req4071.acct_no);
		if (tci == null)
		{
			throw new GessException( GessErrCode.HJ1001, "客户号[" + req4071.acct_no + "]不存在") ;
		}
		int curr_long_amt = 0 ;
		int curr_short_amt = 0 ;
		
		//判断客户是否存在该产品持仓
		sSQL = "select * from defer_posi  "
				+ "where prod_code = ? "
				+ "  and  acct_no = ? " ;
		PreparedStatement pstmtPosi = prepare( sSQL ) ;
		pstmtPosi.setString(1, req4071.prod_code);
		pstmtPosi.setString(2, req4071.acct_no);
		rs = pstmtPosi.executeQuery() ;
		if(rs.next()){
			// 持仓记录存在
		}else{
			throw new GessException(GessErrCode.HJ0003,"客户持仓记录不存在!");
		}
		// Both amounts must be read here, before the next prepare call closes this result set;
		// only the first matching position row is used.
		curr_long_amt = CommUtil.getNvlInt(rs, "curr_long_amt");
		curr_short_amt = CommUtil.getNvlInt(rs, "curr_short_amt");

		//判断平仓数量是否可用
		if( req4071.cov_bs.equals("b") && curr_short_amt < req4071.cov_amount){
			throw new GessException(GessErrCode.HJ4022,"平空仓，可用空仓数量不足!");
		}
		if( req4071.cov_bs.equals("s") && curr_long_amt < req4071.cov_amount){
			throw new GessException(GessErrCode.HJ4023,"平多仓，可用多仓数量不足!");
		}
		//查询客户可用资金
		BigDecimal bd_can_use = null ;
		sSQL = "select * from v_fund_can_use where acct_no = ? " ;
		PreparedStatement pstmtFund = prepare( sSQL ) ;
		pstmtFund.setString(1, req4071.acct_no);
		rs = pstmtFund.executeQuery() ;
		if(rs.next()){
			// 资金记录存在
		}else{
			throw new GessException(GessErrCode.HJ4026,"客户资金记录不存在!");
		}	
		bd_can_use = CommUtil.getNvlBigDecimal(rs, "curr_can_use");
		//计算换克
		BigDecimal bd_hand_unit = TransUtil.HandToGram(req4071.prod_code);
		//计算成交重量
		BigDecimal bd_entr_weight = bd_hand_unit.multiply(  new BigDecimal(req4071.cov_amount)  )  ;
		//计算成交金额
		BigDecimal bd_prod_exch_bal = bd_entr_weight.multiply( new BigDecimal(  req4071.cov_price ) ).setScale(2, RoundingMode.HALF_UP)  ;
		//计算交易所收取的手续费
		String exch_date = CommUtil.getExchDate();
		// The fee is looked up from the close value and lot count for the current exchange date.
		ExchFare ef_cov_fare = TransUtil.getExchFareValueByExchBal(dbConn, exch_date, req4071.acct_no, req4071.prod_code,
				"104", bd_prod_exch_bal, req4071.cov_amount);

		char bs = ' ';
		int remain_long_amt = curr_long_amt ;
		int remain_short_amt = curr_short_amt ;
		// With 5 short lots and a 'b' close of 2, remain_short becomes 3 and remain_long keeps its
		// current value; any other cov_bs fails here, after the fee has already been looked up.
		if( req4071.cov_bs.equals("b")){
			bs = 'b';
			remain_short_amt = curr_short_amt - req4071.cov_amount ;
		}else if( req4071.cov_bs.equals("s")){
			bs = 's';
			remain_long_amt = curr_long_amt  - req4071.cov_amount ;
		}else{
			throw new GessException(GessErrCode.HJ4024,"平仓方式错误");
		}
		if( remain_short_amt < 0 || remain_long_amt < 0){
			throw new GessException(GessErrCode.HJ4025,"平仓数量大于持仓数量!");
		}
		//计算平仓盈亏
		StringBuffer sbCovSurplus = new StringBuffer();
		//计算释放的保证金
		ExchFare ef_release_margin = TransUtil.getCovMarginAndSurplusByNormal(
				dbConn, req4071.acct_no, bs, req4071.prod_code, req4071.cov_amount, new BigDecimal(req4071.cov_price), sbCovSurplus, false);
		//可用资金 = 原可用 + 释放保证金 + 平仓盈亏 - 手续费
		bd_can_use = bd_can_use.add(ef_release_margin.sum()).add(new BigDecimal(sbCovSurplus.toString()) ).subtract(ef_cov_fare.sum()) ;
		//组织返回报文
		rsp4071.acct_no = req4071.acct_no;
		rsp4071.cust_abbr = tci.cust_abbr;
		rsp4071.remain_long = "" + remain_long_amt;
		rsp4071.remain_short = "" + remain_short_amt;
		rsp4071.cov_exch_fare = 	ef_cov_fare.sum().setScale(2, RoundingMode.HALF_UP).toString()  ;
		// The same text is parsed as a BigDecimal for the balance, so the margin call must leave a
		// numeric string in sbCovSurplus.
		rsp4071.cov_surplus = sbCovSurplus.toString() ;
		// New balance is old available plus released margin plus close profit minus fee; e.g.
		// 10000 + 2000 + 150 - 12.5 gives 12137.5, reported as 12137.50.
		rsp4071.can_use_bal = bd_can_use.setScale(2, RoundingMode.HALF_UP).toString()  ;
		//返回仓位，返回盈亏，可用资金
		
		return ;
	}

	// 关闭上一条语句并预编译新的SQL
	private PreparedStatement prepare(String sql) throws SQLException {
		// Closes the previous result set and statement before preparing the next query, so values
		// needed from an earlier result must be read before this is called.
		if (rs != null) {
			rs.close();
			rs = null;
		}
		if (stmt != null)
			stmt.close();
		PreparedStatement ps = dbConn.prepareStatement(sql);
		stmt = ps;
		return ps;
	}

}
