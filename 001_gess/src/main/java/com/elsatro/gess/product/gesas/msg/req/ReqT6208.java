package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 企业户客户信息维护报文
 *
 */
public class ReqT6208 extends ReqBase {

    /**
     * Operation flag selecting the maintenance action for a corporate account; alm_takeman_info
     * carries the pickup person list.
     */
    public int oper_flag = 0;

    /**
     * 交易账户
     */
    public String cust_id = "";

    /**
     * 客户简称
     */
    public String cust_abbr = "";
    /**
     * 客户名称
     */
    public String cust_name = "";

    /**
     * 所在地区
     */
    public String area_code = "";

    /**
     * 企业产权
     */
    public String corp_prop_id = "";

    /**
     * 企业类型
     */
    public String corp_code = "";

    /**
     * 联 系 人
     */
    public String contacter = "";

    /**
     * 电 话
     */
    public String tel = "";

    /**
     * 地 址
     */
    public String addr = "";

    /**
     * 职 位
     */
    public String position = "";

    /**
     * 传 真
     */
    public String fax = "";

    /**
     * 邮政编码
     */
    public String zipcode = "";

    /**
     * 注册资本
     */
    public String reg_capital = "";

    /**
     * 税务登记号
     */
    public String tax_no = "";

    /**
     * 法 人
     */
    public String exec_name = "";

    /**
     * 职 位
     */
    public String exec_posi = "";

    /**
     * 法人性别
     */
    public String exec_sex = "";

    /**
     * 法人电话
     */
    public String exec_tel = "";

    /**
     * 法人证件类别
     */
    public String exec_cert_type_id = "";

    /**
     * 法人证件号码
     */
    public String exec_cert_num = "";

    /**
     * 法人传真
     */
    public String exec_fax = "";

    /**
     * 摘要
     */
    public String memo = "";

    /**
     * 取货人相关信息
     */
    public ArrayListMsg alm_takeman_info = new ArrayListMsg();
    /**
     * 手机号码
     */
    public String mobile_phone = "";
    /**
     * 邮箱
     */
    public String email = "";

}
