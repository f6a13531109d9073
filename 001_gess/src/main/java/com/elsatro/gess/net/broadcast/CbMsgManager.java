/*
 * Caches broadcast messages in one shared, append-only buffer, alCbMsgBuff, so they can be
 * delivered later. addCbMsg routes each message by its numeric type to a private handler. Messages
 * for the same local_order_no are collapsed through a SameOrder, so only the latest order state
 * stays buffered. Quotation, status and fee-rate messages only overwrite entries in per-key maps
 * and are never buffered. Capital, session-key, system-status and other messages come in through
 * their own public methods. All state is static and shared by every caller, and the static block
 * registers every container with MonitorThread.
 */
package com.elsatro.gess.net.broadcast;

import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTSessionKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存报文管理类
 */
public class CbMsgManager
{ 
	/**
	 * Entries are appended and never removed; a message that is replaced has its slot set to null
	 * instead. This keeps every index already handed out pointing at the same slot until clear(),
	 * so readers must skip null slots.
	 */
	public static ArrayList<CbMsg>								alCbMsgBuff		= new ArrayList<CbMsg>();		// 缓存报文列表
	/**
	 * Holds only the latest message for each "ApiName:instID" key; a newer message replaces the
	 * older one, and none of these messages enter alCbMsgBuff.
	 */
	public static ConcurrentHashMap<String, CbMsg>				htQuotation		= new ConcurrentHashMap<String, CbMsg>();
	public static ConcurrentHashMap<String, CbMsg>				htUpdUpdate		= new ConcurrentHashMap<String, CbMsg>();
	public static ConcurrentHashMap<String, CbMsg>				htUmdUpdate		= new ConcurrentHashMap<String, CbMsg>();
	/**
	 * Keyed by instID alone, without ApiName, unlike the other update maps.
	 */
	public static ConcurrentHashMap<String, CbMsg>				htDFRUpdate		= new ConcurrentHashMap<String, CbMsg>();
	/**
	 * One SameOrder per local_order_no. Its newOrderMsg is the single buffered message that stands
	 * for the order's current state; match messages are kept separately in mapRtnMatch.
	 */
	public static HashMap<String, SameOrder>					htSameOrders	= new HashMap<String, SameOrder>();

	/**
	 * These private maps only detect duplicates for addSecretKey, addAcctCapitalAccess and
	 * addOtherMsg.
	 */
	private static ConcurrentHashMap<String, CbMsg>				htSecretKey		= new ConcurrentHashMap<String, CbMsg>();
	private static ConcurrentHashMap<String,CbMsg>				htCapital		= new ConcurrentHashMap<String,CbMsg>();
	private static ConcurrentHashMap<String,CbMsg>				htOtherMsg		= new ConcurrentHashMap<String,CbMsg>();	

	
	static
	{
		MonitorThread.addCollection("CbMsgManager.alCbMsgBuff",alCbMsgBuff);
		MonitorThread.addMap("CbMsgManager.htSameOrders",htSameOrders);
		MonitorThread.addMap("CbMsgManager.htQuotation",htQuotation);
		MonitorThread.addMap("CbMsgManager.htUpdUpdate",htUpdUpdate);
		MonitorThread.addMap("CbMsgManager.htUmdUpdate",htUmdUpdate);
		MonitorThread.addMap("CbMsgManager.htDFRUpdate",htDFRUpdate);
		MonitorThread.addMap("CbMsgManager.htSecretKey",htSecretKey);
		MonitorThread.addMap("CbMsgManager.htCapital",htCapital);
		MonitorThread.addMap("CbMsgManager.htOtherMsg",htOtherMsg);
	}
	
	
	/**
	 * 将其他线程的消息，先放入此管理类的缓冲区
	 * @param CurrCbMsg 新消息
	 * @return int   返回-1表示没有放入缓冲区，其他则是缓冲区的索引位置。
	 */
	public static int addCbMsg( CbMsg CurrCbMsg )
	{
		// Any exception thrown by a handler is logged together with the source message, and the
		// call returns -1. One example is a non-numeric remainAmount in addRtnOrder.
		try
		{
			// 处理行情消息
			if ( CurrCbMsg.type == 7 )
				return addQuotation(CurrCbMsg);
						
			// 对委托类
			else if ( CurrCbMsg.type == 0 )
				return addReqOrder(CurrCbMsg);
			else if ( CurrCbMsg.type == 2 )
				return addRtnOrder(CurrCbMsg);
			else if ( CurrCbMsg.type == 3 )
				return addRtnMatch(CurrCbMsg);
			else if ( CurrCbMsg.type == 4 )
				return addRtnCancel(CurrCbMsg);
			else if ( CurrCbMsg.type == 10 )
				return addRspQuery(CurrCbMsg);
			else if ( CurrCbMsg.type == 1 )
				return addRspOrder(CurrCbMsg);
			
			// 交易状态和市场状态直接覆盖
			else if ( CurrCbMsg.type == 5 )
				return addUpdateInstStat(CurrCbMsg);
			else if ( CurrCbMsg.type == 6 )
				return addUpdateMarketStat(CurrCbMsg);
			
			else if ( CurrCbMsg.type == 9 )
				return addUpdateDeferFeeRate(CurrCbMsg);
			
			// Any type without a branch above, such as 8, is dropped without being buffered.
			return -1;
		}
		catch( Exception e )
		{
			CommUtil.WriteLog(5, "缓存报文失败："+CurrCbMsg.SrcMsg);
			CommUtil.WriteLog(5, e );
			return -1;
		}
	}
	
