/*
 * Request to publish a system notice, carrying its number, its title and a start and end date.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 系统公告发布请求报文
 */
public class ReqT6801 extends ReqBase {

    /**
     * The operation flag defaults to 0, as it does in the other request messages.
     */
    public int oper_flag = 0;

    /** 公告编号 */
    public String seq_no = "";

    /** 公告标题 */
    public String title = "";

    /** 开始时间 */
    public String s_exch_date = "";

    /** 结束时间 */
    public String e_exch_date = "";

}
