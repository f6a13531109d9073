/*
 * Handles the T3056 request by parsing the request body. When oper_flag is 1, it builds an SmsDeal
 * from the request fields, records it in the SMS flow table through dbConn and puts it on the
 * ConstantSms queue for SmsTradeThread to send. The response only echoes oper_flag, whether or not
 * a message was queued. Sending happens later on the other thread, so a normal response means the
 * message was recorded and queued, not delivered.
 */
package com.elsatro.gess.product.sms.imp;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.sms.ConstantSms;
import com.elsatro.gess.product.sms.msg.SmsDeal;
import com.elsatro.gess.product.sms.msg.req.ReqT3056;
import com.elsatro.gess.product.sms.msg.rsp.RspT3056;
import com.elsatro.gess.trans.TransBase;

import java.sql.SQLException;
import java.sql.Statement;

public class T3056 extends TransBase {
	Statement stmt = null;
	ReqT3056 reqT3056 = new ReqT3056();
	RspT3056 rspT3056 = new RspT3056();
	
	protected void clear() throws SQLException,Exception {
		if (stmt != null)
			stmt.close();
	}

	protected void proc() throws SQLException,GessException,Exception {

		// 1 请求对象解码
		reqT3056.Parse(sbReqMsgBody);

		// 2 短信业务处理（操作标志为1时发送）
		if (1 == reqT3056.oper_flag){
			doTradeTrans();
		} 
		
		// 3 应答对象编码
		rspT3056.oper_flag = reqT3056.oper_flag;
		sbRspMsgBody = rspT3056.toStringBuffer();
	}

	/**
	 * 实现发送短信的处理过程
	 */
	private void doTradeTrans() throws SQLException,GessException,Exception {

		//1、组装短信信息
		SmsDeal smsDeal = new SmsDeal();
		// The request number comes from the current date-time to the millisecond, not from the
		// request.
		smsDeal.setReq_no(ConstantSms.getFullDateTimeMillis());
		smsDeal.setSource_type(reqT3056.source_type);
		smsDeal.setAcct_no(reqT3056.acct_no);
		smsDeal.setAcct_type(reqT3056.acct_type);
		smsDeal.setAgent_name(reqT3056.agent_name);
		smsDeal.setBk_acct_no(reqT3056.bk_acct_no);
		smsDeal.setBranch_id(reqT3056.branch_id);
		smsDeal.setContent(reqT3056.content);
		smsDeal.setCurr_can_use(reqT3056.curr_can_use);
		smsDeal.setCust_abbr(reqT3056.cust_abbr);
		smsDeal.setCust_type(reqT3056.cust_type);
		smsDeal.setDebt_call(reqT3056.debt_call);
		smsDeal.setMargin_exch(reqT3056.margin_exch);
		smsDeal.setMargin_mem(reqT3056.margin_mem);
		smsDeal.setMargin(reqT3056.margin);
		smsDeal.setMobile(reqT3056.mobile);
		smsDeal.setSurplus(reqT3056.surplus);
		smsDeal.setTradeDate(reqT3056.exch_date);
		smsDeal.setReq_Type(reqT3056.req_type);
		smsDeal.setRisk_deg1(reqT3056.risk_deg1);
		smsDeal.setRisk_deg2(reqT3056.risk_deg2);
		smsDeal.setRisk_from_grade(reqT3056.risk_from_grade);
		smsDeal.setRisk_from_type(reqT3056.risk_from_type);
		smsDeal.setRisk_to_type(reqT3056.risk_to_type);
		smsDeal.setRisk_to_grade(reqT3056.risk_to_grade);
		smsDeal.setRisk_yday_grade(reqT3056.risk_yday_grade);
		smsDeal.setRisk_yday_type(reqT3056.risk_yday_type);
		CommUtil.WriteLog(2,"盘中短信,mobile="+smsDeal.getMobile()+",conten="+smsDeal.getContent());	
		
		//3、对此笔短信流水表进行记录
		if (!ConstantSms.insertSmsFlow(smsDeal,dbConn)) {
			CommUtil.WriteLog(2,"盘中短信记录失败!,mobile="+smsDeal.getMobile()+",conten="+smsDeal.getContent());	
			throw new GessException("9999","盘中短信记录失败!,mobile="+smsDeal.getMobile()+",conten="+smsDeal.getContent());
		};
		//2、将短信加入队列中（流水记录之后，发送线程才能更新其状态）
		ConstantSms.addQueue(smsDeal);
	}
}
