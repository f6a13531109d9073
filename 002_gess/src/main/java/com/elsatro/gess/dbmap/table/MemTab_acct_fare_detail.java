/*
 * Loads acct_fare_detail into memory with one row per account, product and fare type, and looks a
 * row up by those three values, returning null when none matches.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_acct_fare_detail;

import java.util.Hashtable;

/**
 * 账户费用明细表
 *
 *         key:acct_no+":"+prod_code+":"+fare_type_id+":"
 */
public class MemTab_acct_fare_detail extends MemTabBase {
	public MemTab_acct_fare_detail() {
		String sSql = "select * from acct_fare_detail";
		setSourceSql(sSql);
		String[] sKeyFields = { "acct_no:prod_code:fare_type_id:" };
		setKeyField(sKeyFields);
	}

	/**
	 * 获取投资者的某种产品的某一费用项目
	 * 
	 * @param sAcctNo
	 *            账号
	 * @param sProdCode
	 *            产品代码
	 * @param sFareTypeID
	 *            费用项目
	 * @return 费用明细，不存在时返回null
	 */
	public t_acct_fare_detail getAcctFareDetail(String sAcctNo, String sProdCode, String sFareTypeID) {
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		// Values are joined in spec order with a trailing ':', so A1, P2 and F3 give "A1:P2:F3:".
		String key = sAcctNo + ":" + sProdCode + ":" + sFareTypeID + ":";
		t_acct_fare_detail tafd = (t_acct_fare_detail) ht.get(key);
		if (tafd != null) {
			return tafd;
		} else {
			return null;
		}
	}
}
