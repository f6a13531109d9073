/*
 * Loads config_stor_right rows into memory and returns the one row that exactly matches account
 * number, account type, grade and product code, or null when that combination was not loaded.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_config_stor_right;

import java.util.Hashtable;

/**  
 * ClassName:  < 配置存储权限信息> 
 */
public class MemTab_config_stor_right extends MemTabBase{
	
	public MemTab_config_stor_right(){
		setSourceSql("select acct_no,acct_type,grade_id,prod_code,is_allow from config_stor_right");
		setKeyField(new String[]{"acct_no:acct_type:grade_id:prod_code:"});  
	}

	/** 
	 * @Description 按客户号、客户类型、等级与商品代码获取权限配置
	 */
	public t_config_stor_right getConfigStorRight(String sAcctNo,
	        String AcctType,String sGradeId,String sProdCode)
	{
		t_config_stor_right tc = null;  
		Hashtable<String,TabItemBase> ht = getTableItemsByHashtable();
		// The colon-joined key mirrors the four-field key spec in the constructor, so a lookup
		// succeeds only when every part matches exactly.
		String key = sAcctNo+":"+AcctType+":"+sGradeId+":"+sProdCode+":";
		tc = (t_config_stor_right)ht.get(key);
		if (tc != null)
			return tc;
		else
			return null;
	}
}
