/*
 * Maintains warehouses in stor_info together with their city links in stor_city_info. proc creates
 * the Statement, parses the request and dispatches on oper_flag. Add, modify and delete commit
 * dbConn themselves and then broadcast an onBaseTableUpdate event naming stor_info. Unlike the
 * cache-based handlers, each existence check here queries stor_info directly.
 * insertIntoStorCityInfo and deleteFromStorCityInfo reuse the caller's stmt and sSQL, and clear
 * closes the Statement and ResultSet fields at the end.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.net.broadcast.BroadcastUtil;
import com.elsatro.gess.product.msg.req.ReqT1006;
import com.elsatro.gess.product.msg.rsp.RspT1006;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 仓库信息维护接口
 */
public class T1006 extends TransBase {
	ReqT1006 req1006 = new ReqT1006();

	RspT1006 rsp1006 = new RspT1006();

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
		// Here the statement is opened before parsing, so a parse failure still leaves a Statement
		// for clear to close.
		stmt = dbConn.createStatement();

		req1006.Parse(sbReqMsgBody);// 解析请求报文
		// 分别执行操作
		if (req1006.oper_flag == 1) // 查询
		{
			doSearch();
		} else if (req1006.oper_flag == 2) // 添加
		{
			doAdd();
		} else if (req1006.oper_flag == 3) // 修改
		{
			doModify();
		} else if (req1006.oper_flag == 4) // 删除
		{
			doDelete();
		} else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		rsp1006.oper_flag = req1006.oper_flag;
		sbRspMsgBody = rsp1006.toStringBuffer();// 拼装应答报文
	}

	/**
	 * 查询仓库信息
	 */
	private void doSearch() throws Exception {
		// The city_code column is a correlated subquery that joins a warehouse's city codes with
		// wm_concat, giving for example "010,021" for two linked cities and null for none. The
		// where 1=1 lets each optional filter append its own "and" clause.
		sSQL = "   select s.stor_id,   " 
				+ "\t\t   s.stor_name,           s.addr,           s.tel,           s.fax,           s.link_man,           s.zip_code, " 
				+ "\t\t   s.use_variety_type,"
				+ "\t\t   s.is_take," 
				+"         (select wm_concat(sc.city_code)" 
				+"from stor_city_info sc " 
				+"where s.stor_id=sc.stor_id " 
				+"group by sc.stor_id) city_code"
				+"  from stor_info s   where 1=1";
		// stor_id is matched exactly, while stor_name matches any name that contains the text. If
		// both are empty, every warehouse is returned.
		if (req1006.stor_id.length() > 0) {
			sSQL += " and s.stor_id='" + escapeSql(req1006.stor_id) + "'  ";
		}
		if (!"".equals(req1006.stor_name)) {
			sSQL += " and s.stor_name like '%" + escapeSql(req1006.stor_name) + "%'  ";
		}

		CommUtil.WriteLog(0, sSQL);
		rsp1006.htm_stor_info = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * 新增仓库信息
	 */
	private void doAdd() throws SQLException, GessException, Exception {
		// stor_id, stor_name and is_take are required. The remaining fields may be empty and are
		// stored as given.
		if (req1006.stor_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "请输入仓库代码");
		}
		if (req1006.stor_name.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "请输入仓库名称");
		}
		if (req1006.is_take.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "请选择是否允许提货");
		}

		// 判断是否已经存在
		sSQL = "select stor_id from stor_info where stor_id='"
				+ escapeSql(req1006.stor_id) + "'";
		// The duplicate check reads the table itself, and the result is kept in rs so that clear
		// can close it.
		rs = stmt.executeQuery(sSQL);
		if (rs.next()) {
			throw new GessException(GessErrCode.HJ9999, "该仓库代码已经存在");
		}

		InsertSql is = new InsertSql("stor_info");
		is.add("stor_id", req1006.stor_id);
		is.add("stor_name", req1006.stor_name);
		is.add("addr", req1006.addr);
		is.add("tel", req1006.tel);
		is.add("fax", req1006.fax);
		is.add("link_man", req1006.link_man);
		is.add("zip_code", req1006.zip_code);
		is.add("use_variety_type", req1006.use_variety_type);
		is.add("is_take", req1006.is_take);

		CommUtil.WriteLog(1, is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());
		// City links are written after the warehouse row. An unknown city code throws from here,
		// so the commit below is not reached.
		insertIntoStorCityInfo(req1006.stor_id, req1006.city_code);

		// The commit follows both the stor_info insert and its city links.
		dbConn.commit();

		// 基础表更新
		BroadcastUtil.onBroadcastEvent("onBaseTableUpdate", "stor_info");
	}

	/**
	 * 修改仓库信息
	 * 
	 * @throws SQLException
	 */
	private void doModify() throws SQLException, GessException {
		if (req1006.stor_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "请输入仓库代码");
		}

		// 判断是否已经存在
		sSQL = "select stor_id from stor_info where stor_id='"
				+ escapeSql(req1006.stor_id) + "'";
		rs = stmt.executeQuery(sSQL);
		if (!rs.next()) {
			throw new GessException(GessErrCode.HJ9999, "该仓库代码不存在");
		}

		// stor_id is set to the same value it is matched on, so the key never changes through this
		// path.
		sSQL = " update stor_info set " + "stor_id='" + escapeSql(req1006.stor_id) + "',"
				+ " stor_name='" + escapeSql(req1006.stor_name) + "'," + " addr='"
				+ escapeSql(req1006.addr) + "'," + " fax='" + escapeSql(req1006.fax) + "'," + " tel='"
				+ escapeSql(req1006.tel) + "'," + " link_man='" + escapeSql(req1006.link_man) + "',"
				+ " zip_code='" + escapeSql(req1006.zip_code) + "'," + " use_variety_type='"
				+ escapeSql(req1006.use_variety_type) + "'," + " is_take='"
				+ escapeSql(req1006.is_take) + "'" + "  where stor_id='"
				+ escapeSql(req1006.stor_id) + "'";

		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
		// Links are replaced rather than merged. With stored links 010 and 021 and a request of
		// "021", only 021 remains, and an empty city_code leaves the warehouse with no cities.
		deleteFromStorCityInfo(req1006.stor_id);
		insertIntoStorCityInfo(req1006.stor_id, req1006.city_code);

		dbConn.commit();

		BroadcastUtil.onBroadcastEvent("onBaseTableUpdate", "stor_info");
	}

	/**
	 * 删除仓库信息
	 */
	private void doDelete() throws SQLException, GessException, Exception {
		if (req1006.stor_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999, "请输入仓库代码");
		}
		// The fifteen tables are passed in turn to CommUtil.checkTableConstraint with the
		// request's stor_id and a message naming the table, all before the warehouse is looked up.
		String sHintInfo = "在历史会员清算库存余额明细表中有引用,不能删除";
		checkConstraint("HIS_M_STORAGE_DETAIL", sHintInfo);

		sHintInfo = "在历史会员清算库存余额流水表中有引用,不能删除";
		checkConstraint("HIS_M_STORAGE_FLOW", sHintInfo);

		sHintInfo = "在历史仓储费用明细表中有引用,不能删除";
		checkConstraint("HIS_WH_FARE_MODEL_DETAIL", sHintInfo);

		sHintInfo = "在质押流水表中有引用,不能删除";
		checkConstraint("IMPAWN_FLOW", sHintInfo);

		sHintInfo = "在质押流水明细表中有引用,不能删除";
		checkConstraint("IMPAWN_FLOW_DETAIL", sHintInfo);

		sHintInfo = "在租借流水表中有引用,不能删除";
		checkConstraint("LEND_FLOW", sHintInfo);

		sHintInfo = "在租借流水明细表中有引用,不能删除";
		checkConstraint("LEND_FLOW_DETAIL", sHintInfo);

		sHintInfo = "在当日会员清算库存余额明细表中有引用,不能删除";
		checkConstraint("M_STORAGE_DETAIL", sHintInfo);

		sHintInfo = "在当日会员清算库存余额流水表中有引用,不能删除";
		checkConstraint("M_STORAGE_FLOW", sHintInfo);

		sHintInfo = "在明细库存余额表中有引用,不能删除";
		checkConstraint("STORAGE_DETAIL", sHintInfo);

		sHintInfo = "在库存变动流水表中有引用,不能删除";
		checkConstraint("STORAGE_FLOW", sHintInfo);

		sHintInfo = "在入库流水表中有引用,不能删除";
		checkConstraint("STOR_IN_FLOW", sHintInfo);

		sHintInfo = "在出库流水表中有引用,不能删除";
		checkConstraint("STOR_OUT_FLOW", sHintInfo);

		sHintInfo = "在提货申请流水表中有引用,不能删除";
		checkConstraint("TAKE_SHEET_FLOW", sHintInfo);

		sHintInfo = "在仓储费用明细表中有引用,不能删除";
		checkConstraint("WH_FARE_MODEL_DETAIL", sHintInfo);

		sSQL = "select stor_id from stor_info where stor_id='"
				+ escapeSql(req1006.stor_id) + "'";
		// Existence is checked only after the reference checks. An unknown stor_id therefore still
		// runs every check before failing with "仓库代码不存在".
		rs = stmt.executeQuery(sSQL);
		if (rs.next()) {
			// Child links in stor_city_info are removed before the stor_info row, within the same
			// uncommitted work.
			deleteFromStorCityInfo(req1006.stor_id);

			sSQL = "delete from stor_info " 
					+ " where stor_id='" + escapeSql(req1006.stor_id) + "'";
			int num = stmt.executeUpdate(sSQL);
			CommUtil.WriteLog(1, "删除" + num + "行：" + sSQL);

			dbConn.commit();

			BroadcastUtil.onBroadcastEvent("onBaseTableUpdate", "stor_info");

		} else {
			throw new GessException(GessErrCode.HJ9999, "仓库代码不存在");
		}
	}

	/**
	 * The column is fixed to stor_id and the value to the request's stor_id, so each call differs
	 * only in table and message.
	 */
	private void checkConstraint(String sTableName, String sHintInfo)
			throws GessException, Exception {
		CommUtil.checkTableConstraint(dbConn, sTableName,
				"stor_id", req1006.stor_id, sHintInfo);
	}

	/**
	 * sCityCodes is a comma-separated list, and an empty string adds nothing. Each code must exist
	 * in city_info, or the method throws partway with earlier links already inserted. A code
	 * repeated in the list, such as "010,010", or one already linked is skipped by the second
	 * select.
	 */
	private void insertIntoStorCityInfo(String sStorId, String sCityCodes)
			throws SQLException, GessException {
		if (sCityCodes.length() > 0) {
			String[] city_codes = sCityCodes.split(",");
			for (int i = 0; i < city_codes.length; i++) {
				sSQL = "select city_code from city_info where city_code='"
						+ escapeSql(city_codes[i]) + "'";
				// Running a new query on the same Statement closes its previous ResultSet under
				// JDBC, including the one the caller left in rs.
				if (!stmt.executeQuery(sSQL).next()) {
					throw new GessException(GessErrCode.HJ9999, "所属城市不存在");
				}
				sSQL = "select stor_id from stor_city_info where city_code='"
						+ escapeSql(city_codes[i]) + "' and stor_id='" + escapeSql(sStorId) + "'";
				if (!stmt.executeQuery(sSQL).next()) { // 判断是否存在,保证不插入重复代码
					sSQL = "insert into stor_city_info(stor_id,city_code) values('"
							+ escapeSql(sStorId) + "','" + escapeSql(city_codes[i]) + "')";
					CommUtil.WriteLog(1, sSQL);
					stmt.executeUpdate(sSQL);
				}
			}
		}
	}

	/**
	 * Every link for the warehouse is removed, and the count, possibly zero, is only logged.
	 */
	private void deleteFromStorCityInfo(String sStorId) throws SQLException {
		sSQL = "delete from stor_city_info where stor_id='" + escapeSql(sStorId) + "'";
		int num = stmt.executeUpdate(sSQL);
		CommUtil.WriteLog(1, "删除" + num + "行：" + sSQL);
	}

	/**
	 * 将值中的单引号加倍，以便安全地放入SQL字符串常量中
	 */
	private static String escapeSql(Object value) {
		// A null value becomes the text "null", and single quotes are doubled before the value
		// goes inside a quoted literal.
		return String.valueOf(value).replace("'", "''");
	}
}
