/*
 * Answers account queries chosen by oper_flag. Flags 1 and 2 look up a customer by acct_no,
 * resolving it from certificate or bank details when it is absent. Flag 3 reads by the given
 * acct_no, 4 searches advance-opening flow rows, 5 lists customer types, and 6 finds the type-1
 * account of the highest type-1 member. All queries share one Statement created in proc and reuse
 * the rs and sSql fields, which clear closes afterwards. proc then stamps oper_flag on rsp2012 and
 * serialises it; an unknown flag throws HJ0002.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.account.AccountUtil;
import com.elsatro.gess.product.account.CustInfo;
import com.elsatro.gess.product.msg.req.ReqT2012;
import com.elsatro.gess.product.msg.rsp.RspT2012;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**	
 * 普通账户信息查询、预约开户信息查询、预约开户信息查询（条件查询）
 * 
 *
 */
public class T2012 extends TransBase 
{	//定义需要使用的内部变量
	/**
	 * req2012 parses the same body as ci; getAcctNo reads its certificate and bank fields.
	 */
	private ReqT2012 req2012 = new ReqT2012();
	private RspT2012 rsp2012 = new RspT2012();
	
	private CustInfo ci = new CustInfo();
	
	
	/**
	 * One Statement serves the whole transaction. Each executeQuery on it closes the ResultSet
	 * left in rs, so a row must be read before the next query.
	 */
	private Statement stmt = null;
	private ResultSet rs = null;
	private String sSql = "";
	
	public T2012()
	{
	
	}
	
	/**
	 * 清除数据
	 */
	protected void clear() throws SQLException, Exception 
	{	if(stmt != null) stmt.close();
		if(rs != null) rs.close();			
	}
	
