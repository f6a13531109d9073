/*
 * Provides shared parameter checks for the branch settlement reports. checkBranchId reads the
 * request's branch, date, flag and account type, and leaves in sqlIn a parenthesised subquery of
 * account numbers. Subclasses call it before they build sRptDsSql and then append sqlIn after
 * "in". checkDate parses exch_date against a caller-given pattern.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class RptDs_BranchSettleBase extends RptDsBase
{
	/**
	 * Holds "" until checkBranchId runs, so any SQL built before that call gets an empty account
	 * list.
	 */
	protected String sqlIn = "";
	protected void checkBranchId() throws GessException, Exception
	{
		String contain_flag = 
			MsgUtil.getMsgFieldValue(TReqMsg.sbMsgBody.toString(), "contain_flag").trim();
		// 拼入SQL的值中单引号需转义
		String exch_date = 
				MsgUtil.getMsgFieldValue(TReqMsg.sbMsgBody.toString(), "exch_date").trim().replace("'", "''");
		String branch_id=
			MsgUtil.getMsgFieldValue(TReqMsg.sbMsgBody.toString(), "branch_id").trim().replace("'", "''");
    
		// 代理机构不能为空
		if (branch_id.length() <= 0)
		{
			throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!");
		}
    
		String  sStartDate="";
		String  sEndDate="";
		
		// A six-character value is treated as a month: 01 and 31 are appended and compared as
		// strings with between, which covers every day of it. Any other length is used as both
		// bounds, meaning a single day.
		if(exch_date.length()==6)
		{
				sStartDate= exch_date +"01";
				sEndDate =  exch_date +"31";
		}
		else
		{
		
				sStartDate= exch_date;
				sEndDate =  exch_date; 
		}
	
		// With flag "1", a connect by tree walk collects the branch and every descendant through
		// parent_branch_id. Any other value, including empty, keeps only the given branch.
		if (contain_flag.equals("1")) // 包含当前机构的下级所有机构
		{
				sqlIn = " select c.Acct_no from cust_info c "+ 
					          " , report_member_fare f "+
	                          " , ( select branch_id from branch_info   "+ 
	                          " start with branch_id = '"+branch_id+"'  "+
	                          " connect by prior branch_id = parent_branch_id ) p  "+
	                          " where c.acct_no = f.acct_no "+
	                          "  and f.branch_id = p.branch_id "+ 
	                          "  and f.exch_date between '"+sStartDate+"'"+" and '" + sEndDate +"'"+" ";	
						
		}
		else  // 包含仅当前机构的客户
		{
			sqlIn	= " select c.Acct_no from cust_info c , report_member_fare f "+ 
                      " where c.acct_no = f.acct_no "+  
					  "  and f.branch_id = '"+branch_id+"'"+" "+
					  "  and f.exch_date between '"+sStartDate+"'"+" and '" +sEndDate+"'"+" ";	
		}
    
    // 按客户类型过滤，类型为4时只取账号含090000的客户
    
    String acct_type = 
				MsgUtil.getMsgFieldValue(TReqMsg.sbMsgBody.toString(), "acct_type").trim().replace("'", "''");
    
    
    // acct_type is never null after trim(), so only the empty check decides this branch.
    if(acct_type!=null && !"".equals(acct_type))
		{

				sqlIn += " and c.acct_type='" + acct_type + "'";
				
				 // Type "4" keeps only accounts whose number contains 090000. Every other type,
				 // and an empty type, excludes them.
				 if("4".equals(acct_type))
				   {
					sqlIn=sqlIn+" and INSTR(c.acct_no, '090000')>0";
				   }
					  else
					  {
					sqlIn=sqlIn+" and INSTR(c.acct_no, '090000')=0";
					  }
		}
		
		else
		{
			  sqlIn=sqlIn+" and INSTR(c.acct_no, '090000')=0";			
		}

		// The parentheses let callers append sqlIn directly after "in".
		sqlIn = "(" + sqlIn + " )";
	}

	/**
	 * 校验合法性起始日期是否是合法日期
	 * 
	 * @throws Exception
	 */
	protected void checkDate(String format) throws GessException, Exception
	{
		String sReqMsg = TReqMsg.sbMsgBody.toString();

		// 日期
		String exch_date = MsgUtil.getMsgFieldValue(sReqMsg, "exch_date").trim();
		// SimpleDateFormat is lenient by default, so out-of-range fields may still parse rather
		// than fail.
		DateFormat df = new SimpleDateFormat(format);

		try
		{
			df.parse(exch_date);
		} catch (ParseException pe)
		{
			// The message shows today's date in the same pattern as an example. The error code is
			// empty.
			throw new GessException("", "日期[" + exch_date + "]格式不正确,例" + df.format(new Date()) + ".");
		}
	}
}
