/*
 * Registers the GSI receive-side message filters and their app-code index settings with the shared
 * GsiFilter singleton. The entries fall into three node-type groups: "6" for order, cancel and
 * match callbacks, "5" for the hex-coded BAORSP and STORRSP responses, and "4" for account
 * operations. Each API name is first added with addFilterApiByNormal, then given an index with
 * setAppCodeIdxByNormal under the same node type and API name. A new entry therefore needs both
 * calls with matching keys. load() keeps no state of its own; it only feeds GsiFilter and reads
 * app-code indexes from two DbMap sequences.
 */
package com.elsatro.gess.product.gsi;

import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.gsi.GsiFilter;

public class FilterAppMsg {
	// 执行GSI收发报文的消息过滤（加载GSI收发后续处理的配置）
	public static void load() {
		GsiFilter gf = GsiFilter.getInstance();
		String sNodeType = "";
		// Node type is one variable reassigned per group; every call below up to the next
		// assignment registers under type 6.
		sNodeType = "6";
		// 综合交易订单
		gf.addFilterApiByNormal(sNodeType, "onRecvRspSpotOrder", "RSP", "TSpotOrder", "<RootID>", "0", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRspForwardOrder", "RSP", "TForwardOrder", "<RootID>", "0", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRspDeferOrder", "RSP", "TDeferOrder", "<RootID>", "0", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRspDeferDeliveryAppOrder", "RSP", "TDeferDeliveryAppOrder", "<RootID>", "0", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRspMiddleAppOrder", "RSP", "TMiddleAppOrder", "<RootID>", "0", true);
		// Responses are indexed on the RootID field with the serial-number sequence's app-code
		// index, the same pairing the type 5 and type 4 groups use.
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRspSpotOrder", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRspForwardOrder", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRspDeferOrder", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRspDeferDeliveryAppOrder", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRspMiddleAppOrder", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		
		// Order returns switch to the RTN category keyed by ORDER_NO, taking <orderNo> and
		// <remainAmount> where responses take <RootID> and "0".
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnSpotOrder", "RTN", "ORDER_NO", "<orderNo>", "<remainAmount>", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnForwardOrder", "RTN", "ORDER_NO", "<orderNo>", "<remainAmount>", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnDeferOrder", "RTN", "ORDER_NO", "<orderNo>", "<remainAmount>", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnDeferDeliveryAppOrder", "RTN", "ORDER_NO", "<orderNo>", "<remainAmount>", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnMiddleAppOrder", "RTN", "ORDER_NO", "<orderNo>", "<remainAmount>", true);
		// Returns, cancels and matches are indexed by the local-order-number sequence rather than
		// the serial-number one.
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnSpotOrder", "localOrderNo", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnForwardOrder", "localOrderNo", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnDeferOrder", "localOrderNo", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		// Deferred-delivery and middle-app orders name the field localOrderID, while spot, forward
		// and defer use localOrderNo; the string is passed verbatim.
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnDeferDeliveryAppOrder", "localOrderID", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnMiddleAppOrder", "localOrderID", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		
		// Cancel returns mirror the RTN group under CRTN and C_ORDER_NO, with the same
		// placeholders.
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnSpotOrderCancel", "CRTN", "C_ORDER_NO", "<orderNo>", "<remainAmount>", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnForwardOrderCancel", "CRTN", "C_ORDER_NO", "<orderNo>", "<remainAmount>", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnDeferOrderCancel", "CRTN", "C_ORDER_NO", "<orderNo>", "<remainAmount>", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnDeferDeliveryAppOrderCancel", "CRTN", "C_ORDER_NO", "<orderNo>", "<remainAmount>", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnMiddleAppOrderCancel", "CRTN", "C_ORDER_NO", "<orderNo>", "<remainAmount>", true);
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnSpotOrderCancel", "localOrderNo", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnForwardOrderCancel", "localOrderNo", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnDeferOrderCancel", "localOrderNo", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnDeferDeliveryAppOrderCancel", "localOrderID", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnMiddleAppOrderCancel", "localOrderID", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		// Match returns carry <matchNo> where the other return groups carry <remainAmount>; four
		// order kinds are registered in this group.
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnSpotMatch", "MATCH", "MATCH_ORDER_NO", "<orderNo>", "<matchNo>", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnForwardMatch", "MATCH", "MATCH_ORDER_NO", "<orderNo>", "<matchNo>", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnDeferMatch", "MATCH", "MATCH_ORDER_NO", "<orderNo>", "<matchNo>", true);
		gf.addFilterApiByNormal(sNodeType, "onRecvRtnDeferDeliveryAppMatch", "MATCH", "MATCH_ORDER_NO", "<orderNo>", "<matchNo>", true);
		
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnSpotMatch", "localOrderNo", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnForwardMatch", "localOrderNo", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnDeferMatch", "localOrderNo", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		// This entry spells the field LocalOrderNo with a capital L, unlike the three lines above;
		// the call receives it as written.
		gf.setAppCodeIdxByNormal(sNodeType, "onRecvRtnDeferDeliveryAppMatch", "LocalOrderNo", DbMap.memSeq_LocalOrderNo.getAppCodeIndex());
		
		// Type 5 entries use hex-string API names, each also passed as its own key in the fourth
		// argument, under the BAORSP category.
		sNodeType = "5";
		// 0x00A00012 is the only one of these six BAORSP entries passed true as the last argument;
		// the other five pass false.
		gf.addFilterApiByNormal(sNodeType, "0x00A00012", "BAORSP", "0x00A00012", "<RootID>", "0", true);
		gf.addFilterApiByNormal(sNodeType, "0x00A00022", "BAORSP", "0x00A00022", "<RootID>", "0", false);
		gf.addFilterApiByNormal(sNodeType, "0x00A00032", "BAORSP", "0x00A00032", "<RootID>", "0", false);
		gf.addFilterApiByNormal(sNodeType, "0x00A00042", "BAORSP", "0x00A00042", "<RootID>", "0", false);
		gf.addFilterApiByNormal(sNodeType, "0x00A00052", "BAORSP", "0x00A00052", "<RootID>", "0", false);
		gf.addFilterApiByNormal(sNodeType, "0x00A00062", "BAORSP", "0x00A00062", "<RootID>", "0", false);
		gf.setAppCodeIdxByNormal(sNodeType, "0x00A00012", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "0x00A00022", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "0x00A00032", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "0x00A00042", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "0x00A00052", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "0x00A00062", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		
		sNodeType = "5";
		// The STORRSP group follows the same pattern; 0x00A00212 is the one whose value slot is
		// the <RspCode> placeholder rather than "0".
		gf.addFilterApiByNormal(sNodeType, "0x00A00202", "STORRSP", "0x00A00202", "<RootID>", "0", true);
		gf.addFilterApiByNormal(sNodeType, "0x00A00212", "STORRSP", "0x00A00212", "<RootID>", "<RspCode>", true);
		gf.addFilterApiByNormal(sNodeType, "0x00A00222", "STORRSP", "0x00A00222", "<RootID>", "0", false);
		// Unlike every other group, these three take the literal index 1 instead of a DbMap
		// sequence's app-code index.
		gf.setAppCodeIdxByNormal(sNodeType, "0x00A00202", "RootID", 1);
		gf.setAppCodeIdxByNormal(sNodeType, "0x00A00212", "RootID", 1);
		gf.setAppCodeIdxByNormal(sNodeType, "0x00A00222", "RootID", 1);
		
		// Type 4 entries are named account operations, each registered with its own name as key,
		// passed true, and indexed by RootID through the serial-number sequence.
		sNodeType = "4";
		gf.addFilterApiByNormal(sNodeType, "alter_account_password", "ACCOUNTRSP", "alter_account_password", "<RootID>", "0", true);
		gf.addFilterApiByNormal(sNodeType, "reset_account_password", "ACCOUNTRSP", "reset_account_password", "<RootID>", "0", true);
		gf.addFilterApiByNormal(sNodeType, "create_per_account", "ACCOUNTRSP", "create_per_account", "<RootID>", "0", true);
		gf.addFilterApiByNormal(sNodeType, "alter_per_account", "ACCOUNTRSP", "alter_per_account", "<RootID>", "0", true);
		gf.addFilterApiByNormal(sNodeType, "bind_member", "ACCOUNTRSP", "bind_member", "<RootID>", "0", true);
		gf.addFilterApiByNormal(sNodeType, "unbind_member", "ACCOUNTRSP", "unbind_member", "<RootID>", "0", true);
		gf.setAppCodeIdxByNormal(sNodeType, "alter_account_password", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "reset_account_password", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "create_per_account", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "alter_per_account", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "bind_member", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
		gf.setAppCodeIdxByNormal(sNodeType, "unbind_member", "RootID", DbMap.memSeq_SerialNo.getAppCodeIndex());
	}
}
