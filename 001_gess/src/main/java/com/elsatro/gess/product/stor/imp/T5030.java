/*
 * Answers a query on the stor_in_flow warehouse-in table. proc parses the request, opens a
 * statement and accepts only oper_flag 1, which runs doSearch; any other value throws HJ0002.
 * doSearch builds the SQL in the shared sSQL field and stores the rows in
 * rsp5030.htm_stor_in_detail before proc serializes the response into sbRspMsgBody.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT5030;
import com.elsatro.gess.product.msg.rsp.RspT5030;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 查询入库流水表
 */
public class T5030 extends TransBase {
	// 定义交易报文包对象
	ReqT5030 req5030 = new ReqT5030();
	RspT5030 rsp5030 = new RspT5030();
	
	// 定义数据库访问对象
	Statement stmt = null;
	ResultSet rs = null;
	
	String sSQL = "";

	/**
	 * Null checks skip any object proc never created.
	 */
	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req5030.Parse(sbReqMsgBody);
		
		// 定义数据库访问对象
		stmt = dbConn.createStatement();
				
		if (req5030.oper_flag == 1){ // 查询流水
			doSearch();
		} else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
						
		rsp5030.oper_flag = req5030.oper_flag;
		
		sbRspMsgBody = rsp5030.toStringBuffer();
	}
	
	private void doSearch() throws SQLException, GessException, Exception{
		// 'where 1 =1' lets each optional filter below begin with 'and'; with every request field
		// empty the query returns the whole table, ordered by sheet_r_no.
		sSQL = 		" select"							
					+" sheet_r_no,           "				//入库交易单号
					+" cust_id,              "				//用户号
					+" stor_id,              "				//仓单生成单位
					+" exch_date,            "				//申请交易日期
					+" inout_date,           "				//出/入库日期
					+" inout_time,           "				//出/入库时间
					+" std_amt,              "				//标准数量
					+" variety_id,           "				//品种代码
					+" real_amt,             "				//实际数量
					+" diff_amt,             "				//差额
					+" inout_fee,            "				//手续费
					+" deputy_name,          "				//代理人姓名
					+" cert_type_id,         "				//证件类型
					+" cert_num,             "				//证件号码
					+" record_name,          "				//录入员
					+" check_name     "						//审核员
					+" from stor_in_flow     "				//入库流水表
					+" where 1 =1 ";
		
				// Each filter is added only for a non-empty field, with single quotes doubled, so
				// sheet_r_no a'b becomes 'a''b'.
				if(req5030.sheet_r_no.length() > 0){
					sSQL = new StringBuilder(sSQL).append (
							"and sheet_r_no = '").append(req5030.sheet_r_no.replace("'", "''")).append("' ").toString();
				}
				
				if (req5030.cust_id.length() > 0){
					sSQL = new StringBuilder(sSQL).append("and cust_id = '").append(req5030.cust_id.replace("'", "''"))
							.append("' ").toString();
				}				
				// Dates bound inout_date, not exch_date, and both limits are inclusive.
				if (req5030.start_date.length() > 0){
					sSQL = new StringBuilder(sSQL).append("and inout_date >= '").append(req5030.start_date.replace("'", "''"))
							.append("' ").toString();
				}
				if (req5030.end_date.length() > 0){
					sSQL = new StringBuilder(sSQL).append("and inout_date <= '").append(req5030.end_date.replace("'", "''"))
							.append("' ").toString();
				}
				
				// Sorts on sheet_r_no as stored; no numeric conversion is applied here.
				sSQL = new StringBuilder(sSQL).append (" order by sheet_r_no").toString();
		
				CommUtil.WriteLog(1, sSQL);
						
				rsp5030.htm_stor_in_detail = CommUtil.buildHashtableMsg(dbConn, sSQL);
			}
}
