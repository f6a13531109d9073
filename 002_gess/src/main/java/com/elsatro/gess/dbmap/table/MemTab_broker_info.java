/*
 * Caches broker_info keyed by broker_id and looks brokers up by id.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_broker_info;

import java.util.Hashtable;

public class MemTab_broker_info extends MemTabBase
{
	public MemTab_broker_info()
	{
		setSourceSql("select broker_id,broker_name,bank_no,branch_id,cert_type,cert_num from broker_info");
		setKeyField(new String[] { "broker_id:" });
	}

	/**
	 * The key gets a trailing colon to match "broker_id:"; returns null when the broker is not
	 * loaded.
	 */
	public t_broker_info getBrokerInfo(String sBrokerId)
	{
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		String key = sBrokerId + ":";
		t_broker_info tbi = (t_broker_info) ht.get(key);
		if (tbi != null)
		{
			return tbi;
		}
		else
		{
			return null;
		}
	}

}
