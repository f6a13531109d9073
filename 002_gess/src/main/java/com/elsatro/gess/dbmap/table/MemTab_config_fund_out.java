/*
 * Caches config_fund_out rows, keyed by account, account type and grade, that hold a
 * per-transaction and a daily transfer limit. Both limit getters share the same five-step search.
 * They check that the customer exists, try an account-level row, then rows for the customer's type
 * and grade from specific to generic, and return a fixed large amount when nothing matches. Only
 * the field read from the matched row differs between them.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_fund_out;
import com.elsatro.gess.dbmap.item.t_cust_info;

import java.math.BigDecimal;
import java.util.Hashtable;

public class MemTab_config_fund_out extends MemTabBase
{
    public MemTab_config_fund_out()
    {
        this.setSourceSql("select acct_no,acct_type,grade_id,one_limit_amount,day_limit_amount from config_fund_out");
        // The three-part key, with a trailing colon, must match the string built in
        // getConfigFundOut, for example "A1:01:G1:".
        this.setKeyField(new String[]{"acct_no:acct_type:grade_id:"});
    }

    /**
     * 在资金划转表中根据账户/账户类型/级别 获取信息
     * @param sAcctNo
     * @param AcctType
     * @param sGradeId
     * @return 配置划转的信息
     */
    public t_config_fund_out getConfigFundOut(String sAcctNo,String AcctType,String sGradeId)
    {
        Hashtable<String,TabItemBase> ht = this.getTableItemsByHashtable();
        // This is an exact match only, and a miss yields null. The fallback order lives in the two
        // limit getters.
        String keyStr = sAcctNo+":"+AcctType+":"+sGradeId+":";
        t_config_fund_out tc = (t_config_fund_out)ht.get(keyStr);
        if (tc != null)
        {
            return tc;
        }
        return null;
    }

    /**
     * 获取单笔限额
     * @param sAcctNo
     * @return 单笔限额
     * @throws GessException
     */
    public double getOneLimitAmount(String sAcctNo) throws GessException
    {
        t_config_fund_out tcfo = null;
        // 获取账户信息
        t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
        // The customer record supplies acct_type and grade_id for the fallback steps. Without it
        // the method throws HJ1001.
        if (tci == null)
        {
            // 客户[XX]账户不存在!
            throw new GessException(GessErrCode.HJ1001, "客户号[" + sAcctNo + "]不存在");
        }
        // 遍历判断是否可划转
        tcfo = this.getConfigFundOut(sAcctNo,  "XX", "XXXXXX");
        if (tcfo != null)
        {
            return tcfo.one_limit_amount;
        }
        // The remaining steps use an X-filled account and narrow in this order: type plus grade,
        // type alone, grade alone, then the all-X row.
        tcfo = this.getConfigFundOut("XXXXXXXX", tci.acct_type, tci.grade_id);
        if (tcfo != null)
        {
            return tcfo.one_limit_amount;
        }
        tcfo = this.getConfigFundOut("XXXXXXXX", tci.acct_type, "XXXXXX");
        if (tcfo != null)
        {
            return tcfo.one_limit_amount;
        }
        tcfo = this.getConfigFundOut("XXXXXXXX", "XX", tci.grade_id);
        if (tcfo != null)
        {
            return tcfo.one_limit_amount;
        }
        tcfo = this.getConfigFundOut("XXXXXXXX", "XX", "XXXXXX");
        if (tcfo != null)
        {
            return tcfo.one_limit_amount;
        }
        // No matching row means the per-transaction limit is this fixed large value, so the
        // transfer is in effect unlimited.
        return (new BigDecimal("99999999999999999")).doubleValue();
    }

    /**
     * 获取日累计限额
     * @param sAcctNo
     * @return 日累计限额
     * @throws GessException
     */
    public double getDayLimitAmount(String sAcctNo) throws GessException
    {
        // This follows the same lookup sequence as getOneLimitAmount but returns day_limit_amount
        // from the first matching row. A change to the order must be made in both methods.
        t_config_fund_out tcfo = null;
        // 获取账户信息
        t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
        if (tci == null)
        {
            // 客户[XX]账户不存在!
            throw new GessException(GessErrCode.HJ1001, "客户号[" + sAcctNo + "]不存在");
        }

        // 遍历判断是否可划转
        tcfo = this.getConfigFundOut(sAcctNo, "XX", "XXXXXX");
        if (tcfo != null)
        {
            return tcfo.day_limit_amount;
        }
        tcfo = this.getConfigFundOut("XXXXXXXX", tci.acct_type, tci.grade_id);
        if (tcfo != null)
        {
            return tcfo.day_limit_amount;
        }
        tcfo = this.getConfigFundOut("XXXXXXXX", tci.acct_type, "XXXXXX");
        if (tcfo != null)
        {
            return tcfo.day_limit_amount;
        }
        tcfo = this.getConfigFundOut("XXXXXXXX", "XX", tci.grade_id);
        if (tcfo != null)
        {
            return tcfo.day_limit_amount;
        }
        tcfo = this.getConfigFundOut("XXXXXXXX", "XX", "XXXXXX");
        if (tcfo != null)
        {
            return tcfo.day_limit_amount;
        }
        // With no row at all, the daily limit is the same fixed large value used by
        // getOneLimitAmount.
        return (new BigDecimal("99999999999999999")).doubleValue();
    }
}
