/*
 * Checks whether a teller may authorize a given operation on a transaction code. proc accepts only
 * oper_flag 1 and then calls doCheck. doCheck first reads the teller's password and status, and
 * only if those pass does it look for a role that links the teller to c_exch_code and c_oper_flag.
 * Each failure throws HJ9999 with its own message, and success returns a response echoing
 * oper_flag. Both queries share the pstmt and rs fields, which clear() closes.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT9024;
import com.elsatro.gess.product.msg.rsp.RspT9024;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 根据操作员权限判断，用于交易的权限的判断
 *
 */
public class T9024 extends TransBase{
	ReqT9024 req9024 = new ReqT9024();
	RspT9024 rsp9024 = new RspT9024();
	Statement stmt = null;
	ResultSet rs = null;
	PreparedStatement pstmt = null;
		
	@Override
	protected void clear() throws SQLException, Exception
	{
		if(stmt != null)
			stmt.close();
		if(rs!=null)
			rs.close();
		if(pstmt!=null)
			pstmt.close();
	}

	@Override
	protected void proc() throws Exception
	{
		req9024.Parse(sbReqMsgBody);		
		stmt = dbConn.createStatement();		
		// Any value other than 1 is rejected here, including 2, which the sibling transactions use
		// for modify.
		if(req9024.oper_flag == 1)
		{// 校验操作员密码、状态及授权权限
			doCheck();
		}
		else 
		{// 无效操作标识
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		}	
		rsp9024.oper_flag = req9024.oper_flag;
		
		sbRspMsgBody = rsp9024.toStringBuffer();
	}
	
	private void doCheck() throws Exception
	{
		String checkSql = "";
		
		checkSql = "select teller_pwd, teller_stat from teller_info where teller_id = ?";
		pstmt = dbConn.prepareStatement(checkSql);
		pstmt.setString(1, req9024.teller_id);
		rs = pstmt.executeQuery();
		if ( rs.next() )
		{
			String password = CommUtil.getNvlString(rs, "teller_pwd");
			String tellerStat = CommUtil.getNvlString(rs, "teller_stat");
			
			// The checks run in a fixed order: password, then cancelled status "3", then status
			// must equal "1". A wrong password is therefore reported before any status problem.
			if ( !password.equals(req9024.teller_pwd) )
			{
				throw new GessException(GessErrCode.HJ9999, "操作员密码错误！");
			}
			
			if ( "3".equals(tellerStat) )
			{
				throw new GessException(GessErrCode.HJ9999, "操作员已注销！");
			}
			
			// Every status other than "1" fails here; for example, "2" gives the message that the
			// current state does not allow authorization.
			if ( !"1".equals(tellerStat) )
			{
				throw new GessException(GessErrCode.HJ9999, "操作员当前状态不允许授权！");
			}
			
			checkSql = "select t.teller_id from teller_role t,role_authorize_right r "+ " where t.role_id=r.role_id  "+
					   " and r.exch_code = ? "+
					   "  and r.oper_flag = ? "+
					   "  and t.teller_id = ? ";
			CommUtil.WriteLog(1, checkSql);
			// The first statement is closed before the field is reassigned, because clear() only
			// closes the one left in pstmt.
			pstmt.close();
			pstmt = dbConn.prepareStatement(checkSql);
			pstmt.setString(1, req9024.c_exch_code);
			// The numeric flag is bound as its decimal text; for example, 2 becomes "2".
			pstmt.setString(2, String.valueOf(req9024.c_oper_flag));
			pstmt.setString(3, req9024.teller_id);
			rs = pstmt.executeQuery();
			// Any one matching row is enough, so a teller who has the right through several roles
			// still passes.
			if ( !rs.next() )
			{
				throw new GessException(GessErrCode.HJ9999, "操作员["+req9024.teller_id+"]没有此业务的授权权限！");
			}
		}
		else
		{
			// Reached when no teller_info row matches teller_id.
			throw new GessException(GessErrCode.HJ9999, "操作员号["+req9024.teller_id+"]不存在！");
		}
	}

}
