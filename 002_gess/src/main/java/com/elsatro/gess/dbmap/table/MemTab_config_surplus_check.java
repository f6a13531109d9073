/*
 * Keeps config_surplus_check rows in memory and decides whether a customer's surplus check switch
 * is on. isCheckSurplus looks up the customer's type and grade in DbMap.memTab_cust_info. It then
 * probes getConfigSurplusCheck from the account-specific row to the fully generic row. The first
 * row found settles the answer, and false is the default.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_surplus_check;
import com.elsatro.gess.dbmap.item.t_cust_info;

import java.util.Hashtable;

/**  
 * ClassName:  < 配置保证金检查> 
 */
public class MemTab_config_surplus_check extends MemTabBase{
	
	public MemTab_config_surplus_check(){
		setSourceSql("select acct_no,acct_type,grade_id,check_flag from config_surplus_check");
		// getConfigSurplusCheck builds its key in this same field order with colons, so both must
		// change together.
		setKeyField(new String[]{"acct_no:acct_type:grade_id:"});  
	}

	/** 
	 * @Description 获取保证金检查信息
	 * @param sAcctNo
	 * @param AcctType
	 * @param sGradeId
	 * @return t_config_surplus_check
	 */
	public t_config_surplus_check getConfigSurplusCheck(String sAcctNo,
	        String AcctType,String sGradeId)
	{
		t_config_surplus_check tc = null;  
		Hashtable<String,TabItemBase> ht = getTableItemsByHashtable();
		String key = sAcctNo+":"+AcctType+":"+sGradeId+":";
		tc = (t_config_surplus_check)ht.get(key);
		if (tc != null)
			return tc;
		else
			return null;
	}
	
	
	/** 
	 * @Description 判断当前客户的保证金检查开关是否为开启状态
	 * @param sAcctNo
	 * @return boolean
	 * @throws GessException
	 */
	public boolean isCheckSurplus(String sAcctNo)throws GessException{
		t_config_surplus_check tcsc = null;
		// An account not in the customer cache raises HJ1001 rather than falling through to false.
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
		if(tci == null)
			throw new GessException(GessErrCode.HJ1001,
					"客户号["+sAcctNo+"]不存在");
		// The first existing row decides even when its flag is not "1". For example, an account
		// row with check_flag "0" returns false even if the fully generic row has "1".
		tcsc = getConfigSurplusCheck(sAcctNo,"XX","XXXXXX");
		if (tcsc != null){
			// Only the exact string "1" turns the check on; null or any other value reads as off.
			if ("1".equals(tcsc.check_flag))
				return true;
			else
				return false;
		}
		
		tcsc = getConfigSurplusCheck("XXXXXXXX",tci.acct_type,tci.grade_id);
		if (tcsc != null){
			if ("1".equals(tcsc.check_flag))
				return true;
			else
				return false;
		}
		
		tcsc = getConfigSurplusCheck("XXXXXXXX",tci.acct_type,"XXXXXX");
		if (tcsc != null){
			if ("1".equals(tcsc.check_flag))
				return true;
			else
				return false;
		}
		
		tcsc = getConfigSurplusCheck("XXXXXXXX","XX",tci.grade_id);
		if (tcsc != null){
			if ("1".equals(tcsc.check_flag))
				return true;
			else
				return false;
		}
		
		// The fully generic row is the last probe, reached only after the account,
		// type-plus-grade, type and grade probes all miss.
		tcsc = getConfigSurplusCheck("XXXXXXXX","XX","XXXXXX");
		if (tcsc != null){
			if ("1".equals(tcsc.check_flag))
				return true;
			else
				return false;
		}
		
		// False when no level of the table has a row for this customer.
		return false;
	}
}
