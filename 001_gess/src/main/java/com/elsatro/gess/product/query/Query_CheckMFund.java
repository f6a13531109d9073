/*
 * Builds the query for member fund check rows, which hold prior and current balance fields,
 * filtered by the view_check_succeed flag and an optional exch_date fragment on effectdate, and
 * sorted by member; the sum query is empty.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

//成员资金数据核对明细
public class Query_CheckMFund extends QueryBase {
	@Override
	protected void setQuerySql() throws GessException, Exception {
		sQuerySql = " select effectdate,memberid,accounttype,data_source,last_bal,lastoccupied,lastbasefund,lastfrozen,lastprofitfrozen,"
			+"lastdelivoccupied,lastpaltfrozen,lastdelivfrozen,available,curr_bal,occupied,basefund,frozen,profitfrozen,profit,todayin,"
			+"todayout,miscfee,interest,paltfrozen,delivfrozen,delivoccupied,delivrecv,delivpay,"
			+"check_result from "
				+ " liqu_check_m_fund " + " where 1 = 1 ";

		// 查询核对成功标志
		String view_check_succeed = MsgUtil.getMsgFieldValue(sReqMsgBody, "view_check_succeed");
		// 0-查看核对不平的，1-查看核对平的
		if ("0".equals(view_check_succeed)) {
			// "0" keeps rows whose check_result text contains 不平 and "1" keeps rows where it is
			// absent; any other value leaves all rows.
			sQuerySql += "	and INSTR(Check_result,'不平')>0 ";
		} else if ("1".equals(view_check_succeed)) {
			sQuerySql += " and INSTR(Check_result,'不平')=0";
		}
		
		sQuerySql += " [exch_date:and effectdate = '<exch_date>'] " ;
		sQuerySql += " order by memberid ";
	}

	@Override
	protected void setQuerySumSql() throws GessException, Exception {

		// 通用的查询
		sQuerySumSql = "";
	}
}
