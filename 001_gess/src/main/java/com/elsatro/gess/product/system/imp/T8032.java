/*
 * Handles bulletin maintenance requests. proc parses the request body, opens one Statement on
 * dbConn and keeps it in a field, then dispatches on oper_flag to search, add, modify, delete,
 * publish or withdraw a bulletin, and echoes oper_flag in the response. The helpers share that
 * Statement, the rs and sSQL fields and the parsed request, so proc must run before any of them,
 * and clear closes stmt and the latest rs. A bulletin starts unpublished and valid (is_send '0',
 * is_valid '1'), can be published, and can then be withdrawn (is_valid '0'). Modify, delete and
 * publish are refused once it is published or withdrawn, and add and modify both write through
 * insertNewBulletin.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.msg.req.ReqT8032;
import com.elsatro.gess.product.msg.rsp.RspT8032;
import com.elsatro.gess.trans.TransBase;

import java.net.URLDecoder;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 公告维护，发布，删除，修改
 */
public class T8032 extends TransBase{
	/**
	 * Parse in proc fills these request fields, and every helper reads them.
	 */
	ReqT8032 req8032 = new ReqT8032();
	RspT8032 rsp8032 = new RspT8032();
	Statement stmt = null;
	ResultSet rs = null;
	
	String sSQL = "";
	/**
	 * Closes the shared Statement and the latest ResultSet; each helper overwrites rs, so only the
	 * last query's result set is held here.
	 */
	protected void clear() throws SQLException, Exception {
		if(stmt != null)
			stmt.close();
		if(rs != null )
			rs.close();
	}

	protected void proc() throws SQLException, GessException, Exception {
		req8032.Parse(sbReqMsgBody);
		// One Statement serves every query and plain update of this request; running a new query
		// on it closes the result set it returned before.
		stmt = dbConn.createStatement();
		
		// Flag 1 is a search and 5 publishes. Any value outside 1 to 6 fails with HJ0002 before a
		// response is built.
		if(req8032.oper_flag == 1)
			this.doSearch();
		else if(req8032.oper_flag == 2) //新增
			this.doAdd();
		else if(req8032.oper_flag == 3) //修改
			this.doModify();
		else if(req8032.oper_flag == 4) //删除
			this.doDelete();
		else if (req8032.oper_flag == 5)
			this.doSend();
		else if(req8032.oper_flag == 6) //撤回
			this.doCancel();
		else
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		rsp8032.oper_flag = req8032.oper_flag;
		sbRspMsgBody = rsp8032.toStringBuffer();
	}

	// Doubles single quotes so a value can sit inside a SQL string literal
	private static String escapeSql(String value) {
		// A value with one apostrophe comes back with two in that place, and null passes through
		// unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	private void doSearch() throws SQLException, GessException, Exception{
		sSQL = " select bulletin_id,title,is_must_read,is_check_right,is_send,is_valid,";
		sSQL += "m_teller_id,to_char(m_date,'YYYY-MM-DD HH24:MI:SS') as m_date,";
		sSQL += "s_teller_id,to_char(s_date,'YYYY-MM-DD HH24:MI:SS') as s_date from m_bulletin a where 1 = 1";
		// Each filter is appended only when its field is non-empty, so a request with all three
		// empty lists every bulletin, newest m_date first.
		if(req8032.title.length() > 0)
			sSQL += " and a.title like '%"+escapeSql(req8032.title)+"%' ";
		// The bounds are compared as strings against m_date formatted YYYYMMDD, so inputs must use
		// that fixed 8-digit form for the inclusive range to order correctly.
		if(req8032.s_exch_date.length() > 0)
			sSQL += " and to_char(a.m_date,'YYYYMMDD') >= '"+escapeSql(req8032.s_exch_date)+"' ";
		if(req8032.e_exch_date.length() > 0)
			sSQL += " and to_char(a.m_date,'YYYYMMDD') <= '"+escapeSql(req8032.e_exch_date)+"' ";
		sSQL += " order by m_date desc ";
		// buildArrayListMsg runs the query on dbConn, and the rows go back to the caller in
		// alm_result.
		rsp8032.alm_result = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}

	private void doAdd()  throws SQLException, GessException, Exception{
		String bulletin_id = "1";
		// An aggregate without GROUP BY always returns one row, so the id comes from this query.
		// With a largest id of 7 the new one is 8, and on an empty table nvl gives 1 plus 1, so 2.
		sSQL = "select nvl(max(bulletin_id),1)+1 as bulletin_id from m_bulletin";
		rs = stmt.executeQuery(sSQL);		
		if(rs.next())
			bulletin_id = CommUtil.getNvlString(rs,"bulletin_id");
		insertNewBulletin(bulletin_id);
	}

