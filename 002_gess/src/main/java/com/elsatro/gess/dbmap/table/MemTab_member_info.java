/*
 * Caches all member_info rows keyed by member_id and answers lookups by id or by member type.
 * getMemberInfo and getMemberName read the key hash directly, while getMemberID scans the list in
 * load order.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_member_info;

import java.util.ArrayList;
import java.util.Hashtable;

public class MemTab_member_info extends MemTabBase {
	public MemTab_member_info() {
		setSourceSql("select * from member_info ");
		setKeyField(new String[] { "member_id:" });
	}
	
	public t_member_info getMemberInfo(String sMemberID ) {
		Hashtable ht = getTableItemsByHashtable();
		t_member_info tmi = (t_member_info) ht.get(sMemberID + ":");
		if (tmi != null)
			return tmi;
		return null;
	}
	
	public String getMemberName(String sMemberID) {
		Hashtable ht = getTableItemsByHashtable();
		t_member_info tmi = (t_member_info) ht.get(sMemberID + ":");
		if (tmi != null)
			return tmi.member_name;
		return null;
	}
	
	/**
	 * Returns the id of the first member in list order whose member_type matches, or an empty
	 * string when none matches.
	 */
	public String getMemberID(String sMemberType) {
		ArrayList<TabItemBase> al = getTableItemsByArrayList();
		for(int i=0; i<al.size(); i++) {
			t_member_info tmi =(t_member_info)al.get(i);
			if(tmi.member_type.equals(sMemberType)) {
				return tmi.member_id;
			}
		}
		return "";
	}
}
