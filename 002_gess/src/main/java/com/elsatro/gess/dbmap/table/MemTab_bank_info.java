/*
 * Caches the whole bank_info table in memory, keyed by bank_no, and looks banks up by number.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_bank_info;

import java.util.Hashtable;

public class MemTab_bank_info extends MemTabBase{
	public MemTab_bank_info(){
		setSourceSql( "select * from bank_info" );
		setKeyField( new String[]{
			"bank_no:"
		} );
	}
	
	/**
	 * The trailing colon matches the "bank_no:" key pattern. Returns null when the bank is not
	 * loaded.
	 */
	public t_bank_info getBankInfo( String sBankNo ){
	      Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
	      String key = sBankNo+":";
	      t_bank_info tbi = (t_bank_info) ht.get( key );
	      if( tbi != null ){
	    	  return tbi;
	      }else{
	         return null;
	      }
	}
}
