/*
 * Handles one request against the defer_fee table, parsed from sbReqMsgBody. oper_flag 1 lists
 * rows, optionally bounded by a date range; 2 inserts a row; 3 updates a row; 4 deletes a row.
 * proc creates one Statement for the write paths and leaves closing it and rs to clear. The insert
 * and delete paths first call select on exch_date and prod_code to see whether the row exists.
 * Each write commits and then broadcasts onBaseTableUpdate for defer_fee, and the response echoes
 * oper_flag back in sbRspMsgBody.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.net.broadcast.BroadcastUtil;
import com.elsatro.gess.product.msg.req.ReqT9088;
import com.elsatro.gess.product.msg.rsp.RspT9088;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9088 extends TransBase{
	ReqT9088 req9088 = new ReqT9088();
	RspT9088 rsp9088 = new RspT9088();
	/**
	 * Created in proc and closed in clear; the insert, update and delete statements run on it,
	 * while queries go through CommUtil.buildHashtableMsg.
	 */
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL ="";

	@Override
	protected void clear() throws SQLException, Exception {
		if(stmt!=null)	stmt.close();
		if(rs!=null)	rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req9088.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();

		// A flag outside 1 to 4 ends in the HJ0002 error, so no response body is built.
		if(req9088.oper_flag ==1){//查询
			doSearch();
		}
		else if(req9088.oper_flag==2)	{	//新增
			doAdd();
		}
		else if(req9088.oper_flag==3)	{	//修改
			doModify();
		}
		else if(req9088.oper_flag==4)	{	//删除
			daoDel();
		}
		else{
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
		
		rsp9088.oper_flag = req9088.oper_flag;
		sbRspMsgBody = rsp9088.toStringBuffer();
	}
	private void doSearch() throws Exception{
		// fee_rate is formatted with FM99990.0999999999, which strips padding and keeps at least
		// one decimal digit, so 0.5 comes back as 0.5 and 3 as 3.0.
		this.sSQL = " select exch_date,prod_code,pay_direction," +
				"to_char(fee_rate,'FM99990.0999999999') as fee_rate " +
				" from defer_fee where 1=1";

		// Each bound is added only when non-empty and is appended unquoted against
		// TO_NUMBER(exch_date), so the comparison is numeric rather than textual.
		if(!"".equals(req9088.start_date)){
			this.sSQL += " and  TO_NUMBER(exch_date)>="+req9088.start_date+"";
		}
		if(!"".equals(req9088.end_date)){
			this.sSQL += " and TO_NUMBER(exch_date)<="+req9088.end_date+"";
		}
		
		this.sSQL += " order by exch_date desc";
		CommUtil.WriteLog(1, sSQL);
		rsp9088.htdeferfeeinfo = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}
	
	private void doAdd() throws GessException, SQLException, Exception{
		// An existing row with the same exch_date and prod_code blocks the insert with HJ5010.
		if(select().size()>0){
			throw new GessException(GessErrCode.HJ5010, "该条记录已经存在");
		}else{
			InsertSql is = new InsertSql("defer_fee");
			
			is.add("exch_date",req9088.exch_date);
			is.add("prod_code", req9088.prod_code);
			is.add("pay_direction", req9088.pay_direction);
			is.add("fee_rate", req9088.fee_rate);
			
			
			CommUtil.WriteLog(1, is.getInsertSql());
			
			stmt.executeUpdate(is.getInsertSql());
			
			dbConn.commit();
			BroadcastUtil.onBroadcastEvent("onBaseTableUpdate", "defer_fee");
		}
	}
	
	private void doModify() throws SQLException{

		// exch_date and prod_code are both set and matched to the same request values, so only
		// pay_direction and fee_rate change. fee_rate is written unquoted as a number, and no row
		// count is checked before the commit and broadcast.
		sSQL = " update defer_fee set "
					+ "exch_date='"  + req9088.exch_date + "'"
					+ ",prod_code='" + req9088.prod_code + "'"
					+ ",pay_direction='" + req9088.pay_direction + "'"
					+ ",fee_rate=" + req9088.fee_rate
					+ "  where exch_date='" + req9088.exch_date + "'"
					+ " and prod_code='" +  req9088.prod_code + "'";
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
		dbConn.commit();
		BroadcastUtil.onBroadcastEvent("onBaseTableUpdate", "defer_fee");
	}
	
	private void daoDel() throws Exception{
		sSQL = " delete from defer_fee where exch_date='"+ req9088.exch_date + "'"
				+"                                and prod_code='" + req9088.prod_code + "'";
		
		// select builds its query in a local variable, so calling it here leaves the delete
		// statement already held in sSQL intact.
		if(this.select().size()>0){
			CommUtil.WriteLog(1, sSQL);
			stmt.executeUpdate(sSQL);
			dbConn.commit();
			BroadcastUtil.onBroadcastEvent("onBaseTableUpdate", "defer_fee");
		}else{
			throw new GessException(GessErrCode.HJ5010, "不存在该记录，不能执行删除操作"); 
		}
	}
	/**
	 * Returns the rows that match the request's exch_date and prod_code; callers use only its size
	 * to test existence.
	 */
	private HashtableMsg select() throws Exception{
		HashtableMsg req = new HashtableMsg();
		String sSQL = "select * from defer_fee where exch_date='"+ req9088.exch_date +"'" +
				" and prod_code='"+req9088.prod_code+"'";
		CommUtil.WriteLog(1, sSQL);
		req=CommUtil.buildHashtableMsg(this.dbConn, sSQL); 
		return req;
	}
}
