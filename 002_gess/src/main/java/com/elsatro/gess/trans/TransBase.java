/*
 * Base class for transaction handlers. A caller sets the request with setTransReqMsg, calls
 * runProc, then reads getTransRspMsg. runProc takes a connection from TransConnectionManager,
 * which picks the current or history side from the exchange code and message body. It turns off
 * auto-commit, runs checkAccess, then the subclass proc, and commits unless the subclass called
 * setNeedCommit(false). Any exception rolls back and is turned into rsp_code and rsp_msg. In every
 * case clear is called and the connection is released.
 */
package com.elsatro.gess.trans;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_system_access;
import com.elsatro.gess.dbmap.item.t_system_stat;
import com.elsatro.gess.dbmap.item.t_teller_info;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 交易管理类
 * 功能：
 * 		1.交易框架公共处理
 * 		2.数据库事务控制
 *
 */
public abstract class TransBase 
{
	/**
	 * Holds a value only while runProc runs. It is released in finally but not set back to null.
	 */
	protected Connection dbConn = null;
	protected TransReqMsg TReqMsg = new TransReqMsg();
	protected TransRspMsg TRspMsg = new TransRspMsg();
	
	/**
	 * setTransReqMsg replaces this with the request's own buffer, so both names refer to one
	 * StringBuffer. Subclasses are expected to fill sbRspMsgBody for the reply.
	 */
	protected StringBuffer sbReqMsgBody = new StringBuffer();
	protected StringBuffer sbRspMsgBody = new StringBuffer();
	
	/**
	 * Defaults to true. When a subclass sets it false, a successful runProc neither commits nor
	 * rolls back, and the connection is freed with its transaction still open.
	 */
	private boolean isNeedCommit = true;
    
	public void setTransReqMsg( TransReqMsg vTReqMsg )
	{
		// Must be called before runProc, which routes and checks access using TReqMsg.exch_code,
		// area_code and user fields.
		TReqMsg = vTReqMsg;
		sbReqMsgBody = vTReqMsg.sbMsgBody;
	}
	
	protected void setNeedCommit( boolean b )
	{
		isNeedCommit = b;
	}
	
	/**
	 * 子类实现方法，清除数据
	 */
	protected abstract void clear() throws SQLException, Exception;
	
	/**
	 * 子类实现方法，抽象方法，逻辑处理
	 */
	protected abstract void proc() throws SQLException, GessException, Exception;
	
