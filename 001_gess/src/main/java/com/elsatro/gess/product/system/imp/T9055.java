/*
 * Handles one request that searches, adds or deletes rows of config_stor_over, chosen by the
 * parsed oper_flag (1 search, 2 add, 3 delete). proc parses the body and opens a single Statement
 * that every helper shares through a field, so clear can close it along with the last ResultSet.
 * Add runs checkRight with the account-status check, then deletes the row with the same four key
 * fields before inserting, so saving a key replaces its row. Delete runs checkRight without that
 * check. Search builds a visibility filter from the caller's branch and accessible accounts, then
 * narrows it by every non-empty request field. The response echoes oper_flag.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9055;
import com.elsatro.gess.product.msg.rsp.RspT9055;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9055 extends TransBase
{
	/**
	 * Created in proc and reused by each helper. rs only ever holds the grade lookup from
	 * doSearch, and clear closes both.
	 */
	Statement stmt = null;
	ResultSet rs = null;

	ReqT9055 req9055 = new ReqT9055();
	RspT9055 rsp9055 = new RspT9055();

	/**
	 * Holds the last SQL text built. In doAdd, doDelete first writes the delete statement here,
	 * and then the insert replaces it.
	 */
	String sSQL = "";
	@Override
	protected void clear() throws SQLException, Exception
	{
		if(stmt!=null)
			stmt.close();
		if(rs!=null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception
	{
		req9055.Parse(sbReqMsgBody);
		stmt= dbConn.createStatement();
		// Any flag other than 1, 2 or 3 raises HJ0002 before a response body is built.
		if(req9055.oper_flag == 1)
			doSearch();
		else if(req9055.oper_flag == 2)
			doAdd();
		else if(req9055.oper_flag == 3)
		{
			// Passing false checks operate rights without the account-status check that an add
			// requests.
			checkRight(false);
			doDelete();
		}
		else
			 throw new GessException(GessErrCode.HJ0002, "交易标志错误");
		// This is reached only if the chosen branch finished without throwing.
		rsp9055.oper_flag = req9055.oper_flag;
		sbRspMsgBody = rsp9055.toStringBuffer();
	}

	/** Doubles single quotes so a value can sit inside an SQL string literal. */
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Rows are visible in three cases. The XXXXXXXX/XXXXXX row shows only when the caller's branch
	 * level is 1. Rows with account XXXXXXXX show when their grade belongs to a branch in
	 * sSubBranchId. Rows whose account is in the caller's accessible-account set also show.
	 */
	private void doSearch() throws Exception
	{
		String sSubBranchId		= "";
		/*判断有没有选用机构，有的话就按照选择的机构进行查询*/
			String sql = "select branch_id from grade_info where grade_id='"+escapeSql(req9055.grade_id)+"'";
			rs = stmt.executeQuery(sql);
			String branchID="";
			if(rs.next())
				branchID = rs.getString("branch_id");
			if (branchID.length()>0)
				sSubBranchId = AccessCtrl.getSubBranchIDSql(TReqMsg.user_type,TReqMsg.user_id,branchID);
			else 
				sSubBranchId = AccessCtrl.getSubBranchIDSql(TReqMsg);
		
		t_branch_info  tbi = null;
		tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id);

		// The level is pasted into "1 = level". A level-1 branch gives "1 = 1", which is true;
		// level 2 gives "1 = 2", which hides that row.
		sSQL ="select acct_no,acct_type,grade_id,variety_id,max_amount from config_stor_over a where" +
				" (( a.acct_no = 'XXXXXXXX' and a.grade_id = 'XXXXXX' and 1 = "+tbi.branch_level+") "+
				" or ( a.acct_no = 'XXXXXXXX'"+
				" and a.grade_id in (select grade_id from grade_info g,"+sSubBranchId+" s where g.branch_id=s.branch_id)) "+
				" or ( a.acct_no in "+AccessCtrl.getAccessAcctNoSql(TReqMsg)+")) ";

		// Each non-empty field adds an AND after the parenthesised OR group, so it narrows every
		// visible case. An empty field leaves that column unfiltered.
		if(req9055.acct_no.length()> 0)
			sSQL += " and acct_no = '"+escapeSql(req9055.acct_no)+"' ";
		if(req9055.acct_type.length()> 0)
			sSQL += " and acct_type = '"+escapeSql(req9055.acct_type)+"' ";
		if(req9055.grade_id.length()> 0)
			sSQL += " and grade_id = '"+escapeSql(req9055.grade_id)+"' ";
		if(req9055.variety_id.length()> 0)
			sSQL += " and variety_id = '"+escapeSql(req9055.variety_id)+"' ";
		
		sSQL += " order by acct_no desc,acct_type desc,grade_id desc,variety_id desc";

		CommUtil.WriteLog(1, sSQL);
		rsp9055.htm_result =CommUtil.buildHashtableMsg(dbConn,sSQL);
	}
	
	/**
	 * For any account other than XXXXXXXX, AccessCtrl.checkOperateRight decides and receives the
	 * status flag. For account XXXXXXXX with grade XXXXXX, only a level-1 branch may proceed.
	 * Account XXXXXXXX with any other grade passes without a check here.
	 */
	private void checkRight(boolean bIsCheckAcctStat) throws SQLException,GessException
	{
		if (!"XXXXXXXX".equals(req9055.acct_no))
			AccessCtrl.checkOperateRight(TReqMsg,req9055.acct_no,bIsCheckAcctStat);
		else if ("XXXXXX".equals(req9055.grade_id))
		{
			t_branch_info  tbi = null;
			//由请求的探测机构号来取得该机构的级别
			tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id);
			if (tbi.branch_level!=1)
				throw new GessException(GessErrCode.HJ5010,"您没有对所有客户别级进行设置的权限!");
		}
	}

	private void doAdd() throws SQLException,GessException
	{
		// The rights check runs before the delete, so a refused request changes no rows.
		checkRight(true);
		
		// doDelete rejects the request unless all four key fields are set, so a missing key stops
		// the add before the insert. Removing any existing row first leaves one row per key.
		doDelete();
		InsertSql is = new InsertSql("config_stor_over");
		is.add("acct_no", req9055.acct_no);
		is.add("acct_type", req9055.acct_type);
		is.add("grade_id", req9055.grade_id);
		is.add("variety_id", req9055.variety_id);
		is.add("max_amount", req9055.max_amount);
		// Stamps the change with terminal type, teller id and the current date.
		is.add("m_term_type", TReqMsg.term_type);;
		is.add("m_teller_id", TReqMsg.user_id);
		is.addCurrDate("m_date");
		sSQL = is.getInsertSql();
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
	}
	
	private void doDelete() throws GessException,SQLException
	{
		// All four key fields must be non-empty; for example, an empty variety_id raises HJ5010.
		if (req9055.acct_no.length()>0 && req9055.acct_type.length()>0 && req9055.grade_id.length()>0
			&& req9055.variety_id.length()>0)
		{
			sSQL = "delete from config_stor_over  " +
					" where acct_no = '"+escapeSql(req9055.acct_no)+"'"+
					"  and  acct_type = '"+escapeSql(req9055.acct_type)+"'" +
					"  and  grade_id = '"+escapeSql(req9055.grade_id)+"'" +
					"  and  variety_id = '"+escapeSql(req9055.variety_id)+"'";
			CommUtil.WriteLog(1, sSQL);
			stmt.executeUpdate(sSQL);
		}
		else
			throw new GessException(GessErrCode.HJ5010,"关键域不能为空，请检查！");
		
	}
}
