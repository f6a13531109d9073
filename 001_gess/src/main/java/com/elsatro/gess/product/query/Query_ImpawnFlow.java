package com.elsatro.gess.product.query;

/**
 * Pledge flows where an accessible customer is either the pledgor or the pledgee.
 */
public class Query_ImpawnFlow extends QueryBase {

    @Override
    public void setQuerySql() {
        // distinct collapses a flow that matches twice when both out_cust_id and in_cust_id are
        // accessible customers. impawn_flag 1 shows 出质方 and any other value, null included, shows
        // 质权方. The impawn_flag filter compares the raw code.
        this.sQuerySql = new StringBuilder(" select distinct " + " b.local_impawn_no," + " b.impawn_no,"
            + " decode(b.impawn_flag,1,'出质方','质权方') as impawn_flag," + " b.out_cust_id," + " b.in_cust_id,"
            + " b.contact_no," + " b.loan_no," + " b.loan_bal," + " b.due_date," + " b.impawn_stat,"
            + " b.count,"// 质押品数量
            + " b.o_date,"
            + " c.stor_name as stor_id," + " d.name as variety_id," + " b.impawn_std_amt" + " from "
            + this.getAccessCustInfo() + " a, " + "  impawn_flow  b ," + "  stor_info  c," + "  variety    d "
            + " where 1 = 1 " + " and c.stor_id = b.stor_id " + " and d.variety_id = b.variety_id "
            + " and( b.out_cust_id = a.cust_id  or  b.in_cust_id =  a.cust_id )" + " [local_impawn_no:"
            + "and b.local_impawn_no=\'<local_impawn_no>\'] "// 本方质押流水
            + " [impawn_no:" + "and b.impawn_no=\'<impawn_no>\'] "// 对方质押编号
            + " [impawn_flag:" + "and b.impawn_flag=\'<impawn_flag>\'] "// 质押标志
            + " [contact_no:" + "and b.contact_no = \'<contact_no>\'] "// 质押号码
            + " [loan_no:" + "and b.loan_no  = \'<loan_no>\'] "// 融资号码

            + " [due_date:" + "and b.due_date  = \'<due_date>\'] "// 到期日
            + " [out_cust_id:" + " and  b.out_cust_id = \'<out_cust_id>\' ]"// 出质方客户代码
            + " [in_cust_id:" + " and b.in_cust_id = \'<in_cust_id>\'  ]"// 质权方客户代码
            + " order by b.o_date desc , b.local_impawn_no desc ").toString();

    }

    @Override
    public void setQuerySumSql() {
        // setQuerySql must run first, since sQuerySql is wrapped here. sum skips nulls. With no
        // matching rows, one '合计' row still comes back with null totals.
        this.sQuerySumSql = new StringBuilder(" select  " + " '合计'   as  local_impawn_no,"// 本方质押流水
            + " '' as impawn_no,"// 对方质押编号
            + " '' as impawn_flag,"// 质押标志
            + " '' as out_cust_id,"// 出质方客户代码
            + " '' as in_cust_id,"// 质权方客户代码
            + " '' as contact_no,"// 质押号码
            + " '' as loan_no,"// 融资号码
            + " sum(loan_bal) as loan_bal,"// 融资余额
            + " '' as due_date,"// 到期日
            + " '' as impawn_stat,"// 质押状态
            + " sum(count) as count,"// 质押品数量
            + " '' as stor_id,"// 质押品类型
            + " '' as variety_id,"// 品种代码
            + " sum(impawn_std_amt) as impawn_std_amt"// 标准券折合数
            + " from (" + this.sQuerySql + ")").toString();

    }

}
