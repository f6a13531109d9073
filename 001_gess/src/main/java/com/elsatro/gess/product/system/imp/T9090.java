/*
 * Reads or replaces the fee allotments of one branch and account type in branch_fare_allot.
 * oper_flag 1 joins the allotments with the product, fare type and fare mode lookups. oper_flag 2
 * deletes every row for that branch and account type, then inserts one row per entry of
 * alm_acct_fare_info and stamps each with the terminal type, user id and current date. The
 * Statement created in proc serves both paths and is closed in clear, and doModify itself issues
 * no commit.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.msg.req.ReqT9090;
import com.elsatro.gess.product.msg.rsp.RspT9090;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/** 
 * 代理商机构费用和模式分配(查询和修改)
 */
public class T9090 extends TransBase {

	private ReqT9090 req9090 = new ReqT9090();
	private RspT9090 rsp9090 = new RspT9090();
	private Statement stmt = null;
	private ResultSet rs = null;
	private String sSQL = "";

	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req9090.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();

		if (req9090.oper_flag == 1) {
			doSearch();

		} else if (req9090.oper_flag == 2) {
			doModify();
		} else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误!");
		}
		rsp9090.oper_flag = req9090.oper_flag;
		sbRspMsgBody = rsp9090.toStringBuffer();
	}

	private void doModify() throws Exception {

		// Both keys are checked before the delete, since that delete removes every row matching
		// them.
		if (req9090.branch_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "代理机构编号不能为空！");
		}
		if(req9090.acct_type.length() <= 0){
			throw new GessException(GessErrCode.HJ9999, "账户类型不能为空！");

		}
	
		sSQL = "delete from branch_fare_allot "
				+ " where branch_id = '" + req9090.branch_id.replace("'", "''") + "' "
				+ "  and acct_type = '" + req9090.acct_type.replace("'", "''") + "' ";

		//删除旧数据
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);

		//循环插入
		for (int i = 0; i < req9090.alm_acct_fare_info.size(); i++) {
			// Each entry holds prod_code, fare_type_id, fare_mode and fare_value at positions 0 to
			// 3, cast to String.
			ArrayList<?> temp = (ArrayList<?>) req9090.alm_acct_fare_info.get(i);
					
			InsertSql is = new InsertSql("branch_fare_allot");
			is.add("branch_id", req9090.branch_id);
			is.add("acct_type", req9090.acct_type);
			is.add("prod_code", (String) temp.get(0));
			is.add("fare_type_id", (String) temp.get(1));
			is.add("fare_mode", (String) temp.get(2));
			is.add("fare_value", (String) temp.get(3));			
			// is_contain_sub and in_branch_id come from the request and are the same on every
			// inserted row.
			is.add("is_contain_sub", req9090.is_contain_sub);
			
			is.add("in_branch_id", req9090.in_branch_id);		
			// m_term_type and m_teller_id are taken from TReqMsg's term_type and user_id, and
			// m_date from the current date.
			is.add("m_term_type", TReqMsg.term_type);
			is.add("m_teller_id", TReqMsg.user_id);
			is.addCurrDate("m_date");
			sSQL = is.getInsertSql();
			CommUtil.WriteLog(1, sSQL);
			stmt.executeUpdate(is.getInsertSql());
		}
	}

	private void doSearch() throws Exception {

		// The inner joins drop allotments whose product, fare type or fare mode has no lookup row.
		// fare_value is formatted with FM99999990.0999999999, keeping at least one decimal, so 2
		// shows as 2.0.
		sSQL = "select  bf.acct_type, bf.prod_code, pf.prod_name, bf.fare_type_id, tf.fare_type_desc, bf.fare_mode, "
					+ "bf.in_branch_id, bf.is_contain_sub, ct.code_desc fare_mode_name, "
					+ "to_char(bf.fare_value,'FM99999990.0999999999') fare_value "
				+" from branch_fare_allot bf,prod_code_def pf,fare_type_def tf,v_ct_fare_mode ct "
				+" where bf.prod_code=pf.prod_code "
				+" and bf.fare_type_id=tf.fare_type_id "
				+" and ct.code_id=bf.fare_mode "
				+" and bf.Branch_id = '" + req9090.branch_id.replace("'", "''") + "' "
				+ " and bf.acct_type = '" + req9090.acct_type.replace("'", "''") + "' ";
		CommUtil.WriteLog(0, sSQL);
		rsp9090.htm_branch_fare_allot = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}
}
