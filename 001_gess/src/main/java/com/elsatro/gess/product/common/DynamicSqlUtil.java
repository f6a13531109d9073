/*
 * Turns template SQL into executable JDBC statements and runs them. Templates carry optional
 * sections written as [field:text] and placeholders written as <name>. parseSqlParameters first
 * resolves or drops the optional sections, then replaces each placeholder with ? and records the
 * names in order. createPreparedStatement binds each name from otherValueMap, falling back to the
 * request message and caching what it finds in the map, so one map gives the same values to the
 * section check, the binding and any later SQL in a batch. The build* methods execute the
 * statement and collect rows into ArrayListMsg, HashtableMsg or a pipe-delimited file.
 * getSubBranchIDSql and getAccessCustInfoSql return fragments that still contain <h_branch_id>,
 * <branch_id> or <h_user_id>, so their output must go through the same parse-and-bind path.
 */
package com.elsatro.gess.product.common;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_teller_info;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Holds only static helpers and constant placeholder names, with no instance state.
 */
public class DynamicSqlUtil
{
	/**
	 * Placeholder names embedded as <h_user_id> and <h_branch_id> in generated fragments; their
	 * values are resolved at bind time from otherValueMap or the request message like any other
	 * name.
	 */
	public static final String PN_HEAD_USER_ID = "h_user_id";
	public static final String PN_HEAD_BRANCH_ID = "h_branch_id";

	/**
	 * Request-body field names; PN_BODY_BRANCH_ID appears as the <branch_id> placeholder in
	 * getAccessCustInfoSql.
	 */
	public static final String PN_BODY_ACCT_NO = "acct_no";
	public static final String PN_BODY_BRANCH_ID = "branch_id";

	/**
	 * 此函数用于返回查询下级机构号集合的子查询sql
	 * 
	 * @param user_type
	 *            用户类型2-客户 1-柜员
	 * @param user_id
	 *            用户id2-acct_no 1-teller_id
	 * @param branch_id
	 *            需要查询的机构号
	 * @param bIsContainSelf
	 *            是否包含本机构
	 * @return
	 */
	public static String getSubBranchIDSql(String user_type, String user_id,
			String branch_id, boolean bIsContainSelf)
	{
		String sSql = null;

		// h_branch_id 是当前登陆的机构号
		String h_branch_id = "<" + PN_HEAD_BRANCH_ID + ">";
		// Only user type "1" gets a hierarchical branch query; any other value, null included,
		// yields a one-row select of the login branch placeholder from dual.
		if ("1".equals(user_type))
		{

			// With self included, the walk starts at the branch row itself, giving that branch
			// plus all descendants; without it, the walk starts at its children, giving
			// descendants only.
			if (bIsContainSelf)
			{
				// A non-empty branch_id only picks which placeholder goes into the text,
				// <branch_id> rather than <h_branch_id>; its value is not inlined but bound later.
				if (branch_id != null && branch_id.length() > 0)
				{
					sSql = " (  select branch_id from branch_info "
							+ " start with branch_id = <branch_id> "
							+ " connect by prior branch_id = parent_branch_id )";
				}
				else
				{
					sSql = " (  select branch_id from branch_info "
							+ " start with branch_id = " + h_branch_id
							+ "  connect by prior branch_id = parent_branch_id )";
				}
			}
			else
			{
				if (branch_id != null && branch_id.length() > 0)
				{
					sSql = " (  select branch_id from branch_info "
							+ " start with parent_branch_id = <branch_id> "
							+ " connect by prior branch_id = parent_branch_id"
							+ " )";
				}
				else
				{
					sSql = " (  select branch_id from branch_info "
							+ " start with parent_branch_id = " + h_branch_id
							+ "  connect by prior branch_id = parent_branch_id"
							+ " )";
				}
			}
		}
		else
		{
			sSql = " (select " + h_branch_id + " as branch_id from dual )";
		}
		return sSql;
	}

	/**
	 * 此函数用于查询有权限的客户信息
	 * 
	 * @param user_type
	 * @param user_id
	 * @param query_branch_id
	 *            查询客户的所在的机构编号
	 * @return
	 */
	public static String getAccessCustInfoSql(String user_type,
			String user_id, String query_branch_id)
	{
		// Selects a.* and includes subordinate branches.
		return getAccessCustInfoSql(user_type, user_id,
				new String[] { "*" }, query_branch_id, true);
	}

	/**
	 * 此函数用于查询有权限的客户信息
	 * 
	 * @param user_type
	 * @param user_id
	 * @param query_branch_id
	 *            查询客户的所在的机构编号
	 * @return
	 */
	public static String getAccessCustInfoSql(String user_type,
			String user_id, String query_branch_id, boolean isContaionSub)
	{
		// Selects a.* and lets the caller choose whether subordinate branches are included.
		return getAccessCustInfoSql(user_type, user_id,
				new String[] { "*" }, query_branch_id, isContaionSub);
	}

