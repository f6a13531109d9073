/*
 * Handles a login-verification request. proc accepts only operation flag 1 and runs doSecurity.
 * doSecurity looks up a customer, teller or node record by user type, rejects missing or blocked
 * users and checks the password. For customers and tellers it also fills the response with a
 * ranked business-server list from getBusiServerList. After a successful check it takes a session
 * number from getSessionId, creates a new secret key and inserts both into session_key. The pstmt
 * and rs fields are shared between doSecurity and clear, which closes them afterwards.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.common.security.SecretKeyMgr;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.common.DynamicSqlUtil;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.msg.req.ReqT8006;
import com.elsatro.gess.product.msg.rsp.RspT8006;
import com.elsatro.gess.trans.TransBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * @see 登录验证报文交易
 * @see 验证客户、操作员或节点的登录信息，并生成会话号和会话密钥
 */

public class T8006 extends TransBase {

	/**
	 * Next session sequence number, shared by every instance; -1 means it has not been seeded yet,
	 * so the first getSessionId call reads session_key and later calls only increment it in
	 * memory.
	 */
	private static long sCurrSessionId = -1;

	ReqT8006 req8006 = new ReqT8006();

	RspT8006 rsp8006 = new RspT8006();

	/**
	 * Kept as a field so clear can close the lookup statement even when doSecurity throws before
	 * its own close.
	 */
	PreparedStatement pstmt = null;

	ResultSet rs = null;

	String sSQL = "";

	/**
	 * Either field may still be null when the request failed before a query was prepared or
	 * executed.
	 */
	protected void clear() throws java.sql.SQLException, Exception {
		if (this.pstmt != null)
			this.pstmt.close();

		if (this.rs != null)
			this.rs.close();
	}

	protected void proc() throws java.sql.SQLException, GessException, Exception {
		req8006.Parse(sbReqMsgBody);

		// The flag is echoed into the response only after doSecurity succeeds, so a failed login
		// produces no response body here.
		if (req8006.oper_flag == 1) {
			doSecurity();

			rsp8006.oper_flag = req8006.oper_flag;
			sbRspMsgBody = rsp8006.toStringBuffer();
		} else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
	}

