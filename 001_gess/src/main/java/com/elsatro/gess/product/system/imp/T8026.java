/*
 * Maintains trader_info records according to the request's operation flag. Flag 1 lists traders,
 * optionally for one member; 2 adds a trader after checking its ID is unused; 3 updates a trader's
 * name and member; 4 deletes by trader ID. proc parses the request and creates the shared
 * Statement before dispatching, because doAdd runs its insert through that Statement. clear closes
 * that Statement and the last ResultSet afterwards. The response echoes the flag and, for
 * searches, the result rows.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.msg.req.ReqT8026;
import com.elsatro.gess.product.msg.rsp.RspT8026;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 操作标识分为： 查询、新增、修改、删除
 */
public class T8026 extends TransBase{
	//报文请求接收类
	ReqT8026             req8026=new ReqT8026();
	//报文应答消息类
	RspT8026             rsp8026=new RspT8026();	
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
			req8026.Parse(sbReqMsgBody);
			
			stmt=dbConn.createStatement(); 
			  //业务逻辑实现				
			  if (req8026.oper_flag ==1){
			    doSearch();
			  }else if (req8026.oper_flag ==2){
			        doAdd();
			  }else if (req8026.oper_flag ==3){
			    doModify();
			  }else if (req8026.oper_flag ==4){
			        doDelete();
			  }else {
			     // Unknown flags throw before sbRspMsgBody is assigned, so no response body is
			     // produced.
			     throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
			  }
			  
           rsp8026.oper_flag=req8026.oper_flag;
           sbRspMsgBody=rsp8026.toStringBuffer();
	}
		
	private void doSearch() throws SQLException, GessException, Exception {
		String tSQL="";
		// An empty member_id lists every trader; "where 1=1" lets the optional clause start with
		// "and" in either case.
		if ("".equals(req8026.member_id)){
		    tSQL="";
		}else{
		    tSQL=" and member_id = '" + escapeLiteral(req8026.member_id) +"' ";
		}
		  
		sSQL=" select    MEMBER_ID,                             \t          TRADER_ID,                                         TRADER_NAME,                                       TRADER_PWD,\t                           \t          TRADER_CERT_PWD,\t                                  TRADER_URG_PWD,\t\t                              IS_AVAIL,                                          IS_ONLINE\t                           \t   from   trader_info                                 where  1=1                                        "+
		     tSQL;
       CommUtil.WriteLog(1, sSQL);
	   rsp8026.alm_result=CommUtil.buildArrayListMsg(dbConn,sSQL);
	}

	private void doAdd() throws SQLException, GessException, Exception {
		      //判断交易员号已存在
			  sSQL="select * from trader_info  where trader_id = ?";
			  PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
			  try {
				  pstmt.setString(1, req8026.trader_id);
				  rs=pstmt.executeQuery();
				  // One matching row is enough to reject the add with HJ5010, naming the trader
				  // ID.
				  if(rs.next()){
					  throw new GessException(GessErrCode.HJ5010,"交易员号["+req8026.trader_id +"]已存在!");
				  };
			  } finally {
				  // The lookup statement is closed here even when the duplicate check throws; the
				  // insert below runs only if no row was found.
				  pstmt.close();
			  }
			  
			  // Only trader_id, member_id and trader_name are given values in the generated
			  // insert.
			  InsertSql is = new InsertSql("trader_info");
			  
			  is.add("trader_id",req8026.trader_id);
			  is.add("member_id",req8026.member_id);
			  is.add("trader_name",req8026.trader_name);
			  			  
			  CommUtil.WriteLog(1, is.getInsertSql());
			  // Runs through the Statement created in proc, so this path depends on proc having
			  // assigned stmt first.
			  stmt.executeUpdate(is.getInsertSql());
	}

	private void doModify() throws SQLException, GessException, Exception {
	      sSQL=" update trader_info  "+
	           "set trader_name = ?, "+
	           "     member_id = ? " +
	           "where TRADER_ID = ?";
			  CommUtil.WriteLog(1, sSQL);
			  PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
			  try {
				  // Parameter order follows the placeholders: name, member, then the trader ID
				  // used in the where clause.
				  pstmt.setString(1, req8026.trader_name);
				  pstmt.setString(2, req8026.member_id);
				  pstmt.setString(3, req8026.trader_id);
				  // A trader ID that matches no row updates nothing and raises no error.
				  pstmt.executeUpdate();
			  } finally {
				  pstmt.close();
			  }
	}
	private void doDelete() throws SQLException, GessException, Exception {
		      sSQL="delete from trader_info "+ " where trader_id=?";
			  CommUtil.WriteLog(1, sSQL);
			  PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
			  try {
				  pstmt.setString(1, req8026.trader_id);
				  // Deleting an absent trader ID likewise affects zero rows without error.
				  pstmt.executeUpdate();
			  } finally {
				  pstmt.close();
			  }
	}

	/**
	 * Same quote doubling as the search clause needs: each ' becomes '', and null stays null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
