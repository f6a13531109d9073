/*
 * Caches config_fund_over rows keyed by account, account type and grade, and resolves a customer's
 * maximum amount. The customer must exist in DbMap.memTab_cust_info. The search tries an
 * account-level row, then the customer's type and grade from specific to generic, and returns zero
 * if nothing matches.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_fund_over;
import com.elsatro.gess.dbmap.item.t_cust_info;

import java.util.Hashtable;

public class MemTab_config_fund_over extends MemTabBase
{
    public MemTab_config_fund_over()
    {
        this.setSourceSql("select acct_no,acct_type,grade_id,max_amount from config_fund_over");
        this.setKeyField(new String[]{"acct_no:acct_type:grade_id:"});
    }

    /**
     *根据 账户/账户类型/客户级别 获取客户的配置超发信息
     * @param sAcctNo 账户
     * @param AcctType 账户类型
     * @param sGradeId 客户级别
     * @return 客户的配置超发信息
     */
    public t_config_fund_over getConfigFundOver(String sAcctNo,String AcctType,String sGradeId)
    {
        Hashtable<String,TabItemBase> ht = this.getTableItemsByHashtable();
        // This is an exact three-part key with a trailing colon, for example "A1:01:G1:". A miss
        // returns null.
        String keyStr = sAcctNo+":"+AcctType+":"+sGradeId+":";
        t_config_fund_over tc = (t_config_fund_over)ht.get(keyStr);
        if (tc != null)
        {
            return tc;
        }
        return null;
    }

    /**
     * 根据账户获取客户配置的最大超发值
     * @param sAcctNo 账户
     * @return 客户配置的最大超发值
     * @throws GessException
     */
    public double getFundOverValue(String sAcctNo) throws GessException
    {
        t_config_fund_over tcfo = null;

        // 获取账户信息
        t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
        // An unknown account throws HJ1001, so callers never get a zero that stands for a missing
        // customer.
        if (tci == null)
        {
            // 客户[XX]账户不存在!
            throw new GessException(GessErrCode.HJ1001, "客户号[" + sAcctNo + "]不存在");
        }

        // 遍历判断是否可超发
        tcfo = this.getConfigFundOver(sAcctNo, "XX", "XXXXXX");
        if (tcfo != null)
        {
            return tcfo.max_amount;
        }
        // These steps use an X-filled account and go from type plus grade, to type alone, to grade
        // alone, to the all-X row, stopping at the first hit.
        tcfo = this.getConfigFundOver("XXXXXXXX", tci.acct_type, tci.grade_id);
        if (tcfo != null)
        {
            return tcfo.max_amount;
        }
        tcfo = this.getConfigFundOver("XXXXXXXX", tci.acct_type, "XXXXXX");
        if (tcfo != null)
        {
            return tcfo.max_amount;
        }
        tcfo = this.getConfigFundOver("XXXXXXXX", "XX", tci.grade_id);
        if (tcfo != null)
        {
            return tcfo.max_amount;
        }
        tcfo = this.getConfigFundOver("XXXXXXXX", "XX", "XXXXXX");
        if (tcfo != null)
        {
            return tcfo.max_amount;
        }
        // When no row matches, the maximum is 0.00 rather than an exception.
        return 0.00;
    }
}
