/*
 * Caches config_base_fund rows keyed by account, account type and grade, and resolves a base fund
 * amount through a chain of lookups. The single-argument overload first requires the customer to
 * exist in DbMap.memTab_cust_info. It then tries a row for that account, and finally hands the
 * customer's grade and type to the two-argument overload. That overload walks from specific to
 * generic keys and falls back to zero.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_base_fund;
import com.elsatro.gess.dbmap.item.t_cust_info;

import java.util.Hashtable;

public class MemTab_config_base_fund extends MemTabBase
{
    public MemTab_config_base_fund()
    {
        this.setSourceSql("select * from config_base_fund");
        this.setKeyField(new String[]{"acct_no:acct_type:grade_id:"});
    }

    /**
     * 根据(账户号,账户类型,客户级别)获取账户的基准保证金
     * @param sAcctNo
     * @param AcctType
     * @param sGradeId
     * @return  获取账户的基准保证金的详细信息
     */
    public t_config_base_fund getBaseFund(String sAcctNo,String AcctType,String sGradeId)
    {
        Hashtable<String,TabItemBase> ht = this.getTableItemsByHashtable();
        // This is an exact match on the three-part key, in the same order as the constructor's key
        // layout, with a trailing colon, for example "A1:01:G1:".
        String keyStr = sAcctNo+":"+AcctType+":"+sGradeId+":";
        t_config_base_fund tc = (t_config_base_fund)ht.get(keyStr);
        if (tc != null)
        {
            return tc;
        }
        return null;
    }

    /**
     * 根据客户号获取基准保证金,先判断是否有账户基准保证金，如果没有获取账户类型的基准保证金
     * @param sAcctNo 客户号
     * @return 基准保证金
     * @throws GessException
     */
    public double getBaseFund(String sAcctNo) throws GessException
    {
        t_config_base_fund tcbf = null;
        // 获取账户信息
        t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
        if (tci == null)
        {
            // 客户[XX]账户不存在!
            throw new GessException(GessErrCode.HJ1001, "客户号[" + sAcctNo + "]不存在");
        }

        // 账户配置表中查询该账户的保证金
        tcbf = this.getBaseFund(sAcctNo, "XX", "XXXXXX");
        if (tcbf != null)
        {
            return tcbf.base_fund;
        }

        // 最后获取账户类型和级别的保证金
        return getBaseFund(tci.grade_id, tci.acct_type);
    }

    /**
     * 从客户级别和客户类型中获取基准保障金
     * @param sGradeId 客户级别
     * @param sAcctType 客户类型
     * @return 基准保证金
     */
    public  double getBaseFund(String sGradeId,String sAcctType)
    {
        t_config_base_fund tcbf = null;

        // 由具体到模糊依次查找基准保证金
        tcbf = this.getBaseFund("XXXXXXXX", sAcctType, sGradeId);
        if (tcbf != null)
        {
            return tcbf.base_fund;
        }
        tcbf = this.getBaseFund("XXXXXXXX", sAcctType, "XXXXXX");
        if (tcbf != null)
        {
            return tcbf.base_fund;
        }
        tcbf = this.getBaseFund("XXXXXXXX", "XX", sGradeId);
        if (tcbf != null)
        {
            return tcbf.base_fund;
        }
        tcbf = this.getBaseFund("XXXXXXXX", "XX", "XXXXXX");
        if (tcbf != null)
        {
            return tcbf.base_fund;
        }
        // When no row matches at all, the base fund is 0.00, not an error.
        return 0.00d;
    }

}
