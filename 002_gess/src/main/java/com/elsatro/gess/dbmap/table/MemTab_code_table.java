/*
 * Caches code_table keyed by code type and code id. It returns a single description by key, or
 * every entry or id of one code type by scanning the loaded list.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_code_table;

import java.util.ArrayList;
import java.util.Hashtable;

public class MemTab_code_table extends MemTabBase{
	public MemTab_code_table(){
		setSourceSql( "select * from code_table" );
		setKeyField( new String[]{
			"code_type:code_id:"
		} );
	}
	
	/**
	 * Returns null when the pair is unknown.
	 */
	public String getCodeDesc( String sCodeType, String sCodeID ){
	      Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
	      String key = sCodeType + ":" + sCodeID + ":";
	      t_code_table tct = (t_code_table) ht.get( key );
	      if( tct != null ){
	    	  return tct.code_desc;
	      }else{
	         return null;
	      }
	}
	
	/**
	 * Scans every loaded row, keeping load order, and matches code_type exactly and
	 * case-sensitively. An unknown type gives an empty list.
	 */
	public ArrayList<t_code_table> getCodeTables( String sCodeType ){
		  ArrayList<t_code_table> alResult = new ArrayList<t_code_table>();
		  ArrayList<TabItemBase> al = getTableItemsByArrayList();
		  for( int i = 0; i<al.size(); i++ ){
			  t_code_table tci =(t_code_table) al.get(i);
			  if( tci.code_type.equals(sCodeType) ){
				  alResult.add(tci);
			  }
		  }
		  
		return alResult;  
	}

	/**
	 * The same scan as getCodeTables, but only code_id is collected.
	 */
	public ArrayList<String> getCodeIds( String sCodeType ){
		  ArrayList<String> alResult = new ArrayList<String>();
		  ArrayList<TabItemBase> al = getTableItemsByArrayList();
		  for( int i = 0; i<al.size(); i++ ){
			  t_code_table tci =(t_code_table) al.get(i);
			  if( tci.code_type.equals(sCodeType) ){
				  alResult.add(tci.code_id);
			  }
		  }
		  
		return alResult;  
	}
}
