/*
 * Checks a daily risk statement request for one account and builds the SQL that reports the
 * account's risk index, risk grade and margin call for one exchange date. The account and date are
 * read from the request body, checked against the current trading date and the caller's operating
 * right, and only then is sRptDsSql assigned, so a failed check leaves no query set. The <acct_no>
 * and <exch_date> placeholders stay in the text.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.common.AccessCtrl;

public class RptDs_AcctSettleRisk extends RptDsBase {
	@Override
	protected void setRptDsSql() throws GessException {
		// Both values are read as strings from the request body. The date is compared below as
		// text, so it must use the same format as CommUtil.getExchDate().
		String acct_no = MsgUtil.getMsgFieldValue(sReqMsgBody, "acct_no");
		String exch_date = MsgUtil.getMsgFieldValue(sReqMsgBody, "exch_date");

		// An empty account number is rejected before the date or the rights are checked.
		if (acct_no.length() <= 0) {
			throw new GessException(GessErrCode.HJ1012, "客户编号不能为空!");
		}
		// With member system status "7", the current trading date is allowed and only later dates
		// fail. With any other status, the current date fails too. For a request equal to the
		// current trading date, compareTo returns 0, so it passes under "7" because 0 > 0 is
		// false, and is rejected otherwise because 0 >= 0 is true.
		if ((CommUtil.getMemberSysStatus().equals("7") && (exch_date.compareTo(CommUtil.getExchDate())) > 0)
				|| (!(CommUtil.getMemberSysStatus().equals("7")) && (exch_date.compareTo(CommUtil.getExchDate()) >= 0))) {
			throw new GessException(GessErrCode.HJ1126, "日结单查询日期不能大于等于当前交易日!");
		}

		// The right is checked for the requested account after validation and before the SQL is
		// built.
		AccessCtrl.checkOperateRight(TReqMsg, acct_no, false);
		// Let E be the negated sum of both margins, which includes the summed forward-position
		// margins, and T be E plus curr_can_use. If T < 0 the index is 100, or 1.01 when E is 0.
		// If T = 0 it is 100, or 0 when E is 0. If T > 0 it is E/T capped at 100, or 0 when E is
		// 0. The result is rounded to four places and multiplied by 100. E=50 and curr_can_use=150
		// give 0.25, shown as '25.00%'. With no fund row, -9999999 prints as empty.
		sRptDsSql =
				"select aa.account_no,aa.acct_no,aa.cust_abbr,aa.branch_id,decode(aa.risk_index,-9999999,'',to_char(aa.risk_index,'FM9999999999999990.00')||'%') as risk_index,aa.risk_level,aa.need_bal"
						+ "   from"
						+ "(select       a.account_no \tas account_no ,"
						+ "     a.acct_no \tas acct_no ,"
						+ "     a.cust_abbr as cust_abbr ,"
						+ "    c.branch_name as branch_id ,"
						+ "  nvl((select round((case when -real_b_margin -real_m_margin + curr_can_use < 0 then"
						+ "            decode( -real_b_margin - real_m_margin,0,1.01,100.00)"
						+ "       when -real_b_margin - real_m_margin + curr_can_use =0 then"
						+ "            decode(-real_b_margin - real_m_margin,0,0.00,100.00)"
						+ "       when -real_b_margin - real_m_margin + curr_can_use > 0 then"
						+ "            decode(-real_b_margin - real_m_margin,0,0.00,"
						+ "                      decode( sign(100-( -real_b_margin - real_m_margin)/(-real_b_margin - real_m_margin+ curr_can_use)),-1,100,"
						+ "                    ( -real_b_margin - real_m_margin)/( -real_b_margin - real_m_margin+ curr_can_use))"
						+ "                               ) end),4) * 100 as risk_index"
						+ "                      from(select"
						+ 											"                                                                                                                                     \t\t\t(x.real_m_margin + nvl(y.m_margin, 0)) real_m_margin,"
						+ 											"                                                                                \t\t\t(x.real_b_margin + nvl(y.b_margin, 0)) real_b_margin,x.curr_can_use"
						+ 									"                                                                                                                       "  +"\t\tfrom"
						+ 													"                                                                                                                                   \t\t\t\this_m_fund x ,"
						+ 													"                                                                                                                     \t\t\t\t(select exch_date,acct_no, sum(m_margin) m_margin, sum(b_margin) b_margin from m_forward_posi group by exch_date,acct_no) y"
						+ 											"        \t\twhere  x.acct_no = y.acct_no(+)"
						+ 												"                                                                                                  \t\t\t\t\t  and  x.exch_date = y.exch_date(+)"
						+ 										"                                                                                                          and  x.exch_date = '<exch_date>'"
						+ 										"                                                                                                                      and  x.acct_no = '<acct_no>') a),-9999999) as risk_index,"
						+ 					"                                                                                          nvl(d.grade_name ,'正常')  as  risk_level  ,     nvl(b.Margin_call,0)   as  need_bal"
						+ "    \t"

						+ "from  \t"
						+ "cust_info  a ,"
						+ "     (select nvl(risk_degree1,0) as risk_index,nvl(grade_id,0) as grade_id, nvl(Margin_call,0) as  Margin_call,acct_no  "
						+ "from his_end_day_risk_detail where exch_date = '<exch_date>')   b,"
						+ "             "
						+ "branch_info c  ,"
						+ "             "
						+ "risk_grade  d"
						+ "    \t"
						+ "where a.acct_no   = b.acct_no(+)   "
						+ "and"
						+ "            b.grade_id  = d.grade_id(+)"
						+ "  and           "
						+ " c.branch_id = a.branch_id                "
						+ "and   a.acct_no = '<acct_no>' )aa ";
	}
}
