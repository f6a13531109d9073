/*
 * Maintains product code definitions. proc parses the request, creates a shared Statement and
 * dispatches on the operation flag: 1 searches, 2 adds, 3 updates and 4 deletes, and any other
 * flag fails with HJ0002. The add and delete paths check existence first through the in-memory
 * DbMap table rather than the database. Search builds a filtered query that CommUtil turns into a
 * hashtable. Update and delete use prepared statements closed in finally blocks, while the insert
 * runs on the shared statement that clear closes.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_prod_code_def;
import com.elsatro.gess.product.msg.req.ReqT1002;
import com.elsatro.gess.product.msg.rsp.RspT1002;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** 合约信息维护 * */

public class T1002 extends TransBase {

	/**
	 * Request and response holders live for one transaction; proc fills the request first and
	 * serializes the response last.
	 */
	ReqT1002 req1002 = new ReqT1002();
	RspT1002 rsp1002 = new RspT1002();
	
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

	protected void proc() throws SQLException, GessException, Exception {
		
		req1002.Parse(sbReqMsgBody);
		// Created before dispatch because doAdd executes through stmt; clear closes it later.
		stmt = dbConn.createStatement();
		if (req1002.oper_flag == 1) {
			doSearch();			
		} else if (req1002.oper_flag == 2) {
			doAdd();
		} else if (req1002.oper_flag == 3) {
			doModify();
		} else if (req1002.oper_flag == 4) {
			doDelete();
		} else {
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		}
		// Reached only if the chosen operation did not throw, so a failed operation produces no
		// response body.
		rsp1002.oper_flag = req1002.oper_flag; 
		sbRspMsgBody = rsp1002.toStringBuffer();
	}
	
	/** Doubles single quotes so a value can be placed inside an SQL string literal. */
	private static String escape(String value) {
		// For example O'Brien becomes O''Brien; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	private void doSearch() throws SQLException, GessException, Exception {
		sSQL=
			"   select f.prod_code, \t\t" +
			"   f.prod_name, " +
			"        f.variety_type, " +
			"        f.variety_id,\n" +
			"         f.tick, " +
			"        f.upper_limit_value, " +
			"        f.lower_limit_value, " +
			"        f.active_flag, " +
			"        f.exch_unit, " +
			"        f.measure_unit, " +
			"        f.market_id " +
			"  from Prod_code_def f "+
			" where 1=1";
		
		// An empty market_id adds no filter, so all markets are returned.
		if (req1002.market_id.length() > 0) {
			sSQL += " and f.market_id = '" + escape(req1002.market_id) + "' ";
		}
		// The active-flag filter is dropped for term_type "01", so those callers see every product
		// regardless of the flag.
		if (req1002.active_flag.length() > 0 
				&& !"01".equals(TReqMsg.term_type)) {
			sSQL += " and f.active_flag = '" + escape(req1002.active_flag) + "' ";
		}				
		CommUtil.WriteLog(1,sSQL);
		
		rsp1002.htm_prod_code = CommUtil.buildHashtableMsg(dbConn,sSQL);   
	}
	
	
	private void doAdd() throws SQLException, GessException, Exception {
		
		// An empty product code is rejected before any lookup.
		if (req1002.prod_code.length()<=0){
			throw new GessException(GessErrCode.HJ5010,"请输入合约代码");
		}
		// Duplicates are detected through the in-memory product table, so a row that is absent
		// there is not reported as existing.
		t_prod_code_def tpcd=DbMap.memTab_prod_code_def.getProdCodeDef(req1002.prod_code);
		if (tpcd!= null) {
			throw new GessException(GessErrCode.HJ5010,"该合约代码已经存在");
		}
		InsertSql is = new InsertSql("prod_code_def");
		is.add("PROD_CODE",req1002.prod_code);		
		is.add("PROD_NAME",req1002.prod_name);
		
		// Exchange, currency, T+0, margin and limit settings are fixed values rather than taken
		// from the request.
		is.add("BOURSE_ID","01");
		is.add("CURRENCY_ID","1");
		is.add("MARKET_ID",req1002.market_id);
		is.add("VARIETY_TYPE",req1002.variety_type);
		is.add("VARIETY_ID",req1002.variety_id);
		is.add("TICK",req1002.tick);
		
		is.add("T0_SIGN","0");
		is.add("BAIL_SIGN","1");
		is.add("BAIL_RATE","1");
		
		is.add("LIMIT_SIGN","1");
		is.add("UPPER_LIMIT_VALUE",req1002.upper_limit_value);
		is.add("LOWER_LIMIT_VALUE",req1002.lower_limit_value);
		is.add("ACTIVE_FLAG",req1002.active_flag);
		// Fields the request does not supply are inserted as empty strings.
		is.add("INST_STAT","");
		is.add("REF_PRICE","");
		is.add("RECV_RATE","");
		is.add("BUSI_MODE","");
		is.add("MAX_HAND","");
		is.add("MIN_HAND","");
		is.add("EXCH_UNIT",req1002.exch_unit);
		is.add("MEASURE_UNIT",req1002.measure_unit);
		is.add("ENTR_WAY_STR","");
		is.add("FARE_SIGN","");
		is.add("FARE_VALUE","");
		is.add("FARE_MODEL_ID","");
		is.add("DUE_DATE","");
		is.add("DELI_DAYS","");			
		
		CommUtil.WriteLog(1,is.getInsertSql());
		// Executes on the statement created in proc; this would fail if doAdd were called before
		// stmt is set.
		stmt.executeUpdate(is.getInsertSql());
	}
	
