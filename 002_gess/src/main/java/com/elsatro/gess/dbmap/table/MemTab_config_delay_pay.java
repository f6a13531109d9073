package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_delay_pay;

import java.util.Hashtable;

/**
 * In-memory view of config_delay_pay, keyed by account, account type, grade and product.
 */
public class MemTab_config_delay_pay extends MemTabBase
{
    public MemTab_config_delay_pay()
    {
        this.setSourceSql("select acct_no,acct_type,grade_id,prod_code,teller_pay,self_pay from config_delay_pay");
        this.setKeyField(new String[]{"acct_no:acct_type:grade_id:prod_code:"});
    }

    /**
     * 根据账号/账户类型/级别/产品代码 获取延期交收表的 详细信息
     * @param sAcctNo 账户号
     * @param AcctType 账户类型
     * @param sGradeId 级别
     * @param sProdCode 产品代码
     * @return 延期交收表的的详细信息
     */
    public t_config_delay_pay getConfigDelayPay(String sAcctNo,String AcctType,String sGradeId,String sProdCode)
    {
        Hashtable<String,TabItemBase> ht = this.getTableItemsByHashtable();
        // Must match the constructor's key field exactly, including the trailing colon.
        String keyStr = sAcctNo+":"+AcctType+":"+sGradeId+":"+sProdCode+":";
        t_config_delay_pay tc = (t_config_delay_pay)ht.get(keyStr);
        if (tc != null)
        {
            return tc;
        }
        return null;
    }
}
