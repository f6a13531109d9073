/*
 * Maintains cost records for warehouse-receipt movements. proc parses the request, opens a shared
 * Statement, and sends oper_flag 1 to a query and 2 to a modify; any other flag raises HJ0002. The
 * query merges current and historical storage movement rows of chosen transaction types in a date
 * range, tagging their source, and joins customer, variety and stored cost. The modify writes the
 * cost to stor_cost_part_flow by update-then-insert. For source "1" it first applies the change in
 * cost to the accumulated cost. SQLExceptions are rewrapped as HJ6002.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.msg.req.ReqT5040;
import com.elsatro.gess.product.msg.rsp.RspT5040;
import com.elsatro.gess.product.stor.StorCostUtil;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 仓单成本维护
 */
public class T5040 extends TransBase {
	private ReqT5040 req5040 = new ReqT5040();
	private RspT5040 rsp5040 = new RspT5040();
	
	/**
	 * Created in proc and shared by both handlers; clear closes it after the result set.
	 */
	Statement stmt = null;
	ResultSet rs = null;
	String sSql = "";
	
	/**
	 * 清理资源
	 * @throws SQLException，Exception
	 */
	protected void clear() throws SQLException, Exception {
		if(rs != null) {rs.close();}
		if(stmt != null) {stmt.close();}
	}

	/**
	 * 交易处理
	 * @throws SQLException，GessException，Exception
	 */
	protected void proc() throws SQLException, GessException, Exception {
		req5040.Parse(sbReqMsgBody);

		stmt = dbConn.createStatement();
		
		if(req5040.oper_flag == 1){//1为查询
			doSerch();
		} else if (req5040.oper_flag == 2){//2为修改
			doModify();
		} else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
		
		rsp5040.oper_flag = req5040.oper_flag;
		sbRspMsgBody = rsp5040.toStringBuffer();
	}

	/**
	 * 查询
	 * @throws SQLException，GessException，Exception
	 */
	private void doSerch() throws SQLException, GessException, Exception{
		try {
			
			// Source tag "1" marks storage_flow rows and "2" marks his_m_storage_flow rows;
			// doModify recalculates accumulated cost only for "1".
			sSql = new StringBuilder("select ")
					.append("x.cost_data_src, ")
					.append("x.effect_date, ")
					.append("x.seq_no, ")
					.append("x.sheet_no, ")
					.append("x.acct_no, ")
					.append("y.cust_abbr, ")
					.append("x.variety_id, ")
					.append("z.name variety_name, ")
					.append("x.trans_type, ")
					.append("x.stor_id, ")
					.append("x.std_amount, ")
					.append("x.real_amount, ")
					.append("x.trans_date, ")
					.append("x.trans_time, ")
					.append("u.cost_money, ")
					.append("u.exch_date m_exch_date ")
					.append("from (")
					.append("select ")
					.append("'1' as cost_data_src, ")
					.append("effect_date, ")
					.append("seq_no, ")
					.append("sheet_no, ")
					.append("acct_no, ")
					.append("variety_id, ")
					.append("trans_type, ")
					.append("stor_id, ")
					.append("std_amount, ")
					.append("real_amount, ")
					.append("trans_date, ")
					.append("trans_time ")
					.append("from ")
					.append("storage_flow ")
					.append("where ")
					.append("effect_date between '").append(sqlText(req5040.s_exch_date))
					.append("' and '").append(sqlText(req5040.e_exch_date)).append("' ")
					.append("and ")
					.append("trans_type in ('1', 'K', '7', '8', 'B', 'C', 'O', 'P') ")
					.append("union ")
					.append("select ")
					.append("'2' as cost_data_src, ")
					.append("effect_date, ")
					.append("seq_no, ")
					.append("sheet_no, ")
					.append("acct_no, ")
					.append("variety_id, ")
					.append("trans_type, ")
					.append("stor_id, ")
					.append("std_amount, ")
					.append("real_amount, ")
					.append("trans_date, ")
					.append("trans_time ")
					.append("from ")
					.append("his_m_storage_flow ")
					.append("where ")
					.append("effect_date between '").append(sqlText(req5040.s_exch_date)).append("' and '").append(sqlText(req5040.e_exch_date)).append("' ")
					.append("and ")
					.append("trans_type in ('1', 'K', '7', '8', 'B', 'C', 'O', 'P') ")
					.append(") x ")
					.append("left join ")
					.append("cust_info y ")
					.append("on x.acct_no = y.acct_no ")
					.append("left join ")
					.append("variety z ")
					.append("on x.variety_id = z.variety_id ")
					.append("left join ")
					.append("stor_cost_part_flow u ")
					.append("on x.effect_date = u.effect_date and x.seq_no = u.seq_no ").toString();
			
			// An empty account means no filter; the WHERE clause goes after the last join
			// condition, so it filters the joined rows.
			if(!req5040.acct_no.equals(""))
			  sSql += "where x.acct_no = '" + sqlText(req5040.acct_no) + "'";

			CommUtil.WriteLog(1, sSql);
			
			// The rows become the response's result table.
			rsp5040.htm_result = CommUtil.buildHashtableMsg(dbConn, sSql);
		} catch (SQLException sqle){
			// Database errors reach the caller as HJ6002 carrying the driver's message.
			throw new GessException(GessErrCode.HJ6002, sqle.getMessage());
		}		
	}
	
