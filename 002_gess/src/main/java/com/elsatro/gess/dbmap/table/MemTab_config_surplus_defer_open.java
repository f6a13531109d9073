/*
 * Keeps config_surplus_defer_open rows in memory and decides whether a customer may open deferred
 * positions. Despite its name, getConfigSurplusCheck returns rows of this table. isAllowDeferOpen
 * fetches the customer's type and grade from DbMap.memTab_cust_info and probes five keys from most
 * to least specific. The first row found decides the result.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_surplus_defer_open;
import com.elsatro.gess.dbmap.item.t_cust_info;

import java.util.Hashtable;

/**
 * ClassName: < 配置延期开仓权限>
 */
public class MemTab_config_surplus_defer_open extends MemTabBase {

	public MemTab_config_surplus_defer_open() {
		super();
		setSourceSql("select acct_no,acct_type,grade_id,check_flag from config_surplus_defer_open");
		// The three-part colon-terminated key spec must match the key that getConfigSurplusCheck
		// builds.
		setKeyField(new String[] { "acct_no:acct_type:grade_id:" });
	}

	/**
	 * 获取延期开仓配置信息
	 *
	 * @param sAcctNo
	 * @param AcctType
	 * @param sGradeId
	 * @return t_config_surplus_defer_open
	 */
	public t_config_surplus_defer_open getConfigSurplusCheck(String sAcctNo, String AcctType, String sGradeId) {
		t_config_surplus_defer_open tc = null;
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		String key = sAcctNo + ":" + AcctType + ":" + sGradeId + ":";
		tc = (t_config_surplus_defer_open) ht.get(key);
		if (tc != null)
			return tc;
		else
			return null;
	}

	/**
	 * 判断当前客户是否允许延期开仓
	 *
	 * @param sAcctNo
	 * @return
	 * @throws GessException
	 */
	public boolean isAllowDeferOpen(String sAcctNo) throws GessException {
		t_config_surplus_defer_open tcsdo = null;
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
		if (tci == null){
			// Unknown accounts fail with HJ1001 instead of being refused quietly.
			throw new GessException(GessErrCode.HJ1001, "客户号[" + sAcctNo + "]不存在");
		}
		// Probe order is the account row, type plus grade, type alone, grade alone, then all "X".
		// Once a row exists, its flag alone decides, so a more specific "0" hides a generic "1".
		tcsdo = getConfigSurplusCheck(sAcctNo, "XX", "XXXXXX");
		if (tcsdo != null) {
			// Any check_flag other than exactly "1", including null, means not allowed.
			if ("1".equals(tcsdo.check_flag))
				return true;
			else
				return false;
		}

		tcsdo = getConfigSurplusCheck("XXXXXXXX", tci.acct_type, tci.grade_id);
		if (tcsdo != null) {
			if ("1".equals(tcsdo.check_flag))
				return true;
			else
				return false;
		}

		tcsdo = getConfigSurplusCheck("XXXXXXXX", tci.acct_type, "XXXXXX");
		if (tcsdo != null) {
			if ("1".equals(tcsdo.check_flag))
				return true;
			else
				return false;
		}

		tcsdo = getConfigSurplusCheck("XXXXXXXX", "XX", tci.grade_id);
		if (tcsdo != null) {
			if ("1".equals(tcsdo.check_flag))
				return true;
			else
				return false;
		}

		// This fully generic row applies only when every more specific probe found nothing.
		tcsdo = getConfigSurplusCheck("XXXXXXXX", "XX", "XXXXXX");
		if (tcsdo != null) {
			if ("1".equals(tcsdo.check_flag))
				return true;
			else
				return false;
		}

		// With no matching row at any level, deferred opening is refused.
		return false;
	}
}
