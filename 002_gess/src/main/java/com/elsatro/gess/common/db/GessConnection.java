/*
 * Wraps one JDBC Connection taken from a ConnPool, forwarding the Connection methods to the
 * wrapped dbConn. Each Statement, CallableStatement or PreparedStatement it creates is recorded in
 * stmtList, so freeStatement can close them together when the connection is handed back. It also
 * keeps three timestamps: creation, last checkout (setGetTime) and last activity (a statement
 * release or a successful execSqlTest). checkIsOvertime and checkIsNeedSqlTest compare those
 * timestamps against intervals given in seconds. close shuts the physical connection and logs any
 * failure instead of throwing it.
 */
package com.elsatro.gess.common.db;

import com.elsatro.gess.common.common.CommUtil;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class GessConnection implements Connection{
	
	/**
	 * Pool this wrapper belongs to; it is only handed out through getConnPool, and nothing in this
	 * class calls back into it.
	 */
	protected ConnPool mConnPool=null;
    /**
     * Sequence number taken from mStaticIndex in the constructor; it only appears in toString, so
     * log lines can tell connections apart.
     */
    protected int         mIndex=-1;
    /**
     * Every forwarding method dereferences this, so it must be non-null for the wrapper to be
     * usable.
     */
    protected Connection  dbConn=null;       // 数据库联接对象
    /**
     * Statements created through this wrapper stay here until freeStatement closes them;
     * execSqlTest's probe statement is not added.
     */
    protected ArrayList<Statement>          stmtList=new ArrayList<Statement>(); // SQL执行对象
    /**
     * Set by setGetTime and read by setFreeTime to measure how long a caller held the connection;
     * it stays 0 until setGetTime is first called.
     */
    protected long		mGetTime=0;				//获得连接的时间
    /**
     * Refreshed by freeStatement when it closed at least one statement, and by a successful
     * execSqlTest; checkIsNeedSqlTest measures idle time from here.
     */
    protected long   	mLastSqlTestTime=       // 上次SQL测试时间
	       System.currentTimeMillis();
    /**
     * Age reference for checkIsOvertime, pushed forward in the constructor by a nanosecond
     * remainder.
     */
    protected long   	mCreateTime=       		// 创建连接时间
   	   System.currentTimeMillis();
    /**
     * Counter shared by all instances, advanced once per construction.
     */
    private  static volatile int mStaticIndex = 0;
    
	public GessConnection(ConnPool pool, Connection dbConn)
	{
		mConnPool=pool;
		this.dbConn=dbConn;
		// The next line adds nanoTime % 100000 to a millisecond timestamp, so creation times shift
		// by up to 99,999 ms. For example, a remainder of 42000 moves mCreateTime 42 s later, and
		// connections created together then expire at different times.
		mIndex = mStaticIndex++; 
		// 加入纳秒余数，使各连接的创建时间略有差异
		mCreateTime += System.nanoTime()%100000;
	}
	
    /**
     * Closes every tracked statement, logs a close failure and moves on to the next one, then
     * empties the list. A release that closed statements counts as activity and postpones the next
     * test query. With an empty list nothing happens, not even the timestamp refresh.
     */
    public void freeStatement() 
    {
    	int i;
        if(stmtList.size() > 0) {
        	// Logs a notice when more than three statements were opened during one checkout, with
        	// the count.
        	if(stmtList.size() > 3) {
        		DbLog.writeLog("连接"+this.toString()+"曾创建过["+stmtList.size()+"]个Statement!.");
        	}
            for(i=0; i<stmtList.size(); i++) {
                Statement stmt = stmtList.get(i);
                // Each close has its own try so one failing statement does not leave the rest
                // open.
                try {
                	stmt.close();
                } 
                catch (Exception e) {
                	DbLog.writeLog(e);
                }
            }
            stmtList.clear();
			mLastSqlTestTime=System.currentTimeMillis();
        }
    }
    
    public ConnPool getConnPool()
    {
    	return mConnPool;
    }
    
    public void setGetTime()
    {
    	mGetTime = System.currentTimeMillis();
    }
    
    public void setFreeTime()
    {
    	// Hold time measured from the last setGetTime; mGetTime is not reset here.
    	long iInvTime = System.currentTimeMillis() - mGetTime ;
    	// Only holds longer than 2 ms are logged: checked out at t=1000 and freed at t=1005 logs
    	// 5; freed at t=1002 logs nothing.
    	if(iInvTime > 2) {
    		DbLog.writeLog("释放连接"+toString()+"，占用时间="+iInvTime+"毫秒");
    	}
    }

    
    /*************************
     * 特殊处理
     *************************/
    /**检查当前连接是否需要进行SQL语句测试， 
     * 连接被创建一段时间后，
     * 如果此连接没有被使用，就不能对数据库联接进行保持。
     * 判断上次SQL测试的时间，如果当前时间-测试时间之差大于此配置，就表示需要再进行测试 
     * @param  	iInvTime 两次SQL测试的间隔时间 单位为:秒  
     * @return	boolean  true需要再进行测试  false:不需要测试 
     */
    public boolean checkIsNeedSqlTest(int iInvTime) 
    {
    	// Converts the interval from seconds to milliseconds and uses a strict comparison: with
    	// iInvTime=60, 60,000 ms of idle time gives false and 60,001 ms gives true.
    	long iCurrInvTime= System.currentTimeMillis()- mLastSqlTestTime ;
    	if(iCurrInvTime>(iInvTime *1000)){
    		return true;
    	}else{
    		return false;
    	}
    }

    /**检查当前连接是否已超过存活时间， 
     * 如果当前时间-创建时间之差大于此配置，就表示已超时，应该被消除
     * @param  	iOvertime 连接的最大存活时间 单位为:秒  
     * @return	boolean  true已超时  false:未超时 
     */
    public boolean checkIsOvertime(int iOvertime) 
    {
    	// Same rule as checkIsNeedSqlTest but measured from creation: with iOvertime=3600, an age
    	// of exactly 3,600,000 ms is not yet over time.
    	long iCurrInvTime= System.currentTimeMillis()- mCreateTime ;
    	if(iCurrInvTime>(iOvertime *1000)){
    		return true;
    	}else{
    		return false;
    	}
    }

    /*======================================================*/
    /*=====  ## 连接中断测试  ## =========================*/
    /*======================================================*/
    /**
     * 特殊处理：测试SQL语句
     * 执行一个简单的SQL，检查数据库连接是否正常
     */
    public boolean execSqlTest(String sql) throws SQLException 
    {
    	// The probe statement comes straight from dbConn, so it bypasses stmtList and is closed
    	// here. Any failure while creating or running it is logged and reported as false. Only
    	// closing the statement can still throw SQLException, and the activity time moves forward
    	// only on success.
    	boolean bIsOk=false;
    	Statement stmt=null;
    	try{
	    	stmt = dbConn.createStatement();
	        stmt.executeQuery(sql);
	        bIsOk=true;
			mLastSqlTestTime=System.currentTimeMillis();
    	}catch(Exception e){
    		DbLog.writeLog(CommUtil.getExpStack(e));
    	}finally{
        	if(stmt!=null){
	          	 stmt.close();
	          	 stmt=null;
	        }
    	}
    	return bIsOk;
    }

    /*=============================================*/
    /*=====  ## 框架定义函数  ## ========= =======*/
    /*=============================================*/
    public String toString(){
    	// Identifies the wrapper only by its creation index, e.g. "[index=7]", as used in the
    	// pool's log lines.
    	return new StringBuilder("[index=").append(mIndex).append("]").toString();
    }
    
    /*=============================================*/
    /*=====  ## 函数映射  ## ====================*/
	/*=============================================*/
	
	public void clearWarnings() throws SQLException {
		dbConn.clearWarnings();
	}

	public void close() throws SQLException {
		try{
			// This closes the physical connection rather than returning it to a pool. A failure,
			// SQLException included, is logged at level 5 and swallowed. stmtList is left as it
			// is.
			dbConn.close();
		}catch(Exception e){
			CommUtil.WriteLog(5, e);
		}
	}

	public void commit() throws SQLException {
		dbConn.commit();
	}

	/////////////////////////////////////////////////////////////////
	// Statement 语句构造函数
	/////////////////////////////////////////////////////////////////
	
	public Statement createStatement() throws SQLException {
		// Registering the statement lets freeStatement close it later; every create/prepare
		// overload below follows the same pattern.
		Statement stmt = dbConn.createStatement();
		stmtList.add(stmt);
		return stmt;
	}

	public Statement createStatement(int resultSetType,int resultSetConcurrency) throws SQLException {
		Statement stmt = dbConn.createStatement(resultSetType,resultSetConcurrency);
		stmtList.add(stmt);
		return stmt;
	}

	public Statement createStatement(int resultSetType,int resultSetConcurrency,int resultSetHoldability) throws SQLException {
		Statement stmt = dbConn.createStatement(resultSetType,resultSetConcurrency,resultSetHoldability);
		stmtList.add( stmt);
		return stmt;
	}

	/////////////////////////////////////////////////////////////////

	public boolean getAutoCommit() throws SQLException {
		return dbConn.getAutoCommit();
	}

	public String getCatalog() throws SQLException {
		return dbConn.getCatalog();
	}

	public int getHoldability() throws SQLException {
		return dbConn.getHoldability();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return dbConn.getMetaData();
	}

	public int getTransactionIsolation() throws SQLException {
		return dbConn.getTransactionIsolation();
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return dbConn.getTypeMap();
	}

	public SQLWarning getWarnings() throws SQLException {
		return dbConn.getWarnings();
	}

	public boolean isClosed() throws SQLException {
		return dbConn.isClosed();
	}

	public boolean isReadOnly() throws SQLException {
		return dbConn.isReadOnly();
	}

	public String nativeSQL(String sql) throws SQLException {
		return dbConn.nativeSQL(sql);
	}

	////////////////////////////////////////////////////////////////
	// CallableStatement 语句构造函数
	////////////////////////////////////////////////////////////////
	
	public CallableStatement prepareCall(String sql) throws SQLException {
		// CallableStatement is a Statement, so callable statements share the same tracking list.
		CallableStatement cstmt=dbConn.prepareCall(sql);
		stmtList.add( cstmt);
		return cstmt;
	}

	public CallableStatement prepareCall(String sql,int resultSetType,int resultSetConcurrency) throws SQLException {
		CallableStatement cstmt=dbConn.prepareCall(sql,resultSetType,resultSetConcurrency);
		stmtList.add( cstmt);
		return cstmt;
	}

	public CallableStatement prepareCall(String sql,int resultSetType,int resultSetConcurrency,int resultSetHoldability) throws SQLException {
		CallableStatement cstmt=dbConn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
		stmtList.add( cstmt);
		return cstmt;
	}

	////////////////////////////////////////////////////////////////
	// PreparedStatement 语句构造函数
	////////////////////////////////////////////////////////////////
	
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		// Prepared statements are tracked the same way, whatever the key or result-set options.
		PreparedStatement pstmt=dbConn.prepareStatement(sql);
		stmtList.add( pstmt);
		return pstmt;
	}

	public PreparedStatement prepareStatement(String sql,int autoGeneratedKeys) throws SQLException {
		PreparedStatement pstmt=dbConn.prepareStatement(sql, autoGeneratedKeys);
		stmtList.add( pstmt);
		return pstmt;
	}

	public PreparedStatement prepareStatement(String sql,int[] columnIndexes) throws SQLException {
		PreparedStatement pstmt=dbConn.prepareStatement(sql, columnIndexes);
		stmtList.add( pstmt);
		return pstmt;
	}

	public PreparedStatement prepareStatement(String sql,String[] columnNames) throws SQLException {
		PreparedStatement pstmt=dbConn.prepareStatement(sql, columnNames);
		stmtList.add( pstmt);
		return pstmt;
	}

	public PreparedStatement prepareStatement(String sql,int resultSetType,int resultSetConcurrency) throws SQLException {
		PreparedStatement pstmt=dbConn.prepareStatement(sql, resultSetType, resultSetConcurrency);
		stmtList.add( pstmt);
		return pstmt;
	}

	public PreparedStatement prepareStatement(String sql,int resultSetType,int resultSetConcurrency,int resultSetHoldability) throws SQLException {
		PreparedStatement pstmt=dbConn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
		stmtList.add(pstmt);
		return pstmt;
	}

	////////////////////////////////////////////////////////////////

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		dbConn.releaseSavepoint(savepoint);
	}

	public void rollback() throws SQLException {
		dbConn.rollback();
	}

	public void rollback(Savepoint savepoint) throws SQLException {
		dbConn.rollback(savepoint);
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		dbConn.setAutoCommit(autoCommit);
	}

	public void setCatalog(String catalog) throws SQLException {
		dbConn.setCatalog(catalog);
	}

	public void setHoldability(int holdability) throws SQLException {
		dbConn.setHoldability(holdability);
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		dbConn.setReadOnly(readOnly);
	}

	public Savepoint setSavepoint() throws SQLException {
		return dbConn.setSavepoint();
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		return dbConn.setSavepoint(name);
	}

	public void setTransactionIsolation(int level) throws SQLException {
		dbConn.setTransactionIsolation(level);
	}

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		dbConn.setTypeMap(map);
	}
	
	
	//-------------- JDBC 4.x 接口方法 ---------------------//

	public void abort(Executor executor) throws SQLException {
		// Forwarded as is; tracked statements and timestamps are not touched.
		dbConn.abort(executor);
	}

	public void setNetworkTimeout(Executor executor, int milliseconds)
			throws SQLException {
		dbConn.setNetworkTimeout(executor, milliseconds);
	}

	public Array createArrayOf(String typeName, Object[] elements)
			throws SQLException {
		return dbConn.createArrayOf(typeName, elements);
	}

	public Blob createBlob() throws SQLException {
		return dbConn.createBlob();
	}

	public Clob createClob() throws SQLException {
		return dbConn.createClob();
	}

	public NClob createNClob() throws SQLException {
		return dbConn.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException {
		return dbConn.createSQLXML();
	}

	public Struct createStruct(String typeName, Object[] attributes)
			throws SQLException {
		return dbConn.createStruct(typeName, attributes);
	}

	public Properties getClientInfo() throws SQLException {
		return dbConn.getClientInfo();
	}

	public String getClientInfo(String name) throws SQLException {
		return dbConn.getClientInfo(name);
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		dbConn.setClientInfo(properties);
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		dbConn.setClientInfo(name, value);
	}

	public int getNetworkTimeout() throws SQLException {
		return dbConn.getNetworkTimeout();
	}

	public String getSchema() throws SQLException {
		return dbConn.getSchema();
	}

	/**
	 * Uses the driver's own validity check, separate from execSqlTest, and does not update
	 * mLastSqlTestTime.
	 */
	public boolean isValid(int timeout) throws SQLException {
		return dbConn.isValid(timeout);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// Answers for the driver connection and whatever it wraps, not for this wrapper class.
		return dbConn.isWrapperFor(iface);
	}

	public void setSchema(String schema) throws SQLException {
		dbConn.setSchema(schema);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Unwrapping goes straight to the driver connection, so the result never refers to this
		// wrapper.
		return dbConn.unwrap(iface);
	}  

}
