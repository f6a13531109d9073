/*
 * Every five seconds after it is first used, this timer moves this application's history-sync
 * status in system_para from "start" to "runing", but only while no transaction holds a
 * history-side connection. TransConnectionManager refuses new history connections while the status
 * is "start" or "runing", so the switch happens only once the in-use count reaches zero.
 */
package com.elsatro.gess.trans;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.common.timer.GessTimerManager;
import com.elsatro.gess.common.timer.IGessTimerTask;
import com.elsatro.gess.dbmap.DbMap;

import java.sql.Connection;
import java.sql.Statement;

/**
 * 历史端连接池定时器
 *
 */
public class HisDbPoolTimer implements IGessTimerTask
{
	private static HisDbPoolTimer instance = null;
	
	private HisDbPoolTimer()
	{
	}
	
	/**
	 * The singleton is created and registered with the nicety timer manager once. Later calls,
	 * including the call made on every getTransConnection, return the same instance and add no
	 * timers.
	 */
	public static synchronized HisDbPoolTimer getInstance()
	{
		if( instance == null )
		{
			instance = new HisDbPoolTimer();
			GessTimerManager.getNicetyInstance().addTimer(instance, 5 * 1000, 5 * 1000 );
		}
		return instance;
	}
	
	public void startTimer()   // 定时器已在 getInstance 中注册，此处无需处理
	{
		
	}

	public void onTimeOut() 
	{
		Connection dbConn = null;
		Statement stmt = null;
		String sql = "";
        try
        {
        	int iUseHisDbCount = TransConnectionManager.getUseHisDBCount();
        	// A missing parameter yields the text "null", so equals below never sees a Java null.
        	String sDBSyncStatus = DbMap.memTab_system_para.getParaValue("DBSyncGessServerStatus" + Constant.CFG_APPLICATION_CODE, "null");
        	// Both conditions must hold. A status of "runing" or anything else, or any history
        	// connection still counted, leaves the table untouched until a later tick.
        	if( sDBSyncStatus.equals("start") && iUseHisDbCount <= 0 )
        	{
	        	dbConn = ConnManager.getConnByCurr();
	        	stmt = dbConn.createStatement();
	            sql = "update system_para a  set a.para_value = 'runing'  where a.para_id = 'DBSyncGessServerStatus" 
	            			+ Constant.CFG_APPLICATION_CODE + "'";
	        	int num = stmt.executeUpdate(sql);
	        	CommUtil.WriteLog(1, "更新[" + num + "]行：" + sql );
	        	stmt.close();
	        	dbConn.commit();
        	}
        }
        catch(Exception e)
        {
            // A failure is logged and this tick ends. The finally block still returns the
            // connection to ConnManager.
            CommUtil.WriteLog(6, e );
            return;
        }
        finally
        {
            if( dbConn != null )
            {
                ConnManager.freeConn(dbConn);
            }
        }
	}
}
