/*
 * Opens an account in one of three ways chosen by the parsed oper_flag: 1 for an organisation, 2
 * for a person, 3 for an advance opening. proc fills the shared ci field from the request and then
 * calls exactly one create method; any other flag throws HJ0002. Branches 1 and 3 write
 * ci.oper_flag into the response body. Branch 2 sends a create or bind message and leaves the body
 * null.
 */
package com.elsatro.gess.product.account.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.account.AccountGsi;
import com.elsatro.gess.product.account.AccountUtil;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.account.CustInfo;
import com.elsatro.gess.product.msg.rsp.RspT2011;
import com.elsatro.gess.trans.TransBase;

import java.sql.SQLException;

/**
 * 开户（机构开户、个人开户、预约开户）
 */

public class T2011 extends TransBase 
{	
	private RspT2011 rsp2011 = new RspT2011();
	private CustInfo ci = new CustInfo();	

	public T2011()
	{
	
	}
	
	/**
	 * 清除数据
	 */
	protected void clear() throws SQLException, Exception 
	{	
		
	}
	
	protected void proc() throws SQLException, GessException, Exception                       
	{
		//将请求消息解析到客户信息
		ci.Parse(sbReqMsgBody);									
		// Parse runs first so ci holds the body fields before init receives TReqMsg.
		ci.init(TReqMsg);
		// 机构开户
		if(ci.oper_flag == 1){                                                               
			createOrgAccount();
		}   
		// 个人开户
		else if(ci.oper_flag == 2){    
			createPerAccount();
		}
		// 预约开户
		else if(ci.oper_flag == 3){
			createAdvanceAccount();			
		}
		else throw new GessException(GessErrCode.HJ0002,"操作标志错误!");
		
	}

	
	/**
	 * 创建机构账户
	 * 
	 */
	private void createOrgAccount()throws SQLException, GessException, Exception
	{
		// 机构开户初始化；
		ci.member_id=DbMap.memTab_member_info.getMemberID("1");
		// member_id and acct_stat are set before the check, so checkoutOrgOpenAcct and
		// createAccount both see them.
		ci.acct_stat="1";
		// 机构开户检查；
        CustDealing.checkoutOrgOpenAcct(ci);					
        // 具体创建账户
		CustDealing.createAccount(ci,TReqMsg,dbConn);            
		//返回操作标志
		rsp2011.oper_flag=ci.oper_flag;
		sbRspMsgBody=rsp2011.toStringBuffer();		
	}
	
	/**
	 * 创建个人账户
	 * 
	 */
	private void createPerAccount()throws SQLException, GessException, Exception
	{	
		// 个人开户初始化；
		ci.member_id=DbMap.memTab_member_info.getMemberID("2");
		// Same set-up as the organisation branch but with getMemberID("2"); checkCert runs only
		// after checkoutPerOpenAcct passes.
		ci.acct_stat="1";
		// 个人开户检查；
        CustDealing.checkoutPerOpenAcct(ci);				
        //检查证件是否已经开户
        AccountUtil.checkCert(ci.acct_no,ci.acct_type,ci.cert_type_id,ci.cert_num,dbConn);
	    //cust_id为空时发送开户消息，否则发送会员绑定消息
		if (ci.cust_id.equals(""))
			AccountGsi.sendCreatePerMsg(ci,TReqMsg);
		else 
			AccountGsi.sendBindMemMsg(ci,TReqMsg);
		// The body stays null; the only output of this branch is the create or bind message sent
		// above.
		sbRspMsgBody=null; 
	}
	
	/**
	 * 预约开户
	 */
	private void createAdvanceAccount()throws SQLException, GessException, Exception
	{
		// 预约开户检查；
        CustDealing.checkoutPreOpenAcct(ci);				
		// 预约名称、证件号码重复检查；
        AccountUtil.checkPreCert(ci.acct_no,ci.acct_type,ci.cert_type_id,ci.cert_num,dbConn);
        //检查证件是否已经开户
        AccountUtil.checkCert(ci.acct_no,ci.acct_type,ci.cert_type_id,ci.cert_num,dbConn);
        //创建客户流水表数据
        CustDealing.doInsCustRequFlow(ci,dbConn);
        //返回操作标志
        rsp2011.oper_flag = ci.oper_flag;
        // This branch sets neither member_id nor acct_stat. It runs checkPreCert before checkCert
        // and inserts a flow row before echoing oper_flag.
        sbRspMsgBody = rsp2011.toStringBuffer();
	}
}
