package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 个人户客户信息维护报文
 */
public class ReqT6203 extends ReqBase {

    /**
     * Operation flag selecting the maintenance action for a personal account.
     */
    public int oper_flag = 0;

    /** 交易账户 */
    public String cust_id = "";

    /** 账号类型 */
    public String acct_type = "";

    /** 银行账号 */
    public String bank_no = "";

    /** 第三方账号 */
    public String account_no = "";

    /** 客户简称 */
    public String cust_abbr = "";
    /** 客户名称 */
    public String cust_name = "";

    /** 证件类型 */
    public String cert_type_id = "";

    /** 证件号码 */
    public String cert_num = "";

    /** 开户状态 */
    public String acct_stat = "";

    /** 交易分部 */
    public String gess_branch_id = "";

    /** 用户等级 */
    public String gess_grade_id = "";

    /** 客户类型 */
    public String gess_cust_type_id = "";

    /** 交易员id */
    public String gess_broker_id = "";

    /** 交易密码 */
    public String exch_pwd = "";

    /** 资金密码 */
    public String fund_pwd = "";

    /** 通讯检验信息 */
    public String trans_check_info = "";

    /** 开户途径 */
    public String open_channel = "";

    /** 所在地区 */
    public String area_code = "";

    /** 电话 */
    public String mobile_phone = "";
    /** 固定电话 */
    public String tel = "";

    /** 联系地址 */
    public String addr = "";

    /** 传 真 */
    public String fax = "";

    /** 邮政编码 */
    public String zipcode = "";

    /** E_mail */
    public String email = "";

    /** 备注 */
    public String memo = "";
}
