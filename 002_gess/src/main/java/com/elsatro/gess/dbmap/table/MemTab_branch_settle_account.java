/*
 * Caches branch settlement accounts keyed by branch, account type, subject type and proxy flag. It
 * returns a whole entry, its settlement account number or its opening bank branch.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_branch_settle_account;

import java.util.Hashtable;

public class MemTab_branch_settle_account extends MemTabBase
{
	public MemTab_branch_settle_account()
	{
		setSourceSql("select branch_id,subject_type,acct_type,proxy_flag,open_bk_branch_id,settle_account_no,settle_account_name,is_can_over from branch_settle_account");

		// The key order is branch_id, acct_type, subject_type, proxy_flag; every getter takes its
		// arguments in this same order.
		setKeyField(new String[] { "branch_id:acct_type:subject_type:proxy_flag:" });
	}

	public t_branch_settle_account getBranchSettleAccountInfo(String sBranchId,
			String sAcctType, String sSubjectType, String sProxyFlag)
	{
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		// Each part is colon-terminated, matching the key pattern.
		String key = sBranchId + ":" + sAcctType + ":" + sSubjectType + ":"
				+ sProxyFlag + ":";
		t_branch_settle_account tbsa = (t_branch_settle_account) ht.get(key);
		if (tbsa != null)
		{
			return tbsa;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns null, not an empty string, when no account matches.
	 */
	public String getSettleAccountNo(String sBranchId, String sAcctType,
			String sSubjectType, String sProxyFlag)
	{
		t_branch_settle_account tbsa = getBranchSettleAccountInfo(sBranchId,
				sAcctType, sSubjectType, sProxyFlag);
		if (tbsa != null)
		{
			return tbsa.settle_account_no;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns null when no account matches the four key parts.
	 */
	public String getOpenBkBranchId(String sBranchId, String sAcctType,
			String sSubjectType, String sProxyFlag)
	{
		t_branch_settle_account tbsa = getBranchSettleAccountInfo(sBranchId,
				sAcctType, sSubjectType, sProxyFlag);
		if (tbsa != null)
		{
			return tbsa.open_bk_branch_id;
		}
		else
		{
			return null;
		}
	}
}
