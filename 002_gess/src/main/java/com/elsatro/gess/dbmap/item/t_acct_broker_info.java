package com.elsatro.gess.dbmap.item;

//客户通道 数据项对象类
public class t_acct_broker_info extends TabItemBase {
	/**
	 * Each field maps to a column of the same name; defaults are empty strings.
	 */
	public String acct_no = ""; //客户账号
	public String seq_no = ""; //序号
	public String broker_id = ""; //通道ID
	/**
	 * The rate is held as text, so callers must parse it before computing.
	 */
	public String rate = ""; //客户通道手续费率
}
