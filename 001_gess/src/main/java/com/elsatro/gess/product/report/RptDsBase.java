/*
 * Base for report data sources. A subclass fills sRptDsSql in setRptDsSql. getReportDataSource
 * stores the connection and request, adds default parameters, asks for the SQL and runs it through
 * DynamicSqlUtil with the request body and parameter map, then returns the result as text. The
 * public helpers post-process a HashtableMsg row by row: numbering, sums, averages, percentages,
 * number formatting, scaling, filtering, truncation and prefixes or suffixes. The protected
 * helpers wrap AccessCtrl and DbMap lookups for the current user. The access helpers read TReqMsg,
 * so they only work after getReportDataSource has stored it. sParaValueMap is never cleared, so a
 * reused instance keeps entries from earlier calls.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_teller_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.common.DynamicSqlUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public abstract class RptDsBase {
	protected Connection dbConn = null;
	protected TransReqMsg TReqMsg = null;
	protected String sReqMsgBody = "";

	// 报表数据源代码
	protected String sRptDsSql = "";
	/**
	 * Set through setDsName and used by getMaxResultNum to build the per-source system parameter
	 * key.
	 */
	protected String sDsName = "";

	// 系统默认支持的参数名称
	protected Map<String, String> sParaValueMap = new HashMap<String, String>();

	/**
	 * Called after initDefaultPara, so an implementation can rely on h_user_id, h_branch_id and a
	 * defaulted acct_no already being present.
	 */
	abstract protected void setRptDsSql() throws GessException, Exception;

	// 报表SQL执行的结果
	protected HashtableMsg execRptDsSql() throws GessException, Exception {
		// Returns an empty HashtableMsg when the SQL is blank. Otherwise it hands sRptDsSql to
		// CommUtil.buildHashtableMsg without the request body or parameter map, unlike
		// getReportDataSource.
		HashtableMsg htm_result = new HashtableMsg();
		if (sRptDsSql.trim().length() > 0)
			htm_result = CommUtil.buildHashtableMsg(dbConn, sRptDsSql);
		return htm_result;
	}

	/*
	 * 设置默认的参数，主要包括： <br> h_branch_id–当前机构； <br> h_user_id–当前用户；
	 * <br> 为了方便使用，当参数acct_no为空，且当前用户为客户时，设置该值到acct_no
	 */
	protected void initDefaultPara() {
		String acct_no = "";

		// 为了方便使用，当参数acct_no为空，且当前用户为客户时，设置该值到acct_no
		acct_no = MsgUtil.getMsgFieldValue(sReqMsgBody, "acct_no");
		// User type "2" is the customer case. The id is appended in the "name=value#" form so that
		// acct_no is present both in the map and in the body text later passed to DynamicSqlUtil.
		if (acct_no.length() <= 0 && "2".equals(TReqMsg.user_type)) {
			sParaValueMap.put("acct_no", TReqMsg.user_id);
			sReqMsgBody += "acct_no=" + TReqMsg.user_id + '#';
		}

		sParaValueMap.put("h_user_id", TReqMsg.user_id);
		sParaValueMap.put("h_branch_id", TReqMsg.branch_id);
	}

	public void setDsName(String sDsName) {
		this.sDsName = sDsName;
	}

	// 处理报表交易的入口，子类根据具体的情况，设置sRptDsSql，作为参数传入进去
	public String getReportDataSource(Connection dbConn, TransReqMsg vTReqMsg)
			throws SQLException, Exception {
		this.dbConn = dbConn;
		this.TReqMsg = vTReqMsg;
		// Must be set before initDefaultPara, which reads acct_no from this text and may append to
		// it.
		this.sReqMsgBody = vTReqMsg.toString();

		initDefaultPara();
		setRptDsSql();
		HashtableMsg htm_result = DynamicSqlUtil.buildHashtableMsg(dbConn,
				this.sRptDsSql, this.sReqMsgBody, this.sParaValueMap, true);
		return htm_result.toString();
	}

	protected String getAccessCustInfo() {
		return AccessCtrl.getAccessCustInfoSql(TReqMsg);
	}

	protected String getAccessAcctNo() {
		return AccessCtrl.getAccessAcctNoSql(TReqMsg);
	}

	protected String getAccessCustAbbr() {
		return AccessCtrl.getAccessCustAbbrSql(TReqMsg);
	}

	/**
	 * Reads the stored TReqMsg rather than the argument. Type "1" yields the teller name and type
	 * "2" the customer abbreviation. An unknown type, or a user not found in the memory table,
	 * yields an empty string.
	 */
	protected String getMakeMan(TransReqMsg vTReqMsg) {
		String sMakeMan = "";
		if ("1".equals(TReqMsg.user_type)) {
			t_teller_info tti = DbMap.memTab_teller_info
					.getTellerInfo(TReqMsg.user_id);
			if (tti != null) {
				sMakeMan = tti.teller_name;
			}
		} else if ("2".equals(TReqMsg.user_type)) {
			t_cust_info tci = DbMap.memTab_cust_info
					.getCustInfo(TReqMsg.user_id);
			if (tci != null) {
				sMakeMan = tci.cust_abbr;
			}
		}

		return sMakeMan;
	}

	/**
	 * Rejects an empty branch id with HJ1004 and checks through AccessCtrl that the caller may see
	 * the branch before listing its sub-branches; self is passed through unchanged.
	 */
	protected ArrayList<String> getAccessSubBranchId(String sBranchId,
			boolean self) throws GessException, Exception {
		if (sBranchId.length() <= 0)
			throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!");

		AccessCtrl.checkAccessBranchId(TReqMsg, sBranchId);
		return DbMap.memTab_branch_info.getSubBranchIdList(sBranchId, self);
	}

	/**
	 * Same checks as getAccessSubBranchId, but collects the ids by having getAllSubBranchIdList
	 * fill a fresh list.
	 */
	protected ArrayList<String> getAllAccessSubBranchId(String sBranchId,
			boolean self) throws GessException, Exception {
		if (sBranchId.length() <= 0)
			throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!");

		AccessCtrl.checkAccessBranchId(TReqMsg, sBranchId);
		ArrayList<String> tempAl = new ArrayList<String>();
		DbMap.memTab_branch_info
				.getAllSubBranchIdList(tempAl, sBranchId, self);
		return tempAl;
	}

	/**
	 * An unknown branch raises HJ1127. A branch at level 2 or deeper passes an empty branch id to
	 * getSubBranchIDSql, while a shallower one passes the selected id.
	 */
	protected String getTotalBranchIdSql(String sSelectBranchId)
			throws Exception {
		t_branch_info tbi = DbMap.memTab_branch_info
				.getBranchInfo(sSelectBranchId);
		if (tbi == null)
			throw new GessException(GessErrCode.HJ1127, "代理机构不存在");

		if (tbi.branch_level >= 2)
			return AccessCtrl.getSubBranchIDSql(TReqMsg.user_type,
					TReqMsg.user_id, "");
		else
			return AccessCtrl.getSubBranchIDSql(TReqMsg.user_type,
					TReqMsg.user_id, sSelectBranchId);
	}

	/*
	 * 创建序号
	 */
	public void buildRptResultSeqNo(HashtableMsg htmResult, String sSeqNoFieldName) {
		// Numbers rows from 1 in their current order and overwrites any existing value, so three
		// rows get "1", "2" and "3".
		for (int i = 0; i < htmResult.size(); i++) {			
			htmResult.get(i).put(sSeqNoFieldName, String.valueOf(i+1));
		}
	}
	
	/*
	 * 求和
	 */
	public BigDecimal getRptResultSum(HashtableMsg htmResult,
			String sFieldName) {
		BigDecimal bdSum = BigDecimal.ZERO;

		for (int i = 0; i < htmResult.size(); i++) {
			String sValue = htmResult.get(i).get(sFieldName);
			// Missing or empty values are skipped. Text that is not a number makes the BigDecimal
			// constructor throw NumberFormatException.
			if (sValue != null && sValue.length() > 0) {
				bdSum = bdSum.add(new BigDecimal(sValue));
			}
		}

		return bdSum;
	}

	/*
	 * 求平均值,四舍五入,精度与和相同
	 */
	public BigDecimal getRptResultAvg(HashtableMsg htmResult, String sFieldName) {
		BigDecimal bdSum = getRptResultSum(htmResult, sFieldName);

		// Dividing with only a rounding mode keeps the sum's scale: a sum of 10.00 over 3 rows
		// gives 3.33, and a sum of 10 gives 3. Rows with blank values still count in the divisor.
		if (htmResult.size() > 0)
			return bdSum.divide(new BigDecimal(htmResult.size()),
					BigDecimal.ROUND_HALF_UP);
		else
			return BigDecimal.ZERO;
	}

	/**
	 *  同时计算百分比
	 *  sSrcFieldName 分子域
	 *  sPercentFieldName 百分比域
	 *  bdSum 分母数值
	 *  iScale 精度
	 *  bIsAddPerChar 是否添加%字符
	 *  
	 */
	public void buildRptResultPercent(HashtableMsg htmResult, String sSrcFieldName, String sPercentFieldName, BigDecimal bdSum, int iScale, boolean bIsAddPerChar){


		for (int i = 0; i < htmResult.size(); i++) 
		{
			Hashtable<String, String> htResultItem = htmResult.get(i);
			BigDecimal bdPercent = null;
			String sSrcValue = htResultItem.get(sSrcFieldName);
			// A zero denominator or a blank numerator gives 0, which keeps divide from throwing
			// ArithmeticException.
			if(bdSum.compareTo(BigDecimal.ZERO)==0 || sSrcValue == null || sSrcValue.length() <= 0)
			{
				bdPercent = BigDecimal.ZERO;
			}
			else
			{
				bdPercent = new BigDecimal(sSrcValue).divide(bdSum, 15, BigDecimal.ROUND_HALF_UP);//内部精度为15
			}
			
			// Example: a value of 1 with bdSum 3 gives 0.333333333333333. With iScale 2 and the
			// flag set, that is ×100 and rounded to "33.33%"; without the flag it becomes "0.33".
			if(bIsAddPerChar){
				htResultItem.put(sPercentFieldName,
						bdPercent.multiply(new BigDecimal(100)).setScale(iScale, BigDecimal.ROUND_HALF_UP)  + "%");
			}else{
				htResultItem.put(sPercentFieldName,
						bdPercent.setScale(iScale, BigDecimal.ROUND_HALF_UP)  + "");
			}
		}
	}
	
	/**	
	 * 结果全部转换为数字
	 * sFieldName 域[可以多个,用','分割]
	 * iScale 精度
	 */
	public void formatRptResultNum(HashtableMsg htmResult, String sFieldName, int iScale){
		// Names are split on commas and not trimmed, so in "a, b" the second lookup uses " b".
		String[] arrFieldNames = sFieldName.split("\\,");
		
		for (int i = 0; i < htmResult.size(); i++) 
		{
			Hashtable<String, String> htResultItem = htmResult.get(i);
			for(int j=0; j<arrFieldNames.length; j++){				
				String sOldValue = htResultItem.get(arrFieldNames[j]);
				// Values are rounded half-up to iScale, so "1.005" at scale 2 becomes "1.01".
				// Blank or missing values become zero at that scale, such as "0.00".
				if(sOldValue != null && sOldValue.trim().length() > 0){
					
					htResultItem.put(arrFieldNames[j], new BigDecimal(sOldValue).setScale(iScale, BigDecimal.ROUND_HALF_UP).toString());
				}else{
					htResultItem.put(arrFieldNames[j], new BigDecimal("0.00").setScale(iScale, BigDecimal.ROUND_HALF_UP).toString());
				}
			}
		}
	}
	
	/**
	 * 过滤sFieldNameList[过滤对象用，隔开]中 值为 num 的记录
	 */
	public void filterRptResultEqualsNum(HashtableMsg htmResult, String sFieldNameList, double num){
		// A row is removed only when every non-blank listed field equals num. compareTo ignores
		// scale, so num 0 matches "0.00". A listed field absent from a row makes new
		// BigDecimal(null) throw.
		String[] splitA = sFieldNameList.split("\\,");	
		ArrayList<Hashtable<String,String>> alFilterList = new ArrayList<Hashtable<String,String>>();
		for(int i=0;i<htmResult.size();i++)
		{
			boolean bIsEquls = true;//标记当前htItem是否需要删除
			Hashtable<String,String> htItem = htmResult.get(i);
			for(int j=0;j<splitA.length;j++)
			{
				if(splitA[j].trim().length() > 0){
	                if(new BigDecimal(num).compareTo(new BigDecimal(htItem.get(splitA[j].trim())))!=0)
	                {
	                	bIsEquls = false;
	                }	
				}
			}
			if(bIsEquls)
			{
				alFilterList.add(htItem);
			}
		}
		// Removal runs as a second pass so the first loop's index positions stay valid while rows
		// are examined.
		for(int i=0;i<alFilterList.size();i++)
		{
			htmResult.remove(alFilterList.get(i));
		}	
	}
	
	/**
	 * 过滤指定行数的记录
	 */
	public void filterTopRecord(HashtableMsg htmResult, int iTopNum){
		// Keeps the first iTopNum rows by dropping from the end; zero or a negative count leaves
		// the result untouched.
		if(iTopNum > 0){
			if(htmResult.size() > iTopNum){
				while(htmResult.size() > iTopNum){
					htmResult.remove(htmResult.size()-1);
				}
			}			
		}	
		return;
	}
	
	/**	
	 * 百分比数字扩大
	 * sFieldName 域
	 */
	public void editRptResultPercentMultiply(HashtableMsg htmResult, String sFieldName, double dMultiplyNum){
		for (int i = 0; i < htmResult.size(); i++) 
		{
			Hashtable<String, String> htResultItem = htmResult.get(i);
			
			String sOldValue = htResultItem.get(sFieldName);
			if(sOldValue != null && sOldValue.trim().length() > 0){				
				// The result scale is the sum of both scales, so "0.25" times 100 gives "25.00". A
				// blank value becomes "0.00" times the factor.
				htResultItem.put(sFieldName, new BigDecimal(sOldValue).multiply(new BigDecimal(dMultiplyNum)).toString());
			}else{
				htResultItem.put(sFieldName, new BigDecimal("0.00").multiply(new BigDecimal(dMultiplyNum)).toString());
			}
		}
	}
	
	/**	
	 * 域值左侧添加字符
	 * sFieldName 域
	 */
	public void concatRptResultLeft(HashtableMsg htmResult, String sFieldName, String sLeftConcatValue)
	{
		for (int i = 0; i < htmResult.size(); i++) 
		{
			Hashtable<String, String> htResultItem = htmResult.get(i);
			
			String sOldValue = htResultItem.get(sFieldName);
			// Whitespace-only values count as blank and are replaced by the prefix alone.
			if(sOldValue != null && sOldValue.trim().length() > 0){				
				htResultItem.put(sFieldName, sLeftConcatValue + sOldValue);
			}else{
				htResultItem.put(sFieldName, sLeftConcatValue);
			}
		}
	}

	/**	
	 * 域值右侧添加字符
	 * sFieldName 域
	 * sRightConcatValue 要添加的字符
	 */
	public void concatRptResultRight(HashtableMsg htmResult, String sFieldName, String sRightConcatValue)
	{
		for (int i = 0; i < htmResult.size(); i++) 
		{
			Hashtable<String, String> htResultItem = htmResult.get(i);
			
			String sOldValue = htResultItem.get(sFieldName);
			// As with the left variant, a blank or whitespace-only value becomes just the suffix.
			if(sOldValue != null && sOldValue.trim().length() > 0){				
				htResultItem.put(sFieldName, sOldValue + sRightConcatValue);
			}else{
				htResultItem.put(sFieldName, sRightConcatValue);
			}
		}
	}
		
	public String getMaxResultNum()
	{
		 // Looks up "RptMaxResultNumBy" plus sDsName, so sDsName "X" reads RptMaxResultNumByX. A
		 // "-1" result counts as not configured and falls back to RptMaxResultNumByDefault, with
		 // "1000" passed as its fallback. The value is returned unparsed.
		 String num = DbMap.memTab_system_para.getParaValue("RptMaxResultNumBy" + sDsName,  "-1");
		 if(num.equals("-1"))
		 {
			 num = DbMap.memTab_system_para.getParaValue("RptMaxResultNumByDefault",  "1000");
		 }
		 return num;
	}
}
