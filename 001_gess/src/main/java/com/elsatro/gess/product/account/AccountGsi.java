/*
 * Sends the account card system the requests to create an account, bind a member, unbind a member
 * and change account details. Each method follows the same steps. It finds the online node for the
 * customer's member ID, or throws HJ0001. It picks a root ID from the request serial number or a
 * newly drawn serial. It copies customer fields into a request object. It files the original
 * request in Global.sTransReqMsgMap under "account." plus the root ID, then sends the request. The
 * returned root ID is the key under which the later reply is matched.
 */
package com.elsatro.gess.product.account;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.account.ids.Gsidsalter_per_account;
import com.elsatro.gess.product.account.ids.Gsidsbind_member;
import com.elsatro.gess.product.account.ids.Gsidscreate_per_account;
import com.elsatro.gess.product.account.ids.Gsidsunbind_member;
import com.elsatro.gess.product.gsi.GsiUtil;

/**
 * 向账户卡系统发送账户相关请求
 * 
 */
public class AccountGsi {
	/**
	 * 创建个人账户
	 * 
	 * @param ci
	 * @param reqMsg
	 * @throws GessException
	 * @throws Exception
	 */
	public static String sendCreatePerMsg(CustInfo ci, TransReqMsg reqMsg) throws GessException, Exception
	{
		// The lookup is keyed by the fixed type "4" and the customer's member ID. A node that
		// exists but is flagged offline is rejected in the same way as a missing one.
		GsiNodeInfo node= GsiUtil.getOnlineNodeByTrader("4", ci.member_id);
		
		if (node == null || !node.Online)
			throw new GessException(GessErrCode.HJ0001, "未登录账户卡系统！");
		
		String sRootID = reqMsg.serial_no;
		// An empty serial number means the client supplied none, so a new one is taken from the
		// member serial sequence. For example, serial "" gets a fresh value, while "A123" is
		// reused and becomes key "account.A123".
		if (sRootID.length() <= 0)
			sRootID = DbMap.memSeq_SerialNo.getSerialNo();
		
		Gsidscreate_per_account reqCreatePer = new Gsidscreate_per_account();
		
		// The request object holds byte arrays and single chars, so each String field is converted
		// through MsgUtil before it is sent.
		reqCreatePer.holder_name = MsgUtil.StringToBytes(ci.cust_abbr);
		reqCreatePer.area_code = MsgUtil.StringToBytes(ci.area_code);
		reqCreatePer.cert_name = MsgUtil.StringToChar(ci.cert_type_id);
		reqCreatePer.cert_code = MsgUtil.StringToBytes(ci.cert_num);
		reqCreatePer.address = MsgUtil.StringToBytes(ci.addr);
		reqCreatePer.telephone = MsgUtil.StringToBytes(ci.tel);
		reqCreatePer.postcode = MsgUtil.StringToBytes(ci.zipcode);
		// Account creation always sends agent flag "s" together with the proxy certificate and
		// agent name from CustInfo.
		reqCreatePer.agent_flag = MsgUtil.StringToChar("s");
		reqCreatePer.cert_name_proxy = MsgUtil.StringToChar(ci.cert_proxy_type_id);
		reqCreatePer.cert_code_proxy = MsgUtil.StringToBytes(ci.cert_code_proxy);
		reqCreatePer.agent_name = MsgUtil.StringToBytes(ci.agent_name);
		reqCreatePer.mem_code = MsgUtil.StringToBytes(ci.member_id);
		reqCreatePer.ApiName = "create_per_account";
		reqCreatePer.RootID = sRootID;
		
		// 以"account."+RootID记录请求，账户卡系统应答(Ack)时由AccountDispatchAck应答客户端
		Global.sTransReqMsgMap.put("account." + sRootID, reqMsg);
		// The request is filed before sending so that a reply arriving right after the send
		// already finds its entry in the map.
		GsiUtil.sendGsiMsg(node, reqCreatePer);
		
		return sRootID;
	}
	
