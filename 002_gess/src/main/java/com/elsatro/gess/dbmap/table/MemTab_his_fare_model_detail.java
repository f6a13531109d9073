/*
 * Finds the historical fare for an account, fare date, fare model, product and fare type, trying
 * three sources in turn. An account-level row from DbMap.memTab_his_acct_fare_detail for that
 * exact date wins. Next comes this table's in-memory cache, and last a database query for the
 * newest model row dated on or before the fare date, which is then cached. When the database has
 * no row, a zero-fare record is returned, so a call that ends without an exception always yields
 * an object.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_his_acct_fare_detail;
import com.elsatro.gess.dbmap.item.t_his_fare_model_detail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

public class MemTab_his_fare_model_detail extends MemTabBase
{

	/**
	 * The method is synchronized, so cache reads and puts into the shared hashtable happen one
	 * call at a time on this instance.
	 */
	public synchronized t_his_fare_model_detail getHisFareModelDetailByExchDate(Connection dbConn,String acct_no,String fare_date,String fare_model_id,String prod_code,String fare_type_id)throws SQLException,GessException
	{
			
		//优先直接定位到his_acct_fare_detail
		t_his_acct_fare_detail hafd = DbMap.memTab_his_acct_fare_detail.getHisAcctFareDetail(fare_date,
				acct_no,
				prod_code,
				fare_type_id );
		
		if(hafd!=null)
		{
			// The result copies fare mode and value from the account row but takes exch_date and
			// fare_model_id from the arguments.
			t_his_fare_model_detail hfmd = new t_his_fare_model_detail();
			hfmd.exch_date = fare_date;
			hfmd.fare_model_id = fare_model_id;
			hfmd.fare_type_id = hafd.fare_type_id;
			hfmd.fare_mode = hafd.fare_mode;
			hfmd.fare_value = hafd.fare_value;
			return hfmd;
		}
		else
		{
		
			Hashtable<String,TabItemBase> ht = getTableItemsByHashtable();
			
			//首先从内存中获取历史费率
			String key = fare_date + ":" +
			             fare_model_id + ":" + 
			             prod_code + ":" + 
			             fare_type_id + ":";
			
			t_his_fare_model_detail fmd = (t_his_fare_model_detail)ht.get(key);
			if(fmd!=null)
			{
				return fmd;
			}
		
			PreparedStatement stmt = null;
			ResultSet rs = null;
			String sSql = "";
			try
			{
				//内存中没取到,则到数据库中取
				sSql = "select * from "
					+"(select * from his_fare_model_detail "+
					" where exch_date<=? "+
					" and fare_model_id=? "+
					" and prod_code=? "+
					" and fare_type_id=? "
					+" order by exch_date desc)"
					+" where rownum <=2";

				CommUtil.WriteLog(2,"取历史费率，Key="+key);
				stmt = dbConn.prepareStatement(sSql);
				stmt.setString(1, fare_date);
				stmt.setString(2, fare_model_id);
				stmt.setString(3, prod_code);
				stmt.setString(4, fare_type_id);
				rs = stmt.executeQuery();
				//只取最近的一条记录
				if(rs.next())
				{
					fmd = new t_his_fare_model_detail();
					fmd.exch_date = CommUtil.getNvlString(rs,"exch_date");
					fmd.fare_model_id = CommUtil.getNvlString(rs,"fare_model_id");
					fmd.prod_code = CommUtil.getNvlString(rs,"prod_code");
					fmd.fare_type_id = CommUtil.getNvlString(rs,"fare_type_id");
					fmd.fare_mode = CommUtil.getNvlString(rs,"fare_mode");
					fmd.fare_value = CommUtil.getNvlString(rs,"fare_value");
					// The row is cached under the requested date's key. A later call for the same
					// date then skips the database even when the row found carries an earlier
					// exch_date, which the returned object keeps.
					ht.put(key,fmd);
				}
				else
				{
					//没有取到相应的费用明细
					CommUtil.writeSystemLog(3,"没有取到相应的费用明细，Key="+key);
					//人为附一个收费为0的缺省记录
					if(fmd==null)
					{
						fmd = new t_his_fare_model_detail();
						fmd.exch_date = fare_date;
						fmd.fare_model_id = fare_model_id;
						fmd.prod_code = prod_code;
						fmd.fare_type_id = fare_type_id;
						fmd.fare_mode = "1";
						fmd.fare_value = "0.0";
					}				
				}	
			}
			finally 
			{
				// The finally block closes the statement and then the result set, even when the
				// query throws.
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
	
	
	
}
