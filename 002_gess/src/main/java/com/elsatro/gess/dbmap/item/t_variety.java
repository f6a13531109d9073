package com.elsatro.gess.dbmap.item;

/**
 * 品种信息表
 *
 */
public class t_variety extends TabItemBase
{
    /**
     * Pickup quantities are doubles and default to zero when the column is absent.
     */
    public String variety_id = "";//品种代码
    public String name = "";//品种名称
    public String abbr = "";//品种简称
    public String variety_type = "";//品种类别
    public double min_pickup = 0;//最小提货数量
    public double pickup_base = 0;//提货基数
    public String weight_unit = "";//重量单位
    public String destroy_flag = "";//销毁标记
    
}
