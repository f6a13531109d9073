package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Request to download a settlement file. It uses String fields, with exch_date written as
 * yyyyMMdd.
 */
public class GsidsTReqLiquFileDown extends GsidsTraderBase {
	public String b_host_ip;		//varchar(16): ip地址
	public int b_host_port;			//int: 端口号
	public String exch_date;		//char(8): 日期 -- yyyyMMdd
	public String member_id;		//char(6): 会员代码
	public String url;				//varchar(100): url清算文件路径
	
	/**
	 * Starts every String as empty and the port as zero.
	 */
	public GsidsTReqLiquFileDown() {
		b_host_ip = "";
		b_host_port = 0;
		exch_date = "";
		member_id = "";
		url = "";
	}
}
