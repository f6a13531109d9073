/*
 * Maintains the open_bank_info table of account-opening banks. oper_flag 1 lists banks, 2 adds
 * one, 3 renames one and 4 deletes one; any other flag is rejected with HJ0002. proc parses the
 * request, opens a Statement shared through instance fields with the operations, dispatches, and
 * echoes oper_flag into the response. clear closes that statement and the last result set.
 */
package com.elsatro.gess.product.fund.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.msg.req.ReqT3046;
import com.elsatro.gess.product.msg.rsp.RspT3046;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 开户银行信息维护
 */
public class T3046 extends TransBase
{
	ReqT3046 req3046 = new ReqT3046();
	RspT3046 rsp3046 = new RspT3046();
	
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";
	
	protected void clear() throws SQLException, Exception
	{
		if (stmt != null) stmt.close();
		if (rs != null) rs.close();		
	}
	
	protected void proc() throws SQLException, GessException, Exception
	{
		//解析请求报文
		req3046.Parse(sbReqMsgBody);
		
		//初始化
		stmt = dbConn.createStatement();

		/***********************************************
		 * 逻辑处理
		 **********************************************/
    	if(req3046.oper_flag == 1) doBankSelect();
    	else if(req3046.oper_flag == 2) doBankAdd();
    	else if(req3046.oper_flag == 3) doBankModify();
    	else if(req3046.oper_flag == 4) doBankDelete();
    	else throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");

		rsp3046.oper_flag = req3046.oper_flag;
		sbRspMsgBody = rsp3046.toStringBuffer();
	}
	
    private void doBankSelect() throws SQLException, GessException, Exception
    {
    	// Starts from where 1=1 so each optional filter can be appended with "and". With neither
    	// filter set, every bank is returned.
    	sSQL = "  select                " +
    			"\topen_bank_no,      " +
    			"\t\t\topen_bank_name    " +
    			"\t\t from open_bank_info a" +
    			"    where 1=1             " ;
    	
    	if (req3046.open_bank_no.length()>0)
    		sSQL += " and a.open_bank_no = '" + escapeSql(req3046.open_bank_no) + "'\n";   

    	if (req3046.open_bank_name.length()>0)
    		sSQL += " and a.open_bank_name like '%" 
    			 + escapeSql(req3046.open_bank_name.replaceAll(" ", "%")) + "%'\n";

    	CommUtil.WriteLog(1, "selectOpenBank:" + sSQL);
		rsp3046.htm_result = CommUtil.buildHashtableMsg(dbConn, sSQL);
    }

    private void doBankAdd() throws SQLException, GessException, Exception
    {
		/*********************************************
		 * 判断开户银行编码是否已存在
		 *********************************************/
    	checkBankIsExist(req3046.open_bank_no);
    	
		/*********************************************
		 * 插入开户银行信息
		 *********************************************/
		InsertSql is = new InsertSql("open_bank_info");
    	// Reached only after checkBankIsExist finds no row with the same number; a duplicate
    	// number ends with HJ9999 and nothing is inserted.
    	is.add("open_bank_no", req3046.open_bank_no);
		is.add("open_bank_name", req3046.open_bank_name);
		
    	CommUtil.WriteLog(1, "addOpenBank" + is.getInsertSql());
		stmt.executeUpdate(is.getInsertSql());
    }

    private void doBankModify() throws SQLException, GessException, Exception
    {
    	sSQL = " update open_bank_info set " +
    			"    \topen_bank_name\t= '"+escapeSql(req3046.open_bank_name)+"'  " +
    			" where open_bank_no  = '"+escapeSql(req3046.open_bank_no)   +"'" ;
		CommUtil.WriteLog(1, "modifyOpenBank:" + sSQL); 

        // A count of zero means no bank has that number. It is reported as a failure rather than
        // passed over silently.
        int uNum = stmt.executeUpdate(sSQL);
        if (uNum <= 0)
        {
            throw new GessException(GessErrCode.HJ9999, "修改开户银行信息失败");
        }
    }

    private void doBankDelete() throws SQLException, GessException, Exception
    {
		//若存在此开户银行的客户，则返回失败信息
		 sSQL = "select * from cust_info a where a.open_bank_no='"+escapeSql(req3046.open_bank_no)+"'";
		 // Deletion is refused while any cust_info row still references the bank number. The first
		 // row alone is enough to decide.
		 rs=stmt.executeQuery(sSQL);
		if(rs.next()){
			throw new GessException(GessErrCode.HJ9999, "此开户银行下有客户,不能删除");
		}
		
		sSQL = " delete from open_bank_info " +
    		  " where open_bank_no = '" + escapeSql(req3046.open_bank_no) + "'" ;
		CommUtil.WriteLog(1, "deleteBank:" + sSQL); 

        // If no row is deleted, for example because the number is unknown, the method fails with
        // HJ9999.
        int delNum = stmt.executeUpdate(sSQL);
        if (delNum <= 0)
        {
            throw new GessException(GessErrCode.HJ9999, "删除开户银行失败");
        }
    }
    
	/**
	 * 检查开户银行是否已经存在
	 * @param bankNo 开户银行编码
	 */
    private void checkBankIsExist(String bankNo) throws SQLException, GessException, Exception
    {
		// Reuses the shared rs field, so the result set opened here is the one clear later closes.
		sSQL = "select * from open_bank_info where open_bank_no='" +escapeSql(bankNo)+ "'";
		rs = stmt.executeQuery(sSQL);
		if (rs.next())
		{
			throw new GessException(GessErrCode.HJ9999, "该开户银行已存在");
		}
    }

    // 转义单引号，防止SQL注入
    private static String escapeSql(String s)
    {
    	return s == null ? null : s.replace("'", "''");
    }
}
