/*
 * Cancels an order identified by its local order number. proc accepts only oper_flag 1 and calls
 * cancelTradeOrder. That method loads the order's entrust flow into an EntrFlow, rejects an
 * unknown number with HJ0003, passes the loaded object to TradeUtil.cancelOrderByEntrFlow, and
 * echoes the number in the response.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.product.common.EntrFlow;
import com.elsatro.gess.product.gesas.msg.req.ReqT6402;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6402;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.trans.TransBase;

import java.sql.SQLException;

public class T6402 extends TransBase {
	ReqT6402 req6402 = new ReqT6402();

	RspT6402 rsp6402 = new RspT6402();

	/**
	 * No resources are held in fields, so clear does nothing.
	 */
	protected void clear() throws SQLException, Exception {
	}

	/**
	 * 委托单撤单
	 */
	protected void proc() throws SQLException, GessException, Exception {

		req6402.Parse(sbReqMsgBody);

		// req6402.oper_flag = 1 委托单撤单
		if (req6402.oper_flag == 1) {
			cancelTradeOrder();
		} else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中标识错误!");
		}
		// 设置报文响应内容
		rsp6402.oper_flag = req6402.oper_flag;
		sbRspMsgBody = rsp6402.toStringBuffer();
	}

	/**
	 * 委托单撤单
	 *
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void cancelTradeOrder() throws SQLException, GessException,
			Exception {

		EntrFlow entrflow = new EntrFlow();

		// getEntrFlowByLocalOrderNo fills entrflow and returns whether a record was found. The
		// cancel call works on that filled object, so the lookup must come first.
		boolean exist = entrflow
				.getEntrFlowByLocalOrderNo(dbConn, req6402.gess_local_order_no);

		if (!exist)
			throw new GessException(GessErrCode.HJ0003, "本地报单号["
					+ req6402.gess_local_order_no
					+ "]不存在！");

		TradeUtil.cancelOrderByEntrFlow(dbConn, TReqMsg, entrflow);

		// 返回信息
		rsp6402.gess_local_order_no = req6402.gess_local_order_no;
	}
}
