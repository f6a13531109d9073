package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 报单委托请求报文
 */
public class ReqT6401 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /** 交易所本地报单号 */
    public String gess_local_order_no = "";

    /** 交易所流水 */
    public String gess_serial_no = "";

    /** 自定报单号 */
    public String client_serial_no = "";

    /** 交易账户 */
    public String cust_id = "";

    /** 品种 */
    public String prod_code = "";

    /** 交易所代码 */
    public String exch_code = "";

    /** 委托价格 */
    public double price = 0.0d;

    /** 委托数量 */
    public int volume = 0;

    /** 强制平仓标识 */
    public String is_force_order = "";

}
