/*
 * Instrument state control record: a char state, an 8-byte start time and an 8-byte instrument
 * code.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTSpotInstStateControl extends GsidsTraderBase{
	   /**
	    * 状态
	    */
	   public    char  state;
	   /**
	    * 开始时间
	    */
	   public    byte[]  startTime = new byte[8];
	   /**
	    * 品种代码
	    */
	   public    byte[]  instID   = new byte[8];


};
