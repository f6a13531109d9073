/*
 * Builds access checks and SQL subquery fragments that limit what a user may see or do, by branch
 * hierarchy, customer-type rights and user type. The checks read in-memory tables held on DbMap
 * (branches, tellers, customers, special rights). When access is denied they throw a GessException
 * with an error code. The SQL builders return parenthesized select fragments for callers to join
 * as derived tables, using Oracle start with / connect by hierarchy walks. Order-right teller
 * lists are computed once per account and cancel flag, then kept in the shared
 * DbMap.gHtAcctRightTellerId cache.
 */
package com.elsatro.gess.product.common;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_teller_info;

import java.util.ArrayList;

/**
 * Title: 权限控制
 */
public class AccessCtrl {

	/*
	*管理员可以操作的机构范围：该管理员所属机构的所有下级机构
	*判断管理员是否有权限操作某一个机构
	**/ 
	public static void checkAccessBranchId(TransReqMsg TReqMsg ,String sBranchId) 
	  throws GessException,Exception
	{
		// The target branch must exist first, so an unknown id gives HJ1046 rather than a
		// permission error.
		t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(sBranchId);
		if( tbi == null)
		  throw new GessException(GessErrCode.HJ1046, "代理机构["+sBranchId+"]不存在.");
		  
		ArrayList<String> alSub = new ArrayList<>();
		// Collects branch ids under the caller's own branch_id into alSub, which is then searched
		// for the target.
		DbMap.memTab_branch_info.getAllSubBranchIdList(alSub,TReqMsg.branch_id,true);

		// Exact element match: if the caller's branch B1 has sub-branches B11 and B12, target B12
		// passes and B2 fails with HJ9999.
		if(!alSub.contains(sBranchId))
			throw new GessException(GessErrCode.HJ9999, "没有操作代理机构["+sBranchId+"]的权限.");
			
	}
	
	//获取管理员所属代理机构的所有下级代理机构（包括自己）
	public static String getSubBranchIDSql(TransReqMsg TReqMsg ) {
		// The request's own branch is the root of the subtree.
		return getSubBranchIDSql(TReqMsg.user_type,TReqMsg.user_id,TReqMsg.branch_id);
	}

	//获取管理员所属代理机构的所有上级代理机构(不包括自己）
	public static String getParentBranchIDSql(TransReqMsg TReqMsg ) {
		return getParentBranchIDSql(TReqMsg.user_type,TReqMsg.user_id,TReqMsg.branch_id);
	}
	
	//获取管理员可访问的所有下级代理机构
	public static String getSubBranchIDSql(TransReqMsg TReqMsg ,String parent_branch_id) 
	throws GessException,Exception
	{
		// A null or empty parent_branch_id falls back to the request's branch. A given one is
		// checked by checkAccessBranchId first, which throws before any SQL is built if it is
		// outside the caller's subtree.
		if (parent_branch_id != null && parent_branch_id.length() > 0 ) {
			// 检查管理员是否有查询该机构的权限
			checkAccessBranchId( TReqMsg , parent_branch_id);
			return getSubBranchIDSql(TReqMsg.user_type,TReqMsg.user_id,parent_branch_id);
		} else
			return getSubBranchIDSql(TReqMsg.user_type,TReqMsg.user_id,TReqMsg.branch_id);
	}
		
	//获取管理员的所有下级代理机构id sql表达式
	public static String getSubBranchIDSql(String user_type,String user_id,String parent_branch_id) {
		
		String sSql = "";
		// Only user_type "1" gets a hierarchy walk; every other value, null included, gets a
		// one-row fragment.
		if ( "1".equals(user_type) ) {	// 管理员权限
			if (parent_branch_id != null && parent_branch_id.length() > 0 ) { 
				// Walks downward: each row whose parent_branch_id equals the prior row's branch_id
				// is added, so the root branch itself is in the result.
				sSql = " (  select branch_id from branch_info  start with branch_id = '"+quoteLiteral(parent_branch_id)+"' "
						+ " connect by prior branch_id = parent_branch_id )";
			} else {
				// With no root given, the walk starts from every top-level branch (parent null or
				// empty), so the result covers the whole tree.
				sSql = " ( select branch_id from branch_info  start with parent_branch_id is null or length(parent_branch_id) = 0  "+
					" connect by prior branch_id = parent_branch_id  ) ";				
			}			
		} else { // 其他用户：只能查询自己机构
			// Yields the single id as a literal column named branch_id, so it can be joined the
			// same way as the hierarchy fragments.
			sSql = " (select '"+quoteLiteral(parent_branch_id)+"' as branch_id from dual )";
		}
		return sSql;
	}
		
