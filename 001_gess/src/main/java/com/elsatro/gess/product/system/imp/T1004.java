/*
 * Maintains delivery varieties in the variety table through one request handler. proc parses the
 * request body, opens a Statement on dbConn and dispatches on oper_flag to search, add, modify or
 * delete. It then copies the flag into the response and serializes it into sbRspMsgBody. stmt and
 * rs are kept in fields so that clear can close them after proc, and sSQL holds each operation's
 * statement text. Add and delete check whether the variety exists in the in-memory
 * DbMap.memTab_variety, not in the table, and the hand-built statements pass every value through
 * escapeSql.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_variety;
import com.elsatro.gess.product.msg.req.ReqT1004;
import com.elsatro.gess.product.msg.rsp.RspT1004;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T1004 extends TransBase {
	ReqT1004 req1004 = new ReqT1004();
	RspT1004 rsp1004 = new RspT1004();

	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	/**
	 * Either field can still be null here, for example when Parse throws before the statement is
	 * created, so each one is closed only if it was set.
	 */
	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}

		if (rs != null) {
			rs.close();
		}
	}

	protected void proc() throws SQLException, GessException, Exception {
		req1004.Parse(sbReqMsgBody);//解析请求报文
		
		// The statement is created after parsing, so a request that fails to parse never opens
		// one.
		stmt = dbConn.createStatement();
		//分别执行操作
		if (req1004.oper_flag == 1) // 查询
		{
			doSearch();
		} else if (req1004.oper_flag == 2) // 添加
		{
			doAdd();
		} else if (req1004.oper_flag == 3) // 修改
		{
			doModify();
		} else if (req1004.oper_flag == 4) // 删除
		{
			doDelete();
		} else {
			// Any other flag, such as 0 or 5, is rejected with HJ0002 before a response body is
			// built.
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		// Only doSearch fills htm_variety_list, so for add, modify and delete the response carries
		// the flag and an untouched list.
		rsp1004.oper_flag = req1004.oper_flag;
		sbRspMsgBody = rsp1004.toStringBuffer();//拼装应答报文
	}

	/**
	 * 查询交割品种信息
	 */
	private void doSearch() throws SQLException, GessException, Exception {
		sSQL = "  select     \t     v.variety_id,           v.name,           v.abbr,           v.variety_type,           v.min_pickup,           v.pickup_base,           v.weight_unit,           v.destroy_flag    from variety v  ";
		// The filter is added only when destroy_flag is non-empty and term_type is not "01". For
		// example, destroy_flag "1" with term_type "02" appends where destroy_flag = '1', but the
		// same flag with term_type "01" returns every variety.
		if (req1004.destroy_flag.length() > 0
				&& !"01".equals(TReqMsg.term_type)) {
			sSQL += " where destroy_flag = '" + escapeSql(req1004.destroy_flag) + "' ";
		}
		sSQL += " order by variety_id  ";
		CommUtil.WriteLog(1, sSQL);
		rsp1004.htm_variety_list = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * 添加交割品种
	 */
	private void doAdd() throws SQLException, GessException, Exception {
		if (req1004.variety_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ5010, "请输入交割品种代码");
		}
		// The duplicate test reflects the cache rather than the table, so a row that exists only
		// in the table is not caught here.
		t_variety tv = DbMap.memTab_variety.getVariety(req1004.variety_id);
		if (tv != null) {
			throw new GessException(GessErrCode.HJ5010, "该交割品种代码已经存在");
		}

		InsertSql is = new InsertSql("variety");
		is.add("VARIETY_ID", req1004.variety_id);
		is.add("NAME", req1004.name);
		is.add("ABBR", req1004.abbr);
		is.add("VARIETY_TYPE", req1004.variety_type);
		is.add("MIN_PICKUP", req1004.min_pickup);
		is.add("PICKUP_BASE", req1004.pickup_base);
		is.add("WEIGHT_UNIT", req1004.weight_unit);
		is.add("DESTROY_FLAG", req1004.destroy_flag);

		CommUtil.WriteLog(1, is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());
	}

	/**
	 * 修改交割品种
	 * @throws SQLException 
	 */
	private void doModify() throws SQLException, GessException, Exception {
		// There is no existence check, and the update count is ignored, so an unknown variety_id
		// updates zero rows and raises no error.
		sSQL = " update variety set " 
				+ "name='"
				+ escapeSql(req1004.name)
				+ "',abbr='"
				+ escapeSql(req1004.abbr)
				+ "',variety_type='"
				+ escapeSql(req1004.variety_type)
				+ "',min_pickup='"
				+ escapeSql(req1004.min_pickup)
				+ "',pickup_base='"
				+ escapeSql(req1004.pickup_base)
				+ "',weight_unit='"
				+ escapeSql(req1004.weight_unit)
				+ "',destroy_flag='"
				+ escapeSql(req1004.destroy_flag)
				+ "'"
				+ " where variety_id='"
				+ escapeSql(req1004.variety_id) + "'";
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
	}

	/**
	 * 删除交割品种
	 */
	private void doDelete() throws SQLException, GessException, Exception {
		// Deletion needs a cache hit and no Prod_code_def row that references the variety. Either
		// failure throws HJ5010 with its own message.
		t_variety tv = DbMap.memTab_variety.getVariety(req1004.variety_id);
		if (tv != null) {
			sSQL = " select * from Prod_code_def where variety_id='" + escapeSql(req1004.variety_id) + "'";
			// The result is kept in rs so that clear closes it.
			rs = stmt.executeQuery(sSQL);
			if(rs.next()) {
				throw new GessException(GessErrCode.HJ5010, "该交割品种不允许删除！");
			}
			sSQL = "delete from variety "
					+ " where variety_id='" + escapeSql(req1004.variety_id) + "'";
			stmt.executeUpdate(sSQL);
		} else {
			throw new GessException(GessErrCode.HJ5010, "不存在该交割品种，不能执行删除操作");
		}
	}

	/**
	 * 将值中的单引号加倍，以便安全地放入SQL字符串常量中
	 */
	private static String escapeSql(Object value) {
		// String.valueOf turns null into the text "null", and each quote is doubled, so O'Neil
		// becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}
}
