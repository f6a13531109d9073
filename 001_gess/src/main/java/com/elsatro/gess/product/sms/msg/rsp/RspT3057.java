package com.elsatro.gess.product.sms.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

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
public class RspT3057 extends RspBase {
   
    /**
	 * 操作类型:
	 * <ul>
	 * <li>1. 查询
	 * <li>5. 分控邮件创建成功
	 * <li>6. 分控邮件创建失败
	 * </ul>
	 */
	public int oper_flag = 1;
	
	/**
	 * 交易日期
	 */
	public String exch_date;
}
