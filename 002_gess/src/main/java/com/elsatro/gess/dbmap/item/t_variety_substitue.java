package com.elsatro.gess.dbmap.item;

/**
 * 品种替代关系表
 *
 */
public class t_variety_substitue extends TabItemBase
{
    /**
     * The sequence number orders the substitute varieties within one product.
     */
    public String prod_code = "";//产品代码
    public int seq_no = 0;//序号
    public String variety_id = "";//替代品种代码
    public double diff_amt = 0;//差价
    
}
