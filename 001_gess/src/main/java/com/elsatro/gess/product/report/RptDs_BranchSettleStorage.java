/*
 * Builds the query for a spot storage settlement report of one branch: storage rows from
 * his_m_storage are joined to variety and summed per variety name for the accounts listed in
 * sqlIn. The date filter stays as template text, a bracket tagged exch_date around an <exch_date>
 * marker, and is not filled in here.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 * 分支机构结算报表:报表项目 = 现货
 */
public class RptDs_BranchSettleStorage extends RptDs_BranchSettleBase {

	/** 
	 * 设置报表数据源SQL
	 * @throws Exception
	 * @throws GessException
	 */
	protected void setRptDsSql() throws GessException, Exception{
		// The inherited branch check runs first; if it throws, this call never assigns sRptDsSql.
		checkBranchId();
		sRptDsSql = new StringBuilder(" select v.name  "//品种名称
				+"\t\t\t\t\t\t\t\tas variety_id  "
				+"\t, nvl(sum(m.last_amt),0) \t\t\t\t\tas last_amt    " //上日数量
				+"\t, nvl(sum(m.curr_can_use),0) \t\t\t\tas curr_can_use" //可用数量
				+"\t, nvl(sum(m.last_app_froz+m.day_app_froz+m.day_app_cancel),0) \t\t\t\tas app_froz_amt" //申报冻结数量
				+"\t, nvl(sum(m.impawn_out+m.impawn_in),0) \t\tas impawn_amt  " //质押数量
				+"\t, nvl(sum(m.last_long_froz+m.day_long_froz),0) \t\t\t\tas froz_amt\t   " //冻结数量
				+"\t, nvl(sum(m.real_buy_amt),0) \t\t\t\tas buy_amt \t  " //买入数量
				+"\t, nvl(sum(m.real_sell_amt),0) \t\t\t\tas sell_amt    " //卖出数量
				+"\t, nvl(sum(m.day_deposit),0) \t\t\t\tas in_amt \t" //入金数量
				+"\t, nvl(sum(m.day_draw),0) \t\t\t\t\tas out_amt    " //出金数量
				+"\t, nvl(sum(m.curr_amt),0) \t\t\t\t\tas curr_amt    \t" //当日余额
				+" from his_m_storage m, variety v            "
				+" where  m.variety_id = v.variety_id "
				//交易日期
				+" and [exch_date:m.exch_date='<exch_date>']"
				+" and m.Acct_no in "+sqlIn
				+" group by v.name").toString();
	}
	
}
