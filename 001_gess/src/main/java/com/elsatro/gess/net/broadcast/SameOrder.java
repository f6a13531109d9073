/*
 * Groups everything seen for one order number: the latest order report, the match reports keyed by
 * string, and the exchange response time. toString reports how many matches there are, not their
 * contents.
 */
package com.elsatro.gess.net.broadcast;

import java.util.HashMap;

/**
 * 相同单号报单的委托回报、成交回报和交易所响应时间
 */
public class SameOrder {
	/**
	 * 交易所响应时间
	 */
	public String sRspBourseExchTime = "";
	
	/**
	 * 最新报单委托回报
	 */
	public CbMsg newOrderMsg = null;
	
	/**
	 * 成交回报集合
	 */
	public HashMap<String,CbMsg> mapRtnMatch = new HashMap<String, CbMsg>() ;	

	 /**
     * 最新报单回报=[],成交数量=[],交易所响应时间=[]
     */
    @Override
    public String toString() {
        // The size counts distinct keys, so a repeated key counts only once.
        return "最新报单回报=[" + newOrderMsg + "],成交数量=["
                + mapRtnMatch.size() + "],交易所响应时间=["
                + sRspBourseExchTime + "]";
    }
}
