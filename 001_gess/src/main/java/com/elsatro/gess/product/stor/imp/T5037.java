/*
 * Handles the lend-flow message for warehouse receipts. proc parses the request, opens one
 * Statement kept in the stmt field, and dispatches on oper_flag to query, add, modify, delete,
 * apply or cancel-apply. Adding writes one Lend_flow header row plus one Lend_flow_detail row per
 * request detail entry, all under a newly numbered local_lend_no; modify deletes the old local
 * number's rows, then adds. Applying sets the flow to state 3 and shifts storage and
 * storage_detail amounts using the request's detail list. Cancelling sets state 5 and reverses
 * those amounts from the stored detail rows.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT5037;
import com.elsatro.gess.product.msg.rsp.RspT5037;
import com.elsatro.gess.product.stor.StorageUtil;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 仓单借用信息报文
 */
public class T5037 extends TransBase {
	/**
	 * Filled by Parse in proc; every do* method reads its inputs from these fields rather than
	 * from parameters.
	 */
	ReqT5037 req5037 = new ReqT5037();
	RspT5037 rsp5037 = new RspT5037();
	/**
	 * Shared by the do* methods; created once in proc and closed in clear, so no method may close
	 * it itself.
	 */
	Statement stmt = null;
	/**
	 * Holds the result set opened last; clear closes only this one.
	 */
	ResultSet rs = null;
	/**
	 * Reused for every SQL text built, so after a call it holds only the most recent statement.
	 */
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
		// Must run first, since every branch, including the error branch's flag test, reads fields
		// that Parse fills.
		req5037.Parse(sbReqMsgBody);
		// Created before dispatch because the query, add, delete and state-update paths all
		// execute through this shared Statement.
		stmt = dbConn.createStatement();
		// 1:查询;2:添加;3:修改;4:删除;5:申请;6:申请撤销
		if (req5037.oper_flag == 1) {
			doSearch();
		} else if (req5037.oper_flag == 2) {
			doAdd();
		} else if (req5037.oper_flag == 3) {
			doModify();
		} else if (req5037.oper_flag == 4) {
			doDelete();
		} else if (req5037.oper_flag == 5) {
			doApplication();
		} else if (req5037.oper_flag == 6) {
			doApplicationCancel();
		} else {
			// Any oper_flag outside 1 to 6, e.g. 0 or 7, ends here before any SQL is executed.
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}

