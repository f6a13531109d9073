/*
 * Decides which application server handles an incoming message, and picks up messages that no
 * server handled. The registration methods store rules per node type and API in two tables keyed
 * "nodeType:apiName". getAppCode reads one character of a configured field to choose the server,
 * and messages meant for other servers go into a queue through addOtherAppMsg. The single
 * background thread, started by getInstance, wakes every mMonitorInvTime seconds and loads the
 * keys of the records in deal_record. It then hands to GsiService, under this server's code, each
 * queued message that is old enough and whose key is absent. The queue and the rule tables are
 * shared between callers and that thread.
 */
package com.elsatro.gess.gsi;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.common.msg.FreeMsgBase;
import com.elsatro.gess.common.msg.MsgUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 监控过滤类：主要监控哪些服务器已经处理订单
 * 
 */
public class GsiFilter extends Thread
{
	/**
	 * Tag stored in each rule's sMsgType; getAppCode and getDealRecordKey compare against
	 * MSG_TYPE_FREE and treat any other value as a normal message.
	 */
	private static final String MSG_TYPE_NORMAL = "NormalMsg";
	private static final String MSG_TYPE_FREE   = "FreeMsg";
	private static GsiFilter gf  = null;
	
	//过滤API列表:key = 节点类型:API名称, value=过滤API信息
	protected Hashtable<String, FilterApiInfo>   htFilterApis    = new Hashtable<String, FilterApiInfo>();
	//应用服务器代码取值位置列表:key = 节点类型:API名称, value=应用服务器代码取值位置
	protected Hashtable<String, AppCodeIdxInfo>  htAppCodeIdxs   = new Hashtable<String, AppCodeIdxInfo>();

	/**
	 * Filled by addOtherAppMsg in arrival order and drained from the head by dealOhterMonitorMsg,
	 * which relies on that order to stop at the first message that is too young to check.
	 */
	protected ConcurrentLinkedQueue<GsiRecvMsg> mMonitorQueue = new ConcurrentLinkedQueue<GsiRecvMsg>(); //需要监控的报文队列
	/**
	 * Both the wake-up period of run and the minimum age a queued message must reach before it is
	 * checked; it also widens the look-back of the deal_record query.
	 */
	protected int mMonitorInvTime            = CommUtil.getConfigByInt("GSI_FILTER_MONITOR_INV_TIME", 60);  //监控时间(秒) 
	protected long   mLastRunTime            = System.currentTimeMillis(); //最后执行时间
	/**
	 * Lower bound of the deal_record query; it starts at a fixed early time so the first load
	 * reads all rows, then moves forward after each successful load.
	 */
	protected String mLastExchTime           = "2000-01-01 01:01:01";   //最后交易日期
	/**
	 * Cleared by close so the run loop ends after its current pass.
	 */
	protected boolean bIsRun                 = true; //是否运行
	//是否需要处理非本 进程发出的报文
	protected boolean bIsMonitor = true ; 
	
	/**
	 * Callers are expected to use getInstance, which also names and starts the thread.
	 */
	protected GsiFilter() {
	}
	
	/**
	 * Synchronized so that concurrent first callers create and start only one thread; later calls
	 * return the running instance.
	 */
	public synchronized static GsiFilter getInstance() {
		if(gf == null) {
			gf = new GsiFilter();
			gf.setName("GsiFilter");
			gf.start();
		}
		
		return gf;
	}
	
	/**
	 * 是否需要处理非本服务器上发出的报文
	 * 
	 * @param flag = true:需要处理 = false不需要处理
	 */
	public void setIsMonitor(boolean flag){
		this.bIsMonitor = flag ; 
	}
	
	public void run() {
		
		while(bIsRun) {
			try {
				// Wakes once per second and does work only when more than mMonitorInvTime seconds
				// have passed; with 60, the pass runs on the first tick after 60 s have elapsed,
				// so about every 61 s.
				Thread.sleep(1000);
				
				long currTime = System.currentTimeMillis();
				
				if(currTime - mLastRunTime > mMonitorInvTime * 1000) {
					dealOhterMonitorMsg(); //处理需要监控的报文
					// Updated only after the pass returns normally; if it throws, the catch below
					// logs it and the next tick tries again.
					mLastRunTime = currTime;
				}
			} catch(Exception e) {
				CommUtil.WriteLog(5, e);
			}
		}
		
	}
	
	public void close(){
		// Runs a final pass before stopping the loop; messages younger than the monitor interval
		// stay in the queue.
		dealOhterMonitorMsg(); //处理需要监控的报文
		bIsRun = false ;
	}
	
