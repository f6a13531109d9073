/*
 * Maintains TAKE_MARGIN_PARA, which holds one price_offset_rate and unit_max_diff per variety.
 * oper_flag 1 first inserts a zero row for each variety that lacks one, then lists the rows,
 * optionally filtered by a substring of variety_id. oper_flag 2 updates both values for one
 * variety, commits and broadcasts onBaseTableUpdate. The Statement is opened in proc and closed,
 * together with rs, in clear.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.net.broadcast.BroadcastUtil;
import com.elsatro.gess.product.msg.req.ReqT9091;
import com.elsatro.gess.product.msg.rsp.RspT9091;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/** 
 * 提货保证金参数(查询和修改)
 */
public class T9091 extends TransBase {

	ReqT9091 req9091 = new ReqT9091();
	RspT9091 rsp9091 = new RspT9091();
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	@Override
	protected void clear() throws SQLException, Exception {
		if(stmt!=null)stmt.close();
		if(rs!=null)rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req9091.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		
		if(req9091.oper_flag ==1){
			this.doSearch();
		}else if(req9091.oper_flag==2){
			this.doModify();
		}else{
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
		rsp9091.oper_flag = req9091.oper_flag;
		sbRspMsgBody = rsp9091.toStringBuffer();
		
	}
	
	/**
	 * 查询
	 * @throws SQLException 
	 * @throws GessException 
	 */
	private void doSearch() throws SQLException, GessException, Exception{
		this.sSQL = "select v.variety_id from  "+
		" variety v "+
		"  where  not exists (select 1 from   TAKE_MARGIN_PARA  t  where v.variety_id=t.variety_id)";
		// Missing varieties are collected into a list before any insert, because executing another
		// statement on stmt closes the rs that is still being read.
		rs = stmt.executeQuery(this.sSQL);
		ArrayList<String> li=new ArrayList<String>();
		while(rs.next()){
			li.add(rs.getString(1));
		}
		for (int i = 0; i < li.size(); i++) {
						
			//如果没有，插入
			this.sSQL = "insert into TAKE_MARGIN_PARA values('"+li.get(i)+"',0,0)";
			stmt.executeUpdate(this.sSQL);
			
		}
		
		
		this.sSQL = " select t.variety_id, t.price_offset_rate, " +
				" t.unit_max_diff  "+
				" from   TAKE_MARGIN_PARA  t,variety v" +
				" where 1=1 and v.VARIETY_ID=t.VARIETY_ID";
		// A non-empty variety_id becomes a LIKE '%...%' filter, so 'AU' matches any id that
		// contains it.
		if(this.req9091.variety_id.length()>0){
			this.sSQL += "  and  t.variety_id like '%"+this.req9091.variety_id.replace("'", "''")+"%' \n";
		}
		this.sSQL += " order by v.VARIETY_ID";
		
		
		CommUtil.WriteLog(0, sSQL);
		rsp9091.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
		
	}
	
	private void doModify() throws SQLException, GessException, Exception{
		// Both values are written unquoted as numbers. No row count is checked, so an unknown
		// variety_id updates nothing yet still commits and broadcasts.
		sSQL = " update TAKE_MARGIN_PARA set "
			+ "    price_offset_rate="  + req9091.price_offset_rate 
			+ ", unit_max_diff=" + req9091.unit_max_diff
			+ " where variety_id='"+req9091.variety_id.replace("'", "''") +"'";
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);

		dbConn.commit();
		BroadcastUtil.onBroadcastEvent("onBaseTableUpdate", "take_margin_para");
	}
}
