/*
 * Cancels an exchange order found by its order number. proc parses the request and accepts only
 * oper_flag 1. doCancelOrder loads the flow record, reads the product's state from QuotationThread
 * and hands the record to TradeUtil.cancelOrderByEntrFlow. A failed check throws GessException, so
 * no response body is built in that case.
 */
package com.elsatro.gess.product.trade.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.product.common.EntrFlow;
import com.elsatro.gess.product.gsi.quotation.QuotationThread;
import com.elsatro.gess.product.msg.req.ReqT4061;
import com.elsatro.gess.product.msg.rsp.RspT4061;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 按报单号撤销交易所报单
 * 
 * 
 */
public class T4061 extends TransBase {

	Statement stmt = null;
	ResultSet rs = null;
	ReqT4061 reqT4061 = new ReqT4061();
	RspT4061 rspT4061 = new RspT4061();
	String sSQL = "";

	/**
	 * Closes the statement before the result set; either may still be null if proc failed early.
	 */
	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		if (rs != null) {
			rs.close();
		}
	}

	protected void proc() throws SQLException, GessException, Exception {
		reqT4061.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		if (reqT4061.oper_flag == 1) { // 撤销交易所报单
			doCancelOrder();
			rspT4061.oper_flag = reqT4061.oper_flag;
			sbRspMsgBody = rspT4061.toStringBuffer();
		} else {
			// Any flag other than 1 ends here, before a response body is set.
			throw new GessException(GessErrCode.HJ0002,
					"报文接口中操作标识错误"); 
		}
	}

	/**
	 *  撤单
	 * @throws Exception
	 * @throws SQLException
	 * @throws GessException
	 */
	protected void doCancelOrder() throws SQLException, GessException,
			Exception {
		EntrFlow entrflow = new EntrFlow(); 
		// The state and delivery checks below read prod_code and deli_flag from the record this
		// lookup loads.
		boolean exist = entrflow.getEntrFlowByOrderNo(dbConn,reqT4061.cancel_order_no);
		if(!exist){
			throw new GessException(GessErrCode.HJ4015,"撤单报单号["+reqT4061.cancel_order_no+"]不存在");
		}
		
		// The state code alone decides the checks below: only "3", "5", "7" and "9" pass the first
		// one.
		String sInstStat=QuotationThread.getProdCodeState(entrflow.prod_code);
		
		//只有合约处于连续交易时才能撤报单
		if(!sInstStat.equals("3") && !sInstStat.equals("5") && !sInstStat.equals("7") && !sInstStat.equals("9") ){
			throw new GessException(GessErrCode.HJ4013,"合约不处于连续交易状态!");
		}
		//处于中立交收中立仓申报状态时不能撤
		if(sInstStat.equals("9") && entrflow.deli_flag.equals("1") ){
			throw new GessException(GessErrCode.HJ4013,"合约处在中立仓申报状态，不允许撤交收单!");
		}
		
		TradeUtil.cancelOrderByEntrFlow(dbConn, TReqMsg, entrflow);

	}
}
