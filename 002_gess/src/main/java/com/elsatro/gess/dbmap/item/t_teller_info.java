package com.elsatro.gess.dbmap.item;

/**
 * 柜员信息表
 *
 */
public class t_teller_info extends TabItemBase
{
    /**
     * Fields default to empty strings so an unset column never yields null when read back.
     */
    public String teller_id = "";//柜员编号
    public String teller_name = "";//柜员名称
    public String teller_pwd = "";//柜员密码
    public String branch_id = "";//所属营业部代码
    public String term_type = "";//终端类型
    public String teller_stat = "";//柜员状态
    public String on_line = "";//在线状态
    public String o_term_type = "";//开户终端类型
    public String o_teller_id = "";//开户柜员编号
    /**
     * Unlike its neighbours this field starts as null, not an empty string.
     */
    public String o_date;//开户日期
    public String m_term_type = "";//维护终端类型
    public String m_teller_id = "";//维护柜员编号
    public String m_date = "";//维护日期
    public int pwd_change_date = 0;//密码更新日期
    
}