		// Reached only when the chosen branch returned without throwing; the response echoes the
		// request's flag.
		rsp5037.oper_flag = req5037.oper_flag;
		sbRspMsgBody = rsp5037.toStringBuffer();
	}

	/**
	 * 查询
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doSearch() throws SQLException, GessException, Exception {

		// An empty local lend number is rejected here, before any query is built.
		if ("".equals(req5037.local_lend_no)) {
			throw new GessException(GessErrCode.HJ3016, "请选择本地申报编号！");
		}

		// Reads every detail row filed under one local lend number; the value is quoted through
		// sqlText.
		sSQL = new StringBuilder(" select                                              \n")
				.append(" \tlocal_lend_no                                     \n")
				.append(" \t,lend_no                                          \n")
				.append(" \t,acct_no                                          \n")
				.append(" \t,stor_id                                          \n")
				.append(" \t,variety_id                                       \n")
				.append(" \t,lend_std_amt                                     \n")
				.append(" from Lend_flow_detail                               \n")
				.append("   where local_lend_no='").append(sqlText(req5037.local_lend_no)).append("'").toString();
		sSQL += "order by acct_no";

		CommUtil.WriteLog(1, sSQL);
		// The rows this query returns become the response's lend_flow_detail table.
		rsp5037.htm_lend_flow_detail = CommUtil.buildHashtableMsg(dbConn, sSQL);

	}

	/**
	 * 修改
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doModify() throws SQLException, GessException, Exception {
		// 先删除源本地申请信息
		doFlowDelete();
		// 插入借用流程表、明细表流程表
		doFlowAdd();
	}

	/**
	 * 添加
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doAdd() throws SQLException, GessException, Exception {
		// 插入借用流程表、明细表流程表
		doFlowAdd();
	}

	/**
	 * 删除
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doDelete() throws SQLException, GessException, Exception {
		// Deletes by local_lend_no only; storage amounts changed by an earlier application are
		// left as they are.
		doFlowDelete();
	}

	/**
	 * 申请
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doApplication() throws SQLException, GessException, Exception {
		// 借用状态为撤销(5)的不能再申请
		sSQL = new StringBuilder("select * from Lend_flow ").append("where lend_no = '").append(sqlText(req5037.lend_no))
				.append("' ").append("and lend_stat = '").append("5").append("'").toString();
		// Kept in the rs field so clear can close it.
		rs = stmt.executeQuery(sSQL);
		// Any row with this lend_no in state 5 blocks the application; with no such row, the flow
		// proceeds even if no row exists for lend_no at all.
		if (rs.next()) {
			throw new GessException(GessErrCode.HJ3016, "租借状态为撤销的不能再申请!");
		} else {
			// 更改流水状态 lend_stat=3、check_stat=2
			doUpdateFlowState(req5037.lend_no, "3", "2");
			// Amounts come from the request's detail list and lend_flag, not from the rows saved
			// in Lend_flow_detail.
			doStorAdd();
		}
	}

	/**
	 * 申请撤销
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doApplicationCancel() throws SQLException, GessException, Exception {
		// 只有已申请(3)的才能撤销
		PreparedStatement ps = dbConn.prepareStatement("select * from Lend_flow where lend_no = ? and lend_stat = '3'");
		// Only a flow in state 3, the state doApplication sets, may be cancelled.
		try {
			ps.setString(1, req5037.lend_no);
			// A flow still in state 2 or already in state 5 finds no row and throws before
			// anything is changed.
			if (!ps.executeQuery().next()) {
				throw new GessException(GessErrCode.HJ3016, "租借状态为申请的才能撤销!");
			}
		} finally {
			// Closed in finally so the prepared statement is released on the throw path too.
			ps.close();
		}
		// 更改流水状态为5撤销
		doUpdateFlowState(req5037.lend_no, "5", "4");
		// The reversal reads the saved detail rows, joined to the header for lend_flag.
		doStorCancel();
	}

	/**
	 * 撤销申请时回退库存变动
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doStorCancel() throws SQLException, GessException, Exception {
		// Detail rows are found through the header's local_lend_no for this lend_no; lend_flag
		// comes from the header row.
		sSQL = new StringBuilder(" select                                                      \n")
				.append(" \tb.local_lend_no                                           \n")
				.append(" \t,b.lend_no                                                \n")
				.append(" \t,b.acct_no                                                \n")
				.append(" \t,b.stor_id                                                \n")
				.append(" \t,b.variety_id                                             \n")
				.append(" \t,b.lend_std_amt                                           \n")
				.append(" \t,a.lend_flag                                              \n")
				.append(" from Lend_flow_detail b,Lend_flow a                         \n")
				.append(" where a.local_lend_no=b.local_lend_no                       \n").append("   and a.lend_no='")
				.append(sqlText(req5037.lend_no)).append("'").toString();
		CommUtil.WriteLog(1, sSQL);
		// The rs field is replaced by this query's result, which closing qStmt also closes under
		// JDBC.
		rs = null;
		// A separate Statement is needed because the loop runs updates on stmt, and re-executing a
		// JDBC Statement closes its open result set, which would end this iteration.
		Statement qStmt = dbConn.createStatement();
		try {
		rs = qStmt.executeQuery(sSQL);
		long lend_std_amt;
		String acct_no;
		String variety_id;
		String stor_id;
		String lend_flag;
		while (rs.next()) {
			// Each saved row is reversed on its own with its own amount, account, variety and
			// warehouse id.
			lend_std_amt = CommUtil.getNvlLong(rs, "lend_std_amt");
			acct_no = sqlText(CommUtil.getNvlString(rs, "acct_no"));
			variety_id = sqlText(CommUtil.getNvlString(rs, "variety_id"));
			stor_id = sqlText(CommUtil.getNvlString(rs, "stor_id"));
			lend_flag = CommUtil.getNvlString(rs, "lend_flag");
			// Flag "1" rows were lent out, so the amounts are added back; any other flag reverses
			// a borrow by subtracting. E.g. lending 100 from curr_amt 900 left 800, and this adds
			// 100 back to 900.
			if ("1".equals(lend_flag)) {

				// storage is keyed by account and variety only, while storage_detail below also
				// matches stor_id.
				sSQL = new StringBuilder(" update storage set                                     \n")
						.append(" \tcurr_amt=curr_amt+").append(lend_std_amt).append(",           \t\t\t\t \n")
						.append(" \tcurr_can_use=curr_can_use+").append(lend_std_amt).append(",       \t\t\t\t \n")
						.append(" \tcurr_can_get=curr_can_get+").append(lend_std_amt).append(",        \t\t\t\t \n")
						.append(" \tlend_amt=lend_amt+").append(lend_std_amt).append("  ,           \n")
						.append(" \tday_lend=day_lend+").append(lend_std_amt).append("        \t\t\t\t     \n")
						.append(" where acct_no = '").append(acct_no).append("'     \t\t\t\t\t \n")
						.append(" and variety_id = '").append(variety_id).append("'    \t\t\t           ")
						.toString();
				CommUtil.WriteLog(1, sSQL);
				stmt.executeUpdate(sSQL);

				sSQL = new StringBuilder(" update storage_detail set                              \n")
						.append(" \tcurr_amt=curr_amt+").append(lend_std_amt).append(",           \t\t\t\t \n")
						.append(" \tcurr_can_use=curr_can_use+").append(lend_std_amt).append(",       \t\t\t\t \n")
						.append(" \tcurr_can_get=curr_can_get+").append(lend_std_amt).append(",        \t\t\t\t \n")
						.append(" \tlend_amt=lend_amt+").append(lend_std_amt).append("  ,           \n")
						.append(" \tday_lend=day_lend+").append(lend_std_amt).append("        \t\t\t\t     \n")
						.append(" where acct_no = '").append(acct_no).append("'                          \n")
						.append(" and variety_id = '").append(variety_id).append("'                      \n")
						.append(" and stor_id = '").append(stor_id).append("'                      \t\t   ")
						.toString();
				CommUtil.WriteLog(1, sSQL);
				stmt.executeUpdate(sSQL);

			} else {

				// The borrow reversal lowers borrow_amt and day_borrow, matching what doStorAdd
				// raised.
				sSQL = new StringBuilder(" update storage set                                     \n")
						.append(" \tcurr_amt=curr_amt-").append(lend_std_amt).append(",           \t\t\t\t \n")
						.append(" \tcurr_can_use=curr_can_use-").append(lend_std_amt).append(",       \t\t\t\t \n")
						.append(" \tcurr_can_get=curr_can_get-").append(lend_std_amt).append(",        \t\t\t\t \n")
						.append(" \tday_borrow=day_borrow-").append(lend_std_amt).append(" ,       \t\t\t\t \n")
						.append(" \tborrow_amt=borrow_amt-").append(lend_std_amt).append("           \n")
						.append(" where acct_no = '").append(acct_no).append("'     \t\t\t\t\t \n")
						.append(" and variety_id = '").append(variety_id).append("'    \t\t\t           ")
						.toString();
				CommUtil.WriteLog(1, sSQL);
				stmt.executeUpdate(sSQL);

				sSQL = new StringBuilder(" update storage_detail set                              \n")
						.append(" \tcurr_amt=curr_amt-").append(lend_std_amt).append(",           \t\t\t\t \n")
						.append(" \tcurr_can_use=curr_can_use-").append(lend_std_amt).append(",       \t\t\t\t \n")
						.append(" \tcurr_can_get=curr_can_get-").append(lend_std_amt).append(",        \t\t\t\t \n")
						.append(" \tday_borrow=day_borrow-").append(lend_std_amt).append(" ,       \t\t\t\t \n")
						.append(" \tborrow_amt=borrow_amt-").append(lend_std_amt).append("           \n")
						.append(" where acct_no = '").append(acct_no).append("'                          \n")
						.append(" and variety_id = '").append(variety_id).append("'                      \n")
						.append(" and stor_id = '").append(stor_id).append("'                      \t\t   ")
						.toString();
				CommUtil.WriteLog(1, sSQL);
				stmt.executeUpdate(sSQL);
			}
		}
		} finally {
			// Closes the query statement, and its result set with it, even when an update throws.
			qStmt.close();
		}
	}

	/**
	 * 更改仓单信息
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doStorAdd() throws SQLException, GessException, Exception {
		// Each entry is read by position: 1 account, 2 variety, 3 standard amount.
		ArrayList alDetail;
		// lend_flag为1时借出，否则借入
		if (req5037.lend_flag.equals("1")) {
			for (int i = 0; i < req5037.alm_lend_flow_detail.size(); i++) {
				alDetail = (ArrayList) req5037.alm_lend_flow_detail.get(i);
				String sAcctNo = sqlText(alDetail.get(1).toString());
				String sVarietyId = sqlText(alDetail.get(2).toString());
				// A non-numeric amount throws here; updates already run for earlier entries are
				// not undone by this method.
				long lAmt = Long.parseLong(alDetail.get(3).toString());
				// 借出时检查仓单库存
				if (req5037.lend_flag.equals("1")) {
					// Both checks run before this entry's deductions, on the raw values, against
					// the account's storage and the request's stor_id detail row.
					StorageUtil.checkStorageAmt(dbConn, alDetail.get(1).toString(), alDetail.get(2).toString(),
							Long.valueOf(alDetail.get(3).toString()));
					// 为了避免错误先把仓单明细表的可用份额与提货份额对比一下
					StorageUtil.checkStorageDetailAmt(dbConn, alDetail.get(1).toString(), alDetail.get(2).toString(),
							req5037.stor_id, Long.valueOf(alDetail.get(3).toString()));
				}
				// 扣减借出方库存
				sSQL = new StringBuilder(" update storage set                                     \n")
						.append(" \tcurr_amt=curr_amt-").append(lAmt).append(",            \n")
						.append(" \tcurr_can_use=curr_can_use-").append(lAmt).append(",        \n")
						.append(" \tcurr_can_get=curr_can_get-").append(lAmt).append(" ,        \n")
						.append(" \tlend_amt=lend_amt-").append(lAmt).append("  ,           \n")
						.append(" \tday_lend=day_lend-").append(lAmt).append("             \n")
						.append(" where acct_no = '").append(sAcctNo).append("'       \n")
						.append(" and variety_id = '").append(sVarietyId).append("'        ")
						.toString();

				CommUtil.WriteLog(1, sSQL);
				// Lowers curr_amt, curr_can_use, curr_can_get, lend_amt and day_lend by the same
				// amount; doStorCancel adds all five back.
				stmt.executeUpdate(sSQL);

				// 更改对应仓单的仓单明细共用表记录
				sSQL = new StringBuilder(" update storage_detail set                              \n")
						.append(" \tcurr_amt=curr_amt-").append(lAmt).append(",            \n")
						.append(" \tcurr_can_use=curr_can_use-").append(lAmt).append(",        \n")
						.append(" \tcurr_can_get=curr_can_get-").append(lAmt).append(",         \n")
						.append(" \tlend_amt=lend_amt-").append(lAmt).append("  ,           \n")
						.append(" \tday_lend=day_lend-").append(lAmt).append("             \n")
						.append(" where acct_no = '").append(sAcctNo).append("'       \n")
						.append(" and variety_id = '").append(sVarietyId).append("'      \n")
						.append(" and stor_id = '").append(sqlText(req5037.stor_id)).append("'                    ").toString();

				CommUtil.WriteLog(1, sSQL);
				// Same deduction on the detail row for this account, variety and the request's
				// stor_id.
				stmt.executeUpdate(sSQL);
			}
		} else {
			// Borrowing runs no availability check and only raises amounts.
			for (int i = 0; i < req5037.alm_lend_flow_detail.size(); i++) {
				alDetail = (ArrayList) req5037.alm_lend_flow_detail.get(i);
				String sAcctNo = sqlText(alDetail.get(1).toString());
				String sVarietyId = sqlText(alDetail.get(2).toString());
				long lAmt = Long.parseLong(alDetail.get(3).toString());
				// 借入时 增加借入方库存
				sSQL = new StringBuilder(" update storage set                                     \n")
						.append(" \tcurr_amt=curr_amt+").append(lAmt).append(",            \n")
						.append(" \tcurr_can_use=curr_can_use+").append(lAmt).append(",        \n")
						.append(" \tcurr_can_get=curr_can_get+").append(lAmt).append(",         \n")
						.append(" \tborrow_amt=borrow_amt+").append(lAmt).append(" ,          \n")
						.append(" \tday_borrow=day_borrow+").append(lAmt).append("           \n")
						.append(" where acct_no = '").append(sAcctNo).append("'       \n")
						.append(" and variety_id = '").append(sVarietyId).append("'        ")
						.toString();

				CommUtil.WriteLog(1, sSQL);
				// Raises borrow_amt and day_borrow together with the three current amounts;
				// doStorCancel subtracts the same five.
				stmt.executeUpdate(sSQL);

				sSQL = new StringBuilder(" update storage_detail set                              \n")
						.append(" \tcurr_amt=curr_amt+").append(lAmt).append(",            \n")
						.append(" \tcurr_can_use=curr_can_use+").append(lAmt).append(",        \n")
						.append(" \tcurr_can_get=curr_can_get+").append(lAmt).append(",         \n")
						.append(" \tborrow_amt=borrow_amt+").append(lAmt).append(",           \n")
						.append(" \tday_borrow=day_borrow+").append(lAmt).append("           \n")
						.append(" where acct_no = '").append(sAcctNo).append("'       \n")
						.append(" and variety_id = '").append(sVarietyId).append("'      \n")
						.append(" and stor_id = '").append(sqlText(req5037.stor_id)).append("'                    ").toString();

				CommUtil.WriteLog(1, sSQL);
				// Same increase on the detail row for the request's stor_id.
				stmt.executeUpdate(sSQL);

			}
		}
	}

	/**
	 * 借用流程表添加
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doFlowAdd() throws SQLException, GessException, Exception {
		// A lend_no already present in Lend_flow, in any state, is refused as a duplicate.
		sSQL = new StringBuilder("select * from Lend_flow ").append("where lend_no = '").append(sqlText(req5037.lend_no))
				.append("'").toString();
		rs = stmt.executeQuery(sSQL);
		if (rs.next()) {
			
			throw new GessException(GessErrCode.HJ3016, "申报编号已经存在!");
		}
		// New number is the largest numeric local_lend_no plus one: existing 7 and 12 give 13, and
		// an empty table gives 0 + 1 = 1 through nvl.
		sSQL = "select nvl(max(to_number(local_lend_no)),0)+1 as local_lend_no from Lend_flow";
		rs = null;
		rs = stmt.executeQuery(sSQL);
		String local_lend_no = "";
		// The aggregate yields one row, so the loop reads that single value.
		while (rs.next()) {
			local_lend_no = CommUtil.getNvlString(rs, "local_lend_no");
		}

		// 权限校验：借出校验转出客户，否则校验转入客户
		if (req5037.lend_flag.equals("1")) {
			AccessCtrl.checkOperateRight(TReqMsg, req5037.out_cust_id);
		} else {
			AccessCtrl.checkOperateRight(TReqMsg, req5037.in_cust_id);
		}
		// 借出时检查仓单可用
		if (req5037.lend_flag.equals("1")) {
			// For a lend, the header total is checked against the lending customer's storage
			// before anything is written.
			StorageUtil.checkStorageAmt(dbConn, req5037.out_cust_id, req5037.variety_id, req5037.lend_std_amt);
		}
		InsertSql ds = new InsertSql("Lend_flow");
		ds.add("local_lend_no", local_lend_no);
		ds.add("lend_no", req5037.lend_no);
		ds.add("lend_type", req5037.lend_type);
		ds.add("lend_flag", req5037.lend_flag);
		ds.add("out_cust_id", req5037.out_cust_id);
		ds.add("in_cust_id", req5037.in_cust_id);
		ds.add("contact_no", req5037.contact_no);
		ds.add("due_date", req5037.due_date);
		// New flows start with lend_stat 2 and check_stat 1; applying moves them to 3/2 and
		// cancelling to 5/4.
		ds.add("lend_stat", "2");
		ds.add("count", req5037.count);
		ds.add("stor_id", req5037.stor_id);
		ds.add("variety_id", req5037.variety_id);
		ds.add("lend_std_amt", req5037.lend_std_amt);
		ds.add("check_stat", "1");
		ds.add("o_term_type", req5037.o_term_type);
		ds.add("o_teller_id", req5037.o_teller_id);
		ds.addCurrDate("o_date");
		ds.add("c_term_type", req5037.c_term_type);
		ds.add("c_teller_id", req5037.c_teller_id);
		ds.addCurrDate("c_date");
		CommUtil.WriteLog(1, ds.getInsertSql());
		// Header first, then details, so every detail row's local_lend_no already exists as a
		// header.
		stmt.executeUpdate(ds.getInsertSql());
		// Each entry supplies lend_no at 0, account at 1, variety at 2 and amount at 3; stor_id
		// comes from the header request.
		for (int i = 0; i < req5037.alm_lend_flow_detail.size(); i++) {
			ArrayList alTakeSheetFlowDetail = (ArrayList) req5037.alm_lend_flow_detail.get(i);
			InsertSql is = new InsertSql("Lend_flow_detail");
			is.add("local_lend_no", local_lend_no);
			is.add("lend_no", alTakeSheetFlowDetail.get(0).toString());
			is.add("acct_no", alTakeSheetFlowDetail.get(1).toString());
			is.add("stor_id", req5037.stor_id);
			is.add("variety_id", alTakeSheetFlowDetail.get(2).toString());
			// Parsing then reformatting rejects non-numeric amounts and normalises the text, e.g.
			// "0050" becomes "50".
			is.add("lend_std_amt", String.valueOf(Long.parseLong(alTakeSheetFlowDetail.get(3).toString())), false);
			CommUtil.WriteLog(1, is.getInsertSql());
			stmt.executeUpdate(is.getInsertSql());
		}
	}

	/**
	 * 借用流程表删除
	 * 
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doFlowDelete() throws SQLException, GessException, Exception {
		// 先删除明细表
		sSQL = new StringBuilder(" delete  from Lend_flow_detail ").append("where local_lend_no")
				.append(" = '").append(sqlText(req5037.local_lend_no)).append("'").toString();
		CommUtil.WriteLog(1, sSQL);
		// Details go first, then the header, so no detail row is left pointing at a removed
		// header.
		stmt.executeUpdate(sSQL);

		// 删除流程表
		sSQL = new StringBuilder(" delete  from Lend_flow ").append("where local_lend_no").append(" = '")
				.append(sqlText(req5037.local_lend_no)).append("'").toString();
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
	}

	/**
	 * 更改流程状态
	 * 
	 * @param lend_no
	 *            申报编号
	 * @param lend_stat
	 *            借用状态
	 * @param check_stat
	 *            处理状态
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void doUpdateFlowState(String lend_no, String lend_stat, String check_stat) throws SQLException,
			GessException, Exception {
		// lend_stat and check_stat go in unquoted by sqlText; every caller here passes fixed digit
		// strings.
		sSQL = new StringBuilder(" update Lend_flow t set t.lend_stat='").append(lend_stat).append("' ,")
				.append(" t.check_stat= '").append(check_stat).append("' ").append("where t.lend_no='")
				.append(sqlText(lend_no)).append("'").toString();
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
	}

	/**
	 * Doubles single quotes so a value stays one SQL literal, e.g. A'B becomes A''B; a null
	 * becomes the text "null".
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
}
