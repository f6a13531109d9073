/*
 * Answers exchange code query 9021. With oper_flag 1 it selects exch_code_info rows, with the
 * yes/no description from v_ct_yes_no as is_avail, optionally filtered by business type, and
 * returns them as a hashtable message. Any other flag raises HJ0002.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT9021;
import com.elsatro.gess.product.msg.rsp.RspT9021;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *        交易所代码表查询
 *        
 *        <br>分发9021的线程,交易所代码表查询
 *        
 */
public class T9021 extends TransBase{
	
	ReqT9021 req9021 = new ReqT9021();
	RspT9021 rsp9021 = new RspT9021();
	
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";
	
	public T9021()
	{
	}

	protected void clear() throws SQLException,Exception
	{
		// Closes the statement and the result set, skipping any that were never created.
		if( stmt != null )
			stmt.close();
		if( rs != null )
		    rs.close();	
	}

	protected void proc() throws SQLException,GessException,Exception
	{
		req9021.Parse(sbReqMsgBody);

		stmt       = dbConn.createStatement();
		
		if( req9021.oper_flag == 1 )
		{
			doSearch();
		}else
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		
		rsp9021.oper_flag = req9021.oper_flag;
		
		sbRspMsgBody = rsp9021.toStringBuffer();
	}
	
	private void doSearch()
	throws SQLException,GessException,Exception 
	{
		sSQL = new StringBuilder(" select    a.EXCH_CODE,  ")
		
		.append("            a.EXCH_REMARK,")
		.append("            a.BUSINESS_TYPE,")
		.append("          b.code_desc as is_avail ")
		.append("  from   exch_code_info a , v_ct_yes_no b ")
		.append(" where  a.is_avail = b.code_id ")
		.toString();
		
		// An empty business_type means no filter. The field must not be null, because length() is
		// called on it.
		if ( req9021.business_type.length() > 0 )
		{
			// 单引号转义，防止拼接的条件改变语句
			sSQL += new StringBuilder(" and BUSINESS_TYPE = '")
			.append(req9021.business_type.replace("'", "''"))
			.append("' ")
			.toString();
		}
			
		sSQL += new StringBuilder(" order by exch_code ")
		.toString();
		
		// Ordering by exch_code gives a stable row order in the built message.
		CommUtil.WriteLog(1, sSQL);
		
		// 构建报文
		rsp9021.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}
	

}
