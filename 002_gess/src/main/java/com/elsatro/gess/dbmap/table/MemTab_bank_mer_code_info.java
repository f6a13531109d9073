/*
 * Caches bank_info merchant codes keyed by bank number and merchant code, and returns a whole
 * entry or just its bk_account.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_bank_mer_code_info;

import java.util.Hashtable;

public class MemTab_bank_mer_code_info extends MemTabBase{
	public MemTab_bank_mer_code_info(){
		setSourceSql( "select * from bank_mer_code_info" );
		setKeyField( new String[]{
			"bank_no:bk_mer_code:"
		} );
	}
	
	public t_bank_mer_code_info getBankMerCodeInfo( String sBankNo, String sMerCode ){
	      Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
	      // Both parts are colon-terminated in the same order as the key pattern, so the bank
	      // number must come first.
	      String key = sBankNo+":"+sMerCode+":";
	      t_bank_mer_code_info tbmci = (t_bank_mer_code_info) ht.get( key );
	      if( tbmci != null ){
	    	  return tbmci;
	      }else{
	         return null;
	      }
	}
	
	/**
	 * Returns an empty string, not null, when no entry exists for that bank and merchant code.
	 */
	public String getBkAccountNo( String sBankNo, String sMerCode ){
	      t_bank_mer_code_info tbmci = getBankMerCodeInfo( sBankNo, sMerCode );
	      if( tbmci != null ){
	    	  return tbmci.bk_account;
	      }else{
	         return "";
	      }
	}
}