	private void doSecurity() throws java.sql.SQLException, GessException, Exception {
		// Customer branch: type 2 is a customer, matching the labelling used by getBusiServerList.
		if ("2".equals(req8006.user_type)) {
			// 如果客户类型为用银行号+卡号方式登录.....
			if (req8006.user_id_type.equals("2") && req8006.bank_no.length() > 0) {
					// With ID type 2 and a bank number, user_id is a card number matched against
					// account_no as given or with "00" appended; for example, "123" matches "123"
					// or "12300".
					sSQL = " select a.acct_no,a.bank_no, a.branch_id, a.exch_pwd, b.city_code , a.acct_stat "
						+"   from cust_info a, branch_info b "
						+"   where a.branch_id = b.branch_id "
						+"     and a.bank_no = ? "
						+ "    and ( a.account_no = ? " +  //卡号
							"          or a.account_no = ? " + //卡号00
						") ";
				pstmt = this.dbConn.prepareStatement(sSQL);
				pstmt.setString(1, req8006.bank_no);
				pstmt.setString(2, req8006.user_id);
				pstmt.setString(3, req8006.user_id + "00");
			}
			else{
				
				// Otherwise user_id must be the account number itself.
				sSQL = " select a.acct_no, a.bank_no, a.branch_id, a.exch_pwd, b.city_code , a.acct_stat "
					+ "   from cust_info a, branch_info b "
					+ "    where a.branch_id = b.branch_id "
					+ "      and a.acct_no = ?  ";
				
				pstmt = this.dbConn.prepareStatement(sSQL);
				pstmt.setString(1, req8006.user_id);
			}

			rs = pstmt.executeQuery();
			
			// Only the first matching row is read, so any further rows from the card query are
			// ignored.
			if (!rs.next())
				throw new GessException(GessErrCode.HJ9999, "用户不存在!");

			String acct_no = CommUtil.getNvlString(rs, "acct_no");
			String branch_id = CommUtil.getNvlString(rs, "branch_id");
			String exch_pwd = CommUtil.getNvlString(rs, "exch_pwd");
			String city_code = CommUtil.getNvlString(rs, "city_code");
			String acct_stat = CommUtil.getNvlString(rs, "acct_stat");
			// The request's bank_no only has to contain the cached branch's bank number as a
			// substring, not equal it; if the branch is not in the in-memory table, this check is
			// skipped.
			t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(branch_id);
			// 客户登录时，检查客户所在机构的银行是否与传入的银行代码相符
			if (tbi != null && req8006.bank_no.indexOf(tbi.bank_no) == -1) {
				throw new GessException(GessErrCode.HJ1000, "用户不存在!");
			}
			
			// Status checks run before the password check, so cancelled, frozen, reported-lost or
			// not-yet-effective customers are refused even with the right password.
			if ("4".equals(acct_stat))
				throw new GessException(GessErrCode.HJ1032, "客户["+req8006.user_id+"]已注销!");//注销客户不能登入.
			
			if ("3".equals(acct_stat))
				throw new GessException(GessErrCode.HJ1028, "客户["+req8006.user_id+"]已冻结!");//冻结客户不能登入.
			
			if ("2".equals(acct_stat))
				throw new GessException(GessErrCode.HJ1030, "客户["+req8006.user_id+"]已挂失!");//挂失客户不能登入.
			
		  if ("6".equals(acct_stat))
				throw new GessException(GessErrCode.HJ9999, "客户["+req8006.user_id+"]开户还未生效!");
			
			// 登入成功后统一用acct_no作为客户ID关联业务
			req8006.user_id = acct_no;
			
			// user_id now holds acct_no, so the password check and the session_key row both use
			// the account number, even for a card login.
			ManagerUtil.checkPassword(req8006.user_type, req8006.user_id, req8006.login_ip, req8006.user_pwd, exch_pwd);
			// Type "2" makes getBusiServerList keep only servers flagged for client use.
			rsp8006.htm_server_list = getBusiServerList("2", branch_id, city_code, req8006.net_envionment, req8006.net_agent);
		} else if ("1".equals(req8006.user_type)) {
			// Teller lookup by teller_id, joined to the teller's branch for the city code.
			sSQL = " select a.teller_id, a.teller_pwd, a.branch_id, b.city_code , a.teller_stat "
					+ " from teller_info a, branch_info b "
					+ " where a.branch_id = b.branch_id "
					+ "  and teller_id = ? ";
			pstmt = dbConn.prepareStatement(sSQL);
			pstmt.setString(1, req8006.user_id);
			rs = pstmt.executeQuery();
			if (!rs.next())
				throw new GessException(GessErrCode.HJ9999, "操作员[" + req8006.user_id + "]不存在.");

			String teller_pwd = CommUtil.getNvlString(rs, "teller_pwd");
			String branch_id = CommUtil.getNvlString(rs, "branch_id");
			String city_code = CommUtil.getNvlString(rs, "city_code");
			String teller_stat = CommUtil.getNvlString(rs, "teller_stat");

			// No other teller status blocks login; those tellers go on to the password check.
			if ("3".equals(teller_stat)) // 3-:-已注销
				throw new GessException(GessErrCode.HJ9999, "操作员已注销，不允许登录！");

			ManagerUtil.checkPassword(req8006.user_type, req8006.user_id, req8006.login_ip, req8006.user_pwd, teller_pwd);
			
			rsp8006.htm_server_list = getBusiServerList("1", branch_id, city_code, req8006.net_envionment, req8006.net_agent);
			
		} 
		// 用户类型 3:节点代理
		else if("3".equals(req8006.user_type)) {
			// A node's password is compared by exact string equality, and only when is_check_pwd
			// is "1"; nodes receive no server list.
			sSQL = "select password,is_check_pwd from node_info where node_id = ? ";
			pstmt = dbConn.prepareStatement(sSQL);
			pstmt.setString(1, req8006.user_id);
			rs = pstmt.executeQuery();
			if (!rs.next())
				throw new GessException(GessErrCode.HJ9999, "节点号[" + req8006.user_id + "]不存在.");
			
			String password = CommUtil.getNvlString(rs, "password");
			String is_check_pwd = CommUtil.getNvlString(rs, "is_check_pwd");
			if("1".equals(is_check_pwd) && !password.equals(req8006.user_pwd))
			  throw new GessException(GessErrCode.HJ9999, "密码不正确.");
		}
		else {
			// An unknown user type is rejected before any session is created.
			throw new GessException(GessErrCode.HJ9999, "用户类型标识错误");
		}

		pstmt.close();

		// 生成会话号和会话密钥并登记到会话表
		rsp8006.session_id = this.getSessionId(dbConn);
		rsp8006.session_key = SecretKeyMgr.createNewSecretKey();

		InsertSql is = new InsertSql("session_key");
		is.add("session_id      ", rsp8006.session_id);
		is.add("session_key     ", rsp8006.session_key);
		is.add("apply_term_type ", TReqMsg.term_type);
		is.add("apply_user_type ", req8006.user_type);
		is.add("apply_user_id   ", req8006.user_id);
		is.addCurrDate("apply_date");
		is.add("is_valid        ", "1");
		is.doInsert(dbConn);
	}

