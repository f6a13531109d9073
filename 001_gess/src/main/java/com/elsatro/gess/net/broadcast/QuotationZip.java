/*
 * Keeps static per-instrument tables of the last quotation and the last send time, and turns
 * incoming quotation messages into compact '#key=value#' messages built from
 * CommUtil.zipLongValue. zipInstQuotation applies the source message on top of the previous quote,
 * stores the result, and then diffs. It asks for the full value set (flag true) once the
 * configured interval has passed since the last send, and for a partial set otherwise.
 * getFullZipBuff and getAllProdCodeFullZipBuff rebuild full messages from the stored quotes
 * without touching send times. checkDeliQuotationChange makes the same time-or-change decision for
 * depth quotes but only returns a boolean.
 */
package com.elsatro.gess.net.broadcast;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgDeliQuotation;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgInstQuotation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * 行情压缩器，将两次行情子做比较，仅附带发生变化的部分
 *
 */
public class QuotationZip {
	
//--------------------------静态属性--------------------------
	
	/** 合约最后发送过的行情信息对象 **/
	private static Hashtable<String, BcMsgInstQuotation> htLastInstQuotation =
				new Hashtable<String, BcMsgInstQuotation>();
	
	/** 合约最后发送过的深度行情信息对象 **/
	private static Hashtable<String, BcMsgDeliQuotation> htLastDeliQuotation =
				new Hashtable<String, BcMsgDeliQuotation>();
	
	/** 合约最后发送过的时间 **/
	private static Hashtable<String, Long> htLastSendTimeInstQuo =
				new Hashtable<String, Long>();
	
	/** 合约最后发送过的深度的时间 **/
	private static Hashtable<String, Long> htLastSendTimeDeliQuo =
				new Hashtable<String, Long>();
	
	/** 多久发送一次全量数据(单位：秒) **/
	private static int mSendFullQuoInvTime = CommUtil.getConfigByInt("SEND_FULL_QUOTATION_INV_TIME", 300);
	
	/** 是否发送压缩格式行情 **/
	private static boolean mIsSendZipQuotation = CommUtil.getConfigByBoolean("BROADCAST_SEND_ZIP_QUOTATION", true);
	
	
//----------------------对外通用静态方法--------------------------
	
	/**
	 * 压缩行情子并返回压缩结果
	 * 
	 * @param sApiName	当前行情指令
	 * @param sSrcMsg	消息子源文档
	 * @return 消息子字符串，没有改变返回null
	 */
	public static String zipInstQuotation(String sApiName, String sSrcMsg) throws Exception {
		String sInstID = MsgUtil.getMsgFieldValue(sSrcMsg, "instID");
		
		BcMsgInstQuotation lastQuo = htLastInstQuotation.get(sInstID); 		//取出最后一次的行情对象
		// A blank quote stands in on first sight, so the diff runs against default field values.
		if (lastQuo == null) lastQuo = new BcMsgInstQuotation(); 			//如果没有，则重新生成一个
		// 复制一份新行情
		BcMsgInstQuotation newQuo = new BcMsgInstQuotation();
		// Order matters: lastQuo's values are copied first, and then both parse passes apply the
		// source message on top of them.
		newQuo.init(lastQuo);
		newQuo.parseByNormal(sSrcMsg); 			//先用普通方式解析
		newQuo.parseByZip(sSrcMsg); 			//再用压缩方式解析
		// The merged quote is stored even when nothing ends up being sent.
		htLastInstQuotation.put(newQuo.instID, newQuo); //更新最后行情
		
		Hashtable<Integer, Long> htChangeFields = null;
		Long lastTime = htLastSendTimeInstQuo.get(newQuo.instID);
		// A missing send time counts as 0, so an instrument's first quote always exceeds the
		// interval and requests the full set.
		if (lastTime == null) lastTime = 0l;
		Long currTime = System.currentTimeMillis();	// 取当前时间
		
		// 如果时间已经超过预定，则生成全量数据Map，否则只生成变化的的数据Map
		if ( (currTime - lastTime) > mSendFullQuoInvTime*1000 ) // 组全量压缩数据
			 htChangeFields = lastQuo.getChangeValues(newQuo, true);
		else htChangeFields = lastQuo.getChangeValues(newQuo, false);
		// An empty change map returns null and leaves the send time unchanged.
		if (htChangeFields.size() > 0) {
			StringBuffer sb = new StringBuffer(500);
			// Builds '#ApiName=..#instID=..#sZipBuff=..#'.
			spellMsg(sb, "ApiName", sApiName);		// 非系统指令名称
			spellMsg(sb, "instID", newQuo.instID);	// 合约ID
			// 组压缩算法数据
			spellMsg(sb, "sZipBuff", CommUtil.zipLongValue(htChangeFields));
			// The send time is updated only when a message is actually built.
			htLastSendTimeInstQuo.put(newQuo.instID, currTime); // 保存时间
			return MsgUtil.addNetHeadMsg(sb.toString()).toString();
		}
		return null;
	}
	
