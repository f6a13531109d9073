/*
 * Keeps config_stor_over rows in memory, keyed by account number, account type, grade and variety.
 * getStorOverValue resolves a customer's maximum amount for a variety through ten probes of
 * getConfigStorOver, from the account's own row down to the fully generic row. It uses the
 * customer's type and grade taken from DbMap.memTab_cust_info. When nothing matches, it returns 0.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_stor_over;
import com.elsatro.gess.dbmap.item.t_cust_info;

import java.util.Hashtable;

/**
 * ClassName: < 配置存超信息> 
 */
public class MemTab_config_stor_over extends MemTabBase {
	public MemTab_config_stor_over() {
		super();
		setSourceSql("select acct_no,acct_type,grade_id,variety_id,max_amount from config_stor_over");
		// The four-part key here must stay in step with the concatenation in getConfigStorOver,
		// including the trailing colon.
		setKeyField(new String[] { "acct_no:acct_type:grade_id:variety_id:" });
	}

	public t_config_stor_over getConfigStorOver(String sAcctNo, String AcctType, String sGradeId, String sVarietyID) {
		t_config_stor_over tc = null;
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		String key = sAcctNo + ":" + AcctType + ":" + sGradeId + ":" + sVarietyID + ":";
		tc = (t_config_stor_over) ht.get(key);
		if (tc != null)
			return tc;
		else
			return null;
	}

	/**
	 * 按客户号、客户类型与等级、品种逐级查找最大存超数量，未配置时返回0
	 */
	public double getStorOverValue(String sAcctNo, String sVarietyID) throws GessException {
		t_config_stor_over tcso = null;
		// A missing customer raises HJ1001 instead of returning the 0 default.
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
		if (tci == null)
			throw new GessException(GessErrCode.HJ1001, "客户号[" + sAcctNo + "]不存在");
		// At each level the exact variety is tried before "XXX", and the levels run from the
		// account, to type plus grade, type alone, grade alone, and fully generic. For example, a
		// row (acct, "XX", "XXXXXX", "XXX") wins over a type-plus-grade row for the exact variety,
		// because account-level probes come first.
		tcso = getConfigStorOver(sAcctNo, "XX", "XXXXXX", sVarietyID);
		if (tcso != null)
			return tcso.max_amount;
		tcso = getConfigStorOver(sAcctNo, "XX", "XXXXXX", "XXX");
		if (tcso != null)
			return tcso.max_amount;
		tcso = getConfigStorOver("XXXXXXXX", tci.acct_type, tci.grade_id, sVarietyID);
		if (tcso != null)
			return tcso.max_amount;
		tcso = getConfigStorOver("XXXXXXXX", tci.acct_type, tci.grade_id, "XXX");
		if (tcso != null)
			return tcso.max_amount;
		tcso = getConfigStorOver("XXXXXXXX", tci.acct_type, "XXXXXX", sVarietyID);
		if (tcso != null)
			return tcso.max_amount;
		tcso = getConfigStorOver("XXXXXXXX", tci.acct_type, "XXXXXX", "XXX");
		if (tcso != null)
			return tcso.max_amount;
		tcso = getConfigStorOver("XXXXXXXX", "XX", tci.grade_id, sVarietyID);
		if (tcso != null)
			return tcso.max_amount;
		tcso = getConfigStorOver("XXXXXXXX", "XX", tci.grade_id, "XXX");
		if (tcso != null)
			return tcso.max_amount;
		tcso = getConfigStorOver("XXXXXXXX", "XX", "XXXXXX", sVarietyID);
		if (tcso != null)
			return tcso.max_amount;
		tcso = getConfigStorOver("XXXXXXXX", "XX", "XXXXXX", "XXX");
		if (tcso != null)
			return tcso.max_amount;
		// 0 is returned only when all ten keys are absent, which callers cannot tell apart from a
		// configured amount of 0.
		return 0;
	}
}
