package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 预约提货请求报文
 */
public class ReqT6501 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /** 交易所编号 */
    public String gess_local_sheet_no = "";

    /** 交易账户 */
    public String cust_id = "";

    /** 品种 */
    public String variety_id = "";

    /** 提货重量 */
    public String app_amount = "";

    /** 提货城市 */
    public String city_code = "";

    /** 提货仓库 */
    public String stor_id = "";

    /** 取货人 */
    public String take_man = "";

    /** 证件类型 */
    public String cert_type_id = "";

    /** 证件号码 */
    public String cert_num = "";

    /** 预约提货密码 */
    public String app_pwd = "";

    /** 客户留言 */
    public String app_record = "";

    /** 预约提货日期 */
    public String take_date = "";

}