	/**
	 * 此函数是用于返回查询到的有权限的客户信息集合
	 * 
	 * @param user_type
	 *            用户类型2-客户 1-柜员
	 * @param user_id
	 *            用户id2-acct_no 1-teller_id
	 * @param fields
	 *            需要返回的字段
	 * @param query_branch_id
	 *            需要查询的机构号
	 * @param isContaionSub
	 *            是否包含下机构
	 * @return
	 */
	public static String getAccessCustInfoSql(String user_type,
			String user_id, String[] fields, String query_branch_id, boolean isContaionSub)
	{
		String sSql = "";
		StringBuffer sbFields = new StringBuffer();
		// Builds the select list with the a. alias, e.g. {"acct_no","cust_name"} becomes
		// "a.acct_no,a.cust_name"; an empty array leaves the list empty.
		for (int i = 0; i < fields.length; i++)
		{
			if (i == 0)
			{
				sbFields.append(new StringBuilder("a.").append(fields[i]).toString());
			}
			else
			{
				sbFields.append(new StringBuilder(",a.").append(fields[i]).toString());
			}
		}

		if ("1".equals(user_type))
		{
			// 获取当前用户信息
			t_teller_info tti = DbMap.memTab_teller_info.getTellerInfo(user_id);
			// 判断是否能查询所有下机构客户
			boolean bAccessAllSubCustRight = DbMap.memTab_teller_spec_right.checkTellerSpecRight(
							user_id, "05");
			// The sub-branch fragment here always includes the starting branch itself, and is
			// rooted at <branch_id> when query_branch_id is non-empty, otherwise at the login
			// branch.
			String sSubBranchIDSql = getSubBranchIDSql(user_type, user_id, query_branch_id, true);

			// Tellers holding special right "05" see customers by branch alone, without the
			// customer-type filter used below.
			if (bAccessAllSubCustRight)
			{
				// Only when subordinates are excluded and a branch is given is the match an exact
				// <branch_id>; every other combination joins against the sub-branch set.
				if (!isContaionSub && query_branch_id != null && query_branch_id.length() > 0)
				{
					sSql = new StringBuilder(" ( select ")
									.append(sbFields.toString()).append(" from cust_info a ")
									.append(" where  a.branch_id = <")
									.append(PN_BODY_BRANCH_ID).append("> )").toString();
				}
				else
				{
					sSql = new StringBuilder(" ( select ")
									.append(sbFields.toString()).append(" from cust_info a, ")
									.append("      ").append(sSubBranchIDSql).append(" c ")
									.append(" where a.branch_id = c.branch_id ) ").toString();
				}
			}
			else
			{
				// 根据 tti 的TellerId 获取拥有的客户类型集合
				ArrayList<String> alCustTypeId = DbMap.memTab_teller_cust_type_right.getCustTypeIdList(tti.teller_id);

				// With granted customer types, a customer qualifies when its acct_no appears in
				// cust_type_info_detail for a type listed against the teller in
				// teller_cust_type_right; the teller is bound through <h_user_id>, not through
				// tti.
				if (alCustTypeId.size() > 0)
				{
					if (isContaionSub)
					{
						// When subordinates are included but no branch is given, the branches
						// below are joined without any branch filter, so only the customer-type
						// rule applies.
						if (query_branch_id != null
						&& query_branch_id.length() > 0)
						{
							sSql = new StringBuilder(" ( select ")
									.append(sbFields.toString()).append(" from cust_info a, ")
									.append("      (  select distinct m.acct_no ")
									.append("         from cust_type_info_detail m, ")
									.append("              ( select cust_type_id from teller_cust_type_right where teller_id = <")
									.append(DynamicSqlUtil.PN_HEAD_USER_ID)
									.append("> )  n ").append("         where m.cust_type_id = n.cust_type_id ) b , ")
									.append("      ").append(sSubBranchIDSql).append(" c ").append(" where a.acct_no = b.acct_no ")
									.append("   and a.branch_id = c.branch_id ) ").toString();
						}
						else
						{
							sSql = new StringBuilder(" ( select ")
									.append(sbFields.toString()).append(" from cust_info a, ")
									.append("      (  select distinct m.acct_no ")
									.append("         from cust_type_info_detail m, ")
									.append("              ( select cust_type_id from teller_cust_type_right where teller_id = <")
									.append(DynamicSqlUtil.PN_HEAD_USER_ID)
									.append("> )  n ").append("         where m.cust_type_id = n.cust_type_id ) b ")
									.append(" where a.acct_no = b.acct_no ) ").toString();
						}
					} else {
						// When subordinates are excluded, a given branch narrows the result to
						// exactly <branch_id>; with no branch, the text is the same as the
						// unfiltered case above.
						if (query_branch_id != null
						&& query_branch_id.length() > 0)
						{
							sSql = new StringBuilder(" ( select ")
									.append(sbFields.toString()).append(" from cust_info a, ")
									.append("      (  select distinct m.acct_no ")
									.append("         from cust_type_info_detail m, ")
									.append("              ( select cust_type_id from teller_cust_type_right where teller_id = <")
									.append(DynamicSqlUtil.PN_HEAD_USER_ID)
									.append("> )  n ").append("         where m.cust_type_id = n.cust_type_id ) b  ")
									.append(" where a.acct_no = b.acct_no ")
									.append("  and a.branch_id = <")
									.append(PN_BODY_BRANCH_ID).append("> ) ").toString();
						}
						else
						{
							sSql = new StringBuilder(" ( select ")
									.append(sbFields.toString()).append(" from cust_info a, ")
									.append("      (  select distinct m.acct_no ")
									.append("         from cust_type_info_detail m, ")
									.append("              ( select cust_type_id from teller_cust_type_right where teller_id = <")
									.append(DynamicSqlUtil.PN_HEAD_USER_ID)
									.append("> )  n ").append("         where m.cust_type_id = n.cust_type_id ) b ")
									.append(" where a.acct_no = b.acct_no ) ").toString();
						}
					}
				}
				else
				{
					// 没有拥有的客户类型集合 说明只有查询所在机构客户 的权力
					// 所在机构 <h_branch_id>
					sSql = new StringBuilder(" ( select ")
							.append(sbFields.toString()).append(" from cust_info a ")
							.append(" where a.branch_id = <").append(DynamicSqlUtil.PN_HEAD_BRANCH_ID).append("> )").toString();
				}
			}
		}
		else if ("2".equals(user_type))
		{
			// A customer user (type "2") sees only its own row, matched by acct_no against
			// <h_user_id>; user types other than "1" and "2" return an empty string.
			sSql = new StringBuilder(" ( select ")
					.append(sbFields.toString()).append(" from cust_info a  where a.acct_no = <")
					.append(DynamicSqlUtil.PN_HEAD_USER_ID).append("> ) ").toString();
		}

		return sSql;
	}

