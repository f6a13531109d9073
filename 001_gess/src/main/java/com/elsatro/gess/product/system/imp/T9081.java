/*
 * Returns the detail lines of one fee model for oper_flag 1. Any other flag raises HJ0001. Each
 * line carries the product name, fee type description, fee mode description and the model's
 * contain_bourse and branch_id. The result goes to htm_fare_info.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT9081;
import com.elsatro.gess.product.msg.rsp.RspT9081;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9081 extends TransBase {
	//局部变量区
	ReqT9081 req9081 = new ReqT9081();	
	RspT9081 rsp9081 = new RspT9081();
	Statement stmt = null;
	ResultSet rs = null;		

	String sSQL = "";
	
	@Override
	protected void clear() throws SQLException,Exception {
		if(stmt!=null)
			stmt.close();
		if(rs!=null)
			rs.close();
	}
	
	@Override
	protected void proc() throws SQLException,GessException,Exception {
		req9081.Parse(sbReqMsgBody);


		if(req9081.oper_flag == 1) {
			doSearch();			
		} else {
			 throw new GessException(GessErrCode.HJ0001,"报文接口中操作标识错误");
		}
		
		rsp9081.oper_flag=req9081.oper_flag;
		sbRspMsgBody = rsp9081.toStringBuffer();		
	}		
	
	private void doSearch() throws SQLException,GessException,Exception {	

		// An empty fare_model_id raises HJ5010 before any query is built.
		if(req9081.fare_model_id.length() <=0) {
			throw new GessException(GessErrCode.HJ5010,"没有费用模板编号！");
		}
		
		// Each inline "--" comment ends at its \n, so every newline is needed to keep the
		// following clause live. The mask FM999999990.0099999999 keeps at least one integer digit
		// and two decimals, so 0.5 prints as 0.50. The joins are inner, so detail rows lacking a
		// product, fee type or fare_mode code are dropped.
		sSQL= " select md.fare_model_id,--费用模板代码 \n" +
              " \t\t  md.prod_code,--合约代码 \n"+
              "        md.fare_type_id,--费用类型描述 \n"+
              "        md.fare_mode,--收费模式代码 \n"+
              "        to_char(md.fare_value,'FM999999990.0099999999') as fare_value,--费率值 \n"+
              "        pf.prod_name,--合约名称 \n"+
              "        tf.fare_type_desc ,--费用类型描述 \n"+
              "        ct.code_desc fare_mode_name, --收费模式描述 \n"+
              "        fmd.contain_bourse, --是否包含交易所费用 \n"+
              "        fmd.branch_id --所属代理机构 \n"+
              " from fare_model_detail md,fare_model_def fmd,prod_code_def pf,fare_type_def tf,(select * from code_table where code_type='fare_mode') ct \n"+
              " where pf.prod_code=md.prod_code \n"+
              "   and fmd.fare_model_id=md.fare_model_id \n"+
              "   and md.fare_type_id=tf.Fare_type_id \n"+
              "   and ct.code_id=md.fare_mode \n"+
              "   and md.fare_model_id='"+ req9081.fare_model_id.replace("'", "''") +"' \n";
		
		
		CommUtil.WriteLog(1, sSQL);
		
		// The result table for the single requested model id goes into htm_fare_info for the
		// response.
		rsp9081.htm_fare_info = CommUtil.buildHashtableMsg(dbConn,sSQL);

	}
}
