/*
 * Handles the exchange's reply to the reconciliation-result detail request. It reads the code and
 * message from the first record, logs them, and updates the check-capital state for success or
 * failure. After either outcome it increments BaoUtil.DIFF_NUM, commits, and raises
 * BaoUtil.ANSWER_FLAG_RESULT_DETAIL. BaoUtil.DEAL_ANSWER_RESULT_DETAIL holds whether the code was
 * RSP000000.
 */
package com.elsatro.gess.product.fund.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.fund.BaoUtil;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;
import com.elsatro.gess.product.liqu.LiquLogInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * @Description:    对帐结果明细应答  <br>
 */
public class GsCB0x00A00062 extends GsCB0x00000000 {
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
		// No statement is created in this handler, so clear has only null fields to check.
		if (rsp_code.equals("RSP000000")) {
			BaoUtil.DEAL_ANSWER_RESULT_DETAIL = true;
			BaoUtil.changeCheckCapitalState(dbConn, exch_date, null, "5", "2",
					null, null);
			CommUtil.WriteLog(2, "T8026[对帐结果明细请求]应答成功");
		} else {
			BaoUtil.DEAL_ANSWER_RESULT_DETAIL = false;
			// 更新表状态
			BaoUtil.changeCheckCapitalState(dbConn, exch_date, "3", "5", "3",
					null, null);
			CommUtil.WriteLog(5, "T8026[对帐结果明细请求]应答失败，失败原因："
					+ rsp_msg);
		}
		// The counter rises once per reply, whether it succeeded or failed. It rises before the
		// commit, so it counts the reply even if the commit then throws.
		BaoUtil.DIFF_NUM++;
		dbConn.commit();
		// 释放交易所等待状态
		BaoUtil.DEAL_ANSWER_RESULT_DETAIL = rsp_code.equals("RSP000000");
		BaoUtil.ANSWER_FLAG_RESULT_DETAIL = true;
	}

}
