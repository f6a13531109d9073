/*
 * Maintains fee templates for operations 1 (add), 2 (modify) and 3 (delete), writing
 * fare_model_def and its fare_model_detail rows through one Statement created in proc. Add refuses
 * an id already returned by DbMap.memTab_fare_model_def, inserts the header, then inserts one
 * detail row per entry of alm_fare_info_list. Modify rewrites the header's fields and replaces the
 * whole detail set by deleting and reinserting it. Delete runs two reference checks, then removes
 * the details before the header; any other oper_flag raises HJ0002.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_fare_model_def;
import com.elsatro.gess.product.gesas.msg.req.ReqT6902;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6902;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class T6902 extends TransBase{
	ReqT6902 req6902 = new ReqT6902();
	RspT6902 rsp6902 = new RspT6902();
	/**
	 * Shared by every helper below; proc must create it before dispatching, or the helpers would
	 * call executeUpdate on null.
	 */
	Statement stmt = null;
	ResultSet rs = null;
	/**
	 * Reused for the update and delete text; each builder overwrites it.
	 */
	String sSQL = "";

	@Override
	protected void clear() throws SQLException, Exception {
		if(stmt !=null){
			stmt.close();
		}
		
		if(rs !=null){
			rs.close();
		}
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req6902.Parse(sbReqMsgBody);       
		stmt = dbConn.createStatement();
	
		// Dispatches on oper_flag: 1 adds, 2 modifies, 3 deletes, and anything else raises HJ0002
		// before any write.
		if (req6902.oper_flag ==1){
			doAdd();
		}else if(req6902.oper_flag ==2){
			doModify();
		}else if(req6902.oper_flag ==3){
			doDelete();
		}else {
			throw new GessException(GessErrCode.HJ0002, "\u62a5\u6587\u63a5\u53e3\u4e2d\u64cd\u4f5c\u6807\u8bc6\u9519\u8bef");
		}
		
	}
	
	/****************************************************************************** 
	 *  功能：新增费用模板
	 *******************************************************************************/
	private void doAdd() throws SQLException, GessException, Exception {	
		// Existence is decided by the DbMap lookup, not by a query on fare_model_def.
		t_fare_model_def tfmd = DbMap.memTab_fare_model_def.getFareModelDef(req6902.fare_model_id);
		if(tfmd != null){
			throw new GessException(GessErrCode.HJ5010, "\u8be5\u8d39\u7528\u6a21\u677f\u7f16\u53f7\u5df2\u7ecf\u5b58\u5728");
		}
		InsertSql is = new InsertSql("fare_model_def");
		is.add("Fare_model_id", req6902.fare_model_id);
		is.add("Fare_model_name", req6902.fare_model_name);
		is.add("Fare_model_type", req6902.fare_model_type);
		is.add("Contain_bourse", req6902.contain_bourse);
		// The branch_id column takes the request's gess_branch_id, and the terminal type and
		// teller id come from TReqMsg rather than the body.
		is.add("branch_id", req6902.gess_branch_id);
		is.add("o_term_type", TReqMsg.term_type);
		is.add("o_teller_id", TReqMsg.user_id);
		is.addCurrDate("o_date");
		// Each statement is logged through CommUtil.WriteLog before it is executed, so a failing
		// insert still appears in the log.
		CommUtil.WriteLog(1,is.getInsertSql()); 
		// The header is inserted before the details, which carry the same Fare_model_id.
		stmt.executeUpdate(is.getInsertSql());
		// The field req6902 is passed as the argument, so the helper reads the same parsed
		// request.
		add_fare_model_detail(req6902);
	}
	
	/****************************************************************************** 
	 *  功能：修改费用模板，并重建其明细
	 *******************************************************************************/
	private void doModify() throws SQLException, GessException, Exception {	
		// Every text value is escaped, and m_date comes from the database's current_date.
		// Fare_model_id is not changed; it only selects the row to update.
		sSQL = new StringBuilder(" update fare_model_def  " )
		.append("set Fare_model_name = '").append(escapeSql(req6902.fare_model_name)).append("',")
		.append(" Fare_model_type = '").append(escapeSql(req6902.fare_model_type)).append("',")	
		.append(" branch_id = '").append(escapeSql(req6902.gess_branch_id)).append("', ")
		.append(" Contain_bourse = '").append(escapeSql(req6902.contain_bourse)).append("', ")
		.append(" m_term_type = '").append(escapeSql(TReqMsg.term_type)).append("', ")
		.append(" m_teller_id = '").append(escapeSql(TReqMsg.user_id)).append("', ") 
		.append(" m_date = current_date ") 
		.append(" where Fare_model_id = '").append(escapeSql(req6902.fare_model_id)).append("'").toString();	
		
		CommUtil.WriteLog(1,sSQL);
		stmt.executeUpdate(sSQL);
		// Details are replaced wholesale: all rows for the id are deleted, then the request's list
		// is inserted. The list must therefore hold the complete new set, and an empty list leaves
		// the model with no details.
		delete_relate_table("fare_model_detail",req6902.fare_model_id);
		add_fare_model_detail(req6902);
	}

	/****************************************************************************** 
	 *  功能：删除费用模板及其明细信息
	 *******************************************************************************/
	private void doDelete() throws SQLException, GessException, Exception {
		/** 检查客户信息表引用情况 */
		 CommUtil.checkTableConstraint(dbConn, "cust_info", "b_fare_model_id", 
				 req6902.fare_model_id, "\u5ba2\u6237\u4fe1\u606f\u8868\u4e2d\u6709\u5f15\u7528\uff0c\u65e0\u6cd5\u5220\u9664!");
		
		 /** 检查客户级别信息表引用情况 */
		 CommUtil.checkTableConstraint(dbConn, "GRADE_INFO     ", "M_FARE_MODEL_ID   ", 
				 req6902.fare_model_id, "\u5ba2\u6237\u7ea7\u522b\u4fe1\u606f\u8868\u4e2d\u6709\u5f15\u7528\uff0c\u4e0d\u80fd\u5220\u9664\uff01");

		 // The two reference checks above run before this lookup. Only an id DbMap returns is
		 // deleted, with details removed before the header so no detail row outlives its model.
		 t_fare_model_def tfmd = DbMap.memTab_fare_model_def.getFareModelDef(req6902.fare_model_id);	
		 if(tfmd !=null){
			this.delete_relate_table("fare_model_detail",req6902.fare_model_id);
			this.delete_relate_table("fare_model_def",req6902.fare_model_id);
		 }else{
			 throw new GessException(GessErrCode.HJ5010,  "\u4e0d\u5b58\u5728\u8be5\u4ea4\u6613\u8d39\u7528\u6a21\u677f\uff0c\u4e0d\u80fd\u6267\u884c\u5220\u9664\u64cd\u4f5c");
		 }	 
	}
	
	/****************************************************************************** 
	 *  功能：费用模板明细表新增处理
	 *******************************************************************************/
	private void add_fare_model_detail(ReqT6902 req6902) 
			throws SQLException {
		// An empty alm_fare_info_list inserts nothing. Each entry is a list read by position: 0
		// product code, 1 fare type, 2 fare mode, 3 value.
		for(int i =0 ;i<req6902.alm_fare_info_list.size();i++){
			ArrayList temp = (ArrayList)req6902.alm_fare_info_list.get(i);
			InsertSql is = new InsertSql("fare_model_detail");
			is.add("Fare_model_id", req6902.fare_model_id);
			is.add("Prod_code", temp.get(0).toString());
			is.add("Fare_type_id", temp.get(1).toString());
			is.add("Fare_mode", temp.get(2).toString());
			// The value text is parsed into BigDecimal. Text such as abc throws
			// NumberFormatException and ends the loop after earlier rows have already been
			// executed.
			is.add("Fare_value", new BigDecimal(temp.get(3).toString()));
			CommUtil.WriteLog(1,is.getInsertSql()); 
			stmt.executeUpdate(is.getInsertSql());
		}
	}
	
	/****************************************************************************** 
	 *  功能：按费用模板编号删除表中的记录
	 *******************************************************************************/
	private void delete_relate_table(String tablename,String fare_model_id) throws SQLException {
		// Only the id is escaped; tablename is appended as given, and the callers pass only the
		// literal names fare_model_detail and fare_model_def.
		sSQL = new StringBuilder("delete from ")
		.append(tablename)
		.append(" where fare_model_id = '")
		.append(escapeSql(fare_model_id)).append("'").toString();
		int num = stmt.executeUpdate(sSQL);
		// The log records how many rows executeUpdate removed, which is 0 when no row had this id.
		CommUtil.WriteLog(1,"\u5220\u9664"+num+"\u884c\uff1a"+sSQL); 
	}

	/** 将值中的单引号转义后再拼入SQL字符串常量 */
	private static String escapeSql(Object value) {
		// Doubles single quotes so the value stays one literal: x'y becomes x''y. A null value
		// becomes the string null.
		return String.valueOf(value).replace("'", "''");
	}
}
