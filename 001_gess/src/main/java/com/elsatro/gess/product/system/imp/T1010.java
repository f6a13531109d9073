/*
 * Lists accounts visible to the requesting teller. proc parses the request and accepts only
 * oper_flag 1. doSearch builds a single SQL text whose source table comes from
 * DynamicSqlUtil.getAccessCustInfoSql, using the caller's user type and id and the requested
 * branch, with sub-branches included when is_contain_sub is "1". Status and fare filters are
 * spliced in directly. The bracketed segments named after request fields are passed unresolved to
 * DynamicSqlUtil.buildHashtableMsg along with the raw request body and a map of session values.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.product.common.DynamicSqlUtil;
import com.elsatro.gess.product.msg.req.ReqT1010;
import com.elsatro.gess.product.msg.rsp.RspT1010;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

// 柜员账户查询
public class T1010 extends TransBase
{
	ReqT1010 req1010 = new ReqT1010();
	
	RspT1010 rsp1010 = new RspT1010();
	
	Statement stmt = null;
	
	ResultSet rs = null;
	
	String sSQL = "";
	
	@Override
	protected void clear() throws SQLException, Exception
	{
		if (stmt != null)
		{
			stmt.close();
		}
		
		if (rs != null)
		{
			rs.close();
		}
	}
	
	@Override
	protected void proc() throws SQLException, GessException, Exception
	{
		req1010.Parse(sbReqMsgBody);
		
		stmt = dbConn.createStatement();
		
		if (req1010.oper_flag == 1)
		{
			doSearch();
			// oper_flag is echoed back, and the response body is built only on this path.
			rsp1010.oper_flag = req1010.oper_flag;
			sbRspMsgBody = rsp1010.toStringBuffer();
		}
		else
		{
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
	}
	
	// 查询
	private void doSearch() throws SQLException, GessException, Exception
	{
		// These values come from the session header TReqMsg, not from the request body.
		Map<String, String> sParaValueMap = new HashMap<String, String>();

		sParaValueMap.put("h_user_id", TReqMsg.user_id);
		sParaValueMap.put("h_branch_id", TReqMsg.branch_id);
		
		String isNormalSql = "";
		//状态过滤
		if (req1010.acct_stat.length() > 0) //状态有高级条件就走高级条件
		{
			// An explicit acct_stat takes priority over is_query_normal, and its quotes are
			// doubled to keep it inside the literal.
			isNormalSql = " and a.acct_stat = '" 
					+ req1010.acct_stat.replace("'", "''") + "' ";
		}
		//否则判断是否要查询所有的正常账号
		else if (req1010.is_query_normal.equals("1")) //查询所有正常
		{
			// When no status is given, is_query_normal "1" limits results to status '1'; any other
			// value falls through to excluding status '6'.
			isNormalSql = " and a.acct_stat = '1' ";
		}
		else //默认 查询所有除销户状态
		{
			isNormalSql = " and a.acct_stat != '6' ";
		}

		
		//设置应收费率的过滤条件
		String sIsSetSpecFare = "";
		// 如果acct_no没有输入值,并且is_set_spec_fare=1时,查询全局设置应收费率的账户
		if (req1010.acct_no.length() <= 0 && req1010.is_set_spec_fare.equals("1"))
		{
			// Applied only when no acct_no is given and is_set_spec_fare is "1". It keeps only
			// accounts that have rows in acct_fare_detail, so a request with an acct_no skips this
			// filter.
			sIsSetSpecFare = " and a.acct_no in(select acct_no from acct_fare_detail) ";
		}
		
		// Subquery b joins each account's cust_type_id values with wm_concat into cust_type_id_s.
		// The (+) outer join keeps accounts that have no type rows, with a null column for them.
		sSQL = " select a.acct_no,  a.cust_id,  a.bank_no, a.cust_abbr, a.ocma_flag, a.acct_type, a.acct_stat, a.b_fare_model_id, a.m_fare_model_id, a.branch_id, a.grade_id, a.open_channel," +
				"  b.cust_type_id_s " +
				" from " 
				+ DynamicSqlUtil.getAccessCustInfoSql(TReqMsg.user_type, TReqMsg.user_id, req1010.branch_id, req1010.is_contain_sub.equals("1"))
				+ " a ," +
				"          (select acct_no ,wm_concat(cust_type_id) as cust_type_id_s from cust_type_info_detail  group by acct_no) b " +
				" where  a.acct_no = b.acct_no(+) " +
			 	isNormalSql + sIsSetSpecFare +
				" [acct_type:and a.acct_type = <acct_type> ]" +
				" [acct_no:and a.acct_no = <acct_no> ]" +
				" [cust_id:and a.cust_id = <cust_id> ]" +
				" [cust_type_id:and a.acct_no in (select acct_no from cust_type_info_detail where cust_type_id = <cust_type_id> )]" +
				" [grade_id:and a.grade_id = <grade_id> ]" +
				" [broker_id:and a.acct_no in (select acct_no from acct_broker_info where broker_id = <broker_id>)]";
 
		
		rsp1010.htm_teller_acct = DynamicSqlUtil.buildHashtableMsg(dbConn, sSQL,  sbReqMsgBody.toString(), sParaValueMap, true);
	}
}
