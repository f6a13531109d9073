/*
 * Builds Oracle SQL text for one account's fee records in his_m_fare_detail and picks the query
 * shape from the fee_code field of the request body. Rows with fee_code '06' are grouped per date,
 * product, remark and account type and labelled 手续费. Other fee codes are listed row by row, with
 * descriptions outer-joined from v_ct_fee_code and v_ct_sub_fee_code. setQuerySumSql wraps
 * whichever text setQuerySql produced, so the two must run in that order.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.common.msg.MsgUtil;

public class Query_AcctFareDetail extends QueryBase {

	public void setQuerySql(){//查询费用明细


		// The value is read from sReqMsgBody, so the request body must be in place before this
		// method runs.
		String fee_code = MsgUtil.getMsgFieldValue(sReqMsgBody,"fee_code");
					
		// There are three cases. Exactly "06" gives only the grouped '06' rows. An empty string
		// gives the other fee rows followed by the grouped '06' rows. Any other value gives only
		// the other fee rows, with the [fee_code:...] segment left in place to narrow them to that
		// code.
		if(fee_code.equals("06")) {
		// Volume is the summed volume when cust_info.acct_type is '1' and half of it otherwise, so
		// volumes 3 and 5 give 8 or 4. The FM mask prints at least two and at most six decimals
		// without padding, so 4 prints as 4.00. Price is the plain average of the grouped prices.
		sQuerySql =" select " +
					" h.exch_date,"+
					"h.remark ," +
					" '手续费' as fee_code," +
					"'' as sub_fee_code " +
					",nvl((select v.name from variety v where v.variety_id = h.prod_code),h.prod_code) as prod_code " +
					",case when ci.acct_type = '1' then to_char(sum(h.volume), 'FM99999999990.009999') else to_char(sum(h.volume)/2 , 'FM99999999990.009999') end as volume " +
					",to_char(avg(h.price) , 'FM99999999990.00') as price" +
					" ,to_char(sum(h.fee_value) , 'FM99999999990.00') as fee_value " +
					" from his_m_fare_detail h left join cust_info ci on h.acct_no = ci.acct_no" + 
					"  where 1=1 " +
					" and h.fee_value <> 0 " +
					" and fee_code = '06'  "+

					"[start_date:and h.exch_date >= '<start_date>']  "+
					"  "+
					"[end_date:and h.exch_date <= '<end_date>']  "+
					"  and h.acct_no = '<acct_no>' " +
					" group by h.exch_date , h.prod_code , h.remark, ci.acct_type  "  + 
					"order by h.exch_date desc ";
		}
		else if(fee_code.equals("")) {
		// 非手续费明细与按日汇总的手续费合并
		sQuerySql =
			"select * from (" +
			" select " +
			" h.exch_date,"+
			"h.remark ," +
			" a.code_desc as fee_code," +
			"b.code_desc as sub_fee_code" +
			",nvl((select v.name from variety v where v.variety_id = h.prod_code),h.prod_code) as prod_code " +
			", to_char(h.volume , 'FM99999999990.009999') as volume" +
			" ,to_char(h.price , 'FM99999999990.00') as price ,to_char(h.fee_value , 'FM99999999990.00') as fee_value " +
			" from his_m_fare_detail h,v_ct_fee_code a,v_ct_sub_fee_code b where 1=1 " +
			" and h.fee_code = a.code_id(+) " +
			" and h.sub_fee_code = b.code_id(+) " +
			" and h.fee_code <> '06' " +
			" and h.fee_value <> 0  "+

			"[start_date:and h.exch_date >= '<start_date>']  "+
			"  "+
			"[end_date:and h.exch_date <= '<end_date>']  "+
			"  " + 
			"[fee_code:and h.fee_code = '<fee_code>']  "+
			"[sub_fee_code:and h.sub_fee_code = '<sub_fee_code>']"+
			"  and h.acct_no = '<acct_no>'"  ; 	
		// Appends the grouped '06' rows with union all. The outer select * wrapper lets a single
		// order by exch_date desc cover both halves.
		sQuerySql = sQuerySql + 
					" union all "+
					" select " +
					" h.exch_date,"+
					"h.remark ," +
					" '手续费' as fee_code," +
					"'' as sub_fee_code " +
					",nvl((select v.name from variety v where v.variety_id = h.prod_code),h.prod_code) as prod_code " +
					",case when ci.acct_type = '1' then to_char(sum(h.volume), 'FM99999999990.009999') else to_char(sum(h.volume)/2 , 'FM99999999990.009999') end as volume " +
					",to_char(avg(h.price) , 'FM99999999990.00') as price" +
					" ,to_char(sum(h.fee_value) , 'FM99999999990.00') as fee_value " +
					" from his_m_fare_detail h left join cust_info ci on h.acct_no = ci.acct_no" + 
					"  where 1=1 " +
					" and h.fee_value <> 0 " +
					" and fee_code = '06'  "+

					"[start_date:and h.exch_date >= '<start_date>']  "+
					"  "+
					"[end_date:and h.exch_date <= '<end_date>']  "+
					"  and h.acct_no = '<acct_no>' " +
					" group by h.exch_date , h.prod_code , h.remark, ci.acct_type "  + 
					") order by exch_date desc ";
		}
	
		else sQuerySql = " select " +
						" h.exch_date,"+
						"h.remark ," +
						" a.code_desc as fee_code," +
						"b.code_desc as sub_fee_code" +
						",nvl((select v.name from variety v where v.variety_id = h.prod_code),h.prod_code) as prod_code " +
						", to_char(h.volume , 'FM99999999990.009999') as volume" +
						" ,to_char(h.price , 'FM99999999990.00') as price ,to_char(h.fee_value , 'FM99999999990.00') as fee_value " +
						" from his_m_fare_detail h,v_ct_fee_code a,v_ct_sub_fee_code b where 1=1 " +
						" and h.fee_code = a.code_id(+) " +
						" and h.sub_fee_code = b.code_id(+) " +
						" and h.fee_code <> '06' " +
						" and h.fee_value <> 0  "+

						"[start_date:and h.exch_date >= '<start_date>']  "+
						"  "+
						"[end_date:and h.exch_date <= '<end_date>']  "+
						"  " + 
						"[fee_code:and h.fee_code = '<fee_code>']  "+
						"[sub_fee_code:and h.sub_fee_code = '<sub_fee_code>']"+
						"  and h.acct_no = '<acct_no>'"+
						" order by h.exch_date desc "  ; 	

	}
	
	public void setQuerySumSql(){// 合计行
	    // The inner volume, price and fee_value columns are already formatted text, so sum and avg
	    // here rely on Oracle converting them back to numbers. The total price is an unweighted
	    // average of the row prices: 10.00 and 20.00 give 15.00 whatever the volumes.
	    sQuerySumSql = new StringBuilder()
	     .append(" select   '合计' exch_date   ,  ")
	     .append("' ' fee_code   ,  ")
	     .append("' ' sub_fee_code , ")
	     .append("' ' prod_code , ")
	     .append("to_char(sum(a.volume)) as volume , ")
	     .append("to_char(avg(a.price) , 'FM99999999990.00') as price ,  ")
	     .append("to_char(sum(a.fee_value )) as fee_value     from ( ").append(sQuerySql ).append(" ) a ")
	     .toString();
	}
}
