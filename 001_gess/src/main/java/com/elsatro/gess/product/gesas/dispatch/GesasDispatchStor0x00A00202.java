/*
 * Turns the member system's reply to an ordinary pickup application into an asynchronous response
 * for the pending T6501 request. The raw buffer splits into a return-code record and a body
 * record. The local sheet number, taken from the body or else from the root id, keys the waiting
 * request in Global.sTransReqMsgMap. Only failure codes are answered: the entry is removed, the
 * code is mapped to an HJ97xx error, and the response is queued through TransService.
 */
package com.elsatro.gess.product.gesas.dispatch;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.gsi.IRspDispatch;
import com.elsatro.gess.product.gesas.msg.req.ReqT6501;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6501;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.stor.TakeSheetUtil;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00202;
import com.elsatro.gess.trans.TransService;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * 会员系统普通提货申请接收报文分发处理
 */
public class GesasDispatchStor0x00A00202 implements IRspDispatch {

	@Override
	public void doDispatch(Connection dbConn, String sRootId, String sSrcMsg) {
		ArrayList<String> alRecords = null;
		Gsids0x00A00202 ids = null;
		try {
			alRecords = GsiUtil.parseBuffValue(sSrcMsg);
			ids = new Gsids0x00A00202();

			String sRecvRspMsg = "", sRecvBodyMsg = "";
			if (alRecords.size() >= 1)
				sRecvRspMsg = alRecords.get(0);
			if (alRecords.size() >= 2)
				sRecvBodyMsg = alRecords.get(1);

			// The limit -1 keeps a trailing empty field, so "RSP018051|" still yields an empty
			// message at index 1.
			String sRspCode = sRecvRspMsg.split("\\|")[0], sRspMsg = sRecvRspMsg.split("\\|", -1)[1]; // 返回码和返回信息
			if (sRecvBodyMsg.length() > 0) // 报文体
				ids.init(sRecvBodyMsg);

			if (ids.localNo.trim().length() <= 0) {
				ids.localNo = TakeSheetUtil.converRootIdToLocalNo(sRootId);
			}
			TransReqMsg reqMsg = Global.sTransReqMsgMap.get("stor.T6501." + ids.localNo);
			// A missing request or a success code ends here: nothing is queued and any map entry
			// stays in place.
			if (reqMsg == null || sRspCode.equals("RSP000000")) {
				return;
			}

			TransRspMsg rspMsg = new TransRspMsg();
			ReqT6501 req6501 = new ReqT6501();
			RspT6501 rsp6501 = new RspT6501();

			req6501.Parse(reqMsg.sbMsgBody);

			rspMsg.init(reqMsg);

			Global.sTransReqMsgMap.remove("stor.T6501." + ids.localNo);

			rsp6501.oper_flag = req6501.oper_flag;
			rsp6501.gess_local_sheet_no = ids.localNo;
			
			// RSP018066, RSP018051 and RSP018052 map to HJ9701, HJ9702 and HJ9703; any other
			// failure code falls to HJ9799.
			if (sRspCode.equals("RSP018066")) { //计划外
				rspMsg.rsp_code = GessErrCode.HJ9701;
			} else if (sRspCode.equals("RSP018051")){//未通过
				rspMsg.rsp_code = GessErrCode.HJ9702;
			} else if (sRspCode.equals("RSP018052")) {//失败
				rspMsg.rsp_code = GessErrCode.HJ9703;
			} else {
				rspMsg.rsp_code = GessErrCode.HJ9799;
			}

			rspMsg.rsp_msg = sRspMsg;
			rspMsg.sbMsgBody = rsp6501.toStringBuffer();

			TransService.addAsynchronousRspMsg(rspMsg);

		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
		}

	}

}
