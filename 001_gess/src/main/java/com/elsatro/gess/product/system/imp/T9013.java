/*
 * Answers a query for branches and the customer groups defined in them, and returns the rows as a
 * hashtable message. proc parses the request body and picks one of two searches by oper_flag. It
 * then echoes oper_flag and serialises the response into sbRspMsgBody. Both searches join
 * branch_info, a branch-ID subquery from AccessCtrl and cust_type_info. The second search also
 * keeps only the groups the requesting user holds rights to.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9013;
import com.elsatro.gess.product.msg.rsp.RspT9013;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9013 extends TransBase {
	ReqT9013 req9013 = new ReqT9013();
	RspT9013 rsp9013 = new RspT9013();

	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req9013.Parse(sbReqMsgBody);
		// Flag 1 lists all groups in the visible branches and flag 2 only the user's permitted
		// groups; any other value throws HJ0002 before a response body is built.
		if (req9013.oper_flag == 1) {
			doSearch();
		} else if (req9013.oper_flag == 2) {
			doSearchRight();
		} else {
			throw new GessException(GessErrCode.HJ0002, "\u62a5\u6587\u63a5\u53e3\u4e2d\u64cd\u4f5c\u6807\u8bc6\u9519\u8bef");
		}
		rsp9013.oper_flag = req9013.oper_flag;
		this.sbRspMsgBody = rsp9013.toStringBuffer();
	}

	private void doSearch() throws SQLException, GessException, Exception {
		// 获取分支机构以及其下分支机构的ID列表SQL语句
		String sSubBranchSql = "";
		if (req9013.branch_id.length() > 0) { // 如果指定了机构号，则查询该机构及其下级机构
			sSubBranchSql = AccessCtrl.getSubBranchIDSql(TReqMsg.user_type,
					TReqMsg.user_id, req9013.branch_id);
		} else { // 如果未指定机构号，则查询该操作员有权限查询到的机构
			sSubBranchSql = AccessCtrl.getSubBranchIDSql(TReqMsg);
		}

		// The AccessCtrl SQL is spliced in as table b, so it must work as a table expression that
		// exposes a branch_id column. Rows come out ordered by branch_level, then by cust_type_id.
		sSQL = "  select  \t\t  a.branch_id, "
				+ "         a.branch_name, "
				+ "         a.branch_level, "
				+ "         a.parent_branch_id, "
				+ "         c.cust_type_id, "
				+ "         c.cust_type_name "
				+ "  from branch_info a,       "
				+ sSubBranchSql
				+ " b,"
				+ "       cust_type_info c  "

				+ "  where a.branch_id = b.branch_id  "
				+ "   and a.branch_id = c.branch_id "
				+ "  order by a.branch_level,c.cust_type_id";
		CommUtil.WriteLog(1, sSQL);

		// The query runs inside CommUtil.buildHashtableMsg on dbConn, and its result becomes the
		// whole htm_branch_cust_type of the response.
		rsp9013.htm_branch_cust_type = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	private void doSearchRight() throws SQLException, GessException, Exception {
		// 获取分支机构以及其下分支机构的ID列表SQL语句
		String sSubBranchSql = "";
		if (req9013.branch_id.length() > 0) { // 如果指定了机构号，则查询该机构及其下级机构
			sSubBranchSql = AccessCtrl.getSubBranchIDSql(TReqMsg.user_type,
					TReqMsg.user_id, req9013.branch_id);
		} else { // 如果未指定机构号，则查询该操作员有权限查询到的机构
			sSubBranchSql = AccessCtrl.getSubBranchIDSql(TReqMsg);
		}

		sSQL = "  select  \t\t  a.branch_id, "
				+ "         a.branch_name, "
				+ "         a.branch_level, "
				+ "         a.parent_branch_id, "
				+ "         c.cust_type_id, "
				+ "         c.cust_type_name "
				+ "  from branch_info a,       "
				+ sSubBranchSql
				+ " b,"
				+ "       cust_type_info c  "
				+ "  where a.branch_id = b.branch_id  "
				+ "   and a.branch_id = c.branch_id "
				+ "  and c.cust_type_id in (select cust_type_id from teller_cust_type_right where teller_id = '"
				+ escapeSql(TReqMsg.user_id)
				+ "')"
				+ "  order by a.branch_level,c.cust_type_id ";
		CommUtil.WriteLog(1, sSQL);

		rsp9013.htm_branch_cust_type = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
