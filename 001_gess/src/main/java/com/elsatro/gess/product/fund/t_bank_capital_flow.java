/*
 * Maps one row of the bank_capital_flow table onto public fields and fills them from the database.
 * Each of the three public load methods builds a parameterised select on a different key and hands
 * it to loadData. loadData binds the values in order, reads the first row and copies every column
 * into this object. True means the fields now hold that row; false means nothing matched and the
 * fields keep their previous values. The caller owns the Connection, which is never closed here.
 */
package com.elsatro.gess.product.fund;

import com.elsatro.gess.common.common.CommUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 银期转账流水信息表
 *
 */
public class t_bank_capital_flow {

	/** 交易日期 **/
	public String exch_date = "";
	
	/** 流水号 **/
	public String serial_no = "";
	
	/** 会员号 **/
	public String acct_no = "";
	
	/** 银行代码 **/
	public String bank_no = "";
	
	/** 金额流动方向  **/
	public String f_busi_type = "";
	
	/** 外部系统标志  **/
	public String access_way = "";
	
	/** 转出账号  **/
	public String out_account_no = "";
	
	/** 转入账号  **/
	public String in_account_no = "";
	
	/** 发生金额  **/
	public double exch_bal = 0.0;
	
	/** 转出账号核对状态  **/
	public String check_stat1 = "";
	
	/** 转入账号核对状态  **/
	public String check_stat2 = "";
	
	/** 发送状态  **/
	public String send_stat = "";
	
	/** 帐户性质  **/
	public String in_account_flag = "";
	
	/** 备注说明  **/
	public String remark = "";
	
	/** 银行记账日期  **/
	public String bk_plat_date = "";
	
	/** 银行交易的流水号  **/
	public String bk_seq_no = "";
	
	/** 银行交易响应代码  **/
	public String bk_rsp_code = "";
	
	/** 银行响应消息  **/
	public String bk_rsp_msg = "";
	
	/** 发送标志 **/
	public String bao_send_flag = "";
	
	/** 响应标志  **/
	public String bao_return_flag = "";
	
	/** 本行记账日期  **/
	public String bao_dotx_date = "";
	
	/** 本行交易的记账流水号  **/
	public String bao_doserial_no = "";
	
	/** 创建渠道  **/
	public String o_term_type = "";
	
	/** 开户柜员  **/
	public String o_teller_id = "";
	
	/** 开户时间  **/
	public String o_date = "";
	
	/** 一复核渠道  **/
	public String c_term_type1 = "";
	
	/** 一复核柜员  **/
	public String c_teller_id1 = "";
	
	/** 一复核时间  **/
	public String c_date1 = "";
	
	/** 二复核渠道 **/
	public String c_term_type2 = "";
	
	/** 二复核柜员  **/
	public String c_teller_id2 = "";
	
	/** 二复核时间  **/
	public String c_date2 = "";
	
