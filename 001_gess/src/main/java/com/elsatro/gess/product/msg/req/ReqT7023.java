/*
 * Request message carrying an operation flag and one list of mismatch statuses, created empty for
 * each instance.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

public class ReqT7023 extends ReqBase {
	public int oper_flag=0;

	public ArrayListMsg alm_modi_mismatch_status_list=new ArrayListMsg(); //对账不平单的状态
}
