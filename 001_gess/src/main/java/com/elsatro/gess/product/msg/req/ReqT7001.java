package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:下载输入请求
 * </P>
 * 
 */
public class ReqT7001 extends ReqBase
{
	/**
	 * The three yes/no flags are strings that default to empty text.
	 */
	public int oper_flag = 0;// 操作标识
	public String exch_date = "";// 交易日期
	public String is_down = "";// 是否下载
	public String is_import = "";// 是否入库
	public String is_match = "";// 是否对帐

}
