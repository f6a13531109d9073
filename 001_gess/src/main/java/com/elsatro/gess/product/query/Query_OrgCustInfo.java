/*
 * Lists every account whose acct_type is not '3', together with its fare models, grade, branch,
 * extra company and tax details, customer types and brokers. setQuerySql first builds optional
 * date conditions from four request fields. It then splices them into a fixed SELECT whose
 * remaining filters are bracketed conditions keyed by request field names. The sum query is left
 * empty.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.common.msg.MsgUtil;

public class Query_OrgCustInfo extends QueryBase {

	public void setQuerySql() {		
		// Collects zero to four ' and ...' date conditions, one for each date field that is
		// non-null and non-empty, and is spliced in after the fixed join conditions.
		String dateSql = "";
		
		// The o_date pair bounds the account's o_date and the m_date pair bounds its m_date, each
		// inclusive at both ends.
		String start_o_date = MsgUtil.getMsgFieldValue(sReqMsgBody, "start_o_date");
		String end_o_date = MsgUtil.getMsgFieldValue(sReqMsgBody, "end_o_date");
		String start_m_date = MsgUtil.getMsgFieldValue(sReqMsgBody, "start_m_date");
		String end_m_date = MsgUtil.getMsgFieldValue(sReqMsgBody, "end_m_date");
		
		// The column is turned into YYYYMMDD text, so the comparison is between strings and only
		// works if the request sends eight digits in that order. Each single quote in the input is
		// doubled, so the value stays inside its literal: a'b becomes 'a''b'.
		if(start_o_date != null && !start_o_date.equals("")) dateSql += " and to_char(a.o_date , 'YYYYMMDD') >= '" + start_o_date.replace("'", "''") + "'";		
		if(end_o_date != null && !end_o_date.equals("")) dateSql += " and to_char(a.o_date , 'YYYYMMDD') <= '" + end_o_date.replace("'", "''") + "'";
		if(start_m_date != null && !start_m_date.equals("")) dateSql += " and to_char(a.m_date , 'YYYYMMDD') >= '" + start_m_date.replace("'", "''") + "'";
		if(end_m_date != null && !end_m_date.equals("")) dateSql += " and to_char(a.m_date , 'YYYYMMDD') <= '" + end_m_date.replace("'", "''") + "'";
				
		// b and c are the two kinds of fare model, type '1' and type '2'. They, branch_info,
		// grade_info and cust_append_info are inner-joined, so an account lacking any of them is
		// left out. f, the type-name list, and x, the broker list, are outer-joined with (+). In
		// x, a broker name gets ':rate%' added when its rate is under 100 or its seq_no is above
		// 1. A sole broker at rate 100 with seq_no 1 shows only the name, while a broker at rate
		// 60 shows name:60%. The acct_no condition appears inside f and x as well as in the outer
		// where, so a lookup by one account also narrows the grouping. Rows are ordered by m_date,
		// then o_date, both newest first.
		sQuerySql = "select  a.Acct_no, "+
					" a.member_id , "+
					" a.Cust_id ," +
					" a.Cust_abbr ," +
					" a.Cust_name ," +
					" b.fare_model_name as m_fare_model_name, " +
					" c.fare_model_name as b_fare_model_name, "+	
					" a.Acct_type ," +
					" a.Acct_stat ," +
					" gi.grade_name , " +
					" x.broker_name , " +		
					" a.Cert_type_id ," +					
					" a.Cert_num ," +
					" a.branch_id ," +
					" d.branch_name , " +
					" a.open_bank_name bank_name, "+
					" a.account_no , "+
					" g.Corp_prop_id ," +
					" g.area_code ,"+
					" g.Corp_code ," +
					" g.Contacter ," +
					" g.Position ," +
					" g.Tel ," +
					" g.mobile_phone , "+
					" g.Fax ," +
					" g.Addr ," +
					" g.Zipcode ," +
					" g.email ," +
					" g.Reg_capital ," +
					" g.Tax_no ," +
					" g.Exec_name ," +
					" g.Exec_posi ," +
					" g.Exec_sex ," +
					" g.Exec_Cert_type_id ," +
					" g.Exec_Cert_num ," +
					" g.Exec_tel ," +
					" g.Exec_fax ," +					
					// 对于印花税纳税人
					" g.taxpayer_identifier , " + // 纳税人识别号
					" decode(g.is_val_added_taxplayer , '1' , '是' , '0' , '否' , '') as is_val_added_taxplayer , " + // 是否增值税一般纳税人
					" g.taxplayer_address , " + // 纳税人地址
					" g.taxpayer_telephone , " + // 纳税人地址电话
					" g.taxpayer_bankcode , " + // 开户银行代码
					" g.taxpayer_bankinfo , " + // 开户银行地址
					" g.taxpayer_account_id , " + // 纳税人银行帐号
					" g.Memo, " +
					" a.o_term_type, a.o_teller_id, to_char(a.o_date , 'YYYY-MM-DD HH24:MI:SS') as o_date, " +
					" a.m_term_type, a.m_teller_id, f.cust_type_name, "+
					" to_char(a.m_date , 'YYYY-MM-DD HH24:MI:SS') as m_date" +
					" from " + getSelectSubAccessCustInfo() + " a ," +
					" (select fare_model_id,fare_model_name from fare_model_def where fare_model_type = '" + "1" + "') b," +
					" (select fare_model_id,fare_model_name from fare_model_def where fare_model_type = '" + "2" + "') c," +
					" branch_info d," +
					" grade_info gi ," +
					" cust_append_info g," +
					" (select o.acct_no," +
					"replace(wm_concat(p.cust_type_name),',',',') cust_type_name" +
					" from cust_type_info_detail o,cust_type_info p" +
					" where o.cust_type_id = p.cust_type_id" +
					" [acct_no:and o.acct_no = '<acct_no>'] " +
					" group by o.acct_no) f," +
					" (select m.acct_no,wm_concat(n.broker_name|| (case when m.rate < 100 or m.seq_no > 1 then  ':' || m.rate || '%' else '' end )) as broker_name" +
					" , wm_concat(n.broker_id) as broker_id" +					
					" from acct_broker_info m,broker_info n , " +
					getSelectSubAccessCustInfo() + " k " +
					" where m.acct_no = k.acct_no" +
					" and  m.broker_id = n.broker_id" +
					" and k.acct_type <> '" + "3" + "'" +
					" [acct_no:and m.acct_no = '<acct_no>'] " +
				    " group by m.acct_no) x " +
					" where a.acct_type <> '" + "3" + "' " +
					" and a.m_fare_model_id = b.fare_model_id" +
					" and a.b_fare_model_id = c.fare_model_id" +
					" and a.branch_id = d.branch_id " +
					" and a.acct_no = g.acct_no" +
					" and a.acct_no = f.acct_no(+)" +
		            " and a.acct_no = x.acct_no(+)" +
					" and a.grade_id = gi.grade_id" +
					dateSql +
					" [cust_abbr:and instr(a.cust_abbr , '<cust_abbr>') > 0] "+					
					" [is_defer:and a.is_defer_sign = '<is_defer>']" +
					" [acct_stat:and a.acct_stat = '<acct_stat>'] " +
					" [cust_type:and exists(select cust_type_id,acct_no from cust_type_info_detail l where l.cust_type_id = '<cust_type>' and l.acct_no = a.acct_no)]" +
					" [grade_id:and a.grade_id = '<grade_id>'] " +
					" [account_no:and a.account_no = '<account_no>'] " +
					"	[acct_no:and a.acct_no = '<acct_no>'] " +
					" order by a.m_date desc,a.o_date desc ";
	}

	/**
	 * An empty string, so no summary query is built.
	 */
	public void setQuerySumSql() {
		sQuerySumSql = "";
	}

}
