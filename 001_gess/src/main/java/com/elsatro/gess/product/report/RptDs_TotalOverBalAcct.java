/*
 * Builds SQL for one exchange date that lists accounts whose available funds or daily deposit are
 * negative, showing the shortfalls as positive amounts. Each row also carries branch, account
 * type, bank, phone and broker. setRptDsSql reads branch_id, passes it to getAccessSubBranchId,
 * and then assigns the query text directly to sRptDsSql. The date, branch and account-type
 * placeholders are left in the text.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

public class RptDs_TotalOverBalAcct extends RptDsBase {
	 /**
	  * An account appears only if it has a REPORT_MEMBER_FARE row for that exch_date under the
	  * branch tree. It also needs rows in cust_info, v_cust_info_report, cust_append_info,
	  * acct_broker_info and broker_info, because all of these are inner joins.
	  */
	 @Override
	 protected void setRptDsSql() throws GessException, Exception 
	 {
		 String branch_id = MsgUtil.getMsgFieldValue(sReqMsgBody, "branch_id");
		 // Example: a curr_can_use of -500 with a day_deposit of 200 passes the where clause and
		 // yields over_bal 500 and tz_bal 0. If both values are 0 or above, the row is filtered
		 // out. Rows are sorted by over_bal descending inside m, so the outer rownum gives seq_no
		 // 1 to the largest overdraft.
		 getAccessSubBranchId(branch_id, false);
		 
		  // over_bal is 0 unless curr_can_use is negative; tz_bal is 0 unless day_deposit is
		  // negative. The g subquery limits accounts to branches under <branch_id>.
		  sRptDsSql = 
			        "select        rownum as seq_no,                                    "
			             +"       m.*                                             "
			             +"from                                                 "
			             +"(select                                                    "
			             +"   g.branch_name as branch_name,                        "
			             +"   c.acct_type_name as acct_type,                       "
			             +"   a.acct_no as acct_no,                                "
			             +"   b.cust_abbr as cust_abbr,                            "
			             +"   b.open_bank_name as bank_name,                       "
			             +"   b.account_no as bk_acct_no,                          "
			             +"  (case                                                   "
			             +"     when  (a.curr_can_use) <0   then                "
			             +"               abs(a.curr_can_use)                "
			             +"     else                                                "
			             +"              0                                         "
			             +"    end) as over_bal,        "
			             +"  (case                                                   "
			             +"     when  (a.day_deposit) <0   then                "
			             +"               abs(a.day_deposit)                "
			             +"     else                                                "
			             +"              0                                         "
			             +"    end) as tz_bal,        "
			             +"d.tel as  tel,                                       "
			             +"f.broker_name as broker_name                    "
			             +"from v_his_m_fund_deposit a,                                       "
			             +"cust_info b,                                         "
			             +"v_cust_info_report c,                                "
			             +"cust_append_info d,                                  "
			             +"acct_broker_info e,                                  "
			             +"broker_info f,                                      "
			             +"(                                                        "
			             +" select h.exch_date , h.acct_no, r.branch_name       "
			             +" from REPORT_MEMBER_FARE h,                               "
               +" ("
                   +" \n           select branch_id,branch_name from branch_info\n           start with branch_id = '<branch_id>'  \n           connect by prior branch_id = parent_branch_id\n          ) r \n     where h.branch_id = r.branch_id and h.exch_date = '<exch_date>'    "
               +")g "
		             +"where                                                     "
		             +"                                                          "
		             +"a.acct_no = b.acct_no and                            "
		             +"a.acct_no = c.acct_no and                            "
		             +"c.acct_no = d.acct_no and                            "
		             +"d.acct_no = e.acct_no and                            "
		             +"e.broker_id = f.broker_id and                        "
		             +"a.exch_date = g.exch_date and                        "
		             +"a.acct_no = g.acct_no and                        "
		             +"(a.curr_can_use < 0  or  (a.day_deposit) < 0)  and                           "
		             +"a.exch_date = '<exch_date>'                         "
		             +"[acct_type: and b.acct_type = '<acct_type>']  \n "
		             +"   order by over_bal desc )m                           ";
		             
	 }
	 }
