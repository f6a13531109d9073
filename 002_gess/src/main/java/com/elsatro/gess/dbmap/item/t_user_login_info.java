package com.elsatro.gess.dbmap.item;

/**
 * 用户登录信息表
 *
 */
public class t_user_login_info extends TabItemBase
{
    /**
     * Both date and time of the last login and of the current login are kept as strings.
     */
    public String user_type = "";//用户类型
    public String user_id = "";//用户代码
    public String term_type = "";//登录终端类型
    public String login_ip = "";//登陆ip
    public String check_code = "";//校验码
    public String last_login_date = "";//上次登录日期
    public String last_login_time = "";//上次登录时间
    public String curr_login_date = "";//开始登录日期
    public String curr_login_time1 = "";//开始登录时间
    public String curr_login_time2 = "";//开始登录时间
    public String online_stat = "";//在线状态
    
}