	/**
	 * 此函数是对动态查询Sql中的检查机制配置项进行处理；<br>
	 * 检查机制配置项：[<em>检查字段名</em>:<em>配置项对应的内容</em>] <br>
	 * 若检查字段的值不为空，则只剔除“[”、“:”、“]”及检查字段名，保留配置项对应的内容；<br>
	 * 否则，整个配置项连同其内容都从原Sql中剔除； <br>
	 * 没有“:”的 [...] 原样保留。
	 * 
	 * @param sDynamicSql
	 *            需要处理的动态查询sql语句;
	 * @param sReqMsg
	 *            请求消息原文
	 * @param otherValueMap
	 *            - 检查字段的取值先从这个Map中取；若没有，则从sReqMsg中取出并存入该Map；
	 * @return String 处理后的sql
	 */
	public static String wipeOffNullCheck(String sDynamicSql, String sReqMsg,
			Map<String, String> otherValueMap)
	{
		// Single-pass scanner over the template with three flags: inside a section, past its ':',
		// and keep-content. Example: "1=1 [acct_no: and a.acct_no = <acct_no>]" becomes "1=1  and
		// a.acct_no = <acct_no>" when acct_no has a value, and "1=1 " when it is empty.
		StringBuilder sbResult = new StringBuilder(sDynamicSql.length());
		char cStartChar = '[', cEndChar = ']', cSplitChar = ':';
		StringBuilder sbParaName = null;
		int iDynamicSqlLen = sDynamicSql.length();
		boolean bIsFindStartChar = false, bIsFindSplitChar = false, bIsNeedReplace = false;
		for (int i = 0; i < iDynamicSqlLen; i++)
		{
			char ch = sDynamicSql.charAt(i);
			if (ch == cStartChar)
			{
				// 规范配置的[xxxx:yyyyy]
				if (bIsFindStartChar && !bIsFindSplitChar)
				{
					sbResult.append(cStartChar);
					sbResult.append(sbParaName.toString());
					sbParaName.delete(0, sbParaName.length());
				}

				bIsFindStartChar = true;
				bIsFindSplitChar = false;
				bIsNeedReplace = false;
				sbParaName = new StringBuilder(50);
			} else if (ch == cSplitChar)
			{
				// Inside a section, every ':' is consumed rather than copied, so a colon in the
				// section's content does not reach the output; outside a section, ':' is copied as
				// is.
				if (bIsFindStartChar)
				{
					bIsFindSplitChar = true;

					// 接下来判断sReqMsg中对应的字段域是否有值 或者
					// otherValueMap中已经有了这个字段域名，相应的值（因为这个otherValueMap中存储有下一把sql中所需要的字段值）
					String sParaName = sbParaName.toString();
					// An empty field name, as in "[:text]", leaves keep-content false, so the
					// content is dropped.
					if (sParaName.length() > 0)
					{
						String sParaValue = otherValueMap
								.get(sParaName);

						// A value read from the message is trimmed and cached in otherValueMap, so
						// binding later uses the same value that decided this section.
						if (sParaValue == null)
						{
							sParaValue = MsgUtil.getMsgFieldValue(sReqMsg,
									sParaName).trim();
							otherValueMap.put(sParaName, sParaValue);
						}

						if (sParaValue != null && sParaValue.length() > 0)
						{
							bIsNeedReplace = true;
						}
					}
				}
				else
				{
					sbResult.append(ch);
				}
			} else if (ch == cEndChar)
			{
				// 若没找到":"这个分隔符，则把原对内容都填入到结果中
				if (!bIsFindSplitChar)
				{
					if (bIsFindStartChar)
					{
						sbResult.append(cStartChar);
						sbResult.append(sbParaName.toString());
						sbResult.append(cEndChar);

						sbParaName.delete(0, sbParaName.length());
					}
					else
					{
						sbResult.append(cEndChar);
					}
				}

				if (bIsFindStartChar)
				{
					bIsFindStartChar = false;
				}
			}
			else
			{
				// Content after the ':' is copied only when the field had a value; characters
				// before the ':' accumulate as the field name.
				if (bIsFindStartChar)
				{
					if (bIsFindSplitChar)
					{
						if (bIsNeedReplace)
						{
							sbResult.append(ch);
						}
					}
					else
					{
						sbParaName.append(ch);
					}
				}
				else
				{
					sbResult.append(ch);
				}
			}
		}
		// Text after a '[' that is never closed is not emitted.
		return sbResult.toString();
	}

