/*
 * Caches teller-to-customer-type rights grouped under two repeat keys, teller_id and cust_type_id,
 * so one repeat-key table answers lookups in both directions. A lookup by teller returns customer
 * type IDs and a lookup by customer type returns teller IDs, each as a list or as a comma-joined
 * string.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_teller_cust_type_right;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 业务员客户类型权限缓存
 */
public class MemTab_teller_cust_type_right extends MemTabBase {

	public MemTab_teller_cust_type_right() {

		setSourceSql("select * from teller_cust_type_right");
		String[] RepeatKeyField = { "teller_id:", "cust_type_id:" };
		setRepeatKeyField(RepeatKeyField);
	}

	/**
	 * 根据业务员读取客户类型列表
	 */
	public ArrayList<String> getCustTypeIdList(String sTellerId) {
		ArrayList<String> alCutTypeId = new ArrayList<String>();
		String sKey = sTellerId + ":";
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		// A teller with no rows gives an empty list, never null.
		ArrayList<TabItemBase> alItems = ht.get(sKey);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_teller_cust_type_right t = (t_teller_cust_type_right) alItems.get(i);
				alCutTypeId.add(t.cust_type_id);
			}
			return alCutTypeId;
		} else {
			return alCutTypeId;
		}
	}

	/**
	 * 根据业务员读取客户类型,返回用逗号分割的id字符串
	 */
	public String getCustTypeIds(String sTellerId) {
		String sCutTypeId = "";
		StringBuilder sb = new StringBuilder();
		String sKey = sTellerId + ":";
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		ArrayList<TabItemBase> alItems = ht.get(sKey);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_teller_cust_type_right t = (t_teller_cust_type_right) alItems.get(i);
				sb.append(t.cust_type_id);
				// Every ID, including the last, is followed by a comma, so two types give "A,B,"
				// and no rows give an empty string.
				sb.append(",");
			}
		}
		sCutTypeId = sb.toString();
		return sCutTypeId;
	}

	/**
	 * 根据客户类型ID,读取业务员列表
	 */
	public ArrayList<String> getTellerIdList(String sGradeId) {
		ArrayList<String> alTellerId = new ArrayList<String>();
		// The customer type value is looked up in the same repeat-key table as teller IDs, using
		// the same colon-suffixed key form.
		String sKey = sGradeId + ":";
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		ArrayList<TabItemBase> alItems = ht.get(sKey);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_teller_cust_type_right t = (t_teller_cust_type_right) alItems.get(i);
				// Collects the teller_id of each row filed under that customer type.
				alTellerId.add(t.teller_id);
			}
			return alTellerId;
		} else {
			return alTellerId;
		}
	}

	/**
	 * 根据客户类型ID,读取业务员,返回用逗号分割的id字符串
	 */
	public String getTellerIds(String sGradeId) {
		String sTellerId = "";
		StringBuilder sb = new StringBuilder();
		String sKey = sGradeId + ":";
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		ArrayList<TabItemBase> alItems = ht.get(sKey);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_teller_cust_type_right t = (t_teller_cust_type_right) alItems.get(i);
				sb.append(t.teller_id);
				// This uses the same trailing-comma form as getCustTypeIds, and no rows give an
				// empty string.
				sb.append(",");
			}
		}
		sTellerId = sb.toString();
		return sTellerId;
	}
}
