/*
 * Maintains settlement accounts of agency branches in branch_settle_account, and oper_flag picks
 * the action: 1 searches, 2 adds, 3 modifies, 4 deletes. proc parses the request, opens one
 * Statement that the helpers share and puts the flag into the response. Search and modify are
 * limited to branches returned by AccessCtrl.getSubBranchIDSql for the requesting user. An add
 * first deletes any row with the same branch_id, acct_type, subject_type and proxy_flag, so it
 * works as a replace on those four values.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT3028;
import com.elsatro.gess.product.msg.rsp.RspT3028;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T3028 extends TransBase
{
	ReqT3028 req = new ReqT3028();
	RspT3028 rsp = new RspT3028();
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	protected void clear() throws SQLException, Exception
	{
		if(stmt!=null) stmt.close();
		if(rs!=null) rs.close();
	}

	protected void proc() throws SQLException, GessException, Exception
	{
		req.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		// Any flag other than 1 to 4 raises HJ0002, and no SQL is run.
		if (req.oper_flag == 1) {
            doSearch();
        } else if (req.oper_flag == 2) {
            doAdd();
        } else if (req.oper_flag == 3) {
            doModify();
        } else if (req.oper_flag == 4) {
            doDelete();
        } else {
            throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
        }
		rsp.oper_flag=req.oper_flag;
		sbRspMsgBody = rsp.toStringBuffer();
	}

	private void doSearch() throws SQLException, GessException, Exception
	{
		// where 1=1 lets both optional filters and the access filter start with and. An empty
		// branch_id or subject_type leaves its filter out.
		sSQL =	"select * from branch_settle_account where 1=1 ";
		if(req.branch_id.length()>0){
			sSQL =sSQL+ " and branch_id='"+ escapeSql(req.branch_id)+"' ";
		}
		if (req.subject_type.length()>0){
			sSQL =sSQL+ " and subject_type='"+ escapeSql(req.subject_type)+"' ";
		}
		// The branch list is spliced in as subquery text, so only rows of branches the caller may
		// reach are returned, even with no filters.
		sSQL = sSQL + " and branch_id in ( " + AccessCtrl.getSubBranchIDSql(TReqMsg) + " ) ";
        CommUtil.WriteLog(0,sSQL);
		rsp.htm_result = CommUtil.buildHashtableMsg(dbConn,sSQL);
	}

	private void doAdd() throws SQLException, GessException, Exception
	{
		// Validation comes first so that an incomplete request cannot remove the existing row in
		// the doDelete call that follows.
		verify();
		// Removing the matching row before inserting lets a repeated add with the same four key
		// values replace the earlier row instead of adding a second one.
		doDelete();
		InsertSql is = new InsertSql("branch_settle_account");
	    is.add("branch_id", req.branch_id);
	    is.add("subject_type", req.subject_type);
		is.add("acct_type", req.acct_type);
		is.add("proxy_flag", req.proxy_flag);
		is.add("open_bk_branch_id", req.open_bk_branch_id);
        is.add("settle_account_no", req.settle_account_no);
        is.add("settle_account_name",req.settle_account_name);
        is.add("is_can_over",req.is_can_over);
        CommUtil.WriteLog(1,is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());
	}

	/**
	 * 验证
	 * @throws GessException
	 */
	private void verify() throws GessException {
		// Checks run in this order, and the first empty field ends the request with its message,
		// so all eight must be non-empty to pass.
		if (req.branch_id.length()<=0){
            throw new GessException(GessErrCode.HJ9999, "请输入代理机构");
        }
		if (req.subject_type.length()<=0){
            throw new GessException(GessErrCode.HJ9999, "请输入科目类型");
        }
		if (req.acct_type.length()<=0){
            throw new GessException(GessErrCode.HJ9999, "请输入账户类型");
        }
		if (req.proxy_flag.length()<=0){
            throw new GessException(GessErrCode.HJ9999, "请输入代理标志");
        }
		if (req.open_bk_branch_id.length()<=0){
            throw new GessException(GessErrCode.HJ9999, "请输入账户开户行网点号");
        }
		if (req.settle_account_no.length()<=0){
            throw new GessException(GessErrCode.HJ9999, "请输入结算账户号码");
        }
		if (req.settle_account_name.length()<=0){
            throw new GessException(GessErrCode.HJ9999, "请输入结算账户名");
        }
		if (req.is_can_over.length()<=0){
            throw new GessException(GessErrCode.HJ9999, "请输入是否可透支");
        }
	}

	private void doModify() throws SQLException, GessException, Exception
	{
		verify();
		// Rows are found by branch_id, acct_type and subject_type only, so proxy_flag is one of
		// the changed values here, while doDelete matches on it. No row count is checked, so a key
		// that matches nothing still ends normally.
		sSQL = "update branch_settle_account set"
				+"    proxy_flag = '"+escapeSql(req.proxy_flag)+"',"
				+"   open_bk_branch_id = '"+escapeSql(req.open_bk_branch_id)+"',"
				+"   settle_account_no = '"+escapeSql(req.settle_account_no)+"',"
				+"   settle_account_name = '"+escapeSql(req.settle_account_name)+"',"
				+"   is_can_over = '"+escapeSql(req.is_can_over)+"' "
				+"where branch_id = '"+escapeSql(req.branch_id)+"' "
                +"   and  acct_type ='"+escapeSql(req.acct_type)+"'"
                +"   and  subject_type ='"+escapeSql(req.subject_type)+"'"
                +"   and  branch_id in ( " + AccessCtrl.getSubBranchIDSql(TReqMsg) + " ) ";

		CommUtil.WriteLog(1,sSQL);
		stmt.executeUpdate(sSQL);
	}

	private void doDelete() throws SQLException, GessException, Exception
	{
		// The select only tests for a match. When none exists the method returns without error, so
		// deleting an absent row, or the delete inside doAdd for a new key, ends quietly.
		sSQL = " select s.settle_account_no from  branch_settle_account s where s.branch_id = '"+escapeSql(req.branch_id)+"' "
                + " and s.acct_type ='"+escapeSql(req.acct_type)+"' "
                + " and s.subject_type ='"+escapeSql(req.subject_type)+"'"
                +" and s.proxy_flag ='"+escapeSql(req.proxy_flag)+"'";
		rs = stmt.executeQuery(sSQL);
		if(rs.next())
		{
		sSQL = "delete from branch_settle_account "
				 +"  where branch_id = '"+escapeSql(req.branch_id)+"' and acct_type ='"+escapeSql(req.acct_type)+
				  "' and subject_type ='"+escapeSql(req.subject_type)+"' "
				+" and proxy_flag ='"+escapeSql(req.proxy_flag)+"'";

		stmt.executeUpdate(sSQL);
		}
	}

	/**
	 * Doubles single quotes for use inside a quoted literal, and null stays null.
	 */
	private static String escapeSql(String s)
	{
		return s == null ? null : s.replace("'", "''");
	}
}
