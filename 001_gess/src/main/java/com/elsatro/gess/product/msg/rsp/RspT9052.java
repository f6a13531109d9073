package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/*
 * 9	alm_result	M	[第N条]vector<tb_auth_pub_info>vec_auth_pub_info
@9	acct_no	M	
@3	acct_type	M	
@2	grade_id	M	
@1	check_flag	M	[35]开户权限公共信息检测标示
@0-不必检测开户权限
1-必须检测开户权限
1	auth_result	M	[36]开户权限检测结果
@0-没有开户权限
1-具有开户权限

8	cfset_list	M	[37]组合属性线编号 --在恒生管理信息库[品种持仓]信息填写的“组合线编号str[4]”，参考@19777
@0-表示不需配置组合线，接口返回传递1.

 */
/**
 * @exception 开户权限公共信息检测应答
 */
public class RspT9052 extends RspBase {
	/**
	 * Zero by default.
	 */
	public int oper_flag = 0;

    public String acct_no = "";
    public String acct_type = "";
    public String grade_id = "";
    /**
     * Per the header comment, 0 means no check is needed and 1 means the check is required.
     */
    public String check_flag = "";
    
	/**
	 * Holds the result rows; per the header comment each row also has auth_result and cfset_list.
	 */
	public HashtableMsg htm_result = new HashtableMsg();
    
	public RspT9052() {
	}
}
