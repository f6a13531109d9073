/*
 * Maintains busi_server_info, whose rows hold a server code, its branch, and the addresses and
 * ports it serves. proc opens a Statement, parses the request into req9002 and dispatches on
 * oper_flag. A value of 1 lists every server ordered by server_code. A value of 2 checks the
 * required fields and uniqueness, then inserts. A value of 3 confirms the code exists, then
 * overwrites the other columns. A value of 4 confirms it exists, then deletes. Each lookup uses a
 * short-lived prepared statement closed before the next step, and only the insert runs on the
 * shared stmt. The response carries the echoed oper_flag plus htm_result for searches.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.msg.req.ReqT9002;
import com.elsatro.gess.product.msg.rsp.RspT9002;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9002 extends TransBase {

	ReqT9002 req9002 = new ReqT9002();
	RspT9002 rsp9002 = new RspT9002();

	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

	protected void proc() throws SQLException, GessException, Exception {

		// Created before Parse here, so even a malformed body leaves a statement for clear to
		// close.
		stmt = dbConn.createStatement();

		// parse req
		req9002.Parse(sbReqMsgBody);

		if (req9002.oper_flag == 1) {
			doSearch();
		} else if (req9002.oper_flag == 2) {
			doAdd();
		} else if (req9002.oper_flag == 3) {
			doModify();
		} else if (req9002.oper_flag == 4) {
			doDelete();
		} else {
			// Thrown for any oper_flag outside 1 to 4, leaving sbRspMsgBody unset by this method.
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		// build rsp
		rsp9002.oper_flag = req9002.oper_flag;

		sbRspMsgBody = rsp9002.toStringBuffer();
	}// end of proc

	private void doSearch() throws Exception{
		// online_num, which doAdd writes, is not selected, so the list shows configuration columns
		// only.
		sSQL = "select                 server_code        "+      
			   ",   server_name        "+
			   ",   branch_id          "+
			   ",   apply_net_agent    "+
			   ",   apply_city_code    "+
			   ",   is_apply_manager   "+
			   ",   is_apply_client    "+
			   ",   net_envionment     "+
			   ",   trans_ip           "+
			   ",   trans_port         "+
			   ",   query_ip           "+
			   ",   query_port         "+
			   ",   broadcast_ip       "+
			   ",   broadcast_port     "+
			   ",   risk_trans_ip      "+
			   ",   risk_trans_port    "+
			   ",   risk_broadcast_ip  "+
			   ",   risk_broadcast_port "+
			   "   from busi_server_info " +
			   " order by server_code" ;
		
		CommUtil.WriteLog(0, sSQL); 
		rsp9002.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	private void doAdd() throws SQLException,GessException, Exception {
		
		// Only these five fields are mandatory. Agent, city, environment, addresses and ports may
		// be empty and are inserted as sent.
		if(req9002.server_code.length()<=0) throw new GessException(GessErrCode.HJ9999,"请输入服务器代码");
		if(req9002.server_name.length()<=0) throw new GessException(GessErrCode.HJ9999,"请输入服务器名称");
		if(req9002.branch_id.length()<=0) throw new GessException(GessErrCode.HJ9999,"请输入所属代理机构");
		if(req9002.is_apply_manager.length()<=0) throw new GessException(GessErrCode.HJ9999,"请选择是否支持管理端");
		if(req9002.is_apply_client.length()<=0) throw new GessException(GessErrCode.HJ9999,"请选择是否支持客户端");
		
		sSQL = "select server_code from busi_server_info where server_code=?";
		PreparedStatement ps = dbConn.prepareStatement(sSQL);
		try {
			ps.setString(1, req9002.server_code);
			rs = ps.executeQuery();
			// A hit on the key aborts the add before any insert, so a duplicate server_code is
			// reported with its own message.
			if (rs.next()) {
				throw new GessException(GessErrCode.HJ9999,"该服务器代码已经存在");
			}
		} finally {
			ps.close();
		}
		
		InsertSql is = new InsertSql("busi_server_info");
		is.add("server_code        "    ,  req9002.server_code       );
		is.add("server_name        "    ,  req9002.server_name       );
		is.add("branch_id          "    ,  req9002.branch_id         );
		is.add("apply_net_agent    "    ,  req9002.apply_net_agent   );
		is.add("apply_city_code    "    ,  req9002.apply_city_code   );
		is.add("is_apply_manager   "    ,  req9002.is_apply_manager  );
		is.add("is_apply_client    "    ,  req9002.is_apply_client   );
		is.add("net_envionment     "    ,  req9002.net_envionment    );
		is.add("trans_ip           "    ,  req9002.trans_ip          );
		is.add("trans_port         "    ,  req9002.trans_port        );
		is.add("query_ip           "    ,  req9002.query_ip          );
		is.add("query_port         "    ,  req9002.query_port        );
		is.add("broadcast_ip       "    ,  req9002.broadcast_ip      );
		is.add("broadcast_port     "    ,  req9002.broadcast_port    );
		is.add("risk_trans_ip      "    ,  req9002.risk_trans_ip     );
		is.add("risk_trans_port    "    ,  req9002.risk_trans_port   );
		is.add("risk_broadcast_ip  "    ,  req9002.risk_broadcast_ip );
		is.add("risk_broadcast_port"    ,  req9002.risk_broadcast_port);
		// A new server always starts with online_num 0, because the request carries no value for
		// it.
		is.add("online_num         "    ,  0);
		
		CommUtil.WriteLog(1, is.getInsertSql()); 
		stmt.executeUpdate(is.getInsertSql());
	}

	private void doModify() throws SQLException, GessException{
		
		// Only the key is required for a modify. Every other column below is overwritten, so an
		// empty request field replaces the stored value instead of keeping it.
		if (req9002.server_code.length() <= 0)
			throw new GessException(GessErrCode.HJ9999, "请输入服务器代码");

		sSQL = "select server_code from busi_server_info where server_code=?";
		PreparedStatement ps = dbConn.prepareStatement(sSQL);
		try {
			ps.setString(1, req9002.server_code);
			rs = ps.executeQuery();
			// An unknown code fails here, so the update below only runs for a code that was just
			// found.
			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ9999, "该服务器代码不存在");
			}
		} finally {
			ps.close();
		}
		
		sSQL = "update busi_server_info set " +
			" server_name          =  ? , " +
			" branch_id            =  ? , " +
			" apply_net_agent      =  ? , " +
			" apply_city_code      =  ? , " +
		  	" is_apply_manager     =  ? , " +
			" is_apply_client      =  ? , " +
			" net_envionment       =  ? , " +
			" trans_ip             =  ? , " +
			" trans_port           =  ? , " +
			" query_ip             =  ? , " +
			" query_port           =  ? , " +
			" broadcast_ip         =  ? , " +
			" broadcast_port       =  ? , " +
			" risk_trans_ip        =  ? , " +
			" risk_trans_port      =  ? , " +
			" risk_broadcast_ip    =  ? , " +
			" risk_broadcast_port  =  ?   " +
			" where server_code = ?";

		CommUtil.WriteLog(1, sSQL); 
		ps = dbConn.prepareStatement(sSQL);
		try {
			// values are bound as text, as they were quoted in the statement before
			ps.setString(1, req9002.server_name);
			ps.setString(2, req9002.branch_id);
			ps.setString(3, String.valueOf(req9002.apply_net_agent));
			ps.setString(4, String.valueOf(req9002.apply_city_code));
			ps.setString(5, req9002.is_apply_manager);
			ps.setString(6, req9002.is_apply_client);
			ps.setString(7, String.valueOf(req9002.net_envionment));
			ps.setString(8, String.valueOf(req9002.trans_ip));
			ps.setString(9, String.valueOf(req9002.trans_port));
			ps.setString(10, String.valueOf(req9002.query_ip));
			ps.setString(11, String.valueOf(req9002.query_port));
			ps.setString(12, String.valueOf(req9002.broadcast_ip));
			ps.setString(13, String.valueOf(req9002.broadcast_port));
			ps.setString(14, String.valueOf(req9002.risk_trans_ip));
			ps.setString(15, String.valueOf(req9002.risk_trans_port));
			ps.setString(16, String.valueOf(req9002.risk_broadcast_ip));
			ps.setString(17, String.valueOf(req9002.risk_broadcast_port));
			// The key binds last, as parameter 18, because the where clause follows all 17 SET
			// placeholders. Adding a column means a new placeholder and a shift of this index.
			ps.setString(18, req9002.server_code);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	private void doDelete() throws SQLException,GessException,Exception{
		
		if(req9002.server_code.length()<=0) throw new GessException(GessErrCode.HJ9999,"请输入服务器代码");
		
		sSQL = "select server_code from busi_server_info where server_code=?";
		PreparedStatement ps = dbConn.prepareStatement(sSQL);
		// The lookup result is copied into exists inside the try, so the prepared statement can
		// close before ps is reused for the delete.
		boolean exists;
		try {
			ps.setString(1, req9002.server_code);
			rs = ps.executeQuery();
			exists = rs.next();
		} finally {
			ps.close();
		}
		if (exists) {
			sSQL = "delete from busi_server_info  where server_code=?";
			int num;
			ps = dbConn.prepareStatement(sSQL);
			try {
				ps.setString(1, req9002.server_code);
				// num is the count of rows removed, and it is written to the log together with the
				// statement.
				num = ps.executeUpdate();
			} finally {
				ps.close();
			}
			CommUtil.WriteLog(1, "删除"+num+"行："+sSQL); 
		} else {
			// Reached only when the lookup returned no row, so nothing is deleted.
			throw new GessException(GessErrCode.HJ9999,"服务器代码不存在");
		}
	}
}
