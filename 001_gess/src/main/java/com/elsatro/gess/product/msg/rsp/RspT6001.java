package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 查询T6001-用户查询条件
 *
 * 文件名称: RspT6001.java
 */
public class RspT6001 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 查询配置编号
	 */
	public String query_id = "";
		
	/**
	 * 查询配置名称
	 */
	public String query_name = "";
		
	/**
	 * 查询条件总数
	 */
	public int cell_num = 0;
	
	/**
	 * 查询条件每行布局
	 */
	public int cell_inv_width = 0;
	
	/**
	 * 查询条件每列布局
	 */
	public int cell_inv_height = 0;
		
	/**
	 * 查询条件
	 */
    public ArrayListMsg alm_options = new ArrayListMsg();
    
    /**
     * 用户定制的查询条件英文列表
     */
    public ArrayListMsg alm_field_en_name = new ArrayListMsg();
    
    /**
     * 用户定制的查询条件中文列表
     */
    public ArrayListMsg alm_field_cn_name = new ArrayListMsg();
    
    /**
     * 用户定制结果
     */
    public ArrayListMsg alm_field_width = new ArrayListMsg();
    
    /**
     * 用户定制结果
     */
    public ArrayListMsg alm_field_align = new ArrayListMsg();
    
    /**
     * 用户定制结果
     */
    public ArrayListMsg alm_field_format = new ArrayListMsg();

}
