/*
 * Lists reconciliation records from gld_reckonlist for one trade date, with optional reckon type,
 * total flag and deal sign filters. An is_exp request field picks either exception rows or normal
 * rows. Codes are turned into readable text and the amount into a two-decimal figure, and no
 * summary query is set.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.common.msg.MsgUtil;

public class Query_ReckonList extends QueryBase
{
	public void setQuerySql() {
		
		// An is_exp of '1' keeps detail rows (totalflag '0') with a nonzero amount whose hostcheck
		// is neither '1' nor '4'. An is_exp of '0' keeps rows that have hostcheck '1' or '4', are
		// totals, or have a zero amount. Any other value, or none, adds no condition.
		String is_exp = MsgUtil.getMsgFieldValue(sReqMsgBody, "is_exp");
		String addSql = "";
		// 取异常表中的 的记录
		if(is_exp != null && is_exp.equals("1")){
			addSql = " and totalflag = '0' and tranamount <> 0 and hostcheck not in ('1' , '4') ";
		}else if(is_exp != null && is_exp.equals("0")){
			addSql = " and ((totalflag = '0' and tranamount <> 0 and hostcheck in ('1' , '4')) or totalflag = '1' or tranamount = 0) ";
		}
		
		// TranAmount is divided by 100 and shown with two decimals, so 12345 becomes 123.45 and 5
		// becomes 0.05. The hostcheck decode gives '1' and '4' the same label, as the is_exp
		// filter also does. The trade-date test is outside brackets, so exch_date is always
		// required.
		sQuerySql =	"select ReckonType, "+
					" Logno, "+
					" TradeDate, "+
					" TotalFlag, "+
					" ThirdLogno, "+
					" DealSign, "+
					" (case when AgentFlag = '0' then '本行' when AgentFlag = '1' then '合作行' end) AgentFlag, "+
					" BankId, "+
					" DBranch, "+
					" DAcctNO, "+
					" CBranch, "+
					" CAcctNO, "+
					" to_char(TranAmount/100 , 'FM9999999990.00') as tranamount, "+
					" decode(InsertTime , null ,'',to_char(to_date(InsertTime,'YYYY-MM-DD HH24:MI:SS'),'YYYY-MM-DD HH24:MI:SS')) as inserttime, "+
					" HostLogno, "+
					" VoucherNo, "+
					" TranResult, "+
					" decode(hostcheck ,'0','未对帐','1','主机成功','4','主机成功','E','主机不成功','X','主机不成功','P','对帐未完成','对帐状态错误') as HostCheck, "+
					" ChkResult, " +
					" decode(CompleteTime , null ,'',to_char(to_date(CompleteTime,'YYYY-MM-DD HH24:MI:SS'),'YYYY-MM-DD HH24:MI:SS')) as completetime, "+
					" Remark, "+
					" Reserve "+
					" from gld_reckonlist "+
					" where 1=1 " +
					" [reckon_type:and ReckonType = '<reckon_type>'] " +
					" [total_flag:and TotalFlag = '<total_flag>'] " +
					" [deal_sign:and DealSign = '<deal_sign>']"+
					" and TradeDate = '<exch_date>' " +
					addSql + 
					" order by TradeDate desc ";
	}
	
	/**
	 * An empty string, so no summary query is built.
	 */
	public void setQuerySumSql() {
		sQuerySumSql = "";
	}
	
}
