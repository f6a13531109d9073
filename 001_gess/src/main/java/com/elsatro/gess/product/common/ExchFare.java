/*
 * Carries the exchange and broker parts of a trading fee plus the traded volume, and totals them
 * with two-decimal rounding. The totalling methods overwrite both fee fields with their rounded
 * values.
 */
package com.elsatro.gess.product.common;

import java.math.BigDecimal;

/**
 * <p>Title: 交易费用计算结果定义
 * 交易所费用和经纪商费用独立定义
 */

public class ExchFare {

	//交易所费用
	public BigDecimal bd_bourse_fare;
	//经纪商费用
	public BigDecimal bd_member_fare;
	// 成交量
	public BigDecimal bd_volume;
	
	public ExchFare() {
		bd_bourse_fare = BigDecimal.ZERO;
		bd_member_fare = BigDecimal.ZERO;
		bd_volume = BigDecimal.ZERO;

	}
	
	/**
	 * Each part is rounded half-up to two decimals before adding. For example, 1.005 plus 2.004
	 * becomes 1.01 plus 2.00, giving 3.01.
	 */
	public BigDecimal sum() {
		bd_bourse_fare = bd_bourse_fare.setScale(2,BigDecimal.ROUND_HALF_UP);
		bd_member_fare = bd_member_fare.setScale(2,BigDecimal.ROUND_HALF_UP);
		return bd_bourse_fare.add(bd_member_fare);
	}
	
	// 计算得到按成交量取整后的费用
	public BigDecimal sumSingle() {
		bd_bourse_fare = bd_bourse_fare.setScale(2,BigDecimal.ROUND_HALF_UP);
		bd_member_fare = bd_member_fare.setScale(2,BigDecimal.ROUND_HALF_UP);
		
		BigDecimal bd_sum = bd_bourse_fare.add(bd_member_fare);
		
		// Worked example: a total of 10.01 over volume 3 gives 3.3366..., which rounds up to 3.34.
		// Multiplied back by 3, that returns 10.02, so the total divides evenly per unit. A zero
		// or negative volume skips this step and returns the plain rounded total.
		if(bd_volume.signum() > 0) {
			// 除以成交量（向上取两位小数）再乘以成交量
			bd_sum = bd_sum.divide(bd_volume, 2, BigDecimal.ROUND_UP).multiply(bd_volume);    
		}
		
		return bd_sum;
	}
	
	/**
	 * Rounds only the printed copies and leaves the fields unchanged. Volume is not included in
	 * the output.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
	    sb.append("bd_bourse_fare=");
	    sb.append(bd_bourse_fare.setScale(2,BigDecimal.ROUND_HALF_UP));
	    sb.append(";bd_member_fare=");
	    sb.append(bd_member_fare.setScale(2,BigDecimal.ROUND_HALF_UP));
	    return new String(sb);
	}
}
