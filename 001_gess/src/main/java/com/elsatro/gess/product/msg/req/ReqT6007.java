/*
 * Request message holding an operation flag and a field list, both public and set by callers.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:查询多级数据结构
 * </P>
 * 
 */
public class ReqT6007 extends ReqBase
{
	public int oper_flag = 0;// 操作标识
	public ArrayListMsg alm_ds_list = new ArrayListMsg();// 字段数组

}
