/*
 * Merges one agency branch into another branch of the same bank and the same level-3 ancestor,
 * then deletes the source branch row. proc parses the request, accepts only operation flag 1, runs
 * changeBranch and echoes the flag in the response body. changeBranch checks the pair against the
 * in-memory branch table and runs two blocking queries on the shared dbConn. It then moves or
 * drops every dependent row in a fixed order, commits, and deletes the source branch. The pstmt
 * and rs fields are reused by every SQL step and released by clear.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.msg.req.ReqT9101;
import com.elsatro.gess.product.msg.rsp.RspT9101;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 机构转换
 */
public class T9101 extends TransBase
{
	/**
	 * Request and response messages are held per instance; proc fills req9101 from the raw body
	 * and serialises rsp9101 back into sbRspMsgBody.
	 */
	ReqT9101 req9101 = new ReqT9101();
	RspT9101 rsp9101 = new RspT9101();
	
	/**
	 * pstmt and rs are overwritten by each SQL step in changeBranch; each step nulls pstmt after
	 * closing it, so clear only sees whatever was still open when an exception left the method.
	 */
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	String sSQL = "";
	
	/**
	 * Closes whatever statement and result set remain, such as the open query when a fee-template
	 * or grade check throws.
	 */
	protected void clear() throws SQLException, Exception
	{
		if(pstmt != null)
			pstmt.close();
		if(rs != null)
			rs.close();
	}
	//主程序部分，包括业务检查和处理
	protected void proc() throws SQLException, GessException, Exception 
	{
		//一、初步检查
        //接收数据报文
		req9101.Parse(sbReqMsgBody);
		
		// Only flag 1 is accepted; any other value throws HJ0002 before any branch lookup or
		// database work.
		if(req9101.oper_flag == 1)
		{
			
		}
		else
		{
			throw new GessException(GessErrCode.HJ0002, "操作标志错误！");
		}
		
		
		//业务处理
		changeBranch();
				
		//设置输出字段
		rsp9101.oper_flag = req9101.oper_flag;
		
		// The response body is assigned only after changeBranch returns normally, so a failed
		// conversion never produces a reply body here.
		sbRspMsgBody = rsp9101.toStringBuffer();

	}
	   
