/*
 * Caches the system_para table keyed by parameter ID and reads parameter values as strings,
 * booleans or numbers. Every typed reader goes through the one-argument getParaValue, so it sees
 * trimmed text. A typed reader that takes a default returns it only when the ID has no row.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_system_para;

import java.util.Hashtable;

/**
 * 系统参数缓存
 */
public class MemTab_system_para extends MemTabBase {

	public MemTab_system_para() {
		setSourceSql("select * from system_para");
		String[] KeyField = { "para_id:" };
		setKeyField(KeyField);
	}

	/**
	 * 根据参数ID,取参数值
	 */
	public String getParaValue(String sParaID) {
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		t_system_para tsp = (t_system_para) ht.get(sParaID + ":");
		if (tsp != null)
			return tsp.para_value.trim();
		else {
			return null;
		}

	}

	/**
	 * 根据参数ID,取参数值 当取不到参数值时,取缺省值
	 */
	public String getParaValue(String sParaID, String sDefaultValue) {
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		t_system_para tsp = (t_system_para) ht.get(sParaID + ":");
		// Unlike the one-argument form, a found value is returned untrimmed here.
		if (tsp != null)
			return tsp.para_value;
		else {
			return sDefaultValue;
		}
	}

	/**
	 * 根据参数ID,取参数值,boolean类型
	 */
	public boolean getParaValueForBoolean(String sParaID) {
		String sParaValue = getParaValue(sParaID);
		// A case-insensitive "true" or "1" gives true; any other value, or a missing row, gives
		// false.
		if (sParaValue != null && (sParaValue.equalsIgnoreCase("true") || sParaValue.equalsIgnoreCase("1")))
			return true;
		else
			return false;
	}

	/**
	 * 根据参数ID,取参数值,当取不到参数值时,取缺省值
	 */
	public boolean getParaValueForBoolean(String sParaID, boolean bDefualtValue) {
		String sParaValue = getParaValue(sParaID);
		// A value that is present but not recognised, such as "yes", gives false rather than the
		// default.
		if (sParaValue != null) {
			if (sParaValue.equalsIgnoreCase("true") || sParaValue.equalsIgnoreCase("1"))
				return true;
			else
				return false;
		} else
			return bDefualtValue;
	}

	/**
	 * 根据参数ID,取参数值,double类型
	 */
	public double getParaValueForDouble(String sParaID, double dDefaultValue) {
		String sParaValue = getParaValue(sParaID);
		// A value that is present but not a valid number makes parseDouble throw
		// NumberFormatException instead of returning the default.
		if (sParaValue != null)
			return Double.parseDouble(sParaValue);
		else
			return dDefaultValue;
	}

	/**
	 * 根据参数ID,取参数值,int类型
	 */
	public int getParaValueForInteger(String sParaID, int iDefaultValue) {
		String sParaValue = getParaValue(sParaID);
		// Text that is not an integer, such as "1.5", throws NumberFormatException.
		if (sParaValue != null)
			return Integer.parseInt(sParaValue);
		else
			return iDefaultValue;
	}

	/**
	 * 根据参数ID,取参数值,long类型
	 */
	public long getParaValueForLong(String sParaID, int lDefaultValue) {
		String sParaValue = getParaValue(sParaID);
		if (sParaValue != null)
			return Long.parseLong(sParaValue);
		else
			return lDefaultValue;
	}

}
