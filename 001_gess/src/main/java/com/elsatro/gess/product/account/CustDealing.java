/*
 * Static helpers that check, create, copy to history, delete, change and query a customer
 * account's rows in cust_info, cust_append_info, fund, storage, position, broker and contact
 * tables. Every method runs its SQL on the JDBC Connection the caller passes in, and nothing here
 * commits or rolls back, so the caller groups the calls into one unit of work. createAccount is
 * the main path: it asks AccountUtil.checkCert which branch to take, then either seeds every
 * per-account table from CustInfo and from reference tables, or backs up, deletes and rewrites
 * only the base rows, and in both cases updates the request state. SQL comes from two sources:
 * strings built by CustInfo or InsertSql and run on a plain Statement, or fixed text with
 * placeholders bound through the private prepare helper. Checks refuse an operation by throwing
 * GessException with an error code; isAllowAccountChange instead reports its result in a returned
 * array.
 */
package com.elsatro.gess.product.account;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_grade_info;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/********************************************************************
 * 描    述：客户信息相关操作 
 *******************************************************************/
public class CustDealing {

	/**
	 * 函数名 : checkoutOrgOpenAcct 输入： 返回： 描述 : 检查机构类用户输入的和流程相关的数据项是否为空
	 */
	public static void checkoutOrgOpenAcct(CustInfo ci) throws GessException,
			Exception {
		// Fields are tested in a fixed order and the first empty one throws, so the error code a
		// caller sees depends on this order. A null field is not caught here; calling equals on it
		// throws NullPointerException instead of a GessException.
		if (ci.account_no.equals("")) {
			throw new GessException(GessErrCode.HJ1014, "帐号不能为空！");
		} 
		if (ci.exch_pwd.equals("")) {
			throw new GessException(GessErrCode.HJ1052, "黄金交易密码不能为空！");
		}
		if (ci.branch_id.equals("")) {
			throw new GessException(GessErrCode.HJ1004, "开户网点号不能为空！");
		} 
		if (ci.open_channel.equals("")) {
			throw new GessException(GessErrCode.HJ1116, "开通交易渠道不能为空");
		}
		if (ci.grade_id.equals("")) {
			throw new GessException(GessErrCode.HJ1005, "客户级别不能为空");
		}
		if (ci.cust_name.equals("")) {
			throw new GessException(GessErrCode.HJ1115, "客户名称不能为空！");
		} 
		if (ci.cust_abbr.equals("")) {
			throw new GessException(GessErrCode.HJ1022, "客户简称不能为空！");
		}
		if (ci.cert_num.equals("")) {
			throw new GessException(GessErrCode.HJ1024, "证件号码不能为空！");
		}
		if (ci.cert_type_id.equals("")) {
			throw new GessException(GessErrCode.HJ1106, "证件类型不能为空！");
		}
		if (ci.area_code.equals("")) {
			throw new GessException(GessErrCode.HJ1117, "地区代码不能为空！");
		}
		if (ci.addr.equals("")) {
			throw new GessException(GessErrCode.HJ1085, "地址不能为空！");
		} 
		if (ci.zipcode.equals("")) {
			throw new GessException(GessErrCode.HJ1090, "邮政编码不能为空！");
		}

		if (ci.acct_type.equals("")) {
			throw new GessException(GessErrCode.HJ1002, "账户类型不能为空！");
		}
		if (ci.exec_name.equals("")) {
			throw new GessException(GessErrCode.HJ1091, "交易经办人不能为空！");
		}
		if (ci.exec_cert_type_id.equals("")) {
			throw new GessException(GessErrCode.HJ1092, "经办人证件类型不能为空！");
		}
		if (ci.exec_cert_num.equals("")) {
			throw new GessException(GessErrCode.HJ1093, "经办人证件号码不能为空！");
		}
		if (ci.pawnee_flag.equals("")) {
			throw new GessException(GessErrCode.HJ1118, "质权人标志不能为空！");
		}

	}

	/**
	 * 函数名 : checkoutPerOpenAcct 输入： 返回： 描述 : 检查个人类用户输入的和流程相关的数据项是否为空
	 */
	public static void checkoutPerOpenAcct(CustInfo ci) throws GessException,
			Exception {
		// Personal accounts need the same core fields as institutional ones, plus tel, but not
		// cust_name, the three exec_* fields or pawnee_flag. Each check throws on the first empty
		// value, so only one missing field is reported per call.
		if (ci.account_no.equals("")){
			throw new GessException(GessErrCode.HJ1014, "帐号不能为空！");
		} 
		if (ci.exch_pwd.equals("")){
			throw new GessException(GessErrCode.HJ1052, "黄金交易密码不能为空！");
		}
		if (ci.branch_id.equals("")){
			throw new GessException(GessErrCode.HJ1004, "开户网点号不能为空！");
		}
		if (ci.open_channel.equals("")){
			throw new GessException(GessErrCode.HJ1116, "开通交易渠道不能为空");
		}
		if (ci.grade_id.equals("")){
			throw new GessException(GessErrCode.HJ1005, "客户级别不能为空");
		}
		if (ci.cert_num.equals("")){
			throw new GessException(GessErrCode.HJ1024, "证件号码不能为空！");
		}
		if (ci.cert_type_id.equals("")){
			throw new GessException(GessErrCode.HJ1106, "证件类型不能为空！");
		}
		if (ci.area_code.equals("")){
			throw new GessException(GessErrCode.HJ1117, "地区代码不能为空！");
		}
		if (ci.addr.equals("")){
			throw new GessException(GessErrCode.HJ1085, "地址不能为空！");
		}
		if (ci.zipcode.equals("")){
			throw new GessException(GessErrCode.HJ1090, "邮政编码不能为空！");
		}
		if (ci.acct_type.equals("")){
			throw new GessException(GessErrCode.HJ1002, "账户类型不能为空！");
		}
		if (ci.cust_abbr.equals("")){
			throw new GessException(GessErrCode.HJ1022, "客户简称不能为空！");
		}
		if (ci.tel.equals("")){
			throw new GessException(GessErrCode.HJ9105, "电话号码不能为空！");
		}

	}

	/**
	 * 函数名 : checkoutPreOpenAcct 输入： 返回： 描述 : 检查预开户用户输入的和流程相关的数据项是否为空
	 */
	public static void checkoutPreOpenAcct(CustInfo ci) throws GessException,
			Exception {
		// Pre-opening only needs the short name and the certificate number; every other field may
		// be empty at this stage.
		if (ci.cust_abbr.equals("")){
			throw new GessException(GessErrCode.HJ1022, "客户简称不能为空！");
		}
		if (ci.cert_num.equals("")){
			throw new GessException(GessErrCode.HJ1024, "证件号码不能为空!");
		}
	}

