/*
 * Caches the wh_fare_model_detail table under a four-part key of fare model, storage, variety and
 * fare type, and returns the detail row for one such combination, or null when it is absent.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.item.t_wh_fare_model_detail;

import java.sql.SQLException;
import java.util.Hashtable;

/**
 * 仓储费率详细缓存
 */
public class MemTab_wh_fare_model_detail extends MemTabBase {

	public MemTab_wh_fare_model_detail() {
		setSourceSql("select * from wh_fare_model_detail");
		String[] sKeyField = { "fare_model_id:stor_id:variety_id:fare_type_id:" };
		setKeyField(sKeyField);
	}

	/**
	 * 根据fare_model_id,stor_id,variety_id,fare_type_id读取从仓储费率模型详细属性,如果取不到则返回空
	 *
	 */
	public t_wh_fare_model_detail getWhFareModelDetail(String fare_model_id, String stor_id, String variety_id,
			String wh_fare_type_id) throws GessException, SQLException, Exception {
		Hashtable ht = getTableItemsByHashtable();
		// The arguments must follow the key pattern's order: fare model, storage, variety, then
		// fare type, each followed by a colon.
		String sKey = fare_model_id + ":" + stor_id + ":" + variety_id + ":" + wh_fare_type_id + ":";
		t_wh_fare_model_detail fmd = (t_wh_fare_model_detail) ht.get(sKey);
		if (fmd != null)
			return fmd;
		else
			return null;

	}

}
