/*
 * Handles warehouse fee model details. oper_flag 1 and 3 always throw, so the only working path is
 * 2: it checks fare_model_def for the id and then replaces all of that id's wh_fare_model_detail
 * rows with the request list. Other flags throw HJ0002. The existence query's ResultSet is kept in
 * the rs field and closed by clear() along with stmt.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT9084;
import com.elsatro.gess.product.msg.rsp.RspT9084;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class T9084 extends TransBase {
	ReqT9084 req9084 = new ReqT9084();
	RspT9084 rsp9084 = new RspT9084();

	Statement stmt = null; 
	ResultSet rs = null;

	String sSQL = "";
	

	protected void clear() throws SQLException, Exception {
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();
	}

	protected void proc() throws SQLException, GessException, Exception {
		req9084.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		if (req9084.oper_flag == 1) {
			doAdd();
		} else if (req9084.oper_flag == 2) {
			doModify();
		} else if (req9084.oper_flag == 3) {
			doDelete();
		} else {
			throw new GessException(GessErrCode.HJ0002,
					"报文接口中操作标识错误");
		}
 
		rsp9084.oper_flag = req9084.oper_flag;
		sbRspMsgBody = rsp9084.toStringBuffer();
	}

	//不允许新增仓储费用模版
	private void doAdd() throws SQLException, GessException, Exception {
			throw new GessException(GessErrCode.HJ5010,
					"不允许新增仓储费用模板.");
	}

	private void doModify() throws SQLException, GessException, Exception {

		sSQL =" select fare_model_id from fare_model_def where fare_model_id=?";
		PreparedStatement psQuery = dbConn.prepareStatement(sSQL);
		try {
		psQuery.setString(1, String.valueOf(req9084.fare_model_id));
		rs = psQuery.executeQuery();
		// A missing id falls to the else branch and throws HJ5010 before any row is deleted.
		if(rs.next()) {
		//删除
		sSQL =" delete wh_fare_model_detail where fare_model_id=?";
		CommUtil.WriteLog(1, sSQL);
		PreparedStatement psDelete = dbConn.prepareStatement(sSQL);
		try {
			psDelete.setString(1, String.valueOf(req9084.fare_model_id));
			psDelete.executeUpdate();
		} finally {
			psDelete.close();
		}

		//从新增加 
		sSQL ="insert into wh_fare_model_detail values(  "
			+" ?,"
			+" ?,"
			+" ?,"
			+" ?,"
			+" ?,"
			+" ?   "
			+"  )  \n";
		// The insert names no columns, so the six values go in the table's own column order: the
		// model id, then list positions 0 to 4. One statement is reused, with all six parameters
		// rebound for each row.
		PreparedStatement psInsert = dbConn.prepareStatement(sSQL);
		try {
		for(int i=0;i<req9084.alm_fare_info_list.size();i++){
			ArrayList temp =(ArrayList)req9084.alm_fare_info_list.get(i);
			psInsert.setString(1, String.valueOf(req9084.fare_model_id));
			psInsert.setString(2, String.valueOf(temp.get(0)));
			psInsert.setString(3, String.valueOf(temp.get(1)));
			psInsert.setString(4, String.valueOf(temp.get(2)));
			psInsert.setString(5, String.valueOf(temp.get(3)));
			// String.valueOf stores a null list element as the text "null" rather than failing.
			psInsert.setString(6, String.valueOf(temp.get(4)));
			CommUtil.WriteLog(1, sSQL);
			psInsert.executeUpdate();
		}
		} finally {
			psInsert.close();
		}
		} else {
			throw new GessException(GessErrCode.HJ5010,
					"该费用模版编号不存在，不能进行修改");
		}
		} finally {
			psQuery.close();
		}
		 
	}

	private void doDelete() throws SQLException, GessException, Exception {
			throw new GessException(GessErrCode.HJ5010,
					"不允许删除仓储费用模板.");
	}

	/**
	 * Stops at the first empty field, checked in the order id, model type, name, each raising
	 * HJ5010 with its own message. The fields must be non-null for length() to work.
	 */
	public void check(ReqT9084 req9084) throws GessException{
		if (req9084.fare_model_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ5010,
					"请输入费用模版编号");
		}
		
		if (req9084.fare_model_type.length() <= 0) {
			throw new GessException(GessErrCode.HJ5010,
			"请输入模版类型");
		}
		
		if(req9084.fare_model_name.length()<=0){
			throw new GessException(GessErrCode.HJ5010,
			"请输入交易费用模版名称");
		}
	}
}