	//获取用户的所有上级代理机构id sql表达式（不包括自己）
	public static String getParentBranchIDSql(String user_type,String user_id,String child_branch_id) {
		return getParentBranchIDSql(user_type,user_id,child_branch_id,false);
	}
	
	//获取用户的所有上级代理机构id sql表达式（是否包括自己）
	public static String getParentBranchIDSql(String user_type,String user_id,String child_branch_id,boolean isContainSelf) {
		
		String sSql = "";
		// A null or empty child id returns an empty string instead of a fragment, which callers
		// must handle before splicing it into SQL.
		if (child_branch_id != null && child_branch_id.length() > 0) {
			if (isContainSelf) {
				// Walks upward: connect by prior parent_branch_id = branch_id moves from child to
				// parent, so the child is the first row.
				sSql = " (  select branch_id from branch_info  start with branch_id = '"+quoteLiteral(child_branch_id)+"' "
						+ " connect by prior parent_branch_id = branch_id )";
			}else {
				// Starts at the child's parent, found by the nested select, so the child is
				// excluded. For a top-level branch the start value is null, and the equality
				// matches no rows.
				sSql = " (  select branch_id from branch_info  start with branch_id = (select parent_branch_id from " +
						" branch_info where branch_id='"+quoteLiteral(child_branch_id)+"' )" 
						+ " connect by prior parent_branch_id = branch_id )";
			}
		} else { 
			return "";
		}
		return sSql;
	}
	
	//获取用户能访问的所有客户账号
	public static String getAccessAcctNoSql(String user_type,String user_id) {
		// Passes a null query branch, so for administrators the scope defaults to the teller's own
		// branch.
		String[] fields = { "acct_no" };
		return getAccessCustInfoSql(user_type,user_id,fields,null);
	}
	
	//获取用户能访问的所有客户信息
	public static String getAccessCustInfoSql(String user_type,String user_id) {
		
		String[] fields = { "*" };
		return getAccessCustInfoSql(user_type,user_id,fields);
	}
	
	//获取用户能访问的所有客户简称
	public static String getAccessCustAbbrSql(String user_type,String user_id) {
		
		String[] fields = { "acct_no","cust_id","cust_abbr","account_no" };
		return getAccessCustInfoSql(user_type,user_id,fields);
	}
	
	//获取用户能访问的所有客户基本信息:客户简称、客户类型、客户状态、开户代理机构、客户等级
	public static String getAccessNormalCustInfoSql(String user_type,String user_id) {
		
		String[] fields = { "acct_no","cust_id","cust_abbr","acct_type","acct_stat","branch_id", "grade_id","account_no"};
		return getAccessCustInfoSql(user_type,user_id,fields);
	}

	
	/**
	 * These TransReqMsg overloads forward only user_type and user_id, so an administrator's scope
	 * comes from the teller record, not from the request's branch_id.
	 */
	public static String getAccessCustAbbrSql(TransReqMsg TReqMsg) {
		return getAccessCustAbbrSql(TReqMsg.user_type,TReqMsg.user_id);
	}
	
	public static String getAccessCustInfoSql(TransReqMsg TReqMsg) {
		return getAccessCustInfoSql(TReqMsg.user_type,TReqMsg.user_id);
	}

	/**
	 * Passes sRecursiveQueryBranchId as the root of the branch walk in place of the teller's own
	 * branch.
	 */
	public static String getAccessCustInfoSql(TransReqMsg TReqMsg,String sRecursiveQueryBranchId ) {
		String[] fields = { "*" };
		return getAccessCustInfoSql(TReqMsg.user_type,TReqMsg.user_id,fields,sRecursiveQueryBranchId);
	}
	
	public static String getAccessAcctNoSql(TransReqMsg TReqMsg) {
		return getAccessAcctNoSql(TReqMsg.user_type,TReqMsg.user_id);
	}
	
	public static String getAccessNormalCustInfoSql(TransReqMsg TReqMsg) {
		return getAccessNormalCustInfoSql(TReqMsg.user_type,TReqMsg.user_id);
	}

			
	private static String getAccessCustInfoSql(String user_type,String user_id,String[] fields) {
		return getAccessCustInfoSql(user_type,user_id,fields,null);
	}
	
