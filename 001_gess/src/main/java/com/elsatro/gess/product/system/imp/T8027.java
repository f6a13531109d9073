/*
 * Maintains member_info rows on a four-flag pattern. Flag 1 lists members, optionally one member;
 * 2 inserts a member after checking the member ID is free; 3 rewrites a member's name, type and
 * four flag columns; 4 deletes by member ID. proc parses the request, creates the Statement that
 * doAdd's insert depends on, dispatches, then echoes the flag into the response. clear closes the
 * Statement and the last ResultSet.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.msg.req.ReqT8027;
import com.elsatro.gess.product.msg.rsp.RspT8027;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 操作标识分为： 查询、新增、修改、删除
 */
public class T8027 extends TransBase{
	//报文请求接收类
	ReqT8027             req8027=new ReqT8027();
	//报文应答消息类
	RspT8027             rsp8027=new RspT8027();	
	Statement stmt=null;
	ResultSet rs = null;
	//sql语句 
	String sSQL="";
	
	@Override
	protected void clear() throws SQLException, Exception {
		if(stmt!= null)
			stmt.close();
		if(rs != null)
			rs.close();
		
	}
	@Override
	protected void proc() throws SQLException, GessException, Exception {
				  
	        //报文解析
			req8027.Parse(sbReqMsgBody);
			
			stmt=dbConn.createStatement(); 
			  //业务逻辑实现	
			  
			  if (req8027.oper_flag ==1){
			    doSearch();
			  }else if (req8027.oper_flag ==2){
			        doAdd();
			  }else if (req8027.oper_flag ==3){
			    doModify();
			  }else if (req8027.oper_flag ==4){
			        doDelete();
			  }else {
			     // Unknown flags throw here, so no response body is built for them.
			     throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
			  }
			  
           rsp8027.oper_flag=req8027.oper_flag;
           sbRspMsgBody=rsp8027.toStringBuffer();
	}
		
	private void doSearch() throws SQLException, GessException, Exception {
	    String tSQL="";
	    // An empty member_id returns all members; otherwise one quoted, quote-doubled equality
	    // test is appended after "where 1=1".
	    if ("".equals(req8027.member_id)){
	        tSQL="";
	    }else{
	        tSQL=" and member_id = '" + escapeLiteral(req8027.member_id) +"' ";
	    }
	    
	    sSQL=" select    MEMBER_ID,                                     "+
	         "MEMBER_NAME,                                   "+
	         "MEMBER_TYPE,                                   "+
	         "OCMA_FLAG,\t                                  "+
	         "BAO_FLAG,\t                                  "+
	         "STOR_FLAG,\t\t                              "+
	         "ACCT_FLAG                               "+
	         "from   member_info                             "+
	         "where  1=1 "+tSQL;
	    CommUtil.WriteLog(1, sSQL);
	    rsp8027.alm_result=CommUtil.buildArrayListMsg(dbConn,sSQL);
	}

	private void doAdd() throws SQLException, GessException, Exception {
		      //判断会员号已存在
			  sSQL="select * from member_info where member_id=?";
			  PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
			  try {
				  pstmt.setString(1, req8027.member_id);
				  rs=pstmt.executeQuery();
				  // An existing member ID rejects the insert with HJ5010 before anything is
				  // written.
				  if(rs.next()){
					  throw new GessException(GessErrCode.HJ5010,"会员编号已经存在");
				  };
			  } finally {
				  // Closed in finally so the lookup statement is released whether or not the
				  // duplicate check throws.
				  pstmt.close();
			  }
			  
			  // The insert covers the ID, name, type and the four flag columns, each taken
			  // straight from the request.
			  InsertSql is = new InsertSql("member_info");
			  
			  is.add("MEMBER_ID",req8027.member_id);
			  is.add("MEMBER_NAME",req8027.member_name);
			  is.add("MEMBER_TYPE",req8027.member_type);
			  is.add("OCMA_FLAG",req8027.is_ocma_flag);
			  is.add("BAO_FLAG",req8027.is_bao_flag);
			  is.add("STOR_FLAG",req8027.is_stor_flag);
			  is.add("ACCT_FLAG",req8027.is_acct_flag);
			  
			  CommUtil.WriteLog(1, is.getInsertSql());
			  // Executed on the Statement from proc; the existence check above and this insert are
			  // separate statements.
			  stmt.executeUpdate(is.getInsertSql());
	}

	private void doModify() throws SQLException, GessException, Exception {
	      // Every column except MEMBER_ID is overwritten, so a request must carry all current
	      // values, not only the ones being changed.
	      sSQL=" update member_info set MEMBER_NAME=?,"+
	             "MEMBER_TYPE=?,"+
	             "OCMA_FLAG=?,"+
	             "BAO_FLAG=?,"+
	             "STOR_FLAG=?,"+
	             "ACCT_FLAG=?"+
	             " where MEMBER_ID=?";
			  CommUtil.WriteLog(1, sSQL);
			  PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
			  try {
				  pstmt.setString(1, req8027.member_name);
				  // String.valueOf turns the type and flag fields into text whatever their
				  // declared type, since every placeholder is bound with setString.
				  pstmt.setString(2, String.valueOf(req8027.member_type));
				  pstmt.setString(3, String.valueOf(req8027.is_ocma_flag));
				  pstmt.setString(4, String.valueOf(req8027.is_bao_flag));
				  pstmt.setString(5, String.valueOf(req8027.is_stor_flag));
				  pstmt.setString(6, String.valueOf(req8027.is_acct_flag));
				  // The seventh placeholder belongs to the where clause, so the member ID must
				  // stay last.
				  pstmt.setString(7, req8027.member_id);
				  // A member ID with no matching row changes nothing and raises no error.
				  pstmt.executeUpdate();
			  } finally {
				  pstmt.close();
			  }
	}
	private void doDelete() throws SQLException, GessException, Exception {
		      sSQL="delete from member_info "+ " where member_id=?";
			  PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
			  try {
				  // Only member_info is touched; the delete affects zero rows if the ID is absent.
				  pstmt.setString(1, req8027.member_id);
				  pstmt.executeUpdate();
			  } finally {
				  pstmt.close();
			  }
	}

	private static String escapeLiteral(String value) {
		// Doubles single quotes for the search literal: A'B becomes A''B; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

}
