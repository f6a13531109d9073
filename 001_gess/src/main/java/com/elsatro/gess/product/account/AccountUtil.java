/*
 * Static helpers for customer-account transactions. They check account-flag, status, certificate
 * and operator-access rules against cust_info, cust_info_requ_flow and branch_info, and throw
 * GessException with a code and message when a rule fails. They also update status and modifier
 * columns after taking a backup through CustDealing. For interest, doInterest walks the dates
 * since the last exchange date: doSetFundIntegral adds each earlier day's balance into the fund
 * integrals, and doSetFundInte, on rate or adjustment days, turns those integrals into interest
 * rows and writes the results back to the fund row. All JDBC work runs on the caller's Connection
 * with no commit or rollback here, so the caller owns the transaction.
 */
package com.elsatro.gess.product.account;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.liqu.LiquDayendAccounting;
import com.elsatro.gess.product.liqu.LiquUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Holds no instance state; every method is static and works only through its arguments, the shared
 * DbMap tables, CommUtil and the database.
 */
public class AccountUtil {

	/**
	 * 检查客户是否已经存在或者主账号设置信息错误
	 * @param sAcctNo
	 * @param sOcmaFlag
	 * @throws GessException, Exception 
	 */
	public static  void checkOcmaFlag(String sAcctNo, String sOcmaFlag) throws GessException, Exception {
		
		// 根据证件号码取出所有的证件ID
		ArrayList<String> alAcctNo = DbMap.memTab_cust_info.getAcctNo(sAcctNo);
		
		// 如果是普通客户，看是否有相同证件号码已经存在，如果存在，则报错
		if ("0".equals(sOcmaFlag) && alAcctNo.size() > 0) {
			// Flag "0": any account at all returned for the key rejects the request, so a single
			// existing account already gives HJ1009.
			throw new GessException(GessErrCode.HJ1009, "客户号已经存在!");
		}
		// 如果是主账户，看是否有相同证件号码已经存在，如果存在，则报错
		if ("1".equals(sOcmaFlag)) {
			// Flag "1": rejected only if one of the returned accounts already carries flag "1";
			// accounts with other flags are ignored.
			for (int i = 0; i < alAcctNo.size(); i++) {
				String sTmpAcctNo = alAcctNo.get(i);
				String sTmpOcmaFlag = DbMap.memTab_cust_info.getOcmaFlag(sTmpAcctNo);
				if ("1".equals(sTmpOcmaFlag)) {
					throw new GessException(GessErrCode.HJ1009, "主账户已经存在!");
				}
			}
		}
		// 如果是子账户，先要判断该证件号码是否已经建立主账户，如果没有建立，则不允许建立子账户
		if ("2".equals(sOcmaFlag)) {
			// Flag "2": the loop returns at the first account with flag "1", so reaching the throw
			// below means none exists, which includes an empty list.
			for (int i = 0; i < alAcctNo.size(); i++) {
				String sTmpAcctNo = alAcctNo.get(i);
				String sTmpOcmaFlag = DbMap.memTab_cust_info.getOcmaFlag(sTmpAcctNo);
				if ("1".equals(sTmpOcmaFlag)) {
					return;
				}
			}
			// Any flag other than "0", "1" or "2" matches none of the three blocks and passes
			// without a lookup of the flags.
			throw new GessException(GessErrCode.HJ1001, "没有设置主账户!");
		}
	}
	
