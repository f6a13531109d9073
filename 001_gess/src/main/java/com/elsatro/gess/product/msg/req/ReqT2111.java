package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2111 account maintenance; oper_flag defaults to 0 with no meaning given here.
 */
public class ReqT2111 extends ReqBase {
    public int oper_flag = 0 ;
    // 基本信息
    public String acct_no = "";   // account no
    public String cust_id = "";   // customer id
    public String acct_type = "" ;   // account type
    public String ocma_flag = "" ;   // ocma flag
    public String bank_no = "";   // open bank no
    public String open_bank_name = "";   // open bank name
    /**
     * account_no is distinct from acct_no above.
     */
    public String account_no = "";   // inter account no
    public String cust_abbr = "";   // customer abbr-name
    public String cust_name = "";   // customer name
    public String cert_type_id = "";   // identity card,license no,execute card
    public String cert_num = "";   // cert num
    public String acct_stat = "" ;   // account status
    // 账户信息
    public String b_fare_model_id = "" ;   // bank fare model id
    public String m_fare_model_id = "" ;   // matching fare model id
    public String branch_id = "";   // branch id
    public String grade_id = "";   // grade id
    /**
     * Passwords travel as plain String fields of this request.
     */
    public String exch_pwd = "" ;        // exchange pwd
    public String fund_pwd = "" ;        // fund pwd
    public String trans_check_info = "" ;   // mutable-条令
    public String open_channel = "" ;   //开户渠道
    // 机构资料
    public String area_code = "";   // area code
    public String corp_prop_id = "";   // property type 4 corporation
    public String corp_code = "";   // corporation coden
    public String org_type = "" ;   // org type 政府职能部门, 企业, 个体户, 事业单位, 金融机构 code 为单位性质
    public String contacter = "";   // contacter(finance contacter)
    public String mobile_phone = ""; // mobile phone
    public String tel = "";   // tel
    public String addr = "";   // address
    public String position = "";   // position
    public String fax = "";   // fax
    public String zipcode = "";   //zip-code
    public String email = ""; // email
    /**
     * Registered capital is held as a string, not a number.
     */
    public String reg_capital = "" ;   // variable-register captial
    public String tax_no = "";   // tax-no
    public String exec_name = "";   // execute-person name
    public String exec_posi = "";   // execute operator position
    public String exec_sex = "";   // execute operator sex
    public String exec_tel = "";   //execute operator phone
    public String exec_cert_type_id = "";   // execute-person cert type
    public String exec_cert_num = "";   //  execute-person cert no
    public String exec_fax = "" ;   //execute operator fax
    public String pawnee_flag = "" ;  //质权标志
    
    /**
     * Note the differing spellings taxpayer_ and taxplayer_; field names must stay exactly as
     * written.
     */
    public String taxpayer_identifier = "" ;   //纳税人识别号
    public String is_val_added_taxplayer = "" ;   //是否增值税纳税人
    public String taxplayer_address = "" ;   //纳税人地址
    public String taxpayer_telephone = "" ;   //纳税人电话
    public String taxpayer_bankcode = "" ;   //纳税人开户银行
    public String taxpayer_bankinfo = "" ;   //纳税人银行账号信息
    public String taxpayer_account_id = "" ;   //纳税人银行账号
    // 备注
    public String memo = "";   // memo
    
    /**
     * All three lists start empty, not null, so entries can be added directly.
     */
    public ArrayListMsg alm_cust_type_id = new ArrayListMsg();   //cust type id
    public ArrayListMsg alm_broker_list = new ArrayListMsg();   //broker
    public ArrayListMsg alm_takeman_info = new ArrayListMsg();   //takeman
}
