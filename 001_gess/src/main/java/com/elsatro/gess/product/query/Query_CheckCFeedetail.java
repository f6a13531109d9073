/*
 * Lists fee check results from liqu_check_c_feedetail for an optional effect date, optionally only
 * mismatched or only matched rows, sorted by account.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

public class Query_CheckCFeedetail extends QueryBase {

	@Override
	protected void setQuerySql() throws GessException, Exception {
        sQuerySql = " select effectdate,acct_no,cust_abbr,data_source,tradefee,deliveryfee,storagefee,transfee,overduefee,impawnfee,"+
                    "loadregfee,breachfee,deferfee,profit,diffbal,variagio,itemagio,brandagio,amount,check_result from "+
                    " liqu_check_c_feedetail "+
                    " where 1 = 1 ";
        
		String view_check_succeed = MsgUtil.getMsgFieldValue(sReqMsgBody, "view_check_succeed");
		// '0' keeps rows whose Check_result contains '不平', and '1' keeps those that do not. Any
		// other value adds neither filter. A null Check_result makes INSTR null, so such rows pass
		// neither filter.
		if("0".equals(view_check_succeed)){
			sQuerySql += "	and INSTR(Check_result,'不平')>0 ";
		}else if("1".equals(view_check_succeed)){
			sQuerySql += " and INSTR(Check_result,'不平')=0";
		}
        
        // The date filter goes after the check filter and before order by, so it stays within the
        // where clause.
        sQuerySql += " [exch_date:and effectdate = '<exch_date>'] ";
        sQuerySql += " order by acct_no ";
        
	}

	@Override
	protected void setQuerySumSql() throws GessException, Exception {
        sQuerySumSql = "";
	}
}