	private void doModify()  throws SQLException, GessException, Exception{
		if(req8032.bulletin_id.length() <= 0)
			throw new GessException(GessErrCode.HJ5010,"公告序号不能为空.");
		// The stored row is read first so its publish and validity state can be checked before
		// anything changes.
		sSQL = "select * from m_bulletin where bulletin_id = '"+ escapeSql(req8032.bulletin_id) + "' ";
		rs = stmt.executeQuery(sSQL);		
		if(rs.next()){
			String is_send = CommUtil.getNvlString(rs,"is_send");
			String is_valid = CommUtil.getNvlString(rs,"is_valid");
			
			if("1".equals(is_send))
				throw new GessException(GessErrCode.HJ5010,"不能对已经发布的公告进行修改.");
			if("0".equals(is_valid))
				throw new GessException(GessErrCode.HJ5010,"不能对已经撤消或失效的公告进行修改.");

			// Modify is a delete and reinsert under the same bulletin_id. Read marks and targets
			// are dropped first, then the main row, and insertNewBulletin writes the request's
			// fields and targets afresh, which resets is_send to '0', is_valid to '1' and m_date
			// to now.
			sSQL = "delete from m_bulletin_read where bulletin_id = '"+ escapeSql(req8032.bulletin_id) + "' ";
			stmt.executeUpdate(sSQL);
			
			sSQL = "delete from m_bulletin_target where bulletin_id = '"+ escapeSql(req8032.bulletin_id) + "' ";
			stmt.executeUpdate(sSQL);
			
			sSQL = "delete from m_bulletin where bulletin_id = '"+ escapeSql(req8032.bulletin_id) + "' ";
			stmt.executeUpdate(sSQL);
			
			insertNewBulletin(req8032.bulletin_id);			
		}
		else
			throw new GessException(GessErrCode.HJ5010,"公告序号["+req8032.bulletin_id+"]不存在.");
	}

	private void doDelete()  throws SQLException, GessException, Exception{
		if(req8032.bulletin_id.length() <= 0)
			throw new GessException(GessErrCode.HJ5010,"公告序号不能为空.");

		sSQL = "select * from m_bulletin where bulletin_id = '"+ escapeSql(req8032.bulletin_id) + "' ";
		rs = stmt.executeQuery(sSQL);		
		if(rs.next()){
			String is_send = CommUtil.getNvlString(rs,"is_send");
			String is_valid = CommUtil.getNvlString(rs,"is_valid");
			
			if("1".equals(is_send))
				throw new GessException(GessErrCode.HJ5010,"不能对已经发布的公告进行删除.");
			if("0".equals(is_valid))
				throw new GessException(GessErrCode.HJ5010,"不能对已经撤消或失效的公告进行删除.");

			// Rows in m_bulletin_read and m_bulletin_target are removed before the m_bulletin row,
			// so none stay keyed to a bulletin that no longer exists.
			sSQL = "delete from m_bulletin_read where bulletin_id = '"+ escapeSql(req8032.bulletin_id) + "' ";
			stmt.executeUpdate(sSQL);
			
			sSQL = "delete from m_bulletin_target where bulletin_id = '"+ escapeSql(req8032.bulletin_id) + "' ";
			stmt.executeUpdate(sSQL);
			
			sSQL = "delete from m_bulletin where bulletin_id = '"+ escapeSql(req8032.bulletin_id) + "' ";
			stmt.executeUpdate(sSQL);
		}
		else
			throw new GessException(GessErrCode.HJ5010,"公告序号["+req8032.bulletin_id+"]不存在.");
	}

	private void doSend()  throws SQLException, GessException, Exception{
		if(req8032.bulletin_id.length() <= 0)
			throw new GessException(GessErrCode.HJ5010,"公告序号不能为空.");
		
		sSQL = "select * from m_bulletin where bulletin_id = '"+ escapeSql(req8032.bulletin_id) + "' ";
		rs = stmt.executeQuery(sSQL);		
		if(rs.next()){
			String is_send = CommUtil.getNvlString(rs,"is_send");
			String is_valid = CommUtil.getNvlString(rs,"is_valid");
			
			if("1".equals(is_send))
				throw new GessException(GessErrCode.HJ5010,"公告已经发布过，不能重复发布");
			if("0".equals(is_valid))
				throw new GessException(GessErrCode.HJ5010,"不能对已经撤消或失效的公告进行发布.");		
			// Publishing sets is_send to '1' and stamps the sending teller and the database time;
			// the user and the id go in as bound parameters.
			sSQL = "update m_bulletin a set ";
			sSQL += " a.is_send = '1', ";
			sSQL += " a.s_teller_id = ?, ";
			sSQL += " a.s_date = sysdate ";
			sSQL += " where a.bulletin_id = ? ";
			
			CommUtil.WriteLog(1,sSQL);
			PreparedStatement ps = dbConn.prepareStatement(sSQL);
			try {
				ps.setString(1, TReqMsg.user_id);
				ps.setString(2, req8032.bulletin_id);
				ps.executeUpdate();
			} finally {
				// Closing in finally frees the prepared statement even when the update throws.
				ps.close();
			}
		}
		else
			throw new GessException(GessErrCode.HJ5010,"公告序号["+req8032.bulletin_id+"]不存在.");
	}