	/**
	 * 处理其他进程已经发出的报文
	 */
	private void dealOhterMonitorMsg() {
		GsiRecvMsg recvMsg = null;
		String sKey        = null;
		String sValue      = null;
		
		// Cut-off time: only messages received more than mMonitorInvTime seconds ago are checked,
		// which gives other servers that long to record their handling.
		long  dealMaxTime = System.currentTimeMillis() - mMonitorInvTime * 1000; //最大处理时间
		//取得已经处理的记录列表
		Map<String, String> existKeyMap = this.loadExistRecordKey();  
		// A database failure leaves the queue untouched, so its messages are retried on the next
		// pass.
		if(existKeyMap == null)
			return;
		
		while(true) {
			recvMsg = mMonitorQueue.peek();
			if(recvMsg == null)
				break;
		    // Peek before poll so that a message that is too recent stays at the head; because the
		    // queue is in arrival order, every later message is too recent as well. Nothing is
		    // drained while bIsMonitor is false.
		    if(recvMsg.RecvTime > dealMaxTime || !this.bIsMonitor)
		    	break;
			
		    // Checked for null again because the queue may be drained at the same time, for
		    // example by close on another thread.
		    recvMsg = mMonitorQueue.poll();
		    if(recvMsg == null)
		    	break;
		    
		    sKey = this.getDealRecordKey(recvMsg.NodeType, 
		    		                     recvMsg.ApiName, 
		    		                     recvMsg.SrcMsg);
		    // No filter rule, a rule with bIsNeedDispose false, or a lookup error all give no key,
		    // so the message leaves the queue without being handled.
		    if(sKey == null || sKey.length() <= 0) {
		    	CommUtil.WriteLog(2, "2.无须处理非本服务器报文，因为无法获得报文的Key值或不需要本服务器代为处理:" + recvMsg.SrcMsg);
		    	continue;
		    }
		    
		    sValue = existKeyMap.get(sKey);
		    // No server wrote a matching deal_record row, so this server takes over: the message
		    // is stamped with the local application code and queued to GsiService.
		    if(sValue == null) {
		    	recvMsg.AppCode = Constant.CFG_APPLICATION_CODE; 
		    	CommUtil.WriteLog(2, "2.处理非本服务器报文:" + recvMsg.SrcMsg);
		    	GsiService.getInstance().addGsiRecvMsg(recvMsg);
		    } else {
		    	CommUtil.WriteLog(2, "2.无须处理非本服务器报文，因为其它服务器已处理:" + recvMsg.SrcMsg);
		    	continue;
		    } 
		}
	}
	
	/**
	 * 取得已经处理的记录列表
	 * <pre>
	 * 主要监控表deal_record的数据
	 * </pre>
	 * @return 已经处理的记录列表:key = 交易名称+":"+业务代码+":"+处理标记+":"+处理金额+":"
	 */
	private Map<String, String> loadExistRecordKey() {
		Map<String, String> map = new HashMap<String, String>();
		Connection dbConn       = null;
		Statement stmt          = null;
		ResultSet rs            = null;
		String lastExchTime     = this.mLastExchTime;
		String sql              = "";
		String key              = null;
		String subject          = null;
		String id               = null;
		String value            = null;
		String amount           = null;
		
		try {
			dbConn  = ConnManager.getConnByCurr();
			stmt    = dbConn.createStatement();
			// Each row's m_date is shifted back by mMonitorInvTime+20 seconds (1/86400 of a day
			// per second), e.g. 80 s with the default 60. Rows come in date order, so the last one
			// read sets the start of the next query, and consecutive loads overlap instead of
			// missing rows written near the boundary.
			sql    = "select subject,id,amount,value,to_char(m_date - 1/86400*" + (this.mMonitorInvTime + 20) + ",'YYYY-MM-DD HH24:MI:SS') as m_date "
				   + " from deal_record a "
				   + " where m_date >= to_date('" + this.mLastExchTime + "','YYYY-MM-DD HH24:MI:SS') "
				   + " order by m_date "
				   ;
				   
			rs = stmt.executeQuery(sql);
			while(rs.next()){
				subject = CommUtil.getNvlString(rs, "subject");
				id      = CommUtil.getNvlString(rs, "id");
				value   = CommUtil.getNvlString(rs, "value");
				amount  = CommUtil.getNvlString(rs, "amount");
				// Overwritten on every row; after the loop it holds the shifted date of the newest
				// row, and it is unchanged if there were no rows.
				this.mLastExchTime = CommUtil.getNvlString(rs, "m_date");
				
				// Same subject:id:value:amount: layout that getDealRecordKey builds, so the two
				// can be matched; the map is used only as a set.
				key =   subject + ":"
			          + id      + ":"
                      + value   + ":"
                      + amount  + ":"
                      ;
				map.put(key, key);
			}
		} catch(Exception ex) {
			CommUtil.WriteLog(5, ex);
			// Restores the start time so that a failed partial read does not advance the window;
			// null tells the caller to skip the pass.
			this.mLastExchTime = lastExchTime;
			return null;
		} finally {
			try {
				if(stmt != null) stmt.close();
				if(rs != null) rs.close();
				if(dbConn != null) ConnManager.freeConn(dbConn);
			} catch(Exception ex){
				CommUtil.WriteLog(6, ex);
			}
		}
		
		return map;
	}
	
