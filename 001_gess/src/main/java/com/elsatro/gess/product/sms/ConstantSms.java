/*
 * Holds shared settings and helpers for SMS handling. These are the listen port from configuration
 * (default 13000), the placeholders for personalized content, a queue of SmsDeal items created on
 * first use, and a map naming the transaction DAO class. insertSmsFlow writes a SmsDeal into
 * SMS_CONTENT_FLOW, and updateSmsFlowStates later changes that row's status by REQ_NO, returning
 * false when no row matches. getFullDateTimeMillis builds a fixed-width timestamp string.
 */
package com.elsatro.gess.product.sms;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.sms.msg.SmsDeal;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class ConstantSms {
	public static final int SMS_LISTEN_PORT = CommUtil.getConfigByInt("SMS_LISTEN_PORT", 13000);
	
	/**
	 * Equals the number of entries in NOTIFY_CONTENT, so keep the two in step.
	 */
	public static final int CONTENT_NUM=9;
	
	//个性化内容间隔
	public final static String[] NOTIFY_CONTENT = { "『acctno』", "『cust』", "『branch』",
		"『degree』", "『capi』", "『margin』", "『bal』", "『debt』", "『exdate』" };

	/**
	 * Created on first use by getInstance or addQueue, and both then work on the same instance.
	 */
	private static LinkedBlockingQueue<SmsDeal> smsQueues=null;
	/**
	 * 返回单例模式的接收队列
	 * */
	public static LinkedBlockingQueue getInstance(){
		if(smsQueues==null){
			smsQueues=new LinkedBlockingQueue<SmsDeal>();
		}
		return smsQueues;
	}
	/**
	 * 添加到队列
	 * */
	synchronized public static boolean addQueue(SmsDeal smsDeal){
		if(smsQueues==null)
			smsQueues=new LinkedBlockingQueue<SmsDeal>();
		
		// The queue is built without a capacity, so add succeeds unless Integer.MAX_VALUE items
		// are waiting.
		return smsQueues.add(smsDeal);
	}
	
	//======公用配置属性=======
	private static Map CommonClassMap=null;
	
	/**
	 * Built once. The ITransSmsDao entry comes from SMS_INTERFACE_TRANSDAO, falling back to the
	 * built-in class name, and SmsDaoFactory copies this map into its own table.
	 */
	public static Map getCommonClass(){
		if(CommonClassMap==null){
			CommonClassMap=new HashMap();
			
			CommonClassMap.put("ITransSmsDao", CommUtil.getConfigByString("SMS_INTERFACE_TRANSDAO","com.elsatro.gess.product.sms.imp.ITransSmsTestImpl"));
			
			
		}
		return CommonClassMap;
	}
	/**
	 * 插入短信流水表
	 * */
	public static boolean insertSmsFlow(SmsDeal smsDeal,Connection dbConn)throws SQLException{

		// The result is true only when doInsert reports at least one row. A SQLException from the
		// insert propagates to the caller.
		boolean result=false;
		
		InsertSql insertSql=new InsertSql("SMS_CONTENT_FLOW");
		insertSql.add("REQ_NO", smsDeal.getReq_no());
		insertSql.add("REQ_TYPE", smsDeal.getReq_Type());
		// getTry_Times must not be null, because it is unboxed with intValue.
		insertSql.add("TRY_RIMES", smsDeal.getTry_Times().intValue());
		// A null trade date, bank account, account type, customer type or mobile is stored as an
		// empty string. The other fields are passed as returned.
		insertSql.add("EXCH_DATE", smsDeal.getTradeDate()!=null?smsDeal.getTradeDate():"");
		insertSql.add("SOURCE_TYPE", smsDeal.getSource_type());
		insertSql.add("CUST_ABBR", smsDeal.getCust_abbr());
		insertSql.add("ACCT_NO", smsDeal.getAcct_no());
		insertSql.add("BRANCH_ID", smsDeal.getBranch_id());
		insertSql.add("AGENT_NAME", smsDeal.getAgent_name());
		insertSql.add("BK_ACCT_NO", smsDeal.getBk_acct_no()!=null?smsDeal.getBk_acct_no():"");
		insertSql.add("ACCT_TYPE", smsDeal.getAcct_type()!=null?smsDeal.getAcct_type():"");
		insertSql.add("CUST_TYPE", smsDeal.getCust_type()!=null?smsDeal.getCust_type():"");
		insertSql.add("MOBILE", smsDeal.getMobile()!=null?smsDeal.getMobile():"");
		insertSql.add("RISK_FROM_TYPE", smsDeal.getRisk_from_type());
		insertSql.add("RISK_TO_TYPE", smsDeal.getRisk_to_type());
		insertSql.add("RISK_FROM_GRADE", smsDeal.getRisk_from_grade());
		insertSql.add("RISK_TO_GRADE", smsDeal.getRisk_to_grade());
		insertSql.add("RISK_YDAY_TYPE", smsDeal.getRisk_yday_type());
		insertSql.add("RISK_YDAY_GRADE", smsDeal.getRisk_yday_grade());
		insertSql.add("DEBT_CALL", smsDeal.getDebt_call());
		insertSql.add("SURPLUS", smsDeal.getSurplus());
		insertSql.add("RISK_DEGREE1", smsDeal.getRisk_deg1());
		insertSql.add("RISK_DEGREE2", smsDeal.getRisk_deg2());
		insertSql.add("MARGIN", smsDeal.getMargin());
		insertSql.add("MARGIN_MEM", smsDeal.getMargin_mem());
		insertSql.add("MARGIN_EXCH", smsDeal.getMargin_exch());
		insertSql.add("CURR_CAN_USE", smsDeal.getCurr_can_use());
		insertSql.add("SMS_CONTENT", smsDeal.getContent());
		insertSql.add("STATES", smsDeal.getStates());
		insertSql.add("RET_CODE", smsDeal.getRet_Code());
		insertSql.add("RET_MSG", smsDeal.getRet_Msg());
		
		// The generated INSERT text is logged at level 1 before it runs.
		CommUtil.WriteLog(1,insertSql.getInsertSql());
		if(insertSql.doInsert(dbConn)>0){
			result=true;
		}
		
		return result;
	}
	
	
	/**更新短信流水表处理状态*/
	public static boolean updateSmsFlowStates(SmsDeal smsDeal,Connection dbConn){
		String sSQL ="";
		boolean result=true;
		Statement stmt=null;
		try {
			// Each value passes through escapeSql, so a null field is written as the text null.
			sSQL="UPDATE SMS_CONTENT_FLOW SET "
				+"STATES='"+escapeSql(smsDeal.getStates())+"',"
				+"RET_CODE='"+escapeSql(smsDeal.getRet_Code())+"',"
				+"RET_MSG='"+escapeSql(smsDeal.getRet_Msg())+"'"	
				+" WHERE REQ_NO='"+escapeSql(smsDeal.getReq_no())+"'";
			
			CommUtil.WriteLog(1,sSQL);
			stmt=dbConn.createStatement();
			// Zero updated rows, meaning no flow row with that REQ_NO, gives false. Any exception
			// is logged and also gives false instead of propagating.
			if(stmt.executeUpdate(sSQL)<=0){
				result=false;
			}
			
		} catch (SQLException ex) {
			CommUtil.WriteLog(0, ex);
			result=false;
		} catch (Exception ex) {
			CommUtil.WriteLog(0, ex);
			result=false;
		}finally{
			// The statement is closed on every path, and a failure to close is only logged.
			if(stmt!=null){
				try {
					stmt.close();
				} catch (SQLException e) {
					CommUtil.WriteLog(0, e);
				}
			}
			stmt=null;
		}
		
		return result;
	}
	
	/** 转义SQL字符串中的单引号 */
	private static String escapeSql(Object value){
		// String.valueOf accepts null and any object, then each ' is doubled, so it's becomes
		// it''s.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 返回当前时间所表示的毫秒数如:yyyyMMddHHmmssSSS
	 * */
	public static String getFullDateTimeMillis() {
		// Each field is zero-padded to a fixed width, giving 17 characters for a four-digit year.
		// For example, month 3 becomes 03 and millisecond 45 becomes 045.
		StringBuffer sb = new StringBuffer(30);

		Calendar nowtime = Calendar.getInstance();
		int _year = nowtime.get(Calendar.YEAR);// 年
		int _month = nowtime.get(Calendar.MONTH) + 1;// 月
		int _day = nowtime.get(Calendar.DAY_OF_MONTH);// 日
		int _hour = nowtime.get(Calendar.HOUR_OF_DAY);// 时
		int _minute = nowtime.get(Calendar.MINUTE);// 分
		int _second = nowtime.get(Calendar.SECOND);// 秒
		int _millisecond = nowtime.get(Calendar.MILLISECOND);// 毫秒

		sb.append(_year);

		if (_month < 10)
			sb.append("0");
		sb.append(_month);

		if (_day < 10)
			sb.append("0");
		sb.append(_day);

		if (_hour < 10)
			sb.append("0");
		sb.append(_hour);

		if (_minute < 10)
			sb.append("0");
		sb.append(_minute);

		if (_second < 10)
			sb.append("0");
		sb.append(_second);

		if (_millisecond < 10)
			sb.append("00");
		else if (_millisecond < 100)
			sb.append("0");
		sb.append(_millisecond);

		return sb.toString();
	}
	
	/**
	 * Prints one timestamp for a manual check.
	 */
	public static void main(String[] args){
		System.out.println("times:"+getFullDateTimeMillis());
	}
}
