package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 查询T8001-获取基础数据
 *
 * 文件名称: RspT8001.java
 */
public class RspT8001 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
		
	/**
	 * 返回代码
	 */
	public String check_code = "";
		
	/**
	 * 会员代码
	 */
	public String member_id = "";
		
	/**
	 * 会员名称
	 */
	public String member_name = "";
		
	/**
	 * 公司代码
	 */
	public String branch_id = "";
		
	/**
	 * 公司名称
	 */
	public String branch_name = "";
		
	/**
	 * 账户类型
	 */
	public String acct_type = "";
		
	/**
	 * 用户代码
	 */
	public String user_id = "";
	
	/**
	 * 用户名称
	 */
	public String user_name = "";
		
	/**
	 * 交易系统日期
	 */
	public String sys_date = "";
		
	/**
	 * 交易日期
	 */
	public String exch_date = "";
		
	/**
	 * 交易时间
	 */
	public String exch_time = "";
		
	/**
	 * 上次结算日期
	 */
	public String last_exch_date = "";
		
	/**
	 * 外包版本
	 */
	public String version = "";
		
	/**
	 * 会员系统状态
	 */
	public String m_sys_stat = "";
		
	/**
	 * 公司端系统状态
	 */
	public String b_sys_stat = "";
		
	/**
	 * 是否首次登陆
	 */
	public String first_login = "";
		
	/**
	 * 是否需要修改密码
	 */
	public String need_change_pwd = "";
		
	/**
	 * 上次登陆日期
	 */
	public String last_login_date = "";
		
	/**
	 * 上次登陆时间
	 */
	public String last_login_time = "";
		
	/**
	 * 上次登录内网IP
	 */
	public String last_lan_ip = "";
	
	/**
	 * 上次登录外网IP
	 */
	public String last_www_ip = "";
	
	/**
	 * 是否存在正在登录的用户登录
	 */
	public String exist_login = "";
	
	/**
	 * 未复核的未完成业务数量
	 */
	public int no_affirm_rpt_num = 0;
	
	/**
	 * 会员状态
	 */
	public String comp_stat = "";
	
	/**
	 * 报价系统用户名
	 */
	public String quo_user = "";
		
	/**
	 * 报价系统密码
	 */
	public String quo_pwd = "";
	
	/**
	 * 会员的路由表
	 * T7009:路由节点信息
	 */
	public ArrayListMsg alm_menu_info = new ArrayListMsg();
		
	/**
	 * 客户类型
	 * T8003:客户类型
	 */
    public ArrayListMsg alm_cust_type_id = new ArrayListMsg();
    
	/**
	 * 提货人
	 * T8011:提货人
	 */
    public ArrayListMsg alm_take_man_list = new ArrayListMsg();
    
	/**
	 * 用户角色
	 * T8008：用户角色
	 */
    public ArrayListMsg alm_role_list = new ArrayListMsg();
    
	/**
	 * 状态类别
	 * T8012-数据字典类别
	 */
    public ArrayListMsg alm_code_table_list = new ArrayListMsg();
    
	/**
	 * 品种类别
	 * T8002-品种类别
	 */
    public ArrayListMsg alm_prod_code_list = new ArrayListMsg();
    
	/**
	 * 品种
	 * T8028:品种信息
	 */
    public ArrayListMsg alm_variety_list = new ArrayListMsg();
    
	/**
	 * 提货方式
	 * T8004:城市代码及提货方式
	 */
    public ArrayListMsg alm_city_code_list = new ArrayListMsg();
    
	/**
	 * 仓单转让
	 * 客户费率类型
	 */
    public ArrayListMsg alm_fare_type_list = new ArrayListMsg();
    
	/**
	 * 查询
	 * T8006-查询条件
	 */
    public ArrayListMsg alm_query_list = new ArrayListMsg();
    
	/**
	 * 统计
	 */
    public ArrayListMsg alm_report_list = new ArrayListMsg();
    
	/**
	 * 未读通知公告
	 * T8018:会员公告
	 */
	public ArrayListMsg alm_noread_bulletin_list = new ArrayListMsg();
}
