/*
 * Answers a query on the take_sheet_flow pickup-application table and returns the matching rows in
 * the response message. proc parses the request body, opens a statement, then picks one of two
 * searches by oper_flag. doSearch builds a filtered query joined to a customer-access subquery.
 * doSearchOut runs a fixed query over rows with check_stat '2' and stat '1'. Both write their SQL
 * into the shared sSQL field and put the rows in rsp5010.htm_take_sheet_detail, which proc then
 * serializes into sbRspMsgBody.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT5010;
import com.elsatro.gess.product.msg.rsp.RspT5010;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 查询提货申请流水表
 */
public class T5010 extends TransBase
{

	// 定义交易报文包对象
	ReqT5010 req5010 = new ReqT5010();
	/**
	 * Filled by whichever search runs; proc then copies oper_flag into it and serializes it as the
	 * response body.
	 */
	RspT5010 rsp5010 = new RspT5010();

	// 定义数据库访问对象
	Statement stmt = null;
	ResultSet rs = null;

	/**
	 * Holds the SQL text being assembled; each search method assigns it from scratch before
	 * appending, so nothing carries over from an earlier query.
	 */
	String sSQL = "";

	/**
	 * Closes the statement and then the result set; the null checks make it a no-op for any object
	 * proc never created, for example when Parse throws before createStatement.
	 */
	@Override
	protected void clear() throws SQLException, Exception
	{
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception
	{
		// Parsing comes first because oper_flag and every filter field read below come from
		// req5010.
		req5010.Parse(sbReqMsgBody);

		// 定义数据库访问对象
		stmt = dbConn.createStatement();

		// Only 1 and 2 are accepted; any other value, such as 0 or 3, throws HJ0002 before rsp5010
		// is touched, so no response body is produced.
		if (req5010.oper_flag == 1) // 查询流水
		{
			doSearch();
		}
		else if (req5010.oper_flag == 2) // 审核时查询指定流水
		{
			doSearchOut();
		}
		else
		{
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		// Echoes the requested flag so the caller can tell which search produced the rows.
		rsp5010.oper_flag = req5010.oper_flag;

		// Serialized only after the rows are assigned; moving this above the search would send the
		// response without them.
		sbRspMsgBody = rsp5010.toStringBuffer();

	}

	/**
	 * Reads take_sheet_flow as a and the AccessCtrl customer-access subquery as b; 'where 1=1'
	 * lets every optional filter start with 'and'. Each request field adds its condition only when
	 * non-empty, with single quotes doubled, so a cust_id of ab'c becomes a.cust_id = 'ab''c'. The
	 * join a.cust_id = b.acct_no then limits rows to customers the subquery returns.
	 */
	private void doSearch() throws SQLException, GessException, Exception
	{
		// o_date and c_date are converted with to_char to YYYYMMDD text; the other columns are
		// returned as stored.
		sSQL = new StringBuilder(" select                                                           \n")
				.append(" \ta.local_sheet_no                                                 \n")
				.append(" \t,a.sheet_no                                                      \n")
				.append(" \t,a.acct_no                                                       \n")
				.append(" \t,a.cust_id                                                       \n")
				.append(" \t,a.stor_id                                                       \n")
				.append(" \t,a.app_date                                                      \n")
				.append(" \t,a.app_exch_date                                                 \n")
				.append(" \t,a.app_record                                                    \n")
				.append(" \t,a.app_start_date                                                \n")
				.append(" \t,a.app_end_date                                                  \n")
				.append(" \t,a.app_amount                                                    \n")
				.append(" \t,a.stat                                                          \n")
				.append(" \t,a.take_man                                                      \n")
				.append(" \t,a.cert_type_id                                                  \n")
				.append(" \t,a.cert_num                                                      \n")
				.append(" \t,a.cancel_date                                                   \n")
				.append(" \t,a.cancel_time                                                   \n")
				.append(" \t,a.cancel_exch_date                                              \n")
				.append(" \t,a.cancel_record                                                 \n")
				.append(" \t,a.Variety_id                                                    \n")
				.append(" \t,a.self_draw                                                     \n")
				.append(" \t,a.trade_draw                                                    \n")
				.append(" \t,a.draw_type                                                     \n")
				.append(" \t,a.b_stat                                                        \n")
				.append(" \t,a.check_stat                                                    \n")
				.append(" \t,a.edit_flag                                                     \n")
				.append(" \t,a.o_term_type                                                   \n")
				.append(" \t,a.o_teller_id                                                   \n")
				.append(" \t,to_char(a.o_date,'YYYYMMDD')  as o_date                     \t \n")
				.append(" \t,a.c_term_type                                                   \n")
				.append(" \t,a.c_teller_id                                                   \n")
				.append(" \t,to_char(a.c_date,'YYYYMMDD')  as c_date                         \n")
				.append(" from take_sheet_flow   a ,                                       \n") //提货申请流水表
				.append(AccessCtrl.getAccessCustInfoSql(TReqMsg)).append(" b \n") // 获取客户权限
				.append(" where 1=1\t                                                       \n").toString();

		// The request's sheet_no is matched against local_sheet_no, not the sheet_no column; every
		// fragment ends in a space so the next 'and' stays separate.
		if (req5010.sheet_no.length() > 0)
		{
			sSQL = new StringBuilder(sSQL).append(
					"and local_sheet_no = '").append(req5010.sheet_no.replace("'", "''")).append("' ").toString();
		}

		if (req5010.cust_id.length() > 0)
		{
			sSQL = new StringBuilder(sSQL).append("and a.cust_id = '").append(req5010.cust_id.replace("'", "''"))
					.append("' ").toString();
		}
		// start_date and end_date bound app_exch_date inclusively and work independently: giving
		// only start_date keeps every row from that value onward.
		if (req5010.start_date.length() > 0)
		{
			sSQL = new StringBuilder(sSQL).append("and app_exch_date >= '").append(req5010.start_date.replace("'", "''"))
					.append("' ").toString();
		}
		if (req5010.end_date.length() > 0)
		{
			sSQL = new StringBuilder(sSQL).append("and app_exch_date <= '").append(req5010.end_date.replace("'", "''"))
					.append("' ").toString();
		}

		//取所有申请的账户
		sSQL = new StringBuilder(sSQL).append(" and a.cust_id =b.acct_no").toString();

		// Appended after the join so the order by ends the statement; to_number sorts numerically,
		// so sheet 10 follows 9 rather than 1, and a non-numeric local_sheet_no makes the
		// conversion fail.
		sSQL = new StringBuilder(sSQL).append(" order by to_number(local_sheet_no)").toString();

		CommUtil.WriteLog(1, sSQL);

		// CommUtil.buildHashtableMsg runs the text on dbConn, not on stmt, and its result becomes
		// the response's detail table.
		rsp5010.htm_take_sheet_detail = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * 查询 check_stat='2' 且 stat='1' 的提货申请流水
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */

	private void doSearchOut() throws SQLException, GessException, Exception
	{
		// Unlike doSearch, reads no request filters and adds no customer-access join, so every
		// matching row is returned; o_date and c_date come back unformatted.
		sSQL = " select                                                           \n " +
				"\tlocal_sheet_no                                                 \n " +
				"\t,sheet_no                                                      \n " +
				"\t,acct_no                                                       \n " +
				"\t,cust_id                                                       \n " +
				"\t,stor_id                                                       \n " +
				"\t,app_date                                                      \n " +
				"\t,app_exch_date                                                 \n " +
				"\t,app_record                                                    \n " +
				"\t,app_start_date                                                \n " +
				"\t,app_end_date                                                  \n " +
				"\t,app_amount                                                    \n " +
				"\t,stat                                                          \n " +
				"\t,take_man                                                      \n " +
				"\t,cert_type_id                                                  \n " +
				"\t,cert_num                                                      \n " +
				"\t,cancel_date                                                   \n " +
				"\t,cancel_time                                                   \n " +
				"\t,cancel_exch_date                                              \n " +
				"\t,cancel_record                                                 \n " +
				"\t,Variety_id                                                    \n " +
				"\t,self_draw                                                     \n " +
				"\t,trade_draw                                                    \n " +
				"\t,draw_type                                                     \n " +
				"\t,b_stat                                                        \n " +
				"\t,check_stat                                                    \n " +
				"\t,edit_flag                                                     \n " +
				"\t,o_term_type                                                   \n " +
				"\t,o_teller_id                                                   \n " +
				"\t,o_date                                                        \n " +
				"\t,c_term_type                                                   \n " +
				"\t,c_teller_id                                                   \n " +
				"\t,c_date                                                        \n" +
				" from take_sheet_flow                                             \n" +
				" where 1=1\t                                                       \n" +
				"\tand check_stat='2'          \n" +
				"\tand stat='1'                     \n";
		// Sorted on sheet_no as stored, with no numeric conversion, so the order follows the
		// column's own type.
		sSQL = new StringBuilder(sSQL).append(" order by sheet_no").toString();

		CommUtil.WriteLog(1, sSQL);

		rsp5010.htm_take_sheet_detail = CommUtil.buildHashtableMsg(dbConn, sSQL);

	}
}
