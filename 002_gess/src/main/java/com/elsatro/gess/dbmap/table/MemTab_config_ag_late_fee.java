/*
 * Caches the config_ag_late_fee rows in memory and does an exact lookup by account number, account
 * type, grade and product code, returning the stored row.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_ag_late_fee;

import java.util.Hashtable;

public class MemTab_config_ag_late_fee extends MemTabBase
{    
    public MemTab_config_ag_late_fee()
    {
        this.setSourceSql("select acct_no,acct_type,grade_id,prod_code,max_date from config_ag_late_fee");
        // This four-part key with a trailing colon must stay in step with the string built in
        // getConfigAgLateFee, or no lookup will ever hit.
        this.setKeyField(new String[]{"acct_no:acct_type:grade_id:prod_code:"});
    }

    /**
     * 根据账户/账户类型/级别/产品代码 获取迟延手续费的详细信息
     * @param sAcctNo 账户号
     * @param AcctType 账户类型
     * @param sGradeId 级别
     * @param sProdCode 产品代码
     * @return 迟延手续费的详细信息
     */
    public t_config_ag_late_fee getConfigAgLateFee(String sAcctNo,String AcctType,String sGradeId,String sProdCode)
    {
        Hashtable<String,TabItemBase> ht = this.getTableItemsByHashtable();
        // For example, "A1", "01", "G1", "P1" becomes "A1:01:G1:P1:". The trailing colon is part
        // of the key.
        String keyStr = sAcctNo+":"+AcctType+":"+sGradeId+":"+sProdCode+":";
        t_config_ag_late_fee tc = (t_config_ag_late_fee)ht.get(keyStr);
        if (tc != null)
        {
            return tc;
        }
        // A miss returns null rather than a default row, so callers must check for it.
        return null;
    }
}
