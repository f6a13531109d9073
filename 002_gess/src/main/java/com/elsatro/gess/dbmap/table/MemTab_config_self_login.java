/*
 * Loads config_self_login rows into memory and returns the row that exactly matches an account
 * number, account type and grade, or null; no fallback to more generic rows happens here.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_self_login;

import java.util.Hashtable;

/**  
 * ClassName: MemTab_config_self_login.java 
 */
public class MemTab_config_self_login extends MemTabBase{
	
	public MemTab_config_self_login(){
		setSourceSql("select acct_no,acct_type,grade_id,self_login from config_self_login");
		setKeyField(new String[]{"acct_no:acct_type:grade_id:"});  
	}

	/** 
	 * @Description 按客户号、客户类型与等级获取自助登录配置
	 */
	public t_config_self_login getConfigSelfLogin(String sAcctNo,
	        String AcctType,String sGradeId )
	{
		t_config_self_login tc = null;  
		Hashtable<String,TabItemBase> ht = getTableItemsByHashtable();
		// This key has the same colon-terminated shape as the key spec set in the constructor, so
		// all three parts must match a loaded row exactly.
		String key = sAcctNo+":"+AcctType+":"+sGradeId+":";
		tc = (t_config_self_login)ht.get(key);
		if (tc != null)
			return tc;
		else
			return null;
	}
}