	// 获取用户能访问的所有客户信息sql
	private static String getAccessCustInfoSql(String user_type,String user_id,
			                                   String[] fields, String query_branch_id) {
		
		String sSql = "";
		StringBuffer sbFields = new StringBuffer();
		// Prefixes each field with alias a and joins them with commas: {"acct_no","cust_id"} gives
		// "a.acct_no,a.cust_id", and {"*"} gives "a.*".
		for(int i=0;i< fields.length;i++) {
			if(i == 0) {
				sbFields.append("a."+fields[i]);
			} else {
				sbFields.append(",a."+fields[i]);
			}
		}
		
		if ("1".equals(user_type)) {	// 管理员权限
			// 用户的代理机构信息
			t_teller_info tti = DbMap.memTab_teller_info.getTellerInfo(user_id);
			// A null or empty query branch falls back to the teller's branch_id from
			// memTab_teller_info.
			if(query_branch_id == null || query_branch_id.length() <= 0) { // 未指定查询机构时使用用户所属机构
				query_branch_id = tti.branch_id;
			}
			
			// Called with user_type "1", so this is always the downward walk rooted at
			// query_branch_id.
			String sSubBranchIDSql = getSubBranchIDSql(user_type , user_id ,query_branch_id);

			// 判断是否有所有客户权限
			boolean bAccessAllSubCustRight = DbMap.memTab_teller_spec_right.checkTellerSpecRight(user_id,"05");
			
			// Special right "05" grants every customer in the branch subtree. Without it, rows are
			// further limited by customer-type rights.
			if (bAccessAllSubCustRight) {	// 有所有客户权限
				// Joins customers to the subtree c on branch_id and leaves out accounts whose
				// acct_stat is '6'.
				sSql = " ( select " + sbFields.toString() +" from cust_info a, "
				+"      "+sSubBranchIDSql+" c "
				+" where  a.branch_id = c.branch_id and a.acct_stat != '"+"6"+"') ";
					
			} else { // 无所有客户权限
				// b holds the distinct accounts whose customer type appears in the teller's
				// teller_cust_type_right rows. A customer must be in both b and the subtree c.
				sSql = " ( select " + sbFields.toString() +" from cust_info a, "
				+"      (  select distinct m.acct_no "
				+"         from cust_type_info_detail m, "
				+"              ( select cust_type_id from teller_cust_type_right where teller_id = '"
				+quoteLiteral(user_id)+"' )  n "
				+"         where m.cust_type_id = n.cust_type_id ) b , "
				+"      "+sSubBranchIDSql+" c " +
				" where a.acct_no = b.acct_no "
				+"   and a.branch_id = c.branch_id "
				+"   and a.acct_stat != '"+"6"+"') ";
					
			}
		} else if ("2".equals(user_type)) { // 客户用户
							
			// A customer user sees only the row whose acct_no equals user_id. Any user_type other
			// than "1" or "2" falls through, and an empty string is returned.
			sSql = " ( select " + sbFields.toString() +" from cust_info a "
				  +" where a.acct_no = '"+quoteLiteral(user_id)+"') ";

		}
		return sSql;
	}

	// 将值转换为SQL字符串字面量内容（单引号加倍）
	private static String quoteLiteral(String sValue) {
		// Doubles single quotes so the value stays inside a SQL string literal: O'Hara becomes
		// O''Hara. Null is returned unchanged.
		return sValue == null ? null : sValue.replace("'", "''");
	}

	// 判断逗号分隔的id列表中是否包含指定id（整项匹配）
	private static boolean containsId(String sIds, String sId) {
		if (sIds == null || sId == null) return false;
		// Whole-item match after trimming: "12" is not found in "112,120" but is found in "11,
		// 12". Trailing empty items from split are dropped.
		for (String s : sIds.split(",")) {
			if (s.trim().equals(sId)) return true;
		}
		return false;
	}
	
	// 判断用户是否有操作该客户的权限
	public static void checkOperateRight(TransReqMsg TReqMsg,String sAcctNo)
	  throws GessException
	{
		// The default form also rejects accounts by status.
		checkOperateRight(TReqMsg,sAcctNo,true);
	}

