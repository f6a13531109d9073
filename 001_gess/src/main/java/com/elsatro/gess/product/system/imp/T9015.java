/*
 * Maintains customer groups. oper_flag 1 creates a group with its member accounts and grants it to
 * the creator. Flag 2 rewrites a group's name, branch and member list, and flag 3 deletes a group
 * with its open-account and rights rows. proc parses the request, opens one Statement shared by
 * all three actions, dispatches, then echoes the flag in the response. Every write is a plain SQL
 * string run through stmt, either concatenated with escapeSql or built by InsertSql.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_type_info;
import com.elsatro.gess.product.msg.req.ReqT9015;
import com.elsatro.gess.product.msg.rsp.RspT9015;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9015 extends TransBase {
	ReqT9015 req9015 = new ReqT9015();
	RspT9015 rsp9015 = new RspT9015();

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
		req9015.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();

		if (req9015.oper_flag == 1) {
			doAdd();
		} else if (req9015.oper_flag == 2) {
			doModify();
		} else if (req9015.oper_flag == 3) {
			doDelete();
		} else {
			throw new GessException(GessErrCode.HJ0002, "\u62a5\u6587\u63a5\u53e3\u4e2d\u64cd\u4f5c\u6807\u8bc6\u9519\u8bef");
		}
		rsp9015.oper_flag = req9015.oper_flag;
		this.sbRspMsgBody = rsp9015.toStringBuffer();
	}

	private void doAdd() throws SQLException, GessException, Exception {

		// 判断该客户分组是否已经存在
		sSQL = " select cust_type_id                         \n"
				+ " from   cust_type_info                       \n"
				+ " where cust_type_id= '" + escapeSql(req9015.cust_type_id) + "'";
		rs = stmt.executeQuery(sSQL);
		// Existence is decided by DbMap.memTab_cust_type_info. A hit throws HJ5010 before any
		// insert runs.
		t_cust_type_info tcti = DbMap.memTab_cust_type_info
				.getCustTypeInfo(req9015.cust_type_id);
		if (tcti != null) {
			throw new GessException(GessErrCode.HJ5010, "\u8be5\u5ba2\u6237\u5206\u7ec4\u5df2\u7ecf\u5b58\u5728");
		}

		// 保存信息
		InsertSql is = new InsertSql("cust_type_info");
		is.add("CUST_TYPE_ID", req9015.cust_type_id);
		is.add("CUST_TYPE_NAME", req9015.cust_type_name);
		is.add("BRANCH_ID", req9015.branch_id);
		// The creator's terminal type and user id fill both the O_ and M_ columns, so a new group
		// shows its creator and last modifier as the same user.
		is.add("O_TERM_TYPE", TReqMsg.term_type);
		is.add("O_TELLER_ID", TReqMsg.user_id);
		is.addCurrDate("O_DATE");
		is.add("M_TERM_TYPE", TReqMsg.term_type);
		is.add("M_TELLER_ID", TReqMsg.user_id);
		is.addCurrDate("M_DATE");
		CommUtil.WriteLog(1, is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());

		// 提价客户帐号信息进入用户详细表
		for (int i = 0; i < req9015.alm_cust_type.size(); i++) {
			// Each list element becomes one detail row, converted with String.valueOf, and an
			// empty list adds no members. The positional VALUES list requires
			// cust_type_info_detail to have exactly these two columns, in this order.
			sSQL = "insert into cust_type_info_detail values('"
					+ escapeSql(req9015.cust_type_id) + "','" + escapeSql(String.valueOf(req9015.alm_cust_type.get(i))) + "')  \n";
			CommUtil.WriteLog(1, sSQL);
			stmt.executeUpdate(sSQL);
		}
		// 将该客户分组的所有权限赋给添加改分组的人员 
		is = new InsertSql("teller_cust_type_right");
		is.add("teller_id", TReqMsg.user_id);
		is.add("cust_type_id", req9015.cust_type_id);
		CommUtil.WriteLog(1, is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());

	}

	private void doModify() throws SQLException, GessException, Exception {
		// 更新客户分组信息
		sSQL = " update cust_type_info set cust_type_name='"
				+ escapeSql(req9015.cust_type_name)
				+ "',"
				+ "branch_id='"
				+ escapeSql(req9015.branch_id)
				+ "',m_term_type='"
				+ escapeSql(TReqMsg.term_type)
				+ "',"
				+ "m_teller_id='"
				+ escapeSql(TReqMsg.user_id)
				+ "',m_date=sysdate where cust_type_id='"
				+ escapeSql(req9015.cust_type_id) + "'";
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);

		// 删除该客户分组原有的明细,保存最新客户分组的帐号信息
		sSQL = "delete from cust_type_info_detail where cust_type_id='"
				+ escapeSql(req9015.cust_type_id) + "'";
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);

		for (int i = 0; i < req9015.alm_cust_type.size(); i++) {
			sSQL = "insert into cust_type_info_detail values('"
					+ escapeSql(req9015.cust_type_id) + "','" + escapeSql(String.valueOf(req9015.alm_cust_type.get(i))) + "')  \n";
			CommUtil.WriteLog(1, sSQL);
			stmt.executeUpdate(sSQL);
		}
	}

	private void doDelete() throws SQLException, GessException, Exception {

		//判断该分组是否存在
		t_cust_type_info tcti = DbMap.memTab_cust_type_info
				.getCustTypeInfo(req9015.cust_type_id);
		// 检查客户分组明细表中是否仍有该分组的记录
		checkConstraint("cust_type_info_detail ", "\u6709\u5ba2\u6237\u6b63\u5728\u4f7f\u7528\u8be5\u5ba2\u6237\u5206\u7ec4\uff0c\u4e0d\u80fd\u5220\u9664\uff01");

		// Rows in OPEN_ACCT_CUST_TYPE and teller_cust_type_right that name the group are removed
		// before the cust_type_info row itself.
		if (tcti != null) {
			
			//删除开户客户分组信息
			sSQL = "delete from OPEN_ACCT_CUST_TYPE where cust_type_id='"
				+ escapeSql(req9015.cust_type_id) + "'";
			CommUtil.WriteLog(1, sSQL);
			stmt.executeUpdate(sSQL);
			
			//删除客户分配权限信息
			sSQL = "delete from teller_cust_type_right where cust_type_id='"
				+ escapeSql(req9015.cust_type_id) + "'";
			CommUtil.WriteLog(1, sSQL);
			stmt.executeUpdate(sSQL);
			
			//删除客户分组信息
			sSQL ="delete from cust_type_info        \n"
				+" where cust_type_id='"+escapeSql(req9015.cust_type_id)+"'";
			CommUtil.WriteLog(1, sSQL);
			stmt.executeUpdate(sSQL);
			
			
		} else {
			// An id missing from DbMap.memTab_cust_type_info throws HJ5010, and none of the
			// deletes run.
			throw new GessException(GessErrCode.HJ5010, "\u4e0d\u5b58\u5728\u8be5\u5ba2\u6237\u5206\u7ec4\uff0c\u4e0d\u80fd\u6267\u884c\u5220\u9664\u64cd\u4f5c");
		}
	}
	
	/**
	 * Delegates to CommUtil.checkTableConstraint, always keyed on the cust_type_id column and the
	 * request's group id, and passes sHintInfo through.
	 */
	private void checkConstraint(String sTableName, String sHintInfo)
	throws GessException, Exception {
		CommUtil.checkTableConstraint(dbConn, sTableName, "cust_type_id",
				req9015.cust_type_id, sHintInfo);
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubles single quotes so that a'b stays one literal, 'a''b'. A null value passes through
		// and is concatenated as null.
		return value == null ? null : value.replace("'", "''");
	}
}