	/**
	 * 去掉sql中所有参数名标记: &lt;parameterName&gt;，替换为 ?；得到的sql可以认为是一个标准的 PreparedStatement 的sql <br>
	 * 被单引号括住的参数名标记连同单引号一起替换，如 acct_no = '&lt;CustNo&gt;' -> acct_no = ? <br>
	 * 含空格或为空的尖括号内容原样保留。
	 * 
	 * @param sDynamicSql
	 *            需要处理的动态查询sql语句;
	 * @param outParaNameList
	 *            - 输出参数，按出现顺序存储被去除的参数名标记中的"参数名"；可为null
	 * @return String 去除参数名标记后的sql
	 */
	public static String wipeOffParaName(String sDynamicSql,
			ArrayList<String> outParaNameList)
	{
		// Rewrites placeholders to ? and records their names in order, e.g. "acct_no = '<acct_no>'
		// and b = <branch_id>" becomes "acct_no = ? and b = ?" with names [acct_no, branch_id];
		// that order must match the order in which values are bound.
		StringBuilder sbResult = new StringBuilder();
		char cStartChar = '<', cEndChar = '>';

		int i = 0, iDynamicSqlLen = sDynamicSql.length();
		StringBuilder sbParaName = null;
		boolean bIsFindStart = false;
		boolean bIsIgnoreQuotationMark = false;
		while (i < iDynamicSqlLen)
		{
			char ch = sDynamicSql.charAt(i);
			if (ch == cStartChar)
			{
				// A '<' seen while a name is already open flushes the earlier '<' and its text
				// literally, e.g. "a < <b>" becomes "a < ?".
				if (bIsFindStart)
				{
					sbResult.append(cStartChar);
					sbResult.append(sbParaName);
				}

				bIsFindStart = true;
				sbParaName = new StringBuilder(20);
			}
			else if (ch == cEndChar)
			{
				if (bIsFindStart)
				{
					bIsFindStart = false;

					String sParaName = sbParaName.toString();
					// Empty names and names containing a space are not placeholders, so "a <> b"
					// and "x < y and z > w" pass through unchanged.
					if (sParaName.length() > 0 && sParaName.indexOf(" ") == -1)
					{
						if (outParaNameList != null)
						{
							outParaNameList.add(sParaName);
						}

						// i - len - 2 is the character just before '<'; a quote there and right
						// after '>' means the whole quoted placeholder collapses to a bare ?, and
						// i++ skips the closing quote.
						if (i + 1 < iDynamicSqlLen
						&& (i - sParaName.length() - 2)>=0
						&& sDynamicSql.charAt(i - sParaName.length() - 2) == '\''
						&& sDynamicSql.charAt(i + 1) == '\'')
						{
							// '<参数名>' 整体转化为 ?，跳过右单引号
							i++;
							sbResult.append('?');
						}
						else if(bIsIgnoreQuotationMark)
						{
							// 只有左单引号时，保留左单引号
							sbResult.append('\'');
							sbResult.append('?');
						}
						else
						{
							sbResult.append('?');
						}
					}
					else
					{
						if (sParaName.length() > 0)
						{
							sbResult.append(cStartChar);
							sbResult.append(sParaName);
							sbResult.append(cEndChar);
						}
						else
						{
							sbResult.append(cStartChar);
							sbResult.append(cEndChar);
						}
					}
					//用过之后，立即翻转
					bIsIgnoreQuotationMark = false;
				}
				else
				{
					// A '>' with no open '<', such as in "a > 1", is copied literally.
					sbResult.append(ch);
				}
			} else if(ch=='\'')
			{
				//下一个字符是'<'时暂不加‘'’，由参数名标记处理时决定
				//否则搞来的sql将多一个‘'’，并且可能造成缺一个右‘'’从而引起ORA异常
				//contract_no = '<param0>@15' --> contract_no = '?@15'
				if(i<iDynamicSqlLen-1 && sDynamicSql.charAt(i+1)==cStartChar)
					bIsIgnoreQuotationMark=true;
				else
					if(bIsFindStart)
						sbParaName.append(ch);
					else
						sbResult.append(ch);
			}
			else
			{
				if (bIsFindStart)
				{
					sbParaName.append(ch);
				}
				else
				{
					sbResult.append(ch);
				}
			}

			i++;
		}

		// An unclosed '<' at the end of the input is emitted literally together with its collected
		// text.
		if (bIsFindStart && sbParaName.length() > 0)
		{
			sbResult.append(cStartChar);
			sbResult.append(sbParaName);
		}
		return sbResult.toString();
	}

