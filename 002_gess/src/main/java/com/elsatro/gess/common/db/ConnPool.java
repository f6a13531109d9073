/*
 * Keeps a queue of idle JDBC connections up to a configured size and runs as a background thread
 * that maintains it. Each loop pass logs usage every 20 seconds, checks one idle connection for
 * expiry or a failed test query, and opens one more connection if in-use plus idle is below the
 * pool size. Callers borrow with getConn, which polls the idle queue and waits up to a time limit,
 * and return with freeConn, which requeues the connection. mUseCount counts borrowed connections
 * and is changed only through the synchronized calculateUseCount, each borrow adding one and each
 * return or discard removing one.
 */
package com.elsatro.gess.common.db;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.ConcurrentLinkedQueue;

//数据库连接池类
public class ConnPool extends Thread{
	
	//连接池类型，当前业务缓存库连接池
	public static final int CONN_POOL_TYPE_CURR = 1;
	
	//连接池类型，历史交易库连接池
	public static final int CONN_POOL_TYPE_HIS = 2;
	
	//数据库连接池类型
	protected int mDbType = CONN_POOL_TYPE_CURR;
	
	//是否仍然运行
	protected boolean bIsRun = true;
	
	//数据库驱动名称
	protected String mDbDriver = "";
	
	//数据库连接url
	protected String mDbUrl = "";
	
	//数据库用户名
	protected String mDbUid = "";
	
	//数据库密码
	protected String mDbPwd = "";
	
	//测试sql
	protected String mTestSql = "";
	
	//测试sql间隔时间
	protected int mSqlTestInvTime = 10;
	
	//获取连接等待时间（秒）
	protected int mGetWaitTime = 120;
	
	//连接池中连接数量
	protected int mPoolSize = 0;
	
	//连接超时时间
	protected int mConnOverTime = 4*60*60;
	
	//连接池队列
	protected ConcurrentLinkedQueue<GessConnection> idleQueue = new ConcurrentLinkedQueue<GessConnection>();
	
	//当前连接池中使用的连接数量
	protected int mUseCount = 0;
	
	/**
	 * Milliseconds timestamp of the last usage line, compared against the 20-second interval in
	 * run.
	 */
	protected long mLastPrintTime = System.currentTimeMillis();
	
	public void setJdbcInfo(String driver,String url,String uid,String pwd){
		mDbDriver = driver;
		mDbUrl = url;
		mDbUid = uid;
		mDbPwd = pwd;
	}
	
	public void setPoolSize(int size){
		mPoolSize = size;
	}
	
	public void setTestSql(String sql){
		mTestSql = sql;
	}
	
	public void setSqlTestInvTime(int time){
		mSqlTestInvTime = time;
	}
	
	public void setConnOverTime(int time){
		mConnOverTime = time;
	}
	
	public void setGetWaitTime(int time){
		mGetWaitTime = time;
	}
	
	public void setDbType(int type){
		this.mDbType = type;
	}
	
	public int getDbType(){
		return this.mDbType;
	}
	
	/**
	 * Called with 0 to read the count and with +1 or -1 to adjust it; synchronized because
	 * borrowing threads and the pool thread both change it.
	 */
	public synchronized int calculateUseCount(int iTick){
	    mUseCount += iTick;
	    return mUseCount;
	}
	
	@Override
	public void run(){
		CommUtil.WriteLog(3, "数据库连接池启动成功！");
		while(bIsRun){
			// Example: pool size 5 with 2 borrowed and 2 idle gives 4 < 5, so this pass opens one
			// more connection.
			try{
				//打印连接池信息状态
				long iCurrTime = System.currentTimeMillis();
				// 20*1000 = 20000 ms between usage lines.
				if((iCurrTime-mLastPrintTime)>20*1000){
					DbLog.writeLog("连接池使用情况: 使用数量="+calculateUseCount(0)+",空闲数量="+this.idleQueue.size());
					mLastPrintTime = iCurrTime;
				}
				
				//执行测试sql
				this.execSqlTest();
				
				//新增创建新连接
				if((calculateUseCount(0)+idleQueue.size())<mPoolSize)
				    this.appendNewConnection();
				
				//暂停一下，防止占用过多CPU时间
				Thread.sleep(100);
				
			}catch(Exception e){
				DbLog.writeLog(e);
				// A failed pass, such as an unreachable database making connection creation throw,
				// waits 2 s so retries do not spin.
				try{Thread.sleep(2000);}catch(Exception e2){;}
			}
		}
	}
	
	//创建新的连接
	protected void appendNewConnection() throws Exception{
		Connection dbConn = buildNewConnection();
		GessConnection dbGessConn = new GessConnection(this,dbConn);
		// Pooled connections have auto-commit off, so borrowers must commit or roll back
		// themselves.
		dbGessConn.setAutoCommit(false);
		idleQueue.add(dbGessConn);
		DbLog.writeLog("成功创建新连接"+dbGessConn.toString()+".");
	}
	
