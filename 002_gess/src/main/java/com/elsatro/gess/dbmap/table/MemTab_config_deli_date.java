package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_deli_date;

import java.util.Hashtable;

/**
 * In-memory view of config_deli_date, keyed by account, account type, grade and product.
 */
public class MemTab_config_deli_date extends MemTabBase
{
    public MemTab_config_deli_date()
    {
        this.setSourceSql("select acct_no,acct_type,grade_id,prod_code,date_type,deli_date from config_deli_date");
        this.setKeyField(new String[]{"acct_no:acct_type:grade_id:prod_code:"});
    }

    /**
     * 根据账号/账户类型/级别/产品代码 获取集约交收延时时间表的 详细信息
     * @param sAcctNo 账户号
     * @param AcctType 账户类型
     * @param sGradeId 级别
     * @param sProdCode 产品代码
     * @return 集约交收延时时间表的的详细信息
     */
    public t_config_deli_date getConfigDeliDate(String sAcctNo,String AcctType,String sGradeId,String sProdCode)
    {
        Hashtable<String,TabItemBase> ht = this.getTableItemsByHashtable();
        // Colon-joined key matching the constructor's key field; a changed separator breaks every
        // lookup.
        String keyStr = sAcctNo+":"+AcctType+":"+sGradeId+":"+sProdCode+":";
        t_config_deli_date tc = (t_config_deli_date)ht.get(keyStr);
        if (tc != null)
        {
            return tc;
        }
        return null;
    }
}