	/**
	 * 更改客户表中的客户状态信息
	 * @param sAcctNo
	 * @param sFinalStat
	 * @param TReqMsg
	 * @param dbConn
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void changeAcctStat(String sAcctNo, String sFinalStat, TransReqMsg TReqMsg, Connection dbConn) throws SQLException, GessException, Exception {

		PreparedStatement stmt = null;

		try {
			// 更新客户状态
			String sSql = new StringBuilder("update cust_info set acct_stat = ?, ")
					.append("m_term_type = ?, ")
					.append("m_teller_id = ?, ")
					.append("m_date = sysdate ")
					.append("where acct_no = ?")
					.toString();
			// The statement is only prepared here; the backup below runs before executeUpdate, so
			// it copies the row as it was before the status change.
			stmt = dbConn.prepareStatement(sSql);
			stmt.setString(1, sFinalStat);
			stmt.setString(2, TReqMsg.term_type);
			stmt.setString(3, TReqMsg.user_id);
			stmt.setString(4, sAcctNo);
			
			// 进行当前资料备份
			CustDealing.backupCustBasicInfo(sAcctNo, dbConn);
			CommUtil.WriteLog(0, sSql);
			// If acct_no matches no row, nothing is changed and no error is raised, because the
			// update count is not checked.
			stmt.executeUpdate();

		} finally {
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
		}

	}
	
	/**
	 * 更改客户预约信息表中的客户状态信息
	 * @param CertType
	 * @param CertNum
	 * @param FinalStat
	 * @param TReqMsg
	 * @param dbConn
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void changeRequAcctStat(String CertType, String CertNum, String FinalStat, TransReqMsg TReqMsg, Connection dbConn) throws SQLException, GessException, Exception {

		PreparedStatement stmt = null;

		try {
			// 更新预约审核状态
			String sSql = new StringBuilder("update cust_info_requ_flow set check_stat = ?, ")
					.append("c_term_type = ?, ")
					.append("c_teller_id = ?, ")
					.append("c_date = sysdate ")
					.append("where cert_type_id = ? ")
					.append("and cert_num = ?")
					.toString();
			// Every reservation row with this certificate type and number is updated. Unlike
			// changeAcctStat no backup is taken, and a count of zero is not checked.
			stmt = dbConn.prepareStatement(sSql);
			stmt.setString(1, FinalStat);
			stmt.setString(2, TReqMsg.term_type);
			stmt.setString(3, TReqMsg.user_id);
			stmt.setString(4, CertType);
			stmt.setString(5, CertNum);
			CommUtil.WriteLog(0, sSql);
			stmt.executeUpdate();

		} finally {
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
		}

	}
	
	/**
	 * 检查操作员在该客户上的交易权限
	 * @param sAcctNo
	 * @param sReqMsg
	 * @param dbConn
	 * @param sCurrStat
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void checkHaveAccess(String sAcctNo, TransReqMsg sReqMsg, Connection dbConn, String sCurrStat) throws SQLException, GessException, Exception {

		String sSql = "";

		// 所有的数据库资源在这里初始化为NULL
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {

			// 看是否存在该客户号
			sSql = "select 1 from cust_info where acct_no = ?";
			stmt = dbConn.prepareStatement(sSql);
			stmt.setString(1, sAcctNo);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// Existence is checked first, so a missing account gets HJ1000 rather than the
				// access error of the second query.
				throw new GessException(GessErrCode.HJ1000, "该用户不存在!");
			}
			// Closed here because both variables are reassigned for the second query; the finally
			// block only sees the last pair.
			rs.close();
			rs = null;
			stmt.close();
			stmt = null;

			// The FROM source comes from AccessCtrl.getAccessCustInfoSql for this request, so a
			// row exists only when the account is visible to this operator. An account that passed
			// the first check but is missing here yields HJ5003.
			sSql = new StringBuilder("select acct_stat from ").append(AccessCtrl.getAccessCustInfoSql(sReqMsg)).append(" where acct_no = ?").toString();
			stmt = dbConn.prepareStatement(sSql);
			stmt.setString(1, sAcctNo);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ5003, "您无权对该用户进行此操作！");
			}

			// 取得当前账户状态
			String sAcctStat = CommUtil.getNvlString(rs, "acct_stat");
			// Exact string match: the stored acct_stat must equal the status the caller expects,
			// e.g. expected "1" against stored "2" fails with HJ5002.
			if (!sAcctStat.equals(sCurrStat)) {
				throw new GessException(GessErrCode.HJ5002, "该用户当前状态不允许进行此项操作!!");
			}

		} finally {
			// 释放资源
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}

	}
	
	/**
	 * 预约查询交易权限检查
	 * @param sCertNum
	 * @param sReqMsg
	 * @param dbConn
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void checkPreQueryAccess(String sCertNum, TransReqMsg sReqMsg, Connection dbConn) throws SQLException, GessException, Exception {

		String sSql = "";

		// 所有的数据库资源在这里初始化为NULL
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			
			// Looks the reservation up by exec_cert_num and uses only the first row's branch_id.
			sSql = "select branch_id from cust_info_requ_flow where exec_cert_num = ?";
			stmt = dbConn.prepareStatement(sSql);
			stmt.setString(1, sCertNum);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ1026, "所要查询的预约开户信息不存在！");
			}

			String sBranchId = CommUtil.getNvlString(rs, "branch_id");
			rs.close();
			rs = null;
			stmt.close();
			stmt = null;
			
			// 操作员取下级所有的营业部编号
			sSql = new StringBuilder("select * from ").append("(select branch_id from branch_info ")
					.append(" start with branch_id = ?  ")
					.append("connect by prior branch_id = parent_branch_id) ")
					.append("where branch_id = ?").toString();
			CommUtil.WriteLog(0, sSql);
			
			// The inner CONNECT BY walks branch_info from the operator's branch down through
			// parent_branch_id links. The outer filter therefore finds a row only when the
			// reservation's branch is that branch or one below it, so an operator at a parent
			// branch may query a child's reservation but not a sibling's.
			stmt = dbConn.prepareStatement(sSql);
			stmt.setString(1, sReqMsg.branch_id);
			stmt.setString(2, sBranchId);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ5003, "您无权对该用户进行此操作！");
			}


		} finally {
			// 释放资源
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}

	}

	/**
	 * 判断交易员是否有操作权限
	 * @param sAcctNo
	 * @param sReqMsg
	 * @param dbConn
	 * @param sCurrStat
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void checkOperRight(String sAcctNo, TransReqMsg sReqMsg, Connection dbConn, String sCurrStat) throws SQLException, GessException, Exception {

		String sSql = "";

		// 定义资源初始化为NULL
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			
			// 先看是否存在该用户
			sSql = "select acct_stat from cust_info where acct_no = ?";
			stmt = dbConn.prepareStatement(sSql);
			stmt.setString(1, sAcctNo);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ1000, "该客户不存在!");
			}
			// Existence and status come from one cust_info query here. Access is then left to
			// AccessCtrl.checkOperateRight, which runs only after the status check passes.
			String sAcctStat = CommUtil.getNvlString(rs, "acct_stat");
			// 判断当前用户的状态
			if (!sAcctStat.equals(sCurrStat)) {
				throw new GessException(GessErrCode.HJ5002, "该客户当前状态不允许进行此项操作!");
			}

			// 判断该操作员对该客户是否具有操作权限
			AccessCtrl.checkOperateRight(sReqMsg, sAcctNo);

		} finally {
			// 释放资源
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}
	}
	
	/**
	 * 检查营业部状态修改交易员是否有操作权限
	 * @param sAcctNo
	 * @param sReqMsg
	 * @param dbConn
	 * @param sCurrStat
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void checkChangeStatOperRight(String sAcctNo, TransReqMsg sReqMsg, Connection dbConn, String sCurrStat) throws SQLException, GessException, Exception {

		String sSql = "";

		// 定义资源初始化为NULL
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			
			// 先看是否存在该用户
			sSql = "select acct_stat from cust_info where acct_no = ?";
			stmt = dbConn.prepareStatement(sSql);
			stmt.setString(1, sAcctNo);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ1000, "该用户不存在!");
			}
			// Same steps as checkOperRight; the only differences are the message text and the
			// extra false argument passed to AccessCtrl.checkOperateRight.
			String sAcctStat = CommUtil.getNvlString(rs, "acct_stat");
			// 判断当前用户的状态
			if (!sAcctStat.equals(sCurrStat)) {
				throw new GessException(GessErrCode.HJ5002, "该用户当前状态不允许进行此项操作!");
			}

			// 判断该操作员对该用户是否具有操作权限
			AccessCtrl.checkOperateRight(sReqMsg, sAcctNo, false);

		} finally {
			// 释放资源
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}
	}


	/**
	 * 根据错误代码返回应答消息
	 * @param TReqMsg
	 * @param RspCode
	 * @param RspMsg
	 * @return TRspMsg
	 * @throws GessException
	 * @throws Exception
	 */
	public static TransRspMsg getTransRspMsg(TransReqMsg TReqMsg, String RspCode, String RspMsg) throws GessException, Exception {

		// 新建应答消息对象
		TransRspMsg TRspMsg = new TransRspMsg();
		// The reply is initialised from the request before its code and message are set.
		TRspMsg.init(TReqMsg);

		// 设置返回代码
		if (RspCode.equals("0")) {
			// Only the literal "0" is mapped to Constant.RSP_CODE_SUCCEED; any other code is
			// passed through as given. A null RspCode throws NullPointerException at the equals
			// call.
			TRspMsg.rsp_code = Constant.RSP_CODE_SUCCEED;
		} else {
			TRspMsg.rsp_code = RspCode;
		}

		// 设置返回说明
		TRspMsg.rsp_msg = RspMsg;

		return TRspMsg;

	}


