package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T1999.
 */
public class ReqT1999 extends ReqBase {
    public int oper_flag = 0 ;
    /**
     * file_name takes one of the keywords listed in the trailing comment.
     */
    public String file_name = "" ;                        //文件名称: 标识信息 属性信息: properties, 服务信息: service,spring信息: spring,系统信息: system
                                                          //门户信息: gateway, 结算信息: settle, 风控信息: risk, 行情信息: market, 应用信息: appinfo
                                                          //中台信息: recv, 其他: others
}