	//转义SQL字符串常量中的单引号
	private static String escapeSql(String value)
	{
		// Doubles every single quote so a value can sit inside a '...' literal, e.g. ab'c becomes
		// ab''c; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	protected void proc() throws SQLException, GessException, Exception                       
	{
		//将消息解析到2012头消息
		ci.Parse(sbReqMsgBody);  
		req2012.Parse(sbReqMsgBody);
		
		stmt = dbConn.createStatement();	
		//普通账户信息查询
		if(ci.oper_flag == 1)
		{                                                               
			getAcctNo();        
			// Flag 1 passes "!=" and flag 2 passes "=", so the same query selects acct_type other
			// than '3' or equal to '3'.
			queryCustInfo("!=");
		}
		//预约开户信息查询
		else if (ci.oper_flag == 2)
		{
			getAcctNo();        
			queryCustInfo("=");
		}
		//预约开户信息査询(条件查询)
		else if(ci.oper_flag == 3)
		{
			// Flag 3 skips getAcctNo, so acct_no must already be in the request.
			queryPreCustInfo();
		}
		//审批预约开户list查询
		else if(ci.oper_flag == 4)
		{
			queryAdvancedCust("=");
		}
		//审批客户信息查询
		else if(ci.oper_flag == 5)
		{
			// Flag 5 runs only the customer-type lookup, using acct_no exactly as parsed.
			getCustType();
		}
		//自营账户信息获取
		else if(ci.oper_flag == 6)
		{
			getSelfCustInfo();
		}		
		else throw new GessException(GessErrCode.HJ0002,"操作标志错误!");
		
		rsp2012.oper_flag = ci.oper_flag;
	    sbRspMsgBody=rsp2012.toStringBuffer();
	}
	
	/**
	 * Fills ci.acct_no only when it is empty. The certificate pair (type and number) is tried
	 * first, then the bank_no and account_no pair; both halves of a pair must be non-empty. E.g.
	 * with the cert fields blank and both bank fields set, the second query runs. No matching row,
	 * or no complete pair, throws HJ1012; only the first matching row is used.
	 */
	public void getAcctNo()throws SQLException, GessException, Exception
	{
		//如果已经有值，则不处理
		if(!ci.acct_no.equals("")) return;
		
		if(!req2012.exec_cert_num.equals("")&&!req2012.cert_type_id.equals(""))
		{	String sql = "select c.acct_no  from cust_info c " +
				"where c.cert_type_id='"+escapeSql(req2012.cert_type_id)+"' and c.cert_num='"+escapeSql(req2012.exec_cert_num)+"'";
			rs = stmt.executeQuery(sql);
			
			if(rs.next())
				ci.acct_no = CommUtil.getNvlString(rs,"acct_no"); 
			else
				throw new GessException(GessErrCode.HJ1012,"证件号码不正确！");
			
		}
		else if(!req2012.bank_no.equals("")&&!req2012.account_no.equals(""))
		{	String sql = "select c.acct_no  from cust_info c " +
			"where c.bank_no='"+escapeSql(req2012.bank_no)+"' and c.account_no='"+escapeSql(req2012.account_no)+"'";
			rs = stmt.executeQuery(sql);
	        if(rs.next())
	        	ci.acct_no = CommUtil.getNvlString(rs,"acct_no"); 
			else
				throw new GessException(GessErrCode.HJ1012,"银行帐号不正确！");
		}
		else
			throw new GessException(GessErrCode.HJ1012,"请输入查询条件！");
}
	
	

	
	
	private void queryCustInfo(String sCmpStr)throws SQLException, GessException, Exception  
	{
		if(ci.acct_no.equals("")) 
			throw new GessException(GessErrCode.HJ1012,"请输入要查询的客户号！");
				
		//根据客户号和当前操作员所关联的member_id查询该客户信息
		AccountUtil.checkHaveAccess(ci.acct_no,TReqMsg,dbConn,"1");
		
		sSql = ci.getQueBaseInfoSql(escapeSql(ci.acct_no));
		// E.g. "!=" appends " and x.acct_type != '3'", which relies on the base query using the
		// alias x.
		sSql += " and x.acct_type "+sCmpStr+" '"+"3"+"'";
				
		CommUtil.WriteLog(1, sSql);
		
		rs = null;
		// Only the first row is used. getCustInfo copies it before getCustType reruns stmt and
		// closes this ResultSet. Contacts are added only on the "!=" path of flag 1, and no row
		// throws HJ1001.
		rs = stmt.executeQuery(sSql);
		//得到客户信息
		if(rs.next())
		{	getCustInfo(rs);
			//得到用户类型信息
			getCustType();
		    //得到经纪人信息	
			getBokerInfo();
			//得到联系人信息
			if("!=".equals(sCmpStr))
				getContactInfo();
			
		}
		else
			 throw new GessException(GessErrCode.HJ1001,"所要查询的客户号不存在！");
		
		
		
	}
	/**
	 * Like queryCustInfo but without the acct_type condition, and contacts are always loaded.
	 */
	private void queryPreCustInfo()throws SQLException, GessException, Exception
	{
		if(ci.acct_no.equals("")) 
			throw new GessException(GessErrCode.HJ1012,"请输入要查询的客户号！");
		
			sSql = ci.getQueBaseInfoSql(escapeSql(ci.acct_no));
	
		CommUtil.WriteLog(1, sSql);
		
		rs = null;
		//得到客户信息，用户类型信息，经纪人信息，联系人信息。
		rs = stmt.executeQuery(sSql);
		
		// Same order as in queryCustInfo: the row is copied before getCustType reruns stmt.
		if(rs.next())
		{	
			getCustInfo(rs);	
			getCustType();
			getBokerInfo();			
			getContactInfo();
			
		}
		else
			throw new GessException(GessErrCode.HJ1001,"所要查询的客户号不存在！");
}
	/**
	 * Searches cust_info_requ_flow by cust_abbr and/or exec_cert_num. The access check runs first;
	 * if both values are empty, HJ1024 is thrown.
	 */
	private void queryAdvancedCust(String sCmpStr)throws SQLException, GessException, Exception
	{
		//检查权限
		AccountUtil.checkPreQueryAccess(ci.exec_cert_num,TReqMsg,dbConn); 
		
		if(ci.cust_abbr.equals("")&&ci.exec_cert_num.equals(""))
			throw new GessException(GessErrCode.HJ1024,"请输入要查询的预约开户客户名称或证件号码");	
		
		// Each given filter appends its own "and" clause, e.g. with only exec_cert_num set the
		// condition is acct_type = '3' and exec_cert_num = 'x'.
		sSql = "select * from cust_info_requ_flow where acct_type "+sCmpStr+" '"+"3"+"' ";
		if(!ci.cust_abbr.equals(""))
			sSql += "and cust_abbr = '"+escapeSql(ci.cust_abbr)+"'";
		if(!ci.exec_cert_num.equals(""))
			sSql += "and exec_cert_num = '"+escapeSql(ci.exec_cert_num)+"'";
		
			
			CommUtil.WriteLog(1, sSql);
			rs = null;
			rs = stmt.executeQuery(sSql);
			// Only the first matching row counts: check_stat "2" throws HJ1025, and any other
			// value fills the response.
			if(rs.next())
			{	
				String sCheckStat = CommUtil.getNvlString(rs,"check_stat");
				if(sCheckStat.equals("2"))
					throw new GessException(GessErrCode.HJ1025,"该预约用户已被正式开户！");
				else
					getCustInfo(rs);
			}
			else
				throw new GessException(GessErrCode.HJ1026,"所要查询的预约开户信息不存在！");
	}
	
	
	/**
	 * Copies columns into rsp2012 by name, so the row given must carry all of them, whether it
	 * comes from the base query or from cust_info_requ_flow; o_date goes through the date variant.
	 */
	private void getCustInfo(ResultSet rs)throws SQLException, GessException, Exception
	{
		rsp2012.acct_no = CommUtil.getNvlString(rs,"acct_no");
		rsp2012.cust_id = CommUtil.getNvlString(rs,"cust_id");
		rsp2012.acct_type = CommUtil.getNvlString(rs,"acct_type");
		rsp2012.ocma_flag = CommUtil.getNvlString(rs,"ocma_flag");
		rsp2012.bank_no = CommUtil.getNvlString(rs,"bank_no");
		rsp2012.cust_abbr = CommUtil.getNvlString(rs,"cust_abbr");
		rsp2012.cust_name = CommUtil.getNvlString(rs,"cust_name");
		rsp2012.corp_prop_id = CommUtil.getNvlString(rs,"corp_prop_id");
		rsp2012.corp_code = CommUtil.getNvlString(rs,"corp_code");
		rsp2012.contacter = CommUtil.getNvlString(rs,"contacter");
		rsp2012.tel = CommUtil.getNvlString(rs,"tel");
		rsp2012.addr = CommUtil.getNvlString(rs,"addr");
		rsp2012.position = CommUtil.getNvlString(rs,"position");
		rsp2012.fax = CommUtil.getNvlString(rs,"fax");
		rsp2012.zipcode = CommUtil.getNvlString(rs,"zipcode");
		rsp2012.reg_capital = CommUtil.getNvlString(rs,"reg_capital");
		rsp2012.tax_no = CommUtil.getNvlString(rs,"tax_no");
		rsp2012.exec_name = CommUtil.getNvlString(rs,"exec_name");
		rsp2012.exec_posi = CommUtil.getNvlString(rs,"exec_posi");
		rsp2012.exec_sex = CommUtil.getNvlString(rs,"exec_sex");
		rsp2012.exec_tel  = CommUtil.getNvlString(rs,"exec_tel");
		rsp2012.exec_cert_type_id  = CommUtil.getNvlString(rs,"exec_cert_type_id");
		rsp2012.exec_cert_num =  CommUtil.getNvlString(rs,"exec_cert_num");
		rsp2012.exec_fax = CommUtil.getNvlString(rs,"exec_fax");
		rsp2012.memo = CommUtil.getNvlString(rs,"memo");
		rsp2012.acct_stat = CommUtil.getNvlString(rs,"acct_stat");
		rsp2012.b_fare_model_id = CommUtil.getNvlString(rs,"b_fare_model_id");
		rsp2012.m_fare_model_id = CommUtil.getNvlString(rs,"m_fare_model_id");
		rsp2012.branch_id = CommUtil.getNvlString(rs,"branch_id");
		rsp2012.trans_check_info = CommUtil.getNvlString(rs,"trans_check_info");
		rsp2012.area_code = CommUtil.getNvlString(rs,"area_code");
		rsp2012.o_date = CommUtil.getNvlDateString(rs,"o_date");
		rsp2012.cert_num = CommUtil.getNvlString(rs,"cert_num");
		rsp2012.cert_type_id = CommUtil.getNvlString(rs,"cert_type_id");
		rsp2012.mobile_phone = CommUtil.getNvlString(rs,"mobile_phone");
		rsp2012.email = CommUtil.getNvlString(rs,"email");
		
	}
	/**
	 * Replaces the type list on each call and adds every cust_type_id for acct_no in ascending
	 * order; no rows leave the list empty.
	 */
	private void getCustType()throws SQLException, GessException, Exception
	{	
		rsp2012.alm_cust_type_id =  new ArrayListMsg();
		sSql = "select cust_type_id from cust_type_info_detail where acct_no = '"+escapeSql(ci.acct_no)+"' order by cust_type_id";
		CommUtil.WriteLog(1, sSql);
		rs = stmt.executeQuery(sSql);
		while(rs.next())
			rsp2012.alm_cust_type_id.add(CommUtil.getNvlString(rs,"cust_type_id"));
}

	/**
	 * Builds the broker list from broker_id and rate rows through CommUtil.buildArrayListMsg with
	 * dbConn rather than stmt.
	 */
	private void getBokerInfo()throws SQLException, GessException, Exception
	{	
		sSql = "select broker_id,rate from acct_broker_info where acct_no='"+escapeSql(ci.acct_no)+"'";
		rsp2012.alm_broker_list = CommUtil.buildArrayListMsg(dbConn,sSql);
		
	}
	
	/**
	 * Same pattern for the account's contact_name, cert_num and cert_type rows.
	 */
	private void getContactInfo()throws SQLException, GessException, Exception
	{
		sSql = "select contact_name,cert_num,cert_type from corp_contact_info  where acct_no='"+escapeSql(ci.acct_no)+"'";
		rsp2012.alm_takeman_info = CommUtil.buildArrayListMsg(dbConn,sSql);		
	}

	private void getSelfCustInfo() throws SQLException, GessException, Exception 
	{	//取自营法人户的信息。
		// The subquery takes the largest member_id among member_type '1' members. The outer query
		// takes the first acct_type '1' account of that member; no such account throws HJ1025.
		sSql = "select acct_no from cust_info where acct_type = '1' and member_id = (select max(member_id) from member_info where member_type = '1') ";
		rs = stmt.executeQuery(sSql);
		if(rs.next())
			rsp2012.acct_no = CommUtil.getNvlString(rs,"acct_no");
		else
			throw new GessException(GessErrCode.HJ1025,"系统中未添加自营法人户！");
	}

}
