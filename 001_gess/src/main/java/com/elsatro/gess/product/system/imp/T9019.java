/*
 * Reads operation log entries from the union of operate_log_info and his_operate_log_info. Flag 1
 * lists entries in a date range, restricted by the caller's branch access, and flag 2 returns the
 * stored request and response messages of one entry. Any other flag fails with HJ0002. A single
 * Statement serves the request, and clear closes it together with the last result set.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.common.DynamicSqlUtil;
import com.elsatro.gess.product.msg.req.ReqT9019;
import com.elsatro.gess.product.msg.rsp.RspT9019;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import java.util.Base64;

public class T9019 extends TransBase {
	ReqT9019 req9019 = new ReqT9019();
	RspT9019 rsp9019 = new RspT9019();
	
	Statement stmt = null;
	ResultSet rs = null;
	
	String sSQL = "";
	
	@Override
	protected void clear() throws SQLException, Exception {
		if(stmt != null) stmt.close();
		if(rs != null) rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req9019.Parse(sbReqMsgBody);

		stmt = this.dbConn.createStatement();
		
		if( req9019.oper_flag == 1 ){			//查询
			doSearch();
		}else if(req9019.oper_flag == 2 ){	//查看订单详细信息
			doSearchDetail();
		}else{
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		}
		
		rsp9019.oper_flag = req9019.oper_flag;

		//返回
		sbRspMsgBody = rsp9019.toStringBuffer();
		
	}

	// 单引号加倍，使请求值留在SQL字符串常量内
	private static String esc(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private void doSearchDetail() throws SQLException, Exception {
		// All four values together pick the entry; if several rows match, only the first is read,
		// and if none match, both message fields stay as RspT9019 set them.
		sSQL = "select *                                        "
			+  "from (select * from operate_log_info                "
			+  "union                                         "
			+  "select * from his_operate_log_info)    "
			+  "where log_id = '" + esc(req9019.log_id) + "'            "
			+  "   \t and exch_date = '" + esc(req9019.exch_date) + "'  "
			+  "       and exch_code = '" + esc(req9019.exch_code) + "'  "
			+  "       and interface_mode = '" + esc(req9019.interface_mode) + "'  ";
		
		rs = stmt.executeQuery(sSQL);
		if(rs.next()){
			// Each message text is turned into bytes in the platform default charset and then
			// Base64-encoded for the reply.
			rsp9019.req_order_msg = Base64.getEncoder().encodeToString(CommUtil.getNvlString(rs, "req_order_msg").getBytes());
			rsp9019.rsp_order_msg = Base64.getEncoder().encodeToString(CommUtil.getNvlString(rs, "rsp_order_msg").getBytes());
		}
		
	}

	private void doSearch() throws SQLException, GessException, Exception{
		// (+) marks Oracle outer joins, so entries without a matching oper flag, term type or user
		// type still appear with null descriptions, while the plain join to exch_code_info drops
		// entries whose exch_code is not listed there. Entries with user_type '1' are kept only
		// when the teller's branch is in the AccessCtrl id list, and those with '2' only when the
		// customer account's branch is, so other user types never appear.
		sSQL = " select a.log_id,                           "
			+"a.exch_date,                        a.exch_time,                        "
			+"a.interface_mode,                   a.exch_code,                        "
			+"b.exch_remark,                      c.oper_name,                        "
			+"e.code_desc as term_type,           f.code_desc as user_type,           "
			+"a.user_id,                          a.authorize1,                       "
			+"a.authorize2,                       a.rsp_code,                         "
			+"a.rsp_msg                   from (select * from operate_log_info union select * from his_operate_log_info ) a,              "
			+"exch_code_info b,                   exch_oper_flag c ,                  "
			+"v_ct_term_type e ,                  v_ct_user_type f               "
			+"where a.exch_code = b.exch_code       "
			+"and a.exch_code = c.exch_code(+)       "
			+"and a.oper_flag = c.oper_flag(+)       "
			+"and a.term_type = e.code_id(+)         "
			+"and a.user_type = f.code_id(+)         "
			+"and a.exch_date >= <s_exch_date>    "
			+"and a.exch_date <= <e_exch_date>    "
			+"and ((a.user_type = '1' And exists(Select branch_id From teller_info Where teller_id = a.user_id And branch_id In " + AccessCtrl.getSubBranchIDSql(TReqMsg, "") + ")) "
			+"   Or (a.user_type = '2' And exists(Select branch_id From cust_info Where acct_no = a.user_id And branch_id In " + AccessCtrl.getSubBranchIDSql(TReqMsg, "") + "))) "
			+"   [term_type:and a.term_type = <term_type>] "
			+"   [user_type:and a.user_type = <user_type>] "
			+"   [user_id:and a.user_id = <user_id>] "	
			+"   [exch_code:and a.exch_code = <exch_code>] "
			+"   [interface_mode:and a.interface_mode = <interface_mode>] "
			+"   [exch_code:and a.exch_code = <exch_code>] "
			+" order by a.exch_date,a.exch_time ";

		// The template and the raw request body go to DynamicSqlUtil, which builds the list reply;
		// the angle-bracket placeholders and bracketed field:clause parts are left for it to
		// resolve from that request body.
		rsp9019.alm_result = DynamicSqlUtil.buildArrayListMsg(dbConn, sSQL, sbReqMsgBody.toString(), null, true);
		
	}
		
}
