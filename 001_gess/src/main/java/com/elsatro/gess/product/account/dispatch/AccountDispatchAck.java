package com.elsatro.gess.product.account.dispatch;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessException;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.gsi.IRspDispatch;
import com.elsatro.gess.product.account.AccountUtil;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.account.CustInfo;
import com.elsatro.gess.product.account.ErrCodeChange;
import com.elsatro.gess.product.account.ids.GsidsTAck;
import com.elsatro.gess.product.msg.rsp.RspT2011;
import com.elsatro.gess.product.msg.rsp.RspT2014;
import com.elsatro.gess.product.msg.rsp.RspT2021;
import com.elsatro.gess.trans.TransService;

import java.sql.Connection;

/**
 * 账户卡系统应答(Ack)分发处理：个人开户/绑定(2011)、个人销户解绑(2014)、个人信息变更(2021)
 * 请求由AccountGsi以"account."+RootID记录；应答成功(Return=0)时完成账户处理，否则把账户卡系统的错误返回客户端。
 */
public class AccountDispatchAck implements IRspDispatch {

	@Override
	public void doDispatch(Connection dbConn, String sRootId, String sSrcMsg) {
		TransReqMsg reqMsg = Global.sTransReqMsgMap.remove("account." + sRootId);
		// 没有等待应答的请求
		if (reqMsg == null)
			return;

		TransRspMsg rspMsg = new TransRspMsg();
		rspMsg.init(reqMsg);
		try {
			GsidsTAck ids = new GsidsTAck();
			ids.Parse(sSrcMsg);
			if ("0".equals(ids.Return)) {
				rspMsg.sbMsgBody = doAccount(dbConn, reqMsg, MsgUtil.getMsgFieldValue(sSrcMsg, "account_num"));
				dbConn.commit();
			} else {
				// 账户卡系统拒绝：错误码转为黄金系统错误码，返回账户卡系统的错误信息
				rspMsg.rsp_code = ErrCodeChange.getGessErrCode(ids.Return);
				rspMsg.rsp_msg = ids.ReturnMsg;
			}
		} catch (Exception e) {
			try {
				dbConn.rollback();
			} catch (Exception ee) {
				CommUtil.WriteLog(6, ee);
			}
			CommUtil.WriteLog(5, e);
			rspMsg.rsp_code = e instanceof GessException ? ((GessException) e).getErrCode() : Constant.RSP_CODE_FAILD;
			rspMsg.rsp_msg = e.getMessage();
		}
		TransService.addAsynchronousRspMsg(reqMsg, rspMsg);
	}

	/**
	 * 账户卡系统应答成功后的账户处理，返回应答报文体
	 */
	private StringBuffer doAccount(Connection dbConn, TransReqMsg reqMsg, String sAccountNum) throws Exception {
		CustInfo ci = new CustInfo();
		ci.Parse(reqMsg.sbMsgBody);
		ci.init(reqMsg);
		if ("2011".equals(reqMsg.exch_code)) {
			// 个人开户/绑定：以账户卡系统给出的账号(开户为新账号，绑定为所绑定的账号)创建账户
			ci.member_id = DbMap.memTab_member_info.getMemberID(Constant.CT_MEMBER_TYPE_S);
			ci.acct_stat = Constant.CT_ACCT_STAT_NORMAL;
			ci.acct_no = sAccountNum;
			ci.cust_id = sAccountNum;
			CustDealing.createAccount(ci, reqMsg, dbConn);
			RspT2011 rsp2011 = new RspT2011();
			rsp2011.oper_flag = ci.oper_flag;
			rsp2011.acct_no = ci.acct_no;
			rsp2011.cust_id = ci.cust_id;
			return rsp2011.toStringBuffer();
		} else if ("2014".equals(reqMsg.exch_code)) {
			// 解绑后变更为销户状态
			AccountUtil.changeAcctStat(ci.acct_no, Constant.CT_ACCT_STAT_LOGOUT, reqMsg, dbConn);
			RspT2014 rsp2014 = new RspT2014();
			rsp2014.oper_flag = ci.oper_flag;
			return rsp2014.toStringBuffer();
		} else {
			// 个人账户信息变更，同对公账户
			CustDealing.backupCustInfo(ci.acct_no, dbConn);
			CustDealing.doModCustInfo(ci, dbConn);
			CustDealing.doModifyBankAcct(ci.acct_no, ci.account_no, dbConn);
			RspT2021 rsp2021 = new RspT2021();
			rsp2021.oper_flag = ci.oper_flag;
			return rsp2021.toStringBuffer();
		}
	}
}
