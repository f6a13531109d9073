package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 开户申请－个人 交易类型：2012
 */
public class RspT2012 extends RspBase {

	/** 操作标志 */
	public int oper_flag;

    /** 客户账号 */
    public String acct_no = "";

    /** 客户代码 */
    public String cust_id = "";

    /** 账户类型 */
    public String acct_type = "";

    /** OCMA标识  0-非OCMA 1-个人OCMA 2-机构OCMA */
    public String ocma_flag = "";

    /** 银行代码 */
    public String bank_no = "";

    /** 银行账号 */
    public String account_no = "";

    /** 客户简称 */
    public String cust_abbr = "";

    /** 客户姓名 */
    public String cust_name = "";

    /** 证件类型 */
    public String cert_type_id = "";

    /** 证件号码 */
    public String cert_num = "";

    /** 客户状态 */
    public String acct_stat = "";

    /** 开户渠道 */
    public String open_channel = "";

    /** 地区 */
    public String area_code = "";

    /** 企业性质 */
    public String corp_prop_id = "";

    /** 营销机构 */
    public String corp_code = "";

    /** 客户类型 */
    public String org_type = "";

    /** 联系人 */
    public String contacter = "";

    /** 联系电话 */
    public String tel = "";

    /** 通信地址 */
    public String addr = "";

    /** 所在单位 */
    public String position = "";

    /** 传真号码 */
    public String fax = "";

    /** 邮政编码 */
    public String zipcode = "";

    /** 注册资本 */
    public String reg_capital = "";

    /** 国税登记号 */
    public String tax_no = "";

    /** 法人代表或负责人 */
    public String exec_name = "";


    /** 法人代表职务 */
    public String exec_posi = "";

    /** 法人代表性别 */
    public String exec_sex = "";

    /** 法人代表电话 */
    public String exec_tel = "";

    /** 法人代表证件类型 */
    public String exec_cert_type_id = "";

    /** 法人代表证件号 */
    public String exec_cert_num = "";

    /** 法人代表传真 */
    public String exec_fax = "";

    /** 质权人标志 */
    public String pawnee_flag = "";

    /** 是否增值税 */
    public String is_val_added_taxplayer = "";

    /** 纳税人联系地址 */
    public String taxplayer_address = "";

    /** 纳税人开户电话 */
    public String taxpayer_telephone = "";

    /** 纳税人开户行代码 */
    public String taxpayer_bankcode = "";

    /** 纳税人开户行 */
    public String taxpayer_bankinfo = "";

    /** 开票人联系账号 */
    public String taxpayer_account_id = "";

    /** 备注 */
    public String memo = "";

    /** B股费率模板 */
    public String b_fare_model_id = "";

    /** M股费率模板 */
    public String m_fare_model_id = "";

    /** 交易机构编号 */
    public String branch_id = "";

    /** 验证返回信息 */
    public String trans_check_info = "";
    
    /** 手机号码 */
    public String mobile_phone = "";

    /** 电子邮箱 */
    public String email = "";

    /** 客户类型，对象:ArrayListMsg<String> */
    public ArrayListMsg alm_cust_type_id = new ArrayListMsg();

    /** 客户经纪人 对象:ArrayListMsg<String> */
    public ArrayListMsg alm_broker_list = new ArrayListMsg();

    /** 接卡人信息 对象:ArrayListMsg<String> */
    public ArrayListMsg alm_takeman_info = new ArrayListMsg();

    /** 申请日期 */
    public String o_date = "";
}
