/*
 * City request pairing a city code and name with its all-pickup warehouses and a default pickup
 * warehouse. city_code shares its name with the field on ReqT1006.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1007 extends ReqBase {
    public int oper_flag = 0;          // 操作标志 0=查询全部,1=查询单个
    public String city_code  = "";              // 城市代码
    public String city_name  = "";             // 城市名称
    public String all_stor_id = "";             // 全部通提仓库
    public String stor_id_default = "" ;   // 默认提货仓库
}
