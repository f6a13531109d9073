/*
 * Caches settle prices from the last 120 calendar days up to the newest system_stat exch_date,
 * keyed by exch_date and prod_code and ordered newest date first. getProdSettlePrice is an exact
 * key lookup, and getLastSettlePrice relies on that descending order.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_prod_settle_price;

import java.util.ArrayList;
import java.util.Hashtable;

public class MemTab_prod_settle_price extends MemTabBase {
	public MemTab_prod_settle_price() {
		setSourceSql(
				"select * from prod_settle_price where exch_date >= (select to_char(to_date(max(exch_date),'YYYYMMDD')-120,'YYYYMMDD') as min_exch_date from system_stat) order by exch_date desc,prod_code");
		setKeyField(new String[] { "exch_date:prod_code:" });
		
		
	}

	public t_prod_settle_price getProdSettlePrice(String sExchDate, String sProdCode) {
		Hashtable ht = getTableItemsByHashtable();
		String key = sExchDate + ":" + sProdCode + ":";
		return (t_prod_settle_price) ht.get(key);
	}

	/**
	 * Returns the first match in list order, which is the latest non-zero price for the product
	 * dated strictly before sExchDate. Plain string comparison orders correctly because the dates
	 * are YYYYMMDD text.
	 */
	public t_prod_settle_price getLastSettlePrice(String sExchDate, String sProdCode) {
		ArrayList<TabItemBase> al = getTableItemsByArrayList();
		for (int i = 0; i < al.size(); i++) {
			t_prod_settle_price tpsp = (t_prod_settle_price)al.get(i);
			if(tpsp.exch_date.compareTo(sExchDate) < 0 
					&& tpsp.settle_price != 0 
					&& tpsp.prod_code.equals(sProdCode))
				return tpsp;
		}
		return null;
	}
}
