/*
 * Caches config_open_fare rows keyed by account type, branch and grade, and resolves the
 * opening-fee row for a customer. Within one branch it tries four key combinations, from exact to
 * X-filled. If none match, it looks up the branch in DbMap.memTab_branch_info and recurses with
 * the parent branch, or with an X-filled branch when the parent is blank. An unknown branch ends
 * the search with an empty row object.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.dbmap.item.t_config_open_fare;

import java.util.Hashtable;

public class MemTab_config_open_fare extends MemTabBase
{
    public MemTab_config_open_fare()
    {
        this.setSourceSql("select acct_type,branch_id,grade_id,open_fare,bourse_rate,member_rate,branch_self_rate from config_open_fare");
        // Unlike the other config tables, this key has no account number, and the branch sits
        // between type and grade, for example "01:B1:G1:".
        this.setKeyField(new String[]{"acct_type:branch_id:grade_id:"});
    }

    /**
     * 由客户类型、营业部、级别从表中查找开户费
     * @param sAcctType 客户类型
     * @param sBranchId 营业部
     * @param sGradeId 级别
     * @return 配置开户费
     */
    private t_config_open_fare getConfigOpenFare(String sAcctType, String sBranchId, String sGradeId)
    {
        // This method is private, so only the fallback logic in getOpenFareValue reaches the map
        // directly. It returns null on a miss.
        Hashtable<String,TabItemBase> ht = this.getTableItemsByHashtable();
        String keyStr = sAcctType + ":" + sBranchId + ":" + sGradeId + ":";
        t_config_open_fare tbi = (t_config_open_fare) ht.get(keyStr);
        if (tbi != null)
        {
            return tbi;
        }
        else
        {
            return null;
        }
    }

    /**
     *由客户类型、级别、开户营业部取开户费,查不到按上一级营业部,最终查不到返回缺省
     * @param sAcctType 客户类型
     * @param sBranchId 开户营业部
     * @param sGradeId 级别
     * @return -配置开户费
     */
    public t_config_open_fare getOpenFareValue(String sAcctType, String sBranchId, String sGradeId)
    {
        t_config_open_fare tcof = null;

        // The order within a branch is: exact type and grade, exact type with X-filled grade,
        // X-filled type with exact grade, then both X-filled.
        tcof = this.getConfigOpenFare(sAcctType, sBranchId, sGradeId);
        if (tcof != null)
        {
            return tcof;
        }

        // 营业部不变取缺省级别
        tcof = this.getConfigOpenFare(sAcctType, sBranchId, "XXXXXX");
        if (tcof != null)
        {
            return tcof;
        }

        // 营业部不变取缺省客户类型
        tcof = this.getConfigOpenFare("XX", sBranchId, sGradeId);
        if (tcof != null)
        {
            return tcof;
        }

        // 营业部不变取缺省客户类型和缺省级别
        tcof = this.getConfigOpenFare("XX", sBranchId, "XXXXXX");
        if (tcof != null)
        {
            return tcof;
        }
        // 上一级营业部判断费率级别

        t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(sBranchId);
        if (tbi != null)
        {
            // Each recursive call keeps the original type and grade, so all four combinations are
            // retried at the parent level. A blank parent ID, after trimming, switches the search
            // to the X-filled branch.
            if (tbi.parent_branch_id.trim().length() > 0)
            {
                return this.getOpenFareValue(sAcctType, tbi.parent_branch_id, sGradeId);
            }
            else
            {
                // 无上一级营业部则取缺省营业部
                return this.getOpenFareValue(sAcctType, "XXXXXX", sGradeId);
            }
        }
        else
        {
            // Returns a freshly built row instead of null, so callers always get an object. Its
            // fields hold whatever the t_config_open_fare constructor sets.
            return new t_config_open_fare();
        }
    }
}
