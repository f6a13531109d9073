/*
 * Handles role maintenance requests. proc parses the request, opens one Statement that every
 * helper shares, and dispatches on oper_flag to search, add, modify or delete. Add and modify
 * replace a role's relation rows wholesale: delRelatingTable removes all menu, special-right and
 * authorize rows for the role_id, then addRelatingTable inserts the lists carried in the request.
 * Delete refuses a role still assigned to an operator, and removes relation rows before the
 * role_info row. clear closes whichever Statement and ResultSet the fields still hold.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT8014;
import com.elsatro.gess.product.msg.rsp.RspT8014;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 角色信息维护
 */
public class T8014 extends TransBase {

	/**
	 * Filled by Parse in proc; the helpers read its fields, and the response is filled by the
	 * helpers and serialized at the end of proc.
	 */
	ReqT8014 req8014 = new ReqT8014();
	RspT8014 rsp8014 = new RspT8014();

	/**
	 * Created once in proc and reused by every helper; rs is overwritten by each query, so it
	 * holds only the most recent result.
	 */
	Statement stmt = null;
	ResultSet rs = null;
	/**
	 * Holds the SQL the current helper is building; doSearch appends to it in several steps.
	 */
	String sSQL = "";

	/**
	 * Skips a field that is still null, for example when proc failed before createStatement or no
	 * query ran.
	 */
	protected void clear() throws SQLException, Exception {

		// 清内容
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();

	}

	protected void proc() throws Exception {

		// Must run first, because oper_flag and every field the helpers use come from the parsed
		// body.
		req8014.Parse(sbReqMsgBody);

		// 根据用户信息查询数据
		stmt = dbConn.createStatement();

		// 1 searches, 2 adds, 3 modifies, 4 deletes; any other value throws HJ0002, and
		// sbRspMsgBody is not set.
		if (req8014.oper_flag == 1) {

			doSearch();

		} else if (req8014.oper_flag == 2) {

			doAdd();

		} else if (req8014.oper_flag == 3) {

			doModify();

		} else if (req8014.oper_flag == 4) {

			doDelete();

		} else {
			// 操作标识错误
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		// 返回正确平文
		rsp8014.oper_flag = req8014.oper_flag;
		// Reached only when the chosen helper did not throw, so a rejected request never produces
		// a normal response body.
		sbRspMsgBody = rsp8014.toStringBuffer();
	}

	// 查询
	private void doSearch() throws Exception {

		// Both hold SQL fragments from AccessCtrl that are joined as a table aliased s, listing
		// the allowed branch ids below and above the branch.
		String sSubBranchId = "";
		String sParentBranchId = "";
		// 取查询对应的机构
		if (req8014.branch_id.length() > 0) {
			// With a branch in the request, the scope is computed from that branch for the user's
			// type and id; with an empty branch, it comes from the request header alone.
			sSubBranchId = AccessCtrl.getSubBranchIDSql(TReqMsg.user_type,
					TReqMsg.user_id, req8014.branch_id);
			sParentBranchId = AccessCtrl.getParentBranchIDSql(TReqMsg.user_type,
					TReqMsg.user_id, req8014.branch_id);
		} else {
			sSubBranchId = AccessCtrl.getSubBranchIDSql(TReqMsg);
			sParentBranchId = AccessCtrl.getParentBranchIDSql(TReqMsg);
		}

		// "1" returns roles of every branch in the sub-branch set; any other value returns only
		// roles whose branch_id equals the request branch exactly, which matches nothing useful if
		// that branch is empty.
		if ("1".equals(req8014.is_contain_sub)) {
			// 包含下级机构可查询的角色
			sSQL = " select r.role_id, r.role_name,r.role_desc,b.bank_no,b.branch_id,r.sub_can_use from branch_info b,role_info r, "
					+ sSubBranchId
					+ " s where b.branch_id = r.branch_id and  b.branch_id = s.branch_id ";
		} else {
			sSQL = " select r.role_id, r.role_name,r.role_desc,b.bank_no,b.branch_id,r.sub_can_use from branch_info b,role_info r "
					+ " where b.branch_id = r.branch_id and  b.branch_id = '"
					+ escapeLiteral(req8014.branch_id) + "'";

		}

		// 包含上级机构可查询的角色
		if (!"".equals(sParentBranchId) && "1".equals(req8014.is_contain_parent)) {
			// Parent-branch roles are added only when a parent fragment exists and
			// is_contain_parent is "1", and only roles flagged sub_can_use '1', meaning shared
			// downward.
			sSQL = sSQL
					+ "union all select r.role_id, r.role_name,r.role_desc,b.bank_no,b.branch_id,r.sub_can_use from branch_info b,role_info r, "
					+ sParentBranchId
					+ " s where b.branch_id = r.branch_id and b.branch_id = s.branch_id "
					+ " and r.sub_can_use = '" + "1" + "'";
		}

		// With the union, the order by sorts the combined rows, not just the first select.
		sSQL = sSQL + " order by role_id ";
		CommUtil.WriteLog(0, sSQL);
		// The whole result set is turned into the response table in one call.
		rsp8014.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);

	}

