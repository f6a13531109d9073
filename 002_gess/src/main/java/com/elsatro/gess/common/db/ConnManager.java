/*
 * Static entry point for two connection pools, one for the current business database and one for
 * the history database. Each init method reads its settings from configuration with defaults,
 * decrypts the configured password, configures a ConnPool, checks that one direct connection can
 * be opened, then starts the pool's thread and waits three seconds for it to fill. The get, build
 * and close methods simply delegate to the matching pool, so the matching init must have run first
 * or the static field is still null. freeConn hands a pooled connection back to whichever pool
 * created it.
 */
package com.elsatro.gess.common.db;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.security.DESede;
import com.elsatro.gess.common.security.SSLConstant;

import java.sql.Connection;

public class ConnManager {
    //数据库连接池类（系统当前业务缓存数据库连接池）
	protected static ConnPool currPool = null;
	
	//数据库连接池类（系统历史数据库连接池类）
	protected static ConnPool hisPool = null;
	
	public static void initCurrPool() throws Exception{
		//加载配置信息
		int iPoolSize = CommUtil.getConfigByInt("DB_MAX_CONNECTION", 5);//连接数量
		String sDbDriver = CommUtil.getConfigByString("DB_DRIVER", "oracle.jdbc.driver.OracleDriver");//驱动程序
		String sDbUrl = CommUtil.getConfigByString("DB_URL", "");//连接url
		String sDbUid = CommUtil.getConfigByString("DB_USER", "");
		String sDbPwd = CommUtil.getConfigByString("DB_PASSWORD", "");
		String sTestSql = CommUtil.getConfigByString("DB_TEST_SQL","select * from dual");
		int iSqlTestInvTime = CommUtil.getConfigByInt("DB_TEST_INV_TIME", 60);
		// 4*60*60 = 14400, the same default the pool itself uses.
		int iConnOverTime = CommUtil.getConfigByInt("DB_CONN_OVERTIME", 4*60*60);
		// Wait time in seconds; ConnPool.getConn multiplies it by 1000.
		int iGetWaitTime = CommUtil.getConfigByInt("DB_CONN_GET_WAITTIME", 120);
		
		//创建数据库连接池管理类
		currPool = new ConnPool();
		currPool.setName("ConnPool-Curr");
		currPool.setDbType(ConnPool.CONN_POOL_TYPE_CURR);
		currPool.setJdbcInfo(sDbDriver,sDbUrl,sDbUid,decryptDbPassward(sDbPwd));
		currPool.setPoolSize(iPoolSize);
		currPool.setTestSql(sTestSql);
		currPool.setSqlTestInvTime(iSqlTestInvTime);
		currPool.setConnOverTime(iConnOverTime);
		currPool.setGetWaitTime(iGetWaitTime);
		// The probe runs before start, so a bad URL or password ends the process before any pool
		// thread exists.
		testLinkDb(currPool);
		
		//启动连接池管理线程
		currPool.start();
		// getConn fails at once with HJ6003 while the pool holds no connections, and the pool
		// thread adds at most one per loop pass, so this pause lets it open some before callers
		// ask.
		Thread.sleep(3000);
	}
	
