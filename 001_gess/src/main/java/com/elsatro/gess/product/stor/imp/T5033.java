/*
 * Records the goods taken out of storage against a pick-up application. The code parses the
 * request, then dispatches on oper_flag to query, add, modify or delete, and writes a response
 * that echoes the flag. Adding checks the sheet against its take_sheet_flow row, moves each detail
 * line's amounts in storage and storage_detail, inserts the stor_out_flow header and detail rows,
 * and marks the application. Deleting reverses the stored amounts, removes the flow rows and
 * resets the application; modify reverses, reapplies and replaces the rows. The steps share the
 * stmt, rs and sSQL fields, and clear() releases stmt and rs at the end.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT5033;
import com.elsatro.gess.product.msg.rsp.RspT5033;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class T5033 extends TransBase {
	ReqT5033 req5033 = new ReqT5033();
	RspT5033 rsp5033 = new RspT5033();

	Statement stmt = null;
	ResultSet rs = null;

	String sSQL = "";
	/**
	 * Captured once when the instance is built, so the inout_time written by doFlowAdd is the
	 * object's creation time rather than the moment of the insert.
	 */
	String systime = CommUtil.getExchTime();

	/**
	 * Closes the shared statement and whichever result set was last stored in rs; either is
	 * skipped if the step that opens it never ran.
	 */
	@Override
	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {

		req5033.Parse(sbReqMsgBody);
		
		// Created after parsing, so a malformed body throws while stmt is still null and clear()
		// has nothing to close.
		stmt = dbConn.createStatement();
		
		if (req5033.oper_flag == 1) {//1:查询；2：新增；3：修改；4：删除
			doSearch();
		} else if(req5033.oper_flag == 2){
			// Validation runs only for adds and before any write, so a mismatch with the
			// application aborts before storage is touched.
			CheckTakeSheetNo(req5033);
			doAdd();
		} else if(req5033.oper_flag == 3){
			doModify();
		} else if(req5033.oper_flag == 4){
			doDelete();
		}else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		// Only a query fills the detail table; the other operations answer with just the echoed
		// flag.
		rsp5033.oper_flag = req5033.oper_flag;
		sbRspMsgBody = rsp5033.toStringBuffer();
	}


	/**
	 * Doubles each single quote so the value stays inside one quoted SQL literal, e.g. O'Neil
	 * becomes O''Neil; null is returned as null.
	 */
	private static String escapeSql(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	private void doSearch() throws SQLException, GessException, Exception {

		// Only an empty sheet number is rejected here; "".equals(null) is false, so a null value
		// passes on to the query.
		if ("".equals(req5033.sheet_c_no)) {
			throw new GessException(GessErrCode.HJ3016, "请选择出库单编号！");
		}

		sSQL = new StringBuilder()
				.append(" select                                     \n")
				.append(" \tsheet_c_no                               \n")
				.append(" \t,acct_no                                  \n")
				.append(" \t,piece_type                               \n")
				.append(" \t,variety_id                               \n")
				.append(" \t,std_amt                                  \n")
				.append(" \t,real_amt                                 \n")
				
				.append(" from stor_out_flow_detail                  \n")
				.append(" where sheet_c_no='").append(escapeSql(req5033.sheet_c_no)).append("'").toString();
		
		sSQL += " order by acct_no";
		CommUtil.WriteLog(1, sSQL);
		rsp5033.htm_stor_out_flow_detail = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}

	private void doModify() throws SQLException, GessException, Exception {

		// Cancel must run before doFlowDelete, because doStorCancel reads the stored detail rows
		// to know what to give back; after the delete it would find none and restore nothing.
		doStorCancel();
		doStorAdd();
		
		doFlowDelete();
		doFlowAdd();
	}

	private void doAdd() throws SQLException, GessException, Exception {
		
		doStorAdd();
		doFlowAdd();
		// Sets the application's state to "2" with edit flag "0"; doDelete later sets both back to
		// "1".
		doUpdateSheetState(req5033.sheet_no,"2","0");//更新提货申请状态
	}

	private void doDelete() throws SQLException, GessException, Exception {
		
		// The right is checked against the customer already stored on the sheet when one exists,
		// and falls back to the request's cust_id when no header row is found.
		PreparedStatement ps = dbConn.prepareStatement("select cust_id from stor_out_flow where sheet_c_no = ?");
		try {
			ps.setString(1, req5033.sheet_c_no);
			ResultSet owner = ps.executeQuery();
			AccessCtrl.checkOperateRight(TReqMsg, owner.next() ? CommUtil.getNvlString(owner, "cust_id") : req5033.cust_id);
		} finally {
			ps.close();
		}
		doStorCancel();
		doFlowDelete();
		doUpdateSheetState(req5033.sheet_no,"1","1");//更新提货申请状态
	}

	/**
	 * Undoes an earlier doStorAdd for the stored sheet, joining detail rows to their header to get
	 * stor_id. For std_amt 10 and real_amt 9.8, curr_amt, day_draw and total_draw rise by 10,
	 * day_real_draw rises by 9.8, day_app_froz falls by 10, and out_diff gets -9.8+10, i.e. +0.2.
	 * These are exactly the opposite of doStorAdd's -0.2.
	 */
	private void doStorCancel() throws SQLException, GessException, Exception {
		
		sSQL = new StringBuilder()
				.append(" select                                                         \n")
				.append(" \tb.sheet_c_no                                                 \n")
				.append(" \t,b.acct_no                                                   \n")
				.append(" \t,b.piece_type                                                \n")
				.append(" \t,b.variety_id                                                \n")
				.append(" \t,b.std_amt                                                   \n")
				.append(" \t,b.real_amt                                                  \n")
				.append(" \t,a.stor_id                                                   \n")
				.append(" from stor_out_flow_detail b,stor_out_flow a                    \n")
				.append(" where a.sheet_c_no=b.sheet_c_no                                \n")
				.append(" \t\tand a.sheet_c_no='").append(escapeSql(req5033.sheet_c_no)).append("'                \n")
				.toString();

		rs = null;
		rs = stmt.executeQuery(sSQL);
		// updates run on their own statement so that rs stays open while iterating
		Statement updStmt = dbConn.createStatement();
		try {
			while (rs.next()) {
				
				double std_amt = CommUtil.getNvlDouble(rs, "std_amt");//标准数量
				double real_amt = CommUtil.getNvlDouble(rs, "real_amt");//实重
				String acct_no = CommUtil.getNvlString(rs, "acct_no");//账号
				String variety_id = CommUtil.getNvlString(rs, "variety_id");//品种
				String stor_id = CommUtil.getNvlString(rs, "stor_id");//仓库
				
				// The storage row is matched by account and variety only; the storage_detail
				// update below also narrows by the sheet's warehouse.
				sSQL = new StringBuilder()
						.append(" update storage set                                     \t\t\t\n")
						.append("   curr_amt=curr_amt+").append(std_amt).append(",                \n")
						.append(" \tday_draw=day_draw+").append(std_amt).append(",           \t\t\t\t\t    \n")
						.append(" \tday_real_draw=day_real_draw+").append(real_amt).append(",       \t\t\t\t\t \n")
						.append(" \tday_app_froz=day_app_froz-").append(std_amt).append("    ,    \t\t\t\t     \n")
						.append("   out_diff=out_diff-").append(real_amt).append("+").append(std_amt).append(", \n")
						.append(" \ttotal_draw = total_draw + ").append(std_amt).append("     \n")
						.append(" where acct_no = '").append(acct_no).append("'     \t\t\t\t\t \n")
						.append(" and variety_id = '").append(variety_id).append("'    \t\t\t       " )
						.toString();
				CommUtil.WriteLog(1, sSQL);
				updStmt.executeUpdate(sSQL);
				
				sSQL = new StringBuilder()
						.append(" update storage_detail set                                             \n")
						.append("   curr_amt=curr_amt+").append(std_amt).append(",                \n")
						.append(" \tday_draw=day_draw+").append(std_amt).append(",           \t\t\t\t\t \n")
						.append(" \tday_real_draw=day_real_draw+").append(real_amt).append(",       \t\t\t\t\t \n")
						.append(" \tday_app_froz=day_app_froz-").append(std_amt).append("  ,      \t\t\t\t     \n")
						.append("   out_diff=out_diff-").append(real_amt).append("+").append(std_amt).append(", \n")
						.append(" \ttotal_draw = total_draw +").append(std_amt).append("     \n")
						.append(" where acct_no = '").append(acct_no).append("'                          \n")
						.append(" and variety_id = '").append(variety_id).append("'                      \n")
						.append(" and stor_id = '").append(stor_id).append("'                      \t\t   " )
						.toString();
				CommUtil.WriteLog(1, sSQL);
				updStmt.executeUpdate(sSQL);
			}
		} finally {
			updStmt.close();
		}
	}

	/**
	 * Each request detail entry is a list laid out as acct_no, piece_type, variety_id, std_amt,
	 * real_amt at indexes 0 to 4. The same layout is read by doFlowAdd.
	 */
	private void doStorAdd() throws SQLException, GessException, Exception {

		for (int i = 0; i < req5033.alm_stor_out_flow_detail.size(); i++) {

			ArrayList alDetail = (ArrayList) req5033.alm_stor_out_flow_detail.get(i);
			
			// Parsing through BigDecimal rejects non-numeric text with NumberFormatException
			// before this line's updates run. toPlainString also keeps exponent forms out of the
			// SQL, e.g. " 1E+1 " becomes "10".
			String std_amt = new BigDecimal(alDetail.get(3).toString().trim()).toPlainString();		//标准数量
			String real_amt = new BigDecimal(alDetail.get(4).toString().trim()).toPlainString();		//实重

			sSQL = new StringBuilder()
					.append(" update storage set                                             \n")
					.append("   curr_amt=curr_amt-").append(std_amt).append(",                \n")
					.append(" \tday_draw=day_draw-").append(std_amt).append(",            \n")
					.append(" \tday_real_draw=day_real_draw-").append(real_amt).append(",  \n")
					.append(" \tday_app_froz=day_app_froz+").append(std_amt).append("  ,   \n")
					.append("   out_diff=out_diff+").append(real_amt).append("-").append(std_amt).append(", \n")
					.append(" \ttotal_draw = total_draw - ").append(std_amt).append("     \n")
					.append(" where acct_no = '").append(escapeSql(alDetail.get(0).toString())).append("'               \n")
					.append(" and variety_id = '").append(escapeSql(alDetail.get(2).toString())).append("'                " )
					.toString();
			CommUtil.WriteLog(1, sSQL);
			stmt.executeUpdate(sSQL);

			// Unlike doStorCancel, the warehouse here comes from the request's stor_id and not
			// from a stored header.
			sSQL = new StringBuilder()
					.append(" update storage_detail set                                          \n")
					.append("   curr_amt=curr_amt-").append(std_amt).append(",                \n")
					.append(" \tday_draw=day_draw-").append(std_amt).append(",                \n")
					.append(" \tday_real_draw=day_real_draw-").append(real_amt).append(",      \n")
					.append(" \tday_app_froz=day_app_froz+").append(std_amt).append("   ,      \n")
					.append("   out_diff=out_diff+").append(real_amt).append("-").append(std_amt).append(", \n")
					.append(" \ttotal_draw=total_draw-").append(std_amt).append("    \n")
					.append(" where acct_no = '").append(escapeSql(alDetail.get(0).toString())).append("'                   \n")
					.append(" and variety_id = '").append(escapeSql(alDetail.get(2).toString())).append("'                  \n")
					.append(" and stor_id = '").append(escapeSql(req5033.stor_id)).append("'                                  " )
					.toString();
			CommUtil.WriteLog(1, sSQL);
			stmt.executeUpdate(sSQL);
		}
	}

	private void doFlowAdd() throws SQLException, GessException, Exception {

		// 判断出库单编号是否已存在
		sSQL = new StringBuilder()
				.append("select * from stor_out_flow where sheet_c_no = '").append(escapeSql(req5033.sheet_c_no)).append("'").toString();
		// Any existing header with this sheet number aborts the add with HJ3016.
		rs = stmt.executeQuery(sSQL);
		if (rs.next()) {
			throw new GessException(GessErrCode.HJ3016, "出库单编号已经存在!");
		}

		// The right is checked against the customer named in the request, since no stored sheet
		// exists yet to take it from.
		AccessCtrl.checkOperateRight(TReqMsg, req5033.cust_id);
		InsertSql ds = new InsertSql("stor_out_flow");
		ds.add("sheet_c_no", req5033.sheet_c_no);		//出库单编号
		ds.add("sheet_no", req5033.sheet_no);			//提货申请编号
		ds.add("exch_date", req5033.exch_date);			//交易日期
		ds.add("inout_date", req5033.inout_date);		//出入库日期
		ds.add("inout_time", systime);					//出入库时间
		ds.add("cust_id", req5033.cust_id);				//出库客户
		ds.add("stor_id", req5033.stor_id);				//仓库
		ds.add("variety_id", req5033.variety_id);		//品种
		ds.add("std_amt", req5033.std_amt);		 //标准数量
		ds.add("real_amt", req5033.real_amt); 		 // 实重
		ds.add("inout_fee", req5033.inout_fee);			// 入出库费
		ds.add("deputy_name", req5033.deputy_name);		// 提货人
		ds.add("cert_type_id", req5033.cert_type_id);	 	 //证件种类
		ds.add("cert_num", req5033.cert_num); 			 // 证件号码
		ds.add("record_name", TReqMsg.user_id); 		 // 录入员
		// Entry clerk and checker are both set to the requesting user.
		ds.add("check_name", TReqMsg.user_id);		//复核员
		ds.add("edit_flag", "1"); 					// 编辑标志

		CommUtil.WriteLog(1, ds.getInsertSql());

		stmt.executeUpdate(ds.getInsertSql());
		
		// One detail row is inserted per request entry, using the same index layout that doStorAdd
		// read.
		for (int i = 0; i < req5033.alm_stor_out_flow_detail.size(); i++) {
			
			ArrayList alTakeSheetFlowDetail = (ArrayList) req5033.alm_stor_out_flow_detail.get(i);
			InsertSql is = new InsertSql("stor_out_flow_detail");
			is.add("sheet_c_no", req5033.sheet_c_no);
			is.add("acct_no", alTakeSheetFlowDetail.get(0).toString());
			is.add("piece_type", alTakeSheetFlowDetail.get(1).toString());
			is.add("variety_id", alTakeSheetFlowDetail.get(2).toString());
			is.add("std_amt", alTakeSheetFlowDetail.get(3).toString(), false);
			is.add("real_amt", alTakeSheetFlowDetail.get(4).toString(), false);

			CommUtil.WriteLog(1, is.getInsertSql());
			stmt.executeUpdate(is.getInsertSql());
		}
	}

	/**
	 * Removes the detail rows first and then the header, both matched on the request's sheet
	 * number.
	 */
	private void doFlowDelete() throws SQLException, GessException, Exception {
		
		sSQL = new StringBuilder()
				.append(" delete  from stor_out_flow_detail where sheet_c_no = '").append(escapeSql(req5033.sheet_c_no)).append("'")
				.toString();
		
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
		
		sSQL = new StringBuilder()
				.append(" delete  from stor_out_flow where sheet_c_no = '").append(escapeSql(req5033.sheet_c_no)).append("'")
				.toString();
		
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
	}

	/**
	 * Only the sheet number is escaped; the state and edit flag come from the fixed literals
	 * passed by doAdd and doDelete.
	 */
	private void doUpdateSheetState(String SHEET_NO,String stat,String edit_stat) throws SQLException, GessException, Exception {

		sSQL = new StringBuilder()
				.append(" update take_sheet_flow t set t.STAT='").append(stat).append("' ,") 
				.append(" t.edit_flag= '").append(edit_stat).append("'")
				.append("  where t.SHEET_NO='").append(escapeSql(SHEET_NO)).append("'")
				.toString();
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);

	}

	/**
	 * Compares the request with its application row, testing in order the amount, variety,
	 * warehouse and customer, and throws on the first mismatch. A missing row also throws. The
	 * amount check allows a gap of up to 0.01: app_amount 100 against std_amt 100.005 passes,
	 * while 100.02 fails.
	 */
	private void CheckTakeSheetNo(ReqT5033 req5033) throws SQLException, GessException, Exception {
		
		double app_amount = 0;
		String variety_id = "";
		String stor_id = "";
		String cust_id = "";
		
		sSQL = new StringBuilder()
				.append(" select cust_id, stor_id, variety_id, app_amount from  take_sheet_flow   where SHEET_NO='")
				.append(escapeSql(req5033.sheet_no)).append("'")
				.toString();

		rs = stmt.executeQuery(sSQL);

		if (rs.next()) {
			
			cust_id = CommUtil.getNvlString(rs, "cust_id");
			stor_id = CommUtil.getNvlString(rs, "stor_id");
			variety_id = CommUtil.getNvlString(rs, "variety_id");
			app_amount = CommUtil.getNvlDouble(rs, "app_amount");

			if (Math.abs(app_amount - req5033.std_amt) > 0.01) {
				throw new GessException(GessErrCode.HJ3016, "出库的重量与提货重量不相等");
			} else if (!variety_id.equals(req5033.variety_id)) {
				throw new GessException(GessErrCode.HJ3016, "与原提货申请提货品种不一致");
			} else if(!stor_id.equals(req5033.stor_id)){
				throw new GessException(GessErrCode.HJ3016, "与原提货申请提货仓库不一致");
			} else if(!cust_id.equals(req5033.cust_id)){
				throw new GessException(GessErrCode.HJ3016, "与原提货申请提货客户号不一致");
			} else {
				return ;
			}

		} else {
			throw new GessException(GessErrCode.HJ3016, "与原提货申请号不存在");
		}
	}
}