	/**
	 * 接口方法，异常处理和事务同步
	 */
	public void runProc()
	{
		try
		{
            // Refusals from the connection manager, such as busy or history sync in progress,
            // arrive as GessException while dbConn is still null. Rollback is then skipped and the
            // error code is passed through.
            this.dbConn = TransConnectionManager.getTransConnection( TReqMsg.exch_code, TReqMsg.sbMsgBody );
            this.dbConn.setAutoCommit(false);
            // Runs inside the try after the connection is taken, so an access refusal still
            // reaches the finally block and frees the connection.
            checkAccess( dbConn, this.TReqMsg );
			proc();
			if( this.isNeedCommit )
			{
				this.dbConn.commit();
			}
        }
        catch (GessException e)
        {
        	// 事务回滚
        	try 
        	{
        		if( dbConn != null )
        		{
        			dbConn.rollback();
        		}
        	} 
        	catch (Exception eee) 
        	{
        		CommUtil.WriteLog(5, eee);
        	}
            CommUtil.WriteLog(5, e);
            // A GessException keeps its own error code and message. SQL and other exceptions below
            // are reported as RSP_CODE_FAILD.
            TRspMsg.rsp_code = e.getErrCode();
            TRspMsg.rsp_msg = e.getMessage();
        }
        catch (SQLException e)
        {
        	// 事务回滚
        	try 
        	{
        		if( dbConn != null )
        		{
        			dbConn.rollback();
        		}
        	} 
        	catch (Exception eee) 
        	{
        		CommUtil.WriteLog(5, eee);
        	}
        	
        	CommUtil.WriteLog( 6, e);
        	TRspMsg.rsp_code = Constant.RSP_CODE_FAILD;
        	// Error code 2292 gets a fixed message about child records that reference the row. Any
        	// other SQL error returns its full stack text as rsp_msg.
        	if(e.getErrorCode() == 2292)
        	{
        		TRspMsg.rsp_msg = "有相关的子记录引用,无法执行操作!";
        	}
        	else
        	{
        		TRspMsg.rsp_msg = CommUtil.getExpStack(e);
        	}
        }
        catch (Exception e)
        {
        	// 事务回滚
        	try 
        	{
        		if( dbConn != null )
        		{
        			dbConn.rollback();
        		}
        	} 
        	catch (Exception eee) 
        	{
        		CommUtil.WriteLog(5, eee);
        	}
        	
            CommUtil.WriteLog( 6, e);
            TRspMsg.rsp_code = Constant.RSP_CODE_FAILD;
            TRspMsg.rsp_msg = e.getMessage();
        }
		finally
		{
			// 清除数据
			try 
			{
				// clear runs after both success and failure. Its exceptions are only logged, so
				// they never replace the response already set.
				clear();
			} 
			catch (Exception e) 
			{
				CommUtil.WriteLog(5, e);
			}
			
			// 释放数据库连接
			try 
			{
				if( dbConn != null )
				{
					// This also lowers the history-connection count. Skipping it would leave the
					// count high, which blocks both the history cap and the sync timer.
					TransConnectionManager.freeTransConnection( dbConn );
				}
			} 
			catch (Exception e) 
			{
				CommUtil.WriteLog(5, e);
			}
		}
	}
	
	
	/**
	 * 权限检查
	 * 功能：
	 * 		1.系统状态检查
	 * 		2.跨行控制
	 * @param dbConn
	 * @param reqMsg
	 * @throws GessException
	 */
	private void checkAccess( Connection dbConn, TransReqMsg reqMsg ) throws GessException
	{
		// System-state check: when a state row exists, the pair (current state, exch_code) must
		// appear in the access table, otherwise HJ5001 is thrown. With no state row, the check is
		// skipped.
		DbMap.checkLoadSucceed();
		
		// ********************************************************************************************************************
		//  功能：根据系统运行状态和交易代码判断是否可以执行此操作
		t_system_stat tss = DbMap.memTab_system_stat.getSystemStat();
		if( tss != null )
		{
			// 判断当前状态是否允许此交易
			t_system_access tsai = DbMap.memTab_system_access.getSystemAccess( tss.m_sys_stat, reqMsg.exch_code );
			if( tsai == null )
			{			
				throw new GessException(GessErrCode.HJ5001, "当前系统状态不允许执行此操作!");
			}
		}
		
		// ********************************************************************************************************************
		// 功能：支持跨行控制（输入了地区号）
		if( reqMsg.area_code.length() > 0 )
		{
			// Cross-branch check, only when area_code is non-empty. The branch comes from the
			// teller table for user_type "1" and the customer table for "2". Any other type, or an
			// unknown user, leaves it empty and allows the request.
			String sBranchId = "";
			if( "1".equals(reqMsg.user_type) )
			{
				t_teller_info tti = DbMap.memTab_teller_info.getTellerInfo( reqMsg.user_id);
				if( tti != null )
					sBranchId = tti.branch_id;
			}
			else if( "2".equals(reqMsg.user_type) )
			{
				t_cust_info tci = DbMap.memTab_cust_info.getCustInfo( reqMsg.user_id );
				if( tci != null )
					sBranchId = tci.branch_id;
			}
			
			if( sBranchId.length() > 0  )
			{
				t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo( sBranchId );
				// For example, a teller whose branch has bank_no "01" sending area_code "02" gets
				// HJ9999. A branch id with no branch row passes.
				if( tbi != null && !tbi.bank_no.equals( reqMsg.area_code ) )
				{		
					throw new GessException(GessErrCode.HJ9999, "不允许跨行操作！");
				}			
			}
		}
	}
	
	/**
	 * Copies routing fields from the request and sets msg_type "1" and msg_flag "2". It returns
	 * null only if a subclass set sbRspMsgBody to null.
	 */
	public TransRspMsg getTransRspMsg()
	{
		TRspMsg.seq_no = TReqMsg.seq_no;
		TRspMsg.msg_type = "1";
		TRspMsg.exch_code = TReqMsg.exch_code;
		TRspMsg.msg_flag = "2";
		TRspMsg.term_type = TReqMsg.term_type;
		TRspMsg.user_type = TReqMsg.user_type;
		TRspMsg.user_id = TReqMsg.user_id;		
		TRspMsg.area_code = TReqMsg.area_code;
		TRspMsg.branch_id = TReqMsg.branch_id;
		
		if( sbRspMsgBody != null )
		{
			TRspMsg.sbMsgBody = sbRspMsgBody;
			return TRspMsg;
		}
		else
		{
			return null;
		}
	}
}
