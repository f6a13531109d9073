/*
 * Handles four operations on before_order_flow records, chosen by oper_flag: query, modify,
 * cancel, and a trial that maps an exchange time onto local server time. proc parses the request,
 * reloads the shared memory table, dispatches on the flag and echoes it in the response. Modify
 * first checks the row in the database. Then, while holding the lock on
 * MemTab_before_order_flow.class, it validates the request, writes the database and patches the
 * in-memory record. Cancel is delegated to BeforeOrderThread, and the time trial combines the
 * newest accepted entr_flow row with its SameOrder entry in CbMsgManager.
 */
package com.elsatro.gess.product.trade.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_before_order_flow;
import com.elsatro.gess.dbmap.table.MemTab_before_order_flow;
import com.elsatro.gess.net.broadcast.CbMsgManager;
import com.elsatro.gess.net.broadcast.SameOrder;
import com.elsatro.gess.product.msg.req.ReqT4073;
import com.elsatro.gess.product.msg.rsp.RspT4073;
import com.elsatro.gess.product.trade.common.BeforeOrderThread;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T4073 extends TransBase{
	ReqT4073 req4073 = new ReqT4073();
	RspT4073 rsp4073 = new RspT4073();

	Statement stmt = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	String sSQL = "";

	@Override
	protected void clear() throws SQLException, Exception {
		// Closes whatever the chosen operation left open; a field stays null when its operation
		// never set it, so the null checks cover every oper_flag.
		if(rs!=null) rs.close();
		if(stmt!=null) stmt.close();
		if(pstmt!=null) pstmt.close();
	}
	
	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req4073.Parse(sbReqMsgBody);

		// Created for every operation but only run by doTryExchTime; clear closes it afterwards.
		stmt = dbConn.createStatement();

		// Runs before the dispatch so the shared memory table has been loaded against this
		// connection before doModify looks records up in it.
		DbMap.memTab_before_order_flow.loadNewItems(dbConn);
		
		// Any oper_flag outside 1 to 4 reaches the final else and fails with HJ0002 before a
		// response body is built.
		if(req4073.oper_flag==1) {
			doQuery();
		}
		else if(req4073.oper_flag==2) {
			doModify();
		}
		else if(req4073.oper_flag==3) {
			doCancel();
		}
		else if(req4073.oper_flag==4) {
			doTryExchTime();
		}
		else throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");		
		
		rsp4073.oper_flag = req4073.oper_flag;
		
		this.sbRspMsgBody = rsp4073.toStringBuffer(); 
		
	}

	//转义单引号，防止SQL注入
	private static String sqlStr(String s) {
		// Doubles each single quote so the value stays inside the quoted literal it is appended
		// to, e.g. ab'c becomes ab''c; null passes through unchanged.
		return s == null ? null : s.replace("'", "''");
	}

	private void executeUpdate(String sql, String... params) throws SQLException {
		PreparedStatement ps = dbConn.prepareStatement(sql);
		try {
			// Binds every argument as a string to placeholders 1..n in order, so params must match
			// the question marks in sql; the finally closes the statement even when the update
			// throws.
			for (int i = 0; i < params.length; i++) ps.setString(i + 1, params[i]);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
	
	//--------------------------------------------------------------------------------------
	// 查询
	private void doQuery() throws GessException, Exception {
		sSQL = " select a.exch_date,                 "
				+ "       a.seq_no,                    "
				+ "       a.acct_no,                   "
				+ "       a.exch_code,                 "
				+ "       a.prod_code,                 "
				+ "       a.entr_price,                "
				+ "       a.entr_amt,                  "
				+ "       a.send_type,                 "
				+ "       a.send_stat,                 "
				+ "       a.auto_send_time_s,          "
				+ "       a.auto_send_time_e,          "
				+ "       a.auto_send_stat_s,          "
				+ "       a.auto_send_stat_t,          "
				+ "       a.auto_send_way,             "
				+ "       a.auto_send_comp,            "
				+ "       a.auto_send_price       "
				+ "from before_order_flow a     "
				+ "where 1 = 1 ";

		// Each filter is added only when its request field is non-empty, so an all-empty request
		// returns every row of before_order_flow; the leading where 1 = 1 lets every added clause
		// start with and.
		if(req4073.exch_date.length()>0) {
			sSQL += " and exch_date = '" + sqlStr(req4073.exch_date) + "' ";
		}

		if(req4073.acct_no.length()>0) {
			sSQL += " and acct_no = '" + sqlStr(req4073.acct_no) + "' ";
		}

		if(req4073.prod_code.length()>0) {
			sSQL += " and prod_code = '" + sqlStr(req4073.prod_code) + "' ";
		}

		if(req4073.send_type.length()>0) {
			sSQL += " and send_type = '" + sqlStr(req4073.send_type) + "' ";
		}
		
		if(req4073.send_stat.length()>0) {
			sSQL += " and send_stat = '" + sqlStr(req4073.send_stat) + "' ";
		}
		
		if(req4073.seq_no.length()>0) {
			sSQL += " and seq_no = '" + sqlStr(req4073.seq_no) + "' ";
		}
		
		sSQL += " order by exch_date,prod_code ";

		// The finished SQL text goes to CommUtil.buildArrayListMsg with this connection, and its
		// result becomes the response list.
		rsp4073.alm_result_list = CommUtil.buildArrayListMsg(dbConn, sSQL);
		
	}
	
	//--------------------------------------------------------------------------------------
	// 改单
	private void doModify() throws GessException, Exception {
		// Both keys are required because the database check below uses seq_no alone while the
		// memory lookup needs exch_date and seq_no together.
		if(req4073.seq_no.length()<=0) throw new GessException(GessErrCode.HJ9999, "预报单流水号不能为空！");
		if(req4073.exch_date.length()<=0) throw new GessException(GessErrCode.HJ9999, "交易日期不能为空！");
		
		sSQL = "select * from before_order_flow where seq_no = ? ";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, req4073.seq_no);
		rs = pstmt.executeQuery();
		if(rs.next()) {
			// Holding the class lock keeps other code that synchronizes on
			// MemTab_before_order_flow.class from changing the record between the status check and
			// the memory update.
			synchronized(MemTab_before_order_flow.class) {
				t_before_order_flow tbof = DbMap.memTab_before_order_flow.getBeforeOrderFlow(req4073.exch_date, req4073.seq_no);
				if(tbof==null) throw new GessException(GessErrCode.HJ9999, "严重错误，预报单流水号["+req4073.seq_no+"]在内存中不存在！");
				//只有状态为01的预报单允许修改
				if(!tbof.send_stat.equals("01")) throw new GessException(GessErrCode.HJ9999, "预报单流水状态不允许修改！");
				// The send type is read from the stored row and the request must carry the same
				// value, so a modify can never switch a record from one send type to another.
				String send_type = CommUtil.getNvlString(rs, "send_type");				
				if(!req4073.send_type.equals( send_type)) throw new GessException(GessErrCode.HJ9999, "预报单发送类型不符！");
				if("4".equals(send_type)) {
					//4 以预报时间发送
					//检查时间是否有效
					BeforeOrderThread.getInstance().checkSendTime(req4073.auto_send_time_s, req4073.auto_send_time_e);
					//更新数据库
					sSQL = " update before_order_flow a  set       a.auto_send_time_s = ?,     "
							+ "                                       a.auto_send_time_e = ?      "
							+ " where a.seq_no = ? ";
					// The database is written before the memory fields, so a failing update leaves
					// the in-memory record untouched; the validity check above throws before
					// either is changed.
					executeUpdate(sSQL, req4073.auto_send_time_s, req4073.auto_send_time_e, req4073.seq_no);
					//修改内存
					tbof.auto_send_time_s = req4073.auto_send_time_s;
					tbof.auto_send_time_e = req4073.auto_send_time_e;
				}
				else if("3".equals(send_type)) {
					//3 以行情发送
					//检查涨跌幅是否有效
					BeforeOrderThread.getInstance().checkSendProdStat(req4073.prod_code, req4073.auto_send_stat_s, req4073.auto_send_stat_t);
					//更新数据库
					sSQL = " update before_order_flow a  set       a.auto_send_stat_s = ?,     "
							+ "                                       a.auto_send_stat_t = ?      "
							+ " where a.seq_no = ? ";
					executeUpdate(sSQL, req4073.auto_send_stat_s, req4073.auto_send_stat_t, req4073.seq_no);
					//修改内存
					tbof.auto_send_stat_s = req4073.auto_send_stat_s;
					tbof.auto_send_stat_t = req4073.auto_send_stat_t;					
				}
				else {
					// Any stored send type other than 3 or 4 cannot be modified here, even when
					// its status is 01.
					throw new GessException(GessErrCode.HJ9999, "预报单发送类型无效！");
				}
			}
		}
		else throw new GessException(GessErrCode.HJ9999, "预报单流水号["+req4073.seq_no+"]不存在！");		
	}

	//--------------------------------------------------------------------------------------
	// 撤单
	private void doCancel() throws GessException, Exception {
		BeforeOrderThread.getInstance().cancelBeforeOrder(dbConn, req4073.exch_date, req4073.seq_no);
	}

	//--------------------------------------------------------------------------------------
	// 试算交易所时间
	private void doTryExchTime() throws GessException, Exception {
		// Picks the newest accepted entr_flow rows that have a six-character accept_time and an
		// order_no longer than one character. Times below 180000 get 240000 added so
		// after-midnight orders sort above evening ones: for example, 013000 becomes 253000 and
		// outranks 203000. Up to two rows come back, but only the first is used.
		sSQL =" select * "
				+" from (select * "
				+"      from (select a.local_order_no, "
				+"                   a.order_no, "
				+"                   a.accept_time, "
				+"                   to_char(sysdate, 'HH24MISS') db_exch_time, "
				+"                   case "
				+"                     when accept_time < '180000' then "
				+"                      to_char(to_number(accept_time) + 240000) "
				+"                     else "
				+"                      accept_time "
				+"                   end as order_time "
				+"              from entr_flow a "
				+"             where length(a.accept_time) = 6 "
				+"               and length(a.order_no) > 1) "
				+"     order by order_time desc) "
				+" where rownum <= 2 ";
		rs = stmt.executeQuery(sSQL);
		if(rs.next()) {
			String local_order_no = CommUtil.getNvlString(rs, "local_order_no");
			String accept_time = CommUtil.getNvlString(rs, "accept_time");	//数据库应答时间
			String db_exch_time = CommUtil.getNvlString(rs, "db_exch_time");	//数据库获得的服务器时间
			String pc_exch_time = CommUtil.getExchTime();	//本机服务器时间
			// The first row's local order number must have a SameOrder entry with a recorded
			// exchange reply time, otherwise no trial is possible and a GessException is thrown.
			SameOrder so =  CbMsgManager.htSameOrders.get(local_order_no);
			if(so==null) {
				throw new GessException(GessErrCode.HJ9999, "严重错误，本地报单号["+local_order_no+"]的委托流水，在内存中找不到相应的记录！");					
			}
			if(so.sRspBourseExchTime.length()<=0) {
				throw new GessException(GessErrCode.HJ9999, "严重错误，本地报单号["+local_order_no+"]的委托流水，未记录交易所的应答时间！");									
			}
			
			int try_b_exch_time_sec = CommUtil.changeToSecond(req4073.try_b_exch_time);
			int accept_time_sec = CommUtil.changeToSecond(accept_time);
			int rsp_b_time_sec = CommUtil.changeToSecond(so.sRspBourseExchTime);
			int pc_exch_time_sec = CommUtil.changeToSecond(pc_exch_time);
			int db_exch_time_sec = CommUtil.changeToSecond(db_exch_time);
			CommUtil.WriteLog(2, "用于试算的本地报单号：" + local_order_no);
			CommUtil.WriteLog(2, "交易所应答时间：" + so.sRspBourseExchTime.replaceAll(":","") + "->" + rsp_b_time_sec);
			CommUtil.WriteLog(2, "数据库应答时间：" + accept_time + "->" + accept_time_sec);
			CommUtil.WriteLog(2, "最新数据库时间：" + db_exch_time + "->" + db_exch_time_sec);
			CommUtil.WriteLog(2, "最新服务器时间：" + pc_exch_time + "->" + pc_exch_time_sec);
			CommUtil.WriteLog(2, "需要进行试算的交易所时间：" + req4073.try_b_exch_time + "->" + try_b_exch_time_sec);
			
			// Shifts the requested exchange time by the gap between the database accept time and
			// the exchange reply time, then by the gap between the server and database clocks,
			// each value as returned by CommUtil.changeToSecond.
			int localSecond = try_b_exch_time_sec+(accept_time_sec-rsp_b_time_sec)+(pc_exch_time_sec-db_exch_time_sec);
			// The modulo 24 wraps a sum past one day. For example, 90061 gives 90061/3600 = 25, so
			// hour 1; minute 1501 % 60 = 1; second 1; formatted as 01:01:01.
			int l_hour = localSecond/60/60%24;
			int l_minute = localSecond/60%60;
			int l_second = localSecond%60;
			// Each part is zero-padded to two digits to give HH:MM:SS.
			rsp4073.try_m_exch_time = (l_hour<10?("0"+l_hour):(l_hour+""))+":"+(l_minute<10?("0"+l_minute):(l_minute+""))+":"+(l_second<10?("0"+l_second):(l_second+""));
			CommUtil.WriteLog(2, "试算后对应的服务器时间：" + rsp4073.try_m_exch_time + "->" + localSecond);
		}
		else {
			// Reached when entr_flow has no row passing the length filters.
			throw new GessException(GessErrCode.HJ9999, "没有委托成功的报单记录，无法试算！");				
		}
		
	}

}
