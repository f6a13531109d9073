/*
 * Helpers for GSI connections built around GsiService's node list. Lookups scan that list linearly
 * and return the first GsiNodeInfo matching node type, node id, trader, member or bank fields, or
 * null when nothing matches. Sends wrap a message with a network header through MsgUtil and queue
 * it on the shared GSI SocketManagerThread; when that thread is absent, the message is dropped.
 * Received messages are filtered by node type before being handed to BroadcastService, and a small
 * parser splits ^-delimited records. No class state is kept; every call reads GsiService's
 * singleton.
 */
package com.elsatro.gess.product.gsi;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.GsidsBase;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.nio.SocketManagerThread;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.net.broadcast.BcMsgNode;
import com.elsatro.gess.net.broadcast.BroadcastService;

import java.nio.channels.SocketChannel;
import java.util.ArrayList;

public class GsiUtil {
	// GSI 设置登录用户信息
	public static void setGsiNodeLogin(SocketChannel sc, String sNodeId, String sNodeType) {
		// Nodes are looked up by channel, so an unregistered channel makes the call a silent
		// no-op.
		GsiNodeInfo node = GsiService.getInstance().getGsiNodeInfo(sc);
		if (node != null) {
			node.NodeID = sNodeId;
			node.NodeType = sNodeType;
		}
	}
	
	// GSI 通过节点编号来获取GsiNodeInfo对象
	public static GsiNodeInfo getGsiNodeInfo(String sNodeId) {
		// The first node with the given id wins; later nodes sharing that id are never returned.
		for(GsiNodeInfo tmpNode : GsiService.getInstance().getGsiNodeList()) {
			if (tmpNode.NodeID.equals(sNodeId)) return tmpNode;
		}
		
		return null;
	}
	
	// GSI 得到空闲的交易员
	public static GsiNodeInfo getIdlesseGsiNode(String sNodeType, String sTraderId) throws GessException, Exception {
		// Three outcomes: the trader's existing node if it is offline, an exception if it is
		// online, or the first offline node of the type when the trader has none.
		GsiNodeInfo node = getLinkedNode(sNodeType, sTraderId);
		if (node != null && node.Online) throw new GessException(GessErrCode.HJ5008, "交易员["+sTraderId+"]已登录");
		
		if (node == null) {
			ArrayList<GsiNodeInfo> alLinkedNode = getLinkedNode(sNodeType);
			// An empty list means no node of this type is registered at all; a list whose nodes
			// are all online instead falls through and returns null.
			if (alLinkedNode.size() <= 0) throw new GessException(GessErrCode.HJ5009, "交易报盘机未登录!");
			
			// 取第一个空闲的
			for (GsiNodeInfo tmpNode : alLinkedNode) {
				if (!tmpNode.NodeType.equals(sNodeType)) continue;
				if (tmpNode.Online) continue;
				node = tmpNode;
				break;
			}
		}
		
		return node;
	}
	
	// 通过节点类型来获取GsiNodeInfo对象
	public static ArrayList<GsiNodeInfo> getLinkedNode(String sNodeType) throws GessException {
		//取GsiNodeInfo对象列表
		ArrayList<GsiNodeInfo> alOnlineNode = new ArrayList<GsiNodeInfo>();
		for(GsiNodeInfo tmpNode : GsiService.getInstance().getGsiNodeList()) {
			// Online status is not checked, so offline nodes are included; an empty list comes
			// back when the type has no nodes.
			if (tmpNode.NodeType.equals(sNodeType)) alOnlineNode.add(tmpNode);
		}
		return alOnlineNode;
	}	
	
	public static GsiNodeInfo getLinkedNode(String sNodeType, String sTraderId) throws GessException {
		//取GsiNodeInfo对象
		for(GsiNodeInfo tmpNode : GsiService.getInstance().getGsiNodeList()) {
			if (tmpNode.NodeType.equals(sNodeType) && tmpNode.TraderID.equals(sTraderId))	return tmpNode;			
		}
		return null;
	}	
	
	
	public static GsiNodeInfo getOnlineNodeByTrader(String sNodeType, String sMemberId) throws GessException {
		// 取GsiNodeInfo对象
		GsiNodeInfo onlineNode = null;
		ArrayList<GsiNodeInfo> alOnlineNode = new ArrayList<GsiNodeInfo>();
		for(GsiNodeInfo tmpNode : GsiService.getInstance().getGsiNodeList()) {
			if (tmpNode.NodeType.equals(sNodeType) && tmpNode.Online) alOnlineNode.add(tmpNode);
		}		
		
		// Only node types 4, 5 and 6 are matched by member; any other type returns null even when
		// online nodes of that type exist.
		if ("4".equals(sNodeType) || "5".equals(sNodeType) || "6".equals(sNodeType)) {
			// 取会员编号相同的
			for (GsiNodeInfo tmpNode : alOnlineNode) {
				if (tmpNode.MemberID.equals(sMemberId) && tmpNode.Online) {
					onlineNode = tmpNode;
					break;
				}
			}
		} 
		
		return onlineNode;
	}
	
	public static GsiNodeInfo getOnlineNodeByTrader(String sNodeType, String sMemberId, String sTraderID) throws GessException {
		// 取GsiNodeInfo对象
		GsiNodeInfo onlineNode = null;
		for(GsiNodeInfo tmpNode : GsiService.getInstance().getGsiNodeList()) {
			// All four conditions must hold on one node, and the first such node is returned.
			if (tmpNode.NodeType.equals(sNodeType) && tmpNode.MemberID.equals(sMemberId) &&
				tmpNode.TraderID.equals(sTraderID) && tmpNode.Online) {
				onlineNode = tmpNode;
				break;
			}
		}
			
		return onlineNode;
	}
	
