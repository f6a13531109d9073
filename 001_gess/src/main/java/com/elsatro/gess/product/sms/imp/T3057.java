package com.elsatro.gess.product.sms.imp;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.product.sms.ConstantSms;
import com.elsatro.gess.product.sms.SmsTradeThread;
import com.elsatro.gess.product.sms.msg.SmsDeal;
import com.elsatro.gess.product.sms.msg.req.ReqT3057;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: 日终短信通知风险信息</p>
 * <p>Description: T3057,日终短信通知风险信息业务处理类</p>
 */
public class T3057  extends TransBase {
	/**
	 * 声明sql执行和结果集变量
	 */
    Statement stmt = null;			
    ResultSet rs = null;			
    /**
     * 日终短信通知风险信息请求类
     */
    ReqT3057 reqT3057 = new ReqT3057();
	/**
	 * Closes the statement before the result set and then drops the request object, so this
	 * instance cannot run proc again after clear without a new ReqT3057.
	 */
	protected void clear() throws SQLException, Exception {
		if (stmt != null) {
			stmt.close();
		}
		stmt = null;

		if (rs != null) {
			rs.close();
		}
		rs = null;
		reqT3057 = null;
	}
	/**
	 * Flow: parse the request, load the day's unsent risk rows, load the formats, then mark each
	 * customer's rows as sent as its message is queued. Any exception is printed and swallowed, so
	 * callers never see a failure from this method.
	 */
	protected void proc() throws SQLException, GessException, Exception {
        reqT3057.Parse(sbReqMsgBody);
        //只处理操作标志为1的请求
        if (reqT3057.oper_flag != 1) {
            // Any flag other than 1 returns before the date check, so such a request does nothing
            // and reports nothing.
            return;
        }
        String curDate = reqT3057.exch_date;
        List smsInfoList = null;
        SmsDeal smsDeal = null;
        HashMap formatMap = null;

		try {
			if (curDate == null) {
				throw new GessException("9999", "日期不能为空!");
			}
			//短信风险通知内容
			smsInfoList = selectSmsInfo(curDate);
			if (smsInfoList==null){
				throw new GessException("9999", "获取日终短信通知内容失败!");
			}
			//没有记录
			if (smsInfoList.size() <= 0) {
				return;
			}
			CommUtil.WriteLog(2, "日终:" +curDate+"共发送"+ smsInfoList.size()+ " 个客户!");
			//短信格式信息
			formatMap = (HashMap) getSelectSmsFormat();
			if (formatMap == null) {
				throw new GessException("", "获取短信通格式信息失败!");
			}
			
			// 将短信放入队列
			for (int i = 0; i < smsInfoList.size(); i++) {
				//取记录
				smsDeal = (SmsDeal) smsInfoList.get(i);
				//把短信放入队列
				String converSms= ConverToSmsCotent(smsDeal,formatMap);
				// A null result means no format exists for this account type and risk type, so the
				// customer is skipped without a log line and its rows stay unsent for a later run.
				if (converSms!=null){
					// The customer's rows of the date are set to "1" just before its message is queued;
					// a failure inside the loop leaves the customers after it unsent.
					if (!updateSmsStates(curDate,"1",smsDeal.getAcct_no())){
						throw new GessException("", "更改短信发送状态失败!");
					}
					CommUtil.WriteLog(2, "日终短信,row="+i+",mobile="+smsDeal.getMobile());
					smsDeal.setContent(converSms);
					ConstantSms.addQueue(smsDeal);
				}
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (smsInfoList != null) {
				smsInfoList =null;
			}
			if (smsDeal != null) {
				smsDeal =null;
			}
			if (formatMap != null) {
				formatMap =null;
			}
		}
	}
	/**
	 * 函数功能:转换成短信内容
	 * @param smsDeal 短信风险记录
	 * @param formatMap 短信格式信息
	 * @return 短信内容
	 */
	private  String ConverToSmsCotent(SmsDeal smsDeal,HashMap formatMap){
		// The key is the trimmed account type joined to the trimmed risk type, built the same way
		// as the keys in getSelectSmsFormat. For example "1" and "02" give "102".
		String key =smsDeal.getAcct_type().trim()+smsDeal.getRisk_to_type().trim();
		String strFmt = (String) formatMap.get(key);
		//格式不存在
		if (strFmt == null) {
			return null;
		}
		//替换相应值
		String[]  setCustInfoArray = setCustInfoArray(smsDeal);
		for (int i = 0; i < setCustInfoArray.length; i++) {
			// replaceAll treats each placeholder as a regular expression and the value as a
			// replacement string. A '$' or '\' in a value such as a customer name changes the
			// result or throws. The loop needs NOTIFY_CONTENT to hold at least as many entries as
			// the nine values.
			strFmt = strFmt.replaceAll(ConstantSms.NOTIFY_CONTENT[i], 
					setCustInfoArray[i].toString().trim());
		} 
		return strFmt;	
	}
	/**
	 * 函数功能:得到替换字段数组
	 * @return 替换字段数组
	 */
	 private String[]  setCustInfoArray( SmsDeal smsDeal){
		
		// The index order here must match the placeholder order in ConstantSms.NOTIFY_CONTENT,
		// since slot i replaces placeholder i.
		String[]  custInfoArray =new String[9];
 		custInfoArray[0] =smsDeal.getAcct_no();
 		custInfoArray[1] =smsDeal.getCust_abbr();
 		custInfoArray[2] =smsDeal.getBranch_id();
 		custInfoArray[3] =smsDeal.getRisk_deg2();

 		custInfoArray[4] =smsDeal.getCurr_can_use();
 		// The total margin is shown as an absolute value. For example -1500.5 becomes "1500.5".
 		custInfoArray[5] =String.valueOf(Math.abs(Double.valueOf(smsDeal.getMargin()).doubleValue()));
 		custInfoArray[6] =smsDeal.getSurplus(); 	
 		custInfoArray[7] =smsDeal.getDebt_call();
 		
 		custInfoArray[8] =smsDeal.getTradeDate();
 	
 		return custInfoArray;
	}
	/**
	 * 函数功能:得到需要发短信风险通知的客户信息
	 * 
	 * @param curDate 日终日期
	 * 
	 * @return List 短信内容信息
	 * 
	 */
	 private List selectSmsInfo(String curDate) {
		// Only acct_type and the two margin columns get defaults in SQL. The other fields fall back on
		// CommUtil.getNvlString, and the inner join drops risk rows whose customer has no mobile
		// phone.
		rs = null;
		try {
			//sql
			String sSQL = "select d.cust_abbr,d.acct_no,d.branch_id,d.branch_name,d.Account_no,nvl(d.acct_type,' ') as acct_type,"
				+ "d.grade_id,d.mobile_phone,c.risk_type,c.margin_call,c.mark_surplus,"
				+ "c.risk_degree1,c.risk_degree2,nvl(c.margin_mem,0) as margin_mem,nvl(c.margin_exch,0) as margin_exch,c.can_use_bal "
				+ "from (select t.* from HIS_END_DAY_RISK_DETAIL t where SEND_STATE=0 and EXCH_DATE=?) c "
				+ "join "
				+ "(select a.acct_no,Cust_abbr,grade_id,a.branch_id,b.branch_name,a.Account_no,a.acct_type,e.mobile_phone "
				+ " from  cust_info a  left join cust_append_info e  on a.acct_no=e.acct_no "
				+ "left join branch_info b on b.branch_id=a.branch_id "
				+ " where e.mobile_phone is not null) d "
				+ "on c.acct_no=d.acct_no "
				;
			
			PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
			pstmt.setString(1, curDate);
			// The statement is kept in the field so clear() closes it. This method never closes
			// its own result set.
			stmt = pstmt;
			rs = pstmt.executeQuery();
			if (rs == null || rs.getRow() < 0)
				return null;

			SmsDeal smsDeal =  null;
			List arrResult = new ArrayList();

			// 接收数据
			while (rs.next()) {
				smsDeal = new SmsDeal();
				smsDeal.setReq_no(ConstantSms.getFullDateTimeMillis());
				smsDeal.setSource_type(3);

				smsDeal.setCust_abbr(CommUtil.getNvlString(rs, "cust_abbr"));
				smsDeal.setAcct_no(CommUtil.getNvlString(rs, "acct_no"));
				smsDeal.setBranch_id(CommUtil.getNvlString(rs, "branch_id"));
				smsDeal.setAgent_name(CommUtil.getNvlString(rs, "branch_name"));
				smsDeal.setBk_acct_no(CommUtil.getNvlString(rs, "Account_no"));
				smsDeal.setAcct_type(CommUtil.getNvlString(rs, "acct_type"));

				smsDeal.setCust_type(CommUtil.getNvlString(rs, "grade_id"));
				smsDeal.setMobile(CommUtil.getNvlString(rs, "mobile_phone"));
				smsDeal.setContent("");
				smsDeal.setRisk_from_type(CommUtil.getNvlString(rs, "risk_type"));
				// The same risk_type column fills both the from and the to type. The to type is
				// later part of the format key.
				smsDeal.setRisk_to_type(CommUtil.getNvlString(rs, "risk_type"));
				smsDeal.setRisk_from_grade("");
				smsDeal.setRisk_to_grade("");
				smsDeal.setRisk_yday_type("");
				smsDeal.setRisk_yday_grade("");

				smsDeal.setDebt_call(CommUtil.getNvlString(rs,"margin_call"));
				smsDeal.setSurplus(CommUtil.getNvlString(rs, "mark_surplus"));
				smsDeal.setRisk_deg1(CommUtil.getNvlString(rs, "risk_degree1"));
				smsDeal.setRisk_deg2(CommUtil.getNvlString(rs, "risk_degree2"));
				smsDeal.setMargin_mem(CommUtil.getNvlString(rs,"margin_mem"));
				smsDeal.setMargin_exch(CommUtil.getNvlString(rs,"margin_exch"));
				// A margin column that is not numeric makes Double.valueOf throw, and the
				// whole list is then lost as null.
				smsDeal.setMargin(String.valueOf(Double.valueOf(smsDeal.getMargin_mem()).doubleValue()+Double.valueOf(smsDeal.getMargin_exch()).doubleValue()));
			
				smsDeal.setCurr_can_use(CommUtil.getNvlString(rs, "can_use_bal"));
				smsDeal.setTradeDate(curDate);
				arrResult.add(smsDeal);
				//记录流水
				if (!ConstantSms.insertSmsFlow(smsDeal,dbConn)){
					CommUtil.WriteLog(2, "记录流水表失败!"+",mobile="+smsDeal.getMobile()+",conten="+smsDeal.getContent());
				}
			}
			
			return arrResult;
		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 函数功能:取查询短信格式信息
	 * 
	 * @return Map 短信格式信息
	 * 
	 */
	private Map getSelectSmsFormat() {
		rs = null;
		stmt = null;
		HashMap formatMap = null;
		try {
			String sSQL = "SELECT ACCT_TYPE,RISK_TYPE,SMS_CONTENT_FMT FROM RISK_SMS_NOTIFY_PARA";
			
			stmt = dbConn.createStatement();
			rs = stmt.executeQuery(sSQL);

			// getRow() is never negative, so this test does not return early. An empty table
			// yields an empty map, not null.
			if (rs == null || rs.getRow() < 0)
				return null;
	
			formatMap = new java.util.HashMap();
			while (rs.next()) {
				String key=CommUtil.getNvlString(rs, "ACCT_TYPE").trim()+CommUtil.getNvlString(rs, "RISK_TYPE").trim();
				formatMap.put(key,CommUtil.getNvlString(rs, "SMS_CONTENT_FMT"));
			}

			return formatMap;
		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			// 释放资源
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			stmt = null;
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			rs = null;
		}
	}
	/**
	 * 函数功能:更新短信发送状态
	 * 
	 * @return boolean 是否更新成功
	 * 
	 */
	private boolean updateSmsStates(String curDate,String states,String acctNo) {
		rs = null;
		stmt = null;
		try {
			// The state value is concatenated into the SQL; the date and the account are bound.
			// Zero updated rows count as a failure.
			String sSQL = "UPDATE HIS_END_DAY_RISK_DETAIL SET SEND_STATE="+states+" WHERE EXCH_DATE=? AND ACCT_NO=?";
			
			PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
			pstmt.setString(1, curDate);
			pstmt.setString(2, acctNo);
			stmt = pstmt;
			if (pstmt.executeUpdate() <= 0) {
				return false;
			}
	
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			// 释放资源
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			stmt = null;
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			rs = null;
		}
		return true;
	}	
	/**
	 * Starts the pool and runs proc without a request body, so the outcome depends on what Parse
	 * does with an unset sbReqMsgBody.
	 */
	public static void main(String[] args) {
		//初始化数据库连接池
		ConnManager cm = null;
		try {
			cm =  new ConnManager();
			ConnManager.initCurrPool();
		} catch (Exception e) {
			e.printStackTrace();
		}
		CommUtil.writeSystemLog(3, "启动模块：数据库连接池...");
		try {
			T3057 trade3057= new T3057();
			trade3057.dbConn = ConnManager.getConnByCurr();
			trade3057.sbReqMsgBody.append("oper_flag=1#exch_date=" + (args.length > 0 ? args[0] : new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())) + "#");
			trade3057.proc();
			trade3057.dbConn.commit();
			
			//启动短信交易线程
			SmsTradeThread smsWorkThread = new SmsTradeThread(cm);
			smsWorkThread.start();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (GessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
