/*
 * Handles the exchange's reply carrying the day's capital detail: the first record holds the
 * response code and message, and every later record is one detail line. On success it empties
 * b_capital_detail, inserts one row per detail line through insertBourseCapitalDetail and then
 * sets the check-capital state. On failure it sets a failure state and leaves the table untouched.
 * It commits once at the end, then raises BaoUtil.ANSWER_FLAG_CURRENT_DETAIL, with
 * BaoUtil.DEAL_ANSWER_CURRENTR_DETAIL telling whether the reply succeeded.
 */
package com.elsatro.gess.product.fund.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;

import com.elsatro.gess.product.fund.BaoUtil;
import com.elsatro.gess.product.fund.ids.Gsids0x00A00052;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;
import com.elsatro.gess.product.liqu.LiquLogInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GsCB0x00A00052 extends GsCB0x00000000{
	// 变量
	Statement stmt = null; // 查询语句类
	ResultSet rs = null; // 结果集
	// 公共变量
	String rsp_code = ""; // 0错误代码
	String rsp_msg = ""; // 1错误信息
	String exch_date = ""; // 交易日期
	@Override
	/**
	 * 清除内存，关闭对象
	 */
	public void clear() throws SQLException {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}
	@Override	
	/**
	 * 业务处理过程
	 */
	public void proc() throws GessException, SQLException, Exception {
		String strRsp = alRecords.get(0); // 获取第一条数据
		String[] rspParts = strRsp.split("\\|", -1);
		rsp_code = rspParts[0];
		rsp_msg = rspParts.length > 1 ? rspParts[1] : "";
		exch_date = BaoUtil.getBaoCheckDate(dbConn);
		// 写日志表
		BaoUtil.writeCheckCapitalLogMsg(dbConn, 5, "交易所响应：RSP_CODE="
				+ rsp_code + ",RSP_MSG=" + rsp_msg, exch_date);
		// 记入日志
		LiquLogInfo.instance().log("7009",
				"交易所响应：RSP_CODE=" + rsp_code + ",RSP_MSG=" + rsp_msg);
		stmt = dbConn.createStatement();
		if (rsp_code.equals("RSP000000")) {
			// 清空交易所当日资金流水表
			String strSQL = "delete from b_capital_detail ";
			CommUtil.WriteLog(1, strSQL);
			stmt.executeUpdate(strSQL);
			// 循环记入交易所当日资金流水表
			for (int i = 1; i < alRecords.size(); i++) {
				Gsids0x00A00052 tmp = new Gsids0x00A00052();
				tmp.init(alRecords.get(i));
				insertBourseCapitalDetail(dbConn, tmp);
			}
			BaoUtil.DEAL_ANSWER_CURRENTR_DETAIL = true;
			BaoUtil.changeCheckCapitalState(dbConn, exch_date, "1", "5", "1",
					null, null);
			CommUtil.WriteLog(2, "T8026[交易所明细请求应答]成功");
		} else {
			BaoUtil.DEAL_ANSWER_CURRENTR_DETAIL = false;
			// 更新表状态
			BaoUtil.changeCheckCapitalState(dbConn, exch_date, "3", "5", "1",
					null, null);
			CommUtil.WriteLog(5, "T8026交易所[明细请求应答]失败,失败原因为："
					+ rsp_msg);
		}
		dbConn.commit();
		// 释放交易所等待状态
		BaoUtil.ANSWER_FLAG_CURRENT_DETAIL = true;
	}
	/**
	 * 登记到交易所当日资金流水表
	 * 
	 * @param dbConn
	 * @param bourseCapitalDetail
	 * @throws SQLException
	 * @throws GessException
	 */
	private static void insertBourseCapitalDetail(Connection dbConn
		, Gsids0x00A00052 bourseCapitalDetail) throws SQLException,
			GessException {
		PreparedStatement stmt = null;
		try {
			// 插入当日流水表
			String strSQL = "insert into b_capital_detail (b_serial_no, exch_date, trans_type, member_id, cust_id, account_type, amount, memo) values (?, ?, ?, ?, ?, ?, ?, ?)";
			stmt = dbConn.prepareStatement(strSQL);
			stmt.setObject(1, bourseCapitalDetail.seqNo);
			stmt.setObject(2, bourseCapitalDetail.accountDate);
			stmt.setObject(3, bourseCapitalDetail.transType);
			stmt.setObject(4, bourseCapitalDetail.memberID);
			stmt.setObject(5, bourseCapitalDetail.clientID);
			stmt.setObject(6, bourseCapitalDetail.accountType);
			stmt.setObject(7, bourseCapitalDetail.amount);
			stmt.setObject(8, bourseCapitalDetail.abstracts);
			CommUtil.WriteLog(1, strSQL);
			stmt.executeUpdate();
		} finally {
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
		}
	}
}
