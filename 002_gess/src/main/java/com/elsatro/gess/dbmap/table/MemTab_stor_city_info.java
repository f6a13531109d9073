/*
 * Loads stor_city_info rows into groups keyed by city_code, reading a null is_default_stor as "0".
 * getStorCityInfo copies one city's group of store rows into a new list, which is empty when the
 * city has none.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_stor_city_info;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 按城市代码分组的仓库信息，静态表
 * 
 */
public class MemTab_stor_city_info extends MemTabBase {

	public MemTab_stor_city_info() {
		setSourceSql("select a.stor_id,a.city_code,nvl(a.is_default_stor,'0') as is_default_stor from stor_city_info a ");
		// No unique key field is set here; the lookup below reads only the repeat hash, e.g. city
		// "C1" under "C1:".
		setRepeatKeyField(new String[] { "city_code:" });
	}

	public ArrayList<t_stor_city_info> getStorCityInfo(String sCityCode) {
		ArrayList<t_stor_city_info> alSci = new ArrayList<t_stor_city_info>();
		String key = sCityCode + ":";
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		ArrayList<TabItemBase> alItems = ht.get(key);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_stor_city_info t = (t_stor_city_info) alItems.get(i);
				alSci.add(t);
			}
			return alSci;
		}
		return alSci;
	}
}
