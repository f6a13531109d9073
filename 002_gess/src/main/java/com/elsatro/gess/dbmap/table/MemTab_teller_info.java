/*
 * Caches teller_info rows under two indexes: a unique key on teller_id for reading one teller, and
 * a repeat key on branch_id for listing a branch's tellers. The branch readers return IDs, the
 * cached row objects themselves, or a comma-joined ID string. MemTab_teller_spec_right pads that
 * string with a leading comma to test whether a teller belongs to a branch.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_teller_info;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 业务员缓存
 */
public class MemTab_teller_info extends MemTabBase {

	public MemTab_teller_info() {

		// pwd_change_date is the whole number of days since the last password change, counted from
		// a fixed base date when m_date_pwd is null. Rows are read ordered by branch, then by
		// teller.
		setSourceSql("select teller_id, teller_name, teller_pwd, branch_id, term_type, teller_stat, on_line, o_term_type, o_teller_id, o_date, m_term_type, m_teller_id, m_date, m_date_pwd,round(sysdate-nvl(m_date_pwd,to_date('2000-01-01','YYYY-MM-DD')),0) as pwd_change_date from teller_info order by branch_id,teller_id ");
		String[] KeyField = { "teller_id:" };
		setKeyField(KeyField);

		String[] RepeatKeyField = { "branch_id:" };
		setRepeatKeyField(RepeatKeyField);
	}

	/**
	 * 根据业务员主键,读取业务员属性
	 */
	public t_teller_info getTellerInfo(String sTellerId) {
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		String sKey = sTellerId + ":";
		t_teller_info tt = (t_teller_info) ht.get(sKey);
		if (tt != null)
			return tt;
		else
			return null;
	}

	/**
	 * 根据业务员主键,读取业务员名称
	 */
	public String getTellerName(String sTellerId) {
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		String sKey = sTellerId + ":";
		t_teller_info tt = (t_teller_info) ht.get(sKey);
		// An unknown teller gives null, so callers must check the result before using the name.
		if (tt != null)
			return tt.teller_name;
		else
			return null;
	}

	/**
	 * 根据公司编号,读取下属业务员列表
	 */
	public ArrayList<String> getTellerIdList(String sBranchId) {
		ArrayList<String> alTellerId = new ArrayList<String>();
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		String sKey = sBranchId + ":";
		ArrayList<TabItemBase> alItems = ht.get(sKey);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_teller_info tt = (t_teller_info) alItems.get(i);
				alTellerId.add(tt.teller_id);
			}
			return alTellerId;
		} else {
			return alTellerId;
		}
	}

	/**
	 * 根据公司编号,读取下属业务员列表
	 */
	public ArrayList<t_teller_info> getTellerInfoList(String sBranchId) {
		ArrayList<t_teller_info> alTellerId = new ArrayList<t_teller_info>();
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		String sKey = sBranchId + ":";
		ArrayList<TabItemBase> alItems = ht.get(sKey);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_teller_info tt = (t_teller_info) alItems.get(i);
				// The cached objects are added, not copies, so changing a returned item changes
				// what every later reader of this cache sees.
				alTellerId.add(tt);
			}
			return alTellerId;
		} else {
			return alTellerId;
		}
	}

	/**
	 * 根据公司编号,读取下属业务员列表,用,分割
	 */
	public String getTellerIds(String sBranchId) {
		StringBuffer sbTellerId = new StringBuffer(500);

		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		String sKey = sBranchId + ":";
		ArrayList<TabItemBase> alItems = ht.get(sKey);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_teller_info tt = (t_teller_info) alItems.get(i);
				sbTellerId.append(tt.teller_id);
				// Each ID is followed by a comma, as in "T1,T2,", so a caller that prepends a
				// comma can match ",T2," without confusing T2 with T21.
				sbTellerId.append(",");
			}
		}
		return sbTellerId.toString();
	}
}
