/*
 * Maintains client grade records in GRADE_INFO for operations 1 (add), 2 (modify) and 3 (delete),
 * all through one Statement created in proc and a shared result set. Add rejects a grade_id that a
 * query finds, then inserts the row with both creation and modification columns set from TReqMsg.
 * Modify requires the grade in DbMap.memTab_grade_info, rewrites it, and for a fast grade pushes
 * its two fare models onto every client of that grade. Delete refuses grades still used by
 * CUST_INFO or HIS_CUST_INFO, clears fifteen CONFIG_ tables for the grade, then removes the grade
 * row.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_grade_info;
import com.elsatro.gess.product.gesas.msg.req.ReqT6903;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6903;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T6903 extends TransBase{
	ReqT6903 req6903 = new ReqT6903();
	RspT6903 rsp6903 = new RspT6903();
	Statement stmt = null;
	/**
	 * Reassigned by each query in doAdd and doDelete; clear closes only the last result set
	 * assigned here.
	 */
	ResultSet rs = null;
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
		req6903.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();

		// Dispatches on oper_flag: 1 adds, 2 modifies, 3 deletes, and any other value raises
		// HJ0002 before any SQL runs.
		if (req6903.oper_flag ==1){
			doAdd();
		}else if(req6903.oper_flag ==2){
			doModify();
		}else if(req6903.oper_flag ==3){
			doDelete();
		}else {
			throw new GessException(GessErrCode.HJ0002, "\u62a5\u6587\u63a5\u53e3\u4e2d\u64cd\u4f5c\u6807\u8bc6\u9519\u8bef");
		}
		
	}
	
	/****************************************************************************** 
	 *  功能：新增客户等级
	 *******************************************************************************/
	private void doAdd() throws SQLException, GessException, Exception {
		// grade_id is escaped into the literal; the embedded newline before where is only
		// whitespace.
		sSQL = new StringBuilder("select grade_id  ")
		.append("from GRADE_INFO ")
		.append("   \n where grade_id='"+escapeSql(req6903.grade_id)+"'").toString();
		rs = stmt.executeQuery(sSQL);
		// Any returned row means the id exists. This check queries the table directly, unlike
		// doModify, which uses the DbMap lookup.
		if (rs.next()){
			throw new GessException(GessErrCode.HJ5010, "\u8be5\u7ea7\u522b\u4ee3\u7801\u5df2\u7ecf\u5b58\u5728");
		}
		
		InsertSql is = new InsertSql("GRADE_INFO");
		is.add("grade_id", req6903.grade_id);
		is.add("grade_name", req6903.grade_name);
		is.add("grade_desc", req6903.grade_desc);
		is.add("branch_id", req6903.gess_branch_id);
		is.add("bank_no", req6903.bank_no);
		is.add("acct_type", req6903.acct_type);
		is.add("sub_can_use", req6903.sub_can_use);
		is.add("is_fast", req6903.is_fast);
		is.add("b_fare_model_id", req6903.b_fare_model_id);
		is.add("m_fare_model_id", req6903.m_fare_model_id);
		is.add("host_grade_id_s", req6903.host_grade_id_s);
		is.add("o_term_type", TReqMsg.term_type);
		is.add("o_teller_id", TReqMsg.user_id);
		is.addCurrDate("o_date");
		// A new row gets the same terminal, teller and current date in both the o_ and M_ columns.
		is.add("M_TERM_TYPE", TReqMsg.term_type);
		is.add("M_TELLER_ID", TReqMsg.user_id);
		is.addCurrDate("M_DATE");

		CommUtil.WriteLog(1,is.getInsertSql()); 
		// Logged before execution, so a failing insert still appears in the log.
		stmt.executeUpdate(is.getInsertSql());	
	}
	
	/****************************************************************************** 
	 *  功能：修改客户等级信息表
	 *******************************************************************************/
	private void doModify() throws SQLException, GessException, Exception {
		// Looked up by grade_id, although the error message below shows grade_name.
		t_grade_info tgi = DbMap.memTab_grade_info.getGradeInfo(req6903.grade_id);
		if(tgi == null){
			throw new GessException(GessErrCode.HJ9999,  "\u5ba2\u6237\u7ea7\u522b["+req6903.grade_name+"]\u4e0d\u5b58\u5728\uff01");
		}
		
		// Every listed column takes the request's value, so an empty field in the request becomes
		// empty in the row. m_date comes from the database's current_date, and GRADE_ID only
		// selects the row.
		sSQL = new StringBuilder("update GRADE_INFO  ").append(
				"set   grade_name='").append(escapeSql(req6903.grade_name))
		.append("',grade_desc='").append(escapeSql(req6903.grade_desc))
		.append("',branch_id='").append(escapeSql(req6903.gess_branch_id))
		.append("',bank_no='").append(escapeSql(req6903.bank_no))
		.append("',acct_type='").append(escapeSql(req6903.acct_type))
		.append("',sub_can_use='").append(escapeSql(req6903.sub_can_use))
		.append("',is_fast='").append(escapeSql(req6903.is_fast))
		.append("',b_fare_model_id='").append(escapeSql(req6903.b_fare_model_id))
		.append("',m_fare_model_id='").append(escapeSql(req6903.m_fare_model_id))
		.append("',host_grade_id_s='").append(escapeSql(req6903.host_grade_id_s))
		.append("',M_TERM_TYPE='").append(escapeSql(TReqMsg.term_type))
		.append("',M_TELLER_ID='").append(escapeSql(TReqMsg.user_id))
		.append("',m_date = current_date ")
		.append("where GRADE_ID='").append(escapeSql(req6903.grade_id))
		.append("'").toString();
		
		CommUtil.WriteLog(1,sSQL);
		stmt.executeUpdate(sSQL);
		
		// 快速级别时同步更新该级别下客户的费用模板
		if(req6903.is_fast.equals("1")) {
			// Runs only when is_fast is "1": every client whose grade_id matches gets the grade's
			// b_ and m_ fare model ids. A grade changed to non-fast leaves clients' models
			// unchanged. A null is_fast throws NullPointerException at equals after the grade
			// update has already run.
			sSQL = new StringBuilder("update cust_info a set a.b_fare_model_id = '")
			.append(escapeSql(req6903.b_fare_model_id)).append("' ,")
			.append(" a.m_fare_model_id = '")
			.append(escapeSql(req6903.m_fare_model_id)).append("' ")
			.append(" where a.grade_id = '")
			.append(escapeSql(req6903.grade_id)).append("' ").toString();
			
			
			CommUtil.WriteLog(1,sSQL);
			stmt.executeUpdate(sSQL);
		}
	}

	/****************************************************************************** 
	 *  功能：删除客户等级信息
	 *******************************************************************************/
	private void doDelete() throws SQLException, GessException, Exception {
		// Existence is checked by querying GRADE_INFO directly; no row raises HJ5010 before
		// anything is changed.
		sSQL = new StringBuilder("select grade_id  ")
		.append("from GRADE_INFO ")
		.append("    where grade_id='").append(escapeSql(req6903.grade_id)).append("'").toString();
		rs = stmt.executeQuery(sSQL);
		
		if (!rs.next()){
			throw new GessException(GessErrCode.HJ5010, "\u4e0d\u5b58\u5728\u8be5\u7ea7\u522b\u4ee3\u7801\uff0c\u4e0d\u80fd\u6267\u884c\u5220\u9664\u64cd\u4f5c");
		}
		
		 // A matching row in either table stops the delete before any row is removed, and the
		 // message names the table where the grade was found.
		 String[] t = {"CUST_INFO","HIS_CUST_INFO"};
         for(int i=0;i<t.length;i++){
        	 sSQL = new StringBuilder(" select grade_id from  ").append(t[i])
        	 .append("  where grade_id='").append(escapeSql(req6903.grade_id)).append("'").toString();
        	 
        	 rs = stmt.executeQuery(sSQL);
        	 if(rs.next()){
        		 throw new GessException(GessErrCode.HJ5010, "\u8be5\u7ea7\u522b\u4ee3\u7801\u5728"+t[i]+"\u8868\u4e2d\u88ab\u5f15\u7528\uff0c\u4e0d\u5141\u8bb8\u5220\u9664\uff01");
        	 }
         }

         
         // Runs only after both reference checks pass. The grade's rows are deleted from each of
         // these fifteen configuration tables; a table with no rows for the grade deletes zero.
         String[] s = {"CONFIG_AG_FINE","CONFIG_AG_LATE_FEE","CONFIG_BASE_FUND","CONFIG_DELAY_PAY","CONFIG_FUND_OUT","CONFIG_FUND_OVER",
        		 "CONFIG_DELI_DATE","CONFIG_OPEN_FARE","CONFIG_POSI_LIMIT","CONFIG_PROD_TRANS","CONFIG_SELF_LOGIN",
        		 "CONFIG_STOR_OVER","CONFIG_STOR_RIGHT","CONFIG_SURPLUS_CHECK","CONFIG_TRANS_CHANNEL"};
         
         for(int i=0;i<s.length;i++){
        	 sSQL = new StringBuilder("delete from   ").append(s[i])
        	 .append("   where grade_id='").append(escapeSql(req6903.grade_id)).append("'").toString();
        	 CommUtil.WriteLog(1,sSQL);
        	 stmt.executeUpdate(sSQL);
         }
		 
		 // GRADE_INFO is deleted last, after every dependent configuration row.
		 sSQL = new StringBuilder("delete from GRADE_INFO  ")
	     .append("where grade_id='").append(escapeSql(req6903.grade_id)).append("'").toString();
		stmt.executeUpdate(sSQL);
		// Here the log entry is written after execution, so a failing delete is not logged.
		CommUtil.WriteLog(1,sSQL);
	}

	/** 将值中的单引号转义后再拼入SQL字符串常量 */
	private static String escapeSql(Object value) {
		// Doubles single quotes so the value stays one literal: x'y becomes x''y. A null value
		// becomes the string null.
		return String.valueOf(value).replace("'", "''");
	}
}
