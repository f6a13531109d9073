/*
 * Holds the data for one customer trading account in public fields, most of them strings that
 * default to empty, and turns that data into SQL text. Insert builders use InsertSql to fill
 * cust_info, cust_append_info and cust_info_requ_flow, while the update, delete and query builders
 * join quoted strings keyed by an account number. Every string builder stores its result in the
 * shared sSql field and then returns it, so sSql only ever holds the most recent statement. init
 * copies the operator details from the request and then builds the broker and takeman lists. Call
 * it before any builder that writes the o_/m_ operator columns, or those columns get the empty
 * defaults.
 */
package com.elsatro.gess.product.account;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.product.msg.ReqBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CustInfo extends ReqBase
{
	public String acct_no = "";                 			//交易帐户

	public String member_id = "";               			//会员编号
	public String cust_id = "";                 			//客户号
	public String bank_no = "";                 			//开户银行
	public String open_bank_name = "";          			//开户银行名称
	public String account_no = "";              			//资金帐号
	public String cust_name = "";               			//客户名称
	public String cust_abbr = "";               			//客户简称
	public String cert_type_id = "";            			//证件类型
	public String cert_num = "";                			//证件号码
	public String acct_type = "";               			//帐户类型
	public String acct_stat = "";               			//帐户状态
	public String branch_id = "";               			//营业部代码
	public String grade_id = "";                			//客户等级
	public String m_fare_model_id = "";         			//经纪收费模板
	public String b_fare_model_id = "";         			//增值收费模板
	public String exch_pwd = "";                			//交易密码
	public String fund_pwd = "";                			//资金密码
	public String ocma_flag = "";               			//外包标识
	public String open_channel = "0";            			//开户渠道
	public String is_defer_sign = "1";           			//是否已签署延期交收风险揭示书

    public String area_code = "";               			//区号
    public String contacter = "";               			//机构联系人
    public String position = "";                			//联系人职务
    public String mobile_phone = "";            			//手机
    public String tel = "";                     			//固定电话
    public String fax = "";                     			//传真
    public String addr = "";                    			//通讯地址
    public String zipcode = "";                 			//邮政编码
    public String email = "";                   			//电子邮箱
    public String corp_prop_id = "";            			//机构性质
    public String corp_code = "";               			//组织机构代码
    public String org_type = "";                			//机构类型
    public String reg_capital = "";             			//注册资本
    public String tax_no = "";                  			//税务登记号

    public String exec_name = "";               			//执行事务合伙人
    public String exec_posi = "";               			//执行事务合伙人委派代表职务
    public String exec_sex = "";                 			//执行事务合伙人委派代表性别
    public String exec_cert_type_id = "";       			//执行事务合伙人委派代表证件类型
    public String exec_cert_num = "";           			//执行事务合伙人委派代表证件号码
    public String exec_tel = "";                			//执行事务合伙人委派代表电话
    public String exec_fax = "";                			//执行事务合伙人委派代表传真


	public String pawnee_flag = "";            				//质权人标志

	public String taxpayer_identifier = "";           		//纳税人识别号
	public String is_val_added_taxplayer = "";             	//是否增值税专用发票纳税人
    public String taxplayer_address = "";           		//纳税人地址
    public String taxpayer_telephone = "";            		//纳税人电话
    public String taxpayer_bankcode = "";            		//开户银行及帐号
    public String taxpayer_bankinfo = "";           		//开户银行及帐号
    public String taxpayer_account_id = "";            		//开户银行及帐号
    public String takeman1 = "";            				//领取人1姓名
    public String takeman1_cert_num = "";           		//领取人1证件号码
    public String takeman1_cert_type_id = "";            	//领取人1证件类型
    public String takeman2 = "";            				//领取人2姓名
    public String takeman2_cert_num = "";           		//领取人2证件号码
    public String takeman2_cert_type_id = "";            	//领取人2证件类型

    public String agent_flag = "";            				//代理人标识
    public String cert_proxy_type_id = "";           		//代理人证件类型
    public String cert_code_proxy = "";            			//代理人证件号码

	public String agent_name = "";        		 			//代理人姓名
	public String memo = "";                    			//备注
	public String trans_check_info = "";        			//交易监控类别

	/**
	 * Set by initTermInfo, and used for both the o_term_type and m_term_type columns in the
	 * inserts and for m_term_type in the updates.
	 */
	public String term_type = "";            				//终端类型
	/**
	 * Filled from the request's user_id, not from a field of the same name.
	 */
	public String teller_id = "";            				//操作人编号
	/**
	 * No builder or init step shown reads this flag.
	 */
	public int oper_flag = 0;                   			//进程操作标识

	public String broker_id = "";               			//渠道商代码
	/**
	 * Kept as an int, so InsertSql.add gets a number here and not a string.
	 */
	public int print_num = 0;                   			//补打次數
	/**
	 * This and the next two fees are doubles, default 0, and are written only by
	 * getInsAppendInfoSql.
	 */
	public double open_fare = 0;                			//开户收费
	public double base_margin = 0;                			//最低保证金
	public double reprint_fare = 0;             			//补打费用
	/**
	 * No builder shown writes this sequence number to any table.
	 */
	public String openFareSeq = "";             			//收费代缴流水号

	public String h_term_id = "";               			//主机终端号
	public String ohter_value1 = "";            			//给核心预备用字段
	public String ohter_value2 = "";
	public String ohter_value3 = "";
	public String ohter_value4 = "";
	public String ohter_value5 = "";
	public String ohter_value6 = "";

	//存放个人账户的证件类型信息
	public ArrayListMsg alm_cust_type_id = new ArrayListMsg();
	//存放交易账户的渠道商列表
	public ArrayListMsg alm_broker_list = new ArrayListMsg();
	//存放领取人信息
	public ArrayListMsg alm_takeman_info = new ArrayListMsg();
	//公共sql
	String sSql = "";

	//转义单引号，避免拼接的sql被改写
	private static String escapeSql(String sValue) {
		// Doubles every single quote so the value stays one SQL literal, e.g. O'Brien becomes
		// O''Brien. A null input comes back as null, and when it is concatenated into a statement
		// it becomes the text null inside quotes.
		return sValue == null ? null : sValue.replace("'", "''");
	}

	/**
	 * Builds the cust_info insert from the main account fields. The same operator values and the
	 * current date go into both the o_ and the m_ column pairs, so a new row starts with matching
	 * o_ and m_ data.
	 */
	public String getInsBaseInfoSql() throws GessException, Exception {
		InsertSql is = new InsertSql("cust_info");

		//用于填入cust_info 表的字段
		is.add("acct_no", this.acct_no);
		is.add("member_id", this.member_id);
		is.add("cust_id", this.cust_id);
		is.add("bank_no", this.bank_no);
		is.add("open_bank_name", this.open_bank_name);
		is.add("account_no", this.account_no);
		is.add("cust_name", this.cust_name);
		is.add("cust_abbr", this.cust_abbr);
		is.add("cert_type_id", this.cert_type_id);
		is.add("cert_num", this.cert_num);
		is.add("acct_type", this.acct_type);
		is.add("acct_stat", this.acct_stat);
		is.add("branch_id", this.branch_id);
		is.add("grade_id", this.grade_id);
		is.add("m_fare_model_id", this.m_fare_model_id);
		is.add("b_fare_model_id", this.b_fare_model_id);
		is.add("exch_pwd", this.exch_pwd);
		is.add("fund_pwd", this.fund_pwd);
		is.add("ocma_flag", this.ocma_flag);
		is.add("open_channel", this.open_channel);
		is.add("is_defer_sign", this.is_defer_sign);
		is.add("trans_check_info", this.trans_check_info);
		is.add("o_term_type", this.term_type);
		is.add("o_teller_id", this.teller_id);
		is.addCurrDate("o_date");
		is.add("m_term_type", this.term_type);
		is.add("m_teller_id", this.teller_id);
		is.addCurrDate("m_date");
		is.add("print_num", this.print_num);
        // affirm_date takes the exchange date from CommUtil rather than the current date that
        // addCurrDate supplies.
        is.add("affirm_date", CommUtil.getExchDate());

		return is.getInsertSql();
	}

	/**
	 * Builds the cust_append_info row that shares acct_no with cust_info. It holds contact,
	 * corporate, executive-partner, taxpayer and fee details, along with the same o_/m_ operator
	 * columns as the base insert.
	 */
	public String getInsAppendInfoSql() throws GessException, Exception {
        InsertSql is = new InsertSql("cust_append_info");
        is.add("acct_no", this.acct_no);
        is.add("area_code", this.area_code);
        is.add("contacter", this.contacter);
        is.add("position", this.position);
        is.add("mobile_phone", this.mobile_phone);
        is.add("tel", this.tel);
        is.add("fax", this.fax);
        is.add("addr", this.addr);
        is.add("zipcode", this.zipcode);
        is.add("email", this.email);
        is.add("corp_prop_id", this.corp_prop_id);
        is.add("corp_code", this.corp_code);
        is.add("org_type", this.org_type);
        is.add("reg_capital", this.reg_capital);
        is.add("tax_no", this.tax_no);
        is.add("exec_name", this.exec_name);
        is.add("exec_posi", this.exec_posi);
        is.add("exec_sex", this.exec_sex);
        is.add("exec_cert_type_id", this.exec_cert_type_id);
        is.add("exec_cert_num", this.exec_cert_num);
        is.add("exec_tel", this.exec_tel);
        is.add("exec_fax", this.exec_fax);
        is.add("pawnee_flag", this.pawnee_flag);
        is.add("taxpayer_identifier", this.taxpayer_identifier);
        is.add("is_val_added_taxplayer", this.is_val_added_taxplayer);
        is.add("taxplayer_address", this.taxplayer_address);
        is.add("taxpayer_telephone", this.taxpayer_telephone);
        is.add("taxpayer_bankcode", this.taxpayer_bankcode);
        is.add("taxpayer_bankinfo", this.taxpayer_bankinfo);
        is.add("taxpayer_account_id", this.taxpayer_account_id);
        is.add("memo", this.memo);
        // The fee fields are passed as doubles, so a fee that was never set goes in as 0 rather
        // than as an empty string.
        is.add("open_fare", this.open_fare);
        is.add("base_margin", this.base_margin);
        is.add("reprint_fare", this.reprint_fare);
        is.add("o_term_type", this.term_type);
        is.add("o_teller_id", this.teller_id);
        is.addCurrDate("o_date");
        is.add("m_term_type", this.term_type);
        is.add("m_teller_id", this.teller_id);
        is.addCurrDate("m_date");
        return is.getInsertSql();
	}



	/**
	 * Builds a request-flow row that mixes base and append fields. acct_stat and check_stat are
	 * fixed values here, and only the o_ operator columns are set.
	 */
	public String getInsRequInfoSql() throws GessException, Exception {
		InsertSql is = new InsertSql("cust_info_requ_flow");

		//用于填入cust_info_requ_flow 表的字段
        is.add("acct_no", this.acct_no);
        is.add("member_id", this.member_id);
        is.add("cust_id", this.cust_id);
        is.add("bank_no", this.bank_no);
        is.add("cust_abbr", this.cust_abbr);
        is.add("cust_name", this.cust_name);
        is.add("cert_type_id", this.cert_type_id);
        is.add("cert_num", this.cert_num);
        is.add("m_fare_model_id", this.m_fare_model_id);
        is.add("b_fare_model_id", this.b_fare_model_id);
        is.add("ocma_flag", this.ocma_flag);
        is.add("acct_type", this.acct_type);
        // Written as the integer 1 whatever this.acct_stat holds.
        is.add("acct_stat", 1);
        is.add("area_code", this.area_code);
        is.add("account_no", this.account_no);
        is.add("open_bank_name", this.open_bank_name);
        is.add("branch_id",  this.branch_id);
        is.add("exch_pwd", this.exch_pwd);
        is.add("fund_pwd", this.fund_pwd);

        is.add("corp_prop_id", this.corp_prop_id);
        is.add("corp_code", this.corp_code);
        is.add("position", this.position);
        is.add("tel", this.tel);
        is.add("fax", this.fax);
        is.add("addr", this.addr);
        is.add("zipcode", this.zipcode);
        is.add("reg_capital", this.reg_capital);
        is.add("tax_no", this.tax_no);
        is.add("exec_name", this.exec_name);
        is.add("exec_posi", this.exec_posi);
        is.add("exec_sex", this.exec_sex);
        is.add("exec_cert_type_id", this.exec_cert_type_id);
        is.add("exec_cert_num", this.exec_cert_num);
        is.add("exec_tel", this.exec_tel);
        is.add("exec_fax", this.exec_fax);
        is.add("memo", this.memo);
        is.add("trans_check_info", this.trans_check_info);
        // Fixed string "1", written the same way for every request row.
        is.add("check_stat", "1");
        is.add("o_term_type", this.term_type);
        is.add("o_teller_id", this.teller_id);
        is.addCurrDate("o_date");

		return is.getInsertSql();
	}

	/**
	 * Changes only the certificate type and number, trans_check_info and the m_ columns of the row
	 * matching acct_no. m_date comes from the database's sysdate rather than from a value built in
	 * Java.
	 */
	public String getModBaseInfoSql() throws GessException, Exception {
		sSql = "update cust_info set "
		+ "cert_type_id = '" + escapeSql(cert_type_id) + "', "
		+ "cert_num = '" + escapeSql(cert_num) + "', "
		+ "trans_check_info = '" + escapeSql(trans_check_info) + "', "
		+ "m_term_type = '" + escapeSql(term_type) + "', "
		+ "m_teller_id = '" + escapeSql(teller_id) + "', "
		+ "m_date = sysdate "
		+ "where acct_no = '" + escapeSql(acct_no) + "'";
		return sSql;
	}

	/**
	 * Overwrites every listed cust_append_info column with the current field value, so a field
	 * left at its empty default clears the stored value. open_fare, base_margin and reprint_fare
	 * are not in this update and keep their stored values.
	 */
	public String getModAppendInfoSql() throws GessException, Exception {

		sSql = "update cust_append_info set "
	    + "area_code = '" + escapeSql(area_code) + "', "
        + "contacter = '" + escapeSql(contacter) + "', "
        + "position = '" + escapeSql(position) + "', "
        + "mobile_phone = '" + escapeSql(mobile_phone) + "', "
        + "tel = '" + escapeSql(tel) + "', "
        + "fax = '" + escapeSql(fax) + "', "
        + "addr = '" + escapeSql(addr) + "', "
        + "zipcode = '" + escapeSql(zipcode) + "', "
        + "email = '" + escapeSql(email) + "', "
        + "corp_prop_id = '" + escapeSql(corp_prop_id) + "', "
        + "corp_code = '" + escapeSql(corp_code) + "', "
        + "org_type = '" + escapeSql(org_type) + "', "
        + "reg_capital = '" + escapeSql(reg_capital) + "', "
        + "tax_no = '" + escapeSql(tax_no) + "', "
        + "exec_name = '" + escapeSql(exec_name) + "', "
        + "exec_posi = '" + escapeSql(exec_posi) + "', "
        + "exec_sex = '" + escapeSql(exec_sex) + "', "
        + "exec_cert_type_id = '" + escapeSql(exec_cert_type_id) + "', "
        + "exec_cert_num = '" + escapeSql(exec_cert_num) + "', "
        + "exec_tel = '" + escapeSql(exec_tel) + "', "
        + "exec_fax = '" + escapeSql(exec_fax) + "', "
        + "pawnee_flag = '" + escapeSql(pawnee_flag) + "', "
        + "taxpayer_identifier = '" + escapeSql(taxpayer_identifier) + "', "
        + "Is_val_added_taxplayer = '" + escapeSql(is_val_added_taxplayer)		 + "', "
        + "Taxplayer_address = '" + escapeSql(taxplayer_address) + "', "
        + "taxpayer_telephone = '" + escapeSql(taxpayer_telephone) + "', "
        + "taxpayer_bankcode = '" + escapeSql(taxpayer_bankcode) + "', "
        + "taxpayer_bankinfo = '" + escapeSql(taxpayer_bankinfo) + "', "
        + "taxpayer_account_id = '" + escapeSql(taxpayer_account_id) + "', "
        + "memo = '" + escapeSql(memo) + "', "
        + "m_term_type = '" + escapeSql(term_type) + "', "
        + "m_teller_id = '" + escapeSql(teller_id) + "', "
        + "m_date = sysdate "
        + "where acct_no = '" + escapeSql(acct_no) + "'";

		return sSql;
	}

	/**
	 * Like the other delete builders, this one takes the account number as a parameter instead of
	 * reading this.acct_no. It only builds text, and running the statements, and in what order, is
	 * up to the caller.
	 */
	public String getDelBaseInfoSql(String sAcctNo) throws GessException,
			Exception {
		sSql = "delete from cust_info where acct_no = '" + escapeSql(sAcctNo) + "'";
		return sSql;
	}

	public String getDelAppendInfoSql(String sAcctNo) throws GessException,
			Exception {
		sSql = "delete from cust_append_info where acct_no = '" + escapeSql(sAcctNo) + "'";
		return sSql;
	}

	/**
	 * Removes broker links stored in acct_broker_info for the account.
	 */
	public String getDelAcctBrokerSql(String sAcctNo) throws GessException,
			Exception {
		sSql = "delete from acct_broker_info where acct_no = '" + escapeSql(sAcctNo)
				+ "'";
		return sSql;
	}

	public String getDelCorpContact(String sAcctNo) throws GessException,
			Exception {
		sSql = "delete from corp_contact_info where acct_no = '" + escapeSql(sAcctNo)
				+ "'";
		return sSql;
	}

	/**
	 * Of the delete builders, this and the next four target fund, storage, storage detail and
	 * position tables, each keyed only by acct_no.
	 */
	public String getDelFund(String sAcctNo) throws GessException, Exception {
		sSql = "delete from fund where acct_no = '" + escapeSql(sAcctNo) + "'";
		return sSql;
	}

	public String getDelStorage(String sAcctNo) throws GessException,
			Exception {
		sSql = "delete from storage where acct_no = '" + escapeSql(sAcctNo) + "'";
		return sSql;
	}

	public String getDelStorageDetail(String sAcctNo) throws GessException,
			Exception {
		sSql = "delete from storage_detail where acct_no = '" + escapeSql(sAcctNo) + "'";
		return sSql;
	}

	public String getDelForwardPosi(String sAcctNo) throws GessException,
			Exception {
		sSql = "delete from forward_posi where acct_no = '" + escapeSql(sAcctNo) + "'";
		return sSql;
	}

	public String getDelDeferPosi(String sAcctNo) throws GessException,
			Exception {
		sSql = "delete from defer_posi where acct_no = '" + escapeSql(sAcctNo) + "'";
		return sSql;
	}

	/**
	 * The left join still returns the cust_info row when there is no cust_append_info row, with
	 * the append columns null. select * returns the acct_no column from both tables.
	 */
	public String getQueBaseInfoSql(String sAcctNo) throws GessException,
			Exception {
		sSql = "select * from cust_info x left join cust_append_info y on x.acct_no = y.acct_no where x.acct_no = '"
				+ escapeSql(sAcctNo) + "'";
		return sSql;
	}

	public void getResultSet(ResultSet rs) throws SQLException, GessException,
			Exception {
	}

	/**
	 * Replaces alm_broker_list with a new list holding one entry, which is broker_id followed by
	 * the fixed string "100.00". Earlier entries are dropped, not merged.
	 */
	private void tranBrokerList() throws GessException, Exception {

		//渠道商列表
		ArrayListMsg almBrokerList = new ArrayListMsg();
		//渠道商信息
		ArrayListMsg almSubBroker = new ArrayListMsg();
		almSubBroker.add(this.broker_id);
		almSubBroker.add("100.00");
		almBrokerList.add(almSubBroker);

		this.alm_broker_list = almBrokerList;
	}

	/**
	 * Appends to alm_takeman_info without clearing it, so each call adds entries again. Each entry
	 * holds name, certificate type and certificate number in that order, which differs from the
	 * field order.
	 */
	private void tranTakemanInfo() throws GessException, Exception {

		//领取人信息
		ArrayListMsg almSubTakeman= null;

		// The first takeman is always added, even when all three of its fields are empty.
		almSubTakeman = new ArrayListMsg();
		almSubTakeman.add(this.takeman1);
		almSubTakeman.add(this.takeman1_cert_type_id);
		almSubTakeman.add(this.takeman1_cert_num);
		this.alm_takeman_info.add(almSubTakeman);

		// A second entry is added only when takeman2 is non-null and non-empty, so the list ends
		// with one or two entries per call.
		if ((this.takeman2 != null) && (!this.takeman2.equals(""))) {

			almSubTakeman = new ArrayListMsg();
			almSubTakeman.add(this.takeman2);
			almSubTakeman.add(this.takeman2_cert_type_id);
			almSubTakeman.add(this.takeman2_cert_num);
			this.alm_takeman_info.add(almSubTakeman);
		}
	}

	/**
	 * Copies the request's terminal type and user id, which every insert and update builder later
	 * writes into its operator columns.
	 */
	public void initTermInfo(TransReqMsg TReqMsg) throws GessException,
			Exception {

		this.term_type = TReqMsg.term_type;
		this.teller_id = TReqMsg.user_id;
	}

	/**
	 * Term info goes first so the operator fields are set before any builder runs. The broker and
	 * takeman steps do not depend on each other.
	 */
	public void init(TransReqMsg TReqMsg) throws GessException, Exception {
		initTermInfo(TReqMsg);
		tranBrokerList();
		tranTakemanInfo();
	}
}