	/**
	 * Messages must be added in the order they were received, since the drain loop stops at the
	 * first one that is too recent.
	 */
	public void addOtherAppMsg(GsiRecvMsg vGsiRecvMsg){
		mMonitorQueue.add(vGsiRecvMsg) ; 
		CommUtil.WriteLog(2, "1.开始监控非本服务器交易报文:" + vGsiRecvMsg.SrcMsg);
	}
	
	/**
	 * 增加普通报文API过滤
	 * @param sNodeType        //节点类型:区分市场代码和市场接口编号
	 * @param sApiName         //API名称
	 * @param sSubject         //交易字段名:以<>括起时从报文中取值
	 * @param sId              //业务代码字段名
	 * @param sValue           //处理标志字段名
	 * @param sAmount          //金额的字段名
	 * @param bIsNeedDispose   //是否需要处理非本服务器上发出的请求:true=需要处理,false=不需要处理
	 */
	public void addFilterApiByNormal(String sNodeType,  
			                         String sApiName,    
			                         String sSubject,    
			                         String sId,      
					                 String sValue, 
					                 String sAmount,     
					                 boolean bIsNeedDispose
			                         ) {
		// A later call for the same node type and API replaces the earlier rule; fields written as
		// <name> are read from the message, and the others are used literally.
		FilterApiInfo fai = new FilterApiInfo();
		
		fai.sMsgType  = MSG_TYPE_NORMAL;
		fai.sApiName  = sApiName ;
		fai.sSubject  = sSubject ;
		fai.sId       = sId      ;
		fai.sValue    = sValue   ;
		fai.sAmount   = sAmount  ;
		fai.bIsNeedDispose = bIsNeedDispose ;
		
		htFilterApis.put(sNodeType + ":" + sApiName, fai);
	}
	
	/**
	 * 增加自由报文类型API过滤
	 * @param sNodeType        //节点类型:区分市场代码和市场接口编号
	 * @param sApiName         //API名称
	 * @param sFreeMsgBuffName //交易子字段名：字段类型一定为String
	 * @param cFreeMsgClass    //自由报文子字段类名
	 * @param sSubject         //交易字段名:以<>括起时从报文中取值
	 * @param sId              //业务代码字段名
	 * @param sValue           //处理标志字段名
	 * @param sAmount          //金额的字段名
	 * @param bIsNeedDispose   //是否需要处理非本服务器上发出的请求:true=需要处理,false=不需要处理
	 */
	public void addFilterApiByFreeMsg(String sNodeType,       //节点类型:区分市场代码和市场接口编号
			                   String sApiName,         //API名称
			                   String sFreeMsgBuffName, //交易子字段名：字段类型一定为String
			                   Class<?>  cFreeMsgClass, //自由报文子字段类名
			                   String sSubject,         //交易字段名:以<>括起时从报文中取值
			                   String sId,              //业务代码字段名
			                   String sValue,           //处理标志字段名
			                   String sAmount,          //金额的字段名
			                   boolean bIsNeedDispose   //是否需要处理非本服务器上发出的请求:true=需要处理,false=不需要处理
			                   ) {
		// Same as the normal variant, except that the <name> fields are read from a FreeMsgBase of
		// class cFreeMsgClass, built from the string in message field sFreeMsgBuffName.
		FilterApiInfo fai = new FilterApiInfo();
		
		fai.sMsgType        = MSG_TYPE_FREE;
		fai.sApiName        = sApiName ;
		fai.sFreeMsgBuffName= sFreeMsgBuffName;
		fai.cFreeMsgClass   = cFreeMsgClass;
		fai.sSubject        = sSubject ;
		fai.sId             = sId ;
		fai.sValue          = sValue ;
		fai.sAmount         = sAmount ;
		fai.bIsNeedDispose = bIsNeedDispose;
		
		htFilterApis.put(sNodeType + ":" + sApiName, fai);
	}
	
