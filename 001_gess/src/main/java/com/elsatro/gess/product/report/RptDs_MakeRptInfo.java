/*
 * Answers a report request with one record of header values instead of a query. Each optional
 * field of the request body is looked up by name and turned into display text through the DbMap
 * in-memory tables, a one-row database query or a fixed mapping. The text is stored in a table
 * that is wrapped in a HashtableMsg and returned as a string. Absent or empty fields leave no
 * entry, except acct_type, which gets a default. The database is reached only through
 * getSingleFieldValue, which relies on the connection saved at the start of getReportDataSource.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.dbmap.item.t_teller_info;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * 生成报表信息
 */
public class RptDs_MakeRptInfo extends RptDsBase{

	@Override
	public String getReportDataSource(Connection dbConn, TransReqMsg vTReqMsg)
			throws SQLException, Exception {
		// The connection and request go into inherited fields first, because getSingleFieldValue
		// reads dbConn.
		this.dbConn = dbConn;
		this.TReqMsg = vTReqMsg;
		String sReqMsg = TReqMsg.sbMsgBody.toString();
    	// 返回信息
    	HashtableMsg htm_result = new HashtableMsg();
    	//数据源
    	Hashtable<String, String> htItem = new Hashtable<String, String> ();
    	// Reused for each field in turn; an empty or missing value skips that field.
    	String sParaName = "";
    	
    	//制表人
    	if("1".equals(TReqMsg.user_type)){
    		// User type 1 takes the teller name and type 2 the customer abbreviation; any other
    		// type leaves make_man out.
    		htItem.put("make_man", DbMap.memTab_teller_info.getTellerName(TReqMsg.user_id));
    	}else if("2".equals(TReqMsg.user_type)){
    		htItem.put("make_man", DbMap.memTab_cust_info.getCustAbbr(TReqMsg.user_id));
    	}
        // 客户号
        sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "acct_no");
        if(sParaName !=null && sParaName.length()>0){
        	String sCustAbbr = DbMap.memTab_cust_info.getCustAbbr(sParaName);
        	// Shown as the code in brackets followed by the abbreviation, e.g. acct_no 1001 with
        	// abbreviation ABC gives [1001]ABC.
        	htItem.put("acct_no", "[" + sParaName + "]" + sCustAbbr);
        }
        // 分支机构代码
        sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "branch_id");
        if(sParaName !=null && sParaName.length()>0){
        	t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(sParaName);
        	// Uses the same bracket form as acct_no, with the name taken from the in-memory branch
        	// table.
        	htItem.put("branch_id", "[" + sParaName + "]" + tbi.branch_name);
        }
        // 操作员代码
        sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "teller_id");
        if(sParaName !=null && sParaName.length()>0){
        	t_teller_info tti = DbMap.memTab_teller_info.getTellerInfo(sParaName);
        	htItem.put("teller_id", tti.teller_name);
        }
        // 会员代码
        sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "member_id");
        if(sParaName !=null && sParaName.length()>0){
        	htItem.put("member_id", DbMap.memTab_member_info.getMemberName(sParaName));
        }
        // 客户类型
        sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "acct_type");
        if(sParaName !=null && sParaName.length()>0){
        	String sql = "select code_desc from v_ct_acct_type where code_id=? ";
        	// The code is bound as a parameter; no row or a failed query yields an empty string.
        	String value = getSingleFieldValue(sql, sParaName);
        	htItem.put("acct_type", value);
        }else{
        	// acct_type is the one field that always gets an entry: the looked-up text, or 所有客户
        	// (all customers) when no type is given.
        	htItem.put("acct_type", "所有客户");
        }
        // 经纪人
        sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "broker_id");
        if(sParaName !=null && sParaName.length()>0){
        	String sql = "select broker_name from broker_info where broker_id = ? ";
        	String value = getSingleFieldValue(sql, sParaName);
        	htItem.put("broker_id", value);
        }
        // 显示前NUM 名
        sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "top_num");
        if(sParaName !=null && sParaName.length()>0){
        	htItem.put("top_num", DbMap.memTab_code_table.getCodeDesc("top_num", sParaName));

        }
        
        
        // Both make dates come from CommUtil.getPCDate, formatted once in each style.
        htItem.put("make_date_cn", formatDateByCn(CommUtil.getPCDate()));
        htItem.put("make_date_en", formatDateByEn(CommUtil.getPCDate()));
		// 交易日期
    	sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "exch_date");//"20100730"
    	if(sParaName != null && sParaName.length()>0){
    		String value = formatDateByCn(sParaName);
        	htItem.put("exch_date_cn", value);
        	value = formatDateByEn(sParaName);
			htItem.put("exch_date_en", value);
			// The month label needs only six characters, so 20100730 gives 2010年07月. A
			// six-character 201007 passes through both date formatters unchanged yet still gets a
			// month label.
			if(sParaName.length() >= 6){
				value = sParaName.substring(0,4) + "年" + sParaName.subSequence(4, 6) + "月";
				htItem.put("exch_date_month", value);
			}
    	}
    	// 起始日期
    	sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "start_date");
    	if(sParaName !=null && sParaName.length()>0){
    		String value = formatDateByCn(sParaName);
			htItem.put("start_date_cn", value);
			value = formatDateByEn(sParaName);
			htItem.put("start_date_en", value);
    	}
    	// 截至日期
    	sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "end_date");
    	if(sParaName !=null   && sParaName.length()>0){
    		String value = formatDateByCn(sParaName);
			htItem.put("end_date_cn", value);
			value = formatDateByEn(sParaName);
			htItem.put("end_date_en", value);
    	}
       	// 品种代码
    	sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "prod_code");
    	if(sParaName !=null  && sParaName.length()>0){
    		htItem.put("prod_code", sParaName);
    	}
    	
      	// 是否含下级
    	sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "contain_flag");
    	if(sParaName !=null  && sParaName.length()>0){
    		// Any value other than 1 stores an empty string, so the key is present whenever the
    		// field is sent.
    		if("1".equals(sParaName)){
    			htItem.put("contain_flag", "(含下级)");    	
        	}else{
        		htItem.put("contain_flag", "");    	            		
        	}
    	}
       	// 交易类型
    	sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "tran_type");
    	if(sParaName !=null  && sParaName.length()>0){
    		// Only codes 1 to 4 map to text. The checks are separate ifs, but at most one can
    		// match, and any other code leaves tran_type out.
    		if(sParaName.equals("1")){
        		String value = "开户手续费" ;
    			htItem.put("tran_type", value);
            }
        	if(sParaName.equals("2")){
        		String value = "账户卡补打手续费";
    			htItem.put("tran_type", value);
            }
          	if(sParaName.equals("3")){
          		String value = "入金";
    			htItem.put("tran_type", value);
            }
         	if(sParaName.equals("4")){
         		String value = "出金";
    			htItem.put("tran_type", value);
            }
    	}
    	
      	// 查询类型
    	sParaName = MsgUtil.getMsgFieldValue(sReqMsg, "query_type");
    	if(sParaName !=null  && sParaName.length()>0){
    		// Only codes 1 to 3 map to text, handled the same way as tran_type.
    		if(sParaName.equals("1")){
        		String value = "交易" ;
    			htItem.put("query_type", value);
            }
        	if(sParaName.equals("2")){
        		String value = "资金";
    			htItem.put("query_type", value);
            }
          	if(sParaName.equals("3")){
          		String value = "委托";
    			htItem.put("query_type", value);
            }
    	}
    	
    	
    	htm_result.add(htItem);
		return htm_result.toString();
	}
	
	/**
	 * 查询单个值。
	 * @param sql 带一个参数的查询语句
	 * @param sParam 参数值
	 * @return 第一行第一列的值，无结果或出错时返回空串
	 * @throws Exception
	 */
	private String getSingleFieldValue(String sql, String sParam) throws Exception{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			// Any exception here, including a missing connection, is logged at level 5 and turned
			// into an empty string, so callers cannot tell a failed query from an empty result.
			stmt = dbConn.prepareStatement(sql);
			stmt.setString(1, sParam);
			rs = stmt.executeQuery();

			if (!rs.next())
				return "";
			else
				return CommUtil.getNvlString(rs, 1);

		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
			return "";
		} finally {
			// Errors from close are not caught and leave through the throws clause.
			if(stmt != null) stmt.close();
			if(rs != null) rs.close();
		}
	
	}
	
	/**
	 * 格式化交易日期YYYYMMDD轉英文格式
	 * @param sExchDate
	 * @return
	 */
	private String formatDateByEn(String sExchDate){
		// Only an exact eight-character value is reformatted, e.g. 20100730 becomes 2010-07-30;
		// null or any other length comes back as given.
		if(sExchDate ==  null || sExchDate.length() != 8){
			return sExchDate;
		}
		
		return sExchDate.substring(0, 4) + '-' + sExchDate.substring(4,6) + '-' + sExchDate.substring(6,8);
	}
	
	/**
	 * 格式化交易日期YYYYMMDD轉中文格式年月日
	 * @param sExchDate
	 * @return
	 */
	private String formatDateByCn(String sExchDate){
		// Follows the same length rule as formatDateByEn; 20100730 becomes 2010年07月30日.
		if(sExchDate ==  null || sExchDate.length() != 8){
			return sExchDate;
		}
		return sExchDate.substring(0, 4) + '年' + sExchDate.substring(4,6) + '月' + sExchDate.substring(6,8) + '日';
	}

	@Override
	protected void setRptDsSql() throws GessException, Exception {
		// 数据源由 getReportDataSource 直接生成，无需SQL
	}

}
