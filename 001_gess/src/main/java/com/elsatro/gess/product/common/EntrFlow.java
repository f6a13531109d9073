/*
 * Holds one row of the entr_flow order table in public fields and loads it by serial_no, by
 * local_order_no (with or without a row lock) or by order_no. Each loader prepares a one-parameter
 * query on the caller's connection and hands the result set to setData, which copies the first
 * row's columns into the fields, then closes the statement and result set in a finally block. The
 * boolean result tells whether a row was found. The connection is neither opened nor closed here,
 * so the caller owns it and its transaction.
 */
package com.elsatro.gess.product.common;

import com.elsatro.gess.common.common.CommUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.PreparedStatement;

/**
 * <p>Title: 委托流水数据库表结构定义
 */


public class EntrFlow {
	
	/**
	 * Every field starts as an empty string, zero or a zero BigDecimal, so an instance that has
	 * not loaded a row reads as blank values rather than null.
	 */
	public String order_no			="";	/*  订单号            */
	public String local_order_no	="";	/*  本地订单号            */	
	public String client_serial_no	="";	/*  客户端流水号          */
	public String serial_no			="";	/*  委托流水号            */
	public String acct_no			="";	/*  客户账号              */
	public String cust_id			="";	/*  电子协议号            */
	public String exch_code			="";	/*  交易所编号            */
	public String market_id			="";	/*  交易市场              */
	public String prod_code			="";	/*  商品代码              */
	public BigDecimal entr_price	= new BigDecimal(0);	/* 委托价格              */
	public int entr_amount			= 0;	/*  委托手数              */
	public int remain_amount		= 0;	/*  未成交手数            */
	public String offset_flag		="";	/*  开、平仓标志          */
	public String deli_flag			="";	/*  实货标志              */
	public String bs				="";	/*  委托买卖方向          */
	public BigDecimal exch_bal	= new BigDecimal(0);	/*  交易保证金          */
	public BigDecimal froz_margin	= new BigDecimal(0);	/*  冻结保证金          */
	public BigDecimal exch_fare	= new BigDecimal(0);	/* 交易费用              */
	public String cov_type			="";	/*投机套保list(转换)     */
	public String src_match_no		="";	/*分仓原成交号          */
	public String origin_order_no ="";  /*对应报价的订单号/对应撤单的报单订单号*/
	public String match_type		="";	/*委托类型              */
	public String order_send_type	="";	/*下单方式              */
	public String entr_stat		="";	/*  委托状态              */
	public String cancel_flag		="";	/*可撤标志              */
	public String exch_date		="";	/*  交易日期              */
	public String accept_time		="";	/*  受理时间              */
	public String e_term_type		="";	/*下单终端类型          */
	public String e_branch_id		="";	/*  委托机构              */
	public String e_teller_id		="";	/*  委托交易员            */
	public String e_trader_id		="";	/*  委托交易者            */
	public String e_exch_time		="";	/*  委托时间              */
	public String c_term_type		="";	/*撤单终端类型          */
	public String c_teller_id		="";	/*  撤单交易员            */
	public String c_trader_id		="";	/*  撤单交易者            */
	public String c_exch_time		="";	/*  撤单时间              */
	public String rsp_msg			="";	/*  响应消息              */
	
