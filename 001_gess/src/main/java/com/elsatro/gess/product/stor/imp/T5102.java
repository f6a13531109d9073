/*
 * Serves function 5102, confirmation of take-delivery in another city. oper_flag 1 lists
 * take-sheet rows whose application succeeded and that are flagged for another city, with optional
 * filters. oper_flag 2 checks one local sheet and sets its take_affirm to '1'. Both read customers
 * through AccessCtrl's subquery built from the request header, so the caller sees only sheets of
 * customers that subquery returns. The Statement, ResultSet and SQL text live in fields shared by
 * both paths, and clear closes the statement and result set.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT5102;
import com.elsatro.gess.product.msg.rsp.RspT5102;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 异地提货确认
 * 功能号 5102
 */
public class T5102 extends TransBase
{

	ReqT5102 req5102 = new ReqT5102();
	RspT5102 rsp5102 = new RspT5102();
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	/**
	 * @see com.elsatro.gess.trans.TransBase#clear()
	 */
	@Override
	protected void clear() throws SQLException, Exception
	{
		if (stmt != null)
		{
			stmt.close();
		}
		if (rs != null)
		{
			rs.close();
		}
	}

	/**
	 * @see com.elsatro.gess.trans.TransBase#proc()
	 */
	@Override
	protected void proc() throws SQLException, GessException, Exception
	{
		req5102.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();

		if (req5102.oper_flag == 1)
		{
			doSearch();
		}
		else if (req5102.oper_flag == 2)
		{
			doSubmit();
		}
		else
		{
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		rsp5102.oper_flag = req5102.oper_flag;
		sbRspMsgBody = rsp5102.toStringBuffer();
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value)
	{
		// Doubles each single quote so the value stays inside its SQL string literal.
		return value.replace("'", "''");
	}

	/**
	 * 查询可进行异地提货确认的提货流水
	 */
	private void doSearch() throws SQLException, GessException, Exception
	{
		// stor_info and city_info are outer-joined, so a sheet with no matching store or city is
		// still listed with those columns null. city_name is returned under the name city_code.
		sSQL = "select                                  \n" + "a.local_sheet_no,     \n" + "a.sheet_no      ,     \n" + "a.acct_no       ,     \n" + "a.cust_id       ,     \n" + "b.cust_name     ,     \n" + "d.member_name   ,     \n"
				+ "b.account_no    ,     \n" + "a.variety_id    ,     \n" + "a.app_amount    ,     \n" + "a.draw_type     ,     \n" + "a.self_draw     ,     \n" + "a.trade_draw    ,     \n" + "e.city_name as city_code    ,     \n"
				+ "a.stor_id       ,     \n" + "c.stor_name     ,     \n" + "c.addr as stor_addr , \n" + "a.take_man      ,     \n" + "a.cert_type_id  ,     \n" + "a.cert_num      ,     \n" + "a.app_record    ,     \n"
				+ "a.app_date      ,     \n" + "a.app_exch_date ,     \n" + "a.app_start_date,     \n" + "a.app_end_date  ,     \n" + "a.stat          ,     \n" + "a.cancel_date   ,     \n" + "a.cancel_time   ,     \n"
				+ "a.cancel_exch_date,   \n" + "a.cancel_record ,     \n" + "a.send_stat     ,     \n" + "a.take_margin   ,     \n" + "a.is_other_take ,     \n" + "a.take_affirm   ,     \n" + "a.rsp_code      , \t   \n"
				+ "a.rsp_msg        \t   \n " + " from take_sheet_flow	a , \t\n" + AccessCtrl.getAccessCustInfoSql(this.TReqMsg) + " b , \n" + " stor_info c ,  \t\t\n" + " member_info d ,  \t\t\n" + " city_info e   \t\t\n"
				+ " where b.member_id = d.member_id " + "		and a.stor_id = c.stor_id(+) " + "		and a.city_code = e.city_code(+) ";

		// 查询本地提货流水
		if (req5102.local_sheet_no.length() > 0)
		{
			sSQL += "and a.local_sheet_no='" + escapeSql(req5102.local_sheet_no) + "'";
		}

		// 查询交易所提货单号
		if (req5102.sheet_no.length() > 0)
		{
			sSQL += " and a.sheet_no='" + escapeSql(req5102.sheet_no) + "'";
		}

		// 查询提货客户账号
		if (req5102.acct_no.length() > 0)
		{
			sSQL += " and a.acct_no='" + escapeSql(req5102.acct_no) + "'";
		}

		// 查询提货客户号
		if (req5102.cust_id.length() > 0)
		{
			sSQL += " and a.cust_id='" + escapeSql(req5102.cust_id) + "'";
		}

		// 查询申请起始日期
		if (req5102.start_date.length() > 0)
		{
			// Both date bounds are inclusive string comparisons on app_exch_date, and either bound
			// may be left out.
			sSQL += " and app_exch_date >= '" + escapeSql(req5102.start_date) + "'";
		}

		// 查询申请截止日期
		if (req5102.end_date.length() > 0)
		{
			sSQL += " and app_exch_date <= '" + escapeSql(req5102.end_date) + "'";
		}

		// 申请状态为成功的提货流水才能进行异地提货确认
		sSQL += " and a.stat = '1'";

		// 只有是异地提货的才能进行异地确认操作
		sSQL += " and a.is_other_take = '1'";

		// Ties each flow row to its own customer; without it every flow row would pair with every
		// customer the access subquery returns.
		sSQL += " and a.acct_no =b.acct_no";

		// Sorting by the numeric value puts sheet '10' above '9', which a plain string sort would
		// reverse.
		sSQL += " order by to_number(a.local_sheet_no) desc";

		CommUtil.WriteLog(1, sSQL);

		// buildHashtableMsg runs the query on the connection and puts the rows into the response.
		rsp5102.htm_take_sheet_detail = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * 异地提货确认
	 */
	private void doSubmit() throws SQLException, GessException, Exception
	{
		// 判断本地流水号是否已经发送到交易所了
		sSQL = "select a.* from take_sheet_flow a, " + AccessCtrl.getAccessCustInfoSql(this.TReqMsg) + " b where a.acct_no = b.acct_no and a.local_sheet_no = '" + escapeSql(req5102.local_sheet_no) + "'";
		// The access subquery is joined here too, so a sheet belonging to a customer outside the
		// caller's scope falls through to the HJ3115 "does not exist" error.
		rs = null;
		rs = stmt.executeQuery(sSQL);
		// Only the first matching row is checked, and the checks below run in order, so the first
		// failing check sets the error code.
		if (rs.next())
		{
			//判断是否个人客户
			String sAcctType = DbMap.memTab_cust_info.getAcctType(CommUtil.getNvlString(rs, "acct_no"));
			if (sAcctType.equals("3"))
			{
				throw new GessException(GessErrCode.HJ3133, "个人客户不需要异地提货确认");
			}
			// 判断申请是否成功
			if (CommUtil.getNvlString(rs, "sheet_no").length() <= 0)
			{
				// An empty exchange sheet number means the exchange never assigned one to this
				// application.
				throw new GessException(GessErrCode.HJ3129, "该提货没有申请成功，不需要异地确认");
			}
			// Both send_stat '03' and stat '1' are required; a mismatch in either gives HJ3130.
			if (!CommUtil.getNvlString(rs, "send_stat").equals("03") || !CommUtil.getNvlString(rs, "stat").equals("1"))
			{
				throw new GessException(GessErrCode.HJ3130, "当前提货单状态(申请失败或已撤销)不允许执行异地提货确认");
			}
			// Only an exact '0' is rejected; any other value goes on to the next check.
			if (CommUtil.getNvlString(rs, "is_other_take").equals("0"))
			{
				throw new GessException(GessErrCode.HJ3131, "非异地提货，无需确认");
			}
			// Makes confirmation one-time: a second submit for the same sheet fails with HJ3132.
			if (CommUtil.getNvlString(rs, "take_affirm").equals("1"))
			{
				throw new GessException(GessErrCode.HJ3132, "已经确认通过该条流水");
			}

			// The update is keyed only on local_sheet_no; the access scope was already checked by
			// the select above.
			sSQL = "update take_sheet_flow set take_affirm ='1' where local_sheet_no = '" + escapeSql(req5102.local_sheet_no) + "'";
			CommUtil.WriteLog(1, sSQL);
			stmt.executeUpdate(sSQL);
		}
		else
		{
			// Reached when no row matched, either because the number is unknown or because the
			// sheet is outside the caller's access scope.
			throw new GessException(GessErrCode.HJ3115, "本地提货流水号不存在!");
		}
	}
}
