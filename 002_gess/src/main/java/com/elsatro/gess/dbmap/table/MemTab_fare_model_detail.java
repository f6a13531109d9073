/*
 * Resolves the fare rule for a fare model, product and fare type from fare_model_detail held in
 * memory. The three-argument getFareModelDetail is a plain key lookup. The four-argument version
 * first checks the account-specific fare in DbMap.memTab_acct_fare_detail, then falls back to the
 * model lookup, then to a zero fare, so it never returns null.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_acct_fare_detail;
import com.elsatro.gess.dbmap.item.t_fare_model_detail;

import java.util.Hashtable;

public class MemTab_fare_model_detail extends MemTabBase
{

	
	public MemTab_fare_model_detail()
	{
		setSourceSql("select * from fare_model_detail");
				
		setKeyField(new String[]{"fare_model_id:prod_code:fare_type_id:"});
	}
	
	/**
	 * 从内存表中获取费用模板明细对象
	 * @param sFareModelId 费用模板ID
	 * @return
	 */
	public t_fare_model_detail  getFareModelDetail(String sFareModelId,
			String sProdCode,
			String sFareTypeId)
	{
		Hashtable<String,TabItemBase> ht = getTableItemsByHashtable();
		
		// The key order is model, product, fare type, each followed by ':', matching the single
		// key field set in the constructor.
		String key = sFareModelId + ":" +
		             sProdCode + ":" + 
		             sFareTypeId + ":";

		t_fare_model_detail tf = (t_fare_model_detail)ht.get(key);
		if(tf!=null)
		{
			return tf;
		}
		else
		{
			return null;
		}		
	}
	
	
	public t_fare_model_detail getFareModelDetail(String sAcctNo, 
			String sFareModelId, 
			String sProdCode, 
			String sFareTypeId)
	{
		t_fare_model_detail tfmd = null;
		//acct_fare_detail的优先级比fare_model_detail的优先级高
		t_acct_fare_detail tafd = null;
		// An account-level row overrides the model. Its fare_mode and fare_value are copied into a
		// new detail object, while the id fields are filled from the arguments.
		tafd = DbMap.memTab_acct_fare_detail.getAcctFareDetail(sAcctNo,
				sProdCode,
				sFareTypeId);
		if(tafd!=null)
		{
			tfmd = new t_fare_model_detail();
			//丑化一下,呵呵
			tfmd.fare_model_id = sFareModelId;
			tfmd.prod_code = sProdCode;
			tfmd.fare_type_id = sFareTypeId;
			//实际关心的
			tfmd.fare_mode = tafd.fare_mode;
			tfmd.fare_value = tafd.fare_value;
		}
		else
		{
			tfmd = getFareModelDetail(sFareModelId, 
					sProdCode, 
					sFareTypeId);
			// With neither an account row nor a model row, a record with fare_mode "1" and
			// fare_value "0.0" is built, so callers always get an object to charge from.
			if(tfmd==null)
			{
			    //系统中没有这个费用项目，缺省认为是该费用项目收费为0
				tfmd = new t_fare_model_detail();
				//丑化一下,呵呵
				tfmd.fare_model_id = sFareModelId;
				tfmd.prod_code = sProdCode;
				tfmd.fare_type_id = sFareTypeId;
				//实际关心的
				tfmd.fare_mode = "1";
				tfmd.fare_value = "0.0";
			}	
		}
		return tfmd;
	}
	
		

}
