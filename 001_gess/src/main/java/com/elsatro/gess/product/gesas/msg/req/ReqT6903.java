package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 设置客户等级请求报文
 */
public class ReqT6903 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /** 用户等级ID */
    public String grade_id = "";

    /** 用户等级名称 */
    public String grade_name = "";

    /** 用户等级描述 */
    public String grade_desc = "";

    /** 主用银行账号 */
    public String bank_no = "";

    /** 所属分部ID */
    public String gess_branch_id = "";

    /** 账户类型 */
    public String acct_type = "";

    /** 可否使用减免手续费政策 0代表不可,1代表可用 */
    public String sub_can_use = "";

    /** 是否是快捷用户 */
    public String is_fast = "";

    /** 自定义费率ID */
    public String b_fare_model_id = "";

    /** 减免佣金定义中的费率ID */
    public String m_fare_model_id = "";

    /** 分行等级 */
    public String host_grade_id_s = "";
}
