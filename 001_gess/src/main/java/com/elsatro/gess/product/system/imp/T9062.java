/*
 * Lists, replaces or deletes rows of config_stor_right, keyed by account number, account type,
 * customer type and product code and holding an is_allow value. proc parses the request, opens a
 * Statement kept in a field, and routes oper_flag 1 to doSearch, 2 to doModify and 3 to doDelete,
 * raising HJ0002 for anything else. Each method writes its SQL to sSQL and logs it before running
 * it. After dispatch, proc echoes oper_flag and serializes the response, and clear closes the
 * Statement and ResultSet when they are non-null.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9062;
import com.elsatro.gess.product.msg.rsp.RspT9062;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9062 extends TransBase
{
	//局部变量区
	Statement stmt = null;
	ResultSet rs = null;

	ReqT9062 req9062 = new ReqT9062();
	RspT9062 rsp9062 = new RspT9062();

	String sSQL = "";

	@Override
	protected void clear() throws SQLException,Exception {
		if(stmt!=null)
			stmt.close();
		if(rs!=null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException,GessException,Exception {
		req9062.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();

		if(req9062.oper_flag == 1) {
			doSearch();
		} else if(req9062.oper_flag ==2) {
			doModify();
		} else if(req9062.oper_flag ==3) {
			doDelete();
		} else {
			throw new GessException(GessErrCode.HJ0002, "交易标志错误");
		}
		rsp9062.oper_flag=req9062.oper_flag;
		sbRspMsgBody = rsp9062.toStringBuffer();
	}

	// 转义单引号，防止SQL注入
	private static String esc(String s) {
		// Replaces ' with '' so the value stays inside its SQL quotes, e.g. a'b becomes a''b. Null
		// is returned unchanged.
		return s == null ? null : s.replace("'", "''");
	}

	private void doDelete() throws GessException, SQLException{
		// 检查参数是否存在
		if (req9062.acct_no.length() <= 0 || req9062.acct_type.length() <= 0
				|| req9062.cust_type_id.length() <= 0 || req9062.prod_code.length() <= 0) {
			// Every key part must be present, otherwise HJ5010 is raised before any right check or
			// SQL runs.
			throw new GessException(GessErrCode.HJ5010,	"关键域不能为空，请检查！");
		}

		// Deletion checks the operate right without account-status checking, while doModify passes
		// true.
		checkRight(false);

		sSQL = "delete from config_stor_right  "
				+ " where acct_no = '" + esc(req9062.acct_no) + "'"
				+ "  and  acct_type = '" + esc(req9062.acct_type) + "'"
				+ "  and  cust_type_id = '" + esc(req9062.cust_type_id) + "'"
				+ " and   prod_code = '" + esc(req9062.prod_code) + "'";

		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
	}



	private void checkRight(boolean bIsCheckAcctStat) throws SQLException, GessException {
//判断不同前台的操作级别
		if(!"XXXXXXXX".equals(req9062.acct_no)){
			AccessCtrl.checkOperateRight(TReqMsg, req9062.acct_no, bIsCheckAcctStat);
		} else {
			t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id); //坐席所属代理机构
			if(tbi.branch_level!=1){
				throw new GessException(GessErrCode.HJ5010,"您没有对所有客户别级进行设置的权限!");
			}
		}
	}

	private void doModify() throws SQLException, GessException {
		checkRight(true);

		// The existing row for the same key is removed first, so the insert acts as a replace.
		// This call repeats the key-presence check and the right check with the flag false.
		doDelete();

		InsertSql is = new InsertSql("config_stor_right");
		is.add("acct_no", req9062.acct_no);
		is.add("acct_type", req9062.acct_type);
		is.add("cust_type_id",req9062.cust_type_id);
		is.add("prod_code",req9062.prod_code);
		is.add("is_allow", req9062.is_allow);
		is.add("m_term_type", TReqMsg.term_type);
		is.add("m_teller_id", TReqMsg.user_id);
		// The audit columns take the requester's terminal type and user id.
		is.addCurrDate("m_date");

		sSQL = is.getInsertSql();
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);

	}

	private void doSearch() throws Exception {
		// The level test "1 = level" hides the all-customer row ('XXXXXXXX', 'XXXXXX') from
		// non-level-1 branches. The teller's own customer types and the accounts from AccessCtrl's
		// fragment stay visible.
		t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id); //坐席所属代理机构
		// 查询所属代理机构
		sSQL = "select acct_no,acct_type,cust_type_id,prod_code,is_allow from config_stor_right a "
				+" where (( a.acct_no = 'XXXXXXXX' and a.cust_type_id = 'XXXXXX' and 1 = " + tbi.branch_level + ")"
				+" or ( a.acct_no = 'XXXXXXXX' and a.cust_type_id in (select cust_type_id from teller_cust_type_right where teller_id = '"+esc(String.valueOf(TReqMsg.user_id))+"')) "
				+" or ( a.acct_no in " + AccessCtrl.getAccessAcctNoSql(TReqMsg) + ")) ";
		// Empty filter fields are skipped, and non-empty ones add ANDed exact matches.
		if (req9062.acct_no.length() > 0) {
			sSQL += " and acct_no = '" + esc(req9062.acct_no) + "' ";
		}

		if (req9062.acct_type.length() > 0) {
			sSQL += " and acct_type = '" + esc(req9062.acct_type) + "' ";
		}

		if (req9062.cust_type_id.length() > 0) {
			sSQL += " and cust_type_id = '" + esc(req9062.cust_type_id) + "' ";
		}

		if (req9062.prod_code.length() > 0) {
			sSQL += " and prod_code = '" + esc(req9062.prod_code) + "' ";
		}

		sSQL += " order by acct_no desc,acct_type desc,cust_type_id desc,prod_code desc ";

		CommUtil.WriteLog(1, sSQL);
		rsp9062.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

}
