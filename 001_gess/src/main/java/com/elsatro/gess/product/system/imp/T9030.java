/*
 * Maintains the system_para table of system parameters; the request's oper_flag picks search, add,
 * modify or delete. proc parses the request, opens one Statement on dbConn and dispatches to a
 * handler. Each handler builds SQL from escapeSql-quoted request fields and logs it before running
 * it. Searches fill htm_para_info, and clear closes the Statement and ResultSet afterwards.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.msg.req.ReqT9030;
import com.elsatro.gess.product.msg.rsp.RspT9030;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9030 extends TransBase {
	ReqT9030 req9030 = new ReqT9030();
	RspT9030 rsp9030 = new RspT9030();
	
	/**
	 * Shared by all handlers; created in proc and closed in clear.
	 */
	Statement stmt = null;	
	ResultSet rs = null;
	
	String sSQL = "";
	
	public T9030(){
	}

	protected void clear() throws   SQLException,Exception{
		if( stmt != null) stmt.close();
		if( rs != null){
			rs.close();
		}
	}

	protected void proc()throws   SQLException, GessException , Exception{
		req9030.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
				
		if(req9030.oper_flag == 1){
			doSearch();
		}else if(req9030.oper_flag == 2){
			doAdd();
		}else if(req9030.oper_flag == 3 ){  //修改系统参数
			doModify();
		}else if(req9030.oper_flag == 4 ){  //删除系统参数
			doDelete();
		}else{
			// Flags other than 1 to 4 are rejected before any response body is built.
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误") ;
		}
		
		rsp9030.oper_flag = req9030.oper_flag;
		
		sbRspMsgBody = rsp9030.toStringBuffer();
	}
	
	// doubles single quotes so a value stays inside its SQL string literal
	private static String escapeSql(String sValue){
		return sValue == null ? null : sValue.replace("'", "''");
	}
	
	private void doSearch()  throws   SQLException, GessException , Exception{
		sSQL = "   select sp.para_id,  \n" +
				"         sp.para_desc, \n" +
				"         sp.para_type, \n" +
				"         sp.para_value       \n" +
				"  from system_para  sp \n" +
				"  where 1=1  \n";
		
		// Empty para_id or para_type means no filter on that column, so with both empty every
		// parameter is returned.
		if( !"".equals(req9030.para_id)){
			sSQL += " and sp.para_id='" + escapeSql(req9030.para_id) + "' \n" ;
		}
		
		if( !"".equals(req9030.para_type)){
			sSQL += " and sp.para_type='" + escapeSql(req9030.para_type) + "' \n" ;
		}
		CommUtil.WriteLog(1,sSQL);
		rsp9030.htm_para_info = CommUtil.buildHashtableMsg( dbConn, sSQL );
	}
	private void doAdd() throws   SQLException, GessException , Exception{
		// para_id is the key, so it is required before checking for duplicates.
		if( req9030.para_id.length() <= 0 ){
			throw new GessException(GessErrCode.HJ5010,"请输入系统参数代码") ;	
		}
		
		sSQL = "select para_id  from system_para    \n where para_id='" +escapeSql(req9030.para_id) + "'";
		rs = stmt.executeQuery( sSQL );
		
		// An existing para_id stops the add, and no row is inserted.
		if( rs.next() ){
			throw new GessException(GessErrCode.HJ5010,"该系统参数已经存在") ;	
		}
		
		InsertSql is = new InsertSql("system_para");
		is.add("para_id", req9030.para_id);
		is.add("para_desc", req9030.para_desc);
		is.add("para_type", req9030.para_type);
		is.add("para_value", req9030.para_value);
		CommUtil.WriteLog(1,is.getInsertSql());
		stmt.executeUpdate( is.getInsertSql());
		
	}
	private void doModify() throws   SQLException, GessException , Exception{
		// Rewrites the description, type and value, keyed on para_id. There is no existence check,
		// so an unknown id updates no row and no error is raised.
		sSQL = " update system_para set para_desc='"+ escapeSql(req9030.para_desc)+"',"
				+"para_type='"+ escapeSql(req9030.para_type)+"',"
				+"para_value='"+ escapeSql(req9030.para_value)+"' " 
				+" where para_id='"+ escapeSql(req9030.para_id)+"'";
		CommUtil.WriteLog(1,sSQL);
		stmt.executeUpdate( sSQL );
	}
	private void doDelete() throws   SQLException, GessException , Exception{
		sSQL = "select para_id  from system_para    \n where para_id='" +escapeSql(req9030.para_id) + "'";
		rs = stmt.executeQuery( sSQL );
		
		// Deletes only after confirming the row exists, so deleting an unknown parameter reports
		// an error instead of removing nothing.
		if( rs.next() ){
			
			sSQL = "delete from system_para  where para_id='"+ escapeSql(req9030.para_id) +"'";
			stmt.executeUpdate( sSQL );
		}else{	
			throw new GessException(GessErrCode.HJ5010,"不存在该系统参数，不能执行删除操作") ;	
		}
	}

}
