package com.elsatro.gess.dbmap.item;

//会话KEY表 数据项对象类
public class t_session_key extends TabItemBase {
	/**
	 * Session record; is_valid marks whether the key has expired.
	 */
	public String session_id = ""; //会话ID
	public String session_key = ""; //会话KEY
	public String apply_term_type = ""; //请求终端类型
	public String apply_user_type = ""; //请求用户类型
	public String apply_user_id = ""; //请求用户代码
	public String is_valid = ""; //是否已经失效
}
