/*
 * Reads one role and its permission sets for display. proc accepts only oper_flag 1. doSearch
 * loads the role row, then builds three lists. Each list row carries an isright flag, '1' when the
 * role holds that item and '0' otherwise. The role's fields are copied into the response last.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT8015;
import com.elsatro.gess.product.msg.rsp.RspT8015;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 角色信息维护查询
 *
 */
public class T8015 extends TransBase {

	ReqT8015 req8015 = new ReqT8015();
	RspT8015 rsp8015 = new RspT8015();

	Statement stmt = null;
	ResultSet rs = null;

	protected void clear() throws SQLException, Exception {

		//清内容
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	protected void proc() throws Exception {

		req8015.Parse(sbReqMsgBody);
	
		//根据用户信息查询数据
		stmt = dbConn.createStatement();

		// The only operation here is a query; every other flag throws HJ0002.
		if (req8015.oper_flag == 1) {
			
			doSearch();

		} else {
			//操作标识错误
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		//返回正确平文
		sbRspMsgBody = rsp8015.toStringBuffer();
	}
	
	// 转义SQL字符串常量中的单引号
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}

	//查询
	private void doSearch() throws Exception {

		// Escaped once and reused in all four queries below.
		String roleId = escapeLiteral(req8015.role_id);

		String roleSql = "select "
			  + "role_id,"
			  + "role_name,"
			  + "role_desc,"
			  + "bank_no,"
			  + "branch_id,sub_can_use from role_info where role_id='" 
			  + roleId + "'";

		// rs stays on the role row while the three lists are built; its columns are read only at
		// the end.
		rs = stmt.executeQuery(roleSql);
		if (!rs.next())
			throw new GessException(GessErrCode.HJ9999, "角色代码不正确！");

		//取菜单
		String rightSql = "select m.menu_id,m.menu_name,m.parent_menu_id,"
			+ "(case when b.menu_id in "
				  + "(select menu_id from menu_role_right "
				  + " where role_id='" + roleId + "')"
				+ "then '" + "1" + "' else '" + "0" + "' end) isright "
				+ " from Menu_info m,menu_branch_right b "
				+ " where b.menu_id=m.menu_id "
				+ " and b.branch_id=" 
				+ "(select branch_id "
				+ " from role_info where role_id='" + roleId + "')"
				+ " order by m.parent_menu_id,m.view_order";
		
		// Offers the menus granted to the role's branch in menu_branch_right, sorted by parent
		// menu and then view order.
		CommUtil.WriteLog(0, rightSql);
		
		rsp8015.alm_menu_info = CommUtil.buildArrayListMsg(dbConn, rightSql);
		
		//取特殊权限
		String rightSpecSql = "select  m.spec_right_id," + "m.spec_right_name,"
				+ "(case when b.spec_right_id in "
		  		+ "(select spec_right_id from role_spec_right "
		  		+ " where role_id='" + roleId + "')"
				+ "then '" + "1" + "' else '" + "0" + "' end) isright "
				+ " from spec_right_info m,branch_spec_right b "
				+ " where b.spec_right_id=m.spec_right_id "
				+ " and b.branch_id=" +
				"(select branch_id " +
				" from role_info where role_id='" + roleId + "') "
				+ " order by b.spec_right_id  ";
 
		// Same pattern for special rights: the candidates come from the branch's branch_spec_right
		// rows.
		CommUtil.WriteLog(0, rightSpecSql);
		rsp8015.alm_spec_right = CommUtil.buildArrayListMsg(dbConn, rightSpecSql);
   		
		//取授权交易
		String serviceSql = "select b.exch_code,b.exch_remark,a.oper_flag,a.oper_name, "
			     + "(case when a.exch_code||a.oper_flag in "
			     + "(select r.exch_code||r.oper_flag from role_authorize_right r "
			     + " where role_id='" + roleId + "' )"
			     + " then '" + "1" + "' else '" + "0" + "' end) isright"
			     + " from exch_oper_flag a,exch_code_info b"
			     + " where a.exch_code = b.exch_code and a.is_authorize = '" + "1" + "' "
			     + " order by a.exch_code,a.oper_flag ";
   		
		// Lists every authorizable exch_code and oper_flag pair, not filtered by branch; a pair
		// matches when the concatenations agree, for example "8014" and "2" giving "80142".
		CommUtil.WriteLog(0, serviceSql);
		rsp8015.alm_authorize_list = CommUtil.buildArrayListMsg(dbConn, serviceSql);

		// Copied from the role row, which is still the current row of rs.
		rsp8015.bank_no = rs.getString("bank_no");
		rsp8015.branch_id = rs.getString("branch_id");
		rsp8015.role_desc = rs.getString("role_desc");
		rsp8015.role_id = rs.getString("role_id");
		rsp8015.role_name = rs.getString("role_name");
		rsp8015.sub_can_use = rs.getString("sub_can_use");
		
	}
}
