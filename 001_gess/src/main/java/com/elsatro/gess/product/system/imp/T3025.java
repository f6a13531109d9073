/*
 * Maintains the bank_info table for one request, and the parsed oper_flag picks the action: 1
 * queries banks, 2 inserts one, 3 updates one and copies its name to matching customers, and 4
 * deletes one after reference checks. proc parses the request, opens one Statement that every
 * helper shares, runs the chosen action and writes the flag back into the response body. The
 * fields stmt, rs and sSQL are shared across methods, so each helper replaces the SQL text and
 * result set left by the one before. clear closes the statement and whichever result set rs last
 * held. Request values are placed inside quoted SQL literals after escapeSql doubles their single
 * quotes.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_teller_info;
import com.elsatro.gess.product.msg.req.ReqT3025;
import com.elsatro.gess.product.msg.rsp.RspT3025;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 功能描述：银行信息维护1/新增2/修改3/删除4/
 */


public class T3025 extends TransBase
{
	ReqT3025 req = new ReqT3025();
	RspT3025 rsp = new RspT3025();
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	protected void clear() throws SQLException, Exception
	{
		if(stmt != null) stmt.close();
		if(rs   != null) rs.close();
	}

	protected void proc() throws SQLException, GessException, Exception
	{
		req.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		// Flags outside 1 to 4 fall through to the HJ9999 error before any action or broadcast
		// runs.
		if( req.oper_flag == 1)
		{
			doBankSelect();
		}
		else if( req.oper_flag == 2)
		{
			doBankAdd();
		}
		else if( req.oper_flag == 3)
		{
			doBankModify();
		}
		else if( req.oper_flag == 4)
		{
			doBankDelete();
		}
		else
		{
            throw new GessException(GessErrCode.HJ9999, "报文接口中操作标识错误");
        }
		// Only actions 2, 3 and 4 reach this broadcast, and only when they finish without
		// throwing, so listeners hear of a bank_info change after each successful write.
		if( req.oper_flag != 1){
			CommUtil.triggerBroadcastEvent("onBaseTableUpdate", "bank_info");
		}
		rsp.oper_flag = req.oper_flag;
		sbRspMsgBody = rsp.toStringBuffer();
	}

	private void doBankSelect() throws SQLException, GessException, Exception
	{
		// The teller record is looked up in the in-memory table by the requesting user id, and its
		// teller_id decides which banks the caller may see.
		t_teller_info tti = DbMap.memTab_teller_info.getTellerInfo(TReqMsg.user_id);
        // A row comes back when the teller belongs to a branch of level 1, and that row selects
        // the unrestricted query below.
        sSQL = "select * from bank_info bi,  branch_info bri,  teller_info ti  where bri.branch_id=ti.branch_id   and bri.branch_level=1        and ti.teller_id='" +
                tti.teller_id + "'";
        CommUtil.WriteLog(0,sSQL);
		rs = stmt.executeQuery(sSQL);
		if(rs.next())
		{
			// Top-level tellers see every bank, and where 1=1 lets each optional filter below be
			// appended with a leading and.
			sSQL = "  select                "
		               +"\tbank_no,      "
		               +"\t\t\tbank_abbr,    "
		               +"\t\t\tbank_name,    "
		               +"\t\t\tlinkman_name, "
		               +"\t\t\tlinkman_tel,  "
		               +"\t\t\tlinkman_fax,  "
		               +"\t\t\tbank_type,    "
		               +"\t\t is_need_check         "
		               +"from bank_info bi where 1=1      ";
		}
		else
		{
			// Other tellers see only the bank linked to their own branch through
			// branch_info.bank_no, under the same alias bi that the filters use.
			sSQL = "select  bi.bank_no,        "
	               +"bi.bank_abbr,        "
	               +"bi.bank_name,        "
	               +"bi.linkman_name,        "
	               +"bi.linkman_tel,        "
	               +"bi.linkman_fax,        "
	               +"bi.bank_type,        "
	               +"bi.is_need_check  "
	               +"from bank_info bi,       "
	               +"branch_info bri,       "
	               +"teller_info ti  "
	               +"where bi.bank_no=bri.bank_no   "
	               +"and   bri.branch_id=ti.branch_id    "
	               +"and ti.teller_id='"+tti.teller_id+"' ";
		}

		// Each filter is added only when its field is non-empty, so an empty request returns every
		// bank the teller may see.
		if(req.bank_no.length()>0)
		{
			sSQL += " and bi.bank_no='" + escapeSql(req.bank_no)+"'\n";
		}

		if(req.bank_abbr.length()>0)
		{
			sSQL += " and bi.bank_abbr='" + escapeSql(req.bank_abbr)+"'\n";
		}

		if(req.bank_name.length()>0)
		{
			// Names match by substring, so bank_name "Ag" appends and bi.bank_name like'%Ag%',
			// while the other fields must match exactly.
			sSQL += " and bi.bank_name like'%" + escapeSql(req.bank_name)+"%'\n";
		}

		if(req.linkman_name.length()>0)
		{
			sSQL += " and bi.linkman_name like'%" + escapeSql(req.linkman_name)+"%'\n";
		}

		if(req.linkman_tel.length()>0)
		{
			sSQL += " and bi.linkman_tel='" + escapeSql(req.linkman_tel)+"'\n";
		}

		if(req.linkman_fax.length()>0)
		{
			sSQL += " and bi.linkman_fax='" + escapeSql(req.linkman_fax)+"'\n";
		}

		if(req.bank_type.length()>0)
		{
			sSQL += " and bi.bank_type='" + escapeSql(req.bank_type)+"'\n";
		}

		if(req.is_need_check.length()>0)
		{
			sSQL += " and bi.is_need_check='" + escapeSql(req.is_need_check)+"'\n";
		}
		CommUtil.WriteLog(1,"selectBank:"+sSQL);
		rsp.htm_result = CommUtil.buildHashtableMsg(dbConn,sSQL);
	}