	/**
	 * 绑定机构
	 * 
	 * @param ci
	 * @param reqMsg
	 * @throws GessException
	 * @throws Exception
	 */
	public static String sendBindMemMsg(CustInfo ci, TransReqMsg reqMsg) throws GessException, Exception
	{
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("4", ci.member_id);
		
		if (node == null || !node.Online)
			throw new GessException(GessErrCode.HJ0001, "未登录账户卡系统！");
		
		String sRootID = reqMsg.serial_no;
		if (sRootID.length() <= 0)
			sRootID = DbMap.memSeq_SerialNo.getSerialNo();
		
		Gsidsbind_member reqBindMem = new Gsidsbind_member();
		
		reqBindMem.mem_code = MsgUtil.StringToBytes(ci.member_id);
		reqBindMem.account_num= MsgUtil.StringToBytes(ci.cust_id);
		// The client ID sent to the card system is the customer's certificate number, not the
		// customer ID.
		reqBindMem.client_id= MsgUtil.StringToBytes(ci.cert_num);
		reqBindMem.client_name = MsgUtil.StringToBytes(ci.cust_abbr);
		reqBindMem.ApiName = "bind_member";
		reqBindMem.RootID = sRootID;
		
		// This uses the same "account." key scheme as account creation, so one reply handler can
		// resolve replies to any of these requests.
		Global.sTransReqMsgMap.put("account." + sRootID, reqMsg);
		GsiUtil.sendGsiMsg(node, reqBindMem);
		
		return sRootID;
	}
	
	/**
	 * 解绑机构
	 * 
	 * @param ci
	 * @param reqMsg
	 * @throws GessException
	 * @throws Exception
	 */
	public static String sendUnbindMemMsg(CustInfo ci, TransReqMsg reqMsg) throws GessException, Exception
	{
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("4", ci.member_id);
		
		if (node == null || !node.Online)
			throw new GessException(GessErrCode.HJ0001, "未登录账户卡系统！");
		
		String sRootID = reqMsg.serial_no;
		if (sRootID.length() <= 0)
			sRootID = DbMap.memSeq_SerialNo.getSerialNo();
		
		Gsidsunbind_member reqUnbindMem = new Gsidsunbind_member();
		
		reqUnbindMem.mem_code = MsgUtil.StringToBytes(ci.member_id);
		reqUnbindMem.account_num= MsgUtil.StringToBytes(ci.cust_id);
		// Unbinding sends only the member code and account number; no customer name or certificate
		// is included.
		reqUnbindMem.ApiName = "unbind_member";
		reqUnbindMem.RootID = sRootID;
		
		Global.sTransReqMsgMap.put("account." + sRootID, reqMsg);
		GsiUtil.sendGsiMsg(node, reqUnbindMem);
		
		return sRootID;
	}
	
	/**
	 * 修改账户信息
	 * 
	 * @param ci
	 * @param reqMsg
	 * @throws GessException
	 * @throws Exception
	 */
	public static String sendAlterPerAcctMsg(CustInfo ci, TransReqMsg reqMsg) throws GessException, Exception
	{
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("4", ci.member_id);
		
		if (node == null || !node.Online)
			throw new GessException(GessErrCode.HJ0001, "未登录账户卡系统！");
		
		String sRootID = reqMsg.serial_no;
		if (sRootID.length() <= 0)
			sRootID = DbMap.memSeq_SerialNo.getSerialNo();
		
		Gsidsalter_per_account reqAlterPer = new Gsidsalter_per_account();
		
		reqAlterPer.holder_name = MsgUtil.StringToBytes(ci.cust_abbr);
		reqAlterPer.area_code = MsgUtil.StringToBytes(ci.area_code);
		reqAlterPer.cert_name = MsgUtil.StringToChar(ci.cert_type_id);
		reqAlterPer.cert_code = MsgUtil.StringToBytes(ci.cert_num);
		reqAlterPer.address = MsgUtil.StringToBytes(ci.addr);
		reqAlterPer.telephone = MsgUtil.StringToBytes(ci.tel);
		reqAlterPer.postcode = MsgUtil.StringToBytes(ci.zipcode);
		// Alteration always sends the agent flag and proxy fields as empty values, whatever
		// CustInfo holds.
		reqAlterPer.agent_flag = MsgUtil.StringToChar("");
		reqAlterPer.cert_name_proxy = MsgUtil.StringToChar("");
		reqAlterPer.cert_code_proxy = MsgUtil.StringToBytes("");
		reqAlterPer.agent_name = MsgUtil.StringToBytes("");
		// Unlike creation, alteration names the existing account by acct_no so that the card
		// system knows which account to change.
		reqAlterPer.account_num = MsgUtil.StringToBytes(ci.acct_no);
		reqAlterPer.mem_code = MsgUtil.StringToBytes(ci.member_id);
		reqAlterPer.ApiName = "alter_per_account";
		reqAlterPer.RootID = sRootID;
		
		Global.sTransReqMsgMap.put("account." + sRootID, reqMsg);
		GsiUtil.sendGsiMsg(node, reqAlterPer);
		
		return sRootID;
	}
}
