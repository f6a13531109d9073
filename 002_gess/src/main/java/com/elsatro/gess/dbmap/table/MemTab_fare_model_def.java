/*
 * Loads fare_model_def into memory keyed by fare model id and returns one model definition by id.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.t_fare_model_def;

import java.util.Hashtable;

public class MemTab_fare_model_def extends MemTabBase
{

	
	public MemTab_fare_model_def()
	{
		setSourceSql("select * from fare_model_def");
				
		setKeyField(new String[]{"fare_model_id:"});
	}
	
	/**
	 * 从内存表中获取费用模板对象
	 * @param sFareModelID 费用模板ID
	 * @return
	 */
	public t_fare_model_def getFareModelDef(String sFareModelID)
	{
		Hashtable ht = getTableItemsByHashtable();
		
		// The key is the id plus ':'. The method returns null when the model is not loaded.
		String key = sFareModelID + ":";

		t_fare_model_def tf = (t_fare_model_def)ht.get(key);
		if(tf!=null)
		{
			return tf;
		}
		else
		{
			return null;
		}
	}
	

}
