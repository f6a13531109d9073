/*
 * Request to synchronize parameter tables for one branch, with a separate string flag for each
 * table.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 参数信息同步请求报文
 */
public class ReqT6901 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /**
     * Each flag below is named after a parameter table and starts as the string "0", unlike
     * branch_id, which starts empty.
     */
    public String city_info = "0";

    public String spec_date = "0";

    public String prod_code_def = "0";

    public String variety = "0";

    public String variety_substitue = "0";

    public String fare_model_def = "0";

    public String wh_fare_model = "0";

    public String defer_over_fee = "0";

    public String defer_fee = "0";

    public String rmb_day_interest_data = "0";

    public String take_margin_para = "0";

    public String branch_fare_interval = "0";

    public String stor_info = "0";

    /** 分部代码 */
    public String branch_id = "";

}
