/*
 * Caches the system_stat table newest exchange date first, keyed by exchange date. The positional
 * readers depend on that descending order: index 0 is the current day and index 1 the day before
 * it. The date-keyed reader uses the hashtable instead.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_system_stat;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 系统状态缓存 按交易日期从后向前排序,首记录为当前日期
 */
public class MemTab_system_stat extends MemTabBase {

	public MemTab_system_stat() {
		setSourceSql("select * from system_stat order by exch_date desc");
		String[] keyField = { "exch_date:" };
		setKeyField(keyField);
	}

	/**
	 * 取当前交易时间
	 */
	public t_system_stat getSystemStat() {
		ArrayList<TabItemBase> al = getTableItemsByArrayList();
		// 只取第1个
		if (al.size() > 0) {
			return (t_system_stat) al.get(0);
		}

		return null;
	}

	/**
	 * 取上次交易日记录
	 */
	public t_system_stat getLastSystemStat() {
		ArrayList<TabItemBase> al = getTableItemsByArrayList();
		// 只取第2个
		if (al.size() > 1) {
			return (t_system_stat) al.get(1);
		}

		return null;
	}

	/**
	 * 取指定交易时间
	 */
	public t_system_stat getSystemStat(String sExchDate) {
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		return (t_system_stat) ht.get(sExchDate + ":");
	}

	/**
	 * 根据交易日期,取上一交易日
	 */
	public t_system_stat getLastSystemStat(String sExchDate) {
		ArrayList<TabItemBase> al = getTableItemsByArrayList();
		for (int i = 0; i < al.size(); i++) {
			// The list is in descending order, so the entry after a match is the previous exchange
			// day; the oldest date, or an unknown one, gives null.
			t_system_stat tss = (t_system_stat) al.get(i);
			if (tss.exch_date.equals(sExchDate)) {
				int iLastIndex = i + 1;
				if (al.size() > iLastIndex) {
					return (t_system_stat) al.get(iLastIndex);
				}
			}
		}

		return null;
	}

	/**
	 * 根据交易日期区间,取交易日天数: <br>
	 * sStartExchDate<sEndExchDate
	 */
	public int getIntervalExchDate(String sStartExchDate, String sEndExchDate) {
		int iIntervalDate = 0;
		ArrayList<TabItemBase> al = getTableItemsByArrayList();

		for (int i = 0; i < al.size(); i++) {
			t_system_stat tss = (t_system_stat) al.get(i);
			// Counts days strictly after the start and up to and including the end. Dates are
			// compared as strings, so they must share one fixed-width format. With rows D>C>B>A,
			// start A and end D count B, C and D, which gives 3.
			if (tss.exch_date.compareTo(sStartExchDate) > 0 && tss.exch_date.compareTo(sEndExchDate) <= 0) {
				iIntervalDate = iIntervalDate + 1;
			}

		}

		return iIntervalDate;

	}

}
