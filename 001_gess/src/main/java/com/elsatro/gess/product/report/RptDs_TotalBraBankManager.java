/*
 * Builds a per-broker report for a branch subtree by setting sRptDsSql in setRptDsSql; unlike the
 * two report classes above, this class runs no query itself. getSqlstr supplies the inner
 * broker-level query with new and total accounts and weighted trade figures. setRptDsSql wraps
 * that query with branch and city names, sorts it, drops all-zero rows and numbers the rest with
 * rownum. The branch id and dates are read from the request only for checks, while the SQL uses
 * <branch_id>, <start_date> and <end_date> placeholders.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

public class RptDs_TotalBraBankManager extends RptDsBase {

	@Override
	protected void setRptDsSql() throws GessException, Exception {

		// The branch id comes from TReqMsg.sbMsgBody and is trimmed, while the dates come from
		// sReqMsgBody, so both fields must already be set when this runs. An id made only of
		// spaces is rejected like an empty one.
		String branchId = MsgUtil.getMsgFieldValue(this.TReqMsg.sbMsgBody
				.toString(), "branch_id").trim();
		if (branchId.length() <= 0) {
			throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!");
		}
		String  startdate = MsgUtil.getMsgFieldValue(sReqMsgBody, "start_date");
		String  enddate = MsgUtil.getMsgFieldValue(sReqMsgBody, "end_date");
		// Integer comparison of the two date fields; empty or non-numeric values throw
		// NumberFormatException, and equal dates are allowed.
		if (Integer.valueOf(startdate).intValue() > Integer
				.valueOf(enddate).intValue()) {
			throw new GessException(GessErrCode.HJ8001,
					"查询起始日期不能大于结束日期!");
		}
		// rownum sits in the same query block as the outer WHERE, so only rows passing the
		// non-zero filter get numbers, in the inner order of city_code, branch_id, then bank_fare
		// descending. The filter rounds like the report columns: a match_bal of 0.004 rounds to 0
		// and alone keeps no row. The q.city_code(+) join keeps branches with no city_info row,
		// leaving city_name null.
		sRptDsSql = new StringBuilder()
				.append("  select")
				.append("            rownum as seq_no,")
				.append("          m.*     from")
				.append("         (select")
				.append("                  r.branch_name as branch_name,")
				.append("              q.city_name as city_name,")
				.append("              s.broker_id as broker_id,")
				.append("              s.broker_name as broker_name,")
				.append("              s.acct_num as acct_num,")
				.append("              s.total_acct as total_acct,")
				.append("              nvl(s.match_num,0) as match_num,")
				.append("              nvl(s.match_bal,0) as match_bal,")
				.append("              nvl(s.match_weight,0) as match_weight,")
				.append("              nvl(s.match_amt,0) as match_amt,")
				.append("              nvl(s.b_fare,0) as b_fare,")
				.append("              nvl(s.sum_fee,0) as sum_fee,")
				.append("              nvl(s.bank_fare,0) as bank_fare")
				.append("        from")
				.append("                                                 (        ")
				.append(getSqlstr()).append("           ) s,    ")
				.append("           city_info q, ")
				.append("           branch_info r ")
				.append("       where                                  ")
				.append("             s.branch_id = r.branch_id and   ")
				.append("             r.city_code = q.city_code(+)    ")
				.append("             order by r.city_code,r.branch_id,s.bank_fare desc ) m   ")
				.append("  where (m.acct_num <>0 or m.total_acct <>0 or m.match_num<>0 or round(m.match_bal,2)<>0 or    ")
				.append("        round(m.match_weight,3)<>0 or m.match_amt<>0 or round(m.b_fare,2)<>0 or round(m.sum_fee,2)<>0 or round(m.bank_fare,2)<>0 )     ")
				.append("   ")
				.toString();

	}

	/**
	 * Returns the inner broker query as a fixed string with placeholders. broker_info p drives it
	 * and is outer-joined with (+) to the per-broker aggregates i, j and k, so a broker with no
	 * data gets nulls that nvl turns into 0. Account counts are weighted by
	 * acct_broker_info.rate/100, so an account split 60/40 between two brokers adds 0.6 to one and
	 * 0.4 to the other.
	 */
	private String getSqlstr() {
		String sql = "(select        p.branch_id as branch_id ," +
				"         p.broker_id as broker_id," +
				"            p.broker_name as broker_name," +
				"      nvl(i.kh_num,0) as acct_num," +
				"            nvl(j.end_num,0) as total_acct," +
				"        nvl(k.match_num,0) as match_num," +
				"        nvl(k.match_bal,0) as match_bal," +
				"        nvl(k.match_weight/1000,0) as match_weight," +
				"      nvl(k.match_amt,0) as match_amt," +
				"      nvl(k.match_b_fare,0) as b_fare," +
				"      nvl(k.sum_fare,0) as sum_fee," +
				"      nvl(k.bnk_fare,0) as bank_fare" +
				"   from" +
				"              (select f.branch_id as branch_id," +
				"                 sum(1*(o.rate/100)) as kh_num," +
				"                   p.broker_id as broker_id" +
				"           from cust_info a," +
				"                acct_broker_info o," +
				"                acct_reg_flow u," +
				"                broker_info p," +
				"              (" +
				"                     select branch_id from branch_info" +
				"                  start with branch_id = '<branch_id>'" +
				"                 connect by prior branch_id = parent_branch_id" +
				"                 ) f" +
				"               where  a.acct_no = o.acct_no and" +
				"                  o.acct_no = u.acct_no and" +
				"                  o.broker_id = p.broker_id and" +
				"                  p.branch_id = f.branch_id and" +
				"                  u.acct_reg_type='1' and" +
				"                  to_char(u.o_date, 'YYYYMMDD') between '<start_date>' and '<end_date>'" +
				"                   [acct_type: and a.acct_type = '<acct_type>']" +
				"           group by f.branch_id, p.broker_id ) i," +
				"          (select f.branch_id as branch_id," +
				"                  sum(1*(o.rate/100)) as end_num," +
				"                    p.broker_id as broker_id" +
				"           from cust_info a," +
				"                acct_broker_info o," +
				"                broker_info p," +
				"              (" +
				"                     select branch_id from branch_info" +
				"                  start with branch_id = '<branch_id>'" +
				"                 connect by prior branch_id = parent_branch_id" +
				"                 ) f" +
				"               where  a.acct_no = o.acct_no and" +
				"                  o.broker_id = p.broker_id and" +
				"                  p.branch_id = f.branch_id and" +
				"                  (a.acct_stat !='4' and a.acct_stat !='6') and" +
				"                  to_char(a.o_date, 'YYYYMMDD') <= '<end_date>'" +
				"                  [acct_type: and a.acct_type = '<acct_type>']" +
				"           group by f.branch_id, p.broker_id ) j," +
				"       (   select c.branch_id," +
				"         c.broker_id," +
				"         round(sum(nvl(b.rate, 0) / 100 * 1), 2) as match_num," +
				"         round(sum(nvl(b.rate, 0) / 100 * a.exch_bal), 2) as match_bal," +
				"         round(sum(nvl(b.rate, 0) / 100 * a.match_amount * e.measure_unit), 2) as match_weight," +
				"         round(sum(nvl(b.rate, 0) / 100 * a.match_amount), 2) as match_amt," +
				"         round(sum(nvl(b.rate, 0) / 100 * a.b_exch_fare), 2) as match_b_fare," +
				"         round(sum(nvl(b.rate, 0) / 100 * a.m_exch_fare), 2) as bnk_fare," +
				"         round(sum(nvl(b.rate, 0) / 100 * a.b_exch_fare), 2) +" +
				"         round(sum(nvl(b.rate, 0) / 100 * a.m_exch_fare), 2) as sum_fare" +
				"    from his_m_match_flow a," +
				"         report_broker_match b," +
				"         broker_info c," +
				"         (select branch_id" +
				"            from branch_info bi" +
				"           start with bi.branch_id = '<branch_id>'" +
				"          connect by prior branch_id = parent_branch_id) d," +
				"         prod_code_def e" +
				"   where a.match_no = b.match_no" +
				"     and a.order_no = b.order_no" +
				"     and b.broker_id = c.broker_id" +
				"     and c.branch_id = d.branch_id" +
				"     and a.prod_code = e.prod_code" +
				"     and a.exch_date between '<start_date>' and '<end_date>'" +
				"   group by c.branch_id,c.broker_id ) k," +
				"        broker_info p" +
				"   where p.broker_id = i.broker_id(+) and" +
				"            p.broker_id = j.broker_id(+) and" +
				"            p.broker_id = k.broker_id(+)  )    " ;
		// i counts accounts registered in the range, and j counts accounts opened on or before
		// end_date whose status is neither '4' nor '6'. In k, each trade is weighted by
		// report_broker_match.rate/100, with a null rate counting as 0. match_weight multiplies
		// match_amount by the product's measure_unit and is divided by 1000 in this string's outer
		// select. sum_fare adds the two fares after rounding each to 2 places.
		return sql;
	}
}
