/*
 * Caches branch_info keyed by branch_id and also grouped by parent_branch_id through the repeat
 * key. It walks that tree upward through parents or downward through children. Upward comma-joined
 * chains are cached in static tables that are cleared after every reload, so later calls rebuild
 * them from the new data.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_branch_info;

import java.util.ArrayList;
import java.util.Hashtable;

public class MemTab_branch_info extends MemTabBase
{

	/**
	 * Static, so it is shared by all instances; it maps a starting branch id to its comma-joined
	 * ancestor chain.
	 */
	private static Hashtable<String,String> sHtParentBranchId = new Hashtable<String,String>();
	private static Hashtable<String,String> sHtSubBranchId = new Hashtable<String,String>();
	static{
		MonitorThread.addMap("MemTab_branch_info.sHtParentBranchId", sHtParentBranchId);
		MonitorThread.addMap("MemTab_branch_info.sHtParentBranchId", sHtSubBranchId);
	}
	
	public MemTab_branch_info()
	{
		setSourceSql("select * from branch_info");
		setKeyField(new String[] { "branch_id:" });
		setRepeatKeyField(new String[] { "parent_branch_id:" });
	}

	/**
	 * The caches are cleared after the base reload so that chains are rebuilt only from freshly
	 * loaded rows.
	 */
	protected void endLoadData()
	{
		super.endLoadData();
		// 清除缓存的树型查找
		sHtParentBranchId.clear();
		sHtSubBranchId.clear();
	}

	public t_branch_info getBranchInfo(String sBranchId)
	{
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		String key = sBranchId + ":";
		t_branch_info tb = (t_branch_info) ht.get(key);
		if (tb != null)
		{
			return tb;
		}
		return null;
	}

	/**
	 * The check starts with the given branch itself, then climbs one parent at a time. It returns
	 * null when it reaches a branch with a blank parent or an unknown id. Example: with B3 at
	 * level 3 under B2 at level 2 under B1 at level 1, level 1 gives B1, level 3 gives B3, and
	 * level 4 gives null.
	 */
	public String getParentBranchIdByLevel(String sSubBranchId, int level)
	{
		t_branch_info tbi = null;
		while (true)
		{
			tbi = getBranchInfo(sSubBranchId);
			if (tbi != null && tbi.branch_level == level)
			{
				return tbi.branch_id;
			}
			if (tbi != null && tbi.parent_branch_id.trim().length() > 0)
			{
				sSubBranchId = tbi.parent_branch_id;
				continue;
			}
			else
			{
				return null;
			}
		}
	}

	/**
	 * 获取指定营业部(包括总部)的父级营业部(包括父级营业部的父级营业部，逐级向上),逗号分格
	 * @param sSubBranchId
	 * @return 父营业部
	 */
	public String getParentBranchIds(String sSubBranchId)
	{
		// The starting branch is not included, and each id is followed by a comma. Example: B3
		// gives "B2,B1,", nearest parent first. A root or unknown id gives "", which is cached
		// too.
		String sParentBranchIds = sHtParentBranchId.get(sSubBranchId);
		if (sParentBranchIds != null)
		{
			return sParentBranchIds;
		}
		// The input id is kept as the cache key because sSubBranchId is overwritten while
		// climbing.
		String sCacheKey = sSubBranchId;
		StringBuffer sb = new StringBuffer();
		t_branch_info tbi = null;
		while (true)
		{
			tbi = getBranchInfo(sSubBranchId);
			if (tbi != null && tbi.parent_branch_id.trim().length() > 0)
			{
				sb.append(tbi.parent_branch_id);
				sb.append(",");
				sSubBranchId = tbi.parent_branch_id;
			}
			else
			{
				break;
			}
		}

		sParentBranchIds = sb.toString();
		sHtParentBranchId.put(sCacheKey, sParentBranchIds);
		return sParentBranchIds;
	}

	/**
	 * The same upward walk as getParentBranchIds, returned as a list and not cached.
	 */
	public ArrayList<String> getParentBranchIdList(String sSubBranchId)
	{
		ArrayList<String> al = new ArrayList<String>();
		t_branch_info tbi = null;
		while (true)
		{
			tbi = getBranchInfo(sSubBranchId);
			if (tbi != null && tbi.parent_branch_id.trim().length() > 0)
			{
				al.add(tbi.parent_branch_id);
				sSubBranchId = tbi.parent_branch_id;
			}
			else
			{
				break;
			}
		}
		return al;
	}

	/**
	 * 获取指定营业部(包括总部)的父级营业部(包括父级营业部的父级营业部，逐级向上)
	 * 
	 * @param sSubBranchId
	 * @return 父营业部
	 */
	public ArrayList<String> geParentBranchIdList(String sSubBranchId)
	{
		// Returns the same list as getParentBranchIdList.
		ArrayList<String> al = new ArrayList<String>();
		t_branch_info tbi = null;
		while (true)
		{
			tbi = getBranchInfo(sSubBranchId);
			if (tbi != null && tbi.parent_branch_id.trim().length() > 0)
			{
				al.add(tbi.parent_branch_id);
				sSubBranchId = tbi.parent_branch_id;
			}
			else
			{
				break;
			}
		}
		return al;
	}

	/**
	 * 根据指定父级营业部获取所有顶级子级营业部列表
	 * 
	 * @param sParentBranchId
	 * @return 子营业部(不包括子营业部的子部)
	 */
	public ArrayList<String> getSubBranchIdList(String sParentBranchId,
			boolean self)
	{
		// Reads the repeat-key table grouped by parent_branch_id, so only direct children are
		// returned, after the parent itself when self is true.
		ArrayList<String> alSubBranchId = new ArrayList<String>();
		if (self)
		{
			alSubBranchId.add(sParentBranchId);
		}
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		ArrayList<TabItemBase> alTmpSub = ht.get(sParentBranchId + ":");
		for (int i = 0; alTmpSub != null && i < alTmpSub.size(); i++)
		{
			t_branch_info tbi = (t_branch_info) alTmpSub.get(i);
			alSubBranchId.add(tbi.branch_id);
		}
		return alSubBranchId;
	}

	/**
	 * 根据指定父级营业部获取所有子级营业部(包括子级营业部的子部逐级往下)
	 *
	 * @param alSub 子营业部
	 * @param sParentBranchId
	 */
	public void getAllSubBranchIdList(ArrayList<String> alSub,
			String sParentBranchId, boolean self)
	{
		// Adds to the caller's list without clearing it, depth-first. Each child is added before
		// its own children. Example: parent P with children C1 and C2, and C1 with child G, gives
		// P, C1, G, C2 when self is true, and C1, G, C2 when it is false.
		if (self)
		{
			alSub.add(sParentBranchId);
		}
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		ArrayList<TabItemBase> alTmpSub = ht.get(sParentBranchId + ":");
		for (int i = 0; alTmpSub != null && i < alTmpSub.size(); i++)
		{
			t_branch_info tbi = (t_branch_info) alTmpSub.get(i);
			getAllSubBranchIdList(alSub, tbi.branch_id, true);
		}
	}
}
