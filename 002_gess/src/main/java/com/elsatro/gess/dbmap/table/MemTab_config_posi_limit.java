/*
 * Caches config_posi_limit rows keyed by account, account type, grade and product, and resolves
 * the position-limit row for a customer and product. getAcctConfigPostLimit requires the customer
 * to exist in DbMap.memTab_cust_info. It then calls getDirectConfigPosiLimit up to ten times, from
 * the most specific key to the most generic. If nothing matches, it returns a new row filled with
 * large limits.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_posi_limit;
import com.elsatro.gess.dbmap.item.t_cust_info;

import java.util.Hashtable;

public class MemTab_config_posi_limit extends MemTabBase
{
    public MemTab_config_posi_limit()
    {
        this.setSourceSql("select acct_no,acct_type,grade_id,prod_code,long_limit,short_limit,total_limit,net_limit,hedge_long_limit,hedge_short_limit from config_posi_limit");
        // The four-part key with a trailing colon must match the string built in
        // getDirectConfigPosiLimit, for example "A1:01:G1:P1:".
        this.setKeyField(new String[]{"acct_no:acct_type:grade_id:prod_code:"});
    }

    /**
     * 根据(账户号,客户类型,客户级别,产品代码),获取配置信息，不作条件判断
     * @param sAcctNo
     * @param AcctType
     * @param sGradeId
     * @param sProdCode
     * @return 持仓限额配置信息
     */
    protected t_config_posi_limit getDirectConfigPosiLimit(String sAcctNo, String AcctType, String sGradeId, String sProdCode)
    {
        // This does no fallback and no customer check. It is protected, so subclasses can read
        // exact rows.
        Hashtable<String,TabItemBase> ht = this.getTableItemsByHashtable();
        String keyStr = sAcctNo+":"+AcctType+":"+sGradeId+":"+sProdCode+":";
        t_config_posi_limit tc = (t_config_posi_limit)ht.get(keyStr);
        if (tc != null)
        {
            return tc;
        }
        return null;
    }

    /**
     * 先判断账户配置，后判断类型级别配置<br>
     * 先判断具体化，然后判断模糊化<br>
     * @param sAcctNo 账户号
     * @param sProdCode 产品代码
     * @return 配置表信息
     * @throws GessException 异常
     */
    public t_config_posi_limit getAcctConfigPostLimit(String sAcctNo, String sProdCode) throws GessException
    {
        t_config_posi_limit tcpl = null;
        // 获取账户信息
        t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
        // The customer's acct_type and grade_id drive the fallback steps below, so an unknown
        // account throws HJ1001 before any lookup.
        if (tci == null)
        {
            // 客户[XX]账户不存在!
            throw new GessException(GessErrCode.HJ1001, "客户号[" + sAcctNo + "]不存在");
        }

        // 获取具体产品的持仓限额信息
        tcpl = this.getDirectConfigPosiLimit(sAcctNo, "XX", "XXXXXX", sProdCode);
        if (tcpl != null)
        {
            return tcpl;
        }

        // 获取所有的产品信息,具体化
        tcpl = this.getDirectConfigPosiLimit(sAcctNo, "XX", "XXXXXX", "XXXXXXXXXX");
        if (tcpl != null)
        {
            return tcpl;
        }

        // 获取具体产品的持仓限额信息,模糊化
        tcpl = this.getDirectConfigPosiLimit("XXXXXXXX", tci.acct_type, tci.grade_id, sProdCode);
        if (tcpl != null)
        {
            return tcpl;
        }

        // 获取具体类型级别，所有产品的持仓限额
        tcpl = this.getDirectConfigPosiLimit("XXXXXXXX", tci.acct_type, tci.grade_id, "XXXXXXXXXX");
        if (tcpl != null)
        {
            return tcpl;
        }

        // 获取具体类型客户级别，具体的产品的持仓限额
        tcpl = this.getDirectConfigPosiLimit("XXXXXXXX", tci.acct_type, "XXXXXX", sProdCode);
        if (tcpl != null)
        {
            return tcpl;
        }

        // 获取具体类型客户级别，所有产品的持仓限额
        tcpl = this.getDirectConfigPosiLimit("XXXXXXXX", tci.acct_type, "XXXXXX", "XXXXXXXXXX");
        if (tcpl != null)
        {
            return tcpl;
        }

        // 获取具体级别客户类型，具体的产品的持仓限额
        tcpl = this.getDirectConfigPosiLimit("XXXXXXXX", "XX", tci.grade_id, sProdCode);
        if (tcpl != null)
        {
            return tcpl;
        }

        // 获取具体级别客户类型，所有产品的持仓限额
        tcpl = this.getDirectConfigPosiLimit("XXXXXXXX", "XX", tci.grade_id, "XXXXXXXXXX");
        if (tcpl != null)
        {
            return tcpl;
        }

        // 获取所有级别客户类型，具体产品的持仓限额
        tcpl = this.getDirectConfigPosiLimit("XXXXXXXX", "XX", "XXXXXX", sProdCode);
        if (tcpl != null)
        {
            return tcpl;
        }

        // 获取所有级别客户类型，所有产品的持仓限额
        tcpl = this.getDirectConfigPosiLimit("XXXXXXXX", "XX", "XXXXXX", "XXXXXXXXXX");
        if (tcpl != null)
        {
            return tcpl;
        }

        // 都查不到则客户持仓限额设为最大
        tcpl = new t_config_posi_limit();
        tcpl.long_limit = 999999999;// 多头
        tcpl.short_limit = 999999999;// 空头
        tcpl.total_limit = 999999999;// 总持仓
        tcpl.net_limit = 999999999;// 净持仓
        // The hedge limits are set to -1, not to the large value used for the other four limits.
        tcpl.hedge_long_limit = -1;// 多头套保
        tcpl.hedge_short_limit = -1;// 空头套保

        return tcpl;
    }
}
