/*
 * A record of monitoring figures for one transaction code: counts of requests and of responses by
 * outcome, plus maximum, minimum and average times. It renders them as an INSERT into monitor_msg
 * through InsertSql, or as a log row of fixed-width columns under the labels from getLogHeader.
 * Callers set all fields. The class computes nothing, including avg_time.
 */
package com.elsatro.gess.trans;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;

public class TransMonitorItem 
{
	// 交易日期
	public String exch_date = "";
	// 服务器编号
	public String app_code = "";
	// 监控时间
	public String monitor_time = "";
	// 业务类型
	public String business_type = "";
	// 交易代码
	public String exch_code = "";
	// 操作标志
	public int oper_flag = 0; 
	// 请求总笔数
	public int req_num = 0; 
	// 应答成功总笔数
	public int rsp_succeed_num = 0; 
	// 应答业务失败总笔数
	public int rsp_busi_exp_num = 0; 
	// 应答系统失败总笔数
	public int rsp_sys_exp_num = 0; 	
	// 最大处理时间(毫秒)
	public long max_time = 0; 
	// 最小处理时间(毫秒)
	public long min_time = 0; 
	// 平均处理时间(毫秒)
	public long avg_time = 0; 
	
	public String getInsertSql()
	{
		// The column names carry trailing spaces only for alignment. Each add pairs a monitor_msg
		// column with the field of the same name.
		InsertSql is = new InsertSql( "monitor_msg" );
		
		is.add( "exch_date       ", this.exch_date    );
		is.add( "app_code        ", this.app_code     );
		is.add( "monitor_time    ", this.monitor_time );
		is.add( "business_type   ", this.business_type     );	
		is.add( "exch_code       ", this.exch_code        );
		is.add( "oper_flag       ", this.oper_flag        );
		is.add( "req_num         ", this.req_num          );
		is.add( "rsp_succeed_num ", this.rsp_succeed_num  );
		is.add( "rsp_busi_exp_num", this.rsp_busi_exp_num );
		is.add( "rsp_sys_exp_num ", this.rsp_sys_exp_num  );
		is.add( "max_time        ", this.max_time         );
		is.add( "min_time        ", this.min_time         );
		is.add( "avg_time        ", this.avg_time         );
		
		return is.getInsertSql();
	}
	
	/**
	 * Labels appear in the same order as the columns of getLogBody. Any new field must be added to
	 * both methods in matching positions.
	 */
	public String getLogHeader()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "  交易日期" );
		sb.append( "  服务器编号" );
		sb.append( "  监控时间(秒)" );
		sb.append( "  业务类型" );
		sb.append( "  交易代码" );
		sb.append( "  操作标志" );
		sb.append( "  请求笔数" );
		sb.append( "  应答成功笔数" );
		sb.append( "  应答业务失败笔数" );
		sb.append( "  应答系统失败笔数" );
		sb.append( "  最大处理时间(毫秒)" );
		sb.append( "  最少处理时间(毫秒)" );
		sb.append( "  平均处理时间(毫秒)" );
		
		return sb.toString();
	}
	
	public String getLogBody() throws Exception
	{
		StringBuffer sb = new StringBuffer();
		// Each value, numbers included, is turned into a string with + "" and then padded with
		// spaces by FILL to a fixed width in 'L' mode. The widths run 10, 12, 14, 10, 10, 10, 10,
		// 14, 18, 18, and then 20 for the three time fields.
		sb.append( CommUtil.FILL( this.exch_date + "",       ' ', 10, 'L' ) );
		sb.append( CommUtil.FILL( this.app_code + "",        ' ', 12, 'L' ) );
		sb.append( CommUtil.FILL( this.monitor_time + "",    ' ', 14, 'L' ) );
		sb.append( CommUtil.FILL( this.business_type + "",   ' ', 10, 'L' ) );
		sb.append( CommUtil.FILL( this.exch_code + "",       ' ', 10, 'L' ) );
		sb.append( CommUtil.FILL( this.oper_flag + "",       ' ', 10, 'L' ) );
		sb.append( CommUtil.FILL( this.req_num + "",         ' ', 10, 'L' ) );
		sb.append( CommUtil.FILL( this.rsp_succeed_num + "", ' ', 14, 'L' ) );
		sb.append( CommUtil.FILL( this.rsp_busi_exp_num + "",' ', 18, 'L' ) );
		sb.append( CommUtil.FILL( this.rsp_sys_exp_num + "", ' ', 18, 'L' ) );
		sb.append( CommUtil.FILL( this.max_time + "",        ' ', 20, 'L' ) );
		sb.append( CommUtil.FILL( this.min_time + "",        ' ', 20, 'L' ) );
		sb.append( CommUtil.FILL( this.avg_time + "",        ' ', 20, 'L' ) );
		
		return sb.toString();
	}	
}