	/*
	 * 此函数用于把动态查询sql解析为 PreparedStatement 的sql：
	 * 先处理检查机制配置项 [检查字段名:内容]，再把参数名标记 <参数名> 替换为 ?，
	 * 参数名按出现顺序存入 outParaNameList。
	 */
	public static String parseSqlParameters(String sSrcDynamicSql,
			String sReqMsg, Map<String, String> otherValueMap,
			ArrayList<String> outParaNameList)
	{
		// Sections must be resolved before placeholders are replaced, because section bodies carry
		// <name> markers that must vanish when a section is dropped; this step also fills
		// otherValueMap for the binding that follows.
		String sPstmtSql = wipeOffNullCheck(sSrcDynamicSql, sReqMsg,
				otherValueMap);
		sPstmtSql = wipeOffParaName(sPstmtSql, outParaNameList);
		return sPstmtSql;
	}

	/**
	 * 此函数是用于从一个动态查询sql出发，返回一个解析好的sql的PreparedStatement，
	 * 并把sReqMsg及otherValueMap中的值设置进去；
	 * 
	 * @param dbConn
	 *            DB的Connect；
	 * @param sSrcDynamicSql
	 *            需要处理的动态查询sql语句;
	 * @return PreparedStatement
	 */
	public static PreparedStatement createPreparedStatement(
			Connection dbConn, String sSrcDynamicSql, String sReqMsg,
			Map<String, String> otherValueMap, boolean bIsWriteSqlLog)
			throws GessException, SQLException, Exception
	{
		PreparedStatement pstmt = null;
		ArrayList<String> alParaNameList = new ArrayList<String>();
		// A missing map is replaced locally, so the parse step and the binding still share one
		// cache, but the values found are not returned to the caller.
		if (otherValueMap == null)
		{
			otherValueMap = new HashMap<String, String>();
		}
		String sPstmtSql = parseSqlParameters(sSrcDynamicSql, sReqMsg,
				otherValueMap, alParaNameList);
		pstmt = createPreparedStatement(dbConn, sPstmtSql, sReqMsg,
				otherValueMap, alParaNameList, bIsWriteSqlLog);
		return pstmt;
	}

	/**
	 * 此函数是用于从一个 PreparedStatement 对象出发，返回一个 ArrayListMsg 对象；
	 * 
	 * @param pstmt
	 *            预处理的sql语句；
	 * @return 各字段值组成的 ArrayListMsg；
	 */
	public static ArrayListMsg buildArrayListMsg(PreparedStatement pstmt)
			throws GessException, SQLException, Exception
	{
		// Each row becomes a nested ArrayListMsg of its column values in select order.
		ArrayListMsg al = new ArrayListMsg();
		ResultSet rs = null;
		int size = 0;
		try
		{
			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			while (rs.next())
			{
				ArrayListMsg alRecord = new ArrayListMsg();
				for (int i = 0; i < rsmd.getColumnCount(); i++)
				{
					String value = CommUtil.getNvlString(rs, i + 1);
					alRecord.add(value);
					// size accumulates across all rows and columns; once it passes the configured
					// limit, a GessException is thrown and the partial result is discarded.
					size += value.length();
					if (size > Constant.CFG_QUERY_MAX_RSP_CHAR_SIZI)
					{
						throw new GessException(GessErrCode.HJ9999, "返回结果的数据量太大，请缩小查询范围！");
					}
				}
				al.add(alRecord);
			}
		}
		finally
		{
			// The statement passed in is closed here, so the caller cannot reuse it after this
			// call.
			if (pstmt != null)
			{
				pstmt.close();
			}
			if (rs != null)
			{
				rs.close();
			}
		}

		return al;
	}

