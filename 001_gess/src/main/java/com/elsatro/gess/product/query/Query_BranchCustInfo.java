/*
 * Lists customer accounts from getSelectSubAccessCustInfo with their fare model names, branch,
 * grade, appended details, type names and broker names, newest modification first, with no totals
 * row.
 */
package com.elsatro.gess.product.query;

public class Query_BranchCustInfo extends QueryBase {

	@Override
	public void setQuerySql() {
		// Both fare model subqueries read fare_model_def: type '1' is matched through
		// m_fare_model_id and type '2' through b_fare_model_id. These, along with branch, grade
		// and cust_append_info, are inner joins, so an account missing any of them is dropped. f
		// and x use wm_concat to reduce each account to one row of comma-joined names. Their outer
		// joins therefore neither drop nor repeat accounts. reg_capital appears only when
		// acct_type is '2'; otherwise decode yields '', which Oracle treats as null.
		sQuerySql = new StringBuilder(" select  a.Acct_no, a.member_id " 
				+ ", a.Cust_id " 
				+ ", a.Cust_abbr " 
				+ ", a.Cust_name "
				+ ", b.fare_model_name as m_fare_model_name"
				+ ", c.fare_model_name as b_fare_model_name"
				+ ", a.Acct_type " 
				+ ", a.Acct_stat " 
				+ ", gi.grade_name "
				+ ", x.broker_name "
				+ ", a.open_bank_name bank_name" 
				+ ",  a.account_no " 
				+ ",  a.Cert_type_id "
				+ ", a.Cert_num " 
				+ ", d.branch_id " 
				+ ",  d.branch_name "
				+ ", g.Corp_prop_id " 
				+ ", g.Corp_code " 
				+ ", g.Contacter "
				+ ", g.Position " 
				+ ", g.Tel " 
				+ ", g.Fax " 
				+ ", g.Addr " 
				+ ", g.Zipcode "
				+ ", decode(a.acct_type ,'2',g.Reg_capital,'') as reg_capital "
				+ ", g.Tax_no " 
				+ ", g.Exec_name " 
				+ ", g.Exec_posi "
				+ ", g.Exec_sex " 
				+ ", g.Exec_Cert_type_id " 
				+ ", g.Exec_Cert_num "
				+ ", g.Exec_tel " 
				+ ", g.Exec_fax " 
				+ ", g.Memo"
				+ ", a.o_term_type, a.o_teller_id, to_char(a.o_date , 'YYYY-MM-DD HH24:MI:SS') as o_date" 
				+ ", a.m_term_type, a.m_teller_id, f.cust_type_name, "
				+ " to_char(a.m_date , 'YYYY-MM-DD HH24:MI:SS') as m_date " 
				
				+ " from ").append(getSelectSubAccessCustInfo()).append(" a ,")
				.append(" (select fare_model_id,fare_model_name from fare_model_def where fare_model_type = '")
				.append("1").append("') b,")
				.append(" (select fare_model_id,fare_model_name from fare_model_def where fare_model_type = '")
				.append("2").append("') c,")
				.append(" branch_info d,").append(" grade_info gi ,")
				.append(" cust_append_info g,")
				.append(" (select o.acct_no,replace(wm_concat(p.cust_type_name),',',',') cust_type_name from cust_type_info_detail o,cust_type_info p where o.cust_type_id = p.cust_type_id group by o.acct_no) f,")
				.append(" (select m.acct_no,wm_concat(n.broker_name) as broker_name from acct_broker_info m,broker_info n where m.broker_id = n.broker_id group by m.acct_no) x ")
				.append(" where 1 = 1 ").append(" and a.m_fare_model_id = b.fare_model_id ")
				.append(" and a.b_fare_model_id = c.fare_model_id ").append(" and a.branch_id = d.branch_id ")
				.append(" and a.acct_no = g.acct_no ").append(" and a.acct_no = f.acct_no(+) ")
				.append(" and a.acct_no = x.acct_no(+) ").append(" and a.grade_id = gi.grade_id ")
				.append(" [broker_id:and exists(select * from acct_broker_info m where m.broker_id = '<broker_id>' and m.acct_no = a.acct_no)]")
				.append(" [exec_cert_num:and instr(g.exec_cert_num , '<exec_cert_num>') > 0]")
				.append(" [cust_abbr:and instr(a.cust_abbr , '<cust_abbr>') > 0] ")
				.append(" [acct_type:and a.acct_type = '<acct_type>']")
				.append(" [cust_type:and exists(select cust_type_id,acct_no from cust_type_info_detail l where l.cust_type_id = '<cust_type>' and l.acct_no = a.acct_no)]")
				.append(" [acct_stat:and a.acct_stat = '<acct_stat>'] ")
				.append(" [grade_id:and a.grade_id = '<grade_id>'] ")
				.append(" [account_no:and a.account_no = '<account_no>'] ")
				.append("	[acct_no:and a.acct_no = '<acct_no>'] ")
				.append(" order by a.m_date desc ").toString();
	}

	@Override
	public void setQuerySumSql() {
		sQuerySumSql = "";
	}
}
