/*
 * Builds the monthly spot storage summary per variety for a branch's accounts. Three union all
 * branches return the same eleven columns, each filling only its own columns and putting 0 in the
 * rest. The outer query sums them per variety name, so each column comes from a single branch.
 * Opening quantity is read from the earliest trading date of the month, and buy, sell, deposit and
 * draw are summed over every day of the month. Usable, application frozen, pledged, frozen and
 * closing figures come from the latest date.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 * 分支机构结算报表汇总:品种金额 = 现货
 */
public class RptDs_BranchSettleStorageM extends RptDs_BranchSettleBase {

	/** 
	 * 设置报表数据源SQL
	 * @throws Exception
	 * @throws GessException
	 */
	protected void setRptDsSql() throws GessException, Exception{
		// Both inherited checks run before the text is built, the date check first, and either one
		// can stop the call by throwing.
		checkDate("yyyydd");
		checkBranchId();
		// exch_date is used as a year and month: with <exch_date> as 201007, each range becomes
		// '20100701' to '20100731', and string comparison of eight-digit dates keeps every day of
		// July inside it. The min and max subqueries read his_m_storage without the account
		// filter, so the first and last dates are those of any account in the month. An account
		// with no row on such a date adds nothing to that branch.
		sRptDsSql = new StringBuilder(" select variety_id  "			
				+"\t\t\t\tas variety_id  "
				+"\t, nvl(sum(last_amt),0) \t\tas last_amt    " //上日余额
				+"\t, nvl(sum(curr_can_use),0) \tas curr_can_use" //当日可用金额
				+"\t, nvl(sum(app_froz_amt),0) \tas app_froz_amt" //申报冻结
				+"\t, nvl(sum(impawn_amt),0) \t\tas impawn_amt  " //质押额
				+"\t, nvl(sum(froz_amt),0) \t\tas froz_amt\t   " //冻结额
				+"\t, nvl(sum(buy_amt),0) \t\tas buy_amt \t  " //买入金额
				+"\t, nvl(sum(sell_amt),0) \t\tas sell_amt    " //卖出金额
				+"\t, nvl(sum(in_amt),0) \t\t\tas in_amt \t" //入金额
				+"\t, nvl(sum(out_amt),0) \t\tas out_amt    " //出金额
				+"\t, nvl(sum(curr_amt),0) \t\tas curr_amt    " //当日余额
				+"\t from ("
				+" select v.name  "//品种名称
				+"\t\t\t   as variety_id  \t, nvl(sum(m.last_amt),0) as last_amt    " //上日余额
				+"\t, 0 \t\t\t\t       as curr_can_use" //当日可用金额
				+"\t, 0 \t\t\t\t       as app_froz_amt" //申报冻结
				+"\t, 0 \t\t               as impawn_amt  " //质押额
				+"\t, 0 \t\t\t\t       as froz_amt\t   " //冻结额
				+"\t, 0\t\t\t\t       as buy_amt \t  " //买入金额
				+"\t, 0 \t\t\t\t       as sell_amt    " //卖出金额
				+"\t, 0 \t\t\t\t       as in_amt \t" //入金额
				+"\t, 0 \t\t\t\t\t   as out_amt    " //出金额
				+"\t, 0 \t\t\t\t\t   as curr_amt    " //当日余额
				+"\t from his_m_storage m, variety v"
				+"                                        "
				+" where  m.variety_id = v.variety_id"
				+" and  m.exch_date=(select min(exch_date) "//当月最早日期
				+" from his_m_storage where exch_date >= <exch_date>||'01' "
				+" and exch_date <= <exch_date>||'31')"
				+" and m.Acct_no in "+sqlIn
				+" group by v.name"

				+" union all"
				+" select"
				+" v.name  \t\t\t\t\t\t\t\tas variety_id  \t,"
				+" 0                                       as last_amt    \t,"
				+" 0\t\t\t\t                        as curr_can_use\t,"
				+" 0 \t\t\t\t                        as app_froz_amt\t,"
				+" 0 \t\t                                as impawn_amt  \t,"
				+" 0 \t\t\t\t                        as froz_amt\t   \t,"
				+" nvl(sum(m.real_buy_amt),0) \t\t\t\tas buy_amt \t  \t,"
				+" nvl(sum(m.real_sell_amt),0) \t\t\t\tas sell_amt  ,"
				+" nvl(sum(m.day_deposit),0) \t\t\t\tas in_amt \t\t,"
				+" nvl(sum(m.day_draw),0) \t\t\t\t\tas out_amt    \t,"
				+" 0                     \t\t\t\t\tas curr_amt    \t"
				+" from his_m_storage m, variety v                                        "
				//当月
				+" where  m.variety_id = v.variety_id and m.exch_date>= <exch_date>||'01' and m.exch_date<= <exch_date>||'31' and m.Acct_no in "+sqlIn
				+" group by v.name"
				
				+" union all "
				+" select"
				+" v.name  \t\t\t\t\t\t\t\tas variety_id  \t,"
				+" 0                   \t\t\t\t\tas last_amt    \t," //上日余额
				+" nvl(sum(m.curr_can_use),0) \t\t\t\tas curr_can_use\t," //当日可用金额
				+" nvl(sum(m.last_app_froz+m.day_app_froz+m.day_app_cancel),0) \t\t\t\tas app_froz_amt\t," //申报冻结
				+" nvl(sum(m.impawn_out+m.impawn_in),0) \t\t\t\tas impawn_amt  \t," //质押额
				+" nvl(sum(m.last_long_froz+m.day_long_froz),0) \t\t\t\tas froz_amt\t   \t," //冻结额
				+" 0 \t\t\t\tas buy_amt \t  \t," //买入金额
				+" 0\t\t\t\tas sell_amt    \t," //卖出金额
				+" 0 \t\t\t\tas in_amt \t\t," //入金额
				+" 0\t\t\t\tas out_amt    \t," //出金额
				+" nvl(sum(m.curr_amt),0) \t\t\t\t\tas curr_amt    \t"
				+" from his_m_storage m, variety v                                        "
				+" where  m.variety_id = v.variety_id and m.exch_date=(select max(exch_date) "
				+" from his_m_storage where exch_date >= <exch_date>||'01' "
				+" and exch_date <= <exch_date>||'31') and m.Acct_no in "+sqlIn
				+" group by v.name"
				+") group by variety_id").toString();
	}
	
}
