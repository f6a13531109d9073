package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 费率设置 交易类型：2040
 */
public class RspT2040 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** B股费率列表 */
    public ArrayListMsg alm_b_fare_list = new ArrayListMsg();
    
    /** M股费率列表 */
    public ArrayListMsg alm_m_fare_list = new ArrayListMsg();

}
