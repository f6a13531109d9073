package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 资金查询 交易类型：3010
 */
public class RspT3010 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 流水号 */
    public String serial_no = "";

    /** 交易客户号 */
    public String  acct_no = "";

    /** 客户代码 */
    public String cust_id = "";

    /** 客户简称 */
    public String cust_abbr = "";

    /** 账户状态 */
    public String acct_stat = "";

    /** 开户人名字 */
    public String exec_name = "";

    /** 开户人证件号码 */
    public String exec_cert_num = "";

    /** 当前余额 */
    public double curr_bal = 0.0;

    /** 当前可取 */
    public double can_get_cash = 0.0;

    /** 当前可用 */
    public double can_use_cash = 0.0;

    /** 客户类型列表，对象为ArrayListMsg<String> */
    public ArrayListMsg alm_custtype_list = new ArrayListMsg();
}
