/*
 * Lists, replaces or deletes rows of config_delay_pay, each keyed by account number, account type,
 * customer type and product code and carrying teller_pay and self_pay. proc parses the request
 * body, opens one Statement on the inherited connection and dispatches on oper_flag: 1 searches, 2
 * modifies, 3 deletes, and any other value raises HJ0002. The chosen method builds sSQL and either
 * fills the response table or runs the update. proc then echoes oper_flag into the response and
 * serializes it, and clear later closes whatever Statement or ResultSet was set.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9061;
import com.elsatro.gess.product.msg.rsp.RspT9061;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9061 extends TransBase
{
	//局部变量区
	Statement stmt = null;
	ResultSet rs = null;

	ReqT9061 req9061 = new ReqT9061();
	RspT9061 rsp9061 = new RspT9061();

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
		req9061.Parse(sbReqMsgBody);
		// The Statement is held in a field so that doModify's delete and insert run on the same
		// object and clear can close it.
		stmt = dbConn.createStatement();

		if (req9061.oper_flag == 1) {
			doSearch();
		} else if (req9061.oper_flag == 2) {
			doModify();
		} else if(req9061.oper_flag ==3) {
			doDelete();
		} else {
			throw new GessException(GessErrCode.HJ0002, "交易标志错误");
		}
		rsp9061.oper_flag=req9061.oper_flag;
		sbRspMsgBody = rsp9061.toStringBuffer();
	}

	// 转义单引号，防止SQL注入
	private static String esc(String s) {
		// Doubles each single quote so a value can sit inside a quoted SQL literal: O'Neil becomes
		// O''Neil. Null comes back as null.
		return s == null ? null : s.replace("'", "''");
	}

	private void doSearch() throws Exception {
		// The branch level is spliced into "1 = level", so rows for the literal account 'XXXXXXXX'
		// with customer type 'XXXXXX' show only at level 1 (level 2 yields 1 = 2, false). The
		// other two arms admit rows for the teller's customer types and for accounts from
		// AccessCtrl's fragment.
		t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id); //坐席所属代理机构
		// 查询所属代理机构
		sSQL = "select acct_no,acct_type,cust_type_id,prod_code,teller_pay,self_pay from config_delay_pay a"
				+" where (( a.acct_no = 'XXXXXXXX' and a.cust_type_id = 'XXXXXX' and 1 = " + tbi.branch_level + ")"
				+" or ( a.acct_no = 'XXXXXXXX' and a.cust_type_id in (select cust_type_id from teller_cust_type_right where teller_id = '"+esc(String.valueOf(TReqMsg.user_id))+"')) "
				+" or ( a.acct_no in " + AccessCtrl.getAccessAcctNoSql(TReqMsg) + ")) ";
		// Each non-empty field ANDs an exact match onto the whole OR condition. With every field
		// empty, all visible rows are listed.
		if (req9061.acct_no.length() > 0) {
			sSQL += " and acct_no = '" + esc(req9061.acct_no) + "' ";
		}

		if (req9061.acct_type.length() > 0) {
			sSQL += " and acct_type = '" + esc(req9061.acct_type) + "' ";
		}

		if (req9061.cust_type_id.length() > 0) {
			sSQL += " and cust_type_id = '" + esc(req9061.cust_type_id) + "' ";
		}

		if (req9061.prod_code.length() > 0) {
			sSQL += " and prod_code = '" + esc(req9061.prod_code) + "' ";
		}

		sSQL += " order by acct_no desc,acct_type desc,cust_type_id desc,prod_code desc ";

		CommUtil.WriteLog(1, sSQL);
		rsp9061.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * The literal account 'XXXXXXXX' may be set only from a branch of level 1, otherwise HJ5010 is
	 * raised. Any other account is checked by AccessCtrl.checkOperateRight with the flag passed
	 * through.
	 */
	private void checkRight(boolean bIsCheckAcctStat) throws SQLException, GessException {
		//判断不同前台的操作级别
		if(!"XXXXXXXX".equals(req9061.acct_no)){
			AccessCtrl.checkOperateRight(TReqMsg, req9061.acct_no, bIsCheckAcctStat);
		} else {
			t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id); //坐席所属代理机构
			if(tbi.branch_level!=1){
				throw new GessException(GessErrCode.HJ5010,"您没有对所有客户别级进行设置的权限!");
			}
		}
	}

	private void doModify() throws SQLException, GessException {
		// Modify is delete-then-insert on the same four key fields, so the insert never adds a
		// second row for a key. doDelete also rejects empty keys and repeats the right check with
		// the flag false.
		checkRight(true);

		doDelete();

		InsertSql is = new InsertSql("config_delay_pay");
		is.add("acct_no", req9061.acct_no);
		is.add("acct_type", req9061.acct_type);
		is.add("cust_type_id",req9061.cust_type_id);
		is.add("prod_code",req9061.prod_code);
		is.add("teller_pay", req9061.teller_pay);
		is.add("self_pay", req9061.self_pay);
		is.add("m_term_type", TReqMsg.term_type);
		is.add("m_teller_id", TReqMsg.user_id);
		is.addCurrDate("m_date");

		sSQL = is.getInsertSql();
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);

	}

	private void doDelete() throws SQLException, GessException{
		// 检查参数是否存在
		if (req9061.acct_no.length() <= 0 || req9061.acct_type.length() <= 0
				|| req9061.cust_type_id.length() <= 0 || req9061.prod_code.length() <= 0) {
			// All four key fields are required, so a delete targets one exact key rather than a
			// wildcard set.
			throw new GessException(GessErrCode.HJ5010,	"关键域不能为空，请检查！");
		}


		checkRight(false);

		sSQL = "delete from config_delay_pay  "
				+ " where acct_no = '" + esc(req9061.acct_no) + "'"
				+ "  and  acct_type = '" + esc(req9061.acct_type) + "'"
				+ "  and  cust_type_id = '" + esc(req9061.cust_type_id) + "'"
				+ " and   prod_code = '" + esc(req9061.prod_code) + "'";

		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
	}

}
