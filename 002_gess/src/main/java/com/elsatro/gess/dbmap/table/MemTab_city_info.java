/*
 * Caches city_info keyed by city_code and looks cities up by code.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_city_info;

import java.util.Hashtable;

public class MemTab_city_info extends MemTabBase{
	public MemTab_city_info(){
		setSourceSql( "select * from city_info" );
		setKeyField( new String[]{
			"city_code:"
		} );
	}
	
	/**
	 * The colon-terminated key matches "city_code:"; returns null for an unknown code.
	 */
	public t_city_info getCityInfo( String sCityCode ){
	      Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
	      String key = sCityCode+":";
	      t_city_info tci = (t_city_info) ht.get( key );
	      if( tci != null ){
	    	  return tci;
	      }else{
	         return null;
	      }
	}
}
