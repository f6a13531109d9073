/*
 * Request to change an account password, where pwd_type selects which password and both values
 * travel as strings.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 账户密码修改
 */
public class ReqT6210 extends ReqBase {

    public int oper_flag = 0;

    /** 交易账号 */
    public String cust_id = "";

    /** 密码类型 */
    public String pwd_type = "";

    /** 原密码 */
    public String old_pwd = "";

    /** 新密码 */
    public String new_pwd = "";

}
