package com.elsatro.gess.dbmap.item;

/**
 * 费率设置明细表
 *
 */
public class t_wh_fare_model_detail extends TabItemBase
{
    public String fare_model_id = "";//费率模式代码
    public String stor_id = "";//仓库代码
    public String variety_id = "";//品种代码
    public String fare_type_id = "";//费用类型
    public String fare_mode = "";//费用模式
    /**
     * Kept as a string defaulting to "0", so callers parse it before arithmetic.
     */
    public String fare_value = "0";//费用数值
    
}
