/*
 * Caches teller-role links grouped by both teller_id and role_id in one repeat-key table, so the
 * same data gives either a teller's roles or a role's tellers. MemTab_teller_spec_right combines
 * these lists with role rights to work out which tellers hold a special right.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_teller_role;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 业务员角色关系缓存
 */
public class MemTab_teller_role extends MemTabBase {

	public MemTab_teller_role() {
		setSourceSql("select * from teller_role");
		String[] RepeatKeyField = { "teller_id:", "role_id:" };
		setRepeatKeyField(RepeatKeyField);
	}

	/**
	 * 根据业务员读取角色列表
	 */
	public ArrayList<String> getRoleIdList(String sTellerID) {
		ArrayList<String> alRoleId = new ArrayList<String>();
		String sKey = sTellerID + ":";
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		// A key with no rows gives an empty list, never null, and null entries are skipped.
		ArrayList<TabItemBase> alItems = ht.get(sKey);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_teller_role ttr = (t_teller_role) alItems.get(i);
				if (ttr != null)
					alRoleId.add(ttr.role_id);
			}
			return alRoleId;
		} else {
			return alRoleId;
		}
	}

	/**
	 * 根据角色读取业务员列表
	 */
	public ArrayList<String> getTellerIdList(String sRoleID) {
		ArrayList<String> alTellerId = new ArrayList<String>();
		String sKey = sRoleID + ":";
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		// The role ID is looked up in the same repeat-key table as teller IDs.
		ArrayList<TabItemBase> alItems = ht.get(sKey);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_teller_role ttr = (t_teller_role) alItems.get(i);
				if (ttr != null)
					alTellerId.add(ttr.teller_id);
			}
			return alTellerId;
		} else {
			return alTellerId;
		}
	}
}
