package com.elsatro.gess.product.query;

/**
 * Lend and transfer flows where an accessible customer is the lending or borrowing party.
 */
public class Query_LendFlow extends QueryBase {

    @Override
    public void setQuerySql() {
        // distinct collapses a flow that matches twice when both parties are accessible. lend_type
        // 1 shows 租借 and anything else shows 划转. lend_flag 1 shows 借出，划出 and anything else shows
        // 借入，划入. The permission condition sits outside the optional brackets, so it applies to
        // every query.
        this.sQuerySql = new StringBuilder(" select distinct " + " b.local_lend_no,"// 客户方流水
            + " b.lend_no,"// 对方流水
            + " decode(b.lend_type,1,'租借','划转') as lend_type ,"// 借贷类别
            + " decode(b.lend_flag,1,'借出，划出','借入，划入') as lend_flag,"// 借贷标志
            + " b.out_cust_id,"// 借出方客户代码
            + " b.in_cust_id,"// 借入方客户代码
            + " b.contact_no,"// 借贷号码
            + " b.due_date,"// 到期日
            + " b.lend_stat,"// 借贷状态
            + " b.count,"// 借贷品数量
            + " c.stor_name as stor_id,"// 借贷品类型
            + " d.name as variety_id,"// 品种代码
            + " b.lend_std_amt,"// 折合标准券数
            + " b.o_date"// 创建日期（排序用）
            + " from "
            + this.getAccessCustInfo()
            + " a, "
            + "  lend_flow  b,"
            + "  stor_info  c,"
            + "  variety    d "
            + " where 1 = 1 "
            + " and c.stor_id = b.stor_id "
            + " and d.variety_id = b.variety_id "
            + " [local_lend_no:"
            + "and b.local_lend_no=\'<local_lend_no>\'] "

            + " [lend_no:" + "and b.lend_no=\'<lend_no>\'] "
            + " [contact_no:" + "and b.contact_no = \'<contact_no>\'] "
            + " [due_date:" + "and b.due_date  = \'<due_date>\'] "
            + " and( b.out_cust_id = a.cust_id  or  b.in_cust_id =  a.cust_id )"// 数据权限

            + " order by b.o_date desc ," + " b.local_lend_no desc ").toString();
    }

    @Override
    public void setQuerySumSql() {
        // setQuerySql must run first, since sQuerySql is wrapped here. With no matching rows the
        // aggregate still returns one '合计' row with null sums.
        this.sQuerySumSql = new StringBuilder(" select\u3000 " + " '合计'   as\u3000local_lend_no,"// 客户方流水
            + " '' as\u3000lend_no,"// 对方流水
            + " ''  as lend_type ,"// 借贷类别
            + " ''  as lend_flag,"// 借贷标志
            + " ''  as\u3000out_cust_id,"// 借出方客户代码
            + " ''  as\u3000in_cust_id,"// 借入方客户代码
            + " ''  as\u3000contact_no,"// 借贷号码
            + " ''  as\u3000due_date,"// 到期日
            + " ''  as\u3000lend_stat,"// 借贷状态
            + " sum(count) as count,"// 借贷品数量
            + " ''  as stor_id,"// 借贷品类型
            + "  '' as variety_id,"// 品种代码
            + " sum(lend_std_amt)"// 折合标准券数
            + "as lend_std_amt from (" + this.sQuerySql + ")").toString();
    }

}