	// 增加
	private void doAdd() throws Exception {

		// Example: bank_no "01" with role_id "0105" passes the prefix check below, while role_id
		// "0201" is rejected.
		if (req8014.role_id == null || req8014.role_id.equals(""))
			throw new GessException(GessErrCode.HJ9999, "角色代码不能为空");

		if (req8014.bank_no == null || req8014.bank_no.equals(""))
			throw new GessException(GessErrCode.HJ9999, "银行帐号不能为空");

		if (!req8014.role_id.startsWith(req8014.bank_no)) {
			throw new GessException(GessErrCode.HJ9999, "角色代码不是以银行代码开头");
		}

		// Rejects a duplicate role_id before inserting, so the insert never meets an existing row.
		sSQL = " select role_id from role_info r where r.role_id = '"
				+ escapeLiteral(req8014.role_id) + "'";
		rs = stmt.executeQuery(sSQL);
		if (rs.next())
			throw new GessException(GessErrCode.HJ9999, "角色ID［" + req8014.role_id
					+ "］已存在");

		// Creator columns record the requester's terminal type and user id, plus the current date
		// set by addCurrDate.
		InsertSql isRole = new InsertSql("role_info");
		isRole.add("role_id", req8014.role_id);
		isRole.add("role_name", req8014.role_name);
		isRole.add("role_desc", req8014.role_desc);
		isRole.add("bank_no", req8014.bank_no);
		isRole.add("branch_id", req8014.branch_id);
		isRole.add("sub_can_use", req8014.sub_can_use);
		isRole.add("o_term_type", TReqMsg.term_type);
		isRole.add("o_teller_id", TReqMsg.user_id);
		isRole.addCurrDate("o_date");
		CommUtil.WriteLog(1, isRole.getInsertSql());
		stmt.executeUpdate(isRole.getInsertSql());

		// Clears any relation rows already stored under this role_id, so only the request's lists
		// remain after the inserts.
		delRelatingTable();
		addRelatingTable();
	}

	// 修改
	private void doModify() throws Exception {

		// The role must already exist; the teller_role check that follows stops an operator from
		// changing a role assigned to themselves.
		sSQL = " select role_id from role_info r where r.role_id = '"
				+ escapeLiteral(req8014.role_id) + "'";

		rs = stmt.executeQuery(sSQL);
		if (!rs.next())
			throw new GessException(GessErrCode.HJ9999, "角色代码［"
					+ req8014.role_id + "］不存在");

		sSQL = "select * from teller_role where teller_id = '" + escapeLiteral(TReqMsg.user_id)
				+ "' and role_id = '" + escapeLiteral(req8014.role_id) + "'";
		rs = null;
		rs = stmt.executeQuery(sSQL);

		if (rs.next())
			throw new GessException(GessErrCode.HJ9999, "不能修改操作员自己所属的岗位角色！");

		// Same bank rules as add; role_id is known to be non-empty here because the existence
		// query found it.
		if (req8014.bank_no == null || req8014.bank_no.equals(""))
			throw new GessException(GessErrCode.HJ9999, "银行帐号不能为空");

		if (!req8014.role_id.startsWith(req8014.bank_no)) {
			throw new GessException(GessErrCode.HJ9999, "角色代码不是以银行代码开头");
		}

		// role_id is only the key and is never changed; modifier columns are stamped with the
		// requester and sysdate.
		String upSqlRole = "update role_info set " + "role_name='"
				+ escapeLiteral(req8014.role_name) + "', " + "role_desc='" + escapeLiteral(req8014.role_desc)
				+ "', bank_no='" + escapeLiteral(req8014.bank_no) + "', " + "branch_id='"
				+ escapeLiteral(req8014.branch_id) + "', " + "sub_can_use='"
				+ escapeLiteral(req8014.sub_can_use) + "'," + "m_term_type = '" + escapeLiteral(TReqMsg.term_type)
				+ "',"
				+ "m_teller_id = '" + escapeLiteral(TReqMsg.user_id) + "',"
				+ "m_date = sysdate" + " where role_id='" + escapeLiteral(req8014.role_id)
				+ "'";
		CommUtil.WriteLog(1, upSqlRole);
		stmt.executeUpdate(upSqlRole);

		// Menu, special-right and authorize links are replaced, not merged: an item left out of
		// the request is removed.
		delRelatingTable();
		addRelatingTable();

	}

