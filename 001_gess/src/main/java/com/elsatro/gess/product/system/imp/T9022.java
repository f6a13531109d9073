/*
 * Lists or updates, per transaction code and operation, whether the operation is logged and
 * whether it needs authorization. proc parses the request body, opens a Statement that clear()
 * later closes, and then branches on oper_flag. A value of 1 runs doSearch, which joins
 * exch_oper_flag with exch_code_info under optional filters and passes the SQL to
 * CommUtil.buildHashtableMsg. A value of 2 runs doModify, which updates one row for each entry of
 * alm_oper_flag, and any other value throws HJ0002. On success the response echoes oper_flag and
 * is serialized into sbRspMsgBody.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.req.ReqT9022;
import com.elsatro.gess.product.msg.rsp.RspT9022;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 记录流水权限设置
 */
public class T9022 extends TransBase {
	ReqT9022 req9022 = new ReqT9022();
	RspT9022 rsp9022 = new RspT9022();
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
		// Parsing must come first, because the branch below and both handlers read the fields of
		// req9022.
		req9022.Parse(sbReqMsgBody);		
		stmt = dbConn.createStatement();		
		if(req9022.oper_flag == 1)
		{
			doSearch();
		}
		else if (req9022.oper_flag == 2)
		{
			doModify();
		}
		else
		{ // 无效操作标识
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}	
		// This line is reached only after a search or modify succeeds, so a thrown error leaves
		// sbRspMsgBody unset here.
		rsp9022.oper_flag = req9022.oper_flag;
		sbRspMsgBody = rsp9022.toStringBuffer();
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
		// 查询方法
		sSQL = " select                               b.business_type,                 b.exch_code,                     b.exch_remark,                     a.oper_flag,                     a.oper_name,                     a.is_log ,                        a.is_authorize              from exch_oper_flag a,                exch_code_info b            where a.exch_code = b.exch_code ";

		// Empty filters add no condition, so when both business_type and exch_code are empty,
		// every joined row is returned.
		if (req9022.business_type.length() > 0)
		{
			// The value is placed inside a quoted SQL literal, so escapeLiteral doubles its
			// quotes; for example, O'K becomes 'O''K'.
			sSQL += " and b.business_type = '" + escapeLiteral(req9022.business_type) + "' ";
		}

		if (req9022.exch_code.length() > 0)
		{
			sSQL += " and a.exch_code = '" + escapeLiteral(req9022.exch_code) + "' ";
		}
		
		// Results are grouped by transaction code and then ordered by operation within each code.
		sSQL += " order by a.exch_code,a.oper_flag ";

		rsp9022.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * Each single quote becomes two, and a null value throws NullPointerException.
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
		// 是否入流水与是否记账员授权
		if (req9022.exch_code.length() <= 0)
		{
			throw new GessException(GessErrCode.HJ5010, "修改时业务代码不能为空!");
		}

		// Each entry holds oper_flag, is_log and is_auth at positions 0, 1 and 2. An empty list
		// runs no updates but still succeeds.
		for (int i = 0; i < req9022.alm_oper_flag.size(); i++)
		{ // 循环生成需要修改的业务信息
			ArrayListMsg alm = (ArrayListMsg) req9022.alm_oper_flag.get(i);
			String oper_flag = (String) alm.get(0);
			String is_log = (String) alm.get(1);
			String is_auth = (String) alm.get(2);

			// Every row updated in this loop shares the request's exch_code. A pair with no
			// matching row updates nothing and raises no error.
			sSQL = "update exch_oper_flag a set  a.is_log = ? ,"
				+ " a.is_authorize = ? "
			+ " where a.exch_code = ? "
			+ "   and a.oper_flag = ? ";

			CommUtil.WriteLog(1, sSQL);
			PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
			try
			{
				pstmt.setString(1, is_log);
				pstmt.setString(2, is_auth);
				pstmt.setString(3, req9022.exch_code);
				pstmt.setString(4, oper_flag);
				pstmt.executeUpdate();
			}
			finally
			{
				// The close sits in finally so that a failed update still releases the statement
				// before the exception propagates.
				pstmt.close();
			}
		}
	}
}