	/**
	 * 机构转换处理
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void changeBranch() throws SQLException, GessException, Exception
	{
		// Empty source or target ids are rejected with HJ1004 before the in-memory lookup is
		// attempted.
		if("".equals(req9101.old_branch_id))
		{
			throw new GessException(GessErrCode.HJ1004, "源代理机构不能为空");
		}
		if("".equals(req9101.new_branch_id))
		{
			throw new GessException(GessErrCode.HJ1004, "目标代理机构不能为空");
		}
		// Both branches must exist in the in-memory branch table; a null lookup throws HJ1046.
		// Because this runs before the equality check, an unknown id is reported as invalid even
		// when both ids are the same.
		t_branch_info old_tbi = DbMap.memTab_branch_info.getBranchInfo(req9101.old_branch_id);
		if(old_tbi == null)
		{
			throw new GessException(GessErrCode.HJ1046, "无效的源代理机构");
		}
		t_branch_info new_tbi = DbMap.memTab_branch_info.getBranchInfo(req9101.new_branch_id);
		if(new_tbi == null)
		{
			throw new GessException(GessErrCode.HJ1046, "无效的目标代理机构");
		}
		if(req9101.old_branch_id.equals(req9101.new_branch_id))
		{
			throw new GessException(GessErrCode.HJ9999, "源代理机构和目标代理机构不能相同");
		}
		//源代理机构不能包含下级代理机构
		ArrayList old_sub_list = DbMap.memTab_branch_info.getSubBranchIdList(req9101.old_branch_id, false);
		// Called with false; a null or empty list both count as having no child branches, so only
		// branches without children can be merged or receive a merge.
		if(old_sub_list != null && old_sub_list.size() > 0)
		{
			throw new GessException(GessErrCode.HJ9999, "源代理机构包含下级代理机构");
		}
		//目标代理机构不能包含下级代理机构
		ArrayList new_sub_list = DbMap.memTab_branch_info.getSubBranchIdList(req9101.new_branch_id, false);
		if(new_sub_list != null && new_sub_list.size() > 0)
		{
			throw new GessException(GessErrCode.HJ9999, "目标代理机构包含下级代理机构");
		}
		//源代理机构和目标代理机构必须属于同一银行
		if(!old_tbi.bank_no.equals(new_tbi.bank_no))
		{
			throw new GessException(GessErrCode.HJ9999, "源代理机构和目标代理机构不属于同一银行");
		}
		//源代理机构和目标代理机构必须属于同一分行
		if(!DbMap.memTab_branch_info.getParentBranchIdByLevel(old_tbi.branch_id, 3).equals
				(DbMap.memTab_branch_info.getParentBranchIdByLevel(new_tbi.branch_id, 3)))
		{
			// Both branches are walked up to their level-3 ancestor and those ids must match; the
			// old branch's ancestor is the receiver of equals.
			throw new GessException(GessErrCode.HJ9999, "源代理机构和目标代理机构不属于同一分行");
		}
		//如果存在源代理机构的上级代理机构有，并且源代理机构正在使用，而目标代理机构没有的费率模板，则不能转换
		sSQL = " select * from  " +
				"(Select * From fare_model_def a " +
				"Where a.branch_id In " +
				"(Select branch_id From branch_info  " +
				"Start With branch_id = ? " +
				"Connect By Prior parent_branch_id = branch_id)  " +
				"and a.branch_id <> ?  " +
				"Minus  " +
				"Select * From fare_model_def a " +
				"Where a.branch_id In " +
				"(Select branch_id From branch_info  " +
				"Start With branch_id = ? " +
				"Connect By Prior parent_branch_id = branch_id)) a  " +
				"where Exists(Select * From cust_info Where m_fare_model_id = a.fare_model_id And branch_id = ? ) " +
				"Or Exists(Select * From cust_info m , grade_info n Where m.grade_id = n.grade_id And n.branch_id = ? And n.m_fare_model_id = a.fare_model_id) ";
		// Blocks the move if the old branch's customers use a fee template that the new branch
		// cannot see. Templates defined on the old branch's ancestors, excluding the old branch
		// itself, are taken first. The templates on the new branch's whole chain are then
		// subtracted; that chain includes the new branch itself. What remains counts only if a
		// customer of the old branch uses it, either directly or through a grade defined on the
		// old branch. Example: old O under P, new N under Q, template T on P, and a customer of O
		// uses T; T is not on N's chain, so the row returns and HJ9999 is thrown.
		pstmt = dbConn.prepareStatement(sSQL);
		// Parameters 1, 2, 4 and 5 are the old branch (its chain, its self-exclusion, and its
		// customers and grades), and 3 is the new branch's chain.
		pstmt.setString(1, old_tbi.branch_id);
		pstmt.setString(2, old_tbi.branch_id);
		pstmt.setString(3, new_tbi.branch_id);
		pstmt.setString(4, old_tbi.branch_id);
		pstmt.setString(5, old_tbi.branch_id);
		rs = pstmt.executeQuery();
		if(rs.next())
		{
			throw new GessException(GessErrCode.HJ9999, "存在源代理机构的上级代理机构有并且源代理机构正在使用而目标代理机构没有的费率模板");
		}
		pstmt.close();
		pstmt = null;
		//如果存在源代理机构的上级代理机构有，并且源代理机构正在使用，而目标代理机构没有的客户级别，则不能转换
		sSQL = " Select * From grade_info a " +
				"Where a.branch_id In  " +
				"(Select branch_id From branch_info Start With branch_id = ? " +
				"Connect By Prior parent_branch_id = branch_id  " +
				"Minus  " +
				"Select branch_id From branch_info Start With branch_id = ? " +
				"Connect By Prior parent_branch_id = branch_id)  " +
				"And a.branch_id <> ? And a.sub_can_use = '1'  " +
				"And Exists(Select * From cust_info Where grade_id = a.grade_id And branch_id = ? ) ";
		// The same kind of check applies to customer grades. A grade is selected when it is
		// defined on a branch in the old chain but not the new chain, is not on the old branch
		// itself, and has sub_can_use set to '1'. It also needs at least one customer of the old
		// branch holding it. Any such row aborts the conversion.
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, old_tbi.branch_id);
		pstmt.setString(2, new_tbi.branch_id);
		pstmt.setString(3, old_tbi.branch_id);
		pstmt.setString(4, old_tbi.branch_id);
		rs = pstmt.executeQuery();
		if(rs.next())
		{
			throw new GessException(GessErrCode.HJ9999, "存在源代理机构的上级代理机构有并且源代理机构正在使用而目标代理机构没有的客户级别");
		}
		pstmt.close();
		pstmt = null;
		//修改所有费率模板到新机构
		sSQL = " update fare_model_def set branch_id = ? , m_term_type = ? , m_teller_id = ? , m_date = sysdate where branch_id = ? ";
		// The old branch's own fee templates are moved, so customers using them keep a reachable
		// template. This update and the grade, customer-type, customer, teller and role updates
		// stamp term type, user id and sysdate.
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, TReqMsg.term_type);
		pstmt.setString(3, TReqMsg.user_id);
		pstmt.setString(4, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//修改所有客户级别到新机构
		sSQL = " update grade_info set branch_id = ? , m_term_type = ? , m_teller_id = ? , m_date = sysdate where branch_id = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, TReqMsg.term_type);
		pstmt.setString(3, TReqMsg.user_id);
		pstmt.setString(4, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//修改所有客户类型到新机构
		sSQL = " update cust_type_info set branch_id = ? , m_term_type = ? , m_teller_id = ? , m_date = sysdate where branch_id = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, TReqMsg.term_type);
		pstmt.setString(3, TReqMsg.user_id);
		pstmt.setString(4, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//备份旧机构的所有客户的基本信息
		sSQL = " select acct_no from cust_info where branch_id = ? ";
		// Backups read customers by the old branch id, so this loop must run before the cust_info
		// update below; afterwards the query would find no rows.
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, old_tbi.branch_id);
		rs = pstmt.executeQuery();
		String acct_no = "";
		while(rs.next())
		{
			acct_no = CommUtil.getNvlString(rs, "acct_no");
			CustDealing.backupCustBasicInfo(acct_no, dbConn);
		}
		pstmt.close();
		pstmt = null;
		//修改所有客户到新机构
		sSQL = " update cust_info set branch_id = ? , m_term_type = ? , m_teller_id = ? , m_date = sysdate where branch_id = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, TReqMsg.term_type);
		pstmt.setString(3, TReqMsg.user_id);
		pstmt.setString(4, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//修改所有中介到新机构
		sSQL = " update broker_info set branch_id = ? where branch_id = ? ";
		// Broker rows only get the new branch id, with no audit stamp columns set.
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//修改所有柜员到新机构
		sSQL = " update teller_info set branch_id = ? , m_term_type = ? , m_teller_id = ? , m_date = sysdate where branch_id = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, TReqMsg.term_type);
		pstmt.setString(3, TReqMsg.user_id);
		pstmt.setString(4, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//修改所有角色到新机构
		sSQL = " update role_info set branch_id = ? , m_term_type = ? , m_teller_id = ? , m_date = sysdate where branch_id = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, TReqMsg.term_type);
		pstmt.setString(3, TReqMsg.user_id);
		pstmt.setString(4, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//修改所有机构经理到新机构，新机构已有的删除
		sSQL = " update branch_ic_manager set branch_id = ? where branch_id = ? and teller_id not in (select teller_id from branch_ic_manager where branch_id = ?)";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, old_tbi.branch_id);
		pstmt.setString(3, new_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		sSQL = " delete from branch_ic_manager where branch_id = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//修改所有代理机构联系人到新机构
		sSQL = " update branch_contact_info set branch_id = ? where branch_id = ? and contact_name not in (select contact_name from branch_contact_info where branch_id = ? )";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, old_tbi.branch_id);
		pstmt.setString(3, new_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		sSQL = " delete from branch_contact_info where branch_id = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//修改所有代理机构相关的特殊权利到新机构
		sSQL = " update branch_spec_right set branch_id = ? where branch_id = ? and spec_right_id not in (select spec_right_id from branch_spec_right where branch_id = ? )";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, old_tbi.branch_id);
		pstmt.setString(3, new_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		sSQL = " delete from branch_spec_right where branch_id = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//修改所有对代理机构开放的菜单到新机构
		sSQL = "Update menu_branch_right Set branch_id = ? Where branch_id = ? And menu_id Not In (Select menu_id From menu_branch_right Where branch_id = ?) ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, old_tbi.branch_id);
		pstmt.setString(3, new_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		sSQL = " delete from menu_branch_right where branch_id = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//删除所有和旧机构相关的分润方案
		sSQL = " delete from branch_fare_allot where branch_id = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//删除所有和旧机构相关的费率区间
		sSQL = " delete from branch_fare_interval where branch_id = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//变更所有和旧机构相关的分润方案账号到新机构
		sSQL = " update his_m_cust_fare_allot f set f.benefit_acct_no = ?  where f.benefit_acct_no = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//变更所有和旧机构相关的分润方案机构号到新机构
		sSQL = " update his_m_cust_fare_allot f set f.branch_id = ?  where f.branch_id = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//报表
		sSQL = " update report_member_fare a set a.branch_id = ? where a.branch_id = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, new_tbi.branch_id);
		pstmt.setString(2, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		//提交一次数据
		dbConn.commit();
		
		//删除旧机构信息
		sSQL = " delete from branch_info where branch_id = ? ";
		// Everything above is committed before this point, so the deletion of the branch_info row
		// is the only change this method leaves uncommitted.
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, old_tbi.branch_id);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
	}
}
