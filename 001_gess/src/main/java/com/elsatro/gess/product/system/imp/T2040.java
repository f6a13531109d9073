/*
 * Answers a fee-rate query for one account, accepting only operation flag 1. The account's two
 * fee-model ids are read first, then two list queries fill the response: the base model's rates,
 * and a union of the account's special rates with the level model's rates for product and fee-type
 * pairs that have no special entry. The statement and result set are fields so clear can close
 * them after any failure.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT2040;
import com.elsatro.gess.product.msg.rsp.RspT2040;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 客户费率查询<br>
 */
public class T2040 extends TransBase {
	ReqT2040 req2040 = new ReqT2040();

	RspT2040 rsp2040 = new RspT2040();

	PreparedStatement pstmt = null;
	ResultSet rs = null;
	String sSQL = "";

	protected void clear() throws SQLException, Exception {
		if (pstmt != null)
			pstmt.close();
		if (rs != null)
			rs.close();
	}

	protected void proc() throws SQLException, GessException, Exception {
		req2040.Parse(sbReqMsgBody);

		// Any other flag is rejected with HJ0002 before any query runs.
		if (req2040.oper_flag == 1) {
			doSearch();
			rsp2040.oper_flag = req2040.oper_flag;
			sbRspMsgBody = rsp2040.toStringBuffer();
		} else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
	}

	/*
	 * 查询终端客户费率
	 */
	private void doSearch() throws SQLException, GessException, Exception {

		// An empty account number is rejected before the database is touched.
		if ("".equals(req2040.acct_no)) {
			throw new GessException(GessErrCode.HJ5010, "请选择客户");
		}

		String b_fare_model_id = "";
		String m_fare_model_id = "";

		sSQL = "select a.b_fare_model_id , a.m_fare_model_id from cust_info a where a.acct_no = ?";
		pstmt = dbConn.prepareStatement(sSQL);
		pstmt.setString(1, req2040.acct_no);
		rs = pstmt.executeQuery();
		// Only the first matching row is used; no row at all fails with HJ9999.
		if (rs.next()) {
			b_fare_model_id = CommUtil.getNvlString(rs, "b_fare_model_id");
			m_fare_model_id = CommUtil.getNvlString(rs, "m_fare_model_id");
		} else {
			throw new GessException(GessErrCode.HJ9999, "无法取到客户[" + req2040.acct_no + "]的费率模板");
		}

		// 拼入SQL的值需转义单引号
		String sAcctNo = req2040.acct_no.replace("'", "''");
		b_fare_model_id = b_fare_model_id.replace("'", "''");
		m_fare_model_id = m_fare_model_id.replace("'", "''");

		// 基础费率模板
		sSQL = " select a.prod_code , b.prod_name , a.fare_type_id , c.fare_type_desc , a.fare_mode , d.code_desc , to_char(a.fare_value,'FM999999990.0099999999') as  fare_value " + " from  fare_model_detail a , prod_code_def b, fare_type_def c , v_ct_fare_mode d  " + " where a.prod_code = b.prod_code and a.fare_type_id = c.fare_type_id and a.fare_mode = d.code_id " + " and a.fare_model_id = '" + b_fare_model_id + "' ";
		CommUtil.WriteLog(1, sSQL);
		rsp2040.alm_b_fare_list = CommUtil.buildArrayListMsg(dbConn, sSQL);

		// 特殊费率、级别费率
		sSQL = " select a.prod_code , b.prod_name , a.fare_type_id , c.fare_type_desc , a.fare_mode , d.code_desc , to_char(a.fare_value,'FM999999990.0099999999') as  fare_value , '特殊费率'  " + " from  acct_fare_detail a , prod_code_def b, fare_type_def c , v_ct_fare_mode d  " + " where a.prod_code = b.prod_code and a.fare_type_id = c.fare_type_id and a.fare_mode = d.code_id " + " and a.acct_no = '" + sAcctNo + "' " + " union " + " select a.prod_code , b.prod_name , a.fare_type_id , c.fare_type_desc , a.fare_mode , d.code_desc ," + " to_char(a.fare_value,'FM999999990.0099999999') as  fare_value , '级别费率'  " + " from " + " fare_model_detail a , prod_code_def b, fare_type_def c , v_ct_fare_mode d " + " where a.prod_code = b.prod_code and a.fare_type_id = c.fare_type_id and a.fare_mode = d.code_id " + " and not exists(select 1 from acct_fare_detail e where a.prod_code = e.prod_code and a.fare_type_id = e.fare_type_id and e.acct_no = '" + sAcctNo + "') " + " and a.fare_model_id = '" + m_fare_model_id + "' ";
		CommUtil.WriteLog(1, sSQL);
		rsp2040.alm_m_fare_list = CommUtil.buildArrayListMsg(dbConn, sSQL);
	}

}
