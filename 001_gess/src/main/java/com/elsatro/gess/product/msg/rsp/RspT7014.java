package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T7014-获取登录信息
 *
 * 文件名称: RspT7014.java
 */
public class RspT7014 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 提供数据的数据提供者编号
	 */
	public String liqu_id = "";
	
	/**
	 * 数据提供者名称
	 */
	public String liqu_name = "";
	
	/**
	 * 数据提供者说明
	 */
	public String liqu_desc = "";
	
	/**
	 * 当前系统状态
	 */
	public String liqu_stat = "";
	
	/**
	 * 登录信息，部分从该交易所的T8001获取，部分交易所资料表中获取
	 */
	public HashtableMsg htm_result = new HashtableMsg();
	
}