	public static void initHisPool() throws Exception{
		//加载配置信息
		int iPoolSize = CommUtil.getConfigByInt("DB_MAX_CONNECTION_HIS", 10);//连接数量
		String sDbDriver = CommUtil.getConfigByString("DB_DRIVER_HIS", "oracle.jdbc.driver.OracleDriver");//驱动程序
		String sDbUrl = CommUtil.getConfigByString("DB_URL_HIS", "");//连接url
		String sDbUid = CommUtil.getConfigByString("DB_USER_HIS", "");
		String sDbPwd = CommUtil.getConfigByString("DB_PASSWORD_HIS", "");
		String sTestSql = CommUtil.getConfigByString("DB_TEST_SQL_HIS","select * from dual");
		int iSqlTestInvTime = CommUtil.getConfigByInt("DB_TEST_INV_TIME_HIS", 60);
		int iConnOverTime = CommUtil.getConfigByInt("DB_CONN_OVERTIME_HIS", 4*60*60);
		int iGetWaitTime = CommUtil.getConfigByInt("DB_CONN_GET_WAITTIME_HIS", 120);
		
		//创建数据库连接池管理类
		hisPool = new ConnPool();
		hisPool.setName("ConnPool-His ");
		hisPool.setDbType(ConnPool.CONN_POOL_TYPE_HIS);
		hisPool.setJdbcInfo(sDbDriver,sDbUrl,sDbUid,decryptDbPassward(sDbPwd));
		hisPool.setPoolSize(iPoolSize);
		hisPool.setTestSql(sTestSql);
		hisPool.setSqlTestInvTime(iSqlTestInvTime);
		hisPool.setConnOverTime(iConnOverTime);
		hisPool.setGetWaitTime(iGetWaitTime);
		// Same probe-then-start order as the current pool, using the history settings.
		testLinkDb(hisPool);
		
		//启动连接池管理线程
		hisPool.start();
		Thread.sleep(3000);
	}
	
	/**
	 * 连接数据库测试
	 * @throws Exception 
	 */
	protected static void testLinkDb(ConnPool pool) throws Exception {
		// The probe connects straight through the driver, bypassing the pool, and closes it in
		// finally; any failure is logged and the JVM exits with status 1, so the throws clause
		// only surfaces an error from close.
		Connection dbConn = null;
		try{
		    dbConn = pool.buildNewConnection();
		}catch(Exception e){
			CommUtil.WriteLog(6,e);
			CommUtil.WriteLog(6, "数据库连接测试失败，停止启动！");
			System.exit(1);
		}finally{
			if(dbConn!=null)
		        dbConn.close();
		}
	}
	
	/**
	 * 解密数据库登录密码
	 * @throws Exception 
	 */
	public static String decryptDbPassward(String pwd) throws Exception {
        // The configured value is Base64 text; it is decoded, Triple-DES decrypted with the key
        // and IV below, and turned back into a string with the default charset.
        byte[] pwdBytes = DESede.base64DecodeToBytes(pwd);
		return new String(
			DESede.decrypt(
				"CHANGE_ME_DESEDE_KEY_24B".getBytes(), 
				SSLConstant.DEFAULT_DESEDE_IV.getBytes(), 
				pwdBytes)
			);
	}
	
	//获取当前数据库连接
	public static Connection getConnByCurr()  throws Exception{
		return currPool.getConn();
	}
	
	public static Connection getConnByCurr(int iWaitTime)  throws Exception{
		return currPool.getConn(iWaitTime);
	}
	
	//创建当前数据库新连接
	public static Connection buildNewConnectionByCurr()  throws Exception{
		// The result comes straight from DriverManager and is not a GessConnection, so it must be
		// closed directly, not passed to freeConn, whose cast would fail.
		return currPool.buildNewConnection();
	}
	
	public static void closeByCurr(){
		currPool.close();
	}
	
	//获取历史数据库连接
	public static Connection getConnByHis()  throws Exception{
		return hisPool.getConn();
	}
	
	public static Connection getConnByHis(int iWaitTime)  throws Exception{
		return hisPool.getConn(iWaitTime);
	}
	
	//创建历史数据库新连接
	public static Connection buildNewConnectionByHis()  throws Exception{
		return hisPool.buildNewConnection();
	}
	
	public static void closeByHis(){
		hisPool.close();
	}
	
	public static void freeConn(Connection dbConn){
		// The connection must come from a getConn method; its own pool reference routes it back,
		// so callers need not know which pool it came from.
		GessConnection gessConn = (GessConnection)dbConn;
		gessConn.getConnPool().freeConn(gessConn);
	}
}
