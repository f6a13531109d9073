package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/*
 * Req_No	9909		
10	exch_date		校验交易日期
		
1	oper_flag		1--校验成功,其他错误
1	check_succeed		0--不需要检测
			1--正在检测(数据正在更新)
			2--检测成功(数据须迁移)
			3--检测失败
			
 */
public class RspT9020 extends RspBase {
	/**
	 * Per the header comment, 1 means the check passed and any other value is an error.
	 */
	public int oper_flag = 0;
    public String exch_date = "";
    /**
     * Per the header comment, 0 is no check needed, 1 is checking, 2 is passed and data must move,
     * 3 is failed.
     */
    public String check_succeed = "";

    public RspT9020() {
    }
}
