/*
 * Reads and replaces the special-date calendar for one year. proc parses the request, opens a
 * Statement, runs doSearch for oper_flag 1 or doModify for 2, and echoes the flag in the response.
 * doModify rewrites all spec_date rows of the year, commits, then broadcasts a base-table update
 * for spec_date.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.net.broadcast.BroadcastUtil;
import com.elsatro.gess.product.msg.req.ReqT9016;
import com.elsatro.gess.product.msg.rsp.RspT9016;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9016 extends TransBase {
	ReqT9016 req9016 = new ReqT9016();
	RspT9016 rsp9016 = new RspT9016();
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	@Override
	protected void clear() throws SQLException, Exception {
		if (this.stmt != null)
			stmt.close();
		if (this.rs != null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req9016.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		if (req9016.oper_flag == 1) {// 查询
			doSearch();
		} else if (req9016.oper_flag == 2) {// 修改
			doModify();
		} else {
			throw new GessException(GessErrCode.HJ0002, "\u62a5\u6587\u63a5\u53e3\u4e2d\u64cd\u4f5c\u6807\u8bc6\u9519\u8bef");
		}
		rsp9016.oper_flag = req9016.oper_flag;
		this.sbRspMsgBody = rsp9016.toStringBuffer();
	}

	private void doModify() throws SQLException, GessException, Exception {
		// 先删除所有在该年度的记录
		sSQL = "delete from spec_date  where substr(Spec_date,0,4) = '"
				+ escapeSql(req9016.year) + "' ";
		stmt.executeUpdate(sSQL);
		for (int i = 0; i < req9016.alm_spec_date.size(); i++) {

			// Each list entry is itself an ArrayListMsg: element 0 is the date string and element
			// 1 the date type.
			ArrayListMsg alm = (ArrayListMsg) req9016.alm_spec_date.get(i);
			String sSpecDate = (String) alm.get(0);
			String sDateType = (String) alm.get(1);
			InsertSql is = new InsertSql("spec_date");
			is.add("Spec_date", sSpecDate);
			is.add("date_type", sDateType);
			stmt.executeUpdate(is.getInsertSql());
		}
		// The commit comes before the broadcast, so listeners are told only after the new rows are
		// committed.
		dbConn.commit();

		BroadcastUtil.onBroadcastEvent("onBaseTableUpdate", "spec_date");
	}

	private void doSearch() throws SQLException, GessException, Exception {
		// A blank year throws HJ5010 with an empty message. date_type is an optional extra filter,
		// and results are sorted by date, then by type.
		if (this.req9016.year.length() <= 0) {
			throw new GessException(GessErrCode.HJ5010, "");
		}
		sSQL = " select *   from   spec_date  where substr(Spec_date,0,4) = '"
				+ escapeSql(req9016.year) + "' ";

		if (req9016.date_type.length() > 0) {
			sSQL += " and date_type = '" + escapeSql(req9016.date_type) + "' ";
		}

		sSQL += " order by spec_date,date_type ";

		CommUtil.WriteLog(1, sSQL);

		rsp9016.year = req9016.year;
		rsp9016.htm_spec_date = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