	/** 银行二次确认状态  **/
	public String bk_check_stat = "";

	
    /**
     * 根据流水号加载对象
     * @param sExchDate			交易日期
     * @param serial_no			流水号
     */
	public boolean loadBySerialNo(Connection dbConn, String sExchDate, String serial_no)  throws SQLException {
		// The placeholders are serial number then date, so the arguments are passed in that order,
		// the reverse of this method's parameters.
		String sSql = "select * from bank_capital_flow where serial_no = ? and exch_date = ? ";
		return loadData(dbConn, sSql, serial_no, sExchDate);
	}

	
    /**
     * 根据银行交易流水号加载对象
     */
	public boolean loadByBkSeqNo(Connection dbConn, String sExchDate, String sFBusiType, String bk_seq_no)  throws SQLException {
		// Binding order follows the placeholders exactly: date, business type, then bank sequence
		// number.
		String sSql = "select * from bank_capital_flow where exch_date = ? and f_busi_type = ? and bk_seq_no = ? ";
		return loadData(dbConn, sSql, sExchDate, sFBusiType, bk_seq_no);
	}
	
	
    /**
     * 根据本行交易流水号加载对象
     */
	public boolean loadByBaoDoDerialNo(Connection dbConn, String sExchDate, String sFBusiType, String bao_doserial_no)  throws SQLException {
		// Same shape as the bank-sequence lookup, but keyed on this side's booking serial number.
		String sSql = "select * from bank_capital_flow where exch_date = ? and f_busi_type = ? and bao_doserial_no = ? ";
		return loadData(dbConn, sSql, sExchDate, sFBusiType, bao_doserial_no);
	}

	
    /**
     * 加载对象
     * @param sSql		带占位符的查询语句
     * @param params	按顺序绑定的参数
     */
	private boolean loadData(Connection dbConn, String sSql, String... params) throws SQLException {
		// Declared outside the try so the finally block can close whatever was opened, even if
		// preparing or executing throws.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			
			stmt = dbConn.prepareStatement(sSql);
			// JDBC positions start at 1, so params[0] binds to position 1; loadByBkSeqNo, for
			// example, binds date to 1, type to 2 and sequence number to 3.
			for (int i = 0; i < params.length; i++) {
				stmt.setString(i + 1, params[i]);
			}
			rs = stmt.executeQuery();

			// Only the first row is read; with no match this returns false before any field
			// changes, and the finally block still runs.
			if (!rs.next()) {
				return false;
			}

			// Each column is fetched by name through CommUtil, so the column order returned by
			// select * does not affect the mapping.
			this.exch_date = CommUtil.getNvlString(rs, "exch_date");
			this.serial_no = CommUtil.getNvlString(rs, "serial_no");
			this.acct_no = CommUtil.getNvlString(rs, "acct_no");
			this.bank_no = CommUtil.getNvlString(rs, "bank_no");
			this.f_busi_type = CommUtil.getNvlString(rs, "f_busi_type");
			this.access_way = CommUtil.getNvlString(rs, "access_way");
			this.out_account_no = CommUtil.getNvlString(rs, "out_account_no");
			this.in_account_no = CommUtil.getNvlString(rs, "in_account_no");
			// The amount is the one numeric column, read with the double variant of the same
			// helper.
			this.exch_bal = CommUtil.getNvlDouble(rs, "exch_bal");
			this.check_stat1 = CommUtil.getNvlString(rs, "check_stat1");
			this.check_stat2 = CommUtil.getNvlString(rs, "check_stat2");
			this.send_stat = CommUtil.getNvlString(rs, "send_stat");
			this.in_account_flag = CommUtil.getNvlString(rs, "in_account_flag");
			this.remark = CommUtil.getNvlString(rs, "remark");
			this.bk_plat_date = CommUtil.getNvlString(rs, "bk_plat_date");
			this.bk_seq_no = CommUtil.getNvlString(rs, "bk_seq_no");
			this.bk_rsp_code = CommUtil.getNvlString(rs, "bk_rsp_code");
			this.bk_rsp_msg = CommUtil.getNvlString(rs, "bk_rsp_msg");
			this.bao_send_flag = CommUtil.getNvlString(rs, "bao_send_flag");
			this.bao_return_flag = CommUtil.getNvlString(rs, "bao_return_flag");
			this.bao_dotx_date = CommUtil.getNvlString(rs, "bao_dotx_date");
			this.bao_doserial_no = CommUtil.getNvlString(rs, "bao_doserial_no");
			this.o_term_type = CommUtil.getNvlString(rs, "o_term_type");
			this.o_teller_id = CommUtil.getNvlString(rs, "o_teller_id");
			this.o_date = CommUtil.getNvlString(rs, "o_date");
			this.c_term_type1 = CommUtil.getNvlString(rs, "c_term_type1");
			this.c_teller_id1 = CommUtil.getNvlString(rs, "c_teller_id1");
			this.c_date1 = CommUtil.getNvlString(rs, "c_date1");
			this.c_term_type2 = CommUtil.getNvlString(rs, "c_term_type2");
			this.c_teller_id2 = CommUtil.getNvlString(rs, "c_teller_id2");
			this.c_date2 = CommUtil.getNvlString(rs, "c_date2");
			this.bk_check_stat = CommUtil.getNvlString(rs, "bk_check_stat");
			
			
		} finally {
			// Closing in finally releases the statement and result set whether the method returns
			// normally or throws.
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		// Reached only after a row was found and every field was copied.
		return true;

	}
}