	//执行连接的测试sql
	protected void execSqlTest() throws Exception{
		GessConnection dbConn = null;
		try{
		    // The test borrows through getConn, which adds one to the use count; every branch then
		    // either returns the connection via freeConn or closes it and subtracts one, keeping
		    // the count balanced.
		    if(this.idleQueue.size()>0){
		    	// If another thread emptied the queue after the size check, this waits up to 2 s
		    	// and throws, leaving dbConn null so the count is untouched.
		    	dbConn = getConn(2);
		    	
		    	//检测连接是否过期
		    	if(dbConn.checkIsOvertime(mConnOverTime)){
		    		DbLog.writeLog("连接"+dbConn.toString()+"经测定为过期，已抛弃！");
	    			dbConn.close();
	    			calculateUseCount(-1);
	    		}else if(dbConn.checkIsNeedSqlTest(mSqlTestInvTime)){//检测是否需要做sql测试
		    		//执行sql测试
		    		boolean flag = dbConn.execSqlTest(this.mTestSql);
		    		if(flag){
		    			DbLog.writeLog("连接"+dbConn.toString()+"经测定为正常！");
		    			freeConn(dbConn);
		    		}else{
		    			DbLog.writeLog("连接"+dbConn.toString()+"经测定为异常，已抛弃！");
		    			dbConn.close();
		    			calculateUseCount(-1);
		    		}
		    	}else{
		    		freeConn(dbConn);
		    	}
		    }
		}catch(Exception e){
			DbLog.writeLog(e);
			// dbConn is non-null only if getConn succeeded, so this undoes that borrow's
			// increment.
			if(dbConn!=null){
				try{dbConn.close();}catch(Exception e2){;}
				calculateUseCount(-1);
			}
		}
	}
	
	public GessConnection getConn() throws Exception{
		return getConn(mGetWaitTime);//默认获取连接等待时间
	}
	
	/**
	 * Example: with a limit of 120 it gives up once more than 120000 ms pass without an idle
	 * connection, polling every 5 ms.
	 */
	protected GessConnection getConn(int iGetOvertime) throws Exception{
		GessConnection dbConn = null;
		long iStartTime = System.currentTimeMillis();
		
		do{
	        //空闲队列中存在连接
	        dbConn = this.idleQueue.poll();
	        if(dbConn==null){//从空闲队列中获取连接失败
	        	// With no connections borrowed or idle, waiting cannot help, so it fails at once
	        	// instead.
	        	if((calculateUseCount(0)+idleQueue.size())<=0){//总连接数量为0，不等待，直接返回异常
	        		throw new GessException(GessErrCode.HJ6003,"连接数据库失败，请稍候再试！");
	        	}else if((System.currentTimeMillis()-iStartTime)>(iGetOvertime)*1000){//超过最长等待时间，返回异常
	        		throw new GessException(GessErrCode.HJ6004,"数据库忙，请稍候再试！");
	        	}else{//休眠等待 等待可用连接
	        		Thread.sleep(5);
	        		continue;
	        	}
	        }else{//获取到连接
	        	// Counted as in use before validation, so each discard below must subtract it
	        	// again.
	        	calculateUseCount(1);
	        	if(dbConn.isClosed()){//链接被关闭，重新获取
	        		calculateUseCount(-1);
	        		DbLog.writeLog("获取的新连接"+dbConn.toString()+"已关闭，重新获取!");
	        		// A discarded connection restarts the wait timer, so a run of stale
	        		// connections does not use up the caller's wait time.
	        		iStartTime = System.currentTimeMillis();
			        continue;
			    }else if(dbConn.checkIsOvertime(mConnOverTime)){//连接超时，重新获取
			    	calculateUseCount(-1);
	        		dbConn.close();
			    	DbLog.writeLog("获取的新连接"+dbConn.toString()+"已过期，重新获取!");
			    	iStartTime = System.currentTimeMillis();
			    	continue;
	        	}else{//连接有效，跳过循环
	        		break;
	        	}
	        }
		}while(true);
		
        //当前线程不是本调度线程，则设置真实取出连接时间
		if(Thread.currentThread()!=this) dbConn.setGetTime();
		// The borrow time is stamped only for callers other than the pool thread, so the pool's
		// own test borrows leave it unchanged.
		return dbConn;
	}
	
	//释放数据库连接,将连接放入空闲队列中
	protected void freeConn(GessConnection dbConn){
		// For null or foreign connections the exception skips the decrement below and is only
		// logged.
		try{
			if(dbConn==null){
				throw new Exception("严重错误：释放的连接为null!");
			}else if(dbConn.getConnPool()!=this){
				throw new Exception("严重错误：释放的连接非本连接池管理的连接！");
			}
			
			if(Thread.currentThread()!=this) dbConn.setFreeTime();
			
			if(dbConn.isClosed()){
				DbLog.writeLog("释放的连接"+dbConn.toString()+"为异常，已抛弃！");
			}else if(!this.bIsRun){
				dbConn.close();
			}else{
				// Statement cleanup happens before the connection is visible to other borrowers.
				dbConn.freeStatement();
				this.idleQueue.add(dbConn);//放置空闲链接队列
			}
			// Each accepted return decrements once, whether the connection was dropped, closed or
			// requeued.
			calculateUseCount(-1);
		}catch(Exception e){
			CommUtil.WriteLog(6, e);
		}
	}
	
	//关闭连接池
	public synchronized void close(){
		try{
			// Stops the run loop first so no new connections are created while the pool drains. It
			// then closes the idle connections; borrowed ones are closed when they are returned.
			this.bIsRun = false;
			CommUtil.writeSystemLog(3,"开始关闭数据库连接...");
			Connection dbConn;
			int i=0;
			while((dbConn=this.idleQueue.poll())!=null){
				dbConn.close();
				CommUtil.writeSystemLog(3,"已关闭["+(++i)+"].");
			}
			CommUtil.writeSystemLog(3,"数据库连接关闭完成");
		}catch(Exception e){
			CommUtil.WriteLog(6, e);
		}
	}
	
	//连接数据库
	public Connection buildNewConnection() throws Exception{
		// The driver class is loaded on every call; setLoginTimeout is a static DriverManager
		// setting, so the 20-second limit applies to all connections made through DriverManager.
		Class.forName(mDbDriver);
		DriverManager.setLoginTimeout(20);
		return DriverManager.getConnection(mDbUrl, mDbUid, mDbPwd);
	}
}
