package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * Account opening or maintenance request; base_margin applies only to market-maker accounts as the
 * field comment says.
 */
public class ReqT6201 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /** 交易账号 */
    public String cust_id = "";

    /** 账号类型 */
    public String acct_type = "";

    /** 账户维护标志 */
    public String ocma_flag = "";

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

    /** 企业产权 */
    public String corp_prop_id = "";

    /** 企业类型 */
    public String corp_code = "";

    /** 机构类别 */
    public String org_type = "";

    /** 联 系 人 */
    public String contacter = "";

    /** 手机号码 */
    public String mobile_phone = "";

    /** 联系电话 */
    public String tel = "";

    /** 联系地址 */
    public String addr = "";

    /** 职 位 */
    public String position = "";

    /** 传 真 */
    public String fax = "";

    /** 邮政编码 */
    public String zipcode = "";

    /** E_mail */
    public String email = "";

    /** 注册资本 */
    public String reg_capital = "";

    /** 税务登记证号 */
    public String tax_no = "";

    /** 法 人 */
    public String exec_name = "";

    /** 职 位 */
    public String exec_posi = "";

    /** 法人性别 */
    public String exec_sex = "";

    /** 法人电话 */
    public String exec_tel = "" ;

    /** 法人证件类别 */
    public String exec_cert_type_id = "";

    /** 法人证件号码 */
    public String exec_cert_num = "";

    /** 法人传真 */
    public String exec_fax = "";

    /** 质押客户标志 0否 1是 */
    public String pawnee_flag = "";

    /** 纳税人识别号 */
    public String taxpayer_identifier = "";

    /** 是否一般纳税人0-否; 1-是 */
    public String is_val_added_taxplayer = "";

    /** 地址电话 */
    public String taxplayer_address = "";

    /** 电话 */
    public String taxpayer_telephone = "";

    /** 开户银行 */
    public String taxpayer_bankcode = "";

    /** 开户信息 */
    public String taxpayer_bankinfo = "";

    /** 帐号 */
    public String taxpayer_account_id = "";

    /** 摘要 */
    public String memo = "";

    /** 基础保证金,注意：这是造市商开户用的，和别的账户类型不通用 **/
    public double base_margin = 0;

    /** 取货人相关信息 */
    public ArrayListMsg alm_takeman_info = new ArrayListMsg();
}
