package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2011 account creation; the field comment maps oper_flag 0 to add.
 */
public class ReqT2011 extends ReqBase {
    public int oper_flag = 0 ;   // operator flag: 0 add -> T2013
    // 基本信息
    public String acct_type = "" ;   // account type
    public String ocma_flag = "" ;   // ocma flag
    public String acct_no = "" ;   // account no
    public String cust_id = "" ;   // customer id
    public String bank_no = "" ;   // open bank no
    public String cust_abbr = "" ;   // customer abbr-name
    public String cust_name = "" ;   // customer name
    // 账户信息
    public String b_fare_model_id = "" ;   // bank fare model id
    public String m_fare_model_id = "" ;   // matching fare model id
    public String broker_id = "" ;   // broker id
    public String branch_id = "" ;   // branch id
    public String grade_id = "" ;   // grade id
    /**
     * ArrayListMsg fields start as empty lists, not null, so callers can add entries without
     * creating the list first.
     */
    public ArrayListMsg alm_cust_type_id = new ArrayListMsg() ;   // cust type id
    /**
     * Passwords travel as plain String fields of this request.
     */
    public String exch_pwd = "" ;   // exchange pwd
    public String fund_pwd = "" ;   // fund pwd
    public String area_code = "" ;   // area code
    public String trans_check_info = "" ;   // transcation check info
    
    // 机构资料
    public String account_no = "" ;   // account no
    public String open_bank_name = "" ;   // open bank name
    public String cert_type_id = "" ;   // certificate type id
    public String cert_num = "" ;   // certificate no
    public String corp_prop_id = "" ;   // corporation property id
    public String corp_code = "" ;   // corporation code
    public String contacter = "" ;   // contacter
    public String tel = "" ;   // tel
    public String addr = "" ;   // address
    public String position = "" ;   // position
    public String fax = "" ;   // fax
    public String zipcode = "" ;   // zip code
    /**
     * Registered capital is held as a string here, not a number.
     */
    public String reg_capital = "" ;   // register capital
    public String tax_no = "" ;   // tax no
    public String exec_name = "" ;   // exec person
    public String exec_posi = "" ;   // exec position
    public String exec_sex = "" ;   // exec sex
    public String exec_tel = "" ;   // exec tel
    public String exec_cert_type_id = "" ;   // exec person certificate type
    public String exec_cert_num = "" ;   // exec person certificate no
    public String exec_fax = "" ;   // exec person fax
    
    // 代理人资料
    public String agent_flag = "" ;   // agent flag
    public String cert_proxy_type_id = "" ;   // certificate proxy type
    public String cert_code_proxy = "" ;   // certificate code proxy
    public String agent_name = "" ;   // agent name
    
    public String memo = "" ;                       // memo
}
