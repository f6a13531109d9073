/*
 * Runs a background thread that checks the in-memory before_order_flow rows every 100 ms and sends
 * each stored order message through the trader's online GSI node. A row with send_type "4" is sent
 * when the exchange clock falls inside its send window. A row with send_type "3" is sent when
 * sendBeforeOrderByProdCode reports a matching product status change. The add methods insert rows
 * with send_stat "01". Sending moves a row to "02", dealRspOrder then moves it to "03" or "04",
 * and cancelBeforeOrder moves a "01" row to "05". Each status change is done while holding the
 * MemTab_before_order_flow class lock and is written back to the database and committed.
 */
package com.elsatro.gess.product.trade.common;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.common.msg.GsidsBase;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_before_order_flow;
import com.elsatro.gess.dbmap.item.t_prod_code_def;
import com.elsatro.gess.dbmap.table.MemTab_before_order_flow;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.gsi.GsiRecvMsg;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.common.EntrFlow;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * A single shared instance, created and started by getInstance, does the polling.
 */
public class BeforeOrderThread extends Thread{

	private static BeforeOrderThread instance = null;

	/**
	 * Cleared by close; the loop in run stops after its current pass.
	 */
	private boolean bIsRun = true;

	/**
	 * Guarded by the instance monitor so that super.start runs at most once, since Thread.start
	 * throws IllegalThreadStateException on a second call.
	 */
	private boolean bIsStart = false;

	protected BeforeOrderThread() {
	}

	/**
	 * Synchronized on the class so that two concurrent first callers cannot create two polling
	 * threads.
	 */
	public synchronized static BeforeOrderThread getInstance() {

		if (null == instance) {
			instance = new BeforeOrderThread();
			instance.setName("BeforeOrderThread");
			instance.start();
		}
		return instance;
	}

	public void start() {
		synchronized (this) {
			if (!bIsStart) {
				bIsStart = true;
				super.start();
			}
		}
	}

	public boolean getStart() {
		return bIsStart;
	}

	@Override
	public void run() {
		while (bIsRun) {
			try {
				Thread.sleep(100);
				// Holds the same class lock used by the add-side lookups, the cancel path and the
				// response path, so the rows and their send_stat values do not change mid-scan.
				synchronized (MemTab_before_order_flow.class) {
					ArrayList<TabItemBase> al = DbMap.memTab_before_order_flow.getTableItemsByArrayList();
					for (int i = 0; i < al.size(); i++) {
						t_before_order_flow tbof = (t_before_order_flow) al.get(i);
						// Only rows that have not yet been sent and are timed are checked here;
						// rows with send_type "3" wait for sendBeforeOrderByProdCode.
						if (tbof.send_stat.equals("01") && tbof.send_type.equals("4")) {
							String sCurrTime = CommUtil.getExchTime(':');
							// Plain string comparison works because checkSendTime forces
							// fixed-width HH:MI:SS values. For example, "09:30:05" lies between
							// "09:30:00" and "09:30:10", so the row is sent.
							if (sCurrTime.compareTo(tbof.auto_send_time_s) >= 0 && sCurrTime.compareTo(tbof.auto_send_time_e) <= 0)
								sendBeofreOrder(tbof);
							else if (sCurrTime.compareTo(tbof.auto_send_time_e) > 0) {
								// Once the window has passed without a send, the row is cancelled
								// through its own connection. A row that fails the cancel checks
								// stays "01" and is retried on each later pass.
								try {
									cancelBeforeOrder(tbof.exch_date, tbof.seq_no);
								}
								catch (Exception e) {
									// The error is logged here so that one failed cancel does not
									// skip the remaining rows in this pass.
									CommUtil.WriteLog(6, e);
								}
							}
						}
					}
				}
			}
			catch (Exception e) {
				// Any error, including an interrupted sleep, is logged and the loop keeps running
				// while bIsRun is set.
				CommUtil.WriteLog(6, e);
			}
		}
	}

	public void close() {
		bIsRun = false;
	}

