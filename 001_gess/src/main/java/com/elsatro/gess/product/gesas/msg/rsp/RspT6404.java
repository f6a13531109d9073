package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 委托查询应答报文
 * @file RspT6404.java
 */

public class RspT6404 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    /**
     * 委托查询归档业务需要的内部委托号 16C
     */
    public String order_no; 

    /**
     * 客户委托号 12C
     */
    public String client_serial_no; 

    /**
     * 本地委托号 16C
     */
    public String gess_local_order_no; 

    /**
     * GESS流水号 16C
     */
    public String gess_serial_no; 

    /**
     * 客户账号 16C
     */
    public String cust_id; 

    /**
     * 交易所代码 2C
     */
    public String exch_code; 

    /**
     * 交易所市场代码 2C
     */
    public String market_id; 

    /**
     * 品种代码 16C
     */
    public String prod_code; 

    /**
     * 委托价格 15.2
     */
    public String entr_price; 

    /**
     * 申报数量 15.2
     */
    public String entr_amount; 

    /**
     * 剩余数量 15.2
     */
    public String remain_amount; 

    /**
     * 开平标志 1C
     */
    public String offset_flag; 

    /**
     * 交割方式 1C
     */
    public String deli_flag; 

    /**
     * BS类型 1C
     */
    public String bs; 

    /**
     * 委托金额 15.2
     */
    public String exch_bal; 

    /**
     * 委托保证金 15.2
     */
    public String froz_margin; 

    /**
     * 委托手续费 15.2
     */
    public String exch_fare; 

//	成交	
	
	/**
	 * 覆盖类型 1	C
	 */
	public  String cov_type;
	
	/**
	 * 对手交易号 16
	 */
	public  String src_match_no;
	
	/**
	 * 原委托合同号 16	C
	 */
	public String origin_order_no; 
	
	/**
	 * 本期次0或协商价位1 1C
	 */
	public String match_type ;
	
	/**
	 * 委托先后方式：1时间优先类/2价格优先类 1C
	 */
	public String order_send_type ;
	
	/**
	 * 委托状态 1C
	 */
	public String entr_stat ;
	
	/**
	 * 撤单标志 1C
	 */
	public String cancel_flag ;
	
	/**
	 * 交易日期 8C
	 */
	public String exch_date;
	
	/**
	 * 委托时间 6C
	 */
	public String accept_time ;
		
	/**
	 * 委托终端类型 1C
	 */
	public String e_term_type;

	/**
	 * 委托网点编号 3C
	 */
	public String e_branch_id;

	/**
	 * 委托柜员号 8C
	 */
	public String e_teller_id;

	/**
	 * 委托客户号 16C
	 */
	public String e_trader_id;

	/**
	 * 委托时间 8C
	 */
	public String e_exch_time;

	/**
	 * 撤单终端类型 1C
	 */
	public String c_term_type;

	/**
	 * 撤单柜员号 8C
	 */
	public String c_teller_id;

	/**
	 * 撤单客户号 16C
	 */
	public String c_trader_id;

	/**
	 * 撤单时间 8C
	 */
	public String c_exch_time;

	/**
	 * 消息返回 50C
	 */
	public String rsp_msg;
    /**
     * Every String starts empty and oper_flag starts at 0, so no field is null after construction.
     */
    public RspT6404()
    {
    	oper_flag 			= 0;
		order_no				= "";
		client_serial_no		= "";
		gess_local_order_no	= "";
		gess_serial_no		= "";
		cust_id				= "";
		exch_code			= "";
		market_id			= "";
		prod_code			= "";
		// Price, amounts, value, margin and fee are strings despite their 15.2 widths, so they
		// start empty, not 0.
		entr_price			= "";
		entr_amount			= "";
		remain_amount		= "";

		offset_flag			= "";
		deli_flag			= "";
		bs					= "";
		exch_bal				= "";
		froz_margin			= "";
		exch_fare			= "";
		// From cov_type onward, the fields belong to the trade section marked above.
		cov_type				= "";
		src_match_no			= "";
		origin_order_no		= "";
		match_type			= "";
		order_send_type		= "";
		entr_stat			= "";
		cancel_flag			= "";
		exch_date			= "";
		// accept_time is 6C, while e_exch_time, also described as the order time, is 8C. The two
		// are set separately.
		accept_time			= "";

		// The e_ fields describe order entry and the c_ fields the cancellation. The c_ group has
		// no branch field.
		e_term_type			= "";
		e_branch_id			= "";
		e_teller_id			= "";
		e_trader_id			= "";
		e_exch_time			= "";

		c_term_type			= "";
		c_teller_id			= "";
		c_trader_id			= "";
		c_exch_time			= "";
		rsp_msg			= "";
    }     
}
