/*
 * Caches the config_ag_fine rows in memory and returns the one row whose account number, account
 * type, grade and product code all match exactly.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_ag_fine;

import java.util.Hashtable;

public class MemTab_config_ag_fine extends MemTabBase
{    
    public MemTab_config_ag_fine()
    {
        this.setSourceSql("select acct_no,acct_type,grade_id,prod_code,max_date from config_ag_fine");
        // The key is the four values in this order, each followed by a colon. getConfigAgFine must
        // build its lookup string the same way.
        this.setKeyField(new String[]{"acct_no:acct_type:grade_id:prod_code:"});
    }

    /**
     * 根据账户/账户类型/级别/产品代码 获取罚息扫描表中的详细信息
     * @param sAcctNo 账户号
     * @param AcctType 账户类型
     * @param sGradeId 级别
     * @param sProdCode 产品代码
     * @return 罚息扫描表中的详细信息
     */
    public t_config_ag_fine getConfigAgFine(String sAcctNo,String AcctType,String sGradeId,String sProdCode)
    {
        Hashtable<String,TabItemBase> ht = this.getTableItemsByHashtable();
        // For example, "A1", "01", "G1", "P1" gives "A1:01:G1:P1:". A null argument turns into the
        // text "null" inside the key.
        String keyStr = sAcctNo+":"+AcctType+":"+sGradeId+":"+sProdCode+":";
        t_config_ag_fine tc = (t_config_ag_fine)ht.get(keyStr);
        if (tc != null)
        {
            return tc;
        }
        // No fallback to broader rows happens here. A caller that wants one has to retry with
        // other values.
        return null;
    }
}
