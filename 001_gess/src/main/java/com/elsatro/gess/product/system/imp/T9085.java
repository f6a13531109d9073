/*
 * Keeps per-account fee settings in acct_fare_detail. oper_flag 1 lists an account's rows joined
 * to product, fee type and fare mode names, and 2 replaces all of the account's rows with the
 * request list; other flags throw HJ0002. Both paths key on acct_no from the request.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.msg.req.ReqT9085;
import com.elsatro.gess.product.msg.rsp.RspT9085;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class T9085 extends TransBase{
	ReqT9085 req9085 = new ReqT9085();
	RspT9085 rsp9085 = new RspT9085();

	Statement stmt = null;
	ResultSet rs = null;

	String sSQL = "";
	

	protected void clear() throws SQLException, Exception {
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();
	}

	protected void proc() throws SQLException, GessException, Exception {
		req9085.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();

		if(req9085.oper_flag == 1){
			doSearch();
		} else if( req9085.oper_flag == 2){
			doModify();
		} else{
			throw new GessException(GessErrCode.HJ0002,
					"报文接口中操作标识错误");
		}
		
		rsp9085.oper_flag = req9085.oper_flag;
		sbRspMsgBody = rsp9085.toStringBuffer();
	}

	/*
	 * 查询客户的费用信息
	 */
	private void doSearch() throws SQLException, GessException, Exception {
		// Only the exact empty string is refused here, since the query filters on this account.
		if("".equals(req9085.acct_no)){
			throw new GessException(GessErrCode.HJ5010, "请选择客户号");
		}
		
		
		// code_table is narrowed to code_type 'fare_mode' so that each fare_mode code matches its
		// description. Rows lacking a product, fee type or code entry drop out of the inner joins.
		sSQL =" select a.prod_code,b.prod_name,a.fare_type_id,c.fare_type_desc,  "
			+"         a.fare_mode,d.code_desc fare_mode_name,"
			+"        to_char(a.fare_value,'FM999999990.0999999999') as  fare_value "   
			+"	from acct_fare_detail a,prod_code_def b, fare_type_def c,code_table d "   
			+" where b.prod_code=a.prod_code                      "
			+" and a.fare_type_id=c.fare_type_id                             "  
			+" and d.code_id=a.fare_mode and d.code_type='fare_mode'         " 
			+" and acct_no='"+quoteText(req9085.acct_no)+"'";

		CommUtil.WriteLog(1,sSQL);
		rsp9085.htm_acct_fare_info = CommUtil.buildHashtableMsg(dbConn, sSQL);
		
	}

	/*
	 * modify all the acct_fare_detail of the account
	 */
	
	private void doModify() throws SQLException, GessException, Exception {
    	//先清除以前的资料
    	sSQL = " delete from acct_fare_detail where acct_no =?";
    	// The account's existing rows are deleted first, so the list sent is the full new set and
    	// an empty list clears it.
    	PreparedStatement ps = dbConn.prepareStatement(sSQL);
    	try {
    		ps.setString(1, String.valueOf(req9085.acct_no));
    		ps.executeUpdate();
    	} finally {
    		ps.close();
    	}

    	for(int i = 0; i < req9085.alm_acct_fare_info.size(); i++)
    	{
        	// Each entry is an ArrayList of prod_code, fare_type_id, fare_mode and fare_value at
        	// positions 0 to 3; contain is always written as "0".
        	ArrayList fareInfo = (ArrayList)req9085.alm_acct_fare_info.get(i);
            InsertSql is = new InsertSql("acct_fare_detail");
        	is.add("acct_no", req9085.acct_no);
        	is.add("prod_code", fareInfo.get(0).toString());
        	is.add("fare_type_id", fareInfo.get(1).toString());
        	is.add("fare_mode", fareInfo.get(2).toString());
        	is.add("fare_value", fareInfo.get(3).toString());
        	is.add("contain","0");
        	CommUtil.WriteLog(1,is.getInsertSql());
        	stmt.executeUpdate(is.getInsertSql());
    	}

	}	

	private static String quoteText(Object value) {
		return String.valueOf(value).replaceAll("'", "''");
	}

}
