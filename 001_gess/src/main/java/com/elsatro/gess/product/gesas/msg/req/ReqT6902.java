/*
 * Request to set a fare model: its id, name, type, whether exchange fees are included, its branch,
 * and its list of fare entries.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 费率模型信息设置
 */
public class ReqT6902 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /** 自定义费率id/费率组ID */
    public String fare_model_id = "";

    /** 模型名称 */
    public String fare_model_name = "";

    /** 模型类别 */
    public String fare_model_type = "";

    /** 是否包含上缴交易所费用 */
    public String contain_bourse = "";

    /** 交易分部 */
    public String gess_branch_id = "";

    /**
     * The fare entries of the model, held as an ArrayListMsg.
     */
    public ArrayListMsg alm_fare_info_list = new ArrayListMsg();
}
