/*
 * Handles operator maintenance requests: proc parses the request body, dispatches on oper_flag to
 * add or re-enable, modify, delete or deregister an operator, and echoes the flag back in the
 * response. The branches check the request against in-memory teller, branch and system-parameter
 * lookups and against the requesting user's id. They then write teller_info and its role and
 * customer-group tables through executePrepared, which binds every value as a string. The parsed
 * request, the response and the current SQL text live in instance fields shared by proc and the
 * helpers, so a helper that assigns sSQL replaces whatever text the caller held there.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.dbmap.item.t_teller_info;
import com.elsatro.gess.product.msg.req.ReqT8012;
import com.elsatro.gess.product.msg.rsp.RspT8012;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 操作员管理(包括：新开户,启用,修改,删除,注销)
 */
public class T8012 extends TransBase {
	/**
	 * Parsed request, filled by proc before any do* method runs; every helper reads the operator
	 * id, roles and customer groups from here.
	 */
	ReqT8012 req8012 = new ReqT8012();

	/**
	 * Response body; only oper_flag is set on it before it is serialized.
	 */
	RspT8012 rsp8012 = new RspT8012();

	/**
	 * Created in proc and closed in clear; the updates themselves go through short-lived prepared
	 * statements in executePrepared.
	 */
	Statement stmt = null;

	ResultSet rs = null;

	/**
	 * Shared SQL text: doAdd, doModify, doLogout and delete_relate_table all assign it, so its
	 * value after a helper call is that helper's statement, not the caller's.
	 */
	String sSQL = "";

	/**
	 * Releases the statement and result set if they were opened; the null checks let it run even
	 * when proc failed before createStatement.
	 */
	@Override
	protected void clear() throws SQLException, Exception {
		if (null != stmt)
			stmt.close();

		if (null != rs)
			rs.close();

	}

	/**
	 * Parses the request, runs exactly one operation chosen by oper_flag, and on success writes
	 * the response; any exception thrown by a branch skips the response step.
	 */
	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req8012.Parse(sbReqMsgBody);
		// Opened before dispatch so clear has something to close; the branches below do not use
		// it.
		stmt = dbConn.createStatement();

		// Flag 1 adds, 2 modifies, 3 deletes, 4 deregisters; any other value, for example 5 or 0,
		// ends with error HJ0002 before anything is written.
		if (req8012.oper_flag == 1) //新开户
			doAdd();
		else if (req8012.oper_flag == 2) //修改
			doModify();
		else if (req8012.oper_flag == 3) //删除
			doDelete();
		else if (req8012.oper_flag == 4) //注销
			doLogout();
		else
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");

		// Only reached when the chosen branch returned normally, so the echoed flag confirms which
		// operation succeeded.
		rsp8012.oper_flag = req8012.oper_flag;

