package com.elsatro.gess.dbmap.item;

//业务操作标志表 数据项对象类
public class t_exch_oper_flag extends TabItemBase {
	/**
	 * Key is function code plus operation flag; is_log controls logging.
	 */
	public String exch_code = ""; //功能代码
	public String oper_flag = ""; //操作标志
	public String oper_name = ""; //名称
	public String is_log = ""; //是否记比日志
}
