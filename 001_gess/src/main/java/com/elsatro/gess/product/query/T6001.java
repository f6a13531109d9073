/*
 * Handles a request that returns the display setup of one configured query: its name, grid sizes,
 * field lists and its filter terms in order. proc parses the request, opens a Statement, and runs
 * a search only when oper_flag is 1. The response always echoes oper_flag. clear closes the
 * Statement and the last ResultSet.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.req.ReqT6001;
import com.elsatro.gess.product.msg.rsp.RspT6001;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T6001 extends TransBase {

	ReqT6001 req6001 = new ReqT6001();
	RspT6001 rsp6001 = new RspT6001();

	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	@Override
	protected void clear() throws SQLException , Exception {
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();
	}

	@Override
	protected void proc() throws SQLException , GessException , Exception {

		req6001.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();

		if (req6001.oper_flag == 1) { // 查询
			doSearch();
		}

		// Set whether or not a search ran, so the reply carries the requested flag for every
		// oper_flag value.
		rsp6001.oper_flag = req6001.oper_flag;

		sbRspMsgBody = rsp6001.toStringBuffer();
	}

	/**
	 * 查询查询配置
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	protected void doSearch() throws SQLException , GessException , Exception {
		// 转义单引号，防止拼接到SQL字面量时被注入
		String safeQueryId = String.valueOf(req6001.query_id).replace("'", "''");
		sSQL  = new StringBuilder("select * from query_config ")
		.append("where query_id = '").append(safeQueryId).append("'").toString();
		rs = stmt.executeQuery(sSQL);
		// When no query_config row matches, the response keeps its default fields and no term rows
		// are read.
		if(rs.next()) {
			rsp6001.query_id = req6001.query_id;
			rsp6001.query_name = CommUtil.getNvlString(rs , "query_name");
			rsp6001.cell_num = CommUtil.getNvlInt(rs , "cell_num");
			rsp6001.cell_inv_width = CommUtil.getNvlInt(rs , "cell_inv_width");
			rsp6001.cell_inv_height = CommUtil.getNvlInt(rs , "cell_inv_height");
			rsp6001.alm_field_en_name = new ArrayListMsg(CommUtil.getNvlString(rs , "field_en_name"));
			rsp6001.alm_field_cn_name = new ArrayListMsg(CommUtil.getNvlString(rs , "field_cn_name"));
			rsp6001.alm_field_width = new ArrayListMsg(CommUtil.getNvlString(rs , "field_width"));
			rsp6001.alm_field_align = new ArrayListMsg(CommUtil.getNvlString(rs , "field_align"));
			rsp6001.alm_field_format = new ArrayListMsg(CommUtil.getNvlString(rs , "field_format"));
			rsp6001.alm_options = new ArrayListMsg();
			
			sSQL = new StringBuilder("select * from query_term_info ")
			.append("where query_id = '").append(safeQueryId)
			.append("' order by view_order").toString();
			// Under JDBC, running a new query on the same Statement closes the previous ResultSet,
			// so only this one is left for clear to close.
			rs = null;
			rs = stmt.executeQuery(sSQL);
			while(rs.next()) {
				// Each term row becomes a four-item list in the order term_id, default_value,
				// class_name, width_rate, and these lists are added to alm_options in view_order.
				ArrayListMsg almTermInfo = new ArrayListMsg();
				almTermInfo.add(CommUtil.getNvlString(rs , "term_id"));
				almTermInfo.add(CommUtil.getNvlString(rs , "default_value"));
				almTermInfo.add(CommUtil.getNvlString(rs , "class_name"));
				almTermInfo.add(CommUtil.getNvlString(rs , "width_rate"));
				rsp6001.alm_options.add(almTermInfo);
			}
		}
	}

}
