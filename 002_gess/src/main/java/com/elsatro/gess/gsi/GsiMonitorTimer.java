/*
 * Collects per-API, per-product response statistics for received GSI messages and periodically
 * saves them to the monitor_gsi table and a log file. A single instance is created on the first
 * getInstance call. That call reloads the day's saved full-day rows (monitor_time 'X') into
 * transCacheFull and registers the instance as a timer task. Each addGsi call updates one item in
 * both caches. onTimeOut purges old rows, then writes the full cache every MonitorGsiTimeFull
 * seconds (default 30) and the part cache every MonitorGsiTime seconds (default 60). The part
 * cache is emptied after each write, and the full cache is emptied when the exchange date changes.
 */
package com.elsatro.gess.gsi;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.timer.GessTimerManager;
import com.elsatro.gess.common.timer.IGessTimerTask;
import com.elsatro.gess.dbmap.DbMap;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 类释义: GSI监控定时类<br>
 */
public class GsiMonitorTimer  implements IGessTimerTask {

	//单例
	private static GsiMonitorTimer instance = null;
	/**
	 * Both maps are keyed "apiName:prodCode". The full map holds running totals for the whole
	 * exchange day, and the part map holds only the samples since its last write.
	 */
	protected ConcurrentHashMap<String, GsiMonitorItem> transCacheFull = new ConcurrentHashMap<String, GsiMonitorItem>();
	protected ConcurrentHashMap<String, GsiMonitorItem> transCachePart = new ConcurrentHashMap<String, GsiMonitorItem>();
	/**
	 * Set to false when the initial load fails. From then on, purges and table writes are skipped,
	 * while the part statistics are still written to the log file.
	 */
	protected boolean bIsWriteDB = true;
	/**
	 * The exchange date the full cache belongs to. onTimeOut and clearHisData compare it with the
	 * current date to detect a day change.
	 */
	protected String sCacheExchDate = "";

	/**
	 * -1 means not started. The first onTimeOut sets both values to the current time, so the first
	 * write of each kind waits a whole interval.
	 */
	protected long iLastWriteTimeFull = -1;
	protected long iLastWriteTimePart = -1;

	/**
	 * The cache is loaded before the timer is registered, so totals continue from the rows already
	 * saved for the day instead of starting from zero.
	 */
	public synchronized static GsiMonitorTimer getInstance(){
		if(instance == null){
			instance = new GsiMonitorTimer();
			instance.loadByDB();
			GessTimerManager.getNicetyInstance().addTimer(instance, 500, 2000);
		}
		return instance;
	}
	