	/**
	 * Returns true and fills the fields when a row with this serial_no exists, false otherwise.
	 * Any SQLException from prepare or query propagates only after the finally block has run.
	 */
	public boolean getEntrFlowBySerialNo(Connection dbConn, String sSerialNo)
	throws SQLException{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sSQL = "select * from entr_flow where serial_no = ? ";
			 stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, sSerialNo);
			rs = stmt.executeQuery();
			return setData(rs);
		
		} finally {
			if (stmt != null)  stmt.close();
			if (rs != null) rs.close();
		}
	}
	
		
	/**
	 * Uses the same lookup and result rules as getEntrFlowBySerialNo, keyed on the locally
	 * assigned order number.
	 */
	public boolean getEntrFlowByLocalOrderNo(Connection dbConn, String sLocalOrderNo)
	throws SQLException{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sSQL = "select * from entr_flow where local_order_no = ? ";
			 stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, sLocalOrderNo);
			rs = stmt.executeQuery();
			return setData(rs);
		
		} finally {
			if (stmt != null)  stmt.close();
			if (rs != null) rs.close();
		}
	}

	
	/**
	 * FOR UPDATE makes the database lock the matched row until the connection's transaction ends.
	 * A caller that reads and then updates the order within one transaction keeps other sessions
	 * from changing that row in between. The lock is only meaningful if the connection is not
	 * committing each statement on its own.
	 */
	public boolean getEntrFlowByLocalOrderNoForUpdate(Connection dbConn, String sLocalOrderNo)
	throws SQLException{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sSQL = "select * from entr_flow where local_order_no = ? for update ";
			 stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, sLocalOrderNo);
			rs = stmt.executeQuery();
			return setData(rs);
		
		} finally {
			if (stmt != null)  stmt.close();
			if (rs != null) rs.close();
		}
	}

	/**
	 * Keyed on order_no. If several rows share the value, only the first one the query returns is
	 * loaded, and the query does not fix which one that is.
	 */
	public boolean getEntrFlowByOrderNo(Connection dbConn, String sOrderNo)
	throws SQLException{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sSQL = "select * from entr_flow where order_no = ? ";
			 stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, sOrderNo);
			rs = stmt.executeQuery();
			return setData(rs);
		
		} finally {
			if (stmt != null)  stmt.close();
			if (rs != null) rs.close();
		}
	}

	
	/**
	 * Shared by all four loaders, so a new column must be added here as well as to the fields.
	 * Only the cursor's first row is read, and any further rows are ignored.
	 */
	private boolean setData(ResultSet rs) throws SQLException {
		
		// When no row matches, no field is touched, so a reused instance keeps the values of its
		// previous successful load. Callers must check the return value before reading the fields.
		if(rs.next()){
			order_no         = CommUtil.getNvlString(rs,"order_no");
			local_order_no         = CommUtil.getNvlString(rs,"local_order_no");
			client_serial_no	= CommUtil.getNvlString(rs,"client_serial_no");
			serial_no         = CommUtil.getNvlString(rs,"serial_no");
			acct_no           = CommUtil.getNvlString(rs,"acct_no");
			cust_id           = CommUtil.getNvlString(rs,"cust_id");
			exch_code         = CommUtil.getNvlString(rs,"exch_code");
			market_id         = CommUtil.getNvlString(rs,"market_id");
			prod_code         = CommUtil.getNvlString(rs,"prod_code");
			// Price, amounts and money columns go through the numeric CommUtil readers, so their
			// field types must stay BigDecimal and int to match.
			entr_price        = CommUtil.getNvlBigDecimal(rs,"entr_price");
			entr_amount       = CommUtil.getNvlInt(rs,"entr_amount");
			remain_amount     = CommUtil.getNvlInt(rs,"remain_amount");
			offset_flag       = CommUtil.getNvlString(rs,"offset_flag");
			deli_flag         = CommUtil.getNvlString(rs,"deli_flag");
			bs                = CommUtil.getNvlString(rs,"bs");
			exch_bal          = CommUtil.getNvlBigDecimal(rs,"exch_bal");
			froz_margin       = CommUtil.getNvlBigDecimal(rs,"froz_margin");
			exch_fare         = CommUtil.getNvlBigDecimal(rs,"exch_fare");
			cov_type          = CommUtil.getNvlString(rs,"cov_type");
			src_match_no      = CommUtil.getNvlString(rs,"src_match_no");
			origin_order_no   = CommUtil.getNvlString(rs,"origin_order_no");
			match_type        = CommUtil.getNvlString(rs,"match_type");
			order_send_type   = CommUtil.getNvlString(rs,"order_send_type");
			entr_stat         = CommUtil.getNvlString(rs,"entr_stat");
			cancel_flag       = CommUtil.getNvlString(rs,"cancel_flag");
			exch_date         = CommUtil.getNvlString(rs,"exch_date");
			accept_time       = CommUtil.getNvlString(rs,"accept_time");
			e_term_type       = CommUtil.getNvlString(rs,"e_term_type");
			e_branch_id       = CommUtil.getNvlString(rs,"e_branch_id");
			e_teller_id       = CommUtil.getNvlString(rs,"e_teller_id");
			e_trader_id       = CommUtil.getNvlString(rs,"e_trader_id");
			e_exch_time       = CommUtil.getNvlString(rs,"e_exch_time");
			c_term_type       = CommUtil.getNvlString(rs,"c_term_type");
			c_teller_id       = CommUtil.getNvlString(rs,"c_teller_id");
			c_trader_id       = CommUtil.getNvlString(rs,"c_trader_id");
			c_exch_time       = CommUtil.getNvlString(rs,"c_exch_time");
			rsp_msg           = CommUtil.getNvlString(rs,"rsp_msg");
			return true;
		}
		else{
			return false;
		}
	}
	
}
