package com.elsatro.gess.product.host;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.liqu.ILiquCheckService;
import com.elsatro.gess.product.liqu.LiquUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 清算检查: settlement status (system_stat) and the reconciliation results of T7009
 * (check_capital_state), T7003 (fund_bank_check_flow) and T7005 (liqu_check_*).
 */
public class LiquCheckService implements ILiquCheckService
{
	/**
	 * A step may not run for a day after the current exchange date; the steps that change the
	 * day's data (7001, 7002, 7004, 7007) only run for the current exchange date.
	 */
	public void canDoClear(Connection dbConn, String exch_code, String exch_date) throws Exception
	{
		String sExchDate = CommUtil.getExchDate();
		if (exch_date == null || exch_date.trim().length() == 0)
			throw new GessException(GessErrCode.HJ9999, "清算日期为空");
		if (sExchDate == null || exch_date.compareTo(sExchDate) > 0)
			throw new GessException(GessErrCode.HJ9999, "清算日期[" + exch_date + "]晚于当前交易日期[" + sExchDate + "]");
		if ((exch_code.equals("7001") || exch_code.equals("7002") || exch_code.equals("7004") || exch_code.equals("7007"))
				&& !exch_date.equals(sExchDate))
			throw new GessException(GessErrCode.HJ9999, "只能对当前交易日期[" + sExchDate + "]进行清算");
	}

	/** Every closed-margin member (member_info.bao_flag='1') has check_state '2' for the day. */
	public void isBaoCheckSuccess(Connection dbConn, String exch_code, String exch_date) throws Exception
	{
		String sSql = "select m.member_id from member_info m where m.bao_flag = '1' and not exists "
				+ "(select 1 from check_capital_state c where c.exch_date = ? and c.member_id = m.member_id and c.check_state = '2')";
		String member_id = firstValue(dbConn, sSql, exch_date);
		if (member_id != null)
			throw new GessException(GessErrCode.HJ9999, "会员[" + member_id + "]封闭保证金对账未完成");
	}

	/** Every imported bank statement of the day (fund_bank_check_flow) has been checked (check_status '1'). */
	public void isHostCheckSuccess(Connection dbConn, String exch_code, String exch_date) throws Exception
	{
		String sSql = "select bank_no from fund_bank_check_flow where exch_date = ? and import_status = '1' "
				+ "and (check_status is null or check_status <> '1')";
		String bank_no = firstValue(dbConn, sSql, exch_date);
		if (bank_no != null)
			throw new GessException(GessErrCode.HJ9999, "银行[" + bank_no + "]出入金对账未完成");
	}

	/** The day's liqu_check_* results hold no unbalanced row. */
	public void isSGECheckSuccess(Connection dbConn, String exch_code, String exch_date) throws Exception
	{
		if (!LiquUtil.isSGECheckSuccess(dbConn, exch_date, true))
			throw new GessException(GessErrCode.HJ9999, "清算数据与交易所对帐不平");
	}

	/** The day to be left has finished day-end accounting (m_sys_stat '7'). */
	public void canDoInit(Connection dbConn, String exch_date) throws Exception
	{
		if (exch_date == null)
			return;
		String m_sys_stat = firstValue(dbConn, "select m_sys_stat from system_stat where exch_date = ?", exch_date);
		if (m_sys_stat != null && !m_sys_stat.equals("7"))
			throw new GessException(GessErrCode.HJ9999, "交易日[" + exch_date + "]日终处理未完成,系统状态为[" + m_sys_stat + "]");
	}

	private String firstValue(Connection dbConn, String sSql, String exch_date) throws Exception
	{
		PreparedStatement pstmt = dbConn.prepareStatement(sSql);
		try
		{
			pstmt.setString(1, exch_date);
			ResultSet rs = pstmt.executeQuery();
			return rs.next() ? CommUtil.getNvlString(rs, 1) : null;
		}
		finally
		{
			pstmt.close();
		}
	}
}
