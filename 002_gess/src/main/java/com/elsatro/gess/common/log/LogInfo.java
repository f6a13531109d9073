package com.elsatro.gess.common.log;

import com.elsatro.gess.common.common.CommUtil;

import java.math.BigDecimal;

/**
 * 日志信息 
 */
public class LogInfo {
	
	/**
	 * Not synchronized; one LogInfo should be used by one thread at a time.
	 */
	private StringBuilder sb=null;
	
	/**
	 * 日志信息 
 	 * 初始化总容量100
	 */
	public LogInfo(){
		sb=new StringBuilder(100);
	}
	
	/**
	 * 日志信息 
	 * @param capacity 初始化总容量
	 */
	public LogInfo(int capacity){
		sb=new StringBuilder(capacity);
	}
	
	/**
	 * 添加一个换行
	 */
	public void appendln(){
		sb.append("\n");
	}
	
	/**
	 * 添加日志
     * @param log 日志信息
	 */
	public void  append(String  log){
		sb.append(log);
	}
	/**
	 * 添加日志并换行
     * @param log 日志信息
	 */
	public void  appendln(String  log){
		sb.append(log);
		sb.append("\n");
	}
	/**
	 * 添加日志
     * @param log 日志信息
	 */
	public void  append(char  log){
		sb.append(log);
	}
	/**
	 * 添加日志并换行
     * @param log 日志信息
	 */
	public void  appendln(char  log){
		sb.append(log);
		sb.append("\n");
	}
	/**
	 * 添加日志
     * @param log 日志信息
	 */
	public void  append(int  log){
		sb.append(log);
	}
	/**
	 * 添加日志并换行
     * @param log 日志信息
	 */
	public void  appendln(int  log){
		sb.append(log);
		sb.append("\n");
	}
	/**
	 * 添加日志
     * @param log 日志信息
	 */
	public void  append(long  log){
		sb.append(log);
	}
	/**
	 * 添加日志并换行
     * @param log 日志信息
	 */
	public void  appendln(long  log){
		sb.append(log);
		sb.append("\n");
	}
	/**
	 * 添加日志
     * @param log 日志信息
	 */
	public void  append(double  log){
		sb.append(log);
	}
	/**
	 * 添加日志并换行
     * @param log 日志信息
	 */
	public void  appendln(double  log){
		sb.append(log);
		sb.append("\n");
	}
	/**
	 * 添加日志
     * @param log 日志信息
	 */
	public void  append(boolean  log){
		sb.append(log);
	}
	/**
	 * 添加日志并换行
     * @param log 日志信息
	 */
	public void  appendln(boolean  log){
		sb.append(log);
		sb.append("\n");
	}
	/**
	 * 添加日志
     * @param log 日志信息
	 */
	public void  append(BigDecimal  log){
		// Writes "null" when log is null, like the other append overloads.
		sb.append(log);
	}
	/**
	 * 添加日志并换行
     * @param log 日志信息
	 */
	public void  appendln(BigDecimal  log){
		sb.append(log);
		sb.append("\n");
	}
	/**
	 * 添加堆栈信息
     * @param log 异常信息
	 */
	public void  append(Exception log){
		sb.append(CommUtil.getExpStack(log));
	}
	/**
	 * 添加堆栈信息并换行
     * @param log 异常信息
	 */
	public void  appendln(Exception log){
		sb.append(CommUtil.getExpStack(log));
		sb.append("\n");
	}
	
	/**
	 * 写调试信息
	 */
	public void WriteDebug(){
        CommUtil.WriteLog(0,sb.toString());
        sb.delete(0, sb.length());
	}
	/**
	 * 写SQL信息
	 */
	public void WriteSQL(){
        CommUtil.WriteLog(1,sb.toString());
        sb.delete(0, sb.length());
	}
	/**
	 * 备注信息
	 */
	public void WriteINFO(){
        CommUtil.WriteLog(2,sb.toString());
        sb.delete(0, sb.length());
	}
	/**
	 * 通知信息
	 */
	public void WriteNOTICE(){
        CommUtil.WriteLog(3,sb.toString());
        sb.delete(0, sb.length());
	}
	/**
	 * 警告信息
	 */
	public void WriteWARNING(){
        CommUtil.WriteLog(4,sb.toString());
        sb.delete(0, sb.length());
	}
	/**
	 * 普通错误
	 */
	public void WriteNORMAL_ERROR(){
        CommUtil.WriteLog(5,sb.toString());
        sb.delete(0, sb.length());
	}
	/**
	 * 严重错误
	 */
	public void WriteBADLY_ERROR(){
        CommUtil.WriteLog(6,sb.toString());
        sb.delete(0, sb.length());
	}
}
