/*
 * Answers branch-and-teller queries. proc parses the request, runs doSearch for flag 1 or
 * doSearchParent for flag 2, and echoes the flag into the response. Each search asks AccessCtrl
 * for a SQL fragment that yields a set of branch IDs. It joins that set as alias c with
 * branch_info and teller_info, logs the text and stores the rows in htm_branch_teller_info.
 * Tellers with status 3 are never returned.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT8010;
import com.elsatro.gess.product.msg.rsp.RspT8010;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * @see 查询操作员所在的机构层次名称和操作员信息
 */

public class T8010 extends TransBase {
	ReqT8010 req8010 = new ReqT8010();

	RspT8010 rsp8010 = new RspT8010();

	Statement stmt = null;

	ResultSet rs = null;

	String sSQL = "";

	/**
	 * Closes the statement and result set fields when they are non-null.
	 */
	protected void clear() throws java.sql.SQLException, Exception {
		if (this.stmt != null)
			this.stmt.close();

		if (this.rs != null)
			this.rs.close();
	}

	protected void proc() throws java.sql.SQLException, GessException, Exception {
		req8010.Parse(sbReqMsgBody);

		// Any flag other than 1 or 2 raises HJ0002 before any query runs.
		if (req8010.oper_flag == 1)
			this.doSearch();
		else if (req8010.oper_flag == 2)
			this.doSearchParent();
		else
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");

		rsp8010.oper_flag = req8010.oper_flag;
		sbRspMsgBody = rsp8010.toStringBuffer();
	}

	/**
	 * @see 查询方法, 查询机构信息和机构下的操作员信息
	 * @throws java.sql.SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doSearch() throws java.sql.SQLException, GessException, Exception {
		String sSubBranchId = "";
		// Only is_contain_self "1" is handled; any other value raises HJ9999.
		if ("1".equals(req8010.is_contain_self)) {
			//-----------------------------------------------------------------------------------
			//可查询本机构,可查询所有下级机构
			//用关联查机构的方式找到操作员所在的机构名称等信息,即sSQL
			//--------------------------------------------------------------------------------------
			
			//当前要查询的操作员所在的机构节点
			if (req8010.branch_id.length() > 0){
				// The request's user type and ID come from the request header, so AccessCtrl works
				// out the sub-branches of the named branch for the logged-in user.
				sSubBranchId = AccessCtrl.getSubBranchIDSql(
					TReqMsg.user_type, TReqMsg.user_id, req8010.branch_id);//按指定机构查询下级机构
			}
			else{
				// With no branch given, the logged-in user's own branch is the root.
				sSubBranchId = AccessCtrl.getSubBranchIDSql(TReqMsg);//按登录用户的机构查询下级机构
			}
			
			// The fragment is concatenated directly ahead of alias c, so it must be a table source
			// that exposes a branch_id column.
			sSQL = " select                               a.branch_id, " 
				 + "                    a.branch_name,                   a.branch_level, "
				 + "                 a.parent_branch_id, "  
				 + "             b.teller_id,                     b.teller_name, " 
				 + "                  b.teller_stat "   
				 + "               from branch_info a, "
				 + "                  teller_info b,                  " +
				sSubBranchId + "c ".toString()
				 + " where a.branch_id = b.branch_id "
				 + "  and  a.branch_id = c.branch_id "
				 + "  and  b.teller_stat <> '"+"3"+"' "; //已注销的柜员不查询出来
			
			// The full SQL text is logged at level 1 before it runs.
			CommUtil.WriteLog(1,sSQL);
			
			//执行查询存放到rsp8010的htm_branch_teller_info中,作为响应报文返回
			rsp8010.htm_branch_teller_info = CommUtil.buildHashtableMsg(dbConn, sSQL);
			
		} 
		else {
			throw new GessException(GessErrCode.HJ9999, "T8010.doSerach()方法未编码！");
		}
	}

	/**
	 * @see 查询方法, 查询上级机构信息和机构下的操作员信息
	 * @throws java.sql.SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doSearchParent() throws java.sql.SQLException, GessException, Exception {
		String sParentBranchIdSql = "";
		//-----------------------------------------------------------------------------------
		//可查询本机构,可查询所有上级机构
		//根据子节点找到它的所有父节点,
		//然后用关联查机构的方式找到操作员所在的机构名称等信息,即sSQL
		//--------------------------------------------------------------------------------------
		if ("1".equals(req8010.is_contain_self)) {//关联查到本机构
			// Passing true keeps the given branch itself in the ancestor set; the false branch
			// below returns only its ancestors.
			sParentBranchIdSql = AccessCtrl.getParentBranchIDSql(
					TReqMsg.user_type, TReqMsg.user_id, req8010.branch_id, true);
		} 
		else {//关联查所有上级机构
			sParentBranchIdSql = AccessCtrl.getParentBranchIDSql(
					TReqMsg.user_type, TReqMsg.user_id, req8010.branch_id, false);
		}

		// Same columns and teller filter as doSearch, but joined to the ancestor set instead of
		// the sub-branch set.
		sSQL = " select                               a.branch_id, " 
			 + "                    a.branch_name,                   a.branch_level, "
			 + "                 a.parent_branch_id, "  
			 + "             b.teller_id,                     b.teller_name, " 
			 + "                  b.teller_stat " 
			 + "               from branch_info a, "
			 + "                  teller_info b,                  " +
			sParentBranchIdSql + "c ".toString()
			+" where a.branch_id = b.branch_id "
			+"  and  a.branch_id = c.branch_id "
			+"  and  b.teller_stat <> '"+"3"+"' "; //已注销的柜员不查询出来
		
		
		CommUtil.WriteLog(1,sSQL);
		//执行查询存放到rsp8010的htm_branch_teller_info中,作为响应报文返回
		rsp8010.htm_branch_teller_info = CommUtil.buildHashtableMsg(dbConn,sSQL);
	}
}
