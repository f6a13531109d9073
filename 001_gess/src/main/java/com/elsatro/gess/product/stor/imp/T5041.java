/*
 * Serves function 5041 by reading or replacing the allowed take-delivery dates that take_date_cfg
 * stores per branch. proc parses the request, opens the shared Statement and dispatches on
 * oper_flag: 1 lists dates and 2 rewrites one year's dates. A branch with no dates of its own
 * inherits the dates of its nearest ancestor branch that has some. clear closes the statement and
 * result set that proc leaves in the fields.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.req.ReqT5041;
import com.elsatro.gess.product.msg.rsp.RspT5041;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 获得代理机构 下的交易日
 * 功能号 5041
 */
public class T5041 extends TransBase
{
	private ReqT5041 req5041 = new ReqT5041();
	private RspT5041 rsp5041 = new RspT5041();
	/**
	 * Statement shared by the date query and the delete in modifyTakeSheetDate; it is kept in a
	 * field so clear can close it.
	 */
	private Statement stmt = null;	
	private ResultSet rs = null;

	/**
	 * Each resource is skipped while still null, for example when parsing failed before the
	 * statement was created.
	 */
	@Override
	protected void clear() throws SQLException, Exception 
	{
		if(stmt!=null)
		{
			stmt.close();
		}
		if(rs!=null)
		{
			rs.close();
		}
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception 
	{
		req5041.Parse(sbReqMsgBody);								
		
		stmt = dbConn.createStatement();
		if(req5041.oper_flag==1)
		{				
			searchTakeSheetDate();							
		}
		else if(req5041.oper_flag == 2)
		{
			modifyTakeSheetDate();			
		}
		else
		{
			throw new GessException(GessErrCode.HJ0002,"操作标志错误！");				
		}
		rsp5041.oper_flag = req5041.oper_flag;
		sbRspMsgBody=rsp5041.toStringBuffer();
	}
	
	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value)
	{
		return value.replace("'", "''");
	}
	
	/**
	 * 查询客户可申请提货的时间
	 */
	private void searchTakeSheetDate()throws GessException,SQLException,Exception
	{
		
		if(req5041.branch_id.length()<=0)
		{
			throw new GessException(GessErrCode.HJ9999,"请选择代理机构！");
		}
		// The inner query outer-joins branch_info to a per-branch count of configured dates, so a
		// branch with no rows gets a null count. It then walks from the requested branch up
		// through its parents. Example: branch B has no dates and its parent A has 10, giving rows
		// B(null) and A(10). The null filter keeps A, rownum<=1 picks it, and A's dates are
		// returned.
		String sSQL = " select allow_exch_date from take_date_cfg where branch_id = " +
					" (  select branch_id from 													" +
					" (																			" +
					" 	select a.branch_id ,a.take_day_count from								" +
					" 	(																		" +
					" 	select" +
					"			a.branch_id,a.parent_branch_id,b.take_day_count " +
					"		from" +
					"			branch_info a," +
					"			(select count(*) as take_day_count,branch_id from take_date_cfg group by branch_id) b" +
					"		where " +
					"			a.branch_id = b.branch_id(+)" +
					" 	)a																		" +
					" 	start with a.branch_id='"+escapeSql(req5041.branch_id)+"'									"+
	                "	connect by a.branch_id = prior a.parent_branch_id 						"+	
					"  )																		" +
					"  where take_day_count is not null											" +
					"        and rownum<=1														" +
					" )																			";
				
		// Oracle treats start position 0 as 1, so this compares the first four characters of the
		// date with the requested year.
		if(req5041.year.length()>0)
		{
			sSQL +=" and substr(allow_exch_date,0,4)='"+escapeSql(req5041.year)+"'";
		}
		
		// Keeps only dates not earlier than the current exchange date.
		if(req5041.is_search_usefull.equals("1"))
		{
			sSQL +=" and allow_exch_date >="+CommUtil.getExchDate();
		}
		
		sSQL +=" order by allow_exch_date asc";
		// The ordered query is wrapped so that rownum counts rows after sorting; a search_num of 5
		// returns the five earliest dates, not five arbitrary ones.
		if(req5041.search_num.length()>0)
		{
			sSQL =" select allow_exch_date from ("+sSQL+") where rownum <='"+escapeSql(req5041.search_num)+"'";
		}
		rs = stmt.executeQuery(sSQL);
		ArrayListMsg almResult = new ArrayListMsg();
		while(rs.next())
		{
			// Dates are added in ascending order, as the query sorted them.
			almResult.add(CommUtil.getNvlString(rs,"allow_exch_date"));
		}		
		rsp5041.alm_take_sheet_date = almResult;
		
		rsp5041.branch_id = req5041.branch_id;
		rsp5041.year = req5041.year;
	}
	
	/**
	 * 修改提货日期
	 */
	private void modifyTakeSheetDate() throws SQLException, GessException, Exception 
	{
		if(req5041.branch_id.length()<=0)
		{
			throw new GessException(GessErrCode.HJ9999,"请选择代理机构！");
		}
		
		// Deletes the branch's dates for the requested year; the request's list then becomes the
		// full set for that year.
		String sSQL = "delete from take_date_cfg" +
				      " where branch_id='"+escapeSql(req5041.branch_id)+"'" +
				      " and substr(allow_exch_date,0,4)='"+escapeSql(req5041.year)+"'";		
					
		CommUtil.WriteLog(1,"删除代理机构:" +  req5041.branch_id + " 下的提货日" + sSQL);
		stmt.executeUpdate(sSQL);
		
		// A separate statement is used for the inserts, and the finally block closes it even when
		// an insert throws partway through the list.
		Statement upStmt = dbConn.createStatement();
		try
		{
			for(int i=0; i<req5041.alm_take_sheet_date.size(); i++)
			{
				sSQL = "insert into take_date_cfg(branch_id,allow_exch_date) " +
					   " values('"+escapeSql(req5041.branch_id)+"' , " +
					   " '"+escapeSql(req5041.alm_take_sheet_date.get(i).toString())+"')";
				upStmt.executeUpdate(sSQL);
			}
		}
		finally
		{
			if(upStmt!=null)
				upStmt.close();
		}
		
	}

}
