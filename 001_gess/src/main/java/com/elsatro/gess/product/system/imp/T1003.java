/*
 * Lists fee template definitions. proc parses the request, accepts only operation flag 1 and runs
 * doSearch. That query reads every row of fare_type_def into a hashtable in the response, which
 * proc then serializes into sbRspMsgBody.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT1003;
import com.elsatro.gess.product.msg.rsp.RspT1003;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** 手续费模板查询 * */

public class T1003 extends TransBase {
	
	ReqT1003 req1003 = new ReqT1003();
	RspT1003 rsp1003 = new RspT1003();
	
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = ""; 

	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

	protected void proc() throws SQLException, GessException, Exception {
		
		req1003.Parse(sbReqMsgBody);
		// Any other flag fails with HJ0002 and no response body is set.
		if (req1003.oper_flag == 1) {
			doSearch();			
		} else {
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		}
		rsp1003.oper_flag = req1003.oper_flag; 
		sbRspMsgBody = rsp1003.toStringBuffer();
	}
	
	private void doSearch() throws SQLException, GessException, Exception {
		stmt = dbConn.createStatement();
			
		// No request fields filter this query; "1=1" with no further conditions returns every fee
		// type row.
		sSQL=
			"   select f.fare_type_id," +
			"f.fare_kind," +
			"f.fare_type_desc," +
			"f.use_prod_code " +
			"  from fare_type_def f " +
			"   where 1=1  ";
		
		CommUtil.WriteLog(1,sSQL);
		
		// CommUtil runs the query on dbConn directly and returns the hashtable stored in the
		// response.
		rsp1003.htm_fare_type = CommUtil.buildHashtableMsg(dbConn,sSQL);
	}
	

}
