/*
 * Loads an operator's access profile or, given a list of role ids, the menus and special rights
 * those roles grant within a branch. proc parses the request body, falls back to the message
 * header's branch, picks a handler by oper_flag and serialises rsp8011 into sbRspMsgBody. The
 * handlers share the fields stmt, rs and sSQL and fill rsp8011 in place. clear then closes the
 * statement and result set. doSearch marks each branch-level item with flag 1 when the operator's
 * roles also grant it. doTryListMenu returns only the items granted to the given roles.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT8011;
import com.elsatro.gess.product.msg.rsp.RspT8011;
import com.elsatro.gess.trans.TransBase;

public class T8011 extends TransBase {
	/**
	 * Request and response objects are shared by proc and both handlers: the handlers fill rsp8011
	 * and proc serialises it.
	 */
	ReqT8011 req8011 = new ReqT8011();
	RspT8011 rsp8011 = new RspT8011();
	/**
	 * Only doSearch opens stmt and rs; on the oper_flag 2 path both stay null.
	 */
	java.sql.Statement stmt = null;
	java.sql.ResultSet rs = null;
	java.lang.String sSQL = "";
	/**
	 * 构造函数
	 */
	public T8011() {
	}

	@Override
	protected void clear() throws java.sql.SQLException, Exception {
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	@Override
	protected void proc() throws java.sql.SQLException, GessException, Exception {
		req8011.Parse(sbReqMsgBody);
		// When the client sends no branch, every query below filters by the requester's own branch
		// from the message header.
		if (req8011.branch_id.length() <= 0)
			req8011.branch_id = TReqMsg.branch_id;
		if (req8011.oper_flag == 1) {// 查询
			doSearch();
		} else if (req8011.oper_flag == 2) {// 获取菜单
			doTryListMenu();
		} else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
		// The flag is echoed so the client knows which set of lists was filled.
		rsp8011.oper_flag = req8011.oper_flag;
		sbRspMsgBody = rsp8011.toStringBuffer();
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value inside its SQL string literal, e.g. ab'c becomes
		// ab''c; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	//查询
	private void doSearch() throws java.sql.SQLException, GessException, Exception {
		stmt = dbConn.createStatement();
		// Every query in this method filters on the teller id, so it is required.
		if (req8011.teller_id.length() <= 0)
			throw new GessException(GessErrCode.HJ9999, "查询操作员信息时，操作员号必填");
		//查询操作员信息
		sSQL = "select t.teller_id,t.teller_name,t.branch_id "
				+ " from teller_info t  where t.teller_id='" + escapeSql(req8011.teller_id)
				+ "'";
		CommUtil.WriteLog(0, sSQL);
		rs = stmt.executeQuery(sSQL);
		// If several rows match, the last row's values remain; if none match, the fields keep
		// their defaults from RspT8011.
		while (rs.next()) {
			rsp8011.teller_id = CommUtil.getNvlString(rs, "teller_id");
			rsp8011.teller_name = CommUtil.getNvlString(rs, "teller_name");
			rsp8011.branch_id = CommUtil.getNvlString(rs, "branch_id");
		}
		//查询菜单列表
		sSQL = " select distinct "
			+ " 	tmp1.menu_id, "
			+ " 	tmp1.menu_name, "
			+ " 	tmp1.parent_menu_id, "
			+ " 	decode(tmp2.flag,1,1,0) flag ,   "
			+ "  tmp1.view_order "
			+ " from ( "
			+ " select         "
			+ " mi.menu_id,        "
			+ " mi.menu_name,        "
			+ " mi.parent_menu_id,        "
			+ " 0 as flag ,        "
			+ " mi.view_order "
			+ " from menu_info mi,menu_branch_right mbr "
			+ " where mi.menu_id = mbr.menu_id "
			+ " and   mbr.branch_id='"+escapeSql(req8011.branch_id)+"' ) tmp1, "
			+ " ( "
			+ " select  "
			+ "        mi.menu_id, "
			+ "        mi.menu_name, "
			+ "        mi.parent_menu_id, "
			+ "        1 as flag , "
			+ "        mi.view_order "
			+ " from menu_info mi,teller_role r ,menu_role_right mr"
			+ " where mi.menu_id = mr.menu_id and r.role_id=mr.role_id "
			+ " and r.teller_id='"+escapeSql(req8011.teller_id)+"') tmp2 "
			+ " where tmp1.menu_id=tmp2.menu_id(+)   ";
		
		// The inner query pairs every menu granted to the branch (tmp1) with an outer join to
		// menus granted through the teller's roles (tmp2), so decode yields 1 for held menus and 0
		// otherwise. The wrapper walks the tree down from root menus (blank or null parent) with
		// CONNECT BY, which drops menus not reachable from a root. It orders rows by parent, then
		// view_order.
		sSQL = "select menu_id,menu_name,parent_menu_id,flag from ( "+sSQL+" ) a "
			 + " start with a.parent_menu_id = ' ' or a.parent_menu_id is null "
			 + " connect by prior a.menu_id = a.parent_menu_id "
			 + " order by  a.parent_menu_id,a.view_order ";
				                
		CommUtil.WriteLog(0, sSQL);
		// buildArrayListMsg is given dbConn and runs each query itself, so stmt is used only for
		// the teller lookup above.
		rsp8011.alm_menu_info = CommUtil.buildArrayListMsg(dbConn, sSQL);
		//查询有分支机构的客户类型列表
		sSQL = " select distinct "
			+ "        tmp1.branch_id, "
			+ "        tmp1.branch_name, "
			+ "        tmp1.branch_level, "
			+ "        tmp1.parent_branch_id, "
			+ "        tmp1.cust_type_id, "
			+ "        tmp1.cust_type_name, "
			+ "        decode(tmp2.flag,1,1,0) flag  from ( "
			+ " select "
			+ "       b.branch_id, "
			+ "       b.branch_name, "
			+ "       b.branch_level, "
			+ "       b.parent_branch_id, "
			+ "       cti.cust_type_id, "
			+ "       cti.cust_type_name, "
			+ "       0 as flag "
			+ " from branch_info b,cust_type_info cti "
			+ " where b.branch_id=cti.branch_id(+) "
			+ " start with b.branch_id= '"+escapeSql(req8011.branch_id)+"' "
			+ " connect by prior b.branch_id = b.parent_branch_id  "
			+ " order by b.branch_level) tmp1, " 
			+ " (select  "
			+ "       cti.cust_type_id, "
			+ "       cti.cust_type_name, "
			+ "       1 as flag "
			+ " from cust_type_info cti,teller_cust_type_right tctr "
			+ " where cti.cust_type_id=tctr.cust_type_id(+) "
			+ " and tctr.teller_id='"+escapeSql(req8011.teller_id)+"') tmp2 "
			+ " where tmp1.cust_type_id=tmp2.cust_type_id(+) " 
			+ " order by tmp1.branch_level ";
		// The query walks the requested branch and all its descendants, outer-joining customer
		// types so branches with none still appear. It then flags the types the teller has a right
		// to, ordered by branch level.
		CommUtil.WriteLog(0, sSQL);
		rsp8011.alm_custtype_list = CommUtil.buildArrayListMsg(dbConn, sSQL);
		//查询机构特殊权限和操作员特殊权限
		sSQL = " select  distinct"
				+ "        tmp1.spec_right_id, "
				+ "        tmp1.spec_right_name, "
				+ "        decode(tmp2.flag,1,1,0) flag  from ( "
				+ " select "
				+ "         sri.spec_right_id, "
				+ "        sri.spec_right_name, "
				+ "        0 as flag "
				+ "  from spec_right_info sri,branch_spec_right bsr "
				+ " where sri.spec_right_id=bsr.spec_right_id "
				+ "   and bsr.branch_id ='"+escapeSql(req8011.branch_id)+"' ) tmp1, "
				+ " ( "
				+ " 	select  "
				+ "        sri.spec_right_id, "
				+ "        sri.spec_right_name, "
				+ "        1 as flag         "
				+ " 	from spec_right_info sri,teller_role r ,role_spec_right mr "
				+ " 	where sri.spec_right_id = mr.spec_right_id and r.role_id=mr.role_id "
				+ "   	and r.teller_id='"+escapeSql(req8011.teller_id)+"'  ) tmp2 "
				+ " where tmp1.spec_right_id=  tmp2.spec_right_id(+) "
				+ " order by tmp1.spec_right_id ";
		// Special rights granted to the branch, with flag 1 where one of the teller's roles also
		// grants them.
		CommUtil.WriteLog(0, sSQL);
		rsp8011.alm_rightinfo_list = CommUtil.buildArrayListMsg(dbConn, sSQL);
		// 取得操作员拥有的角色列表
		sSQL = " select distinct t.role_id from teller_role t, role_info r where t.role_id = r.role_id"
				+ " and t.teller_id='"+escapeSql(req8011.teller_id)+"'";
		CommUtil.WriteLog(0, sSQL);
		// Only roles that exist in role_info are returned.
		rsp8011.alm_role_id = CommUtil.buildArrayListMsg(dbConn, sSQL);
	}
	private void doTryListMenu() throws java.sql.SQLException, GessException, Exception {		
		// An empty list would produce "in ()", which is invalid SQL, so it is rejected first.
		if(req8011.alm_role_id.size() <= 0){
			throw new GessException(GessErrCode.HJ9999, "角色列表不能为空");
		}
		String sql_role_id_list = "";
		// The list is built as quoted, trimmed ids separated by commas, e.g. [R1, R2] gives " 'R1'
		// , 'R2' ".
		for (int i = 0; i < req8011.alm_role_id.size(); i++) {
			if (!"".equals(sql_role_id_list))
				sql_role_id_list += ",";
			sql_role_id_list += " '"
					+ escapeSql(req8011.alm_role_id.get(i).toString().trim()) + "' ";
		}
		//取得该机构、该权限分配的所有菜单
		sSQL = "select distinct  s.menu_id,s.menu_name,s.parent_menu_id,1 flag , s.view_order "
			+ " from menu_branch_right b,menu_info s,menu_role_right r"
			+ " where b.menu_id=s.menu_id "
			+ " and b.branch_id='"+escapeSql(req8011.branch_id)+"' "
			+ " and r.menu_id=s.menu_id "
			+ " and r.role_id in ("+sql_role_id_list+") "
			+ " order by s.parent_menu_id,s.view_order ";
		// Menus assigned both to the branch and to any given role, with flag fixed at 1. Unlike
		// doSearch, the list is flat, with no tree walk.
		CommUtil.WriteLog(0, sSQL);
		rsp8011.alm_menu_info = CommUtil.buildArrayListMsg(dbConn, sSQL);

		//查询机构特殊权限和操作员特殊权限
		sSQL = "select distinct s.spec_right_id,s.spec_right_name,1 flag  "
			+	" from branch_spec_right b,spec_right_info s,role_spec_right r"
			+ " where b.spec_right_id=s.spec_right_id "
			+ " and b.branch_id='"+escapeSql(req8011.branch_id)+"' "
			+ " and r.spec_right_id=s.spec_right_id "
			+ " and r.role_id in ("+sql_role_id_list+")"
			+ " order by s.spec_right_id ";
		// The same branch-and-role intersection is applied to special rights.
		CommUtil.WriteLog(0, sSQL);
		rsp8011.alm_rightinfo_list = CommUtil.buildArrayListMsg(dbConn, sSQL);
	}
}
