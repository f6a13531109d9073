package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 提货单录入确认报文
 * @file RspT6503.java
 */

public class RspT6503 extends RspBase {

    /**
     * 操作成功标志 1
     */
    public int oper_flag; 

    /**
     * EISS流水号 12C
     */
    public String gess_local_sheet_no; 

    /**
     * 提货申请单号 12C
     */
    public String sheet_no; 

    /**
     * 客户号 16C
     */
    public String cust_id; 

    /**
     * 所提品种 16C
     */
    public String variety_id; 

    /**
     * 申请数量 15.2
     */
    public String app_amount; 

    /**
     * 提货方式 1C
     */
    public String draw_type; 

    /**
     * 1.自提：0 或 委提：1 3601
     */
    public String self_draw; 

    /**
     * 贸易提货：0 或 关单提货：1 3601
     */
    public String trade_draw; 

    /**
     * 指定提货地 4N
     */
    public String city_code; 

    /**
     * 指定仓库代码 4N
     */
    public String stor_id; 

    /**
     * 提货人 16C
     */
    public String take_man; 

    /**
     * 提货证件类型 16C
     */
    public String cert_type_id; 

    /**
     * 提货证件号码 16C
     */
    public String cert_num; 

    /**
     * 委托备注信息 100C
     */
    public String app_record; 

    /**
     * 提货日期 8N
     */
    public String app_date; 

    /**
     * 提货时间 8N
     */
    public String app_time; 

    /**
     * 申请日期 8N
     */
    public String app_exch_date; 

    /**
     * 提货开始月份 6N
     */
    public String app_start_date; 

    /**
     * 提货截止月份 6N
     */
    public String app_end_date; 

    /**
     * 到期收提货日期 8N
     */
    public String due_take_date; 

    /**
     * 提货申请状态 1C
     */
    public String stat; 

    /**
     * 取消日期 8N
     */
    public String cancel_date; 

    /**
     * 取消时间 8N
     */
    public String cancel_time; 

    /**
     * 取消交易日期 8N
     */
    public String cancel_exch_date; 

    /**
     * 取消备注信息 100C
     */
    public String cancel_record; 

    /**
     * 发送平台标志 1C
     */
    public String send_stat; 

    /**
     * 是否收取提货保证金 1C
     */
    public String take_margin; 

    /**
     * 是否允许他人代提 1C
     */
    public String is_other_take; 

    /**
     * 承兑标识 1C
     */
    public String take_affirm; 

    /**
     * 响应代码 20C
     */
    public String rsp_code; 

    /**
     * 响应信息 50C
     */
    public String rsp_msg; 
    
	/**
	 * Every String starts empty and oper_flag starts at 0, so no field is null after construction.
	 * Quantities such as app_amount are text, not numbers.
	 */
	public RspT6503()
    {
    	oper_flag 			= 0;
    	gess_local_sheet_no 			= "";
    	sheet_no 			= "";
    	cust_id 			= "";
    	variety_id 			= "";
    	app_amount			= "";
    	draw_type 			= "";
    	self_draw 			= "";
    	trade_draw 			= "";
    	// city_code and stor_id are 4N but stored as strings, so a value like 0012 keeps its
    	// leading zeros.
    	city_code 			= "";
    	stor_id 			= "";
    	take_man 			= "";
    	cert_type_id 		= "";
    	cert_num 			= "";
    	app_record 			= "";
    	// app_date and app_time hold the take-delivery moment. app_exch_date holds the application
    	// date.
    	app_date 			= "";
    	app_time 			= "";
    	app_exch_date 		= "";
    	// The start and end fields are 6N months, unlike the 8N dates around them.
    	app_start_date 		= "";
    	app_end_date 		= "";
    	due_take_date 		= "";
    	stat 				= "";
    	// The cancel_ fields mirror the app_ date, time and exchange-date fields for the
    	// cancellation.
    	cancel_date     	= "";
    	cancel_time 		= "";
    	cancel_exch_date 	= "";
    	cancel_record 		= "";
    	send_stat 			= "";
    	take_margin 		= "";
    	is_other_take 		= "";
    		
		// These three fields are set after the blank line but, like the rest, start empty.
		take_affirm			= "";
		rsp_code			= "";
		rsp_msg				= "";
    }          
}
