/*
 * Carries one SMS risk-control notice: the BaseDeal bookkeeping fields plus customer identity and
 * contact, message text, today's and yesterday's risk grades, risk degrees, and margin and fund
 * amounts. The constructor gives every field a default, so a fresh object holds no null. Callers
 * then fill in values through the setters, which store whatever they are given without checks.
 */
package com.elsatro.gess.product.sms.msg;

/**
 * 短信分控消息参数对象
 */
public class SmsDeal extends BaseDeal {

	/**
	 * A primitive int, so unlike the String fields it can never be null; the constructor starts it
	 * at 3, which is none of the three codes listed here.
	 */
	private int source_type; // 0:信用授信查询,1:资金冻结通知,2：其他短信通知
	private String cust_abbr; // 客户缩写
	private String acct_no; // 委托客户号
	private String branch_id; // 营业部代码
	private String agent_name; // 客户经理姓名
	private String bk_acct_no; // 银行资金账户帐号
	private String acct_type; // 客户类型: 1:个人客户  2:机构客户
	private String cust_type; // 客户类别：1：自然人    2:一般法人   3:产品   （只有资产管理客户才有该字段）
	private String mobile; // 客户手机号码
	private String content; // 短信内容
	private String risk_from_type; // 分控风险等级种类(1:权益 2:期货)
	private String risk_to_type; // 保证金风险等级种类(1:权益 2:期货)
	private String risk_from_grade; // 分控风险等级
	private String risk_to_grade; // 保证金风险等级
	private String risk_yday_type; // 昨日分控风险等级种类(1:权益 2:期货)
	private String risk_yday_grade; // 昨日分控风险等级
	private String debt_call; // 客户是否已经提示：1,是，0,否
	/**
	 * Holds the same 1/0 flag meaning as debt_call; the two are stored separately and nothing here
	 * keeps them in step.
	 */
	private String surplus; // 客户是否已经提示：1,是，0,否（作用同上，销售人员可在手机上提示客户）
	/**
	 * From here on the risk degrees and amounts are held as text, so any arithmetic needs the
	 * caller to parse them; their constructor default is the empty string, which does not parse as
	 * a number.
	 */
	private String risk_deg1; // 风险度1
	private String risk_deg2; // 风险度2(现货)
	private String margin; // 保证金
	private String margin_mem; // 结算担保金
	private String margin_exch; // 极限担保金（综合会员交易所账户交易担保金）
	private String curr_can_use; // 客户的人民币资金可用金额

	/**
	 * Sets the inherited fields first through the superclass setters: request number "00000000",
	 * state "0", try count 0, and an empty return code, message and trade date.
	 */
	public SmsDeal() {
		super.setReq_no("00000000");
		super.setStates("0");
		super.setTry_Times(0);
		super.setRet_Code("");
		super.setRet_Msg("");
		super.setTradeDate("");
		// Every String field below starts as the empty string rather than null, so getters return
		// non-null text until a setter is passed null.
		source_type = 3;
		cust_abbr = "";
		acct_no = "";
		branch_id = "";
		agent_name = "";
		bk_acct_no = "";
		acct_type = "";
		cust_type = "";
		mobile = "";
		content = "";
		risk_from_type = "";
		risk_to_type = "";
		risk_from_grade = "";
		risk_to_grade = "";
		risk_yday_type = "";
		risk_yday_grade = "";
		debt_call = "";
		surplus = "";
		risk_deg1 = "";
		risk_deg2 = "";
		margin = "";
		margin_mem = "";
		margin_exch = "";
		curr_can_use = "";
	}

	public int getSource_type() {
		return source_type;
	}

	/**
	 * Any int is stored, including values outside the listed codes.
	 */
	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}

	public String getCust_abbr() {
		return cust_abbr;
	}

	public void setCust_abbr(String cust_abbr) {
		this.cust_abbr = cust_abbr;
	}

	public String getAcct_no() {
		return acct_no;
	}

	public void setAcct_no(String acct_no) {
		this.acct_no = acct_no;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getAgent_name() {
		return agent_name;
	}

	public void setAgent_name(String agent_name) {
		this.agent_name = agent_name;
	}

	public String getBk_acct_no() {
		return bk_acct_no;
	}

	public void setBk_acct_no(String bk_acct_no) {
		this.bk_acct_no = bk_acct_no;
	}

	public String getAcct_type() {
		return acct_type;
	}

	public void setAcct_type(String acct_type) {
		this.acct_type = acct_type;
	}

	public String getCust_type() {
		return cust_type;
	}

	public void setCust_type(String cust_type) {
		this.cust_type = cust_type;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * Stores the number as given, with no format or length check.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Stores the message text as given; nothing here limits its length.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public String getRisk_from_type() {
		return risk_from_type;
	}

	public void setRisk_from_type(String risk_from_type) {
		this.risk_from_type = risk_from_type;
	}

	public String getRisk_to_type() {
		return risk_to_type;
	}

	public void setRisk_to_type(String risk_to_type) {
		this.risk_to_type = risk_to_type;
	}

	public String getRisk_from_grade() {
		return risk_from_grade;
	}

	public void setRisk_from_grade(String risk_from_grade) {
		this.risk_from_grade = risk_from_grade;
	}

	public String getRisk_to_grade() {
		return risk_to_grade;
	}

	public void setRisk_to_grade(String risk_to_grade) {
		this.risk_to_grade = risk_to_grade;
	}

	public String getRisk_yday_type() {
		return risk_yday_type;
	}

	public void setRisk_yday_type(String risk_yday_type) {
		this.risk_yday_type = risk_yday_type;
	}

	public String getRisk_yday_grade() {
		return risk_yday_grade;
	}

	public void setRisk_yday_grade(String risk_yday_grade) {
		this.risk_yday_grade = risk_yday_grade;
	}

	public String getDebt_call() {
		return debt_call;
	}

	public void setDebt_call(String debt_call) {
		this.debt_call = debt_call;
	}

	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public String getRisk_deg1() {
		return risk_deg1;
	}

	public void setRisk_deg1(String risk_deg1) {
		this.risk_deg1 = risk_deg1;
	}

	public String getRisk_deg2() {
		return risk_deg2;
	}

	public void setRisk_deg2(String risk_deg2) {
		this.risk_deg2 = risk_deg2;
	}

	public String getMargin() {
		return margin;
	}

	public void setMargin(String margin) {
		this.margin = margin;
	}

	public String getMargin_mem() {
		return margin_mem;
	}

	public void setMargin_mem(String margin_mem) {
		this.margin_mem = margin_mem;
	}

	public String getMargin_exch() {
		return margin_exch;
	}

	public void setMargin_exch(String margin_exch) {
		this.margin_exch = margin_exch;
	}

	public String getCurr_can_use() {
		return curr_can_use;
	}

	public void setCurr_can_use(String curr_can_use) {
		this.curr_can_use = curr_can_use;
	}

}
