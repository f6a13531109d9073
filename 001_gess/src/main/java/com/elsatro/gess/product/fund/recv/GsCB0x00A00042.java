/*
 * Handles the exchange's reply to the reconciliation-summary request. It reads the response code
 * and message from the first record and logs them to the check-capital log table and the
 * liquidation log. It then sets the check-capital state according to the code and BaoUtil's
 * current match state, and commits. The static BaoUtil flags are the state it shares with any
 * caller waiting on this reply: DEAL_ANSWER_RESULT tells whether the reply succeeded, and
 * ANSWER_FLAG_RESULT tells that it has been handled.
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
 * @Description:    对帐结果汇总应答  <br>
 */
public class GsCB0x00A00042 extends GsCB0x00000000 {
	// 变量
	Statement stmt = null; // 查询语句类
	ResultSet rs = null; // 结果集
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
		// The first record is the head, so an empty record list throws here, before anything is
		// logged or written.
		String strRsp = alRecords.get(0); // 获取第一条数据
		// The head holds two pipe-separated fields, code then message; a head without a pipe or
		// with nothing after it gives an empty message.
		String[] rspParts = strRsp.split("\\|", -1);
		rsp_code = rspParts[0];
		rsp_msg = rspParts.length > 1 ? rspParts[1] : "";
		exch_date = BaoUtil.getBaoCheckDate(dbConn);
		// 写日志表
		BaoUtil.writeCheckCapitalLogMsg(dbConn, 4, "交易所响应：RSP_CODE="
				+ rsp_code + ",RSP_MSG=" + rsp_msg, exch_date);
		// 记入日志
		LiquLogInfo.instance().log("7009",
				"交易所响应：RSP_CODE=" + rsp_code + ",RSP_MSG=" + rsp_msg);
		stmt = dbConn.createStatement();
		// Only the exact code RSP000000 counts as success. A head of "RSP000000|" takes this
		// branch with an empty message, while "RSP000001|busy" takes the failure branch.
		if (rsp_code.equals("RSP000000")) {
			BaoUtil.DEAL_ANSWER_RESULT = true;
			// A successful reply still ends in one of two state updates, chosen by the current
			// match state for exch_date.
			if (BaoUtil.getCurrMatchState(dbConn, exch_date)) {
				BaoUtil.writeCheckCapitalLogMsg(dbConn, 7, "对帐成功！",
						exch_date);
				CommUtil.WriteLog(2, "T8026[对帐结果汇总应答]成功");
				// 更新表状态
				BaoUtil.changeCheckCapitalState(dbConn, exch_date, "2", "4",
						"2", null, "对帐成功");
			} else {
				// 更新表状态 为交易所与柜台对帐不平
				BaoUtil.changeCheckCapitalState(dbConn, exch_date, "3", "4",
						"2", null, "对帐失败");
				BaoUtil.writeCheckCapitalLogMsg(dbConn, 7, "对帐失败！", exch_date);
				CommUtil.WriteLog(2, "T8026[对帐结果汇总应答]成功");
			}
		} else {
			BaoUtil.DEAL_ANSWER_RESULT = false;
			// 更新表状态
			BaoUtil.changeCheckCapitalState(dbConn, exch_date, "3", "4", "3",
					null, "[对帐结果汇总请求]应答失败");
			CommUtil.WriteLog(5,
					"T8026[对帐结果汇总请求],失败原因为：" + rsp_msg);
		}
		// The answer flag is set only after the commit returns, so if any earlier write or the
		// commit throws, the flag stays unset.
		dbConn.commit();
		// 释放交易所等待状态
		BaoUtil.ANSWER_FLAG_RESULT = true;
	}
}
