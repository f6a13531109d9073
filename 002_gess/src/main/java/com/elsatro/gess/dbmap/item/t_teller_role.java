/*
 * Row linking a teller ID to a role code; both fields default to empty strings.
 */
package com.elsatro.gess.dbmap.item;

/**
 * 柜员角色定义表
 *
 */
public class t_teller_role extends TabItemBase
{
    public String teller_id = "";//柜员编号
    public String role_id = "";//角色代码
    
}
