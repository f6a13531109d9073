/*
 * Exports clearing data for a member and branch subtree as one XML document placed in the
 * response. getLiquData checks the requested date and member system status, writing only an error
 * element when a check fails, and otherwise calls getData with the current or history flag.
 * getData walks the table list from liqu_bourse_file plus a fixed defer_fee row, asks getDataSql
 * for each table's query, and has getResultElement turn each result set into a result element. The
 * columns of that element come from the public fields of a per-table item class. Two statements
 * are kept because the table-list cursor must stay open while each data query runs.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.gesas.msg.req.ReqT6702;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6702;
import com.elsatro.gess.product.liqu.item.LiquTableItem;
import com.elsatro.gess.trans.TransBase;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class T6702 extends TransBase {

	ReqT6702 req6702 = new ReqT6702();

	RspT6702 rsp6702 = new RspT6702();

	Statement stmtMain = null;

	/**
	 * Data queries need their own statement: executing them on stmtMain would close rsMain in the
	 * middle of the table loop.
	 */
	Statement stmtSub = null;

	ResultSet rsMain = null;

	ResultSet rsSub = null;

	String sSql = "";

	// 数据查询标志，0：当日；1：历史
	int CHECK_FLAG_CURR = 0;
	int CHECK_FLAG_HIS = 1;

	@Override
	protected void clear() throws SQLException, Exception {
		// Result sets close before the statements that produced them; any left null because proc
		// stopped early is skipped.
		if (rsSub != null) {
			rsSub.close();
		}
		if (rsMain != null) {
			rsMain.close();
		}
		if (stmtSub != null) {
			stmtSub.close();
		}
		if (stmtMain != null) {
			stmtMain.close();
		}
	}

	@Override
	protected void proc() throws GessException, SQLException, Exception {
		req6702.Parse(sbReqMsgBody);
		stmtMain = dbConn.createStatement();
		stmtSub = dbConn.createStatement();

		// Flag values other than 1 fail with HJ0002 and no XML is built.
		if (req6702.oper_flag == 1) {
			getLiquData();

			rsp6702.oper_flag = req6702.oper_flag;

			sbRspMsgBody = rsp6702.toStringBuffer();
		} else {
			throw new GessException(GessErrCode.HJ0002, "操作标志错误!");
		}
	}

	private void getLiquData() throws GessException, SQLException, Exception {

		Element eRoot = new Element("clear-data");
		Element eResponse = new Element("response");
		Element eResultSum = new Element("resultsum");

		String sExchDate = CommUtil.getExchDate();
		String m_sys_stat = CommUtil.getMemberSysStatus();

		// Dates compare as strings: a request date after the current one gets errno 800001, the
		// current date gets 800002 while the member status sorts below "3", and any other case
		// exports data. An error still yields a document holding only the response element.
		if (sExchDate.compareTo(req6702.exch_date) < 0) {
			eResponse.setAttribute("errno", "800001");
			eResponse.setAttribute("info", "当前交易日期非法!");

			eRoot.addContent(eResponse);
		} else if ((sExchDate.compareTo(req6702.exch_date) == 0)
				&& (m_sys_stat.compareTo("3") < 0)) {
			eResponse.setAttribute("errno", "800002");
			eResponse.setAttribute("info", "二级系统未清算！");

			eRoot.addContent(eResponse);
		} else {
			eResponse.setAttribute("errno", "0");
			eResponse.setAttribute("info", "导出成功");

			eRoot.addContent(eResponse);

			eResultSum.setAttribute("count", "20");

			eRoot.addContent(eResultSum);

			// 数据文件
			if (sExchDate.compareTo(req6702.exch_date) > 0) {
				// 查询历史清算流水数据
				getData(eRoot, CHECK_FLAG_HIS);
			} else {
				// 查询当日清算流水数据
				getData(eRoot, CHECK_FLAG_CURR);
			}
		}
		// Every branch above reaches this point, so the response always carries UTF-8
		// pretty-printed XML text in newxml_file_content.
		Document xmlDoc = new Document(eRoot);
		XMLOutputter xmlOut = new XMLOutputter(Format.getPrettyFormat()
				.setEncoding("UTF-8"));
		rsp6702.newxml_file_content = xmlOut.outputString(xmlDoc);
	}

	private void getData(Element root, int flag) throws GessException,
			SQLException, Exception {

		// 系统各表对应的中文名
		sSql = "select en_table_name, cn_table_name from liqu_bourse_file "
				+ "union all "
				+ "select 'defer_fee', '延期递延补偿费表' from dual";

		rsMain = stmtMain.executeQuery(sSql);

		String sTBSql = "";
		// The union adds a defer_fee row to the configured tables, so defer_fee is exported
		// whether or not liqu_bourse_file lists it.
		while (rsMain.next()) {

			String sEnTableName = CommUtil.getNvlString(rsMain, "en_table_name");
			String sCnTableName = CommUtil.getNvlString(rsMain, "cn_table_name");

			sTBSql = getDataSql(sEnTableName, flag);
			// An empty query marks a table that is not exported, such as the member position and
			// summary tables, and no result element is added for it.
			if (sTBSql.length() > 0) {

				CommUtil.WriteLog(1, sTBSql);

				// Re-executing stmtSub closes its previous result set under JDBC rules, so only
				// the latest one is left for clear to close.
				rsSub = null;
				rsSub = stmtSub.executeQuery(sTBSql);

				root.addContent(getResultElement(sEnTableName, sCnTableName,
						rsSub));
			}
		}
	}

	private Element getResultElement(String sEnTable, String sCnTable,
			ResultSet rsData) throws GessException, SQLException, Exception {

		int iRowCount = 0;
		Element eResult = new Element("result");

		// 动态实例化对应的类
		String sClassName = new StringBuilder(
				"com.elsatro.gess.product.liqu.item.lt_").append(sEnTable)
				.toString();

		// The item class is found by name, e.g. table b_breach maps to
		// com.elsatro.gess.product.liqu.item.lt_b_breach; a table with no such class throws
		// ClassNotFoundException and aborts the whole export. Its public fields, inherited ones
		// included, name the columns read from each row.
		LiquTableItem item = (LiquTableItem) Class.forName(sClassName)
				.newInstance();
		Field[] rsFields = item.getClass().getFields();

		while (rsData.next()) {

			Element eSubResult = new Element(sEnTable);
			for (int i = 0; i < rsFields.length; i++) {

				String sFieldName = rsFields[i].getName();
				// Each row becomes one element named after the table, with one attribute per
				// field; the attribute name is upper-cased and the value is read by
				// CommUtil.getNvlString under the field name.
				eSubResult.setAttribute(sFieldName.toUpperCase(),
						CommUtil.getNvlString(rsData, sFieldName));
			}
			eResult.addContent(eSubResult);

			iRowCount++;
		}
		// These attributes are set after the loop, so an empty result still yields a result
		// element with count 0.
		eResult.setAttribute("name", sEnTable);
		eResult.setAttribute("description", sCnTable);
		eResult.setAttribute("count", Integer.toString(iRowCount));

		return eResult;
	}

	private String getDataSql(String sEnTable, int flag) throws Exception {

		String sTableName = "";
		// History tables use the current table's name with a his_ prefix.
		if (flag == CHECK_FLAG_CURR) {
			sTableName = sEnTable;
		} else {
			sTableName = new StringBuilder("his_").append(sEnTable).toString();
		}

		String sLiquDataSql = "";

		// The base query takes all columns of the data table for customers linked by clientid to
		// cust_id whose branch is the requested one or any branch below it and whose member id
		// matches; each case below appends its own date filter.
		String sCustBaseSql = new StringBuilder(
				"select  x.*  from  ")
				.append(sTableName)
				.append(" x ")
				.append(" inner join cust_info y ")
				.append("   on x.clientid = y.cust_id ")
				.append(" inner join (  select branch_id from branch_info ")
				.append("               start with branch_id = '")
				.append(escapeSql(req6702.branch_id))
				.append("' ")
				.append("               connect by prior branch_id = parent_branch_id ) z")
				.append("   on y.branch_id = z.branch_id ")
				.append(" where y.member_id = '")
				.append(escapeSql(req6702.member_id))
				.append("'").toString();

		// 按成交日期导出的投资者流水表
		if (sEnTable.equalsIgnoreCase("b_spot_match")
				|| sEnTable.equalsIgnoreCase("b_forward_match")
				|| sEnTable.equalsIgnoreCase("b_defer_match")
				|| sEnTable.equalsIgnoreCase("b_defer_delivery_match")
				|| sEnTable.equalsIgnoreCase("b_large_amount_match")
				|| sEnTable.equalsIgnoreCase("b_forward_force_match")) {
			sLiquDataSql = new StringBuilder(sCustBaseSql).append(
					" and x.matchdate = '").append(escapeSql(req6702.exch_date))
					.append("'").toString();
		}
		// 会员持仓、资金及汇总表不导出
		else if (sEnTable.equalsIgnoreCase("b_forward_member_posi")
				|| sEnTable.equalsIgnoreCase("b_defer_member_posi")
				|| sEnTable.equalsIgnoreCase("b_member_capital")
				|| sEnTable.equalsIgnoreCase("b_fee_summary")
				|| sEnTable.equalsIgnoreCase("b_settle_summary")) {
			sLiquDataSql = "";
		} else if (sEnTable.equalsIgnoreCase("b_breach")) {
			sLiquDataSql = new StringBuilder(sCustBaseSql).append(
					" and x.effectdate = '").append(escapeSql(req6702.exch_date))
					.append("'").toString();
		} else if (sEnTable.equalsIgnoreCase("b_silver_delivery")) {
			sLiquDataSql = new StringBuilder(sCustBaseSql).append(
					" and x.deliverydate = '").append(escapeSql(req6702.exch_date))
					.append("'").toString();
		}
		// 交易日期介于申报日期与实际交收日期之间
		else if (sEnTable.equalsIgnoreCase("b_pre_delivery")) {
			// Pre-deliveries are included on every date from the application date through the real
			// delivery date, both ends inclusive as BETWEEN defines.
			sLiquDataSql = new StringBuilder(sCustBaseSql)
					.append(" and '")
					.append(escapeSql(req6702.exch_date))
					.append("' between x.appdate and x.realdeliverydate ")
					.toString();
		}
		// 品种结算价表，延期递延补偿费金额计算表：不关联客户表，单独处理
		else if (sEnTable.equalsIgnoreCase("prod_settle_price")
				|| sEnTable.equalsIgnoreCase("defer_fee")) {
			// These tables are read under their plain name for both flags and filtered only by
			// exch_date, with no customer, branch or member restriction.
			sLiquDataSql = new StringBuilder("select * from ").append(sEnTable)
					.append(" where exch_date = '").append(escapeSql(req6702.exch_date))
					.append("'").toString();
		}
		// 发票数据表,关联m_delivery表
		else if (sEnTable.equalsIgnoreCase("b_invoice_data")) {
			// Invoices reach the customer through the delivery table, live or history by flag; the
			// effectdate filter is added only for history, so the current export takes every row
			// that passes the joins.
			sLiquDataSql = new StringBuilder(
					" select  x.*  from ")
					.append(sTableName)
					.append(" x ")
					.append(" inner join ")
					.append(CHECK_FLAG_CURR == flag ? "m_delivery y"
							: "his_m_delivery y ")
					.append("   on x.deliveryno = y.delivery_no ")
					.append(" inner join cust_info m ")
					.append("   on y.acct_no = m.acct_no ")
					.append(" inner join (  select branch_id from branch_info ")
					.append("               start with branch_id = '")
					.append(escapeSql(req6702.branch_id))
					.append("' ")
					.append("               connect by prior branch_id = parent_branch_id ) n ")
					.append("   on m.branch_id = n.branch_id ")
					.append(" where y.member_id = '")
					.append(escapeSql(req6702.member_id))
					.append("' ")
					.append(
							CHECK_FLAG_CURR == flag ? ""
									: new StringBuilder("   and x.effectdate = '")
											.append(escapeSql(req6702.exch_date))
											.append("' ").toString()).toString();
		}
		// 客户杂项费用表和客户优惠费用表
		else if (sEnTable.equalsIgnoreCase("b_client_mis_fee")
				|| sEnTable.equalsIgnoreCase("b_client_agio")) {
			// 当日表不按日期过滤
			if (CHECK_FLAG_CURR == flag) {
				sLiquDataSql = sCustBaseSql;
			} else {
				sLiquDataSql = new StringBuilder(sCustBaseSql).append(
						" and x.effectdate = '").append(escapeSql(req6702.exch_date))
						.append("'").toString();
			}
		}
		// 实金账簿流水表:按清算流水点导出
		else if (sEnTable.equalsIgnoreCase("b_storage_waste_book")) {
			// Storage flows are cut by a key of effectdate, an underscore and seqno padded to
			// eight digits, e.g. seqno 42 gives the suffix _00000042. Rows above the previous
			// exchange date's settle point and up to this date's settle point are taken; a date
			// with no settle-point row falls back through nvl to the date followed by _99999999,
			// the highest key that day.
			sLiquDataSql = new StringBuilder(sCustBaseSql)
					.append(" and (x.effectdate || '_' || lpad(to_char(x.seqno), 8, '0')) ")
					.append("<= nvl((select max_serial_no from liqu_flow_settle_point where exch_date = '")
					.append(escapeSql(req6702.exch_date))
					.append("' and flow_tab = 'M_STORAGE_FLOW'), '")
					.append(escapeSql(req6702.exch_date))
					.append("_99999999') ")
					.append("and (x.effectdate || '_' || lpad(to_char(x.seqno), 8, '0')) ")
					.append("> nvl((select max_serial_no from liqu_flow_settle_point where exch_date = '")
					.append(CommUtil.getLastExchDate(req6702.exch_date))
					.append("' and flow_tab = 'M_STORAGE_FLOW'), '")
					.append(CommUtil.getLastExchDate(req6702.exch_date))
					.append("_99999999')")
					.toString();
		}
		// 其他
		else {
			// Remaining tables are filtered by effectdate equal to the request date.
			sLiquDataSql = new StringBuilder(sCustBaseSql).append(
					" and x.effectdate = '").append(escapeSql(req6702.exch_date))
					.append("'").toString();
		}

		return sLiquDataSql;
	}

	// 转义SQL字符串常量中的单引号
	private static String escapeSql(Object value) {
		// Doubling each single quote keeps the value inside its literal; a null argument becomes
		// the text null.
		return String.valueOf(value).replace("'", "''");
	}
}