	/**
	 * 检查信息的有效性
	 * @param CertType
	 * @param CertNum
	 * @param dbConn
	 * @return true 成功 | false 失败
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static boolean checkCert(String AcctNo, String AcctType, String CertType, String CertNum, Connection dbConn) throws SQLException, GessException, Exception {

		// 数据库资源初始化为空
		PreparedStatement Querystmt = null;
		ResultSet rs = null;

		String sSql = "";

		try {

			// 查询客户信息表
			sSql = new StringBuilder("select cust_id, acct_stat from cust_info where cert_num = ? ")
					.append("and cert_type_id = ? ")
					.append("and acct_type = ?").toString();
			// Only the SQL text is logged, not the bound certificate values.
			CommUtil.WriteLog(1, sSql);
			// 创建stmt对象，以便执行查询
			Querystmt = dbConn.prepareStatement(sSql);
			Querystmt.setString(1, CertNum);
			Querystmt.setString(2, CertType);
			Querystmt.setString(3, AcctType);
			rs = Querystmt.executeQuery();
			// 如果数据库中存在该条记录，则联合主键重复
			if (rs.next()) {
				// 取得当前账户状态
				if (CommUtil.getNvlString(rs, "acct_stat").equals("4")) {
					// Only the first matching row is examined. If its acct_stat is "4", the
					// certificate may be reused and false is returned without looking at further
					// rows.
					return false;
				}
				// 账户类型为个人用户
				if (AcctType.equals("3")) {
					// Any other status counts as a live duplicate with HJ1010; AcctType "3" picks
					// the certificate-number message and every other type picks the
					// business-licence message.
					throw new GessException(GessErrCode.HJ1010, "该证件号码已存在!");
				} else {// 账户类型为机构客户
					throw new GessException(GessErrCode.HJ1010, "该营业执照已存在!");
				}
			}

			// Reached only when no row matches, so true means no customer holds this certificate
			// for this account type.
			return true;

		} finally {
			// 释放资源
			if (Querystmt != null) {
				Querystmt.close();
				Querystmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}
	}

	/**
	 * 检查信息的有效性
	 * @param CertType
	 * @param CertNum
	 * @param dbConn
	 * @return true 成功 | false 失败
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static boolean checkCert(String AcctType, String CertType, String CertNum, Connection dbConn) throws SQLException, GessException, Exception {

		// 数据库资源初始化为空
		PreparedStatement Querystmt = null;
		ResultSet rs = null;

		String sSql = "";

		try {

			// 查询客户信息表
			sSql = new StringBuilder("select cust_id, acct_stat from cust_info where cert_num = ? ")
					.append("and cert_type_id = ? ")
					.append("and acct_type = ?").toString();
			CommUtil.WriteLog(1, sSql);
			// 创建stmt对象，以便执行查询
			Querystmt = dbConn.prepareStatement(sSql);
			Querystmt.setString(1, CertNum);
			Querystmt.setString(2, CertType);
			Querystmt.setString(3, AcctType);
			rs = Querystmt.executeQuery();
			// 如果数据库中存在该条记录，则联合主键重复
			if (rs.next()) {
				// 取得当前账户状态
				if (CommUtil.getNvlString(rs, "acct_stat").equals("4")) {
					// Same rule as the five-argument overload: status "4" on the first match gives
					// false, any other status throws, and no match gives true. Here the message
					// does not depend on the account type.
					return false;
				}

				throw new GessException(GessErrCode.HJ1010, "该证件号码已存在!");
			}

			return true;

		} finally {
			// 释放资源
			if (Querystmt != null) {
				Querystmt.close();
				Querystmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}
	}

	/**
	 * 检查预约信息的有效性（用于开户预约，如果已经有预约信息则不能进行此预约）
	 * @param CertType
	 * @param CertNum
	 * @param dbConn
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void checkPreCert(String AcctNo, String AcctType, String CertType, String CertNum, Connection dbConn) throws SQLException, GessException, Exception {

		// 数据库资源初始化为空
		PreparedStatement Querystmt = null;
		ResultSet rs = null;

		String sSql = "";

		try {

			// 查询客户信息表
			sSql = new StringBuilder("select acct_no, acct_stat from cust_info_requ_flow where cert_num = ? ")
					.append("and cert_type_id = ? ")
					.append("and acct_type = ?").toString();
			CommUtil.WriteLog(1, sSql);
			// 创建stmt对象，以便执行查询
			Querystmt = dbConn.prepareStatement(sSql);
			Querystmt.setString(1, CertNum);
			Querystmt.setString(2, CertType);
			Querystmt.setString(3, AcctType);
			rs = Querystmt.executeQuery();
			// 如果数据库中存在该条记录，则联合主键重复
			if (rs.next()) {
				// Any reservation row with the same number, type and account type rejects the
				// request, whatever its acct_stat, unlike checkCert, which lets status "4"
				// through.
				throw new GessException(GessErrCode.HJ1010, "该证件号码已存在!");
			}

		} finally {
			// 释放资源
			if (Querystmt != null) {
				Querystmt.close();
				Querystmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}
	}

	/**
	 * 根据起息日期和占用期限计算到期日期（注意必须是交易日期）
	 * @param Date
	 * @param Days
	 * @param dbConn
	 * @return sSpecDate
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static String getSpecDate(String Date, int Days, Connection dbConn) throws SQLException, GessException, Exception {

		// 数据库资源初始化为空
		PreparedStatement Querystmt = null;
		ResultSet rs = null;

		String sSql = "";
		// Counting starts after the given date, which is itself never tested. With Days 0 or
		// negative the loop does not run and Date is returned unchanged.
		String sSpecDate = Date;

		try {

			// The one prepared statement is reused for every candidate date; only the date
			// parameter changes between executions.
			sSql = new StringBuilder("select 1 from spec_date where spec_date = ? ")
					.append("and date_type = '").append("1").append("'").toString();
			// 创建stmt对象，以便执行查询
			Querystmt = dbConn.prepareStatement(sSql);

			// 查询时间是否是交易日
			while (Days > 0) {
				// Each pass moves one date forward, and a date with a spec_date row of type "1" is
				// skipped without using up a day. E.g. Days 2 from D where only D+1 has such a
				// row: D+1 is skipped, D+2 counts (1 left), D+3 counts (0 left), and D+3 is
				// returned.
				sSpecDate = CommUtil.getNextDate(sSpecDate);
				Querystmt.setString(1, sSpecDate);
				rs = null;
				rs = Querystmt.executeQuery();
				// 如果不是交易日，则继续
				if (rs.next()) {
					// do nothing
				} else { // 如果是交易日，则天数减一
					Days--;
				}
			}

			// 返回计算后的日期
			return sSpecDate;

		} finally {
			// 释放资源
			if (Querystmt != null) {
				Querystmt.close();
				Querystmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}
	}

	/**
	 * 日间计息
	 * @param dbConn
	 * @param AcctNo
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void doInterest(Connection dbConn, String AcctNo, String AcctType, String TermType, String TellerId) throws SQLException, GessException, Exception {

		ResultSet rs = null;
		Statement Querystmt = null;

		BigDecimal bdInteRate = new BigDecimal(0);
		BigDecimal bdInteTaxRate = new BigDecimal(0);
		BigDecimal bdPuniRate = new BigDecimal(0);
		// Divisor that turns annual rates into daily rates. It is read from the system parameter
		// inteDaysOfOneYear, with "360" passed as the default.
		BigDecimal inteDaysOfOneYear = new BigDecimal(LiquUtil.getSystemParaValue(dbConn, "inteDaysOfOneYear", "360"));

		int iIsRateDay = 0;
		int iIsAdjustDay = 0;

		String sRateType = new String();

		// Account type "3" looks up rate-effective dates with type "2", and every other account
		// type uses type "3".
		if (AcctType.equals("3")) {
			sRateType = "2";
		} else {
			sRateType = "3";
		}

		try {
			// 创建stmt对象，以便执行查询
			Querystmt = dbConn.createStatement();

			// 获取当前交易日期
			String sExchDate = CommUtil.getExchDate();

			// 获取上一交易日期
			String sLastDate = LiquUtil.getLastExchDate(dbConn, sExchDate);

			// 循环遍历每个没有计算的日期
			String sDate = LiquDayendAccounting.funcDateAdd(dbConn, sLastDate, 1);
			// Walks the dates produced by funcDateAdd from sLastDate, one step per pass, while the
			// date does not sort after sExchDate. The bound is a string comparison, so both dates
			// must share one zero-padded format for the order to hold.
			while (sDate.compareTo(sExchDate) <= 0) {
				// 如果是交易日期，则取当前利率参数
				if (sDate.equals(sExchDate)) {
					// On the current exchange date a rate lookup is forced. iIsAdjustDay is not
					// recomputed there, so it keeps the value from the previous pass, or 0 on the
					// first pass.
					iIsRateDay = 1;
				} else {
					// 判断当前是否是利率生效日期和利息调整日期，其中利率调整日期一个计息期间内只能够有一个，否则就报错
					iIsRateDay = LiquUtil.isSpecDate(Querystmt, sDate, sRateType);// * 参数说明：同一日期采用何种利率，一般是自然日判断
					// The adjustment check is given sLastDate, the previous date, not sDate. A
					// result above 1 is rejected with HJ1122 just below.
					iIsAdjustDay = LiquUtil.isSpecDateForInteAdjust(Querystmt, sLastDate, AcctType);// * 参数说明：利息是否进行调整，一般是交易日判断
				}
				if (iIsAdjustDay > 1) {
					// 抛出异常，利息调整日期设置错误
					throw new GessException(GessErrCode.HJ1122, "取得分段计息数据时发现日期设置错误！");

				}

				// 如果该日期是交易日期，则重新获取利率信息
				if (iIsRateDay > 0 || iIsAdjustDay > 0) {
					// 先获取计息利率信息
					rs = LiquUtil.getRmbInterestRateRs(Querystmt, sLastDate, AcctType);
					// 获取计息利率
					bdInteRate = CommUtil.getNvlBigDecimal(rs, "inte_rate");
					// 获取计息所得税利率
					bdInteTaxRate = CommUtil.getNvlBigDecimal(rs, "inte_tax_rate");
					// 获取本金罚息利率
					bdPuniRate = CommUtil.getNvlBigDecimal(rs, "puni_rate");
					// 按照不同算头算尾的方法得到日利率
					bdInteRate = bdInteRate.divide(inteDaysOfOneYear, 8, BigDecimal.ROUND_HALF_UP);
					// Rates are read for sLastDate and the account type. Interest and penalty
					// rates become daily rates at 8 places, half-up, e.g. annual 0.036 over 360
					// gives 0.00010000, while the tax rate is used as read. Rows are stamped with
					// sExchDate, whichever date in the walk triggered them.
					bdPuniRate = bdPuniRate.divide(inteDaysOfOneYear, 8, BigDecimal.ROUND_HALF_UP);
					// 准备开始做日间计息，然后转下一交易日
					doSetFundInte(dbConn, sExchDate, AcctNo, iIsAdjustDay, iIsRateDay, bdInteRate, bdInteTaxRate, bdPuniRate, TermType, TellerId);
				}
				// 不是交易日才累计本金利息
				if (!sDate.equals(sExchDate)) {
					// * 计算本金日积数和利息日积数
					doSetFundIntegral(dbConn, AcctNo);
				}
				// 取下一交易日期
				sLastDate = sDate;
				// The current exchange date gets no integral update, so its own balance is not yet
				// in the integrals when interest is settled for it. Each next date is derived from
				// the one just handled.
				sDate = LiquDayendAccounting.funcDateAdd(dbConn, sLastDate, 1);
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (Querystmt != null) {
				Querystmt.close();
			}
		}

	}

	/**
	 * 本金利息累计
	 * @param dbConn
	 * @param AcctNo
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void doSetFundIntegral(Connection dbConn, String AcctNo) throws SQLException, GessException, Exception {

		String liqu_sql_prc = null;
		PreparedStatement liqu_cstmt = null;

		try {
			// Splits the usable balance (curr_can_use - base_margin - day_long_froz) by sign. A
			// positive amount goes into inte_integral and a negative one into puni_integral, so
			// this update only ever lowers puni_integral. E.g. 1000 - 200 - 100 = 700 adds 700 to
			// inte_integral and 0 to puni_integral, while 100 - 200 - 0 = -100 adds -100 to
			// puni_integral. Zero adds nothing to either.
			liqu_sql_prc = new StringBuilder("update fund set ")
					.append("inte_integral = inte_integral ")
					.append("+ (case when (curr_can_use - base_margin - day_long_froz) >= 0 then (curr_can_use - base_margin - day_long_froz) else 0 end), ")
					.append("puni_integral = puni_integral ")
					.append("+ (case when (curr_can_use - base_margin - day_long_froz) <= 0 then (curr_can_use - base_margin - day_long_froz) else 0 end) ")
					.append("where acct_no = ?").toString();
			liqu_cstmt = dbConn.prepareStatement(liqu_sql_prc);
			liqu_cstmt.setString(1, AcctNo);
			CommUtil.WriteLog(0, liqu_sql_prc);
			liqu_cstmt.executeUpdate();

		} catch (SQLException sqle) {
			// SQL errors are rethrown as GessException HJ6002 carrying only the driver message.
			throw new GessException(GessErrCode.HJ6002, sqle.getMessage());
		} finally {
			// 释放资源
			if (liqu_cstmt != null) {
				liqu_cstmt.close();
			}
		}
	}

	/**
	 * 本金利息积数计算
	 * @param dbConn
	 * @param ExchDate
	 * @param AcctNo
	 * @param AdjustDay
	 * @param InterestDay
	 * @param InteRate
	 * @param InteTaxRate
	 * @param PuniRate
	 * @param TermType
	 * @param TellerId
	 * @throws SQLException, GessException, Exception 
	 */
	public static void doSetFundInte(Connection dbConn, String ExchDate, String AcctNo, int AdjustDay, int InterestDay, BigDecimal InteRate, BigDecimal InteTaxRate, BigDecimal PuniRate,
			String TermType, String TellerId) throws SQLException, GessException, Exception {

		PreparedStatement Querystmt = null;
		Statement Updatestmt = null;
		PreparedStatement prestmt = null;
		ResultSet rs = null;

		String sSql = "";

		BigDecimal bdInte = null;
		BigDecimal bdPuni = null;
		BigDecimal bdWaitInte = null;
		BigDecimal bdWaitInteTax = null;
		BigDecimal bdDayInte = null;
		BigDecimal bdDayInteTax = null;
		BigDecimal bdTempInte = null;
		BigDecimal bdTempTaxInte = null;

		try {
			// 创建stmt对象，以便执行更新
			Updatestmt = dbConn.createStatement();

			// 查出资金账户信息
			sSql = new StringBuilder("select ").append("inte_integral, puni_integral, ").append("wait_incr_inte, wait_incr_inte_tax, ").append("day_incr_inte, day_incr_inte_tax ")
					.append("from fund where acct_no = ?").toString();
			// 创建stmt对象，以便执行查询
			Querystmt = dbConn.prepareStatement(sSql);
			Querystmt.setString(1, AcctNo);
			// Only the first fund row for AcctNo is read. The account must have one, since the
			// locals filled from it are used later without null checks.
			rs = Querystmt.executeQuery();

			// 取出资金账户信息
			if (rs.next()) {
				// 取出累积资金的本金利息
				bdInte = CommUtil.getNvlBigDecimal(rs, "inte_integral");
				bdPuni = CommUtil.getNvlBigDecimal(rs, "puni_integral");
				bdWaitInte = CommUtil.getNvlBigDecimal(rs, "wait_incr_inte");
				bdWaitInteTax = CommUtil.getNvlBigDecimal(rs, "wait_incr_inte_tax");
				bdDayInte = CommUtil.getNvlBigDecimal(rs, "day_incr_inte");
				bdDayInteTax = CommUtil.getNvlBigDecimal(rs, "day_incr_inte_tax");
			}

			// ！！！！！！！！！！！！！！！！！！！！！！！！！下面的情况要注意修改本利表！！！！！！！！！！！！！！！！！！！！！！！！
			// 本日利息处理
			if (InterestDay > 0) {
				// 先对本金进行处理
				if (bdInte.compareTo(BigDecimal.ZERO) != 0) { // 只有计息本金不等于0时才能计算利息
					// 先计算本日的利息和利息所得税
					bdTempInte = bdInte.multiply(InteRate);
					// Daily interest is integral times daily rate, and its tax is stored negated.
					// E.g. integral 1,000,000 at 0.00010000 gives 100 interest, and a tax rate of
					// 0.2 gives -20 tax; the pending totals are rounded to 2 places, half-up.
					bdTempTaxInte = bdTempInte.multiply(InteTaxRate).negate();
					// 将该笔收益计入累积利息
					bdWaitInte = bdWaitInte.add(bdTempInte).setScale(2, BigDecimal.ROUND_HALF_UP);
					// 将该笔收益计入累积利息所得税
					bdWaitInteTax = bdWaitInteTax.add(bdTempTaxInte).setScale(2, BigDecimal.ROUND_HALF_UP);
					// 当日累计利息设置为累计应计利息
					bdDayInte = bdWaitInte;
					bdDayInteTax = bdWaitInteTax;
					// 记录计息情况
					InsertSql is = new InsertSql("fund_pre_interest_flow");
					// Each component gets its own fund_pre_interest_flow row: inte_type "1" for
					// interest and "2" for penalty. Each row is numbered from the shared in-memory
					// serial generator, and cust_id is filled with the account number.
					is.add("exch_date", ExchDate);
					is.add("seq_no", DbMap.memSeq_SerialNo.getSerialNo());
					is.add("member_id", DbMap.memTab_cust_info.getMemberID(AcctNo));
					is.add("acct_no", AcctNo);
					is.add("cust_id", AcctNo);
					is.add("inte_type", "1");
					is.add("inte_integral", bdInte);
					is.add("inte_rate", InteRate);
					is.add("inte_tax_rate", InteTaxRate);
					is.add("incr_inte", bdTempInte);
					is.add("incr_inte_tax", bdTempTaxInte);
					is.add("o_term_type", TermType);
					is.add("o_teller_id", TellerId);
					is.addCurrDate("o_date");
					sSql = is.getInsertSql();
					CommUtil.WriteLog(1, sSql);
					Updatestmt.executeUpdate(sSql);
				}

				// 再对本金罚息进行处理
				if (bdPuni.compareTo(BigDecimal.ZERO) != 0) { // 只有计息本金罚息不等于0时才能计罚息
					// 先计算本日罚息
					bdTempInte = bdPuni.multiply(PuniRate);
					// 将该笔收益计入累积利息
					bdWaitInte = bdWaitInte.add(bdTempInte).setScale(2, BigDecimal.ROUND_HALF_UP);
					// 当日累计利息设置为累计应计利息
					bdDayInte = bdWaitInte;
					// 记录计息情况
					InsertSql is = new InsertSql("fund_pre_interest_flow");
					// The penalty takes the sign of puni_integral, which doSetFundIntegral only
					// lowers, and its tax columns are written as 0.
					is.add("exch_date", ExchDate);
					is.add("seq_no", DbMap.memSeq_SerialNo.getSerialNo());
					is.add("member_id", DbMap.memTab_cust_info.getMemberID(AcctNo));
					is.add("acct_no", AcctNo);
					is.add("cust_id", AcctNo);
					is.add("inte_type", "2");
					is.add("inte_integral", bdPuni);
					is.add("inte_rate", PuniRate);
					is.add("inte_tax_rate", 0);
					is.add("incr_inte", bdTempInte);
					is.add("incr_inte_tax", 0);
					is.add("o_term_type", TermType);
					is.add("o_teller_id", TellerId);
					is.addCurrDate("o_date");
					sSql = is.getInsertSql();
					CommUtil.WriteLog(1, sSql);
					Updatestmt.executeUpdate(sSql);
				}

				// 记录计息情况
				InsertSql is = new InsertSql("fund_interest_flow");
				// One fund_interest_flow row then records the period totals. It is written even
				// when both integrals were zero and nothing was added.
				is.add("exch_date", ExchDate);
				is.add("seq_no", DbMap.memSeq_SerialNo.getSerialNo());
				is.add("member_id", DbMap.memTab_cust_info.getMemberID(AcctNo));
				is.add("acct_no", AcctNo);
				is.add("cust_id", AcctNo);
				is.add("incr_inte", bdWaitInte);
				is.add("incr_inte_tax", bdWaitInteTax);
				is.add("o_term_type", TermType);
				is.add("o_teller_id", TellerId);
				is.addCurrDate("o_date");
				sSql = is.getInsertSql();
				CommUtil.WriteLog(1, sSql);
				Updatestmt.executeUpdate(sSql);

				// 将累积利息清零
				bdInte = BigDecimal.ZERO;
				// Zeroing the integrals and pending totals starts a new period. day_incr_inte and
				// day_incr_inte_tax keep this period's totals, or the values read from the row if
				// both integrals were zero, so the update below can credit them.
				bdPuni = BigDecimal.ZERO;
				bdWaitInte = BigDecimal.ZERO;
				bdWaitInteTax = BigDecimal.ZERO;

			} else if (AdjustDay > 0) {
				// Runs only when InterestDay is 0; if both flags are set, the branch above wins.
				// An adjustment day computes the same detail rows but posts nothing: pending
				// totals keep growing and only the integrals are reset, so the amounts are
				// credited on the next rate day.
				if (bdInte.compareTo(BigDecimal.ZERO) != 0) { // 只有计息本金不等于0时才能计算利息
					// 先计算本日的利息和利息所得税
					bdTempInte = bdInte.multiply(InteRate);
					bdTempTaxInte = bdTempInte.multiply(InteTaxRate).negate();
					// 将该笔收益计入累积利息
					bdWaitInte = bdWaitInte.add(bdTempInte).setScale(2, BigDecimal.ROUND_HALF_UP);
					// 将该笔收益计入累积利息所得税
					bdWaitInteTax = bdWaitInteTax.add(bdTempTaxInte).setScale(2, BigDecimal.ROUND_HALF_UP);
					// 记录计息情况
					InsertSql is = new InsertSql("fund_pre_interest_flow");
					is.add("exch_date", ExchDate);
					is.add("seq_no", DbMap.memSeq_SerialNo.getSerialNo());
					is.add("member_id", DbMap.memTab_cust_info.getMemberID(AcctNo));
					is.add("acct_no", AcctNo);
					is.add("cust_id", AcctNo);
					is.add("inte_type", "1");
					is.add("inte_integral", bdInte);
					is.add("inte_rate", InteRate);
					is.add("inte_tax_rate", InteTaxRate);
					is.add("incr_inte", bdTempInte);
					is.add("incr_inte_tax", bdTempTaxInte);
					is.add("o_term_type", TermType);
					is.add("o_teller_id", TellerId);
					is.addCurrDate("o_date");
					sSql = is.getInsertSql();
					CommUtil.WriteLog(1, sSql);
					Updatestmt.executeUpdate(sSql);
				}

				// 再对本金罚息进行处理
				if (bdPuni.compareTo(BigDecimal.ZERO) != 0) { // 只有计息本金罚息不等于0时才能计罚息
					// 先计算本日罚息
					bdTempInte = bdPuni.multiply(PuniRate);
					// 将该笔收益计入累积利息
					bdWaitInte = bdWaitInte.add(bdTempInte);
					// 记录计息情况
					InsertSql is = new InsertSql("fund_pre_interest_flow");
					is.add("exch_date", ExchDate);
					is.add("seq_no", DbMap.memSeq_SerialNo.getSerialNo());
					is.add("member_id", DbMap.memTab_cust_info.getMemberID(AcctNo));
					is.add("acct_no", AcctNo);
					is.add("cust_id", AcctNo);
					is.add("inte_type", "2");
					is.add("inte_integral", bdPuni);
					is.add("inte_rate", PuniRate);
					is.add("inte_tax_rate", 0);
					is.add("incr_inte", bdTempInte);
					is.add("incr_inte_tax", 0);
					is.add("o_term_type", TermType);
					is.add("o_teller_id", TellerId);
					is.addCurrDate("o_date");
					sSql = is.getInsertSql();
					CommUtil.WriteLog(1, sSql);
					Updatestmt.executeUpdate(sSql);
				}

				// 将累积利息清零
				bdInte = BigDecimal.ZERO;
				bdPuni = BigDecimal.ZERO;

			}

			// 再更新资金账户信息
			sSql = new StringBuilder("update ").append("fund set ").append("curr_bal = curr_bal + ?, ")
					.append("curr_can_use = curr_can_use + ?, ").append("curr_can_get = curr_can_get + ?, ").append("inte_integral = ?, ").append("puni_integral = ?, ")
					.append("wait_incr_inte = ?, ").append("wait_incr_inte_tax = ?, ").append("day_incr_inte = ?, ").append("day_incr_inte_tax = ? ")
					.append("where acct_no = ?").toString();
			prestmt = dbConn.prepareStatement(sSql);
			// Only calls on a rate day (InterestDay > 0) add day_incr_inte + day_incr_inte_tax
			// to all three balance fields; other calls add nothing.
			prestmt.setBigDecimal(1, InterestDay > 0 ? bdDayInte.add(bdDayInteTax) : BigDecimal.ZERO);
			prestmt.setBigDecimal(2, InterestDay > 0 ? bdDayInte.add(bdDayInteTax) : BigDecimal.ZERO);
			prestmt.setBigDecimal(3, InterestDay > 0 ? bdDayInte.add(bdDayInteTax) : BigDecimal.ZERO);
			// Parameters 4 to 9 write the working values back, so a call with neither flag set
			// rewrites the row with exactly what it read.
			prestmt.setBigDecimal(4, bdInte);
			prestmt.setBigDecimal(5, bdPuni);
			prestmt.setBigDecimal(6, bdWaitInte);
			prestmt.setBigDecimal(7, bdWaitInteTax);
			prestmt.setBigDecimal(8, bdDayInte);
			prestmt.setBigDecimal(9, bdDayInteTax);
			prestmt.setString(10, AcctNo);
			prestmt.execute();

			// ！！！！！！！！！！！！！！！！！！！！！！！！！上面的情况要注意修改本利表！！！！！！！！！！！！！！！！！！！！！！！！！

		} catch (SQLException sqle) {
			throw new GessException(GessErrCode.HJ6002, sqle.getMessage());
		} finally {
			// 释放资源
			if (rs != null) {
				rs.close();
			}
			if (Updatestmt != null) {
				Updatestmt.close();
			}
			if (Querystmt != null) {
				Querystmt.close();
			}
			if (prestmt != null) {
				prestmt.close();
			}
		}
	}
	
