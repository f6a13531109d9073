/*
 * Query body carrying only trader and member identifiers, both defaulting to empty strings.
 */
package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 银期转账业务申报信息查询命令0x00000021
 * 
 */
public class Gsids0x00000021 extends Gsids0x00000000 {
	
	public String traderID = "";
	
	public String memberID = "";

}
