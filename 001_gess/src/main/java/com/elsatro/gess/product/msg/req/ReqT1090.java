/*
 * Health-check request in which four String switches, each starting at "0", choose thread, map,
 * collection and cycle checks. map_name and collection_name name what to inspect.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1090 extends ReqBase {
    public int oper_flag = 0 ;                 // 操作标志: 0=检查
    public String check_thread = "0" ;         // 是否检查线程状态
    public String check_map = "0" ;            // 是否检查指定表
    public String check_collection = "0" ;     // 是否检查指定集合
    public String check_cycle = "0" ;          // 是否检查可轮询
    public String map_name = "" ;              // 待检查表名称:key-value,多个用;隔开
    public String collection_name = "" ;       // 待检查集合表名称
}
