/*
 * Buffers the latest quotation per product and writes the buffered quotations to the database on
 * one background thread. The addNewQuotation overloads store each message in a static table keyed
 * by product code, replacing any earlier one, and the first call of any overload starts the single
 * shared thread. That thread wakes every two seconds. Once the minute-of-day clock has moved past
 * the configured interval or gone backwards, it passes every buffered quotation to Quotation and
 * commits them together. The class also keeps each product's last reported trading state, passes
 * every report to BeforeOrderThread, and answers state queries from broadcast messages first and
 * this table second.
 */
package com.elsatro.gess.product.gsi.quotation;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_prod_code_def;
import com.elsatro.gess.net.broadcast.CbMsg;
import com.elsatro.gess.net.broadcast.CbMsgManager;
import com.elsatro.gess.product.trade.common.BeforeOrderThread;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTDeferQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTForwardQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTSpotQuotation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

public class QuotationThread extends Thread {
	
	/**
	 * Guards qt.start(): once it is set, later addNewQuotation calls skip starting the thread,
	 * which can be started only once.
	 */
	private static boolean isRun = false;
	
	/**
	 * Each quotation table holds the latest message per untrimmed product code; a newer message
	 * replaces the older one, so only the last one before a flush is written.
	 */
	private static Hashtable<String, GsidsTSpotQuotation> htSpotQuo = new Hashtable<String, GsidsTSpotQuotation>();
	private static Hashtable<String, GsidsTForwardQuotation> htForwardQuo = new Hashtable<String, GsidsTForwardQuotation>();
	private static Hashtable<String, GsidsTDeferQuotation> htDeferQuo = new Hashtable<String, GsidsTDeferQuotation>();
	private static Hashtable<String, GsidsTDeferDeliveryQuotation> htDeferDeliveryQuo = new Hashtable<String, GsidsTDeferDeliveryQuotation>();
	/**
	 * Last reported trading state per trimmed product code, stored as a one-character string.
	 */
	private static Hashtable<String, String> htProdCodeState = new Hashtable<String, String>();
	/**
	 * The single worker, created with the class and started by the first addNewQuotation call.
	 */
	private static QuotationThread qt = new QuotationThread();
	
	public static void addNewQuotation(GsidsTSpotQuotation quo) {
		if(!isRun) {
			isRun = true;
			qt.start();
		}
		
		String prodCode = new String(quo.instID);
		htSpotQuo.put(prodCode, quo);
	}
	
	public static void addNewQuotation(GsidsTForwardQuotation quo) {
		if(!isRun) {
			isRun = true;
			qt.start();
		}
		
		String prodCode = new String(quo.instID);
		htForwardQuo.put(prodCode, quo);
	}
	
	public static void addNewQuotation(GsidsTDeferQuotation quo) {
		if(!isRun) {
			isRun = true;
			qt.start();
		}
		
		String prodCode = new String(quo.instID);
		htDeferQuo.put(prodCode, quo);
	}	
	
	public static void addNewQuotation(GsidsTDeferDeliveryQuotation quo) {
		if(!isRun) {
			isRun = true;
			qt.start();
		}
		
		String prodCode = new String(quo.instID);
		htDeferDeliveryQuo.put(prodCode, quo);
	}	
	
	/**
	 * The old state defaults to empty, so the first report for a product reaches BeforeOrderThread
	 * as old "" and new, e.g., "2".
	 */
	public static void addProdCodeState(byte[] prod_code, char state) {
		String sProdCode = new String(prod_code).trim();
		String sOldState = htProdCodeState.get(sProdCode);
		String sNewState = state +"";
		if(sOldState == null) {
			sOldState = "";
		}
		// Stored before the notification, so the new state is kept even when
		// sendBeforeOrderByProdCode throws; that exception is only logged at level 5.
		htProdCodeState.put(sProdCode, sNewState);

		try {
			BeforeOrderThread.getInstance().sendBeforeOrderByProdCode(sProdCode, sOldState, sNewState);
		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
		}
	}
	
	
	/**
	 * The product must exist in the prod code table, since market_id is read from the result.
	 * Market ids "00", "01" and "02" pick the spot, forward and defer key prefixes; any other id
	 * leaves the key empty.
	 */
	public static String getProdCodeState(String prod_code) {
		String sInstStatus = "";
		String sKey = "";
		t_prod_code_def tpcd=DbMap.memTab_prod_code_def.getProdCodeDef(prod_code);
		if("00".equals(tpcd.market_id))
	    {	sKey = "onRecvRtnSpotInstStateUpdate:"+tpcd.prod_code;
	    }
		else if("01".equals(tpcd.market_id))
		{
			sKey = "onRecvRtnForwardInstStateUpdate:"+tpcd.prod_code;
		}
		else if("02".equals(tpcd.market_id))
		{
			sKey = "onRecvRtnDeferInstStateUpdate:"+tpcd.prod_code;
		}
		CbMsg cbmsg = CbMsgManager.htUpdUpdate.get(sKey);
	    if(cbmsg != null){
	    	sInstStatus = MsgUtil.getMsgFieldValue(cbmsg.SrcMsg, "tradeState");
	    }
		// The broadcast tradeState wins; only when it is missing or empty is the local table used,
		// and it is keyed by trimmed codes, so prod_code must be trimmed to match.
		if(sInstStatus == null || sInstStatus.length() <= 0) {
			sInstStatus = htProdCodeState.get(prod_code);
			if(sInstStatus == null) {
				sInstStatus = "";
			}
		}
		
		return sInstStatus;
	}
	