	public static void watchCbMsgBuff()
	{
		// Walks the buffer by position and logs each non-null slot with its index, so nulled slots
		// are skipped.
		for( int i = 0; i < alCbMsgBuff.size(); i++ )
		{
			CbMsg cbmsg = alCbMsgBuff.get(i);
			if ( cbmsg != null )
			{
				CommUtil.writeBroadcastLog(2, "alCbMsgBuff["+i+"]:"+alCbMsgBuff.get(i).toString());
			}
		}
	}
	

	/**
	 * Returns -1 because the message only overwrites a map entry and takes no buffer slot; the
	 * three handlers below work the same way.
	 */
	private static int addQuotation(CbMsg CurrCbMsg) throws Exception
	{
		String key = CurrCbMsg.ApiName+":"+MsgUtil.getMsgFieldValue(CurrCbMsg.SrcMsg,"instID");
		htQuotation.put(key,CurrCbMsg);
		return -1;
	}
	
	// 交易状态变更覆盖旧的容器
	private static int addUpdateInstStat(CbMsg CurrCbMsg) throws Exception
	{
		String key = CurrCbMsg.ApiName+":"+MsgUtil.getMsgFieldValue(CurrCbMsg.SrcMsg,"instID");
		htUpdUpdate.put(key,CurrCbMsg);
		return -1;
	}

	// 市场状态变更覆盖旧的容器
	private static int addUpdateMarketStat(CbMsg CurrCbMsg) throws Exception
	{
		String key = CurrCbMsg.ApiName+":"+MsgUtil.getMsgFieldValue(CurrCbMsg.SrcMsg,"marketID");
		htUmdUpdate.put(key,CurrCbMsg);
		return -1;
	}
	
	// 延期费率变更覆盖旧的容器
	private static int addUpdateDeferFeeRate(CbMsg CurrCbMsg) throws Exception
	{
		String key = MsgUtil.getMsgFieldValue(CurrCbMsg.SrcMsg,"instID");
		htDFRUpdate.put(key,CurrCbMsg);
		return -1;
	}

	// 请求报单仅在该委托尚无消息时放入缓冲区
	private static int addReqOrder(CbMsg CurrCbMsg)
	{
		// The SameOrder is created on the first message of any kind for this local_order_no; the
		// other order handlers repeat this step.
		SameOrder so = htSameOrders.get(CurrCbMsg.local_order_no);
		if ( so == null )
		{
			so = new SameOrder();
			htSameOrders.put(CurrCbMsg.local_order_no,so);
		}
		// Only the first request is buffered. Once any message is held for the order, a later
		// request returns -1, so a request that arrives after its response never replaces it.
		if ( so.newOrderMsg == null )
		{
			so.newOrderMsg = CurrCbMsg;
			so.newOrderMsg.index = alCbMsgBuff.size();
			alCbMsgBuff.add(CurrCbMsg);
			return so.newOrderMsg.index;
		}

		return -1;
	}

	// 报单回应覆盖旧的请求报单
	private static int addRspOrder(CbMsg CurrCbMsg)
	{
		SameOrder so = htSameOrders.get(CurrCbMsg.local_order_no);
		if ( so == null )
		{
			so = new SameOrder();
			htSameOrders.put(CurrCbMsg.local_order_no,so);
		}
		
		// Keeps the applyTime of the first message that carries a non-empty one; later messages do
		// not overwrite it.
		if ( so.sRspBourseExchTime==null || so.sRspBourseExchTime.length()<=0 )
		{
			so.sRspBourseExchTime = MsgUtil.getMsgFieldValue(CurrCbMsg.SrcMsg,"applyTime"); 
		}

		// A response fills an empty slot or replaces a held request (type 0). If the held message
		// is a type 2 or 4, the response returns -1.
		if ( so.newOrderMsg==null || so.newOrderMsg.type==0 )
		{
			if ( so.newOrderMsg != null )
			{
				// The old slot is nulled and the old message cleared before the new one is
				// appended. The new index is the buffer size before the add.
				alCbMsgBuff.set(so.newOrderMsg.index,null);
				so.newOrderMsg.clear();
				so.newOrderMsg = null;
			}
			so.newOrderMsg = CurrCbMsg;
			so.newOrderMsg.index = alCbMsgBuff.size();
			alCbMsgBuff.add(so.newOrderMsg);
			return so.newOrderMsg.index;
		}
		return -1;
	}

