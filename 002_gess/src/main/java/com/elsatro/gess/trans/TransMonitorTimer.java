/*
 * Collects per-transaction statistics in memory and saves them to the monitor_msg table: request
 * count, success, business-failure and system-failure counts, and min/max/average deal time, keyed
 * by exchange code and operation flag. There are two caches: a whole-day cache stored with
 * monitor_time 'X', and an interval cache. getInstance builds a single instance, seeds the day
 * cache from the database and registers it with a timer. addTrans updates both caches for each
 * finished transaction. onTimeOut, on each timer tick, purges old rows, replaces today's rows with
 * the cache contents and clears caches when intervals end or the business date changes.
 */
package com.elsatro.gess.trans;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.timer.GessTimerManager;
import com.elsatro.gess.common.timer.IGessTimerTask;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_exch_code_info;
import com.elsatro.gess.dbmap.item.t_exch_oper_flag;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class TransMonitorTimer implements IGessTimerTask {
	private static TransMonitorTimer instance = null;

	/**
	 * Whole-day totals keyed "exch_code:oper_flag". Cleared only by loadByDB or when the business
	 * date changes, so they keep growing across writes.
	 */
	protected ConcurrentHashMap<String, TransMonitorItem> transCacheFull = new ConcurrentHashMap<String, TransMonitorItem>();
	/**
	 * Interval totals with the same key format. onTimeOut clears this after each successful
	 * incremental write, so each write covers only traffic since the previous one.
	 */
	protected ConcurrentHashMap<String, TransMonitorItem> transCachePart = new ConcurrentHashMap<String, TransMonitorItem>();
	/**
	 * Set false only when loadByDB fails and never set back. Afterwards clearHisData does nothing
	 * and writeToDB opens no connection, so interval data is only logged.
	 */
	protected boolean							 bIsWriteDB = true;	 //是否可以写DB
	/**
	 * Business date the day cache belongs to. Comparing it with CommUtil.getExchDate() is how a
	 * date change is detected.
	 */
	protected String               sCacheExchDate = "";
	/**
	 * -1 means no tick has run yet. The first onTimeOut sets it to the current time, so the first
	 * write waits one full period.
	 */
	protected long                 iLastWriteTimeFull = -1;  //上次写全量时间
	protected long                 iLastWriteTimePart = -1;  //上次写增量时间
	/**
	 * Read from TRANS_MONITOR_FLAG in getInstance. When false, nothing is loaded, no timer is
	 * added and addTrans ignores every call.
	 */
	protected boolean              bIsMonitor = true;
	
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	//--功能：得到自身实例
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	public synchronized static TransMonitorTimer getInstance() { 
		// The method is synchronized, so only one instance is built. The cache is seeded before
		// the timer is added, so the first tick already sees loaded data.
		if (instance == null) {
			instance = new TransMonitorTimer();
			instance.bIsMonitor = CommUtil.getConfigByBoolean("TRANS_MONITOR_FLAG", true);
			if (instance.bIsMonitor) {
				instance.loadByDB();
				
				GessTimerManager.getNicetyInstance().addTimer(instance,500L,2000L);
			}
		}
		return instance; 
	}

	//---------------------------------------------------------------
	//---------------------------------------------------------------
	//--功能：从数据库中加载
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	protected void loadByDB() {
		Connection dbConn = null;
		Statement  stmt = null;
		ResultSet  rs = null;
		String     sql = "";
		
		try {
			dbConn = ConnManager.getConnByCurr();
			stmt = dbConn.createStatement();

			transCacheFull.clear();

			//获取当前的营业日期
			sql = "select exch_date from system_stat order by exch_date desc ";
			CommUtil.WriteLog(1,sql);
			rs = stmt.executeQuery(sql);
			// Rows are sorted by exch_date descending, so the first row is the latest business
			// date.
			if (rs.next()) {
				this.sCacheExchDate = CommUtil.getNvlString(rs,"exch_date");
				
				//加载当天的全量数据
				sql = "select * from monitor_msg a  "
			 		  + "where a.app_code = '" + Constant.CFG_APPLICATION_CODE + "'"
			 		  + " and a.monitor_time = 'X' "
			 		  + " and a.exch_date = '" + this.sCacheExchDate + "' ";
				CommUtil.WriteLog(1,sql);
				rs = stmt.executeQuery(sql);
				while (rs.next()) {
					TransMonitorItem item = new TransMonitorItem();

					item.exch_date = CommUtil.getNvlString(rs,"exch_date");
					item.app_code = CommUtil.getNvlString(rs,"app_code");
					item.monitor_time = CommUtil.getNvlString(rs,"monitor_time");
					item.business_type = CommUtil.getNvlString(rs,"business_type");
					item.exch_code = CommUtil.getNvlString(rs,"exch_code");
					item.oper_flag = CommUtil.getNvlInt(rs,"oper_flag");
					item.req_num = CommUtil.getNvlInt(rs,"req_num");
					item.rsp_succeed_num = CommUtil.getNvlInt(rs,"rsp_succeed_num");
					item.rsp_busi_exp_num = CommUtil.getNvlInt(rs,"rsp_busi_exp_num");
					item.rsp_sys_exp_num = CommUtil.getNvlInt(rs,"rsp_sys_exp_num");
					item.max_time = CommUtil.getNvlInt(rs,"max_time");
					item.min_time = CommUtil.getNvlInt(rs,"min_time");
					item.avg_time = CommUtil.getNvlInt(rs,"avg_time");

					// The key format must match the one built in addTrans and writeToDB, or loaded
					// rows would never be found and updated.
					transCacheFull.put(item.exch_code + ":" + item.oper_flag,item);
				}
			} else {
				throw new Exception("严重错误，system_stat表没数据！");
			}
		} catch (Exception e) {
				//写DB不需要影响需求处理
				bIsWriteDB = false;
			
		 		CommUtil.WriteLog(5,e);
		} finally {
			try {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
			} catch (Exception ee) {
				CommUtil.WriteLog(5,ee);
			}

			// The connection is returned to the pool whether or not loading succeeded.
			if (dbConn != null) ConnManager.freeConn(dbConn);
		}
	}
	
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	//--功能：添加交易
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	public void addTrans(TransReqMsg  vTReqMsg,String sRspCode,String sRspMsg) {
		if (vTReqMsg == null ) return;
		if (! bIsMonitor) return;
		
		//成功0，业务失败1，系统失败2
		int iRspFlag = 0;
		// Commas are wrapped around both the list and the code so only whole codes match. For
		// example, ",00000000,HJ0000,K_0000," contains ",HJ0000," but not ",HJ000,".
		String sSucceedRspCode = "," + DbMap.memTab_system_para.getParaValue("MonitorMsgSucceedRspCode","00000000,HJ0000,K_0000") + ",";
		
		if ( sSucceedRspCode.indexOf("," + sRspCode + ",")!=-1 ) {
			iRspFlag = 0;
		} else if (sRspMsg.indexOf("Exception")==-1 ) {
			iRspFlag = 1;
		} else {
			iRspFlag = 2;
		}
		int iOperFlag = 0;
		// An empty oper_flag is counted under 0.
		if (vTReqMsg.oper_flag.length() >0) iOperFlag = Integer.parseInt(vTReqMsg.oper_flag);
		addTrans(vTReqMsg.exch_code,iOperFlag,vTReqMsg.getDealTime(),iRspFlag);
	}

	//---------------------------------------------------------------
	//---------------------------------------------------------------
	//--功能：添加交易
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	protected void addTrans(String sExchCode,int iOperFlag,long iDealTime,int iRspFlag) {
		//全量
		addTrans(sExchCode,iOperFlag,iDealTime,iRspFlag,true);
		//增量
		addTrans(sExchCode,iOperFlag,iDealTime,iRspFlag,false);
	}
	
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	//--功能：添加交易
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	protected void addTrans(String sExchCode,int iOperFlag,long iDealTime,int iRspFlag,boolean bIsFull) {
		try {
			// Until DbMap has loaded, transactions are not counted at all, because business type
			// and parameters come from it.
			if (! DbMap.isLoadSucceed()) return ;
			
			String sKey = sExchCode + ":" + iOperFlag;
			TransMonitorItem item = null;
			if (bIsFull) item = transCacheFull.get(sKey);
			else         item = transCachePart.get(sKey);
			// First hit for this key in this cache. min_time starts at 999999 so the first deal
			// time replaces it.
			if (item == null) {
				item = new TransMonitorItem();
				
				item.exch_date = CommUtil.getExchDate();
				item.app_code = Constant.CFG_APPLICATION_CODE;
				item.exch_code = sExchCode;
				item.oper_flag = iOperFlag;
				t_exch_code_info teci = DbMap.memTab_exch_code_info.getExchCodeInfo(sExchCode);
				if (teci!=null) item.business_type = teci.business_type;
				// Day items get 'X' and interval items get the configured interval length. This
				// value is what the delete statements use to tell the two kinds of row apart.
				item.monitor_time = bIsFull ? "X" : DbMap.memTab_system_para.getParaValue("MonitorMsgTime","60") ;
				item.max_time = 0;
				item.min_time = 999999;
				item.avg_time = 0;
				
				if (bIsFull) transCacheFull.put(sKey,item);
				else         transCachePart.put(sKey,item);
			}
			
			//计算处理时间
			item.avg_time = (item.req_num*item.avg_time + iDealTime) / (item.req_num+1);
			item.req_num ++;
			if ( iRspFlag == 0 ) {
				item.rsp_succeed_num ++;
			} else if ( iRspFlag == 1 ) {
				item.rsp_busi_exp_num ++;
			} else {
				item.rsp_sys_exp_num ++;
			}
			
			if (iDealTime > item.max_time) item.max_time = iDealTime;
			if (iDealTime < item.min_time) item.min_time = iDealTime;
		} catch (Exception e) {  
			CommUtil.WriteLog(5,e);
		}
	}
	
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	//--功能：清空历史数据
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	protected void clearHisData() throws Exception {
		Connection dbConn = null;
		Statement  stmt = null;
		String     sql = "";
		int num = 0;
		
		try {
			String sCurrExchDate = CommUtil.getExchDate();
			// Runs only while the cached date still differs from the current one. onTimeOut calls
			// this before it updates sCacheExchDate, so the purge happens on the tick where the
			// date changes.
			if ( (! this.sCacheExchDate.equals(sCurrExchDate)) && (bIsWriteDB)){
				dbConn = ConnManager.getConnByCurr();
				stmt = dbConn.createStatement();
				
				//删除超过期限的数据
				int iHoldDateNum =  DbMap.memTab_system_para.getParaValueForInteger("MonitorMsgHoldDateNum",60);
				// Removes rows older than the current date minus MonitorMsgHoldDateNum days
				// (default 60).
				sql = "delete from monitor_msg a where a.exch_date < to_char(to_date('" + sCurrExchDate + "','YYYYMMDD') - " + iHoldDateNum + " ,'YYYYMMDD') ";
				num = stmt.executeUpdate(sql);
				CommUtil.WriteLog(1,"删除历史数据" + num + "行：" + sql);
				//删除前几天有效状态为非X的数据
				sql = "delete from monitor_msg a where a.exch_date < '" + sCurrExchDate + "' and a.monitor_time != 'X' ";
				num = stmt.executeUpdate(sql);
				CommUtil.WriteLog(1,"删除历史数据" + num + "行：" + sql);
				
				dbConn.commit();
			}
		} finally {
			if (stmt != null) stmt.close();

			if (dbConn != null) ConnManager.freeConn(dbConn);
		}
	}
	
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	//--功能：写入数据库
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	protected void writeToDB(boolean bIsFull) throws Exception {
		Connection dbConn = null;
		Statement  stmt = null;
		String     sql = "";
		
		try {
			ConcurrentHashMap<String, TransMonitorItem> items = null;
			if (bIsFull) items = transCacheFull;
			else         items = transCachePart;
			
			// With an empty cache nothing is deleted, logged or inserted.
			if (items.size() > 0) {
				//打开DB
				if (bIsWriteDB) dbConn = ConnManager.getConnByCurr();
				
				//只删当天的数据  
				if ( dbConn != null ) {  
					stmt = dbConn.createStatement();
					
					// The day delete uses sCacheExchDate, so on a date change the old day's final
					// totals replace that day's rows. The interval delete removes all of today's
					// non-X rows, so the table holds only the latest interval.
					if (bIsFull) sql = "delete from monitor_msg a  "
								      + "where a.app_code = '" + Constant.CFG_APPLICATION_CODE + "' "
								      + " and a.monitor_time = 'X' "
								      + " and a.exch_date = '" + this.sCacheExchDate + "' ";
					else         sql = "delete from monitor_msg a  "
			      					  + "where a.app_code = '" + Constant.CFG_APPLICATION_CODE + "' "
			      					  + " and a.monitor_time != 'X' "
			      					  + " and a.exch_date = '" + CommUtil.getExchDate() + "' ";
					
					int num = stmt.executeUpdate(sql);
					CommUtil.WriteLog(1,"删除" + num + "行：" + sql);
				}
				
				writeLog(bIsFull,"------------------");
				writeLog(bIsFull,"----------------------------------------------------------------------------");
				writeLog(bIsFull,new TransMonitorItem().getLogHeader());
				
				//按照此顺序输出，有业务类型
				ArrayList<TabItemBase> al = DbMap.memTab_exch_oper_flag.getTableItemsByArrayList();
				for (int i=0; i< al.size(); i++) {
					t_exch_oper_flag teof = (t_exch_oper_flag)al.get(i);
					
					String sKey = teof.exch_code + ":" + teof.oper_flag;
					TransMonitorItem item = items.get(sKey);
					if (item != null) {
						writeLog(bIsFull,item.getLogBody());
						if ( stmt != null) stmt.addBatch(item.getInsertSql());
					}
				}
				
				if ( stmt != null) stmt.executeBatch();
				
				// One commit after the batch, so the delete and the inserts take effect together.
				if ( dbConn != null ) dbConn.commit();
			}
		} finally {
			if (stmt != null) stmt.close();

			if (dbConn != null) ConnManager.freeConn(dbConn);
		}
	}
	
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	//--功能：写日志
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	protected void writeLog(boolean bIsFull,String log) {
		// Only interval data goes to the MsgMonitorPart log; whole-day data is written to the
		// database only.
		if (! bIsFull) {
			CommUtil.writeLog("MsgMonitorPart", 2, log);
		}
	}

	//---------------------------------------------------------------
	//---------------------------------------------------------------
	//--功能：实现超时接口
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	public void onTimeOut() {
		String sTmpThreadName = Thread.currentThread().getName();
		
		// The timer thread is renamed so log lines can be identified, and the old name is restored
		// in finally.
		Thread.currentThread().setName("TransMonitorTimer");
		try {
			if (! bIsMonitor) return ;
			if (! DbMap.isLoadSucceed()) return;
			
			String sCurrExchDate = CommUtil.getExchDate();	
			long iCurrTime = System.currentTimeMillis();
			
			//初始化
			if (iLastWriteTimeFull == -1) iLastWriteTimeFull = iCurrTime;
			if (iLastWriteTimePart == -1) iLastWriteTimePart = iCurrTime;
			
			//上次写入时间 如果差的大于策略配置的时间，就写入数据库
			int iWriteTimeFull =  DbMap.memTab_system_para.getParaValueForInteger("MonitorMsgTimeFull",30);
			int iWriteTimePart =  DbMap.memTab_system_para.getParaValueForInteger("MonitorMsgTime",60);
			
			//清除历史数据
			this.clearHisData();
			
			//写入全量数据
			if ((iCurrTime - iLastWriteTimeFull >= (iWriteTimeFull * 1000)) || (! this.sCacheExchDate.equals(sCurrExchDate))  ) {  //跨营业日期，需要写入
				writeToDB(true);
				iLastWriteTimeFull = iCurrTime;
				
				//当前的日期变了，再缓存
				if (! this.sCacheExchDate.equals(sCurrExchDate)) {
					this.sCacheExchDate = sCurrExchDate;
					
					transCacheFull.clear();
				}
			}
			
			//写入增量数据
			if ((iCurrTime - iLastWriteTimePart >= (iWriteTimePart * 1000)) || (! this.sCacheExchDate.equals(sCurrExchDate)) ) {  //跨营业日期，需要写入
				writeToDB(false);
				iLastWriteTimePart = iCurrTime;
				
				// If writeToDB throws, this clear and the timestamp update are skipped. The counts
				// then carry over and the next tick tries again.
				transCachePart.clear();
			}
		} catch (Exception e) {
			// Errors are only logged, so one failed tick does not stop the timer.
			CommUtil.WriteLog(5,e);
		  } finally {
			 Thread.currentThread().setName(sTmpThreadName);
		  }
	}
}
