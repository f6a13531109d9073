/*
 * Decides for each transaction whether to use a current-side or history-side database connection,
 * and counts the history connections in use. A transaction goes to history if its code is listed
 * in TransConnUseHisByExchCode, or, for 6002, if its query_id appears in the numbered
 * TransConnUseHisByQueryID parameters. History connections are refused above a cap or while
 * history sync is "start" or "runing". freeTransConnection lowers the count, and HisDbPoolTimer
 * reads it.
 */
package com.elsatro.gess.trans;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.common.db.GessConnection;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;

import java.sql.Connection;

/**
 * 交易连接池管理器（支持历史端分离功能）
 *
 */
public class TransConnectionManager 
{
	/**
	 * Changed only inside the class lock. volatile lets the unlocked reads here and in
	 * HisDbPoolTimer see the latest value.
	 */
	private static volatile int iHisDbCount = 0;
	
	public static Connection getTransConnection( String sExchCode ) throws Exception
	{
		return getTransConnection( sExchCode, null );
	}
	
	public static Connection getTransConnection( String sExchCode, StringBuffer sbMsgBody  ) throws Exception
	{
		Connection dbConn = null;
		
		// 执行SQL语句是否在正式端
		boolean bIsUseCurrDb = true;
		
		// 在系统参数表中判断指定交易使用历史端
		// 在系统参数表中配置，格式为：2010,3027, ...
		// 交易6002再按报文中的 query_id 判断是否使用历史端
		String sUseHisDbExchCode = "," +  DbMap.memTab_system_para.getParaValue( "TransConnUseHisByExchCode", "") + ",";
		// Wrapping both sides in commas makes the match exact. With "2010,3027", the list becomes
		// ",2010,3027,", which matches ",2010," but not ",201,".
		if( sUseHisDbExchCode.indexOf( "," + sExchCode + "," ) != -1 )  // indexOf 包含时返回位置，不包含时为 -1
		{
			bIsUseCurrDb = false;
		}
		else if( sbMsgBody != null && sExchCode.equals("6002" ))
		{
			// A null sbMsgBody, as from the one-argument overload, skips this query_id test and
			// keeps the current side.
			String sQueryID = MsgUtil.getMsgFieldValue( sbMsgBody.toString(), "query_id");
			String sUseHibDbQueryId = "," + getSpellSystemPara("TransConnUseHisByQueryID") + ",";
			if( sUseHibDbQueryId.indexOf( "," + sQueryID + ",") != -1 )
			{
				bIsUseCurrDb = false;
			}
		}
		
		if( bIsUseCurrDb )
		{	
			dbConn = ConnManager.getConnByCurr();
		}
		else 
		{
			// The default 9999 is cut to the query thread count minus 2. For example, 10 threads
			// give a cap of 8. With 2 threads or fewer the cap is at most 0, which is logged, and
			// the busy check below is then skipped.
			int iHisDbMaxConn = DbMap.memTab_system_para.getParaValueForInteger( "TransConnUseHisByMaxSize", 9999 );
			if( iHisDbMaxConn >= Constant.CFG_QUERY_SERVER_THREAD_NUM )
			{
				iHisDbMaxConn = Constant.CFG_QUERY_SERVER_THREAD_NUM - 2;
			}
			if( iHisDbMaxConn <= 0 )
			{	
				CommUtil.WriteLog(6, "交易服务器的查询线程池配置太小！");
			}
			
			// 临界区判断，未加锁
			if( iHisDbCount > iHisDbMaxConn && iHisDbMaxConn > 0 )
			{
				// Refusal needs the count to be strictly above the cap. With cap 8, a request at
				// count 8 is granted and the count becomes 9. Requests at count 9 are refused.
				throw new GessException(GessErrCode.HJ6004, "数据库忙，请稍候再试！");
			}
			
			String sDBSyncStatus = DbMap.memTab_system_para.getParaValue("DBSyncGessServerStatus" + Constant.CFG_APPLICATION_CODE, "null");
			if( sDBSyncStatus.equals("start") || sDBSyncStatus.equals("runing") )
			{
				throw new GessException(GessErrCode.HJ6005, "正在进行历史数据同步，请稍候再试！");
			}
			
			//使用历史端数据库
			dbConn = ConnManager.getConnByHis();
			synchronized( TransConnectionManager.class )
			{
				iHisDbCount++;
			}
		}
		
		// Only the first call registers the timer. startTimer itself does nothing.
		HisDbPoolTimer.getInstance().startTimer();
		
		return dbConn;
	}
	
	public static void freeTransConnection( Connection dbConn )
	{
		// The precondition is that the connection came from getTransConnection. Its pool's db type
		// decides whether the history count is lowered.
		GessConnection gessConn = ((GessConnection) dbConn);
		
		if( 2 == (gessConn).getConnPool().getDbType() ) // 判断是 his 还是 current
		{
			synchronized( TransConnectionManager.class )
			{
				iHisDbCount--;
			}
		}
		ConnManager.freeConn( gessConn );
	}
	
	public static int getUseHisDBCount()
	{
		return iHisDbCount;
	}
	
	protected static String getSpellSystemPara( String sParaIDPre ) //传递进来的是系统参数id的前缀，不是完整的id
	{
		StringBuffer sb = new StringBuffer();
		for( int i = 1; i <= 99; i++ )
		{
			// Builds ids such as TransConnUseHisByQueryID01, 02 and so on, stopping at the first
			// empty value. Values A and B give "A,B,", and the trailing comma does not affect the
			// match in getTransConnection.
			String sParaId = sParaIDPre + (i< 10 ? "0" + i : i);  // 前缀加上两位序号 01~99
			String sParaValue = DbMap.memTab_system_para.getParaValue( sParaId, "" );
			if( sParaValue.length() <= 0 )   //一旦没了就不往下运行了
				break;
			sb.append( sParaValue + "," );
		}
		return sb.toString();						
	}
}
