/*
 * Returns the historical warehouse fare for a fare model, date, storage location, variety and fare
 * type, using an in-memory cache in front of his_wh_fare_model_detail. A cache miss runs a query
 * for the newest row dated on or before the given date and caches that row under the requested
 * key. When no such row exists, the method returns null and caches nothing.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_his_wh_fare_model_detail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * 历史仓储费用
 * 
 *
 */
public class MemTab_his_wh_fare_model_detail extends MemTabBase
{
	public t_his_wh_fare_model_detail getHisWhFareModelDetail(Connection dbConn,
			String fare_model_id,
			String fare_date,
			String stor_id,
			String variety_id,
			String wh_fare_type_id) throws GessException,SQLException,Exception
	{
		Hashtable<String,TabItemBase> ht = getTableItemsByHashtable();
		
		//首先从内存中获取
		String sKey = 
			fare_model_id + ":" +
			fare_date + ":" +
			stor_id + ":" +
			variety_id + ":" + wh_fare_type_id + ":";
	
		t_his_wh_fare_model_detail fmd = (t_his_wh_fare_model_detail)ht.get(sKey);
		if(fmd!=null)
		{
			return fmd;
		}
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sSql = "";
		try
		{
			//取不晚于该日期的最近一个值
			sSql = 
				" select * from  " +
				"(" +
				"       select * from his_wh_fare_model_detail " +
				"        where exch_date <= ? " +
				"      and fare_type_id = ? " +
				"      and stor_id = ? " +
				"      and fare_model_id = ? " +
				"      and variety_id = ? " +
				"     order by exch_date desc " +
				" ) where rownum <= 2 ";		

			CommUtil.WriteLog(2,"取历史仓储费率，Key="+sKey);
			
			stmt = dbConn.prepareStatement(sSql);
			// The bind order follows the placeholders in the SQL, not the argument or key order:
			// date, fare type, storage, model, variety.
			stmt.setString(1, fare_date);
			stmt.setString(2, wh_fare_type_id);
			stmt.setString(3, stor_id);
			stmt.setString(4, fare_model_id);
			stmt.setString(5, variety_id);
			rs = stmt.executeQuery();
			// Only the first row read is kept, which is the newest date not after fare_date, even
			// though the query allows up to two.
			if(rs.next())
			{
				fmd = new t_his_wh_fare_model_detail();
				fmd.exch_date = CommUtil.getNvlString(rs,"exch_date");
				fmd.fare_model_id = CommUtil.getNvlString(rs,"fare_model_id");
				fmd.stor_id = CommUtil.getNvlString(rs,"stor_id");
				fmd.variety_id = CommUtil.getNvlString(rs,"variety_id");				
				fmd.fare_type_id = CommUtil.getNvlString(rs,"fare_type_id");
				fmd.fare_mode = CommUtil.getNvlString(rs,"fare_mode");
				fmd.fare_value = CommUtil.getNvlString(rs,"fare_value");				
				// The row is stored under the requested date's key, so a repeat call for that date
				// is served from memory even if the row's exch_date is earlier.
				ht.put(sKey,fmd);
			}
			else
			{
				// Unlike the non-warehouse history lookup, no zero fare is built here, so the
				// caller gets null. The finally block still closes the statement and result set.
				return null;
			}
		}
		finally 
		{
			if (stmt != null)
			{
				stmt.close();
			}
			if (rs != null)
			{
				rs.close();
			}				
		}
		return fmd;
	}
}
