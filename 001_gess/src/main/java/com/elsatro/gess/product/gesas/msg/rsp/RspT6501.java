package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 实物提货查询应答报文
 * @file RspT6501.java
 */

public class RspT6501 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    /**
     * GESS流水号 16C
     */
    public String gess_local_sheet_no; 

    /**
     * 提货流水号 12C
     */
    public String sheet_no; 

    /**
     * 客户号 16C
     */
    public String cust_id; 

    /**
     * 发送平台标志 1C
     */
    public String send_stat; 

    /**
     * 提货申请状态 1C
     */
    public String stat; 

    /**
     * 是否收取提货保证金 1bit
     */
    public String take_margin; 

    /**
     * 是否允许他人代提 1bit
     */
    public String is_other_take; 

    /**
     * 提货开始月份 6N
     */
    public String app_start_date; 

    /**
     * 提货截止月份 6N
     */
    public String app_end_date; 

    /**
     * 所提品种 16C
     */
    public String variety_id; 

    /**
     * 提货申请数量 15.2
     */
    public String app_amount; 

    /**
     * 提货方式 1C
     */
    public String draw_type; 

    /**
     * 自提：0 委提：1 3601
     */
    public String self_draw; 

    /**
     * 贸易提货：0 关单提货：1 3601
     */
    public String trade_draw; 
    
    /**
     * Every String starts empty and oper_flag starts at 0, so no field is null after construction.
     */
    public RspT6501()
    {
        oper_flag       = 0;
        gess_local_sheet_no = "";
        sheet_no    = "";
        cust_id         = "";
        send_stat   = "";
        stat                = "";
        // take_margin and is_other_take are described as 1bit but are stored as strings, so they
        // start empty.
        take_margin     = "";
        is_other_take   = "";
        // app_start_date and app_end_date are 6N months, not 8-digit dates.
        app_start_date  = "";
        app_end_date    = "";
        variety_id      = "";
        app_amount     = "";
        draw_type   = "";	
        self_draw   = "";
        trade_draw  = "";
    }        	    
}
