/*
 * Row of teller customer-type rights: a teller ID and a customer type, both defaulting to empty
 * strings.
 */
package com.elsatro.gess.dbmap.item;

/**
 * 柜员客户类型权限表
 *
 */
public class t_teller_cust_type_right extends TabItemBase
{
    public String teller_id = "";//柜员编号
    public String cust_type_id = "";//客户类型
    
}
