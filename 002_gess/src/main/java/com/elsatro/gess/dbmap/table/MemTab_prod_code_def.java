/*
 * Caches prod_code_def rows keyed by prod_code, held in market_id then prod_code order as the
 * query returns them. Single lookups go through the key hash. getMarketID and getVarietyType build
 * on getProdCodeDef and return "" for an unknown code. The list methods copy items into a new list
 * on each call.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_prod_code_def;

import java.util.ArrayList;
import java.util.Hashtable;

public class MemTab_prod_code_def extends MemTabBase {

	public MemTab_prod_code_def() {
		setSourceSql("select * from prod_code_def order by market_id,prod_code");
		setKeyField(new String[] { "prod_code:" });
	}

	public t_prod_code_def getProdCodeDef(String sProdCode) {
		Hashtable hb = getTableItemsByHashtable();
		String key = sProdCode + ":";
		t_prod_code_def tp = (t_prod_code_def) hb.get(key);
		if (tp != null)
			return tp;

		return null;
	}

	/**
	 * Returns "" rather than null for an unknown code, so callers can compare the result without a
	 * null check.
	 */
	public String getMarketID(String sProdCode) {
		t_prod_code_def pcd = getProdCodeDef(sProdCode);
		if (pcd != null)
			return pcd.market_id;

		return "";
	}

	public String getVarietyType(String sProdCode) {
		t_prod_code_def pcd = getProdCodeDef(sProdCode);
		if (pcd != null) {
			return pcd.variety_type;
		}

		return "";
	}

	/**
	 * This is a linear scan. The result keeps query order, so codes within the market stay sorted
	 * by prod_code, and it is empty when nothing matches.
	 */
	public ArrayList<t_prod_code_def> getAllProdCodeByMarketID(String sMarketID) {
		ArrayList<t_prod_code_def> alProdCode = new ArrayList<t_prod_code_def>();
		ArrayList<TabItemBase> alMemData = getTableItemsByArrayList();
		for (int i = 0; i < alMemData.size(); i++) {
			t_prod_code_def tpcd = (t_prod_code_def) alMemData.get(i);
			if (tpcd.market_id.equals(sMarketID)) {
				alProdCode.add(tpcd);
			}
		}

		return alProdCode;
	}

	/**
	 * Returns a new list, so callers can add or remove entries without changing the cached list;
	 * the items themselves are the cached objects.
	 */
	public ArrayList<t_prod_code_def> getAllProdCode(){
		ArrayList<t_prod_code_def> alProdCode = new ArrayList<t_prod_code_def>();
		ArrayList<TabItemBase> alMemData = getTableItemsByArrayList();
		for (int i = 0; i < alMemData.size(); i++) {
			t_prod_code_def tpcd = (t_prod_code_def) alMemData.get(i);
			alProdCode.add(tpcd);
		}

		return alProdCode;
		
	}
}
