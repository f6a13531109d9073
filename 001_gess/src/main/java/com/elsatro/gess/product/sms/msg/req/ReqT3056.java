package com.elsatro.gess.product.sms.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 短信分控消息
 * <p>
 * <b>字段一览</b>
 * </p>
 * <ul>
 * <li>{@link #oper_flag}
 * <li>{@link #source_type}
 * <li>{@link #exch_date}
 * <li>{@link #cust_abbr}
 * <li>{@link #acct_no}
 * <li>{@link #branch_id}
 * <li>{@link #agent_name}
 * <li>{@link #bk_acct_no}
 * <li>{@link #acct_type}
 * <li>{@link #cust_type}
 * <li>{@link #mobile}
 * <li>{@link #content}
 * <li>{@link #risk_from_type}
 * <li>{@link #risk_to_type}
 * <li>{@link #risk_from_grade}
 * <li>{@link #risk_to_grade}
 * <li>{@link #risk_yday_type}
 * <li>{@link #risk_yday_grade}
 * <li>{@link #debt_call}
 * <li>{@link #surplus}
 * <li>{@link #risk_deg1}
 * <li>{@link #risk_deg2}
 * <li>{@link #margin}
 * <li>{@link #margin_mem}
 * <li>{@link #margin_exch}
 * <li>{@link #curr_can_use}
 * <li>{@link #req_type}
 * </ul>
 */
public class ReqT3056 extends ReqBase {

	/**
	 * 操作类型
	 * <ul>
	 * <li>3:查询
	 * <li>5:短信分控发送
	 * </ul>
	 */
	public int oper_flag;

	/**
	 * 0:信用授信查询,1:资金冻结通知,2：其他短信通知
	 */
	public int source_type;

	/**
	 * 交易日期
	 */
	public String exch_date;

	/**
	 * 客户缩写
	 */
	public String cust_abbr;

	/**
	 * 委托客户号
	 */
	public String acct_no;

	/**
	 * 营业部代码
	 */
	public String branch_id;

	/**
	 * 客户经理姓名
	 */
	public String agent_name;

	/**
	 * 银行资金账户帐号
	 */
	public String bk_acct_no;

	/**
	 * 客户类型: 1:个人客户  2:机构客户(交易客户类型)
	 */
	public String acct_type;

	/**
	 * 客户类别：1：自然人    2:一般法人   3:产品   （只有资产管理客户才有该字段）。
	 */
	public String cust_type;

	/**
	 * 客户手机号码
	 */
	public String mobile;

	/**
	 * 短信内容
	 */
	public String content;

	/**
	 * 分控风险等级种类1:权益 2:期货
	 */
	public String risk_from_type;

	/**
	 * 保证金风险等级种类1:权益 2:期货
	 */
	public String risk_to_type;

	/**
	 * 分控风险等级
	 */
	public String risk_from_grade;

	/**
	 * 保证金风险等级
	 */
	public String risk_to_grade;

	/**
	 * 昨日分控风险等级种类1:权益 2:期货
	 */
	public String risk_yday_type;

	/**
	 * 昨日分控风险等级
	 */
	public String risk_yday_grade;

	/**
	 * 客户是否已经提示 1,是 ,0,否
	 */
	public String debt_call;

	/**
	 * 客户是否已经提示 1,是 ,0,否
	 */
	public String surplus;

	/**
	 * 风险度1
	 */
	public String risk_deg1;
	/**
	 * 风险度2（现货）
	 */
	public String risk_deg2;

	/**
	 * 保证金
	 */
	public String margin;

	/**
	 * 结算担保金
	 */
	public String margin_mem;

	/**
	 * 极限担保金（综合会员交易所账户交易担保金）
	 */
	public String margin_exch;

	/**
	 * 客户的人民币资金可用金额
	 */
	public String curr_can_use;
	
	/**
	 * 接收状态 (0:未接收  1:已接收)
	 */
	public String req_type;

}