	/**
	 * 设置普通服务器应用代码取值位置
	 * @param sNodeType        //节点类型:区分市场代码和市场接口编号
	 * @param sApiName         //API名称
	 * @param sFieldName       //字段名称
	 * @param iIdx             //应用索引:正数从字段的左边找,负数从字段的右边找,1表示从左边的第一位 
	 */
	public void setAppCodeIdxByNormal(String sNodeType,  
			                 String sApiName,  
			                 String sFieldName, 
			                 int iIdx           
			                 ) {
		// Replaces any earlier position for the same node type and API.
		AppCodeIdxInfo acii = new AppCodeIdxInfo();
		
		acii.sMsgType  = MSG_TYPE_NORMAL;
		acii.sApiName  = sApiName ;
		acii.sFieldName= sFieldName ;
		acii.iAppCodeIdx = iIdx ;
		
		htAppCodeIdxs.put(sNodeType + ":" + sApiName,  acii);
	}
	
	/**
	 * 设置自由报文服务器应用代码取值位置
	 * @param sNodeType        //节点类型:区分市场代码和市场接口编号
	 * @param sApiName         //API名称
	 * @param sFreeMsgBuffName //自由报文字段名：当前消息字段的变量
	 * @param cFreeMsgClass    //自由报文字段类名
	 * @param sFieldName       //字段名称
	 * @param iIdx             //应用索引:正数从字段的左边找,负数从字段的右边找,1表示从左边的第一位 
	 */
	public void setAppCodeIdxByFreeMsg(String sNodeType,       //节点类型:区分市场代码和市场接口编号
			   String sApiName,         //API名称
			   String sFreeMsgBuffName, //自由报文字段名：当前消息字段的变量
			   Class<?>  cFreeMsgClass,  //自由报文字段类名
			   String sFieldName,       //字段名称
			   int iIdx                 //应用索引:正数从字段的左边找,负数从字段的右边找,1表示从左边的第一位 
		) {
		// Free-message variant: the field is looked up on a cFreeMsgClass instance that is
		// initialised from message field sFreeMsgBuffName.
		AppCodeIdxInfo acii = new AppCodeIdxInfo();
		
		acii.sMsgType         = MSG_TYPE_FREE;
		acii.sApiName         = sApiName ;
		acii.sFreeMsgBuffName = sFreeMsgBuffName;
		acii.cFreeMsgClass    = cFreeMsgClass;
		acii.sFieldName       = sFieldName ;
		acii.iAppCodeIdx      = iIdx ;
		
		htAppCodeIdxs.put(sNodeType + ":" + sApiName,  acii);
	}
	
	/**
	 * 取得该交易对应服务器的应用代码
	 * @param sNodeType  //市场编号
	 * @param sApiName   //API名称
	 * @param sSrcMsg    //原始报文
	 * @return 应用代码(单个字符),取不到时返回本服务器的应用代码
	 */
	public String getAppCode(String sNodeType, String sApiName, String sSrcMsg) {
		//取得应用服务器代码取值位置
		try {
			// Without a configured position, the message belongs to this server.
			AppCodeIdxInfo acii = htAppCodeIdxs.get(sNodeType + ":" + sApiName);
			if(acii == null)
				return Constant.CFG_APPLICATION_CODE;
			
			String sFieldValue = "";	
			
			if(MSG_TYPE_FREE.equals(acii.sMsgType)) {	
				//自由报文
				String sFreeBuffValue = MsgUtil.getMsgFieldValue(sSrcMsg, acii.sFreeMsgBuffName);
				// Needs an accessible no-argument constructor on cFreeMsgClass; any failure here
				// falls to the catch and yields the local code.
				FreeMsgBase objFreeMsg = (FreeMsgBase)acii.cFreeMsgClass.newInstance(); 
				objFreeMsg.init(sFreeBuffValue);
				
				sFieldValue = MsgUtil.getFieldValue(objFreeMsg, acii.sFieldName);
			} else {
				//普通报文
				sFieldValue = MsgUtil.getMsgFieldValue(sSrcMsg, acii.sFieldName);
			}
			
			// Maps the 1-based index to a string position. 1 gives position 0, and -1 gives the
			// last character; for example, -2 on "ABCDE" gives 5-2=3, the character D. An index of
			// 0 takes the negative branch and gives the length, which is out of range.
			int iRealIdex = 0;
			if(acii.iAppCodeIdx > 0) {
				iRealIdex = acii.iAppCodeIdx - 1;
			}else {
				iRealIdex = sFieldValue.length() - acii.iAppCodeIdx * -1;
			}
			
			// An empty field or an out-of-range position falls back to the local application code
			// instead of throwing.
			if (sFieldValue.length() <= 0 || iRealIdex < 0 || iRealIdex >= sFieldValue.length()) {
				return Constant.CFG_APPLICATION_CODE;
			} else {
				return "" + sFieldValue.charAt(iRealIdex);
			}
			
		} catch(Exception e) {
			CommUtil.WriteLog(2, e);
			return Constant.CFG_APPLICATION_CODE;
		}
		
	}
	