	/**
	 * 函数名 : doInsCustInfo 输入： 返回： 描述 : 向客户基本信息表和客户扩展信息表插入客户数据
	 */
	public static void doInsCustInfo(CustInfo ci, Connection dbConn)
			throws SQLException, GessException, Exception {
		// Base info is inserted before the append info, and both inserts run on the same
		// Statement. If the second insert fails, the first has already run on the connection and
		// stays unless the caller rolls back.
		Statement Updatestmt = null;
		String sSql = "";

		try {
			Updatestmt = dbConn.createStatement();
			// The SQL text comes entirely from CustInfo. It is logged before it runs, so a failing
			// statement appears in the log.
			sSql = ci.getInsBaseInfoSql();
			CommUtil.WriteLog(1, sSql);
			Updatestmt.execute(sSql);

			sSql = ci.getInsAppendInfoSql();
			CommUtil.WriteLog(1, sSql);
			Updatestmt.execute(sSql);
		} finally {
			// This finally block closes the statement whether or not an execute threw; the same
			// close-in-finally pattern is used in every method below.
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : doInsCustRequFlow 输入： 返回： 描述 : 向流程表插入数据
	 */
	public static void doInsCustRequFlow(CustInfo ci, Connection dbConn)
			throws SQLException, GessException, Exception {
		// Writes one flow row, using the SQL that CustInfo builds from its own fields.
		Statement Updatestmt = null;
		String sSql = "";

		try {
			Updatestmt = dbConn.createStatement();
			sSql = ci.getInsRequInfoSql();
			CommUtil.WriteLog(1, sSql);
			Updatestmt.execute(sSql);
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : doDelCustInfo 输入： 返回： 描述 : 根据客户帐号删除用户数据 ci.acct_no
	 */
	public static void doDelCustInfo(CustInfo ci, Connection dbConn)
			throws SQLException, GessException, Exception {

		// Rows are selected by ci.acct_no, the internal account key, not by ci.account_no, which
		// doModAccount treats as the bank account. Base info is deleted first and then append
		// info, in the reverse order of the doInsCustInfo inserts.
		Statement Updatestmt = null;
		String sSql = "";

		try {
			Updatestmt = dbConn.createStatement();

			// 删除客户基本信息
			sSql = ci.getDelBaseInfoSql(ci.acct_no);
			CommUtil.WriteLog(1, sSql);
			// If this delete fails, the append-info delete below never runs.
			Updatestmt.execute(sSql);

			// 删除客户扩展信息
			sSql = ci.getDelAppendInfoSql(ci.acct_no);
			CommUtil.WriteLog(1, sSql);
			Updatestmt.execute(sSql);

		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : doDelAcctBrokerInfo 输入： 返回： 描述 : 删除佣金设置信息 ci.acct_no
	 */
	public static void doDelAcctBrokerInfo(CustInfo ci, Connection dbConn)
			throws SQLException, GessException, Exception {

		// Deletes broker split rows for ci.acct_no; these are the rows that initBroker inserts.
		Statement Updatestmt = null;
		String sSql = "";

		try {
			Updatestmt = dbConn.createStatement();
			sSql = ci.getDelAcctBrokerSql(ci.acct_no);
			CommUtil.WriteLog(1, sSql);
			Updatestmt.execute(sSql);
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : doDelCorpContactInfo 输入： 返回： 描述 : 删除法人的联系人信息 ci.acct_no
	 */
	public static void doDelCorpContactInfo(CustInfo ci, Connection dbConn)
			throws SQLException, GessException, Exception {

		// Deletes the corporate contact rows for ci.acct_no; these are the rows that
		// initCorpContact and updateCorpContact write.
		Statement Updatestmt = null;
		String sSql = "";

		try {
			Updatestmt = dbConn.createStatement();
			sSql = ci.getDelCorpContact(ci.acct_no);
			CommUtil.WriteLog(1, sSql);
			Updatestmt.execute(sSql);
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : doDelFundInfo 输入： 返回： 描述 : 删除用户资金信息 ci.acct_no
	 */
	public static void doDelFundInfo(CustInfo ci, Connection dbConn)
			throws SQLException, GessException, Exception {

		// Removes the fund row that initFund creates for ci.acct_no.
		Statement Updatestmt = null;
		String sSql = "";

		try {
			Updatestmt = dbConn.createStatement();
			sSql = ci.getDelFund(ci.acct_no);
			CommUtil.WriteLog(1, sSql);
			Updatestmt.execute(sSql);
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : doDelStorage 输入： 返回： 描述 : 删除客户库存信息 ci.acct_no
	 */
	public static void doDelStorage(CustInfo ci, Connection dbConn)
			throws SQLException, GessException, Exception {

		Statement Updatestmt = null;
		String sSql = "";

		try {
			// Both the storage summary rows and the storage_detail rows are removed, matching the
			// pair of rows that initStorage inserts for each variety.
			Updatestmt = dbConn.createStatement();
			sSql = ci.getDelStorage(ci.acct_no);
			CommUtil.WriteLog(1, sSql);
			Updatestmt.execute(sSql);

			sSql = ci.getDelStorageDetail(ci.acct_no);
			CommUtil.WriteLog(1, sSql);
			Updatestmt.execute(sSql);

		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : doDelForwardPosiInfo 输入： 返回： 描述 : 删除客户远期持仓信息 ci.acct_no
	 */
	public static void doDelForwardPosiInfo(CustInfo ci, Connection dbConn)
			throws SQLException, GessException, Exception {

		Statement Updatestmt = null;
		String sSql = "";

		try {
			// Removes the forward_posi rows that initForwardPosi creates for this account.
			Updatestmt = dbConn.createStatement();

			sSql = ci.getDelForwardPosi(ci.acct_no);
			CommUtil.WriteLog(1, sSql);
			Updatestmt.execute(sSql);
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : doDelDeferPosiInfo 输入： 返回： 描述 : 删除客户延期持仓信息 ci.acct_no
	 */
	public static void doDelDeferPosiInfo(CustInfo ci, Connection dbConn)
			throws SQLException, GessException, Exception {

		Statement Updatestmt = null;
		String sSql = "";

		try {
			// Removes the defer_posi rows that initDeferPosi creates for this account.
			Updatestmt = dbConn.createStatement();

			sSql = ci.getDelDeferPosi(ci.acct_no);
			CommUtil.WriteLog(1, sSql);
			Updatestmt.execute(sSql);
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : doModCustInfo 输入： 返回： 描述 : 根据客户帐号修改用户数据
	 */
	public static void doModCustInfo(CustInfo ci, Connection dbConn)
			throws SQLException, GessException, Exception {
		Statement Updatestmt = null;
		String sSql = "";

		try {
			// Base info is updated before append info; each UPDATE statement comes from CustInfo's
			// own fields.
			Updatestmt = dbConn.createStatement();

			sSql = ci.getModBaseInfoSql();
			CommUtil.WriteLog(1, sSql);
			Updatestmt.execute(sSql);

			sSql = ci.getModAppendInfoSql();
			CommUtil.WriteLog(1, sSql);
			Updatestmt.execute(sSql);
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : doModAccount 输入： 返回： 描述 : 修改客户的银行帐号和银行编号
	 */
	public static void doModAccount(String bankNO, String acctNO,
			String accountNO, Connection dbConn) throws SQLException,
			GessException, Exception {
		// The placeholders are account_no, bank_no and acct_no in that order. prepare therefore
		// receives accountNO, bankNO, acctNO, which differs from the order of the method's
		// parameters (bankNO, acctNO, accountNO).
		PreparedStatement Updatestmt = null;
		String sSql = "";

		try {
			sSql = "update cust_info set account_no=?,bank_no=? where acct_no=?";
			CommUtil.WriteLog(1, sSql);
			Updatestmt = prepare(Updatestmt, dbConn, sSql, accountNO, bankNO,
					acctNO);
			// Only the cust_info row whose acct_no matches is changed. A missing account updates
			// zero rows and raises no error.
			Updatestmt.execute();

		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : doQueCustInfo 输入： 返回： 描述 : 查询的到客户信息对象
	 */
	public static CustInfo doQueCustInfo(String sAcctNo, Connection dbConn)
			throws SQLException, GessException, Exception {
		// Builds a fresh CustInfo and fills it from the first row that getQueBaseInfoSql returns
		// for sAcctNo. Any further rows are ignored.
		CustInfo ci = new CustInfo();
		Statement Querystmt = null;
		ResultSet rs = null;
		String sSql = "";

		try {
			Querystmt = dbConn.createStatement();

			sSql = ci.getQueBaseInfoSql(sAcctNo);
			rs = Querystmt.executeQuery(sSql);
			// No matching row throws HJ1000, so callers never receive an empty CustInfo.
			if (!rs.next()) {
				throw new GessException(GessErrCode.HJ1000, "该用户不存在!");
			} else {
				ci.getResultSet(rs);
			}

			// Returning inside try still runs the finally block, so the statement and the result
			// set are closed before the caller gets ci.
			return ci;
		} finally {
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
	 * 函数名 : createAcctSdb 输入： 返回： 描述 : 空操作
	 */
	public static synchronized void createAcctSdb(CustInfo ci,
			TransReqMsg TReqMsg, Connection dbConn) throws SQLException,
			GessException, Exception {
	}

	/**
	 * 函数名 : createAccount 输入： 返回： 描述 : 创建客户数据
	 */
	public static synchronized void createAccount(CustInfo ci,
			TransReqMsg TReqMsg, Connection dbConn) throws SQLException,
			GessException, Exception {

		// Being static synchronized, this method locks on the CustDealing class, so calls to it
		// and to createAcctSdb run one at a time within the JVM. When checkCert returns true,
		// every per-account table is seeded. When it returns false, the existing base and append
		// rows for acct_no are copied to history, deleted and rewritten from ci, while fund,
		// storage, position, broker and type rows are left untouched.
		if (AccountUtil.checkCert(ci.acct_no, ci.acct_type, ci.cert_type_id,
				ci.cert_num, dbConn) == true) {

			// 插入cust_info和cust_append_info表
			doInsCustInfo(ci, dbConn);

			// 初始化投资者分类信息
			initCustType(ci.acct_no, ci.alm_cust_type_id, dbConn);

			// 插入经纪人分仓信息
			initBroker(ci.acct_no, ci.alm_broker_list, dbConn);

			// 插入fund表
			initFund(ci, TReqMsg, dbConn);

			// 插入库存信息
			initStorage(ci.acct_no, ci.cust_id, dbConn);

			// 插入远期持仓信息
			initForwardPosi(ci.acct_no, ci.cust_id, dbConn);

			// 插入延期持仓信息
			initDeferPosi(ci.acct_no, ci.cust_id, dbConn);
		} else {
			// 备份该用户数据
			backupCustInfo(ci.acct_no, dbConn);
			// 删除该用户数据
			doDelCustInfo(ci, dbConn);
			// 插入cust_info和cust_append_info表
			doInsCustInfo(ci, dbConn);

		}

		// This runs in both branches. It passes "2" as the new state for the request identified by
		// certificate type and number.
		AccountUtil.changeRequAcctStat(ci.cert_type_id, ci.cert_num,
				"2", TReqMsg, dbConn);
	}

	/**
	 * 函数名 : backupCustInfo 输入： 返回： 描述 : 备份cust_info数据
	 */
	public static void backupCustInfo(String AcctNo, Connection dbConn)
			throws SQLException, GessException, Exception {
		// Backs up basic info and then append info. Each one removes matching history rows first,
		// so repeating the backup for an unchanged row does not create duplicates.
		backupCustBasicInfo(AcctNo, dbConn);
		backupCustAppendInfo(AcctNo, dbConn);
	}

	/**
	 * 函数名 : backupCustBasicInfo 输入： 返回： 描述 : 备份cust_info数据
	 */
	public static void backupCustBasicInfo(String AcctNo, Connection dbConn)
			throws SQLException, GessException, Exception {
		// Both statements go through one variable. The second call to prepare closes the first
		// statement before building the next one.
		PreparedStatement Updatestmt = null;
		String sSql = "";

		try {
			// Removes any history row that already has the same acct_no and m_date as the live
			// row. An earlier snapshot with a different m_date is kept.
			sSql = "delete from his_cust_info a              where exists (select *                           from cust_info b                       where b.acct_no = ? "
					+ "           and a.acct_no = b.acct_no    "
					+ "           and a.m_date = b.m_date)     ";
			CommUtil.WriteLog(1, sSql);
			Updatestmt = prepare(Updatestmt, dbConn, sSql, AcctNo);
			Updatestmt.executeUpdate();

			// select * copies every column by position, so his_cust_info must have the same
			// columns in the same order as cust_info for this insert to work.
			sSql = "insert into his_cust_info select * from cust_info where acct_no = ?";
			CommUtil.WriteLog(1, sSql);
			Updatestmt = prepare(Updatestmt, dbConn, sSql, AcctNo);
			Updatestmt.executeUpdate();
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : backupCustAppendInfo 输入： 返回： 描述 : 备份CustAppend_info数据
	 */
	public static void backupCustAppendInfo(String AcctNo, Connection dbConn)
			throws SQLException, GessException, Exception {
		// Does the same delete-then-copy as backupCustBasicInfo, but for cust_append_info and
		// his_cust_append_info.
		PreparedStatement Updatestmt = null;
		String sSql = "";

		try {
			// Matching on acct_no together with m_date replaces only the snapshot of the current
			// version and leaves older versions in history.
			sSql = "delete from his_cust_append_info a           where exists (select *                               from cust_append_info b                    where b.acct_no = ?     "
					+ "           and a.acct_no = b.acct_no        "
					+ "           and a.m_date = b.m_date)         ";
			CommUtil.WriteLog(1, sSql);
			Updatestmt = prepare(Updatestmt, dbConn, sSql, AcctNo);
			Updatestmt.executeUpdate();

			// As with basic info, select * relies on the history table having the same column
			// layout as cust_append_info.
			sSql = "insert into his_cust_append_info select * from cust_append_info where acct_no = ?";
			CommUtil.WriteLog(1, sSql);
			Updatestmt = prepare(Updatestmt, dbConn, sSql, AcctNo);
			Updatestmt.executeUpdate();
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : initBroker 输入： 返回： 描述 : 初始化Broker
	 */
	public static void initBroker(String AcctNo, ArrayListMsg almBroker,
			Connection dbConn) throws SQLException, GessException, Exception {
		// Each element of almBroker is itself an ArrayListMsg: index 0 is the broker id and index
		// 1 is the rate as a string. An empty list inserts nothing.
		Statement Updatestmt = null;
		String sSql = "";
		String broker_id = "";
		float rate = 0;

		try {
			Updatestmt = dbConn.createStatement();

			for (int j = 0; j < almBroker.size(); j++) {
				ArrayListMsg almSubBroker = (ArrayListMsg) almBroker.get(j);

				InsertSql is = new InsertSql("acct_broker_info");
				is.add("acct_no", AcctNo);
				// seq_no is the 1-based position in the list. For example, [[B1,"0.4"],[B2,"0.6"]]
				// gives rows with seq_no 1 and 2 and rates 0.4f and 0.6f.
				is.add("seq_no", j + 1);
				broker_id = (String) almSubBroker.get(0);
				// A rate that is not a number makes Float.parseFloat throw NumberFormatException.
				// Rows inserted for earlier elements have already run on the connection by then.
				rate = Float.parseFloat((String) almSubBroker.get(1));
				is.add("broker_id", broker_id);
				is.add("rate", rate);

				sSql = is.getInsertSql();
				CommUtil.WriteLog(1, sSql);
				Updatestmt.executeUpdate(sSql);
			}
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : initCorpContact 输入： 返回： 描述 : 初始化法人联系人信息
	 * 
	 * @throws Exception
	 */
	public static void initCorpContact(String AcctNo,
			ArrayListMsg almCorpContact, Connection dbConn)
			throws SQLException, GessException, Exception {
		// Each element of almCorpContact is an ArrayListMsg holding contact name, certificate type
		// and certificate number at indices 0, 1 and 2. The other contact columns are written from
		// the empty local strings.
		Statement Updatestmt = null;
		String sSql = "";
		String sex = "";
		String mp = "";
		String tel = "";
		String zip_code = "";
		String addr = "";
		String tax = "";
		String email = "";
		String memo = "";

		try {
			Updatestmt = dbConn.createStatement();

			for (int j = 0; j < almCorpContact.size(); j++) {
				ArrayListMsg almSubContact = (ArrayListMsg) almCorpContact
						.get(j);

				// One insert is made per contact, and rows that already exist are not checked. To
				// replace a contact list, use updateCorpContact, which deletes the old rows first.
				InsertSql is = new InsertSql("corp_contact_info");
				is.add("acct_no", AcctNo);
				is.add("contact_name", (String) almSubContact.get(0));
				is.add("sex", sex);
				is.add("cert_type", (String) almSubContact.get(1));
				is.add("cert_num", (String) almSubContact.get(2));
				is.add("addr", addr);
				is.add("zip_code", zip_code);
				is.add("mp", mp);
				is.add("tel", tel);
				is.add("tax", tax);
				is.add("email", email);
				is.add("memo", memo);

				sSql = is.getInsertSql();
				CommUtil.WriteLog(1, sSql);
				Updatestmt.executeUpdate(sSql);
			}
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : initCustType 输入： 返回： 描述 : 初始化投资者分类信息
	 */
	public static void initCustType(String AcctNo, ArrayListMsg almCustType,
			Connection dbConn) throws SQLException, GessException, Exception {
		// Each element of almCustType is a plain String type id, and one cust_type_info_detail row
		// is inserted per element. A repeated id is inserted again, and an empty list inserts
		// nothing.
		Statement Updatestmt = null;
		String sSql = "";
		String cust_type_id = "";

		try {
			Updatestmt = dbConn.createStatement();

			for (int j = 0; j < almCustType.size(); j++) {
				InsertSql is = new InsertSql("cust_type_info_detail");

				cust_type_id = (String) almCustType.get(j);
				is.add("cust_type_id", cust_type_id);
				is.add("acct_no", AcctNo);

				sSql = is.getInsertSql();
				CommUtil.WriteLog(1, sSql);
				Updatestmt.executeUpdate(sSql);
			}
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}

	/**
	 * 函数名 : initFund 输入： 返回： 描述 : 初始化Fund
	 * 
	 * @throws Exception
	 */
	public static void initFund(CustInfo ci, TransReqMsg TReqMsg,
			Connection dbConn) throws SQLException, GessException, Exception {
		// Creates the single Fund row for a new account, with every amount set to zero. rs is
		// declared and closed but never given a value here.
		Statement Updatestmt = null;
		ResultSet rs = null;
		String sSql = "";

		try {
			Updatestmt = dbConn.createStatement();

			// 基础保证金固定为0，不插入保证金修改流水
			double dBaseFund = 0;
			if (dBaseFund > 0) {
				InsertSql is = new InsertSql("fund_modify_base_margin");

				is.add("exch_date", CommUtil.getExchDate());
				is.add("seq_no", DbMap.memSeq_SerialNo.getSerialNo());

				is.add("member_id", ci.member_id);
				is.add("acct_no", ci.acct_no);
				is.add("cust_id", ci.cust_id);
				is.add("old_base_margin", 0);
				is.add("m_base_margin", 0.0 - dBaseFund);
				is.add("check_stat", "2");
				is.add("m_term_type", TReqMsg.term_type);
				is.add("m_teller_id", TReqMsg.user_id);
				is.addCurrDate("m_date");
				sSql = is.getInsertSql();
				CommUtil.WriteLog(1, sSql);
				Updatestmt.executeUpdate(sSql);
			}

			// The row is written with currency_id "1", and every balance, margin, fee, surplus,
			// interest and freeze column starts at 0, so later trading updates begin from a zero
			// baseline.
			InsertSql is = new InsertSql("Fund");

			is.add("acct_no", ci.acct_no);
			is.add("currency_id", "1");
			is.add("last_bal", 0);
			is.add("last_can_use", 0);
			is.add("curr_bal", 0);
			is.add("curr_can_use", 0);
			is.add("curr_can_get", 0);
			is.add("last_b_margin", 0);
			is.add("last_m_margin", 0);
			is.add("last_reserve", 0);
			is.add("out_bal", 0);// 当日出金金额
			is.add("in_bal", 0);// 当日入金金额
			is.add("entr_buy", 0);// 委托买金额
			is.add("real_buy", 0);// 成交买金额
			is.add("real_sell", 0);// 成交卖金额
			is.add("entr_reserve", 0);
			is.add("real_reserve", 0);
			is.add("entr_margin", 0);
			is.add("real_b_margin", 0);
			is.add("real_m_margin", 0);
			is.add("base_margin", 0);// 基础保证金
			is.add("last_base_margin", 0);// 上日基础保证金
			is.add("deli_prepare", 0);
			is.add("last_deli_prepare", 0);
			is.add("deli_margin", 0);
			is.add("last_deli_margin", 0);
			is.add("entr_exch_fare", 0);// 委托手续费
			is.add("real_b_exch_fare", 0);
			is.add("real_m_exch_fare", 0);
			is.add("other_fare", 0);// 其它费用
			is.add("pay_breach", 0);
			is.add("take_breach", 0);
			is.add("cov_surplus", 0);// 平仓盈亏
			is.add("mark_surplus", 0);// 盯市盈亏
			is.add("float_surplus", 0);// 浮动盈亏
			is.add("last_long_froz", 0);
			is.add("day_long_froz", 0);
			is.add("last_forward_froz", 0);// 上日远期资金冻结
			is.add("day_forward_froz", 0);// 当日远期资金冻结
			is.add("inte_integral", 0);
			is.add("puni_integral", 0);
			is.add("wait_incr_inte", 0);
			is.add("wait_incr_inte_tax", 0);
			is.add("day_incr_inte", 0);
			is.add("day_incr_inte_tax", 0);
			is.add("last_take_margin", 0);
			is.add("day_take_margin", 0);
			is.add("last_stor_fare_froz", 0);// 上日仓储费冻结
			is.add("day_stor_fare_froz", 0);// 当日仓储费冻结

			sSql = is.getInsertSql();
			CommUtil.WriteLog(1, sSql);
			Updatestmt.executeUpdate(sSql);

		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}
	}

	/**
	 * 函数名 : initStorage 输入： 返回： 描述 : 初始化库存信息
	 */
	public static void initStorage(String AcctNo, String CustId,
			Connection dbConn) throws SQLException, GessException, Exception {
		// Two statements are needed because running an insert on the statement that produced rs
		// would close rs while the loop is still reading it.
		Statement Querystmt = null;
		Statement Updatestmt = null;
		ResultSet rs = null;
		String sSql = "";
		String variety_id = "";

		try {
			Querystmt = dbConn.createStatement();
			Updatestmt = dbConn.createStatement();

			// Only varieties whose destroy_flag is '0' get storage rows. Varieties added later get
			// none from this method.
			sSql = "select * from variety a where a.destroy_flag = '0' ";

			rs = null;
			rs = Querystmt.executeQuery(sSql);

			// For each variety, one storage summary row and one storage_detail row with the fixed
			// stor_id "9998" are inserted, both with all quantities at 0.
			while (rs.next()) {// 品种库存信息
				variety_id = CommUtil.getNvlString(rs, "variety_id");
				InsertSql is = new InsertSql("storage");

				is.add("acct_no", AcctNo);
				is.add("cust_id", CustId);
				is.add("variety_id", variety_id);
				is.add("last_amt", 0);
				is.add("last_can_use", 0);
				is.add("curr_amt", 0);
				is.add("curr_can_use", 0);
				is.add("curr_can_get", 0);
				is.add("entr_sell_amt", 0);
				is.add("real_sell_amt", 0);
				is.add("real_buy_amt", 0);
				is.add("day_deposit", 0);
				is.add("day_real_deposit", 0);
				is.add("day_draw", 0);
				is.add("day_real_draw", 0);
				is.add("diff_storage", 0);
				is.add("unclear_diff", 0);
				is.add("out_diff", 0);
				is.add("impawn_out", 0);
				is.add("impawn_in", 0);
				is.add("last_app_froz", 0);
				is.add("day_app_froz", 0);
				is.add("day_app_cancel", 0);
				is.add("day_impawn_out", 0);
				is.add("day_impawn_in", 0);
				is.add("day_impawn_in_cancel", 0);
				is.add("day_impawn_out_cancel", 0);
				is.add("last_long_froz", 0);
				is.add("day_long_froz", 0);
				is.add("lend_amt", 0);
				is.add("borrow_amt", 0);
				is.add("day_lend", 0);
				is.add("day_borrow", 0);
				is.add("day_shift_out", 0);
				is.add("day_shift_in", 0);
				is.add("total_deposit", 0);
				is.add("total_draw", 0);
				is.add("stor_accu", 0);

				sSql = is.getInsertSql();
				CommUtil.WriteLog(1, "2011:" + sSql);
				Updatestmt.executeUpdate(sSql);

				// 初始化9998仓库的库存信息
				is = new InsertSql("storage_detail");

				is.add("acct_no", AcctNo);
				is.add("cust_id", CustId);
				is.add("variety_id", variety_id);
				is.add("stor_id", "9998");// 仓库号
				is.add("last_amt", 0);
				is.add("last_can_use", 0);
				is.add("curr_amt", 0);
				is.add("curr_can_use", 0);
				is.add("curr_can_get", 0);
				is.add("entr_sell_amt", 0);
				is.add("real_sell_amt", 0);
				is.add("real_buy_amt", 0);
				is.add("day_deposit", 0);
				is.add("day_real_deposit", 0);
				is.add("day_draw", 0);
				is.add("day_real_draw", 0);
				is.add("diff_storage", 0);
				is.add("unclear_diff", 0);
				is.add("out_diff", 0);
				is.add("impawn_out", 0);
				is.add("impawn_in", 0);
				is.add("last_app_froz", 0);
				is.add("day_app_froz", 0);
				is.add("day_app_cancel", 0);
				is.add("day_impawn_out", 0);
				is.add("day_impawn_in", 0);
				is.add("day_impawn_in_cancel", 0);
				is.add("day_impawn_out_cancel", 0);
				is.add("last_long_froz", 0);
				is.add("day_long_froz", 0);
				is.add("lend_amt", 0);
				is.add("borrow_amt", 0);
				is.add("day_lend", 0);
				is.add("day_borrow", 0);
				is.add("day_shift_out", 0);
				is.add("day_shift_in", 0);
				is.add("total_deposit", 0);
				is.add("total_draw", 0);
				is.add("stor_accu", 0);

				sSql = is.getInsertSql();
				CommUtil.WriteLog(1, sSql);
				Updatestmt.executeUpdate(sSql);
			}// while
		} finally {
			if (Querystmt != null) {
				Querystmt.close();
				Querystmt = null;
			}
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}
	}

	/**
	 * 函数名 : initForwardPosi 输入： 返回： 描述 : 初始化Forward_posi
	 */
	public static void initForwardPosi(String AcctNo, String CustId,
			Connection dbConn) throws SQLException, GessException, Exception {
		// A separate update statement keeps rs open while rows are inserted, as in initStorage.
		Statement Querystmt = null;
		Statement Updatestmt = null;
		ResultSet rs = null;
		String sSql = "";
		// 欲初始的商品信息
		String prod_code = "";
		int deli_days = 0;

		try {
			Querystmt = dbConn.createStatement();
			Updatestmt = dbConn.createStatement();

			// Forward positions are seeded only for products whose market_id is '01'; deli_days
			// decides each row's due date.
			sSql = "select market_id,prod_code, deli_days from prod_code_def where market_id = '01' ";
			rs = null;
			rs = Querystmt.executeQuery(sSql);

			while (rs.next()) { // 远期持仓信息
				prod_code = CommUtil.getNvlString(rs, "prod_code");
				deli_days = CommUtil.getNvlInt(rs, "deli_days");

				InsertSql is = new InsertSql("forward_posi");

				// open_date is the current exchange date from CommUtil.getExchDate.
				is.add("open_date", CommUtil.getExchDate());
				// The due date is computed by AccountUtil.getSpecDate from the exchange date with
				// an offset of deli_days - 1; for example, deli_days 5 passes an offset of 4.
				is.add("due_date", AccountUtil.getSpecDate(CommUtil.getExchDate(), deli_days - 1, dbConn));
				is.add("acct_no", AcctNo);
				is.add("cust_id", CustId);
				is.add("prod_code", prod_code);

				is.add("curr_long_amt", 0);
				is.add("curr_short_amt", 0);
				is.add("net_amt", 0);
				is.add("curr_long_can_use", 0);
				is.add("curr_short_can_use", 0);
				is.add("open_long_amt", 0);
				is.add("open_short_amt", 0);
				is.add("cov_long_amt", 0);
				is.add("cov_short_amt", 0);
				is.add("long_posi_bal", 0);
				is.add("short_posi_bal", 0);
				is.add("float_surplus", 0);
				is.add("cov_surplus", 0);
				is.add("settle_price", 0);
				is.add("b_margin", 0);
				is.add("m_margin", 0);
				is.add("long_limit", 0);
				is.add("short_limit", 0);

				sSql = is.getInsertSql();
				CommUtil.WriteLog(1, "2011:" + sSql);
				Updatestmt.executeUpdate(sSql);

			}// while
		} finally {
			if (Querystmt != null) {
				Querystmt.close();
				Querystmt = null;
			}
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}
	}

	/**
	 * 函数名 : initDeferPosi 输入： 返回： 描述 : 初始化Defer_posi
	 */
	public static void initDeferPosi(String AcctNo, String CustId,
			Connection dbConn) throws SQLException, GessException, Exception {
		// Query and insert use separate statements so that the inserts do not close rs.
		Statement Querystmt = null;
		Statement Updatestmt = null;
		ResultSet rs = null;
		String sSql = "";
		String prod_code = "";

		try {
			Querystmt = dbConn.createStatement();
			Updatestmt = dbConn.createStatement();

			// Deferred positions are seeded only for products whose market_id is '02', one zeroed
			// defer_posi row per product.
			sSql = "select market_id,prod_code from prod_code_def where market_id = '02' ";
			rs = null;
			rs = Querystmt.executeQuery(sSql);

			while (rs.next()) { // 延期持仓信息

				prod_code = CommUtil.getNvlString(rs, "prod_code");
				InsertSql is = new InsertSql("defer_posi");

				is.add("acct_no", AcctNo);
				is.add("cust_id", CustId);
				is.add("prod_code", prod_code);
				is.add("last_long_amt", 0);
				is.add("last_short_amt", 0);
				is.add("curr_long_amt", 0);
				is.add("curr_short_amt", 0);
				is.add("curr_long_can_use", 0);
				is.add("curr_short_can_use", 0);
				is.add("open_long_amt", 0);
				is.add("open_short_amt", 0);
				is.add("cov_long_froz_amt", 0);
				is.add("cov_long_amt", 0);
				is.add("cov_short_froz_amt", 0);
				is.add("cov_short_amt", 0);
				is.add("deli_long_froz_amt", 0);
				is.add("deli_long_amt", 0);
				is.add("deli_short_froz_amt", 0);
				is.add("deli_short_amt", 0);
				is.add("midd_open_long_amt", 0);
				is.add("midd_open_short_amt", 0);
				is.add("long_limit", 0);
				is.add("short_limit", 0);
				is.add("long_open_avg_price", 0);
				is.add("short_open_avg_price", 0);
				is.add("long_posi_avg_price", 0);
				is.add("short_posi_avg_price", 0);
				is.add("long_margin", 0);
				is.add("short_margin", 0);
				is.add("long_surplus", 0);
				is.add("short_surplus", 0);
				is.add("last_settle_price", 0);
				is.add("day_settle_price", 0);

				sSql = is.getInsertSql();
				CommUtil.WriteLog(1, "2011:" + sSql);
				Updatestmt.executeUpdate(sSql);
			}// while
		} finally {
			if (Querystmt != null) {
				Querystmt.close();
				Querystmt = null;
			}
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}
	}

	/**
	 * 函数名 : addRegFlow 输入： 返回： 描述 : 新增注册人流水
	 */
	public static void addRegFlow(String AcctNo, String acctRegType,
			TransReqMsg regMsg, Connection dbConn) throws SQLException,
			GessException, Exception {
		// Writes one acct_reg_flow row with the exchange date, the registration type from the
		// caller, and the terminal type and teller taken from regMsg. o_date comes from
		// addCurrDate. Unlike the other inserts here, its SQL is not logged.
		Statement Updatestmt = null;
		ResultSet rs = null;
		String sSql = "";

		try {
			Updatestmt = dbConn.createStatement();

			InsertSql is = new InsertSql("acct_reg_flow");

			is.add("acct_no", AcctNo);
			is.add("exch_date", CommUtil.getExchDate());
			is.add("acct_reg_type", acctRegType);
			is.add("o_term_type", regMsg.term_type);
			is.add("o_teller_id", regMsg.user_id);
			is.addCurrDate("o_date");

			sSql = is.getInsertSql();
			Updatestmt.executeUpdate(sSql);
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}
	}

	/**
	 * 函数名 : doChangeCash 输入： 返回： 描述 : 执行资金缩水
	 */
	public static void doChangeCash(String AcctNo, TransReqMsg TReqMsg,
			Connection dbConn) throws SQLException, GessException, Exception {
		// Moves the whole base margin out of the account. It reads the current fund figures,
		// records a fund_modify_base_margin flow with the old margin and its negation, then lowers
		// can-get and can-use by the margin and sets base_margin to zero. revokeRollback undoes
		// this.
		java.math.BigDecimal dCurrCanGet = java.math.BigDecimal.ZERO;
		java.math.BigDecimal dCurrCanUse = java.math.BigDecimal.ZERO;
		java.math.BigDecimal dBaseMargin = java.math.BigDecimal.ZERO;
		PreparedStatement Querystmt = null;
		Statement Updatestmt = null;
		ResultSet rs = null;
		String sSql = "";
		InsertSql is;
		String sSerialNo;
		String sMemberId;
		String sCustId;

		try {
			Updatestmt = dbConn.createStatement();

			// 取可取资金
			sSql = "select curr_can_get, curr_can_use, base_margin from fund where acct_no = ?";
			CommUtil.WriteLog(1, sSql);
			rs = null;
			// The first prepare call gets a null previous statement. Later calls close the
			// previous one, which also closes its result set.
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo);
			rs = Querystmt.executeQuery();
			// If there is no fund row, all three amounts stay BigDecimal.ZERO and the flow records
			// a zero margin.
			if (rs.next()) {
				dCurrCanGet = CommUtil.getNvlBigDecimal(rs, "curr_can_get");
				dCurrCanUse = CommUtil.getNvlBigDecimal(rs, "curr_can_use");
				dBaseMargin = CommUtil.getNvlBigDecimal(rs, "base_margin");
			}

			sMemberId = "";
			sCustId = "";
			sSql = "select member_id, cust_id from cust_info where acct_no = ?";
			rs = null;
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo);
			rs = Querystmt.executeQuery();
			// With no cust_info row, member_id and cust_id are written as empty strings in the
			// flow.
			if (rs.next()) {
				sMemberId = CommUtil.getNvlString(rs, "member_id");
				sCustId = CommUtil.getNvlString(rs, "cust_id");
			}

			// fund_modify_base_margin
			sSerialNo = TReqMsg.serial_no;
			// The request's serial number is used as seq_no when it is set. An empty one is
			// replaced by a number drawn from DbMap.memSeq_SerialNo.
			if (sSerialNo.length() <= 0) {
				sSerialNo = DbMap.memSeq_SerialNo.getSerialNo();
			}
			is = new InsertSql("fund_modify_base_margin");
			is.add("exch_date", CommUtil.getExchDate());
			is.add("seq_no", sSerialNo);
			is.add("member_id", sMemberId);
			is.add("acct_no", AcctNo);
			is.add("cust_id", sCustId);
			// old_base_margin stores the margin before the change. revokeRollback later reads it
			// back to restore the fund.
			is.add("old_base_margin", dBaseMargin);
			is.add("m_base_margin", dBaseMargin.negate());
			is.add("check_stat", "2");
			is.add("m_term_type", TReqMsg.term_type);
			is.add("m_teller_id", TReqMsg.user_id);
			is.addCurrDate("m_date");

			sSql = is.getInsertSql();
			CommUtil.WriteLog(1, sSql);
			Updatestmt.executeUpdate(sSql);

			// 修改资金
			sSql = "update fund set curr_can_get = ?, curr_can_use = ?, base_margin = ? where acct_no = ?";
			CommUtil.WriteLog(1, sSql);
			rs = null;
			// Example: can_get 1000, can_use 1200 and base_margin 300 become 700, 900 and 0. The
			// helper uses its own statement and closes it right away.
			executeUpdate(dbConn, sSql, dCurrCanGet.subtract(dBaseMargin),
					dCurrCanUse.subtract(dBaseMargin),
					dBaseMargin.subtract(dBaseMargin), AcctNo);
		} finally {
			if (Querystmt != null) {
				Querystmt.close();
				Querystmt = null;
			}
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}
	}

	/**
	 * 函数名 : checkforPreRAcct 输入： 返回： 描述 : 预销户检查
	 */
	public static void checkforPreRAcct(String AcctNo, TransReqMsg TReqMsg,
			Connection dbConn) throws SQLException, GessException, Exception {
		// Refuses pre-closing of an account unless every balance it checks is clear. Checks run in
		// order and the first failure throws, so only one reason is ever reported. Questmt,
		// Updatestmt and rsResult are created or declared but no query uses them.
		PreparedStatement Querystmt = null;
		Statement Questmt = null;
		Statement Updatestmt = null;
		ResultSet rs = null;
		ResultSet rsResult = null;
		String sSql = "";

		try {
			// The operator's right, with code "1", is checked before any fund data is read, so a
			// caller without the right gets that error first.
			AccountUtil.checkOperRight(AcctNo, TReqMsg, dbConn, "1");

			Questmt = dbConn.createStatement();
			Updatestmt = dbConn.createStatement();

			// 判断冻结,发票状态,交割准备金,仓储费是否为零
			sSql = " select  last_long_froz+day_long_froz as long_froz, deli_prepare+last_deli_prepare as deli_prepare, deli_margin+last_deli_margin  as deli_margin , day_stor_fare_froz  from fund  where acct_no = ? ";

			// Each freeze or deposit value in this query is a sum of the previous-day and
			// current-day columns, for example last_long_froz + day_long_froz.
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo);
			rs = Querystmt.executeQuery();
			// If there is no fund row, these four checks are skipped rather than treated as
			// failures.
			if (rs.next()) {
				java.math.BigDecimal long_froz = CommUtil.getNvlBigDecimal(rs,
						"long_froz");
				java.math.BigDecimal deli_prepare = CommUtil.getNvlBigDecimal(
						rs, "deli_prepare");
				java.math.BigDecimal deli_margin = CommUtil.getNvlBigDecimal(
						rs, "deli_margin");
				java.math.BigDecimal day_stor_fare_froz = CommUtil
						.getNvlBigDecimal(rs, "day_stor_fare_froz");

				// signum is nonzero for negative as well as positive values, so any nonzero
				// freeze, including a negative one, blocks pre-closing.
				if (long_froz.signum() != 0) {
					throw new GessException(GessErrCode.HJ1119,
							"有冻结帐户资金,不允许预销户!");
				}

				if (deli_prepare.signum() != 0) {
					throw new GessException(GessErrCode.HJ1120,
							"有白银发票冻结,不允许预销户");
				}

				if (deli_margin.signum() != 0) {
					throw new GessException(GessErrCode.HJ1121,
							"有白银交割准备金,不允许预销户!");
				}

				if (day_stor_fare_froz.signum() != 0) {
					throw new GessException(GessErrCode.HJ1121,
							"有仓储费冻结  ,不允许预销户!");
				}
			}

			// 查entr_flow,判断是否有当日交易委托
			sSql = "select * from entr_flow where acct_no = ? "
					+ "and exch_date = ?";
			CommUtil.WriteLog(1, sSql);
			rs = null;
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo,
					CommUtil.getExchDate());
			rs = Querystmt.executeQuery();
			// Any entrust row for this account on the current exchange date blocks pre-closing,
			// whatever its status.
			if (rs.next()) {
				throw new GessException(GessErrCode.HJ1035, "当日有交易委托,不允许预销户!");
			}

			// 判断库存,是否为零
			sSql = "select curr_amt from storage where acct_no = ?";
			CommUtil.WriteLog(1, sSql);
			rs = null;
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo);
			rs = Querystmt.executeQuery();

			// Every storage row for the account must have curr_amt of zero. An account with no
			// storage rows passes.
			while (rs.next()) {
				// 库存信息
				java.math.BigDecimal dCurrAmt = CommUtil.getNvlBigDecimal(rs,
						"curr_amt");

				if (dCurrAmt.signum() != 0) {
					throw new GessException(GessErrCode.HJ1036, "当前库存余额未空,不允许销户!");
				}
			}

			// 判断远期延期是否为零
			sSql = "select curr_long_amt, curr_short_amt from forward_posi where acct_no = ?";
			CommUtil.WriteLog(1, sSql);
			rs = null;
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo);
			rs = Querystmt.executeQuery();

			while (rs.next()) {
				// 远期数据
				java.math.BigDecimal dCurrLongAmt = CommUtil.getNvlBigDecimal(
						rs, "curr_long_amt");
				java.math.BigDecimal dCurrShortAmt = CommUtil.getNvlBigDecimal(
						rs, "curr_short_amt");

				// 远期持仓
				if (dCurrLongAmt.signum() != 0 || dCurrShortAmt.signum() != 0) {
					throw new GessException(GessErrCode.HJ1037, "当前远期持仓未空,不允许销户!");
				}
			}

			sSql = "select curr_long_amt, curr_short_amt from defer_posi where acct_no = ?";
			CommUtil.WriteLog(1, sSql);
			rs = null;
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo);
			rs = Querystmt.executeQuery();

			while (rs.next()) {
				// 延期持仓
				java.math.BigDecimal dCurrLongAmt = CommUtil.getNvlBigDecimal(
						rs, "curr_long_amt");
				java.math.BigDecimal dCurrShortAmt = CommUtil.getNvlBigDecimal(
						rs, "curr_short_amt");

				// 延期持仓
				if (dCurrLongAmt.signum() != 0 || dCurrShortAmt.signum() != 0) {
					throw new GessException(GessErrCode.HJ1038, "当前延期持仓未空,不允许销户!");
				}
			}

			// 查询资金余额是否为负
			sSql = "select curr_bal from fund where acct_no = ?";
			CommUtil.WriteLog(1, sSql);
			rs = null;
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo);
			rs = Querystmt.executeQuery();

			if (rs.next()) {
				java.math.BigDecimal dCurrBal = CommUtil.getNvlBigDecimal(rs,
						"curr_bal");
				// 负数
				if (dCurrBal.signum() == -1) {
					throw new GessException(GessErrCode.HJ1041, "当前资金余额为负,不允许销户!");
				}
			}

			// 当日开户的客户不允许当日销户
			sSql = "select acct_no from cust_info where acct_no=?"
					+ " and to_char(o_date,'yyyymmdd')=to_char(sysdate,'yyyymmdd')";
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo);
			rs = Querystmt.executeQuery();
			if (rs.next()) {
				throw new GessException(GessErrCode.HJ1111, "当天开户的客户不允许销户!");
			}
		} finally {
			if (Querystmt != null) {
				Querystmt.close();
				Querystmt = null;
			}
			if (Questmt != null) {
				Questmt.close();
				Questmt = null;
			}
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (rsResult != null) {
				rsResult.close();
				rsResult = null;
			}
		}
	}

	/**
	 * 函数名 : checkNewCertNum 输入： 返回： 描述 : 检查新修改证件号码是否重复
	 */
	public static void checkNewCertNum(CustInfo ci, Connection dbConn)
			throws SQLException, GessException, Exception {
		// Rejects a new certificate if another account of the same acct_type already uses the same
		// certificate type and number.
		PreparedStatement Querystmt = null;
		ResultSet rs = null;
		String sSql = "";

		try {
			// 验证新修改的证件号码是否已存在
			sSql = "select * from cust_info where cert_num = ? "
					+ "and cert_type_id = ? "
					+ "and acct_no != ? "
					+ "and acct_type = ?";
			CommUtil.WriteLog(1, sSql);
			rs = null;
			Querystmt = prepare(Querystmt, dbConn, sSql, ci.cert_num,
					ci.cert_type_id, ci.acct_no, ci.acct_type);
			rs = Querystmt.executeQuery();
			if (rs.next()) {
				throw new GessException(GessErrCode.HJ1010, "新修改的证件号码已存在!");
			}
		} finally {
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
	 * 函数名 : doModifyBankAcct 输入： 返回： 描述 : 银行帐号的修改
	 */
	public static void doModifyBankAcct(String AcctNo, String BkAcctNo,
			Connection dbConn) throws SQLException, GessException, Exception {
		// Does nothing if the stored bank account already equals BkAcctNo, and throws HJ1000 when
		// the customer is missing. Otherwise it only marks existing bank signings as unsigned;
		// writing the new account_no to cust_info is done by doModAccount.
		PreparedStatement Querystmt = null;
		PreparedStatement Updatestmt = null;
		ResultSet rs = null;
		String sSql = "";

		try {
			sSql = "select account_no from cust_info where acct_no = ?";
			rs = null;
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo);
			rs = Querystmt.executeQuery();

			if (rs.next()) {
				String sBankAcct = CommUtil.getNvlString(rs, "account_no");
				if (sBankAcct.equals(BkAcctNo)) {
					// Returning here still runs the finally block, which closes the query
					// statement and its result set.
					return;
				}
			} else {
				throw new GessException(GessErrCode.HJ1000, "该用户不存在!");
			}

			// 银行帐号修改,之前的签约解除
			sSql = "update acct_bank_info set is_sign = '0' where acct_no = ?";
			Updatestmt = prepare(Updatestmt, dbConn, sSql, AcctNo);
			// All acct_bank_info rows for the account get is_sign '0', not just one.
			Updatestmt.executeUpdate();
		} finally {
			if (Querystmt != null) {
				Querystmt.close();
				Querystmt = null;
			}
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}
	}

	/**
	 * 函数名 : checkCurrBal 输入： 返回： 描述 : 查询资金余额
	 */
	public static void checkCurrBal(String AcctNo, Connection dbConn)
			throws SQLException, GessException, Exception {
		// The curr_bal <> 0 condition lets the database do the test, so a positive or a negative
		// balance both throw HJ1033. No fund row passes.
		PreparedStatement Querystmt = null;
		ResultSet rs = null;
		String sSql = "";

		try {
			sSql = "select curr_bal from fund where acct_no = ? "
					+ "and curr_bal <> 0";
			CommUtil.WriteLog(1, sSql);
			rs = null;
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo);
			rs = Querystmt.executeQuery();

			if (rs.next()) {
				throw new GessException(GessErrCode.HJ1033, "该用户资金余额未空,不允许销户!");
			}
		} finally {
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
	 * 函数名 : revokeRollback 输入： 返回： 描述 : 资金回滚
	 */
	public static void revokeRollback(String AcctNo, TransReqMsg TReqMsg,
			Connection dbConn) throws SQLException, GessException, Exception {
		// Undoes doChangeCash and reverses today's interest postings, then sets acct_stat to '1'.
		// The operator's right is checked with code "5" before anything is read.
		AccountUtil.checkOperRight(AcctNo, TReqMsg, dbConn, "5");

		java.math.BigDecimal dCurrCanGet = java.math.BigDecimal.ZERO;
		java.math.BigDecimal dCurrCanUse = java.math.BigDecimal.ZERO;
		java.math.BigDecimal dBaseMargin = java.math.BigDecimal.ZERO;
		java.math.BigDecimal dOldBaseMargin = java.math.BigDecimal.ZERO;
		// modify_base_margin流水号
		String sBasemarginSno = "";

		PreparedStatement Querystmt = null;
		PreparedStatement Questmt = null;
		PreparedStatement Updatestmt = null;
		ResultSet rs = null;
		ResultSet rsResult = null;
		String sSql = "";

		String sMemberId;
		String sCustId;

		try {
			// 先取出该账户下的可取资金,如果有资金缩水流水，则需要进行资金回滚
			sSql = "select curr_can_get, curr_can_use, base_margin from fund where acct_no = ?";
			CommUtil.WriteLog(1, sSql);
			rs = null;
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo);
			rs = Querystmt.executeQuery();
			// If the fund row is missing, can-get and can-use stay zero, and the update below
			// writes only the restored margin into them.
			if (rs.next()) {
				dCurrCanGet = CommUtil.getNvlBigDecimal(rs, "curr_can_get");
				dCurrCanUse = CommUtil.getNvlBigDecimal(rs, "curr_can_use");
			}

			// fund_modify_base_margin,根据该账户流水号,找出原始基础保证金
			sSql = "select * from fund_modify_base_margin where acct_no = ? order by seq_no desc";
			CommUtil.WriteLog(1, sSql);
			rs = null;
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo);
			rs = Querystmt.executeQuery();
			// The newest flow is taken by seq_no descending. Its old_base_margin is what gets
			// restored; the m_base_margin read alongside it is not used afterwards.
			if (rs.next()) {
				dBaseMargin = CommUtil.getNvlBigDecimal(rs, "m_base_margin");
				dOldBaseMargin = CommUtil.getNvlBigDecimal(rs,
						"old_base_margin");
				sBasemarginSno = CommUtil.getNvlString(rs, "seq_no");
			}

			sMemberId = "";
			sCustId = "";
			sSql = "select member_id, cust_id from cust_info where acct_no = ?";
			rs = null;
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo);
			rs = Querystmt.executeQuery();
			if (rs.next()) {
				sMemberId = CommUtil.getNvlString(rs, "member_id");
				sCustId = CommUtil.getNvlString(rs, "cust_id");
			}

			// 修改资金
			sSql = "update fund set curr_can_get = ?, curr_can_use = ?, base_margin = ? where acct_no = ?";
			CommUtil.WriteLog(1, sSql);
			// The old margin is added back to can-get and can-use and becomes the base margin
			// again. Example: after doChangeCash left 700, 900 and 0 with an old margin of 300,
			// this writes 1000, 1200 and 300.
			Updatestmt = prepare(Updatestmt, dbConn, sSql,
					dCurrCanGet.add(dOldBaseMargin),
					dCurrCanUse.add(dOldBaseMargin), dOldBaseMargin, AcctNo);
			Updatestmt.executeUpdate();

			// 删除流水
			sSql = "delete from fund_modify_base_margin where seq_no = ?";
			CommUtil.WriteLog(1, sSql);
			// The flow row just used is deleted by its seq_no, so a second rollback would pick up
			// the next older flow.
			Updatestmt = prepare(Updatestmt, dbConn, sSql, sBasemarginSno);
			Updatestmt.executeUpdate();

			// 冲销当日的预计息流水和定息流水

			java.math.BigDecimal incr_inte = BigDecimal.ZERO;
			java.math.BigDecimal incr_inte_tax = BigDecimal.ZERO;
			String seq_no = "";
			sSql = "select * from fund_pre_interest_flow where acct_no = ? and exch_date = ? and inte_type = '1' order by seq_no desc";
			CommUtil.WriteLog(1, sSql);
			Querystmt = prepare(Querystmt, dbConn, sSql, AcctNo,
					CommUtil.getExchDate());
			// Interest reversal runs only when the account has an inte_type '1' pre-interest flow
			// on the current exchange date, and it uses the newest one. rsResult stays on
			// Querystmt while the inner queries run on Questmt.
			rsResult = Querystmt.executeQuery();
			if (rsResult.next()) {
				java.math.BigDecimal inte_integral = CommUtil.getNvlBigDecimal(
						rsResult, "inte_integral");
				java.math.BigDecimal inte_value = CommUtil.getNvlBigDecimal(
						rsResult, "incr_inte");
				java.math.BigDecimal inte_tax_value = CommUtil
						.getNvlBigDecimal(rsResult, "incr_inte_tax");
				String sinte_seq_no = CommUtil
						.getNvlString(rsResult, "seq_no");

				sSql = "select * from fund_pre_interest_flow where acct_no = ? "
						+ "and exch_date = ? "
						+ "and inte_type = '2' " + "order by seq_no desc";
				CommUtil.WriteLog(1, sSql);
				rs = null;
				Questmt = prepare(Questmt, dbConn, sSql, AcctNo,
						CommUtil.getExchDate());
				rs = Questmt.executeQuery();

				java.math.BigDecimal puni_integral = java.math.BigDecimal.ZERO;
				java.math.BigDecimal puni_value = java.math.BigDecimal.ZERO;
				String spuni_seq_no = "";

				// An inte_type '2' flow for the same date is optional. Without one, its integral
				// and amount stay zero and its seq_no stays empty.
				if (rs.next()) {
					puni_integral = CommUtil.getNvlBigDecimal(rs,
							"inte_integral");
					puni_value = CommUtil.getNvlBigDecimal(rs, "incr_inte");
					spuni_seq_no = CommUtil.getNvlString(rs, "seq_no");
				}

				sSql = "update fund set   inte_integral = inte_integral + ?"
						+ ", puni_integral = puni_integral + ?"
						+ ", wait_Incr_Inte = wait_Incr_Inte - ?"
						+ ", wait_incr_inte_tax = wait_incr_inte_tax - ?"
						+ " where acct_no = ?";

				CommUtil.WriteLog(1, sSql);
				// Both integrals are added back. wait_Incr_Inte drops by the sum of both incr_inte
				// values, but the tax drops only by the type '1' tax. Example: type '1' has
				// incr_inte 5 and tax 1, type '2' has incr_inte 2, so wait_Incr_Inte falls by 7
				// and wait_incr_inte_tax by 1.
				Updatestmt = prepare(Updatestmt, dbConn, sSql, inte_integral,
						puni_integral, inte_value.add(puni_value),
						inte_tax_value, AcctNo);
				Updatestmt.executeUpdate();

				sSql = "delete from fund_pre_interest_flow where seq_no = ? "
						+ "or seq_no = ?";
				CommUtil.WriteLog(1, sSql);
				// Both pre-interest rows are deleted in a single statement, matching either
				// seq_no.
				Updatestmt = prepare(Updatestmt, dbConn, sSql, sinte_seq_no,
						spuni_seq_no);
				Updatestmt.executeUpdate();

				// The newest fund_interest_flow for the account is used, with no date condition.
				// If there is none, the amounts stay zero and the update below changes nothing.
				sSql = "select * from fund_interest_flow where acct_no = ? order by seq_no desc";
				CommUtil.WriteLog(1, sSql);
				rs = null;
				Questmt = prepare(Questmt, dbConn, sSql, AcctNo);
				rs = Questmt.executeQuery();

				if (rs.next()) {
					incr_inte = CommUtil.getNvlBigDecimal(rs, "incr_inte");
					incr_inte_tax = CommUtil.getNvlBigDecimal(rs,
							"incr_inte_tax");
					seq_no = CommUtil.getNvlString(rs, "seq_no");
				}

				java.math.BigDecimal bd_inte = incr_inte.add(incr_inte_tax);

				sSql = "update fund set curr_bal = curr_bal - ?"
						+ ", curr_can_use = curr_can_use - ?"
						+ ", curr_can_get = curr_can_get - ?"
						+ ", wait_Incr_Inte = wait_Incr_Inte + ?"
						+ ", wait_incr_inte_tax = wait_incr_inte_tax + ?"
						+ ", day_incr_inte = day_incr_inte - ?"
						+ ", day_incr_inte_tax = day_incr_inte_tax - ?"
						+ " where acct_no = ?";
				CommUtil.WriteLog(1, sSql);
				// bd_inte is the interest plus its tax. Example: incr_inte 4 and tax 1 take 5 from
				// curr_bal, can_use and can_get, move 4 and 1 back into the waiting columns, and
				// take 4 and 1 from the day columns.
				Updatestmt = prepare(Updatestmt, dbConn, sSql, bd_inte,
						bd_inte, bd_inte, incr_inte, incr_inte_tax, incr_inte,
						incr_inte_tax, AcctNo);
				Updatestmt.executeUpdate();

				sSql = "delete from fund_interest_flow where acct_no = ? and seq_no = ?";
				CommUtil.WriteLog(1, sSql);
				Updatestmt = prepare(Updatestmt, dbConn, sSql, AcctNo, seq_no);
				Updatestmt.executeUpdate();
			}

			// The account state becomes '1' whether or not any margin or interest flow was found.
			sSql = "update cust_info set acct_stat = '1' where acct_no = ?";
			CommUtil.WriteLog(1, sSql);
			Updatestmt = prepare(Updatestmt, dbConn, sSql, AcctNo);
			Updatestmt.executeUpdate();
		} finally {
			if (Querystmt != null) {
				Querystmt.close();
				Querystmt = null;
			}
			if (Questmt != null) {
				Questmt.close();
				Questmt = null;
			}
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (rsResult != null) {
				rsResult.close();
				rsResult = null;
			}
		}
	}

	/**
	 * 函数名 : isAllowAccountChange 输入： 返回： 描述 : 校验账号下是否产生过需要日终检查的流水
	 */
	public static String[] isAllowAccountChange(String acctNo, Connection dbConn)
			throws Exception {
		// Reports instead of throwing. Element 0 is "0" for refused or "1" for allowed, element 1
		// is the message, and element 2 is the error code. The first table that has a row decides
		// the result.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sSql = null;

		// 返回值 String[0]为0 或者1
		// 为0时 String[1]为失败的提示信息
		// 为1时 String[1]为允许变更的提示信息
		// String[2]为错误码
		String isAllow[] = new String[3];

		try {
			// 查交易委托entr_flow
			sSql = "select acct_no from entr_flow where acct_no=?";
			// The four flow-table queries look for any row with this acct_no and have no date
			// condition. Only the last query compares o_date with the current day.
			stmt = prepare(stmt, dbConn, sSql, acctNo);
			rs = stmt.executeQuery();
			if (rs.next()) {
				isAllow[0] = "0";
				isAllow[1] = "该帐户当日有交易委托，不能变更银行帐号！";
				isAllow[2] = GessErrCode.HJ1107;
				return isAllow;
			}

			// 查出入金流水bank_capital_flow
			sSql = "select acct_no from bank_capital_flow where acct_no=?";
			stmt = prepare(stmt, dbConn, sSql, acctNo);
			rs = stmt.executeQuery();
			if (rs.next()) {
				isAllow[0] = "0";
				isAllow[1] = "该帐户当日有出入金，不能变更银行帐号！";
				isAllow[2] = GessErrCode.HJ1108;
				return isAllow;
			}

			// 查手续费流水acct_fare_flow
			sSql = "select acct_no from acct_fare_flow where acct_no=?";
			stmt = prepare(stmt, dbConn, sSql, acctNo);
			rs = stmt.executeQuery();
			if (rs.next()) {
				isAllow[0] = "0";
				isAllow[1] = "该账户当天产生了交易手续费，不能变更银行帐号！";
				isAllow[2] = GessErrCode.HJ1109;
				return isAllow;
			}

			// 查库存变化storage_flow
			sSql = "select acct_no from storage_flow where acct_no=?";
			stmt = prepare(stmt, dbConn, sSql, acctNo);
			rs = stmt.executeQuery();
			if (rs.next()) {
				isAllow[0] = "0";
				isAllow[1] = "该账户当日库存发生变化，不能变更银行帐号！";
				isAllow[2] = GessErrCode.HJ1110;
				return isAllow;
			}

			// 查询是否为当日开户
			sSql = "select acct_no from cust_info where acct_no=?"
					+ " and to_char(o_date,'yyyymmdd')=to_char(sysdate,'yyyymmdd')";
			stmt = prepare(stmt, dbConn, sSql, acctNo);
			rs = stmt.executeQuery();
			if (rs.next()) {
				isAllow[0] = "0";
				isAllow[1] = "当天开户用户不能变更银行帐号！";
				isAllow[2] = GessErrCode.HJ1111;
				return isAllow;
			}

		} catch (Exception e) {
			// Exceptions are rethrown unchanged; the catch only passes them on, and the finally
			// block below still closes the statement.
			throw e;
		} finally {
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
		}

		// This is reached only when none of the five queries returned a row: allowed, with code
		// HJ0000.
		isAllow[0] = "1";
		isAllow[1] = "允许变更银行帐号";
		isAllow[2] = GessErrCode.HJ0000;
		return isAllow;
	}

	/**
	 * 函数名 : updateCorpContact 输入： 返回： 描述 : 修改法人联系人信息
	 */
	public static void updateCorpContact(String AcctNo,
			ArrayListMsg almCorpContact, Connection dbConn)
			throws SQLException, GessException, Exception {
		// Replaces the whole contact list. All existing rows for AcctNo are deleted, then one row
		// per element is inserted, using the same layout as initCorpContact. An empty list leaves
		// the account with no contacts.
		Statement Updatestmt = null;
		String sSql = "";
		String sex = "";
		String mp = "";
		String tel = "";
		String zip_code = "";
		String addr = "";
		String tax = "";
		String email = "";
		String memo = "";

		try {
			Updatestmt = dbConn.createStatement();

			// 删除法人多联系人信息
			executeUpdate(dbConn,
					"delete from corp_contact_info where acct_no = ?", AcctNo);
			CommUtil.WriteLog(1, sSql);

			// 插入法人多联系人信息
			for (int j = 0; j < almCorpContact.size(); j++) {
				ArrayListMsg almSubContact = (ArrayListMsg) almCorpContact
						.get(j);

				InsertSql is = new InsertSql("corp_contact_info");
				is.add("acct_no", AcctNo);
				is.add("contact_name", (String) almSubContact.get(0));
				is.add("sex", sex);
				is.add("cert_type", (String) almSubContact.get(1));
				is.add("cert_num", (String) almSubContact.get(2));
				is.add("addr", addr);
				is.add("zip_code", zip_code);
				is.add("mp", mp);
				is.add("tel", tel);
				is.add("tax", tax);
				is.add("email", email);
				is.add("memo", memo);

				sSql = is.getInsertSql();
				CommUtil.WriteLog(1, sSql);
				Updatestmt.executeUpdate(sSql);
			}
		} finally {
			if (Updatestmt != null) {
				Updatestmt.close();
				Updatestmt = null;
			}
		}
	}
	
	/**
	 * 函数名 : setCustFare 输入： CustInfo 返回： 无 描述 :修改客户对应的费率模板
	 */
	public static void setCustFare(CustInfo ci) throws GessException,Exception {
		// Reads only the in-memory grade table DbMap.memTab_grade_info and never the database. It
		// copies the grade's two fare model ids into ci, which the caller then persists.
		t_grade_info objGrade;
		
		objGrade = DbMap.memTab_grade_info.getGradeInfo(ci.grade_id);
		if (objGrade != null) {
			ci.m_fare_model_id = objGrade.m_fare_model_id;
			ci.b_fare_model_id = objGrade.b_fare_model_id;
		} else {
			// An unknown grade_id is reported with the same code and message as an empty grade.
			throw new GessException(GessErrCode.HJ1005, "客户级别不能为空");
		}
	} 

	private static PreparedStatement prepare(Statement prev,
			Connection dbConn, String sSql, Object... params)
			throws SQLException {
		// Closing the previous statement first lets callers reuse one variable for a chain of
		// queries without leaking statements. Closing it also closes its ResultSet, so a result
		// from the earlier query cannot be read after the next prepare.
		if (prev != null) {
			prev.close();
		}
		PreparedStatement pstmt = dbConn.prepareStatement(sSql);
		try {
			for (int i = 0; i < params.length; i++) {
				// BigDecimal values are bound as exact decimals. Everything else is bound as its
				// toString text, and null is bound as a null string. Example: params ("A1", new
				// BigDecimal("3")) give setString(1, "A1") and setBigDecimal(2, 3).
				if (params[i] instanceof BigDecimal) {
					pstmt.setBigDecimal(i + 1, (BigDecimal) params[i]);
				} else {
					pstmt.setString(i + 1,
							params[i] == null ? null : params[i].toString());
				}
			}
		} catch (SQLException e) {
			// If binding fails, the new statement is closed before the exception goes up. The
			// previous statement has already been closed at this point.
			pstmt.close();
			throw e;
		}
		return pstmt;
	}

	private static int executeUpdate(Connection dbConn, String sSql,
			Object... params) throws SQLException {
		// A one-shot update: it prepares a fresh statement, runs it, returns the affected row
		// count, and closes the statement in finally even if the update throws.
		PreparedStatement pstmt = prepare(null, dbConn, sSql, params);
		try {
			return pstmt.executeUpdate();
		} finally {
			pstmt.close();
		}
	}

} // end of class