	/**
	 * Sends every unsent send_type "3" row whose product code and stored source and target
	 * statuses equal the reported change. An exception from one send propagates and stops the
	 * scan.
	 */
	public void sendBeforeOrderByProdCode(String sProdCode, String sOldProdStat, String sNewProdStat)
			throws GessException, Exception {
		synchronized (MemTab_before_order_flow.class) {
			ArrayList<TabItemBase> al = DbMap.memTab_before_order_flow.getTableItemsByArrayList();
			for (int i = 0; i < al.size(); i++) {
				t_before_order_flow tbof = (t_before_order_flow) al.get(i);
				if (tbof.send_stat.equals("01") && tbof.send_type.equals("3")
					&& tbof.prod_code.equals(sProdCode) && tbof.auto_send_stat_s.equals(sOldProdStat)
					&& tbof.auto_send_stat_t.equals(sNewProdStat)) {
					sendBeofreOrder(tbof);
				}
			}
		}
	}

	/**
	 * When no online node is found the row stays "01", so the polling loop tries a timed row again
	 * on its next pass.
	 */
	protected void sendBeofreOrder(t_before_order_flow tbof) throws GessException, Exception {
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tbof.member_id, tbof.trader_id);
		if (node != null && node.Online) {
			// The memory status is set before the message goes out, so that dealRspOrder, which
			// only reacts to "02", can handle a reply.
			tbof.send_stat = "02";
			GsiUtil.sendGsiMsg(node, tbof.order_msg);
			CommUtil.writeGsiMsgLog(node.NodeType, 2, "发送预报单报文：" + tbof.order_msg);
			updateBeforeOrderSendStat(tbof.exch_date, tbof.seq_no, tbof.send_stat);
		}
		else {
			CommUtil.WriteLog(5, "发送定时预报单流水[" + tbof.seq_no + "]失败，因为交易员不在线！");
		}
	}

	/**
	 * Validates the window and then inserts a timed row on the caller's connection. The caller
	 * owns the commit; the in-memory table is not touched here.
	 */
	public void addBeforeOrderByTime(Connection dbConn, TransReqMsg vTReqMsg, GsidsTraderBase ids,
			String sExchDate, String sSerialNo, String sAcctNo, String sExchCode, String sProdCode,
			double dEntrPrice, int iEntrAmt, String sMemberId, String sTraderId,
			String sSendStartTime, String sSendEndTime) throws GessException, SQLException, Exception {

		Statement stmt = null;
		try {
			checkSendTime(sSendStartTime, sSendEndTime);

			stmt = dbConn.createStatement();

			InsertSql is = new InsertSql("before_order_flow");

			is.add("app_code         ", Constant.CFG_APPLICATION_CODE);
			is.add("seq_no           ", sSerialNo);
			is.add("acct_no          ", sAcctNo);
			is.add("exch_code        ", sExchCode);
			is.add("prod_code        ", sProdCode);
			is.add("entr_price       ", dEntrPrice);
			is.add("entr_amt         ", iEntrAmt);
			is.add("member_id        ", sMemberId);
			is.add("trader_id        ", sTraderId);
			// The serialized message is stored as it stands and later sent verbatim by
			// sendBeofreOrder from order_msg.
			is.add("order_msg        ", ids.toString());
			is.add("exch_date        ", sExchDate);
			is.add("send_type        ", "4");
			is.add("send_stat        ", "01");
			is.add("auto_send_time_s ", sSendStartTime);
			is.add("auto_send_time_e ", sSendEndTime);
			is.add("o_term_type      ", vTReqMsg.term_type);
			is.add("o_teller_id      ", vTReqMsg.user_id);
			is.addCurrDate("o_date   " );

			String sSql = is.getInsertSql();
			CommUtil.WriteLog(1, sSql);
			stmt.executeUpdate(sSql);
		}
		finally {
			// Only the statement is closed; the connection stays with the caller.
			if (stmt != null) stmt.close();
		}
	}

	/**
	 * Same as addBeforeOrderByTime, but it stores the source and target product statuses that
	 * sendBeforeOrderByProdCode later matches.
	 */
	public void addBeforeOrderByProdStat(Connection dbConn, TransReqMsg vTReqMsg, GsidsTraderBase ids,
			String sExchDate, String sSerialNo, String sAcctNo, String sExchCode, String sProdCode,
			double dEntrPrice, int iEntrAmt, String sMemberId, String sTraderId,
			String sSrcProdStat, String sTagProdStat) throws GessException, SQLException, Exception {

		Statement stmt = null;
		try {
			checkSendProdStat(sProdCode, sSrcProdStat, sTagProdStat);

			stmt = dbConn.createStatement();

			InsertSql is = new InsertSql("before_order_flow");

			is.add("app_code         ", Constant.CFG_APPLICATION_CODE);
			is.add("seq_no           ", sSerialNo);
			is.add("acct_no          ", sAcctNo);
			is.add("exch_code        ", sExchCode);
			is.add("prod_code        ", sProdCode);
			is.add("entr_price       ", dEntrPrice);
			is.add("entr_amt         ", iEntrAmt);
			is.add("order_msg        ", ids.toString());
			is.add("member_id        ", sMemberId);
			is.add("trader_id        ", sTraderId);
			is.add("exch_date        ", sExchDate);
			is.add("send_type        ", "3");
			is.add("send_stat        ", "01");
			is.add("auto_send_stat_s ", sSrcProdStat);
			is.add("auto_send_stat_t ", sTagProdStat);
			is.add("o_term_type      ", vTReqMsg.term_type);
			is.add("o_teller_id      ", vTReqMsg.user_id);
			is.addCurrDate("o_date   " );

			String sSql = is.getInsertSql();
			CommUtil.WriteLog(1, sSql);
			stmt.executeUpdate(sSql);
		}
		finally {
			if (stmt != null) stmt.close();
		}
	}

	/**
	 * Takes its own connection for the call from the polling thread, commits, and always releases
	 * the connection.
	 */
	public void cancelBeforeOrder(String sExchDate, String sSeqNo)
			throws GessException, SQLException, Exception {

		Connection dbConn = null;
		try {
			dbConn = ConnManager.getConnByCurr();
			cancelBeforeOrder(dbConn, sExchDate, sSeqNo);
			dbConn.commit();
		}
		finally {
			if (dbConn != null) ConnManager.freeConn(dbConn);
		}
	}

	/**
	 * Checks that the row exists in memory with status "01" and that the matching entrust flow row
	 * has entr_stat "1". It then builds a cancel message, marks the row "05" and hands the message
	 * to GsiService as a received message.
	 */
	public void cancelBeforeOrder(Connection dbConn, String sExchDate, String sSeqNo)
			throws GessException, SQLException, Exception {

		synchronized (MemTab_before_order_flow.class) {
			t_before_order_flow tbof =
				DbMap.memTab_before_order_flow.getBeforeOrderFlow(sExchDate, sSeqNo);
			if (tbof == null) {
				throw new GessException(GessErrCode.HJ9999, "交易日期[" + sExchDate + "]的预报单流水号[" + sSeqNo + "]不存在！");
			}
			if (!tbof.send_stat.equals("01")) {
				throw new GessException(GessErrCode.HJ9999, "预报单流水状态无法撤销！");
			}
			EntrFlow entrflow = new EntrFlow();
			boolean bIsExist = entrflow.getEntrFlowBySerialNo(dbConn, sSeqNo);
			if (!bIsExist) {
				throw new GessException(GessErrCode.HJ9999, "严重错误，委托流水表中不存在流水号为[" + sSeqNo + "]的预报单流水！");
			}
			if (!entrflow.entr_stat.equals("1")) {
				throw new GessException(GessErrCode.HJ9999, "严重错误，委托流水表中的预报单状态与内存中信息不同步！");
			}
			GsidsBase ids = TradeUtil.getCancelIds(entrflow, "预报单流水撤单");
			if (ids == null) {
				throw new GessException(GessErrCode.HJ9999, "严重错误，生成撤单报文失败！");
			}
			// The database is updated before memory, so a failed update leaves the row at "01".
			// The commit inside also commits any other pending work on dbConn.
			updateBeforeOrderSendStat(dbConn, sExchDate, sSeqNo, "05");
			tbof.send_stat = "05";

			GsiRecvMsg rspmsg = new GsiRecvMsg();
			rspmsg.AppCode    = Constant.CFG_APPLICATION_CODE;
			rspmsg.NodeType   = ids.NodeType;
			rspmsg.ApiName    = ids.ApiName;
			rspmsg.DataType   = ids.DataType;
			rspmsg.SrcMsg     = ids.toString();
			GsiService.getInstance().addGsiRecvMsg(rspmsg);
		}
	}

	/**
	 * Returns true only when a rejected timed order was resent. It returns false for unknown rows,
	 * accepted or finally failed sends, and errors, which are logged.
	 */
	public boolean dealRspOrder(Connection dbConn, String sNodeId, GsidsTraderBase ids) {
		try {
			// The response's RootID is used as the row's seq_no, and it is looked up under today's
			// exchange date.
			String sSeqNo = ids.RootID;
			String sExchDate = CommUtil.getExchDate();
			String sRspCode = new String(ids.RspCode);

			t_before_order_flow tbof =
				DbMap.memTab_before_order_flow.getBeforeOrderFlow(sExchDate, sSeqNo);
			if (tbof == null) return false;

			synchronized (MemTab_before_order_flow.class) {
				// Rows in any status other than "02" ignore the response.
				if (tbof.send_stat.equals("02")) {
					if ("RSP000000".equals(sRspCode)) {
						tbof.send_stat = "03";
						updateBeforeOrderSendStat(dbConn, sExchDate, sSeqNo, tbof.send_stat);
					}
					else {
						String sCurrTime = CommUtil.getExchTime(':');
						// A rejected timed order is retried only while the window is still open.
						// For example, a reply at "09:30:12" against an end time of "09:30:10"
						// marks the row "04".
						if (tbof.send_type.equals("4") && sCurrTime.compareTo(tbof.auto_send_time_e) <= 0) {
							GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", tbof.member_id, tbof.trader_id);
							if (node == null || !node.Online || node.sc == null) {
								CommUtil.WriteLog(5, "获得在线交易员信息失败，终止预报单发送！");
								tbof.send_stat = "04";
								updateBeforeOrderSendStat(dbConn, sExchDate, sSeqNo, tbof.send_stat);
							}
							else {
								GsiUtil.sendGsiMsg(node, tbof.order_msg);
								CommUtil.writeGsiMsgLog(node.NodeType, 2, "再次发送预报单报文：" + tbof.order_msg);
								// The status stays "02", so the next response for this row passes
								// through the same checks.
								return true;
							}
						}
						else {
							tbof.send_stat = "04";
							updateBeforeOrderSendStat(dbConn, sExchDate, sSeqNo, tbof.send_stat);
						}
					}
				}
			}
		}
		catch (Exception e) {
			CommUtil.WriteLog(6, e);
		}
		return false;
	}

	/**
	 * Uses its own connection; the commit happens in the overload it calls.
	 */
	protected void updateBeforeOrderSendStat(String sExchDate, String sSeqNo, String sSendStat)
			throws SQLException, Exception {
		
		Connection dbConn = null;
		try {
			dbConn = ConnManager.getConnByCurr();
			updateBeforeOrderSendStat(dbConn, sExchDate, sSeqNo, sSendStat);
		}
		finally {
			if (dbConn != null) ConnManager.freeConn(dbConn);
		}
	}

	/**
	 * Writes send_stat for one row and commits dbConn. That commit includes anything else the
	 * caller has not yet committed on the same connection.
	 */
	protected void updateBeforeOrderSendStat(Connection dbConn, String sExchDate, String sSeqNo, String sSendStat)
			throws SQLException {
		PreparedStatement pstmt = null;

		try {
			String sql = "update before_order_flow a "
				+ " set a.send_stat = ? "
				+ " where a.exch_date = ? "
				+ "  and a.seq_no = ? ";
			pstmt = dbConn.prepareStatement(sql);
			pstmt.setString(1, sSendStat);
			pstmt.setString(2, sExchDate);
			pstmt.setString(3, sSeqNo);
			pstmt.executeUpdate();

			// This literal copy of the statement is built only for the log line below; the
			// prepared statement above is what runs.
			sql = "update before_order_flow a "
				+ " set a.send_stat = '" + sSendStat + "' "
				+ " where a.exch_date = '" + sExchDate + "' "
				+ " and a.seq_no = '" + sSeqNo + "'" ;
			CommUtil.WriteLog(1, sql);
			dbConn.commit();
		}
		finally {
			if (pstmt != null) pstmt.close();
		}
	}

	/**
	 * Both times must be non-empty, eight characters long with ':' at positions 2 and 5, the start
	 * must come before the end and after the current exchange time, and the gap may be at most 10.
	 * For example, "09:30:00" to "09:30:10" passes and "09:30:00" to "09:30:11" fails.
	 */
	public void checkSendTime(String sSendStartTime, String sSendEndTime) throws GessException {
		if (sSendStartTime.length() <= 0)
			throw new GessException(GessErrCode.HJ9999, "自动发送起始时间必填！");
		if (sSendEndTime.length() <= 0)
			throw new GessException(GessErrCode.HJ9999, "自动发送结束时间必填！");

		if (sSendStartTime.length() != 8 || sSendStartTime.charAt(2) != ':' || sSendStartTime.charAt(5) != ':')
			throw new GessException(GessErrCode.HJ9999, "起始发送时间的格式不正确，应该为 HH24:MI:SS!");
		if (sSendEndTime.length() != 8 || sSendEndTime.charAt(2) != ':' || sSendEndTime.charAt(5) != ':')
			throw new GessException(GessErrCode.HJ9999, "起始发送时间的格式不正确，应该为 HH24:MI:SS!");

		if (sSendStartTime.compareTo(sSendEndTime) >= 0)
			throw new GessException(GessErrCode.HJ9999, "起始发送时间不能大于或等于结束发送时间!");
		if (sSendStartTime.compareTo(CommUtil.getExchTime(':')) <= 0)
			throw new GessException(GessErrCode.HJ9999, "起始发送时间不能小于或等于当前服务器系统时间!");

		int iStartTime = CommUtil.changeToSecond(sSendStartTime);
		int iEndTime = CommUtil.changeToSecond(sSendEndTime);
		if (iEndTime - iStartTime > 10)
			throw new GessException(GessErrCode.HJ9999, "定时发送时间间隔不能超过 10 秒！");
	}

	/**
	 * The product must exist and the two statuses must be non-empty and different. Markets "00"
	 * and "01" accept only statuses "5" and "6", market "02" accepts "5" through "9", and any
	 * other market is rejected.
	 */
	public void checkSendProdStat(String sProdCode, String sSrcProdStat, String sTagProdStat) 
			throws GessException {
		t_prod_code_def tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(sProdCode);
		if (tpcd == null)
			throw new GessException(GessErrCode.HJ4004, "合约代码[" + sProdCode + "]不存在！");

		if (sSrcProdStat.length() <= 0)
			throw new GessException(GessErrCode.HJ9999, "自动发送的源合约代码必填！");
		if (sTagProdStat.length() <= 0)
			throw new GessException(GessErrCode.HJ9999, "自动发送的目标合约代码必填！");
		if (sSrcProdStat.equals(sTagProdStat))
			throw new GessException(GessErrCode.HJ9999, "源发送状态与目标发送设置不能相同！");

		if ("00".equals(tpcd.market_id) || "01".equals(tpcd.market_id)) {
			if (! (sSrcProdStat.equals("5") || sSrcProdStat.equals("6")) )
				throw new GessException(GessErrCode.HJ9999, "当前发送源合约状态无效！");
			if (! (sTagProdStat.equals("5") || sTagProdStat.equals("6")) )
				throw new GessException(GessErrCode.HJ9999, "当前发送目标合约状态无效！");
		}
		else if ("02".equals(tpcd.market_id)) {
			if (! (sSrcProdStat.equals("5") || sSrcProdStat.equals("6") || sSrcProdStat.equals("7") 
					|| sSrcProdStat.equals("8") || sSrcProdStat.equals("9")) )
				throw new GessException(GessErrCode.HJ9999, "当前发送源合约代码无效！");
			if (! (sTagProdStat.equals("5") || sTagProdStat.equals("6") || sTagProdStat.equals("7") 
					|| sTagProdStat.equals("8") || sTagProdStat.equals("9")) )
				throw new GessException(GessErrCode.HJ9999, "当前发送目标合约代码无效！");
		}
		else
			throw new GessException(GessErrCode.HJ9999, "无效的交易市场代码！");
	}
}