	// 通过银行编号，商户号来获取 GsiNodeInfo对象的方法
	public static GsiNodeInfo getGsiNodeInfoByBank(String sBankNo, String sMerCode) {
		for(GsiNodeInfo tmpNode : GsiService.getInstance().getGsiNodeList()) {
			// Bank nodes are node type 7, matched on both bank number and merchant code.
			if (tmpNode.NodeType.equals("7") && 
				tmpNode.BankNo.equals(sBankNo) && tmpNode.MerCode.equals(sMerCode))
				return tmpNode;
		}
		return null;
	}
	
	public static void sendGsiMsg(GsiNodeInfo node, GsidsBase ids) throws Exception {
		sendGsiMsg(node.NodeType, node.sc, ids);
	}
	
	public static void sendGsiMsg(GsiNodeInfo node, String sOrderMsg) throws Exception {
		// This overload sends raw text and skips the send log written by the GsidsBase overload.
		StringBuffer sbSendMsg = MsgUtil.addNetHeadMsg(sOrderMsg);
		SocketManagerThread smt = GsiService.getInstance().getGsiSocketSMT();
		if (smt != null) smt.addWriteMsg(node.sc, sbSendMsg);
	}
	
	public static void sendGsiMsg(String sNodeType, SocketChannel sc, GsidsBase ids) throws Exception {
		StringBuffer sbSendMsg = MsgUtil.addNetHeadMsg(ids);
		SocketManagerThread smt = GsiService.getInstance().getGsiSocketSMT();
		if (smt != null) {
			// Messages whose ApiName contains Ack are sent but not logged; logging and sending
			// both happen only when the socket thread exists.
			if(ids.ApiName.indexOf("Ack") == -1) {
				CommUtil.writeGsiMsgLog(sNodeType, 2, "发送报文:"+sbSendMsg.toString());
			}
			smt.addWriteMsg(sc, sbSendMsg);
		}
	}
	
	public static void sendGsiMsg(String sNodeId, GsidsBase ids) throws Exception {
		ArrayList<GsiNodeInfo> nodeList = GsiService.getInstance().getGsiNodeList();
		for (int i=0; i<nodeList.size(); i++) {
			GsiNodeInfo node = nodeList.get(i);
			// Every node with this id receives the message, not just the first.
			if (node.NodeID.equals(sNodeId)) 
				sendGsiMsg(node.NodeType, node.sc, ids);
		}
	}
	
	// 加入广播消息
	public static void addBroadcastMsg(GsidsBase ids) throws Exception {
		addBroadcastMsg(ids.toString());
	}
	
	// 加入广播消息(报文)
	public static void addBroadcastMsg(String sBcSrcMsg) throws Exception{
		BcMsgNode bcmsg = new BcMsgNode();
		bcmsg.bIsAddAccessRihgt = false;
		bcmsg.bIsHavedNetMsg = false;
		bcmsg.sSrcMsg = sBcSrcMsg;
		BroadcastService.addBcMsg(bcmsg);
	}
	
	// 添加广播
	public static void addGsiBroadcastMsg(String sGsiOnRecvMsg) {
		try {
			String sNodeType = MsgUtil.getMsgFieldValue(sGsiOnRecvMsg, "NodeType");
			// Type 6 messages are broadcast unless they carry a trade date that differs from the
			// current one; a missing or empty date still broadcasts.
			if ("6".equals(sNodeType)) {
				// 报文交易日期与当前交易日一致才广播
				String sExchDate = CommUtil.getExchDate();
				String sMsgExchDate = CommUtil.getMsgExchDate(sGsiOnRecvMsg);
				if (sMsgExchDate != null && sMsgExchDate.length() > 0 && !sMsgExchDate.equals(sExchDate)) {
					CommUtil.WriteLog(2,"交易日期不符，不广播交易报文:"+sGsiOnRecvMsg);
					return;
				}
			} else if ("5".equals(sNodeType)) {
				String sApiName = MsgUtil.getMsgFieldValue(sGsiOnRecvMsg, "ApiName");
				// The ApiName must occur inside "onRecvMsg,", so onRecvMsg passes while a name
				// such as onRecvRsp returns without broadcasting.
				if ("onRecvMsg,".indexOf(sApiName) == -1) return;
			} else {
				// 其它节点类型不广播
				return;
			}
			addBroadcastMsg(sGsiOnRecvMsg);
		} catch(Exception e) {
			// Any failure, including one from the broadcast queue, is logged and swallowed, so
			// callers never see an exception.
			CommUtil.WriteLog(5, e);
			CommUtil.WriteLog(5, "发送广播失败："+sGsiOnRecvMsg);
		}
	}
	
	/**
	 * 按^分隔取出非空的记录
	 * @param sSrcMsg 源字符串
	 * @return alRecordList 
	 */
	public static ArrayList<String> parseBuffValue(String sSrcMsg){
		ArrayList<String> alRecordList = new ArrayList<String>();
		// The caret is escaped because split takes a regex; "a^ ^ b" yields [a, " b"], since blank
		// records are dropped but kept ones are not trimmed.
		String [] records = sSrcMsg.split("\\^");		 
		for (int i=0;i<records.length;i++){		 	
			String varStr = records[i];
			if ( varStr.trim().length() > 0){	 			 			
				alRecordList.add(varStr);	 	
			}	 	
		}	 	
		return alRecordList;
	}	

}