	/**
	 * 调用存储过程完成余额变动校验处理（校验交易进行时余额和最终的余额关系）
	 * @param dbConn
	 * @param acct_no
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void checkFundValidity(Connection dbConn, String acct_no) throws SQLException, GessException, Exception {

		// 定义存储过程
		PreparedStatement pstmt = null;

		try {

			// 调用相应的存储过程
			pstmt = dbConn.prepareStatement("{call p_check_fund(?)}");
			// The check itself lives in the stored procedure p_check_fund. Nothing is caught here,
			// so any error it raises reaches the caller as an SQLException from execute.
			pstmt.setString(1, acct_no);
			pstmt.execute();

		} finally {
			// 释放存储过程资源
			if (pstmt != null) {
				pstmt.close();
			}
		}

	}

	/**
	 * 根据后台返回报文进行判断是否已经处理过（防止重复处理）
	 * @param subject
	 * @param id
	 * @param value
	 * @param amount
	 * @param rsp_code
	 * @param rsp_msg
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void checkRspReturn(Connection dbConn, String subject, String id, String value, String amount, 
			String rsp_code, String rsp_msg) throws Exception, SQLException {
		
		Statement stmt = null;
		
		try{
			// The insert is itself the duplicate check: a repeat of an already stored reply is
			// rejected by the database on deal_record instead of being looked up first.
			InsertSql is = new InsertSql("deal_record");
			is.add("subject",subject);
			is.add("id", id);
			is.add("value", value);
			is.add("amount", amount);
			is.add("code", rsp_code);
			is.add("msg", rsp_msg);
			is.addCurrDate("m_date");
			CommUtil.WriteLog(1, "回报处理判断SQL:"+is.getInsertSql());
			stmt = dbConn.createStatement();
			stmt.executeUpdate(is.getInsertSql());
		} catch(SQLException sqle) {
			// Vendor error code 1 is Oracle's unique-constraint violation, so a repeat is reported
			// as HJ4032. Any other SQL error is rethrown unchanged.
			if(sqle.getErrorCode() == 1) {
				throw new GessException(GessErrCode.HJ4032, "回报已处理");
			} else {
				throw sqle;
			}
		} finally {
			// 释放资源
			if (stmt != null) {
				stmt.close();
			}			
		}
		
	}
	
	/**
	 * 更改客户修改标志
	 * @param sAcctNo
	 * @param TReqMsg
	 * @param dbConn
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	public static void changeAcctModifyInfo(String sAcctNo, TransReqMsg TReqMsg, Connection dbConn) throws SQLException, GessException, Exception {

		PreparedStatement stmt = null;

		try {
			// 更新客户修改信息
			String sSql = new StringBuilder("update cust_info set ")
					.append("m_term_type = ?, ")
					.append("m_teller_id = ?, ")
					.append("m_date = sysdate ")
					.append("where acct_no = ?")
					.toString();
			// Same order as changeAcctStat: the backup runs before executeUpdate, and only the
			// modifier terminal, teller and date are changed, leaving the status as it is.
			stmt = dbConn.prepareStatement(sSql);
			stmt.setString(1, TReqMsg.term_type);
			stmt.setString(2, TReqMsg.user_id);
			stmt.setString(3, sAcctNo);
			
			// 进行当前资料备份
			CustDealing.backupCustBasicInfo(sAcctNo, dbConn);
			CommUtil.WriteLog(0, sSql);
			stmt.executeUpdate();

		} finally {
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
		}
	}

}