	/**
	 * Each getter returns the live table itself, so callers see later updates and any change they
	 * make affects what the thread writes.
	 */
	public static Hashtable<String, GsidsTSpotQuotation> getSpotQuotation(){
		return htSpotQuo;
	}
	
	public static Hashtable<String, GsidsTForwardQuotation> getForwardQuotation(){
		return htForwardQuo;
	}
	
	public static Hashtable<String, GsidsTDeferQuotation> getDeferQuotation(){
		return htDeferQuo;
	}
	
	public static Hashtable<String, GsidsTDeferDeliveryQuotation> getDeferDeliveryQuotation(){
		return htDeferDeliveryQuo;
	}
	
	/**
	 * Never returns. lastTime starts at 0, so the first pass flushes once the current minute of
	 * the day is more than the interval past midnight. After midnight, e.g. lastTime 1439 and
	 * currTime 0, the currTime < lastTime test forces a flush.
	 */
	@Override
	public void run() {
		long lastTime = 0;
		long currTime = 0;
		while(true) {
			try {
				sleep(2000);
				currTime = getCurrTime();
				
				// 跨日后当日分钟数回绕，也需更新
				if((currTime - lastTime) > Constant.CFG_QUOTATION_UPDATE_TIME || currTime < lastTime){
					updateToProdMarket();
					lastTime = currTime;
				}
			} catch (Exception e) {
				CommUtil.WriteLog(2, "行情处理线程出错：" + CommUtil.getExpStack(e));
			}
		}
	}
	
	/**
	 * 更新行情
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void updateToProdMarket() throws SQLException, GessException, Exception {
		// One connection serves all four tables, with a single commit at the end; an exception
		// skips the commit, and the connection is still freed.
		Connection dbConn = null;
		
		try {
			dbConn = ConnManager.getConnByCurr();
			
			Enumeration<String> enumKeys = null;
			
			/**
			 * 现货行情
			 */
			enumKeys = htSpotQuo.keys();
			
			// Hashtable key enumerations are not fail-fast, so addNewQuotation can keep adding
			// entries during the walk; get may return null for a key removed meanwhile, e.g. by
			// clear(), hence the null check.
			while(enumKeys.hasMoreElements()) {
				GsidsTSpotQuotation spotQuo = htSpotQuo.get(enumKeys.nextElement());
				
				if(spotQuo != null) {
					Quotation.insertIntoQuotationFromBourse(dbConn, spotQuo);
				}
			}
			
			/**
			 * 远期行情
			 */
			enumKeys = htForwardQuo.keys();
			
			while(enumKeys.hasMoreElements()) {
				GsidsTForwardQuotation forwardQuo = htForwardQuo.get(enumKeys.nextElement());
				if(forwardQuo != null) {
					Quotation.insertIntoQuotationFromBourse(dbConn, forwardQuo);
				}
			}
			
			/**
			 *延期行情
			 */
			enumKeys = htDeferQuo.keys();
			
			while(enumKeys.hasMoreElements()) {
				GsidsTDeferQuotation deferQuo = htDeferQuo.get(enumKeys.nextElement());
				
				if(deferQuo != null) {
					Quotation.insertIntoQuotationFromBourse(dbConn, deferQuo);
				}
			}
			
			/**
			 *延期交收行情
			 */
			enumKeys = htDeferDeliveryQuo.keys();
			
			while(enumKeys.hasMoreElements()) {
				GsidsTDeferDeliveryQuotation deferDeliveryQuo = htDeferDeliveryQuo.get(enumKeys.nextElement());
				
				if(deferDeliveryQuo != null) {
					Quotation.insertIntoQuotationFromBourse(dbConn, deferDeliveryQuo);
				}
			}
			
			dbConn.commit();
			
		} finally {
			if(dbConn != null) {
				ConnManager.freeConn(dbConn);
			}
		}
	}
	
	/**
	 * Minutes since local midnight, from 0 to 1439; e.g. 14:35 gives 14*60+35 = 875.
	 */
	private int getCurrTime() {
		Calendar nowtime = Calendar.getInstance();
		int hour = nowtime.get(Calendar.HOUR_OF_DAY);
		int minute = nowtime.get(Calendar.MINUTE);
		
		return hour*60 + minute;
	}
	
	/**
	 * The thread keeps running and isRun stays true, so quotations added after clearing are still
	 * flushed without a restart.
	 */
	public static void clear() {
		htSpotQuo.clear();
		htForwardQuo.clear();
		htDeferQuo.clear();
		htDeferDeliveryQuo.clear();
		htProdCodeState.clear();
	}
}
