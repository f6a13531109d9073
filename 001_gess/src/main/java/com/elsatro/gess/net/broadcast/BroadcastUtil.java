/*
 * Builds and routes broadcast messages to logged-in client connections. Each message carries a
 * header (BcMsgBase). Its CheckFlag, AcctNos, TellerIDs, BranchIDs and CustTypeIDs decide who may
 * receive it. The build methods wrap a received CbMsg with that header and a byte-length prefix.
 * dispatchMessage parses the header and sends the message across the account, teller and branch
 * node maps held by LoginUserManager, then runs a customer-type pass. dispatchHisMessage replays
 * cached snapshots, quotations and the message buffer to one node, filtered by checkAccessRight.
 * onBroadcastEvent turns internal events into queued broadcast messages and keeps the last system
 * status in a static field to decide when system initialisation runs.
 */
package com.elsatro.gess.net.broadcast;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.BcMsgBase;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_bank_capital_flow;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_para_fund_inout;
import com.elsatro.gess.dbmap.item.t_system_stat;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgAcctCapitalAccess;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgCustInfoChange;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgSysStat;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTBankCapitalFlowCheckNotify;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTBankCapitalFlowSerialNoChangeNotify;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTBaseTableUpdate;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTCustCancelNotify;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.fund.ids.Gsids0x00A00023;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00123;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00223;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BroadcastUtil {

	// 构建登录报文
	public static StringBuffer getLoginMsg(boolean isAgainFlag)
			throws Exception {
		// The login identifies this process as user type "3", the same type checkAccessRight
		// matches by branch, and user_key takes a fresh nanoTime value on each call.
		NodeInfo node = new NodeInfo();
		node.user_type = "3";
		node.user_key = "" + System.nanoTime();
		node.user_id = Constant.CFG_GESS_NODE_ID;
		node.user_pwd = "<PASSWORD>";
		node.branch_id = Constant.CFG_TRANSACT_BRANCH_ID; 
		// "1" marks a reconnect; dispatchHisMessage reads the same flag on a node to resume replay
		// from its last send index instead of index 0.
		node.again_flag = isAgainFlag ? "1" : "0";
		return MsgUtil.addNetHeadMsg(node.toString());
	}

	// 根据系统流水构建广播信息（存储系统的）
	public static String buildBcMsgByGsiMsgStorFund(CbMsg cbmsg) throws GessException,Exception{
		BcMsgBase bcmsg = null;
		String sAcctNo = null;

		StringBuffer sbBcMsg = new StringBuffer(cbmsg.SrcMsg.length() + 100);

		String tid = MsgUtil.getMsgFieldValue(cbmsg.SrcMsg, "tid");
		String buff = MsgUtil.getMsgFieldValue(cbmsg.SrcMsg, "buff");

		if ("0x00A00123".equals(tid)) {
			Gsids0x00A00123 ids = new Gsids0x00A00123();
			ids.init(buff);
			sAcctNo = DbMap.memTab_cust_info.getAcctNoByCustId(ids.clientID);
		}else if ("0x00A00223".equals(tid)) {
			Gsids0x00A00223 ids = new Gsids0x00A00223();
			ids.init(buff);
			sAcctNo = DbMap.memTab_cust_info
					.getAcctNoByCustId(ids.clientID);
		} else if ("0x00A00023".equals(tid)) {
			Gsids0x00A00023 ids = new Gsids0x00A00023();
			ids.init(buff);
			sAcctNo = DbMap.memTab_cust_info.getAcctNoByCustId(ids.clientID);
		}else{
			sAcctNo = null;
		}
		if (sAcctNo != null) {
			bcmsg = new BcMsgBase();
			// Only CheckFlag and BranchIDs are set here, so receivers are chosen by the customer's
			// branch chain.
			bcmsg.CheckFlag = "1";

			// 1、客户信息
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
			if (tci != null) {

				// 查找客户所属机构及其上级机构
				bcmsg.BranchIDs = DbMap.memTab_branch_info.getParentBranchIds(tci.branch_id) + tci.branch_id + ",";

				String tmpStr = bcmsg.toString();
				// The prefix counts bytes in the configured charset, not chars, of both parts,
				// left-padded with '0' to MSG_LEN_LEN; for example, a 40-byte header plus a
				// 120-byte source gives "160" padded.
				int iMsgLen = tmpStr.getBytes(Constant.CFG_CHARSET_NAME).length
						+ cbmsg.SrcMsg.getBytes(Constant.CFG_CHARSET_NAME).length;
				String sMsgLen = CommUtil.FILL("" + iMsgLen, '0',
						Constant.MSG_LEN_LEN, 'L');
				sbBcMsg.append(sMsgLen);
				// In this builder the source message goes before the header;
				// buildBcMsgByGsiMsgTrader appends them the other way round.
				sbBcMsg.append(cbmsg.SrcMsg);
				sbBcMsg.append(tmpStr);

				return sbBcMsg.toString();
			}
		}
		return null;
	}
	
	// 根据交易流水构建广播信息（交易系统的）
	public static String buildBcMsgByGsiMsgTrader(CbMsg cbmsg) throws GessException,Exception{
		BcMsgBase bcmsg = null;

		StringBuffer sbBcMsg = new StringBuffer(cbmsg.SrcMsg.length() + 100);

		try{
			// 以下类型不需要校验权限
			if (7 == cbmsg.type
					|| 5 == cbmsg.type
					|| 6 == cbmsg.type 
					|| 9 == cbmsg.type) {
				bcmsg = new BcMsgBase();
				bcmsg.CheckFlag = "0";
			} else if (cbmsg.type == 0
					|| 1 == cbmsg.type
					|| 2 == cbmsg.type
					|| 3 == cbmsg.type
					|| 4 == cbmsg.type) // 需要找对应用户
			{
				// The account is resolved from the local order number plus clientID, and the
				// teller who entered the order comes from the order-to-teller map.
				String sLocalOrderNo = CommUtil.getLocalOrderNoByGsiRecvMsg(cbmsg.SrcMsg);
				String sCustId = MsgUtil.getMsgFieldValue(cbmsg.SrcMsg, "clientID");
				String sAcctNo = TransUtil.getAcctNoByOrderCustId(sLocalOrderNo, sCustId);
				String sTellerId = DbMap.gHtLocalOrderNoByTellerId.get(sLocalOrderNo);

				if (sAcctNo != null) {
					// 1、客户信息
					t_cust_info tci = DbMap.memTab_cust_info
							.getCustInfo(sAcctNo);
					if (tci != null) {

						// 查找客户所属机构及其上级机构
						String sBranchIds = DbMap.memTab_branch_info
								.getParentBranchIds(tci.branch_id);
						sBranchIds = sBranchIds + tci.branch_id + ",";

						// 查找哪些柜员拥有交易权限
						String sRightTellerIds = AccessCtrl.getOrderRightTellerIds(sAcctNo, false);
						// The ordering teller is appended when absent from the rights list, so
						// that teller receives the order's messages even without order rights;
						// presence is tested on the id followed by its comma.
						if (sTellerId != null
								&& sRightTellerIds.indexOf(sTellerId + ",") == -1) {
							sRightTellerIds += sTellerId + ",";
						}

						bcmsg = new BcMsgBase();
						bcmsg.CheckFlag = "1";
						// Both account fields hold the single account, so account-side delivery
						// targets only that customer.
						bcmsg.acctNo = sAcctNo;
						bcmsg.AcctNos = sAcctNo;
						bcmsg.BranchIDs = sBranchIds;
						bcmsg.TellerIDs = sRightTellerIds;
					}
				} else {
					// 类型1查不到客户时不输出警告信息
					if(1 !=  cbmsg.type && sLocalOrderNo.length() > 0 )
					{
						CommUtil.WriteLog(
								5,
								"本地报单号["
										+ sLocalOrderNo
										+ "]无法找到对应的客户号,无法发送广播:"
										+ cbmsg.SrcMsg);
					}
				}
			}

			if (bcmsg == null) {
				return null;
			} else {
				// Here the header precedes the source message.
				String tmpStr = bcmsg.toString();
				int iMsgLen = tmpStr.getBytes(Constant.CFG_CHARSET_NAME).length
						+ cbmsg.SrcMsg.getBytes(Constant.CFG_CHARSET_NAME).length;
				String sMsgLen = CommUtil.FILL("" + iMsgLen, '0',
						Constant.MSG_LEN_LEN, 'L');
				sbBcMsg.append(sMsgLen);
				sbBcMsg.append(tmpStr);
				sbBcMsg.append(cbmsg.SrcMsg);

				return sbBcMsg.toString();
			}
		}catch(Exception e){
			CommUtil.WriteLog(5,
					"转换失败："+cbmsg.SrcMsg );
			return null;
		}
	}

	
	
	
	// 根据交易流水构建广播信息
	public static String buildBcMsgByGsiMsg(CbMsg cbmsg) throws GessException,Exception{

		// 1、类型20的报文单独处理
		if (20 == cbmsg.type){
			// Type 20 goes to the storage/fund builder and every other type to the trader builder.
			return buildBcMsgByGsiMsgStorFund(cbmsg);
		}else{
			return buildBcMsgByGsiMsgTrader(cbmsg);
		} 
		
	}

	// 根据客户类型广播信息
	public static void broadcastCustTypeMsg(String sBcMsg,
			String tagCustTypeIds,String tagAcctNos,int index) {
		// Sends to account-map nodes whose customer type ids appear in tagCustTypeIds, skipping
		// nodes whose user_id is already in tagAcctNos, because dispatchMessage has delivered to
		// those accounts. A null or empty type list returns at once.
		if(tagCustTypeIds == null || tagCustTypeIds.length() <= 0 ) return;
		
		Iterator<String> it = LoginUserManager.getAcctMap().keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();

			ArrayList<NodeInfo> arrayNodeInfo = LoginUserManager.getAcctMap().get(key);

			if (arrayNodeInfo != null) {
				// Each node list is locked while iterated, the same lock taken by the other
				// broadcast loops here.
				synchronized (arrayNodeInfo) {
					for (NodeInfo node : arrayNodeInfo) {
						if (node != null  && node.cust_type_id.size() > 0) {
							for (int i = 0; i < node.cust_type_id.size(); i++) {
								String sCustTypeId = (String) node.cust_type_id.get(i);
								if (checkAccessRightByUserId(
										tagCustTypeIds, sCustTypeId)) {
									// 如果该客户号也涉及了,则不需要再发,因为已经发过了
									if (!checkAccessRightByUserId(tagAcctNos, node.user_id)) {
										if (node.sc != null) {
											// Only connected sockets are written to and have their
											// send index recorded.
											if(node.sc.isConnected()){
												BroadcastService.writeBcMsg(node.sc, sBcMsg);
												LoginUserManager.setCurrSendIndex(node,index);
											}
										}
									}	
								}
							}
						}
					}
				}
			}
		}
	}

	// 根据用户主键（客户号、操作员、机构）广播信息
	public static void broadcastMessage(
			Map<String, ArrayList<NodeInfo>> map, 
			String[] tagList, String sBcMsg,int index) {

		// Each tag is used as a key into the map; keys with no list are skipped. For example,
		// "A,B," split by the caller gives {"A","B"}, because split drops trailing empty strings.
		// No connection check is made here. A failure on one list is logged, and the remaining
		// tags are still processed.
		for (String tagUserId : tagList) {
			ArrayList<NodeInfo> alNodeInfo =  map.get(tagUserId);
			
			if (alNodeInfo != null) 
				try {
					synchronized (alNodeInfo) {
						for (NodeInfo node : alNodeInfo) {
								BroadcastService.writeBcMsg(node.sc, sBcMsg);
								// Records the buffer index for this node in LoginUserManager,
								// which dispatchHisMessage later consults through getLastSendIndex
								// on a reconnect.
								LoginUserManager.setCurrSendIndex(node,index);
						} // end for
					}
				} catch (Exception e) {
					CommUtil.writeBroadcastLog(5, CommUtil.getExpStack(e));
				}
			
		}
	}
	
	/**
	 * 全部广播
	 */
	public static void broadcastMessage(Map<String, ArrayList<NodeInfo>> map,
			String sBcMsg,int index) {
		// Sends to every node in every list of the map; an exception on one list is logged and the
		// other lists still receive the message.
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();

			ArrayList<NodeInfo> arrayNodeInfo = map.get(key);

			if (arrayNodeInfo != null) {

				try {
					synchronized (arrayNodeInfo) {
						for (NodeInfo node : arrayNodeInfo) {
								BroadcastService.writeBcMsg(node.sc, sBcMsg);
								LoginUserManager.setCurrSendIndex(node,index);
						} // end for
					}
				} catch (Exception e) {
					CommUtil.writeBroadcastLog(5, CommUtil.getExpStack(e));
				}
			}
		}
	}

	// 发送缓存中的全部报文
	public static void broadcastMessage(ConcurrentHashMap<String, CbMsg> htCbMsgCache,
			NodeInfo node) {

		// Replays the raw SrcMsg of each cached entry to one node with no access check; an entry
		// removed between reading its key and calling get yields null and is skipped.
		Iterator<String> it = htCbMsgCache.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			CbMsg cbmsg = htCbMsgCache.get(key);
			if (cbmsg != null) {
				BroadcastService.writeBcMsg(node.sc, cbmsg.SrcMsg);
			}
		}

	}

	// 判断该节点是否拥有该信息的权限，CheckFlag为0时直接返回真
	public static boolean checkAccessRight(CbMsg cbmsg, NodeInfo node)
			throws Exception {
		// A null cbmsg returns false. Otherwise CheckFlag "0" returns true. For any other flag the
		// node's user_type decides: "2" matches user_id in AcctNos or any of its type ids in
		// CustTypeIDs, "1" matches user_id in TellerIDs, and "3" matches branch_id in BranchIDs.
		// Any other user type returns false.
		if (cbmsg != null) {

			BcMsgBase bcmsg = new BcMsgBase();
			bcmsg.Parse(cbmsg.SrcMsg);

			if ("0".equals(bcmsg.CheckFlag)) {
				return true;
			} else {
				if ("2".equals(node.user_type)) {
					// 查找该节点是否在客户号中
					if (checkAccessRightByUserId(bcmsg.AcctNos, node.user_id)) {
						return true;
					}
					// 否则再查找该节点的客户类型是否在控制列表中
					else {
						for (int i = 0; i < node.cust_type_id.size(); i++) {
							String sCustTypeId = (String) node.cust_type_id.get(i);
							if (checkAccessRightByUserId(
									bcmsg.CustTypeIDs, sCustTypeId)) {
								return true;
							}
						} // end for
					}
				}
				// 操作员链接
				else if ("1".equals(node.user_type)) {
					// 查找该节点的操作员id是否在控制列表中
					if (checkAccessRightByUserId(bcmsg.TellerIDs, node.user_id)) {
						return true;
					}
				}
				// 网关链接
				else if ("3".equals(node.user_type)) {
					// 查找该节点的机构id是否在机构控制列表中
					if (checkAccessRightByUserId(bcmsg.BranchIDs, node.branch_id)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * 
	 * 将接收到区分广播主题发送不同的信息
	 * @param cbmsg
	 * @param index
	 * @param iRunMode
	 * @throws Exception
	 */
	public static void dispatchMessage(CbMsg cbmsg,int index,int iRunMode) throws Exception 
	{
		String sSendMsg = "";

		// The compressed form is used only when it is present, the run mode is 2 and QuotationZip
		// allows compressed sending; otherwise the source message is sent.
		if(cbmsg.ZipMsg != null && cbmsg.ZipMsg.length() > 0
				&& 2  == iRunMode
				&& QuotationZip.isSendZipQuotation()){
			sSendMsg = cbmsg.ZipMsg;
		}else{
			sSendMsg = cbmsg.SrcMsg;
		}
		
		BcMsgBase bcmsg = new BcMsgBase();

		// The header is parsed from whichever form was chosen, so the compressed form also has to
		// carry it.
		bcmsg.Parse(sSendMsg);

		// Each of the three maps is addressed on its own: "*" or "*," sends to all of its nodes,
		// otherwise the comma list selects keys.
		if ("1".equals(bcmsg.CheckFlag)) {
			// ALL or LIST
			if (!bcmsg.AcctNos.equals("*,")
					&& !bcmsg.AcctNos.equals("*")) {
				String[] tagAcctNos = bcmsg.AcctNos.split("\\,");
				broadcastMessage(LoginUserManager.getAcctMap(), tagAcctNos,
						sSendMsg,index);
			} else {
				broadcastMessage(LoginUserManager.getAcctMap(), sSendMsg,
						index);
			}

			if (!bcmsg.TellerIDs.equals("*,")
					&& !bcmsg.TellerIDs.equals("*")) {
				String[] tagTellerIds = bcmsg.TellerIDs.split("\\,");
				broadcastMessage(LoginUserManager.getTellerMap(),
						tagTellerIds, sSendMsg,index);
			} else 
				broadcastMessage(LoginUserManager.getTellerMap(),
						sSendMsg,index);

			if (!bcmsg.BranchIDs.equals("*,")
					&& !bcmsg.BranchIDs.equals("*")) {

				
				String[] tagBranchIds = bcmsg.BranchIDs.split("\\,");
				// The branch map is looked up by the node ids that getNodeIdByBranch returns for
				// the listed branches, not by the branch ids themselves.
				String[] sNodeIds = LoginUserManager.getNodeIdByBranch(tagBranchIds);
				
				broadcastMessage(LoginUserManager.getBranchMap(),sNodeIds,sSendMsg,index);
			} else {
				broadcastMessage(LoginUserManager.getBranchMap(),sSendMsg,index);
			}
			
			// The customer-type pass runs last and skips the accounts already listed in AcctNos.
			broadcastCustTypeMsg(sSendMsg, bcmsg.CustTypeIDs,bcmsg.AcctNos,index);

		} else {

			// Any CheckFlag other than "1" sends to every node in all three maps.
			broadcastMessage(LoginUserManager.getTellerMap(),
					sSendMsg,index);
			broadcastMessage(LoginUserManager.getAcctMap(),
					sSendMsg,index);
			broadcastMessage(LoginUserManager.getBranchMap(),
					sSendMsg,index);
		}

	}

	// 检查某个用户号存不存在
	public static boolean checkAccessRightByUserId(String tagUserIds,
			String sUserId) {
		// Both sides are trimmed and compared as whole tokens; for example, tags "1001, 1002,"
		// with id " 1002" give true, while id "100" gives false. A null or empty list, or a null
		// id, gives false.
		if (tagUserIds != null && tagUserIds.length() > 0 && sUserId != null) {
			String sId = sUserId.trim();
			for (String sTag : tagUserIds.split("\\,")) {
				if (sTag.trim().equals(sId)) {
					return true;
				}
			}
		}
		return false;
	}

	// 分发历史消息
	public static void dispatchHisMessage(NodeInfo node,int iRunMode) throws Exception {

		// 推送一次最新的更新（upd）、回报(umd)、保证金信息（dfr）
		broadcastMessage(CbMsgManager.htUpdUpdate, node);
		broadcastMessage(CbMsgManager.htUmdUpdate, node);
		broadcastMessage(CbMsgManager.htDFRUpdate, node);
		
		// 直接发缓存中报文
		if(1 != iRunMode 
				&& QuotationZip.isSendZipQuotation()){
			broadcastAllQuotation(node);
		}else{
			// 推送最新的行情信息
			broadcastMessage(CbMsgManager.htQuotation, node);
		}


		// A reconnect resumes at its last index only when that index lies in [0, buffer size);
		// otherwise replay starts at 0. For example, size 500 and last 480 replays 480 to 499,
		// while last 500 replays from 0.
		int index = 0;
		if ("1".equals(node.again_flag)) {
			int iLastIndex = LoginUserManager.getLastSendIndex(node);
			if(iLastIndex < CbMsgManager.getCbMsgBuffSize() 
					&& iLastIndex >= 0)
			{
				index = iLastIndex;
			}else
			{
				index = 0;
			}
		}

		for (int i = index; i < CbMsgManager.getCbMsgBuffSize(); i++) {
			CbMsg cbmsg = CbMsgManager.getCbMsg(i);
			// 有权限则发送
			if (checkAccessRight(cbmsg, node)) {
				BroadcastService.writeBcMsg(node.sc, cbmsg.SrcMsg);
			}
		}
	}
	
	// 推送全部压缩报文
	public static void broadcastAllQuotation(NodeInfo node) throws Exception{
		// Writes every product's full compressed buffer in list order.
		ArrayList<String> alZipBuff = QuotationZip.getAllProdCodeFullZipBuff();
		for(int i = 0; i < alZipBuff.size(); i++)
		{
			BroadcastService.writeBcMsg(node.sc, alZipBuff.get(i));
		} // end for
	}

	// 上一次的系统状态
	private static t_system_stat sLastSystemStat  = null;
	
	/**
	 * Maps the event name to a broadcast message type, fills it from sParaValue or the in-memory
	 * tables, and queues it with bIsAddAccessRihgt set. An unmatched event name, a missing system
	 * status, or an account with no customer info leaves sSrcMsg as constructed. Exceptions are
	 * logged and swallowed.
	 */
	public static void onBroadcastEvent(String sEventName,String sParaValue) {
		try {

			CommUtil.writeBroadcastLog(2,"触发广播事件:[" + sEventName + ","+ sParaValue + "]");

			BcMsgNode msgNode = new BcMsgNode();
			msgNode.bIsAddAccessRihgt = true;
			msgNode.bIsHavedNetMsg = false;

			// 1、系统状态变化
			if ("onSysStatChange"
					.equals(sEventName)) {
				t_system_stat tss = DbMap.memTab_system_stat
						.getSystemStat();
				if (tss != null) {
					
					BcMsgSysStat stat = new BcMsgSysStat();
					stat.ApiName = sEventName;
					stat.DataType = "SysStat";
					// System status and table-update messages use CheckFlag "0", so every node
					// receives them.
					stat.CheckFlag = "0";
					stat.sys_date = tss.sys_date;
					stat.exch_date = tss.exch_date;
					
					// 修改系统状态
					stat.b_sys_stat = tss.b_sys_stat;
					stat.m_sys_stat = tss.m_sys_stat;
					
					msgNode.sSrcMsg = stat.toString();
					
					
					// The first event compares against a freshly constructed t_system_stat.
					if(sLastSystemStat == null ) sLastSystemStat = new t_system_stat();
					
					// 上次主机状态为0或7，或交易日发生变化
					boolean bIsSysStatChange = sLastSystemStat.m_sys_stat.equals("0")
							|| sLastSystemStat.m_sys_stat.equals("7")
							|| !sLastSystemStat.exch_date.equals(tss.exch_date);
					
					// 当前主机状态为1且数据已加载时，进行系统初始化
					if(bIsSysStatChange && tss.m_sys_stat.equals("1")
							&& DbMap.isLoadSucceed())
					{
						ManagerUtil.doSystemInit(CommUtil.getLastExchDate(), tss.exch_date);
					}
					
					// The snapshot is refreshed after the decision, whether or not initialisation
					// ran, so the next event compares against this one.
					sLastSystemStat.sys_date = tss.sys_date;
					sLastSystemStat.exch_date = tss.exch_date;
					sLastSystemStat.m_sys_stat = tss.m_sys_stat;
					sLastSystemStat.b_sys_stat = tss.b_sys_stat;
					
				}
				// 2、表变化
			} else if ("onBaseTableUpdate"
					.equals(sEventName)) {
				BcMsgTBaseTableUpdate btu = new BcMsgTBaseTableUpdate();
				btu.ApiName = sEventName;
				btu.DataType = "TBaseTableUpdate";
				btu.CheckFlag = "0";
				btu.table_name = sParaValue;
				msgNode.sSrcMsg = btu.toString();
				// 3、资金账户变化
			} else if ("onAcctCapitalAccess"
					.equals(sEventName)) {
				t_para_fund_inout tpfi = new t_para_fund_inout();
				tpfi.Parse(sParaValue);
				BcMsgAcctCapitalAccess aca = new BcMsgAcctCapitalAccess();
				aca.ApiName = sEventName;
				aca.DataType = "AcctCapitalAccess";
				aca.CheckFlag = "1";
				// Capital-access and customer-info messages are addressed only to the root branch
				// id.
				aca.BranchIDs = Constant.CFG_ROOT_BRANCH_ID;
				aca.fund_src_type = tpfi.src_table; // 资金来源
				aca.serial_no = tpfi.serial_no; // 流水号
				aca.acct_no = tpfi.acct_no; // 账户编号
				aca.access_way = tpfi.access_way; // 存取方向
				aca.amount = tpfi.amount; // 金额
				msgNode.sSrcMsg = aca.toString();
			}// 客户信息变化
			else if ("onCustInfoChange"
					.equals(sEventName)) {
				// update_mode is read from the raw parameter; insert, update and delete map to
				// "1", "2" and "3" case-insensitively, and any other value leaves update_flag as
				// constructed.
				String update_mode = MsgUtil.getMsgFieldValue(
						sParaValue, "update_mode");
				t_cust_info tci = new t_cust_info();
				tci.Parse(sParaValue);
				BcMsgCustInfoChange cic = new BcMsgCustInfoChange();
				cic.ApiName = sEventName;
				cic.DataType = "CustInfoChange";
				cic.CheckFlag = "1";
				cic.BranchIDs = Constant.CFG_ROOT_BRANCH_ID;
				cic.acct_no = tci.acct_no;
				cic.member_id = tci.member_id;
				cic.cust_abbr = tci.cust_abbr;
				cic.m_fare_model_id = tci.m_fare_model_id;
				cic.b_fare_model_id = tci.b_fare_model_id;
				cic.acct_type = tci.acct_type;
				cic.acct_stat = tci.acct_stat;
				cic.branch_id = tci.branch_id;
				if (update_mode.equalsIgnoreCase("insert")) {
					cic.update_flag = "1";
				} else if (update_mode.equalsIgnoreCase("update")) {
					cic.update_flag = "2";
				} else if (update_mode.equalsIgnoreCase("delete")) {
					cic.update_flag = "3";
				}
				msgNode.sSrcMsg = cic.toString();
			} // 客户注销
			else if ("onCustCancelNotify"
					.equals(sEventName)) {
				t_cust_info tci = new t_cust_info();
				tci.Parse(sParaValue);
				BcMsgTCustCancelNotify ccn = new BcMsgTCustCancelNotify();
				ccn.ApiName = sEventName;
				ccn.DataType = "TCustCancelNotify";
				ccn.CheckFlag = "1";
				// This branch list has no trailing comma, unlike the builders' lists; the comma
				// split in dispatchMessage gives the same ids either way.
				ccn.BranchIDs = DbMap.memTab_branch_info
						.getParentBranchIds(tci.branch_id) + tci.branch_id;
				ccn.cust_id = tci.cust_id;
				ccn.cancel_sys_date = tci.m_date; // 注销系统日
				msgNode.sSrcMsg = ccn.toString();
			}// 银行流水核对变化
			else if ("onBankCapitalFlowCheckNotify"
					.equals(sEventName)) {
				t_bank_capital_flow tbcf = new t_bank_capital_flow();
				tbcf.Parse(sParaValue);
				
				// Bank-flow events are broadcast only when the account has customer info, because
				// its branch chain sets the receivers.
				t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(tbcf.acct_no);
				if(tci != null)
				{
					BcMsgTBankCapitalFlowCheckNotify bcfcn = new BcMsgTBankCapitalFlowCheckNotify();
					bcfcn.ApiName = sEventName;
					bcfcn.DataType = "TBankCapitalFlowCheckNotify";
					bcfcn.CheckFlag = "1";
					bcfcn.BranchIDs = DbMap.memTab_branch_info.getParentBranchIds(tci.branch_id)+ tci.branch_id;
					bcfcn.gess_exch_date = tbcf.exch_date; // GESS交易日
					bcfcn.gess_serial_no = tbcf.serial_no; // 流水号
					bcfcn.acct_no = tbcf.acct_no; // GESS资金账号
					bcfcn.bk_plat_date = tbcf.bk_plat_date; // 对方交易日期
					bcfcn.bk_seq_no = tbcf.bk_seq_no; // 对方流水号
					bcfcn.check_stat = tbcf.check_stat1; // 核对状态
					bcfcn.f_busi_type = tbcf.f_busi_type; // 业务类型
					bcfcn.access_way = tbcf.access_way; // 存取方向
					bcfcn.exch_bal = tbcf.exch_bal; // 交易金额
					bcfcn.in_account_flag = tbcf.in_account_flag; // 入账标志
					bcfcn.remark = tbcf.remark; // 备注
					msgNode.sSrcMsg = bcfcn.toString();
				}
			} // 银行对帐日流水号变化
			else if ("onBankCapitalFlowSerialNoChangeNotify"
					.equals(sEventName)) {
				t_bank_capital_flow tbcf = new t_bank_capital_flow();
				tbcf.Parse(sParaValue);
				
				t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(tbcf.acct_no);
				if(tci != null)
				{
					BcMsgTBankCapitalFlowSerialNoChangeNotify bcfsncn = new BcMsgTBankCapitalFlowSerialNoChangeNotify();
					bcfsncn.ApiName = sEventName;
					bcfsncn.DataType = "TBankCapitalFlowSerialNoChangeNotify";
					bcfsncn.CheckFlag = "1";
					bcfsncn.BranchIDs = DbMap.memTab_branch_info.getParentBranchIds(tci.branch_id)+ tci.branch_id;
					// The old values come from the raw parameter string, and the new values from
					// the parsed flow row.
					bcfsncn.o_gess_exch_date = MsgUtil.getMsgFieldValue(sParaValue,"o_gess_exch_date"); // GESS交易日,原值
					bcfsncn.o_gess_serial_no = MsgUtil.getMsgFieldValue(sParaValue,"o_gess_serial_no"); // 流水号,原值
					bcfsncn.n_gess_exch_date = tbcf.exch_date; // GESS交易日，新值
					bcfsncn.n_gess_serial_no = tbcf.serial_no; // 流水号，新值
					bcfsncn.f_busi_type = tbcf.f_busi_type; // 业务类型
					bcfsncn.access_way = tbcf.access_way; // 存取方向
					bcfsncn.exch_bal = tbcf.exch_bal; // 交易金额
					msgNode.sSrcMsg = bcfsncn.toString();
				}
			
			} 
			
			// Only a non-empty message is queued for broadcast.
			if (msgNode.sSrcMsg.length() > 0) {
				BroadcastService.addBcMsg(msgNode);
			} 
		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
		}
	}

}
