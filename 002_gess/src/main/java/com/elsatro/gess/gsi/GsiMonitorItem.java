/*
 * Holds one row of response statistics for an API and renders it either as an insert into
 * monitor_gsi through InsertSql or as a fixed-width log line. getLogHeader and getLogBody produce
 * the same thirteen columns in the same order, so a header line lines up with the body lines
 * printed under it.
 */
package com.elsatro.gess.gsi;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;

/**
 * GSI监控项目
 * 
 */
public class GsiMonitorItem {
	/**交易日期*/
	public String exch_date        = "";  
	/**服务器编号*/
	public String app_code         = "";  
	/**监控时间*/
	public String monitor_time     = "";  
	/**回报名称*/
	public String gsi_api_name     = "";  
	/**回报类型*/
	public String gsi_api_type     = ""; 
	/**合约代码*/
	public String prod_code        = ""; 
	/**回报笔数*/
	public int    rsp_num          = 0;  
	/**处理成功笔数*/
	public int    rsp_succeed_num  = 0;  
	/**处理业务失败笔数*/
	public int    rsp_busi_exp_num = 0;  
	/**处理系统失败笔数*/
	public int    rsp_sys_exp_num  = 0;  
	/**最大处理时间(毫秒)*/
	public long   max_time         = 0;  
	/**最少处理时间(毫秒)*/
	public long   min_time         = 0;  
	/**平均处理时间(毫秒)*/
	public long   avg_time         = 0;  
	
	/**
	 * 取得监控项目的插入语句
	 */
	public String getInsertSql() {
		// Adds all thirteen fields in declaration order; the column names carry trailing spaces
		// only for alignment in the source.
		InsertSql is = new InsertSql("monitor_gsi");
		is.add("exch_date        ", this.exch_date       );
		is.add("app_code         ", this.app_code        );
		is.add("monitor_time     ", this.monitor_time    );
		is.add("gsi_api_name     ", this.gsi_api_name    );
		is.add("gsi_api_type     ", this.gsi_api_type    );
		is.add("prod_code        ", this.prod_code       );
		is.add("rsp_num          ", this.rsp_num         );
		is.add("rsp_succeed_num  ", this.rsp_succeed_num );
		is.add("rsp_busi_exp_num ", this.rsp_busi_exp_num);
		is.add("rsp_sys_exp_num  ", this.rsp_sys_exp_num );
		is.add("max_time         ", this.max_time        );
		is.add("min_time         ", this.min_time        );
		is.add("avg_time         ", this.avg_time        );
		return is.getInsertSql();
	}
	
	/**
	 * 取得日志头部
	 */
	public String getLogHeader() {
		// Each label is padded with full-width spaces so that, at two display columns per
		// character, it spans the width of the same column in getLogBody. 交易日期 plus one such space
		// is 5 characters, or 10 columns, matching width 10, and 回报名称 plus twelve is 16
		// characters, matching 32.
		StringBuffer sb = new StringBuffer();
		sb.append("交易日期\u3000");
		sb.append("服务器编号\u3000");
		sb.append("监控时间（秒）\u3000");
		sb.append("回报名称\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000");
		sb.append("回报类型\u3000");
		sb.append("合约代码\u3000\u3000");
		sb.append("回报笔数\u3000");
		sb.append("处理成功笔数\u3000");
		sb.append("处理业务失败笔数\u3000");
		sb.append("处理系统失败笔数\u3000");
		sb.append("最大处理时间(毫秒)\u3000");
		sb.append("最少处理时间(毫秒)\u3000");
		sb.append("平均处理时间(毫秒)\u3000");
		return sb.toString();
	}
	
	/**
	 * 取得日志体
	 */
	public String getLogBody() throws Exception {
		// Each value is turned into a string and passed to CommUtil.FILL with a space filler and
		// the width of its header label, in header order.
		StringBuffer sb = new StringBuffer();
		sb.append(CommUtil.FILL("" + this.exch_date       , ' ', 10, 'R'));
		sb.append(CommUtil.FILL("" + this.app_code        , ' ', 12, 'R'));
		sb.append(CommUtil.FILL("" + this.monitor_time    , ' ', 16, 'R'));
		sb.append(CommUtil.FILL("" + this.gsi_api_name    , ' ', 32, 'R'));
		sb.append(CommUtil.FILL("" + this.gsi_api_type    , ' ', 10, 'R'));
		sb.append(CommUtil.FILL("" + this.prod_code       , ' ', 12, 'R'));
		sb.append(CommUtil.FILL("" + this.rsp_num         , ' ', 10, 'R'));
		sb.append(CommUtil.FILL("" + this.rsp_succeed_num , ' ', 14, 'R'));
		sb.append(CommUtil.FILL("" + this.rsp_busi_exp_num, ' ', 18, 'R'));
		sb.append(CommUtil.FILL("" + this.rsp_sys_exp_num , ' ', 18, 'R'));
		sb.append(CommUtil.FILL("" + this.max_time        , ' ', 20, 'R'));
		sb.append(CommUtil.FILL("" + this.min_time        , ' ', 20, 'R'));
		sb.append(CommUtil.FILL("" + this.avg_time        , ' ', 20, 'R'));
		return sb.toString();
	}
	
}