	// 判断用户是否有操作该客户的权限
	public static void checkOperateRight(TransReqMsg TReqMsg,String sAcctNo, boolean bIsCheckAcctStat)
	  throws GessException
	{
		// 客户状态：如果客户是注销、挂失、冻结、则异常
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
		// A missing customer is rejected even when the status check is off.
		if(tci == null){
			throw new GessException(GessErrCode.HJ1001, "客户号["+sAcctNo+"]不存在.");
		}
		if(bIsCheckAcctStat){
			// Status "4", "3" and "2" are rejected in that order; other values pass. With
			// bIsCheckAcctStat false, for example, a frozen account still reaches the rights
			// check.
			if("4".equals(tci.acct_stat)){
				throw new GessException(GessErrCode.HJ1032, "客户号["+sAcctNo+"]已注销.");
			}
			if("3".equals(tci.acct_stat)){
				throw new GessException(GessErrCode.HJ1028, "客户号["+sAcctNo+"]已冻结.");
			}
			if("2".equals(tci.acct_stat)){
				throw new GessException(GessErrCode.HJ1030, "客户号["+sAcctNo+"]已挂失.");
			}
		}
		// 判断终端权限
		if("02".equals(TReqMsg.term_type)) return;// 该终端类型不检查
		
		// Every path below returns on success or falls through to the HJ5003 throw at the end.
		if( "1".equals(TReqMsg.user_type) ) { // 管理员客户
			String sTellerId = TReqMsg.user_id;
			
			// 判断是否具有所有客户权限
			boolean bAccessAllSubCustRight = DbMap.memTab_teller_spec_right.checkTellerSpecRight(sTellerId,"05");
			
			// Without "05", access passes if any of the teller's customer types appears in the
			// account's comma-separated type id list.
			if (!bAccessAllSubCustRight) {	// 没有所有客户权限
				// 判断是否具有该客户的客户类型权限
				ArrayList<String> alCustTypeId = DbMap.memTab_teller_cust_type_right.getCustTypeIdList(sTellerId);
				
				String sCustTypeIds = DbMap.memTab_cust_type_info_detail.getCustTypeIds(sAcctNo);
				for(int i=0;i< alCustTypeId.size();i++) {
					String tmpCustTypeId = alCustTypeId.get(i);
					if (containsId(sCustTypeIds, tmpCustTypeId))
						  return;
				}
			} else {	// 具有所有分支机构的客户权限，则判断客户是否属于当前机构上下级的客户
				// With "05", access passes if the request's branch is an ancestor of the
				// customer's branch, equals it, or the customer's branch has no ancestors.
				// Example: a customer at B111 with parents "B1,B11" passes for request branch B1
				// and fails for B2.
				String sParentBranchIds = DbMap.memTab_branch_info.getParentBranchIds(tci.branch_id);
				if(containsId(sParentBranchIds, TReqMsg.branch_id) 
						|| TReqMsg.branch_id.equals(tci.branch_id) || sParentBranchIds.length()<=0)
					return;
			}
			
		} else if( "3".equals(TReqMsg.user_type) ) { // 代理机构客户
			// 判断是否该客户是否属于当前机构上下级的客户
			String sParentBranchIds = DbMap.memTab_branch_info.getParentBranchIds(tci.branch_id);
			if(containsId(sParentBranchIds, TReqMsg.branch_id)
					|| TReqMsg.branch_id.equals(tci.branch_id) || sParentBranchIds.length()<=0)
				return;
		} else {					  // 普通客户（外网客户）
			// Any other user type passes only when user_id equals the account number.
			if (TReqMsg.user_id.equals(sAcctNo)) return;
		}
		throw new GessException(GessErrCode.HJ5003, "没有操作客户["+sAcctNo+"]的权限.");
		
	}	

	
	// 判断用户是否有权限接受某一个客户的委托
	public static void checkOrderRight(TransReqMsg TReqMsg,String sAcctNo,boolean isCancel)
	  throws GessException
	{			
		// 判断终端权限
		if("02".equals(TReqMsg.term_type)) return;// 该终端类型不检查
		
		if( "1".equals(TReqMsg.user_type) ) { // 管理员客户
			
			// The teller must appear in the comma list of tellers allowed to order or cancel for
			// this account.
			String sTellerIds = getOrderRightTellerIds(sAcctNo,isCancel);
			if (!containsId(sTellerIds, TReqMsg.user_id)) 
			 throw new GessException(GessErrCode.HJ5003, "没有操作客户["+sAcctNo+"]的权限.");
		} else if( "2".equals(TReqMsg.user_type) ) { // 普通客户（外网客户）
			if (!TReqMsg.user_id.equals(sAcctNo)) 
				throw new GessException(GessErrCode.HJ5003, "没有操作客户["+sAcctNo+"]的权限.");
		} else if( "3".equals(TReqMsg.user_type) && "12".equals(TReqMsg.term_type) ) {
			// Type "3" passes only on term_type "12"; every other combination throws.
			return;
		} else {
			throw new GessException(GessErrCode.HJ5003, "没有操作客户["+sAcctNo+"]的权限.");
		}
		
	}
	
