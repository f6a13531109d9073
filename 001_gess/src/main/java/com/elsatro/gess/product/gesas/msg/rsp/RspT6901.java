/*
 * Response to a base data request: a success flag and fifteen ArrayListMsg lists covering cities,
 * holidays, contract codes, varieties and substitutes, fee templates, deferral fees, daily
 * interest rates, delivery margin parameters, branch ranges and storage sites. Each list is public
 * and filled on its own, so any of them may stay empty in a given reply.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 基础数据请求应答报文
 * @file RspT6901.java
 */

public class RspT6901 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    /**
     * 城市信息 2n(0-all)
     */
    public ArrayListMsg alm_city_info; 

    /**
     * 假期列表 2n(0-all)
     */
    public ArrayListMsg alm_spec_date; 

    /**
     * 合约代码定义 2n(0-all)
     */
    public ArrayListMsg alm_prod_code_def; 

    /**
     * 品种信息 2n(0-all)
     */
    public ArrayListMsg alm_variety; 

    /**
     * 替代品种信息 2n(0-all)
     */
    public ArrayListMsg alm_variety_substitue; 

    /**
     * 费用模板定义 2n(0-all)
     */
    public ArrayListMsg alm_fare_model_def; 

    /**
     * 品种与费用模板记录 2n(0-all)
     */
    public ArrayListMsg alm_wh_fare_model; 

    /**
     * 递延超期费 2n(0-all)
     */
    public ArrayListMsg alm_defer_over_fee; 

    /**
     * 递延费 2n(0-all)
     */
    public ArrayListMsg alm_defer_fee; 

    /**
     * 人民币日利率 2n(0-all)
     */
    public ArrayListMsg alm_rmb_day_interest_rata; 

    /**
     * 提货保证金参数 2n(0-all)
     */
    public ArrayListMsg alm_take_margin_para; 

    /**
     * 网点区间 2n(0-all)
     */
    public ArrayListMsg alm_branch_interval; 

	/**
	 * 黄金库区信息
	 */        
	public ArrayListMsg alm_stor_info; 

	/**
	 * 仓库城市信息
	 */        
	public ArrayListMsg alm_stor_city_info; 
	
    /**
     * 费用模板 2n(0-all)
     */
    public ArrayListMsg alm_fare_model_detail; 

    /** 
     * 基础数据请求应答报文
     */
    public RspT6901()
    {
        oper_flag  = 0;
        // Every list is created empty, so a reply that covers only some categories still holds a
        // non-null object for each one, and readers can iterate all fifteen without null checks.
        alm_city_info = new ArrayListMsg();
        alm_spec_date = new ArrayListMsg();
        alm_prod_code_def = new ArrayListMsg();
        alm_variety = new ArrayListMsg();
        alm_variety_substitue = new ArrayListMsg();
        alm_fare_model_def = new ArrayListMsg();
        alm_wh_fare_model = new ArrayListMsg();
        alm_defer_over_fee = new ArrayListMsg();
        alm_defer_fee = new ArrayListMsg();
        alm_rmb_day_interest_rata = new ArrayListMsg();
        alm_take_margin_para = new ArrayListMsg();
        alm_branch_interval = new ArrayListMsg();
        // The two storage lists have no count note in their field documentation, unlike the
        // others, but they are created the same way.
        alm_stor_info = new ArrayListMsg();
        alm_stor_city_info = new ArrayListMsg();  
        alm_fare_model_detail = new ArrayListMsg();  
    }        	
}