	/**
	 * 此函数是用于根据其中的创建 PreparedStatement 的方法返回一个 ArrayListMsg 对象；
	 * 
	 * @param dbConn
	 *            -- DB的Connect；
	 * @param sSrcDynamicSql
	 *            -- 需要处理的动态查询sql语句;
	 * @param bIsWriteSqlLog
	 *            -- 是否写Sql日志；
	 * @return ArrayListMsg -- 各字段值组成的 ArrayListMsg；
	 */
	public static ArrayListMsg buildArrayListMsg(Connection dbConn,
			String sSrcDynamicSql, String sReqMsg,
			Map<String, String> otherValueMap, boolean bIsWriteSqlLog)
			throws GessException, SQLException, Exception
	{
		// Same collection rule as the PreparedStatement overload, but the statement is built here
		// from the template and closed on every path.
		ArrayListMsg al = new ArrayListMsg();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		int size = 0;
		try
		{
			if (otherValueMap == null)
			{
				otherValueMap = new HashMap<String, String>();
			}

			pstmt = createPreparedStatement(dbConn, sSrcDynamicSql, sReqMsg,
					otherValueMap, bIsWriteSqlLog);
			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			while (rs.next())
			{
				ArrayListMsg alRecord = new ArrayListMsg();
				for (int i = 0; i < rsmd.getColumnCount(); i++)
				{
					String value = CommUtil.getNvlString(rs, i + 1);
					alRecord.add(value);
					size += value.length();
					if (size > Constant.CFG_QUERY_MAX_RSP_CHAR_SIZI)
					{
						throw new GessException(GessErrCode.HJ9999, "返回结果的数据量太大，请缩小查询范围！");
					}
				}
				al.add(alRecord);
			}
		}
		finally
		{
			if (pstmt != null)
			{
				pstmt.close();
			}
			if (rs != null)
			{
				rs.close();
			}
		}

		return al;
	}

	/**
	 * 此函数是用于从一个 PreparedStatement 对象出发，返回一个 HashtableMsg 对象；
	 * 每条记录以小写的字段名为key、字段值为value；
	 * 
	 * @param pstmt
	 *            预处理的sql语句；
	 * @return 各记录组成的 HashtableMsg；
	 */
	public static HashtableMsg buildHashtableMsg(PreparedStatement pstmt)
			throws GessException, SQLException, Exception
	{
		// Each row becomes a Hashtable keyed by the lower-cased column name.
		HashtableMsg htm = new HashtableMsg();
		ResultSet rs = null;
		int size = 0;
		try
		{
			rs = pstmt.executeQuery();
			
			// 获取字段数目及字段名用的元数据
			ResultSetMetaData rsmd = rs.getMetaData();
			while (rs.next())
			{
				Hashtable<String, String> ht = new Hashtable<String, String>();	
				// 一条记录：字段名 -> 字段值
				for (int i = 0; i < rsmd.getColumnCount(); i++)
				{
					String sFieldName = rsmd.getColumnName(i + 1).toLowerCase();
					String sFieldValue = CommUtil.getNvlString(rs, i + 1);
					// Columns whose names match after lower-casing overwrite one another, so only
					// the last such column's value is kept in the row.
					ht.put(sFieldName, sFieldValue);
					size += sFieldValue.length();
					if (size > Constant.CFG_QUERY_MAX_RSP_CHAR_SIZI)
					{
						throw new GessException(GessErrCode.HJ9999, "返回结果的数据量太大，请缩小查询范围！");
					}
				}
				htm.add(ht);
			}
		}
		finally
		{
			if (pstmt != null)
			{
				pstmt.close();
			}
			if (rs != null)
			{
				rs.close();
			}
		}

		return htm;
	}

