/*
 * Row linking a teller ID to a special right ID; both fields default to empty strings.
 */
package com.elsatro.gess.dbmap.item;

/**
 * 柜员特殊权限表
 *
 */
public class t_teller_spec_right extends TabItemBase
{
    public String teller_id = "";//柜员编号
    public String spec_right_id = "";//特殊权限ID
    
}