	private void doCancel() throws SQLException, GessException, Exception{
		if(req8032.bulletin_id.length() <= 0)
			throw new GessException(GessErrCode.HJ5010,"公告序号不能为空.");

		sSQL = "select * from m_bulletin where bulletin_id = '"+ escapeSql(req8032.bulletin_id) + "' ";
		rs = stmt.executeQuery(sSQL);		
		if(rs.next()){
			// Withdrawal needs the opposite of modify and delete: the bulletin must still be valid
			// and already published.
			String is_valid = CommUtil.getNvlString(rs,"is_valid");
			String is_send = CommUtil.getNvlString(rs,"is_send");
			
			if("0".equals(is_valid))
				throw new GessException(GessErrCode.HJ5010,"公告已经失效，不能重复操作！.");

			if("0".equals(is_send))
				throw new GessException(GessErrCode.HJ5010,"只能对已经发布的公告进行撤消，如果未发布，请使用删除功能");
						
			// Withdrawal sets is_valid to '0' and records the teller and time in the m_ fields, so
			// the original author and creation time are overwritten.
			sSQL = "update m_bulletin a set ";
			sSQL += " a.is_valid = '0', ";
			sSQL += " a.m_teller_id = ?, ";
			sSQL += " a.m_date = sysdate ";
			sSQL += " where a.bulletin_id = ? ";
			
			PreparedStatement ps = dbConn.prepareStatement(sSQL);
			try {
				ps.setString(1, TReqMsg.user_id);
				ps.setString(2, req8032.bulletin_id);
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		}
		else
			throw new GessException(GessErrCode.HJ5010,"公告序号["+req8032.bulletin_id+"]不存在.");		
	}	
			
	private void insertNewBulletin(String bulletin_id) throws Exception{
		// Content arrives URL-encoded and is decoded as UTF-8 before it is stored, so a '+'
		// becomes a space and each %-escape becomes its character; a malformed escape throws.
		req8032.content = URLDecoder.decode(req8032.content,"UTF-8");
		InsertSql is = new InsertSql("m_bulletin");
		
		is.add("bulletin_id",bulletin_id);	
		is.add("title",req8032.title);
		is.add("content",req8032.content);
		is.add("is_must_read",req8032.is_must_read);
		is.add("is_check_right",req8032.is_check_right);
		// A new or rewritten bulletin always starts unpublished and valid, with the requesting
		// user as its author.
		is.add("is_send","0");
		is.add("is_valid","1");
		is.add("m_teller_id",TReqMsg.user_id);
		is.addCurrDate("m_date");
		CommUtil.WriteLog(1,is.getInsertSql());			
		stmt.executeUpdate(is.getInsertSql());

		// Targets are stored as m_bulletin_target rows with tag_type 1 for account numbers, 2 for
		// customer type ids and 3 for teller ids. Entries that are blank after trim are skipped,
		// but kept entries are stored untrimmed.
		for(int i = 0; i < req8032.alm_acct_no.size(); i++){
			String sAcctNo = (String)req8032.alm_acct_no.get(i);
			if(sAcctNo.trim().length() > 0){
				is = new InsertSql("m_bulletin_target");
				is.add("bulletin_id",bulletin_id);
				is.add("tag_type","1");
				is.add("tag_id",sAcctNo);
				CommUtil.WriteLog(1,is.getInsertSql());			
				stmt.executeUpdate(is.getInsertSql());
			}
		}	
		
		for(int i = 0; i < req8032.alm_cust_type_id.size(); i++){
			String sCustTypeId = (String)req8032.alm_cust_type_id.get(i);
			if(sCustTypeId.trim().length() > 0){
				is = new InsertSql("m_bulletin_target");
				is.add("bulletin_id",bulletin_id);
				is.add("tag_type","2");
				is.add("tag_id",sCustTypeId);
				CommUtil.WriteLog(1,is.getInsertSql());			
				stmt.executeUpdate(is.getInsertSql());
			}
		}
		
		for(int i = 0; i < req8032.alm_teller_id.size(); i++){
			String sTellerId = (String)req8032.alm_teller_id.get(i);
			if(sTellerId.trim().length() > 0){
				is = new InsertSql("m_bulletin_target");
				is.add("bulletin_id",bulletin_id);
				is.add("tag_type","3");
				is.add("tag_id",sTellerId);
				CommUtil.WriteLog(1,is.getInsertSql());			
				stmt.executeUpdate(is.getInsertSql());
			}
		}
	}
}
