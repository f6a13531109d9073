/*
 * Warehouse request holding identity, contact details, the variety classes the warehouse accepts,
 * whether pickup is possible and its city code. All ten descriptive fields are Strings starting
 * empty, and oper_flag starts at 0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1006 extends ReqBase {
    public int oper_flag = 0;         // 操作标志0=查询全部,1=查询单个
    public String stor_id = "";      // 仓库代码
    public String stor_name = "";    // 仓库名称
    public String addr = "";         // 地址 
    public String tel = "";          // 电话
    public String fax = "" ;         // 传真
    public String link_man = "";     // 联系人
    public String zip_code = "";     // 邮编
    public String use_variety_type = "";   // 可使用商品分类
    /**
     * A String flag, not a boolean.
     */
    public String is_take = "";            // 可做提货        
    public String city_code = "";          // 城市代码
}
