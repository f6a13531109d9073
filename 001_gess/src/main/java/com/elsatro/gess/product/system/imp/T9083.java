/*
 * Reads the warehouse fee details of one fee model. proc accepts only oper_flag 1, and doSearch
 * joins fare_model_def with wh_fare_model_detail and its lookup tables, then hands the rows to the
 * response as a hashtable message.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT9083;
import com.elsatro.gess.product.msg.rsp.RspT9083;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9083  extends TransBase{
	ReqT9083 req9083 = new ReqT9083();
	RspT9083 rsp9083 = new RspT9083();

	Statement stmt = null;
	ResultSet rs = null;

	String sSQL = "";
	
	protected void clear() throws SQLException, Exception {
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();
	}

	protected void proc() throws SQLException, GessException, Exception {
		req9083.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();

		if (req9083.oper_flag == 1){
			doSearch();
			rsp9083.oper_flag = req9083.oper_flag;
			sbRspMsgBody = rsp9083.toStringBuffer();
		} else {
			throw new GessException(GessErrCode.HJ0002,
			"报文接口中操作标识错误");
		}
	}
	private void doSearch() throws SQLException, GessException, Exception {
	// stor_info is outer-joined, so a detail whose stor_id has no stor_info row still appears with
	// a null stor_name, except for the one stor_id that the decode maps to a fixed name. The other
	// joins are inner, so a detail missing its variety, fare type or fare mode row is dropped.
	sSQL=" select a.fare_model_id, "
				+ "                   b.stor_id, "
				+ "                   decode(b.stor_id,'XXXX','默认仓库',c.stor_name) as stor_name , "
				+ "                   b.variety_id, "
				+ "                   d.abbr variety_name, "
				+ "                   b.fare_type_id, "
				+ "                   g.code_desc fare_mode_name, "
				+ "                   b.fare_mode, "
				+ "                   f.fare_type_desc fare_type_name ,   "
				+ "                   to_char(b.fare_value,'FM999999990.0099999999') as  fare_value " 
				+ "    from fare_model_def a, "
				+ "                   wh_fare_model_detail b, "
				+ "                   stor_info c, "
				+ "                   variety d, "
				+ "                   fare_type_def f, "
				+ "                   v_ct_fare_mode g "
				+ "  where a.fare_model_id=b.fare_model_id "
				+ "   and  b.stor_id = c.stor_id(+) "
				+ "  and d.variety_id=b.variety_id "
				+ "  and b.fare_type_id=f.fare_type_id "
				+ "  and g.code_id = b.fare_mode "
				+ "  and a.fare_model_id='"+quoteText(req9083.fare_model_id)+"'  ";
	CommUtil.WriteLog(1, sSQL);
	rsp9083.htm_wh_fare_info = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	/**
	 * Doubles each single quote so the id stays inside the SQL literal; for example, O'K becomes
	 * O''K.
	 */
	private static String quoteText(Object value) {
		return String.valueOf(value).replaceAll("'", "''");
	}
}