	/**
	 * Replaces the full cache with this application's 'X' rows for the current exchange date, and
	 * records that date as the cache's date. Any exception turns off database writing for the life
	 * of the instance.
	 */
	protected void loadByDB(){
		Connection dbConn = null;
		Statement stmt = null;
		ResultSet rs =null;
		String sql = "";
		try{
			dbConn = ConnManager.getConnByCurr();
			stmt = dbConn.createStatement();
			
			transCacheFull.clear();
			sCacheExchDate = CommUtil.getExchDate();
			
			sql="select * from monitor_gsi a " +
					" where a.app_code = '"+Constant.CFG_APPLICATION_CODE+"'" +
					" and a.monitor_time = 'X' " +
					" and a.exch_date = '"+sCacheExchDate+"' ";
			CommUtil.WriteLog(1,sql);
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				GsiMonitorItem item = new GsiMonitorItem();
				item.exch_date = CommUtil.getNvlString(rs,"exch_date");
				item.app_code = CommUtil.getNvlString(rs,"app_code");
				item.monitor_time = CommUtil.getNvlString(rs,"monitor_time");
				item.gsi_api_name = CommUtil.getNvlString(rs,"gsi_api_name");
				item.gsi_api_type = CommUtil.getNvlString(rs,"gsi_api_type");
				item.prod_code = CommUtil.getNvlString(rs,"prod_code");
				item.rsp_num = CommUtil.getNvlInt(rs,"rsp_num");
				item.rsp_succeed_num = CommUtil.getNvlInt(rs,"rsp_succeed_num");
				item.rsp_busi_exp_num = CommUtil.getNvlInt(rs,"rsp_busi_exp_num");
				item.rsp_sys_exp_num = CommUtil.getNvlInt(rs,"rsp_sys_exp_num");
				item.max_time = CommUtil.getNvlInt(rs,"max_time");
				item.min_time = CommUtil.getNvlInt(rs,"min_time");
				item.avg_time = CommUtil.getNvlInt(rs,"avg_time");

				// Uses the same key format as addGsi, so later samples add to the reloaded counts.
				transCacheFull.put(item.gsi_api_name+":"+item.prod_code, item);
			}
		}
		catch(Exception e){
			bIsWriteDB = false;
			CommUtil.WriteLog(5,e);
		}
		finally{
			try{
				if(rs!=null){
					rs.close();
				}
				if(stmt!=null){
					stmt.close();
				}
			}
			catch(Exception ee){
				CommUtil.WriteLog(5,ee);
			}
			if(dbConn != null) ConnManager.freeConn(dbConn);
		}
	}
	
	
	/**
	 * 
	 * 功能描述: 统计接口时间<br>
	 */
	
	public void addGsi(GsiRecvMsg gsiRecvMsg,Exception exp){
		// The exception becomes a flag: none gives 0 (success), GessException gives 1 (business
		// error), and any other gives 2 (system error). The flag picks which counter is raised.
		if(gsiRecvMsg != null){
			//检查响应是否异常
			int iRspFlag = 0;
			if(exp == null){
				iRspFlag = 0;
			}
			else if(exp instanceof GessException){
				iRspFlag = 1;
			}
			else{
				iRspFlag = 2;
			}
			
			//获得品种
			String sProdCode = MsgUtil.getMsgFieldValue(gsiRecvMsg.SrcMsg , "instID");
			// Messages without an instID field value are not counted.
			if(sProdCode == null || sProdCode.length() <= 0){
				return;
			}
			
			// The measured time runs from the message's RecvTime to this call, so it includes all
			// handling done before addGsi.
			long iDealTime = System.currentTimeMillis() - gsiRecvMsg.RecvTime;
			String sApiType = getGsiApiType(gsiRecvMsg.ApiName);
			// Only API names known to getGsiApiType are counted. Any other name gets an empty type
			// and is dropped.
			if(sApiType != null && sApiType.length() > 0){
				addGsi(gsiRecvMsg.ApiName,sApiType,sProdCode,iDealTime,iRspFlag);
			}
		}
	}
	/**
	 * Records the same sample once in the full-day cache and once in the interval cache.
	 */
	protected void addGsi(String sApiName,String sApiTyme,String sProdCode,long iDealTime,int iRspFlag){
		this.addGsi(sApiName, sApiTyme, sProdCode, iDealTime, iRspFlag,true);
		this.addGsi(sApiName, sApiTyme, sProdCode, iDealTime, iRspFlag,false);
	}
	protected void addGsi(String sApiName,String sApiTyme,String sProdCode,long iDealTime,int iRspFlag,boolean bIsFull){
		try{
			String sKey = sApiName+":"+sProdCode;
			GsiMonitorItem item = null;
			if(bIsFull){
				item = transCacheFull.get(sKey);
			}
			else{
				item = transCachePart.get(sKey);
			}
			
			
			if(item == null){
				item = new GsiMonitorItem();
				item.exch_date = CommUtil.getExchDate();
				item.app_code = Constant.CFG_APPLICATION_CODE;
				// 'X' marks full-day rows. Interval rows take the MonitorMsgTime parameter
				// (default "60"), and the table deletes tell the two kinds apart by this value.
				item.monitor_time = bIsFull?"X":DbMap.memTab_system_para.getParaValue("MonitorMsgTime","60");
				item.gsi_api_name = sApiName;
				item.gsi_api_type = sApiTyme;
				item.prod_code = sProdCode;
				item.rsp_num = 0;
				item.rsp_succeed_num = 0;
				item.rsp_busi_exp_num = 0;
				item.rsp_sys_exp_num = 0;
				item.max_time = 0;
				// A large starting value, so the first sample always replaces it.
				item.min_time = 99999999;
				item.avg_time = 0;
				
				if(bIsFull){
					transCacheFull.put(sKey,item);
				}
				else{
					transCachePart.put(sKey,item);
				}
			}
			
			// The running mean is computed before rsp_num is raised, so the old count weights the
			// old mean. For example, with 2 samples averaging 100 and a new time of 130:
			// (2*100+130)/3 = 110.
			item.avg_time = (item.rsp_num * item.avg_time + iDealTime) / (item.rsp_num + 1);
			
			item.rsp_num++;
			if(iRspFlag == 0){
				item.rsp_succeed_num++;
			}
			else if(iRspFlag == 1){
				item.rsp_busi_exp_num++;
			}
			else{
				item.rsp_sys_exp_num++;
			}
			
			if(iDealTime > item.max_time) item.max_time = iDealTime;
			if(iDealTime < item.min_time) item.min_time = iDealTime;
		}
		catch(Exception e){
			// Errors are only logged, so statistics never break the caller's message handling.
			CommUtil.WriteLog(5,e);
		}
	}
	
	
	/**
	 * 
	 * 功能描述: 清除历史数据，写日志<br>
	 */
	protected void clearHisData() throws Exception{
		Connection dbConn = null;
		Statement stmt = null;
		String sql = "";
		int num = 0;
		try{
			String sCurrExchDate = CommUtil.getExchDate();
			//临界到日期时，删除$MonitorGsiHoldDateNum$日前的所有数据
			if(!sCacheExchDate.equals(sCurrExchDate) && bIsWriteDB ){
				dbConn = ConnManager.getConnByCurr();
				stmt = dbConn.createStatement();
				
				int iHoldDateNum = DbMap.memTab_system_para.getParaValueForInteger("MonitorGsiHoldDateNum",60);
				sql = "delete from monitor_gsi a where a.exch_date < to_char(to_date('"+sCurrExchDate+"','YYYYMMDD') - "+iHoldDateNum+" ,'YYYYMMDD') "; 
				num = stmt.executeUpdate(sql);
				CommUtil.WriteLog(1,"删除历史数据"+num+"行："+sql);

				sql = "delete from monitor_gsi a where a.exch_date < '"+sCurrExchDate+"' and a.monitor_time != 'X' ";
				num = stmt.executeUpdate(sql);
				CommUtil.WriteLog(1,"删除历史数据"+num+"行："+sql);
				
				// Both deletes are committed together.
				dbConn.commit();
			}
		}
		finally{
			if(stmt!=null) stmt.close();
			if(dbConn != null) ConnManager.freeConn(dbConn);
		}
	}
	
	
	
	/**
	 * 
	 * 功能描述:写DB 写日志<br>
	 */
	protected void writeToDB(boolean bIsFull) throws Exception{
		// Replaces the stored rows with the cache. It first deletes this application's rows of the
		// same kind, then batch-inserts every cached item. Full rows are deleted by
		// sCacheExchDate, so at a date change the previous day's totals are rewritten under their
		// own date. Part rows are deleted by today's date, so only the latest interval stays. With
		// database writing off, only the log is written, and an empty cache does nothing.
		Connection dbConn = null;
		Statement stmt = null;
		String sql = "";
		try{
			ConcurrentHashMap<String, GsiMonitorItem> items = null;
			if(bIsFull){
				items = transCacheFull;
			}
			else{
				items = transCachePart;
			}
			
			if(items.size() > 0){
				if(bIsWriteDB) dbConn = ConnManager.getConnByCurr();
				if(dbConn != null){
					stmt = dbConn.createStatement();
					
					if(bIsFull){
						sql="delete from monitor_gsi a " +
								" where a.app_code = '"+Constant.CFG_APPLICATION_CODE+"' " +
								" and a.monitor_time = 'X' " +
								" and a.exch_date = '"+sCacheExchDate+"' ";
					}
					else{
						sql="delete from monitor_gsi a " +
								" where a.app_code = '"+Constant.CFG_APPLICATION_CODE+"' " +
								" and a.monitor_time != 'X' " +
								" and a.exch_date = '"+CommUtil.getExchDate()+"' ";
					}
					int num = stmt.executeUpdate(sql);
					CommUtil.WriteLog(1,"删除"+num+"行："+sql);
				}
				
				
				//写日志
				writeLog(bIsFull,"------------------");
				// Writes a separator and a header line before the items. writeLog drops these for
				// the full cache.
				writeLog(bIsFull,"----------------------------------------------------------------------------");
				writeLog(bIsFull,(new GsiMonitorItem()).getLogHeader());
				
				GsiMonitorItem item = null;
				
				Iterator<String> iter = items.keySet().iterator();
				while(iter.hasNext()){
					item = items.get(iter.next());
					
					writeLog(bIsFull,item.getLogBody());

					if(stmt!=null){
						stmt.addBatch(item.getInsertSql());
					}
				}

				// Inserts run as one batch and are committed together with the delete above.
				if(stmt!=null) stmt.executeBatch();
				if(dbConn != null) dbConn.commit();
			}
			
		}
		finally{
			if(stmt!=null) stmt.close();
			if(dbConn != null) ConnManager.freeConn(dbConn);
		}
	}
	
	/**
	 * 
	 * 功能描述:写日志到文件<br>
	 */
	protected void writeLog(boolean bIsFull,String log){
		// Only interval statistics go to the GsiMonitorPart log, and full-day totals are never
		// logged.
		if(!bIsFull){
			CommUtil.writeLog("GsiMonitorPart", 2, log);
		}
	}
	
	
	public void onTimeOut(){
		String sTmpThreadName = Thread.currentThread().getName();
		// The thread is renamed for logging during the tick, and the finally block restores the
		// old name.
		Thread.currentThread().setName("GsiMonitorTimer");
		
		try{
			// Ticks are skipped until DbMap has loaded, because the intervals and retention are
			// read from its parameters.
			if(!DbMap.isLoadSucceed()) return;
			
			String sCurrExchDate = CommUtil.getExchDate();
			long iCurrTime = System.currentTimeMillis();
			
			if(iLastWriteTimeFull == -1){
				iLastWriteTimeFull = iCurrTime;
			}
			if(iLastWriteTimePart == -1){
				iLastWriteTimePart = iCurrTime;
			}
			
			//全记录，默认30秒
			int iWriteTimeFull = DbMap.memTab_system_para.getParaValueForInteger("MonitorGsiTimeFull",30);
			//部分记录
			int iWriteTimePart = DbMap.memTab_system_para.getParaValueForInteger("MonitorGsiTime",60);
			
			//清除DB中的历史数据
			clearHisData();
			
			// A date change forces a full write even before its interval is up, so the previous
			// day's totals are saved before the cache is emptied.
			if(iCurrTime - iLastWriteTimeFull >= iWriteTimeFull*1000
			|| !sCacheExchDate.equals(sCurrExchDate) ){
				writeToDB(true);
				iLastWriteTimeFull = iCurrTime;
				
				//交易日切换时，更新全记录的cache
				if(!sCacheExchDate.equals(sCurrExchDate)){
					sCacheExchDate = sCurrExchDate;
					// The cache starts empty for the new day, and its rows are then written under
					// the new date.
					transCacheFull.clear();
				}
			}
			
			if(iCurrTime - iLastWriteTimePart >= iWriteTimePart*1000
					|| !sCacheExchDate.equals(sCurrExchDate) ){
				writeToDB(false);
				iLastWriteTimePart = iCurrTime;
				
				//每次都清除
				transCachePart.clear();
			}
		}
		catch(Exception e){
			CommUtil.WriteLog(5,e);
		}
		finally{
			Thread.currentThread().setName(sTmpThreadName);
		}
		
	}
	
	
	/**
	 * 
	 * 功能描述: 根据api名字获得类型<br>
	 */
	protected String getGsiApiType(String sGsiApiName){
		// Groups callback names into type codes "1" to "7": quotations, delivery quotation, order
		// responses, order returns, cancel responses, cancel returns and matches. Unknown names
		// return "".
		if(sGsiApiName.equals("onRecvSpotQuotation")
		|| sGsiApiName.equals("onRecvDeferQuotation")
		|| sGsiApiName.equals("onRecvForwardQuotation")){
			return "1";
		}
		else if(sGsiApiName.equals("onRecvDeferDeliveryQuotation")){
			return "2";
		}
		else if(sGsiApiName.equals("onRecvRspSpotOrder")
		|| sGsiApiName.equals("onRecvRspForwardOrder") 
		|| sGsiApiName.equals("onRecvRspDeferOrder")
		|| sGsiApiName.equals("onRecvRspDeferDeliveryAppOrder")
		|| sGsiApiName.equals("onRecvRspMiddleAppOrder")
		|| sGsiApiName.equals("onRecvRspFuturesOrder")
		|| sGsiApiName.equals("onRecvRspForwardEndorseOrder")  ){
			return "3";
		}
		else if(sGsiApiName.equals("onRecvRtnSpotOrder")
		|| sGsiApiName.equals("onRecvRtnDeferOrder") 
		|| sGsiApiName.equals("onRecvRtnDeferDeliveryAppOrder")
		|| sGsiApiName.equals("onRecvRtnMiddleAppOrder")
		|| sGsiApiName.equals("onRecvRtnForwardOrder")
		|| sGsiApiName.equals("onRecvRtnFuturesOrder")
		|| sGsiApiName.equals("onRecvRtnForwardEndorseOrder") ){
			return "4";
		}
		else if(sGsiApiName.equals("onRecvRspDeferDeliveryAppOrderCancel")
		|| sGsiApiName.equals("onRecvRspDeferOrderCancel")
		|| sGsiApiName.equals("onRecvRspForwardEndorseOrderCancel")
		|| sGsiApiName.equals("onRecvRspForwardOrderCancel")
		|| sGsiApiName.equals("onRecvRspFuturesOrderCancel")
		|| sGsiApiName.equals("onRecvRspMiddleAppOrderCancel")  
		|| sGsiApiName.equals("onRecvRspSpotOrderCancel") ){
			return "5";
		}
		else if(sGsiApiName.equals("onRecvRtnDeferDeliveryAppOrderCancel")
		|| sGsiApiName.equals("onRecvRtnDeferOrderCancel")
		|| sGsiApiName.equals("onRecvRtnForwardEndorseOrderCancel")
		|| sGsiApiName.equals("onRecvRtnForwardOrderCancel")
		|| sGsiApiName.equals("onRecvRtnFuturesOrderCancel")
		|| sGsiApiName.equals("onRecvRtnMiddleAppOrderCancel")  
		|| sGsiApiName.equals("onRecvRtnSpotOrderCancel") ){
			return "6";
		}
		else if(sGsiApiName.equals("onRecvRtnSpotMatch")
		|| sGsiApiName.equals("onRecvRtnDeferMatch")
		|| sGsiApiName.equals("onRecvRtnDeferDeliveryAppMatch")
		|| sGsiApiName.equals("onRecvRtnFuturesMatch")
		|| sGsiApiName.equals("onRecvRtnForwardMatch")
		|| sGsiApiName.equals("onRecvRtnForwardEndorseMatch")
		){
			return "7";
		}
		return "";
	}
	
}