	/**
	 * 取得已经处理的记录的KEY值
	 * @param sNodeType //接口类型
	 * @param sApiName //API名称
	 * @param sSrcMsg  //原始报文
	 * @return  已经处理的记录列表:key = 交易名称+":"+业务代码+":"+处理标记+":"+处理金额+":"
	 */
	protected String getDealRecordKey(String sNodeType, String sApiName, String sSrcMsg) {
		String subject  = null;
		String id       = null;
		String value    = null;
		String amount   = null; 
		FilterApiInfo fai = null;
		
		try {
			//节点类型5的API名称取自报文的tid字段
			if("5".equals(sNodeType))
				sApiName = MsgUtil.getMsgFieldValue(sSrcMsg,  "tid");
			
			// A missing rule, or one with bIsNeedDispose false, returns null, which the drain loop
			// treats as a message not to take over.
			fai = htFilterApis.get(sNodeType + ":" + sApiName);
			if(fai == null)
				return null;
			
			if(!fai.bIsNeedDispose)
				return null;
			
			subject = fai.sSubject;
			id      = fai.sId;
			value   = fai.sValue;
			amount  = fai.sAmount;
			
			// Each of the four parts is used literally unless it is wrapped in angle brackets;
			// then the inner name is read from the free message object or from the raw message.
			// For example, subject "Buy", id "<orderNo>" with orderNo 123, value "1" and amount
			// "<amt>" with amt 500 give Buy:123:1:500:.
			if(MSG_TYPE_FREE.equals(fai.sMsgType)) {	
				//自由报文
				String sFreeBuffValue = MsgUtil.getMsgFieldValue(sSrcMsg, fai.sFreeMsgBuffName);
				FreeMsgBase objFreeMsg = (FreeMsgBase)fai.cFreeMsgClass.newInstance(); 
				objFreeMsg.init(sFreeBuffValue);
				
				if(subject.startsWith("<") && subject.endsWith(">"))
					subject = MsgUtil.getFieldValue(objFreeMsg, subject.substring(1, subject.length() - 1));
				if(id.startsWith("<") && id.endsWith(">"))
					id  = MsgUtil.getFieldValue(objFreeMsg, id.substring(1, id.length() - 1));
				if(value.startsWith("<") && value.endsWith(">"))
					value = MsgUtil.getFieldValue(objFreeMsg, value.substring(1, value.length() - 1));
				if(amount.startsWith("<") && amount.endsWith(">"))
					amount  = MsgUtil.getFieldValue(objFreeMsg, amount.substring(1, amount.length() - 1));
			} else {
				//普通报文
				if(subject.startsWith("<") && subject.endsWith(">"))
					subject = MsgUtil.getMsgFieldValue(sSrcMsg, subject.substring(1, subject.length() - 1));
				if(id.startsWith("<") && id.endsWith(">"))
					id  = MsgUtil.getMsgFieldValue(sSrcMsg, id.substring(1, id.length() - 1));
				if(value.startsWith("<") && value.endsWith(">"))
					value = MsgUtil.getMsgFieldValue(sSrcMsg, value.substring(1, value.length() - 1));
				if(amount.startsWith("<") && amount.endsWith(">"))
					amount  = MsgUtil.getMsgFieldValue(sSrcMsg, amount.substring(1, amount.length() - 1));
			}
			
			return   subject + ":"
	       + id      + ":"
           + value   + ":"
           + amount  + ":";
		} catch(Exception ex) {
			// Extraction errors are logged and give null, so the message is skipped rather than
			// taken over.
			CommUtil.WriteLog(2, ex);
		}
		
		return null;
	}
}
