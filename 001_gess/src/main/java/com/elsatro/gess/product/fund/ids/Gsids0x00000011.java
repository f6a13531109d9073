/*
 * Plain request body of six public String fields, each starting as an empty string rather than
 * null.
 */
package com.elsatro.gess.product.fund.ids;

import com.elsatro.gess.product.gsi.storfund.ids.Gsids0x00000000;

/**
 * 申请应急链接账号请求命令0x00000011
 * 
 */
public class Gsids0x00000011 extends Gsids0x00000000 {

	public String traderID = "";

	public String memberID = "";

	public String password = "";

	public String ipAddress = "";

	public String localOrderNo = "";

	public String machineID = "";
}
