/*
 * Lists trade back-flow records joined to the customer subquery from getSelectSubAccessCustInfo,
 * skipping accounts with acct_stat '4', and builds a totals row over them. setQuerySumSql
 * concatenates sQuerySql into its from clause, so it reflects the filters only after setQuerySql
 * has run.
 */
package com.elsatro.gess.product.query;

public class Query_BusiBackFlow extends QueryBase {

	@Override
	public void setQuerySql() {
		// The acct_stat <> '4' test also drops rows with a null status, since a comparison with
		// null is never true. broker_id is a substring test on broker_acct_no. Adding 6/24 day to
		// the time wraps past midnight: 17:59:59 becomes 23:59:59, but 18:00:00 becomes 00:00:00.
		// Under the descending sort, trades from 18:00 onward therefore come after all earlier
		// trades of the same exch_date.
		sQuerySql = new StringBuilder(" select "
		    + "                   "
		    + "    a.exch_date   "
		    + "    , a.exch_time   "
		    + "    , a.acct_no   "
		    + "      ,  b.account_no"
		    + "  , b.cust_abbr   "
		    + "    , a.market_id   "
		    + "    , a.exch_code   "
		    + "    , a.prod_code   "
		    + "    , a.match_price "
		    + "  , a.match_amount"
		    + " , a.bs      "
		    + "        , a.offset_flag "
		    + "  , a.deli_flag   "
		    + "    , a.exch_bal    "
		    + "    , a.b_exch_fare "
		    + " , a.m_exch_fare"
		    + " , a.b_margin     "
		    + "   , a.m_margin    "
		    + "   , a.match_type  "
		    + "    , a.cov_surplus "
		    + " , a.broker_acct_no"
		    + "  , a.term_type   "
		    + "    , a.branch_id   "
		    + "    , a.teller_id   "
		    + "    , a.member_id   "
		    + "    , a.match_no    "
		    + "    , a.order_no    "
		    + "     , a.local_order_no"
		    + "   "
		    + "   "
		    + "from busi_back_flow a , ").append(getSelectSubAccessCustInfo()).append(" b ")
		    .append("where a.acct_no = b.acct_no   ")
		    .append("and b.acct_stat <> '").append("4").append("' ")
		    .append("[acct_type:and b.acct_type = '<acct_type>']   ")
		    .append("[cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  ")
		    .append("[broker_id:and instr(a.broker_acct_no , '<broker_id>') > 0] ")
		    .append("[prod_code:and a.prod_code = '<prod_code>']   ")
		    .append("[exch_code:and a.exch_code = '<exch_code>']  ")
		    .append("[b_offset_flag:and a.offset_flag = '<b_offset_flag>'] ")
		    .append("[grade_id:and b.grade_id = '<grade_id>'] ")
		    .append("[order_no:and a.order_no = '<order_no>']   ")
		    .append("[account_no:and b.account_no = '<account_no>'] ")    
		    .append("	[acct_no:and a.acct_no = '<acct_no>']  ")
		    .append("[cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] ")
		    .append("[cust_name:and instr(b.cust_name , '<cust_name>') > 0] ")
		    .append(" order by a.exch_date desc,to_char(to_date(a.exch_time,'HH24:MI:SS')+6/24,'HH24:MI:SS') desc  ") // time ordering uses exch_time shifted six hours ahead
		    .toString();
	}

	@Override
	public void setQuerySumSql() {
		// match_price here is the amount-weighted average sum(price*amount)/sum(amount). Prices 10
		// and 20 with amounts 1 and 3 give (10+60)/4 = 17.5. decode turns a zero or null amount
		// total into a divisor of 1, avoiding division by zero.
		sQuerySumSql=new StringBuilder(" select"
				+      "      '合计' as exch_date     "
				+ ",       ' ' as exch_time       "
				+ ",       ' ' as acct_no         "
				+ ",       ' ' as account_no         " 
				+ ",       ' ' as cust_abbr       "
				+ ",       ' ' as match_no        "
				+ ",       ' ' as order_no        "
				+ ",       ' ' as member_id       "
				+ ",       ' ' as client_type     "
				+ ",       ' ' as market_id       "
				+ ",       ' ' as exch_code       "
				+ ",       ' ' as prod_code       "
				+ ",       sum(a.match_price * a.match_amount)/decode(nvl(sum(a.match_amount),0),0,1,sum(a.match_amount)) as match_price "
				+ ",      sum(a.match_amount) as match_amount    "
				+ ",       ' ' as bs              "
				+ ",       ' ' as offset_flag     "
				+ ",       ' ' as deli_flag       "
				+ ",       sum(a.exch_bal) as exch_bal        "
				+ ",       sum(a.b_exch_fare) as b_exch_fare     "
				+ ",       sum(a.m_exch_fare) as m_exch_fare     "
				+ ",       sum(a.b_margin) as b_margin        "
				+ ",       sum(a.m_margin) as m_margin        "
				+ ",       ' ' as match_type      "
				+ ",       sum(a.cov_surplus) as cov_surplus     "
				+ ",       ' ' as broker_acct_no  "
				+ ",       ' ' as term_type       "
				+ ",       ' ' as branch_id       "
				+ ",       ' ' as teller_id       "
				+ ",       ' ' as local_order_no      "
				+"      from ("+sQuerySql+" ) a ").toString();
	}
}
