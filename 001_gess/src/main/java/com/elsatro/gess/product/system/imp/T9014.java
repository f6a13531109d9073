/*
 * Loads one customer group for editing: its header row, the customers of a branch, and the
 * accounts already in the group. proc parses the request, opens a Statement that clear() later
 * closes, accepts only oper_flag 1, and serialises the response. doSearch runs three queries in
 * order. The first goes through stmt and keeps its ResultSet in the rs field; the other two go
 * through CommUtil.buildArrayListMsg on dbConn.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9014;
import com.elsatro.gess.product.msg.rsp.RspT9014;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9014 extends TransBase {
	ReqT9014 req9014 = new ReqT9014();
	RspT9014 rsp9014 = new RspT9014();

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
		req9014.Parse(sbReqMsgBody);

		// Only the header query in doSearch uses this statement. Its result set is kept in the rs
		// field so that clear() can close both.
		stmt = dbConn.createStatement();

		if (req9014.oper_flag == 1) {
			doSearch();
		} else {
			throw new GessException(GessErrCode.HJ0002, "\u62a5\u6587\u63a5\u53e3\u4e2d\u64cd\u4f5c\u6807\u8bc6\u9519\u8bef");
		}

		rsp9014.oper_flag = req9014.oper_flag;
		this.sbRspMsgBody = rsp9014.toStringBuffer();
	}

	private void doSearch() throws SQLException, GessException, Exception {
		//查询客户分组信息
		sSQL =" select  i.cust_type_id, \n" 
			 +"  \t\ti.cust_type_name, \n"  
			 +"  \t\ti.branch_id \n"
			 +"  from cust_type_info i \n"
			 +"  where i.cust_type_id = '"+escapeSql(req9014.cust_type_id)+"'";
		CommUtil.WriteLog(1, sSQL);
		rs=stmt.executeQuery(sSQL);
		String cust_type_id="";
		String cust_type_name="";
		String branch_id="";
		// Only the first matching row is read. If the id is unknown, the response group fields
		// keep their defaults and the later queries still run.
		if (rs.next()) {
			cust_type_id=CommUtil.getNvlString(rs, "cust_type_id");
			cust_type_name=CommUtil.getNvlString(rs, "cust_type_name");
			branch_id=CommUtil.getNvlString(rs, "branch_id");	
			rsp9014.cust_type_id = cust_type_id;
			rsp9014.cust_type_name =cust_type_name;
			rsp9014.branch_id =branch_id;
		}
		
		// Candidate customers are chosen by the branch_id sent in the request, not by the branch
		// read from the group row above.
		sSQL = " select i.acct_no,i.cust_abbr \n"
			 + " from cust_info i \n"
			 + " where i.branch_id='"+escapeSql(req9014.branch_id)+"'";
		CommUtil.WriteLog(1, sSQL);
		

		rsp9014.alm_branch_cust_type = CommUtil.buildArrayListMsg(dbConn, sSQL);
		
		
		// Pairs detail rows of the requested group with the customer rows AccessCtrl lets this
		// operator see, matched on acct_no, so accounts outside the operator's access are left
		// out.
		sSQL = " select c.acct_no,c.cust_abbr \n"
			 + " from cust_type_info_detail ci,"
			 + AccessCtrl.getAccessNormalCustInfoSql(TReqMsg)+" c \n"
			 + " where ci.acct_no(+)=c.acct_no \n"
			 + "   and ci.cust_type_id='"+escapeSql(req9014.cust_type_id)+"'";
		CommUtil.WriteLog(1, sSQL);
		rsp9014.alm_cust_type=CommUtil.buildArrayListMsg(dbConn, sSQL);
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