	// 委托回报处理，覆盖请求报单、报单回应或剩余数量更多的旧委托回报
	private static int addRtnOrder(CbMsg CurrCbMsg) throws Exception
	{
		SameOrder so = htSameOrders.get(CurrCbMsg.local_order_no);
		if ( so == null )
		{
			so = new SameOrder();
			htSameOrders.put(CurrCbMsg.local_order_no,so);
		}
		
		if ( so.sRspBourseExchTime==null || so.sRspBourseExchTime.length()<=0 )
		{
			so.sRspBourseExchTime = MsgUtil.getMsgFieldValue(CurrCbMsg.SrcMsg,"applyTime"); 
		}
		
		// A missing or non-numeric remainAmount throws here, and addCbMsg turns that into -1.
		int remainAmount = Integer.parseInt(MsgUtil.getMsgFieldValue(CurrCbMsg.SrcMsg,"remainAmount"));
		// This starting value is only replaced, and only matters, when the held message is also
		// type 2.
		int lastRemainAmount = 99999999;
		if ( so.newOrderMsg!=null && so.newOrderMsg.type == 2 )
		{
			lastRemainAmount = Integer.parseInt(MsgUtil.getMsgFieldValue(so.newOrderMsg.SrcMsg,"remainAmount"));
		}

		// Between two type-2 messages, the one with less remaining wins. If the held message has
		// 100 and the new one 60, then 100 > 60 and the new one replaces it. If the new one has
		// 100 and the held one 60, the call returns -1. A held cancel (type 4) is never replaced
		// here.
		if ( so.newOrderMsg==null || so.newOrderMsg.type == 0 || so.newOrderMsg.type == 1 || ( so.newOrderMsg.type == 2 && lastRemainAmount > remainAmount ))
		{
			if ( so.newOrderMsg != null )
			{
				alCbMsgBuff.set(so.newOrderMsg.index,null);
				so.newOrderMsg.clear();
				so.newOrderMsg = null;
			}
			so.newOrderMsg = CurrCbMsg;
			so.newOrderMsg.index = alCbMsgBuff.size();
			alCbMsgBuff.add(so.newOrderMsg);
			return so.newOrderMsg.index;
		}
		return -1;
	}
	
	// 处理成交消息
	private static int addRtnMatch(CbMsg CurrCbMsg) throws Exception
	{
		SameOrder so = htSameOrders.get(CurrCbMsg.local_order_no);
		if ( so == null )
		{
			so = new SameOrder();
			htSameOrders.put(CurrCbMsg.local_order_no,so);
		}
		
		// Matches are deduplicated by "orderNo:matchNo" and do not touch newOrderMsg, so every
		// distinct match of an order gets its own buffer slot.
		String orderNo = MsgUtil.getMsgFieldValue(CurrCbMsg.SrcMsg,"orderNo");
		String matchNo = MsgUtil.getMsgFieldValue(CurrCbMsg.SrcMsg,"matchNo");
		String key = orderNo + ":" + matchNo;
		
		CbMsg oldRtnMatch = so.mapRtnMatch.get(key);
		if ( oldRtnMatch == null )
		{
			so.mapRtnMatch.put(key,CurrCbMsg);
			CurrCbMsg.index = alCbMsgBuff.size();
			alCbMsgBuff.add(CurrCbMsg);
			return CurrCbMsg.index;
		}
		
		return -1;
	}
	
	private static int addRtnCancel(CbMsg CurrCbMsg) throws Exception
	{
		String sRspCode = MsgUtil.getMsgFieldValue(CurrCbMsg.SrcMsg,"RspCode");
		// Only a cancel whose RspCode equals RSP000000 is buffered. Any other cancel returns -1
		// without creating a SameOrder.
		if ( "RSP000000".equals(sRspCode) )
		{
			SameOrder so = htSameOrders.get(CurrCbMsg.local_order_no);
			if ( so == null )
			{
				so = new SameOrder();
				htSameOrders.put(CurrCbMsg.local_order_no,so);
			}
			
			// A successful cancel replaces whatever is held for the order except an earlier
			// cancel.
			if ( so.newOrderMsg==null || so.newOrderMsg.type!= 4 )
			{
				if ( so.newOrderMsg != null )
				{
					alCbMsgBuff.set(so.newOrderMsg.index,null);
					so.newOrderMsg.clear();
					so.newOrderMsg = null;
				}
				so.newOrderMsg = CurrCbMsg;
				so.newOrderMsg.index = alCbMsgBuff.size();
				alCbMsgBuff.add(so.newOrderMsg);
				return so.newOrderMsg.index;
			}
		}
		
		return -1;
	}
	
