package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2021 account creation; oper_flag 0 adds an account.
 */
public class ReqT2021 extends ReqBase {
    public int oper_flag = 0 ;                  // 操作标志 0=增加账户
    
    public String acct_type = "" ;  // 账户类型 1=非正常结算账户 2=entrust pending deliver account
    public String acct_no = "" ;    // 账户代码
    public String ocma_flag = "" ;  // 标志
    public String bank_no = "" ;    // 所属银行
    public String cust_abbr = "" ;  // 客户名称简称
    public String cust_name = "" ;  // 名称
    
    public String broker_id = "" ;  // 中介所（或会员号）
    /**
     * Starts as an empty list, not null.
     */
    public ArrayListMsg alm_cust_type_id = new ArrayListMsg() ;  // 客户类别代码   
    
    public String cert_type_id = "" ;  // 证件类型
    public String cert_num = "" ;      // 证件号码
    public String area_code = "" ;  // 归属地
    public String trans_check_info = "" ;  // 转账验证信息
    
    public String corp_prop_id = "" ; // 企业性质代码
    public String corp_code = "" ; // 企业代码
    public String contacter = "" ;  // 联系人
    public String tel = "" ;   // 联系电话
    public String addr = "" ; // 联系地址 
    /**
     * The field name says position, but its comment describes it as email.
     */
    public String position = "" ; // 邮箱
    public String fax = "" ;  // 传真
    public String zipcode = "" ; // 邮编
    public String reg_capital = "" ; // 注册资本
    public String tax_no = "" ; // 国税登记码
    public String exec_name = "" ; // 执行人
    public String exec_posi = "" ; // 岗位
    public String exec_sex = "" ; // 性别
    public String exec_tel = "" ;  // 执行人联系电话
    public String exec_cert_type_id = "" ;  // 执行人证件类型
    public String exec_cert_num = "" ;  // 执行人证件号码
    public String exec_fax = "" ;  // 执行人传真
    public String memo = "" ; // 备注   
}
