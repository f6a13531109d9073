/*
 * Handles one request that maintains client grades (the grade_info table) and selects one action
 * from the request's oper_flag: list all grades, list grades visible from a branch (two variants),
 * add, modify or delete. proc parses the request body, opens one Statement on dbConn and
 * dispatches to a handler. Each handler builds SQL text with escapeSql-quoted values, logs it, and
 * either fills rsp9025.htm_result or runs updates. Add and modify first call checkHostGradeId,
 * which checks the in-memory grade table, so that one host grade id is not mapped to two grades.
 * clear closes the shared Statement and ResultSet afterwards.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_grade_info;
import com.elsatro.gess.product.msg.req.ReqT9025;
import com.elsatro.gess.product.msg.rsp.RspT9025;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9025 extends TransBase
{
	/**
	 * Filled by Parse in proc; every handler reads its filters and column values from here.
	 */
	ReqT9025 req9025 = new ReqT9025();
	/**
	 * Only htm_result (for the search actions) and oper_flag are set before it is serialized into
	 * sbRspMsgBody.
	 */
	RspT9025 rsp9025 = new RspT9025();
	
	/**
	 * Created once in proc and reused by every handler and every query within a handler. Running a
	 * new query on it closes the ResultSet from the previous query.
	 */
	Statement stmt = null;	
	ResultSet rs = null;
	
	/**
	 * Holds the last SQL built, which is also the text written to the log.
	 */
	String sSQL = "";
	
	public T9025()
	{
	}

	protected void clear() throws   SQLException,Exception
	{
		// Closing the Statement also closes any ResultSet it still owns, so the rs close after it
		// has no effect beyond that.
		if( stmt != null) stmt.close();
		if( rs != null)
		{
			rs.close();
		}
	}

	protected void proc()throws   SQLException, GessException , Exception
	{
		// The request must be parsed before dispatch, because oper_flag decides which handler
		// runs.
		req9025.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
					
		if( req9025.oper_flag == 1)//查询所有合法的客户级别
			doSearchAll();
		else if( req9025.oper_flag == 2)
			doSearchRight();  //查询权限范围内的客户级别信息
		else if( req9025.oper_flag == 3 )  //新增客户级别
			doAdd();
		else if( req9025.oper_flag == 4 )   //修改客户级别
			doModify();
		else if( req9025.oper_flag == 5 )  //删除客户级别
			doDelete();
		else if( req9025.oper_flag == 6 )  
			doSearchGrade();   //查询权限范围内的客户级别信息
		else
		{
			// Any oper_flag outside 1 to 6 ends the request here, before the response body is
			// built.
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误") ;
		}
		
		// Echoes the action code so the caller can match the response to its request.
		rsp9025.oper_flag = req9025.oper_flag;
		
		sbRspMsgBody = rsp9025.toStringBuffer();
	}
	
	// doubles single quotes so a value stays inside its SQL string literal
	private static String escapeSql(String sValue)
	{
		// A null value is passed through as null; for example, O'Brien becomes O''Brien.
		return sValue == null ? null : sValue.replace("'", "''");
	}
	
	private void doSearchAll()  throws   SQLException, GessException , Exception
	{
		sSQL = "select grade_id , \t\t\t\t\t" +
				"grade_name , \t\t\t\t\t\t" +
				"grade_desc , \t\t\t\t\t\t" +
				"bank_no ,\t\t\t\t\t\t\t" +
				"branch_id ,\t\t\t\t\t\t" +
				"acct_type ,\t\t\t\t\t\t" +
				"sub_can_use ,\t\t\t\t\t\t" +
				"is_fast ,\t\t\t\t\t\t\t" +
				"b_fare_model_id ,\t\t\t\t\t" +
				"m_fare_model_id ,   \t\t\t\t" +
				"host_grade_id_s    \t\t\t\t" +
				"from grade_info \t\t\t\t\t" +
				"where 1=1\t\t\t\t\t\t\t";
	
		// Without a grade_id this returns every grade; "where 1=1" lets each filter be appended
		// with " and".
		if( req9025.grade_id.length() > 0 )
		{
			sSQL += " and grade_id ='" + escapeSql(req9025.grade_id) + "' ";
		}				
		
		sSQL += " order by grade_id asc" ;

		CommUtil.WriteLog(1,sSQL);
		rsp9025.htm_result = CommUtil.buildHashtableMsg( dbConn, sSQL );
		
	}
	
	private void doSearchRight() throws   SQLException, GessException , Exception //查询权限范围内的客户级别信息
	{
		// Defaults to the caller's branch from the message header; a non-empty branch_id in the
		// request replaces it.
		String sBranchId= TReqMsg.branch_id ;
		if( req9025.branch_id.length() > 0 || !req9025.branch_id.equals("") )
			sBranchId = req9025.branch_id;
		
		
		// The first half walks down from sBranchId and takes all grades of that branch and its
		// descendants. The second half walks up from its parent to the root and keeps only grades
		// with sub_can_use = '1'. For a tree R > A > B queried at B, all grades of B and its
		// children are returned, plus those of A and R that allow sub-branch use.
		sSQL = "select grade_id , \t\t\t\t\t" +
				"grade_name , \t\t\t\t\t\t" +
				"grade_desc , \t\t\t\t\t\t" +
				"bank_no ,\t\t\t\t\t\t\t" +
				"branch_id ,\t\t\t\t\t\t" +
				"acct_type ,\t\t\t\t\t\t" +
				"sub_can_use ,\t\t\t\t\t\t" +
				"is_fast ,\t\t\t\t\t\t\t" +
				"b_fare_model_id ,\t\t\t\t\t" +
				"m_fare_model_id ,  \t\t\t\t" +
				"host_grade_id_s   \t\t\t\t" +
				"from (select * from grade_info \t\t\t" +
				"where branch_id in\t\t\t\t\t\t" +
				"(select branch_id from branch_info\t\t\t\t\t\t\t" +
				" start with branch_id = '" + escapeSql(sBranchId) +"'\t\t\t" +
				"\t\t\t connect by prior branch_id = parent_branch_id)\t" +
				"\t\tunion\t\t\t\t\t\t\t\t\t\t\t\t" +
				"\t\t\tselect * from grade_info\t\t\t\t\t\t" +
				"\t\t\twhere branch_id in\t\t\t\t\t\t\t\t" +
				"\t\t\t(select branch_id from branch_info\t\t\t\t" +
				"\t\t\tstart with branch_id = \t\t\t\t\t\t\t" +
				"\t\t\t\t(select parent_branch_id from branch_info \t" +
				" \t\t\t\t where branch_id='" + escapeSql(sBranchId) + "') \t\t\t" +
				"\t\t\tconnect by prior parent_branch_id = branch_id) \t" +
				"\t\t\tand sub_can_use = '" + "1" + "' \t" +
				"\t\t)    \t\t\t\t\t\t\t\t\t\t\t\t" +
				"where 1=1";
	
		// Optional filters apply to the outer union result; grade_name is matched as a substring.
		if( req9025.grade_id.length() > 0 )
		{
			sSQL += " and grade_id ='" + escapeSql(req9025.grade_id) + "' ";
		}	
		
		if( req9025.grade_name.length() > 0 )
		{
			sSQL += " and grade_name like '%" + escapeSql(req9025.grade_name) + "%' ";
		}	
		
		if( req9025.acct_type.length() > 0 )
		{
			sSQL += " and acct_type ='" + escapeSql(req9025.acct_type) + "' ";
		}	
		
		if( req9025.is_fast.length() > 0 )
		{
			sSQL += " and is_fast ='" + escapeSql(req9025.is_fast) + "' ";
		}	
		
		
		CommUtil.WriteLog(1,sSQL);
		rsp9025.htm_result = CommUtil.buildHashtableMsg( dbConn, sSQL );		
	}
	
	private void doSearchGrade() throws SQLException, GessException , Exception
	{
		// Same branch defaulting as doSearchRight.
		String sBranchId = TReqMsg.branch_id;
		if( req9025.branch_id.length() > 0 || !req9025.branch_id.equals("") )
			sBranchId = req9025.branch_id;
		
		// Walks up from sBranchId to the root, including sBranchId itself, and keeps grades with
		// sub_can_use = '1'. It then adds every grade whose branch_id equals the request's
		// branch_id exactly, not the defaulted sBranchId. Descendant branches are not included.
		sSQL = "select grade_id , \t\t\t\t\t" +
				"grade_name , \t\t\t\t\t\t" +
				"grade_desc , \t\t\t\t\t\t" +
				"bank_no ,\t\t\t\t\t\t\t" +
				"branch_id ,\t\t\t\t\t\t" +
				"acct_type ,\t\t\t\t\t\t" +
				"sub_can_use ,\t\t\t\t\t\t" +
				"is_fast ,\t\t\t\t\t\t\t" +
				"b_fare_model_id ,\t\t\t\t\t" +
				"m_fare_model_id ,  \t\t\t\t" +
				"host_grade_id_s   \t\t\t\t" +
				"from (select * from grade_info \t\t\t" +
				"where branch_id in\t\t\t\t\t\t" +
				"(select branch_id from branch_info\t\t\t\t\t\t\t" +
				" start with branch_id = '" + escapeSql(sBranchId) +"'\t\t\t" +
				"\t\t\t connect by prior parent_branch_id = branch_id)\t" +
				"\t\t\tand sub_can_use = '" + "1" + "' \t" +
				" union" +
				" select * from grade_info where branch_id = '"+ escapeSql(req9025.branch_id) +"' " +
				") where 1=1";
	
		if( req9025.grade_id.length() > 0 )
		{
			sSQL += " and grade_id ='" + escapeSql(req9025.grade_id) + "' ";
		}	
		
		if( req9025.grade_name.length() > 0 )
		{
			sSQL += " and grade_name like '%" + escapeSql(req9025.grade_name) + "%' ";
		}	
		
		if( req9025.acct_type.length() > 0 )
		{
			sSQL += " and acct_type ='" + escapeSql(req9025.acct_type) + "' ";
		}	
		
		if( req9025.is_fast.length() > 0 )
		{
			sSQL += " and is_fast ='" + escapeSql(req9025.is_fast) + "' ";
		}	
		
		
		CommUtil.WriteLog(1,sSQL);
		rsp9025.htm_result = CommUtil.buildHashtableMsg( dbConn, sSQL );	
	}
	
	private void doAdd() throws   SQLException, GessException , Exception
	{

		// grade_id is the key, so it is required before the duplicate check.
		if( req9025.grade_id.length() <= 0 )
		{
			throw new GessException(GessErrCode.HJ5010,"请输入级别代码") ;	
		}
		sSQL = "select grade_id  from GRADE_INFO    \n where grade_id='" +escapeSql(req9025.grade_id) + "'";
		rs = stmt.executeQuery( sSQL );
		
		// Any row means the code is already taken, and nothing is inserted.
		if( rs.next() )
		{
			throw new GessException(GessErrCode.HJ5010,"该级别代码已经存在") ;	
		}

		if( req9025.host_grade_id_s.length() > 0 ) //判断主机客户级别是否已被其他级别对应
		{
			// An empty current-grade id means any existing mapping of a host grade counts as a
			// conflict.
			checkHostGradeId(req9025.acct_type, req9025.branch_id,req9025.host_grade_id_s,"");
		}
		
		InsertSql is = new InsertSql("GRADE_INFO");
		
		is.add("grade_id", req9025.grade_id);
		is.add("grade_name", req9025.grade_name);
		is.add("grade_desc", req9025.grade_desc);
		is.add("branch_id", req9025.branch_id);
		is.add("bank_no", req9025.bank_no);
		is.add("acct_type", req9025.acct_type);
		is.add("sub_can_use", req9025.sub_can_use);
		is.add("is_fast", req9025.is_fast);
		is.add("b_fare_model_id", req9025.b_fare_model_id);
		is.add("m_fare_model_id", req9025.m_fare_model_id);
		is.add("host_grade_id_s",req9025.host_grade_id_s);
		// The creating (o_) and last-modifying (M_) audit columns both start as the current
		// terminal, teller and date.
		is.add("o_term_type", TReqMsg.term_type);
		is.add("o_teller_id", TReqMsg.user_id);
		is.addCurrDate("o_date");
		is.add("M_TERM_TYPE", TReqMsg.term_type);
		is.add("M_TELLER_ID", TReqMsg.user_id);
		is.addCurrDate("M_DATE");
			
		CommUtil.WriteLog(1,is.getInsertSql());
		stmt.executeUpdate( is.getInsertSql());
		
	}
	
	private void doModify() throws   SQLException, GessException , Exception
	{
	    // Existence is checked against the in-memory grade table (DbMap) rather than by a query;
	    // the error text shows grade_name even though the lookup is by grade_id.
	    t_grade_info tgi = DbMap.memTab_grade_info.getGradeInfo(req9025.grade_id);
		if(tgi==null)
			throw new GessException(GessErrCode.HJ9999,"客户级别["+req9025.grade_name+"]不存在！");
		if( req9025.host_grade_id_s.length() > 0 ) //判断主机客户级别是否已被其他级别对应
		{
			// Passes this grade's own id so that its current host mappings are not reported as
			// conflicts with itself.
			checkHostGradeId(req9025.acct_type, req9025.branch_id,req9025.host_grade_id_s,req9025.grade_id);
		}
		sSQL = "update GRADE_INFO"
				+"  set  "
				+" grade_name='"+ escapeSql(req9025.grade_name)+"'," 
				+"grade_desc='"+ escapeSql(req9025.grade_desc)+"',"
				+"branch_id='"+ escapeSql(req9025.branch_id)+"'," 
				+"bank_no='"+ escapeSql(req9025.bank_no)+"'," 
				+"acct_type='"+ escapeSql(req9025.acct_type) +"',"
				+"sub_can_use='"+ escapeSql(req9025.sub_can_use)+"',"
				+"is_fast='"+ escapeSql(req9025.is_fast) +"',"
				+"b_fare_model_id='"+ escapeSql(req9025.b_fare_model_id)+"',"
				+"m_fare_model_id='"+ escapeSql(req9025.m_fare_model_id)+"',"
				+"host_grade_id_s='"+ escapeSql(req9025.host_grade_id_s)+"',"
				+"M_TERM_TYPE='"+ escapeSql(TReqMsg.term_type)+"',"
				+"M_TELLER_ID='"+ escapeSql(TReqMsg.user_id)+"',"
				+"m_date = sysdate "
			+"where GRADE_ID='"+ escapeSql(req9025.grade_id)+"'";
		CommUtil.WriteLog(1,sSQL);
		stmt.executeUpdate( sSQL );
		
		// For fast grades the new fare models are also copied onto every client in cust_info that
		// holds this grade.
		if( req9025.is_fast.equals("1"))
		{
			sSQL = "update cust_info a set a.b_fare_model_id = '" +escapeSql(req9025.b_fare_model_id) + "' ," +
					" a.m_fare_model_id = '" +escapeSql(req9025.m_fare_model_id) + "' " +
							" where a.grade_id = '"+escapeSql(req9025.grade_id) +"' " ;
		CommUtil.WriteLog(1,sSQL);
			stmt.executeUpdate(sSQL);
		}
	}
	private void doDelete() throws   SQLException, GessException , Exception
	{
		
		sSQL = "select grade_id  from GRADE_INFO    " +
					" where grade_id='" +escapeSql(req9025.grade_id) + "'";
		rs = stmt.executeQuery( sSQL );
		
		// Deletion requires the grade to exist; otherwise the request stops before any delete.
		if( !rs.next() )
		{
			throw new GessException(GessErrCode.HJ5010,"不存在该级别代码，不能执行删除操作") ;	
		}
		
		// Any reference from a current or historical client blocks the delete.
		String []t={"CUST_INFO","HIS_CUST_INFO"};
		for(int i=0;i<t.length;i++){
			sSQL = " select grade_id from  "+ t[i] +"  where grade_id='"+escapeSql(req9025.grade_id)+"'";
			rs = stmt.executeQuery( sSQL );
			if(rs.next()){
				throw new GessException(GessErrCode.HJ5010,"该级别代码在"+ t[i] +"表中被引用，不允许删除！") ;	
			}
		}
		
		// Grade-keyed rows in these 15 configuration tables are removed before the grade row
		// itself.
		String []s={"CONFIG_AG_FINE", "CONFIG_AG_LATE_FEE", "CONFIG_BASE_FUND", "CONFIG_DELAY_PAY",
				"CONFIG_FUND_OUT", "CONFIG_FUND_OVER", "CONFIG_DELI_DATE", "CONFIG_OPEN_FARE",
				"CONFIG_POSI_LIMIT", "CONFIG_PROD_TRANS", "CONFIG_SELF_LOGIN", "CONFIG_STOR_OVER",
				"CONFIG_STOR_RIGHT", "CONFIG_SURPLUS_CHECK", "CONFIG_TRANS_CHANNEL"};
		for(int i=0;i<s.length;i++){
			sSQL = "delete from   "+s[i]+"   where grade_id='"+ escapeSql(req9025.grade_id) +"'";
			CommUtil.WriteLog(1,sSQL);
					stmt.executeUpdate(sSQL);
		}
		
		sSQL = "delete from GRADE_INFO  where grade_id='"+ escapeSql(req9025.grade_id) +"'";
		stmt.executeUpdate( sSQL );
		CommUtil.WriteLog(1,sSQL);
	}	
	
	/**
	 * Splits a comma-separated host grade list and looks up each id in the in-memory grade table
	 * by branch and account type. It throws on the first id that is already mapped to a grade
	 * other than sModifyGradeId, and the message carries the host grade's description from the
	 * code table. Example: for "H1,H2" where H2 already maps to grade G7 and G5 is being modified,
	 * it throws naming G7.
	 */
	public void checkHostGradeId(String sAcctType,String sBranchId,String sHostGradeId,String sModifyGradeId) throws GessException{
		String[] splitA=sHostGradeId.split("\\,");
		
		for(int i=0;i<splitA.length;i++){
			String sSigleHostGradeId =splitA[i];
			t_grade_info tgi = DbMap.memTab_grade_info.getGradeInfo(sBranchId, sAcctType, sSigleHostGradeId);
			if(tgi != null && !tgi.grade_id.equals(sModifyGradeId))
			{
				String sHostGradeName = DbMap.memTab_code_table.getCodeDesc("host_grade_id", sSigleHostGradeId);
				throw new GessException(GessErrCode.HJ9999,"主机客户级别["+ sHostGradeName +"]已在对应["+tgi.grade_id +"-"+ tgi.grade_name +"],不允许重复对应！");
				
			}
		}
	}

}
