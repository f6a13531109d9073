/*
 * Maintains fee-sharing rows in m_fare_allot for trading accounts, chosen by the request's
 * oper_flag: 1 queries the rows and 2 checks the submitted ratios and rewrites them. For a query
 * it joins each row to its owner and its beneficiary in cust_info and returns the result as a
 * table. proc parses the body, opens the shared Statement that both branches use, and echoes
 * oper_flag into the response; clear closes that Statement afterwards.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.msg.req.ReqT2035;
import com.elsatro.gess.product.msg.rsp.RspT2035;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class T2035 extends TransBase {

	ReqT2035 req2035 = new ReqT2035();
	RspT2035 rsp2035 = new RspT2035();
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req2035.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		// Any flag other than 1 or 2 aborts with HJ0002 before a response body is built.
		if (req2035.oper_flag == 1) {
			doSearch();
		} else if (req2035.oper_flag == 2) {
			doUpdate();
		} else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
		rsp2035.oper_flag = req2035.oper_flag;
		sbRspMsgBody = rsp2035.toStringBuffer();
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value inside the quoted SQL literal it is joined into,
		// e.g. a'b becomes a''b; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	private void doSearch() throws SQLException, GessException, Exception {
		// Every fragment ends in a newline because it carries a trailing -- SQL comment that would
		// otherwise swallow the clauses appended after it. allot_value is stored as a fraction and
		// returned as a percent, e.g. 0.25 comes back as 25.
		sSQL = " select a.acct_no,--交易卡号                              \n" +
				"        b.cust_id,--客户编号                              \n" +
				"        b.cust_abbr,--客户简称                            \n" +
				"        a.prod_code,--合约代码                            \n" +
				"        a.allot_id,--分成级别                             \n" +
				"        a.benefit_acct_no,--分成卡号                     \n" +
				"        c.cust_abbr as benefit_cust_abbr,--分成方简称  \n" +
				"        a.allot_value*100 as allot_value --分成费率                           \n"
				+
				" from  m_fare_allot a,cust_info b,cust_info c --,cust_type_info_detail d                    \n"
				+
				" where a.acct_no=b.acct_no and a.benefit_acct_no=c.acct_no -- and  a.acct_no=d.cust_type_id  \n";
		// 按网点过滤
		if (!"".equals(req2035.branch_id)) {
			// A filter is added only when its field is non-empty, so a request with all four empty
			// lists every row.
			sSQL += " and b.branch_id='" + escapeSql(req2035.branch_id) + "'--网点编号        \n";
		}
		// 按客户类别过滤
		if (!"".equals(req2035.cust_type_id)) {
			sSQL += " and a.acct_no in (select acct_no from cust_type_info_detail where cust_type_id='"
					+ escapeSql(req2035.cust_type_id)
					+ "')--客户类型   \n";

		}
		// 按客户编号过滤
		if (!"".equals(req2035.cust_id)) {
			sSQL += " and b.cust_id='" + escapeSql(req2035.cust_id) + "' --客户编号          \n";
		}
		// 按交易卡号编号过滤
		if (!"".equals(req2035.acct_no)) {
			sSQL += " and a.acct_no='" + escapeSql(req2035.acct_no) + "'--交易卡号           \n";
		}
		sSQL += " order by prod_code , allot_id";
		CommUtil.WriteLog(1, sSQL);
		rsp2035.htm_member_fare_allot_list = CommUtil.buildHashtableMsg(dbConn, sSQL);

	}

	private void doUpdate() throws SQLException, GessException, Exception {
		// 交易卡号的循环
		if (req2035.alm_acct_no_list.size() <= 0)
			throw new GessException(GessErrCode.HJ1012, "请选择交易卡号");
		for (int i = 0; i < req2035.alm_acct_no_list.size(); i++) {
			BigDecimal bd_sum = new BigDecimal(0);
			ArrayList aAcctNo = (ArrayList) req2035.alm_acct_no_list.get(i);
			// For each ratio row n, sum its own value and the values of every other row with the
			// same product code (element 0); the total must be exactly 1. Element 4 is a percent,
			// divided by 100 to 8 places rounding half up (mode 4). For example, 60 and 40 for one
			// product give 0.6 + 0.4 = 1, while 60 and 30 fail with HJ1049.
			for (int n = 0; n < req2035.alm_fare_allot_list.size(); n++) {
				bd_sum = new BigDecimal(0);
				ArrayList fareAllot = (ArrayList) req2035.alm_fare_allot_list.get(n);
				double allotVal = Double.parseDouble(fareAllot.get(4).toString());
				BigDecimal bd_allot_value = new BigDecimal(allotVal).divide(new BigDecimal(100), 8, 4);
				bd_sum = bd_sum.add(bd_allot_value);
				for (int m = 0; m < req2035.alm_fare_allot_list.size(); m++) {
					ArrayList fareAllot2 = (ArrayList) req2035.alm_fare_allot_list.get(m);
					double allotVal2 = Double.parseDouble(fareAllot2.get(4).toString());
					BigDecimal bd_allot_value2 = new BigDecimal(allotVal2).divide(new BigDecimal(100), 8, 4);
					if (fareAllot.get(0).toString().equals(fareAllot2.get(0).toString()) && n != m)
						bd_sum = bd_sum.add(bd_allot_value2);
				}
				if (bd_sum.compareTo(new BigDecimal(1)) != 0)
					throw new GessException(GessErrCode.HJ1049, "该合约代码分配比率总和不为1");
			}

			// 先删除，再插入
			sSQL = " delete from m_fare_allot where acct_no = '" + escapeSql(aAcctNo.get(0).toString()) + "'";
			stmt.executeUpdate(sSQL);
			// 分配比率的循环
			for (int j = 0; j < req2035.alm_fare_allot_list.size(); j++) {
				ArrayList aFareAllot = (ArrayList) req2035.alm_fare_allot_list.get(j);
				double allotVal = Double.parseDouble(aFareAllot.get(4).toString());
				BigDecimal bd_allot_value = new BigDecimal(allotVal).divide(new BigDecimal(100), 8, 4);
				//插入表m_fare_allot
				InsertSql is = new InsertSql("m_fare_allot");
				// Element 0 is the product code, 1 the allot level, 2 the beneficiary account and
				// 4 the percent. Each account gets every ratio row, stamped with the request's
				// term_type, user_id and the current date.
				is.add("acct_no",aAcctNo.get(0).toString());
				is.add("prod_code",aFareAllot.get(0).toString());
				is.add("allot_id",aFareAllot.get(1).toString());
				is.add("allot_value",bd_allot_value);
				is.add("benefit_acct_no",aFareAllot.get(2).toString());
				is.add("m_term_type",TReqMsg.term_type);
				is.add("m_teller_id",TReqMsg.user_id);
				is.addCurrDate("m_date");
				CommUtil.WriteLog(1,is.getInsertSql());
				stmt.executeUpdate(is.getInsertSql());
			}
		}
	}
}