	private void doBankAdd() throws SQLException, GessException, Exception
	{
		// An existing bank_no stops the add with the message given here, before any insert is
		// built.
		verifyParam("select * from bank_info where bank_no='"+escapeSql(req.bank_no)+"'","该银行已存在");
		  InsertSql is = new InsertSql( "bank_info" );
		  is.add("bank_no", 	   req.bank_no);
		  is.add("bank_abbr",   req.bank_abbr);
		  is.add("bank_name",   req.bank_name);
		  is.add("linkman_name",req.linkman_name);
		  is.add("linkman_tel ",req.linkman_tel);
		  is.add("linkman_fax ",req.linkman_fax);
		  is.add("bank_type",req.bank_type);
		  is.add("is_need_check", 	req.is_need_check);
		  // New banks always start with check_succeed 0, is_valid 1 and is_login 0, and the
		  // request cannot set these.
		  is.add("check_succeed","0");
		  is.add("is_valid","1");
		  is.add("is_login","0");
		  CommUtil.WriteLog(1,"addBank"+is.getInsertSql());
		  stmt.executeUpdate(is.getInsertSql());
	}

	private void doBankModify() throws SQLException, GessException, Exception
	{
		sSQL = " update bank_info set     \tbank_abbr  \t= '"+escapeSql(req.bank_abbr)+"',"
				+"\tbank_name\t= '"+escapeSql(req.bank_name)+"',"
				+"\tlinkman_name\t= '"+escapeSql(req.linkman_name)+"',"
				+"\tlinkman_tel\t= '"+escapeSql(req.linkman_tel)+"',"
				+"\tlinkman_fax\t= '"+escapeSql(req.linkman_fax)+"',"
				+"\tbank_type    \t= '"+escapeSql(req.bank_type)+"',"
				+"is_need_check   \t= '"+escapeSql(req.is_need_check)+"'"
				+" where bank_no  = '"+escapeSql(req.bank_no)+"'";
		CommUtil.WriteLog(1, "modifyBank:" + sSQL);
		// bank_no picks the row. If no row has it, uNum is 0 and the action fails before any
		// customer is touched.
		int uNum = stmt.executeUpdate(sSQL);
		if (uNum <= 0) {
            throw new GessException(GessErrCode.HJ9999, "修改银行信息失败");
        }
        //同时修改客户信息表里的开户行
		sSQL = " update cust_info a set open_bank_name = '"+escapeSql(req.bank_name)+"' "
                + " where a.bank_no = '"+escapeSql(req.bank_no)+"' "
                +"  and exists (select * from acct_bank_info b "
                +"              where a.acct_no = b.acct_no and is_sign='"+"1"+"') ";
        // Only customers of this bank whose account has an acct_bank_info row with is_sign '1' get
        // the new name, and updating none of them is not an error.
        CommUtil.WriteLog(1,"modifyCustInfo:"+sSQL);
		stmt.executeUpdate(sSQL);
	}

	private void doBankDelete() throws SQLException, GessException, Exception
	{
		/*
        1: 表branch_info.bank_no	代理机构行开户相关验证
        2: 表cust_info.bank_no	客户行开户相关验证
        3: 表bank_mer_code_info.bank_no	商户和银行相关联的验证
        4: 表his_fund_auto_inout_flow.bank_no	客户自动出入金历史流水验证
		*/
		verifyParam("select * from branch_info bri where bri.bank_no='"+escapeSql(req.bank_no)+"' ","有代理机构在此行开户,不能删除");
		verifyParam("select * from cust_info a where a.bank_no='"+escapeSql(req.bank_no)+"'","有客户在此银行开户,不能删除");
		verifyParam("select * from bank_mer_code_info a where a.bank_no='"+escapeSql(req.bank_no)+"'","有商户跟此银行关联,不能删除");
		//查询自动出入金历史流水表是否有流水
		verifyParam("select * from his_fund_auto_inout_flow a where a.bank_no='"+escapeSql(req.bank_no)+"'","在此银行保存有客户自动出入金历史流水,不能删除");
		// Reached only when none of the four reference checks found a row. A bank_no that matches
		// nothing deletes 0 rows and raises the failure below.
		sSQL = " delete from bank_info  where bank_no = '"+escapeSql(req.bank_no)+"'";
        CommUtil.WriteLog(1,"deleteBank:"+sSQL);
		int delNum = stmt.executeUpdate(sSQL);
        if (delNum <= 0) {
            throw new GessException(GessErrCode.HJ9999, "删除银行信息失败");
        }
	}

	/**
	 * Doubles single quotes so a value stays inside its quoted literal; for example, O'Neil
	 * becomes O''Neil. null is returned as null.
	 */
	private static String escapeSql(String s)
	{
		return s == null ? null : s.replace("'", "''");
	}

	/**
	 * 查询验证
	 * @param sql 查询Sql
	 * @param errorCode 查到记录时的错误信息
	 * @throws SQLException
	 * @throws GessException
	 * @throws Exception
	 */
	private void verifyParam(String sql,String errorCode) throws SQLException, GessException, Exception {
		// Runs the check query on the shared statement, and any row at all throws with errorCode
		// as the message, while no row lets the caller go on. It replaces sSQL and rs, which later
		// steps overwrite again.
		sSQL = sql;
		rs = stmt.executeQuery(sSQL);
		if(rs.next())
		{
            throw new GessException(GessErrCode.HJ9999, errorCode);
		}
	}

}
