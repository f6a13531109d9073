/*
 * Builds one INSERT statement for a single table from column/value pairs, added one at a time in
 * column order. Each add overload appends to three parallel lists: column names, the value as SQL
 * literal text (quoted strings, bare numbers, or the sysdate keyword), and the raw value used for
 * binding. getInsertSql joins the literal forms into plain SQL text. doInsert instead builds a
 * prepared statement with ? placeholders, binds every raw value as a string, and runs it on a
 * connection the caller supplies and keeps ownership of.
 */
package com.elsatro.gess.common.common;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

public final class InsertSql {
	
	/**
	 * Starts empty, so the table must be set by the constructor or setTableName before any SQL is
	 * built.
	 */
	String sTableName = "";
	
	/**
	 * Index i in all three lists describes the same column; every add method appends exactly one
	 * entry to each list so the lists stay aligned.
	 */
	ArrayList<String> alFieldName = new ArrayList<String>();
	ArrayList<String> alFieldValue = new ArrayList<String>();
	ArrayList<String> alPstmtFieldValue = new ArrayList<String>();
	
	public InsertSql(){
		
	}

	public InsertSql(String sTableName) {
		this.sTableName = sTableName;
	}
	
	public void setTableName(String sTableName) {
		this.sTableName = sTableName;
	}
	
	/**
	 * Example: add("NAME","ab") stores 'ab' as the literal and ab as the bound value.
	 */
	public void add(String sFieldName,String sFieldValue) {
		alFieldName.add(sFieldName);
		alFieldValue.add("'"+sFieldValue+"'");
		alPstmtFieldValue.add(sFieldValue);
	}
	
	/**
	 * With false the value goes into the literal text unquoted, so add("D","sysdate",false)
	 * behaves like addCurrDate, while any other value is still bound as a string by doInsert.
	 */
	public void add(String sFieldName,String sFieldValue,boolean bIsAddQuotationMark) {
		alFieldName.add(sFieldName);
		if(bIsAddQuotationMark)
		    alFieldValue.add("'"+sFieldValue+"'");
		else
			alFieldValue.add(sFieldValue);
		alPstmtFieldValue.add(sFieldValue);
	}
	
	public void add(String sFieldName,byte []bFieldValue) {
		alFieldName.add(sFieldName);
		// new String(byte[]) decodes with the platform default charset.
		alFieldValue.add("'"+new String(bFieldValue)+"'");
		alPstmtFieldValue.add(new String(bFieldValue));
	}
	
	public void addCurrDate(String sFieldName) {
		alFieldName.add(sFieldName);
		// doInsert recognises this exact literal text and writes the keyword into the SQL instead
		// of a placeholder.
		alFieldValue.add("sysdate");
		alPstmtFieldValue.add("sysdate");
	}
	
	public void add(String sFieldName,char cFieldValue) {
		alFieldName.add(sFieldName);
		alFieldValue.add("'"+cFieldValue+"'");
		alPstmtFieldValue.add(""+cFieldValue);
	}
	
	public void add(String sFieldName,int iFieldValue) {
		alFieldName.add(sFieldName);
		alFieldValue.add(""+iFieldValue);
		alPstmtFieldValue.add(""+iFieldValue);
	}
	
	public void add(String sFieldName,long lFieldValue) {
		alFieldName.add(sFieldName);
		alFieldValue.add(""+lFieldValue);
		alPstmtFieldValue.add(""+lFieldValue);
	}
	
	public void add(String sFieldName,double dFieldValue) {
		alFieldName.add(sFieldName);
		alFieldValue.add(""+dFieldValue);
		alPstmtFieldValue.add(""+dFieldValue);
	}
	
	public void add(String sFieldName,BigDecimal bdValue) {
		// A null bdValue throws NullPointerException here before any list is changed.
		String sValue = bdValue.toString();
		alFieldName.add(sFieldName);
		alFieldValue.add(sValue);
		alPstmtFieldValue.add(sValue);
	}
	
	/**
	 * Example: table T with add("A",1) and add("B","x") gives insert into T(A,B) values (1,'x').
	 */
	public String getInsertSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("insert into "+sTableName+"(");
		for(int i=0;i<alFieldName.size();i++) {
			if(i!=0)
			    sb.append(",");
			sb.append(alFieldName.get(i));
		}
		sb.append(") values (");
		for(int i=0;i<alFieldValue.size();i++) {
			if(i!=0)
				sb.append(",");
			sb.append(alFieldValue.get(i));
		}
		sb.append(")");
		return sb.toString();
	}
	
	//执行数据插入
	public int doInsert(Connection dbConn) throws SQLException{
		PreparedStatement pstmt = null;
		try{
		    //拼装动态sql
		    String sPstmtSql = "insert into "+sTableName+"(";
		    for(int i=0;i<alFieldName.size();i++) {
			    if(i!=0)
			    	sPstmtSql += ",";
			    sPstmtSql += alFieldName.get(i);
	        }
		    sPstmtSql += ") values (";
		    for(int i=0;i<alFieldValue.size();i++) {
		    	if(i!=0)
		    		sPstmtSql += ",";
		    	// The check is on the literal form, so only addCurrDate or an unquoted "sysdate"
		    	// becomes the keyword; add("D","sysdate") stores 'sysdate' and is bound as text.
		    	if(alFieldValue.get(i).equals("sysdate")){
		    	    sPstmtSql += "sysdate ";
		    	}else{
			        sPstmtSql += "?";
		    	}
		    }
		    sPstmtSql += ")";
		    CommUtil.WriteLog(1,"动态SQL:"+sPstmtSql);
		    
		    //设置参数的值
		    int idx = 0;
		    String sParaValue = "";
		    pstmt = dbConn.prepareStatement(sPstmtSql);
		    for(int i=0;i<alFieldValue.size();i++) {
		    	String sValue = alPstmtFieldValue.get(i);
		    	if(alFieldValue.get(i).equals("sysdate"))
		    		continue;
		    	// JDBC parameter indexes start at 1 and sysdate columns use none, so for columns
		    	// A, D (sysdate), B the values bind as A to 1 and B to 2.
		    	idx++;
		        pstmt.setString(idx,sValue);
		        sParaValue += idx+":"+sValue+",";
		    }
		    CommUtil.WriteLog(1,"参数值:"+sParaValue);
		    
		    //执行插入sql
		    int num = pstmt.executeUpdate();
		    CommUtil.WriteLog(1,"执行完毕，插入 "+num+" 行.");
		    return num;
		}finally{
			// The statement is closed whether the update succeeded or threw; the connection is
			// left open and uncommitted for the caller.
			if(pstmt!=null)pstmt.close();
		}
	}
	
}