	/**
	 * @param dbConn
	 * @param alSrcDynamicSqlList
	 * @param sReqMsg
	 * @param otherValueMap
	 * @param sOrderMsg
	 * @param bIsWriteSqlLog
	 * @return
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	public static HashtableMsg buildHashtableMsg(Connection dbConn,
			ArrayList<String> alSrcDynamicSqlList, String sReqMsg,
			Map<String, String> otherValueMap, String sOrderMsg,
			boolean bIsWriteSqlLog) throws GessException, SQLException,
			Exception
	{
		HashtableMsg htm = new HashtableMsg();
		// Runs each template in list order into one HashtableMsg and passes the same otherValueMap
		// to all of them, so values looked up for one SQL are reused by later ones; rows are added
		// with sOrderMsg.
		for (int i = 0; i < alSrcDynamicSqlList.size(); i++)
		{
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			try
			{
				// Each iteration closes its own statement and result set in finally before the
				// next template runs.
				pstmt = DynamicSqlUtil.createPreparedStatement(dbConn,
						alSrcDynamicSqlList.get(i), sReqMsg, otherValueMap,
						bIsWriteSqlLog);

				rs = pstmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				while (rs.next())
				{
					Hashtable<String, String> ht = new Hashtable<String, String>();
					for (int j = 0; j < rsmd.getColumnCount(); j++)
					{
						String sFieldName = rsmd.getColumnName(j + 1)
								.toLowerCase();
						String sFieldValue = CommUtil.getNvlString(rs, j + 1);
						ht.put(sFieldName, sFieldValue);
					}
					htm.add(ht, sOrderMsg);
				}
			}
			finally
			{
				if (pstmt != null)
				{
					pstmt.close();
				}
				if (rs != null)
				{
					rs.close();
				}
			}
		}

		return htm;
	}

	/**
	 * 此函数是用于根据动态查询sql创建 PreparedStatement 并返回一个 HashtableMsg 对象；
	 * 
	 * @param dbConn
	 *            DB的Connect；
	 * @param sSrcDynamicSql
	 *            需要处理的动态查询sql语句;
	 * @return 各记录组成的 HashtableMsg；
	 */
	public static HashtableMsg buildHashtableMsg(Connection dbConn,
			String sSrcDynamicSql, String sReqMsg,
			Map<String, String> otherValueMap, boolean bIsWriteSqlLog)
			throws GessException, SQLException, Exception
	{
		HashtableMsg htm = new HashtableMsg();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		int size = 0;
		try
		{
			// Same row-to-Hashtable conversion and size limit as the PreparedStatement overload,
			// with the statement built from the template here.
			pstmt = createPreparedStatement(dbConn, sSrcDynamicSql, sReqMsg,
					otherValueMap, bIsWriteSqlLog);
			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			while (rs.next())
			{
				Hashtable<String, String> ht = new Hashtable<String, String>();
				for (int i = 0; i < rsmd.getColumnCount(); i++)
				{
					String sFieldName = rsmd.getColumnName(i + 1).toLowerCase();
					String sFieldValue = CommUtil.getNvlString(rs, i + 1);
					ht.put(sFieldName, sFieldValue);
					size += sFieldValue.length();
					if (size > Constant.CFG_QUERY_MAX_RSP_CHAR_SIZI)
					{
						throw new GessException(GessErrCode.HJ9999, "返回结果的数据量太大，请缩小查询范围！");
					}
				}
				htm.add(ht);
			}
		}
		finally
		{
			if (pstmt != null)
			{
				pstmt.close();
			}
			if (rs != null)
			{
				rs.close();
			}
		}

		return htm;
	}