	/**
	 * 取某一合约最后行情数据的全量压缩数据
	 * 
	 * @param sInstID	合约ID
	 * @return 消息子字符串，无数据返回null
	 * @throws Exception
	 */
	public static String getFullZipBuff(String sInstID) throws Exception {
		// Precondition: sInstID must already be stored by zipInstQuotation.
		BcMsgInstQuotation quo = htLastInstQuotation.get(sInstID);
		// Comparing the quote with itself and passing true requests the full set; this message
		// also carries quoteDate.
		Hashtable<Integer, Long> htChangeFields = quo.getChangeValues(quo, true);
		if ( htChangeFields.size() > 0 ) {
			StringBuffer sb = new StringBuffer(500);
			spellMsg(sb, "ApiName", quo.ApiName);	// 非系统指定名称
			spellMsg(sb, "instID", quo.instID);		// 合约ID
			spellMsg(sb, "quoteDate",quo.quoteDate);// 行情交易日期
			// 组压缩算法数据
			spellMsg(sb, "sZipBuff", CommUtil.zipLongValue(htChangeFields));
			return MsgUtil.addNetHeadMsg(sb.toString()).toString();
		}
		return null;
	}
	
	/**
	 * 取所有合约最后行情数据的全量压缩数据
	 * 
	 * @return 各合约的全量压缩消息子列表
	 * @throws Exception
	 */
	public static ArrayList<String> getAllProdCodeFullZipBuff() throws Exception {
		ArrayList<String> al = new ArrayList<String>();
		// Only stored instruments are visited, and null or empty results are skipped.
		Iterator<String> iter = QuotationZip.htLastInstQuotation.keySet().iterator();
		String sInstID, sZipBuff;
		while( iter.hasNext() ) {
			sInstID = iter.next();
			sZipBuff = getFullZipBuff(sInstID);
			if ( sZipBuff != null && sZipBuff.length() > 0 )
				al.add(sZipBuff);
		}
		return al;
	}
	
	/** 拼接消息格式 **/
	private static void spellMsg(StringBuffer sb, String sKey, String sValue) {
		// Only the first call adds the leading '#': spellMsg("a","1") then spellMsg("b","2") gives
		// '#a=1#b=2#'.
		if (sb.length() <= 0) sb.append('#');
		sb.append(sKey);
		sb.append('=');
		sb.append(sValue);
		sb.append('#');
	}
	
//---------------------查看行情快照信息--------------------------
	
	/**
	 * 检查深度行情是否有发生变化（超过全量发送间隔未曾发送过，也可以发送）
	 * 
	 * @param sApiName	当前行情指令
	 * @param sSrcMsg	消息子源文档
	 * @return true - 深度行情发生变化或超过全量发送间隔未曾发送过，false - 未发生变化
	 */
	public static boolean checkDeliQuotationChange(String sApiName, String sSrcMsg) throws Exception {
		BcMsgDeliQuotation newQuo = new BcMsgDeliQuotation();
		// Depth quotes are parsed whole from the message, with no merge onto the previous quote.
		newQuo.Parse(sSrcMsg);
		// 取最后一次保存的行情数据，如不存在，则新生成一个
		BcMsgDeliQuotation lastQuo = htLastDeliQuotation.get(newQuo.instID);
		if (lastQuo == null ) lastQuo = new BcMsgDeliQuotation();
		
		// The new quote replaces the stored one before the comparison; the old one is kept only in
		// lastQuo.
		htLastDeliQuotation.put(newQuo.instID, newQuo);
		
		Long lastTime = htLastSendTimeDeliQuo.get(newQuo.instID);
		if (lastTime == null) lastTime = 0l;
		Long currTime = System.currentTimeMillis();	// 取当前时间
		// The result is true if a field changed or the full-send interval has elapsed.
		boolean bIsChange = lastQuo.checkChange(newQuo);
		// 距上次发送超过全量发送间隔，虽未变化也发送
		if ( (currTime - lastTime) > mSendFullQuoInvTime*1000 ) 
			bIsChange = true;
		
		// 如果发送过就更新发送时间
		if (bIsChange) htLastSendTimeDeliQuo.put(newQuo.instID, currTime);
		return bIsChange;
	}
	
	/**
	 * 获取是否发送压缩格式行情
	 * 
	 * @return true - 发送压缩格式行情，false - 不发送压缩格式行情
	 */
	public static boolean isSendZipQuotation() {
		// Read once from config when the class loads, defaulting to true.
		return mIsSendZipQuotation;
	}
}