	/**
	 * @see 生成会话号
	 */
	private synchronized String getSessionId(Connection dbConn) throws java.sql.SQLException, Exception {
		// The class lock serialises access to the static counter across all T8006 instances; the
		// method's own lock covers only one instance.
		synchronized (T8006.class) {
		// Once the counter is seeded, the current value is returned with the application code
		// prefixed, and then the counter is advanced.
		if (T8006.sCurrSessionId != -1)
			return Constant.CFG_APPLICATION_CODE + String.valueOf(T8006.sCurrSessionId++);

		// 若序号未初始化，则从会话表中取最大序号
		String sSessionId = "100000000";

		Statement stmt = null;
		ResultSet rs = null;
		String sSql = "";
		try {
			stmt = dbConn.createStatement();

			// Takes the largest session_id for this application code, drops its first character
			// and adds one; with no rows, nvl supplies 1100000000, which gives 100000000 + 1 =
			// 100000001.
			sSql = "select substr(nvl(max(session_id),1100000000),2) + 1 as session_id "
					+ "from session_key where session_id like '" + Constant.CFG_APPLICATION_CODE + "%'";
			rs = stmt.executeQuery(sSql);

			if (rs.next())
				T8006.sCurrSessionId = CommUtil.getNvlLong(rs, "session_id");

			// Post-increment: this call uses the value read from the table, and the counter moves
			// on to the next one.
			sSessionId = String.valueOf(T8006.sCurrSessionId++);

			// 不足9位时，补足为以1开头的9位序号
			if (sSessionId.length() < 9) {
				sSessionId = "1" + CommUtil.FILL(sSessionId, '0', 8, 'L');
				T8006.sCurrSessionId = Integer.parseInt(sSessionId);
			}
		} finally {
			// Resources are closed in finally, so an SQL error during seeding still releases the
			// statement.
			if (stmt != null)
				stmt.close();

			if (rs != null)
				rs.close();
		}
		return Constant.CFG_APPLICATION_CODE + sSessionId;
		}
	}

