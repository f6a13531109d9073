/*
 * Maintains defer_over_fee rows keyed by prod_code and seq_no. oper_flag 1 searches, 2 adds, 3
 * modifies and 4 deletes; any other flag throws HJ0002. Each write first calls select() to see
 * whether the key exists, then commits and broadcasts an onBaseTableUpdate event naming the table.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.net.broadcast.BroadcastUtil;
import com.elsatro.gess.product.msg.req.ReqT9087;
import com.elsatro.gess.product.msg.rsp.RspT9087;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9087 extends TransBase {
	ReqT9087 req9087 = new ReqT9087();

	RspT9087 rsp9087 = new RspT9087();

	Statement stmt = null;

	ResultSet rs = null;

	String sSQL = "";

	protected void clear() throws SQLException, Exception {
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	protected void proc() throws SQLException, GessException, Exception {
		req9087.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();

		if (req9087.oper_flag == 1) {
			this.doSearch();
		} else if (req9087.oper_flag == 2) {
			this.doAdd();
		} else if (req9087.oper_flag == 3) {
			this.doModify();
		}else if (req9087.oper_flag == 4) {
			this.daoDel();
		}else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		rsp9087.oper_flag = req9087.oper_flag;
		sbRspMsgBody = rsp9087.toStringBuffer();
	}

	private void doSearch() throws Exception {
		sSQL = " select prod_code,seq_no,start_day,end_day,fee_rate from defer_over_fee where 1=1";
		 		// An empty prod_code and a seq_no of 0 both mean no filter, so a request with
		 		// neither returns every row. seq_no is numeric and is appended without quotes.
		 		if(!"".equals(req9087.prod_code)){
		 			sSQL+=" and prod_code='"+quoteText(req9087.prod_code)+"'";
		 		}
		 		if(req9087.seq_no != 0){
		 			sSQL+=" and seq_no =" + req9087.seq_no ;
		 		}
		 		sSQL += " order by prod_code,seq_no ";
		CommUtil.WriteLog(1, sSQL);

		rsp9087.htrspinfo = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}


	private void doAdd() throws  GessException,Exception {
		// Add refuses a key that select() already finds, the reverse of the test in modify and
		// delete.
		if(select().size()>0){
			throw new GessException(GessErrCode.HJ5010, "该条记录已经存在");
		}
		InsertSql is = new InsertSql("defer_over_fee");

		is.add("prod_code",req9087.prod_code);
		is.add("seq_no",req9087.seq_no);
		is.add("start_day",req9087.start_day);
		is.add("end_day",req9087.end_day);
		is.add("fee_rate",req9087.fee_rate);

		CommUtil.WriteLog(1, is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());

		// Committed before the broadcast so that anything reloading defer_over_fee on the event
		// reads the new row.
		dbConn.commit();
		BroadcastUtil.onBroadcastEvent("onBaseTableUpdate", "defer_over_fee");
	}

	/**
	 * 修改收费延滞费中的记录
	 */
	private void doModify() throws  GessException,Exception {
		sSQL = " update defer_over_fee set prod_code=?,"
				+ "seq_no=?,"
				+ "start_day=?,"
				+ "end_day=?,"
				+ "fee_rate=?" 
				+"  where prod_code=? and seq_no=?";
		// select() uses its own local sSQL, so the update text stored in the field just above is
		// still intact when the prepared statement is built.
		if(select().size()>0){
			CommUtil.WriteLog(1,sSQL);
			PreparedStatement ps = dbConn.prepareStatement(sSQL);
			try {
				// prod_code and seq_no are set back to their own key values, so only start_day,
				// end_day and fee_rate actually change; all seven values are bound as strings.
				ps.setString(1, String.valueOf(req9087.prod_code));
				ps.setString(2, String.valueOf(req9087.seq_no));
				ps.setString(3, String.valueOf(req9087.start_day));
				ps.setString(4, String.valueOf(req9087.end_day));
				ps.setString(5, String.valueOf(req9087.fee_rate));
				ps.setString(6, String.valueOf(req9087.prod_code));
				ps.setString(7, String.valueOf(req9087.seq_no));
				ps.executeUpdate();
			} finally {
				ps.close();
			}
			dbConn.commit();
			BroadcastUtil.onBroadcastEvent("onBaseTableUpdate", "defer_over_fee");
		}else{
			throw new GessException(GessErrCode.HJ5010, "不存在该记录，不能执行修改操作");
		}
		
	}

	/**
	 * 删除收费延滞费中的记录
	 */
	private void daoDel() throws Exception {
		sSQL = " delete from defer_over_fee where prod_code=?"
				+ "                                and seq_no=?" ;
		if(select().size()>0){
			CommUtil.WriteLog(1,sSQL);
			PreparedStatement ps = dbConn.prepareStatement(sSQL);
			try {
				ps.setString(1, String.valueOf(req9087.prod_code));
				ps.setString(2, String.valueOf(req9087.seq_no));
				ps.executeUpdate();
			} finally {
				ps.close();
			}
			dbConn.commit();
			BroadcastUtil.onBroadcastEvent("onBaseTableUpdate", "defer_over_fee");
		}else{
			throw new GessException(GessErrCode.HJ5010, "不存在该记录，不能执行删除操作");
		}
		
	}
	/**
	 * Returns every defer_over_fee row with this exact prod_code and seq_no. Callers only test its
	 * size(), where zero means the key is absent.
	 */
	private HashtableMsg select() throws Exception{
		HashtableMsg req = new HashtableMsg();
		String sSQL="select * from defer_over_fee where prod_code='"+quoteText(req9087.prod_code)+"' and seq_no="+req9087.seq_no;
		CommUtil.WriteLog(1,sSQL);
		req = CommUtil.buildHashtableMsg(dbConn, sSQL);
		return req;
	}

	private static String quoteText(Object value) {
		return String.valueOf(value).replaceAll("'", "''");
	}
}