	/**
	 * Returns a comma-terminated list of teller ids that may place (isCancel false) or cancel
	 * (isCancel true) orders for the account.
	 */
	public static String getOrderRightTellerIds(String sAcctNo,boolean isCancel) {
		
		// 从cache中获取信息
		String sCacheKey = sAcctNo+":"+isCancel; 
		// The cache key joins account and flag, such as "A001:true". A cached value is returned
		// as-is, and nothing in this class refreshes it.
		String sCacheTellerIds = DbMap.gHtAcctRightTellerId.get(sCacheKey);
		if ( sCacheTellerIds != null) 
			return sCacheTellerIds;
		
		StringBuilder sbTellerId = new StringBuilder(500);

		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(sAcctNo);
		
		String tmpTellerIds = "";
		
		// The order path uses right "01" at the customer's branch plus "03" at that branch and
		// each ancestor. The cancel path uses "02" and "04" the same way.
		if (!isCancel) {
			// 获得本级机构具有 E指令权限的teller
			tmpTellerIds = DbMap.memTab_teller_spec_right.getSpecRightTellerIds(tci.branch_id,"01");
			sbTellerId.append(tmpTellerIds);
			// 获得本级机构具有 E指令审核 权限的teller
			tmpTellerIds = DbMap.memTab_teller_spec_right.getSpecRightTellerIds(tci.branch_id,"03");
			sbTellerId.append(tmpTellerIds);
			// 获得各级上级机构的具有 E指令审核 权限的teller
			ArrayList<String> alParentBranchId = DbMap.memTab_branch_info.getParentBranchIdList(tci.branch_id);
			for(int i=0;i< alParentBranchId.size();i++) {
				String branch_id = alParentBranchId.get(i);
				// 获得该机构具有 E指令审核 权限的teller
				tmpTellerIds = DbMap.memTab_teller_spec_right.getSpecRightTellerIds(branch_id,"03");
				sbTellerId.append(tmpTellerIds);
			}
		} else {
			
			// 获得本级机构具有 撤单权限的teller
			tmpTellerIds = DbMap.memTab_teller_spec_right.getSpecRightTellerIds(tci.branch_id,"02");
			sbTellerId.append(tmpTellerIds);
			// 获得本级机构具有 撤单审核 权限的teller
			tmpTellerIds = DbMap.memTab_teller_spec_right.getSpecRightTellerIds(tci.branch_id,"04");
			sbTellerId.append(tmpTellerIds);
			// 获得各级上级机构的具有 撤单审核 权限的teller
			ArrayList<String> alParentBranchId = DbMap.memTab_branch_info.getParentBranchIdList(tci.branch_id);
			for(int i=0;i< alParentBranchId.size();i++) {
				String branch_id = alParentBranchId.get(i);
				// 获得该机构具有 撤单审核 权限的teller
				tmpTellerIds = DbMap.memTab_teller_spec_right.getSpecRightTellerIds(branch_id,"04");
				sbTellerId.append(tmpTellerIds);
			}
		}
		
		
		// Adds tellers holding any of the account's customer types, each followed by a comma so
		// the split below separates them.
		ArrayList<String> alCustTypeId  = DbMap.memTab_cust_type_info_detail.getCustTypeIdList(sAcctNo);
		
		for(int i=0;i< alCustTypeId.size();i++) {
			String sCustTypeId = alCustTypeId.get(i);
			
			ArrayList<String> alTellerId = DbMap.memTab_teller_cust_type_right.getTellerIdList(sCustTypeId);
			
			for(int j=0;j< alTellerId.size();j++) {
				sbTellerId.append(alTellerId.get(j));
				sbTellerId.append(",");
			}
		}
			
		String sRightTellerIds = "";
		
		// Keeps each non-empty trimmed id once, in first-seen order: "T1,T2,,T1," becomes
		// "T1,T2,".
		String[] splitA = sbTellerId.toString().split("\\,");
		for(int i=0;i<splitA.length;i++) {
			String teller_id = splitA[i].trim();
			if(teller_id.length() > 0 && sRightTellerIds.indexOf(teller_id+",") == -1) {
				sRightTellerIds += teller_id+",";
			}
					
		}
		
		// 放入到cache中
		DbMap.gHtAcctRightTellerId.put(sCacheKey, sRightTellerIds);		
		// The stored string is the same one returned, so later calls for this key get an identical
		// list.
		return sRightTellerIds;
	}
	
}
