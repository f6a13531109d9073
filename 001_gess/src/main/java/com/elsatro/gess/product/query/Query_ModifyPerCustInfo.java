package com.elsatro.gess.product.query;

/**
 * 历史修改个人客户信息查询
 **/
public class Query_ModifyPerCustInfo extends QueryBase {

    @Override
    public void setQuerySql() {
        // Only account type '3' is kept, while Query_ModifyOrgCustInfo takes <> '3'. A null
        // acct_type matches neither. Subquery x has no acct_type filter, and the outer condition
        // narrows it. A broker gets a ":rate%" suffix when rate is under 100 or seq_no is above 1:
        // rate 60 shows "name:60%". x is outer-joined, so accounts without brokers stay. The fare
        // model, branch and grade joins are inner, so a row missing one drops out. m_date is
        // compared as YYYYMMDD text, inclusive at both ends.
        this.sQuerySql =
            new StringBuilder(" select  a.Acct_no," + " a.member_id , a.Cust_id , a.account_no , "
                + "a.Cust_abbr , a.Cust_name , " + "b.fare_model_name as m_fare_model_name, "
                + "c.fare_model_name as b_fare_model_name, a.Acct_type , a.Acct_stat , a.branch_id ,  d.branch_name, x"
                + ".broker_name " + ", gi.grade_name , "
                + "a.o_term_type, a.o_teller_id, to_char(a.o_date , 'YYYY-MM-DD HH24:MI:SS') as o_date, "
                + "a.m_term_type, a.m_teller_id, to_char(a.m_date , 'YYYY-MM-DD HH24:MI:SS') as m_date" + "  from "
                + this.getSelectSubAccessCustInfo() + " k ," + " his_cust_info a ,"
                + " (select fare_model_id,fare_model_name from fare_model_def where fare_model_type = "
                + "\'" + "1" + "\') b,"
                + " (select fare_model_id,fare_model_name from fare_model_def where " + "fare_model_type = \'" + "2"
                + "\') c," + " branch_info d," + " grade_info gi ,"
                + " (select m.acct_no,wm_concat(n.broker_name|| (case when m.rate < 100 or m.seq_no > 1 then "
                + " ':' || m.rate || '%' else '' end )) as broker_name , "
                + " wm_concat(n.broker_id) as broker_id "
                + " from acct_broker_info m,broker_info n , " + this.getSelectSubAccessCustInfo() + " k " + " where m.acct_no = k.acct_no "
                + " and  m.broker_id = n.broker_id " + " [acct_no:and m.acct_no = \'<acct_no>\'] " + " group by m.acct_no) x "

                + " where a.acct_type = " + "\'" + "3" + "\' " + " and k.acct_no = a.acct_no "
                + " and a.m_fare_model_id = b.fare_model_id " + " and a.b_fare_model_id = c.fare_model_id "
                + " and a.branch_id = d.branch_id " + " and a.acct_no = x.acct_no(+) " + " and a.grade_id = gi.grade_id "
                + " and to_char(a.m_date,\'YYYYMMDD\') between \'<start_date>\' and \'<end_date>\'"
                + " [cust_abbr:and instr(a.cust_abbr , \'<cust_abbr>\') > 0] "

                + " [cust_type:and exists(select cust_type_id,acct_no from cust_type_info_detail l where l"
                + ".cust_type_id = \'<cust_type>\' and l.acct_no = a.acct_no)]" + " [grade_id:and a.grade_id = \'<grade_id>\'] "
                + " [account_no:and a.account_no = \'<account_no>\'] " + "	[acct_no:and a.acct_no = \'<acct_no>\'] "
                + " order by a.m_date desc , a.o_date desc ").toString();
    }

    @Override
    public void setQuerySumSql() {
        // Empty, because this query has no totals row.
        this.sQuerySumSql = "";
    }

}
