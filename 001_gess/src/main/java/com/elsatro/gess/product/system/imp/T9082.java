/*
 * Maintains fee model definitions. proc parses the request body and opens one Statement, kept in
 * stmt. Then, by oper_flag, it adds (1), modifies (2) or deletes (3) a fare_model_def row along
 * with its fare_model_detail rows, and echoes oper_flag in the response. Add and delete check the
 * in-memory DbMap cache to see whether the id exists, while modify writes to the database
 * directly. Detail rows are rewritten from the request list rather than edited in place, so the
 * list sent on add or modify is the full set the model ends up with.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_fare_model_def;
import com.elsatro.gess.product.msg.req.ReqT9082;
import com.elsatro.gess.product.msg.rsp.RspT9082;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class T9082 extends TransBase {
	ReqT9082 req9082 = new ReqT9082();
	RspT9082 rsp9082 = new RspT9082();

	Statement stmt = null; 
	ResultSet rs = null;

	String sSQL = "";
	

	protected void clear() throws SQLException, Exception {
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();
	}

	protected void proc() throws SQLException, GessException, Exception {
		req9082.Parse(sbReqMsgBody);
		// Created before dispatch because doAdd and add_fare_model_detail run their inserts
		// through this shared Statement, which clear() later closes.
		stmt = dbConn.createStatement();

		if (req9082.oper_flag == 1) {
			doAdd();
		} else if (req9082.oper_flag == 2) {
			doModify();
		} else if (req9082.oper_flag == 3) {
			doDelete();
		} else {
			throw new GessException(GessErrCode.HJ0002,
					"报文接口中操作标识错误");
		}
 
		rsp9082.oper_flag = req9082.oper_flag;
		sbRspMsgBody = rsp9082.toStringBuffer();
	}

	private void doAdd() throws SQLException, GessException, Exception {

		
		if (req9082.fare_model_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ5010,
					"请输入费用模板编号");
		}
		
		//检查模板编号是否存在
		t_fare_model_def tfmd = DbMap.memTab_fare_model_def.getFareModelDef(req9082.fare_model_id);
		// The duplicate test uses the cached model list rather than a query, so it reflects
		// whatever the cache currently holds.
		if(tfmd!=null){
			throw new GessException(GessErrCode.HJ5010,
			"该费用模板编号已经存在");}
		
		InsertSql is = new InsertSql("fare_model_def");
		is.add("Fare_model_id",req9082.fare_model_id);
		is.add("Fare_model_name",req9082.fare_model_name);
		is.add("Fare_model_type",req9082.fare_model_type);
		is.add("Contain_bourse",req9082.contain_bourse);
		is.add("branch_id",req9082.branch_id);
		// The creator audit columns come from the request header, and o_date is set through
		// addCurrDate.
		is.add("o_term_type", TReqMsg.term_type);
		is.add("o_teller_id", TReqMsg.user_id);
		is.addCurrDate("o_date");
		CommUtil.WriteLog(1, is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());
		add_fare_model_detail(req9082);
	}

	private void doModify() throws SQLException, GessException, Exception {
		sSQL=" update fare_model_def "
			+" set Fare_model_name = ?,"
			+" Fare_model_type = ?,"
			+" branch_id = ?, "
			+" Contain_bourse = ?, "
			+" m_term_type = ?, "
			+" m_teller_id = ?, "
			+" m_date = sysdate "
			+" where Fare_model_id = ?";
		CommUtil.WriteLog(1,sSQL);
		// Unlike the inserts, the update binds each value as a string parameter, and
		// String.valueOf turns a null field into the text "null".
		PreparedStatement ps = dbConn.prepareStatement(sSQL);
		try {
			ps.setString(1, String.valueOf(req9082.fare_model_name));
			ps.setString(2, String.valueOf(req9082.fare_model_type));
			ps.setString(3, String.valueOf(req9082.branch_id));
			ps.setString(4, String.valueOf(req9082.contain_bourse));
			ps.setString(5, String.valueOf(TReqMsg.term_type));
			ps.setString(6, String.valueOf(TReqMsg.user_id));
			ps.setString(7, String.valueOf(req9082.fare_model_id));
			ps.executeUpdate();
		} finally {
			ps.close();
		}
		
		// The old detail rows are deleted and the request list is inserted in their place, so an
		// empty list leaves the model with no details.
		delete_relate_table("fare_model_detail", req9082.fare_model_id);  
		add_fare_model_detail(req9082); 
	}

	private void doDelete() throws SQLException, GessException, Exception {
		//检查客户信息表中是否有对该模板的引用
		CommUtil.checkTableConstraint(dbConn, "cust_info", "b_fare_model_id", req9082.fare_model_id, "客户信息表中有引用，无法删除!");

		//检查费用信息缓存中该模板
		t_fare_model_def tfmd = DbMap.memTab_fare_model_def.getFareModelDef(req9082.fare_model_id);
		if(tfmd!=null){
			// Details are removed before the definition so that no detail row outlives its
			// fare_model_def row.
			delete_relate_table("fare_model_detail", req9082.fare_model_id);
			delete_relate_table("fare_model_def", req9082.fare_model_id);
		}else{
			throw new GessException(GessErrCode.HJ5010,
			"不存在该交易费用模板，不能执行删除操作");
		}
	}

	/**
	 * Each list entry must be an ArrayList holding prod_code, fare_type_id, fare_mode and
	 * fare_value at positions 0 to 3; a null at any of those positions throws on toString.
	 * Requires stmt to have been set by proc.
	 */
	private void add_fare_model_detail(ReqT9082 req9082) throws SQLException{
		for(int i=0;i<req9082.alm_fare_info_list.size();i++){
			ArrayList temp = (ArrayList)req9082.alm_fare_info_list.get(i);
			InsertSql is = new InsertSql("fare_model_detail");
			is.add("Fare_model_id",req9082.fare_model_id);
			is.add("Prod_code",temp.get(0).toString());
			is.add("Fare_type_id",temp.get(1).toString());
			is.add("Fare_mode",temp.get(2).toString());
			is.add("Fare_value",temp.get(3).toString());
			CommUtil.WriteLog(1, is.getInsertSql());
			stmt.executeUpdate(is.getInsertSql());
		}
	}
	
	private void delete_relate_table(String tablename,String fare_model_id) throws SQLException {
		
			// The table name is joined into the text and only the id is bound, so callers pass
			// fixed names; the number of deleted rows is logged afterwards.
			sSQL ="delete from "+tablename+" where fare_model_id = ?";
			int num;
			PreparedStatement ps = dbConn.prepareStatement(sSQL);
			try {
				ps.setString(1, fare_model_id);
				num = ps.executeUpdate();
			} finally {
				ps.close();
			}
			CommUtil.WriteLog(1,"删除"+num+"行："+sSQL);
	}
}