	private static int addRspQuery(CbMsg CurrCbMsg) 
	{

		return -1;
	}
	
	public static int addAcctCapitalAccess( CbMsg CurrCbMsg )
	{		
		int index = -1;
		// Deduplicates by "fund_src_type:serial_no". Only the first message for a key is buffered,
		// and its index is read after the add.
		String fund_src_type = MsgUtil.getMsgFieldValue(CurrCbMsg.SrcMsg,"fund_src_type");
		String serial_no = MsgUtil.getMsgFieldValue(CurrCbMsg.SrcMsg,"serial_no");
		String sKey = fund_src_type + ":" + serial_no;
		
		Object obj = htCapital.get(sKey);
		if ( obj == null )
		{
			alCbMsgBuff.add(CurrCbMsg);
			htCapital.put(sKey,CurrCbMsg);
			index = alCbMsgBuff.size()-1;			
		}
		return index;
	}

	/*************************************************
	 * 名称：addSecretKey
	 * 功能：状态为1时放入缓冲区(已存在则不放入),否则从缓冲区和容器中删除
	 * 返回值：-1表示未存入缓冲区,非负数表示所在的位置
	 ************************************************/
	public static int addSecretKey( CbMsg CurrCbMsg,BcMsgTSessionKey TSessionKey )
	{
		int index = -1;
		// The existing entry is looked up before branching. With oper_flag 1, a new session_id is
		// buffered and a known one is ignored. Any other flag finds the held message's slot by
		// indexOf, nulls it and drops the map entry, returning -1.
		CbMsg tmp = htSecretKey.get(TSessionKey.session_id);
		if ( TSessionKey.oper_flag == 1 )
		{
			if ( tmp == null )
			{
				alCbMsgBuff.add(CurrCbMsg);
				htSecretKey.put(TSessionKey.session_id,CurrCbMsg);
				index = alCbMsgBuff.size()-1;			
			}
		}
		else
		{
			if ( tmp != null )
			{
				int idx = alCbMsgBuff.indexOf(tmp);
				if ( idx != -1 )
					alCbMsgBuff.set(idx,null);
				htSecretKey.remove(TSessionKey.session_id);
			}
		}
		return index;
	}
	
	public static int addSystemStat( CbMsg CurrCbMsg )
	{
		int index = -1;
		
		// Nulls every buffered message whose ApiName matches, whichever handler added it, so only
		// the newest system status per ApiName stays in the buffer.
		for( int i = 0; i < alCbMsgBuff.size(); i++ )
		{
			CbMsg cbmsg = alCbMsgBuff.get(i);
			if ( cbmsg != null && cbmsg.ApiName.equals(CurrCbMsg.ApiName) )
				alCbMsgBuff.set(i,null);
		}
		alCbMsgBuff.add(CurrCbMsg);
		return index;
	}
	
	/*************************************************
	 * 返回值：-1表示未存入缓冲区,否则为存入后的缓冲区大小
	 ************************************************/
	public static int addOtherMsg( CbMsg CurrCbMsg,String sKey,boolean bIsClearOld )
	{
		int index = -1;
		// If a message is already held for sKey and bIsClearOld is false, the new one is rejected.
		// If bIsClearOld is true, the old slot is nulled and the new message takes over the key.
		CbMsg oldCbMsg = htOtherMsg.get(sKey);
		if ( oldCbMsg != null )
		{
			if  ( !bIsClearOld )
				return -1;
			int idx = alCbMsgBuff.indexOf(oldCbMsg);
			alCbMsgBuff.set(idx,null);
		}
		htOtherMsg.put(sKey,CurrCbMsg);
		alCbMsgBuff.add(CurrCbMsg);
		// The returned value is the size after the append, one more than the new slot: with 5
		// entries before, the message lands at 5 and 6 is returned.
		index = alCbMsgBuff.size();
		return index;
	}
		
	public static CbMsg getCbMsg( int index )
	{
		// Out-of-range indexes give null, and so do slots nulled by a later replacement.
		if ( index >= 0 && index < alCbMsgBuff.size())
		{
			return alCbMsgBuff.get(index);
		}
		else
		{
			return null;
		}
	}
	
	public static int getCbMsgBuffSize()
	{
		return alCbMsgBuff.size();
	}
	
	/**
	 * Empties the buffer and five of the maps. htUpdUpdate, htUmdUpdate and htSecretKey keep their
	 * contents.
	 */
	public static void clear()
	{
		alCbMsgBuff.clear();
		htQuotation.clear();
		htDFRUpdate.clear();
		htSameOrders.clear();
		htCapital.clear();
		htOtherMsg.clear();
	}
}