		// The serialized response replaces the body, which the base class is expected to send
		// back.
		sbRspMsgBody = rsp8012.toStringBuffer();
	}

	/**
	 * 新增操作员，已存在但未启用的同名操作员则重新启用
	 */
	private void doAdd() throws SQLException, GessException, Exception {
		// An empty operator id is refused before any lookup or write.
		if (req8012.teller_id.length() <= 0)
			throw new GessException(GessErrCode.HJ9999, "请输入操作员编号");

		// Looked up before the branch check but only tested after it, so a collision with a branch
		// id is reported even for an existing operator.
		t_teller_info tti = DbMap.memTab_teller_info.getTellerInfo(req8012.teller_id);

		//操作员编号与机构编号不允许重复
		t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(req8012.teller_id);
		// Operator ids share one namespace with branch ids because both appear as nodes in one
		// tree; an id equal to any branch id is refused.
		if (tbi != null)
			throw new GessException(GessErrCode.HJ9999, "由于需要用树形结构显示，操作员号[" + req8012.teller_id + "]不能与代理机构编号重复.");

		// An existing operator is re-enabled by update instead of inserted; only status "1"
		// (enabled) blocks this, so statuses 0, 2 and 3 can all be reactivated.
		if (tti != null) {
			//0－未激活 1－启用 2－修改 3－注销

			if ("1".equals(tti.teller_stat)) {
				// The name must match the stored one exactly, since equals is case-sensitive;
				// otherwise re-enabling is refused even if everything else fits.
				throw new GessException(GessErrCode.HJ9999, "该操作员编号已经存在");
			}
			//如果操作员已经存在，仅仅修改状态，操作员名称必须一致
			if (!tti.teller_name.equals(req8012.teller_name))
				throw new GessException(GessErrCode.HJ9999, "该操作员已存在，但状态为注销，重新启用失败，原因：操作员名称与原来不符");

			// The update sets status and online flag to '1', resets the password and branch, and
			// stamps creation, modification and password-change times with the database's sysdate.
			sSQL = " update teller_info set   TELLER_PWD= ?,branch_id = ?,term_type = ?,TELLER_STAT= ";

			//启用
			sSQL = sSQL + "'1',on_line = '1 ";
			sSQL = sSQL + "',O_TERM_TYPE= ?,O_TELLER_ID= ?,o_date = sysdate ";

			sSQL = sSQL + ",M_TERM_TYPE= ?,M_TELLER_ID= ?,M_DATE=sysdate  ";

			//设置修改密码日期
			sSQL = sSQL + ",m_date_pwd = sysdate ";

			sSQL = sSQL + " where TELLER_ID=?";

			/**
			 * 修改操作员基本信息，如果操作员信息设置权限信息
			 */
			CommUtil.WriteLog(1, sSQL);
			// Eight values for eight placeholders in order: password, branch, terminal type, then
			// creator terminal and user, modifier terminal and user, then the operator id in the
			// where clause.
			executePrepared(sSQL, req8012.teller_pwd, req8012.branch_id, TReqMsg.term_type, TReqMsg.term_type,
					TReqMsg.user_id, TReqMsg.term_type, TReqMsg.user_id, req8012.teller_id);

			// Old role and customer-group rows are removed before the request's lists are
			// inserted, so after re-enabling the operator holds exactly the rights in the request.
			del_teller_role(req8012);

			del_teller_cust_type_right(req8012);

			//将新增的角色信息增加到实体表中　insert into teller_role values (teller_id,role_id)
			add_teller_role(req8012);

			//将新增的客户分组信息加到实体表中　 insert into TELLER_CUST_TYPE_RIGHT values (teller_id,cust_type_id)
			add_TELLER_CUST_TYPE_RIGHT(req8012);
		} else {
			// A new operator starts enabled and online; creation, modification and password dates
			// all come from sysdate, leaving nine bound placeholders.
			sSQL = "insert into teller_info (TELLER_ID,TELLER_NAME,TELLER_PWD,BRANCH_ID,TERM_TYPE,TELLER_STAT,ON_LINE,"
					+ "O_TERM_TYPE,O_TELLER_ID,O_DATE,M_TERM_TYPE,M_TELLER_ID,M_DATE,M_DATE_PWD) "
					+ "values (?,?,?,?,?,'1','1',?,?,sysdate,?,?,sysdate,sysdate)";
			// 插入语句含密码，日志中只记录操作员编号
			CommUtil.WriteLog(1, "新增操作员" + req8012.teller_id);

			// Order matches the column list: id, name, password, branch, terminal type, then
			// creator terminal and user, then modifier terminal and user.
			executePrepared(sSQL, req8012.teller_id, req8012.teller_name, req8012.teller_pwd, req8012.branch_id,
					TReqMsg.term_type, TReqMsg.term_type, TReqMsg.user_id, TReqMsg.term_type, TReqMsg.user_id);

			//将新增的角色信息增加到实体表中　insert into teller_role values (teller_id,role_id)
			add_teller_role(req8012);

			//将新增的客户分组信息加到实体表中　 insert into TELLER_CUST_TYPE_RIGHT values (teller_id,cust_type_id)
			add_TELLER_CUST_TYPE_RIGHT(req8012);
		}
	}

	/**
	 *修改操作员基本信息，如果操作员信息设置权限信息
	 */
	private void doModify() throws SQLException, GessException, Exception {

		// Self-modification is refused first, then the built-in admin account, before any
		// statement runs.
		if (req8012.teller_id.equals(TReqMsg.user_id)) {
			throw new GessException(GessErrCode.HJ9999, "不能修改自己的相关信息!");
		}

		if (req8012.teller_id.equals("admin")) {
			throw new GessException(GessErrCode.HJ9999, "不能修改[admin]系统初始管理员的相关信息");
		}

		// Only name and branch change here, with modifier terminal, user and time; password and
		// status are left as they are.
		sSQL = " update teller_info set TELLER_NAME= ?,BRANCH_ID= ?,M_TERM_TYPE= ?,M_TELLER_ID= ?,M_DATE=sysdate  ";

		sSQL = sSQL + " where TELLER_ID=?";

		/**
		 * 修改操作员基本信息，如果操作员信息设置权限信息
		 */
		CommUtil.WriteLog(1, sSQL);
		// Executed before delete_relate_table runs, which matters because that helper overwrites
		// sSQL.
		executePrepared(sSQL, req8012.teller_name, req8012.branch_id, TReqMsg.term_type, TReqMsg.user_id,
				req8012.teller_id);

		// Roles and customer groups are replaced wholesale: all current rows for the operator are
		// deleted, then the request's lists are inserted, so an empty list leaves the operator
		// with none.
		delete_relate_table("teller_role", req8012.teller_id);

		//将新增的角色信息增加到实体表中　insert into teller_role values (teller_id,role_id)
		add_teller_role(req8012);

		delete_relate_table("teller_cust_type_right", req8012.teller_id);

		//将新增的客户分组信息加到实体表中　 insert into TELLER_CUST_TYPE_RIGHT values (teller_id,cust_type_id)
		add_TELLER_CUST_TYPE_RIGHT(req8012);
	}

	/**
	 * 删除操作员
	 */
	private void doDelete() throws SQLException, GessException, Exception {
		// Each check is given a table, the operator-id column in it and the message to report when
		// that column still refers to this operator; all of them run before the existence and
		// self/admin checks further down.
		CommUtil.checkTableConstraint(dbConn, "BANK_CAPITAL_FLOW            ", "O_TELLER_ID    ",
				req8012.teller_id, "银行出入金流水表中有引用，不能删除！             ");

		CommUtil.checkTableConstraint(dbConn, "BEFORE_ORDER_FLOW            ", "O_TELLER_ID    ",
				req8012.teller_id, "预报单流水表中有引用，不能删除！                 ");

		CommUtil.checkTableConstraint(dbConn, "BRANCH_EXCH_FARE_DETAIL      ", "C_TELLER_ID    ",
				req8012.teller_id, "代理机构佣金收入支出明细表中有引用，不能删除！    ");

		CommUtil.checkTableConstraint(dbConn, "BRANCH_FARE_ALLOT            ", "M_TELLER_ID    ",
				req8012.teller_id, "上级代理机构佣金费率配置表中有引用，不能删除！    ");

		CommUtil.checkTableConstraint(dbConn, "BRANCH_IC_MANAGER            ", "TELLER_ID      ",
				req8012.teller_id, "机构IC卡管理员信息表中有引用，不能删除！          ");

		CommUtil.checkTableConstraint(dbConn, "BRANCH_INFO                  ", "O_TELLER_ID    ",
				req8012.teller_id, "代理机构信息表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "BRANCH_INFO                  ", "M_TELLER_ID    ",
				req8012.teller_id, "代理机构信息表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "BUSI_BACK_FLOW               ", "TELLER_ID      ",
				req8012.teller_id, "当日成交流水表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "CASH_ACCESS_FLOW             ", "O_TELLER_ID    ",
				req8012.teller_id, "手工出入金表中有引用，不能删除！                  ");

		CommUtil.checkTableConstraint(dbConn, "CASH_ACCESS_FLOW             ", "C_TELLER_ID    ",
				req8012.teller_id, "手工出入金表中有引用，不能删除！                  ");

		CommUtil.checkTableConstraint(dbConn, "CONFIG_BASE_FUND             ", "M_TELLER_ID    ",
				req8012.teller_id, "开户基础保证金配置表中有引用，不能删除！          ");

		CommUtil.checkTableConstraint(dbConn, "CONFIG_DELAY_PAY             ", "M_TELLER_ID    ",
				req8012.teller_id, "延期交收权限控制中有引用，不能删除！              ");

		CommUtil.checkTableConstraint(dbConn, "CONFIG_FUND_OUT              ", "M_TELLER_ID    ",
				req8012.teller_id, "客户网上自动出金控制表中有引用，不能删除！        ");

		CommUtil.checkTableConstraint(dbConn, "CONFIG_FUND_OVER             ", "M_TELLER_ID    ",
				req8012.teller_id, "资金透支权限配置表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "CONFIG_OPEN_FARE             ", "M_TELLER_ID    ",
				req8012.teller_id, "开户手续费配置表中有引用，不能删除！              ");

		CommUtil.checkTableConstraint(dbConn, "CONFIG_POSI_LIMIT            ", "M_TELLER_ID    ",
				req8012.teller_id, "客户持仓限额配置表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "CONFIG_PROD_TRANS            ", "M_TELLER_ID    ",
				req8012.teller_id, "合约交易权限控制中有引用，不能删除！              ");

		CommUtil.checkTableConstraint(dbConn, "CONFIG_SELF_LOGIN            ", "M_TELLER_ID    ",
				req8012.teller_id, "自助登录控制配置表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "CONFIG_STOR_OVER             ", "M_TELLER_ID    ",
				req8012.teller_id, "库存透支权限配置表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "CONFIG_STOR_RIGHT            ", "M_TELLER_ID    ",
				req8012.teller_id, "出入库权限控制中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "CONFIG_SURPLUS_CHECK         ", "M_TELLER_ID    ",
				req8012.teller_id, "浮动亏损检查配置中有引用，不能删除！              ");

		CommUtil.checkTableConstraint(dbConn, "CONFIG_TRANS_CHANNEL         ", "M_TELLER_ID    ",
				req8012.teller_id, "交易渠道配置表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "CUST_APPEND_INFO             ", "O_TELLER_ID    ",
				req8012.teller_id, "客户辅助信息表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "CUST_APPEND_INFO             ", "M_TELLER_ID    ",
				req8012.teller_id, "客户辅助信息表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "CUST_INFO                    ", "O_TELLER_ID    ",
				req8012.teller_id, "客户信息表中有引用，不能删除！                    ");

		CommUtil.checkTableConstraint(dbConn, "CUST_INFO                    ", "M_TELLER_ID    ",
				req8012.teller_id, "客户信息表中有引用，不能删除！                    ");

		CommUtil.checkTableConstraint(dbConn, "CUST_INFO_REQU_FLOW          ", "O_TELLER_ID    ",
				req8012.teller_id, "账户开户申请流水表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "CUST_INFO_REQU_FLOW          ", "C_TELLER_ID    ",
				req8012.teller_id, "账户开户申请流水表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "CUST_TYPE_INFO               ", "O_TELLER_ID    ",
				req8012.teller_id, "客户分组信息表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "CUST_TYPE_INFO               ", "M_TELLER_ID    ",
				req8012.teller_id, "客户分组信息表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "ENTR_FLOW                    ", "E_TELLER_ID    ",
				req8012.teller_id, "当委托流水表中有引用，不能删除！                  ");

		CommUtil.checkTableConstraint(dbConn, "ENTR_FLOW                    ", "C_TELLER_ID    ",
				req8012.teller_id, "当委托流水表中有引用，不能删除！                  ");

		CommUtil.checkTableConstraint(dbConn, "FARE_MODEL_DEF               ", "O_TELLER_ID    ",
				req8012.teller_id, "费用模板定义表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "FARE_MODEL_DEF               ", "M_TELLER_ID    ",
				req8012.teller_id, "费用模板定义表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "FORCE_COV_ORDER              ", "TELLER_ID      ",
				req8012.teller_id, "强平单表中有引用，不能删除！                      ");

		CommUtil.checkTableConstraint(dbConn, "FUND_ADJUST_FLOW             ", "O_TELLER_ID    ",
				req8012.teller_id, "手工调账流水表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "FUND_ADJUST_FLOW             ", "C_TELLER_ID    ",
				req8012.teller_id, "手工调账流水表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "FUND_AUTO_INOUT_FLOW         ", "O_TELLER_ID    ",
				req8012.teller_id, "自动出入金流水表中有引用，不能删除！              ");

		CommUtil.checkTableConstraint(dbConn, "FUND_AUTO_INOUT_FLOW         ", "C_TELLER_ID    ",
				req8012.teller_id, "自动出入金流水表中有引用，不能删除！              ");

		CommUtil.checkTableConstraint(dbConn, "FUND_MODIFY_BASE_MARGIN      ", "M_TELLER_ID    ",
				req8012.teller_id, "基础保证金修改流水表中有引用，不能删除！          ");

		CommUtil.checkTableConstraint(dbConn, "GRADE_INFO                   ", "O_TELLER_ID    ",
				req8012.teller_id, "客户级别信息表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "GRADE_INFO                   ", "M_TELLER_ID    ",
				req8012.teller_id, "客户级别信息表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "HIS_BANK_CAPITAL_FLOW        ", "O_TELLER_ID    ",
				req8012.teller_id, "历史银行出入金流水表中有引用，不能删除！          ");

		CommUtil.checkTableConstraint(dbConn, "HIS_BEFORE_ORDER_FLOW        ", "O_TELLER_ID    ",
				req8012.teller_id, "历史预报单流水表中有引用，不能删除！              ");

		CommUtil.checkTableConstraint(dbConn, "HIS_BRANCH_EXCH_FARE_DETAIL  ", "C_TELLER_ID    ",
				req8012.teller_id, "历史代理机构佣金收入支出明细表中有引用，不能删除！");

		CommUtil.checkTableConstraint(dbConn, "HIS_CASH_ACCESS_FLOW         ", "O_TELLER_ID    ",
				req8012.teller_id, "历史手工出入金流水表中有引用，不能删除！          ");

		CommUtil.checkTableConstraint(dbConn, "HIS_CASH_ACCESS_FLOW         ", "C_TELLER_ID    ",
				req8012.teller_id, "历史手工出入金流水表中有引用，不能删除！          ");

		CommUtil.checkTableConstraint(dbConn, "HIS_CUST_APPEND_INFO         ", "O_TELLER_ID    ",
				req8012.teller_id, "历史客户辅助信息表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "HIS_CUST_APPEND_INFO         ", "M_TELLER_ID    ",
				req8012.teller_id, "历史客户辅助信息表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "HIS_CUST_INFO                ", "O_TELLER_ID    ",
				req8012.teller_id, "历史客户信息表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "HIS_CUST_INFO                ", "M_TELLER_ID    ",
				req8012.teller_id, "历史客户信息表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "HIS_ENTR_FLOW                ", "E_TELLER_ID    ",
				req8012.teller_id, "历史委托流水表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "HIS_ENTR_FLOW                ", "C_TELLER_ID    ",
				req8012.teller_id, "历史委托流水表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "HIS_FORCE_COV_ORDER          ", "TELLER_ID      ",
				req8012.teller_id, "历史强平单表中有引用，不能删除！                  ");

		CommUtil.checkTableConstraint(dbConn, "HIS_FUND_ADJUST_FLOW         ", "O_TELLER_ID    ",
				req8012.teller_id, "历史手工调账流水表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "HIS_FUND_ADJUST_FLOW         ", "C_TELLER_ID    ",
				req8012.teller_id, "历史手工调账流水表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "HIS_FUND_AUTO_INOUT_FLOW     ", "O_TELLER_ID    ",
				req8012.teller_id, "历史自动出入金流表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "HIS_FUND_AUTO_INOUT_FLOW     ", "C_TELLER_ID    ",
				req8012.teller_id, "历史自动出入金流表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "HIS_FUND_MODIFY_BASE_MARGIN  ", "M_TELLER_ID    ",
				req8012.teller_id, "历史基础保证金修改流水表中有引用，不能删除！      ");

		CommUtil.checkTableConstraint(dbConn, "HIS_M_FUND_FLOW              ", "O_TELLER_ID    ",
				req8012.teller_id, "历史会员资金操作流水表中有引用，不能删除！        ");

		CommUtil.checkTableConstraint(dbConn, "HIS_M_FUND_FLOW              ", "C_TELLER_ID    ",
				req8012.teller_id, "历史会员资金操作流水表中有引用，不能删除！        ");

		CommUtil.checkTableConstraint(dbConn, "HIS_M_FUND_TRANSFER          ", "O_TELLER_ID    ",
				req8012.teller_id, "历史会员内部资金划转表中有引用，不能删除！        ");

		CommUtil.checkTableConstraint(dbConn, "HIS_M_FUND_TRANSFER          ", "C_TELLER_ID    ",
				req8012.teller_id, "历史会员内部资金划转表中有引用，不能删除！        ");

		CommUtil.checkTableConstraint(dbConn, "HIS_M_MATCH_FLOW             ", "TELLER_ID      ",
				req8012.teller_id, "历史会员清算成交流水表中有引用，不能删除！        ");

		CommUtil.checkTableConstraint(dbConn, "IMPAWN_FLOW                  ", "O_TELLER_ID    ",
				req8012.teller_id, "质押流水表中有引用，不能删除！                    ");

		CommUtil.checkTableConstraint(dbConn, "IMPAWN_FLOW                  ", "C_TELLER_ID    ",
				req8012.teller_id, "质押流水表中有引用，不能删除！                    ");

		CommUtil.checkTableConstraint(dbConn, "LEND_FLOW                    ", "O_TELLER_ID    ",
				req8012.teller_id, "租借划转流水表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "LEND_FLOW                    ", "C_TELLER_ID    ",
				req8012.teller_id, "租借划转流水表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "MODY_CUST_FLOW               ", "M_TELLER_ID    ",
				req8012.teller_id, "账户修改流水表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "M_BULLETIN                   ", "M_TELLER_ID    ",
				req8012.teller_id, "会员公告信息表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "M_BULLETIN                   ", "S_TELLER_ID    ",
				req8012.teller_id, "会员公告信息表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "M_FARE_ALLOT                 ", "M_TELLER_ID    ",
				req8012.teller_id, "代理机构内部佣金分成配置表中有引用，不能删除！    ");

		CommUtil.checkTableConstraint(dbConn, "M_FUND_FLOW                  ", "O_TELLER_ID    ",
				req8012.teller_id, "当日会员资金操作流水表中有引用，不能删除！        ");

		CommUtil.checkTableConstraint(dbConn, "M_FUND_FLOW                  ", "C_TELLER_ID    ",
				req8012.teller_id, "当日会员资金操作流水表中有引用，不能删除！        ");

		CommUtil.checkTableConstraint(dbConn, "M_FUND_TRANSFER              ", "O_TELLER_ID    ",
				req8012.teller_id, "会员内部资金划转表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "M_FUND_TRANSFER              ", "C_TELLER_ID    ",
				req8012.teller_id, "会员内部资金划转表中有引用，不能删除！            ");

		CommUtil.checkTableConstraint(dbConn, "M_MATCH_FLOW                 ", "TELLER_ID      ",
				req8012.teller_id, "当日会员清算成交流水表中有引用，不能删除！        ");

		CommUtil.checkTableConstraint(dbConn, "ROLE_INFO                    ", "O_TELLER_ID    ",
				req8012.teller_id, "角色信息表中有引用，不能删除！                    ");

		CommUtil.checkTableConstraint(dbConn, "ROLE_INFO                    ", "M_TELLER_ID    ",
				req8012.teller_id, "角色信息表中有引用，不能删除！                    ");

		CommUtil.checkTableConstraint(dbConn, "TAKE_SHEET_FLOW              ", "O_TELLER_ID    ",
				req8012.teller_id, "提货申请流水表中有引用，不能删除！                ");

		CommUtil.checkTableConstraint(dbConn, "TAKE_SHEET_FLOW              ", "C_TELLER_ID    ",
				req8012.teller_id, "提货申请流水表中有引用，不能删除！                ");

		// Existence is checked against the in-memory table, so an id missing there is refused even
		// if database rows remain.
		t_teller_info tti = DbMap.memTab_teller_info.getTellerInfo(req8012.teller_id);

		if (tti != null) {
			// When reached through doLogout these two checks have already passed, so they only
			// take effect for a direct delete request.
			if (req8012.teller_id.equals(TReqMsg.user_id)) {
				throw new GessException(GessErrCode.HJ9999, "不能删除自己的相关信息!");
			}

			if (req8012.teller_id.equals("admin")) {
				throw new GessException(GessErrCode.HJ9999, "不能删除[admin]系统初始管理员的相关信息");
			}

			 //删除teller_spec_right 、 TELLER_CUST_TYPE_RIGHT、menu_teller_right、teller_role、teller_info相应表，并非级联删除
			delete_relate_table("teller_spec_right", req8012.teller_id);
			// Dependent tables are cleared one by one because no cascading delete is relied on;
			// teller_info goes last so rows keyed by the operator are gone before the operator
			// itself.
			delete_relate_table("teller_cust_type_right", req8012.teller_id);
			delete_relate_table("menu_teller_right", req8012.teller_id);
			delete_relate_table("teller_role", req8012.teller_id);
			delete_relate_table("teller_info", req8012.teller_id);
		} else
			throw new GessException(GessErrCode.HJ9999, "不存在该操作员，不能执行删除操作");

	}

	/**
	 * 注销操作员
	 */
	private void doLogout() throws SQLException, GessException, Exception {
		// The admin account and the requester's own id are refused before the system parameter is
		// read.
		if (req8012.teller_id.equals("admin")) {
			throw new GessException(GessErrCode.HJ9999, "不能注销[admin]系统初始管理员");
		}

		if (req8012.teller_id.equals(TReqMsg.user_id)) {
			throw new GessException(GessErrCode.HJ9999, "不能注销自己!");
		}

		//系统参数允许时以删除代替注销
		boolean flag = DbMap.memTab_system_para.getParaValueForBoolean("IsAllowDeleteByTeller", false);
		// With IsAllowDeleteByTeller set (default false when absent) deregistering becomes a full
		// delete, including all reference checks; otherwise the row is kept and only its status
		// changes.
		if (flag) {
			doDelete();
		} else {
			// Status '3' marks the operator as deregistered, which doAdd later treats as
			// reactivatable.
			sSQL = " update teller_info set TELLER_STAT='3'  where TELLER_ID=?";
			CommUtil.WriteLog(2, "注销操作员" + sSQL);
			executePrepared(sSQL, req8012.teller_id);

			/**
			 * 注销操作员状态更改的同时删除登录表中的数据，并且记录在日志文件中
			 */
			sSQL = "delete from user_login_info where user_id = ? and user_type = '1' ";
			CommUtil.WriteLog(2, "注销操作员" + sSQL);
			// The operator's login rows with user_type '1' are removed together with the status
			// change, so existing login entries for the account do not survive it.
			executePrepared(sSQL, req8012.teller_id);
		}

	}

	/**
	 * 将新增的角色信息增加到实体表中
	 */
	private void add_teller_role(ReqT8012 req8012) throws SQLException {
		// One row per role id in the request list; duplicates in the list give duplicate insert
		// attempts, and an empty list inserts nothing.
		String sql = "insert into teller_role (teller_id,role_id) values (?,?)";
		// Each element is converted with toString, so the list may hold any object type whose text
		// form is the role id.
		for (int i = 0; i < req8012.alm_role_id.size(); i++) {
			String roleId = req8012.alm_role_id.get(i).toString();

			CommUtil.WriteLog(1, sql + " [" + req8012.teller_id + "," + roleId + "]");
			executePrepared(sql, req8012.teller_id, roleId);
		}
	}

	/**
	 * 删除角色信息
	 */
	private void del_teller_role(ReqT8012 req8012) throws SQLException {
		// Removes every role row of the operator regardless of how many exist; zero matches is not
		// an error.
		String sql = " delete from teller_role where teller_id = ?";
		executePrepared(sql, req8012.teller_id);
	}

	/**
	 * 删除客户分组信息
	 */
	private void del_teller_cust_type_right(ReqT8012 req8012) throws SQLException {
		String sql = " delete from teller_cust_type_right where teller_id = ?";
		executePrepared(sql, req8012.teller_id);
	}

	/**
	 * 将新增的客户分组信息加到实体表中
	 * @throws SQLException --抛给上层处理
	 */
	private void add_TELLER_CUST_TYPE_RIGHT(ReqT8012 req8012) throws SQLException {
		// Same pattern as add_teller_role for customer groups: one insert per list entry, logged
		// with the operator and group id before running.
		String sql = "insert into teller_cust_type_right (teller_id,cust_type_id) values (?,?)";
		for (int i = 0; i < req8012.alm_custtype_list.size(); i++) {
			String custTypeId = req8012.alm_custtype_list.get(i).toString();
			CommUtil.WriteLog(1, sql + " [" + req8012.teller_id + "," + custTypeId + "]");

			executePrepared(sql, req8012.teller_id, custTypeId);
		}
	}

	/**
	 * 删除表tablename中teller_id等于指定操作员的数据
	 */
	private void delete_relate_table(String tablename, String teller_id) throws SQLException {
		// The table name is concatenated into the text while the operator id is bound, so only
		// callers in this class choose the table.
		sSQL = "delete from " + tablename + " where teller_id = ?";
		// The returned count is logged; zero rows deleted is accepted silently.
		int num = executePrepared(sSQL, teller_id);
		CommUtil.WriteLog(1, "删除" + num + "行：" + sSQL);
	}

	/**
	 * 以绑定参数方式执行更新语句，返回影响行数
	 */
	private int executePrepared(String sql, String... params) throws SQLException {
		// A new statement per call, so callers may run statements back to back without sharing
		// state beyond the connection.
		PreparedStatement ps = dbConn.prepareStatement(sql);
		try {
			// JDBC parameters are 1-based, so params[0] binds to the first placeholder; e.g.
			// executePrepared(sql, "a", "b") sets positions 1 and 2.
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			// Returns the affected row count, which delete_relate_table logs and the other callers
			// ignore.
			return ps.executeUpdate();
		} finally {
			// Closing in finally releases the statement whether the update succeeds or throws.
			ps.close();
		}
	}

}