	/**
	 * 将满足该用户的业务服务器列表作为响应报文传输 ReturnValue: 返回用户可以访问的所有业务服务器列表
	 * 
	 * @param user_type
	 * @param branch_id
	 * @param city_code
	 * @param net_envionment
	 * @param net_agent
	 * @return HashtableMsg
	 * @throws GessException
	 * @throws Exception
	 */
	protected HashtableMsg getBusiServerList(String user_type, String branch_id, String city_code,
			String net_envionment, String net_agent) throws GessException, Exception {
		String tmpSql = "";
		PreparedStatement tmpPstmt = null;
		try {
			// 设置特殊的查询SQL
			// 根据登录方式不同选择不同的业务服务器
			// 1 柜员，2 客户
			if ("2".equals(user_type)) {
				// The filter is appended inside the inner query: customers see only client-enabled
				// servers, and everyone else sees only manager-enabled ones.
				tmpSql = " and m.is_apply_client  = '1' ";
			} else {
				tmpSql = " and m.is_apply_manager  = '1' ";
			}
			
			// An empty network environment falls back to "2" before binding.
			if(net_envionment.length() <= 0){
				net_envionment = "2";
			}

			//根据登陆用户所在机构,找到所能访问的业务服务器,根据当前负载平衡情况整理出一个最优的业务服务器列表(条件可设置)
			//逻辑:
			//1:和用户的机构往上找,逐级往上按2个条件(业务服务器负载超过系统参数,机构级别/用户机构是否在申请范围内)将业务服务器排序
			
			String sSql = new StringBuilder(" select a.server_code, ") //服务器编号
				.append("         a.server_name, ") //服务器名称
				.append("         a.trans_ip, ") //业务接口IP
				.append("         a.trans_port, ") //业务接口端口号
				.append("         a.query_ip, ") //查询接口IP
				.append("         a.query_port, ") //查询接口端口号
				.append("         a.broadcast_ip, ") //推送接口IP
				.append("         a.broadcast_port, ") //推送接口端口号
				.append("         a.risk_trans_ip, ") //风险接口业务IP
				.append("         a.risk_trans_port, ") //风险接口业务端口号
				.append("         a.risk_broadcast_ip, ") //风险接口推送IP
				.append("         a.risk_broadcast_port ") //风险接口推送端口号
				.append("     from (select m.*, ")
				.append("                 (case when nvl(m.online_num,0) <= ? then n.branch_level else -1*nvl(m.online_num,0) end ) as branch_level , ")
				.append("                (case when instr(m.apply_net_agent, ? ) > 0 and nvl(m.online_num,0) <= ? ")
				.append("                       then 1 else 2 end) as is_apply_net_agent , ")
				.append("                (case when instr(m.apply_city_code, ? ) > 0  and nvl(m.online_num,0) <= ? ")
				.append("                      then 1 else 2 end) as is_apply_city ")
				.append("             from busi_server_info m, ")
				.append("                 ( select branch_id, branch_level ")
				.append("                   from branch_info ")
				.append("                   start with branch_id = ? ")
				.append("                   connect by prior parent_branch_id = branch_id ")
				.append("                 ) n ")
				.append("           where m.branch_id = n.branch_id ")
				.append("             and m.net_envionment = ?  ")
				.append(tmpSql)
				.append("         ) a  ")
				.append("  order by a.branch_level desc,  ")          //级别高的优先,负载最低的优先,可用IP最接近用户的优先
				.append("           a.is_apply_net_agent asc,  ")
				.append("           a.is_apply_city asc , ")
				.append("           nvl(online_num,0) asc   ").toString();
			
			//业务服务器能接起的最大值
			int iMaxNum = DbMap.memTab_system_para.getParaValueForInteger("BusinessServerMaxOnlineNum", 800);
			// The inner query walks up from the user's branch through its parents. A server within
			// the load limit ranks by that branch's level; an overloaded one gets minus its online
			// count, so with a limit of 800, a server with 900 online ranks at -900, below every
			// non-negative level, and busier ones rank lower. Ties are broken by net-agent match,
			// then city match, then lower load.
			tmpPstmt = this.dbConn.prepareStatement(sSql);
			// The load limit is bound three times, at 1, 3 and 5, once for each CASE; 2 is the net
			// agent, 4 the city, 6 the starting branch and 7 the environment.
			tmpPstmt.setInt(1, iMaxNum);
			tmpPstmt.setString(2, net_agent);
			tmpPstmt.setInt(3, iMaxNum);
			tmpPstmt.setString(4, city_code);
			tmpPstmt.setInt(5, iMaxNum);
			tmpPstmt.setString(6, branch_id);
			tmpPstmt.setString(7, net_envionment);

			// The message must be fully built from the statement before the finally block closes
			// it.
			return DynamicSqlUtil.buildHashtableMsg(tmpPstmt);
		} finally {
			if (tmpPstmt != null)
				tmpPstmt.close();
		}
	}
}