	private void doModify() throws SQLException, GessException, Exception {
		// Every editable column is overwritten by prod_code; if no row matches, the update changes
		// nothing and raises no error.
		sSQL = new StringBuilder(" update prod_code_def set prod_name=?,")
					.append(" variety_type=?,")
					.append(" tick=?,")
					.append(" upper_limit_value=?,")
					.append(" lower_limit_value=?,")
					.append(" active_flag=?,")
					.append(" exch_unit=?,")
					.append(" measure_unit=?,")
					.append(" market_id=? ")
					.append(" where prod_code=?")
					.toString();
		
		CommUtil.WriteLog(1,sSQL);
		PreparedStatement ps = dbConn.prepareStatement(sSQL);
		try {
			ps.setString(1, req1002.prod_name);
			ps.setString(2, req1002.variety_type);
			// tick, both limit values and measure_unit are bound as doubles, and the rest as
			// strings.
			ps.setDouble(3, req1002.tick);
			ps.setDouble(4, req1002.upper_limit_value);
			ps.setDouble(5, req1002.lower_limit_value);
			ps.setString(6, req1002.active_flag);
			ps.setString(7, req1002.exch_unit);
			ps.setDouble(8, req1002.measure_unit);
			ps.setString(9, req1002.market_id);
			ps.setString(10, req1002.prod_code);
			ps.executeUpdate();
		} finally {
			ps.close();
		}        
	}
	
	private void doDelete() throws SQLException, GessException, Exception {
		
		// Deletion requires the product to be present in the in-memory table; otherwise it fails
		// with the message at the end.
		t_prod_code_def tpcd=DbMap.memTab_prod_code_def.getProdCodeDef(req1002.prod_code);
		
		if(tpcd!=null){  
			
			//判断合约是否被某一规则对象(品种类型信息维护)使用，若使用了则不能删除
			sSQL = "select * from variety_substitue where prod_code=?";
			
			PreparedStatement psQuery = dbConn.prepareStatement(sSQL);
			try {
				psQuery.setString(1, req1002.prod_code);
				rs = psQuery.executeQuery();
				// Any single row in variety_substitue that references the code blocks the delete.
				if (rs.next()) {
					throw new GessException(GessErrCode.HJ5010,"该合约代码不能删除！");
				}
			} finally {
				psQuery.close();
			}
				
			
			// Runs only after the reference check has passed and its statement has been closed.
			sSQL = new StringBuilder("delete from prod_code_def ")
					.append(" where prod_code=?")
					.toString();
			PreparedStatement psDelete = dbConn.prepareStatement(sSQL);
			try {
				psDelete.setString(1, req1002.prod_code);
				psDelete.executeUpdate();
			} finally {
				psDelete.close();
			}
		} else{
			throw new GessException(GessErrCode.HJ5010,"不存在该合约类型，不能执行删除操作");
		}        
	}
}
