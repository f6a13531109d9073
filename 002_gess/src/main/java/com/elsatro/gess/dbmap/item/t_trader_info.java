package com.elsatro.gess.dbmap.item;

/**
 * 交易员信息表
 *
 */
public class t_trader_info extends TabItemBase
{
    /**
     * The member code and trader code together name a trader.
     */
    public String member_id = "";//会员代码
    public String trader_id = "";//交易员代码
    public String trader_name = "";//交易员姓名
    public String trader_pwd = "";//交易员密码
    public String trader_cert_pwd = "";//交易员证书密码
    public String trader_urg_pwd = "";//交易员紧急密码
    public String is_avail = "";//是否有效
    public String is_online = "";//是否在线
    
}
