package com.elsatro.gess.common.msg;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.List;

/**
 * 记录集报文：每行为"列名->值"的Hashtable。
 * 文本为ArrayListMsg格式：第一条记录为列名（按名称排序），其后每条记录为一行按列名顺序的值（不含"#"，可作KV报文的一个值）。
 */
public class HashtableMsg extends ArrayList<Hashtable<String, String>> {
	private static final long serialVersionUID = 1L;

	public HashtableMsg() {
		super();
	}

	public HashtableMsg(String sMsg) {
		super();
		ArrayListMsg al = new ArrayListMsg(sMsg);
		if (al.size() == 0) {
			return;
		}
		// A record with no deeper separator arrives as a plain string; asList wraps it as a
		// one-value list.
		List<?> alNames = asList(al.get(0));
		for (int i = 1; i < al.size(); i++) {
			List<?> alValues = asList(al.get(i));
			Hashtable<String, String> ht = new Hashtable<String, String>();
			for (int j = 0; j < alNames.size(); j++) {
				// A row shorter than the header gets "" for the missing columns; extra values
				// beyond the header are dropped.
				ht.put(String.valueOf(alNames.get(j)), j < alValues.size() ? String.valueOf(alValues.get(j)) : "");
			}
			add(ht);
		}
	}

	private static List<?> asList(Object o) {
		if (o instanceof List) {
			return (List<?>) o;
		}
		ArrayListMsg al = new ArrayListMsg();
		al.add(o);
		return al;
	}

	/**
	 * 按排序说明插入一行：sOrder为逗号分隔的"字段 number|varchar asc|desc"，如"branch_level number asc, branch_id varchar asc"；
	 * 相等的行保持加入的先后次序。空的排序说明即追加到末尾。
	 */
	public void add(Hashtable<String, String> ht, String sOrder) {
		String[] arrOrder = (sOrder == null) ? new String[0] : sOrder.split(",");
		int i = size();
		// Scanning from the end stops at the first row not greater than ht, so ht goes after all
		// equal rows. With no order keys compare is 0 and ht is appended. Each insert costs up to
		// one pass over the list.
		while (i > 0 && compare(get(i - 1), ht, arrOrder) > 0) {
			i--;
		}
		add(i, ht);
	}

	/** An empty value sorts as 0 for "number" and as "" for "varchar". */
	private static int compare(Hashtable<String, String> ht1, Hashtable<String, String> ht2, String[] arrOrder) {
		for (int i = 0; i < arrOrder.length; i++) {
			// A key with no type compares as text; one with no direction sorts ascending, so
			// "branch_id" alone means varchar asc.
			String[] arrItem = arrOrder[i].trim().split("\\s+");
			if (arrItem[0].length() == 0) {
				continue;
			}
			String s1 = ht1.containsKey(arrItem[0]) ? ht1.get(arrItem[0]) : "";
			String s2 = ht2.containsKey(arrItem[0]) ? ht2.get(arrItem[0]) : "";
			int iResult;
			if (arrItem.length > 1 && arrItem[1].equalsIgnoreCase("number")) {
				// Non-numeric text in a "number" key throws NumberFormatException from BigDecimal.
				iResult = new BigDecimal(s1.trim().length() == 0 ? "0" : s1.trim())
						.compareTo(new BigDecimal(s2.trim().length() == 0 ? "0" : s2.trim()));
			} else {
				iResult = s1.compareTo(s2);
			}
			if (arrItem.length > 2 && arrItem[2].equalsIgnoreCase("desc")) {
				iResult = -iResult;
			}
			if (iResult != 0) {
				return iResult;
			}
		}
		return 0;
	}

	@Override
	public String toString() {
		if (size() == 0) {
			return "";
		}
		TreeSet<String> hsNames = new TreeSet<String>();	// columns in name order, so equal rows give equal text
		for (Hashtable<String, String> ht : this) {
			hsNames.addAll(ht.keySet());
		}
		ArrayListMsg al = new ArrayListMsg();
		ArrayListMsg alNames = new ArrayListMsg();
		alNames.addAll(hsNames);
		al.add(alNames);
		for (Hashtable<String, String> ht : this) {
			ArrayListMsg alValues = new ArrayListMsg();
			for (String sName : hsNames) {
				String sValue = ht.get(sName);
				// A row lacking a column writes "", so every value record has as many entries as
				// the header.
				alValues.add(sValue == null ? "" : sValue);
			}
			al.add(alValues);
		}
		return al.toString();
	}
}
