/*
 * Holds an instrument's depth quote, made of its ID and four lot sizes, and tells whether another
 * depth quote differs from it.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

/**
 * 组织行情消息对象(深度行情)
 */
public class BcMsgDeliQuotation extends BcMsgBase {
	
	/** 合约ID **/
	public String instID = "";
	
	/** 买一量 **/
	public int bidLot = 0;
	
	/** 卖一量 **/
	public int askLot = 0;
	
	/** 买二量 **/
	public int midBidLot = 0;
	
	/** 卖二量 **/
	public int midAskLot = 0;
	
	/**
	 * 比较是否发生变化
	 * 
	 * @param newQuo	新的深度行情
	 * @return true - 发生变化，false - 未发生变化
	 */
	public boolean checkChange(BcMsgDeliQuotation newQuo) {
		// Stops at the first difference; a blank default quote has instID "", so a parsed quote
		// with an ID always counts as changed.
		if (!instID.equals(newQuo.instID)) return true;
		else if (bidLot != newQuo.bidLot) return true;
		else if (askLot != newQuo.askLot) return true;
		else if (midBidLot != newQuo.midBidLot) return true;
		else if (midAskLot != newQuo.midAskLot) return true;
		// Returned only when all five fields are equal.
		return false;
	}
}