	// 删除
	private void doDelete() throws Exception {
		// Fails if the role is missing, then fails if any operator is still linked to it in
		// teller_role.
		sSQL = " select role_id from role_info r where r.role_id = '"
				+ escapeLiteral(req8014.role_id) + "'";

		rs = stmt.executeQuery(sSQL);
		if (!rs.next()) {
			throw new GessException(GessErrCode.HJ9999, "角色ID［" + req8014.role_id
					+ "］不存在");
		}

		// 判断是否有归属此角色的操作员
		String checkSql = "select * from teller_role where role_id = '"
				+ escapeLiteral(req8014.role_id) + "'";
		rs = stmt.executeQuery(checkSql);

		if (rs.next()) {
			throw new GessException(GessErrCode.HJ9999, "有属于此角色的操作员,不能删除");
		}

		// 删除角色关系表
		delRelatingTable();

		// Runs after delRelatingTable, so no relation row is left behind pointing at the deleted
		// role.
		String delRoleSql = "delete from role_info where role_id='"
				+ escapeLiteral(req8014.role_id) + "'";
		CommUtil.WriteLog(1, delRoleSql);
		stmt.executeUpdate(delRoleSql);
	}

	/**
	 * 增加操作中关系表
	 * 
	 * @throws Exception
	 * 
	 */
	private void addRelatingTable() throws Exception {

		// Each list is optional: a null list is skipped, and an empty list inserts nothing,
		// leaving the role without those links.
		InsertSql isRight = null;
		InsertSql isSpecRight = null;
		InsertSql isAuthorize = null;

		// 角色菜单权限
		if (req8014.alm_menu_info != null) {
			// One menu_role_right row per menu id string in the request list.
			for (int i = 0; i < req8014.alm_menu_info.size(); i++) {
				isRight = new InsertSql("menu_role_right");
				isRight.add("role_id", req8014.role_id);
				isRight.add("menu_id", (String) req8014.alm_menu_info.get(i));
				CommUtil.WriteLog(1, isRight.getInsertSql());
				stmt.executeUpdate(isRight.getInsertSql());
			}
		}

		// 角色特殊权限
		if (req8014.alm_rightinfo_list != null) {
			for (int i = 0; i < req8014.alm_rightinfo_list.size(); i++) {
				isSpecRight = new InsertSql("role_spec_right");
				isSpecRight.add("role_id", req8014.role_id);
				isSpecRight.add("spec_right_id",
						(String) req8014.alm_rightinfo_list.get(i));
				CommUtil.WriteLog(1, isSpecRight.getInsertSql());
				stmt.executeUpdate(isSpecRight.getInsertSql());
			}
		}

		// 角色授权交易
		if (req8014.alm_authorize_list != null) {
			// Each authorize element is a nested list: index 0 is exch_code and index 1 is
			// oper_flag.
			for (int i = 0; i < req8014.alm_authorize_list.size(); i++) {
				ArrayListMsg list = (ArrayListMsg) req8014.alm_authorize_list
						.get(i);
				isAuthorize = new InsertSql("role_authorize_right");
				isAuthorize.add("role_id", req8014.role_id);
				isAuthorize.add("exch_code", (String) list.get(0));
				isAuthorize.add("oper_flag", (String) list.get(1));
				CommUtil.WriteLog(1, isAuthorize.getInsertSql());
				stmt.executeUpdate(isAuthorize.getInsertSql());
			}
		}
	}

	/**
	 * 根据role_id删除操作中关系表
	 * 
	 * @throws Exception
	 * 
	 */
	private void delRelatingTable() throws Exception {

		// 删除菜单权限关系表
		String delRightSql = "delete from menu_role_right where role_id='"
				+ escapeLiteral(req8014.role_id) + "'";
		// Deleting zero rows is not an error, so this also serves a newly added role that has no
		// links yet.
		CommUtil.WriteLog(1, delRightSql);
		stmt.executeUpdate(delRightSql);

		// 删除特殊权限关系表
		String delSpecRightSql = "delete from role_spec_right where role_id='"
				+ escapeLiteral(req8014.role_id) + "'";
		CommUtil.WriteLog(1, delSpecRightSql);
		stmt.executeUpdate(delSpecRightSql);

		// 删除交易关系表
		String delServiceSql = "delete from role_authorize_right where role_id='"
				+ escapeLiteral(req8014.role_id) + "'";
		CommUtil.WriteLog(1, delServiceSql);
		stmt.executeUpdate(delServiceSql);
	}

	// 转义SQL字符串常量中的单引号
	private static String escapeLiteral(String value) {
		// Doubles each single quote so the value stays inside a quoted SQL literal, for example
		// a'b becomes a''b; null is passed through.
		return value == null ? null : value.replaceAll("'", "''");
	}
}
