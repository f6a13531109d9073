package com.elsatro.gess.dbmap.item;

//机构结算账户表 数据项对象类
public class t_branch_settle_account extends TabItemBase {
	/**
	 * One row per branch, subject, customer type and proxy flag.
	 */
	public String branch_id = ""; //机构代码
	public String subject_type = ""; //会计科目
	public String acct_type = ""; //客户类型
	public String proxy_flag = ""; //转账代理标志
	/**
	 * Holds either a bank-table branch code or a bank-futures merchant ID.
	 */
	public String open_bk_branch_id = ""; //银行表机构代码或银期通道商户ID
	public String settle_account_no = ""; //结算账号
	public String settle_account_name = ""; //结算账号名称
	public String is_can_over = ""; //是否允许透支
}