	/**
	 * @param dbConn
	 * @param sFileName
	 * @param alSqlList
	 * @param valueMap
	 * @param bIsWriteSqlLog
	 * @return
	 * @throws GessException
	 * @throws Exception
	 */
	public static long buildRecvFile(Connection dbConn, String sFileName,
			ArrayList<String> alSqlList, Map<String, String> valueMap,
			boolean bIsWriteSqlLog) throws GessException, Exception
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		File file = null;
		BufferedWriter bw = null;
		try
		{
			// 记录文件路径
			String sFilePath = Constant.CFG_RECV_FILE_PATH;
			// Adds a separator when the configured directory lacks one, e.g. "/data/recv" plus
			// "a.txt" gives "/data/recv/a.txt".
			if (!sFilePath.endsWith("/"))
				sFilePath += "/";
			sFilePath += sFileName;

			file = new File(sFilePath);
			// FileWriter creates the file or truncates an existing one.
			bw = new BufferedWriter(new FileWriter(file));

			for (int i = 0; i < alSqlList.size(); i++)
			{
				String sSql = alSqlList.get(i);

				// An empty request message is passed, so every placeholder value must come from
				// valueMap.
				pstmt = createPreparedStatement(dbConn, sSql, "", valueMap,
						bIsWriteSqlLog);
				rs = pstmt.executeQuery();

				ResultSetMetaData rsmd = rs.getMetaData();
				while (rs.next())
				{
					// Each value, with null written as empty, is followed by '|', including the
					// last one, so a row ("A1", null) is written as "A1||".
					for (int k = 0; k < rsmd.getColumnCount(); k++)
					{
						String sValue = rs.getString(k + 1);
						if (sValue == null)
							sValue = "";
						bw.write(sValue);
						bw.write("|");
					}
					bw.newLine();
				}

				// Closing each statement and result set inside the loop leaves only the last pair
				// for finally to handle.
				pstmt.close();
				rs.close();
			}

			bw.flush();
			bw.close();

			// Returns the size in bytes of the written file, read after the writer has been
			// flushed and closed.
			return file.length();
		}
		finally
		{
			if (bw != null)
			{
				bw.close();
			}
			if (pstmt != null)
			{
				pstmt.close();
			}
			if (rs != null)
			{
				rs.close();
			}
		}
	}
	
	// 参数开启时追加一个恒真条件
	public static String getNotUseBindValueSql(){
		// The number is the hash code of a fresh object, so the text can differ between calls,
		// e.g. " and 12345 = 12345", while the condition always holds.
		Object obj = new Object(); 
		boolean falg = DbMap.memTab_system_para.getParaValueForBoolean("QryIsNotUseBindValue", false);
		if(falg){
			return " and " + obj.hashCode() + " = " + obj.hashCode();
		}else{
			return "";
		}
	}
	/**
	 * 由一个已去除参数名标记的sql出发创建 PreparedStatement，并按参数名列表的顺序为各个 ? 设置相对应的值； <br>
	 * 参数值先从 otherValueMap 中取，没有时从 sReqMsg 中取出并存入 otherValueMap。
	 * 
	 * @param dbConn
	 *            -- DB的Connect;
	 * @param sPstmtSql
	 *            -- 待预处理的sql语句;
	 * @param sReqMsg
	 *            -- 请求消息报文原文;
	 * @param otherValueMap
	 *            -- 存储参数值的Map；
	 * @param alParaNameList
	 *            -- 按顺序存储绑定变量的参数名列表；
	 * @param bIsWriteSqlLog
	 *            -- 是否写Sql日志；
	 * @return PreparedStatement 已经给sql占位字段赋相应的值的PreparedStatement
	 *         对象；
	 */
	public static PreparedStatement createPreparedStatement(Connection dbConn,
			String sPstmtSql, String sReqMsg, Map<String, String> otherValueMap,
			ArrayList<String> alParaNameList, boolean bIsWriteSqlLog)
			throws GessException, SQLException, Exception
	{
		// Binds values in the order of alParaNameList, which must follow the order of ? in
		// sPstmtSql; a name that occurs twice is bound twice.
		PreparedStatement pstmt = null;
		if (bIsWriteSqlLog)
		{
			//最终执行的SQL
			CommUtil.WriteLog(1, new StringBuilder("动态SQL：").append(sPstmtSql).toString());
		}
		pstmt = dbConn.prepareStatement(sPstmtSql);

		StringBuffer sbLogInfo = new StringBuffer(500);
		// index is the 1-based JDBC parameter position and advances once per name.
		for (int i = 0, index = 0; i < alParaNameList.size(); i++)
		{
			String sParaName = alParaNameList.get(i);

			String value = otherValueMap.get(sParaName);
			// Values missing from the map are fetched from the message and cached, so later SQL
			// sharing the map binds the same value.
			if (value == null)
			{
				value = MsgUtil.getMsgFieldValue(sReqMsg, sParaName);
				otherValueMap.put(sParaName, value);
			}

			// 日期类或配置为整数的参数按int绑定，其余按字符串绑定
			String sQryExchDataPara = DbMap.memTab_system_para.getParaValue("QryExchDateParaNames", "deli_date,exch_date,start_date,end_date");
			boolean sQryIsUseIntByExchDate = DbMap.memTab_system_para.getParaValueForBoolean("QryIsSetIntByExchDate", false);
			if (sQryIsUseIntByExchDate)
			{
				// In date mode, a listed name whose value has exactly 8 characters is bound as an
				// int, e.g. "12345678" becomes 12345678; a non-numeric value of that length makes
				// parseInt throw NumberFormatException.
				if (sQryExchDataPara.indexOf(sParaName) != -1 && value.length() == 8)
				{
					pstmt.setInt(++index, Integer.parseInt(value));
				}else{
					pstmt.setString(++index, value);
				}
			}else{
				String sQryIntParaNames = DbMap.memTab_system_para.getParaValue("QryIntParaNames", "iEndRowNum,iStartRowNum");
				// Otherwise, names in the integer list, such as iStartRowNum, are parsed and bound
				// as int, and everything else is bound as a string.
				if (sQryIntParaNames.indexOf(sParaName) != -1)
				{
					pstmt.setInt(++index, Integer.parseInt(value));
				}else{
					pstmt.setString(++index, value);
				}
			}
			if (bIsWriteSqlLog)
			{
				// Log entries take the form "1:A1, 2:B2, " with position and value.
				sbLogInfo.append(new StringBuilder(String.valueOf(index)).append(":").append(value).append(", ").toString());
			}
		}
		if (bIsWriteSqlLog)
		{
			//上面动态SQL的绑定变量
			CommUtil.WriteLog(1, new StringBuilder("参数列表：").append(sbLogInfo.toString()).toString());
		}

		return pstmt;
	}
}
