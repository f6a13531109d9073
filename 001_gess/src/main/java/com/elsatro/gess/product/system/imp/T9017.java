/*
 * Maintains rows of broker_info. proc parses the request, opens one Statement on the shared
 * connection and dispatches on oper_flag to search, add, modify or delete. Every branch builds its
 * SQL by pasting request values through esc. The last query text is kept in sSQL and the last
 * cursor in rs, and clear closes both after the transaction. Once an add, modify or delete returns
 * without throwing, a broker_info update broadcast is raised. The reply echoes oper_flag, and
 * search rows go back in htm_result.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.dbmap.item.t_broker_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9017;
import com.elsatro.gess.product.msg.rsp.RspT9017;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9017 extends TransBase {

	ReqT9017 req9017 = new ReqT9017();
	RspT9017 rsp9017 = new RspT9017();

	/**
	 * stmt is created once in proc and shared by every query of the request; rs holds only the
	 * most recently opened result set.
	 */
	Statement stmt = null;
	ResultSet rs = null;

	String sSQL = "";

	/**
	 * Either field can still be null here if proc failed before creating it, so each close is
	 * guarded.
	 */
	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}

	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req9017.Parse(sbReqMsgBody);

		stmt = this.dbConn.createStatement();

		// Flags outside 1 to 4 end with HJ0002 before any SQL is executed.
		if (req9017.oper_flag == 1) { // 查询
			doSearch();
		} else if (req9017.oper_flag == 2) { // 新增
			doAdd();
		} else if (req9017.oper_flag == 3) { // 修改
			doModify();
		} else if (req9017.oper_flag == 4) { // 删除
			doDelete();
		} else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		// 向广播器中添加更新广播
		if (req9017.oper_flag != 1) {
			CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "broker_info");
		}

		rsp9017.oper_flag = req9017.oper_flag;

		// 返回
		sbRspMsgBody = rsp9017.toStringBuffer();

	}

	// 单引号加倍，使请求值留在SQL字符串常量内
	private static String esc(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private void doSearch() throws SQLException, GessException, Exception {
		String bankNO = "";
		bankNO = this.req9017.bank_no;
		// An empty bank_no falls back to the bank of the caller's branch unless that branch has
		// branch_level 1, in which case no bank filter is added; for example, a level-2 caller
		// whose branch has bank_no B gets only rows with bank_no = 'B'.
		if (bankNO.equals("")) {
			t_branch_info tbi = DbMap.memTab_branch_info
					.getBranchInfo(TReqMsg.branch_id);
			if (tbi.branch_level != 1) {
				bankNO = tbi.bank_no;
			}
		}
		sSQL = " select broker_id,                                 \t  \n"
				+ "        broker_name,                               \t  \n"
				+ "        bank_no,                              \t  \n"
				+ "        branch_id,                              \t  \n"
				+ "        sex,                              \t  \n"
				+ "        cert_type,\t                           \t  \n"
				+ "        cert_num,\t                           \t  \n"
				+ "        addr,\t                           \t  \n"
				+ "        zip_code,\t                           \t  \n"
				+ "        mp,\t\t                           \t  \n"
				+ "        tel,\t\t                           \t  \n"
				+ "        tax,\t\t                           \t  \n"
				+ "        email,\t\t                           \t  \n"
				+ "        memo\t                           \t\t\t  \n"
				+ " from   broker_info       where 1=1                       \t  \n";

		// broker_id and broker_name match as substrings through LIKE '%value%', while branch_id
		// and bank_no must match exactly; each filter is added only for a non-empty value.
		if (this.req9017.broker_id.length() > 0) {
			sSQL += "  and  broker_id like '%" + esc(this.req9017.broker_id)
					+ "%' \n";
		}

		if (this.req9017.broker_name.length() > 0) {
			sSQL += "   and  broker_name like '%" + esc(this.req9017.broker_name)
					+ "%' \n";
		}

		if (this.req9017.branch_id.length() > 0) {
			sSQL += "   and  branch_id   = '" + esc(this.req9017.branch_id) + "'\t";
		}
		if (bankNO.length() > 0) {
			sSQL += "   and  bank_no   = '" + esc(bankNO) + "'\t";
		}
		// This branch restriction is always appended, whatever filters came before, limiting rows
		// to the id list AccessCtrl builds from the request header and branch_id.
		sSQL += "   and  branch_id in "
				+ AccessCtrl.getSubBranchIDSql(TReqMsg, this.req9017.branch_id);

		sSQL += " order by  broker_id ";

		CommUtil.WriteLog(0, sSQL);
		// The finished query runs through CommUtil on dbConn rather than on stmt, so rs is not set
		// by a search.
		rsp9017.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	private void doAdd() throws SQLException, GessException, Exception {
		// 参数校验
		if (req9017.broker_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ5010, "请输入客户经理编号");
		}
		if (req9017.broker_name.length() <= 0) {
			throw new GessException(GessErrCode.HJ5010, "请输入客户经理名称");
		}
		if (req9017.bank_no.length() <= 0) {
			throw new GessException(GessErrCode.HJ5010, "请输入银行代码");
		}
		if (req9017.branch_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ5010, "请输入所属代理机构");
		}
		if (req9017.sex.length() <= 0) {
			throw new GessException(GessErrCode.HJ5010, "请输入性别");
		}
		if (req9017.cert_type.length() <= 0) {
			throw new GessException(GessErrCode.HJ5010, "请输入证件类型");
		}
		if (req9017.cert_num.length() <= 0) {
			throw new GessException(GessErrCode.HJ5010, "请输入证件号码");
		}

		// A broker_id already present in broker_info aborts the add before anything is inserted.
		sSQL = "select broker_id from broker_info where broker_id = '"
				+ esc(req9017.broker_id) + "' ";
		rs = stmt.executeQuery(sSQL);
		if (rs.next()) {
			throw new GessException(GessErrCode.HJ5010, "客户经理身份证重复");
		}

		// 在客户经理信息表中增加一条纪录
		InsertSql is = new InsertSql("broker_info");

		is.add("broker_id", req9017.broker_id);
		is.add("broker_name", req9017.broker_name);
		is.add("bank_no", req9017.bank_no);
		is.add("branch_id", req9017.branch_id);
		is.add("sex", req9017.sex);
		is.add("CERT_TYPE", req9017.cert_type);
		is.add("cert_num", req9017.cert_num);
		is.add("addr", req9017.addr);
		is.add("zip_code", req9017.zip_code);
		is.add("mp", req9017.mp);
		is.add("tel", req9017.tel);
		is.add("tax", req9017.tax);
		is.add("email", req9017.email);
		is.add("memo", req9017.memo);

		// getInsertSql is called twice on the same builder, once for the log line and once for
		// execution.
		CommUtil.WriteLog(1, is.getInsertSql());

		stmt.executeUpdate(is.getInsertSql());

	}

	private void doModify() throws SQLException, GessException, Exception {

		// Existence is checked against the in-memory table DbMap.memTab_broker_info rather than by
		// a query; an unknown id fails with HJ5010 and nothing is updated.
		t_broker_info tbi = DbMap.memTab_broker_info.getBrokerInfo(req9017.broker_id);
		if (tbi != null) {
			// A change of branch_id is refused while any account linked to this broker in
			// acct_broker_info has a cust_info acct_stat other than '4'; when the branch is
			// unchanged this query is skipped.
			if(!tbi.branch_id.equals(req9017.branch_id))
			{
				  sSQL="select a.acct_no from acct_broker_info a,cust_info b where a.acct_no=b.acct_no and a.broker_id='"+esc(req9017.broker_id)+"' and b.acct_stat !='"+"4"+"'";
				  rs=stmt.executeQuery(sSQL);
				  if(rs.next())
				  		{
				  		   throw new GessException(GessErrCode.HJ5010, "该客户经理下尚存在未注销客户，不能修改代理机构");
				  		} 
			}
			
			// Every column except broker_id is overwritten, so an empty request field blanks the
			// stored value.
			sSQL = " update broker_info set     " 
			+ "broker_name='"+ esc(req9017.broker_name)+ "',"
			+ "bank_no='" + esc(req9017.bank_no)+ "', "
			+ "branch_id='" + esc(req9017.branch_id)+ "', "
			+ "sex='" + esc(req9017.sex)+ "', "
			+ "cert_type='" + esc(req9017.cert_type)+ "', "
			+ "cert_num='" + esc(req9017.cert_num)+ "', "
			+ "addr='" + esc(req9017.addr)+ "', " 
			+ "zip_code='" + esc(req9017.zip_code)+ "', "
			+ "mp='" + esc(req9017.mp)+ "', "
			+ "tel='" + esc(req9017.tel)+ "', "
			+ "tax='" + esc(req9017.tax)+ "', " 
			+ "email='" + esc(req9017.email)+ "', "
			+ "memo='" +esc(req9017.memo)+"' " 
			+ "where broker_id='" + esc(req9017.broker_id) + "'";
			
			CommUtil.WriteLog(1, sSQL);
			stmt.executeUpdate(sSQL);
		}else{
			throw new GessException(GessErrCode.HJ5010, "更新客户经理信息失败!");
		}

	}

	private void doDelete() throws SQLException, GessException, Exception {

		// Deleting needs the broker to exist and to have no rows in ACCT_BROKER_INFO or
		// CUST_INFO_REQU_FLOW; the first table that has a match aborts the delete.
		sSQL = "select broker_id " + " from broker_info    " + "\n where broker_id='" + esc(req9017.broker_id) + "'";
		rs = stmt.executeQuery(sSQL);
		if (!rs.next()) {
			throw new GessException(GessErrCode.HJ5010, "不存在该客户经理代码，不能执行删除操作");
		}

		String t[] = { "ACCT_BROKER_INFO", "CUST_INFO_REQU_FLOW"};
		for (int i = 0; i < t.length; i++) {
			sSQL = " select broker_id from  "+t[i]+"  where broker_id='" + esc(req9017.broker_id) + "'";
			rs = stmt.executeQuery(sSQL);
			if (rs.next()) {
				throw new GessException(GessErrCode.HJ5010, "该客户经理代码下存在客户，不允许删除！");
			}
		}

		sSQL = "delete from broker_info  where broker_id='" + esc(req9017.broker_id) + "'";
		stmt.executeUpdate(sSQL);
		// The statement is logged only after executeUpdate returns, so a failed delete leaves no
		// log line.
		CommUtil.WriteLog(1, sSQL);

	}

}