	private void doModify() throws SQLException, GessException, Exception{
		try {
			// The current exchange date is stamped into exch_date on both the update and the
			// insert path.
			String sExchDate = CommUtil.getExchDate();
			// Only current-flow rows adjust accumulated cost; historical rows just have their cost
			// record written.
			if (req5040.cost_data_src.equals("1")){//当前流水数据
				//重算累计成本
				StringBuffer sbCostMoney = new StringBuffer();
				BigDecimal bdCostMoney = new BigDecimal(0);
				BigDecimal bdTotalcost = new BigDecimal(req5040.cost_money);
				BigDecimal bdAmount = new BigDecimal(req5040.std_amount);
				
				// When getCostMoney returns true it fills sbCostMoney with the stored cost;
				// otherwise a settle cost is derived from effect date, variety and amount.
				if(!StorCostUtil.getCostMoney(dbConn, req5040.effect_date, req5040.seq_no, sbCostMoney)){
					bdCostMoney = StorCostUtil.getSettleCost(dbConn, req5040.effect_date, req5040.variety_id, bdAmount);
				} else {
					bdCostMoney = new BigDecimal(sbCostMoney.toString());
				}
			
				// Applies only the difference: stored 120.50 and new 150.00 add 29.50; the amount
				// argument is bdAmount minus itself, zero, so quantity is unchanged.
				StorCostUtil.upsertStorCost(dbConn, req5040.acct_no, 
						                    req5040.variety_id, req5040.trans_type, 
						                    bdAmount.subtract(bdAmount), bdTotalcost.subtract(bdCostMoney));			
				
			} 
			
			//修改费用表
			sSql = new StringBuilder("update stor_cost_part_flow set ")
					.append("cost_money = ").append(new BigDecimal(String.valueOf(req5040.cost_money)).toPlainString()).append(", ")
					.append("exch_date = '").append(sExchDate).append("'")
					.append("where ")
					.append("effect_date = '").append(sqlText(req5040.effect_date)).append("' ")
					.append("and ")
					.append("seq_no = '").append(sqlText(req5040.seq_no)).append("' ")
					.toString();
				
			CommUtil.WriteLog(1, sSql);
			// Row count decides between keeping this update and inserting a new record.
			int ni = stmt.executeUpdate(sSql);
			//没有则插入
			if(ni == 0){
				// Reached only when no record matched this effect_date and seq_no, so each
				// movement keeps at most one cost row from this path.
				InsertSql is = new InsertSql("stor_cost_part_flow");
				is.add("effect_date", req5040.effect_date);
				is.add("seq_no", req5040.seq_no);
				is.add("acct_no", req5040.acct_no);
				is.add("cost_money", req5040.cost_money);
				is.add("exch_date", sExchDate);
				is.add("cost_data_src", req5040.cost_data_src);
				sSql = is.getInsertSql();
				
				CommUtil.WriteLog(1, sSql);
				stmt.executeUpdate(sSql);				
			}
		} catch (SQLException sqle){
			throw new GessException(GessErrCode.HJ6002, sqle.getMessage());
		}	
	}

	/**
	 * Doubles single quotes so request values stay single SQL literals, e.g. A'B becomes A''B.
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
}
