/*
 * Reads and replaces the set of transaction codes that are enabled for a system state, stored as
 * rows in system_access. proc parses the request, opens a Statement that clear() closes, and
 * branches on oper_flag. A value of 1 lists every transaction code with an is_access flag, 2
 * rewrites the state's codes, and any other value throws HJ0002. Both handlers reject an empty
 * m_sys_stat with HJ5010 before touching the database. On success the response echoes oper_flag.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;

import com.elsatro.gess.product.msg.req.ReqT9023;
import com.elsatro.gess.product.msg.rsp.RspT9023;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 查询系统状态对应的交易，用于交易的授权
 *
 */
public class T9023 extends TransBase{
	ReqT9023 req9023 = new ReqT9023();
	RspT9023 rsp9023 = new RspT9023();
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";
		
	@Override
	protected void clear() throws SQLException, Exception
	{
		if(stmt != null)
			stmt.close();
		if(rs!=null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception
	{
		req9023.Parse(sbReqMsgBody);		
		stmt = dbConn.createStatement();		
		if(req9023.oper_flag == 1)
		{// 查询			
			doSearch();
		}
		else if (req9023.oper_flag == 2)
		{// 修改交易状态权限 
			doModify();
		}
		else
		{// 无效操作标识
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		}	
		rsp9023.oper_flag = req9023.oper_flag;
		
		sbRspMsgBody = rsp9023.toStringBuffer();
	}
	
	/**
	 * 查询
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doSearch() throws SQLException, GessException, Exception
	{
		if (req9023.m_sys_stat.length() <= 0)
		{// 系统状态
			throw new GessException(GessErrCode.HJ5010, "系统状态不能为空!");
		}

		// The Oracle (+) outer join keeps every row of exch_code_info. A code with no
		// system_access row for this state gets a null b.exch_code, so the case yields '0'. For
		// example, if a state lists only code A, then A shows '1' and every other code shows '0'.
		sSQL = " select               a.exch_code,       a.exch_remark,       case when length(b.exch_code) > 0           then '1'           else '0'           end as is_access   from exch_code_info a ," + "       (select * from system_access where m_sys_stat = '"
			+ escapeLiteral(req9023.m_sys_stat)
			+ "' ) b        "
			+ " where a.exch_code = b.exch_code(+)   " ;

		rsp9023.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * Doubles each single quote so the state value stays inside its SQL literal.
	 */
	private static String escapeLiteral(String value)
	{
		return value.replace("'", "''");
	}

	/**
	 * 修改
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doModify() throws SQLException, GessException, Exception
	{
		// 先删除该系统状态下的全部交易，再逐条插入
		if (req9023.m_sys_stat.length() <= 0)
		{
			throw new GessException(GessErrCode.HJ5010, "系统状态不能为空!");
		}

		// All of the state's rows are deleted before the inserts, so the request's list becomes
		// the complete set. An empty alm_exch_code leaves the state with no codes at all.
		sSQL = " delete from system_access where m_sys_stat = ? ";
		PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
		try
		{
			pstmt.setString(1, req9023.m_sys_stat);
			pstmt.executeUpdate();
		}
		finally
		{
			pstmt.close();
		}
	
		for (int i = 0; i < req9023.alm_exch_code.size(); i++)
		{ // 循环插入需要系统状态对应的交易交易
			// Entries are plain strings, and each one is inserted as sent, so a code that appears
			// twice is inserted once for each occurrence.
			String sExchCode = (String) req9023.alm_exch_code.get(i);

			String insertSql = "insert into system_access (m_sys_stat, exch_code) values (?, ?)";
			
			CommUtil.WriteLog(1, insertSql);
			PreparedStatement insStmt = dbConn.prepareStatement(insertSql);
			try
			{
				insStmt.setString(1, req9023.m_sys_stat);
				insStmt.setString(2, sExchCode);
				insStmt.executeUpdate();
			}
			finally
			{
				// The close sits in finally so that a failed insert still releases its statement.
				insStmt.close();
			}
		}
	}	
}
