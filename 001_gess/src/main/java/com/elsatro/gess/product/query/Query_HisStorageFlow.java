package com.elsatro.gess.product.query;

/**
 * Historical storage flows per account, joined to the accessible-customer set k, variety names and
 * storage names.
 */
public class Query_HisStorageFlow extends QueryBase {

    @Override
    public void setQuerySql() {
        // stor_info is outer-joined (+), so a flow with no matching storage still appears, with a
        // null stor_name. The FM mask prints at least one integer digit and two to six decimals: 5
        // gives 5.00, and 1.234567 stays as it is. More than eleven integer digits print as #.
        this.sQuerySql = new StringBuilder(" select  ")
            .append(" s.effect_date , ").append(" s.sheet_no , ")
            .append(" s.acct_no, ").append(" k.account_no ,")
            .append(" s.cust_id , ").append(" k.cust_abbr, ")
            .append(" s.member_id, ").append(" s.account_type, ")
            .append(" s.prod_code, ").append(" v.name as variety_id, ")
            .append(" s.trans_type, ").append(" g.stor_name as stor_name  , ")
            .append(" to_char(s.Std_amount,'FM99999999990.009999') as std_amount, ")
            .append(" to_char(s.Real_amount,'FM99999999990.009999') as real_amount, ")
            .append(" to_char(s.Warehourse_bal,'FM99999999990.009999') as warehourse_bal , ")
            .append(" to_char(to_date(nvl(s.Trans_date,' '),'YYYY-MM-DD'),'YYYY-MM-DD') as Trans_date,")
            .append(" to_char(to_date(nvl(s.Trans_time,' '),'HH24:MI:SS'),'HH24:MI:SS') as Trans_time,")
            .append(" s.Pick_sheet_no ")
            .append(" from his_m_storage_flow s, ").append(this.getSelectSubAccessCustInfo()).append(" k , variety v , stor_info g")
            .append(" where s.acct_no = k.acct_no ").append(" and s.variety_id = v.variety_id ")
            .append(" and s.stor_id = g.stor_id(+) ")
            .append(" and s.effect_date between \'<start_date>\' and \'<end_date>\' ")
            .append(" [cust_type:and exists(select cust_type_id,acct_no from cust_type_info_detail l where l.cust_type_id = \'<cust_type>\' and l.acct_no = s.acct_no)] ")
            .append(" [variety_id:and s.variety_id = \'<variety_id>\'] ")
            .append(" [acct_type:and k.acct_type = \'<acct_type>\'] ")
            .append(" [grade_id:and k.grade_id = \'<grade_id>\'] ")
            .append(" [stor_id:and s.stor_id = \'<stor_id>\'] ")
            .append(" [account_no:and k.account_no = \'<account_no>\'] ")
            .append(" [acct_no:and s.acct_no = \'<acct_no>\'] ")
            .append(" [cust_abbr:and instr(k.cust_abbr , \'<cust_abbr>\') > 0] ")
            .append(" [cust_name:and instr(k.cust_name , \'<cust_name>\') > 0] ")
            .append(" order by s.effect_date desc , s.acct_no , s.stor_id ").toString();
    }

    @Override
    public void setQuerySumSql() {
        // Must run after setQuerySql, because it wraps sQuerySql as a subquery. The columns follow
        // the detail list in name and order, giving one '合计' row. The sums read the masked text
        // columns, and the totals are not masked again.
        this.sQuerySumSql = new StringBuilder(" select  ").append(" '合计' as effect_date , ")
            .append(" to_char(count(sheet_no)) as sheet_no , ").append(" '' as acct_no, ")
            .append(" '' as account_no , ").append(" '' as cust_id , ")
            .append(" '' as cust_abbr, ").append(" '' as member_id, ")
            .append(" '' as account_type, ").append(" '' as prod_code, ")
            .append(" '' as variety_id, ").append(" '' as trans_type, ")
            .append(" '' as stor_name  , ")
            .append(" to_char(sum(Std_amount)) as Std_amount , ")
            .append(" to_char(sum(Real_amount)) as Real_amount, ")
            .append(" to_char(sum(Warehourse_bal)) as Warehourse_bal , ")
            .append(" '' as Trans_date, ").append(" '' as Trans_time, ").append(" '' as Pick_sheet_no ")
            .append(" from ( ").append(this.sQuerySql).append(" ) ")
            .toString();
    }

}
