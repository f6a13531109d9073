/*
 * Authenticates a login request and builds its reply: proc parses the request body, and
 * doUserLogin picks a teller, customer or node path by user_type. Each path checks the caller,
 * records the login through ManagerUtil and fills rsp8001. Afterwards, and only if no
 * GessException was thrown, the shared system status fields are added. The fields pstmt, rs and
 * sSQL are reused from one query to the next, and clear() closes whatever they still hold. The
 * customer path replaces req8001.user_id with the account number, so every later query in that
 * path binds the account number and not the typed login id.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_system_stat;
import com.elsatro.gess.dbmap.item.t_teller_info;
import com.elsatro.gess.product.common.DynamicSqlUtil;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.msg.req.ReqT8001;
import com.elsatro.gess.product.msg.rsp.RspT8001;
import com.elsatro.gess.trans.TransBase;
import com.elsatro.gess.trans.TransService;

import java.io.File;
import java.nio.channels.SocketChannel;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

//用户登录
public class T8001 extends TransBase {
	// 请求、应答消息包实体类
	ReqT8001 req8001 = new ReqT8001();
	/**
	 * Filled field by field by the login methods and turned into sbRspMsgBody only at the end of
	 * proc.
	 */
	RspT8001 rsp8001 = new RspT8001();

	/**
	 * Shared by doTellerLogin and doNodeLogin; doTellerLogin sets it back to null after each close
	 * so clear() does not close it a second time.
	 */
	PreparedStatement pstmt = null;
	/**
	 * Set by doNodeLogin and also by sqlQueryInfo and sqlReportInfo, so clear() closes whichever
	 * result set was stored last.
	 */
	ResultSet rs = null;
	/**
	 * Holds the SQL text of the most recent query in this class; each step overwrites it.
	 */
	String sSQL = "";

	/**
	 * Closes the statement and result set still held in the fields; helpers that use local
	 * statements close those in their own finally blocks.
	 */
	@Override
	protected void clear() throws SQLException, Exception {
		if (pstmt != null)
			pstmt.close();

		if (rs != null)
			rs.close();

	}

	/**
	 * Handles only oper_flag 1; the response body is set only when the login succeeds, and any
	 * exception leaves it unset.
	 */
	@Override
	protected void proc() throws SQLException, GessException, Exception {
		// Must run first because every later step reads fields parsed into req8001.
		req8001.Parse(sbReqMsgBody);
		/**
		 * 操作标志为 1 时进行用户登录，
		 * 登录方式由用户类型决定：操作员、客户或节点
		 */
		if (req8001.oper_flag == 1) {
			/**
			 * 登陆报文处理
			 * 	 包括验证登陆IP地址，用户名、密码、访问权限、修改时长等。根据请求报文进行用户登陆。
			 */
			doUserLogin();
			/**
			 * 发送应答报文体给前置
			 */
			rsp8001.oper_flag = req8001.oper_flag;
			// Serialized after doUserLogin has filled every response field, including the common
			// status part.
			sbRspMsgBody = rsp8001.toStringBuffer();
		} else {
			// Any other flag value, such as 0 or 2, is rejected before any lookup is made.
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
	}

	// 用户登录的处理
	private void doUserLogin() throws SQLException, GessException, Exception {

		// Logs the id as typed; for customers it may later be replaced by the account number.
		CommUtil.WriteLog(0, "登录用户：[" + req8001.user_id + "]");

		// 用户登录的方式有三种，用户类型为 1，说明登录的是操作员；为 2，说明登录的是客户；为 3，登录的是节点。
		if ("1".equals(req8001.user_type)) {
			// user_type "1": teller login with IP range, status and password checks.
			doTellerLogin();
		} else if ("2".equals(req8001.user_type)) {
			// user_type "2": customer login looked up by bank number or account.
			doAcctLogin();
		} else if ("3".equals(req8001.user_type)) {
			// user_type "3": node login checked against node_info.
			doNodeLogin();
		} else {
			// Any other type fails here, before any system status is read.
			throw new GessException(GessErrCode.HJ5010, "用户类型不正确!");
		}

		/*
		 * 发送所有应答报文的公共部分的应答信息
		 */
		// 查询系统状态信息
		t_system_stat tss = DbMap.memTab_system_stat.getSystemStat();
		// Reached only when the type-specific login returned normally, so node logins also receive
		// these status fields.
		rsp8001.m_sys_stat = tss.m_sys_stat;	// 系统状态
		rsp8001.b_sys_stat = tss.b_sys_stat;	// 系统状态
		rsp8001.exch_date = tss.exch_date;		// 交易日期
		rsp8001.sys_date = tss.sys_date;		// 系统日期
		// Current exchange time formatted with ':' as the separator.
		rsp8001.exch_time = CommUtil.getExchTime(':');	// 交易时间
		rsp8001.last_exch_date = CommUtil.getLastExchDate();	// 上一交易日

	}

	/**
	 * 操作员登录方法
	 */
	private void doTellerLogin() throws SQLException, GessException, Exception {

		// 检查登录IP地址是否有登录权限
		if (!checkIp(req8001.login_ip))
			throw new GessException(GessErrCode.HJ9999, "IP地址[" + req8001.login_ip
					+ "]没有登录权限！");

		// 查询操作员信息表,获取操作员信息
		t_teller_info tti = DbMap.memTab_teller_info
				.getTellerInfo(req8001.user_id);
		// An unknown teller gets the same message as a wrong password, so the reply does not
		// reveal which check failed.
		if (tti == null)
			throw new GessException(GessErrCode.HJ9999, "用户名或密码不正确!");

		// 判断操作员状态
		if (!"1".equals(tti.teller_stat))
			throw new GessException(GessErrCode.HJ9999, "操作员已挂失或者注销!");

		// 验证操作员密码的有效性
		ManagerUtil.checkPassword(req8001.user_type, req8001.user_id,
				req8001.login_ip, req8001.user_pwd, tti.teller_pwd);

		// 检查修改密码时间
		// 修改密码时间间隔，如果达到这个天数，那么返回 1 通知前端需要修改密码
		int invDate = DbMap.memTab_system_para
				.getParaValueForInteger(
						"PasswardChangeIntervalDateOfTeller", 30);

		// Compared with the interval parameter, which defaults to 30 when not configured; 30 >= 30
		// gives "1" and 29 gives "0".
		if (tti.pwd_change_date >= invDate) {
			// 需要修改密码
			rsp8001.need_change_pwd = "1";

		} else {
			// 不需要修改
			rsp8001.need_change_pwd = "0";
		}
		// 获取客户端版本兼容性状态
		// 返回值意义：
		// 1 －成功
		// 2 －客户端版本可兼容使用(并提示需要更新)
		// 3 －客户端版本不可兼容使用
		String sVersionComp = getClientVersionCompStat("", TReqMsg.term_type,
				req8001.ver_num);
		// Used below to decide whether reference tables are sent.
		rsp8001.comp_stat = sVersionComp;
		rsp8001.user_id = req8001.user_id;		// 用户ID
		// The reply echoes the requested id and the stored teller name.
		rsp8001.user_name = tti.teller_name;	// 用户名称

		// 获取上次登录信息
		this.setLastLoginInfo();

		// 保存登录信息
		boolean bIsFirstLogin = ManagerUtil.userLogin(dbConn, TReqMsg.term_type,
				TReqMsg.user_type, TReqMsg.user_id, "", req8001.login_ip,
				req8001.login_ip, req8001.login_server_code);
		// 是否首次登录
		rsp8001.first_login = bIsFirstLogin ? "1" : "0";
		// A first login always clears the change-password prompt, even when the interval has been
		// reached.
		if ("1".equals(rsp8001.first_login)) {
			rsp8001.need_change_pwd = "0";		// 首次登录时不提示修改密码
		}

		// AlmMenuInfo, 查询操作员菜单目录
		// 需要注意级联查询的使用
		sSQL = " select * from "
				+ " (     select  distinct a.* "
				+ " from menu_info a ,menu_role_right b , "
				+ "           (select menu_id from menu_branch_right where branch_id = ? ) c"
				+ "  where a.menu_id = b.menu_id "
				+ "   and a.menu_id = c.menu_id "
				+ "   and b.role_id in (select role_id from teller_role where teller_id = ? )"
				+ "   order by a.parent_menu_id,a.view_order " + " ) a  "
				+ " start with a.parent_menu_id = ' ' "
				+ " connect by prior a.menu_id = a.parent_menu_id  "
				+ " order by  a.parent_menu_id,a.view_order ";

		// The menu query keeps menus allowed for both the teller's branch and any of the teller's
		// roles, then builds the tree from root rows whose parent is ' ' using connect by.
		pstmt = dbConn.prepareStatement(sSQL);
		// 设置参数
		pstmt.setString(1, tti.branch_id);
		// Parameter 1 is the branch from the teller record; parameter 2 is the teller id.
		pstmt.setString(2, req8001.user_id);
		// DynamicSqlUtil runs the prepared statement and packs its rows into the menu list.
		rsp8001.alm_menu_info = DynamicSqlUtil.buildArrayListMsg(pstmt);

		// 清空，准备下一次查询使用
		pstmt.close();
		// Cleared so the field can take the next statement and clear() skips the closed one.
		pstmt = null;

		// AlmRoleList, 查询操作员角色列表
		sSQL = "select role_id from teller_role where teller_id = ?  ";
		// Role ids are looked up by teller id only, with no branch filter.
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, req8001.user_id);
		// Packed the same way as the menu list.
		rsp8001.alm_role_list = DynamicSqlUtil.buildArrayListMsg(pstmt);

		// 清空
		pstmt.close();
		pstmt = null;

		// 未读的公告通告信息
		rsp8001.alm_noread_bulletin_list = getNoReadBulletin();

		/*
		 *  版本不兼容或请求下载基础参数(req8001.is_down_para 为 1)时，
		 *  查询码表、产品代码表、品种表、城市代码表、运费类型表、查询配置表和报表配置表。
		 */
		// AlmCodeTableList 查询码表信息
		// AlmProdCodeList 查询产品代码表信息
		// AlmVarietyList 查询品种表信息
		// AlmCityCodeList 查询城市信息表
		// AlmFareTypeList 查询运费类型信息
		// AlmQueryList 查询程序配置中查询配置列表
		// AlmReportList 查询程序配置中报表配置列表
		if (!sVersionComp.equals("1") || req8001.is_down_para.equals("1")) {

			// Runs when the version is not "1" or the client asks for parameters; for example
			// comp_stat "2" forces the download even when is_down_para is "0".
			sSQL = this.sqlCodeTable();
			CommUtil.WriteLog(1, sSQL);
			rsp8001.alm_code_table_list = CommUtil.buildArrayListMsg(dbConn,
					sSQL);

			sSQL = this.sqlProdCode();
			CommUtil.WriteLog(1, sSQL);
			rsp8001.alm_prod_code_list = CommUtil
					.buildArrayListMsg(dbConn, sSQL);

			sSQL = this.sqlVariety();
			CommUtil.WriteLog(1, sSQL);
			rsp8001.alm_variety_list = CommUtil.buildArrayListMsg(dbConn, sSQL);

			sSQL = this.sqlCityCode();
			CommUtil.WriteLog(1, sSQL);
			rsp8001.alm_city_code_list = CommUtil.buildArrayListMsg(dbConn,
					sSQL);

			sSQL = this.sqlFareType();
			CommUtil.WriteLog(1, sSQL);
			rsp8001.alm_fare_type_list = CommUtil.buildArrayListMsg(dbConn,
					sSQL);

			// 查询程序配置中查询配置列表
			String sSQL = "select c.*                                              "
					+ "from menu_info a , menu_role_right b , query_config c   "
					+ "where b.role_id in                                            "
					+ "(select role_id                                          "
					+ "from teller_role                                        "
					+ "where teller_id = ?)         "
					+ "      and a.menu_id = b.menu_id                         "
					+ "      and a.invoke_method_para = c.query_id             ";
			// The query configs are limited to menus the teller's roles can reach; the teller id
			// is the only bind parameter.
			rsp8001.alm_query_list = sqlQueryInfo(sSQL, req8001.user_id);

			//AlmReportList 查询报表定制列表
			sSQL = "select c.*                                              "
					+ "from menu_info a , menu_role_right b , report_config c  "
					+ "where b.role_id in                                            "
					+ "(select role_id                                          "
					+ "from teller_role                                        "
					+ "where teller_id = ?)         "
					+ "      and a.menu_id = b.menu_id                         "
					+ "      and a.invoke_method_para = c.report_id            ";
			// Same role filter as the query configs, joined to report_config.
			rsp8001.alm_report_list = sqlReportInfo(sSQL, req8001.user_id);
		}
		// The branch comes from the teller record, not from the request.
		rsp8001.branch_id = tti.branch_id;									// 营业部代码
		rsp8001.branch_name = DbMap.memTab_branch_info.getBranchInfo(				// 营业部名称
				tti.branch_id).branch_name;
		// Tellers have no member, so an empty name is sent.
		rsp8001.member_name = "";											// 会员单位名称
	}

	/**
	 * 客户登录方法
	 */
	private void doAcctLogin() throws SQLException, GessException, Exception {

		// Stays null if neither lookup finds a customer, which leads to the generic error at the
		// end.
		t_cust_info tci = null;
		// 采用法人客户标识登录且银行编号不为空时，按银行编号查询
		if (req8001.user_id_type.equals("2") && req8001.bank_no.length() > 0) {
			// 查询客户信息表
			tci = DbMap.memTab_cust_info.getCustInfoByBankNo(req8001.bank_no,
					req8001.user_id);
			// 查询不到客户信息时，在用户标识后加上 00 再查询
			if (tci == null) {
				// Retry with "00" appended, for example "12345" becomes "1234500".
				tci = DbMap.memTab_cust_info.getCustInfoByBankNo(req8001.bank_no,
						req8001.user_id + "00");
			}
		} else {
			// In every other case, including id type "2" with an empty bank_no, the lookup is by
			// user id alone.
			tci = DbMap.memTab_cust_info.getCustInfo(req8001.user_id);
		}

		if (tci != null) {
			// 营业部所属银行编号不在请求的银行编号中时，返回用户不存在
			t_branch_info tbi = DbMap.memTab_branch_info
					.getBranchInfo(tci.branch_id);
			// Substring test: a request bank_no "0102" passes for branch bank "01" but not for
			// branch bank "03". An empty request bank_no fails unless the branch bank_no is also
			// empty. If no branch record is found, this check is skipped.
			if (tbi != null && !(req8001.bank_no.indexOf(tbi.bank_no)!=-1)) {
				throw new GessException(GessErrCode.HJ1000, "用户不存在!");
			}
			// 判断客户状态
			if ("4".equals(tci.acct_stat)) {
				// 客户已注销，不能登录。
				throw new GessException(GessErrCode.HJ1032, "客户["
						+ req8001.user_id + "]已注销!");
			}
			// Statuses are checked in the order 4, 3, 2, 6; any other value lets the login go on.
			if ("3".equals(tci.acct_stat)) {
				// 客户已冻结，不能登录。
				throw new GessException(GessErrCode.HJ1028, "客户["
						+ req8001.user_id + "]已冻结!");
			}
			// A reported-lost account is refused like a frozen one, each with its own error code.
			if ("2".equals(tci.acct_stat)) {
				// 客户已挂失，不能登录。
				throw new GessException(GessErrCode.HJ1030, "客户["
						+ req8001.user_id + "]已挂失!");
			}
			// A status of 6 uses HJ1000, the same code as the bank mismatch above, but a different
			// message.
			if ("6".equals(tci.acct_stat)) {
				// 客户开户还未生效，不能登录
				throw new GessException(GessErrCode.HJ1000, "客户["
						+ req8001.user_id + "]开户还未生效!");
			}

			// 根据客户信息表更改请求数据
			req8001.user_id = tci.acct_no;
			// 设置报文回送参数
			rsp8001.user_id = tci.acct_no;		// 用户ID
			rsp8001.user_name = tci.cust_name;	// 用户名称
			rsp8001.acct_type = tci.acct_type;	// 账户类型

			// user_id now holds tci.acct_no, so the password check and all later queries here use
			// the account number.
			ManagerUtil.checkPassword(req8001.user_type, req8001.user_id,
					req8001.login_ip, req8001.user_pwd, tci.exch_pwd);

			// 检测客户开通渠道是否允许当前终端登录
			TransUtil.checkOpenChannel(tci.open_channel, TReqMsg.term_type);

			// Member and branch data come from the customer record.
			rsp8001.member_id = tci.member_id;									// 会员号
			rsp8001.member_name = DbMap.memTab_member_info
					.getMemberName(tci.member_id);								// 会员名称
			rsp8001.branch_id = tci.branch_id;									// 营业部代码
			rsp8001.branch_name = DbMap.memTab_branch_info.getBranchInfo(			// 营业部名称
					tci.branch_id).branch_name;

			// 返回未确认交割单数。
			if ("7".equals(CommUtil.getMemberSysStatus())) {
				// 会员系统状态为 7 时计算到当前交易日，否则计算到上一交易日
				rsp8001.no_affirm_rpt_num = DbMap.memTab_system_stat
						.getIntervalExchDate(tci.affirm_date,
								CommUtil.getExchDate());
			} else {
				// Counts exchange dates from the customer's affirm date up to the last exchange
				// date, or up to the current one when the member system status is "7".
				rsp8001.no_affirm_rpt_num = DbMap.memTab_system_stat
						.getIntervalExchDate(tci.affirm_date,
								CommUtil.getLastExchDate());
			}

			// 获取客户端版本兼容性状态
			// 返回值意义：
			// 1 －成功
			// 2 －客户端版本可兼容使用(并提示需要更新)
			// 3 －客户端版本不可兼容使用
			String sVersionComp = getClientVersionCompStat(req8001.bank_no,
					TReqMsg.term_type, req8001.ver_num);
			// Customers pass their bank_no, so the version parameter keys are built per bank.
			rsp8001.comp_stat = sVersionComp;

			// 获取上次登录信息
			this.setLastLoginInfo();
			// Unlike the teller path, the second IP argument is an empty string here.
			boolean bIsFirstLogin = ManagerUtil.userLogin(dbConn, TReqMsg.term_type,
					req8001.user_type, req8001.user_id, "", req8001.login_ip,
					"", req8001.login_server_code);
			// Customers do not get the need_change_pwd override the teller path applies on first
			// login.
			rsp8001.first_login = bIsFirstLogin ? "1" : "0";

			// 查询账户类型菜单信息表
			sSQL = getAcctMenuInfoSql(tci);
			// The menu SQL builds a tree over acct_menu_info rooted at parent ' ' and ordered by
			// view_order.
			rsp8001.alm_menu_info = CommUtil.buildArrayListMsg(dbConn, sSQL);

			// 读取通告信息
			rsp8001.alm_noread_bulletin_list = getNoReadBulletin();

			// AlmCustTypeId, 查询客户类别列表
			ArrayList<String> alCustTypeId = DbMap.memTab_cust_type_info_detail
					.getCustTypeIdList(req8001.user_id);
			// Copies each customer type id into the response list, keeping the order returned.
			for (int i = 0; i < alCustTypeId.size(); i++) {
				rsp8001.alm_cust_type_id.add(alCustTypeId.get(i));
			}

			// 查询授权人信息
			rsp8001.alm_take_man_list = getTakeManInfo(tci);

			// 是否需要更新相关基础参数
			// 1、sVersionComp 版本是否匹配
			// 2、是否下载基础参数
			if (!sVersionComp.equals("1") || req8001.is_down_para.equals("1")) {

				// Same download condition and table set as the teller path.
				sSQL = this.sqlCodeTable();
				CommUtil.WriteLog(1, sSQL);
				rsp8001.alm_code_table_list = CommUtil.buildArrayListMsg(dbConn,
						sSQL);

				sSQL = this.sqlProdCode();
				CommUtil.WriteLog(1, sSQL);
				rsp8001.alm_prod_code_list = CommUtil.buildArrayListMsg(dbConn,
						sSQL);

				sSQL = this.sqlVariety();
				CommUtil.WriteLog(1, sSQL);
				rsp8001.alm_variety_list = CommUtil.buildArrayListMsg(dbConn,
						sSQL);

				sSQL = this.sqlCityCode();
				CommUtil.WriteLog(1, sSQL);
				rsp8001.alm_city_code_list = CommUtil.buildArrayListMsg(dbConn,
						sSQL);

				sSQL = this.sqlFareType();
				CommUtil.WriteLog(1, sSQL);
				rsp8001.alm_fare_type_list = CommUtil.buildArrayListMsg(dbConn,
						sSQL);

				// 程序配置中查询配置表
				String sSQL = "select a.* " + " from query_config a , acct_menu_info b "
						+ " where a.query_id = b.invoke_method_para ";
				// No bind parameters, so the overload passes an empty array; every acct_menu_info
				// entry linked to a query config is included.
				rsp8001.alm_query_list = sqlQueryInfo(sSQL);

				// 程序配置报表配置信息
				sSQL = "select a.* " + " from report_config a , acct_menu_info b "
						+ " where a.report_id = b.invoke_method_para ";
				// Same join pattern, against report_config.
				rsp8001.alm_report_list = sqlReportInfo(sSQL);
			}
			
			//行情用户名密码
			HashMap<String,String> userMap = new HashMap<String,String>();
			// The map from ManagerUtil replaces the one just created; a key it lacks gives null in
			// the reply.
			userMap = ManagerUtil.getQuoUserInfo();
			rsp8001.quo_user = userMap.get("quo_user");
			rsp8001.quo_pwd = userMap.get("quo_pwd");

		} else {
			// 客户不存在
			throw new GessException(GessErrCode.HJ9999, "用户名或密码不正确!");
		}
	}

	/**
	 * 节点登录方法
	 */
	private void doNodeLogin() throws SQLException, GessException, Exception {
		// 根据用户ID查询节点信息表。
		sSQL = "select * from node_info where node_id = ? ";
		// Nodes are read straight from node_info rather than from an in-memory table.
		pstmt = dbConn.prepareStatement(sSQL);
		// 设置参数
		pstmt.setString(1, req8001.user_id);
		rs = null;
		rs = pstmt.executeQuery();

		// Only the first matching row is examined.
		if (rs.next()) {
			// 判断当前节点是否可用
			String sIsAvail = CommUtil.getNvlString(rs, "is_avail");
			// CommUtil.getNvlString reads each column by name; the three values gate the login
			// below.
			String sIsCheckIp = CommUtil.getNvlString(rs, "is_check_ip");
			String sGrantIp = CommUtil.getNvlString(rs, "grant_ip");

			// Any is_avail other than "1" marks the node as unusable.
			if (!"1".equals(sIsAvail))
				throw new GessException(GessErrCode.HJ9999, "节点号["
						+ req8001.user_id + "]已失效.");

			// The IP is checked only when is_check_ip is "1", and it must equal grant_ip exactly;
			// ranges and wildcards do not apply to nodes.
			if ("1".equals(sIsCheckIp) && !req8001.login_ip.equals(sGrantIp)) {
				throw new GessException(GessErrCode.HJ9999, "登录IP地址非法.");
			}
		} else {
			// 不存在当前节点
			throw new GessException(GessErrCode.HJ9999, "节点号["
					+ req8001.user_id + "]不存在.");
		}
		
		//记录登录信息
		ManagerUtil.userLogin(dbConn, TReqMsg.term_type, req8001.user_type,
				req8001.user_id, "", req8001.login_ip, req8001.login_ip,
				req8001.login_server_code);

		// 设置节点标识与连接的对应关系
		SocketChannel sc = TransService.getSocketChannel(TReqMsg
				.getUniqueKey());
		// Links this node id to the socket channel found by the request's unique key; node logins
		// skip last-login data, menus and bulletins.
		TransService.setSocketNodeMap(sc, req8001.user_id);
	}

	/**
	 * 获取客户端版本兼容状态 返回值意义： 1 －版本一致或无需判断 2 －客户端版本可兼容使用(并提示需要更新) 3 －客户端版本不可兼容使用
	 * 
	 * @param bank_no
	 * @param term_type
	 * @param ver_num
	 * @return
	 * @throws GessException
	 */
	protected String getClientVersionCompStat(String bank_no, String term_type,
			String ver_num) throws GessException {

		// 终端类型不是 01、03 时不需要判断版本兼容
		if (!"01".equals(term_type) && !"03".equals(term_type)) {
			// Only terminal types 01 and 03 are version-checked; all others count as compatible.
			return "1";
		}
		// An empty version string is refused, with a client or manager wording chosen by terminal
		// type.
		if (ver_num.length() <= 0) {
			if ("03".equals(term_type)) {
				throw new GessException(GessErrCode.HJ9999,
						"请您下载并安装最新的客户端软件后再登录！");
			} else {
				throw new GessException(GessErrCode.HJ9999,
						"请您下载并安装最新的管理端软件后再登录！");
			}
		}

		String comp_stat = ""; // 用户版本兼容状态
		String sNewVerNum = "";
		String sCompVerNum = "";
		// Type 03 reads per-bank parameter keys, for example "VersionClientNew" followed by the
		// bank number; other types read the manager keys. A missing key gives "*".
		if ("03".equals(term_type)) {
			// 获取客户端当前版本号
			sNewVerNum = DbMap.memTab_system_para.getParaValue(
					"VersionClientNew" + bank_no, "*");
			// 获取客户端允许兼容版本号，未配置时为 *
			sCompVerNum = DbMap.memTab_system_para.getParaValue(
					"VersionClientCompatible" + bank_no, "*");
		} else {
			// 获取管理端当前版本
			sNewVerNum = DbMap.memTab_system_para.getParaValue(
					"VersionManagerNew", "*");

			// 获取管理端允许兼容版本号
			sCompVerNum = DbMap.memTab_system_para.getParaValue(
					"VersionManagerCompatible", "*");
		}
		// 如果当前版本号不等于*也不等于获取版本号,如果兼容版本号不为*也不兼容版本号，那么就不兼容
		if (!sNewVerNum.equals("*")
				&& !sNewVerNum.equals(ver_num)) {
			// Example: with latest "2.1" and client "2.0", a compatible list "1.9,2.0" gives "2"
			// and "1.9" gives "3". indexOf is a substring test, so "2.0" is also found inside
			// "12.0".
			if (sCompVerNum.indexOf(ver_num) < 0
					&& !sCompVerNum.equals("*")) {
				comp_stat = "3";
			} else {
				comp_stat = "2";
			}
		} else {
			comp_stat = "1";
		}

		// "1" when the latest is "*" or equals the client version.
		return comp_stat;
	}

	/**
	 * 查询报表配置表
	 * 
	 * @param sSQL
	 * @return
	 * @throws Exception
	 */
	private ArrayListMsg sqlReportInfo(String sSQL) throws SQLException,
			Exception {
		// Used for the customer report query, which has no bind parameters.
		return sqlReportInfo(sSQL, new String[0]);
	}

	/**
	 * Each row yields a three-part entry: report header fields, that report's condition list, and
	 * data_source wrapped as a one-item message.
	 */
	private ArrayListMsg sqlReportInfo(String sSQL, String... params) throws SQLException,
			Exception {
		ArrayListMsg almQuery = new ArrayListMsg();
		PreparedStatement stmt = null;
		try {
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 0; i < params.length; i++)
				stmt.setString(i + 1, params[i]);
			// Stored in the shared rs field; the finally block below closes only the statement.
			rs = stmt.executeQuery();

			// 打包结果：
			// report_id,report_name,cell_num,cell_inv_width,cell_inv_height,rdlc_ver
			// 报表条件列表
			// data_source
			while (rs.next()) {
				// Holds the three parts of one report entry, in the order the client reads them.
				ArrayListMsg almSingQuery = new ArrayListMsg();

				ArrayListMsg almQueryInfo = new ArrayListMsg();
				almQueryInfo.add(CommUtil.getNvlString(rs, "report_id"));
				almQueryInfo.add(CommUtil.getNvlString(rs, "report_name"));
				almQueryInfo.add(CommUtil.getNvlString(rs, "cell_num"));
				almQueryInfo.add(CommUtil.getNvlString(rs, "cell_inv_width"));
				almQueryInfo.add(CommUtil.getNvlString(rs, "cell_inv_height"));
				// The sixth header field is the template file's modification time, or "0" when no
				// template file exists.
				almQueryInfo.add(this.getRdlcVer(CommUtil.getNvlString(rs,
						"report_id"))); // 报表模板文件版本
				almSingQuery.add(almQueryInfo);

				// Conditions are sorted with to_number, so view_order "10" comes after "9".
				String sSQLTemp = "select term_id,default_value,class_name,width_rate,view_order from report_term_info where report_id='"
						+ CommUtil.getNvlString(rs, "report_id") + "'"
						+ " order by to_number(view_order) asc";

				ArrayListMsg almQueryTerm = CommUtil.buildArrayListMsg(dbConn,
						sSQLTemp);
				almSingQuery.add(almQueryTerm);
				// data_source is sent as a one-item message.
				almSingQuery.add(new ArrayListMsg(CommUtil.getNvlString(rs,
						"data_source")));

				almQuery.add(almSingQuery);
			}
			return almQuery;
		} finally {
			// The statement is closed even when packing throws.
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * 查询程序配置信息
	 * 
	 * @param sSQL
	 * @return
	 * @throws Exception
	 */
	private ArrayListMsg sqlQueryInfo(String sSQL) throws SQLException,
			Exception {
		// Delegates with no bind parameters, as the customer path needs.
		return sqlQueryInfo(sSQL, new String[0]);
	}

	/**
	 * Like sqlReportInfo, but each entry carries the query header, its condition list and five
	 * field_* columns.
	 */
	private ArrayListMsg sqlQueryInfo(String sSQL, String... params) throws SQLException,
			Exception {
		ArrayListMsg almQuery = new ArrayListMsg();
		PreparedStatement stmt = null;
		try {
			stmt = dbConn.prepareStatement(sSQL);
			for (int i = 0; i < params.length; i++)
				stmt.setString(i + 1, params[i]);
			// Also stored in the shared rs field.
			rs = stmt.executeQuery();

			// 打包结果：
			// query_id,query_name,cell_num,cell_inv_width,cell_inv_height
			// 查询条件列表
			// field_en_name、field_cn_name、field_width、field_align、field_format
			while (rs.next()) {
				// Collects the seven parts of one query entry in a fixed order.
				ArrayListMsg almSignQuery = new ArrayListMsg();

				ArrayListMsg almQueryInfo = new ArrayListMsg();
				almQueryInfo.add(CommUtil.getNvlString(rs, "query_id"));
				almQueryInfo.add(CommUtil.getNvlString(rs, "query_name"));
				almQueryInfo.add(CommUtil.getNvlString(rs, "cell_num"));
				almQueryInfo.add(CommUtil.getNvlString(rs, "cell_inv_width"));
				almQueryInfo.add(CommUtil.getNvlString(rs, "cell_inv_height"));
				almSignQuery.add(almQueryInfo);

				// Conditions come from query_term_info, sorted numerically by view_order.
				String sSQLTemp = "select term_id,default_value ,class_name,width_rate,view_order from query_term_info where query_id='"
						+ CommUtil.getNvlString(rs, "query_id") + "'"
						+ " order by to_number(view_order) asc";
				//打包配置表对应的详情
				ArrayListMsg almQueryTable = CommUtil.buildArrayListMsg(dbConn,
						sSQLTemp);
				almSignQuery.add(almQueryTable);
				// Each field_* column is sent as its own one-item message, whatever the column
				// holds.
				almSignQuery.add(new ArrayListMsg(CommUtil.getNvlString(rs,"field_en_name")));
				almSignQuery.add(new ArrayListMsg(CommUtil.getNvlString(rs,"field_cn_name")));
				almSignQuery.add(new ArrayListMsg(CommUtil.getNvlString(rs,"field_width")));
				almSignQuery.add(new ArrayListMsg(CommUtil.getNvlString(rs,"field_align")));
				almSignQuery.add(new ArrayListMsg(CommUtil.getNvlString(rs,"field_format")));
				almQuery.add(almSignQuery);
			}
			return almQuery;
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * 查询运费类型表
	 * 
	 * @return
	 */
	private String sqlFareType() {
		// Fare types are sent sorted by id.
		String sSQL = "select               fare_type_id,      fare_kind,         fare_type_desc,    use_prod_code  "
				+ "  from fare_type_def  order by fare_type_id asc ";
		return sSQL;
	}

	/**
	 * 查询城市代码表
	 * @return
	 */
	private String sqlCityCode() {
		// The first subquery joins every store id per city with wm_concat; the outer join keeps
		// cities that have no store. The second subquery joins only the default stores. Both are
		// matched on city_code.
		String sSQL = " select a.city_code, "
				+ "       a.city_name, "
				+ "       a.stor_id as all_stor_id, "
				+ "       b.stor_id_default "
				+ "  from "
				+ "(select a1.city_code, a1.city_name, wm_concat(b1.stor_id) as stor_id "
				+ "  from city_info a1,"
				+ "stor_city_info b1"
				+ " where a1.city_code = b1.city_code(+)"
				+ " group by a1.city_code,  "
				+ "          a1.city_name) a, "
				+ "        (select a3.city_code,  "
				+ "        wm_concat(b3.stor_id) as stor_id_default "
				+ "           from city_info a3 "
				+ "           left join (select * "
				+ "                       from stor_city_info a4 "
				+ "                      where a4.is_default_stor = '1') b3 "
				+ "             on a3.city_code = b3.city_code"
				+ "          group by a3.city_code) b "
				+ " where a.city_code = b.city_code "
				+ " order by a.city_code asc";
		return sSQL;
	}

	/**
	 * 查询品种信息表
	 * 
	 * @return
	 */
	private String sqlVariety() {
		String tmpSql = "";
		// Terminal type 01 receives every variety, including those flagged as destroyed.
		if (!"01".equals(TReqMsg.term_type)) {
			// 终端类型不是 01 时只取未销毁的品种
			tmpSql = " and v.destroy_flag = '0' ";
		}
		// "where 1=1" lets the optional filter be appended starting with "and".
		String sSQL = "  select    \t\t\t  "
				+ " 	     v.variety_id, "
				+ "          v.name,   \t\t         "
				+ "v.abbr,   \t\t         "
				+ "v.variety_type,        "
				+ " v.min_pickup,          "
				+ " v.pickup_base,         "
				+ "v.weight_unit,         "
				+ " v.destroy_flag   from variety v  "
				+ "		  where 1=1 " + tmpSql + " order by v.variety_id asc  ";
		return sSQL;
	}

	/**
	 * 查询产品信息表
	 * 
	 * @return
	 */
	private String sqlProdCode() {
		String tmpSql = "";
		// Terminal type 01 receives inactive products as well.
		if (!"01".equals(TReqMsg.term_type)) {
			// 终端类型不是 01 时只取有效的产品
			tmpSql = " and active_flag = '1' ";
		}

		// Ordered by market, then product code.
		String sSQL = "select prod_code, prod_name,variety_type,variety_id,tick, "
				+ "upper_limit_value,lower_limit_value,active_flag,exch_unit,measure_unit,market_id from Prod_code_def "
				+ " where 1=1 " + tmpSql + " order by market_id,prod_code asc ";
		return sSQL;
	}

	/**
	 * 查询码表信息
	 * 
	 * @return
	 */
	private String sqlCodeTable() {
		// The full code table, with no filter, ordered by type and id.
		String sSQL = " select code_type, code_id,code_desc  from code_table order by code_type,code_id";
		return sSQL;
	}

	/**
	 * 获取模板文件修改日期
	 * @param report_id
	 * @return
	 */
	private String getRdlcVer(String report_id) {
		// Returned when the template file is absent or is not a regular file.
		String sRdlcVer = "0";
		String sRdlcFilePath = Constant.CFG_REPORT_RDLC_FILE_PATH;

		// Adds a missing trailing slash, so "/cfg/rdlc" and id "R01" give "/cfg/rdlc/R01.rdlc".
		if (!sRdlcFilePath.endsWith("/"))
			sRdlcFilePath = sRdlcFilePath + "/";

		sRdlcFilePath = sRdlcFilePath + report_id + ".rdlc";

		File file = new File(sRdlcFilePath);
		if (file.exists() && file.isFile()) {
			// The modification time in milliseconds, as text, serves as the version.
			sRdlcVer = file.lastModified() + "";
		}
		file = null;

		return sRdlcVer;
	}

	/**
	 * 检查IP地址是否在被授权的IP地址段
	 * 
	 * @param sLoginIp
	 * @return
	 */
	private boolean checkIp(String sLoginIp) {
		// 登录IP不合法
		String[] loginIpNode = sLoginIp.split("\\.");
		// The login IP must have four dot-separated parts; "10.1.2" is refused at once.
		if (loginIpNode.length != 4)
			return false;

		// 从memTab中获取并拆分受权IP段
		boolean bIsCheckSucceed = false;
		// The default "*.*.*.*" admits any four-part address.
		String sValidIps = DbMap.memTab_system_para.getParaValue(
				"ValidLoginIpByTeller", "*.*.*.*");

		// 拆分
		String[] splitA = sValidIps.split("\\,");
		// Comma-separated rules are tried in order; the first one that fully matches returns true.
		for (int i = 0; i < splitA.length; i++) {
			String[] splitB = splitA[i].split("\\.");
			// Rules without four parts are skipped.
			if (splitB.length == 4) { // 查看受权IP是否合法
				int j = 0;
				for (j = 0; j < splitB.length; j++) {
					// An octet passes on an exact match or "*", as long as the rule octet has no
					// dash.
					if ((loginIpNode[j].equals(splitB[j])
							|| "*".equals(splitB[j]))
							&& splitB[j].indexOf("-") == -1) {

					} else if (splitB[j].indexOf("-") != -1) {
						// A range is inclusive. For rule octet "10-20" and login octet "15", k
						// stops at 15 and the next octet is checked; for "25", k ends at 21 and
						// the rule fails.
						String[] splitC = splitB[j].split("\\-");
						if (splitC.length == 2) {
							int k = 0;
							// Range bounds must be integers; otherwise Integer.parseInt throws
							// NumberFormatException.
							int iStartIp = Integer.parseInt(splitC[0]);
							int iEndIp = Integer.parseInt(splitC[1]);

							for (k = iStartIp; k <= iEndIp; k++) {
								if (bIsCheckSucceed) {
									break;
								}
								if (loginIpNode[j].equals(k + "")) {
									break;
								}
							}
							// 不在IP区间内
							if (k > iEndIp) {
								break;
							}
						}
					} else {
						// Any other mismatch ends this rule.
						break;
					}
				}
				// 达到普通IP与受限IP段(包括*)匹配，就退出检查
				if (j >= splitB.length) {
					bIsCheckSucceed = true;
					return bIsCheckSucceed;
				}
			}
		}
		// false when no rule matched.
		return bIsCheckSucceed;
	}

	/**
	 * 获取未读取的必读公告通告信息
	 * 
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public ArrayListMsg getNoReadBulletin() throws SQLException, Exception {
		// A local statement that hides the field; it is closed in this method's finally block.
		PreparedStatement pstmt = null;
		try {
			// 未读取公告通告信息查询最大天数(默认10天)
			int iMaxDate = DbMap.memTab_system_para
					.getParaValueForInteger(
							"BulletinNotReadOverDate", 10);

			// 只查询必须阅读、已发送、有效且当前用户有权限、尚未阅读的公告
			String sql = " select a.bulletin_id, a.title "
					+ "    from m_bulletin a   "
					+ "   where a.is_must_read = '1' "
					+ "     and a.is_send = '1' "
					+ "     and a.is_valid = '1' "
					+ "     and (a.is_check_right = '0' or exists "
					+ "          (select b.bulletin_id "
					+ "             from m_bulletin_target b "
					+ "            where b.bulletin_id = a.bulletin_id "
					+ "              and ( b.tag_type = ? or b.tag_type = ?  ) "
					+ "              and (b.tag_id = ? or b.tag_id = '*'  or  b.tag_id in ( select cust_type_id from cust_type_info_detail  where  acct_no=?"
					+ ")  )"
					+ "  ))  "
					+ "    and not exists (select *  "
					+ "           from m_bulletin_read r  "
					+ "          where r.bulletin_id = a.bulletin_id  "
					+ "            and r.read_user_type = ?  "
					+ "            and r.read_user_id = ? )  "
					+ "    and a.s_date >= (sysdate - " + iMaxDate
					+ " ) " + "  order by a.bulletin_id  ";

			pstmt = dbConn.prepareStatement(sql);
			// Tellers match target tag type "3" in both slots; other callers match tag types "1"
			// or "2".
			if ("1".equals(req8001.user_type)) {
				pstmt.setString(1, "3");
				pstmt.setString(2, "3");
			} else {
				pstmt.setString(1, "1");
				pstmt.setString(2, "2");
			}
			// Parameters 3 and 4 bind the user id for the tag id and the customer-type subquery; 5
			// and 6 bind type and id for the read-record check.
			pstmt.setString(3, req8001.user_id);
			pstmt.setString(4, req8001.user_id);
			pstmt.setString(5, req8001.user_type);
			pstmt.setString(6, req8001.user_id);
			// Only bulletins sent within the last BulletinNotReadOverDate days are included, 10 by
			// default, counted from sysdate.
			return DynamicSqlUtil.buildArrayListMsg(pstmt);

		} finally {
			if (pstmt != null)
				pstmt.close();
		}
	}

	/**
	 * 获取上次登录信息
	 * 
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public int setLastLoginInfo() throws SQLException, Exception {
		// Returned unchanged, so the method always returns -1; its results go into rsp8001.
		int iOnlineStat = -1;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// 查询、设置上一次登录信息
			sSQL = " select a.user_type,a.user_id, to_char(to_date(a.curr_login_date,'YYYYMMDD'),'YYYY-MM-DD') as last_login_date, "
					+ " a.curr_login_time1 as last_login_time , a.curr_lan_ip as last_lan_ip,"
					+ "a.curr_www_ip as last_www_ip ,online_stat from user_login_info a "
					+ "         where a.user_type = ? " + "         and a.user_id = ? ";
			// Looked up by user type and id; for customers this is the account number.
			pstmt = dbConn.prepareStatement(sSQL);

			pstmt.setString(1, req8001.user_type);
			pstmt.setString(2, req8001.user_id);

			rs = null;
			rs = pstmt.executeQuery();
			// If there is no row, the last-login fields keep their defaults, as on a first login.
			if (rs.next()) {
				rsp8001.last_login_date = CommUtil.getNvlString(rs,
						"last_login_date");
				rsp8001.last_login_time = CommUtil.getNvlString(rs,
						"last_login_time");
				rsp8001.last_lan_ip = CommUtil.getNvlString(rs, "last_lan_ip");
				rsp8001.last_www_ip = CommUtil.getNvlString(rs, "last_www_ip");
				// online_stat is passed through to exist_login as text.
				rsp8001.exist_login = CommUtil.getNvlString(rs, "online_stat");
			}
		} finally {
			// Both local resources are closed whether or not the query succeeded.
			if (pstmt != null)
				pstmt.close();
			if (rs != null)
				rs.close();
		}
		return iOnlineStat;
	}

	/**
	 * 返回客户菜单表sql
	 * @param tci
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	protected String getAcctMenuInfoSql(t_cust_info tci) throws SQLException,
			Exception {
		// 需要注意级联查询的使用
		return " select * from  " + " (      select * from acct_menu_info order by view_order  ) a  " + " start with a.parent_menu_id = ' '  " +
		       " connect by prior a.menu_id = a.parent_menu_id ";
	}

	/**
	 * 获取授权人信息
	 * @param tci
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public ArrayListMsg getTakeManInfo(t_cust_info tci) throws SQLException,
			Exception {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ArrayListMsg alm = new ArrayListMsg();
		String sql = "";
		try {
			// Account type "3" reports the customer itself, with cust_abbr as the name; other
			// types list every row in corp_contact_info.
			if ("3".equals(tci.acct_type)) {
				sql = "select a.cust_abbr as contact_name ,"
						+ "a.cert_type_id as cert_type,"
						+ "a.cert_num from cust_info a where a.acct_no = ? ";
			} else {
				sql = "select a.contact_name,a.cert_type,a.cert_num from corp_contact_info a  where a.acct_no = ? ";
			}
			pstmt = dbConn.prepareStatement(sql);
			pstmt.setString(1, tci.acct_no);
			rs = pstmt.executeQuery();

			// Each row becomes name, certificate type and certificate number, in that order.
			while (rs.next()) {
				ArrayListMsg almTakeMan = new ArrayListMsg();
				almTakeMan
						.add(CommUtil.getNvlString(rs, "contact_name"));
				almTakeMan.add(CommUtil.getNvlString(rs, "cert_type"));
				almTakeMan.add(CommUtil.getNvlString(rs, "cert_num"));
				alm.add(almTakeMan);
			}
			return alm;
		} finally {
			// Only the local statement is closed here.
			if (pstmt != null)
				pstmt.close();
		}
	}
}
