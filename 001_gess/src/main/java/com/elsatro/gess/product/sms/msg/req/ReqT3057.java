package com.elsatro.gess.product.sms.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 处理超时用邮件发送数据库
 * <p>
 * <b>字段一览</b>
 * </p>
 * <ul>
 * <li>{@link #oper_flag}
 * <li>{@link #exch_date}
 * </ul>
 */
public class ReqT3057 extends ReqBase {

	/** 操作类型
	 * <ul>
	 * <li>3. 查询
	 * <li>5. 分控邮件发送
	 * </ul>
	 */
	public int oper_flag;
	
	/**
	 * 交易日期
	 */
	public String exch_date;
	
}
