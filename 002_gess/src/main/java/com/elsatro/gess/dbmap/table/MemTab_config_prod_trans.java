/*
 * Caches config_prod_trans rows keyed by account, account type, grade and product, each holding an
 * exch_code string. checkTransRight finds the customer in DbMap.memTab_cust_info and walks ten key
 * combinations from specific to generic. The first row found alone decides whether the requested
 * code is allowed, and if no row matches at all the answer is false.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_prod_trans;
import com.elsatro.gess.dbmap.item.t_cust_info;

import java.util.Hashtable;

public class MemTab_config_prod_trans extends MemTabBase
{
    /**
     * 对账户交易权限配置的内存表中进行初始化，字段包括账户号，账户类型，客户级别，产品代码，交易代码
     */
    public MemTab_config_prod_trans()
    {
        this.setSourceSql("select acct_no,acct_type,grade_id,prod_code,exch_code from config_prod_trans");
        // The key layout of four values, each followed by a colon, must stay in step with the
        // string built in getConfigProdTrans.
        this.setKeyField(new String[]{"acct_no:acct_type:grade_id:prod_code:"});
    }

    /**
     * 对账户交易权限配置的内存表中进行查询操作
     * @param sAcctNo 账户号
     * @param sAcctType 账户类型
     * @param sGradeId 客户级别
     * @param sProdCode 产品代码
     * @return 配置的产品交易权限详细信息
     * @throws GessException
     */
    public t_config_prod_trans getConfigProdTrans(String sAcctNo,String sAcctType,String sGradeId,String sProdCode) throws GessException
    {
        Hashtable<String,TabItemBase> ht = this.getTableItemsByHashtable();
        // This is an exact match only, for example "A1:01:G1:P1:". A miss returns null so
        // checkTransRight can move to the next combination.
        String keyStr = sAcctNo+":"+sAcctType+":"+sGradeId+":"+sProdCode+":";
        t_config_prod_trans tc = (t_config_prod_trans)ht.get(keyStr);
        if (tc != null)
        {
            return tc;
        }
        return null;
    }

    /**
     * 校验交易权限
     * 
     * @param sAcctNo 客户账号
     * @param sProdCode 产品代码
     * @param sExchCode 交易市场
     * @return 是否有权限
     * @throws GessException 
     */
    public boolean checkTransRight(String sAcctNo,String sProdCode,String sExchCode) throws GessException
    {
        t_config_prod_trans tcpt = null;
        // 获取账户信息
        t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
        // An unknown account throws HJ1001 rather than returning false.
        if (tci == null)
        {
            // 客户[XX]账户不存在!
            throw new GessException(GessErrCode.HJ1001, "客户号[" + sAcctNo + "]不存在");
        }

        // 遍历判断是否有交易权限
        tcpt = this.getConfigProdTrans(sAcctNo, "XX", "XXXXXX", sProdCode);
        if (tcpt != null)
        {
            // The check is a substring test on exch_code. For example, exch_code "A,B" contains
            // "B", so the result is true. An empty sExchCode is always found, because indexOf("")
            // returns 0.
            if (tcpt.exch_code.indexOf(sExchCode) >= 0)
                return true;
            else
                return false;
        }
        //全产品类型做判断
        tcpt = this.getConfigProdTrans(sAcctNo, "XX", "XXXXXX", "XXXXXXXXXX");
        // A found row ends the search even when its answer is false, so a broader row that would
        // allow the code is never consulted.
        if (tcpt != null)
        {
            if (tcpt.exch_code.indexOf(sExchCode) >= 0)
                return true;
            else
                return false;
        }
        
        // From here the account is X-filled, and the type-plus-grade rows are tried with the exact
        // product first and then all products.
        tcpt = this.getConfigProdTrans("XXXXXXXX", tci.acct_type, tci.grade_id, sProdCode);
        if (tcpt != null)
        {
            if (tcpt.exch_code.indexOf(sExchCode) >= 0)
                return true;
            else
                return false;
        }
        tcpt = this.getConfigProdTrans("XXXXXXXX", tci.acct_type, tci.grade_id, "XXXXXXXXXX");
        if (tcpt != null)
        {
            if (tcpt.exch_code.indexOf(sExchCode) >= 0)
                return true;
            else
                return false;
        }
        // Next come type-only rows with the grade X-filled, again exact product before all
        // products.
        tcpt = this.getConfigProdTrans("XXXXXXXX", tci.acct_type, "XXXXXX", sProdCode);
        if (tcpt != null)
        {
            if (tcpt.exch_code.indexOf(sExchCode) >= 0)
                return true;
            else
                return false;
        }
        tcpt = this.getConfigProdTrans("XXXXXXXX", tci.acct_type, "XXXXXX", "XXXXXXXXXX");
        if (tcpt != null)
        {
            if (tcpt.exch_code.indexOf(sExchCode) >= 0)
                return true;
            else
                return false;
        }
        // Next come grade-only rows with the type X-filled, in the same product order.
        tcpt = this.getConfigProdTrans("XXXXXXXX", "XX", tci.grade_id, sProdCode);
        if (tcpt != null)
        {
            if (tcpt.exch_code.indexOf(sExchCode) >= 0)
                return true;
            else
                return false;
        }
        tcpt = this.getConfigProdTrans("XXXXXXXX", "XX", tci.grade_id, "XXXXXXXXXX");
        if (tcpt != null)
        {
            if (tcpt.exch_code.indexOf(sExchCode) >= 0)
                return true;
            else
                return false;
        }
        // The all-X rows come last, first for this product and then for every product.
        tcpt = this.getConfigProdTrans("XXXXXXXX", "XX", "XXXXXX", sProdCode);
        if (tcpt != null)
        {
            if (tcpt.exch_code.indexOf(sExchCode) >= 0)
                return true;
            else
                return false;
        }
        tcpt = this.getConfigProdTrans("XXXXXXXX", "XX", "XXXXXX", "XXXXXXXXXX");
        if (tcpt != null)
        {
            if (tcpt.exch_code.indexOf(sExchCode) >= 0)
                return true;
            else
                return false;
        }

        // No matching row at any level means the customer has no trading right for this product.
        return false;
    }
}
