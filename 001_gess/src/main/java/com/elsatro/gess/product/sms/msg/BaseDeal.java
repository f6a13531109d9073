/*
 * Holds the request and reply fields every SMS deal record shares (request number, business type,
 * try count, trade date, state, return code and message) as plain getter and setter pairs with no
 * checks.
 */
package com.elsatro.gess.product.sms.msg;

/**
 * 短信代理对象基类
 */
public class BaseDeal {

	private String req_no; // 系统请求号
	private String req_Type; // 业务类型
	/**
	 * A boxed Integer, so it stays null until set; SmsDeal's constructor sets it to 0.
	 */
	private Integer try_Times; // 应答次数
	private String tradeDate; // 交易日期
	private String states; // 处理状态
	private String ret_Code; // 返回码
	private String ret_Msg; // 返回信息

	public String getReq_no() {
		return req_no;
	}

	public void setReq_no(String req_no) {
		this.req_no = req_no;
	}

	public String getReq_Type() {
		return req_Type;
	}

	public void setReq_Type(String req_Type) {
		this.req_Type = req_Type;
	}

	public Integer getTry_Times() {
		return try_Times;
	}

	public void setTry_Times(Integer try_Times) {
		this.try_Times = try_Times;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public String getStates() {
		return states;
	}

	public void setStates(String states) {
		this.states = states;
	}

	public String getRet_Code() {
		return ret_Code;
	}

	public void setRet_Code(String ret_Code) {
		this.ret_Code = ret_Code;
	}

	public String getRet_Msg() {
		return ret_Msg;
	}

	public void setRet_Msg(String ret_Msg) {
		this.ret_Msg = ret_Msg;
	}

}
