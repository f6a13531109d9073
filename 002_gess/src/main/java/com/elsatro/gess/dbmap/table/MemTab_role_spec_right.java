/*
 * Caches role_spec_right pairs and indexes them two ways. One index is a unique key of role_id and
 * spec_right_id together; the other is repeat-key groups. checkSpecRight uses the unique key,
 * while the list and string methods read the group for one role or one right.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_role_spec_right;

import java.util.ArrayList;
import java.util.Hashtable;

public class MemTab_role_spec_right extends MemTabBase {

	public MemTab_role_spec_right() {
		setSourceSql("select * from role_spec_right");
		setKeyField(new String[] { "role_id:spec_right_id:" });
		// The methods below query this one repeat hash by role_id alone and by spec_right_id
		// alone, each value followed by a colon.
		setRepeatKeyField(new String[] {"role_id:","spec_right_id:"});
	}

	/**
	 * Returns the right ids held for the role in group order, or an empty list when the role has
	 * none.
	 */
	public ArrayList<String> getSpecRightIdList(String sRoleId) {
		ArrayList<String> alSpecRightId = new ArrayList<String>();
		String key = sRoleId + ":";
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		ArrayList<TabItemBase> alItems = ht.get(key);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_role_spec_right t = (t_role_spec_right) alItems.get(i);
				alSpecRightId.add(t.spec_right_id);
			}
			return alSpecRightId;
		}
		return alSpecRightId;

	}

	/**
	 * The reverse of getSpecRightIdList: it lists the roles that hold one right, and is empty when
	 * no role does.
	 */
	public ArrayList<String> getRoleIdList(String sSpecRightId) {
		ArrayList<String> alRoleId = new ArrayList<String>();
		String key = sSpecRightId + ":";
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		ArrayList<TabItemBase> alItems = ht.get(key);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_role_spec_right t = (t_role_spec_right) alItems.get(i);
				alRoleId.add(t.role_id);
			}
			return alRoleId;
		}
		return alRoleId;
	}
	
	/**
	 * Joins the role's rights, each followed by a comma: rights A and B give "A,B,", and an
	 * unknown role gives "".
	 */
	public String getSpecRightIds(String sRoleId) {
		StringBuffer sb = new StringBuffer();
		String key = sRoleId + ":";
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		ArrayList<TabItemBase> alItems = ht.get(key);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_role_spec_right t = (t_role_spec_right) alItems.get(i);
				sb.append(t.spec_right_id);
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * The key is both values, each followed by a colon, e.g. role "R1" and right "S2" give
	 * "R1:S2:", matching the composite key field.
	 */
	public boolean checkSpecRight(String sRoleId, String sSpecRightId) {
		String key = sRoleId + ":" + sSpecRightId + ":";
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		t_role_spec_right t = (t_role_spec_right)ht.get(key);
		if (t !=null) return true;
		return false;
	}
}
